/*
 * Reruns the search on an ItemSearchActivity when a broadcast reports that an item of the kind
 * being searched was deleted. Each of the three branches pairs one ProductType with its own action
 * string, and both comparisons ignore case. A deletion of another kind, or any other action, is
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.nonpayment.search.view.ItemSearchActivity;

public class DeletedItemReceiver extends BroadcastReceiver {
    final ItemSearchActivity activity;

    public DeletedItemReceiver(ItemSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (ItemSearchActivity.getSearchType(activity).equalsIgnoreCase(ProductType.TICKET.name()) && intent.getAction().equalsIgnoreCase("intent_action_ticket_deleted")) {
                // Searches again with the activity's selectedType, the last submitted query, so
                // the deleted item drops out of the results.
                activity.search(activity.selectedType);
            } else if (ItemSearchActivity.getSearchType(activity).equalsIgnoreCase(ProductType.COUPON.name()) && intent.getAction().equalsIgnoreCase("intent_action_coupon_deleted")) {
                activity.search(activity.selectedType);
            } else if (ItemSearchActivity.getSearchType(activity).equalsIgnoreCase(ProductType.MEMBERSHIP.name()) && intent.getAction().equalsIgnoreCase("intent_action_membership_deleted")) {
                activity.search(activity.selectedType);
            }
        }
    }
}
