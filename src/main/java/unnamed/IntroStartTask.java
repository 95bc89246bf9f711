/*
 * Sleeps about 350 ms on a background thread, then clears the intro activity's update-required
 * flag on the main thread so the start button responds again.
 */
package unnamed;

import android.os.AsyncTask;

import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

class IntroStartTask extends AsyncTask<Object, Object, Object> {
    final IntroStartClickListener listener;

    IntroStartTask(IntroStartClickListener introStartClickListener) {
        this.listener = introStartClickListener;
    }

    protected Object doInBackground(Object... params) {
        try {
            // An interruption only prints the stack trace and ends the wait early; the result is
            // null either way.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute(Object result) {
        IntroActivity.setUpdateRequired(this.listener.activity, false);
    }
}
