/*
 * Dialog choice handler for a companion app row that starts a download. It uses the China download
 * path or the regular download link, depending on the carrier's country code.
 */
package unnamed;

import android.content.DialogInterface;

class ProviderChoiceListener implements DialogInterface.OnClickListener {
    final CompanionAppItemView view;

    ProviderChoiceListener(CompanionAppItemView itemView) {
        this.view = itemView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // "460" is the mobile country code of China
        if (CarrierInfo.mcc.equals("460")) {
            this.view.startChinaDownload();
            return;
        }
        this.view.startDownloadLink();
    }
}
