/*
 * Deletes the file offered by a DialogRemoveFile dialog, then lets the activity show the next one
 * or finish.
 */
package net.melvivio.droidx3.view;

import android.content.DialogInterface;

import java.io.File;

final class RemoveFileClickListener implements DialogInterface.OnClickListener {

    private DialogRemoveFile activity = null;
    private String filePath = null;

    RemoveFileClickListener(final DialogRemoveFile activity, final String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final File file = new File(filePath);

        // Only a successful delete removes the path from the iterator. A failed one is left in the
        // cache.
        if(file.delete()) {
            activity.fileIterator.remove();
        }

        // Runs even after a failed delete, so the walk never stops on one file.
        DialogRemoveFile.showNextOrFinish(activity);
    }
}
