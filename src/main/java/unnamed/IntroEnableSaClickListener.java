package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

/**
 * OK button of the dialog shown when the account app (com.osp.app.signin) is disabled
 * (SAE7N0117): opens that app's details in the system settings, where it can be enabled.
 */
public class IntroEnableSaClickListener implements DialogInterface.OnClickListener {
    final IntroActivity activity;

    public IntroEnableSaClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.osp.app.signin"));
        this.activity.startActivity(intent);
    }
}
