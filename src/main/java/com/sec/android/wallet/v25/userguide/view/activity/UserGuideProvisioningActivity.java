/*
 * Shows the provisioning guide as swipeable pages. onCreate sets the layout, binds the indicator
 * layout and the ViewPager, and then gives the pager two things: a ServiceMenuAdapter built with
 * the indicator layout, and a ProvisioningPageListener. getViewPager gives code outside the class
 * access to the pager.
 */
package com.sec.android.wallet.v25.userguide.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.ProvisioningPageListener;
import unnamed.ServiceMenuAdapter;
import unnamed.ViewRecycler;

public class UserGuideProvisioningActivity extends BaseActivity {
    private LinearLayout indicatorLayout;
    private ViewPager viewPager;

    public UserGuideProvisioningActivity() {
        super();
        this.indicatorLayout = null;
        this.viewPager = null;
    }

    /**
     * Static accessor for the private pager. It returns null until onCreate has run.
     */
    public static ViewPager getViewPager(UserGuideProvisioningActivity activity) {
        return activity.viewPager;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(2130903138);
        this.getActionBar().setTitle(2131296754);
        this.indicatorLayout = (LinearLayout)this.findViewById(2131493415);
        this.viewPager = (ViewPager)this.findViewById(2131493413);
        this.setUpPager();
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setUpPager() {
        // If the layout has no pager, no adapter or listener is set.
        if(this.viewPager != null) {
            this.viewPager.setAdapter(new ServiceMenuAdapter(this.getApplicationContext(), this.indicatorLayout));
            // Setting the offscreen limit to the page count keeps every page alive once created;
            // for example, 4 pages give a limit of 4.
            this.viewPager.setOffscreenPageLimit(this.viewPager.getAdapter().getCount());
            this.viewPager.requestFocus();
            this.viewPager.setOnPageChangeListener(new ProvisioningPageListener(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home: {
                this.finish();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewRecycler.recycle(this.indicatorLayout);
        this.indicatorLayout = null;
        // System.gc only asks for a collection; it does not force one to run.
        System.gc();
    }
}
