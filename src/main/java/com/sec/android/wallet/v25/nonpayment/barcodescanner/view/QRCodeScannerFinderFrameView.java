/*
 * Paints the finder_frame nine-patch image stretched over the whole view; the image is decoded
 * once, when the view is constructed.
 */
package com.sec.android.wallet.v25.nonpayment.barcodescanner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.sec.android.wallet.v25.R;

public class QRCodeScannerFinderFrameView extends View {

    private Paint paint = null;

    private NinePatchDrawable frameDrawable;

    private Rect frameRect = null;

    public QRCodeScannerFinderFrameView(Context context) {
        super(context);
        initFrame();
    }

    public QRCodeScannerFinderFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFrame();
    }

    public QRCodeScannerFinderFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFrame();
    }

    public void setFrameRect(Rect rect) {
        // Copies the given rectangle and requests a redraw, which may be done from any thread.
        frameRect = new Rect(rect);
        postInvalidate();
    }

    private void initFrame() {
        // The bitmap's nine-patch chunk is passed to NinePatchDrawable so the image stretches
        // along its marked areas instead of scaling uniformly.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.finder_frame);
        byte[] chunk = bitmap.getNinePatchChunk();
        frameDrawable = new NinePatchDrawable(getResources(), bitmap, chunk, null, null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (frameDrawable == null || paint == null) {
            return;
        }

        // Bounds are reset to the canvas size on every draw, so the frame follows any change in
        // view size.
        frameDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        frameDrawable.draw(canvas);
    }
}
