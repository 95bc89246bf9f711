/*
 * Wraps ItemSearchActivity.updateAdapter in a Runnable so the adapter refresh can be posted or
 * scheduled instead of called directly.
 */
package unnamed;

import com.sec.android.wallet.v25.nonpayment.search.view.ItemSearchActivity;

public class ItemSearchRefreshRunnable implements Runnable {
    final ItemSearchActivity activity;

    public ItemSearchRefreshRunnable(ItemSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateAdapter();
    }
}
