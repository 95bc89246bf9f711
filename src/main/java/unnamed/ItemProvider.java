/*
 * Supplies a row count and a row view for a position, given a convertView.
 */
package unnamed;

import android.view.View;

public interface ItemProvider {

    int getCount();

    View getView(View convertView, int position);
}
