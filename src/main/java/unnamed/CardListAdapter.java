/*
 * Feeds a list of PaymentBankInfo entries into list rows. Each row is inflated once, its child
 * views are cached in a CardViewHolder kept as the view's tag, and the row is reused on later
 * calls. getView first calls layoutCard to fix margins and title width. It then calls bindCard,
 * which fills the logo, title and click targets and shows either the selected or the normal layer,
 * depending on isFlag. Each returned row is also remembered through a weak reference, so
 * recycleViews can later empty the data list and pass every remembered row to ViewRecycler.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseAdapter
{
	private Context				context		= null;
	/**
	 * The caller's list is held by reference, not copied. A null list is allowed and reads as
	 * empty in getCount and getEntry.
	 */
	private ArrayList<PaymentBankInfo>	items		= null;
	/**
	 * Gains one entry on every getView call, reused rows included, and is emptied only by
	 * recycleViews.
	 */
	private List<WeakReference<View>>	viewRefs	= new ArrayList<>();

	/**
	 * Shared by both layers of every row. The handler can tell rows apart by the Integer position
	 * set as the clicked layer's tag.
	 */
	private View.OnClickListener		clickListener	= null;
	
	@Override
	public Object getItem(int position) {
		// Delegates to getEntry, so an index past the end yields null instead of throwing.
		return getEntry(position);
	}
	
	public CardListAdapter(Context context, ArrayList<PaymentBankInfo> data, View.OnClickListener listener)
	{
		this.context  = context;
		this.items = data;
		clickListener = listener;
	}

	public void setItems(ArrayList<PaymentBankInfo> data)
	{
		this.items = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items != null ? items.size() : 0;
	}

	public PaymentBankInfo getEntry(int position) {
		// Null when the list is null or the position is at or past its end: with 3 items, position
		// 3 returns null.
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public void refresh()
	{
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent)
	{
		CardViewHolder holder;

		// No row to reuse, so inflate the layout and look up its children once.
		if(v == null) {
			v = View.inflate(context, R.layout.payment_card_list_view, null);

			holder             = new CardViewHolder();
			holder.container   = (FrameLayout)v.findViewById(R.id.GmktList_Payment_FrameLayout);
			holder.thumbnail   = (CachedImageView)v.findViewById(R.id.GmktList_Payment_Thumbnail);
			holder.iconFrame   = (ImageView)v.findViewById(R.id.GmktList_Payment_Thumbnail_Frame);
			holder.fallbackIcon= (ImageView)v.findViewById(R.id.GmktList_Payment_Thumbnail_Fallback);
			holder.title       = (TextView)v.findViewById(R.id.GmktList_Payment_Row_Title);

			holder.normalLayer= (RelativeLayout)v.findViewById(R.id.gmarket_payment_list_normal_layer);
			holder.selectedLayer = (RelativeLayout)v.findViewById(R.id.gmarket_payment_list_selected_layer);
			holder.footer = v.findViewById(R.id.gmarket_payment_list_footer);
			v.setId(2130903126);
			// The holder rides on the tag, so a reused row skips the findViewById lookups.
			v.setTag(holder);

		} else {
			if(v.getTag() != null) {
				holder = (CardViewHolder)v.getTag();

			} else {
				// An untagged row gets an empty holder whose fields are all null. The null checks
				// in layoutCard and bindCard then leave that row unchanged.
				holder = new CardViewHolder();
				v.setTag(holder);
			}
		}


		// layoutCard applies the same fixed sizes whatever the position, so new and reused rows
		// end up alike.
		layoutCard(holder, position);

		// placing data and image download
		PaymentBankInfo data = getEntry(position);

		bindCard(v, holder, data, position);
		// Added on each call, so one reused row can appear in the list several times.
		viewRefs.add(new WeakReference(v));

		return v;
	}

	public void recycleViews()
	{
		if(items != null) {
			// Also empties the caller's list, since items is the same object passed to the
			// constructor or setItems.
			items.clear();
		}

		for(WeakReference<View> item : viewRefs) {
			// Only null references are skipped; a reference whose view was collected passes null
			// to ViewRecycler.recycle.
			if(item != null) {
				ViewRecycler.recycle(item.get());
			}
		}
		
		viewRefs.clear();
	}

	private void bindCard(final View parent, CardViewHolder holder, final PaymentBankInfo item, final int position)
	{
		// A logo URL of nonzero length shows the thumbnail and hides the fallback icon. A null
		// item, a null URL or a zero-length URL does the reverse.
		String url = item != null ? item.getLogoImgUrl() : null;
		if(url != null && url.length() > 0) {
			if(holder != null) {
				if(holder.thumbnail != null ) {
					holder.thumbnail.setVisibility(View.VISIBLE);
					// Dropping the old drawable first stops a reused row from showing the previous
					// entry's logo while the new one loads.
					holder.thumbnail.setImageDrawable(null);
					// Requested at 71 by 72 dp, with card_list_noimg as the drawable argument.
					holder.thumbnail.loadImageSized(url, ImageUtils.dpToPx(context, 71f), ImageUtils.dpToPx(context, 72f), R.drawable.card_list_noimg, false);
					holder.thumbnail.setAlpha(1f);
				}

				if(holder.fallbackIcon != null) {
					holder.fallbackIcon.setVisibility(View.GONE);
				}

				if(holder.iconFrame != null) {
					holder.iconFrame.setBackgroundResource(R.drawable.card_list_no);
				}
			}

		} else {
			if(holder != null) {
				if(holder.thumbnail != null) {
					holder.thumbnail.setVisibility(View.GONE);
				}

				if(holder.fallbackIcon != null) {
					holder.fallbackIcon.setVisibility(View.VISIBLE);
				}

				if(holder.iconFrame != null) {
					holder.iconFrame.setBackgroundResource(R.drawable.card_list_no);
					holder.iconFrame.setAlpha(1f);
				}
			}
		}

		if(holder != null) {
			// With a null item the title is left as it was, so a reused row keeps its earlier
			// text.
			if(holder.title != null && item != null) {
				holder.title.setText(item.getBankName());
			}

			if (holder.normalLayer != null) {
				// Both layers get the same tag and listener, so a click on either reports the same
				// position.
				holder.normalLayer.setTag(position);
				holder.normalLayer.setOnClickListener(clickListener);
			}

			if (holder.selectedLayer != null) {
				holder.selectedLayer.setTag(position);
				holder.selectedLayer.setOnClickListener(clickListener);
			}

			// isFlag true shows the selected layer; false or a null item shows the normal one.
			// Exactly one layer is visible either way.
			if (item != null && item.isFlag()) {
				if (holder.selectedLayer != null) holder.selectedLayer.setVisibility(View.VISIBLE);
				if (holder.normalLayer != null) holder.normalLayer.setVisibility(View.GONE);

			} else {
				if (holder.selectedLayer != null) holder.selectedLayer.setVisibility(View.GONE);
				if (holder.normalLayer != null) holder.normalLayer.setVisibility(View.VISIBLE);
			}
		}
	}

	private void layoutCard(CardViewHolder holder, int position)
	{
		if(holder == null) return;

		// The casts expect the container and footer inside a RelativeLayout and the title inside a
		// LinearLayout; any other parent type throws ClassCastException.
		RelativeLayout.LayoutParams layout = holder.container != null ? (RelativeLayout.LayoutParams)holder.container.getLayoutParams() : null;
		RelativeLayout.LayoutParams footerLayout = holder.footer != null ? (RelativeLayout.LayoutParams)holder.footer.getLayoutParams() : null;
		LinearLayout.LayoutParams titleLayout = holder.title != null ? (LinearLayout.LayoutParams)holder.title.getLayoutParams() : null;

		if(holder.title != null) {
			holder.title.setSingleLine(true);
			holder.title.setMaxLines(1);
		}

		if(titleLayout != null) {
			titleLayout.width = ImageUtils.dpToPx(context, 150f);
		}

		if(layout != null) {
			layout.leftMargin = ImageUtils.dpToPx(context, 16f);
			layout.topMargin = ImageUtils.dpToPx(context, 9f);
			layout.bottomMargin = ImageUtils.dpToPx(context, 9f);
		}

		if(footerLayout != null) {
			footerLayout.topMargin = ImageUtils.dpToPx(context, 89f);
		}

		// The params were edited in place; setting them again makes the views lay out with the new
		// margins.
		if(holder.container != null && layout != null) {
			holder.container.setLayoutParams(layout);
		}

		if(holder.footer != null && footerLayout != null) {
			holder.footer.setLayoutParams(footerLayout);
		}
	}
}
