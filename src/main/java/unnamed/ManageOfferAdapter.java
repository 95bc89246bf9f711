/*
 * Feeds a list view with rows built from a list of CloOffer objects. Count and lookup read the
 * offers list passed to the constructor. getView inflates a row or reuses one, caching its
 * OfferViewHolder in the view's tag. Each row shows a placeholder image and badge when the offer
 * has no logo URL, and otherwise the loaded logo with its badge. The row then shows the headline,
 * the brand name and the expiration date reformatted for display.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * List adapter that shows the CLO offers.
 */
public class ManageOfferAdapter extends BaseAdapter {

  protected final String tag = "ManageOfferListAdapter";

  protected ArrayList<CloOffer> offers = new ArrayList<>();

  protected Context context;

  private LayoutInflater inflater = null;

  /**
   * Shared across getView calls, so it is only valid for the row currently being bound.
   */
  private OfferViewHolder holder = null;

  @Override
  public Object getItem(int position) {

    return getOffer(position);
  }

  public ManageOfferAdapter(Context context, ArrayList<CloOffer> offers) {

    this.context = context;
    this.offers = offers;
    inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

  }

  @Override
  public int getCount() {

    // A null list counts as zero rows.
    return offers != null ? offers.size() : 0;
  }

  public CloOffer getOffer(int position) {

    // An index at or past the end returns null instead of throwing. For example, position 3 in a
    // three-offer list gives null.
    return offers == null || offers.size() <= position ? null
            : offers.get(position);
  }

  @Override
  public long getItemId(int position) {

    // The id is the position, so ids follow the current order and change when the list is
    // re-sorted.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // A new row is inflated without a parent. A recycled row reuses the holder in its tag, and a
    // recycled view without a tag gets a new holder stored on it.
    if(convertView == null) {

      convertView = inflater.inflate(R.layout.list_item_offer, null);
      holder = new OfferViewHolder(convertView);
      convertView.setTag(holder);

    } else if(convertView.getTag() != null) {

      holder = (OfferViewHolder) convertView.getTag();

    } else {

      holder = new OfferViewHolder(convertView);
      convertView.setTag(holder);

    }

    // If there is no image url, we show the instructional image and use
    // default thum-nail
    if(offers.get(position).getLogoUrl() == null) {

      holder.offerImage.setVisibility(View.GONE);
      holder.imageBadge.setVisibility(View.GONE);
      holder.placeholderImage.setVisibility(View.VISIBLE);
      holder.placeholderBadge.setVisibility(View.VISIBLE);

    } else { // We have a url, so we show the image and use an overlay

      holder.placeholderImage.setVisibility(View.GONE);
      holder.placeholderBadge.setVisibility(View.GONE);
      holder.offerImage.setVisibility(View.VISIBLE);
      holder.imageBadge.setVisibility(View.VISIBLE);
      // The logo is requested at 57 by 57, with default_card_image passed as the fallback
      // drawable.
      holder.offerImage.loadImage(
              offers.get(position).getLogoUrl(),
              57,
              57,
              R.drawable.default_card_image,
              false
      );

    }

    // Reset on every bind, so a recycled row never keeps a visible action layout.
    holder.actionLayout.setVisibility(View.GONE);

    holder.headlineText.setText(offers.get(position).getHeadline());
    holder.brandNameText.setText(offers.get(position).getBrandName());
    holder.expirationText
            .setText(formatDate(offers.get(position).getExpirationDate()));
    return convertView;
  }

  private String formatDate(String oldDate) {

    // Input is expected with a literal T and Z and a 12-hour hh field, and is shown as
    // month/day/year. Any parse failure, including null input, returns null, which the TextView
    // shows as empty text.
    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss'Z'", Locale.US);
    SimpleDateFormat errorFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    String displayDate = null;
    try {
      Date dateObj = curFormater.parse(oldDate);
      displayDate = errorFormat.format(dateObj);
    } catch (Exception ignored) {}

    return displayDate;
  }

}
