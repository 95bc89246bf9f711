/*
 * Click listener that opens the given terms title and content through the owning adapter's
 * openTerms.
 */
package unnamed;

import android.view.View;

class TermsButtonClickListener implements android.view.View.OnClickListener {
    final TermsListAdapter2 owner;
    final String title;
    final String content;


    TermsButtonClickListener(TermsListAdapter2 owner, String title, String content) {
        this.owner = owner;
        this.title = title;
        this.content = content;
    }

    public void onClick(View view) {
        owner.openTerms(title, content);
    }
}
