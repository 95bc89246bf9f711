/*
 * Finds and keeps the child views of one ticket or membership row, once per inflated view, so
 * TicketAdapter can rebind without searching again. The same ids are looked up whichever row
 * layout was inflated, and any view missing from that layout stays null.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

public class TicketViewHolder {
	public FrameLayout container;
	public CachedImageView image;
	public ImageView expiredBadge;
	public ImageView usedBadge;
	public ImageView placeholderImage;
	public ImageView fallbackImage;
	public TextView primaryText;
	public TextView titleText;
	public TextView detailText;
	public TextView subText;
	public View divider;
	public LinearLayout infoLayout;
	public ImageView statusOverlay;
	
	public TicketViewHolder(View convertView) {
		// updateViewHolder sets this view's alpha to 0.5 for inactive items and back to 1 for
		// active ones.
		container = (FrameLayout) convertView.findViewById(R.id.container);
		image = (CachedImageView) convertView.findViewById(R.id.membership_list_item_image);
		
		expiredBadge = (ImageView) convertView.findViewById(R.id.membership_list_item_expired_badge);
		usedBadge = (ImageView) convertView.findViewById(R.id.membership_list_item_used_badge);
		
		placeholderImage = (ImageView) convertView.findViewById(R.id.membership_list_item_placeholder_image);
		fallbackImage = (ImageView) convertView.findViewById(R.id.membership_list_item_fallback_image);
		
		primaryText = (TextView) convertView.findViewById(R.id.membership_list_item_primary_text);
		titleText = (TextView) convertView.findViewById(R.id.membership_list_item_title_text);
		detailText = (TextView) convertView.findViewById(R.id.membership_list_item_detail_text);
		subText = (TextView) convertView.findViewById(R.id.membership_list_item_sub_text);
		
		divider = convertView.findViewById(R.id.membership_list_item_divider);
		infoLayout = (LinearLayout) convertView.findViewById(R.id.membership_list_item_info_layout);
		
		// updateViewHolder sets this overlay's image and shows it for expired, used and cancelled
		// items, and hides it otherwise.
		statusOverlay = (ImageView) convertView.findViewById(R.id.mticket_status_overlay);
	}
}
