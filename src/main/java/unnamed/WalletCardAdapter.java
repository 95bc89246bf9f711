/*
 * Adapts a list of ListItem cards to rows built from a caller-chosen layout. getView reuses a row
 * and its CardViewHolder2 tag when possible, sets the card label, and for a card with an icon
 * draws a new 30 dp square. The icon is scaled over a white fill and clipped by a nine-patch mask
 * with DST_IN. recycleViews passes any weakly held rows to ViewRecycler. setData must run before
 * the list asks for a count or views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WalletCardAdapter extends BaseAdapter {

    private List<ListItem> cards;
    private Context context;
    private int layoutResId;
    private List<WeakReference<View>> recycledViews = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    /**
     * Stores the caller's list itself, so later edits to it appear on the next getView or
     * notifyDataSetChanged.
     */
    public void setData(Context context, int layoutResId, List<ListItem> cards) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // Throws if setData has not run, because cards is still null.
        return this.cards.size();
    }

    public ListItem getCard(int position) {
        return this.cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem card = this.cards.get(position);
        CardViewHolder2 holder;
        final Bitmap mask;
        final Bitmap out;
        if (convertView == null) {
            // layoutResId comes from setData, and that layout must contain both child IDs looked
            // up below or the holder gets null views.
            convertView = View.inflate(this.context, this.layoutResId, null);
            holder = new CardViewHolder2();
            holder.label = (TextView) convertView.findViewById(2131493719);
            holder.icon = (ImageView) convertView.findViewById(2131493718);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder2) convertView.getTag();
        }

        holder.label.setText(card.getLabel());
        // A new ARGB_8888 bitmap is built on every bind of a card that has an icon. A card without
        // an icon gets no bitmap.
        if (card.getIcon() != null) {
            mask = ImageUtils.getNinePatchBitmap(2130838129, ImageUtils.dpToPx(this.context, 30.0F), ImageUtils.dpToPx(this.context, 30.0F), this.context);
            out = Bitmap.createBitmap(ImageUtils.dpToPx(this.context, 30.0F), ImageUtils.dpToPx(this.context, 30.0F), Bitmap.Config.ARGB_8888);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Canvas canvas = new Canvas(out);
            // -1 is opaque white in ARGB, so any transparent parts of the icon show white before
            // masking.
            canvas.drawColor(-1);
            // The whole icon is scaled into the full 30 dp square, whatever its own size or aspect
            // ratio.
            canvas.drawBitmap(card.getIcon(), new Rect(0, 0, card.getIcon().getWidth(), card.getIcon().getHeight()), new Rect(ImageUtils.dpToPx(this.context, 0.0F), ImageUtils.dpToPx(this.context, 0.0F), ImageUtils.dpToPx(this.context, 30.0F), ImageUtils.dpToPx(this.context, 30.0F)), paint);
            if (mask != null) {
                // DST_IN keeps the drawn icon only where the mask is opaque, using the mask's
                // alpha as the rounded outline. Without a mask the square stays unclipped.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(mask, 0.0F, 0.0F, paint);
                // The mask is recycled right after drawing because it is made fresh on each bind.
                // The Xfermode is then cleared so the paint is left in its default mode.
                mask.recycle();
                paint.setXfermode(null);
            }

            holder.icon.setImageBitmap(out);
        } else {
            // Clearing the image stops a reused row from showing the previous card's icon.
            holder.icon.setImageBitmap(null);
        }

        return convertView;
    }

    /**
     * Hands each weakly held row to ViewRecycler, passing null for any row already collected, and
     * then empties the list.
     */
    public void recycleViews() {
        if (this.recycledViews != null) {

            WeakReference weakReference;
            // The recycle call sits in the loop's update clause, so it runs after each next()
            // assignment, once per stored reference.
            for (Iterator iterator = this.recycledViews.iterator(); iterator.hasNext(); ViewRecycler.recycle((View) weakReference.get())) {
                weakReference = (WeakReference) iterator.next();
            }

            this.recycledViews.clear();
        }

    }
}
