/*
 * Switches a SearchBaseActivity between its hint and its clear button as the search text changes.
 * Empty text shows the hint and any other text shows the clear button. Only onTextChanged acts;
 * the other two callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.sec.android.wallet.v25.nonpayment.search.view.SearchBaseActivity;

public class SearchTextWatcher implements TextWatcher {
    final SearchBaseActivity activity;

    public SearchTextWatcher(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            this.activity.showSearchHint();
        } else {
            this.activity.showClearButton();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
