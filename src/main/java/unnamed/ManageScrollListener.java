/*
 * Tracks the list scroll state for ManageActivity, storing each new state through
 * setSelectedCount, and refreshes the cursor adapter when a fling ends.
 */
package unnamed;

import android.widget.AbsListView;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ManageScrollListener
  implements AbsListView.OnScrollListener
{
  final ManageActivity activity;

  public ManageScrollListener(ManageActivity manageActivity)
  {
    this.activity = manageActivity;
  }
  
  @Override
  public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
  
  @Override
  public void onScrollStateChanged(AbsListView listView, int scrollState)
  {
    // States 0 and 1 are AbsListView's idle and touch-scroll states; state 2, the fling, takes the
    // branch that does nothing.
    if ((scrollState != 0) && (scrollState != 1))
    {
      if ((scrollState == 2) && (ManageActivity.getCursorAdapter(this.activity) != null)) {}
    }
    // refresh the list once a fling has come to rest
    else if ((ManageActivity.getCursorAdapter(this.activity) != null) && (ManageActivity.getSelectedCount(this.activity) == 2)) {
      ManageActivity.getCursorAdapter(this.activity).notifyDataSetChanged();
    }
    // The state is stored after the check, so the test above sees the previous state: a fling (2)
    // followed by idle (0) or touch (1) refreshes the list once.
    ManageActivity.setSelectedCount(this.activity, scrollState);
  }
}
