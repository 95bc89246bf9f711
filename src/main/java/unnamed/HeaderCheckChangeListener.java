/*
 * Keeps the adapter's checked flag for one single-item row in step with that row's checkbox, then
 * re-evaluates whether the agree control is enabled.
 */
package unnamed;

import android.widget.CompoundButton;

class HeaderCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TermsListAdapter adapter;
    final int position;

    HeaderCheckChangeListener(TermsListAdapter termsListAdapter, int position) {
        this.adapter = termsListAdapter;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // position comes from getView, so it is within checked as long as the group list keeps its
        // size.
        this.adapter.checked[this.position] = isChecked;
        this.adapter.updateAgreeState();
    }
}
