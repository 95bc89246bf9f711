/*
 * List adapter backed by a DownloadItem list that also watches its own list's scrolling and asks
 * bottomListener for more once the last row is fully in view; row views come back unchanged from
 * convertView.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class BaseListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    protected ArrayList<DownloadItem> items = new ArrayList<>();
    protected LoadMoreListener bottomListener;
    /**
     * While true, onScroll skips the load-more callback, so one bottom reach gives one request.
     */
    protected boolean loading = false;

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(final int position) {
        // Positions at or past the list size give null instead of throwing.
        return this.items == null ? null : this.items.size() > position ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return convertView;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                         final int totalItemCount) {
        // Example: with 20 items, 8 visible and first visible 12, the test 12 >= 20 - 8 passes, so
        // child 20 - 12 - 1 = 7, the last visible row, is checked below; its bottom must touch the
        // list's bottom edge.
        if (totalItemCount > 0 && firstVisibleItem >= (totalItemCount - visibleItemCount) &&
                view != null && !this.loading) {
            View last = view.getChildAt(totalItemCount - firstVisibleItem - 1);
            if (last !=  null && last.getBottom() == view.getHeight() && this.bottomListener != null) {
                this.loading = true;
                this.bottomListener.onBottomReached(true);
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {

    }

}
