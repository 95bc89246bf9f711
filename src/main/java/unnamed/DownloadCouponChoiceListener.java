/*
 * Handles a pick in the coupon download sort dialog. Re-picking the current sort only closes the
 * dialog; a new index is stored on the activity, saved to wallet properties and applied through
 * changeSortType before closing.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGcouponActivity;

public class DownloadCouponChoiceListener implements DialogInterface.OnClickListener {

	final DownloadCPGcouponActivity activity;

	public DownloadCouponChoiceListener(DownloadCPGcouponActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(DownloadCPGcouponActivity.getSelectedSort(activity)==which){
			dialog.dismiss();
		}else{
			// Setting the field first makes the later reads return the new index, e.g. which 1.
			DownloadCPGcouponActivity.setSelectedSort(activity,which);
			WalletProperties.getInstance().setAddCpgCouponSort(activity
					.getApplicationContext(), DownloadCPGcouponActivity.getSelectedSort(activity));
			activity.changeSortType(DownloadCPGcouponActivity.getSelectedSort(activity));
			dialog.dismiss();
		}
	}
}
