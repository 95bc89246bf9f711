package com.sec.android.wallet.v25.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules home's selection and delete rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainHomeRulesTest {

    @Test
    public void deletingABrandRowDeletesEachOfItsItemsOnTheServer() throws Exception {
        AppRun run = new AppRun();
        WalletServer.User user = MainHomeActivityTest.signedIn(run);
        MainHomeActivity home = MainHomeActivityTest.syncedHome(run);

        MainHomeActivityTest.menu(home, R.string.delete);
        MainHomeActivityTest.row(home, "City Arena").performClick();
        home.getActionMode().getMenu().performIdentifierAction(MainHomeActivity.getActionButton(home).getItemId(), 0);
        MainHomeActivityTest.ok();

        assertTrue(run.await(() -> user.tickets.size() == 2));
        assertTrue(run.await(() -> !MainHomeActivityTest.rows(home).contains("City Arena")));
        assertEquals(Arrays.asList("TK1", "TK2"), Arrays.asList(user.tickets.get(0).get("ticketId"),
                user.tickets.get(1).get("ticketId")));
    }

    @Test
    public void selectAllAndDeselectAllDriveTheDeleteItem() throws Exception {
        AppRun run = new AppRun();
        MainHomeActivityTest.signedIn(run);
        MainHomeActivity home = MainHomeActivityTest.syncedHome(run);

        MainHomeActivityTest.menu(home, R.string.delete);
        MenuItem delete = MainHomeActivity.getActionButton(home);
        assertFalse(delete.isEnabled());
        choose(home, R.string.brd_select_all);
        assertEquals(3, MainHomeActivity.getCardAdapter(home).getSelectedValues().size());
        assertTrue(delete.isEnabled());
        choose(home, R.string.brd_deselect_all);
        assertEquals(0, MainHomeActivity.getCardAdapter(home).getSelectedValues().size());
        assertFalse(delete.isEnabled());
    }

    /** Opens the action bar's select popup and taps its row with the label. */
    private static void choose(MainHomeActivity home, int label) {
        MainHomeActivity.getCabSpinnerView(home).performClick();
        unnamed.EditCabAdapter rows = MainHomeActivity.getSpinnerAdapter(home);
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getDropDownView(i, null, null);
            if (home.getString(label).equals(row.getTag())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + home.getString(label));
    }
}
