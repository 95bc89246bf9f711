/*
 * Empty click listener set on the checkbox of single-item terms rows; the box still toggles, and
 * HeaderCheckChangeListener records the change.
 */
package unnamed;

import android.view.View;

class CheckBoxNoOpClickListener implements View.OnClickListener {
    final TermsListAdapter adapter;

    CheckBoxNoOpClickListener(TermsListAdapter termsListAdapter) {
        this.adapter = termsListAdapter;
    }

    public void onClick(View view) {
    }
}
