/*
 * Resizes a WebView when the soft keyboard appears or disappears by watching global layout passes
 * of the activity's content view. Each pass compares the visible window frame height with the last
 * height seen. On a change, it sets the WebView's layout height and requests a new layout.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class KeyboardResizer {
    private View contentView;
    private int lastVisibleHeight;
    /**
     * Held by reference, so changing its height resizes the WebView on the next layout.
     */
    private ViewGroup.LayoutParams layoutParams;
    private WebView webView;
    private Activity activity;


    public static KeyboardResizer attach(Activity activity, WebView webView) {
        return new KeyboardResizer(activity, webView);
    }

    private KeyboardResizer(Activity activity, WebView webView) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        layoutParams = webView.getLayoutParams();
        this.webView = webView;
        this.activity = activity;
    }

    final void adjustForKeyboard() {
        int frameHeight = visibleFrameHeight();
        if (frameHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDiff = rootViewHeight - frameHeight;
            // A hidden part larger than a quarter of the root height is treated as the keyboard.
            // Example: root 2000 and visible 1200 give a diff of 800, which is over 500, so the
            // height is 1200 minus the action bar height. Visible 1900 gives a diff of 100, so the
            // height is 2000 minus the action bar height.
            if (heightDiff > rootViewHeight / 4) {
                layoutParams.height = rootViewHeight - heightDiff - activity.getActionBar().getHeight();
            } else {
                layoutParams.height = rootViewHeight - activity.getActionBar().getHeight();
            }
            contentView.requestLayout();
            // Recording the height stops later layout passes from resizing again until the visible
            // frame changes.
            lastVisibleHeight = frameHeight;
        }
    }

    private int visibleFrameHeight() {
        Rect visibleFrameSize = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleFrameSize);
        return (visibleFrameSize.bottom - visibleFrameSize.top);
    }
}
