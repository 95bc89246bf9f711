/*
 * Builds the card picture for the activity. It scales the card image view's current drawable to a
 * fixed height, draws it over white into a new bitmap, passes that bitmap with a mask built from a
 * nine-patch resource to ImageUtils.applyAlphaMask, and puts the result back into the same view.
 * If the view has no drawable, it shows the placeholder views instead. It changes views, so it
 * must run on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sec.android.wallet.v25.payment.ese.view.activity.EseBankCardDetailActivity;

public class CardImageRunnable implements Runnable {
    final EseBankCardDetailActivity activity;

    public CardImageRunnable(EseBankCardDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Limits are given in dp and converted to pixels for the current screen: at most 317 dp
        // wide and 102 dp tall.
        int maxWidth = ImageUtils.dpToPx(this.activity.getApplicationContext(), 317f);
        int targetHeight = ImageUtils.dpToPx(this.activity.getApplicationContext(), 102f);
        Drawable drawable = EseBankCardDetailActivity.getCardImage(this.activity).getDrawable();
        // Without a drawable, the placeholder card and icon views are shown and the
        // image view is hidden.
        if(drawable == null) {
            EseBankCardDetailActivity.getCardImageView(this.activity).setVisibility(View.VISIBLE);
            EseBankCardDetailActivity.getIconImageView(this.activity).setVisibility(View.VISIBLE);
            EseBankCardDetailActivity.getCardImage(this.activity).setVisibility(View.GONE);
            return;
        }

        // Scale the drawable to the target height, keeping its aspect ratio.
        Rect bounds = drawable.getBounds();
        // Both sides use the factor targetHeight / bounds height, so height ends up at
        // targetHeight; for example, bounds of 600x200 with a targetHeight of 300 px give a factor
        // of 1.5, a height of 300 and a width of 900.
        int height = (int)(((float)bounds.height() * (((float)targetHeight) / ((float)bounds.height()))));
        int width = (int)(((float)bounds.width()) * (((float)targetHeight) / ((float)bounds.height())));
        boolean tooWide = width > maxWidth;
        int left = 0;
        // A result wider than maxWidth is cut down to maxWidth, and the drawable is then drawn
        // into those narrower bounds instead of being cropped.
        if(tooWide) {
            left = ((int)((((float)maxWidth) / 2f) - (((float)maxWidth) / 2f)));
            width = maxWidth + left;
        }

        // The mask is requested at the same width and height as the card bitmap, so the two line
        // up.
        Bitmap maskBitmap = ImageUtils.getNinePatchBitmap(2130837677, width, height, this.activity.getApplicationContext());
        // ARGB_8888 keeps an alpha channel for the masking step.
        Bitmap cardBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cardBitmap);
        // Opaque white shows under any transparent pixels of the drawable.
        canvas.drawColor(Color.WHITE);
        // The bounds decide the area that draw() scales the image into on the canvas.
        drawable.setBounds(left, 0, width, height);
        drawable.draw(canvas);
        Bitmap maskedBitmap = ImageUtils.applyAlphaMask(cardBitmap, maskBitmap, width, height, this.activity.getApplicationContext());
        // The old bitmap is recycled only after it has been drawn into cardBitmap; recycling it
        // earlier would make draw() use a recycled bitmap. The cast expects the view to hold a
        // BitmapDrawable, and any other drawable type throws here.
        if(((BitmapDrawable)EseBankCardDetailActivity.getCardImage(this.activity).getDrawable()) != null && (((BitmapDrawable)EseBankCardDetailActivity.getCardImage(this.activity).getDrawable()).getBitmap()) != null) {
            ((BitmapDrawable)EseBankCardDetailActivity.getCardImage(this.activity).getDrawable()).getBitmap().recycle();
        }

        EseBankCardDetailActivity.getCardImage(this.activity).setImageBitmap(maskedBitmap);
        EseBankCardDetailActivity.getCardImage(this.activity).setVisibility(View.VISIBLE);
        // The mask and the intermediate bitmap are freed after the masked copy is set, which
        // relies on applyAlphaMask returning a bitmap separate from its inputs.
        if(maskBitmap != null) {
            maskBitmap.recycle();
        }

        if(cardBitmap == null) {
            return;
        }

        cardBitmap.recycle();
    }
}
