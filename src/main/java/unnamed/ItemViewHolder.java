/*
 * Holds the child views of one list row, so each is looked up once when the row is created and
 * reused afterwards. The View constructor resolves every field by id from the row's layout. An id
 * that the layout lacks leaves its field null, and a view of another type throws
 * ClassCastException. The no-argument constructor leaves every field null. Only some views have
 * getters, and menuIcon is public.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

/**
 * ViewHolder class for list item
 *
 */
public class ItemViewHolder {
    private RelativeLayout rootLayout;

    private ImageView badgeImage;
    private ImageView statusImage;
    private ImageView thumbnailImage;
    private CachedImageView cachedImage;
    private ImageView arrowImage;
    private ImageView overlayImage;

    private LinearLayout infoLayout;
    private CustomFontTextView titleText;
    private FrameLayout ribbonFrame;
    private CustomFontTextView subtitleText;
    private CustomFontTextView detailText;
    private CustomFontTextView priceText;

    private FrameLayout contentFrame;
    private CustomFontButton actionButton;
    private ImageView checkIcon;
    private CheckBox checkBox;
    /**
     * Public and without a getter, so this field is read directly.
     */
    public ImageView menuIcon;

    private View divider;

    public ItemViewHolder(View v) {
        rootLayout = (RelativeLayout) v.findViewById(R.id.root_layout);
        badgeImage = (ImageView) v.findViewById(R.id.badge_icon);
        statusImage = (ImageView) v.findViewById(R.id.status_image);
        thumbnailImage = (ImageView) v.findViewById(R.id.item_thumbnail);
        cachedImage = (CachedImageView) v.findViewById(R.id.item_cached_image);
        arrowImage = (ImageView) v.findViewById(R.id.arrow_indicator);
        overlayImage = (ImageView) v.findViewById(R.id.overlay_image);
        titleText = (CustomFontTextView) v.findViewById(R.id.title_text);
        // ribbonFrame is bound to the ribbon_icon id and must be a FrameLayout in the layout.
        ribbonFrame = (FrameLayout) v.findViewById(R.id.ribbon_icon);
        subtitleText = (CustomFontTextView) v.findViewById(R.id.subtitle_text);
        detailText = (CustomFontTextView) v.findViewById(R.id.detail_text);
        priceText = (CustomFontTextView) v.findViewById(R.id.price_text);
        actionButton = (CustomFontButton) v.findViewById(R.id.action_button);
        // contentFrame is bound to the action_layout id, not to an id matching its own name.
        contentFrame = (FrameLayout) v.findViewById(R.id.action_layout);
        checkIcon = (ImageView) v.findViewById(R.id.check_icon);
        checkBox = (CheckBox) v.findViewById(R.id.selection_checkbox);
        divider = v.findViewById(R.id.divider);
        // infoLayout is bound to the center_layout id and must be a LinearLayout.
        infoLayout = (LinearLayout) v.findViewById(R.id.center_layout);
        menuIcon = (ImageView) v.findViewById(R.id.menu_icon);

    }

    /**
     * With this constructor every getter returns null until fields are set some other way.
     */
    public ItemViewHolder() {}

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public ImageView getThumbnailImage() {
        return thumbnailImage;
    }

    public CachedImageView getCachedImage() {
        return cachedImage;
    }

    public ImageView getArrowImage() {
        return arrowImage;
    }

    public CustomFontTextView getSubtitleText() {
        return subtitleText;
    }

    public CustomFontTextView getDetailText() {
        return detailText;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public CustomFontTextView getPriceText() {
        return priceText;
    }

}
