/*
 * Opens the terms page for one item of a multi-item group when its sub-row is tapped. The item's
 * key is sent as title and its value as content, through TermsListAdapter.openTerms.
 */
package unnamed;

import android.view.View;

class TermsRowClickListener implements View.OnClickListener {
    final TermsListAdapter adapter;
    final String title;
    final String content;

    TermsRowClickListener(TermsListAdapter adapter, String title, String content) {
        this.adapter = adapter;
        this.title = title;
        this.content = content;
    }

    public void onClick(View view) {
        TermsListAdapter.openTerms(this.adapter, this.title, this.content);
    }
}
