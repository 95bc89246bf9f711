package com.sec.android.wallet.v25.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A brand row of home opens the brand's list of items; leaving it marks the brand as seen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainHomeBrandListActivityTest {

    @Test
    public void listsTheBrandsItems() throws Exception {
        AppRun run = new AppRun();
        MainHomeActivityTest.signedIn(run);
        MainHomeActivity home = MainHomeActivityTest.syncedHome(run);

        MainHomeActivityTest.row(home, "City Arena").performClick();
        Activity brand = run.next();
        assertTrue(brand instanceof MainHomeBrandListActivity);
        assertEquals("City Arena", brand.getActionBar().getTitle());
        assertTrue(run.await(() -> AppRun.shows(brand.getWindow().getDecorView(), "Arena row 1")
                && AppRun.shows(brand.getWindow().getDecorView(), "Arena row 2")));

        brand.onBackPressed();
        Cursor c = run.app.getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.BRAND_URI, "G3"),
                new String[] {"BRND_LAST_CLCK_DT"}, null, null, null);
        assertTrue(c.moveToFirst() && c.getLong(0) > 0);
        c.close();
    }
}
