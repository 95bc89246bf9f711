package unnamed;

import android.widget.CompoundButton;

class HeaderCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TermsListAdapter adapter;
    final int position;

    HeaderCheckChangeListener(TermsListAdapter termsListAdapter, int i) {
        this.adapter = termsListAdapter;
        this.position = i;
    }

    /**
     * Stores the flag for this group, then re-evaluates whether Agree may be enabled.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.adapter.checked[this.position] = z;
        this.adapter.updateAgreeState();
    }
}
