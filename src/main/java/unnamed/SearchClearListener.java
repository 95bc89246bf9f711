/*
 * Click handler that empties the search input of a SearchBaseActivity. The null check covers an
 * activity whose input view is not set, in which case the click does nothing.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.search.view.SearchBaseActivity;

public class SearchClearListener implements View.OnClickListener {
    final SearchBaseActivity activity;

    public SearchClearListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.searchInput != null) {
            this.activity.searchInput.setText("");
        }
    }
}
