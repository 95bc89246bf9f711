/*
 * Compound view that inflates customview_barcode and shows a caption, a brand color bar, ticket
 * status texts and a barcode image rendered with ZXing. setBarcode stores format, value and
 * charset, renders a bitmap sized from the layout params of either the 2D image (QR, Aztec, Data
 * Matrix) or the linear image, and shows only the matching image view. The barcode container is
 * shown only while barcodeVisible is true and a bitmap was rendered; setBarcodeVisible and
 * setBarcode both apply that rule. The static accessors expose state to BarcodeViewClickListener,
 * which is attached to the inflated container.
 */
package com.sec.android.wallet.v25.common.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.sec.android.wallet.R;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.BarcodeViewClickListener;

public class BarcodeView extends RelativeLayout {
    private View container;
    private View barcodeContainer;
    private View brandColorBar;
    private CustomFontTextView captionView;
    private ImageView linearBarcodeImage;
    private ImageView qrCodeImage;
    private ImageView magnifyButton;
    private CustomFontTextView ticketStatusView;
    private CustomFontTextView ticketLastUpdatedView;

    /**
     * Applied to the color bar in initViews until setBrandColor replaces it.
     */
    private int brandColor = 0xffff00ff;

    private BarcodeFormat barcodeFormat = null;
    private String barcodeValue = null;
    /**
     * Set to UTF-8 in initViews and again by setBarcode whenever the caller passes an empty
     * charset.
     */
    private String barcodeCharset = null;

    /**
     * Null whenever no barcode could be rendered; together with barcodeVisible it decides whether
     * the container is shown.
     */
    private Bitmap barcodeBitmap = null;

    private String skinId = null;
    /**
     * Records the caller's wish only; the container also needs a rendered bitmap to become
     * visible.
     */
    private boolean barcodeVisible = true;
    private boolean braberaEnabled = false;

    // Accessors used by the click listener.
    public static BarcodeFormat barcodeFormatOf(BarcodeView view) {
        return view.barcodeFormat;
    }

    public static String barcodeValueOf(BarcodeView view) {
        return view.barcodeValue;
    }

    public static CustomFontTextView captionViewOf(BarcodeView view) {
        return view.captionView;
    }

    public static String skinIdOf(BarcodeView view) {
        return view.skinId;
    }

    public static boolean braberaEnabledOf(BarcodeView view) {
        return view.braberaEnabled;
    }

