/*
 * Result listener that StampEngine passes to StampManager.requestStampData. A received count goes
 * to StampEngine.notifyListeners, which stores it and informs registered listeners, while onResult
 * only logs the error code and message.
 */
package unnamed;

class StampCountCallbackImpl implements ResultListener {
    final StampEngine stampEngine;

    StampCountCallbackImpl(StampEngine stampEngine) {
        this.stampEngine = stampEngine;
    }

    @Override
    public void onResult(String errorCode, String errorMessage) {
        LogUtil2.info(StampEngine.TAG, "getStampCount errorCode : " + errorCode + ", errorMessage : " + errorMessage);
    }

    @Override
    public void onCount(int count, boolean error) {
        this.stampEngine.notifyListeners(count, error);
    }
}
