/*
 * Turns a list of CardInfoHolder entries into one full-width PopupWindow each and shows them over
 * an anchor view. buildPopups inflates a row per item, sets its label padding by whether the label
 * fits in maxWidth, aligns it left, center or right, and places a check image for enabled items or
 * a cross image for disabled ones. show must build before showing: showAll posts a
 * PopupShowRunnable per index to the anchor, and that runnable reads items, popupWindows,
 * anchorView and context from this object directly. Touches on any row go through
 * AnchorTouchListener to callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

import java.util.ArrayList;

public class PopupListManager {


    /**
     * items and popupWindows share indices: window i is built from item i, and PopupShowRunnable
     * looks up both by the same position.
     */
    ArrayList<CardInfoHolder> items = null;
    ArrayList<PopupWindow> popupWindows = new ArrayList<PopupWindow>();
    Context context;
    View anchorView;
    /**
     * Taken from items.size() at construction, so items must be non-null and later changes to the
     * list do not change how many popups are built or shown.
     */
    private int itemCount;
    CardListener callback;
    private int leftMargin;
    private int centerMargin;
    private int rightMargin;
    /**
     * A label must fit entirely within this width (250 dp) to get the taller padding in
     * buildPopups.
     */
    private int maxWidth;

    public PopupListManager(Activity context, View anchorView, ArrayList<CardInfoHolder> items, CardListener callback) {
        this.context = context;
        this.anchorView = anchorView;
        this.items = items;
        itemCount = this.items.size();
        this.callback = callback;
        initDimensions(this.context);
    }


    /**
     * Leaves callback null, which AnchorTouchListener tolerates; disabled items still need context
     * to be a BaseActivity, since PopupShowRunnable casts it to read the screen height.
     */
    public PopupListManager(Context context, View anchorView, ArrayList<CardInfoHolder> items) {
        this.context = context;
        this.anchorView = anchorView;
        this.items = items;
        itemCount = this.items.size();
        initDimensions(this.context);
    }

    /**
     * Windows are built synchronously, but each showAtLocation runs later from the anchor view's
     * message queue.
     */
    public void show() {
        buildPopups();
        showAll();
    }

    private void buildPopups() {
        for (int i = 0; i < itemCount; i++) {
            View popupView = LayoutInflater.from(context).inflate(R.layout.popup_menu_item, null);
            String label = items.get(i).getLabel();
            TextView labelView = (TextView) popupView.findViewById(R.id.label);
            ImageView check = (ImageView) popupView.findViewById(R.id.image_check);
            ImageView cross = (ImageView) popupView.findViewById(R.id.image_cross);
            Paint paint = new Paint();
            Typeface face = CustomFontTextView.loadTypeface("Roboto-Light.ttf", true);
            paint.setTypeface(face);
            paint.setTextSize(ImageUtils.dpToPx(context, 13.0F));
            RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
            paint.setSubpixelText(true);
            // breakText returns how many characters fit in maxWidth at 13 dp; a 40-character label
            // of which only 30 fit gets the smaller 11/14 dp padding instead of 16/19 dp.
            int seen = paint.breakText(label, true, maxWidth, null);
            if (seen == label.length()) {
                labelView.setPadding(0, ImageUtils.dpToPx(context, 16.0F), 0, ImageUtils.dpToPx(context, 19.0F));
            } else {
                labelView.setPadding(0, ImageUtils.dpToPx(context, 11.0F), 0, ImageUtils.dpToPx(context, 14.0F));
            }
            labelView.setLayoutParams(tvParams);
            labelView.setText(items.get(i).getLabel());
            RelativeLayout layout = (RelativeLayout) popupView.findViewById(R.id.layout);
            RelativeLayout.LayoutParams tvLayout = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            switch (items.get(i).getCardInfo()) {
                case TYPE_LEFT:
                    tvLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case TYPE_CENTER:
                    tvLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
                case TYPE_RIGHT:
                    tvLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
            }
            if (items.get(i).getEnabled()) {
                check.setVisibility(View.VISIBLE);
                cross.setVisibility(View.GONE);
                layout.setLayoutParams(tvLayout);
                RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) check.getLayoutParams();
                // A status other than -1 sets the image margin directly as status minus 6 dp, e.g.
                // 300 px with 6 dp = 18 px gives 282; -1 falls back to the fixed left, center or
                // right margin.
                if (items.get(i).getStatus() != -1) {
                    imgParams.leftMargin = items.get(i).getStatus() - ImageUtils.dpToPx(context, 6.0F);
                } else {
                    switch (items.get(i).getCardInfo()) {
                        case TYPE_LEFT:
                            imgParams.leftMargin = leftMargin;
                            break;
                        case TYPE_CENTER:
                            imgParams.leftMargin = centerMargin;
                            break;
                        case TYPE_RIGHT:
                            imgParams.leftMargin = rightMargin;
                            break;

                    }
                }

                check.setLayoutParams(imgParams);

            } else {
                // Disabled items show the cross instead of the check and place it by the same
                // status and margin rules.
                check.setVisibility(View.GONE);
                cross.setVisibility(View.VISIBLE);
                layout.setLayoutParams(tvLayout);
                RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) cross.getLayoutParams();
                if (items.get(i).getStatus() != -1) {
                    imgParams.leftMargin = items.get(i).getStatus() - ImageUtils.dpToPx(context, 6.0F);
                } else {
                    switch (items.get(i).getCardInfo()) {
                        case TYPE_LEFT:
                            imgParams.leftMargin = leftMargin;
                            break;
                        case TYPE_CENTER:
                            imgParams.leftMargin = centerMargin;
                            break;
                        case TYPE_RIGHT:
                            imgParams.leftMargin = rightMargin;
                            break;

                    }
                }

                cross.setLayoutParams(imgParams);
            }
            // Every row reports touches through AnchorTouchListener, which does not consume them.
            popupView.setOnTouchListener(new AnchorTouchListener(this));
            PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setTouchable(true);
            popupWindows.add(window);
        }
    }

    /**
     * Silently skips a position with no built window or a null anchor; posting defers the show to
     * the anchor view's queue.
     */
    private void showPopupAt(final int position, final int y) {
        if (null == popupWindows || null == anchorView
                || popupWindows.size() <= position) {
            return;
        }
        anchorView.post(new PopupShowRunnable(this, position, y));
    }

    /**
     * Each popup's y offset comes from its item's getPosition.
     */
    private void showAll() {
        for (int i = 0; i < itemCount; i++) {
            int ypos = items.get(i).getPosition();
            showPopupAt(i, ypos);
        }
    }

    /**
     * The windows stay in popupWindows after dismissal, so isShowing turns false but the list
     * keeps them.
     */
    public void dismissAll() {
        for (PopupWindow menuWindow : popupWindows) {
            menuWindow.dismiss();
        }
    }

    /**
     * True as soon as any window is showing; an empty list gives false.
     */
    public boolean isShowing() {
        for (PopupWindow window : popupWindows) {
            if (window.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Left, center and right margins are 48, 129 and 210 dp; maxWidth is 250 dp measured with the
     * application context.
     */
    private void initDimensions(Context context) {
        maxWidth = ImageUtils.dpToPx(context.getApplicationContext(), 250.0F);
        leftMargin = ImageUtils.dpToPx(this.context, 48.0F);
        centerMargin = ImageUtils.dpToPx(this.context, 129.0F);
        rightMargin = ImageUtils.dpToPx(this.context, 210.0F);
    }

}
