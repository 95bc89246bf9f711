package com.sec.android.wallet.v25.nonpayment.stamp.view.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.StampListFragment;

/**
 * A brand's stamp list, opened from a stamp row of the item list (StampClickListener). It hosts
 * the StampListFragment web page and tells it of each touch.
 */
public class ItemDetailStampListActivity extends BaseActivity {
    private StampListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        fragment = new StampListFragment();
        getFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (fragment != null) {
            fragment.onUserInteraction();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            fragment.cancelRequest();
        }
        super.onBackPressed();
    }
}
