package net.melvivio.ap.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sec.android.wallet.AppLauncher;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.SampleAppLauncher;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** AppProtect's sample app, its own app, started from its launcher. */
@RunWith(SampleAppLauncher.Runner.class)
public class SampleAppTest {

    @Test
    public void startShowsItsScreen() {
        Activity top = AppLauncher.startLauncher();
        assertTrue(String.valueOf(top), top instanceof AppProtectSampleActivity);
        assertTrue(AppRun.shows(top.findViewById(R.id.btn_check_apk_checksum_default), "Check the app"));
    }

    /** The check waits for the server off the UI thread: the tap returns at once and the reply shows when it comes. */
    @Test
    public void checkLeavesTheScreenFreeWhileTheServerAnswers() throws Exception {
        AppProtectSampleActivity top = (AppProtectSampleActivity) AppLauncher.startLauncher();
        final CountDownLatch server = new CountDownLatch(1);
        // the network, whose addresses are off this machine: it answers when the test lets it, or fails after 5 s
        top.client = new DefaultHttpClient() {
            @Override
            public CloseableHttpResponse execute(HttpUriRequest request) throws IOException {
                try {
                    if (!server.await(5, TimeUnit.SECONDS)) {
                        throw new SocketException("no answer");
                    }
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                throw new SocketException("connection reset");
            }
        };

        long start = System.nanoTime();
        top.findViewById(R.id.btn_check_apk_checksum_default).performClick();
        assertTrue("the tap waited for the server", System.nanoTime() - start < TimeUnit.SECONDS.toNanos(4));
        server.countDown();
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(top.resultView.getText().toString().isEmpty());
    }
}
