/*
 * Caches one row's header, body and thumbnail views, plus four-slot arrays of per-image views, all
 * filled once when TicketListAdapter2 inflates the row. Each array index refers to the same image
 * slot across all the arrays.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

class TicketViewHolder2 {
  LinearLayout headerLayout = null;
  LinearLayout bodyLayout = null;
  CachedImageView thumbnail = null;

  FrameLayout[] frames = null;
  CachedImageView[] images = null;
  ImageView[] checkIcons = null;
  ImageView[] lockIcons = null;
  ImageView[] warnIcons = null;
  ImageView[] stateIcons = null;
}
