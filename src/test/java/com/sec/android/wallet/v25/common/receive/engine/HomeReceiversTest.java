package com.sec.android.wallet.v25.common.receive.engine;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.payment.ese.engine.EseStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BroadcastHelper;
import unnamed.WalletProperties;

/** The broadcasts the home screen listens for while it is up: a new payment card, the eSE job alarm, NFC and time. */
@RunWith(RobolectricTestRunner.class)
public class HomeReceiversTest {

    @Test
    public void homeAnswersItsBroadcasts() throws Exception {
        AppRun run = new AppRun();
        MainHomeActivity home = run.signIn();
        BroadcastHelper.getInstance(run.app).sendBroadcast(new Intent("com.sec.android.wallet.action.PAYMENT_INSERT_DB").putExtra("isOnlinePayment", true));
        run.idle();
        assertTrue(WalletProperties.getInstance().isCardNewStatus(run.app));

        BroadcastHelper.getInstance(run.app).sendBroadcast(new Intent("com.sec.android.wallet.action.ESEMANAGER_JOB_ALARM")
                .putExtra("INTENT_KEY_ESEMANAGER_JOB_ALARM", EseStatus.ESE_DATA_CHANGED));
        run.app.sendBroadcast(new Intent("android.nfc.action.ADAPTER_STATE_CHANGED").putExtra("android.nfc.extra.ADAPTER_STATE", 3));
        run.app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        run.app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        run.idle();
        assertTrue(!home.isFinishing());
    }
}
