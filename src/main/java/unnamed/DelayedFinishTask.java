/*
 * Waits ten seconds on a background thread and then, if the sleep was not interrupted, reports a
 * scan timeout to BarcodeScannerActivity.
 */
package unnamed;

import android.os.AsyncTask;

import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeScannerActivity;

public class DelayedFinishTask extends AsyncTask<Void, Void, Boolean> {

	final BarcodeScannerActivity activity;

	private DelayedFinishTask(final BarcodeScannerActivity activity) {
		super();
		this.activity = activity;
	}

	public DelayedFinishTask(final BarcodeScannerActivity activity,
			final ScannerInputDialogListener listener) {
		this(activity);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return waitTenSeconds(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onWaitFinished(result);
	}

	protected Boolean waitTenSeconds(Void... params) {
		boolean result = true;
		try {
			Thread.sleep(10000L);
		} catch (InterruptedException e) {
			LogUtil2.debug("BarcodeScannerActivity", e.getMessage());
			result = false;
		}
		return result;
	}

	protected void onWaitFinished(Boolean result) {
		if (result) {
			BarcodeScannerActivity.onScanTimeout(activity);
		}
	}
}
