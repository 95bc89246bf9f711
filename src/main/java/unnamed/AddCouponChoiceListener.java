/*
 * Handles a pick in the coupon sort dialog. Picking the sort already selected only closes the
 * dialog; a new index is stored on the activity, saved to wallet properties and applied to the
 * coupon type before closing.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.AddManufactureCouponActivity;

public class AddCouponChoiceListener implements DialogInterface.OnClickListener {

	final AddManufactureCouponActivity activity;

	public AddCouponChoiceListener(AddManufactureCouponActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(AddManufactureCouponActivity.getSelectedSort(activity)==which){
			dialog.dismiss();
		}else{
			// The activity's field is set first, so both later reads return the new index, e.g.
			// which 2.
			AddManufactureCouponActivity.setSelectedSort(activity,which);
			WalletProperties.getInstance().setAddPgCouponSort(activity
					.getApplicationContext(), AddManufactureCouponActivity.getSelectedSort(activity));
			activity.changeCouponType(AddManufactureCouponActivity.getSelectedSort(activity));
			dialog.dismiss();
		}
	}
}
