/*
 * Builds a text tooltip popup and places it next to an anchor view. create inflates the layout,
 * sets the text and measures it once, keeping its width and height for placement. showAt centres
 * the popup on the anchor within a screen margin and puts it above the anchor when there is room,
 * otherwise below. It places the matching arrow over the anchor and shows the popup at window
 * coordinates. While the tooltip is shown, the anchor's clickable flag is kept in anchorClickable
 * and the anchor itself is made unclickable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

import java.lang.ref.WeakReference;

public class TooltipPopup extends PopupWindow
{
    /**
     * The anchor's clickable state before showAt disabled it.
     */
    boolean anchorClickable;
    /**
     * Held weakly, so the popup does not keep the anchor view reachable.
     */
    WeakReference<View> anchor;
    private View.OnTouchListener touchListener;
    private CustomFontTextView textView;
    private ImageView arrowUp;
    private ImageView arrowDown;
    private int contentWidth;
    private int contentHeight;
    
    /**
     * Private: instances come only from create, which fills in the views and the measured size.
     */
    private TooltipPopup(final View contentView, final int width, final int height) {
        super(contentView, width, height);
        this.touchListener = new TouchDismissListener(this);
    }
    
    public static TooltipPopup create(final Context context, final String text) {
        TooltipPopup tooltipPopup = null;
        // Returns null for a null context or empty text.
        if (context != null && !TextUtils.isEmpty(text)) {
            final View contentView = LayoutInflater.from(context).inflate(R.layout.fragment_tooltip, null);
            tooltipPopup = new TooltipPopup(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tooltipPopup.setTouchInterceptor(tooltipPopup.touchListener);
            (tooltipPopup.textView = (CustomFontTextView)contentView.findViewById(R.id.tooltip_textview)).setText(text);
            tooltipPopup.arrowUp = (ImageView)contentView.findViewById(R.id.tooltip_arrow_up);
            tooltipPopup.arrowDown = (ImageView)contentView.findViewById(R.id.tooltip_arrow_down);
            // Measured once here; showAt positions everything from this size and does not measure
            // again.
            tooltipPopup.textView.measure(-2, -2);
            tooltipPopup.contentWidth = tooltipPopup.textView.getMeasuredWidth();
            tooltipPopup.contentHeight = tooltipPopup.textView.getMeasuredHeight();
            tooltipPopup.setTouchable(true);
            // With outside touches enabled the popup also receives touches outside its own bounds.
            tooltipPopup.setOutsideTouchable(true);
        }
        return tooltipPopup;
    }
    
    public String getText() {
        String text;
        if (this.textView != null) {
            text = this.textView.getText().toString();
        }
        else {
            text = null;
        }
        return text;
    }
    
    public void showAt(final View view) {
        if (view != null) {
            if (view.isShown()) {
                final Context context = WalletApplication.getInstance();
                // At a density of 3px per dp, 9dp is 27px; the examples below use that scale.
                final int arrowGap = ImageUtils.dpToPx(context, 9.0f);
                // Height needed above the anchor: the 9dp arrow gap plus the text height.
                final int neededAbove = arrowGap + this.contentHeight;
                final int arrowInset = ImageUtils.dpToPx(context, 13.0f);
                final int screenMargin = ImageUtils.dpToPx(context, 9.0f);
                final Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
                final Point screenSize = new Point();
                display.getSize(screenSize);
                final int[] anchorLocation = new int[2];
                view.getLocationInWindow(anchorLocation);
                // Example: screen width 1080, margin 27, anchor at x 1000 and 60 wide, text 300
                // wide gives x = 1000 + (60 - 300) / 2 = 880. Since 880 + 300 exceeds 1080 - 27 =
                // 1053, x is pulled back to 753.
                int x = anchorLocation[0] + (view.getWidth() - this.contentWidth) / 2;
                if (x + this.contentWidth > screenSize.x - screenMargin) {
                    x = screenSize.x - screenMargin - this.contentWidth;
                }
                else if (x < screenMargin) {
                    x = screenMargin;
                }
                final int anchorTop = anchorLocation[1];
                int y;
                // Example: text height 90 plus a 27px gap needs 117px; an anchor whose top is at
                // 80 gets the tooltip below it, with the up arrow.
                if (anchorTop < neededAbove) {
                    y = anchorTop + view.getHeight();
                    final RelativeLayout.LayoutParams arrowUpParams = (RelativeLayout.LayoutParams)this.arrowUp.getLayoutParams();
                    arrowUpParams.topMargin = 0;
                    // The arrow is centred on the anchor relative to the popup's left edge, then
                    // kept 13dp (39px) from each end. With the values above and an arrow 30 wide:
                    // 247 + 15 = 262, which exceeds 300 - 39 = 261, so the margin becomes 261.
                    arrowUpParams.leftMargin = anchorLocation[0] - x + (view.getWidth() - this.arrowUp.getLayoutParams().width) / 2;
                    if (arrowUpParams.leftMargin < arrowInset) {
                        arrowUpParams.leftMargin = arrowInset;
                    }
                    else if (arrowUpParams.leftMargin > this.contentWidth - arrowInset) {
                        arrowUpParams.leftMargin = this.contentWidth - arrowInset;
                    }
                    this.arrowUp.setLayoutParams(arrowUpParams);
                    final RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)this.textView.getLayoutParams();
                    // The text sits one arrow gap down, leaving room for the up arrow above it.
                    textParams.topMargin = arrowGap;
                    textParams.leftMargin = 0;
                    this.textView.setLayoutParams(textParams);
                    this.arrowUp.setVisibility(View.VISIBLE);
                    this.arrowDown.setVisibility(View.GONE);
                }
                else {
                    // The popup's top sits the gap plus the text height above the anchor, so the
                    // down arrow meets the anchor's top edge.
                    y = anchorTop - neededAbove;
                    final RelativeLayout.LayoutParams arrowDownParams = (RelativeLayout.LayoutParams)this.arrowDown.getLayoutParams();
                    // The down arrow starts 3dp above the text's measured bottom.
                    arrowDownParams.topMargin = this.contentHeight - ImageUtils.dpToPx(context, 3.0f);
                    arrowDownParams.leftMargin = anchorLocation[0] - x + (view.getWidth() - this.arrowDown.getLayoutParams().width) / 2;
                    if (arrowDownParams.leftMargin < arrowInset) {
                        arrowDownParams.leftMargin = arrowInset;
                    }
                    else if (arrowDownParams.leftMargin > this.contentWidth - arrowInset) {
                        arrowDownParams.leftMargin = this.contentWidth - arrowInset;
                    }
                    this.arrowDown.setLayoutParams(arrowDownParams);
                    final RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)this.textView.getLayoutParams();
                    textParams.topMargin = 0;
                    textParams.leftMargin = 0;
                    this.textView.setLayoutParams(textParams);
                    this.arrowUp.setVisibility(View.GONE);
                    this.arrowDown.setVisibility(View.VISIBLE);
                }
                // The anchor's clickable state is saved before clicks on it are turned off while
                // the tooltip shows.
                this.anchorClickable = view.isClickable();
                view.setClickable(false);
                this.anchor = new WeakReference<>(view);
                // Gravity.TOP | Gravity.LEFT makes x and y window coordinates, matching
                // getLocationInWindow.
                this.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x, y);
            }
        }
    }
}
