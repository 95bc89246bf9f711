package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.payment.view.activity.PaymentMultiPGPinActivity;

/**
 * Handles the six-digit PIN keypad. Digit keys use their view id as the digit, which is shown in
 * the next placeholder and stored in the digit array. The activity's pin index tracks the last
 * filled slot, from -1 when empty up to 5 when full. When the sixth digit lands, the PIN string is
 * built and routed by the activity's step state.
 */
public class PinKeypadListener implements View.OnClickListener {
    final PaymentMultiPGPinActivity activity;

    public PinKeypadListener(PaymentMultiPGPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // key id 10 deletes the last entered digit
        if (v.getId() == 10) {
            // Nothing to delete when the index is below 0, so nothing changes at the empty state.
            if (PaymentMultiPGPinActivity.getPinIndex(activity) >= 0) {
                PaymentMultiPGPinActivity.getPlaceholderArray(activity)[PaymentMultiPGPinActivity.getPinIndex(activity)].setText("");
                PaymentMultiPGPinActivity.decrementPinIndex(activity);
            }
        } else if (PaymentMultiPGPinActivity.getPinIndex(activity) < 5) {
            // The index is raised before writing, so from -1 the first digit goes into slot 0.
            PaymentMultiPGPinActivity.incrementPinIndex(activity);
            PaymentMultiPGPinActivity.getPlaceholderArray(activity)[PaymentMultiPGPinActivity.getPinIndex(activity)].setText("" + v.getId());
            PaymentMultiPGPinActivity.getPinDigitViews(activity)[PaymentMultiPGPinActivity.getPinIndex(activity)] = v.getId();
            // Example: five digits leave the index at 4; the sixth press moves it to 5, fills slot
            // 5 and builds the string from slots 0 to 5.
            if (PaymentMultiPGPinActivity.getPinIndex(activity) == 5) {
                StringBuffer pin = new StringBuffer();
                for (int i = 0; i < 6; i++) {
                    pin.append(Integer.toString(PaymentMultiPGPinActivity.getPinDigitViews(activity)[i]));
                }
                switch (PaymentMultiPGPinActivity.getStepState(activity)) {
                    case 1:
                        PaymentMultiPGPinActivity.setFirstPinNum(activity, pin.toString());
                        PaymentMultiPGPinActivity.scheduleEnterNotice(activity, pin.toString());
                        return;
                    case 3:
                        activity.submitPinNo(pin.toString());
                        return;
                    case 4:
                        PaymentMultiPGPinActivity.setFirstPinNum(activity, pin.toString());
                        PaymentMultiPGPinActivity.scheduleSuccessNotice(activity, pin.toString());
                        return;
                    case 5:
                        activity.checkConfirmPin(pin.toString());
                        return;
                    // States not listed, including 2, ignore a completed PIN.
                    default:
                        return;
                }
            }
        }
    }
}
