/*
 * Closes the dialog; serves as the Cancel action of the install popup in CompanionAppDownloadUtil.
 */
package unnamed;

import android.content.DialogInterface;

final class DownloadPopupDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