    public BarcodeView(Context context) {
        // Delegates with null attributes, so every constructor path ends in initViews.
        this(context, null);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.barcodeCharset = "UTF-8";
        // Inflated without a parent, so the root's XML layout params are dropped and explicit ones
        // are passed to addView below.
        this.container = LayoutInflater.from(context).inflate(R.layout.customview_barcode, null);
        this.barcodeContainer = this.container.findViewById(R.id.barcode_container_layout);
        this.brandColorBar = this.container.findViewById(R.id.barcode_brand_color_bar);
        this.brandColorBar.setBackgroundColor(this.brandColor);
        this.captionView = (CustomFontTextView) this.container.findViewById(R.id.barcode_caption_text);
        this.linearBarcodeImage = (ImageView) this.container.findViewById(R.id.barcode_linear_image);
        this.qrCodeImage = (ImageView) this.container.findViewById(R.id.barcode_qr_image);
        this.magnifyButton = (ImageView) this.container.findViewById(R.id.barcode_magnify_button);
        this.ticketStatusView = (CustomFontTextView) this.container.findViewById(R.id.ticket_status_label);
        this.ticketLastUpdatedView = (CustomFontTextView) this.container.findViewById(R.id.ticket_last_updated);
        this.addView(this.container, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // clickListener is a field initializer, which Java runs right after the super constructor,
        // so it is already non-null when initViews runs.
        this.container.setOnClickListener(this.clickListener);
    }

    public void setBarcodeVisible(boolean visible) {
        this.barcodeVisible = visible;
        // Same visibility rule as the end of setBarcode, re-evaluated against the current bitmap.
        this.barcodeContainer.setVisibility((visible && this.barcodeBitmap != null) ? View.VISIBLE : View.GONE);
    }

    public int getBrandColor() {
        return this.brandColor;
    }

    public void setBrandColor(int color) {
        this.brandColor = color;
        this.brandColorBar.setBackgroundColor(color);
    }

    public void setBrandColorVisible(boolean visible) {
        this.brandColorBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final String getCaption() {
        // Read back from the text view, so it reflects any text set directly on it.
        return this.captionView.getText().toString();
    }

    public void setCaption(String caption) {
        this.captionView.setText(caption);
    }

    public BarcodeFormat getBarcodeFormat() {
        return this.barcodeFormat;
    }

    public final String getBarcodeValue() {
        return this.barcodeValue;
    }

    public final String getBarcodeCharacterset() {
        return this.barcodeCharset;
    }

    public void setBarcode(BarcodeFormat format, String value, String charset) {
        // Cleared first so missing input or a failed render hides the container instead of showing
        // the previous barcode.
        this.barcodeBitmap = null;

        this.barcodeFormat = format;
        this.barcodeValue = value;
        this.barcodeCharset = TextUtils.isEmpty(charset) ? "UTF-8" : charset;

        // A null format counts as linear here, so the linear image view is the one made visible.
        boolean is2D = (this.barcodeFormat == BarcodeFormat.QR_CODE || this.barcodeFormat == BarcodeFormat.AZTEC
                || this.barcodeFormat == BarcodeFormat.DATA_MATRIX);

        // Rendering needs a format and a non-empty value; the charset is never empty after the
        // defaulting above.
        if (this.barcodeFormat != null && !TextUtils.isEmpty(this.barcodeValue) && !TextUtils.isEmpty(this.barcodeCharset)) {
            if (is2D) {
                // The requested size is the image view's layout-param width and height, so the
                // bitmap follows the size declared in the layout rather than the measured size.
                this.barcodeBitmap = createBarcodeBitmap(this.barcodeValue, this.barcodeFormat, this.barcodeCharset, this.qrCodeImage.getLayoutParams().width,
                        this.qrCodeImage.getLayoutParams().height);
                if (this.barcodeBitmap != null) {
                    this.qrCodeImage.setImageBitmap(this.barcodeBitmap);
                }
            } else {
                this.barcodeBitmap = createBarcodeBitmap(this.barcodeValue, this.barcodeFormat, this.barcodeCharset, this.linearBarcodeImage.getLayoutParams().width,
                        this.linearBarcodeImage.getLayoutParams().height);
                if (this.barcodeBitmap != null) {
                    this.linearBarcodeImage.setImageBitmap(this.barcodeBitmap);
                }
            }
        }

        // Image view visibility follows the format even when no bitmap was rendered; the container
        // rule below then hides both.
        if (is2D) {
            this.linearBarcodeImage.setVisibility(View.GONE);
            this.qrCodeImage.setVisibility(View.VISIBLE);
        } else {
            this.linearBarcodeImage.setVisibility(View.VISIBLE);
            this.qrCodeImage.setVisibility(View.GONE);
        }

        if (this.barcodeVisible && this.barcodeBitmap != null) {
            this.barcodeContainer.setVisibility(View.VISIBLE);
        } else {
            this.barcodeContainer.setVisibility(View.GONE);
        }
    }

    public String getSkinId() {
        return this.skinId;
    }

    public void setSkinId(String skinId) {
        this.skinId = skinId;
    }

    public void setBraberaEnabled(boolean enabled) {
        this.braberaEnabled = enabled;
    }

    public void setMagnifyButtonVisible(boolean visible) {
        this.magnifyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public String getTicketStatus() {
        return this.ticketStatusView.getText().toString();
    }

    public void setTicketStatus(String status) {
        // Null or empty hides the label and leaves its old text in place.
        if (status == null || status.isEmpty()) {
            this.ticketStatusView.setVisibility(View.GONE);
        } else {
            this.ticketStatusView.setText(status);
            this.ticketStatusView.setVisibility(View.VISIBLE);
        }
    }

    public void setTicketStatusHighlight(boolean highlight) {
        if (highlight) {
            // Loads a fresh blink animation from resources on each call; turning it off cancels
            // only an animation that is still attached.
            Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.ticket_status_blink);
            this.ticketStatusView.startAnimation(animation);
        } else {
            if (this.ticketStatusView.getAnimation() != null) {
                this.ticketStatusView.getAnimation().cancel();
                this.ticketStatusView.setAnimation(null);
            }
        }
    }

    public String getTicketLastUpdated() {
        return this.ticketLastUpdatedView.getText().toString();
    }

    public void setTicketLastUpdated(String time) {
        // Unlike setTicketStatus, a null or empty time is ignored and the previous text and
        // visibility stay.
        if (time != null && !time.isEmpty()) {
            this.ticketLastUpdatedView.setText(time);
        }
    }

    public void setTicketLastUpdatedHighlight(boolean highlight) {
        if (highlight) {
            Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.ticket_status_blink);
            this.ticketLastUpdatedView.startAnimation(animation);
        } else {
            if (this.ticketLastUpdatedView.getAnimation() != null) {
                this.ticketLastUpdatedView.getAnimation().cancel();
                this.ticketLastUpdatedView.setAnimation(null);
            }
        }
    }

    /**
     * Tries the requested charset first; if ZXing fails, tries each charset the runtime offers, in
     * name order, stopping at the first that renders. The bitmap may then use a charset different
     * from the one getBarcodeCharacterset reports, and null is returned if every attempt fails.
     */
    private Bitmap createBarcodeBitmap(String barcodeData, BarcodeFormat format, String charsetName, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, charsetName);
        Bitmap result = renderBitmap(barcodeData, format, width, height, hints);
        if (result == null) {
            Map<String, Charset> charsets = Charset.availableCharsets();
            if (charsets != null) {
                for (Iterator<String> iter = charsets.keySet().iterator(); iter.hasNext();) {
                    String charsetName2 = iter.next();
                    // Cleared each time so the next attempt carries only the one charset hint.
                    hints.clear();
                    hints.put(EncodeHintType.CHARACTER_SET, charsetName2);
                    result = renderBitmap(barcodeData, format, width, height, hints);
                    if (result != null) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Encodes with ZXing, then crops the matrix to the smallest rectangle holding set modules,
     * dropping the blank margin. Any encoding exception is printed and yields null.
     */
    private Bitmap renderBitmap(String data, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
        Bitmap result = null;
        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(data, format, width, height, hints);
            // The rectangle is left, top, width, height; it is null when no module is set, which
            // yields no bitmap.
            int[] rectangle = bitMatrix.getEnclosingRectangle();
            if (rectangle == null) {
                result = null;
            } else {
                int qrWidth = rectangle[2];
                int qrHeight = rectangle[3];

                // For example, a rectangle of 10, 10, 200, 200 gives 40,000 pixels, and pixel (x,
                // y) reads matrix cell (10 + x, 10 + y).
                int[] pixels = new int[qrWidth * qrHeight];
                int offsetY = rectangle[1];
                for (int y = 0; y < qrHeight; ++y, ++offsetY) {
                    int offsetX = rectangle[0];
                    for (int x = 0; x < qrWidth; ++x, ++offsetX) {
                        // Set modules become black and clear ones white; RGB_565 has no alpha, so
                        // the missing alpha byte does not make them transparent.
                        pixels[y * qrWidth + x] = bitMatrix.get(offsetX, offsetY) ? 0x000000 : 0xffffff;
                    }
                }

                result = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.RGB_565);
                result.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Passes this view to the listener, which reads its state through the static accessors above.
     */
    private View.OnClickListener clickListener = new BarcodeViewClickListener(this);

    @Override
    public void setEnabled(boolean enabled) {
        // The click listener is on the inner container, so it must be disabled too for the change
        // to reach clicks.
        this.container.setEnabled(enabled);
        super.setEnabled(enabled);
    }
}
