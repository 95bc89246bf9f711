package com.sec.android.wallet.v25.payment.addcard.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The add-payment list, longer than the screen, scrolled: each card company's add button keeps the card companies' look, not PayPal's. */
@RunWith(RobolectricTestRunner.class)
public class AddCardListScrollTest {

    @Test
    public void cardRowsKeepTheCardLookAroundPayPal() throws Exception {
        AppRun run = new AppRun();
        // card companies 2 to 5 after the built-in one, and PayPal third in the list
        for (int i = 2; i <= 5; i++) {
            run.server.state.companies.add(WalletServer.map("companyId", "C1" + i, "companyCode", "1" + i, "companyName", "Card company " + i,
                    "companyType", "01", "onlineOfflineType", "01", "pinPolicy", "01"));
        }
        run.server.state.companies.add(2, WalletServer.map("companyId", "C03", "companyCode", "PP", "companyName", "PayPal",
                "companyType", "03"));
        MainHomeActivity home = run.signIn();
        home.findViewById(R.id.primary_action_area).performClick();
        AddCardActivity add = run.follow(AddCardActivity.class);
        ListView list = add.findViewById(R.id.addcard_list);
        assertTrue(run.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6 && list.getChildCount() > 0));
        // a card company's row as first built
        int cardColour = ((Button) list.getAdapter().getView(0, null, list).findViewById(R.id.company_add_card_button)).getCurrentTextColor();

        // the list as shown, then scrolled down row by row: PayPal's row comes in and leaves again
        int rowHeight = list.getChildAt(0).getHeight();
        for (int step = 0; step < 5; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getFirstVisiblePosition() + i;
                Button button = list.getChildAt(i).findViewById(R.id.company_add_card_button);
                if (position != 2) {
                    assertEquals("row " + position, cardColour, button.getCurrentTextColor());
                }
            }
            list.scrollListBy(rowHeight);
        }
    }
}
