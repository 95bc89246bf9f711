/*
 * Holds the views of one ticket list row so MembershipListAdapter looks them up once per row view
 * instead of on every bind. The constructor finds each view by id in the row layout, the getters
 * hand them to getView, and recycleImages passes them to ViewRecycler.recycle when
 * MembershipListAdapter.releaseItems tears the list down. The no-argument constructor leaves every
 * field null.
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

public class MembershipItemViewHolder
{
  /**
   * Public and read directly rather than through a getter; bound to image_useincode.
   */
  public ImageView mainImage;
  
  private CheckBox selectCheckBox;
  private CachedImageView cardImage;
  private CustomFontTextView dateText;
  private CustomFontTextView noticeText;
  private CustomFontTextView subtitleText;
  private CustomFontTextView titleText;
  private FrameLayout dimLayout;
  private FrameLayout priceLayout;
  private ImageView arrowImage;
  private ImageView checkImage;
  private ImageView expandImage;
  private ImageView flagImage;
  private ImageView iconImage;
  private ImageView logoImage;
  private ImageView lockImage;
  private ImageView overlayImage;
  private ImageView stateImage;
  private ImageView badgeImage;
  private LinearLayout contentLayout;
  private CustomFontButton actionButton;
  private View divider;
  private RelativeLayout rootLayout;
  
  public MembershipItemViewHolder() {}
  
  /**
   * Each field is bound to the id beside it, whatever that id's name suggests; the casts require
   * the layout to keep these ids on views of these types or a ClassCastException follows, and an
   * id absent from the layout leaves its field null.
   */
  public MembershipItemViewHolder(View container)
  {
    rootLayout = ((RelativeLayout)container.findViewById(R.id.ll_container));
    logoImage = ((ImageView)container.findViewById(R.id.iv_logo));
    arrowImage = ((ImageView)container.findViewById(R.id.iv_type));
    iconImage = ((ImageView)container.findViewById(R.id.iv_icon));
    cardImage = ((CachedImageView)container.findViewById(R.id.iv_card_image));
    overlayImage = ((ImageView)container.findViewById(R.id.iv_default_image));
    stateImage = ((ImageView)container.findViewById(R.id.iv_flag_new_wallet));
    titleText = ((CustomFontTextView)container.findViewById(R.id.l5_tv_title));
    priceLayout = ((FrameLayout)container.findViewById(R.id.fl_price_container));
    subtitleText = ((CustomFontTextView)container.findViewById(R.id.m1_tv_label));
    dateText = ((CustomFontTextView)container.findViewById(R.id.m1_tv_value));
    noticeText = ((CustomFontTextView)container.findViewById(R.id.l4_tv_title));
    // btn_divider is the only id MembershipListAdapter.onClick acts on, so a row reacts to taps
    // only through this button.
    actionButton = ((CustomFontButton)container.findViewById(R.id.btn_divider));
    dimLayout = ((FrameLayout)container.findViewById(R.id.fl_empty_list));
    lockImage = ((ImageView)container.findViewById(R.id.empty_refresh_view));
    // The check box is looked up under offer_type_tv_time_second.
    selectCheckBox = ((CheckBox)container.findViewById(R.id.offer_type_tv_time_second));
    divider = container.findViewById(R.id.offer_type_price_linear);
    expandImage = ((ImageView)container.findViewById(R.id.offer_type_price_tv_cost));
    contentLayout = ((LinearLayout)container.findViewById(R.id.l5_ll_content_wrap));
    mainImage = ((ImageView)container.findViewById(R.id.image_useincode));
  }
  
  /**
   * Called by releaseItems for each live row before the row view itself is recycled; it covers the
   * text views, layouts, button and check box as well as the images.
   */
  public void recycleImages()
  {
    ViewRecycler.recycle(logoImage);
    ViewRecycler.recycle(arrowImage);
    ViewRecycler.recycle(iconImage);
    ViewRecycler.recycle(cardImage);
    ViewRecycler.recycle(overlayImage);
    ViewRecycler.recycle(stateImage);
    ViewRecycler.recycle(checkImage);
    ViewRecycler.recycle(flagImage);
    ViewRecycler.recycle(titleText);
    ViewRecycler.recycle(priceLayout);
    ViewRecycler.recycle(subtitleText);
    ViewRecycler.recycle(dateText);
    ViewRecycler.recycle(noticeText);
    ViewRecycler.recycle(actionButton);
    ViewRecycler.recycle(dimLayout);
    ViewRecycler.recycle(lockImage);
    ViewRecycler.recycle(selectCheckBox);
    ViewRecycler.recycle(divider);
    ViewRecycler.recycle(rootLayout);
    ViewRecycler.recycle(badgeImage);
    ViewRecycler.recycle(contentLayout);
  }
  
  /**
   * Each getter returns the view bound in the constructor, or null for a holder built without a
   * view.
   */
  public ImageView getIconImage()
  {
    return iconImage;
  }
  
  public CachedImageView getCardImage()
  {
    return cardImage;
  }
  
  public ImageView getOverlayImage()
  {
    return overlayImage;
  }
  
  public CustomFontTextView getSubtitleText()
  {
    return subtitleText;
  }
  
  public CustomFontButton getActionButton()
  {
    return actionButton;
  }
  
  public CustomFontTextView getDateText()
  {
    return dateText;
  }
  
  public ImageView getStateImage()
  {
    return stateImage;
  }
  
  public View getDivider()
  {
    return divider;
  }
  
  public FrameLayout getDimLayout()
  {
    return dimLayout;
  }
  
  public ImageView getLockImage()
  {
    return lockImage;
  }
  
  public FrameLayout getPriceLayout()
  {
    return priceLayout;
  }
  
  public ImageView getLogoImage()
  {
    return logoImage;
  }
  
  public CustomFontTextView getTitleText()
  {
    return titleText;
  }
  
  public CheckBox getSelectCheckBox()
  {
    return selectCheckBox;
  }
  
  public ImageView getArrowImage()
  {
    return arrowImage;
  }
  
  public LinearLayout getContentLayout()
  {
    return contentLayout;
  }
  
  public ImageView getExpandImage()
  {
    return expandImage;
  }
}
