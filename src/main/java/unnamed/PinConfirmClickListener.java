package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.payment.view.activity.PaymentMultiPGPinActivity;

/**
 * Click listener that opens the forgotten-PIN screen on the multi-PG PIN activity; the clicked
 * view is ignored.
 */
public class PinConfirmClickListener implements View.OnClickListener {
    final PaymentMultiPGPinActivity activity;

    public PinConfirmClickListener(PaymentMultiPGPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openForgotPinScreen();
    }
}
