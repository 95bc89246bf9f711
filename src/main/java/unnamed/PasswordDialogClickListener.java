/*
 * Handles the confirm button of an admin password dialog. The typed text is hashed with
 * CryptoUtil.hash and compared with three fixed digests, each leading to a different admin action.
 * An exact plain-text match runs a database export instead, and any other input shows an error
 * toast. Every branch except the first ends by finishing the activity; the first starts the
 * activity's report thread and shows the report screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.sec.android.wallet.v25.wadmin.view.activity.AdminDBCheckActivity;
import com.sec.android.wallet.v25.wadmin.view.activity.AdminMainPopupActivity;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public class PasswordDialogClickListener implements DialogInterface.OnClickListener {
    final AdminMainPopupActivity activity;
    final EditText passwordField;

    public PasswordDialogClickListener(AdminMainPopupActivity activity,
                                       EditText passwordField) {
        this.activity = activity;
        this.passwordField = passwordField;
    }

    public void onClick(DialogInterface dialog, int which) {
        String password = this.passwordField.getText().toString();
        String sha256 = CryptoUtil.hash(password);
        if ("7f7df519223c2edccd2d3137f8bb7accea114e6f6cd117fab3218848aa5ef932"
                .equals(sha256)) {
            this.activity.reportThread.start();
            dialog.dismiss();
            this.activity.showReport();
        } else if ("2e9a7adc760abb828fbbed8b5230dffa9d7cd77145c7ea7f83d518efd751f74e"
                .equals(sha256)) {
            // Opens the database check screen and closes this popup.
            Intent intent = new Intent(this.activity,
                    AdminDBCheckActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else if ("76e615841308c84d5e55016a89b24374506da0e530fcf990745360fa57325859"
                .equals(sha256)) {
            // The toast shows the app type name and the carrier mcc joined by a slash.
            String msg = AppConfig2.appType.name() + "/"
                    + CarrierInfo.mcc;
            ToastHelper.showToast(this.activity, msg, Toast.LENGTH_SHORT);
            this.activity.finish();
        } else if (password.equals("checkdb")) {
            // The target file is deleted first, so the export attaches an absent file rather than
            // whatever an earlier run left there.
            SQLiteDatabase enc = WalletSQLiteOpenHelper.getInstance()
                    .getWritableDatabaseSafely();
            File decPath = new File(
                    this.activity.getDatabasePath("decrypted.db")
                            .getAbsolutePath());
            decPath.delete();
            enc.rawExecSQL(String.format(
                    "ATTACH DATABASE '%s' AS decryptePath KEY ''",
                    new Object[]{decPath.getAbsolutePath()}));
            // sqlcipher_export copies the main database's schema and data into the attached
            // database; detaching afterwards closes that file before it is moved.
            enc.rawExecSQL("SELECT sqlcipher_export(\'decryptePath\')");
            enc.rawExecSQL("DETACH DATABASE decryptePath;");
            // Only a file the export actually created is moved, replacing any earlier copy in the
            // external cache directory.
            if (decPath.exists()) {
                File to = new File(this.activity.getExternalCacheDir(),
                        "decrypted.db");
                to.delete();
                decPath.renameTo(to);
            }

            this.activity.finish();
        } else {
            // The message is given as a string resource id.
            ToastHelper.showToast(this.activity, 2131296640, Toast.LENGTH_SHORT);
            this.activity.finish();
        }

    }
}
