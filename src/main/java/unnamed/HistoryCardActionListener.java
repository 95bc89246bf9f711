package unnamed;

import com.sec.android.wallet.v25.payment.view.activity.PaymentYeloPayHistoryActivity;

import java.util.ArrayList;

/**
 * Row actions of the YeloPay history list: a month row loads its history; toggling a month row
 * closes it (its rows leave the list) or opens it again from the rows kept per month, loading them
 * when none are kept. YeloPay rows have no receipt, so a tap on a row opens nothing.
 */
public class HistoryCardActionListener implements OnCardActionListener {
    final PaymentYeloPayHistoryActivity activity;

    public HistoryCardActionListener(PaymentYeloPayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String label) {
        PaymentYeloPayHistoryActivity.accessRequestHistory(activity, label, false);
    }

    @Override
    public void onSelectedWithValue(String label, String itemId) {
    }

    @Override
    public void onToggled(String label, boolean checked) {
        ArrayList<TicketSummary> summaries = PaymentYeloPayHistoryActivity.accessSummaries(activity);
        int groupIndex = -1;
        for (int i = summaries.size() - 1; i >= 0; i--) {
            if (label.equals(summaries.get(i).getLabel())) {
                if (summaries.get(i).getCount() == 100) {
                    groupIndex = i;
                    summaries.get(i).setEnabled(!checked);
                } else if (checked) {
                    summaries.remove(i);
                }
            }
        }
        if (!checked) {
            ArrayList<TicketSummary> data = null;
            if (PaymentYeloPayHistoryActivity.accessHistoryMap(activity) != null) {
                data = (ArrayList<TicketSummary>) PaymentYeloPayHistoryActivity.accessHistoryMap(activity).get(label);
            }
            if (data == null || data.size() <= 0) {
                PaymentYeloPayHistoryActivity.accessRequestHistory(activity, label, false);
            } else if (groupIndex >= 0) {
                summaries.addAll(groupIndex + 1, data);
            }
        }
        PaymentYeloPayHistoryActivity.accessAdapter(activity).notifyDataSetChanged();
    }

    @Override
    public void onDismissed(String label) {
    }
}
