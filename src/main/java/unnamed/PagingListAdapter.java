/*
 * Base list adapter with zero rows and a scroll hook that asks for more items once the last row's
 * bottom reaches the list's bottom edge. The loading flag, set by onScroll before the callback,
 * blocks repeats until setLoading(false).
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class PagingListAdapter
  extends BaseAdapter
  implements AbsListView.OnScrollListener
{
  protected PartnershipFragment callback;
  protected WholesaleRecommendFragment loadMoreCallback;
  protected boolean loading = false;
  
  public int getCount()
  {
    return 0;
  }
  
  public Object getItem(int position)
  {
    return Integer.valueOf(position);
  }
  
  public long getItemId(int position)
  {
    return 0L;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    return convertView;
  }
  
  public void setCallback(PartnershipFragment fra)
  {
    callback = fra;
  }
  
  public void setLoading(boolean isLoading)
  {
    loading = isLoading;
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Example: 20 rows, 5 visible, first 15 passes since 15 >= 20 - 5; child 20 - 15 - 1 = 4 is
    // the last visible row.
    if ((totalItemCount > 0) && (firstVisibleItem >= totalItemCount - visibleItemCount) && (view != null) && (!loading))
    {
      View lastItem = view.getChildAt(totalItemCount - firstVisibleItem - 1);
      // A partly shown last row does not count; its bottom must equal the list height.
      if ((lastItem != null) && (lastItem.getBottom() == view.getHeight()))
      {
        if (callback != null)
        {
          loading = true;
          callback.loadMore(true);
        }
        if (loadMoreCallback != null)
        {
          loading = true;
          loadMoreCallback.setRetryEnabled(true);
        }
      }
    }
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
