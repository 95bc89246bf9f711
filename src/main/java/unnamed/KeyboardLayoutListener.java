/*
 * Passes each global layout pass of the observed view tree to the resizer's keyboard adjustment.
 */
package unnamed;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyboardResizer helper;

    KeyboardLayoutListener(KeyboardResizer helper) {
        this.helper = helper;
    }

    @Override
    public void onGlobalLayout() {
        helper.adjustForKeyboard();
    }

}
