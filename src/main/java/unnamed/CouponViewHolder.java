/*
 * Holds direct references to the views of one coupon row, looked up once from the row view. It
 * also switches that row between a loading state and a labelled state. showLoading and hideLoading
 * are exact opposites, and each acts only on the views the layout actually has.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

public class CouponViewHolder {

    /**
     * Public fields can be read and set directly by code outside this class.
     */
    public FrameLayout frame;
    public CachedImageView icon;
    public ImageView badgeLeft;
    public ImageView badgeRight;
    public ImageView badgeCenter;
    public TextView titleText;
    public TextView subtitleText;
    public TextView dateText;
    public RelativeLayout statusLayout;
    public ImageView statusIcon;
    public TextView statusText;
    public TextView expiryText;
    /**
     * Private, reached only through showLoading and hideLoading; it may be null when the layout
     * has no progress_bar view.
     */
    private ProgressBar progressBar;
    private CustomFontTextView loadingText;
    public RelativeLayout overlayLayout;
    public ImageView overlayIcon;
    public ImageView stampIcon;
    public View divider;
    public LinearLayout footerLayout;
    public TextView footerText;

    /**
     * findViewById returns null for an id the row lacks, so any of these fields can be null; a
     * view whose class differs from its cast throws ClassCastException here.
     */
    public CouponViewHolder(View p_view) {
        // Resolving each view once lets a caller that keeps this holder, for example as the row's
        // tag, skip repeated tree searches.
        frame = (FrameLayout) p_view.findViewById(R.id.coupon_frame);
        icon = (CachedImageView) p_view.findViewById(R.id.coupon_icon);
        badgeLeft = (ImageView) p_view.findViewById(R.id.coupon_bage_left);
        badgeRight = (ImageView) p_view.findViewById(R.id.coupon_bage_right);
        badgeCenter = (ImageView) p_view.findViewById(R.id.coupon_bage_center);
        titleText = (TextView) p_view.findViewById(R.id.coupon_title_name);
        subtitleText = (TextView) p_view.findViewById(R.id.coupon_sub_title);
        dateText = (TextView) p_view.findViewById(R.id.valid_date);
        statusLayout = (RelativeLayout) p_view.findViewById(R.id.coupon_status_layout);
        statusIcon = (ImageView) p_view.findViewById(R.id.coupon_status_check);
        statusText = (TextView) p_view.findViewById(R.id.coupon_status_text);
        expiryText = (TextView) p_view.findViewById(R.id.expiry_date);
        progressBar = (ProgressBar) p_view.findViewById(R.id.progress_bar);
        loadingText = (CustomFontTextView) p_view.findViewById(R.id.loading);
        overlayLayout = (RelativeLayout) p_view.findViewById(R.id.coupon_overlay_layout);
        overlayIcon = (ImageView) p_view.findViewById(R.id.coupon_overlay_icon);
        stampIcon = (ImageView) p_view.findViewById(R.id.coupon_stamp_icon);
        divider = p_view.findViewById(R.id.divider);
        footerLayout = (LinearLayout) p_view.findViewById(R.id.coupon_footer_layout);
        footerText = (TextView) p_view.findViewById(R.id.coupon_footer_text);
    }

    /**
     * Shows the progress bar and hides the label. Both are
     * null-checked because a layout may lack either view.
     */
    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (loadingText != null) {
            loadingText.setVisibility(View.GONE);
        }
    }

    /**
     * Reverse of showLoading: hides the progress bar and shows the label, again skipping whichever
     * view is absent.
     */
    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (loadingText != null) {
            loadingText.setVisibility(View.VISIBLE);
        }
    }
}
