/*
 * DownloadItem list adapter that asks a LoadMoreListener for the next page once scrolling shows
 * the last row flush with the list's bottom, and that frees its items and tracked views in
 * release. Callers supply items, listener and loading state through the setters. The loading flag
 * that onScroll sets stays true until setLoading(false), and only then can the next page request
 * fire.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter2 extends BaseAdapter implements AbsListView.OnScrollListener {

    protected Context context = null;
    protected ArrayList<DownloadItem> items = new ArrayList<>();
    /**
     * Weak references, so tracked views can still be garbage-collected; release recycles only
     * those still reachable.
     */
    protected List<WeakReference<View>> viewRefs = new ArrayList<>();
    protected LoadMoreListener bottomListener;
    protected boolean loading = false;

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(final int position) {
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

    public void setItems(final ArrayList<DownloadItem> items) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // here.
        this.items = items;
    }

    public void setBottomListener(final LoadMoreListener listener) {
        this.bottomListener = listener;
    }

    public void setLoading(final boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Same bottom test as BaseListAdapter: with 30 items and 10 visible it passes from first
        // visible 20 onward and checks child 9.
        if (totalItemCount > 0 && firstVisibleItem >= (totalItemCount - visibleItemCount) && view != null && !this.loading) {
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

    /**
     * Afterwards items is null, so getCount would fail; the adapter must not be used again.
     */
    public void release() {
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
        for (WeakReference<View> ref : this.viewRefs) {
            if (ref != null) {
                ViewRecycler.recycle(ref.get());
            }
        }
        this.viewRefs.clear();
        this.context = null;
    }
}
