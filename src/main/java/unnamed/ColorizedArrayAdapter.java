package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * ArrayAdapter that restyles the stock text row with the fragment's color resource and a 20 dp
 * text size.
 */
class ColorizedArrayAdapter extends ArrayAdapter
{

    final AddCardPaymentFragment fragment;

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = super.getView(i, view, viewgroup);
        TextView textview = (TextView)view1.findViewById(android.R.id.text1);
        // Row layouts without android.R.id.text1 are returned unstyled instead of failing.
        if(textview != null)
        {
            textview.setTextColor(fragment.getResources().getColor(2131165185));
            textview.setTextSize(1, 20F);
        }
        return view1;
    }

    ColorizedArrayAdapter(AddCardPaymentFragment paymentfragment, Context context, int i, Object aobj[])
    {
        super(context, i, aobj);
        fragment = paymentfragment;
    }
}
