/*
 * Keeps the adapter's checked flag for one multi-item group in step with that group's checkbox,
 * then re-evaluates whether the agree control is enabled.
 */
package unnamed;

import android.widget.CompoundButton;

class ItemCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TermsListAdapter adapter;
    final int position;

    ItemCheckChangeListener(TermsListAdapter termsListAdapter, int position) {
        this.adapter = termsListAdapter;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // position comes from getView and indexes checked, which has one entry per group.
        this.adapter.checked[this.position] = isChecked;
        this.adapter.updateAgreeState();
    }
}
