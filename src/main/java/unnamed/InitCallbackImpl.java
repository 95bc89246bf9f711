/*
 * Receives the outcome of EchossManager.initialize, which StampEngine.initEngine starts, and
 * settles the launch that StampEngine.startStampActivity left pending in its static fields. On
 * error, the pending launch is dropped and its callback is told of the failure. On success, the
 * user id is passed on, stamp data is requested, start is posted to the main thread and the
 * pending intent is launched.
 */
package unnamed;

import android.os.Looper;

import com.sec.android.wallet.WalletApplication;

class InitCallbackImpl implements InitCallback {
    final StampEngine stampEngine;

    InitCallbackImpl(StampEngine stampEngine) {
        this.stampEngine = stampEngine;
    }

    @Override
    public void onStatus(String errorCode) {
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        LogUtil2.info(StampEngine.TAG, "stamp :  : " + errorCode + " - " + errorMessage);
        // Clearing all four pending fields ensures that a later successful init does not launch
        // this abandoned intent.
        StampEngine.currentActivity = null;
        StampEngine.pendingIntent = null;
        StampEngine.pendingRequestCode = null;
        if (StampEngine.pendingCallback != null) {
            StampEngine.pendingCallback.onFailure();
            StampEngine.pendingCallback = null;
        }
    }

    @Override
    public void onInitialized(String errorCode, String errorMessage) {
        AppPreferences.getInstance().setContext(WalletApplication.getInstance().getApplicationContext());
        String userId = this.stampEngine.getUserId();
        // getUserId returns an empty string rather than null when no stamp id is stored, so an
        // empty id is simply not set.
        if (userId.length() > 0) {
            EchossManager.setUserId(userId);
        }
        StampEngine.getInstance().registerContentObserver();
        new InitHandler(this, Looper.getMainLooper()).sendEmptyMessage(0);
        LogUtil2.info(StampEngine.TAG, "onInit() completed");
        // Runs only when both an activity and an intent were queued. A queued request code selects
        // startActivityForResult over startActivity.
        if (!(StampEngine.currentActivity == null || StampEngine.pendingIntent == null)) {
            StampEngine.currentActivity.hideLoadingDialog();
            if (StampEngine.pendingRequestCode != null) {
                StampEngine.currentActivity.startActivityForResult(StampEngine.pendingIntent, StampEngine.pendingRequestCode.intValue());
            } else {
                StampEngine.currentActivity.startActivity(StampEngine.pendingIntent);
            }
            StampEngine.currentActivity = null;
            StampEngine.pendingIntent = null;
            StampEngine.pendingRequestCode = null;
            if (StampEngine.pendingCallback != null) {
                StampEngine.pendingCallback.onSuccess();
                StampEngine.pendingCallback = null;
            }
        }
        // Set last, so startStampActivity keeps queueing launches until this point. onError in
        // this class never sets it.
        StampEngine.initialized = true;
    }
}
