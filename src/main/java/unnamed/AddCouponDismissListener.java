/*
 * Dialog button listener that closes its dialog whichever button was pressed; it holds the
 * manufacturer-coupon activity it was created with.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.AddManufactureCouponActivity;

public class AddCouponDismissListener implements DialogInterface.OnClickListener {

	final AddManufactureCouponActivity activity;

	public AddCouponDismissListener(AddManufactureCouponActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
