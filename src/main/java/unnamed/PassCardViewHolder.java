/*
 * Builds the view for one pass card row and keeps references to its child views so callers can
 * fill them in. createView inflates the layout without a parent, looks up each child by ID and
 * stores it, some directly and the rest through the public setters. The getters then return those
 * stored views. bindData ignores its arguments, so all text and images are set by whoever reads
 * the getters. A getter returns null until createView or the matching setter has run.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

public class PassCardViewHolder extends CardViewBase {

    /**
     * Every view field starts as null and is filled only by createView or by a setter.
     */
    private CachedImageView cachedImage = null;
    private TextView titleText = null;
    private TextView subtitleText = null;
    private RelativeLayout headerLayout = null;
    private RelativeLayout footerLayout = null;
    private RelativeLayout overlayLayout = null;
    private LinearLayout infoLayout = null;
    private ImageView iconImage = null;
    private TextView detailText = null;
    private TextView extraText = null;
    private TextView captionText = null;
    private ImageView badgeImage = null;
    private ImageView thumbImage = null;
    private ProgressBar progressBar = null;
    /**
     * Holds the most recently inflated layout; calling createView again replaces it and every
     * child field with views from the new layout.
     */
    private View rootView = null;

    @Override
    public View createView(Activity activity, View parentView, LayoutInflater inflater) {
        // With a null root and attachToRoot false, the inflated view is returned unattached, and
        // the caller must add it to a parent.
        rootView = inflater.inflate(R.layout.brd_listitem_pass_card, null, false);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.header_layout);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        subtitleText = (TextView) rootView.findViewById(R.id.subtitle_text);
        captionText = (TextView) rootView.findViewById(R.id.caption_text);
        // From here on, the lookups go through the setters, which store the given view as is, so a
        // later setter call can replace any of them.
        setInfoLayout((LinearLayout) rootView.findViewById(R.id.brand_info_layout));
        setIconImage((ImageView) rootView.findViewById(R.id.icon_image));
        setDetailText((TextView) rootView.findViewById(R.id.detail_text));
        setExtraText((TextView) rootView.findViewById(R.id.extra_text));
        setFooterLayout((RelativeLayout) rootView.findViewById(R.id.footer_layout));
        setProgressBar((ProgressBar) rootView.findViewById(R.id.brand_progress_bar));
        setOverlayLayout((RelativeLayout) rootView.findViewById(R.id.overlay_layout));
        setBadgeImage((ImageView) rootView.findViewById(R.id.badge_image));
        setThumbImage((ImageView) rootView.findViewById(R.id.thumbnail_image));
        // findViewById returns null for an ID that is not in the inflated layout, and the cast of
        // null leaves that field null.
        setCachedImage((CachedImageView) rootView.findViewById(R.id.cached_image));
        return rootView;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getSubtitleText() {
        return subtitleText;
    }

    public TextView getCaptionText() {
        return captionText;
    }

    /**
     * The holder binds nothing itself; callers must fill the views through the getters after
     * createView.
     */
    @Override
    public void bindData(Object data, int position) {
        // No-op
    }

    public RelativeLayout getHeaderLayout() {
        return headerLayout;
    }

    public CachedImageView getCachedImage() {
        return cachedImage;
    }

    public void setCachedImage(CachedImageView cachedImage) {
        this.cachedImage = cachedImage;
    }

    public ImageView getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(ImageView thumbImage) {
        this.thumbImage = thumbImage;
    }

    public ImageView getBadgeImage() {
        return badgeImage;
    }

    public void setBadgeImage(ImageView badgeImage) {
        this.badgeImage = badgeImage;
    }

    public void setOverlayLayout(RelativeLayout overlayLayout) {
        this.overlayLayout = overlayLayout;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setFooterLayout(RelativeLayout footerLayout) {
        this.footerLayout = footerLayout;
    }

    public void setInfoLayout(LinearLayout infoLayout) {
        this.infoLayout = infoLayout;
    }

    public ImageView getIconImage() {
        return iconImage;
    }

    public void setIconImage(ImageView iconImage) {
        this.iconImage = iconImage;
    }

    public TextView getDetailText() {
        return detailText;
    }

    public void setDetailText(TextView detailText) {
        this.detailText = detailText;
    }

    public TextView getExtraText() {
        return extraText;
    }

    public void setExtraText(TextView extraText) {
        this.extraText = extraText;
    }
}
