/*
 * Key listener for intro dialogs that sends Back to the activity's onBackPressed and swallows
 * every key.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

public class IntroBackKeyListener implements DialogInterface.OnKeyListener {
    final IntroActivity activity;

    public IntroBackKeyListener(IntroActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of a first, non-repeated Back press acts, so the key-down event and
        // held-key repeats do not call onBackPressed again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            this.activity.onBackPressed();
        }
        // True for every key, including Back down, so the dialog never handles any key itself.
        return true;
    }
}
