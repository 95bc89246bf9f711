/*
 * Runnable that, when run, asks the input method manager to hide the soft keyboard shown for the
 * window holding the given view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class HideKeyboardRunnable implements Runnable {

    final MembershipAddActivity activity;
    final View view;

    public HideKeyboardRunnable(MembershipAddActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Flags 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS, so the keyboard is hidden
     * however it was shown.
     */
    @Override
    public void run() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
