/*
 * Picks and shows one of three add-payment fragments, based on whether carrier function "05" is
 * enabled and whether a Wi-Fi or mobile connection is up. Any fragment left under one of the three
 * tags is removed first, so only the newly chosen one sits in the content area. The chosen
 * fragment is kept in a field: activity results with request code 10001 are forwarded to it, and
 * every touch event pokes it to refresh or restart its intro. Back and home navigation can start a
 * device app sync when no stored payment methods of the listed types exist. They return to
 * MainHomeActivity when the activity was opened with INTENT_IS_DRAWER.
 */
package com.sec.android.wallet.v25.payment.ese.view.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import java.util.ArrayList;

import unnamed.AddCardPaymentFragment;
import unnamed.AddEseBankAppListFragment;
import unnamed.AppInfo;
import unnamed.CarrierInfo;
import unnamed.DeviceUtil;
import unnamed.EseSyncListener;
import unnamed.ManagePaymentFragment2;
import unnamed.PaymentMethodDao;
import unnamed.SyncExecutor;
import unnamed.ViewRecycler;

public class AddEseBankAppActivity extends BaseActivity {

    /**
     * Set once in setupContent and stays null if setupContent throws before the assignment, which
     * is why every reader checks for null first.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from setup is swallowed, so the activity can end up showing no fragment at
        // all.
        try {
            setupContent();
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10001 is forwarded, and only when AddCardPaymentFragment is the
        // current fragment; the superclass still receives every result.
        if (requestCode == 10001) {
            if (fragment != null) {
                if (fragment instanceof AddCardPaymentFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        ViewRecycler.recycleView(getWindow().getDecorView());
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // While the error dialog is showing, the back press is consumed without doing anything, so
        // the dialog and this activity both stay.
        if (errorDialog != null && errorDialog.getDialog() != null && errorDialog.getDialog().isShowing()) {
            // offline popup is showing
        } else {
            // Looks up stored payment methods of these five type codes; when none exist, a sync is
            // started before navigating away.
            ArrayList<AppInfo> list = (ArrayList<AppInfo>) PaymentMethodDao.getInstance(getApplicationContext()).getPaymentMethodsByType(new String[] { "01",
                    "03", "08", "07", "10" });

            if (list == null || list.size() == 0) {
                refreshData();
            }

            // A drawer launch opens MainHomeActivity instead of calling super, so this branch does
            // not finish the activity.
            if (getIntent().getBooleanExtra("INTENT_IS_DRAWER", false)) {
                Intent intent = new Intent(this, MainHomeActivity.class);
                startActivity(intent);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                // Example: with INTENT_IS_DRAWER true and INTENT_FROM_MAIN present but false,
                // nothing is started here, yet onBackPressed below still starts MainHomeActivity
                // because it checks only the drawer flag.
                if (getIntent().getBooleanExtra("INTENT_IS_DRAWER", false)) {
                    if (getIntent().hasExtra("INTENT_FROM_MAIN")) {
                        if (getIntent().getBooleanExtra("INTENT_FROM_MAIN", false)) {
                            Intent intent = new Intent(getApplicationContext(), MainHomeActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MainHomeActivity.class);
                        startActivity(intent);
                    }
                }
                onBackPressed();
                break;
        }

        // Returns true for every item, including ids not handled by the switch.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch before the views get it, so the current fragment is refreshed or has
        // its intro restarted on each touch, then normal dispatch continues.
        if (fragment != null) {
            if (fragment instanceof ManagePaymentFragment2) {
                ManagePaymentFragment2 fragment2 = (ManagePaymentFragment2) fragment;
                fragment2.refreshContent();
            } else if (fragment instanceof AddEseBankAppListFragment) {
                AddEseBankAppListFragment fragment2 = (AddEseBankAppListFragment) fragment;
                fragment2.restartIntro2();
            } else if (fragment instanceof AddCardPaymentFragment) {
                AddCardPaymentFragment fragment2 = (AddCardPaymentFragment) fragment;
                fragment2.restartIntro2();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private void setupContent() {
        setContentView(2130903186);
        setTitle(2131296518);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setStackedBackgroundDrawable(getResources().getDrawable(2130837994));

        FragmentTransaction ft = getFragmentManager().beginTransaction();

        boolean isESESupport = CarrierInfo.getInstance().isFunctionEnabled(getApplicationContext(), "05");

        boolean network_setting = false;

        // The network counts as available when either Wi-Fi or mobile data is connected.
        if (DeviceUtil.isWifiConnected(getApplicationContext()) || DeviceUtil.isMobileNetworkConnected(getApplicationContext())) {
            network_setting = true;
        }

        // Removes fragments left from an earlier instance under any of the three tags, so a
        // recreated activity does not stack a second fragment in android.R.id.content.
        Fragment addEseOnlineFragment = getFragmentManager().findFragmentByTag("AddPaymentEseOnlineFragment");
        if (addEseOnlineFragment != null) {
            ft.remove(addEseOnlineFragment);
        }

        Fragment addEseFragment = getFragmentManager().findFragmentByTag("AddPaymentEseFragment");
        if (addEseFragment != null) {
            ft.remove(addEseFragment);
        }

        Fragment addPaymentFragment = getFragmentManager().findFragmentByTag("AddPaymentOnlineFragment");
        if (addPaymentFragment != null) {
            ft.remove(addPaymentFragment);
        }

        // ESE support plus network gives ManagePaymentFragment2, ESE support alone gives
        // AddEseBankAppListFragment, and anything else gives AddCardPaymentFragment; each tag
        // matches one lookup above.
        if (isESESupport && network_setting) {
            fragment = new ManagePaymentFragment2();
            ft.add(android.R.id.content, this.fragment, "AddPaymentEseOnlineFragment");
        } else if (isESESupport) {
            fragment = new AddEseBankAppListFragment();
            ft.add(android.R.id.content, this.fragment, "AddPaymentEseFragment");
        } else {
            fragment = new AddCardPaymentFragment();
            ft.add(android.R.id.content, this.fragment, "AddPaymentOnlineFragment");
        }

        ft.commit();

        WalletApplication app = WalletApplication.getInstance();
        // An initial sync needs Wi-Fi specifically, not mobile data, and the REFRESH_DATA extra
        // set to true.
        if (DeviceUtil.isWifiConnected(app.getApplicationContext())) {
            boolean requestSync = getIntent().getBooleanExtra("REFRESH_DATA", false);
            if (requestSync) {
                refreshData();
            }
        }
    }

    /**
     * Dismisses any progress indicator, then starts the device app sync with a listener bound to
     * this activity.
     */
    private void refreshData() {
        dismissProgress();
        SyncExecutor.getInstance(this).startDeviceAppSync(new EseSyncListener(this));
    }
}
