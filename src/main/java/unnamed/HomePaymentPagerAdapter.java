/*
 * Builds the pages of the home payment ViewPager from a list of ViewState items. instantiateItem
 * picks a holder for each item: failed items get an action page, loading items a promotion page,
 * and all others a card page. Each holder is created by reflection, inflated, bound to its item,
 * then given click and image listeners that reach back into this adapter's fields. All pages are
 * rebuilt on each data change, and while the main activity has an action mode the pages are dimmed
 * and stop responding. init and setItems must both run before the first page is created.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

import java.util.List;
import java.util.Locale;

public class HomePaymentPagerAdapter extends PagerAdapter
{

    /**
     * Set by init and read by every listener in this package, which cast it to MainHomeActivity or
     * BaseActivity, so any other activity makes those casts fail.
     */
    Activity activity;
    /**
     * getCount treats null as no pages, but instantiateItem and the bind methods index the list
     * directly, so it must be set before any page is built.
     */
    List<ViewState> items;
    private LayoutInflater mInflater;
    /**
     * Static, so it is shared by all adapters; when false, icon path "99" cards show the generic
     * background instead of loading their image, and a tap opens the ESE dialog instead of the
     * card detail.
     */
    static boolean showPlaceholder = true;

    /**
     * Written by PaymentItemClickListener on each header tap from the item's package name, and
     * read again by PaymentHistoryDialogListener after its dialog closes.
     */
    String selectedPaymentId = "";
    /**
     * The item of the last header tap; it stays null until the first tap.
     */
    AppInfo selectedCard = null;
    private String filterText = "";

    /**
     * Must run before the first page is created, because createView needs the activity and the
     * inflater made here.
     */
    public void init(Activity activity, ViewPager viewPager) {
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        int size = 0;
        if (this.items != null) {
            size = this.items.size();
        }
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the View that instantiateItem returns, so a view matches its key only
        // by equality with itself.
        if (view == null || object == null) {
            return false;
        }

        return view.equals(object);
    }

    /**
     * -2 is the value of PagerAdapter.POSITION_NONE.
     */
    @Override
    public int getItemPosition(Object object) {
        // always recreate pages on data change
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page View that instantiateItem added, so removing it undoes that
        // add.
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = null;
        // The failed check comes first, so an item that is both failed and loading gets the action
        // page; a null entry or an item that is neither goes to the card page.
        if (this.items.get(position) != null && this.items.get(position).isFailed()) {
            view = createActionView(container, position);
        } else if (this.items.get(position) != null && this.items.get(position).isLoading()) {
            view = createPromoView(container, position);
        } else {

            view = createCardView(container, position);

        }

        // The container is handed to the create methods as convertView, which they cast to
        // ViewPager. When they could not make a page they return it, and an empty page is added
        // in its place.
        if (view == container) {
            view = new View(container.getContext());
        }
        // The page is added here and returned as its own key, which is what destroyItem later
        // removes.
        container.addView(view);
        return view;
    }

    /**
     * A new PassCardViewHolder is made only while the position is in range and the pager has fewer
     * children than there are items. Exceptions from creating or binding are caught and logged.
     */
    private View createCardView(View convertView, int itemPosition) {
        View view = convertView;
        try {

            CardViewBase cachedCard = null;
            // Once the pager holds as many children as there are items, no holder is created,
            // cachedCard stays null and the bind step below is skipped; for example, 3 items and 3
            // children return the container.
            if (itemPosition < this.items.size() && ((ViewPager) convertView).getChildCount() < items.size()) {
                // Reflection calls the holder's no-argument constructor; any failure throws and is
                // caught below.
                cachedCard = (CardViewBase) Class.forName(PassCardViewHolder.class.getName()).newInstance();

                if (cachedCard == null) {
                    return convertView;
                }

                view = cachedCard.createView(activity, null, mInflater);

                if (view != null) {
                    // The holder is kept as the page's tag.
                    view.setTag(cachedCard);
                    cachedCard.bindData(items.get(itemPosition), itemPosition);
                }
            }

            if (cachedCard instanceof PassCardViewHolder) {
                // Runs only when a holder was created in this call, because cachedCard is
                // otherwise null.
                bindCardItem((PassCardViewHolder) cachedCard, itemPosition);
            }
        } catch (Exception e) {
            LogUtil2.error("HomePaymentPagerAdapter", "Could not create card page at position " + itemPosition, e);
        }

        // A null result from createView falls back to the container, which instantiateItem then
        // swaps for an empty page.
        if (view == null) {
            view = convertView;
        }

        return view;
    }

    /**
     * Follows the same steps as createCardView with an ImageCardHolder bound by bindActionItem; if
     * an exception is caught, the method returns whatever view had been set by then.
     */
    private View createActionView(View convertView, int itemPosition) {
        View view = convertView;
        try {
            CardViewBase cachedCard = null;

            // The same range and child-count test as the card page decides whether a holder is
            // created.
            if (itemPosition < this.items.size() && ((ViewPager) convertView).getChildCount() < items.size()) {
                cachedCard = (CardViewBase) Class.forName(ImageCardHolder.class.getName()).newInstance();

                if (cachedCard == null) {
                    return convertView;
                }

                view = cachedCard.createView(activity, null, mInflater);

                if (view != null) {
                    view.setTag(cachedCard);
                    cachedCard.bindData(items.get(itemPosition), itemPosition);
                }
            }

            if (cachedCard instanceof ImageCardHolder) {
                bindActionItem((ImageCardHolder) cachedCard, itemPosition);
            }
        } catch (Exception e) {
        }

        if (view == null) {
            view = convertView;
        }

        return view;
    }

    /**
     * Follows the same steps with a PromotionCardHolder bound by bindPromoItem; only loading items
     * that are not failed arrive here.
     */
    private View createPromoView(View convertView, int itemPosition) {
        View view = convertView;
        try {

            CardViewBase cachedCard = null;
            if (itemPosition < this.items.size() && ((ViewPager) convertView).getChildCount() < items.size()) {
                cachedCard = (CardViewBase) Class.forName(PromotionCardHolder.class.getName()).newInstance();

                if (cachedCard == null) {
                    return convertView;
                }

                view = cachedCard.createView(activity, null, mInflater);

                if (view != null) {
                    view.setTag(cachedCard);
                    cachedCard.bindData(items.get(itemPosition), itemPosition);
                }
            }

            if (cachedCard instanceof PromotionCardHolder) {
                bindPromoItem((PromotionCardHolder) cachedCard, itemPosition);
            }
        } catch (Exception e) {
        }

        if (view == null) {
            view = convertView;
        }

        return view;
    }

    /**
     * Used by PaymentItemClickListener to read the user mapping key; because it is protected, a
     * subclass can return a different WalletProperties.
     */
    protected WalletProperties getServiceManager() {
        return WalletProperties.getInstance();
    }

    /**
     * Makes the whole action page open drawer item 0 on tap; while an action mode is running, the
     * page is disabled and its image is dimmed to 0.3 opacity.
     */
    private void bindActionItem(ImageCardHolder cachedCard, int itemPosition) {

        RelativeLayout layout = cachedCard.getContainer();
        ImageView imageCard = cachedCard.getImage();

        layout.setOnClickListener(new ActionClickListener2(this));

        // Here a null activity counts as not busy, while the other bind methods cast it without
        // checking.
        boolean isBusy = activity != null && ((MainHomeActivity) activity).getActionMode() != null;
        layout.setClickable(!isBusy);
        layout.setEnabled(!isBusy);
        float alpha = isBusy ? 0.3f : 1.0f;
        imageCard.setAlpha(alpha);
    }

    /**
     * Wires the four click areas and the thumbnail callback of the promotion page, switches
     * between the banner and date layouts by the item's done flag, and reflects action mode
     * through alpha and clickability.
     */
    private void bindPromoItem(PromotionCardHolder cachedCard, int itemPosition) {
        RelativeLayout titleLayout = cachedCard.getTitleLayout();
        RelativeLayout dateLayout = cachedCard.getDateLayout();
        RelativeLayout bannerLayout = cachedCard.getBannerLayout();
        LinearLayout leftColumn = cachedCard.getLeftColumn();
        RelativeLayout detailLayout = cachedCard.getDetailLayout();
        RelativeLayout footerLayout = cachedCard.getFooterLayout();
        TextView brandName = cachedCard.getTitleText();
        CachedImageView imageView = cachedCard.getThumbnail();

        ViewState item = this.items.get(itemPosition);
        imageView.setOnImageLoadCompleteListener(new ImageLoadAdapterListener(this));

        // The brand title is set only when the item is loading and done and its primary has a
        // title; otherwise the text is left as inflated.
        if (item.isLoading() && item.isDone()) {
            if (item.getPrimary() != null && item.getPrimary().getTitle() != null) {
                brandName.setText(item.getPrimary().getTitle());
            }
        }
        footerLayout.setOnClickListener(new ManageCardsClickListener(this));
        detailLayout.setOnClickListener(new MultiPaymentClickListener(this));
        leftColumn.setOnClickListener(new MultiPaymentIfIdleListener(this));
        LinearLayout rightColumn = cachedCard.getRightColumn();
        rightColumn.setOnClickListener(new MultiPaymentIfNotBusyListener(this));


        // Only loading items reach this page, so the two branches cover the done and not-done
        // states.
        if (items.get(itemPosition).isLoading() && items.get(itemPosition).isDone()) {
            bannerLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
            // The image URL comes from MultiPaymentManager's payment info, not from the item, and
            // the target size is 255 by 161 dp converted through ImageUtils.dpToPx.
            imageView.loadImageSized(MultiPaymentManager.getInstance().createPaymentInfo().getSecondary().getTime(), ImageUtils.dpToPx(activity.getApplicationContext(), 255), ImageUtils.dpToPx(activity.getApplicationContext(), 161), R.drawable.sw_loyalty_banner_default, false);
        } else if (items.get(itemPosition).isLoading() && !items.get(itemPosition).isDone()) {
            bannerLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.GONE);
        }


        // While busy, the title and date layouts drop to 0.3 alpha and all four click areas stop
        // taking clicks; the else branch restores both.
        boolean isBusy = ((MainHomeActivity) activity).getActionMode() != null;
        if (isBusy) {
            float alpha = 0.3f;
            titleLayout.setAlpha(alpha);
            dateLayout.setAlpha(alpha);
            leftColumn.setClickable(false);
            rightColumn.setClickable(false);
            detailLayout.setClickable(false);
            footerLayout.setClickable(false);
        } else {
            float alpha = 1.0f;
            titleLayout.setAlpha(alpha);
            dateLayout.setAlpha(alpha);
            leftColumn.setClickable(true);
            rightColumn.setClickable(true);
            detailLayout.setClickable(true);
            footerLayout.setClickable(true);
        }
    }


    /**
     * Resets the card page to a bare state, picks the image source from the item's category and
     * icon path, shows text overlays for particular icon paths, and finally wires the header tap
     * with this position.
     */
    private void bindCardItem(PassCardViewHolder cachedCard, int position) {
        CachedImageView imageView = cachedCard.getCachedImage();
        // The listener is attached before any load starts below, so each load reports to it and it
        // can hide the progress bar.
        imageView.setOnImageLoadCompleteListener(new CardImageLoadListener3(this, cachedCard, position));

        ImageView badgeView = cachedCard.getBadgeImage();
        // The badge stays visible until the image callback hides it.
        badgeView.setVisibility(View.VISIBLE);

        ImageView backgroundImageView = cachedCard.getThumbImage();
        TextView descView = cachedCard.getDetailText();
        descView.setVisibility(View.GONE);
        ImageView serviceImageView = cachedCard.getIconImage();
        serviceImageView.setVisibility(View.GONE);
        TextView subTextView = cachedCard.getExtraText();
        subTextView.setVisibility(View.GONE);
        TextView titleView = cachedCard.getTitleText();
        titleView.setVisibility(View.GONE);
        TextView subTitleView = cachedCard.getSubtitleText();
        subTitleView.setVisibility(View.GONE);
        TextView captionView = cachedCard.getCaptionText();
        captionView.setVisibility(View.GONE);
        RelativeLayout header = cachedCard.getHeaderLayout();

        AppInfo item = this.items.get(position).getModel();
        // In this method, getCategory is used as the image URL and getIconPath as the card type
        // code.
        String imgURL = item.getCategory();
        String value = item.getIconPath();

        backgroundImageView.setVisibility(View.GONE);

        //Set card background and thumb images
        if (imgURL != null && imgURL.length() > 7) {
            // The spinner is skipped when an earlier load for this holder already marked the bar
            // as complete.
            if(!"LoadComplete".equals(cachedCard.getProgressBar().getTag())) {
                cachedCard.getProgressBar().setVisibility(View.VISIBLE);
            }

            int width = ImageUtils.dpToPx(this.activity.getApplicationContext(), 255);
            int height = ImageUtils.dpToPx(this.activity.getApplicationContext(), 161);
            // When isPncDevice is true, icon path "03" keeps the background image hidden and every
            // image is centered; on other devices, "03" shows the background image and is the only
            // type centered.
            if (DeviceUtil.isPncDevice(this.activity)) {
                if ("03".equals(value)) {
                    imageView.loadImageSized(imgURL, width, height, R.drawable.sw_loyalty_banner_default, false);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                } else {
                    backgroundImageView.setVisibility(View.GONE);
                    // With showPlaceholder false, icon path "99" skips the download and marks
                    // loading complete straight away.
                    if ("99".equals(value) && !showPlaceholder) {
                        imageView.setImageResource(R.drawable.sw_cardbg_image_morecard_p);
                        cachedCard.getProgressBar().setTag("LoadComplete");
                        cachedCard.getProgressBar().setVisibility(View.GONE);
                    } else {
                        imageView.loadImageSized(imgURL, width, height, R.drawable.sw_loyalty_banner_default, false);
                    }
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                }
            } else {
                if ("03".equals(value)) {
                    backgroundImageView.setVisibility(View.VISIBLE);
                    imageView.loadImageSized(imgURL, width, height, R.drawable.sw_loyalty_banner_default, false);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                } else if ("99".equals(value) && !showPlaceholder) {
                    imageView.setImageResource(R.drawable.sw_cardbg_image_morecard_p);
                    cachedCard.getProgressBar().setTag("LoadComplete");
                    cachedCard.getProgressBar().setVisibility(View.GONE);
                } else {
                    imageView.loadImageSized(imgURL, width, height, R.drawable.sw_loyalty_banner_default, false);
                }
            }
        } else {
            // Without a usable URL, icon path "11" gets the yellow-card background and any other
            // gets the generic one, and the bar is marked done because nothing loads.
            if ("11".equals(item.getIconPath())) {
                imageView.setImageResource(R.drawable.sw_cardbg_image_yelocard_p);

            } else {
                imageView.setImageResource(R.drawable.sw_cardbg_image_morecard_p);
            }
            cachedCard.getProgressBar().setTag("LoadComplete");
            cachedCard.getProgressBar().setVisibility(View.GONE);
        }

        //Setting special card details
        if (item.getIconPath() != null) {
            if ("99".equals(item.getIconPath())) {
                // Only installed "99" items show the setup label and the service icon.
                if (item.isInstalled()) {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(this.activity.getString(R.string.wallet_confirm_setup_ese_card).toUpperCase(Locale.getDefault()));
                    serviceImageView.setVisibility(View.VISIBLE);
                }

                if (!showPlaceholder) {
                    imageView.setImageResource(R.drawable.sw_cardbg_image_morecard_p);
                    cachedCard.getProgressBar().setTag("LoadComplete");
                    cachedCard.getProgressBar().setVisibility(View.GONE);
                }

            } else if ("05".equals(item.getIconPath())) {
                if (item.isInstalled()) {
                }
                // Icon path "05" always shows the single-swipe subtitle, whether or not the item
                // is installed.
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(this.activity.getString(R.string.wallet_confirm_singleswipe_pay).toUpperCase(Locale.getDefault()));
                subTitleView.setPadding(ImageUtils.dpToPx(this.activity, 18), 0, ImageUtils.dpToPx(this.activity, 16), 0);
            } else if (DeviceUtil.isPncDevice(this.activity)) {
                // On isPncDevice devices, every other icon path shows the single-swipe subtitle
                // when a single-swipe card is registered, and otherwise the wallet and show-card
                // texts.
                if (WalletProperties.getInstance().isSingleSwipeCardRegist(this.activity)) {
                    subTitleView.setVisibility(View.VISIBLE);
                    subTitleView.setText(this.activity.getString(R.string.wallet_confirm_singleswipe_pay).toUpperCase(Locale.getDefault()));
                    subTitleView.setPadding(ImageUtils.dpToPx(this.activity, 18), 0, ImageUtils.dpToPx(this.activity, 16), 0);
                } else {
                    subTextView.setVisibility(View.VISIBLE);
                    subTextView.setText(this.activity.getString(R.string.wallet_loyalty_samsung_wallet).toUpperCase(Locale.getDefault()));
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(this.activity.getString(R.string.wallet_loyalty_show_card).toUpperCase(Locale.getDefault()));
                    titleView.setPadding(ImageUtils.dpToPx(this.activity, 18), 0, ImageUtils.dpToPx(this.activity, 16), 0);
                }
            } else {
                if ("03".equals(item.getIconPath())) {
                    subTextView.setVisibility(View.VISIBLE);
                    subTextView.setText(this.activity.getString(R.string.wallet_loyalty_samsung_wallet).toUpperCase(Locale.getDefault()));
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(this.activity.getString(R.string.wallet_loyalty_show_card).toUpperCase(Locale.getDefault()));
                    titleView.setPadding(ImageUtils.dpToPx(this.activity, 18), 0, ImageUtils.dpToPx(this.activity, 16), 0);
                } else if ("11".equals(item.getIconPath())) {
                    subTextView.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                } else if (CarrierInfo.getInstance().isFunctionEnabled(activity, "12")) {
                    subTextView.setVisibility(View.VISIBLE);
                    subTextView.setText(this.activity.getString(R.string.wallet_loyalty_samsung_wallet).toUpperCase(Locale.getDefault()));
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(this.activity.getString(R.string.wallet_loyalty_show_card).toUpperCase(Locale.getDefault()));
                    titleView.setPadding(ImageUtils.dpToPx(this.activity, 18), 0, ImageUtils.dpToPx(this.activity, 16), 0);
                }
            }
        }

        // While an action mode runs, the header is dimmed to 0.3 and disabled;
        // PaymentItemClickListener also checks action mode before acting.
        boolean isBusy = ((MainHomeActivity) this.activity).getActionMode() != null;
        if (isBusy) {
            header.setAlpha(0.3f);
            header.setEnabled(false);
        } else {
            header.setAlpha(1.0f);
            header.setEnabled(true);
        }

        // A new listener is made on each bind and captures the position, which it later uses to
        // read the list.
        header.setOnClickListener(new PaymentItemClickListener(this, position));
    }


    /**
     * The list is kept by reference and no change notification is sent, so pages already built
     * keep their old binding until the pager recreates them.
     */
    public void setItems(List<ViewState> items) {
        this.items = items;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    /**
     * Returns the item of the last header tap, or null if there has been no tap yet.
     */
    public AppInfo getSelectedCard() {
        return selectedCard;
    }

    /**
     * Opens PncCardActivity in payment-history mode with the item's mirror URL as the wallet key;
     * SINGLE_TOP with CLEAR_TOP reuses a running instance and clears the activities above it.
     */
    void openPaymentHistory(AppInfo item) {
        Intent i = new Intent(this.activity, PncCardActivity.class);
        i.putExtra("Mode", "PAYMENT_HISTORY");
        i.putExtra("walletKey", item.getMirrorUrl());

        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        this.activity.startActivity(i);
    }

    /**
     * Works like openPaymentHistory but uses the OFFLINE_PAYMENT mode.
     */
    final void openOfflinePayment(AppInfo item) {
        Intent i = new Intent(this.activity, PncCardActivity.class);
        i.putExtra("Mode", "OFFLINE_PAYMENT");
        i.putExtra("walletKey", item.getMirrorUrl());

        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        this.activity.startActivity(i);
    }


    /**
     * Because the field is static, the new value affects all adapters and every page bound
     * afterwards, plus the next header tap.
     */
    public static void setShowPlaceholder(boolean showPlaceholder) {
        HomePaymentPagerAdapter.showPlaceholder = showPlaceholder;
    }


    /**
     * Returns false unless isPncDevice is true, and then true only for icon paths "07", "03",
     * "01", "08" and "10"; for example, "05" gives false.
     */
    protected boolean isSpecialCard(AppInfo item) {
        if (!DeviceUtil.isPncDevice(activity)) {
            return false;
        }

        if ("07".equals(item.getIconPath()) ||
                "03".equals(item.getIconPath()) ||
                "01".equals(item.getIconPath()) ||
                "08".equals(item.getIconPath()) ||
                "10".equals(item.getIconPath())) {
            return true;
        }

        return false;
    }


}
