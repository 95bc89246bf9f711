/*
 * Editor action listener that hides the soft keyboard when the Done action arrives and passes
 * every other action on.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class DoneEditorActionListener implements TextView.OnEditorActionListener {

    final MembershipAddActivity activity;

    public DoneEditorActionListener(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is the value of EditorInfo.IME_ACTION_DONE; returning false leaves other actions to
        // default handling.
        if (actionId != 6) {
            return false;
        }
        MembershipAddActivity.callHideSoftInput(activity, v);
        return true;
    }
}
