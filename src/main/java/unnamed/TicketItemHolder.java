/*
 * Cache of the nine child views of one menu row, stored as the row's tag by
 * TicketItemAdapter2.getView.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class TicketItemHolder {
    ImageView iconView;
    TextView titleText;
    TextView countText;
    TextView detailText;
    TextView extraText;
    TextView statusText;
    ImageView badgeView;
    ImageView arrowView;
    ProgressBar loadingBar;
}
