/*
 * Handles declining a deletion. The file is kept, its path stays in the cache, and the activity
 * moves on to the next path or finishes.
 */
package net.melvivio.droidx3.view;

import android.content.DialogInterface;

final class RemoveFileNegativeListener implements DialogInterface.OnClickListener {

    private DialogRemoveFile activity = null;

    RemoveFileNegativeListener(final DialogRemoveFile activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        DialogRemoveFile.showNextOrFinish(activity);
    }
}
