package com.sec.android.wallet.v2.register.view.activity;

import static com.sec.android.wallet.AppLauncher.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sec.android.wallet.v25.payment.view.activity.RestoreActivity;

import org.junit.Test;

/** A known user with a PIN on a new device: the server answers restore and the restore screen runs. */
public class RestoreTest extends LoginRun {

    @Test
    public void userWithPinIsSentToRestore() {
        knownUser().pin = "pin";
        signInFromIntro();

        assertEquals(RestoreActivity.class, next().getClass());
        assertTrue(server.state.calls.contains("POST /user/signin CMN4N2004"));
    }
}
