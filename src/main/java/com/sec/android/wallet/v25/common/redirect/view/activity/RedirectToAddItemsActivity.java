package com.sec.android.wallet.v25.common.redirect.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.nonpayment.companion.view.activity.ManageCompanionAppListActivity;
import com.sec.android.wallet.v25.nonpayment.coupon.view.activity.DownloadCouponTabListActivity;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipRecommendActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInActivity;

import unnamed.LoginState;
import unnamed.NetworkManager;

public class RedirectToAddItemsActivity extends BaseActivity {
    /**
     * Request code for the login screen. It must match the check in onActivityResult.
     */
    private final int RESULT_CODE_REQ_LOGIN_FOR_MCOM = 2014821;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Uri _uri = null;
        if (getIntent() != null) {
            _uri = getIntent().getData();
            if (_uri != null) {

                String type = _uri.getQueryParameter("type");
                // A missing or empty "type" finishes without navigating.
                if (type != null && !type.equals("")) {

                    // Login comes first only when a network is available and LoginState is -2.
                    // Offline, the screen opens directly.
                    if (NetworkManager.isNetworkAvailable(getApplicationContext())) {
                        if (LoginState.getState() == -2) {
                            Intent intent = new Intent(this, LogInActivity.class);
                            startActivityForResult(intent, RESULT_CODE_REQ_LOGIN_FOR_MCOM);
                            // Returns without finish() so the activity stays to receive the login
                            // result.
                            return;
                        }
                        navigateByType(type);

                    } else {
                        navigateByType(type);
                    }

                }
            }
        }

        finish();
    }

    /**
     * "C", "M" and "T" open the coupon, membership and companion app screens, and any other value
     * opens nothing. CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of stacking a
     * new one.
     */
    private void navigateByType(String type) {
        if (type != null) {
            if (type.equals("C")) {
                Intent intent = new Intent(this, DownloadCouponTabListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (type.equals("M")) {
                Intent intent = new Intent(this, MembershipRecommendActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("ENTER_WHOLESALE", true);
                intent.putExtra("ENTER_MCOM", true);
                startActivity(intent);
            } else if (type.equals("T")) {
                Intent intent = new Intent(this, ManageCompanionAppListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE_REQ_LOGIN_FOR_MCOM) {
            try {
                if (resultCode == RESULT_OK) {
                    // Type is read again from the original intent. Any exception here, such as
                    // missing data, still ends in finish().
                    String type = getIntent().getData().getQueryParameter("type");
                    navigateByType(type);
                }
                // Finishes whatever the login result was.
                finish();
            } catch (Exception e) {
                finish();
            }
        }
    }

}
