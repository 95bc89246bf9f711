package com.sec.android.wallet.v25.payment.ese.view.activity;

import static com.sec.android.wallet.server.WalletServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.TabHost;

import com.quavotix.android.agent.SkmsAgentStandIn;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.simalliance.openmobileapi.SEService;

import unnamed.AppInfo;
import unnamed.PaymentMethodDao;

/**
 * eSE bank cards, as the drawer opens the payment area on an eSE phone: the add screen lists the
 * bank apps the server offers; the NFC tab lists the card the eSE holds, named by the server, and
 * its detail shows the card and follows the NFC state; home opens the card in the same detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class EseBankCardJobTest {
    static final String AID = "A0000000031010AA", BANK_APP = "com.bluebank.pay";

    /** The eSE's card registry applet (CRS): the default wallet and card, and one card record of the bank app. */
    static Map<String, Map<String, String>> applets() {
        String pkg = WalletServer.hex(BANK_APP.getBytes()).toUpperCase();
        String body = "4F08" + AID + "9F70020701" + "870120" + "7F99" + String.format("%02X", BANK_APP.length()) + pkg;
        Map<String, String> crs = new HashMap<>();
        crs.put("80F2180000", pkg + "9000");                                  // default wallet
        crs.put("80F22800", AID + "9000");                                    // its default card
        crs.put("80F24000054F00870120", "61" + String.format("%02X", body.length() / 2) + body + "9000"); // records
        Map<String, Map<String, String>> applets = new HashMap<>();
        applets.put("A00000015143525300", crs);
        return applets;
    }

    /** The dialog shown last that is still up (the home screen's behind keep theirs). */
    static Dialog top() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            top = d.isShowing() ? d : top;
        }
        return top;
    }

    /** Presses OK on the dialog on top, which shows the text. */
    static void ok(AppRun run, int text) {
        View shown = top().getWindow().getDecorView();
        assertTrue(AppRun.shows(shown, run.app.getString(text)));
        AppRun.find(shown, run.app.getString(R.string.log_in_manager_activity_positive_button_0070)).performClick();
        run.idle();
    }

    @Test
    public void bankAppsCardAndNfcState() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("05", "Y"); // eSE payment offered in the country
        run.server.state.eseBanks.add(map("bankName", "Blue Bank", "packageName", BANK_APP,
                "googlePlayUrl", run.server.url() + "/apps/blue"));
        run.server.state.eseCards.put(AID, map("aid", AID, "cardName", "Blue check card", "cardNetwork", "VISA",
                "issuer", "Blue Bank", "packageName", BANK_APP, "description", "Pay by tapping the phone",
                "imgUrl", run.server.url() + "/img/blue.png", "iconImgUrl", run.server.url() + "/img/blueicon.png"));
        SEService.installReader("eSE1", applets());
        SEService.enforceAccessRules(); // the wallet's access to the CRS applet is written by the TSM agent
        SkmsAgentStandIn agent = new SkmsAgentStandIn(run.app, "40A1B2C3D4E5F6");
        PackageInfo bank = new PackageInfo();
        bank.packageName = BANK_APP;
        bank.applicationInfo = new ApplicationInfo();
        bank.applicationInfo.packageName = BANK_APP;
        shadowOf(run.app.getPackageManager()).installPackage(bank);
        ComponentName bankMain = new ComponentName(BANK_APP, BANK_APP + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(run.app.getPackageManager()).addActivityIfNotPresent(bankMain);
        shadowOf(run.app.getPackageManager()).addIntentFilterForActivity(bankMain, launcher);
        shadowOf(run.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(run.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        shadowOf(NfcAdapter.getDefaultAdapter(run.app)).setEnabled(true);
        MainHomeActivity home = run.signIn();
        // refused at the start's eSE check, the wallet had the agent write its access rule
        assertTrue(run.await(() -> !agent.rules.isEmpty()));
        assertEquals(Collections.singletonList("SamsungWallet40A1B2C3D4E5F6"), agent.rules);

        // the drawer's payment area goes straight to adding: the bank apps
        Activity manage = run.start(new Intent(run.app, ManageActivity.class).putExtra("MANAGE_EXTRA_TYPE", "PAYMENT")
                .putExtra("INTENT_IS_DRAWER", true));
        AddEseBankAppActivity add = run.follow(AddEseBankAppActivity.class);
        assertTrue(run.await(() -> AppRun.shows(add.getWindow().getDecorView(), "Blue Bank")));
        // installed, its row opens the bank app
        ((View) AppRun.find(add.getWindow().getDecorView(), "Blue Bank").getParent().getParent())
                .findViewById(R.id.gmarket_payment_list_selected_layer).performClick();
        assertEquals(bankMain, shadowOf(add).getNextStartedActivity().getComponent());
        add.finish();

        // the NFC tab, once its disclaimer is agreed, reads the eSE's card; the server names it
        ((TabHost) manage.findViewById(R.id.manage_fragment_tab_host_02c6)).setCurrentTab(1);
        run.idle();
        ok(run, R.string.ESE_TITLE);
        assertTrue(run.await(() -> top() != null && AppRun.shows(top().getWindow().getDecorView(), run.app.getString(R.string.StringAnotherManagerChagedData))));
        ok(run, R.string.StringAnotherManagerChagedData);
        assertTrue(run.await(() -> AppRun.shows(manage.getWindow().getDecorView(), "Blue check card")));
        // kept as a payment row of type 99 keyed by its AID, the bank app's package beside it
        AppInfo row = PaymentMethodDao.getInstance(run.app).getPaymentMethodsByType(new String[] {"99"}).get(0);
        assertEquals(AID + " " + BANK_APP, row.getPackageName().toUpperCase() + " " + row.getAppVersion());
        ((View) AppRun.find(manage.getWindow().getDecorView(), "Blue check card").getParent()).performClick(); // its row
        EseBankCardDetailActivity detail = run.follow(EseBankCardDetailActivity.class);
        View shown = detail.getWindow().getDecorView();
        assertTrue(AppRun.shows(shown, "Blue check card") && AppRun.shows(shown, "VISA") && AppRun.shows(shown, "Pay by tapping the phone"));
        assertEquals(View.GONE, detail.findViewById(R.id.rootOfflineLayout).getVisibility());

        // NFC turned off: the screen shows its offline part with the link to the NFC settings
        shadowOf(NfcAdapter.getDefaultAdapter(run.app)).setEnabled(false);
        run.app.sendBroadcast(new Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED).putExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF));
        run.idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rootOfflineLayout).getVisibility());
        assertTrue(!detail.findViewById(R.id.descriptionTextView).isEnabled());
        AppRun.find(shown, run.app.getString(R.string.nfc_settings)).performClick();
        assertEquals("android.settings.NFC_SETTINGS", shadowOf(detail).getNextStartedActivity().getAction());

        // home's payment panel opens the card's row in the same detail
        home.openEseCardDetail(row);
        EseBankCardDetailActivity fromHome = run.follow(EseBankCardDetailActivity.class);
        assertTrue(AppRun.shows(fromHome.getWindow().getDecorView(), "Blue check card"));
    }
}
