/*
 * Dialog button listener that closes the dialog it is attached to, whichever button was pressed;
 * it keeps the manufacturer-coupon activity it was built for.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.AddManufactureCouponActivity;

public class AddCouponCancelListener implements DialogInterface.OnClickListener {

	final AddManufactureCouponActivity activity;

	public AddCouponCancelListener(AddManufactureCouponActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
