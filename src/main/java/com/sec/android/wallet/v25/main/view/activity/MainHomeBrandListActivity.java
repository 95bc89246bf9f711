/*
 * Lists the tickets of one brand, taken from the launching intent, in a TicketListFragment
 * filtered by the brand id, with the brand name and icon in the action bar. Leaving by back stamps
 * the brand's last-click time in two provider tables. The activity finishes at creation when the
 * intent or brand id is missing.
 */
package com.sec.android.wallet.v25.main.view.activity;

import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import unnamed.ImageUtils;
import unnamed.MainHomeBrandIconCallback;
import unnamed.TicketListFragment;

public class MainHomeBrandListActivity extends BaseActivity {
    private TicketListFragment brandListFragment = null;
    private String brandId = null;
    private String brandName = null;
    private String brandIcon = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130903088);
        // Finish when the intent carries no brand id.
        if (!initViews()) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without calling super, so the shared menu from BaseActivity is never
        // inflated here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar home button behaves like back, so the brand timestamps are also
            // written. The base handler still runs afterward.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fragment is created only on the first resume, once brandId has been read in
        // onCreate. commitAllowingStateLoss avoids the exception a plain commit would throw after
        // state is saved.
        if (brandListFragment == null) {
            brandListFragment = new TicketListFragment();
            brandListFragment.setFilterKey(brandId);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.ticket_list_view_container, brandListFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment's initProgressDialog returns true, the back press is consumed and
        // nothing is written.
        if (brandListFragment != null && brandListFragment.initProgressDialog()) {
            return;
        }

        // Both tables are keyed by brandId appended to their URIs. These writes happen before
        // super.onBackPressed, so they also run when the base grace period then ignores the back
        // press.
        if (brandId != null && !brandId.isEmpty()) {
            ContentResolver mContentResolver = WalletApplication.getInstance().getContentResolver();
            ContentValues ticketBrand = new ContentValues();
            ticketBrand.put("TKT_LAST_CLCK_DT", System.currentTimeMillis());
            mContentResolver.update(Uri.withAppendedPath(WalletContentProvider.TICKET_BRAND_URI, brandId), ticketBrand, null, null);

            ContentValues brand = new ContentValues();
            brand.put("BRND_LAST_CLCK_DT", System.currentTimeMillis());
            mContentResolver.update(Uri.withAppendedPath(WalletContentProvider.BRAND_URI, brandId), brand, null, null);
        }
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        this.brandListFragment = null;
        super.onDestroy();
        System.gc();
    }

    /**
     * Private, so it does not replace BaseActivity's method of the same name. The title and icon
     * are applied before brandId is checked, so they are set even when this returns false. The
     * icon is loaded through a callback when given; otherwise the icon and logo are cleared.
     */
    private boolean initViews() {
        if (getIntent() == null) {
            return false;
        }

        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);



        //Set Brand Name
        brandName = getIntent().getStringExtra("MAIN_HOME_BRAND_LIST_EXTRA_BRAND_NAME");

        if (brandName != null && !brandName.isEmpty()) {
            getActionBar().setTitle(brandName);
        }

        //Set Brand Icon
        brandIcon = getIntent().getStringExtra("MAIN_HOME_BRAND_LIST_EXTRA_BRAND_ICON");

        if (brandIcon != null && !brandIcon.isEmpty()) {
            ImageUtils.fetchResourceFile(brandIcon, new MainHomeBrandIconCallback(this));
        } else {
            getActionBar().setIcon(null);
            getActionBar().setLogo(null);
        }

        //Set Brand Id
        brandId = getIntent().getStringExtra("MAIN_HOME_BRAND_LIST_EXTRA_BRAND_ID");
        if (brandId == null || brandId.isEmpty()) {
            return false;
        }

        return true;
    }
}
