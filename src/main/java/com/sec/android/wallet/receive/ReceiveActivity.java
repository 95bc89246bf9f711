/*
 * Entry point for external payment requests: it reads payment parameters from a VIEW deep link's
 * query string or from intent extras, applies defaults to the shop and service provider IDs, and
 * forwards everything as one Bundle to the next payment screen before finishing itself. Deep links
 * must pass verifyHashData, which hashes the query text before the hashdata parameter and compares
 * the result with that parameter. A failed check posts an error form to returnUrl through an
 * off-screen WebView. routeToNextScreen picks the target from the static pendingAction,
 * AppConfig2.activeFlag and whether another wallet task is already running.
 */
package com.sec.android.wallet.receive;

import org.apache.http.util.EncodingUtils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v2.register.view.activity.StartActivity;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineConfirmActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPinActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPinErrActivity;

import java.util.List;

import unnamed.CryptoUtil;
import unnamed.AppConfig2;
import unnamed.LogUtil2;
import unnamed.DeviceUtil;
import unnamed.WalletProperties;

public class ReceiveActivity extends BaseActivity {

    // Canonical name of the payment screen that should receive the next payment request
    public static String pendingAction;
    /**
     * Canonical class names that are compared with pendingAction and used as intent action strings
     * to reach the three payment screens that can take a new push.
     */
    private static final String pinActivityName = PaymentPinActivity.class.getCanonicalName();
    private static final String onlineConfirmActivityName = PaymentOnlineConfirmActivity.class
            .getCanonicalName();
    private static final String pinErrActivityName = PaymentPinErrActivity.class.getCanonicalName();

    private Uri uri;
    private String type;
    private String action;
    private WebView webView;
    private String trid;
    private String pType;
    private String cType;
    private String timeout;
    private String serviceId;
    private String price;
    private String notifyUrl;
    private String pkgName;
    private String saUserId;
    private String returnParams;
    private String returnUrl;
    private String cancelUrl;
    private String hashData;
    /**
     * Cleared in onCreate when another wallet task is already running; in routeToNextScreen it
     * decides between the intro screen and direct payment.
     */
    private boolean showIntro = true;
    /**
     * Built fresh in routeToNextScreen from the parsed fields; keys whose values are null are
     * still put.
     */
    private Bundle pendingExtras = null;
    private String ospVersion;
    private WalletProperties walletManager;
    private String productName;
    private String validityPeriod;
    private String attachRawData;
    private String separateFlag;
    private String shopId;
    private String serviceProviderId;


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        WalletApplication.testMode = true;

        super.onCreate(savedInstanceState);
        setIgnoreLock(true);
        DeviceUtil.addActivity(this);

        setContentView(R.layout.activity_receive);

        // This WebView is used only by postErrorResult to send the error form, so it is never
        // added to the layout; JavaScript is enabled and text zoom is fixed at 100 percent.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
        walletManager = WalletProperties.getInstance();
        // Clears any payment bundle left from an earlier request before this one is parsed.
        walletManager.setPaymentBundle(null);

        // Skip the intro when another Wallet task is already running
        if (isWalletTaskRunning(this)) {
            showIntro = false;
        }

        Intent intent = getIntent();

        // Deep-link requests are read from the URI query and anything else from string extras with
        // the same names, with two exceptions: pkgname comes only from extras, and saUserId,
        // returnUrl, cancelUrl and hashdata come only from the URI.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            uri = intent.getData();
            type = uri.getQueryParameter("type");
            action = uri.getQueryParameter("action");
            trid = uri.getQueryParameter("trid");
            productName = uri.getQueryParameter("productName");
            validityPeriod = uri.getQueryParameter("validityPeriod");
            attachRawData = uri.getQueryParameter("attachRawData");

