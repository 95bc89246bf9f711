/*
 * Builds the rows of a payment method list, one per ManagePaymentListItem, reusing each row's
 * views through a PaymentViewHolder stored as the view tag. The item's payment method type code
 * picks which parts of a row are shown. Device coupon support, carrier function checks and
 * hasCouponItem (computed in setItems) further adjust those choices. Row clicks, long presses,
 * action-button taps and coupon-button taps all reach listener through small listener objects that
 * capture the position. Each getView call also records a weak reference to the row it returns.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Class PaymentListAdapter.
 */
public class PaymentListAdapter extends BaseAdapter {

    /** The m context. */
    private Context context = null;

    /** The m items. */
    private ArrayList<ManagePaymentListItem> items = null;

    /** The m view refs. */
    private List<WeakReference<View>> viewRefs = new ArrayList<WeakReference<View>>();

    /** The m inflater. */
    private LayoutInflater inflater = null;

    /** The on item action listener */
    OnItemActionListener listener = null;

    /**
     * Set by setItems only when coupons are supported, and true when any current item has type
     * "09"; otherwise it keeps its earlier value. For types 01, 10, 03, 07 and 08, it makes the
     * row show the action button in place of the action text.
     */
    private boolean hasCouponItem = false;


    /**
     * Instantiates a new payment list adapter.
     *
     * @param context
     *        the context
     */
    public PaymentListAdapter(final Context context, final OnItemActionListener listener) {
        this.context = context;
        this.items = new ArrayList<ManagePaymentListItem>();
        // The inflater comes from the context's system service, so context must be non-null here.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }


    /**
     * Sets the items.
     *
     * @param items
     *        the new items
     */
    public void setItems(final ArrayList<ManagePaymentListItem> items) {
        // The adapter's own list is cleared and refilled rather than replaced. A null argument
        // therefore leaves it empty, and later changes to the caller's list do not reach it.
        this.items.clear();

        if (items != null) {
            this.items.addAll(items);
        }

        if (DeviceUtil.isCouponSupported(context)) {
            this.hasCouponItem = false;

            // One coupon item is enough to set the flag. Example: types 01, 09, 03 give true;
            // types 01, 03 give false.
            for (int i=0; i<this.items.size(); i++) {
                if ("09".equals(this.items.get(i).getPaymentMethodType())) {
                    this.hasCouponItem = true;
                }
            }
        }

        notifyDataSetChanged();
    }


    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return this.items.size();
    }


    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
        return this.items.get(position);
    }


    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an id follows the slot rather than the item across
        // setItems calls.
        return position;
    }


    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ManagePaymentListItem item = this.items.get(position);
        PaymentViewHolder holder = null;

        // With nothing to reuse, the row layout is inflated and every child view is looked up
        // once, then stored in a holder tagged on the row.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_row_payment, null);

            holder = new PaymentViewHolder();
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.paymentLayout1);
            holder.badgeLayout = (RelativeLayout) convertView.findViewById(R.id.paymentLayout2);
            holder.cardIcon = (ImageView) convertView.findViewById(R.id.payment_card_icon);
            holder.cardImage = (CachedImageView) convertView.findViewById(R.id.payment_card_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.payment_card_name);
            holder.statusText = (TextView) convertView.findViewById(R.id.payment_status_text);
            holder.detailText = (TextView) convertView.findViewById(R.id.payment_list_vgc_detail);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.payment_card_name_subtitle);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.payment_check_arrow_image);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.payment_check_secondary_image);
            holder.actionText = (TextView) convertView.findViewById(R.id.payment_status_action_text);
            holder.secondaryText = (TextView) convertView.findViewById(R.id.payment_status_arrow_text);
            holder.actionButton = (Button) convertView.findViewById(R.id.payment_list_action_button);
            holder.couponLayout = (RelativeLayout) convertView.findViewById(R.id.layout_coupon_home);
            holder.couponNameText = (CustomFontTextView) convertView.findViewById(R.id.payment_list_coupon_name);
            holder.couponCountText = (CustomFontTextView) convertView.findViewById(R.id.payment_list_coupon_ticket_info);
            holder.couponButton = (ImageButton) convertView.findViewById(R.id.payment_list_go_coupon_button);
            holder.dividerView = convertView.findViewById(R.id.payment_divider);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set when it was first inflated.
            holder = (PaymentViewHolder) convertView.getTag();
        }

        // Stored so that PaymentViewHolder.onImageResult can pick the fallback image for the type
        // this row currently shows.
        holder.paymentType = item.getPaymentMethodType();

        // With coupon support, the action text shows the select string in the default locale's
        // upper case. Otherwise the action and secondary texts both get the combine title.
        if (DeviceUtil.isCouponSupported(this.context)) {
            holder.actionText.setText(this.context.getString(R.string.SHORT_SELECT).toUpperCase(Locale.getDefault()));
        } else {
            holder.actionText.setText(this.context.getString(R.string.SPAY_ATV_COMBINE_TITLE3));
            holder.secondaryText.setText(this.context.getString(R.string.SPAY_ATV_COMBINE_TITLE3));
        }

        // A recycled view may carry another type's state, so every row starts with content and
        // name shown and the coupon block, divider and type "12" texts hidden.
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.couponLayout.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.GONE);
        holder.nameText.setVisibility(View.VISIBLE);
        holder.subtitleText.setVisibility(View.GONE);
        holder.detailText.setVisibility(View.GONE);
        holder.secondaryText.setVisibility(View.GONE);

        // Type "02" rows show the check icon instead of the arrow. The action text replaces the
        // status text only when carrier function "12" is enabled; otherwise both keep the
        // visibility the recycled row had.
        if ("02".equals(item.getPaymentMethodType())) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.GONE);

            if (CarrierInfo.getInstance().isFunctionEnabled(this.context, "12")) {
                holder.actionText.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
            }

            holder.actionButton.setVisibility(View.GONE);
            holder.couponLayout.setVisibility(View.GONE);
            holder.couponNameText.setVisibility(View.GONE);
            holder.couponCountText.setVisibility(View.GONE);
        } else if ("01".equals(item.getPaymentMethodType()) || "10".equals(item.getPaymentMethodType())) {
            if (DeviceUtil.isCouponSupported(this.context)) {
                holder.checkIcon.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.VISIBLE);

                // Example: with coupons supported, items 01 and 09 give this row the button, while
                // items 01 and 03 give it the text.
                if (hasCouponItem) {
                    holder.actionText.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                } else {
                    holder.actionText.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                }

                holder.statusText.setVisibility(View.GONE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.VISIBLE);

                if (CarrierInfo.getInstance().isFunctionEnabled(this.context, "12")) {
                    holder.actionText.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.GONE);
                }

                holder.actionButton.setVisibility(View.GONE);
                holder.couponLayout.setVisibility(View.GONE);
                holder.couponNameText.setVisibility(View.GONE);
                holder.couponCountText.setVisibility(View.GONE);
            }
        } else if ("05".equals(item.getPaymentMethodType())) {
            holder.checkIcon.setVisibility(View.GONE);

            if ("02".equals(item.getOnlineOfflineType())) {
                holder.actionText.setVisibility(View.VISIBLE);
                holder.actionText.setText(R.string.SPAY_BODY_IN_PROGRESS_NEW);
            } else {
                holder.actionText.setVisibility(View.GONE);
            }

            holder.actionButton.setVisibility(View.VISIBLE);

            if (item.isMainMethod()) {
                holder.statusText.setVisibility(View.VISIBLE);
            } else {
                holder.statusText.setVisibility(View.GONE);
            }

            holder.couponLayout.setVisibility(View.GONE);
            holder.couponNameText.setVisibility(View.GONE);
            holder.couponCountText.setVisibility(View.GONE);
        } else if ("03".equals(item.getPaymentMethodType())) {
            // With coupon support, type "03" behaves like "01". Without it, both the action text
            // and the action button are hidden.
            if (DeviceUtil.isCouponSupported(this.context)) {
                holder.checkIcon.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.VISIBLE);

                if (hasCouponItem) {
                    holder.actionText.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                } else {
                    holder.actionText.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                }

                holder.statusText.setVisibility(View.GONE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.actionText.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.couponLayout.setVisibility(View.GONE);
                holder.couponNameText.setVisibility(View.GONE);
                holder.couponCountText.setVisibility(View.GONE);
            }
        } else if ("08".equals(item.getPaymentMethodType()) || "07".equals(item.getPaymentMethodType())) {
            // Types "08" and "07" are adjusted only with coupon support; without it, every view
            // not reset above keeps its recycled state.
            if (DeviceUtil.isCouponSupported(this.context)) {
                holder.checkIcon.setVisibility(View.GONE);
                holder.arrowIcon.setVisibility(View.VISIBLE);

                if (hasCouponItem) {
                    holder.actionText.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                } else {
                    holder.actionText.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                }

                holder.statusText.setVisibility(View.GONE);
            }
        } else if ("09".equals(item.getPaymentMethodType())) {
            // Type "09" is the coupon row: with support, the coupon block replaces the content
            // layout; without it, only the reset state above applies.
            if (DeviceUtil.isCouponSupported(this.context)) {
                holder.couponLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
            }
        } else if ("12".equals(item.getPaymentMethodType())) {
        	// Type "12" shows the alias as subtitle, the method name as detail text and the
        	// secondary text; its main name is hidden further down.
        	holder.checkIcon.setVisibility(View.GONE);
			holder.secondaryText.setVisibility(View.VISIBLE);
			holder.subtitleText.setText(item.getPaymentMethodAlias());
			holder.subtitleText.setVisibility(View.VISIBLE);
			holder.detailText.setText(item.getPaymentMethodName());
			holder.detailText.setVisibility(View.VISIBLE);
			holder.actionButton.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
        	holder.couponLayout.setVisibility(View.GONE);
            holder.couponNameText.setVisibility(View.GONE);
            holder.couponCountText.setVisibility(View.GONE);
        }

        // This second pass fills in content. Coupon rows get a name, a count and a button
        // listener. Every other row gets a name, a card icon, an image and the row listeners.
        if ("09".equals(item.getPaymentMethodType())) {
            if (DeviceUtil.isCouponSupported(this.context)) {

                // The name must be non-null here, since length() is called on it. An empty name
                // leaves the recycled text in place.
                if (item.getPaymentMethodName().length() > 0) {
                    holder.couponNameText.setText(item.getPaymentMethodName());
                }

                // The count of type COUPON_PNC selects the string. Zero or less formats 0 into the
                // singular text, 1 uses the singular text, and anything larger uses the plural.
                // Example: -3 gives the singular text with 0, and 4 gives the plural text with 4.
                int count = WalletStats.getTypeCount(ProductType.COUPON_PNC);
                String prefix = null;

                if (count <= 0) {
                    prefix = String.format(this.context.getString(R.string.SPAY_BODY_COUPON_NO_COUPON), 0);
                    holder.couponCountText.setText(prefix);
                } else if (count == 1) {
                    prefix = String.format(this.context.getString(R.string.SPAY_BODY_COUPON_NO_COUPON), count);
                    holder.couponCountText.setText(prefix);
                } else {
                    prefix = String.format(this.context.getString(R.string.SPAY_BODY_COUPON_NO_COUPONS), count);
                    holder.couponCountText.setText(prefix);
                }

                // The coupon button reports an ordinary item click with this position.
                holder.couponButton.setOnClickListener(new PaymentButtonClickListener(this, position));
            }
        } else {
            holder.nameText.setText(item.getPaymentMethodName());

            if ("12".equals(item.getPaymentMethodType())) {
				// Type "12" shows its name through the subtitle and detail texts instead.
				holder.nameText.setVisibility(View.GONE);
			}

            // The card icon is shown only for type "03", and only when domestic card icons are
            // shown or coupons are supported.
            if ("03".equals(item.getPaymentMethodType())
                    && (DeviceUtil.isDomesticCardIconShown(this.context) || DeviceUtil.isCouponSupported(this.context))) {
                holder.cardIcon.setVisibility(View.VISIBLE);
            } else {
                holder.cardIcon.setVisibility(View.GONE);
            }

            if ((item.getImgUrl() != null) && !item.getImgUrl().isEmpty()) {
                try {
                    // The holder is the load callback, so the paymentType stored above decides the
                    // fallback image if the load fails.
                    holder.cardImage.setOnImageLoadCompleteListener(holder);

                    // The card image is requested at 80 by 51 dp, converted to pixels.
                    int width = ImageUtils.dpToPx(context, 80);
                    int height = ImageUtils.dpToPx(context, 51);

                    holder.cardImage.loadImageSized(item.getImgUrl(), width, height, R.drawable.payment_list_1_loading, false);
                } catch (OutOfMemoryError exception) {
                    exception.printStackTrace();
                }
            } else if ("02".equals(item.getPaymentMethodType())) {
                holder.cardImage.setImageResource(R.drawable.payment_list_card_no_card);
            } else {
                holder.cardImage.setImageResource(R.drawable.list_2depth_image_default);
            }

            // Listeners are attached only while the content layout is visible. Fresh listener
            // objects on each call replace those bound for the row's earlier position.
            if (holder.contentLayout.getVisibility() == View.VISIBLE) {
                holder.contentLayout.setBackgroundResource(R.drawable.sec_list_01depth_selector_holo_light_left);
                holder.contentLayout.setOnClickListener(new PaymentRowClickListener(this, position));
                holder.contentLayout.setOnLongClickListener(new PaymentRowLongClickListener(this, position));

                if (holder.actionButton != null) {
                    holder.actionButton.setOnClickListener(new PaymentRowButtonListener(this, position));
                }
            }
        }

        // Only the last row's divider depends on carrier function "15"; every other row keeps the
        // divider hidden by the reset above.
        if (this.items.size() - 1 == position) {
            if (CarrierInfo.getInstance().isFunctionEnabled(this.context, "15")) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
        }

        // A reference is added on every call, recycled rows included, so one row can appear in the
        // list several times.
        this.viewRefs.add(new WeakReference<View>(convertView));

        return convertView;
    }

}
