/*
 * Starts the external ticket download screen for a ticket id decoded from the redirect's ticketId
 * parameter; if that parameter is missing or empty, nothing starts.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;
import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectActivity;

public class TicketDownloadRedirectHandler implements RedirectHandler {
    public TicketDownloadRedirectHandler() {
    }

    @Override
    public void handle(RedirectActivity activity, Uri data) {
        String encodedTicketId = data.getQueryParameter("ticketId");
        if(encodedTicketId != null && !encodedTicketId.isEmpty()) {
            String ticketId = new String(RedirectActivity.decodeId(encodedTicketId));
            Intent i = new Intent(activity, ExternalTicketDownloadActivity.class);
            i.putExtra("TICKET_ID", ticketId);
            // The bounce id is the current time in milliseconds as a string, so each launch gets a
            // new value, and the result action is left empty.
            i.putExtra("BOUNCE_ID", System.currentTimeMillis() + "");
            i.putExtra("RESULT_ACTION", "");
            activity.startActivity(i);
        }
    }
}
