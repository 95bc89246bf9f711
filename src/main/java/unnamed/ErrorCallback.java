/*
 * Receives a WorkCallable's CancelWorkException on the main thread.
 */
package unnamed;

import com.sec.android.wallet.v25.common.network.engine.CancelWorkException;

public interface ErrorCallback {
    void onError(CancelWorkException e);
}
