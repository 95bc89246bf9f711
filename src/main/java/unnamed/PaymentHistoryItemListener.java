/*
 * Reacts to card actions in the payment history list. Selecting a label requests its detail.
 * Selecting an item opens a receipt screen chosen by the activity's history type. Toggling a label
 * collapses or expands its entries in the shared history list, using cached detail lists when
 * available. The adapter is refreshed after each toggle.
 */
package unnamed;

import android.content.Intent;

import com.sec.android.wallet.v25.payment.view.activity.PaymentHistoryActivity;

import java.util.ArrayList;

public class PaymentHistoryItemListener implements OnCardActionListener {
    final PaymentHistoryActivity activity;

    public PaymentHistoryItemListener(PaymentHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String label) {
        PaymentHistoryActivity.requestHistoryDetail(activity, label, true);
    }

    @Override
    public void onSelectedWithValue(String label, String itemId) {
        // A null or empty item id is ignored, and history types other than "01" and "02" open
        // nothing.
        if (itemId != null && itemId.length() > 0) {
            if ("01".equals(PaymentHistoryActivity.getHistoryType(activity))) {
                Intent intent = new Intent();
                intent.setAction("com.sec.android.wallet.v2.payment.view.activity.ReceiptActivity");
                // CLEAR_TOP with SINGLE_TOP brings an existing receipt screen forward and drops
                // the screens above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("payHistoryId", itemId);
                activity.startActivity(intent);
            } else if ("02".equals(PaymentHistoryActivity.getHistoryType(activity))) {
                Intent intent = new Intent();
                intent.setAction("com.sec.android.wallet.v2.payment.view.activity.ReceiptPhoneActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("payHistoryId", itemId);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onToggled(String label, boolean checked) {
        int i;
        int groupIndex = -1;
        // The loop walks backwards so that removing index i never shifts entries not yet visited.
        for (i = PaymentHistoryActivity.getHistoryList(activity).size() - 1; i >= 0; i--) {
            if (label.equals(((TicketSummary) PaymentHistoryActivity.getHistoryList(activity).get(i)).getLabel())) {
                // Entries with count 100 stay in the list and only flip their enabled state.
                // Because the loop runs downward, groupIndex ends at the lowest such match.
                if (((TicketSummary) PaymentHistoryActivity.getHistoryList(activity).get(i)).getCount() == 100) {
                    groupIndex = i;
                    ((TicketSummary) PaymentHistoryActivity.getHistoryList(activity).get(i)).setEnabled(!checked);
                } else if (checked) {
                    // Checking a label removes all its other entries. Example: [A(100), a1, a2,
                    // B(100)] with A checked becomes [A(100), B(100)].
                    PaymentHistoryActivity.getHistoryList(activity).remove(i);
                }
            }
        }
        if (!checked) {
            ArrayList<TicketSummary> data = null;
            if (PaymentHistoryActivity.getDetailListMap(activity) != null) {
                data = (ArrayList) PaymentHistoryActivity.getDetailListMap(activity).get(label);
            }
            // With no cached list for the label, the detail is fetched again, passing false.
            if (data == null || data.size() <= 0) {
                PaymentHistoryActivity.requestHistoryDetail(activity, label, false);
            } else if (groupIndex >= 0) {
                PaymentHistoryActivity.getHistoryList(activity).addAll(groupIndex + 1, data);
            }
        }
        PaymentHistoryActivity.getHistoryAdapter(activity).notifyDataSetChanged();
    }

    @Override
    public void onDismissed(String label) {
    }
}
