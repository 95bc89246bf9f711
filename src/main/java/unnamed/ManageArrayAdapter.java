/*
 * ArrayAdapter for ManagePaymentFragment lists that keeps the base row inflation but restyles the
 * standard text1 TextView with a fixed color resource and a 20dp text size.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class ManageArrayAdapter extends ArrayAdapter {
    final ManagePaymentFragment fragment;

    ManageArrayAdapter(ManagePaymentFragment fragment, Context context, int resource, Object[] objects) {
        super(context, resource, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView)view.findViewById(android.R.id.text1);
        // Row layouts without android.R.id.text1 are returned unstyled instead of failing.
        if(textView != null) {
            textView.setTextColor(this.fragment.getResources().getColor(2131165185));
            // COMPLEX_UNIT_DIP scales with screen density: 20dp becomes 40px at density 2.0 and
            // 60px at 3.0.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
        }

        return view;
    }
}
