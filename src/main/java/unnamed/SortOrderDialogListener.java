/*
 * Applies the choice from a sort dialog. Item 0 sorts the fragment's CLO list in place by title
 * and item 1 by date; either way it records sortMode and calls updateCount.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Collections;

class SortOrderDialogListener implements DialogInterface.OnClickListener
{

    final CloListFragment fragment;

    SortOrderDialogListener(CloListFragment fragment2) {
        fragment = fragment2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other index leaves the list order and sortMode unchanged.
        switch (which) {
        case 0:
            fragment.sortMode = 0;
            Collections.sort(fragment.cloList, new TitleComparator());
            fragment.updateCount();
            break;
        case 1:
            fragment.sortMode = 1;
            Collections.sort(fragment.cloList, new DateComparator());
            fragment.updateCount();
            break;
        }
    }

}
