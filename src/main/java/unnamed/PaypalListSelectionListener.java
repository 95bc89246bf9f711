/*
 * Reacts to card actions on PaymentPaypalDetailActivity's list by editing the activity's item list
 * and child map, then refreshing its adapter. Selecting and dismissing a label reload items with
 * different flags, and dismissing also switches the activity into append mode. Toggling flips the
 * enabled flag of matching entries whose count is 100; when wasEnabled is true it removes matching
 * entries with other counts, and when false it re-inserts cached children or reloads them.
 */
package unnamed;

import com.sec.android.wallet.v25.payment.view.activity.PaymentPaypalDetailActivity;

import java.util.ArrayList;

public class PaypalListSelectionListener
  implements OnCardActionListener
{
  final PaymentPaypalDetailActivity activity;

  public PaypalListSelectionListener(PaymentPaypalDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onDismissed(String label)
  {
    PaymentPaypalDetailActivity.loadItems(this.activity, label, false, true);
    PaymentPaypalDetailActivity.setAppendMode(this.activity, true);
  }

  public void onSelected(String label)
  {
    PaymentPaypalDetailActivity.loadItems(this.activity, label, true, false);
  }

  public void onSelectedWithValue(String label, String subtitle)
  {
  }

  public void onToggled(String label, boolean wasEnabled)
  {
    // Stays -1 unless a matching entry with count 100 exists; with several, the lowest index wins
    // because the loop runs downward.
    int entryIndex = -1;
    // Walking from the end means a removal at index i shifts only elements already visited, so no
    // item is skipped.
    for (int index = -1 + PaymentPaypalDetailActivity.getItemList(this.activity).size(); index >= 0; index--)
      if (label.equals(((TicketSummary)PaymentPaypalDetailActivity.getItemList(this.activity).get(index)).getLabel()))
        if (((TicketSummary)PaymentPaypalDetailActivity.getItemList(this.activity).get(index)).getCount() == 100)
        {
          boolean enabled = false;
          if (!wasEnabled)
            enabled = true;
          ((TicketSummary)PaymentPaypalDetailActivity.getItemList(this.activity).get(index)).setEnabled(enabled);
          entryIndex = index;
        }
        else if (wasEnabled)
        {
          // Matching entries whose count is not 100 are dropped only when wasEnabled is true.
          PaymentPaypalDetailActivity.getItemList(this.activity).remove(index);
        }
    // On toggle-off, cached children go back right after that entry. For example, an entry at 2
    // puts them at index 3. With no entry (entryIndex < 0), nothing is inserted. Without cached children,
    // the items load again.
    if (!wasEnabled)
    {
      ArrayList children = null;
      // A null child map is treated like an empty child list and leads to a reload.
      if (PaymentPaypalDetailActivity.getChildItemMap(this.activity) != null)
        children = (ArrayList)PaymentPaypalDetailActivity.getChildItemMap(this.activity).get(label);
      if ((children != null) && (children.size() > 0))
      {
        if (entryIndex >= 0)
        {
          ArrayList items = PaymentPaypalDetailActivity.getItemList(this.activity);
          int insertAt = entryIndex + 1;
          items.addAll(insertAt, children);
        }
      }
      else
      {
        PaymentPaypalDetailActivity.loadItems(this.activity, label, false, false);
      }
    }
    // Runs on every toggle, even when no entry matched the label.
    PaymentPaypalDetailActivity.getAdapter(this.activity).notifyDataSetChanged();
  }
}
