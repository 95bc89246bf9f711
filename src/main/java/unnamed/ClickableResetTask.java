/*
 * Restores the tooltip anchor view's saved clickable flag, then clears the anchor so later touches
 * post no further reset.
 */
package unnamed;

class ClickableResetTask
    implements Runnable
{

    final TouchDismissListener listener;

    ClickableResetTask(TouchDismissListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.popup.anchor.get().setClickable(listener.popup.anchorClickable);
        listener.popup.anchor = null;
    }
}
