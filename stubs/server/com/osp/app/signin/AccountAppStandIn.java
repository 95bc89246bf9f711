/*
 * Stand-in for the account app (package com.osp.app.signin), which can't be had: in a Robolectric
 * run it installs the package, holds the signed-in account in the AccountManager and answers the
 * access-token request broadcast (ACCESSTOKEN_V02_REQUEST) with the response broadcast the app's
 * AccountReceiver reads, and answers the sign-in screen (ADD_SAMSUNG_ACCOUNT) and the account check
 * (AccountView, ACCOUNT_VERIFY) the app starts.
 */
package com.osp.app.signin;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

public class AccountAppStandIn extends BroadcastReceiver {
    public static final String PACKAGE = "com.osp.app.signin";

    private final Application app;
    private final String userId, email, mcc;
    private String accessToken;
    private boolean signedIn;

    /** Installs the account app; the user signs in later (signIn or answerSignIn). */
    public AccountAppStandIn(Application app, String userId, String email, String mcc) {
        this.app = app;
        this.userId = userId;
        this.email = email;
        this.mcc = mcc;
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        // Below 15.02.00 the app asks for tokens by broadcast instead of binding the service.
        info.versionName = "15.01.00";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.sourceDir = "/data/app/" + info.packageName + "/base.apk";
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
        app.registerReceiver(this, new IntentFilter("com.msc.action.ACCESSTOKEN_V02_REQUEST"));
    }

    /** The user signs in to the account app. */
    public void signIn() {
        if (!signedIn) {
            shadowOf(AccountManager.get(app)).addAccount(new Account(email, PACKAGE));
            signedIn = true;
        }
    }

    /** Answers the sign-in screen the activity started (ADD_SAMSUNG_ACCOUNT): signs in and returns OK. */
    public boolean answerSignIn(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null || !"com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT".equals(started.intent.getAction())) {
            return false;
        }
        signIn();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        return true;
    }

    /**
     * Answers the account check screen (AccountView in ACCOUNT_VERIFY mode) the activity started
     * for a result: the signed-in user confirms the password (OK); without an account, cancelled.
     */
    public boolean answerVerify(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null || started.intent.getComponent() == null
                || !"com.osp.app.signin.AccountView".equals(started.intent.getComponent().getClassName())
                || !"ACCOUNT_VERIFY".equals(started.intent.getStringExtra("account_mode"))) {
            return false;
        }
        shadowOf(activity).receiveResult(started.intent, signedIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
        return true;
    }

    public String accessToken() {
        return accessToken;
    }

    @Override
    public void onReceive(Context context, Intent request) {
        Intent response = new Intent("com.msc.action.ACCESSTOKEN_V02_RESPONSE");
        if (!signedIn) {
            response.putExtra("result_code", Activity.RESULT_CANCELED);
            response.putExtra("error_message", "SAC_0102");
        } else {
            // A new token when the app reports the one it holds as expired.
            if (accessToken == null || accessToken.equals(request.getStringExtra("expired_access_token"))) {
                byte[] b = new byte[12];
                new SecureRandom().nextBytes(b);
                accessToken = new java.math.BigInteger(1, b).toString(36);
            }
            response.putExtra("result_code", Activity.RESULT_OK);
            response.putExtra("access_token", accessToken);
            response.putExtra("user_id", userId);
            response.putExtra("email_id", email);
            response.putExtra("mcc", mcc);
            response.putExtra("api_server_url", "");
        }
        // Delivered as a broadcast is, once to each receiver registered for the action. (Robolectric
        // keeps the filter object a receiver registers with; the app adds a data scheme to that
        // object after registering, so a plain broadcast would no longer match it.)
        Set<BroadcastReceiver> done = new HashSet<>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(response.getAction()) && done.add(w.getBroadcastReceiver())) {
                BroadcastReceiver receiver = w.getBroadcastReceiver();
                new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(app, response));
            }
        }
    }
}
