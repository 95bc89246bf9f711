/*
 * Binds ticket rows from a cursor into a checkable list that allows at most maxSelectable picks,
 * and mirrors each pick into a WidgetSettingActivity host as an added or removed CardAction.
 * getView reads one cursor row and fills its texts. It draws the thumbnail from BitmapCache or
 * builds and caches one, then greys the row when the limit is full or the ticket is used or
 * cancelled. onClick recounts checks from checkedStates, flips one row and tells the host.
 * notifyDataSetChanged recounts again and refreshes the host title, and loadSelections seeds
 * checkedStates from the ids kept in WidgetCardStore.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.sec.android.wallet.v25.widget.view.activity.WidgetSettingActivity;

import java.util.ArrayList;

/**
 * Each bound row view gets this adapter as its click listener, so row taps arrive in onClick.
 */
public class TicketCursorAdapter2 extends CursorListAdapter implements View.OnClickListener {

    /**
     * Static, so every instance of this adapter shares one limit; notifyDataSetChanged caps the
     * title count with it and onClick and selectAll test against it.
     */
    private static int maxSelectable = 9; // 최대 선택 가능한 아이템 수

    /**
     * Count of checked rows, rebuilt from checkedStates in notifyDataSetChanged and onClick;
     * getView reads it to decide whether unchecked rows are greyed.
     */
    private int selectedCount = 0;

    private Bitmap defaultBitmap;

    // True while the list flings (SettingScrollListenerThree): rows then draw placeholders.
    private boolean selectionEnabled = false;
    /**
     * Frame placed in the thumbnail view behind a freshly composed icon; recycled in release.
     */
    private Bitmap placeholderBitmap;

    public TicketCursorAdapter2(Context context, Cursor cursor, AdapterListener listener) {
        super(context, cursor, true, listener);

        // Thumbnail frame size of 80 by 51 dp, converted to pixels for the device density.
        int w = ImageUtils.dpToPx(context, 80);
        int h = ImageUtils.dpToPx(context, 51);

        firstBitmap = ImageUtils.getNinePatchBitmap(R.drawable.card_pressed, w, h, context);
        secondBitmap = ImageUtils.getNinePatchBitmap(R.drawable.card_list_off, w, h, context);

        placeholderBitmap = ImageUtils.getNinePatchBitmap(R.drawable.card_pressed, ImageUtils.dpToPx(context.getApplicationContext(), 80), ImageUtils.dpToPx(context.getApplicationContext(), 51), context);
        // Mask given to ImageUtils.applyAlphaMask when a ticket icon is composed in getView; the
        // drawable is named by its raw resource id.
        defaultBitmap = ImageUtils.getNinePatchBitmap(2130838124, ImageUtils.dpToPx(context.getApplicationContext(), 80), ImageUtils.dpToPx(context.getApplicationContext(), 51), context);
    }

