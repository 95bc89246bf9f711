/*
 * Click listener for an item row that opens its title and content through the owning adapter.
 */
package unnamed;

import android.view.View;

class TermsItemRowListener implements android.view.View.OnClickListener {
    final TermsListAdapter2 owner;
    final String title;
    final String content;


    TermsItemRowListener(TermsListAdapter2 owner, String title, String content) {
        this.owner = owner;
        this.title = title;
        this.content = content;
    }

    public void onClick(View view) {
        owner.openTerms(title, content);
    }
}
