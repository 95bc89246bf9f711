/*
 * Reruns the ItemSearchActivity search with its current keyword whenever the observed content
 * changes. The Handler is created on the constructing thread, so that thread needs a Looper and
 * receives the callbacks. Self notifications are delivered too.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.sec.android.wallet.v25.nonpayment.search.view.ItemSearchActivity;

public class ItemSearchContentObserver extends ContentObserver {
    final ItemSearchActivity activity;

    public ItemSearchContentObserver(ItemSearchActivity activity) {
        super(new Handler());
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        this.activity.search(ItemSearchActivity.getKeyword(this.activity));
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }
}
