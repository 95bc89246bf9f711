/*
 * Hosts the offer list fragment in the wallet container layout and lets that fragment intercept
 * Back. The action bar title depends on whether the second cached SecureKeyStore value is empty.
 * The Up button is routed through the same Back handling.
 */
package com.sec.android.wallet.v25.nonpayment.clo.view.activity;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.OfferListFragment;
import unnamed.SecureKeyStore;

public class CloAddActivity extends BaseActivity {


    OfferListFragment fragment = null;

    @Override
    public void onBackPressed() {
        // If restartIntro2() returns true the fragment has used the Back press and the activity
        // stays open; before onCreate sets the fragment, Back behaves normally.
        if (fragment == null || !fragment.restartIntro2()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clo_wallet);
        updateActionBar();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        fragment = new OfferListFragment();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    private void updateActionBar() {
        if (getActionBar() != null) {
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            // An empty second cached value selects the about title, and any other value selects
            // the my-wallet title.
            if (SecureKeyStore.getInstance(this).getCachedValue2().isEmpty())
                getActionBar().setTitle(R.string.actionbar_title_about_clo);
            else
                getActionBar().setTitle(R.string.actionbar_title_my_clo_wallet);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up goes through onBackPressed so the fragment gets the same chance to take it.
                this.onBackPressed();
                result = true;
                break;
            }

            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }

        return result;
    }
}