            // paymentCancel only closes this screen; only the payment action is parsed further and
            // routed.
            if (action != null && action.equals("paymentCancel")) {
                finish();
            } else if (action != null && action.equals("payment")) {
                // Accepts both the serviceid and serviceId spellings, and the lowercase one wins
                // when both are present.
                serviceId = uri.getQueryParameter("serviceid");
                if (serviceId == null) {
                    serviceId = uri.getQueryParameter("serviceId");
                }
                pType = uri.getQueryParameter("pType");
                cType = uri.getQueryParameter("cType");
                timeout = uri.getQueryParameter("timeout");
                notifyUrl = uri.getQueryParameter("notifyUrl");
                price = uri.getQueryParameter("price");
                saUserId = uri.getQueryParameter("saUserId");
                returnParams = uri.getQueryParameter("returnParams");
                returnUrl = uri.getQueryParameter("returnUrl");
                cancelUrl = uri.getQueryParameter("cancelUrl");
                hashData = uri.getQueryParameter("hashdata");
                ospVersion = uri.getQueryParameter("ospVer");
                shopId = uri.getQueryParameter("shopId");
                serviceProviderId = uri.getQueryParameter("serviceProviderId");
                separateFlag = uri.getQueryParameter("separateFlag");

                // A missing, empty or literal "null" shop ID falls back to the configured default,
                // and the service provider ID below follows the same rule.
                if (shopId == null || shopId.isEmpty() || shopId.equalsIgnoreCase("null")) {
                    shopId = AppConfig2.defaultShopId;
                }

                if (serviceProviderId == null || serviceProviderId.isEmpty()
                        || serviceProviderId.equalsIgnoreCase("null")) {
                    serviceProviderId = AppConfig2.defaultServiceProviderId;
                }

                // This only logs when the separate flag is Y and the attached raw data is
                // non-empty; routing does not change.
                if (separateFlag != null && attachRawData != null) {
                    if (separateFlag.equalsIgnoreCase("Y") && !attachRawData.isEmpty()) {
                        LogUtil2.debug("G-MARKET", "##### G-MARKET PAYMENT #####");
                    }
                }

                // Only a deep link whose hash matches is routed; a mismatched or missing hash
                // posts the error result and finishes.
                if (verifyHashData()) {
                    routeToNextScreen();
                } else {
                    postErrorResult();
                }
            }
        } else {
            type = intent.getStringExtra("type");
            action = intent.getStringExtra("action");
            trid = intent.getStringExtra("trid");
            pType = intent.getStringExtra("pType");
            cType = intent.getStringExtra("cType");
            serviceId = intent.getStringExtra("serviceId");
            timeout = intent.getStringExtra("timeout");
            notifyUrl = intent.getStringExtra("notifyUrl");
            price = intent.getStringExtra("price");
            pkgName = intent.getStringExtra("pkgname");
            ospVersion = intent.getStringExtra("ospVer");
            returnParams = intent.getStringExtra("returnParams");

            productName = intent.getStringExtra("productName");
            validityPeriod = intent.getStringExtra("validityPeriod");
            attachRawData = intent.getStringExtra("attachRawData");
            separateFlag = intent.getStringExtra("separateFlag");
            shopId = intent.getStringExtra("shopId");
            serviceProviderId = intent.getStringExtra("serviceProviderId");

            if (shopId == null || shopId.isEmpty() || shopId.equalsIgnoreCase("null")) {
                shopId = AppConfig2.defaultShopId;
            }

            if (serviceProviderId == null || serviceProviderId.isEmpty()
                    || serviceProviderId.equalsIgnoreCase("null")) {
                serviceProviderId = AppConfig2.defaultServiceProviderId;
            }

            routeToNextScreen();
        }
    }

    /**
     * Scans up to 100 running tasks and returns true as soon as it finds one that belongs to the
     * wallet package and whose base activity is not ReceiveActivity. A task started by this
     * activity alone therefore does not count.
     */
    private static boolean isWalletTaskRunning(Context pContext) {
        boolean running = false;
        ActivityManager actvityManager = (ActivityManager) pContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTask = actvityManager.getRunningTasks(100);
        int size = runningTask.size();
        for (int i = 0; i < size; i++) {
            if (!ReceiveActivity.class.getName().equals(
                    runningTask.get(i).baseActivity.getClassName())) {
                if ("com.sec.android.wallet"
                        .equals(runningTask.get(i).baseActivity.getPackageName())) {
                    running = true;
                    break;
                }
            }
        }
        return running;
    }

    private void routeToNextScreen() {

        // Every request field is copied here, null ones included, so the receiving screen reads
        // one fixed set of keys; the ospVer value is stored under ospVersion.
        pendingExtras = new Bundle();

        pendingExtras.putString("type", type);
        pendingExtras.putString("pType", pType);
        pendingExtras.putString("cType", cType);
        pendingExtras.putString("action", action);
        pendingExtras.putString("trid", trid);
        pendingExtras.putString("serviceId", serviceId);
        pendingExtras.putString("timeout", timeout);
        pendingExtras.putString("notifyUrl", notifyUrl);
        pendingExtras.putString("price", price);
        pendingExtras.putString("pkgname", pkgName);
        pendingExtras.putString("saUserId", saUserId);
        pendingExtras.putString("returnParams", returnParams);
        pendingExtras.putString("returnUrl", returnUrl);
        pendingExtras.putString("cancelUrl", cancelUrl);
        pendingExtras.putString("ospVersion", ospVersion);
        pendingExtras.putString("separateFlag", separateFlag);
        pendingExtras.putString("productName", productName);
        pendingExtras.putString("validityPeriod", validityPeriod);
        pendingExtras.putString("attachRawData", attachRawData);
        pendingExtras.putString("shopId", shopId);
        pendingExtras.putString("serviceProviderId", serviceProviderId);
        // Hand the new payment request to the payment screen that is waiting for it
        if (AppConfig2.activeFlag) {
            Intent pushPinIntent = null;
            // A push intent is built only when pendingAction names one of the three waiting
            // screens; any other value falls through to the normal routing below.
            if (pinActivityName.equals(pendingAction)) {
                pushPinIntent = new Intent(pinActivityName);
            } else if (onlineConfirmActivityName.equals(pendingAction)) {
                pushPinIntent = new Intent(onlineConfirmActivityName);
            } else if (pinErrActivityName.equals(pendingAction)) {
                pushPinIntent = new Intent(pinErrActivityName);
            }

            if (pushPinIntent != null) {
                pushPinIntent.putExtras(pendingExtras);
                // Set after putExtras so it overwrites the copied action value, and the target
                // receives paymentNewPush instead of the request's own action.
                pushPinIntent.putExtra("action", "paymentNewPush");
                pushPinIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(pushPinIntent);
                // Cleared so that the next request is not pushed to this screen unless
                // pendingAction is set again.
                pendingAction = null;
                finish();
                return;

            }
        }

        // On the intro path StartActivity gets the extras with callTypeByIntro set to true, and
        // unlike the other two paths no NEW_TASK flag is added.
        if (showIntro) {
            LogUtil2.debug("ReceiveActivity", "-- Move to Intro");
            Intent intent = new Intent(this, StartActivity.class);
            pendingExtras.putBoolean("callTypeByIntro", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(pendingExtras);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else {
            LogUtil2.debug("ReceiveActivity", "-- Move to Online Payment");
            Intent intent;
            // A pendingAction that is set but matched no push screen, or was skipped because
            // activeFlag is off, is still used as the target action; otherwise the action is the
            // online order screen's canonical name.
            if (pendingAction != null) {
                intent = new Intent(pendingAction);

            } else
                intent = new Intent(PaymentOnlineOrderActivity.class.getCanonicalName());
            pendingExtras.putBoolean("callTypeByIntro", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(pendingExtras);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * Returns false when hashdata is empty, when it is not the last query parameter, or when the
     * hash of the query text before it differs. Example: for a URI ending in ?a=1&b=2&hashdata=H
     * the hashed text is a=1&b=2, and H must equal CryptoUtil.makeHash of that text.
     */
    private boolean verifyHashData() {
        boolean success = false;

        if (hashData == null || hashData.isEmpty()) {
            return success;
        }

        String uriString = uri.toString();
        int hashIndex = uriString.lastIndexOf("&hashdata");
        // An & after the hashdata marker means another parameter follows it, and that parameter
        // would fall outside the hashed text, so the request is rejected.
        if (hashIndex < 0 || uriString.indexOf('&', hashIndex + 1) >= 0) {
            return success;
        }
        // Takes the raw, still URL-encoded text between ? and &hashdata; if there is no ?, indexOf
        // gives -1 and the text starts at index 0.
        uriString = uriString.substring(uriString.indexOf('?') + 1, hashIndex);
        uriString = CryptoUtil.makeHash(uriString);
        // The comparison is an exact string match, so the case and encoding of hashdata must match
        // what makeHash returns.
        success = uriString != null && uriString.equals(hashData);

        return success;
    }

    /**
     * Posts a form body to returnUrl: for trid T1 and pType P it is
     * Result=0&trid=T1&pType=P&errorCode=1101, with &returnParams=... inserted before errorCode
     * when present. Without a returnUrl it only finishes.
     */
    private void postErrorResult() {
        if (returnUrl != null && returnUrl.length() > 0) {
            String body = "Result=0&trid=" + trid + "&pType=" + pType
                    + (returnParams == null ? "" : ("&returnParams=" + returnParams))
                    + "&errorCode=1101";
            webView.postUrl(returnUrl, EncodingUtils.getBytes(body, "UTF-8"));
        }
        finish();
    }
}
