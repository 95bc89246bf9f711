/*
 * Looks up each child view of an offer row once, by id, and keeps it in a public field, so
 * OfferAdapter can rebind a recycled row without searching the view tree again. It is built from
 * the row's root view and stored as that view's tag.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.nonpayment.clo.view.CloImageView;

public class OfferViewHolder {
	public RelativeLayout disabledBadgeLayout;
	public FrameLayout imageFrame;
	public ImageView imageBadge;
	public ImageView placeholderBadge;
	public CloImageView offerImage;
	public ImageView placeholderImage;
	public ImageView iconImage;
	public TextView iconLabel;
	public LinearLayout detailsLayout;
	public TextView headlineText;
	public TextView brandNameText;
	public TextView expirationText;
	public RelativeLayout actionLayout;
	public TextView actionText;
	public RelativeLayout disabledLayout;
	public android.widget.ProgressBar progressBar;
	/**
	 * Each cast must match the view type in the row layout, or a ClassCastException is thrown when
	 * the row is first bound. An id missing from the layout leaves its field null.
	 */
	public OfferViewHolder(View line) {
		disabledBadgeLayout = (RelativeLayout) line.findViewById(R.id.offer_row_disabled_badge_layout);
		imageFrame = (FrameLayout) line.findViewById(R.id.offer_row_image_frame);
		imageBadge = (ImageView) line.findViewById(R.id.offer_row_image_badge);
		placeholderBadge = (ImageView) line.findViewById(R.id.offer_row_placeholder_badge);
		offerImage = (CloImageView) line.findViewById(R.id.offer_row_image);
		placeholderImage = (ImageView)line.findViewById(R.id.offer_row_placeholder_image);
		iconImage = (ImageView)line.findViewById(R.id.offer_row_icon_image);
		iconLabel = (TextView)line.findViewById(R.id.offer_row_icon_label);
		detailsLayout = (LinearLayout)line.findViewById(R.id.offer_row_details_layout);
		headlineText = (TextView)line.findViewById(R.id.offer_row_headline_text);
		brandNameText = (TextView)line.findViewById(R.id.offer_row_brandname_text);
		expirationText = (TextView)line.findViewById(R.id.offer_row_expiration_date_text);
		actionLayout = (RelativeLayout)line.findViewById(R.id.offer_row_action_layout);
		actionText = (TextView)line.findViewById(R.id.offer_row_action_text);
		disabledLayout = (RelativeLayout)line.findViewById(R.id.offer_row_disabled_layout);
		// setProgressBar is public, so the progress bar field can also be replaced after
		// construction.
		setProgressBar((ProgressBar) line.findViewById(R.id.offer_row_progress_bar));


	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

}
