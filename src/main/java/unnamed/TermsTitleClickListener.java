/*
 * Click listener for a single group's title area that opens its terms through the owning adapter.
 */
package unnamed;

import android.view.View;

class TermsTitleClickListener implements android.view.View.OnClickListener {
    final TermsListAdapter2 owner;
    final String title;
    final String content;


    TermsTitleClickListener(TermsListAdapter2 owner, String title, String content) {
        this.owner = owner;
        this.title = title;
        this.content = content;
    }

    public void onClick(View view) {
        owner.openTerms(title, content);
    }
}
