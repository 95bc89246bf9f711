/*
 * Dialog button listener that closes its dialog whichever button was pressed; it holds the coupon
 * download activity it was created with.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGcouponActivity;

public class DownloadCouponCancelListener implements DialogInterface.OnClickListener {

	final DownloadCPGcouponActivity activity;

	public DownloadCouponCancelListener(DownloadCPGcouponActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
