/*
 * Carries a WorkCallable, its result and, for error messages only, the CancelWorkException to the
 * main thread.
 */
package unnamed;

import com.sec.android.wallet.v25.common.network.engine.CancelWorkException;

class WorkMessage<Data> {
    final WorkCallable owner;
    final Data data;
    final CancelWorkException error;

    WorkMessage(WorkCallable owner, Data data, CancelWorkException error) {
        this.owner = owner;
        this.data = data;
        this.error = error;
    }
}
