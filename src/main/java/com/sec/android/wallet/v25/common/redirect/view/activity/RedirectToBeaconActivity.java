package com.sec.android.wallet.v25.common.redirect.view.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

import unnamed.BeaconActivityCallback;
import unnamed.BeaconResultHandler;
import unnamed.CustomDialogFragment;
import unnamed.DeviceUtil;
import unnamed.HttpMethod;
import unnamed.LoginState;
import unnamed.ApiRequest;
import unnamed.NetworkManager;
import unnamed.WalletProperties;

/**
 * Beacon
 */
public class RedirectToBeaconActivity extends BaseActivity {

    private CustomDialogFragment progressDialog = null;

    private boolean couponFlow = false;
    private boolean couponHomeMode = false;
    private boolean pendingFlag = false;

    private Handler handler = new BeaconResultHandler(this);

    /**
     * Static accessors give code outside this class access to its private state and methods.
     */
    public static CustomDialogFragment setProgressDialog(RedirectToBeaconActivity instance, CustomDialogFragment progressDialog) {
        instance.progressDialog = progressDialog;
        return progressDialog;
    }

    public static void startPaymentMethodLoad(RedirectToBeaconActivity instance) {
        instance.loadPaymentMethods();
    }

    public static boolean setCouponHomeMode(RedirectToBeaconActivity instance, boolean couponHomeMode) {
        instance.couponHomeMode = couponHomeMode;
        return couponHomeMode;
    }

    public static CustomDialogFragment getProgressDialog(RedirectToBeaconActivity instance) {
        return instance.progressDialog;
    }

    public static boolean setCouponFlow(RedirectToBeaconActivity instance, boolean couponFlow) {
        instance.couponFlow = couponFlow;
        return couponFlow;
    }

    public static void launchPncCard(RedirectToBeaconActivity instance) {
        instance.openPncCard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A relaunch from recents carries the old beacon URI. Such launches go to the home screen
        // instead.
        boolean isLaunchedFromHistory = ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
            == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

        if (!isLaunchedFromHistory) {
            handleBeaconUri(getIntent().getData());
        }

        else {
            Intent intent = new Intent(this, MainHomeActivity.class);
            intent.putExtra("closeDrawer", true);
            intent.putExtra("drawerBtnSelected", true);
            startActivity(intent);
            finish();
        }
    }

    private void handleBeaconUri(Uri uri) {
        Intent intent = new Intent();
        String beaconId = uri.getQueryParameter("beaconId");
        if (beaconId != null && beaconId.length() > 0) {
            intent.putExtra("beaconId", beaconId);
        }
        String location = uri.getQueryParameter("location_param");
        if (location != null && location.length() > 0) {
            intent.putExtra("location_param", location);
        }
        String campaign = uri.getQueryParameter("campaign_param");
        if (campaign != null && campaign.length() > 0) {
            intent.putExtra("campaign_param", campaign);
        }
        String redirectUrl = uri.getQueryParameter("redirectUrl");
        if (redirectUrl != null && redirectUrl.length() > 0) {
            intent.putExtra("redirectUrl", redirectUrl);
        }

        ContentResolver cr = getContentResolver();
        String selection = "BCON_IDS = ? AND BCON_CMPGN = ?";
        // Looks for a stored beacon ticket matching "location_param" and "campaign_param". A match
        // opens that ticket's detail and ends here.
        String[] selectionArgs = {location, campaign};
        Cursor beaconCursor = cr.query(WalletContentProvider.TICKET_BEACON_URI, null, selection, selectionArgs, null);

        if (beaconCursor != null) {
            // Only the first matching row is used.
            if (beaconCursor.getCount() > 0 && beaconCursor.moveToFirst()) {
                Intent beaconDetailIntent = new Intent(getApplicationContext(), TicketDetailActivity.class);
                beaconDetailIntent.putExtra("TICKET_DETAIL_EXTRA_TICKET_ID", beaconCursor.getString(beaconCursor.getColumnIndex("TKT_ID")));
                beaconCursor.close();
                startActivity(beaconDetailIntent);
                finish();
                return;
            } else {
                beaconCursor.close();
            }
        }

        // The callback is registered before any login starts, so the login result reaches this
        // activity.
        LoginState.getInstance(WalletApplication.getInstance().getApplicationContext()).setViewCallback(new BeaconActivityCallback(this));

        // With LoginState -1 the payment methods load at once. Otherwise login is handled first.
        if (LoginState.getState() == -1) {
            loadPaymentMethods();
        } else {
            handleLoginState();
        }

        // loadPaymentMethods may already have shown a dialog. This adds one only if none is
        // showing, which includes the requestLogin path.
        if (progressDialog == null) {
            progressDialog = CustomDialogFragment.newInstance(2);
            progressDialog.show(getFragmentManager(), null);
        }
    }

    /**
     * State -2 starts login directly and state 0 requests it. Any other state does nothing.
     */
    private void handleLoginState() {
        if (DeviceUtil.isLoginAvailable()) {
            if (LoginState.getState() == -2) {
                LoginState.getInstance(getApplicationContext()).startDefaultLogin();
            } else if (LoginState.getState() == 0) {
                showNetworkErrorPopup(true);
            }
        }
    }

    /**
     * Only couponFlow together with couponHomeMode opens the coupon home page. Every other
     * combination opens "PAYMENT_ADD", and the activity always finishes.
     */
    private void openPncCard() {
        if (couponFlow) {
            if (couponHomeMode) {
                Intent couponIntent = new Intent(RedirectToBeaconActivity.this, PncCardActivity.class);
                couponIntent.putExtra("Mode", "QUERY_COUPON_HOME_PAGE");
                startActivity(couponIntent);
            } else {
                Intent couponIntent = new Intent(RedirectToBeaconActivity.this, PncCardActivity.class);
                couponIntent.putExtra("Mode", "PAYMENT_ADD");
                startActivity(couponIntent);
            }
        } else {
            Intent paymentIntent = new Intent(this, PncCardActivity.class);
            paymentIntent.putExtra("Mode", "PAYMENT_ADD");
            startActivity(paymentIntent);
        }
        finish();
    }

    private void loadPaymentMethods() {
        // Any earlier dialog is dismissed first, so only one is showing while the request runs.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        String swalletId = WalletProperties.getInstance().getSwalletId(getApplicationContext());
        // Without a stored wallet id the request cannot be built, so login is requested instead.
        if (DeviceUtil.isNotEmpty(new Object[]{swalletId})) {
            HttpMethod method = HttpMethod.GET;
            // For example, id "abc" gives "/user/abc/payment-methods". The response goes to
            // handler.
            String uri = "/user/" + swalletId + "/payment-methods";
            ApiRequest request = new ApiRequest(uri, method);
            NetworkManager.startRequest(handler, WalletApplication.getInstance().getApplicationContext(), request);

            if (progressDialog == null) {
                progressDialog = CustomDialogFragment.newInstance(2);
                progressDialog.show(getFragmentManager(), null);
            }
        } else {
            showNetworkErrorPopup(false);
        }
    }
}
