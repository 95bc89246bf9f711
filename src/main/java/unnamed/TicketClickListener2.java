package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketWebViewActionActivity;

/**
 * Action button of a ticket card (TicketContentFragment): the button's tag is its ButtonItem2,
 * whose action value is the address to open. A web address opens in TicketWebViewActionActivity
 * titled with the button's text; any other address goes to the app that handles it. Nothing
 * happens for an invalid ticket.
 */
class TicketClickListener2 implements View.OnClickListener {
    final Ticket ticket;
    final BaseActivity activity;

    TicketClickListener2(Ticket ticket, BaseActivity activity) {
        this.ticket = ticket;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity == null || ticket == null || !ticket.isValid() || !(v.getTag() instanceof ButtonItem2)) {
            return;
        }
        ButtonItem2 button = (ButtonItem2) v.getTag();
        String value = button.getActionValue();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Uri uri = Uri.parse(value.trim());
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        Intent intent;
        if (scheme.equals("http") || scheme.equals("https")) {
            intent = new Intent(activity, TicketWebViewActionActivity.class);
            intent.setData(uri);
            intent.putExtra(TicketWebViewActionActivity.EXTRA_TITLE_LABEL, button.getValue());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil2.error("TicketClickListener2", e.getMessage(), e);
        }
    }
}
