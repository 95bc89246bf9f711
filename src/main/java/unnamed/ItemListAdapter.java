/*
 * Binds download items to coupon rows in a list view and routes row taps back to a single handler.
 * The constructor takes one handler object that must also implement the selection and details
 * interfaces, and registers the adapter as the list's scroll listener. getView reuses a row
 * holder, sizes the row in applyItemLayout and styles it by the item's visible, downloaded and
 * status flags. It attaches click listeners that read this adapter's fields at click time, and
 * keeps a weak reference to each row so release can recycle them and drop the callbacks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sec.android.wallet.WalletApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class ItemListAdapter extends BaseListAdapter implements AdapterView.OnItemClickListener {

	/**
	 * Read by ItemClickListener and onItemClick at click time; null after release.
	 */
	ItemSelectListener2	selectionListener	= null;
	/**
	 * Read by DetailsClickListener at click time; null after release.
	 */
	DetailsCallback			detailsListener		= null;



	/**
	 * Time in milliseconds of the most recent bind of a row other than position 0.
	 */
	long							lastBindTime		= 0;
	/**
	 * Receives the downloads started by DownloadClickListener; null after release.
	 */
	DownloadHandler	downloader	= null;
	// The row views handed out by getView, recycled by release.
	ArrayList<WeakReference<View>> viewRefs = new ArrayList<WeakReference<View>>();
	/**
	 * Registered in the constructor so its scroll events reach this adapter.
	 */
	protected ListView listView;		
	protected Context context;

/**
 * Leaves the context, list view and callbacks null, so they must be set before rows are bound.
 */
public ItemListAdapter() {
	
}

public ItemListAdapter(Context context, DownloadHandler downloadHandler, ListView listView) {
	
	this.context = context;
	downloader = downloadHandler;
	// The same handler is cast to ItemSelectListener2 and DetailsCallback, so an object lacking
	// either interface throws ClassCastException here.
	selectionListener = (ItemSelectListener2) downloadHandler;
	detailsListener = (DetailsCallback) downloadHandler;
	this.listView = listView;
	this.listView.setOnScrollListener(this);

}

public boolean isEnabled(int position) {
	super.isEnabled(position);
	// The result rests only on the item's isVisible flag: an item that is not visible gives an
	// enabled row.
	return !items.get(position).isVisible();
}

@Override
public int getCount() {
	int count = 0;

	// A null list counts as zero rows.
	if (items != null) {
		count = items.size();
	}
	return count;
}

public void setItems(ArrayList<DownloadItem> items) {
	// Does not notify the view.
	this.items = items;
}

/**
 * False once a page has arrived, so reaching the bottom asks for the next one.
 */
public void setLoadingEnabled(boolean loading) {
	this.loading = loading;
}

public void setListener(LoadMoreListener listener) {
	this.bottomListener = listener;
}

public void setSelectionListener(ItemSelectListener2 listener) {
	this.selectionListener = listener;
}

/**
 * Recycles the rows handed out and drops the listeners; the adapter is not used afterwards.
 */
public void release() {
	// Each reference whose row is still alive is recycled; collected ones are skipped, and the
	// list is cleared after the loop.
	for (WeakReference<View> ref : viewRefs) {
		View view = ref.get();
		if (view != null) {
			ViewRecycler.recycle(view);
		}
	}
	viewRefs.clear();
	// Row click listeners look these fields up when clicked, so they see these nulls afterwards.
	selectionListener = null;
	detailsListener = null;
	downloader = null;
	bottomListener = null;
}

public DownloadItem getItemAt(int position) {
	// Throws IndexOutOfBoundsException for a position outside items.
	return items.get(position);
}

@Override
public Object getItem(int position) {
	return getItemAt(position);
}

