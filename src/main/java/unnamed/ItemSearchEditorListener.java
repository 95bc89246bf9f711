/*
 * Submits the typed query of an ItemSearchActivity when the keyboard's search action or an Enter
 * key release arrives. Queries of two or more characters are searched, a single character shows
 * the limit message, and an empty field does nothing.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sec.android.wallet.v25.nonpayment.search.view.ItemSearchActivity;

public class ItemSearchEditorListener implements TextView.OnEditorActionListener {
    final ItemSearchActivity activity;

    public ItemSearchEditorListener(ItemSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
            activity.selectedType = v.getText().toString();
            if (activity.selectedType != null && activity.selectedType.length() >= 2) {
                activity.search(activity.selectedType);
            } else if (activity.selectedType != null && activity.selectedType.length() > 0) {
                activity.showLimitMessage();
            }
        }
        // Returning true consumes every editor action, including ones that were not a search.
        return true;
    }
}
