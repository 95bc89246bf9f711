package com.sec.android.wallet.v25.main.view.activity;

import static com.sec.android.wallet.v25.main.view.activity.MainHomeActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home sorts its cards, selects one and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainHomeSortDeleteTest {

    @Test
    public void sortsSelectsAndDeletesCards() throws Exception {
        AppRun run = new AppRun();
        WalletServer.User user = signedIn(run);
        MainHomeActivity home = syncedHome(run);

        menu(home, R.string.sort_by);
        ListView choices = (ListView) run.dialog().findViewById(R.id.list);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        assertTrue(run.await(() -> rows(home).equals(Arrays.asList("City Arena", "Coffee Club gold", "Pizza 10% off"))));

        menu(home, R.string.delete);
        assertNotNull(home.getActionMode());
        row(home, "Pizza 10% off").performClick();
        MenuItem delete = MainHomeActivity.getActionButton(home);
        assertTrue(delete.isEnabled());
        home.getActionMode().getMenu().performIdentifierAction(delete.getItemId(), 0);
        ok();

        assertTrue(run.await(() -> rows(home).equals(Arrays.asList("City Arena", "Coffee Club gold"))));
        assertEquals(null, home.getActionMode());
        assertEquals(3, user.tickets.size());
    }
}