@Override
public long getItemId(int position) {
	return position;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	CouponViewHolder holder;
	String value = null;
	int bottom = 0;
	// The holder comes from the tag when present and is created otherwise; the tag must be set
	// before applyItemLayout, which reads the holder back from it.
	if (convertView == null) {
		convertView = View.inflate(context, R.layout.item_coupon, null);
		holder = new CouponViewHolder(convertView);
		convertView.setTag(holder);
	} else {
		if (convertView.getTag() != null) {
			holder = (CouponViewHolder) convertView.getTag();
		} else {
			holder = new CouponViewHolder(convertView);
			convertView.setTag(holder);
		}
	}

	// Configure the item's layout and margins etc.
	applyItemLayout(convertView, position);
	// Items that are not visible get an interactive row at full alpha, with row and status-area
	// click listeners. Visible items get a transparent, unclickable row dimmed to half alpha, with
	// the stamp icon shown.
	if (!items.get(position).isVisible()) {
		convertView.setClickable(true);
		convertView.setFocusable(true);
		convertView.setBackgroundResource(R.drawable.customlist_selector_holo_light);
		holder.badgeRight.setAlpha(1.0f);
		// A non-empty barcode is loaded into the icon as an image URL and hides both badges; an
		// empty or null one hides the icon and shows the badges instead.
		value = items.get(position).getBarcode();
		if (value != null && value.length() > 0) {
			if (holder.icon != null) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setImageUrl(value);
				holder.icon.setAlpha(1.0f);
			}
			if (holder.badgeCenter != null) {
				holder.badgeCenter.setVisibility(View.GONE);
			}
			if (holder.badgeLeft != null) {
				holder.badgeLeft.setVisibility(View.GONE);
			}
		} else {
			if (holder.icon != null) {
				holder.icon.setVisibility(View.GONE);
			}
			if (holder.badgeCenter != null) {
				holder.badgeCenter.setVisibility(View.VISIBLE);
				holder.badgeCenter.setAlpha(1.0f);
			}
			if (holder.badgeLeft != null) {
				holder.badgeLeft.setVisibility(View.VISIBLE);
				holder.badgeLeft.setAlpha(1.0f);
			}

		}
		if (holder.stampIcon != null) {
			holder.stampIcon.setVisibility(View.GONE);
		}

		// The listener captures the position now; a rebind after a data change attaches a fresh
		// one.
		convertView.setOnClickListener(new ItemClickListener(this, position));

		// Hover popups (WalletApplication.isHoveringUi) are a vendor View API this platform lacks.

		if (holder.statusLayout != null) {
			holder.statusLayout.setOnClickListener(new DownloadClickListener(this, position));
		}

	} else {
		// A transparent background replaces the selector a recycled interactive row may carry.
		convertView.setBackgroundColor(Color.TRANSPARENT);
		convertView.setClickable(false);
		holder.badgeRight.setAlpha(0.5f);
		if (holder.stampIcon != null) {
			holder.stampIcon.setVisibility(View.VISIBLE);
		}
		if (holder.statusLayout != null) {
			holder.statusLayout.setClickable(false);
		}
		value = items.get(position).getBarcode();

		if (value != null && value.length() != 0) {
			if (holder.icon != null) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setAlpha(0.5f);
				holder.icon.setImageUrl(value);
			}
			if (holder.badgeCenter != null) {
				holder.badgeCenter.setVisibility(View.GONE);
				
			}
			if (holder.badgeLeft != null) {
				holder.badgeLeft.setVisibility(View.GONE);
				
			}
		} else {
			if (holder.icon != null) {
				holder.icon.setVisibility(View.GONE);
			}
			if (holder.badgeCenter != null) {
				holder.badgeCenter.setVisibility(View.VISIBLE);
				holder.badgeCenter.setAlpha(0.5f);			
			}
			if (holder.badgeLeft != null) {
				holder.badgeLeft.setVisibility(View.VISIBLE);
				holder.badgeLeft.setAlpha(0.5f);
		
			}
		}
	}
	// Apply the disabled style to disabled items
	applyDisabledStyle(holder, items.get(position).isVisible());

	// The subtitle shows the item's file path.
	if (holder.subtitleText != null) {
		holder.subtitleText.setText(items.get(position).getFilePath());
	}

	// The title joins a fixed label, " $" and the brand name; applyItemLayout measures the same
	// string to pick the row height.
	if (holder.titleText != null) {
		holder.titleText.setText(context.getString(R.string.COM_PRESENTS_GENERAL_LABEL)
				+ " $"
				+ items.get(position).getBrandName());
	}

	if (holder.dateText != null) {
		holder.dateText.setText(items.get(position).getExpiryDate());
	}

	if (holder.statusText != null) {
		holder.statusText.setText(context.getString(R.string.DREAM_SB_OPT_USED).toUpperCase(Locale.getDefault()));
	}

	// The footer's top margin is 30dp for downloaded items, selected or not, and 22dp otherwise;
	// the params are set back so the change takes effect.
	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.footerLayout.getLayoutParams();
	// Apply margin and visibility layout changes
	if (items.get(position).isDownloaded()) {
		if (holder.statusIcon != null) {
			holder.statusIcon.setVisibility(View.VISIBLE);
		}
		if (holder.statusText != null) {
			holder.statusText.setVisibility(View.VISIBLE);
		}
		if (items.get(position).isSelected()) {
			bottom = ImageUtils.dpToPx(context, 30);
		} else {
			bottom = ImageUtils.dpToPx(context, 30);
		}
		lp.topMargin = bottom;
	} else {
		if (holder.statusIcon != null) {
			holder.statusIcon.setVisibility(View.GONE);
		}
		if (holder.statusText != null) {
			holder.statusText.setVisibility(View.GONE);
		}
		bottom = ImageUtils.dpToPx(context, 22);
		lp.topMargin = bottom;
	}
	holder.footerLayout.setLayoutParams(lp);

	if (position != 0) {
		lastBindTime = System.currentTimeMillis();
	}


	
	// Runs after the status-area listener is attached, since setOnClickListener makes a view
	// clickable. A downloading item therefore ignores taps on its status area while the loading
	// indicator shows.
	if (items.get(position).getStatus() == DownloadStatus.DOWNLOADING) {
		holder.statusLayout.setClickable(false);
		holder.showLoading();
	} else {
		holder.statusLayout.setClickable(true);
		holder.hideLoading();
	}

	// Recorded for release, which recycles each row still alive.
	viewRefs.add(new WeakReference<View>(convertView));

	return convertView;
}



