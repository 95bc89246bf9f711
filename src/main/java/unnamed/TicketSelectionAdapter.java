/*
 * Shows ticket rows from a cursor in a list with one checked flag per row in selections, allows at
 * most maxSelectable checks, and reports changes to a WidgetSettingActivity host. getView binds
 * one row, reusing BitmapCache thumbnails or composing and caching new ones. It greys the row when
 * the limit is full or the ticket is used or cancelled. onClick toggles the tapped row and asks
 * the host to add or remove a CardAction, while notifyDataSetChanged recounts checks and updates
 * the host title. loadSelections and selectAll keep selectedCount in step with selections, and
 * releaseBitmaps drops context and selections along with the bitmaps.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import com.sec.android.wallet.v25.widget.view.activity.WidgetSettingActivity;

import java.util.ArrayList;

public class TicketSelectionAdapter extends BaseAdapter implements View.OnClickListener {

    protected Cursor cursor;
    /**
     * Index i holds whether cursor row i is checked; the constructor fills it with false for every
     * row.
     */
    protected ArrayList<Boolean> selections;
    /**
     * Upper bound on checked rows; can be changed through setMaxSelectable.
     */
    private int maxSelectable = 9;
    private int selectedCount = 0;

    private Context context;

    private Bitmap defaultBitmap;

    private Bitmap checkedBitmap;
    private Bitmap uncheckedBitmap;


    /**
     * When true, getView skips icon loading on a cache miss.
     */
    private boolean placeholderMode = false;

    private Bitmap placeholderBitmap;

    public TicketSelectionAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        selections = new ArrayList<>();
        // The list length must equal the cursor row count, because getView, onClick and
        // loadSelections index it by row position.
        for(int i = 0; i < this.cursor.getCount(); i++) {
            selections.add(false);
        }

        int w = ImageUtils.dpToPx(context, 80);
        int h = ImageUtils.dpToPx(context, 51);

        checkedBitmap = ImageUtils.getNinePatchBitmap(R.drawable.card_pressed, w, h, context);
        uncheckedBitmap = ImageUtils.getNinePatchBitmap(R.drawable.card_list_off, w, h, context);

        placeholderBitmap = ImageUtils.getNinePatchBitmap(R.drawable.card_pressed, ImageUtils.dpToPx(this.context.getApplicationContext(), 80), ImageUtils.dpToPx(this.context.getApplicationContext(), 51), this.context);
        defaultBitmap = ImageUtils.getNinePatchBitmap(2130838124, ImageUtils.dpToPx(this.context.getApplicationContext(), 80), ImageUtils.dpToPx(this.context.getApplicationContext(), 51), this.context);
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the cursor itself, moved to the row, so the caller must read it before anything
        // else moves it.
        if (cursor != null && cursor.moveToPosition(position)) {
            return cursor;
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows shift.
        return position;
    }

    public void setPlaceholderMode(boolean showPlaceholder) {
        placeholderMode = showPlaceholder;
    }

    @Override
    public void notifyDataSetChanged() {
        // Counts from selections, so a value set through setSelectedCount or adjusted in onClick
        // is replaced here.
        selectedCount = 0;
        int count = 0;

        if (selections != null)
            count = selections.size();

        for (int i = 0; i < count; i++) {
            if (selections.get(i))
                selectedCount++;
        }

        try {
            // The title gets the row count capped at 9 and the checked count, e.g. 5 rows with 2
            // checks gives (5, 2). A context that is not the host activity throws on the cast, and
            // the exception is ignored.
            count = count >= 9 ? 9 : count;
            ((WidgetSettingActivity)context).updateCabTitle(count, selectedCount);
        }catch(Exception e) {}
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder = null;

        // A recycled view reuses the holder in its tag; any other tag leads to a new holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sub_title_view_item2, null);
            holder = new ItemViewHolder(convertView);

            convertView.setTag(holder);
        }
        else if (convertView.getTag() != null && convertView.getTag() instanceof ItemViewHolder) {
            holder = (ItemViewHolder) convertView.getTag();
        }
        else {
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Moves the shared cursor to this row; every getString below reads it.
        cursor.moveToPosition(position);
        // Membership coupons join subtitle and title with a space as the heading and repeat the
        // subtitle as detail; other types show the subtitle as heading and the title as detail.
        if(cursor.getString(cursor.getColumnIndex("TKT_TYPE")).equalsIgnoreCase(ProductType.MEMBERSHIP_CPG.name())){
            holder.getSubtitleText().setText(cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_01"))+" "+cursor.getString(cursor.getColumnIndex("TKT_TITLE")));
            holder.getDetailText().setText(cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_01")));
            holder.getPriceText().setText(cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_02")));
        }else{
            holder.getSubtitleText().setText(cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_01")));
            holder.getDetailText().setText(cursor.getString(cursor.getColumnIndex("TKT_TITLE")));
            holder.getPriceText().setText(cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_02")));
        }

        // The checkbox mirrors selections, which onClick also reads, so no copy of the state is
        // kept in the checkbox tag.
        boolean checked = selections.get(position);
        holder.getRootLayout().setActivated(true);

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.card_selected_status);
        checkBox.setChecked(checked);

        // 현재 아이템에 해당하는 캐싱된 이미지를 가져와서 설정한다.
        Bitmap bitmap = BitmapCache.getInstance().get(cursor.getString(cursor.getColumnIndex("TKT_ID")) + "Small");
        // The cache key is the TKT_ID plus "Small", e.g. "T1Small"; on a hit the cached icon is
        // shown over the checked frame.
        if (bitmap != null) {
            // 캐싱된 이미지가 있으면 바로 표시하고 화살표 이미지는 숨긴다.
            holder.getArrowImage().setVisibility(View.GONE);
            holder.getThumbnailImage().setImageBitmap(checkedBitmap);
            holder.getCachedImage().setVisibility(View.VISIBLE);
            holder.getCachedImage().setImageBitmap(bitmap);
        } else {
            // Placeholder mode on a cache miss shows the arrow and the unchecked frame and loads
            // no icon until a later bind.
            if (placeholderMode) {
                // 화살표 이미지를 보여주고 캐싱된 이미지 영역은 숨긴다.
                holder.getArrowImage().setVisibility(View.VISIBLE);
                holder.getThumbnailImage().setImageBitmap(uncheckedBitmap);
                holder.getCachedImage().setVisibility(View.GONE);
            } else {
                // 아이콘을 카드 모양으로 합성하고, 아이콘이 없으면 기본 카드 이미지를 사용한다.
                Bitmap iconBitmap = ImageUtils.loadBitmap(cursor.getString(cursor.getColumnIndex("TKT_ICON")));
                Bitmap mergedIconBitamp = null;
                if(iconBitmap != null){
                    mergedIconBitamp = ImageUtils.applyAlphaMask(iconBitmap, defaultBitmap, ImageUtils.dpToPx(context.getApplicationContext(), 80), ImageUtils.dpToPx(context.getApplicationContext(), 51), context);

                    // Only the merged result is used after this, so the loaded icon is recycled.
                    iconBitmap.recycle();
                } else {
                    mergedIconBitamp = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_card);
                }

                // 캐시에 해당 아이템의 작은 이미지 버전이 없으므로 캐싱
                BitmapCache.getInstance().put(cursor.getString(cursor.getColumnIndex("TKT_ID")) + "Small", mergedIconBitamp);

                // Now cached, so the next bind of this ticket takes the cached branch.
                if (holder.getCachedImage() != null) {
                    holder.getCachedImage().setImageBitmap(mergedIconBitamp);
                    holder.getCachedImage().setVisibility(View.VISIBLE);
                }

                if (holder.getArrowImage() != null) {
                    holder.getArrowImage().setVisibility(View.GONE);
                }

                if (holder.getThumbnailImage() != null) {
                    holder.getThumbnailImage().setImageBitmap(placeholderBitmap);
                }
            }
        }

        int subtitlecolor=Color.rgb(0,0,0);
        int detailcolor=Color.rgb(101,117,133);
        int pricecolor=Color.rgb(101,117,133);
        // Grey used both for rows blocked by the limit and for used or cancelled tickets.
        int overlay_color=Color.rgb(138,138,138);

        // At a full selection, unchecked rows get grey text, a half-transparent white thumbnail
        // background and the overlay_no checkbox background.
        if(selectedCount==maxSelectable){
            if(selections.get(position)){
                holder.getSubtitleText().setTextColor(subtitlecolor);
                holder.getDetailText().setTextColor(detailcolor);
                holder.getPriceText().setTextColor(pricecolor);
                holder.getThumbnailImage().setBackgroundColor(Color.TRANSPARENT);
                holder.getCheckBox().setBackgroundResource(0);
            }
            else{
                holder.getSubtitleText().setTextColor(overlay_color);
                holder.getDetailText().setTextColor(overlay_color);
                holder.getPriceText().setTextColor(overlay_color);
                holder.getThumbnailImage().setBackgroundColor(Color.parseColor("#80FFFFFF"));
                holder.getCheckBox().setBackgroundResource(R.drawable.overlay_no);
            }
        }
        else{
            holder.getSubtitleText().setTextColor(subtitlecolor);
            holder.getDetailText().setTextColor(detailcolor);
            holder.getPriceText().setTextColor(pricecolor);
            holder.getThumbnailImage().setBackgroundColor(Color.TRANSPARENT);
            holder.getCheckBox().setBackgroundResource(0);
        }

        // A state of "used" or "cancelled" in any case overrides the colours above with grey text,
        // 0.3 alpha and a status icon; any other state, null included, restores the normal look.
        String state=cursor.getString(cursor.getColumnIndex("TKT_STTS"));
        boolean isUsable=true;
        if(state!=null && state.equalsIgnoreCase("used")){
            isUsable=false;
            holder.menuIcon.setImageResource(R.drawable.wa_ic_card_history);
        }else
        if(state!=null && state.equalsIgnoreCase("cancelled")){
            isUsable=false;
            holder.menuIcon.setImageResource(R.drawable.wa_ic_card_trash);
        }
        if(!isUsable){
            holder.getSubtitleText().setTextColor(overlay_color);
            holder.getDetailText().setTextColor(overlay_color);
            holder.getPriceText().setTextColor(overlay_color);

            holder.getCachedImage().setAlpha((float) 0.3);
            holder.menuIcon.setVisibility(View.VISIBLE);
        }
        else{
            holder.getSubtitleText().setTextColor(subtitlecolor);
            holder.getDetailText().setTextColor(detailcolor);
            holder.getPriceText().setTextColor(pricecolor);
            holder.getCachedImage().setAlpha((float) 1.0);
            holder.menuIcon.setVisibility(View.GONE);
        }

        convertView.setClickable(true);
        convertView.setFocusable(true);
        // The plain tag now holds the position Integer and replaces the holder set above, so the
        // next bind of this view builds a new holder, and onClick casts this tag to Integer.
        convertView.setTag(position);
        convertView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {

        boolean con = false;
        boolean combtn = false;
        boolean limitReached = false;

        // The row position stored by getView.
        final int position = (Integer)v.getTag();
        // Clicks pass an empty icon string, while selectAll passes the row's TKT_ICON.
        CardAction widgetItem = new CardAction( getTicketId(position), CardAction.ACTION_TYPE, "" );

        // con is the row's state before this tap.
        con = selections.get(position);
        // Below the limit any row toggles, e.g. 3 checked plus a tap on an unchecked row gives 4
        // and an add. At the limit only checked rows clear; an unchecked tap shows the toast and
        // sets limitReached so the host is not told.
        if(selectedCount < maxSelectable){
            if(con){//selected. -> remove
                selectedCount--;
                combtn = true;
                if(selectedCount < 0){
                    selectedCount = 0;
                }
            }else{// unselected. -> add
                selectedCount++;
            }
            selections.set(position, !con);
            // The recount in notifyDataSetChanged replaces the adjusted count with the number of
            // true entries.
            notifyDataSetChanged();
        }else{//selectedCount is max
            if(con){// remove
                selectedCount--;
                combtn = true;
                selections.set(position, !con);
                notifyDataSetChanged();
            }else{
                ToastHelper.showToast(context, R.string.warn_max_number_of_selection, Toast.LENGTH_SHORT);
                limitReached = true;
            }
        }
        try {
            int count = cursor.getCount();
            // Caps the title total at maxSelectable, e.g. 20 rows with a limit of 9 gives 9.
            count = count >= maxSelectable  ?  maxSelectable : count;

            ((WidgetSettingActivity)context).updateCabTitle(count, selectedCount);
            // combtn means the row was checked before the tap, so its item is removed; otherwise
            // it is added.
            if(!limitReached){
                if(combtn){
                    ((WidgetSettingActivity)context).removeWidgetItem(widgetItem);
                }else{
                    ((WidgetSettingActivity)context).addWidgetItem(widgetItem);
                }
            }
        }catch(Exception e) {}
    }

    public int getSelectedCount() {
        return this.selectedCount;
    }

    /**
     * Overwritten by the next notifyDataSetChanged recount.
     */
    public void setSelectedCount(int s) {
        selectedCount = s;
    }

    /**
     * Applies to later taps and selectAll calls, and to the greying check in getView.
     */
    public void setMaxSelectable(int max) {
        maxSelectable = max;
    }

    /**
     * Call only once the adapter is finished with: it also nulls context and selections, which
     * getView, onClick and the selection methods all use.
     */
    public void releaseBitmaps() {
        context = null;
        selections = null;

        if(checkedBitmap != null){
            checkedBitmap.recycle();
            checkedBitmap = null;
        }

        if(uncheckedBitmap != null){
            uncheckedBitmap.recycle();
            uncheckedBitmap = null;
        }

        if (defaultBitmap != null) {
            defaultBitmap.recycle();
            defaultBitmap = null;
        }

        if (placeholderBitmap != null) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }
    }

    public void loadSelections() {

        WidgetCardStore wcs = WidgetCardStore.getInstance();
        int rCount = cursor.getCount();
        int count = 0;
        String id = null;
        boolean isSelectedIds = false;

        // A row is checked when its TKT_ID equals any of the 9 stored slot ids, and the matches
        // are counted into selectedCount. Other rows end up unchecked. E.g. 4 rows of which 2 ids
        // sit in slots gives a selectedCount of 2.
        for(int i = 0; i < rCount; i++) {
            if(cursor.moveToPosition(i)) {
                id = cursor.getString( cursor.getColumnIndex("TKT_ID") );

                isSelectedIds = false;
                for (int j = 0; j < 9; j++) {
                    // equals is called on the stored slot id with the row id as argument, so a
                    // null row id never matches.
                    if (wcs.getCardId(context.getApplicationContext(), j).equals(id)) {
                        isSelectedIds = true;
                        break;
                    }
                }

                if (isSelectedIds) {
                    count++;
                    selections.set(i, true);
                }else if(selections.get(i) && !isSelectedIds) {
                    selections.set(i, false);
                }
            } else {
                // Returns without setting selectedCount if the cursor cannot reach a row.
                return;
            }
        }
        // 어댑터에 선택된 아이템 갯수 설정
        setSelectedCount(count);
    }

    /**
     * Selecting adds unchecked rows in order while selectedCount is below maxSelectable and tells
     * the host about each one, e.g. with a limit of 9 and 7 checked it adds the next two and
     * leaves later rows unchecked. Clearing unchecks checked rows while the count stays above 0,
     * without telling the host.
     */
    public void selectAll(boolean bSelectAll) {
        if(selections != null) {
            CardAction widgetItem;
            for( int i = 0; i < selections.size(); i++ ) {
                boolean checked = selections.get(i);
                if(bSelectAll){
                    if(!checked && selectedCount < maxSelectable){
                        selectedCount++;
                        widgetItem = new CardAction(getTicketId(i), CardAction.ACTION_TYPE, getTicketIcon(i));
                        ((WidgetSettingActivity)context).addWidgetItem(widgetItem);
                        checked = true;
                    }
                }else{
                    if(checked && selectedCount > 0){
                        selectedCount--;
                        checked = false;
                    }
                }
                selections.set(i, checked);
            }
        }
        // Recounts selectedCount from selections and refreshes the title.
        notifyDataSetChanged();
    }

    public String getTicketId(int position) {
        // Returns null when the cursor cannot reach the position; the cursor is left on that row.
        return cursor.moveToPosition(position) ? cursor.getString(cursor.getColumnIndex("TKT_ID")) : null;
    }

    public String getTicketIcon(int position) {
        return cursor.moveToPosition(position) ? cursor.getString(cursor.getColumnIndex("TKT_ICON")) : null;
    }
}
