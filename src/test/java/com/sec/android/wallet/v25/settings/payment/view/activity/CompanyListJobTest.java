package com.sec.android.wallet.v25.settings.payment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingMainActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingSecurityMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CarrierInfo;

/** Settings, security, register PIN where card companies keep their own PINs: the list of the user's payment companies, each with its image; a company's row hands the PIN change to its app. */
@RunWith(RobolectricTestRunner.class)
public class CompanyListJobTest {

    @Test
    public void companiesListed() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("06", "N");
        run.server.state.services.put("12", "N");
        // a point company, listed with the image its URL loads
        run.server.state.companies.add(WalletServer.map("companyId", "C05", "companyCode", "05", "companyName", "Point company",
                "companyType", "05", "onlineOfflineType", "02"));
        MainHomeActivity home = run.signIn();
        // then turned on: payment PIN (06) and the card companies' own PINs (12)
        CarrierInfo.getInstance().setNationalFunction(run.app, "06", "Y");
        CarrierInfo.getInstance().setNationalFunction(run.app, "12", "Y");
        shadowOf(home).clickMenuItem(R.id.menu_setting);
        run.follow(SettingMainActivity.class).findViewById(R.id.setting_security).performClick();
        run.follow(SettingSecurityMenuActivity.class).findViewById(R.id.register_pin).performClick();
        SettingPinCompanyListActivity list = run.follow(SettingPinCompanyListActivity.class);
        ListView rows = list.findViewById(R.id.setting_pin_company_list_activity_list_view_0446);
        assertTrue(run.await(() -> rows.getAdapter().getCount() == 2));
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        View point = rows.getAdapter().getView(1, null, rows);
        assertTrue(run.await(() -> point.findViewById(R.id.waiting).getVisibility() == View.GONE));

        // the card company's row hands the PIN change to its app card app
        PackageInfo nice = new PackageInfo();
        nice.packageName = "com.nice.appcard";
        nice.applicationInfo = new ApplicationInfo();
        nice.applicationInfo.packageName = nice.packageName;
        shadowOf(run.app.getPackageManager()).installPackage(nice);
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.card_add_item).performClick();
        Intent app = shadowOf(list).getNextStartedActivity();
        assertTrue(app.getDataString(), app.getDataString().startsWith("niceappcard://updPwd?") && app.getDataString().contains("&card_comp_cd=01&"));
        // the user leaves the app card app with back: no result comes, the list stays
        shadowOf(list).receiveResult(app, Activity.RESULT_CANCELED, null);
        assertFalse(list.isFinishing());
    }
}
