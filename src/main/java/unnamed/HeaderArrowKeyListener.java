package unnamed;

import android.view.KeyEvent;
import android.view.View;

class HeaderArrowKeyListener implements View.OnKeyListener {
    final TermsListAdapter adapter;

    HeaderArrowKeyListener(TermsListAdapter termsListAdapter) {
        this.adapter = termsListAdapter;
    }

    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Consumes D-pad left (21) and right (22) on the checkbox. All other keys get default
        // handling.
        if (i == 21 || i == 22) {
            return true;
        }
        return false;
    }
}
