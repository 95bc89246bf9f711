/*
 * Handles the confirm button of the dialog built by showUpdateDialog: it closes the dialog,
 * reports confirmed, then opens the system app-details screen for the item.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

final class AppDetailsSettingsListener implements DialogInterface.OnClickListener {
    final ItemInfo app;
    final Context context;

    AppDetailsSettingsListener(Context context, ItemInfo item) {
        this.context = context;
        app = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (MarketUpdater.listener != null) {
            MarketUpdater.listener.onConfirmed();
        }
        // With no context, only the confirmation is reported.
        if (context != null) {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The item's name becomes the package part of the URI, so it must hold a package name.
            i.setData(Uri.fromParts("package", app.getName(), null));
            context.startActivity(i);
        }
    }

}
