/*
 * Waits about 100 ms off the UI thread, then returns the screen to PIN entry on the UI thread.
 * There it resets the confirm PIN, sets text_stepNum to a string resource, clears pad1, hides the
 * wrong password layout and shows the enter layout.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

class PinDelayTask extends AsyncTask<Object, Object, Object> {
	final PinDigitWatcher watcher;
	
	PinDelayTask(PinDigitWatcher watcher) {
		this.watcher = watcher;
	}
	
	
	@Override
	protected Object doInBackground(Object... params) {
		
		/*약 0.1초 대기*/
		try {
			// An interrupt is swallowed, so onPostExecute still runs, only sooner.
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		
		return null;
	}
	
	@Override
    protected void onPostExecute(Object result) {
    	super.onPostExecute(result);
        
    	SettingPinCodeActivity.resetConfirmPin(watcher.activity);
		((TextView)watcher.activity.findViewById(R.id.text_stepNum)).setText(2131296274);
		((TextView)watcher.activity.findViewById(R.id.pad1)).setText("");
		watcher.activity.findViewById(R.id.layout_wrong_password_mylg).setVisibility(View.INVISIBLE);
		watcher.activity.findViewById(R.id.layout_enter).setVisibility(View.VISIBLE);
    }
}
