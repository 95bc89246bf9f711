/*
 * Supplies ViewPager pages for a list of TicketInfo items, building one card page per position and
 * choosing its image and click behaviour from the item's name. setItems copies in a new list and
 * notifies the pager. Because getItemPosition reports every page as gone, each notify makes the
 * pager destroy and rebuild every page through destroyItem and instantiateItem. Taps on add pages
 * reach listener as a type string plus the page position.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

import java.util.ArrayList;

public class CardPagerAdapter extends PagerAdapter {
	private Context context = null;

	/**
	 * Starts as an empty list, and setItems keeps this same instance, clearing it and copying into
	 * it.
	 */
	private ArrayList<TicketInfo> items = null;

	private LayoutInflater inflater = null;

	OnPaymentItemListener listener = null;

	public CardPagerAdapter(Context context, OnPaymentItemListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = new ArrayList<TicketInfo>();
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		boolean result = false;
		if (view != null && object != null) {
			// instantiateItem returns the page's root view itself as the key object, so a page
			// matches when the view equals that object.
			result = view.equals(object);
		}
		return result;
	}

	@Override
	public int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, which marks every existing page as stale so that
		// notifyDataSetChanged recreates them all.
		return -2;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the root view that instantiateItem added, so it can be removed from the
		// container directly.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View result = null;

		result = createPageView(container, position);
		container.addView(result);

		return result;
	}

	private View createPageView(View parent, int position) {
		View result = null;

		if (this.items == null || this.items.size() < 1) {
			return null;
		}

		// Any exception while building the page is swallowed; result then keeps whatever was
		// assigned before the failure.
		try{
			CardPageView cardPageView = new CardPageView(
		        	this.context, null, this.inflater);
		        result = cardPageView.getRootView();
		        CachedImageView cachedImageView = cardPageView.getCachedImage();
		        final TicketInfo item = this.items.get(position);
		        ImageView statusImage =cardPageView.getStatusImage();
		        cachedImageView.setOnImageLoadCompleteListener(new CardImageLoadListener(this, cardPageView));

		        // The item's name selects the page kind. For membership and payment pages, its
		        // time field supplies the image URL.
		        final String type = item.getName();
		        String imgUrl = null;
	        	
			if ("membership" .equals(type)) {
				imgUrl = item.getTime();

				if (imgUrl != null && !imgUrl.isEmpty()){
		        	// Requests an image sized 255 by 161 dp converted to pixels.
		        	// CardImageLoadListener hides the progress bar once this load finishes.
		        	cachedImageView.loadImageSized(imgUrl, ImageUtils.dpToPx(this.context, 255),
							ImageUtils.dpToPx(this.context, 161), 2130837807,
							false);
	
				} else {
					// With no URL there is no load to wait for, so the progress bar is marked done
					// and hidden here, and the fallback image is shown at once.
					cardPageView.getProgressBar().setTag("LoadComplete");
					cardPageView.getProgressBar().setVisibility(View.GONE);
					
					cachedImageView.setImageResource(R.drawable.img_no_membership);
				}
	        }else if ("payment".equals(type)) {
				imgUrl = item.getTime();
	
				if (imgUrl != null && !imgUrl.isEmpty()){
	
		        	cachedImageView.loadImageSized(imgUrl, ImageUtils.dpToPx(this.context, 255),
							ImageUtils.dpToPx(this.context, 161), 2130837807,
							false);
	
					// Payment pages differ from membership pages only in showing the image centred
					// without scaling.
					cachedImageView.setScaleType(ImageView.ScaleType.CENTER);
	
				} else {
					cardPageView.getProgressBar().setTag("LoadComplete");
					cardPageView.getProgressBar().setVisibility(View.GONE);
					
					cachedImageView.setImageResource(R.drawable.img_no_membership);
				}
	        }else if ("coupon" .equals(type)) {

	        }else if ("membership_add" .equals(type)) {
        		// Add pages show a fixed image with no load. Taps on their status image go to
        		// listener with the type and this position.
        		cachedImageView.setImageResource(R.drawable.add_membership_pager);
	        	cardPageView.getProgressBar().setTag("LoadComplete");
				cardPageView.getProgressBar().setVisibility(View.GONE);
				statusImage.setOnClickListener(new MembershipAddClickListener2(this, position));
	        }else if ("payment_add" .equals(type)) {
        		cachedImageView.setImageResource(R.drawable.add_membership_pager);
	        	cardPageView.getProgressBar().setTag("LoadComplete");
				cardPageView.getProgressBar().setVisibility(View.GONE);
				statusImage.setOnClickListener(new PaymentAddClickListener(this, position));
	        }
			} catch (Exception e) {

			}
			
	        if (result != null) {
	            return result;
	        }

		// When no page view was built, the parent container itself is returned.
		return parent;
	}

	public void setItems(ArrayList<TicketInfo> items) {
		// A null list is ignored: the current items stay and no notify is sent.
		if (items == null) {
			return;
		}

		if (this.items != null) {
			this.items.clear();
			this.items.addAll(items);
		} else {
			this.items = new ArrayList<TicketInfo>();
			this.items.addAll(items);
		}

		notifyDataSetChanged();
	}

	public ArrayList<TicketInfo> getItems() {
		return this.items != null ? this.items : null;
	}
}
