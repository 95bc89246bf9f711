/*
 * Dialog button listener that calls the list fragment's requestDelete, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

class ReloadListener implements android.content.DialogInterface.OnClickListener
{

    final CloListFragment fragment;

    ReloadListener(CloListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestDelete();
    }

}
