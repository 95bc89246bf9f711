/*
 * Job kinds that EseManager.request dispatches to DB loads, eSE reads or app-driven changes.
 */
package com.sec.android.wallet.v25.payment.ese.engine;

public enum EseRequestType {
    ESE_REQUEST_LOAD_DB_DATA,
    ESE_REQUEST_LOAD_DB_DATA_ONLY,
    ESE_REQUEST_UPDATE_DATA,
    ESE_REQUEST_UPDATE_DATA_FROM_APP,
    ESE_REQUEST_RETRY_UPDATE_DATA_FROM_APP,
    ESE_REQUEST_LOAD_AND_UPDATE_DATA,
    ESE_REQUEST_ADD,
    ESE_REQUEST_DELETE
}
