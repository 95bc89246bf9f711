package unnamed;

import android.view.View;

/**
 * Opens the terms page of a single-item group, with the group name as title and the item's value
 * as content.
 */
class TermsHeaderClickListener implements View.OnClickListener {
    final TermsListAdapter adapter;
    final String title;
    final String content;

    TermsHeaderClickListener(TermsListAdapter termsListAdapter, String str, String str2) {
        this.adapter = termsListAdapter;
        this.title = str;
        this.content = str2;
    }

    public void onClick(View view) {
        TermsListAdapter.openTerms(this.adapter, this.title, this.content);
    }
}
