/*
 * Receives the outcome of a sync and closes the activity's loading dialog after both success and
 * failure.
 */
package unnamed;

import android.widget.Toast;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.payment.ese.view.activity.AddEseBankAppActivity;

public class EseSyncListener implements SyncCallback
{
	final AddEseBankAppActivity activity;

	public EseSyncListener(AddEseBankAppActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailure(int resCode, String message)
	{
		// resCode and message are ignored; only a debug line is written.
		LogUtil2.debug("AddEseBankAppActivity", "-- Fail to sync..");
		activity.hideLoadingDialog();
	}

	@Override
	public void onSuccess(int returnCode)
	{
		// A toast needs all three: REFRESH_DATA set true on the launching intent, an available
		// network, and the named package installed. Failures never toast.
		if (activity.getIntent().getBooleanExtra("REFRESH_DATA", false) && DeviceUtil.isNetworkAvailable(WalletApplication.getInstance().getApplicationContext())) {
            // toast only when the PayPal app is installed
            if (PackageUtils.isPackageInstalled(WalletApplication.getInstance().getApplicationContext(), "com.paypal.android.p2pmobile")) {
                ToastHelper.showToast(WalletApplication.getInstance().getApplicationContext(), R.string.PERMISSION_SYNC_TOAST, Toast.LENGTH_SHORT);
            }
        }

		LogUtil2.debug("AddEseBankAppActivity", "-- Success to sync..");
		activity.hideLoadingDialog();
	}
}
