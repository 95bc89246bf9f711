package com.sec.android.wallet.v25.nonpayment.clo.view.activity;

import static com.sec.android.wallet.server.WalletServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SecureKeyStore;
import unnamed.WalletProperties;

/**
 * Card-linked offers from home's drawer: the manage screen's add opens the partner's offers, the
 * card is registered on the partner's page, and an offer's detail adds it to the card.
 */
@RunWith(RobolectricTestRunner.class)
public class CloJobTest {

    @Test
    public void cardRegisteredThenOfferAdded() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("19", "Y");
        run.server.state.cloOffers.add(map("campaign_id", "CP1", "brand_name", "Coffee Co", "headline", "10% back",
                "instructions", "Pay with the card", "expiration_date", "2027-06-30"));
        run.signIn();
        WalletServer.User user = run.server.state.user(WalletProperties.getInstance().getSwalletId(run.app));
        MainHomeActivity home = (MainHomeActivity) run.start(new Intent(run.app, MainHomeActivity.class).putExtra("openDrawer", true));
        ListView areas = home.findViewById(R.id.item_list);
        String clo = run.app.getString(R.string.NOM_CARD_LINKED_OFFER);
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            View row = areas.getAdapter().getView(i, null, areas);
            if (texts(row).contains("[" + clo + "]")) {
                areas.performItemClick(row, i, i);
            }
        }
        run.pass(500);
        ManageActivity manage = run.follow(ManageActivity.class);
        assertTrue(run.await(() -> user.clo.get("mappingId") != null
                && user.clo.get("mappingId").equals(SecureKeyStore.getInstance(run.app).getCachedValue1())));

        shadowOf(manage).clickMenuItem(R.id.action_add);
        CloAddActivity add = run.follow(CloAddActivity.class);
        ListView offers = add.findViewById(R.id.offer_listview);
        assertTrue(run.await(() -> offers.getAdapter().getCount() == 1));

        // the partner's page, filled in with a card as the user would
        View register = add.findViewById(R.id.clo_register_button);
        assertTrue(register.isShown());
        register.performClick();
        CloCardRegistrationActivity registration = run.follow(CloCardRegistrationActivity.class);
        WebView web = registration.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(run.server.url() + "/register/?") && page.contains("uid=" + user.clo.get("mappingId")));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, post(page, "cardNumber=4111111111111111&expiry=1228"));
        assertTrue(run.await(registration::isFinishing));
        assertEquals(user.clo.get("cloToken"), SecureKeyStore.getInstance(run.app).getCachedValue2());
        assertEquals("1111", SecureKeyStore.getInstance(run.app).getCachedValue3());

        View offer = offers.getAdapter().getView(0, null, offers);
        offer.findViewById(R.id.offer_row_action_layout).performClick();
        CloDetailActivity detail = run.follow(CloDetailActivity.class);
        assertTrue(AppRun.shows(detail.getWindow().getDecorView(), "Pay with the card"));
        detail.findViewById(R.id.offer_detail_button).performClick();
        assertTrue(run.await(detail::isFinishing));
        assertEquals("active", user.cloOffers.get("CP1").get("status"));
        // the list, told the offer was added, offers what is left
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(run.await(() -> offers.getAdapter().getCount() == 0));
    }

    /** The texts of a row not on screen, each in brackets. */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return "[" + ((TextView) v).getText() + "]";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    /** Posts the page's form; returns the address the answer goes on to. */
    private static String post(String page, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String html = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(html);
        assertTrue(html, next.find());
        return next.group(1);
    }
}
