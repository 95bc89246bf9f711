/*
 * List adapter that shows ticket rows from a Cursor, binding cpg_coupon_view rows through
 * TicketViewHolder and opening a ticket's detail on click. Each row's look comes from TKT_VAL_VT
 * (a millisecond time, or a used or cancelled marker), TKT_ICON and TKT_LAST_CLCK_DT. The adapter
 * owns its cursor: setCursor closes the cursor it replaces, and release closes the current one.
 * TicketDataSetObserver forwards cursor data-set events to notifyDataSetChanged. The cursor's
 * content observer and a ContentResolver observer on three provider URIs both requery the cursor.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketCursorAdapter extends BaseAdapter {

    public static final String TAG = TicketCursorAdapter.class.getSimpleName();
    protected DataSetObserver dataSetObserver;
    protected ContentObserver contentObserver;
    protected ContentObserver resolverObserver;
    protected Bitmap ticketBitmap;
    protected Bitmap iconBitmap;
    protected Bitmap placeholderBitmap;
    /**
     * Single dimmed color for the text of expired, used or cancelled rows, read once from
     * resources.
     */
    private int textColor;
    /**
     * Copied from the first row this adapter inflates, so an active row can get back the layout's
     * own color lists after a reused view was dimmed.
     */
    private ColorStateList titleColors;
    private ColorStateList primaryColors;
    private ColorStateList detailColors;
    /**
     * Weak, so the adapter does not keep the callback alive; while the callback reports isBusy,
     * both content observers skip their requery.
     */
    WeakReference<ActionListener2> callbackRef;
    Cursor cursor;
    Context context;
    private List<WeakReference<View>> attachedViews;

    /**
     * Observers are created even for a null or closed cursor, but they are registered only for an
     * open one.
     */
    public TicketCursorAdapter(Context p_context, Cursor p_cursor) {
        attachedViews = new ArrayList<WeakReference<View>>();
        callbackRef = null;
        context = p_context;
        cursor = p_cursor;
        textColor = context.getResources().getColor(R.color.face_value_textcolor);
        dataSetObserver = new TicketDataSetObserver(this);
        contentObserver = new TicketContentObserverSecondary(this);
        resolverObserver = new TicketContentObserverPrimary(this);
        if (cursor != null && !cursor.isClosed()) {
            cursor.registerDataSetObserver(dataSetObserver);
            cursor.registerContentObserver(contentObserver);
            registerObservers();
        }
    }

    /**
     * Passing the current cursor does nothing; otherwise the old cursor is closed, so a caller
     * must not keep using it after the swap. A null cursor makes getCount return 0 and signals
     * invalidation.
     */
    public void setCursor(Cursor p_cursor) {
        if (p_cursor != cursor) {
            if (cursor != null) {
                cursor.unregisterDataSetObserver(dataSetObserver);
                unregisterObservers();
                cursor.close();
            }
            cursor = p_cursor;
            if (cursor != null) {
                cursor.registerDataSetObserver(dataSetObserver);
                cursor.registerContentObserver(contentObserver);
                registerObservers();
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public Object getItem(int i) {
        // Returns the shared cursor moved to row i rather than a copy of the row, so a later move
        // changes what the caller sees; an out-of-range i gives null.
        return (cursor == null || !cursor.moveToPosition(i)) ? null : cursor;
    }

    @Override
    public long getItemId(int i) {
        // Uses the position itself as the id: with three rows, 0 to 2 map to themselves, and 3 or
        // -1 give -1.
        return cursor != null && i >= 0 && i < cursor.getCount() ? (long) i : -1L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TicketViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.cpg_coupon_view, null);
            holder = new TicketViewHolder(convertView);
            if (titleColors == null) {
                titleColors = holder.titleText.getTextColors();
                primaryColors = holder.primaryText.getTextColors();
                detailColors = holder.detailText.getTextColors();
            }
            convertView.setId(2130903125);
            convertView.setTag(holder);
        } else {
            if (convertView.getTag() == null) {
                holder = new TicketViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TicketViewHolder) convertView.getTag();
            }
        }
        if (cursor != null) {
            // bindViewHolder reads the cursor's current row, so the cursor must sit on this
            // position first.
            cursor.moveToPosition(position);
            convertView.setClickable(true);
            convertView.setFocusable(true);
            convertView.setBackgroundResource(R.drawable.barcode_listview_child_selector);
            convertView.setOnClickListener(new TicketItemClickListener(this, position));
            bindViewHolder(holder, cursor);
            attachedViews.add(new WeakReference<View>(convertView));
        }
        return convertView;
    }

    private void bindViewHolder(TicketViewHolder ticketViewHolder, Cursor cursor2) {
        ticketViewHolder.titleText.setVisibility(View.VISIBLE);
        ticketViewHolder.primaryText.setVisibility(View.VISIBLE);
        ticketViewHolder.detailText.setVisibility(View.VISIBLE);
        android.widget.LinearLayout.LayoutParams titleTextParams = (android.widget.LinearLayout.LayoutParams) ticketViewHolder.titleText
            .getLayoutParams();
        android.widget.LinearLayout.LayoutParams primaryTextParams = (android.widget.LinearLayout.LayoutParams) ticketViewHolder.primaryText
            .getLayoutParams();
        android.widget.LinearLayout.LayoutParams detailTextParams = (android.widget.LinearLayout.LayoutParams) ticketViewHolder.detailText
            .getLayoutParams();
        // Margins are reset on every bind because recycled views keep whatever an earlier row set.
        titleTextParams.setMargins(0, 0, 0, 0);
        primaryTextParams.setMargins(0, 0, 0, 0);
        detailTextParams.setMargins(0, 0, 0, 0);
        ticketViewHolder.titleText.setLayoutParams(titleTextParams);
        ticketViewHolder.primaryText.setLayoutParams(primaryTextParams);
        ticketViewHolder.detailText.setLayoutParams(detailTextParams);
        // Formats the TKT_VAL_VT time as year/month/day hour:minute in the device's default locale
        // and time zone.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Long l = NumberParser.parseLongOrZero(cursor2.getString(cursor2.getColumnIndex("TKT_VAL_VT")));
        Date date = new Date(l);
        ticketViewHolder.titleText.setText(cursor2.getString(cursor2.getColumnIndex("TKT_TITLE")));
        ticketViewHolder.primaryText.setText(cursor2.getString(cursor2.getColumnIndex("TKT_SUBTITLE_01")));
        ticketViewHolder.detailText.setText(simpledateformat.format(date));
        // A non-empty icon URL shows the loaded image and hides the placeholder and the
        // expiredBadge view; otherwise the image is hidden and both of those are shown.
        if (!TextUtils.isEmpty(cursor2.getString(cursor2.getColumnIndex("TKT_ICON")))) {
            ticketViewHolder.expiredBadge.setVisibility(View.GONE);
            ticketViewHolder.placeholderImage.setVisibility(View.GONE);
            ticketViewHolder.image.setVisibility(View.VISIBLE);
            ticketViewHolder.image.setImageUrl(cursor2.getString(cursor2.getColumnIndex("TKT_ICON")));
        } else {
            ticketViewHolder.expiredBadge.setVisibility(View.VISIBLE);
            ticketViewHolder.placeholderImage.setVisibility(View.VISIBLE);
            ticketViewHolder.image.setVisibility(View.GONE);
        }
        String validtime = cursor2.getString(cursor2.getColumnIndex("TKT_VAL_VT"));

        boolean usedCouponFlag = (validtime != null) && (validtime.equalsIgnoreCase("used") || validtime.equalsIgnoreCase("U")); 
        boolean expiredCouponFlag = (validtime != null) && (validtime.equalsIgnoreCase("cancelled") || validtime.equalsIgnoreCase("C"));
        // For example, a TKT_VAL_VT one hour ahead of now gives full opacity and no overlay, while
        // one hour behind gives 0.5 opacity and the cpg_expired image.
        long time = NumberParser.parseLongOrZero(validtime);
        // Both branches set alpha, overlay visibility and badge background, so a reused view does
        // not keep the previous row's state for these.
        if (!isExpired(time) && (!usedCouponFlag) && (!expiredCouponFlag)) {
            ticketViewHolder.subText.setBackgroundResource(R.drawable.coupon_used_badge);
            // Null only while no row has been inflated here; in that case the text keeps whatever
            // color it already has.
            if (titleColors != null) {
                ticketViewHolder.titleText.setTextColor(titleColors);
                ticketViewHolder.primaryText.setTextColor(primaryColors);
                ticketViewHolder.detailText.setTextColor(detailColors);
            }
            ticketViewHolder.container.setAlpha(1F);
            ticketViewHolder.statusOverlay.setVisibility(View.GONE);
        } else {
            ticketViewHolder.titleText.setTextColor(textColor);
            ticketViewHolder.primaryText.setTextColor(textColor);
            ticketViewHolder.detailText.setTextColor(textColor);
            ticketViewHolder.container.setAlpha(0.5F);

            ticketViewHolder.statusOverlay.setVisibility(View.VISIBLE);

            ticketViewHolder.subText.setBackgroundResource(R.drawable.coupon_expired_badge);
            // Expiry is checked before the used marker, so the used image shows only when the
            // parsed time is not in the past. A row that reaches this branch and is neither
            // expired nor used was marked cancelled.
            if (isExpired(time)) {
                ticketViewHolder.statusOverlay.setImageResource(R.drawable.cpg_expired);
            } else {
                if (usedCouponFlag) {
                    ticketViewHolder.statusOverlay.setImageResource(R.drawable.coupon_used);
                } else {
                    ticketViewHolder.statusOverlay.setImageResource(R.drawable.cpg_usedup);
                }
            }
        }

        RelativeLayout.LayoutParams infoTextParams = (RelativeLayout.LayoutParams) ticketViewHolder.infoLayout
            .getLayoutParams();
        RelativeLayout.LayoutParams subTextParams = (RelativeLayout.LayoutParams) ticketViewHolder.subText.getLayoutParams();
        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) ticketViewHolder.divider.getLayoutParams();
        subTextParams.topMargin = ImageUtils.dpToPx(context.getApplicationContext(), 9);
        // A last-click time below 1 shows the upper-cased main_new_text label and places the info
        // block at 4dp and the divider at 97dp. Otherwise the label is hidden and they sit at 16dp
        // and 89dp, so the divider is 8dp lower while the label shows.
        if (cursor2.getLong(cursor2.getColumnIndex("TKT_LAST_CLCK_DT")) < 1L) {
            ticketViewHolder.subText.setVisibility(View.VISIBLE);
            ticketViewHolder.subText.setText(context.getString(R.string.main_new_text).toUpperCase());
            infoTextParams.topMargin = ImageUtils.dpToPx(context.getApplicationContext(), 4);
            dividerParams.topMargin = ImageUtils.dpToPx(context.getApplicationContext(), 97);
        } else {
            ticketViewHolder.subText.setVisibility(View.GONE);
            infoTextParams.topMargin = ImageUtils.dpToPx(context.getApplicationContext(), 16);
            dividerParams.topMargin = ImageUtils.dpToPx(context.getApplicationContext(), 89);
        }
        ticketViewHolder.subText.setLayoutParams(subTextParams);
        ticketViewHolder.infoLayout.setLayoutParams(infoTextParams);
        ticketViewHolder.divider.setLayoutParams(dividerParams);
    }

    /**
     * Tears the adapter down: it closes the cursor, recycles any held bitmaps and nulls context.
     * Call it last, because registerObservers and unregisterObservers do nothing once context is
     * null.
     */
    public void release() {
        unregisterObservers();
        if (cursor != null) {
            cursor.close();
        }
        if (ticketBitmap != null) {
            ticketBitmap.recycle();
            ticketBitmap = null;
        }
        if (iconBitmap != null) {
            iconBitmap.recycle();
            iconBitmap = null;
        }
        if (placeholderBitmap != null) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }
        context = null;
        for (WeakReference<View> ref : attachedViews) {
            if (ref != null) {
                ViewRecycler.recycle(ref.get());
            }
        }

        attachedViews.clear();
    }

    /**
     * True only when l lies strictly before the current time: l one millisecond ago gives true,
     * and l equal to now gives false.
     */
    public boolean isExpired(long l) {
        boolean flag = false;
        Date date = new Date();
        try {
            if (l - date.getTime() < 0L) flag = true;
        } catch (Exception exception) {
        }
        return flag;
    }

    public void setCallback(ActionListener2 callback) {
        callbackRef = (callback != null) ? new WeakReference(callback) : null;
    }

    private void registerObservers() {
        if (context != null && cursor != null && !cursor.isClosed()) {
            ContentResolver resolver = context.getContentResolver();
            // One observer covers all three URIs, and notifyForDescendants is true, so changes to
            // URIs under them also reach it.
            resolver.registerContentObserver(WalletContentProvider.IMAGE_URI, true, resolverObserver);
            resolver.registerContentObserver(WalletContentProvider.TICKET_URI, true, resolverObserver);
            resolver.registerContentObserver(WalletContentProvider.PRODUCT_LINK_TICKETS_URI, true, resolverObserver);
        }
    }

    private void unregisterObservers() {
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            // Unregistering the shared observer removes it from all three URIs at once.
            resolver.unregisterContentObserver(resolverObserver);
        }
    }
}
