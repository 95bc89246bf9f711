/*
 * Feeds a list view with company cards. setItems stores the list and triggers a redraw, while
 * getCount and getItemAt bound every lookup by that list. getView reuses or inflates a row and
 * fills in its logo, name, type label, colour filter and click handler. Logos given by URL load
 * asynchronously, with a CardImageLoadListener2 that hides the row's waiting view when loading
 * finishes. The click listener goes on the row's inner layout, whose tag holds the row position,
 * so a click can be mapped back to an item through getItemAt.
 */
package unnamed;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CardListAdapter2 extends BaseAdapter {
    private Context context = null;
    private View.OnClickListener clickListener = null;
    /**
     * Held by reference as passed to setItems. Null counts as an empty list, and changing the list
     * later does not notify the view unless setItems is called again.
     */
    private ArrayList<CompanyInfo> items = null;
    // Weak references to the views returned by getView().
    private List<WeakReference<View>> viewRefs = new ArrayList<WeakReference<View>>();
    /**
     * A single scratch array shared by all rows. It is allocated on first use and overwritten on
     * every bind, so between calls it only holds the last bound row's views.
     */
    private View[] filterViews = null;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CardListAdapter2(Context context, View.OnClickListener clickListener) {
        super();
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setItems(ArrayList<CompanyInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * Returns null when no list is set or the index is at or past the end; for example, index 3 of
     * a three-item list gives null.
     */
    public CompanyInfo getItemAt(int index) {
        return (items != null && index < items.size()) ? items.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so callers must identify a row by its position, not its id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list view offers one. Otherwise it inflates a new row
        // without attaching it to the parent, leaving that to the list view.
        View v = convertView;
        LayoutInflater inflater;
        if (v == null) {
            inflater = LayoutInflater.from(this.context);
            v = inflater.inflate(R.layout.card_list_item, null, false);
        }

        CompanyInfo item = getItemAt(position);
        // With no item at this position the row is returned untouched, so a recycled row keeps
        // whatever it last showed.
        if (item != null) {
            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.card_add_item);
            CachedImageView img = (CachedImageView) v.findViewById(R.id.card_image);
            TextView text = (TextView) v.findViewById(R.id.text);
            TextView businesstype = (TextView) v.findViewById(R.id.business_type);

            String txt = item.getCompanyName();
            String imgUrl = item.getCompanyImgURL();
            // A non-empty URL sets the logo. With an empty or missing URL, only type "02" gets the
            // default bank image; any other type leaves the image view as it was, which matters
            // for recycled rows.
            if (imgUrl != null && !imgUrl.isEmpty()) {
                // One fixed URL value selects a bundled drawable instead of a network load.
                if(imgUrl.equals("inicisPaymentImg")){
                    img.setImageResource(R.drawable.payment_logo);
                }else{
                    try {
                        // The listener is replaced on each bind, so only the latest load for this
                        // image view reports back to its row.
                        img.setOnImageLoadCompleteListener(new CardImageLoadListener2(this));
                        int tmpwidth = ImageUtils.dpToPx(this.context,80);
                        int tmpheigth = ImageUtils.dpToPx(this.context,51);
                        img.loadImageSized(imgUrl, tmpwidth, tmpheigth, R.drawable.ic_add, false);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            }
            else if ("02".equals(item.getCompanyType())) {
                img.setImageResource(R.drawable.default_bank);
            }

            text.setText(txt);
            // The tag carries the position, so the shared click listener can look the item up with
            // getItemAt.
            layout.setTag(Integer.valueOf(position));

            // Types "01", "10", "02" and "12" show the debit label. Type "05" shows the point
            // label only when its online/offline type is "02". Everything else hides the label,
            // and the explicit GONE keeps recycled rows from showing a stale label.
            if ("01".equals(item.getCompanyType()) ||
                "10".equals(item.getCompanyType()) ||
                "02".equals(item.getCompanyType()) ||
                "12".equals(item.getCompanyType())) {

                businesstype.setVisibility(View.VISIBLE);
                businesstype.setText(R.string.cardslist_debit);
            } else if ("05".equals(item.getCompanyType())) {
                if ("02".equals(item.getOnlineOfflineType())) {
                    businesstype.setVisibility(View.VISIBLE);
                    businesstype.setText(R.string.cardslist_cpoint);

                } else {
                    businesstype.setVisibility(View.GONE);
                }
            } else {
                businesstype.setVisibility(View.GONE);
            }

            // Saturation 1 leaves colours unchanged. The same filter goes on the logo and on the
            // backgrounds of the three decoration views, so changing this value changes all of
            // them together.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(1);
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
            img.setColorFilter(cf);

            if (this.filterViews == null) {
                this.filterViews = new View[3];
            }
            this.filterViews[0] = v.findViewById(R.id.side_view_top_right);
            this.filterViews[1] = v.findViewById(R.id.side_view_top);
            this.filterViews[2] = v.findViewById(R.id.border);

            for (View viewItem : this.filterViews) {
                if (viewItem != null && viewItem.getBackground() != null) {
                    viewItem.getBackground().setColorFilter(cf);
                }
            }

            if (this.clickListener != null) {
                layout.setOnClickListener(this.clickListener);
            }

            v.setContentDescription(txt);
        }
        // One entry is appended on every call, recycled views included, so the same view can be
        // listed more than once.
        this.viewRefs.add(new WeakReference<View>(v));
        return v;
    }
}
