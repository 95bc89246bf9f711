/*
 * Submits a merchant search when the keyboard's search action or an Enter key release arrives.
 * Text shorter than two characters, including an empty field, shows the limit message instead of
 * searching. Returning true consumes every editor action.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sec.android.wallet.v25.nonpayment.search.view.MerchantSearchActivity;

public class MerchantSearchEditorListener implements TextView.OnEditorActionListener {
    final MerchantSearchActivity activity;

    public MerchantSearchEditorListener(MerchantSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
            this.activity.selectedType = v.getText().toString();
            if (this.activity.selectedType == null || this.activity.selectedType.length() < 2) {
                this.activity.showLimitMessage();
            } else {
                this.activity.searchMerchants(this.activity.selectedType);
            }
        }
        return true;
    }
}
