/*
 * Dispatches clicks on the security settings menu by view id. App lock opens the unlock screen,
 * the PIN edit screen or the lock menu, depending on the stored lock state. PIN reset starts a
 * reset request whose reply arrives on the activity's PIN reset handler. PIN registration chooses
 * a screen from carrier feature flags and device checks, or shows a notice dialog. Screens chosen
 * through the shared intent are started at the end with FLAG_ACTIVITY_SINGLE_TOP; the company-list
 * path starts for a result and returns early.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingAppLockMenuActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockPinEditActivity;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingSecurityMenuActivity;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCompanyListActivity;

public class SecurityMenuClickListener implements View.OnClickListener {
    final SettingSecurityMenuActivity activity;
    public SecurityMenuClickListener(SettingSecurityMenuActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
            case R.id.app_lock:
                String lockPin = activity.getLockPreferences().getPass(activity.getApplicationContext());
                // A stored PIN counts only when it is non-null and non-empty.
                boolean hasLockPin = lockPin != null && lockPin.length() > 0;
                boolean appLockEnabled = activity.getLockPreferences().isLock(activity.getApplicationContext());
                // Unlocking takes priority: when the activity requires an unlock and app lock is
                // on, the lock screen opens with lock type 3 even if a PIN exists. Otherwise a
                // stored PIN leads to editing it, and with no PIN the lock menu opens.
                if (SettingSecurityMenuActivity.isUnlockRequired(activity) && appLockEnabled) {
                    intent = new Intent(activity, SettingLockActivity.class);
                    intent.putExtra("EXTRA_LOCK_TYPE", 3);
                } else if (hasLockPin) {
                    intent = new Intent(activity, SettingLockPinEditActivity.class);
                    intent.putExtra("EXTRA_LOCK_TYPE", 3);
                } else {
                    intent = new Intent(activity, SettingAppLockMenuActivity.class);
                }
                break;

            case R.id.pin_reset:
                // No intent is built on this path. The outcome comes back later as a message on
                // the handler returned by getPinResetHandler.
                YeloPayUtils.resetPin(activity, WalletProperties.getInstance().getUserMappingKey(activity.getApplicationContext()), SettingSecurityMenuActivity.getPinResetHandler(activity));
                break;

            case R.id.register_pin:
                // With feature "06" on and "12" also on, the company list opens for request code
                // 1000 and the method returns at once. With "06" on but "12" off, the PIN screen
                // receives the shop and provider ids from AppConfig2.
                if (CarrierInfo.getInstance().isFunctionEnabled(activity.getApplicationContext(), "06") == true) {
                    if (CarrierInfo.getInstance().isFunctionEnabled(activity.getApplicationContext(), "12") == true) {
                        Intent pinlistintent = new Intent(activity, SettingPinCompanyListActivity.class);
                        pinlistintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivityForResult(pinlistintent, 1000);
                        return;
                    } else {
                        intent = new Intent(activity, SettingPinCodeActivity.class);
                        String shopId=AppConfig2.PAYPIN_SHOP_ID;
                        String serviceProviderId=AppConfig2.PAYPIN_SERVICE_PROVIDER_ID;
                        intent.putExtra("shopId",shopId);
                        intent.putExtra("serviceProviderId",serviceProviderId);
                    }
                } else if (DeviceUtil.isMultiPgSupported(activity.getApplicationContext())) {
                    intent = new Intent(activity, SettingMultiPGPinCodeActivity.class);
                } else if (DeviceUtil.isRestrictedCarrier(activity.getApplicationContext())) {
                    final CustomDialogFragment dialog = CustomDialogFragment.newInstanceWithOption(1, 4);
                    dialog.setCheckBoxText("DroidSans.ttf");
                    dialog.setTitleResource(R.string.setting_pin_registration);
                    dialog.setMessageResource(R.string.dialog_pin_registration_msg);
                    // The dialog can neither be cancelled nor closed by tapping outside; only its
                    // positive button closes it, and no screen opens on this path.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton(null, new SecurityMenuDismissListener(this));
                    dialog.show(activity.getFragmentManager(), null);
                }
                break;

            default:
                break;
        }

        if (intent != null) {
            // setFlags replaces any flags already on the intent with SINGLE_TOP alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }
}
