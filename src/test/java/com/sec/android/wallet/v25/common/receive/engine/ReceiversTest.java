package com.sec.android.wallet.v25.common.receive.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.nonpayment.alarm.engine.AlertService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.BroadcastHelper;
import unnamed.CarrierInfo;
import unnamed.WalletProperties;

/** What the system broadcasts to the app while no screen is up. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootArmsTheTicketAlerts() throws Exception {
        ContentValues ticket = new ContentValues();
        ticket.put("TKT_ID", "T1");
        app.getContentResolver().insert(WalletContentProvider.TICKET_URI, ticket);
        ContentValues detail = new ContentValues();
        detail.put("TKT_ID", "T1");
        detail.put("SKIN_ID", "S1");
        detail.put("JSON_ALERT", "[{\"date\":{\"value\":\"2099-05-01 18:00\",\"format\":\"yyyy-MM-dd HH:mm\",\"beforeinmin\":30}}]");
        app.getContentResolver().insert(WalletContentProvider.ALERT_URI, detail);
        while (shadowOf(app).getNextStartedService() != null) { } // the app's own start-up run

        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AlertService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(AlertService.class, start).create().startCommand(0, 1);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (int i = 0; i < 100 && alarms.peekNextScheduledAlarm() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(4081339800000L, alarm.triggerAtTime); // 2099-05-01 17:30 UTC
        Intent ring = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.sec.android.wallet.action.RING_ALARM", ring.getAction());
        assertEquals("T1", ring.getStringExtra("INTENT_KEY_TICKET_ID"));
    }

    @Test
    public void smsAccountPackageAndLocaleBroadcasts() {
        // a payment SMS: the payer in brackets is kept
        WalletProperties.getInstance().setSmsKeyword("k|PAY&s|SHOP");
        send(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu("SHOP payment [Kim] 1500")}).putExtra("format", "3gpp"));
        assertEquals("Kim", WalletProperties.getInstance().getSmsData());

        List<String> local = new ArrayList<>();
        BroadcastHelper.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent.getAction());
            }
        }, new IntentFilter("finish_application"));
        // the account app signs out and no account is left: the lock is cleared and the app closes
        WalletProperties.getInstance().setLock(app, true);
        send(new Intent("android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED"));
        assertTrue(!WalletProperties.getInstance().isLock(app));
        assertEquals(1, local.size());
        // in Korea, removing the antivirus service closes the app too
        CarrierInfo.countryCode = "KOR";
        // (Robolectric's own delivery drops the filter's data scheme: resolved and handed over as Android does)
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.android.droid.x.service"));
        String name = app.getPackageManager().queryBroadcastReceivers(removed, 0).get(0).activityInfo.name;
        assertEquals(PackageReceiver.class.getName(), name);
        new PackageReceiver().onReceive(app, removed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, local.size());
        // the stamp widget is offered in Korea only
        ComponentName stamp = new ComponentName(app, "com.sec.android.wallet.v2.widget.engine.WidgetStampProviderInfo_2x1");
        send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(stamp));
        CarrierInfo.countryCode = "USA";
        send(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(stamp));
    }

    /** An SMS-DELIVER PDU (no service centre, UCS-2 text) as the radio hands it over. */
    private static byte[] deliverPdu(String body) {
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x08, 0x62, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00};
        pdu.write(head, 0, head.length);
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }
}
