/*
 * Lays out a coupon list as one header row with a thumbnail, followed by body rows of up to four
 * coupon images each. Row views are reused through a TicketViewHolder2 stored in each view's tag.
 * getCount and getView use the same grouping, so items 0 to 3 land on row 1, items 4 to 7 on row
 * 2, and so on. A coupon that has an ID and a readable bitmap gets a clickable frame that opens
 * its detail screen; other coupons show status icons and have no click handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

import java.util.ArrayList;

public class TicketListAdapter2 extends BaseAdapter {
  private static String logTag = "PncSscDetailAdapter";

  private LayoutInflater inflater = null;
  /**
   * Null until setItems is called; while it is null, getCount reports only the header row.
   */
  private ArrayList<CouponInfo> items = null;
  private String imageUrl = null;
  Context context;

  public TicketListAdapter2(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    int result = 1; // At least the header row.
    if (items != null) {
      // Ceiling of size / 4: 9 items give 2 full rows plus 1 partial row, so getCount returns 1 +
      // 3 = 4, while 8 items give 1 + 2 = 3.
      result += items.size() / 4;
      result += (items.size() % 4 == 0) ? 0 : 1;
    }

    return result;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TicketViewHolder2 holder;
    // A new row inflates the layout once and caches every child view in the holder; recycled rows
    // skip all of these findViewById calls.
    if (convertView == null) {
      // Get view holder.
      holder = new TicketViewHolder2();

      // Inflate view.
      convertView = inflater.inflate(R.layout.list_item_ticket_2, parent, false);
      holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.layout_header);
      holder.bodyLayout = (LinearLayout) convertView.findViewById(R.id.layout_content);

      // Get thumbnail view.
      holder.thumbnail = (CachedImageView) convertView.findViewById(R.id.image_thumbnail);

      // Get image frames.
      holder.frames = new FrameLayout[4];
      holder.frames[0] = (FrameLayout) convertView.findViewById(R.id.frame_image_1);
      holder.frames[1] = (FrameLayout) convertView.findViewById(R.id.frame_image_2);
      holder.frames[2] = (FrameLayout) convertView.findViewById(R.id.frame_image_3);
      holder.frames[3] = (FrameLayout) convertView.findViewById(R.id.frame_image_4);

      // Get main image views.
      holder.images = new CachedImageView[4];
      holder.images[0] = (CachedImageView) convertView.findViewById(R.id.image_ticket_1);
      holder.images[1] = (CachedImageView) convertView.findViewById(R.id.image_ticket_2);
      holder.images[2] = (CachedImageView) convertView.findViewById(R.id.image_ticket_3);
      holder.images[3] = (CachedImageView) convertView.findViewById(R.id.image_ticket_4);

      // Get main image views' status icons.
      holder.lockIcons = new ImageView[4];
      holder.lockIcons[0] = (ImageView) convertView.findViewById(R.id.image_lock_icon_1);
      holder.lockIcons[1] = (ImageView) convertView.findViewById(R.id.image_lock_icon_2);
      holder.lockIcons[2] = (ImageView) convertView.findViewById(R.id.image_lock_icon_3);
      holder.lockIcons[3] = (ImageView) convertView.findViewById(R.id.image_lock_icon_4);

      holder.checkIcons = new ImageView[4];
      holder.checkIcons[0] = (ImageView) convertView.findViewById(R.id.status_image_1);
      holder.checkIcons[1] = (ImageView) convertView.findViewById(R.id.status_image_2);
      holder.checkIcons[2] = (ImageView) convertView.findViewById(R.id.status_image_3);
      holder.checkIcons[3] = (ImageView) convertView.findViewById(R.id.status_image_4);

      holder.warnIcons = new ImageView[4];
      holder.warnIcons[0] = (ImageView) convertView.findViewById(R.id.warn_icon_image_1);
      holder.warnIcons[1] = (ImageView) convertView.findViewById(R.id.warn_icon_image_2);
      holder.warnIcons[2] = (ImageView) convertView.findViewById(R.id.warn_icon_image_3);
      holder.warnIcons[3] = (ImageView) convertView.findViewById(R.id.warn_icon_image_4);

      holder.stateIcons = new ImageView[4];
      holder.stateIcons[0] = (ImageView) convertView.findViewById(R.id.state_image_1);
      holder.stateIcons[1] = (ImageView) convertView.findViewById(R.id.state_image_2);
      holder.stateIcons[2] = (ImageView) convertView.findViewById(R.id.state_image_3);
      holder.stateIcons[3] = (ImageView) convertView.findViewById(R.id.state_image_4);

      convertView.setTag(holder);
    } else {
      holder = (TicketViewHolder2) convertView.getTag();
    }

    // Initialize group.
    holder.images[0].setImageBitmap(null);
    holder.images[1].setImageBitmap(null);
    holder.images[2].setImageBitmap(null);
    holder.images[3].setImageBitmap(null);
    // A recycled row may still show another position's bitmaps and sections, so the images are
    // cleared and both sections hidden before the branch below reveals the right one.
    holder.headerLayout.setVisibility(View.GONE);
    holder.bodyLayout.setVisibility(View.GONE);
    if (position == 0) {
      holder.headerLayout.setVisibility(View.VISIBLE);
      holder.thumbnail.setImageUrl(this.imageUrl);
    } else {
      holder.bodyLayout.setVisibility(View.VISIBLE);
      // Set the four items of this row into the layout.
      int size = items.size();
      // Row 1 starts at item 0 and row 3 at item 8; index advances only when a slot takes an item.
      int index = (position - 1) * 4;
      for (int i = 0; i < 4; i++) {
        // Slots past the end of the list are hidden; with 9 items, slots 1 to 3 of the last row
        // are hidden.
        if (index >= size) {
          holder.frames[i].setVisibility(View.GONE);
        } else {
          String ticketPath = items.get(index).getImageUrl();
          // The post-increment moves index to the next item whether or not this slot ends up
          // clickable.
          String ticketToken = items.get(index++).getCouponId();
          if (ticketToken != null) {
            // The returned bitmap is only checked for null here, and the image actually shown
            // comes from loadImageSized.
            Bitmap image = ImageUtils.loadBitmap(ticketPath);
            // When no bitmap is returned, these icon settings are followed by the fallback block
            // below, which also clears the frame's tag and click handler.
            if (image == null) {
              holder.warnIcons[i].setVisibility(View.VISIBLE);
              holder.lockIcons[i].setVisibility(View.VISIBLE);
              holder.checkIcons[i].setVisibility(View.VISIBLE);
              holder.images[i].setVisibility(View.GONE);
              holder.stateIcons[i].setVisibility(View.GONE);
            }
            // A readable image makes the slot clickable with this coupon's ID, and continue skips
            // the fallback block.
            if (image != null) {
              holder.frames[i].setVisibility(View.VISIBLE);
              holder.frames[i].setTag(ticketToken);
              holder.frames[i].setOnClickListener(new TicketClickListener4(this, ticketToken));
              holder.warnIcons[i].setVisibility(View.GONE);
              holder.lockIcons[i].setVisibility(View.GONE);
              holder.checkIcons[i].setVisibility(View.VISIBLE);
              holder.images[i].setVisibility(View.VISIBLE);
              // Requests the image at 60 dp by 60 dp converted to pixels for this device, passing
              // the logo drawable as well.
              holder.images[i].loadImageSized(ticketPath,
                  ImageUtils.dpToPx(context, 60.0F), ImageUtils.dpToPx(context, 60.0F),
                  R.drawable.main_thumbnail_logo, true);
              continue;
            }
          }
          // Reached for a null coupon ID or an unreadable image: the frame stays visible but
          // cannot be clicked, and clearing the tag and listener stops a recycled frame from
          // opening another coupon.
          holder.frames[i].setVisibility(View.VISIBLE);
          holder.frames[i].setTag(null);
          holder.frames[i].setOnClickListener(null);
          holder.warnIcons[i].setVisibility(ticketToken == null ? View.GONE : View.VISIBLE);
          holder.lockIcons[i].setVisibility(View.VISIBLE);
          holder.checkIcons[i].setVisibility(View.VISIBLE);
          holder.images[i].setVisibility(View.GONE);
          holder.stateIcons[i].setVisibility(View.GONE);
        }
      }
    }

    return convertView;
  }

  public void setItems(ArrayList<CouponInfo> items, String imageUrl) {
    // setItems keeps the list by reference and does not call notifyDataSetChanged, so later
    // changes to the list appear at the next getView call without another setItems call.
    this.items = items;
    this.imageUrl = imageUrl;
  }
}
