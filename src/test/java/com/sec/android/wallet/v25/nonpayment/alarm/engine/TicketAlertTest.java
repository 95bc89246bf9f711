package com.sec.android.wallet.v25.nonpayment.alarm.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.PowerManager;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.nonpayment.alarm.view.activity.PopUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicketAlertTest {
    @Test
    public void timeAlarmRingsTicketIntoPopUp() throws Exception {
        AppRun run = new AppRun();
        ContentValues ticket = new ContentValues();
        ticket.put("TKT_ID", "T1");
        ticket.put("TKT_TITLE", "Concert");
        ticket.put("TKT_SUBTITLE_01", "Hall A");
        ticket.put("TKT_ALERT_TIME_IS_ON", 1);
        run.app.getContentResolver().insert(WalletContentProvider.TICKET_URI, ticket);
        shadowOf(run.app.getSystemService(PowerManager.class)).setIsInteractive(false);

        shadowOf(run.app).clearStartedServices();
        run.app.sendBroadcast(new Intent("com.sec.android.wallet.action.RING_ALARM")
                .putExtra("INTENT_KEY_TICKET_ID", "T1").putExtra("INTENT_KEY_TICKET_ALERT_ID", 10));
        run.idle();
        Intent service = shadowOf(run.app).getNextStartedService();
        assertEquals(AlertService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AlertService.class, service).create().startCommand(0, 1);

        run.follow(PopUpActivity.class);
        assertTrue(AppRun.shows(run.dialog().getWindow().getDecorView(), "Concert"));
    }
}
