/*
 * Opens the terms page for a single-item row when its header is tapped. It passes the title and
 * content captured when the row was built, through TermsListAdapter.openTerms.
 */
package unnamed;

import android.view.View;

class TermsHeaderClickListener implements View.OnClickListener {
    final TermsListAdapter adapter;
    final String title;
    final String content;

    TermsHeaderClickListener(TermsListAdapter adapter, String title, String content) {
        this.adapter = adapter;
        this.title = title;
        this.content = content;
    }

    public void onClick(View view) {
        TermsListAdapter.openTerms(this.adapter, this.title, this.content);
    }
}
