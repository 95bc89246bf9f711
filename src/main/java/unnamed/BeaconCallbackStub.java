/*
 * Exposes a binder interface through which one client registers a callback and asks whether a
 * beacon id belongs to a stored ticket. All state (callback, callback id, extra info, log tag)
 * lives in the BeaconService and is reached through its static accessors. A check first stores the
 * caller's callbackId and extraInfo. It then answers through onReceiverCheckTicketByAssociateId
 * with 100 when the ticket-beacon table has a row with that BCON_ID, and 200 otherwise, echoing
 * both stored strings.
 */
package unnamed;

import android.database.Cursor;
import android.os.RemoteException;

import com.sec.android.wallet.aidl.IWalletCallback;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.nonpayment.externalticket.service.BeaconService;

public class BeaconCallbackStub extends WalletServiceStub {
    final BeaconService service;

    public BeaconCallbackStub(BeaconService service) {
        this.service = service;
    }

    /**
     * Clears the single callback slot whichever callback is passed, and always reports success.
     */
    @Override
    public boolean unregisterCallback(IWalletCallback callback) {
        LogUtil2.info(BeaconService.getLogTag(this.service), "unregisterCallback");
        BeaconService.setCallback(this.service, null);
        return true;
    }

    /**
     * A null callback is refused with false and leaves any earlier registration in place;
     * otherwise the new callback replaces the old one.
     */
    @Override
    public boolean registerCallback(IWalletCallback callback) {
        LogUtil2.info(BeaconService.getLogTag(this.service), "registerCallback");
        if (callback == null) {
            return false;
        }
        BeaconService.setCallback(this.service, callback);
        return true;
    }

    @Override
    public void checkTicketByAssociateId(String beaconId, String callbackId, String extraInfo) throws RemoteException {
        LogUtil2.info(BeaconService.getLogTag(this.service), "checkTicketByAssociateId");
        // Null callbackId and extraInfo become empty strings before they are stored, so the echoed
        // values are never null.
        if (callbackId == null) {
            callbackId = "";
        }
        BeaconService.setCallbackId(this.service, callbackId);
        BeaconService.setExtraInfo(this.service, extraInfo == null ? "" : extraInfo);
        // A blank id such as "  " is answered with 200 without a query; an exception from the
        // callback on this path is caught and only logged.
        if (beaconId == null || beaconId.trim().equals("")) {
            try {
                LogUtil2.info(BeaconService.getLogTag(this.service), "beaconId is null or empty");
                if (BeaconService.getCallback(this.service) != null) {
                    BeaconService.getCallback(service).onReceiverCheckTicketByAssociateId(200, BeaconService.getCallbackId(this.service), BeaconService.getExtraInfo(this.service));
                } else {
                    LogUtil2.info(BeaconService.getLogTag(this.service), "callback is empty");
                }
            } catch (Exception e) {
                LogUtil2.info(BeaconService.getLogTag(this.service), "beaconId is null or empty -> callback error");
            }
        } else {
            Cursor cursor = this.service.getContentResolver().query(WalletContentProvider.TICKET_BEACON_URI, null, "BCON_ID = ?", new String[]{beaconId}, null);
            // The cursor is closed in finally even if the callback throws; here a RemoteException
            // from the callback reaches the caller.
            if (cursor != null) {
                try {
                    if (BeaconService.getCallback(this.service) == null) {
                        LogUtil2.info(BeaconService.getLogTag(this.service), "callback is empty");
                    } else if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        BeaconService.getCallback(this.service).onReceiverCheckTicketByAssociateId(100, BeaconService.getCallbackId(this.service), BeaconService.getExtraInfo(this.service));
                    } else {
                        BeaconService.getCallback(this.service).onReceiverCheckTicketByAssociateId(200, BeaconService.getCallbackId(this.service), BeaconService.getExtraInfo(this.service));
                    }
                } finally {
                    cursor.close();
                }
                return;
            }
            // A null cursor counts as no match and is answered with 200.
            if (BeaconService.getCallback(this.service) != null) {
                BeaconService.getCallback(service).onReceiverCheckTicketByAssociateId(200, BeaconService.getCallbackId(this.service), BeaconService.getExtraInfo(this.service));
            } else {
                LogUtil2.info(BeaconService.getLogTag(this.service), "callback is empty");
            }
        }
    }
}
