package com.sec.android.wallet.v25.widget.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A payment card's tap on the widget renews the login and hands the payment to the card's app. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPaymentPayActivityTest {

    @Test
    public void appCardPaysInItsApp() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        ContentValues card = new ContentValues();
        for (String[] kv : new String[][] {{"_id", "1"}, {"PAYMENT_METHOD_ID", "M1"}, {"PAYMENT_METHOD_TYPE", "02"},
                {"LIST_ORDER", "0"}, {"LAST_CLICK_DATE", "0"}, {"DELETE_DATE", "0"}, {"REG_DATE", "0"}}) {
            card.put(kv[0], kv[1]);
        }
        run.app.getContentResolver().insert(WalletContentProvider.PAYMENT_URI, card);

        // the card company's app is on the device
        android.content.pm.PackageInfo nice = new android.content.pm.PackageInfo();
        nice.packageName = "com.nice.appcard";
        nice.applicationInfo = new android.content.pm.ApplicationInfo();
        nice.applicationInfo.packageName = nice.packageName;
        shadowOf(run.app.getPackageManager()).installPackage(nice);

        run.start(new Intent(run.app, WidgetPaymentPayActivity.class).putExtra("serialNumber", "appcardM1"));
        Intent[] pay = new Intent[1];
        boolean handed = run.await(() -> (pay[0] = shadowOf(run.app).getNextStartedActivity()) != null);
        assertTrue(handed);
        assertTrue(pay[0].getDataString().startsWith("niceappcard://payOffline?partner_cd="));
    }
}
