/*
 * Hosts the add-card payment fragment in the activity's content area and decides where the user
 * ends up when leaving. onCreate sets up the layout, the action bar and the fragment, and any
 * exception from that setup is swallowed. The home and back handlers read the INTENT_IS_DRAWER and
 * INTENT_FROM_MAIN extras. When the screen was opened from the drawer, they either start
 * MainHomeActivity or fall back to the default back handling. Activity results are passed on to
 * the fragment, and every touch restarts the fragment's intro.
 */
package com.sec.android.wallet.v25.payment.addcard.view.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import unnamed.AddCardPaymentFragment;
import unnamed.ViewRecycler;

public class AddCardActivity extends BaseActivity {
    private AddCardPaymentFragment paymentFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        try {
            initPaymentFragment();
        } catch (Exception e) {
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                // MainHomeActivity is launched only when INTENT_IS_DRAWER is true and
                // INTENT_FROM_MAIN is either missing or true. If INTENT_FROM_MAIN is present and
                // false, the default back handling runs instead. After the home item in every
                // case, the activity finishes.
                if (getIntent().getBooleanExtra("INTENT_IS_DRAWER", false)) {
                    if (getIntent().hasExtra("INTENT_FROM_MAIN")) {
                        if (getIntent().getBooleanExtra("INTENT_FROM_MAIN", false)) {
                            startActivity(new Intent(getApplicationContext(), MainHomeActivity.class));
                        } else {
                            super.onBackPressed();
                        }
                    } else {
                        startActivity(new Intent(getApplicationContext(), MainHomeActivity.class));
                    }
                }
                finish();
                break;
        }
        // True is returned for every item, including items other than home, which get no handling.
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK from a child activity becomes this activity's own result, so the caller
        // sees success too.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        // Request code 1205 finishes the activity, but the result is still passed to the fragment
        // and to super below.
        if (requestCode == 1205) {
            finish();
        }
        // This depends on paymentFragment having been created in initPaymentFragment during
        // onCreate.
        this.paymentFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onDestroy() {
        ViewRecycler.recycle(getWindow().getDecorView());
        super.onDestroy();
    }

    private void initPaymentFragment() {
        setContentView(2130903085);
        setTitle(2131296518);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setStackedBackgroundDrawable(getResources().getDrawable(2130837994));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Any fragment still held under the same tag, such as one the framework restored, is
        // removed in the same transaction. This way only one AddPaymentFragment ends up added.
        Fragment prev = getFragmentManager().findFragmentByTag("AddPaymentFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        this.paymentFragment = new AddCardPaymentFragment();
        ft.add(16908290, this.paymentFragment, "AddPaymentFragment");
        ft.commit();
    }

    public void onBackPressed() {
        // While BaseActivity reports the grace period, back is ignored completely.
        if (isWithinGracePeriod()) {
            return;
        }
        // Same routing as the home button, except that nothing calls finish afterwards, so
        // launching MainHomeActivity leaves this activity on the stack.
        if (getIntent().getBooleanExtra("INTENT_IS_DRAWER", false)) {
            if (getIntent().hasExtra("INTENT_FROM_MAIN")) {
                if (getIntent().getBooleanExtra("INTENT_FROM_MAIN", false)) {
                    startActivity(new Intent(getApplicationContext(), MainHomeActivity.class));
                    return;
                } else {
                    super.onBackPressed();
                    return;
                }
            }
            startActivity(new Intent(getApplicationContext(), MainHomeActivity.class));
            return;
        }
        super.onBackPressed();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The null check covers touches that arrive before initPaymentFragment has assigned the
        // fragment.
        if (this.paymentFragment != null) {
            this.paymentFragment.restartIntro2();
        }
        return super.dispatchTouchEvent(ev);
    }
}
