package com.sec.android.wallet.v25.payment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.WalletProperties;

/**
 * The partner card app's PIN request (the in-store multi-PG PIN pad): a new PIN set, then checked; asked
 * again, the forgotten-PIN link leads to the PIN error screen, whose confirm resets the PIN.
 * (The payment PIN screen up to its licence stop is PaymentPinActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class InStorePayJobTest {

    @Test
    public void pinSetCheckedThenForgottenAndReset() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        WalletServer.User user = run.server.state.user(WalletProperties.getInstance().getSwalletId(run.app));

        PaymentMultiPGPinActivity pad = askPin(run);
        type(run, pad, "135791135791");
        run.await(pad::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        assertNotNull(user.pin);

        // asked again, the PIN set is checked
        pad = askPin(run);
        type(run, pad, "135791");
        run.await(pad::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());

        pad = askPin(run);
        pad.findViewById(R.id.txt_forgot_pin).performClick();
        PaymentPinErrActivity err = run.follow(PaymentPinErrActivity.class);
        err.findViewById(R.id.confirm).performClick();
        run.await(err::isFinishing);
        assertNull(user.pin);
    }

    private static PaymentMultiPGPinActivity askPin(AppRun run) {
        // as ExternalPncActivity's "pin" host starts it (a branch its own device check never reaches)
        PaymentMultiPGPinActivity pad = (PaymentMultiPGPinActivity) run.start(new Intent(run.app, PaymentMultiPGPinActivity.class));
        run.await(() -> run.server.state.calls.stream().anyMatch(c -> c.contains("regCheck")));
        run.idle();
        return pad;
    }

    private static void type(AppRun run, Activity pad, String digits) {
        View keys = pad.getWindow().getDecorView();
        for (char c : digits.toCharArray()) {
            keys.findViewById(c - '0').performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            run.idle();
        }
    }
}
