/*
 * Callbacks a job uses to report completion or a failure status.
 */
package com.sec.android.wallet.v25.payment.ese.engine;

public interface IEseListener {
    public void onEseJobComplete();
    public void onEseJobFailed(EseStatus status);
}