/**
 * Sizes the row and places its parts from the item's selected and downloaded flags. Each child's
 * current LayoutParams object is fetched, edited and set back, and the row itself gets new
 * AbsListView.LayoutParams, the type a ListView child carries. The holder comes from the view's
 * tag, so getView must have set it first.
 */
private void applyItemLayout(View view, int position) {
	if (view != null) {
		AbsListView.LayoutParams dimens = null;
		DownloadItem item = items.get(position);
		CouponViewHolder holder = (CouponViewHolder) view.getTag();
		RelativeLayout.LayoutParams frameParams = null;
		RelativeLayout.LayoutParams statusTextParams = null;
		RelativeLayout.LayoutParams strip = null;
		LinearLayout.LayoutParams titleParams = null;
		RelativeLayout.LayoutParams statusIconParams = null;

		if (holder.frame != null) {
			frameParams = (RelativeLayout.LayoutParams) holder.frame.getLayoutParams();
		}
		if (holder.statusText != null) {
			statusTextParams = (RelativeLayout.LayoutParams) holder.statusText.getLayoutParams();
		}
		if (holder.divider != null) {
			strip = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
		}
		if (holder.titleText != null) {
			titleParams = (LinearLayout.LayoutParams) holder.titleText.getLayoutParams();
		}
		if (holder.statusLayout != null) {
			statusIconParams = (RelativeLayout.LayoutParams) holder.statusLayout.getLayoutParams();
		}

		if (holder.expiryText != null) {
			holder.expiryText.setVisibility(View.GONE);
		}

		// Every row gets the same frame left and top margins; only the bottom margin varies below.
		if (frameParams != null) {
			frameParams.leftMargin = ImageUtils.dpToPx(context, 16);// Default
			frameParams.topMargin = ImageUtils.dpToPx(context, 9);
		}

		// Selected rows grow to fit a multi-line title and an underlined expiry link. Two fit
		// checks set the height: 124dp if both fit, 141dp if one fits, 158dp if neither fits. For
		// example, a title within 156dp with an expiry line wider than 245dp gives 141dp and a
		// frame bottom margin of 35dp.
		if (item.isSelected()) {
			if (titleParams != null) {
				titleParams.width = LayoutParams.WRAP_CONTENT;
			}
			if (holder.titleText != null) {
				holder.titleText.setSingleLine(false);
			}

			String title = context.getString(R.string.COM_PRESENTS_GENERAL_LABEL) + " $";
			title = title + items.get(position).getBrandName();

			boolean titleFits = ImageUtils.textFitsWidth(context,
					title,
					ImageUtils.dpToPx(context, 156),
					ImageUtils.dpToPx(context, 14));
			// The expiry line is the formatted date text plus " >", measured exactly as it will be
			// shown.
			String expiryTextValue = String.format(context.getString(R.string.CUST_TICKET_TIPS_EXP_DATE),
					items.get(position).getDetailText());
			expiryTextValue = expiryTextValue + " " + ">";
			boolean fitsOnOneLine = ImageUtils.textFitsWidth(context,
					expiryTextValue,
					ImageUtils.dpToPx(context, 245),
					ImageUtils.dpToPx(context, 15));

			if (holder.expiryText != null) {
				holder.expiryText.setVisibility(View.VISIBLE);
				holder.expiryText.setPaintFlags(holder.expiryText.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);
				holder.expiryText.setText(expiryTextValue);
				// Tapping the expiry line opens the details for this position.
				holder.expiryText.setOnClickListener(new DetailsClickListener(this, position));
			}

			// Selected items' height depends on the lines of content to be shown.
			if (titleFits) {
				if (fitsOnOneLine) {
					dimens = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
							ImageUtils.dpToPx(context, 124));
				} else {
					dimens = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
							ImageUtils.dpToPx(context, 141));
				}
				if (frameParams != null) {
					frameParams.bottomMargin = ImageUtils.dpToPx(context, 35);
				}
				if (statusTextParams != null) {
					statusTextParams.leftMargin = ImageUtils.dpToPx(context, 99);
					statusTextParams.topMargin = ImageUtils.dpToPx(context, 9);
				}
				if (strip != null) {
					strip.topMargin = ImageUtils.dpToPx(context, 38);
				}
				if (statusIconParams != null) {
					statusIconParams.topMargin = ImageUtils.dpToPx(context, 25);
				}
			} else {
				if (fitsOnOneLine) {
					dimens = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
							ImageUtils.dpToPx(context, 141));
				} else {
					dimens = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
							ImageUtils.dpToPx(context, 158));
				}
				if (frameParams != null) {
					frameParams.bottomMargin = ImageUtils.dpToPx(context, 50);
				}
				if (statusTextParams != null) {
					statusTextParams.leftMargin = ImageUtils.dpToPx(context, 99);
					statusTextParams.topMargin = ImageUtils.dpToPx(context, 9);
				}
				if (strip != null) {
					strip.topMargin = ImageUtils.dpToPx(context, 55);
				}
				if (statusIconParams != null) {
					statusIconParams.topMargin = ImageUtils.dpToPx(context, 36);
				}
			}
		} else {
			// Unselected rows are a fixed 91dp tall with a single-line title 150dp wide. The
			// divider sits 8dp down for downloaded items and 18dp otherwise.
			dimens = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
					ImageUtils.dpToPx(context, 91));

			if (holder.titleText != null) {
				holder.titleText.setSingleLine(true);
				holder.titleText.setMaxLines(1);
			}

			if (titleParams != null) {
				titleParams.width = ImageUtils.dpToPx(context, 150);
			}
			if (holder.expiryText != null) {
				holder.expiryText.setVisibility(View.GONE);
			}
			if (frameParams != null) {
				frameParams.bottomMargin = ImageUtils.dpToPx(context, 9);
			}
			if (statusTextParams != null) {
				statusTextParams.leftMargin = ImageUtils.dpToPx(context, 99);
				statusTextParams.topMargin = ImageUtils.dpToPx(context, 9);
			}
			if (strip != null) {
				if (item.isDownloaded()) {
					strip.topMargin = ImageUtils.dpToPx(context, 8);
				} else {
					strip.topMargin = ImageUtils.dpToPx(context, 18);
				}
			}
			if (statusIconParams != null) {
				statusIconParams.topMargin = ImageUtils.dpToPx(context, 26);
			}
		}
		if (holder.titleText != null) {
			holder.titleText.setLayoutParams(titleParams);
		}
		if (view != null) {
			view.setLayoutParams(dimens);
		}
		if (holder.frame != null) {
			holder.frame.setLayoutParams(frameParams);
		}
		if (holder.statusText != null) {
			holder.statusText.setLayoutParams(statusTextParams);
		}
		// The status icon receives the same params object as the status text, and the overlay the
		// same one as the status area, so each pair shares its margins.
		if (holder.statusIcon != null) {
			holder.statusIcon.setLayoutParams(statusTextParams);
		}
		if (holder.divider != null) {
			holder.divider.setLayoutParams(strip);
		}
		if (holder.statusLayout != null) {
			holder.statusLayout.setLayoutParams(statusIconParams);
		}
		if (holder.overlayLayout != null) {
			holder.overlayLayout.setLayoutParams(statusIconParams);
		}
	}
}

