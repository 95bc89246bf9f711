/*
 * Handles a row choice in the two-store popup built by showSelectMarketPopup. Row 0 maps to the
 * first package and link, row 1 to the second. Before opening, the chosen store must still be
 * enabled; otherwise the install popup for that store is shown and onClick returns early. An
 * opened link is logged through logDownloadEvent, and exceptions are logged rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketPopupClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final String packageName;
    final String appName;
    final String appLink;
    final String secondPackageName;
    final String secondAppName;
    final String secondAppLink;
    final String companionAppId;


    MarketPopupClickListener(Context context, String packageName, String appName, String appLink,
            String secondPackageName, String secondAppName, String secondAppLink, String companionAppId) {
        this.context = context;
        this.packageName = packageName;
        this.appName = appName;
        this.appLink = appLink;
        this.secondPackageName = secondPackageName;
        this.secondAppName = secondAppName;
        this.secondAppLink = secondAppLink;
        this.companionAppId = companionAppId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {

            Uri uri = null;
            // Any index other than 0 or 1 leaves uri null, so nothing opens and only a log line is
            // written.
            switch (which) {

                case 0:
                    if (!DeviceUtil.isPackageEnabled(context, packageName)) {
                        CompanionAppDownloadUtil.showInstallPopup(context, appName, packageName);
                        return;
                    }
                    uri = Uri.parse(appLink.trim());
                    break;

                case 1:
                    if (!DeviceUtil.isPackageEnabled(context, secondPackageName)) {
                        CompanionAppDownloadUtil.showInstallPopup(context, secondAppName, secondPackageName);
                        return;
                    }
                    uri = Uri.parse(secondAppLink.trim());
                    break;
            }

            if (uri != null) {
                LogUtil2.info("CompanionAppDownloadUtil", "uri : " + uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                CompanionAppDownloadUtil.logDownloadEvent(context, companionAppId);

            } else {
                LogUtil2.info("CompanionAppDownloadUtil", "uri is null!");
            }

        } catch (Exception ex) {
            LogUtil2.info("CompanionAppDownloadUtil", "open market link failed : " + ex);
        }

        // Reached after a launch, a null uri or a caught exception, but not after the early
        // returns that show the install popup.
        dialog.dismiss();
    }
}
