/*
 * Dialog button listener that keeps a reference to the long-click listener it came from; its click
 * callback takes no action.
 */
package unnamed;

import android.content.DialogInterface;

class CancelOfferListener implements DialogInterface.OnClickListener
{

    final CloItemLongClickListener listener;

    CancelOfferListener(CloItemLongClickListener listener) {
        
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
