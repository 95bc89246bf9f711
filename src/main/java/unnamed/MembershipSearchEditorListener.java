/*
 * Runs a local membership search when the search field is submitted by the search action or when
 * an Enter key is released. A query of two or more characters shows progress and starts a load
 * with the activity's update handler. A single character shows the length-limit message, and an
 * empty field is ignored.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sec.android.wallet.v25.nonpayment.search.view.CPGmembershipSearchActivity;

public class MembershipSearchEditorListener implements TextView.OnEditorActionListener {
	final CPGmembershipSearchActivity activity;

	public MembershipSearchEditorListener(CPGmembershipSearchActivity activity) {
		this.activity = activity;
	}

	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// event is read only when actionId is not IME_ACTION_SEARCH, and may then be
		// null.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
			this.activity.selectedType = view.getText().toString();

			if (this.activity.selectedType != null && this.activity.selectedType.length() >= 2) {
				this.activity.showProgress();

				CPGmembershipSearchActivity.startMembershipLoad(activity, activity.selectedType, CPGmembershipSearchActivity.getUpdateHandler(activity));
			} else if (this.activity.selectedType != null && this.activity.selectedType.length() > 0) {
				this.activity.showLimitMessage();
			}
		}

		// Every editor action is consumed, so default IME handling never runs for this field.
		return true;
	}
}
