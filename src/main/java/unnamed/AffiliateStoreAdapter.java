/*
 * Supplies list rows for a JSON array of merchants: each row shows the merchant name, parsed as
 * HTML, and either a logo loaded from its image URL or a default icon with a placeholder view made
 * visible. Row views are reused through a view holder stored as the view's tag. Every view handed
 * out is remembered weakly so recycle() can release it. recycle() also nulls each array slot and
 * drops the array and inflater, so after it the merchants field is null and getCount() cannot run.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AffiliateStoreAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private JSONArray merchants = null;

    /**
     * Weak references to the row views returned by getView. getView appends on every call, even
     * for a reused view, so one view can appear several times; an entry whose view was collected
     * yields null from get().
     */
    private List<WeakReference<View>> cachedViews = new ArrayList<WeakReference<View>>();

    public AffiliateStoreAdapter(Context context, JSONArray merchants) {
        this.merchants = merchants;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Row count follows the array length directly; the array reference is kept, not copied, so
        // changes to the caller's array show up here.
        return merchants.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the merchant object, so code that needs the JSON
        // reads it from the array.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AffiliateStoreViewHolder viewHolder;

        // No view to reuse: inflate the row and keep its three child views in a holder so later
        // reuse skips findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.userguide_item_affiliate_store, null);

            viewHolder = new AffiliateStoreViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name_id);
            viewHolder.logoView = (CachedImageView) convertView.findViewById(R.id.affiliate_store_logo);
            viewHolder.placeholderView = (ImageView) convertView.findViewById(R.id.default_logo);
            convertView.setTag(viewHolder);
        } else {
            // Reused view: its tag is the holder set when it was inflated above.
            viewHolder = (AffiliateStoreViewHolder) convertView.getTag();
        }

        try {
            // A missing "merchantName" key throws JSONException. The catch
            // only resets the logo, so the name view keeps its previous text.
            JSONObject merchant = (JSONObject) this.merchants.get(position);
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // falls to the default icon with the placeholder shown.
            if (!merchant.isNull("merchantImgURL")) {
                viewHolder.logoView.loadImageSized(merchant.getString("merchantImgURL"), 71, 72, 2130838119, false);
                // A reused row may have shown the placeholder before, which is why both branches
                // set its visibility.
                viewHolder.placeholderView.setVisibility(View.GONE);
            } else {
                viewHolder.logoView.setImageResource(R.drawable.membership_icon_default);
                viewHolder.placeholderView.setVisibility(View.VISIBLE);
            }

            viewHolder.nameView.setText(Html.fromHtml(merchant.getString("merchantName")));

        } catch (JSONException e) {
            viewHolder.logoView.setImageResource(R.drawable.membership_icon_default);
            LogUtil2.error("UserGuideAffiliateStoreInfoActivity", "Exception : " + e);
        }

        cachedViews.add(new WeakReference<View>(convertView));
        return convertView;
    }

    /**
     * Releases everything: each remembered view goes to ViewRecycler (a collected one gives null
     * from get()), the list is cleared, every array slot is set to null before the array reference
     * is dropped, and the inflater is released.
     */
    public void recycle() {
        if (cachedViews != null) {
            for (WeakReference<View> cachedView : cachedViews) {
                ViewRecycler.recycle(cachedView.get());
            }
            cachedViews.clear();
        }

        if (merchants != null) {
            int itemCount = merchants.length();

            try {
                for (int i = 0; i < itemCount; i++) {
                    // Overwrites slot i in place; the cast picks the put(int, Object) overload.
                    // The array is the one the list activity also stores, so this empties it there
                    // too.
                    merchants.put(i, (Object) null);
                }
            } catch (JSONException e) {
                LogUtil2.error("UserGuideAffiliateStoreInfoActivity", "Exception : " + e);
            }
            merchants = null;
        }

        inflater = null;
    }
}
