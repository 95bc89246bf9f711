package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

import java.lang.ref.WeakReference;

/**
 * Text bubble with an up or a down arrow. It is placed below or above an anchor view and kept a
 * margin inside the screen edges.
 */
public class TooltipPopup extends PopupWindow
{
    /**
     * The anchor's clickability is saved before being turned off. The anchor is held weakly so the
     * popup does not keep the view alive.
     */
    boolean anchorClickable;
    WeakReference<View> anchor;
    private View.OnTouchListener touchListener;
    private CustomFontTextView textView;
    private ImageView arrowUp;
    private ImageView arrowDown;
    private int contentWidth;
    private int contentHeight;
    
    private TooltipPopup(final View view, final int n, final int n2) {
        super(view, n, n2);
        this.touchListener = new TouchDismissListener(this);
    }
    
    /**
     * Returns null for a null context or empty text, so callers must check the result.
     */
    public static TooltipPopup create(final Context context, final String text) {
        TooltipPopup tooltipPopup = null;
        if (context != null && !TextUtils.isEmpty(text)) {
            final View inflate = LayoutInflater.from(context).inflate(R.layout.fragment_tooltip, null);
            // -2 is WRAP_CONTENT for both sizes.
            tooltipPopup = new TooltipPopup(inflate, -2, -2);
            inflate.setOnTouchListener(tooltipPopup.touchListener);
            (tooltipPopup.textView = (CustomFontTextView)inflate.findViewById(R.id.tooltip_textview)).setText(text);
            tooltipPopup.arrowUp = (ImageView)inflate.findViewById(R.id.tooltip_arrow_up);
            tooltipPopup.arrowDown = (ImageView)inflate.findViewById(R.id.tooltip_arrow_down);
            // The text is measured once here. Placement uses these sizes, even if the text changes
            // later.
            tooltipPopup.textView.measure(-2, -2);
            tooltipPopup.contentWidth = tooltipPopup.textView.getMeasuredWidth();
            tooltipPopup.contentHeight = tooltipPopup.textView.getMeasuredHeight();
            tooltipPopup.setTouchable(true);
            tooltipPopup.setOutsideTouchable(true);
        }
        return tooltipPopup;
    }
    
    public String getText() {
        String string;
        if (this.textView != null) {
            string = this.textView.getText().toString();
        }
        else {
            string = null;
        }
        return string;
    }
    
    public void showAt(final View view) {
        // Nothing happens for a null anchor or one that is not currently shown.
        if (view != null) {
            if (view.isShown()) {
                final Context instance = WalletApplication.getInstance();
                final int dpToPx = ImageUtils.dpToPx(instance, 9.0f);
                // n is the height needed above the anchor: the 9dp arrow gap plus the text height.
                final int n = dpToPx + this.contentHeight;
                final int dpToPx2 = ImageUtils.dpToPx(instance, 13.0f);
                final int dpToPx3 = ImageUtils.dpToPx(instance, 9.0f);
                // Clamping uses the full display size, not the window size.
                final Display defaultDisplay = ((WindowManager)instance.getSystemService("window")).getDefaultDisplay();
                final Point outSize = new Point();
                defaultDisplay.getSize(outSize);
                final int[] array = new int[2];
                view.getLocationInWindow(array);
                // Centers over the anchor, then clamps to 9dp from either screen edge. Example:
                // screen 1080, margin 27, width 400, anchor x 900 width 100 gives 750. Since 750 +
                // 400 > 1053, it moves to 653.
                int n2 = array[0] + (view.getWidth() - this.contentWidth) / 2;
                if (n2 + this.contentWidth > outSize.x - dpToPx3) {
                    n2 = outSize.x - dpToPx3 - this.contentWidth;
                }
                else if (n2 < dpToPx3) {
                    n2 = dpToPx3;
                }
                final int n3 = array[1];
                int n4;
                // If there is not enough room above the anchor's top, the popup goes below it with
                // the up arrow. Otherwise it goes above, with the down arrow.
                if (n3 < n) {
                    n4 = n3 + view.getHeight();
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.arrowUp.getLayoutParams();
                    layoutParams.topMargin = 0;
                    // Centers the arrow on the anchor, relative to the popup's left edge, and
                    // keeps it between 13dp and contentWidth minus 13dp.
                    layoutParams.leftMargin = array[0] - n2 + (view.getWidth() - this.arrowUp.getLayoutParams().width) / 2;
                    if (layoutParams.leftMargin < dpToPx2) {
                        layoutParams.leftMargin = dpToPx2;
                    }
                    else if (layoutParams.leftMargin > this.contentWidth - dpToPx2) {
                        layoutParams.leftMargin = this.contentWidth - dpToPx2;
                    }
                    this.arrowUp.setLayoutParams(layoutParams);
                    final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)this.textView.getLayoutParams();
                    layoutParams2.topMargin = dpToPx;
                    layoutParams2.leftMargin = 0;
                    this.textView.setLayoutParams(layoutParams2);
                    this.arrowUp.setVisibility(View.VISIBLE);
                    this.arrowDown.setVisibility(View.GONE);
                }
                else {
                    n4 = n3 - n;
                    final RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)this.arrowDown.getLayoutParams();
                    // The down arrow starts 3dp above the text's bottom, so it overlaps the bubble
                    // edge.
                    layoutParams3.topMargin = this.contentHeight - ImageUtils.dpToPx(instance, 3.0f);
                    layoutParams3.leftMargin = array[0] - n2 + (view.getWidth() - this.arrowDown.getLayoutParams().width) / 2;
                    if (layoutParams3.leftMargin < dpToPx2) {
                        layoutParams3.leftMargin = dpToPx2;
                    }
                    else if (layoutParams3.leftMargin > this.contentWidth - dpToPx2) {
                        layoutParams3.leftMargin = this.contentWidth - dpToPx2;
                    }
                    this.arrowDown.setLayoutParams(layoutParams3);
                    final RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams)this.textView.getLayoutParams();
                    layoutParams4.topMargin = 0;
                    layoutParams4.leftMargin = 0;
                    this.textView.setLayoutParams(layoutParams4);
                    this.arrowUp.setVisibility(View.GONE);
                    this.arrowDown.setVisibility(View.VISIBLE);
                }
                // The anchor is made unclickable while the tooltip shows; the saved flag allows it
                // to be restored.
                this.anchorClickable = view.isClickable();
                view.setClickable(false);
                this.anchor = new WeakReference<>(view);
                // 51 is Gravity.TOP | Gravity.LEFT, so n2 and n4 are taken as window coordinates,
                // matching getLocationInWindow.
                this.showAtLocation(view, 51, n2, n4);
            }
        }
    }
}
