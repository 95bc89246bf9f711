/*
 * Redirect handler that opens ExternalTicketDetailViewActivity for the ticket id encoded in a
 * link's ticketId parameter.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;
import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectActivity;

public class TicketDetailRedirect implements RedirectHandler {
    public TicketDetailRedirect() {
    }

    @Override
    public void handle(RedirectActivity activity, Uri uri) {
        // The uri is read without a null check, so callers must pass a non-null uri. A missing or
        // empty ticketId starts nothing.
        String encodedTicketId = uri.getQueryParameter("ticketId");
        if (encodedTicketId != null && !encodedTicketId.isEmpty()) {
            // The decoded bytes become a String in the platform default charset.
            String ticketId = new String(RedirectActivity.decodeId(encodedTicketId));
            Intent intent = new Intent(activity, ExternalTicketDetailViewActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("TICKET_ID", ticketId);
            // The current time in milliseconds, as a string, gives each launch a distinct value.
            intent.putExtra("BOUNCE_ID", System.currentTimeMillis() + "");
            intent.putExtra("RESULT_ACTION", "");
            activity.startActivity(intent);
        }

    }

    public TicketDetailRedirect(RedirectAccessMarker marker) {
        this();
    }
}
