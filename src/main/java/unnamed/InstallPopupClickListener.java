package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/** OK of the "companion app not installed" prompt: opens the app's store page. */
public class InstallPopupClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String packageName;

    public InstallPopupClickListener(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            Intent intent = StoreIntents.storePage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.warn("CompanionAppDownloadUtil", "no store: " + e.getMessage());
        }
    }
}
