/*
 * Adapts a list of MenuItem2 entries to menu rows for a ListView. getView reuses a row and its
 * TicketItemHolder tag when it can, then derives the row from the item's type and active flag
 * together with the current network and login state. Those inputs pick the icon, colors, count,
 * status text, loading bar and arrow. It then measures the label to choose a 19 dp or 16 dp text
 * size and caps the title width. Each returned row is also remembered weakly so recycleViews can
 * hand the rows to ViewRecycler. setData must run before the list asks for a count.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TicketItemAdapter2 extends BaseAdapter {

    /**
     * Starts as null and is set only by setData, so getCount and getView need setData to have run
     * first.
     */
    private ArrayList<MenuItem2> items;
    private Context context;
    /**
     * Weak references let rows be collected while still listed here; getView appends one entry per
     * call.
     */
    private List<WeakReference<View>> recycledViews = new ArrayList<>();

    /**
     * Stores the list itself rather than a copy, so later changes to it show up on the next
     * getView or notifyDataSetChanged.
     */
    public void setData(Context context, ArrayList<MenuItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the MenuItem2; callers that need the item must index the
        // list they passed to setData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Network and login state are read once per row here, but the type 2 and type 5 branches
        // below read LoginState again.
        boolean isNetworkAvailable = NetworkManager.isNetworkAvailable(this.context);
        int status = LoginState.getState();
        TicketItemHolder holder;
        // The first time a row is needed, the layout is inflated and its nine children are cached
        // in a holder stored as the tag. A reused row takes the holder back from its tag.
        if (convertView == null) {
            convertView = View.inflate(this.context, 2130903155, null);
            holder = new TicketItemHolder();
            holder.iconView = (ImageView) convertView.findViewById(2131493487);
            holder.titleText = (TextView) convertView.findViewById(2131493488);
            holder.countText = (TextView) convertView.findViewById(2131493490);
            holder.detailText = (TextView) convertView.findViewById(2131493489);
            holder.extraText = (TextView) convertView.findViewById(2131493493);
            holder.statusText = (TextView) convertView.findViewById(2131493492);
            holder.badgeView = (ImageView) convertView.findViewById(2131493486);
            holder.arrowView = (ImageView) convertView.findViewById(2131493494);
            holder.loadingBar = (ProgressBar) convertView.findViewById(2131493491);
            convertView.setTag(holder);
        } else {
            holder = (TicketItemHolder) convertView.getTag();
        }

        boolean isActive = this.items.get(position).isActive();
        // Visibility is reset on every bind because a reused row may still carry GONE states from
        // the item it showed before.
        holder.countText.setVisibility(View.VISIBLE);
        holder.detailText.setVisibility(View.VISIBLE);
        holder.extraText.setVisibility(View.VISIBLE);
        int iconResId = 0;
        // Each known type picks an active or an inactive icon. Types 2 and 5 share a pair. Any
        // other type keeps iconResId 0, which clears the icon.
        switch (this.items.get(position).getType()) {
            case 0:
                iconResId = isActive ? 2130837706 : 2130837707;
                break;
            case 1:
                iconResId = isActive ? 2130837719 : 2130837720;
                break;
            case 2:
            case 5:
                iconResId = isActive ? 2130837711 : 2130837712;
                break;
            case 3:
                iconResId = isActive ? 2130837731 : 2130837732;
                break;
            case 9:
                iconResId = isActive ? 2130837726 : 2130837727;
                break;
            case 10:
                iconResId = isActive ? 2130837736 : 2130837737;
                break;
            case 11:
                iconResId = isActive ? 2130837701 : 2130837702;
                break;
            case 12:
                iconResId = isActive ? 2130837546 : 2130837547;
        }

        holder.iconView.setImageResource(iconResId);
        // All five text views share one color state list, chosen by the active flag, so inactive
        // rows change color as a block.
        if (isActive) {
            holder.titleText.setTextColor(this.context.getResources().getColorStateList(2131165229));
            holder.countText.setTextColor(this.context.getResources().getColorStateList(2131165229));
            holder.detailText.setTextColor(this.context.getResources().getColorStateList(2131165229));
            holder.extraText.setTextColor(this.context.getResources().getColorStateList(2131165229));
            holder.statusText.setTextColor(this.context.getResources().getColorStateList(2131165229));
        } else {
            holder.titleText.setTextColor(this.context.getResources().getColorStateList(2131165230));
            holder.countText.setTextColor(this.context.getResources().getColorStateList(2131165230));
            holder.detailText.setTextColor(this.context.getResources().getColorStateList(2131165230));
            holder.extraText.setTextColor(this.context.getResources().getColorStateList(2131165230));
            holder.statusText.setTextColor(this.context.getResources().getColorStateList(2131165230));
        }

        // The title comes from the item's string resource, which must exist or getString throws.
        holder.titleText.setText(this.context.getResources().getString(this.items.get(position).getLabelResId()));

        // These are the defaults that the type branches below override. The status text, arrow,
        // loading bar and badge are hidden, and the count is visible with the item's count.
        holder.statusText.setVisibility(View.GONE);
        holder.countText.setVisibility(View.VISIBLE);
        holder.arrowView.setVisibility(View.GONE);
        holder.loadingBar.setVisibility(View.GONE);
        holder.countText.setText(Integer.valueOf(this.items.get(position).getCount()).toString());
        holder.badgeView.setVisibility(View.GONE);
        String numberString = Integer.valueOf(this.items.get(position).getCount()).toString();
        // For type 2, the count is shown only with network and a login state of -1 or 2. State 2
        // swaps the count for the loading bar. Otherwise the count is hidden and the status text
        // is shown. Example: network off with state -1 hides the count and shows the status text.
        if (this.items.get(position).getType() == 2) {
            if (isNetworkAvailable && (status == -1 || status == 2)) {
                holder.statusText.setVisibility(View.GONE);
                if (LoginState.getState() == 2) {
                    holder.countText.setVisibility(View.GONE);
                    holder.loadingBar.setVisibility(View.VISIBLE);
                } else {
                    holder.countText.setText(numberString);
                    holder.countText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.countText.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
            }
        } else if (this.items.get(position).getType() == 5) {
            if (isNetworkAvailable && (status == -1 || status == 2)) {
                holder.statusText.setVisibility(View.GONE);
                if (LoginState.getState() == 2) {
                    holder.countText.setVisibility(View.GONE);
                    holder.loadingBar.setVisibility(View.VISIBLE);
                } else {
                    if (WalletApplication.isAppReady()) {
                        holder.countText.setText(numberString);
                        holder.countText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.countText.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
            }
        } else if (this.items.get(position).getType() == 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(numberString);
        } else if (this.items.get(position).getType() == 9) {
            if (isNetworkAvailable) {
                holder.statusText.setVisibility(View.GONE);
                holder.countText.setVisibility(View.VISIBLE);
            } else {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.countText.setVisibility(View.GONE);
            }
        } else if (this.items.get(position).getType() != 10 && this.items.get(position).getType() != 11) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(numberString);
        } else {
            holder.countText.setVisibility(View.GONE);
            holder.detailText.setVisibility(View.GONE);
            holder.extraText.setVisibility(View.GONE);
        }

        // Measures with the same light font at 19 dp that the title may use. The count's width
        // plus two opening-parenthesis widths is reserved beside the title.
        Paint countTextSize = new Paint();
        countTextSize.setTypeface(CustomFontTextView.loadTypeface("Roboto-Light.ttf", true));
        countTextSize.setTextSize((float) ImageUtils.dpToPx(this.context, 19.0F));
        int adjustableWidth;
        if (holder.countText.getVisibility() == View.GONE) {
            // Each measurement is cast to int before use. Example: if "(" measures 6.7 px and "12"
            // measures 20.4 px, the width is 20 + 6 * 2 = 32.
            adjustableWidth = (int) countTextSize.measureText("(") * 2;
        } else {
            adjustableWidth = (int) countTextSize.measureText(numberString) + (int) countTextSize.measureText("(") * 2;
        }

        // The base width in dp drops by 21 when the arrow shows and by 18 when the status text
        // shows. That gives 204 with neither, 183 with the arrow, 186 with status only, and 165
        // with both, each minus the reserved count width.
        int maxWidth;
        if (this.items.get(position).isArrowVisible()) {
            if (holder.statusText.getVisibility() == View.VISIBLE) {
                holder.arrowView.setVisibility(View.VISIBLE);
                maxWidth = ImageUtils.dpToPx(this.context, 165.0F) - adjustableWidth;
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
                maxWidth = ImageUtils.dpToPx(this.context, 183.0F) - adjustableWidth;
            }
        } else if (holder.statusText.getVisibility() == View.VISIBLE) {
            holder.arrowView.setVisibility(View.GONE);
            maxWidth = ImageUtils.dpToPx(this.context, 186.0F) - adjustableWidth;
        } else {
            holder.arrowView.setVisibility(View.GONE);
            maxWidth = ImageUtils.dpToPx(this.context, 204.0F) - adjustableWidth;
        }

        Paint oPaint = new Paint();
        oPaint.setTextSize((float) ImageUtils.dpToPx(this.context, 19.0F));
        oPaint.setTypeface(CustomFontTextView.loadTypeface("Roboto-Light.ttf", true));
        // Subpixel text is turned on only for the measuring paint, before breakText measures the
        // label.
        countTextSize.setSubpixelText(true);
        String text = this.context.getResources().getString(this.items.get(position).getLabelResId());
        // breakText returns how many characters fit within maxWidth. If the whole label fits at 19
        // dp, the row keeps 19 dp; otherwise all four texts drop to 16 dp. The title, count,
        // detail and extra text always share one size.
        if (countTextSize.breakText(text, true, (float) maxWidth, null) == text.length()) {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.0F);
            holder.countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.0F);
            holder.detailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.0F);
            holder.extraText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.0F);
        } else {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            holder.countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            holder.detailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            holder.extraText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        }

        // The title is capped at the same width the label was measured against, so longer text
        // cannot push into the count or arrow.
        holder.titleText.setMaxWidth(maxWidth);
        // A reused row is added again on each bind, so the list can hold several references to one
        // view until recycleViews clears it.
        this.recycledViews.add(new WeakReference<>(convertView));
        return convertView;
    }

    /**
     * Hands every remembered row to ViewRecycler and then empties the list.
     */
    public void recycleViews() {
        if (this.recycledViews != null) {
            for (WeakReference weakReference : this.recycledViews) {
                // get() returns null for a row already collected, and that null is passed on as
                // is.
                ViewRecycler.recycle((View) weakReference.get());
            }

            this.recycledViews.clear();
        }

    }
}
