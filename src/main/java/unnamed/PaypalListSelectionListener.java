package unnamed;

import com.sec.android.wallet.v25.payment.view.activity.PaymentPaypalDetailActivity;

import java.util.ArrayList;

public class PaypalListSelectionListener
  implements OnCardActionListener
{
  final PaymentPaypalDetailActivity activity;

  public PaypalListSelectionListener(PaymentPaypalDetailActivity paramPaymentPaypalDetailActivity)
  {
    this.activity = paramPaymentPaypalDetailActivity;
  }

  /**
   * Reloads the label's items unselected, then marks the screen as changed.
   */
  public void onDismissed(String paramString)
  {
    PaymentPaypalDetailActivity.loadItems(this.activity, paramString, false, true);
    PaymentPaypalDetailActivity.setAppendMode(this.activity, true);
  }

  public void onSelected(String paramString)
  {
    PaymentPaypalDetailActivity.loadItems(this.activity, paramString, true, false);
  }

  public void onSelectedWithValue(String paramString1, String paramString2)
  {
  }

  public void onToggled(String paramString, boolean paramBoolean)
  {
    int i = -1;
    // Walks the list backwards, so removing an entry does not shift the indexes still to visit.
    for (int j = -1 + PaymentPaypalDetailActivity.getItemList(this.activity).size(); j >= 0; j--)
      if (paramString.equals(((TicketSummary)PaymentPaypalDetailActivity.getItemList(this.activity).get(j)).getLabel()))
        if (((TicketSummary)PaymentPaypalDetailActivity.getItemList(this.activity).get(j)).getCount() == 100)
        {
          boolean bool = false;
          if (!paramBoolean)
            bool = true;
          ((TicketSummary)PaymentPaypalDetailActivity.getItemList(this.activity).get(j)).setEnabled(bool);
          i = j;
        }
        else if (paramBoolean)
        {
          PaymentPaypalDetailActivity.getItemList(this.activity).remove(j);
        }
    // On toggle-off, cached children go back right after that entry. For example, an entry at 2
    // puts them at index 3. With no entry (i < 0), nothing is inserted. Without cached children,
    // the items load again.
    if (!paramBoolean)
    {
      ArrayList localList = null;
      if (PaymentPaypalDetailActivity.getChildItemMap(this.activity) != null)
        localList = (ArrayList)PaymentPaypalDetailActivity.getChildItemMap(this.activity).get(paramString);
      if ((localList != null) && (localList.size() > 0))
      {
        if (i >= 0)
        {
          ArrayList localArrayList = PaymentPaypalDetailActivity.getItemList(this.activity);
          int k = i + 1;
          localArrayList.addAll(k, localList);
        }
      }
      else
      {
        PaymentPaypalDetailActivity.loadItems(this.activity, paramString, false, false);
      }
    }
    PaymentPaypalDetailActivity.getAdapter(this.activity).notifyDataSetChanged();
  }
}
