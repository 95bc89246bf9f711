/*
 * Back-key listener used while the intro start button waits on login. It reaches the activity
 * through the click listener that installed it. Only a first Back release calls onBackPressed, and
 * every key is swallowed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class IntroStartBackKeyListener implements DialogInterface.OnKeyListener {
    final IntroStartClickListener listener;

    IntroStartBackKeyListener(IntroStartClickListener introStartClickListener) {
        this.listener = introStartClickListener;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            this.listener.activity.onBackPressed();
        }
        return true;
    }
}
