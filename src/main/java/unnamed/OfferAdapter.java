/*
 * Binds a list of CloOffer objects to list rows. getView inflates a row or reuses a recycled one,
 * keeps its child views in an OfferViewHolder stored as the row's tag, shows the logo or a
 * placeholder, and then styles the row through updateRowState. The holder field is shared state:
 * getView sets it for the row being bound and updateRowState draws on it, so updateRowState always
 * styles the row bound last. The action area passes taps to the callback only when SecureKeyStore
 * has a non-empty second cached value.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sec.android.wallet.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class OfferAdapter extends BaseAdapter {
    protected final String serviceTag = "CLO";
    /**
     * May be null. getCount and getOffer allow for a null list.
     */
    protected ArrayList<CloOffer> offers = new ArrayList<CloOffer>();
    protected Context context;
    private LayoutInflater inflater = null;
    OfferClickCallback clickCallback = null;
    private OfferViewHolder holder = null;


    public OfferAdapter(Context context, OfferClickCallback clickCallback, ArrayList<CloOffer> offers) {
        this.clickCallback = clickCallback;
        this.context = context;
        this.offers = offers;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the list shows no rows instead of failing.
        return offers != null ? offers.size() : 0;
    }

    public CloOffer getOffer(int position) {
        // Returns null for a position past the end instead of throwing.
        return offers != null && offers.size() > position ? offers.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getOffer(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an offer's id changes when earlier offers are inserted
        // or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // Fill listing row
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.clo_offers_list_item, null);
            holder = new OfferViewHolder(rowView); //views assigned inside the view holder
            rowView.setTag(holder);
        } else {
            // A recycled view without a tag gets a new holder, so any recycled row can still be
            // bound.
            if (rowView.getTag() != null)
                holder = (OfferViewHolder) rowView.getTag();
            else {
                holder = new OfferViewHolder(rowView); //views assigned inside the view holder
                rowView.setTag(holder);
            }

            // Clears the previous offer's bitmap before the new logo loads, so a reused row does
            // not show the old logo in the meantime.
            holder.offerImage.setImageBitmap(null);
        }

        // A missing logo URL swaps the image and its badge for the placeholder pair.
        // updateRowState uses the same null test to choose which pair to fade.
        if (offers.get(position).getLogoUrl() == null) {
            holder.offerImage.setVisibility(View.GONE);
            holder.imageBadge.setVisibility(View.GONE);
            holder.placeholderImage.setVisibility(View.VISIBLE);
            holder.placeholderBadge.setVisibility(View.VISIBLE);
        } else {
            holder.placeholderImage.setVisibility(View.GONE);
            holder.placeholderBadge.setVisibility(View.GONE);
            holder.offerImage.setVisibility(View.VISIBLE);
            holder.imageBadge.setVisibility(View.VISIBLE);
            holder.offerImage.loadImage(offers.get(position).getLogoUrl(),
                    80,
                    80,
                    R.drawable.no_coupon_image,
                    false
            );
        }

        // Must run after the holder assignment above, because updateRowState works on the shared
        // holder field.
        if (offers.get(position).isDisabled()) {
            updateRowState(position, true);
        } else {
            updateRowState(position, false);
        }

        ((ViewGroup.MarginLayoutParams) holder.detailsLayout.getLayoutParams()).rightMargin = ImageUtils.dpToPx(context, 82.0f);
        holder.headlineText.setText(offers.get(position).getHeadline());
        holder.brandNameText.setText(offers.get(position).getBrandName());
        // formatDate returns null for a missing or unreadable date, which leaves the expiration
        // text empty.
        holder.expirationText.setText(formatDate(offers.get(position).getExpirationDate()));
        // getCachedValue2 must not return null here, since isEmpty is called on it directly.
        if (!SecureKeyStore.getInstance(context).getCachedValue2().isEmpty()) {
            holder.actionLayout.setOnClickListener(new OfferClickListener(this, position));
        } else {
            holder.actionLayout.setBackgroundResource(R.drawable.clo_action_button_disabled_bg);
            holder.actionText.setTextColor(0xffc6c6c6);
            // The no-op listener replaces any OfferClickListener a recycled row still carried, so
            // taps on it do nothing.
            holder.actionLayout.setOnClickListener(new DisabledClickListener(this));
        }
        return rowView;
    }

    /**
     * Shows the current row as disabled or enabled.
     *
     * @param position position of row to be updated.
     * @param disabled whether the row is shown as disabled.
     */
    public void updateRowState(int position, boolean disabled) {
        // The disabled branch hides the action area, shows the disabled layouts, greys the text
        // and halves the alpha of the visible image pair. The enabled branch restores each of
        // these.
        if (disabled) {
            holder.actionLayout.setVisibility(View.GONE);
            holder.disabledLayout.setVisibility(View.VISIBLE);
            holder.disabledBadgeLayout.setVisibility(View.VISIBLE);
            holder.headlineText.setTextColor(0xff939da2);
            holder.brandNameText.setTextColor(0xff939da2);
            holder.expirationText.setTextColor(0xff939da2);
            if (offers.get(position).getLogoUrl() == null) {
                holder.placeholderImage.setAlpha(0.5f);
                holder.placeholderBadge.setAlpha(0.5f);
            } else {
                holder.offerImage.setAlpha(0.5f);
                holder.imageBadge.setAlpha(0.5f);
            }

        } else {
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.disabledLayout.setVisibility(View.GONE);
            holder.disabledBadgeLayout.setVisibility(View.GONE);
            holder.headlineText.setTextColor(Color.BLACK);
            holder.brandNameText.setTextColor(0xff4c4c4c);
            holder.expirationText.setTextColor(0xff4c4c4c);
            if (offers.get(position).getLogoUrl() == null) {
                holder.placeholderImage.setAlpha(1.0f);
                holder.placeholderBadge.setAlpha(1.0f);
            } else {
                holder.offerImage.setAlpha(1.0f);
                holder.imageBadge.setAlpha(1.0f);
            }

        }
    }


    @Override
    public boolean isEnabled(int position) {
        // Disabled offers report false, so the list view treats their rows as not clickable.
        return !offers.get(position).isDisabled();
    }

    private String formatDate(String date) {

        // format reads the server form and parser writes month/day/year. The 'Z' is matched as a
        // literal, so the time is read in the device's default zone and no offset is applied.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss'Z'", java.util.Locale.US);
        SimpleDateFormat parser = new SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US);
        String dateString = null;
        try {
            // Any exception is swallowed and yields null. This includes the one parse throws for
            // null input.
            dateString = parser.format(format.parse(date));
        } catch (Exception e) {
        }
        return dateString;
    }
}
