/*
 * An array adapter whose rows keep the base layout but restyle the standard text1 view with a
 * color resource taken from the fragment and a 20 dip text size.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class ColorizedArrayAdapter extends ArrayAdapter
{

    final AddCardPaymentFragment fragment;

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = super.getView(position, convertView, parent);
        TextView textView = (TextView)row.findViewById(android.R.id.text1);
        // Row layouts without an android.R.id.text1 view are returned unstyled rather than
        // failing.
        if(textView != null)
        {
            textView.setTextColor(fragment.getResources().getColor(2131165185));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F);
        }
        return row;
    }

    ColorizedArrayAdapter(AddCardPaymentFragment fragment, Context context, int resource, Object items[])
    {
        super(context, resource, items);
        this.fragment = fragment;
    }
}
