/*
 * Routes the user from the log-in screen once login reports its outcome through ViewCallback; each
 * method first hides the loading dialog. onComplete goes to SignInActivity, and onPrepare goes to
 * a restore screen picked by device type. onError goes to AddDeviceActivity or registers the
 * device directly, and onCancel returns to the online order screen or simply closes. When
 * isFromMobileType is true, the restore-on-finish flag is cleared and the activity's extras are
 * copied to the next intent. Otherwise, when isRequestLogin is true, request_login is added and
 * the pending result is forwarded.
 */
package unnamed;

import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineOrderActivity;
import com.sec.android.wallet.v25.payment.view.activity.RestoreActivity;
import com.sec.android.wallet.v25.payment.view.activity.RestoreMultiPGActivity;
import com.sec.android.wallet.v25.register.view.activity.AddDeviceActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInActivity;
import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

public class LogInNavigator implements ViewCallback {
    final LogInActivity activity;

    public LogInNavigator(LogInActivity activity) {
        this.activity = activity;
    }

    public void onComplete(boolean showTermsOnLaunch) {
        this.activity.hideLoadingDialog();
        Intent intent = new Intent(this.activity, SignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("new_terms", showTermsOnLaunch);
        // The two origins are checked in this order, so isFromMobileType wins when both are true.
        if (LogInActivity.isFromMobileType(this.activity)) {
            LogInActivity.setRestoreOnFinish(this.activity, false);
            intent.putExtras(LogInActivity.getExtras3(this.activity));
        } else if (LogInActivity.isRequestLogin(this.activity)) {
            intent.putExtra("request_login", true);
            // FLAG_ACTIVITY_FORWARD_RESULT makes SignInActivity reply to whoever started this
            // activity; this activity finishes right after.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    public void onPrepare() {
        this.activity.hideLoadingDialog();
        Intent intent;
        // The device checks here use the activity as context, and the PIN extra check below uses
        // the application context.
        if (DeviceUtil.isMultiPg(this.activity) || DeviceUtil.isExternalPin(this.activity)) {
            intent = new Intent(this.activity, RestoreMultiPGActivity.class);
            // Only the external-PIN case adds EXTERNAL_PIN=true; a multi-PG device alone opens the
            // same screen without it.
            if (DeviceUtil.isExternalPin(this.activity.getApplicationContext())) {
                LogUtil2.verbose(LogInActivity.getLogTag(this.activity), "P&C External pin startRestore !!");
                intent.putExtra("EXTERNAL_PIN", true);
            }
        } else {
            // Shop and service-provider ids come from static AppConfig2 fields at the moment of
            // the call.
            intent = new Intent(this.activity, RestoreActivity.class);
            intent.putExtra("shopId", AppConfig2.shopId);
            intent.putExtra("serviceProviderId", AppConfig2.serviceProviderId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Same origin forwarding as onComplete, applied to the restore intent.
        if (LogInActivity.isFromMobileType(this.activity)) {
            LogInActivity.setRestoreOnFinish(this.activity, false);
            intent.putExtras(LogInActivity.getExtras3(this.activity));
        } else if (LogInActivity.isRequestLogin(this.activity)) {
            intent.putExtra("request_login", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    public void onError() {
        this.activity.hideLoadingDialog();
        // With no stored phone number, add-device is started with the same origin forwarding, and
        // the log-in screen closes.
        if (WalletProperties.getInstance().isNotExistPhoneNumber(this.activity.getApplicationContext())) {
            Intent intent = new Intent(this.activity, AddDeviceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (LogInActivity.isFromMobileType(this.activity)) {
                LogInActivity.setRestoreOnFinish(this.activity, false);
                intent.putExtras(LogInActivity.getExtras3(this.activity));
            } else if (LogInActivity.isRequestLogin(this.activity)) {
                intent.putExtra("request_login", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
        // Otherwise DeviceRegistration receives the extras and both origin flags itself, and this
        // activity is not finished here.
        new DeviceRegistration(BaseActivity.getCurrentActivity(), CarrierInfo.model, LogInActivity.getExtras3(this.activity), LogInActivity.isFromMobileType(this.activity), LogInActivity.isRequestLogin(this.activity)).addDevice();
    }

    public void onCancel() {
        this.activity.hideLoadingDialog();
        // Only the isFromMobileType origin reopens PaymentOnlineOrderActivity with the original
        // extras. NEW_TASK with CLEAR_TOP and SINGLE_TOP reuses an existing instance. The activity
        // finishes in both cases.
        if (LogInActivity.isFromMobileType(this.activity)) {
            LogInActivity.setRestoreOnFinish(this.activity, false);
            Intent intent = new Intent(this.activity, PaymentOnlineOrderActivity.class);
            intent.putExtras(LogInActivity.getExtras3(this.activity));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.activity.startActivity(intent);
        }
        this.activity.finish();
    }
}
