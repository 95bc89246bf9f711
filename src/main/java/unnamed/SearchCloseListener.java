/*
 * Click handler that closes a SearchBaseActivity. It hides the soft keyboard before finishing so
 * the keyboard is not left open over the screen underneath.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.search.view.SearchBaseActivity;

public class SearchCloseListener implements View.OnClickListener {
    final SearchBaseActivity activity;

    public SearchCloseListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideKeyboard();
        this.activity.finish();
    }
}
