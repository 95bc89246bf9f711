/*
 * Shows CardDetails entries as list rows, each inflated once and reused through an EseViewHolder
 * kept in its tag. getView reads the thumbnail URL from getCategory, the title from getDataDir and
 * an expiry number from getIconUrl. It shows the status text from hasBadge combined with showBadge
 * and records the outcome on the item. Clicks reach the OnEseItemClickListener through a new
 * EseItemClickListener per bind. release drops the data and listener, releases and recycles every
 * live row, and leaves items, viewRefs and inflater null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PaymentEseListAdapter extends BaseAdapter
{
	private Context					context			= null;
	/**
	 * Owned by the adapter: setItems copies into it, so later changes to the caller's list do not
	 * show until setItems runs again.
	 */
	private ArrayList<CardDetails>	items			= null;
	/**
	 * Gets an entry only when a row is inflated, not when one is reused, so it holds one reference
	 * per created row.
	 */
	private List<WeakReference<View>>	viewRefs		= new ArrayList<>();
	private LayoutInflater			inflater		= null;
	/**
	 * Package-private so EseItemClickListener can read it at click time. Once release nulls it,
	 * clicks do nothing.
	 */
	OnEseItemClickListener			listener		= null;
	/**
	 * Off by default. setShowBadge does not notify, so a change shows only at the next rebind.
	 */
	private boolean					showBadge		= false;
	
	public PaymentEseListAdapter(Context context, OnEseItemClickListener listener)
	{
		this.context  = context;
		items         = new ArrayList<CardDetails>();
		inflater      = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}
	
	public void setItems(ArrayList<CardDetails> items)
	{
		this.items.clear();
		if(items != null) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}
	
	public void setShowBadge(boolean flag) {
		this.showBadge = flag;
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent)
	{
		final CardDetails item = items.get(position);
		EseViewHolder holder = null;
		
		if(v == null) {
			holder            = new EseViewHolder();
			v                 = inflater.inflate(R.layout.payment_ese_list_view, null);

			holder.row = (LinearLayout)v.findViewById(R.id.gmarket_payment_ese_row);
			holder.contentLayer = (RelativeLayout)v.findViewById(R.id.gmarket_payment_ese_list_layer);
			holder.thumbnail = (CachedImageView)v.findViewById(R.id.GmktList_Ese_Thumbnail);
			holder.title      = (TextView)v.findViewById(R.id.GmktList_Ese_Row_Title);
			holder.statusText  = (TextView)v.findViewById(R.id.GmktList_Ese_Row_SubTitle);
			holder.indicator = (ImageView)v.findViewById(R.id.gmarket_payment_ese_list_indicator);
			holder.statusIcon = (ImageView)v.findViewById(R.id.gmarket_payment_ese_list_ree_os_icon);
			
			v.setTag(holder);
			viewRefs.add(new WeakReference<View>(v));
			
		} else {
			holder = (EseViewHolder)v.getTag();
		}
		
		v.setBackgroundResource(R.drawable.item_ko_selector);
		
		loadImage(true, holder.contentLayer, holder.thumbnail, item.getCategory());

		String title = item.getDataDir();
		holder.title.setText(title);
		
		holder.statusText.setAllCaps(true);
		// Both the item flag and the adapter switch must be true: hasBadge true with showBadge
		// false hides the text. The result is stored back on the item either way.
		if( item.hasBadge() && showBadge ) {
			holder.statusText.setVisibility(View.VISIBLE);
			item.setBadgeShown( true );
		} else {
			holder.statusText.setVisibility(View.GONE);
			item.setBadgeShown( false );
		}

		holder.row.setBackgroundResource(R.drawable.item_ko_selector);
		holder.row.setFocusable(true);
		holder.row.setClickable(true);
		// A fresh listener per bind carries this call's position, so a reused row reports its new
		// position.
		holder.row.setOnClickListener(new EseItemClickListener(this, position));

		// The expiry date (digits) is held in the icon URL slot; none counts as 0.
		long expDate = android.text.TextUtils.isEmpty(item.getIconUrl()) ? 0 : Long.parseLong(item.getIconUrl());
		// An expiry of 0 shows the status icon and any other number hides it. Text that is not
		// digits makes Long.parseLong throw NumberFormatException.
		if( expDate == 0 ) {
			holder.statusIcon.setVisibility(View.VISIBLE);
		} else {
			holder.statusIcon.setVisibility(View.GONE);
		}
		
		return v;
	}
	
	private boolean loadImage(boolean generateData, RelativeLayout contentLayer, CachedImageView thumbnail, String url)
	{
		ViewGroup.LayoutParams params = contentLayer.getLayoutParams();
		// Cleared first so a reused row does not keep the previous entry's image.
		thumbnail.setImageDrawable(null);
		// Without layout params on the content layer nothing loads, and the thumbnail stays
		// cleared. Otherwise a URL of nonzero length loads at 80 by 51 dp.
		if(params != null) {
			int w = ImageUtils.dpToPx(context, 80f);
			int h = ImageUtils.dpToPx(context, 51f);
			if(url != null && url.length() > 0) {
				thumbnail.loadImageSized(url, w, h, R.drawable.item_noimg_default, true);
			} else {
				thumbnail.setImageBitmap(null);
			}
		}

		return true;
	}

	public void release()
	{
		// Clears only the adapter's own copy; lists passed to setItems are untouched.
		if(items != null) {
			items.clear();
			items = null;
		}

		listener = null;

		if(viewRefs != null) {
			// An exception here is logged by its message, and viewRefs is then left uncleared and
			// non-null.
			try {
				for(WeakReference<View> iter : viewRefs) {
					if(iter != null && iter.get() != null) {
						// Each live row's holder is released before the row itself is recycled.
						if(iter.get().getTag() != null && iter.get().getTag() instanceof EseViewHolder) {
							((EseViewHolder)iter.get().getTag()).release();
						}

						ViewRecycler.recycle(iter.get());
					}
				}
				
				viewRefs.clear();
				viewRefs = null;
			} catch(Exception e) {
				LogUtil2.verbose("ManagePaymentEseListAdapter", e.getMessage());
			}
		}

		inflater = null;
	}	
}
