/*
 * When a dialog on the multi-PG PIN screen is cancelled, closes that screen only if it is not
 * already finishing, its screen state is 3 and DeviceUtil reports a restricted carrier. In that
 * case the loading dialog is hidden before finish is called.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;

public class MultiPinCancelListener implements DialogInterface.OnCancelListener {
    final SettingMultiPGPinCodeActivity activity;
    public MultiPinCancelListener(SettingMultiPGPinCodeActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if( !activity.isFinishing() ) {
            // In any other screen state, or on other carriers, the cancel leaves the activity
            // open.
            if( SettingMultiPGPinCodeActivity.getScreenState(activity) == 3 ){
                if( DeviceUtil.isRestrictedCarrier(activity.getApplicationContext()) )  {

                    activity.hideLoadingDialog();

                    activity.finish();
                }
            }
        }
    }
}
