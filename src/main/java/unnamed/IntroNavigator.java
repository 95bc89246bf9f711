/*
 * Routes the user away from the intro screen when the login step reports its outcome through the
 * ViewCallback methods. onComplete leads to sign-in, either through the account helper or by
 * starting SignInActivity. onPrepare starts a restore screen chosen by device type. onError starts
 * add-device or registers the device directly. onCancel goes to the main home or restarts sign-in.
 * Every branch here that calls startActivity finishes the intro activity right after.
 */
package unnamed;

import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.view.activity.RestoreActivity;
import com.sec.android.wallet.v25.payment.view.activity.RestoreMultiPGActivity;
import com.sec.android.wallet.v25.register.view.activity.AddDeviceActivity;
import com.sec.android.wallet.v25.register.view.activity.IntroActivity;
import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

public class IntroNavigator implements ViewCallback {
    final IntroActivity activity;

    public IntroNavigator(IntroActivity activity) {
        this.activity = activity;
    }

    public void onComplete(boolean showTermsOnLaunch) {
        LogUtil2.debug(IntroActivity.getLogTag(this.activity), "start SignIn : " + showTermsOnLaunch);
        // Example: pending false and showTermsOnLaunch true stores the flag and hands sign-in to
        // the account helper, leaving the intro open. Pending true, or a false flag, falls through
        // and starts SignInActivity.
        if (!IntroActivity.isPendingSignIn(this.activity) && showTermsOnLaunch) {
            IntroActivity.setShowNewTerms(this.activity, showTermsOnLaunch);
            IntroActivity.getAccountHelper(this.activity).startSignIn();
            return;
        }
        // The current foreground activity is used as the intent's context, not this intro
        // activity.
        Intent intent = new Intent(BaseActivity.getCurrentActivity(), SignInActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing SignInActivity in the task and removes the
        // activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("new_terms", showTermsOnLaunch);
        // enterStamp is forwarded only when the incoming intent has it set to true; otherwise the
        // extra is omitted.
        if (this.activity.getIntent().getBooleanExtra("enterStamp", false)) {
            intent.putExtra("enterStamp", true);
        }
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    public void onPrepare() {
        LogUtil2.debug(IntroActivity.getLogTag(this.activity), "start Restore");
        Intent intent;
        // A multi-PG or external-PIN device gets RestoreMultiPGActivity with no extras. Any other
        // device gets RestoreActivity with the shop and service-provider ids from AppConfig2.
        if (DeviceUtil.isMultiPg(BaseActivity.getCurrentActivity()) || DeviceUtil.isExternalPin(BaseActivity.getCurrentActivity())) {
            intent = new Intent(this.activity, RestoreMultiPGActivity.class);
        } else {
            intent = new Intent(this.activity, RestoreActivity.class);
            intent.putExtra("shopId", AppConfig2.shopId);
            intent.putExtra("serviceProviderId", AppConfig2.serviceProviderId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    public void onError() {
        LogUtil2.debug(IntroActivity.getLogTag(this.activity), "start add device");
        // With no stored phone number, add-device is started and the intro closes. Otherwise
        // DeviceRegistration registers directly with null extras and both flags false, and the
        // intro stays open.
        if (WalletProperties.getInstance().isNotExistPhoneNumber(this.activity.getApplicationContext())) {
            Intent intent = new Intent(BaseActivity.getCurrentActivity(), AddDeviceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (this.activity.getIntent().getBooleanExtra("enterStamp", false)) {
                intent.putExtra("enterStamp", true);
            }
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
        new DeviceRegistration(BaseActivity.getCurrentActivity(), CarrierInfo.model, null, false, false).addDevice();
    }

    public void onCancel() {
        // The pending flag is set by IntroStartClickListener when sign-in started without an
        // existing account.
        if (IntroActivity.isPendingSignIn(this.activity)) {
            IntroActivity.launchMainHome(this.activity);
        } else {
            IntroActivity.getAccountHelper(this.activity).startSignIn();
        }
    }
}
