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


/** A keyword of one letter is not searched: the limit message shows and no result comes. */
@RunWith(RobolectricTestRunner.class)
public class SearchKeywordTest {

    @Test
    public void oneLetterIsNotSearched() throws Exception {
        AppRun run = new AppRun();
        run.server.state.companionApps.add(map("companionAppId", "CA1", "name", "Cinema Plus", "ticketCategory", "T"));
        run.signIn();

        Activity apps = SearchTest.search(run, new Intent(run.app, CompanionAppSearchActivity.class)
                .putExtra(SearchConstants.EXTRA_SEARCH_CATEGORY, 2), "c");
        assertEquals(String.format(apps.getString(R.string.server_msg_data_fetch_fail), SearchConstants.MAX_RESULT_COUNT),
                ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 10; i++) {
            run.idle();
            Thread.sleep(100);
        }
        assertFalse(AppRun.shows(apps.getWindow().getDecorView(), "Cinema Plus"));
    }
}
