package com.sec.android.wallet.v25.nonpayment.search.view;

import static com.sec.android.wallet.server.WalletServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SearchConstants;

/** Search job: a keyword typed in the search bar finds the server's merchants and companion apps. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static Activity search(AppRun run, Intent intent, String keyword) {
        Activity screen = run.start(intent);
        EditText input = screen.getActionBar().getCustomView().findViewById(R.id.searchInput);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return screen;
    }

    @Test
    public void findsMerchantsAndCompanionApps() throws Exception {
        AppRun run = new AppRun();
        run.server.state.merchants.add(map("merchantId", "MC1", "merchantName", "Corner Cafe", "merchantType", "01"));
        run.server.state.merchants.add(map("merchantId", "MC2", "merchantName", "Book Store", "merchantType", "01"));
        run.server.state.companionApps.add(map("companionAppId", "CA1", "name", "Cinema Plus", "ticketCategory", "T"));
        run.server.state.companionApps.add(map("companionAppId", "CA2", "name", "Cinema Club", "ticketCategory", "M"));
        run.signIn();

        Activity merchants = search(run, new Intent(run.app, MerchantSearchActivity.class), "cafe");
        assertTrue(run.await(() -> AppRun.shows(merchants.getWindow().getDecorView(), "Corner Cafe")));
        assertFalse(AppRun.shows(merchants.getWindow().getDecorView(), "Book Store"));

        Activity apps = search(run, new Intent(run.app, CompanionAppSearchActivity.class)
                .putExtra(SearchConstants.EXTRA_SEARCH_CATEGORY, 2), "cinema");
        assertTrue(run.await(() -> AppRun.shows(apps.getWindow().getDecorView(), "Cinema Plus")));
        assertFalse(AppRun.shows(apps.getWindow().getDecorView(), "Cinema Club"));
    }
}
