/*
 * Shows ticket or membership entries from a list of TicketItem. It uses one of two row layouts,
 * chosen by the item type given at construction, with ticket as the default. getView reuses or
 * builds a TicketViewHolder, sets a click listener for the position and hands drawing to
 * updateViewHolder. updateViewHolder chooses how to show the image for the type and greys out
 * expired, used and cancelled entries. initBitmaps, called by both constructors, prepares three 80
 * by 51 dp nine-patch bitmaps and three text colours from the context. release recycles those
 * bitmaps, the bound views and the list, and clears the context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TicketAdapter extends BaseAdapter {
	public static final String TAG = TicketAdapter.class.getSimpleName();
	
	/**
	 * Non-null only when the Context implements TicketClickListener; TicketItemClickListener2
	 * calls it directly on every row tap.
	 */
	TicketClickListener listener;
	ArrayList<TicketItem> items;
	private Context context;
	/**
	 * Gains one entry on every getView call; release recycles each view that is still reachable
	 * and then clears the list.
	 */
	private List<WeakReference<View>> attachedViews = new ArrayList<WeakReference<View>>();
	
	/**
	 * All three are created by initBitmaps and recycled by release; updateViewHolder draws
	 * placeholderBitmap into fallbackImage on membership rows that have an image URL.
	 */
	protected Bitmap defaultBitmap;
	protected Bitmap placeholderBitmap;
	protected Bitmap loadingBitmap;
	/**
	 * Compared with ProductType names: getView uses an exact match to pick the layout, and
	 * updateViewHolder uses a case-insensitive match to pick the image handling.
	 */
	private String itemType = ProductType.TICKET.name();
	
	private int titleColor;
	private int subtitleColor;
	private int greyColor;

	public TicketAdapter(Context context) {
		super();
		
		this.context = context;
		
		if (context instanceof TicketClickListener) {
			this.listener = (TicketClickListener) context;
		}
		
		// The context must be non-null, because initBitmaps reads resources from it immediately.
		initBitmaps();
	}
	
	public TicketAdapter(Context context, String itemType) {
		super();
		
		this.context = context;
		this.itemType = itemType;
		
		if (context instanceof TicketClickListener) {
			this.listener = (TicketClickListener) context;
		}
		
		initBitmaps();
	}

	public void setItems(ArrayList<TicketItem> tickets) {		
		this.items = tickets;
	}

	public int getCount() {
		if (items == null) {
			return 0;
		}
		
		return items.size();
	}

	public Object getItem(int position) {
		// Out-of-range positions give null here, but getView indexes items directly and does not
		// use this method.
		if (items == null || position >= items.size()) {
			return null;
		}
		
		return items.get(position);
	}

	public long getItemId(int position) {
		// Always 0, so rows have no stable ids.
		return 0;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		TicketViewHolder holder;
		
		if (view == null) {
			// Only an exact match with the MEMBERSHIP name picks the membership layout; every
			// other type uses the ticket layout.
			if (this.itemType.equals(ProductType.MEMBERSHIP.name())) {
				view = View.inflate(context, 2130903067, null);
			} else {
				view = View.inflate(context, 2130903061, null);
			}
				
			holder = new TicketViewHolder(view);
			
			// Every newly inflated row gets the same fixed id.
			view.setId(2130903125);
			view.setTag(holder);
		} else {
			// A recycled view without a tag gets a fresh holder; a tag of any other type would
			// fail the cast.
			if (view.getTag() != null) {
				holder = (TicketViewHolder) view.getTag();
			} else {
				holder = new TicketViewHolder(view);
				
				view.setTag(holder);
			}
		}
		
		view.setClickable(true);
		view.setFocusable(true);
		view.setBackgroundResource(2130837610);
		view.setOnClickListener(new TicketItemClickListener2(this, position));
		
		// items must be non-null and contain this position, because this call has no range check.
		bindViewHolder(holder, items.get(position));
		
		attachedViews.add(new WeakReference<View>(view));
		
		return view;
	}

	private void bindViewHolder(TicketViewHolder holder, TicketItem item) {
		updateViewHolder(holder, item);
	}

	/**
	 * Visibility, colours and alpha are set on every call because a holder is reused across
	 * different items.
	 */
	private void updateViewHolder(TicketViewHolder holder, TicketItem item) {
		holder.titleText.setVisibility(View.VISIBLE);
		holder.primaryText.setVisibility(View.VISIBLE);
		holder.detailText.setVisibility(View.VISIBLE);
				
		holder.titleText.setText(item.getTitle());
		holder.primaryText.setText(item.getName());
		holder.detailText.setText(item.getDetail());
		
		// In the membership branch with a URL, each image view is null-checked. The branch without
		// a URL and the ticket branch do not check, so those views must exist in the inflated
		// layout.
		if (this.itemType.equalsIgnoreCase(ProductType.MEMBERSHIP.name())) {
			if (!TextUtils.isEmpty(item.getImageUrl())) {
				int width = ImageUtils.dpToPx(context, 80);
				int height = ImageUtils.dpToPx(context, 51);
				
				if (holder.image != null) {	  
					holder.image.loadImageSized(item.getImageUrl(), width, height, 2130838124, false);
					holder.image.setVisibility(View.VISIBLE);
				}
				
				if (holder.placeholderImage != null) {
					holder.placeholderImage.setVisibility(View.GONE);
				}
				
				if (holder.fallbackImage != null) {	  
					holder.fallbackImage.setImageBitmap(placeholderBitmap);
					holder.fallbackImage.setVisibility(View.VISIBLE);
				}
			} else {
				holder.placeholderImage.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
			}
		} else {
			// Ticket rows pass the URL to setImageUrl, with no explicit size.
			if (!TextUtils.isEmpty(item.getImageUrl())) {
				holder.placeholderImage.setVisibility(View.GONE);
				holder.image.setVisibility(View.VISIBLE);
				
				holder.image.setImageUrl(item.getImageUrl());
			} else {
				holder.placeholderImage.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.GONE);
			}
		}
		
		// Expiry is checked first, so an expired item shows the expired overlay even when its
		// status is used or cancelled. Each of the three inactive states greys all three texts and
		// sets the container's alpha to 0.5. Any other status restores the normal colours, sets
		// alpha to 1 and hides the overlay.
		int statusValue = item.getStatus();
		
		if (item.isExpired()) {
			holder.statusOverlay.setImageResource(2130837837);
			
			holder.titleText.setTextColor(greyColor);
			holder.primaryText.setTextColor(greyColor);
			holder.detailText.setTextColor(greyColor);
			
			holder.container.setAlpha(0.5f);
			holder.statusOverlay.setVisibility(View.VISIBLE);
		} else if (statusValue == UsageStatus.USED.getValue()) {
			holder.statusOverlay.setImageResource(2130837839);
			
			holder.titleText.setTextColor(greyColor);
			holder.primaryText.setTextColor(greyColor);
			holder.detailText.setTextColor(greyColor);
			
			holder.container.setAlpha(0.5f);
			holder.statusOverlay.setVisibility(View.VISIBLE);
		} else if (statusValue == UsageStatus.CANCELLED.getValue()) {
			holder.statusOverlay.setImageResource(2130837835);
			
			holder.titleText.setTextColor(greyColor);
			holder.primaryText.setTextColor(greyColor);
			holder.detailText.setTextColor(greyColor);
			
			holder.container.setAlpha(0.5f);
			holder.statusOverlay.setVisibility(View.VISIBLE);
		} else {
			holder.titleText.setTextColor(titleColor);
			holder.primaryText.setTextColor(subtitleColor);
			holder.detailText.setTextColor(subtitleColor);
			
			holder.container.setAlpha(1f);
			holder.statusOverlay.setVisibility(View.GONE);
		}
	}
		
	/**
	 * Recycled bitmaps cannot be drawn again and the context is cleared, so the adapter must not
	 * bind rows after this call.
	 */
	public void release() {
		if (items != null) {
			items.clear();
			items = null;
		}
		
		if (placeholderBitmap != null) {
			placeholderBitmap.recycle();
			placeholderBitmap = null;
		}
		
		if (defaultBitmap != null) {
			defaultBitmap.recycle();
			defaultBitmap = null;
		}
		
		if (loadingBitmap != null) {
			loadingBitmap.recycle();
			loadingBitmap = null;
		}
		
		context = null;
		
		for (WeakReference<View> weakRef : attachedViews) {
			if (weakRef != null) {
				// get() returns null for a view that has already been collected, and that null is
				// passed to ViewRecycler.recycle unchanged.
				ViewRecycler.recycle(weakRef.get());
			}
		}
		
		attachedViews.clear();
	}

	/**
	 * The bitmaps share one size, 80 by 51 dp converted to pixels. Grey is used for inactive rows,
	 * and the title and subtitle colours for active ones.
	 */
	public void initBitmaps() {
		int width = ImageUtils.dpToPx(context, 80);
		int height = ImageUtils.dpToPx(context, 51);
		
		placeholderBitmap = ImageUtils.getNinePatchBitmap(2130838125, width, height, context);
		defaultBitmap = ImageUtils.getNinePatchBitmap(2130838127, width, height, context);
		loadingBitmap = ImageUtils.getNinePatchBitmap(2130838124, width, height, context);
		
		greyColor = context.getResources().getColor(2131165202);
		
		titleColor = context.getResources().getColor(2131165206);
		subtitleColor = context.getResources().getColor(2131165216);
	}
}
