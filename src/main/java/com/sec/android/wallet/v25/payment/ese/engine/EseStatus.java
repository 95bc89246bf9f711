/*
 * Job states that EseManager keeps in status and sends as the broadcast extra.
 */
package com.sec.android.wallet.v25.payment.ese.engine;

public enum EseStatus {
    ESE_READY,
    ESE_NOT_SERVICE,
    ESE_RUNNING,
    ESE_LOAD_DB_DATA_COMPLETE,
    ESE_DATA_CHANGED,
    ESE_DEFAULT_CHANGED,
    ESE_NO_ITEMS,
    ESE_FAILED,
    ESE_SERVER_FAILED
}