/**
 * getView passes the item's isVisible flag as isDisabled. When true, the overlay shows, the status
 * area hides and the three texts take a fixed color. When false, the overlay hides, the status
 * area shows, the texts take theme colors from resources with shadows cleared, and the icon
 * stretches to fill its bounds.
 */
private void applyDisabledStyle(CouponViewHolder holder, boolean isDisabled) {
	if (isDisabled) {

		if (holder.overlayLayout != null) {
			holder.overlayLayout.setVisibility(View.VISIBLE);
		}
		if (holder.badgeRight != null) {
			holder.badgeRight.setBackgroundResource(R.drawable.list_coupon_used);
		}
		if (holder.statusIcon != null) {
			holder.statusIcon.setImageResource(R.drawable.list_coupon_status_used);
		}
		if (holder.statusLayout != null) {
			holder.statusLayout.setVisibility(View.GONE);
		}

		if (holder.titleText != null) {
			holder.titleText.setTextColor(0xff939da2);
		}
		if (holder.subtitleText != null) {
			holder.subtitleText.setTextColor(0xff939da2);
		}
		if (holder.dateText != null) {
			holder.dateText.setTextColor(0xff939da2);
		}
		
		if (holder.overlayIcon != null) {
			holder.overlayIcon.setImageResource(R.drawable.ic_list_coupon_used);
		}
		
	} else {
		
		if (holder.overlayLayout != null) {
			holder.overlayLayout.setVisibility(View.GONE);
		}
		if (holder.badgeRight != null) {
			holder.badgeRight.setBackgroundResource(R.drawable.list_coupon_used);
		}

		if (holder.icon != null) {
			holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		if (holder.statusIcon != null) {
			holder.statusIcon.setImageResource(R.drawable.list_coupon_status_downloaded);
		}
		if (holder.statusLayout != null) {
			holder.statusLayout.setVisibility(View.VISIBLE);
		}
		if (holder.titleText != null) {
			holder.titleText.setTextColor( context.getResources().getColor(R.color.dream_inbox_text_list_view));
		}
		if (holder.subtitleText != null) {
			holder.subtitleText.setTextColor( context.getResources().getColor(R.color.dream_inbox_text_list_view_infor));
		}
		if (holder.dateText != null) {
			holder.dateText.setTextColor( context.getResources().getColor(R.color.dream_inbox_text_list_view));
		}
		if (holder.titleText != null) {
			holder.titleText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
		}
		if (holder.subtitleText != null) {
			holder.subtitleText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
		}
		
		if (holder.overlayIcon != null) {
			holder.overlayIcon.setImageResource(R.drawable.ic_list_coupon_exp);
		}
		
	}
	
	
}



@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	selectionListener.onItemSelected(items.get(position));
}
}
