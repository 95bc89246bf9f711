/*
 * Inflates the large promotion card and keeps references to its title, date, banner, coupon
 * columns, body, footer, thumbnail and name text. Binding code fills these through the getters
 * without looking the views up again.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.customview.CachedImageView;

public class PromotionCardHolder extends CardViewBase {

	private RelativeLayout titleLayout = null;
	private RelativeLayout dateLayout = null;
	private RelativeLayout bannerLayout = null;	
	private RelativeLayout detailLayout = null;
	private RelativeLayout footerLayout = null;	
	private LinearLayout leftColumn = null;
	private LinearLayout rightColumn = null;
	private ImageView badgeImage = null;
	private CachedImageView thumbnail = null;
	private TextView titleText = null;
	private TextView subtitleText = null;
	/**
	 * Holds the most recently inflated layout. Each createView call replaces it.
	 */
	private View rootView = null;
		
	/**
	 * Every getter returns null until createView has run.
	 */
	public RelativeLayout getBannerLayout() {
		return bannerLayout;
	}

	public void setBannerLayout(RelativeLayout bannerLayout) {
		this.bannerLayout = bannerLayout;
	}

	public LinearLayout getLeftColumn() {
		return leftColumn;
	}

	public void setLeftColumn(LinearLayout leftColumn) {
		this.leftColumn = leftColumn;
	}

	public LinearLayout getRightColumn() {
		return rightColumn;
	}

	public void setRightColumn(LinearLayout rightColumn) {
		this.rightColumn = rightColumn;
	}

	public RelativeLayout getDateLayout() {
		return dateLayout;
	}

	public void setDateLayout(RelativeLayout dateLayout) {
		this.dateLayout = dateLayout;
	}

	public RelativeLayout getTitleLayout() {
		return titleLayout;
	}

	public void setTitleLayout(RelativeLayout titleLayout) {
		this.titleLayout = titleLayout;
	}

	public RelativeLayout getDetailLayout() {
		return detailLayout;
	}

	public void setDetailLayout(RelativeLayout detailLayout) {
		this.detailLayout = detailLayout;
	}

	public RelativeLayout getFooterLayout() {
		return footerLayout;
	}

	public void setFooterLayout(RelativeLayout footerLayout) {
		this.footerLayout = footerLayout;
	}

	public TextView getTitleText() {
		return titleText;
	}

	public void setTitleText(TextView titleText) {
		this.titleText = titleText;
	}

	public CachedImageView getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(CachedImageView thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	@Override
	public View createView(Activity activity, View convert, LayoutInflater inflater) {
		// Inflated with no parent and no attachment. The caller adds the returned view to its own
		// container.
		rootView = inflater.inflate(R.layout.wallet_promo_card_large, null, false);
		
		// Each lookup is cast to the view class expected at that id. A different class throws
		// ClassCastException, and an id absent from the layout leaves the field null.
		this.setThumbnail((CachedImageView)rootView.findViewById(R.id.web_page_item_thumbnail));
		this.setTitleLayout((RelativeLayout)rootView.findViewById(R.id.web_page_item_title_layout));
		this.setDateLayout((RelativeLayout)rootView.findViewById(R.id.web_page_item_date_layout));
		// The banner reference is the first coupon row layout. The two column references are the
		// coupon's left and right layouts.
		this.setBannerLayout((RelativeLayout)rootView.findViewById(R.id.web_page_coupon_row1_layout));
		this.setLeftColumn((LinearLayout)rootView.findViewById(R.id.web_page_coupon_left_layout));	
		this.setRightColumn((LinearLayout)rootView.findViewById(R.id.web_page_coupon_right_layout));
		this.setDetailLayout((RelativeLayout)rootView.findViewById(R.id.web_page_item_body_layout2));	
		this.setFooterLayout((RelativeLayout)rootView.findViewById(R.id.web_page_item_body_layout3));
		
		// The title text is found by the ticket-item name id, so that id must exist in this layout
		// or getTitleText returns null.
		this.setTitleText((TextView)rootView.findViewById(R.id.main_ticket_item_name_text_view));
		
		return rootView;
	}

	@Override
	public void bindData(Object item, int position) {
		
	}	
}
