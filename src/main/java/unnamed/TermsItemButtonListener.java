/*
 * Click listener for an item button that opens its title and content through the owning adapter.
 */
package unnamed;

import android.view.View;

class TermsItemButtonListener implements android.view.View.OnClickListener {
    final TermsListAdapter2 owner;
    final String title;
    final String content;


    TermsItemButtonListener(TermsListAdapter2 owner, String title, String content) {
        this.owner = owner;
        this.title = title;
        this.content = content;
    }

    public void onClick(View view) {
        owner.openTerms(title, content);
    }
}
