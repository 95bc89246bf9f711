/*
 * Background task that sets or unsets a card as main on the secure element for EsePaymentFragment.
 * Its params are an AID in hex, a second value sent as bytes, and a "true"/"false" flag; setting
 * retries while unsetting tries once. The progress dialog opens in onPreExecute and closes in
 * onPostExecute, which toasts and reloads data after a successful set, or toasts "Fail" after any
 * failure.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sec.android.wallet.v25.payment.ese.engine.EseManager;

class SetMainCardTask extends AsyncTask<String, Void, Boolean> {
    final EsePaymentFragment fragment;
    /**
     * Overwritten from params[2] in doInBackground and read in onPostExecute, which AsyncTask runs
     * afterwards, so both see the same value.
     */
    boolean setAsMain = true;

    SetMainCardTask(EsePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // params needs three entries, and fewer throws here, before the try. parseBoolean is true
        // only for "true" in any case; anything else, null included, means unset.
        this.setAsMain = Boolean.parseBoolean(params[2]);
        SecureElementUtils.log("ManagePaymentEseFragment", ">> SetMainCardAsyncTask::doInBackground() " + params[0] + " " + params[1] + " " + this.setAsMain);

        Boolean result;
        try {
            boolean done = false;
            int retries;
            if(this.setAsMain) {
                // Example: three failures then a success means four 300 ms sleeps and four calls,
                // leaving retries at 1 and done true.
                retries = 5;

                // up to 5 attempts, 300 ms apart
                while(!done && retries > 0) {
                    SecureElementUtils.log("ManagePaymentEseFragment", ">> SetMainCardAsyncTask::requestSetMainCard()");
                    // The sleep comes before every attempt, the first included, so a set always
                    // waits at least 300 ms.
                    Thread.sleep(300L);
                    EseManager manager = EseManager.getInstance(fragment.getActivity().getApplicationContext());
                    byte[] aid = HexUtils2.hexToBytes(params[0]);
                    // params[1].getBytes() uses the default charset, which is UTF-8 on Android.
                    boolean set = manager.requestSetMainCard(aid, params[1].getBytes());
                    --retries;
                    done = set;
                }
            } else {
                // Unsetting uses the one-argument requestSetMainCard overload with a single
                // attempt.
                boolean unset = EseManager.getInstance(fragment.getActivity().getApplicationContext()).requestSetMainCard(HexUtils2.hexToBytes(params[0]));
                done = unset;
            }

            result = Boolean.valueOf(done);
        } catch (Exception e) {
            SecureElementUtils.log("ManagePaymentEseFragment", ">> SetMainCardAsyncTask::Exception");
            result = Boolean.valueOf(false);
        }

        return result;
    }

    @Override
    protected void onCancelled() {
        LogUtil2.verbose("ManagePaymentEseFragment", ">> SetMainCardAsyncTask::onCancelled()");
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        SecureElementUtils.log("ManagePaymentEseFragment", ">> SetMainCardAsyncTask::onPostExecute() " + result);
        // Skipped when the fragment is detached, since there is no UI left to update.
        if(fragment.getActivity() != null) {
            fragment.dismissProgressDialog();
            if(result.booleanValue()) {
                // A successful unset shows no toast and reloads nothing.
                if(this.setAsMain) {
                    ToastHelper.showToast(fragment.getActivity(), fragment.getString(2131296717), Toast.LENGTH_SHORT);
                    fragment.reloadData();
                }
            } else {
                ToastHelper.showToast(fragment.getActivity(), "Fail", Toast.LENGTH_SHORT);
            }
        }

    }

    @Override
    protected void onPreExecute() {
        SecureElementUtils.log("ManagePaymentEseFragment", ">> SetMainCardAsyncTask::onPreExecute()");
        fragment.showProgressDialogCancelable(false);
        super.onPreExecute();
    }
}
