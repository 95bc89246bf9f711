/*
 * Confirm handler for the alert fragment's delete-all dialog. It gathers the current ticket's ID
 * plus every TKT_ID in the adapter's cursor and queues each one for server deletion. It then tells
 * ProviderInterfaceService which IDs went and starts the engine with a DeleteAllHandler expecting
 * that many results.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;

import java.util.ArrayList;

class DeleteAllClickListener implements DialogInterface.OnClickListener {

    final MembershipAlertFragment fragment;

    DeleteAllClickListener(final MembershipAlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.fragment.showProgressDialog();
        // The current ticket goes in first, so even with no readable rows the list holds one ID;
        // with three cursor rows it holds four and numberTickets is 4.
        ArrayList<String> ticketList = new ArrayList<>();
        ticketList.add(this.fragment.ticketData.getTicketId());
        try {
            Cursor cursor = this.fragment.adapter.getCursor();
            cursor.moveToFirst();
            do {
                ticketList.add(cursor.getString(cursor.getColumnIndex("TKT_ID")));
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // empty or unavailable cursor: only the current ticket is deleted
        }

        int numberTickets = ticketList.size();
        TicketManageEngine engine = TicketManageEngine.getInstance();
        for (String ticket : ticketList) {
            engine.enqueueServerDelete(ticket);
        }
        ProviderInterfaceService.sendTicketsDeleted(ticketList.toArray(new String[ticketList.size()]));
        engine.start(WalletApplication.getInstance(), new DeleteAllHandler(this, numberTickets));
    }
}
