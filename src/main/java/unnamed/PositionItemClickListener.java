/*
 * A list item click listener that makes the clicked row the main card and then closes the
 * fragment's dialog. Negative positions are logged and ignored, which leaves the dialog open.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class PositionItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final AddCardPaymentFragment fragment;

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(i < 0)
        {
            LogUtil2.verbose("AddCardPaymentFragment", (new StringBuilder()).append("-- Invalid Position : ").append(i).toString());
            return;
        } else
        {
            fragment.setMainCard(i);
            fragment.dialog.dismiss();
            return;
        }
    }

    PositionItemClickListener(AddCardPaymentFragment paymentfragment)
    {
        fragment = paymentfragment;
    }
}
