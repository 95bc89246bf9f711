/*
 * Supplies a list view with one text row per CharSequence, inflating either the given layout or a
 * default dropdown row layout and reusing convertView when present. Rows whose position appears in
 * the disabled list get a dimmed background and grey text; the others are reset to black text with
 * no background.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

import java.util.ArrayList;

public class TextListAdapter extends BaseAdapter {

    /**
     * A null list makes getCount return 0 and getItem return null.
     */
    protected ArrayList<CharSequence> items;
    protected Context context;
    /**
     * When null, getView skips all enabled and disabled styling, so a reused row keeps whatever
     * state it had before.
     */
    protected ArrayList<Integer> disabledPositions;
    protected int layoutResId;

    /**
     * Creates the adapter; a layoutResId of 0 or less uses the default row layout.
     */
    public TextListAdapter(Context context, int layoutResId, ArrayList<CharSequence> items,
                           ArrayList<Integer> list) {
        this.context = context;
        this.items = items;
        this.disabledPositions = list;
        this.layoutResId = layoutResId;
    }

    public int getCount() {
        return (this.items != null ? this.items.size() : 0);
    }

    public Object getItem(int position) {
        return (this.items != null ? this.items.get(position) : null);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Creates and Returns view for each item in the list.
     *
     * @return Created or reused view
     */
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A reused convertView skips inflation; otherwise a layoutResId above 0 picks the given
        // layout and 0 or less the default sim_spinner_dropdown_layout.
        if (null == row) {
            if (this.layoutResId > 0) {
                row = View.inflate(context, this.layoutResId, null);
            } else {
                row = View.inflate(context, R.layout.sim_spinner_dropdown_layout, null);
            }
        }
        // Text is set only when the row's root view is a CustomFontTextView; other layouts get no
        // text from this adapter.
        if (row instanceof CustomFontTextView) {
            ((CustomFontTextView) row).setText(this.items.get(position));
        }
        boolean isDisabled = false;
        if (this.disabledPositions != null) {
            // Linear search with unboxed comparison: a list of [2, 5] marks position 5 as
            // disabled.
            for (Integer disabledPos : this.disabledPositions) {
                if (disabledPos == position) {
                    isDisabled = true;
                    break;
                }
            }
            if (isDisabled) {
                // Disabled rows are set not enabled but clickable; enabled rows are set enabled
                // but not clickable.
                row.setEnabled(false);
                row.setClickable(true);
                row.setBackgroundResource(R.drawable.dimmed_background_layout_selector);
                if (row instanceof CustomFontTextView) {
                    ((CustomFontTextView) row).setTextColor(0xFF8A8A8A);
                }
            } else {
                row.setEnabled(true);
                row.setClickable(false);
                // setBackground exists only from API 16, so older devices clear the background
                // through setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    row.setBackgroundDrawable(null);
                } else {
                    row.setBackground(null);
                }
                if (row instanceof CustomFontTextView) {
                    ((CustomFontTextView) row).setTextColor(Color.BLACK);
                }
            }
        }
        // Every row gets 21 dp left and 14 dp right padding with none above or below, replacing
        // any padding from the layout.
        row.setPadding(ImageUtils.dpToPx(context.getApplicationContext(), 21.0F), 0, ImageUtils.dpToPx(context.getApplicationContext(), 14.0F), 0);
        return row;
    }
}
