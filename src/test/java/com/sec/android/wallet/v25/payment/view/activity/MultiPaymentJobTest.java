package com.sec.android.wallet.v25.payment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.nice.appcard.AppCardStandIn;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.common.ticketsync.view.activity.TicketSyncActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig2;
import unnamed.CarrierInfo;
import unnamed.WalletProperties;

/**
 * The membership-and-payment screen from home's promotion page: the user's app cards of the companies the
 * combined products take; with a membership card of one, the card company's app card app pays and the
 * screen shows the paid card's barcode.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiPaymentJobTest {

    /** The screen draws its frames for a second, as the device does while a pager scrolls to the page picked. */
    private static void scrolled(AppRun run, Activity screen) {
        run.pass(1000);
        View decor = screen.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void membershipCardPaidWithAppCard() throws Exception {
        AppRun run = new AppRun();
        AppCardStandIn appCard = new AppCardStandIn(run.app, AppConfig2.NICE_PARTNER_CODE,
                AppConfig2.NICE_SECRET_KEY_PREFIX + AppConfig2.NICE_SECRET_KEY_SUFFIX);
        run.server.state.services.put("20", "N");
        MainHomeActivity home = run.signIn();
        CarrierInfo.getInstance().setNationalFunction(run.app, "20", "Y");
        WalletServer.State state = run.server.state;
        WalletServer.User user = state.user(WalletProperties.getInstance().getSwalletId(run.app));
        user.paymentMethods.add(WalletServer.map("paymentMethodId", "PM1", "paymentMethodName", "App card",
                "paymentMethodType", "05", "companyCode", "01", "walletKey", "WK1"));
        state.combinedProducts.add(WalletServer.map("combinedProductId", "CP1", "combinedProductName", "Coffee points",
                "productId", "P20"));
        state.combinedProducts.add(WalletServer.map("combinedProductId", "CP2", "combinedProductName", "Tea points",
                "productId", "P30"));
        Intent open = new Intent(home, MultiPaymentActivity.class).putExtra("start_beacon", true)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MultiPaymentActivity screen = (MultiPaymentActivity) run.start(open);
        ViewPager payments = screen.findViewById(R.id.payment_pager);
        assertTrue(run.await(() -> payments.getAdapter().getCount() == 2)); // the app card and the add page
        assertTrue(payments.isShown());
        // no membership card of a combined product on the phone yet: its add page, and no payment offered
        assertTrue(screen.findViewById(R.id.membership_empty_layout).isShown());
        assertFalse(screen.findViewById(R.id.beacon_confirm_button).isEnabled());

        // the user's cards of the coffee and the tea club's products, synced to the phone
        state.skins.put("SK1", new JsonParser().parse("{header:{},view:[{id:'MAIN_BARCODE_a',fieldTypeCode:'001',"
                + "barcode:{type:'CODE_128',charSet:'ISO8859-1'}}]}").getAsJsonObject());
        String[][] clubs = {{"TK1", "P20", "Coffee club", "MEMBER-5501"}, {"TK2", "P30", "Tea club", "MEMBER-7702"}};
        for (String[] club : clubs) {
            state.ticketDocs.put(club[0], new JsonParser().parse("{head:{version:'2.0',serial:'S" + club[0] + "',productId:'"
                    + club[1] + "'},product:{productId:'" + club[1] + "',productName:'" + club[2] + "',serviceCategoryId:201010,"
                    + "skin:{id:'SK1'}},view:[{id:'MAIN_BARCODE_a',barcode:{value:'" + club[3] + "',type:'CODE_128'}}]}").getAsJsonObject());
            user.tickets.add(WalletServer.map("ticketId", club[0], "Last-Modified", WalletServer.httpDate(new Date())));
        }
        Activity sync = run.start(new Intent(run.app, TicketSyncActivity.class));
        assertTrue(run.await(sync::isFinishing));

        MultiPaymentActivity again = (MultiPaymentActivity) run.start(open);
        ViewPager cards = again.findViewById(R.id.membership_pager);
        assertTrue(run.await(() -> cards.getAdapter().getCount() == 2 && again.findViewById(R.id.beacon_confirm_button).isEnabled()));
        // the user picks the tea club's card
        again.findViewById(R.id.membership_next_arrow).performClick();
        scrolled(run, again);
        again.findViewById(R.id.beacon_confirm_button).performClick();
        // the device is the user's: the card company's app takes the payment and the holder signs
        assertTrue(run.await(() -> appCard.answer(again)));
        MultiPaymentPayActivity pay = run.follow(MultiPaymentPayActivity.class);
        assertTrue(AppRun.shows(pay.getWindow().getDecorView(), "MEMBER-7702"));
        assertTrue(AppRun.shows(pay.getWindow().getDecorView(), "App card"));
        assertTrue(((ImageView) pay.findViewById(R.id.activity_multi_payment_pay_sign_image)).getDrawable() != null);

        pay.findViewById(R.id.barcode_button).performClick();
        MultiPaymentBarcodePopupActivity popup = run.follow(MultiPaymentBarcodePopupActivity.class);
        assertEquals("MEMBER-7702", ((TextView) popup.findViewById(R.id.barcode_number)).getText().toString());
        // the barcode is the content the server made for the card paid with the app card's code
        assertEquals(user.combined.get("MEMBER-7702").get("contentValue"), popup.getIntent().getStringExtra("multipayment_barcode_number"));
        assertTrue(((ImageView) popup.findViewById(R.id.barcode_image)).getDrawable() != null);

        // the barcode's time runs out: its screen offers to pay again, which asks the card company's app anew
        View back = pay.findViewById(R.id.activity_multi_payment_pay_back);
        assertFalse(back.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        back.performClick();
        assertTrue(pay.isFinishing());
        shadowOf(again).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), null);
        assertTrue(run.await(() -> appCard.answer(again)));
        assertEquals(Arrays.asList("WK1", "WK1"), appCard.payments);
    }
}
