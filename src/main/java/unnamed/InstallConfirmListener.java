package unnamed;

import android.content.DialogInterface;

/** OK of the "store app is disabled" prompt of a ticket: opens the store app's settings page to enable it. */
public class InstallConfirmListener implements DialogInterface.OnClickListener {
    final TicketExpandedFragment fragment;
    final String packageName;

    public InstallConfirmListener(TicketExpandedFragment fragment, String packageName) {
        this.fragment = fragment;
        this.packageName = packageName;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            fragment.startActivity(StoreIntents.settingsPage(packageName));
        } catch (Exception e) {
            LogUtil2.warn("TicketExpandedFragment", "cannot open settings: " + e.getMessage());
        }
    }
}
