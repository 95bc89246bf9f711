/*
 * Cancel listener that explicitly dismisses the dialog it was cancelled from.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.search.view.SearchBaseActivity;

public class SearchCancelListener implements DialogInterface.OnCancelListener {
    final SearchBaseActivity activity;

    public SearchCancelListener(SearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
