package unnamed;

import android.widget.CompoundButton;

class ItemCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TermsListAdapter adapter;
    final int position;

    ItemCheckChangeListener(TermsListAdapter termsListAdapter, int i) {
        this.adapter = termsListAdapter;
        this.position = i;
    }

    /**
     * Records this group checkbox's state for its position, then re-evaluates whether Agree may be
     * enabled.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.adapter.checked[this.position] = z;
        this.adapter.updateAgreeState();
    }
}
