/*
 * Asks the InputMethodManager to show the soft keyboard for the activity's keyword input, with no
 * flags. It does nothing until a caller runs or posts it.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.SearchPostCodeActivity;

public class ShowKeyboardRunnable2 implements Runnable {
	final SearchPostCodeActivity activity;

	public ShowKeyboardRunnable2(SearchPostCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(SearchPostCodeActivity.getKeywordInput(activity), 0);
	}
}
