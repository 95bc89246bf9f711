/*
 * Starts a companion-app search when the user submits the search field, either with the keyboard's
 * search action or when an Enter key is released. The typed text is first stored on the activity.
 * Two or more characters start a fetch in the activity's current search mode, and a single
 * character shows the length-limit message.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sec.android.wallet.v25.nonpayment.search.view.CompanionAppSearchActivity;

public class CompanionAppSearchEditorListener implements TextView.OnEditorActionListener {
	final CompanionAppSearchActivity activity;

	public CompanionAppSearchEditorListener(CompanionAppSearchActivity activity) {
		this.activity = activity;
	}

	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// The same test as the membership listener.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
			this.activity.selectedType = view.getText().toString();

			// An empty field matches neither branch, so submitting it does nothing.
			if (this.activity.selectedType != null && this.activity.selectedType.length() >= 2) {
				CompanionAppSearchActivity.fetchCompanionApps(activity, CompanionAppSearchActivity.fetchSearchMode(activity));
			} else if (this.activity.selectedType != null && this.activity.selectedType.length() > 0) {
				this.activity.showLimitMessage();
			}
		}

		// Returning true consumes every editor action, including those that start no search.
		return true;
	}
}
