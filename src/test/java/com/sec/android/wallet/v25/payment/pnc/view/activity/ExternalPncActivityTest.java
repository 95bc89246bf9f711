package com.sec.android.wallet.v25.payment.pnc.view.activity;

import static com.sec.android.wallet.server.WalletServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentMultiPGPinActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig2;
import unnamed.LoginState;
import unnamed.WalletProperties;

/**
 * The partner card app (PNC) and the wallet: the URIs the partner app opens ExternalPncActivity
 * with (the host names the job), and the wallet's partner card screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalPncActivityTest {

    /** Signed in as U1 (with the phone's address the login keeps) on a device with the partner-card function (14); U1 holds the method. */
    private static WalletServer.User signedIn(AppRun run, Map<String, Object> method) {
        WalletServer.User user = new WalletServer.User("U1");
        user.paymentMethods.add(method);
        run.server.state.users.put("U1", user);
        run.server.state.tokens.put("T1", "U1");
        WalletProperties.getInstance().setSwalletId(run.app, "U1");
        WalletProperties.getInstance().setSwalletToken(run.app, "T1");
        WalletProperties.getInstance().setNationalFunctions(run.app, "14:Y");
        AppConfig2.accessToken = "A1";
        LoginState.setState(-1);
        WalletProperties.getInstance().setDeviceIp("10.0.0.2");
        user.masterId = "M1";
        WalletProperties.getInstance().setSwalletMasterId(run.app, "M1");
        return user;
    }

    /** The partner app opens the screen by name; the URI's host names the job. */
    private static Activity open(AppRun run, String uri) {
        Activity screen = run.start(new Intent(run.app, ExternalPncActivity.class).setData(Uri.parse(uri)));
        assertTrue(run.await(screen::isFinishing));
        return screen;
    }

    @Test
    public void unbindTakesThePartnerMethodOff() throws Exception {
        AppRun run = new AppRun();
        WalletServer.User user = signedIn(run, map("paymentMethodId", "PM1", "paymentMethodType", "03", "walletKey", "WK1"));

        Activity screen = open(run, "pnc://unbind?walletKey=WK1");

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(user.paymentMethods.isEmpty());
        assertEquals(run.app.getString(R.string.external_pnc_activity_toast_00d3), ShadowToast.getTextOfLatestToast());
    }

    /** A method of another type (09) named by its wallet key is removed by its value. */
    @Test
    public void deletePaymentMethodRemovesTheMethodOfItsType() throws Exception {
        AppRun run = new AppRun();
        WalletServer.User user = signedIn(run, map("paymentMethodId", "PM9", "paymentMethodType", "09", "walletKey", "WK9"));

        Activity screen = open(run, "pnc://deletePaymentMethod?wk=WK9");

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(user.paymentMethods.isEmpty());
        assertTrue(run.server.state.calls.toString().contains("DELETE /user/U1/payment-method/value/PM9"));
    }

    /** The order is answered once the wallet's PIN screen has taken the user's PIN. */
    @Test
    public void pinAnswersTheOrder() throws Exception {
        AppRun run = new AppRun();
        signedIn(run, map("paymentMethodId", "PM1", "paymentMethodType", "03", "walletKey", "WK1"));

        Activity screen = run.start(new Intent(run.app, ExternalPncActivity.class).setData(Uri.parse("pnc://pin?orderid=O7")));
        ShadowActivity.IntentForResult pin = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PaymentMultiPGPinActivity.class.getName(), pin.intent.getComponent().getClassName());
        assertFalse(screen.isFinishing());
        shadowOf(screen).receiveResult(pin.intent, Activity.RESULT_OK, null);
        assertTrue(run.await(screen::isFinishing));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("0000", shadowOf(screen).getResultIntent().getStringExtra("resultCode"));
        assertEquals("O7", shadowOf(screen).getResultIntent().getStringExtra("orderid"));
    }

    /** The order is reported taken (01) and paid in the partner app with the user's partner wallet. */
    @Test
    public void bindWithOrderReportsTheOrderAndOpensThePartnerPayment() throws Exception {
        AppRun run = new AppRun();
        signedIn(run, map("paymentMethodId", "PM1", "paymentMethodType", "03", "companyCode", "14",
                "walletKey", "WK1", "walletId", "WID1"));
        run.server.state.companies.add(map("companyId", "C14", "companyCode", "14", "companyName", "Partner",
                "companyType", "03"));
        Map<String, Object> order = map("orderKey", "O1", "userId", "U1");
        run.server.state.orders.put("O1", order);
        installPartner(run);

        open(run, "pnc://requestBindWithOrder?orderKey=O1");

        assertTrue(run.await(() -> "01".equals(order.get("status"))));
        Uri partner = shadowOf(run.app).getNextStartedActivity().getData();
        assertEquals("pncsecureapp://MobileWallet/api.htm", partner.buildUpon().clearQuery().build().toString());
        assertEquals("01", partner.getQueryParameter("ts"));
    }

    /**
     * Adding a partner card without the partner app: the wallet offers its download from the
     * company's address and opens the installer; once it is installed the wallet syncs and closes.
     */
    @Test
    public void addWithoutThePartnerAppOffersItsInstall() throws Exception {
        AppRun run = new AppRun();
        signedIn(run, map("paymentMethodId", "PM1", "paymentMethodType", "03", "companyCode", "14",
                "walletKey", "WK1", "walletId", "WID1"));
        String apk = run.server.url() + "/MobileWallet/apk/partner.apk";
        run.server.state.companies.add(map("companyId", "C14", "companyCode", "14", "companyName", "Partner",
                "companyType", "03", "companyDownloadURL", apk));
        ActivityController<PncCardActivity> card = Robolectric.buildActivity(PncCardActivity.class,
                new Intent(run.app, PncCardActivity.class).putExtra("Mode", "PAYMENT_ADD")).setup();

        assertTrue(run.await(() -> card.get().getFragmentManager().findFragmentByTag("ERROR") != null));
        DialogFragment offer = (DialogFragment) card.get().getFragmentManager().findFragmentByTag("ERROR");
        assertTrue(AppRun.shows(offer.getDialog().getWindow().getDecorView(), run.app.getString(R.string.pnc_card_activity_text_037f)));
        offer.getDialog().findViewById(R.id.dialog_ok).performClick();
        ShadowActivity.IntentForResult install = shadowOf(card.get()).getNextStartedActivityForResult();
        assertEquals(InstallPncActivity.class.getName(), install.intent.getComponent().getClassName());
        assertEquals(apk, install.intent.getStringExtra("downloadURL"));

        installPartner(run);
        card.pause();
        shadowOf(card.get()).receiveResult(install.intent, Activity.RESULT_OK, null);
        card.resume();
        assertTrue(run.await(card.get()::isFinishing));
        assertTrue(run.server.state.calls.toString().contains("/user/U1/payment-methods"));
    }

    /** The partner's coupons, issued to the user on the server, come into the wallet and are listed by the card's screen. */
    @Test
    public void downloadedCouponsAreListedByThePartnerCard() throws Exception {
        AppRun run = new AppRun();
        WalletServer.User user = signedIn(run, map("paymentMethodId", "PM9", "paymentMethodType", "09", "walletKey", "WK9"));
        run.server.state.skins.put("SK1", (JsonObject) new JsonParser().parse("{\"view\":[]}"));
        for (String id : new String[] {"CP1", "CP2"}) {
            run.server.state.ticketDocs.put(id, (JsonObject) new JsonParser().parse("{\"head\":{\"serial\":\"S" + id
                    + "\",\"version\":\"1\"},\"product\":{\"productId\":\"P1\",\"skin\":{\"id\":\"SK1\"},"
                    + "\"serviceCategoryId\":302010},\"view\":[]}"));
            user.tickets.add(map("ticketId", id));
        }

        run.start(new Intent(run.app, ExternalPncActivity.class).setData(Uri.parse("pnc://downloadCoupons"))
                .putExtra("WALLET_COUPON_ID_LIST", new String[] {"CP1", "CP2"}));
        assertTrue(run.await(() -> run.dialog() != null
                && AppRun.shows(run.dialog().getWindow().getDecorView(), run.app.getString(R.string.external_pnc_success2))));

        Activity card = run.start(new Intent(run.app, PncSscDetailActivity.class).putExtra("paymentMethodId", "PM9")
                .putExtra("walletKey", "WK9"));
        ListView coupons = card.findViewById(R.id.pnc_ssc_detail_activity_list_view_0398);
        assertEquals(2, coupons.getAdapter().getCount()); // the card's header, a row of its two coupons
    }

    /** The add-card list on the partner-card device offers the partner's card (type 03), whose row opens the partner card screen. */
    @Test
    public void addCardListOffersThePartnerCard() throws Exception {
        AppRun run = new AppRun();
        signedIn(run, map("paymentMethodId", "PM1", "paymentMethodType", "01", "walletKey", "WK1"));
        run.server.state.companies.add(map("companyId", "C14", "companyCode", "14", "companyName", "Partner",
                "companyType", "03"));

        Activity add = run.start(new Intent(run.app, AddCardActivity.class));
        ListView list = add.findViewById(R.id.addcard_list);
        assertTrue(run.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        list.getAdapter().getView(1, null, list).findViewById(R.id.company_add_card_button).performClick();
        assertEquals(PncCardActivity.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void installPartner(AppRun run) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.zihexin.payservice";
        shadowOf(run.app.getPackageManager()).installPackage(info);
    }
}
