package com.sec.android.wallet.v25.common.redirect.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import java.util.HashMap;

import unnamed.AddItemsRedirectHandler;
import unnamed.BeaconCampaignRedirect;
import unnamed.BeaconRedirectHandler;
import unnamed.BeaconTicketRedirectHandler;
import unnamed.DeviceUtil;
import unnamed.EseBankAppRedirectHandler;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.ManageRedirectHandler;
import unnamed.MenuRedirect;
import unnamed.PartnerRedirectHandler;
import unnamed.PncCardRedirectHandler;
import unnamed.RedirectHandler;
import unnamed.ServiceRedirectHandler;
import unnamed.StampHereRedirectHandler;
import unnamed.TicketDetailRedirect;
import unnamed.TicketDownloadRedirectHandler;

/**
 * Entry point for "loadtowallet" links. The URI host selects a handler, and the activity always
 * finishes afterwards.
 */
public class RedirectActivity extends BaseActivity {

    private static final String TAG = "RedirectActivity";

    /**
     * Keyed by URI host, with case-sensitive lookup. An unknown host does nothing except finish.
     */
    private static final HashMap<String, RedirectHandler> handlers =
        new HashMap<String, RedirectHandler>();

    static {
        handlers.put("download", new TicketDownloadRedirectHandler());
        handlers.put("view", new TicketDetailRedirect());
        handlers.put("register", new PartnerRedirectHandler());
        handlers.put("Paypal", new EseBankAppRedirectHandler());
        handlers.put("associateId", new BeaconTicketRedirectHandler());
        handlers.put("paymentlist", new ManageRedirectHandler());
        handlers.put("beacon", new BeaconRedirectHandler());
        handlers.put("deeplink", new ServiceRedirectHandler());
    }

    /**
     * Not consulted by onCreate. It is exposed through getSecondaryHandlers().
     */
    private static final HashMap<String, RedirectHandler> secondaryHandlers =
        new HashMap<String, RedirectHandler>();

    static {
        secondaryHandlers.put("stamphere", new StampHereRedirectHandler());
        secondaryHandlers.put("addPayment", new PncCardRedirectHandler());
        secondaryHandlers.put("addItems", new AddItemsRedirectHandler());
        secondaryHandlers.put("startWallet", new MenuRedirect());
        secondaryHandlers.put("multiPayment", new BeaconCampaignRedirect());
    }

    public static HashMap getSecondaryHandlers() {
        return secondaryHandlers;
    }

    public static void showHomeAddPopup(RedirectActivity instance) {
        instance.openHomeWithAddPopup();
    }

    /**
     * Never returns null. Null or malformed input yields an empty array.
     */
    public static byte[] decodeId(String endcodeId) {
        return base64Decode(endcodeId);
    }

    public static void triggerLoginState(RedirectActivity instance) {
        instance.handleLoginState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WalletApplication.testMode = true;
        super.onCreate(savedInstanceState);
        setIgnoreLock(true);

        DeviceUtil.prepareActivity(this);

        Uri uri = getRedirectUri();
        if (uri == null) {
            finish();
            return;
        }

        RedirectHandler handler = handlers.get(uri.getHost());
        if (handler != null) {
            handler.handle(this, uri);
        }

        // Handlers run before this finish(), while the activity is still alive. finish() runs
        // whether or not a handler matched.
        finish();
    }

    private Uri getRedirectUri() {
        Uri redirectUri = null;
        Intent intent = getIntent();
        // Any scheme other than "loadtowallet" returns null, and onCreate then finishes.
        if (intent == null
            || !"loadtowallet".equals(intent.getScheme())) {
            return null;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }

        String endcodeId = intent.getDataString();
        if (endcodeId == null || endcodeId.isEmpty()) {
            return null;
        }

        endcodeId = endcodeId.trim();
        // Strip the trailing "://scan/" part
        if (endcodeId.endsWith("://scan/")) {
            endcodeId =
                endcodeId.substring(0, endcodeId.length() - 8);
        }

        redirectUri = Uri.parse(endcodeId);

        return redirectUri;
    }

    private static byte[] base64Decode(String encodeId) {
        byte[] tor = null;
        if (encodeId != null) {
            try {
                // Base64.decode throws on bad input. That case is replaced by an empty array.
                tor = Base64.decode(encodeId, Base64.DEFAULT);
            } catch (Exception e) {
                tor = new byte[0];
            }
        } else {
            LogUtil2.debug(TAG, "endcode Id is null");
            tor = new byte[0];
        }

        return tor;
    }

    private void openHomeWithAddPopup() {
        Intent intent = new Intent();
        intent.setClass(this, MainHomeActivity.class);
        intent.putExtra("closeDrawer", false);
        intent.putExtra("home_add_popup", true);
        startActivity(intent);
    }

    private void handleLoginState() {
        if (DeviceUtil.isLoginAvailable()) {
            // State -2 starts login directly and state 0 requests it. Any other state does
            // nothing.
            if (LoginState.getState() == -2) {
                LoginState.getInstance(getApplicationContext()).startDefaultLogin();
            } else if (LoginState.getState() == 0) {
                showNetworkErrorPopup(true);
            }
        }
    }

}
