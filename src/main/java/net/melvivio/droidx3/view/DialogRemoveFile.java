/*
 * Walks the file paths held as keys of a scan-result cache and asks, in one non-cancelable dialog
 * at a time, whether to delete each file. onCreate picks the cache from an intent flag and opens
 * the first dialog. Each button listener then calls showNextOrFinish. That method either opens the
 * next dialog or, once the shared fileIterator is exhausted, posts a result bundle to the service
 * that matches the cache mode and closes the activity without a transition. The iterator is the
 * only cursor, so the positive listener's remove acts on the path returned by the latest next
 * call.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.Iterator;

import net.melvivio.droidx3.apk.DroidXApkService;
import net.melvivio.droidx3.common.ScanResultCache;
import net.melvivio.droidx3.library.com.sec.android.wallet.DroidXLibraryService;

public class DialogRemoveFile extends Activity {

    /**
     * Package-private so RemoveFileClickListener can call remove on it after a successful delete.
     * It stays null until onCreate assigns it.
     */
    Iterator<String> fileIterator = null;
    private String title = null;
    private String message = null;
    private String positiveLabel = null;
    private String negativeLabel = null;
    /**
     * Read from the intent in onCreate and sent back in the final result bundle, so the receiver
     * can tell which cache was processed.
     */
    boolean fromScan = true;

    /**
     * Every key passed to decodeString is derived from this value, so changing it changes all
     * rebuilt strings.
     */
    static int seed = 1;
    private static final short[] stringData = {
        109, 0, -13, 72, 185, 182, 175, 189, 177, -948, -3612, -204, 20036, -11356, -2776,
        176, 14692, -17228, -3768, 2084, 4712, -603, -3893, 212, 19970, 148, -16037, 2087, 14524, -10768, -4548,
        -5508, 5837, -3893, -964, 21163, 131, 214, -11364, -2776, 14684, -21163, 3159, 18582, 158, 189, 211, 161,
        171, 192, 186, 191, 167, 178, 191, 187, 187, 177, 178, 205, 173, 195, 176, 177, 195, 177, 197, 186, 163,
        199, 185, 204, 159, 198, 172, 195, 195, 162, 201, 171, 178, 203, 171, 192, 186, 191, 167, 178, 205, 189,
        175, 173, 171, 192, 186, 191, 167, 178, 191, 187, 187, 177, 178, 198, 176, 198, 184, 166, 190, 182, -3621,
        195, 177, 197, 186, 163, 210, 164, 198, 204, 159, 186, 186, 201, 173, 190, 183, 204, 159, 194, 189, 192,
        177, 180, 178, -948, -3612, -204, 20036, -11356, -2776, 14684, -16059, 2087, 204, 159, 194, 189, 192, 177,
        180, 178, 178, 186, 195, 184, 211, -2980,
    };

    /** Shows the dialog for the next file, or reports the result and closes when none is left. */
    static void showNextOrFinish(final DialogRemoveFile activity) {
        // The null check covers a call made before onCreate sets the iterator. In that case the
        // method goes straight to reporting and finishing.
        if(activity.fileIterator != null && activity.fileIterator.hasNext()) {
            activity.showDialog(activity.fileIterator.next());
        } else {
            // Mode 1 reports to DroidXApkService with code 48, the scan flag and an extra string.
            // Any other mode reports to DroidXLibraryService with code 49 and the scan flag only.
            if(ScanResultCache.getMode() == 1) {
                DroidXApkService service = DroidXApkService.getInstance();

                // A missing service instance skips the report, but the activity still finishes
                // below.
                if(service != null) {
                    Bundle message = null;

                    message = new Bundle();
                    // seed is 1, so seed | 6 is 7 and the key is 9 characters long.
                    message.putInt(decodeString(seed | 0xd5f0, seed | 6, seed | 0x72), 48);
                    message.putBoolean(decodeString(seed | 0xd5f0, 20, seed | 0x42), activity.fromScan);
                    message.putString(decodeString(seed | 0xd5f0, seed | 6, seed | 0x7a), decodeString(seed | 0xd5f0, seed | 0xa, 140));

                    service.sendMessage(message);
                }
            } else {
                DroidXLibraryService service = DroidXLibraryService.getInstance();

                if(service != null) {
                    Bundle message = null;

                    message = new Bundle();
                    message.putInt(decodeString(seed | 0xd5f0, seed | 6, seed | 0x72), 49);
                    message.putBoolean(decodeString(seed | 0xd5f0, 20, seed | 0x42), activity.fromScan);

                    service.postBundle(message);
                }
            }
            // Passing 0 for both animations closes the transparent activity with no exit
            // transition.
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No title bar, a transparent background and no dimming leave only the dialog visible over
        // the previous screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // A missing extra counts as true, which selects cache 2. False selects cache 4.
        fromScan = getIntent().getBooleanExtra(decodeString(seed | 0xd5f0, 20, seed | 0x42), true);

        if(fromScan) {
            fileIterator = ScanResultCache.getCache(2).keySet().iterator();
        } else {
            fileIterator = ScanResultCache.getCache(4).keySet().iterator();
        }

        // An empty cache closes the activity at once without sending any report, unlike the
        // exhausted path in showNextOrFinish.
        if(fileIterator.hasNext()) {
            showDialog(fileIterator.next());
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads the title, message and labels on each call, so the four fields always describe the
     * current file.
     */
    final void showDialog(final String filePath) {
        loadStrings(filePath);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(message);
        // The positive listener deletes filePath and the negative one only moves on. Both end in
        // showNextOrFinish.
        builder.setPositiveButton(positiveLabel, new RemoveFileClickListener(this, filePath));
        builder.setNegativeButton(negativeLabel, new RemoveFileNegativeListener(this));
        // Non-cancelable, so every dialog ends in one of the two listeners and the walk cannot
        // stall on a back press.
        builder.setCancelable(false);
        builder.show();
    }

    private void loadStrings(final String filePath) {
        try {
            // getIdentifier returns 0 for an unknown name and getString then throws. Each lookup
            // is therefore wrapped and falls back to an empty string.
            title = getString(getResources().getIdentifier(decodeString(seed | 0xd5e2, seed | 0xe, 44), decodeString(54754, seed + 3, stringData[1]), getPackageName()));
        } catch(Exception e) {
            title = "";
        }
        try {
            message = getString(getResources().getIdentifier(decodeString(seed | 0xd5e2, seed | 0x10, 88), decodeString(54754, seed + 3, stringData[1]), getPackageName()));
        } catch(Exception e) {
            message = "";
        }
        try {
            positiveLabel = getString(getResources().getIdentifier(decodeString(54772, seed | 0x6, seed | 0x6a), decodeString(54754, seed + 3, stringData[1]), getPackageName()));
        } catch(Exception e) {
            positiveLabel = "";
        }
        try {
            negativeLabel = getString(getResources().getIdentifier(decodeString(54772, seed + 0x5, 60), decodeString(54754, seed + 3, stringData[1]), getPackageName()));
        } catch(Exception e) {
            negativeLabel = "";
        }

        // Blank or missing resource text is replaced by a built-in string rebuilt from the table.
        if(title == null || title.trim().equals("")) {
            title = decodeString(seed | 0xefc, (seed | 0xefc) & 0xa, stringData[36]);
        }
        if(message == null || message.trim().equals("")) {
            message = decodeString(seed | 0xefc, 38, seed + 4);
        }
        if(positiveLabel == null || positiveLabel.trim().equals("")) {
            positiveLabel = decodeString(stringData[1], stringData[1], stringData[1] | 0x6a);
        }
        if(negativeLabel == null || negativeLabel.trim().equals("")) {
            negativeLabel = decodeString(seed | 0x86c, stringData[1], stringData[1] | 0x99);
        }

        // The placeholder rebuilt from the table is replaced by the path, so the message names the
        // file in question. Text without the placeholder is shown unchanged.
        message = message.replace(decodeString(54832, stringData[1], stringData[1] | 0x98), filePath);
    }

    // Rebuilds a string from the table: each character is the previous one shifted by the next table entry.
    static String decodeString(int key, int size, int offset) {
        short[] data = stringData;
        // The output always has size + 2 characters; for example, size 7 gives 9.
        int length = size + 2;
        int pos = 0;
        char[] chars = new char[length];
        // value starts at 54869 minus key. Each later character adds data[index] minus 184,
        // reading from data[offset + 4] onward.
        int value = 54869 - key;
        int index = offset + 4;

        while(true) {
            int next = pos + 1;
            chars[pos] = (char) value;
            if(next == length) {
                // Interning makes equal rebuilt strings share one instance.
                return new String(chars).intern();
            }
            value = data[index] + value - 184;
            index++;
            pos = next;
        }
    }
}
