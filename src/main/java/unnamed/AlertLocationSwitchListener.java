/*
 * Keeps a ticket's location-alert switch and its stored row in step. When the switch slides, the
 * fragment's in-memory alerts are updated first, then the same state is written to that ticket's
 * row through the content resolver.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.SlideSwitch;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

class AlertLocationSwitchListener implements SlideStateListener
{
    final TicketExpandedFragment fragment;
    
    AlertLocationSwitchListener(final TicketExpandedFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onStateChanged(final SlideSwitch slideSwitch, final boolean on) {
        // Nothing is changed or written while no ticket or no alerts object is loaded.
        if (this.fragment.ticketData != null && this.fragment.ticketData.getAlerts() != null) {
            this.fragment.ticketData.getAlerts().setGeofenceOn(on);
            final ContentValues contentValues = new ContentValues();
            int storedValue;
            // The column stores 0 for on and -1 for off, not 1 and 0, so any reader of
            // TKT_ALERT_LOC_IS_ON must use the same encoding.
            if (on) {
                storedValue = 0;
            }
            else {
                storedValue = -1;
            }
            contentValues.put("TKT_ALERT_LOC_IS_ON", Integer.valueOf(storedValue));
            // The ticket id appended to the ticket URI selects one row, so no selection arguments
            // are passed.
            WalletApplication.getInstance().getContentResolver().update(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, this.fragment.ticketData.getTicketId()), contentValues, (String)null, (String[])null);
        }
    }
}
