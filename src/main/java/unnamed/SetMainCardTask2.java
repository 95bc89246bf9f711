/*
 * Background task that asks EseManager to make a card the main card, with retries, and reports the
 * outcome on the card detail screen. onPreExecute shows a wait dialog, doInBackground passes its
 * two strings to setMainCard, and onPostExecute hides the dialog, shows a toast and, on success,
 * shows the main-card view and hides the description view.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.sec.android.wallet.v25.payment.ese.engine.EseManager;
import com.sec.android.wallet.v25.payment.ese.view.activity.EseBankCardDetailActivity;

/**
 * Raw AsyncTask: the parameters, progress and result are all handled as Object, so the casts in
 * the callbacks set the types.
 */
public class SetMainCardTask2 extends AsyncTask {
    final EseBankCardDetailActivity activity;

    private SetMainCardTask2(EseBankCardDetailActivity activity) {
        super();
        this.activity = activity;
    }

    // The listener argument is not used.
    public SetMainCardTask2(EseBankCardDetailActivity activity, NfcSettingsClickListener listener) {
        this(activity);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Requires the caller to pass a String[] itself; separate arguments to a raw execute
        // arrive as an Object[], and this cast then throws.
        return this.setMainCard(((String[])params));
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleSetResult(((Boolean)result));
    }

    @Override
    protected void onCancelled() {
        LogUtil2.verbose(EseBankCardDetailActivity.getLogTag(this.activity), ">> SetMainCardAsyncTask::onCancelled()");
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        SecureElementUtils.log(EseBankCardDetailActivity.getLogTag(this.activity), ">> SetMainCardAsyncTask::onPreExecute()");
        this.activity.showCancelableWaitDialog(false);
        super.onPreExecute();
    }

    protected Boolean setMainCard(String... params) {
        // At least two parameters are needed; both are read here, before the try, so fewer of them
        // throws out of doInBackground.
        SecureElementUtils.log(EseBankCardDetailActivity.getLogTag(this.activity), ">> SetMainCardAsyncTask::doInBackground() " + params[0] + " " + params[1]);
        // At most 5 attempts, each after a 300 ms pause, so a run that never succeeds takes at
        // least 1.5 s; for example, success on the third call ends the loop with retries at 2.
        int retries = 5;
        boolean success = false;
        try {
            while ((!success) && (retries > 0)) {
                SecureElementUtils.log(EseBankCardDetailActivity.getLogTag(this.activity), ">> SetMainCardAsyncTask::requestSetMainCard()");
                Thread.sleep(300);
                // params[0] is decoded from hex, and params[1] is encoded with the platform
                // default charset.
                success = EseManager.getInstance(this.activity.getApplicationContext()).requestSetMainCard(HexUtils2.hexToBytes(params[0]), params[1].getBytes());
                --retries;
            }
        }
        catch(Exception e) {
            // Any exception, including an interrupt during sleep, stops the retries and reports
            // false.
            success = false;
        }

        return success;
    }

    protected void handleSetResult(Boolean result) {
        SecureElementUtils.log(EseBankCardDetailActivity.getLogTag(this.activity), ">> SetMainCardAsyncTask::onPostExecute() " + result);
        if(this.activity != null) {
            this.activity.hideLoadingDialog();
            // Unboxing cannot fail here, because setMainCard always returns a non-null Boolean.
            if (result == true) {
                ToastHelper.showToast(this.activity, this.activity.getString(2131296717), Toast.LENGTH_SHORT);
                EseBankCardDetailActivity.getMainCardView(this.activity).setVisibility(View.VISIBLE);
                EseBankCardDetailActivity.getDescriptionView(this.activity).setVisibility(View.GONE);
            } else {
                ToastHelper.showToast(this.activity, "Fail", Toast.LENGTH_SHORT);
            }
        }
    }
}
