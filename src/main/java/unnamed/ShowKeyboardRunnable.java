/*
 * Runnable that, when run, asks the input method manager to show the soft keyboard for the given
 * view.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class ShowKeyboardRunnable implements Runnable {

    final MembershipAddActivity activity;
    final View view;

    public ShowKeyboardRunnable(MembershipAddActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * "input_method" is the value of Context.INPUT_METHOD_SERVICE. Flags 0 sets neither
     * SHOW_IMPLICIT nor SHOW_FORCED.
     */
    @Override
    public void run() {
        ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(view, 0);
    }
}
