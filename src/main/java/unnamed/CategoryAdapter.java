/*
 * Backs a list of category rows from a list of CategoryItem objects that the caller supplies
 * through setItems. getView inflates or reuses a row, keeps the row's child views in a
 * CategoryViewHolder tag, and fills the image and title from the item at that position. Each bind
 * attaches a new CategoryItemClickListener bound to the row's position, and on a tap that listener
 * reads this adapter's listener and items fields.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
	/**
	 * Set only when the constructing Context implements MerchantClickListener; otherwise it stays
	 * null and row taps report nothing.
	 */
	MerchantClickListener listener;	
	/**
	 * The adapter keeps the caller's list itself rather than a copy, so later edits to it show on
	 * the next redraw; null counts as empty.
	 */
	ArrayList<CategoryItem> items;
	private Context context;
	
	public CategoryAdapter(Context context) {
		super();
		
		this.context = context;
	
		if (context instanceof MerchantClickListener) {
			this.listener = (MerchantClickListener) context;
		}
	}
	
	public void setItems(ArrayList<CategoryItem> tickets) {
		this.items = tickets;
	}
	
	public int getCount() {
		if (items == null) {
			return 0;
		}
		
		return items.size();
	}

	public Object getItem(int position) {
		// A position past the end yields null instead of throwing, and getView then skips binding
		// that row.
		if (items == null || position >= items.size()) {
			return null;
		}
		
		return items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		CategoryViewHolder holder;
		
		// A recycled row already carries its holder as a tag, so the three findViewById lookups
		// run once per inflated row.
		if (view == null) {
			view = View.inflate(context, 2130903246, null);
		
			holder = new CategoryViewHolder();
			
			holder.title = (TextView) view.findViewById(R.id.category_title);
			holder.image = (CachedImageView) view.findViewById(R.id.category_image);
			holder.placeholderIcon = (ImageView) view.findViewById(R.id.category_icon);
					
			view.setTag(holder);
		} else {
			holder = (CategoryViewHolder) view.getTag();
		}
		
		CategoryItem item = ((CategoryItem) getItem(position));
		
		if (item != null) {
			// With an image URL the cached view loads it at 71 by 72 and the placeholder icon is
			// hidden; without one a fixed drawable is set and the icon is shown.
			if (item.getImageUrl() != null) {
				holder.image.loadImageSized(item.getImageUrl(), 71, 72, 2130838119, false);
				
				holder.placeholderIcon.setVisibility(View.GONE);
			} else {
				holder.image.setImageResource(2130837885);
				
				holder.placeholderIcon.setVisibility(View.VISIBLE);
			}
			
			// The title is parsed as HTML, so markup in it is rendered rather than shown as text.
			holder.title.setText(Html.fromHtml(item.getTitle()));
		}
		
		view.setClickable(true);
		view.setFocusable(true);
		view.setBackgroundResource(2130837610);
		// Each bind creates a new listener for the current position, which replaces the one a
		// recycled row held.
		view.setOnClickListener(new CategoryItemClickListener(this, position));
		
		return view;
	}
}
