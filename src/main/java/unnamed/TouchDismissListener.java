/*
 * Dismisses the tooltip popup on any touch and consumes the event. When the popup still has a live
 * anchor view, a ClickableResetTask is posted on that view after 100 ms.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener
    implements View.OnTouchListener
{

    final TooltipPopup popup;

    TouchDismissListener(TooltipPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        popup.dismiss();
        // restore the anchor's clickable state shortly after the popup is gone
        if ((event.getAction() | 3) != 0 && popup.anchor != null && popup.anchor.get() != null)
            popup.anchor.get().postDelayed(new ClickableResetTask(this), 100L);
        return true;
    }
}
