/*
 * Runs a two-step check with a remote server when the button is pressed, on a worker thread so the
 * UI thread is not blocked. The first request sends an empty message. Its reply is split into a
 * base64 part and an integer, which AppProtect turns into verify data that is sent as the second
 * request. The final reply is shown in the text view and in a dialog. Each request is a
 * SampleRequestTask that hands its reply back through the volatile result and busy fields, which
 * requestRemote polls. Literal strings are rebuilt from byte tables by the decodeText methods. One
 * shared HTTP client is created in onCreate and shut down in onDestroy.
 */
package net.melvivio.ap.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvivio.NSaferJNI;

import net.melvivio.ap.AppProtect;
import net.melvivio.ap.adbcheckimpls.MyAppOnAdbCheckListener;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class AppProtectSampleActivity extends Activity {

    /**
     * Read only by the static decodeText. Each output byte is a running sum over these entries, so
     * the entries hold differences rather than characters.
     */
    private static final byte[] table = new byte[]{(byte) 50, (byte) 88, (byte) -106, (byte) 122, (byte) -19, (byte) 10, (byte) -3, (byte) -25, (byte) 18, (byte) -6, (byte) -18, (byte) 9, (byte) -7, (byte) -2, (byte) 8, (byte) -4, (byte) -8, (byte) -58, (byte) -15, (byte) -4, (byte) 58, (byte) -13, (byte) 5, (byte) -67, (byte) 60, (byte) 1, (byte) -15, (byte) -9, (byte) -57, (byte) 60, (byte) -13, (byte) 11, (byte) -62, (byte) -6, (byte) -12, (byte) -4, (byte) -3, (byte) -6, (byte) 46, (byte) 11, (byte) -69, (byte) 64, (byte) -22, (byte) 8, (byte) -1, (byte) -8, (byte) -11, (byte) -10, (byte) 6, (byte) 1, (byte) -9, (byte) 7, (byte) -74, (byte) 56, (byte) 5, (byte) -7, (byte) 43, (byte) -4, (byte) -36, (byte) 30, (byte) -7, (byte) 1, (byte) -19, (byte) -6, (byte) 13, (byte) 8, (byte) -4, (byte) -8, (byte) -58, (byte) -15, (byte) -4, (byte) 58, (byte) -13, (byte) 5, (byte) -67, (byte) 60, (byte) 1, (byte) -15, (byte) -9, (byte) -57, (byte) 60, (byte) -13, (byte) 11, (byte) -62, (byte) -6, (byte) -12, (byte) -4, (byte) -3, (byte) -6, (byte) 46, (byte) 11, (byte) -69, (byte) 64, (byte) -22, (byte) 8, (byte) -1, (byte) -8, (byte) -11, (byte) -10, (byte) 19, (byte) -21, (byte) 9, (byte) -13, (byte) -7, (byte) 15, (byte) -79, (byte) 56, (byte) 5, (byte) -7, (byte) -37, (byte) 15, (byte) 11, (byte) -3, (byte) -7, (byte) -8, (byte) -65, (byte) -21, (byte) 80, (byte) -6, (byte) -13, (byte) 0, (byte) -68, (byte) 13, (byte) -37, (byte) 15, (byte) 11, (byte) -3, (byte) -7, (byte) -8, (byte) -64, (byte) -22, (byte) 80, (byte) -6, (byte) -13, (byte) 0, (byte) -68, (byte) 13, (byte) -3, (byte) -3, (byte) -9, (byte) 16, (byte) -13, (byte) 4};

    /**
     * Masked in runCheck to pick decode arguments: 0xAD & 0x7E is 44 and 0xAD & 0x3D7 is 133.
     */
    private static int seedValue = 0xAD;

    /**
     * Written by the task's background thread and read by the thread that polls in requestRemote,
     * so both fields are volatile.
     */
    volatile String result;

    volatile boolean busy = false;

    /**
     * Shared by every request. createClient gives it a thread-safe connection manager because the
     * tasks use it off the UI thread.
     */
    DefaultHttpClient client;

    private Button checkButton;
    private AppProtect protect;

    TextView resultView;
    AppProtectSampleActivity activity;

    static boolean debugEnabled = true;
    /**
     * Both strings are decoded once, when the class loads. versionName is only a default, which
     * runCheck replaces with the package's version name.
     */
    static String tag = decodeText(table[11], 52, -table[100]);
    private static String versionName = decodeText(-table[13], table[14], table[22]);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        activity = this;
        client = createClient();

        // If the library load or the AppProtect constructor throws, protect stays null. The button
        // is then disabled, so runCheck never runs with a null protect.
        try {
            NSaferJNI.loadLibrary(this);
            protect = new AppProtect(this);
        } catch (Throwable e1) {
            e1.printStackTrace();
        }

        checkButton = (Button) findViewById(R.id.btn_check_apk_checksum_default);
        resultView = (TextView) findViewById(R.id.tvw_result_default);
        checkButton.setEnabled(protect != null);

        // This local table shadows the static one and is the table the listener's own decodeText
        // reads.
        final byte[] table = new byte[] {125, -4, -92, 123, 40, -7, -39, 27, -10, -2, -22, -9, 10, -11};
        final int seed = 0xA1;
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Both requests run on their own thread, so the UI thread stays free; the reply is
                // shown on the UI thread, and the button stays off until then.
                checkButton.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String output = runCheck();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkButton.setEnabled(true);
                                // The button is re-enabled first. The reply is dropped if the
                                // activity closed while the requests were running.
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                resultView.setText(output);
                                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                                // Minus binds tighter than &, so seed & 0x7 - 1 is 0xA1 & 6, which
                                // is 0. The title call is therefore decodeText(1, 0, 0).
                                dialog.setTitle(decodeText(seed & 0x7, seed & 0x7 - 1, (seed & 0x7 - 1)).intern()).setMessage(output)
                                        .setPositiveButton(decodeText(0, 1,1).intern(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        });
                    }
                }).start();
            }

            // 버튼용 키 테이블로 난독화된 문자열을 복원
            private String decodeText(int lengthOffset, int start, int lengthShift) {
                byte[] key = table;
                // The length is 10 - 8 * lengthShift, so a shift of 0 gives 10 bytes and a shift
                // of 1 gives 2 bytes.
                byte[] out = new byte[10-(lengthShift<<3)];
                int last = out.length - 1;
                // The first byte is 79 - 14 * lengthOffset. Each later byte adds key[index] + 7,
                // with index starting at start * 9 + 4.
                int value = 79 - 14 * lengthOffset;
                int index = start * 9 + 4;
                int pos = 0;
                do {
                    out[pos] = (byte) value;
                    if (pos == last) {
                        return new String(out, 0);
                    }
                    ++pos;
                    value += key[index] + 7;
                    index++;
                } while (true);

            }
        });

        new MyAppOnAdbCheckListener();

    }

    @Override
    protected void onDestroy() {
        // The connection manager is shut down before super.onDestroy, which releases the client's
        // pooled connections.
        client.getConnectionManager().shutdown();
        super.onDestroy();
    }

    /**
     * Blocks the calling thread for two round trips, so it must not run on the UI thread. The
     * click handler runs it on a worker thread.
     */
    public String runCheck() {
		String reply = this.requestRemote(decodeText(table[56]-1, table[5], table[24]), "");
        if(debugEnabled)
            Log.d(tag, new StringBuilder(decodeText(table[104]-1, 105, 71)).append(reply.trim()).toString());
		// The reply must split into at least two parts, with an integer second part; otherwise the
		// reply itself is returned.
		String[] parts = reply.trim().split(decodeText(table[120], 0x20+1+28, table[120]));
		// A reply with no separator throws ArrayIndexOutOfBoundsException and a non-numeric second
		// part throws NumberFormatException. Both are RuntimeExceptions, so either one returns the
		// trimmed reply.
		try {
			Integer.parseInt(parts[1]);
		} catch (RuntimeException e) {
			return reply.trim();
		}
		try {
			// The installed package's version name overwrites the static default. If the package
			// lookup fails, the decoded default is restored.
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
            versionName = decodeText(-table[13], table[14], table[22]);
		}
		// parts[0] is base64-decoded and passed to buildVerifyData together with the version name,
		// the integer and two decoded strings. The result is base64-encoded and becomes the second
		// request's message.
		String verifyData = this.protect.base64Encode(this.protect.buildVerifyData(this.activity, this.protect.base64Decode(parts[0]), versionName, Integer.parseInt(parts[1]), decodeText(table[48], seedValue & 0x3D7, 20+4), decodeText(table[14], table[120], table[120]|0x48)));
        int mask = seedValue & 0x7E;
		// mask is 44 and mask | 0x11 is 61; these select the second URL's decode arguments.
		reply = this.requestRemote(decodeText(mask, mask | 0x11, table[24]), verifyData);
        if(debugEnabled)
            Log.d(tag, new StringBuilder(decodeText(table[104]-1, 119, 71)).append(reply.trim()).toString());

		return reply.trim();
	}

    /**
     * The first client is built only to borrow its default params and scheme registry. They are
     * rewrapped in a ThreadSafeClientConnManager so the returned client can be shared across
     * threads.
     */
    public static DefaultHttpClient createClient() {
        DefaultHttpClient tmpClient = new DefaultHttpClient();
        ClientConnectionManager clientConnectionManager = tmpClient.getConnectionManager();
        HttpParams params = tmpClient.getParams();
        ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(params, clientConnectionManager.getSchemeRegistry());
        return new DefaultHttpClient(connectionManager, params);
    }

    /**
     * Starts one task and waits for it, sleeping 20 ms between checks of busy. busy is set before
     * execute, so the loop cannot see a stale false from an earlier request.
     */
    private String requestRemote(String url, String msg) {

        SampleRequestTask requestTask = new SampleRequestTask(this);
        this.busy = true;
        requestTask.execute(new String[]{url, msg});
        while (this.busy) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // result is cleared after it is read, so a later call cannot pick up this reply.
        String ret = this.result;
        this.result = null;
        return ret;
    }

    // 키 테이블로 난독화된 문자열을 복원
    private static String decodeText(int lengthOffset, int start, int base) {
        byte[] key = table;
        // The output has lengthOffset + 1 bytes. The first byte is base + 44, and each later byte
        // adds key[index] + 4, with index starting at start + 4.
        byte[] out = new byte[lengthOffset+ 1];
        int last = out.length - 1;
        int index = start + 4;
        int value = base + 44;
        int pos = 0;
        do {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            ++pos;
            value += key[index] + 4;
            index++;
        } while (true);
    }

}
