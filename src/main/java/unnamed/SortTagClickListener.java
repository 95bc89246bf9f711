/*
 * Handles clicks on the CAB spinner's rows by comparing the clicked view's String tag with the
 * fragment's one-element label arrays.
 */
package unnamed;

import android.view.View;

class SortTagClickListener implements OnItemViewClickListener {
    final CpgMembershipFragment fragment;

    SortTagClickListener(CpgMembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemViewClick(View view) {
        // The spinner is detached on every click, including ones without a usable tag.
        fragment.cabSpinner.detachFromWindowSafely();
        if (view != null && view.getTag() != null && view.getTag() instanceof String) {
            boolean isSelectAll = false;
            // A tag equal to firstSortLabel[0] calls selectAll(true) and one equal to
            // secondSortLabel[0] calls selectAll(false); other tags change nothing. ticketAdapter
            // must already exist.
            if (((String) view.getTag()).equals(fragment.firstSortLabel[0])) {
                isSelectAll = true;
                fragment.ticketAdapter.selectAll(isSelectAll);
            } else if (((String) view.getTag()).equals(fragment.secondSortLabel[0])) {
                isSelectAll = false;
                fragment.ticketAdapter.selectAll(isSelectAll);
            }
        }

    }
}
