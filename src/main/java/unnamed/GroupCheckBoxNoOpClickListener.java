/*
 * Empty click listener on each multi-item group checkbox; toggling still reaches
 * ItemCheckChangeListener through the checked-change callback.
 */
package unnamed;

import android.view.View;

class GroupCheckBoxNoOpClickListener implements View.OnClickListener {
    final TermsListAdapter adapter;

    GroupCheckBoxNoOpClickListener(TermsListAdapter termsListAdapter) {
        this.adapter = termsListAdapter;
    }

    public void onClick(View view) {
    }
}
