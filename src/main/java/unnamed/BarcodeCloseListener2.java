package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentBarcodePopupActivity;

public class BarcodeCloseListener2 implements View.OnClickListener {
	final MultiPaymentBarcodePopupActivity activity;

	public BarcodeCloseListener2(MultiPaymentBarcodePopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
