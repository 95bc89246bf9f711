/*
 * ArrayAdapter that lets the base class build or recycle each row, then restyles its
 * android.R.id.text1 TextView with a colour resource and a 20 dip text size, read through the held
 * activity.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class ColoredTextArrayAdapter extends ArrayAdapter {
   final MainHomeActivity activity;


   public ColoredTextArrayAdapter(final MainHomeActivity activity, final Context context, final int textViewResourceId, final Object[] objects) {

      super(context, textViewResourceId, objects);
      this.activity = activity;
   }

   public View getView(final int position, final View convertView, final ViewGroup parent) {
      // Styling is reapplied on every call because convertView may be a recycled row.
      View row = super.getView(position, convertView, parent);
      TextView tv = (TextView)row.findViewById(android.R.id.text1);
      // Rows whose layout lacks android.R.id.text1 are returned unstyled instead of failing.
      if (tv != null) {
         tv.setTextColor(this.activity.getResources().getColor(2131165185));
         // COMPLEX_UNIT_DIP scales 20 by display density, so at a density of 2.0 the text renders
         // 40 pixels high.
         tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
      }

      return row;
   }
}
