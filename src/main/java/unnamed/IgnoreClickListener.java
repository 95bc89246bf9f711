/*
 * Dialog button listener whose click takes no action. It only holds a reference to the list
 * fragment.
 */
package unnamed;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener
{

    final CloListFragment fragment;

    IgnoreClickListener(CloListFragment listFragment) {
        fragment = listFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
