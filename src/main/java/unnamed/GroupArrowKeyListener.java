/*
 * Consumes D-pad left and right on a multi-item group checkbox by returning true, so those keys
 * have no effect there. Every other key returns false and keeps its default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class GroupArrowKeyListener implements View.OnKeyListener {
    final TermsListAdapter adapter;

    GroupArrowKeyListener(TermsListAdapter termsListAdapter) {
        this.adapter = termsListAdapter;
    }

    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return false;
    }
}
