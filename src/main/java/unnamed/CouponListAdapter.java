/*
 * Feeds a list view with coupon rows in one of two modes. In plain mode it binds items directly.
 * In grouped mode, refresh splits items into downloaded and other coupons under two header rows,
 * and the count, item, view and enabled methods all index that grouped list. setItems only stores
 * the list and mode, so refresh must follow it to rebuild the groups and notify the view. Download
 * buttons route back to onClick, which records the item's local path as the default store and
 * opens the membership add screen for a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CouponListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Used to inflate rows, fetch strings and start screens; onClick casts it to Activity, so it
	 * must be one for the download button to work.
	 */
	Context context;
	private ArrayList<CouponInfo> items = new ArrayList<CouponInfo>();
	/**
	 * Rebuilt by refresh in grouped mode, and read directly by CouponClickListener when a row is
	 * clicked.
	 */
	ArrayList<CouponInfo> groupedItems = new ArrayList<CouponInfo>();
	/**
	 * Number of downloaded items in the last grouped refresh, which places the second header at
	 * position pinnedCount + 1.
	 */
	private int						pinnedCount	= 0;
	/**
	 * Weak references to each row or header handed out, kept by trackView without holding the
	 * views alive.
	 */
	private List<WeakReference<View>>	viewRefs			= new ArrayList<WeakReference<View>>();
	private ThemedDialog			listener				= null;
	/**
	 * Chooses between groupedItems and items in every positional method; it is set only through
	 * setItems.
	 */
	private boolean					grouped					= false;

	public CouponListAdapter(Context context, ArrayList<CouponInfo> items) {
		this.context = context;
		this.items = items;

	}

	/**
	 * Does not rebuild groupedItems or notify the view; call refresh afterwards.
	 */
	public void setItems(ArrayList<CouponInfo> items, boolean grouped) {
		this.items = items;
		this.grouped = grouped;
	}

	/**
	 * In grouped mode, rebuilds groupedItems as a header placeholder, the downloaded items, a
	 * second placeholder, then the rest, keeping each group's original order. For example, items
	 * [A downloaded, B, C downloaded, D] become [header, A, C, header, B, D] with pinnedCount 2,
	 * so the headers sit at 0 and 3. In plain mode it only notifies the view.
	 */
	public void refresh() {
		if (grouped) {
			if (groupedItems == null) {
				return;
			} else {
				groupedItems.clear();
				ArrayList<CouponInfo> pinned = new ArrayList<CouponInfo>();
				ArrayList<CouponInfo> unpinned = new ArrayList<CouponInfo>();
				for (CouponInfo currentItem : CouponListAdapter.this.items) {
					if (currentItem.isDownloaded()) {
						pinned.add(currentItem);
					} else {
						unpinned.add(currentItem);
					}
				}

				pinnedCount = pinned.size();
				// Empty CouponInfo objects fill the header positions so the indexes line up;
				// getGroupedItemView never binds them because it diverts positions 0 and
				// pinnedCount + 1 to getHeaderView.
				groupedItems.add(new CouponInfo());
				groupedItems.addAll(pinned);
				groupedItems.add(new CouponInfo());
				groupedItems.addAll(unpinned);
			}
		}

		// Runs in both modes so the list rebinds after any setItems.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list in the active mode counts as zero rows.
		int count = 0;
		if (grouped) {
			if (groupedItems != null) {
				count = groupedItems.size();
			} else {
				count = 0;
			}
		} else {
			if (items != null) {
				count = items.size();
			} else {
				count = 0;
			}
		}
		return count;
	}

	/**
	 * In grouped mode, positions 0 and pinnedCount + 1 are treated as non-selectable header rows.
	 */
	public boolean isEnabled(int position) {
		return !grouped || !(position == 0 || position == pinnedCount + 1);
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list for the current mode; a position outside it throws
		// IndexOutOfBoundsException.
		if (grouped) {
			return groupedItems.get(position);
		} else {
			return items.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (grouped) {
			return getGroupedItemView(position, convertView, parent);
		} else {
			return getItemView(position, convertView, parent);
		}
	}

	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// The layout resource id doubles as the view id that marks a header row, so a recycled
		// item row or a null view is replaced by a freshly inflated header.
		if (convertView == null || convertView.getId() != R.layout.header_text) {
			convertView = View.inflate(context.getApplicationContext().getApplicationContext(),
					R.layout.header_text, null);
			convertView.setId(R.layout.header_text);
		}

		CustomFontTextView headerText = (CustomFontTextView) convertView.findViewById(
				R.id.txt_header);

		// Position 0 gets the pinned label and the other header position gets the all-items label,
		// both upper-cased.
		if (position == 0) {
			headerText.setText(context.getString(R.string.DREAM_SIO5000_TAB_PINNED_ITEMS_MOSTUPPER)
					.toUpperCase());
		} else {
			headerText.setText(context.getString(R.string.DREAM_SIO5000_TAB_ALL_ITEMS_MOSTUPPER)
					.toUpperCase());
		}

		trackView(convertView);
		return convertView;
	}

	/**
	 * Binds one grouped row. Header positions are diverted first, and item rows reuse convertView
	 * only when its id marks the item layout, creating a holder if the tag holds none. Each visual
	 * property is set on every call because a recycled row keeps whatever the previous binding
	 * left.
	 */
	public View getGroupedItemView(int position, View convertView, ViewGroup parent) {
		MembershipItemViewHolder holder;

		if (position == 0 || position == pinnedCount + 1) {
			return getHeaderView(position, convertView, parent);
		}
		if (convertView != null && convertView.getId() == R.layout.item_membership) {
			if (convertView.getTag() != null
					&& convertView.getTag() instanceof MembershipItemViewHolder) {
				holder = (MembershipItemViewHolder) convertView.getTag();
			} else {
				holder = new MembershipItemViewHolder(convertView);

				convertView.setTag(holder);
			}
		} else {
			convertView = View.inflate(this.context.getApplicationContext().getApplicationContext(),
					R.layout.item_membership, null);
			convertView.setId(R.layout.item_membership);

			holder = new MembershipItemViewHolder(convertView);

			convertView.setTag(holder);
		}

		// A transparent filter color leaves the images untinted and replaces any filter a previous
		// binding set.
		int textColor = Color.TRANSPARENT;
		holder.getSelectCheckBox().setVisibility(View.GONE);
		holder.getSubtitleText().setText(groupedItems.get(position).getSubtitle());
		holder.getDivider().setBackgroundResource(R.drawable.list_line);
		holder.getDimLayout().setVisibility(View.VISIBLE);
		// The button's tag carries the position that onClick reads back.
		holder.getActionButton().setTag(position);
		// The date view shows the item's title, and only when a subtitle exists.
		if (groupedItems.get(position).getSubtitle() != null) {
			holder.getDateText().setVisibility(View.VISIBLE);
			holder.getDateText().setText(groupedItems.get(position).getTitle());
		} else {
			holder.getDateText().setVisibility(View.GONE);
		}

		// An image path shows the card image, otherwise the default overlay
		if (groupedItems.get(position).getImageUrl() != null
				&& groupedItems.get(position).getImageUrl().contains("/")) {
			holder.getOverlayImage().setVisibility(View.GONE);
			holder.getCardImage().setVisibility(View.VISIBLE);
			int width = ImageUtils.dpToPx(context, 80);
			int height = ImageUtils.dpToPx(context, 50);
			holder.getCardImage().loadImageSized(groupedItems.get(position).getImageUrl(),
					width,
					height,
					R.drawable.img_cardbg,
					false);
			holder.getIconImage().setImageResource(R.drawable.cpg_icon);
			holder.getArrowImage().setImageResource(R.drawable.purchase_icon_expired_text);

		} else {
			holder.getOverlayImage().setVisibility(View.VISIBLE);
			holder.getIconImage().setImageResource(R.drawable.loyalty_icon);
			holder.getCardImage().setVisibility(View.GONE);
		}
		if (groupedItems.get(position).isUsed()) {
			holder.getTitleText()
					.setText(context.getApplicationContext().getString(R.string.DREAM_SB_OPT_USED)
							.toUpperCase(Locale.getDefault()));
			holder.getTitleText().setVisibility(View.VISIBLE);
		} else {
			holder.getTitleText().setVisibility(View.GONE);
		}
		holder.getActionButton().setText(R.string.DREAM_WPW_BUTTON_DOWNLOAD);
		holder.getActionButton().setSelected(false);
		holder.getLockImage().setVisibility(View.GONE);
		holder.getLogoImage().setVisibility(View.GONE);

		holder.getSubtitleText().setEnabled(true);
		holder.getDateText().setEnabled(true);
		// Downloaded items make the whole row clickable through CouponClickListener and hide the
		// download button; other items keep a plain row and route the button to this adapter's
		// onClick.
		if (groupedItems.get(position).isDownloaded()) {
			holder.getExpandImage().setVisibility(View.VISIBLE);
			holder.getActionButton().setOnClickListener(null);
			holder.getActionButton().setVisibility(View.GONE);
			holder.getActionButton().setEnabled(false);
			convertView.setBackgroundResource(R.drawable.customlist_selector_holo_light);
			// The listener captures the position now; a rebind after refresh attaches a fresh one.
			convertView.setOnClickListener(new CouponClickListener(this, position));
		} else {
			holder.getExpandImage().setVisibility(View.GONE);
			holder.getActionButton().setOnClickListener(this);
			holder.getActionButton().setVisibility(View.VISIBLE);
			holder.getActionButton().setEnabled(true);
			// setBackground exists only from API 16, so older releases use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				convertView.setBackgroundDrawable(null);
			} else {
				convertView.setBackground(null);
			}
			convertView.setOnClickListener(null);
		}
		holder.getArrowImage().setColorFilter(textColor);
		holder.getCardImage().setColorFilter(textColor);
		holder.getIconImage().setColorFilter(textColor);

		trackView(convertView);

		return convertView;
	}

	/**
	 * Binds a row in plain mode. Any non-null convertView is reused whatever its id, with a holder
	 * made if its tag holds none. Downloaded items get a selected, disabled button with no text, a
	 * visible lock and logo, disabled text and a fixed tint on the images; other items get the
	 * enabled download button and no tint.
	 */
	public View getItemView(int position, View convertView, ViewGroup parent) {
		MembershipItemViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(this.context.getApplicationContext().getApplicationContext(),
					R.layout.item_membership, null);

			holder = new MembershipItemViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			if (convertView.getTag() != null
					&& convertView.getTag() instanceof MembershipItemViewHolder) {
				holder = (MembershipItemViewHolder) convertView.getTag();
			} else {
				holder = new MembershipItemViewHolder(convertView);

				convertView.setTag(holder);
			}
		}

		int textColor = Color.TRANSPARENT;
		holder.getSelectCheckBox().setVisibility(View.GONE);
		holder.getSubtitleText().setText(items.get(position).getSubtitle());
		holder.getDivider().setBackgroundResource(R.drawable.list_line);
		holder.getDimLayout().setVisibility(View.VISIBLE);
		// The button always routes to onClick, which checks the downloaded flag itself.
		holder.getActionButton().setOnClickListener(this);
		holder.getActionButton().setTag(position);
		if (items.get(position).getSubtitle() != null) {
			holder.getDateText().setVisibility(View.VISIBLE);
			holder.getDateText().setText(items.get(position).getTitle());
		} else {
			holder.getDateText().setVisibility(View.GONE);
		}

		// An image path shows the card image, otherwise the default overlay
		if (items.get(position).getImageUrl() != null
				&& items.get(position).getImageUrl().contains("/")) {
			holder.getOverlayImage().setVisibility(View.GONE);
			holder.getCardImage().setVisibility(View.VISIBLE);
			int width = ImageUtils.dpToPx(context, 80);
			int height = ImageUtils.dpToPx(context, 50);
			holder.getCardImage().loadImageSized(items.get(position).getImageUrl(),
					width,
					height,
					R.drawable.img_cardbg,
					false);
			holder.getIconImage().setImageResource(R.drawable.cpg_icon);
			holder.getArrowImage().setImageResource(R.drawable.purchase_icon_expired_text);

		} else {
			holder.getOverlayImage().setVisibility(View.VISIBLE);
			holder.getIconImage().setImageResource(R.drawable.loyalty_icon);
			holder.getCardImage().setVisibility(View.GONE);
		}
		if (items.get(position).isUsed()) {
			holder.getTitleText()
					.setText(context.getApplicationContext().getString(R.string.DREAM_SB_OPT_USED)
							.toUpperCase(Locale.getDefault()));
			holder.getTitleText().setVisibility(View.VISIBLE);
		} else {
			holder.getTitleText().setVisibility(View.GONE);
		}

		if (items.get(position).isDownloaded()) {
			holder.getActionButton().setText("");
			holder.getActionButton().setSelected(true);
			holder.getActionButton().setEnabled(false);
			holder.getLockImage().setVisibility(View.VISIBLE);
			holder.getLogoImage().setVisibility(View.VISIBLE);
			holder.getSubtitleText().setEnabled(false);
			holder.getDateText().setEnabled(false);
			textColor = 0x80888888;

		} else {
			holder.getActionButton().setText(R.string.DREAM_WPW_BUTTON_DOWNLOAD);
			holder.getActionButton().setSelected(false);
			holder.getActionButton().setEnabled(true);
			holder.getLockImage().setVisibility(View.GONE);
			holder.getLogoImage().setVisibility(View.GONE);
			holder.getSubtitleText().setEnabled(true);
			holder.getDateText().setEnabled(true);
		}

		holder.getArrowImage().setColorFilter(textColor);
		holder.getCardImage().setColorFilter(textColor);
		holder.getIconImage().setColorFilter(textColor);

		trackView(convertView);

		return convertView;
	}

	/**
	 * Walks the weak references once, dropping any whose view has been collected and stopping
	 * early if this view is already held, so each live view is referenced at most once.
	 */
	private void trackView(View view) {
		for (Iterator<WeakReference<View>> it = viewRefs.iterator(); it.hasNext();) {
			View tracked = it.next().get();
			if (tracked == null) {
				it.remove();
			} else if (tracked == view) {
				return;
			}
		}
		viewRefs.add(new WeakReference<View>(view));
	}

	@Override
	public void onClick(View v) {
		int position = 0;

		if (v.getTag() != null && v.getTag() instanceof Integer) {
			position = (Integer) v.getTag();
		}

		switch (v.getId()) {
		case R.id.button_download:
			if (grouped && !groupedItems.get(position).isDownloaded() || !grouped
					&& !items.get(position).isDownloaded()) {
				if (grouped) {
					// The item's local path is stored as the default store id before the add
					// screen opens.
					WalletProperties.getInstance()
							.setDefaultStoreId(context.getApplicationContext(),
									groupedItems.get(position).getLocalPath());
				} else {
					WalletProperties.getInstance()
							.setDefaultStoreId(context.getApplicationContext(),
									items.get(position).getLocalPath());
				}
				// Clears activities above an existing add screen and starts it for a result; the
				// cast below needs context to be an Activity.
				Intent addMembershipIntent = new Intent(context.getApplicationContext(),
						MembershipAddActivity.class);
				addMembershipIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				addMembershipIntent.putExtra("INTENT_KEY_ADD_TYPE",
						3);
				((Activity) context).startActivityForResult(addMembershipIntent,
						11001);
			}
			break;
		}
	}
}
