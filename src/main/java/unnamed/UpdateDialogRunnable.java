/*
 * Builds and shows the update dialog on the UI thread for UpdateCheckRunnable; the listeners it
 * installs read its urls and mandatory fields through their parent reference. A forced dialog has
 * only the update button and a Back handler that ends the app. An optional dialog adds a decline
 * button, and its Back handler continues login.
 */
package unnamed;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;

class UpdateDialogRunnable implements Runnable {
    final UpdateCheckRunnable parent;
    final String currentVersion;
    final boolean mandatory;
    final String mandatoryVersion;
    final ArrayList urls;

    @Override
    public void run() {
        CustomDialogFragment updateDialog = CustomDialogFragment.newInstance(1);
        updateDialog.setTitleResource(R.string.MAIN_POP_COMPONENT_TITLE_UPDATE);
        updateDialog.setPositiveButton(R.string.MAIN_POP_BUTTON_UPDATE, new UpdateDialogClickListener(this));
        updateDialog.setOnDismissListener(new UpdateDialogDismissListener(this));
        // The dialog is forced when the server flag is set or isNewerVersion(mandatoryVersion,
        // currentVersion) holds. UpdateCallback checks only the flag, so declining the market
        // update from a dialog forced only by version continues login.
        if (this.mandatory || DeviceChecks.isNewerVersion(this.mandatoryVersion, this.currentVersion)) {
            updateDialog.setMessageResource(R.string.MAIN_POP_BODY_MUST_UPDATE_APP);
            updateDialog.setOnKeyListener(new MustUpdateKeyListener(this));
        } else {
            updateDialog.setMessageResource(R.string.MAIN_POP_BODY_UPDATE_APP);
            updateDialog.setNegativeButton(R.string.MAIN_BUTTON_NO_THANKS, new ExitClickListener2(this));
            updateDialog.setOnKeyListener(new ExitKeyListener(this));
        }
        // Kept on LoginState so it holds a reference to the dialog being shown.
        this.parent.host.dialogFragment = updateDialog;
        this.parent.host.dialogFragment.show(BaseActivity.getCurrentActivity().getFragmentManager(), null);
    }

    UpdateDialogRunnable(UpdateCheckRunnable updateCheckRunnable, ArrayList urls, boolean mandatory, String mandatoryVersion, String currentVersion) {
        this.parent = updateCheckRunnable;
        this.urls = urls;
        this.mandatory = mandatory;
        this.mandatoryVersion = mandatoryVersion;
        this.currentVersion = currentVersion;
    }
}
