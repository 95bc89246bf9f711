/*
 * Hosts the offer detail fragment in the same container layout as the list screen and lets that
 * fragment intercept Back. The action bar Up item goes through the same Back path.
 */
package com.sec.android.wallet.v25.nonpayment.clo.view.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.OfferDetailFragment;

public class CloDetailActivity extends BaseActivity {

    OfferDetailFragment fragment = null;

    @Override
    public void onBackPressed() {
        // If initProgressDialog() returns true the Back press is used up and the activity stays
        // open; a null fragment falls through to the default.
        if (fragment == null || !fragment.initProgressDialog()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clo_wallet);

        // The fragment is kept in a field so onBackPressed can consult it; replace removes
        // whatever was already in fragment_container.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        fragment = new OfferDetailFragment();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Sends Up through onBackPressed so the fragment can take it.
                this.onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
