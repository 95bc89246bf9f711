package com.sec.android.wallet.v25.manage.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivityTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CloOffer;
import unnamed.WalletProperties;

/**
 * Where the server offers card-linked offers, the drawer's offers tab lists the offers of the
 * user's linked card (by title), sorts them by date and removes one at the offer partner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ManageCloTabTest {

    @Test
    public void offersTabListsSortsAndRemovesOffers() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("19", "Y");
        MainHomeActivity home = run.signIn();
        WalletServer.User user = run.server.state.user(WalletProperties.getInstance().getSwalletId(run.app));
        // the card the user linked on the partner's page to the mapping the server gives the user (the
        // login may have asked for it already), and the two offers added to it
        user.clo.putAll(WalletServer.map("cloToken", "T1", "ccLast4", "4242", "ccType", "visa"));
        user.cloOffers.put("CP1", WalletServer.map("campaign_id", "CP1", "brand_name", "Bean Shop",
                "headline", "Coffee 10% back", "expiration_date", "2027-03-01T00:00:00Z", "status", "active"));
        user.cloOffers.put("CP2", WalletServer.map("campaign_id", "CP2", "brand_name", "Pizza Place",
                "headline", "Pizza 5% back", "expiration_date", "2027-01-15T00:00:00Z", "status", "active"));

        Activity offers = ManageActivityTest.open(run, home, R.string.NOM_CARD_LINKED_OFFER);
        assertTrue(offers instanceof ManageActivity);
        assertTrue(run.await(() -> headlines(offers).equals(Arrays.asList("Coffee 10% back", "Pizza 5% back"))));

        shadowOf(offers).clickMenuItem(R.id.action_sort);
        run.idle();
        ListView choices = (ListView) run.dialog().findViewById(R.id.list);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        assertEquals(Arrays.asList("Pizza 5% back", "Coffee 10% back"), headlines(offers));

        // a long press on the first offer (below the card's header row) removes it
        ListView list = (ListView) offers.findViewById(R.id.offer_listview);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        MainHomeActivityTest.ok();
        assertTrue(run.await(() -> headlines(offers).equals(Arrays.asList("Coffee 10% back"))));
        assertEquals(Arrays.asList("CP1"), new ArrayList<String>(user.cloOffers.keySet()));
    }

    /** The headlines of the offers tab's rows, top to bottom. */
    static List<String> headlines(Activity offers) {
        ListView list = (ListView) offers.findViewById(R.id.offer_listview);
        List<String> found = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            found.add(((CloOffer) list.getItemAtPosition(i)).getHeadline());
        }
        return found;
    }
}