    @Override
    public void notifyDataSetChanged() {
        // Counts from scratch instead of trusting the increments made in onClick, so selectedCount
        // matches checkedStates before rows redraw.
        selectedCount = 0;
        int count = 0;

        if (cursor != null)
            count = cursor.getCount();

        for (int i = 0; i < count; i++) {
            if (checkedStates.get(i))
                selectedCount++;
        }

        try {
            // The title gets the row total capped at maxSelectable, e.g. 14 rows with 3 checks
            // gives updateCabTitle(9, 3). If the context is not that activity the cast throws, and
            // the empty catch lets the refresh still run.
            count = count >= maxSelectable ? maxSelectable : count;
            ((WidgetSettingActivity)context).updateCabTitle(count, selectedCount);
        }catch(Exception e) {}
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder holder = null;

        // A recycled view keeps its holder in the tag; a view whose tag is not a holder gets a new
        // holder.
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
        // Membership coupons join subtitle and title with a space as the heading, e.g. "Gold" and
        // "Club" give "Gold Club", and repeat the subtitle as detail; other types show the
        // subtitle as heading and the title as detail.
        if(cursor.getString(cursor.getColumnIndex("TKT_TYPE")).equalsIgnoreCase(ProductType.MEMBERSHIP_CPG.name())){
            holder.getSubtitleText().setText(cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_01"))+" "+cursor.getString(cursor.getColumnIndex("TKT_TITLE")));
            holder.getDetailText().setText(cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_01")));
            holder.getPriceText().setText(cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_02")));
        }else{
            holder.getSubtitleText().setText(cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_01")));
            holder.getDetailText().setText(cursor.getString(cursor.getColumnIndex("TKT_TITLE")));
            holder.getPriceText().setText(cursor.getString(cursor.getColumnIndex("TKT_SUBTITLE_02")));
        }

        holder.getCheckBox().setChecked(checkedStates.get(position));
        // The state is also stored in the checkbox tag because onClick reads it from there as the
        // state before the tap.
        holder.getCheckBox().setTag(checkedStates.get(position));

        boolean checked = checkedStates.get(position);
        holder.getRootLayout().setActivated(true);

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.card_selected_status);
        checkBox.setChecked(checked);

        // 현재 아이템에 해당하는 캐싱된 이미지를 가져와서 설정한다.
        Bitmap bitmap = BitmapCache.getInstance().get(cursor.getString(cursor.getColumnIndex("TKT_ID")) + "Small");
        // The cache key is the TKT_ID plus "Small", e.g. id "T1" gives "T1Small". On a hit the
        // cached icon is shown over the first frame bitmap.
        if (bitmap != null) {
            // 캐싱된 이미지가 있으면 바로 표시하고 화살표 이미지는 숨긴다.
            holder.getArrowImage().setVisibility(View.GONE);
            holder.getThumbnailImage().setImageBitmap(firstBitmap);
            holder.getCachedImage().setVisibility(View.VISIBLE);
            holder.getCachedImage().setImageBitmap(bitmap);
        } else {
            // With placeholder mode on, a cache miss loads no icon: the arrow and the off frame
            // are shown, and the icon is built on a later bind once the mode is off.
            if (selectionEnabled) {
                // 화살표 이미지를 보여주고 캐싱된 이미지 영역은 숨긴다.
                holder.getArrowImage().setVisibility(View.VISIBLE);
                holder.getThumbnailImage().setImageBitmap(secondBitmap);
                holder.getCachedImage().setVisibility(View.GONE);
            } else {
                // 아이콘을 카드 모양으로 합성하고, 아이콘이 없으면 기본 카드 이미지를 사용한다.
                Bitmap iconBitmap = ImageUtils.loadBitmap(cursor.getString(cursor.getColumnIndex("TKT_ICON")));
                Bitmap mergedIconBitamp = null;
                if(iconBitmap != null){
                    mergedIconBitamp = ImageUtils.applyAlphaMask(iconBitmap, defaultBitmap, ImageUtils.dpToPx(context.getApplicationContext(), 80), ImageUtils.dpToPx(context.getApplicationContext(), 51), context);

                    // Only the merged result is used after this, so the loaded icon is recycled at
                    // once.
                    iconBitmap.recycle();
                } else {
                    mergedIconBitamp = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_card);
                }

                // 캐시에 해당 아이템의 작은 이미지 버전이 없으므로 캐싱
                BitmapCache.getInstance().put(cursor.getString(cursor.getColumnIndex("TKT_ID")) + "Small", mergedIconBitamp);

                // The composed bitmap is now in BitmapCache, so the next bind of this ticket takes
                // the cached branch above.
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
        int overlay_color=Color.rgb(198,198,198);

        // When exactly 9 rows are checked, unchecked rows get grey text, a half-transparent white
        // thumbnail background and the overlay_no checkbox background. Checked rows, and every row
        // below the limit, keep normal colours.
        if(selectedCount==9){
            if(checkedStates.get(position)){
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

        // A state of "used" or "cancelled" in any case replaces the colours set above with grey
        // text, a 0.3 alpha icon and a history or trash status icon. Any other state, null
        // included, restores full alpha and hides the status icon.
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
        // The position goes under the item_position key, so the plain tag still holds the holder
        // and onClick can read both.
        convertView.setTag(R.id.item_position, position);
        convertView.setOnClickListener(this);

        // The view returned to the list is whatever the superclass getView gives back for this
        // bound view.
        return super.getView(position, convertView, parent);
    }

    @Override
    public void onClick(View v) {

        // Recounts first, so the limit check below uses the current checkedStates.
        selectedCount = 0;
        int count = cursor.getCount();
        for( int i = 0; i < count; i++ ){
            if(checkedStates.get(i))
                selectedCount++;
        }
        // The row index stays 0 if the view carries no Integer item_position tag.
        int index = 0;
        if  (v.getTag(R.id.item_position) != null && v.getTag(R.id.item_position) instanceof Integer)
            index = (Integer)v.getTag(R.id.item_position);
        if (v.getTag() != null && v.getTag() instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder)v.getTag();
            boolean con = false;
            boolean combtn = false;
            boolean limitReached = false;
            // Built before the toggle, so it carries this row's id and icon whether the item is
            // then added or removed.
            CardAction widgetItem = new CardAction(getTicketId(index), CardAction.ACTION_TYPE, getTicketIcon(index));
            // con = selected or Unselected; combtn= widget add or remove
            if(holder.getCheckBox() != null && holder.getCheckBox().getTag() != null && holder.getCheckBox().getTag() instanceof Boolean){
                con = (Boolean) holder.getCheckBox().getTag();
                // Below the limit any row toggles, e.g. 3 checked plus a tap on an unchecked row
                // gives 4 and an add. At the limit only checked rows can be cleared; a tap on an
                // unchecked row shows the warning toast and sets limitReached, so the host is not
                // told.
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
                    holder.getCheckBox().setChecked(!con);
                    checkedStates.set(index, !con);
                    // notifyDataSetChanged recounts selectedCount from checkedStates, replacing
                    // the increment or decrement made just above.
                    notifyDataSetChanged();
                }else{//selectedCount is max
                    if(con){// remove
                        selectedCount--;
                        combtn = true;
                        holder.getCheckBox().setChecked(!con);
                        checkedStates.set(index, !con);
                        notifyDataSetChanged();
                    }else{
                        ToastHelper.showToast(context, R.string.warn_max_number_of_selection, Toast.LENGTH_SHORT);
                        limitReached = true;
                    }
                }
                try {
                    // The row total shown in the title is capped at 9, e.g. 12 rows gives 9.
                    int count_i = count>9?9:count;
                    ((WidgetSettingActivity)context).updateCabTitle(count_i, selectedCount);

                    // combtn set means the row was checked before the tap, so its item is removed;
                    // otherwise it is added.
                    if(!limitReached){
                        if(combtn){
                            ((WidgetSettingActivity)context).removeWidgetItem(widgetItem);
                        }else{
                            ((WidgetSettingActivity)context).addWidgetItem(widgetItem);
                        }
                    }
                }catch(Exception e) {

                } finally {
                    // Runs in finally, so it is reached even when the cast or a host call throws.
                    notifyChanged();
                }
            }
        }
    }

    // 위젯에 저장된 카드 ID로 어댑터의 선택 상태를 동기화
    public void loadSelections() {

        // Returns early for a null or empty cursor, leaving checkedStates unchanged.
        if (cursor == null || cursor.getCount() == 0) {
            return;
        }

        cursor.moveToFirst();

        WidgetCardStore wcs = WidgetCardStore.getInstance();
        int rCount = cursor.getCount();
        String id = null;
        boolean isSelectedIds = false;
        ArrayList<String> SelectedIds = new ArrayList<String>();
        // Collects the card ids stored in widget slots 0 to 8.
        for(int i = 0; i < 9 ; i ++){
            SelectedIds.add(new String(wcs.getCardId(context.getApplicationContext(), i)));
        }

        for(int i = 0; i < rCount; i++) {
            if(cursor.moveToPosition(i)) {
                id = cursor.getString( cursor.getColumnIndex("TKT_ID") );

                // A row is checked exactly when its TKT_ID is among the slot ids; other rows are
                // cleared. selectedCount is not touched here, and the next notifyDataSetChanged
                // recounts it.
                isSelectedIds = SelectedIds.contains(id);

                if (isSelectedIds) {
                    checkedStates.set(i, true);
                }else {
                    checkedStates.set(i, false);
                }
            } else {
                // Stops at the first position the cursor cannot reach.
                break;
            }
        }
    }

    /**
     * Selecting checks unchecked rows in order and adds each to the host until one more would pass
     * maxSelectable, then breaks. E.g. max 9 with selectedCount 7: the next two unchecked rows are
     * added, and the third raises the count to 10, which is reset to 9 before the loop stops.
     * Clearing unchecks every row without telling the host.
     */
    public void selectAll(boolean bSelectAll) {
        if(checkedStates != null) {
            CardAction widgetItem;
            for( int i = 0; i < checkedStates.size(); i++ ) {
                boolean checked = checkedStates.get(i);

                if(bSelectAll){
                    if(!checked){
                        selectedCount++;
                        if(selectedCount > maxSelectable)
                        {
                            selectedCount = maxSelectable;
                            break;
                        }
                        widgetItem = new CardAction(getTicketId(i), CardAction.ACTION_TYPE, getTicketIcon(i));
                        ((WidgetSettingActivity)context).addWidgetItem(widgetItem);
                        checked = true;
                    }
                }else{
                    checked = false;
                }
                checkedStates.set(i, checked);
            }
        }
        // Recounts selectedCount from checkedStates and refreshes the title.
        notifyDataSetChanged();
    }

    public String getTicketId(int position) {
        // Returns null when the cursor cannot reach the position; the cursor is left on that row,
        // so callers that read it afterwards see this row.
        return cursor.moveToPosition(position) ? cursor.getString(cursor.getColumnIndex("TKT_ID")) : null;
    }

    public String getTicketIcon(int position) {
        return cursor.moveToPosition(position) ? cursor.getString(cursor.getColumnIndex("TKT_ICON")) : null;
    }

    @Override
    public void release() {
        // The superclass releases first; only the two bitmaps created in this class are recycled
        // here.
        super.release();

        if (defaultBitmap != null) {
            defaultBitmap.recycle();
            defaultBitmap = null;
        }

        if (placeholderBitmap != null) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }
    }

    /**
     * Sets the flag that getView checks on a cache miss: true skips icon loading and shows the
     * arrow frame.
     */
    public void setPlaceholderMode(boolean placeholders) {
        this.selectionEnabled = placeholders;
    }
}
