/*
 * Lists membership entries (CouponInfo). An entry that is already downloaded opens when tapped,
 * and one that is not can be added. getView binds text and images for each row and uses
 * isDownloaded to decide whether the whole row or only its action button takes taps. Row taps go
 * through MembershipItemClickListener to a selection listener held by weak reference. Button taps
 * come back to this adapter's onClick, which saves the store id and launches the add screen. Every
 * bound view is kept by weak reference so that release can recycle images and views. release then
 * clears and nulls the lists, so the adapter cannot be used afterwards.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MembershipAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * The constructor and setItems replace this with the caller's own list, so the caller's later
	 * edits show on the next redraw.
	 */
	ArrayList<CouponInfo> items = new ArrayList<CouponInfo>();
	/**
	 * A weak reference, so the adapter does not keep the selecting activity alive;
	 * MembershipItemClickListener checks it for null before use.
	 */
	WeakReference<MembershipSelectListener> listenerRef;
	private Activity activity;
	/**
	 * Gains one entry on every getView call, including rebinds of the same recycled view; release
	 * walks this list and then clears it.
	 */
	private List<WeakReference<View>> attachedViews = new ArrayList<WeakReference<View>>();

	public MembershipAdapter(Activity context, ArrayList<CouponInfo> items) {
		// The cast throws ClassCastException unless the activity implements
		// MembershipSelectListener.
		this.listenerRef = new WeakReference<MembershipSelectListener>((MembershipSelectListener) context);
		this.activity = context;
		this.items = items;
	}
	
	public void setItems(ArrayList<CouponInfo> items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		MembershipItemViewHolder holder;

		if (view == null) {
			view = View.inflate(activity.getApplicationContext(), 2130903172, null);
			holder = new MembershipItemViewHolder(view);
			view.setTag(holder);
		} else if (view.getTag() != null && view.getTag() instanceof MembershipItemViewHolder) {
			holder = (MembershipItemViewHolder) view.getTag();
		} else {
			holder = new MembershipItemViewHolder(view);
			view.setTag(holder);
		}

		holder.getSubtitleText().setText(items.get(position).getSubtitle());
		holder.getDivider().setBackgroundResource(2130838000);

		holder.getDimLayout().setVisibility(View.VISIBLE);

		holder.getActionButton().setOnClickListener(this);
		// The position is stored as the button's tag so the single shared onClick can find the
		// item; if the tag is not an Integer, onClick uses position 0.
		holder.getActionButton().setTag(position);

		// The date line appears only when the subtitle is non-null, and it shows the item's title.
		if (items.get(position).getSubtitle() != null) {
			holder.getDateText().setVisibility(View.VISIBLE);
			holder.getDateText().setText(items.get(position).getTitle());
		} else {
			holder.getDateText().setVisibility(View.GONE);
		}

		// An image URL counts only if it contains a slash; a value without one is treated like no
		// image, which shows the overlay and hides the card image. The card image loads at 80 by
		// 51 dp, converted to pixels.
		if (items.get(position).getImageUrl() != null && items.get(position).getImageUrl().contains("/")) {
			holder.getOverlayImage().setVisibility(View.GONE);
			holder.getCardImage().setVisibility(View.VISIBLE);
			holder.getCardImage().loadImageSized(items.get(position).getImageUrl(), ImageUtils.dpToPx(activity.getApplicationContext(), 80), ImageUtils.dpToPx(activity.getApplicationContext(), 51), 2130838124, false);

			holder.getIconImage().setImageResource(2130838125);
			holder.getArrowImage().setImageResource(2130838126);
		} else {
			holder.getOverlayImage().setVisibility(View.VISIBLE);

			holder.getIconImage().setImageResource(2130838127);

			holder.getCardImage().setVisibility(View.GONE);
		}

		if (items.get(position).isUsed()) {
			// Used items show a fixed string resource as a title, upper-cased in the default
			// locale.
			holder.getTitleText().setText(activity.getString(2131296911).toUpperCase(Locale.getDefault()));
			holder.getTitleText().setVisibility(View.VISIBLE);
		} else {
			holder.getTitleText().setVisibility(View.GONE);
		}

		// These resets run on every bind because a recycled row may still hold another item's
		// state.
		holder.getActionButton().setText(2131296484);
		holder.getActionButton().setSelected(false);

		holder.getLockImage().setVisibility(View.GONE);
		holder.getLogoImage().setVisibility(View.GONE);
		holder.getSubtitleText().setEnabled(true);
		holder.getDateText().setEnabled(true);

		// For a downloaded item the whole row is clickable and the action button is hidden and
		// disabled. For any other item the background is cleared, the button is shown and wired to
		// this adapter, and the row takes no taps. Either way exactly one of the two handles a
		// tap.
		if (items.get(position).isDownloaded()) {
			holder.getExpandImage().setVisibility(View.VISIBLE);
			view.setBackgroundResource(2130837886);

			holder.getActionButton().setOnClickListener(null);
			holder.getActionButton().setVisibility(View.GONE);
			holder.getActionButton().setEnabled(false);

			view.setOnClickListener(new MembershipItemClickListener(this, position));
		} else {
			// View.setBackground exists only from API 16 (Jelly Bean); earlier versions need
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackgroundDrawable(null);
			} else {
				view.setBackground(null);
			}

			holder.getExpandImage().setVisibility(View.GONE);

			holder.getActionButton().setOnClickListener(this);
			holder.getActionButton().setVisibility(View.VISIBLE);
			holder.getActionButton().setEnabled(true);

			view.setOnClickListener(null);
		}

		// A colour filter of 0 is fully transparent, so the images keep their own colours even on
		// recycled rows.
		holder.getArrowImage().setColorFilter(0);
		holder.getCardImage().setColorFilter(0);
		holder.getIconImage().setColorFilter(0);

		this.attachedViews.add(new WeakReference(view));

		return view;
	}

	/**
	 * Acts only on the action button (group_button) and ignores items that are already downloaded.
	 */
	public void onClick(View view) {
		int position = 0;

		if (view.getTag() != null && view.getTag() instanceof Integer) {
			position = (Integer) view.getTag();
		}

		switch (view.getId()) {
			case R.id.group_button:
				if (!items.get(position).isDownloaded()) {
					// The store id is saved before the launch and also sent as an extra, with add
					// type 3. CLEAR_TOP closes any activities above an existing instance of the
					// add screen, and the result returns to the activity with request code 0.
					WalletProperties.getInstance().setDefaultStoreId(this.activity.getApplicationContext(), items.get(position).getLocalPath());

					Intent intent = new Intent(this.activity.getApplicationContext(), MembershipAddActivity.class);

					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("INTENT_KEY_ADD_TYPE", 3);
					intent.putExtra(SearchConstants.EXTRA_MEMBERSHIP_STORE_ID, items.get(position).getLocalPath());

					this.activity.startActivityForResult(intent, 0);
				}
				break;
		}
	}

	/**
	 * Recycles the images and views of every bound row that is still reachable, then clears and
	 * nulls the lists and the activity. After this, getCount and getView throw
	 * NullPointerException.
	 */
	public void release() {
		for (WeakReference<View> item : attachedViews) {
			if (item != null && item.get() != null) {
				if (item.get().getTag() != null && item.get().getTag() instanceof MembershipItemViewHolder) {
					((MembershipItemViewHolder) item.get().getTag()).recycleImages();
				}

				ViewRecycler.recycle(item.get());
			}
		}

		this.attachedViews.clear();
		this.items.clear();

		this.activity = null;
		this.attachedViews = null;
		this.items = null;
	}
}
