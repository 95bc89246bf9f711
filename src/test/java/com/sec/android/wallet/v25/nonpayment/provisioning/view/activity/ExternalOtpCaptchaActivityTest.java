package com.sec.android.wallet.v25.nonpayment.provisioning.view.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user types the code a partner handed out; the wallet fetches the ticket it stands for. */
@RunWith(RobolectricTestRunner.class)
public class ExternalOtpCaptchaActivityTest {

    @Test
    public void codeBringsItsTicket() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        String id = com.sec.android.wallet.ui.activity.ticket.ExternalTicketsTest.issue(run, "Museum");
        run.server.state.ticketTokens.put("482913", id);

        run.start(new Intent(run.app, ExternalOtpCaptchaActivity.class));
        // the screen renews the login first, then asks for the code
        assertTrue(run.await(() -> run.current.findViewById(R.id.code_input) != null));
        ((EditText) run.current.findViewById(R.id.code_input)).setText("482913");
        ((android.view.ViewGroup) run.current.getActionBar().getCustomView()).getChildAt(2).performClick();
        boolean stored = run.await(() -> {
            Cursor c = run.app.getContentResolver().query(WalletContentProvider.TICKET_URI, null, "TKT_ID = ?", new String[] {id}, null);
            return c != null && c.getCount() == 1;
        });
        assertTrue(stored);
        assertTrue(AppRun.shows(run.dialog().getWindow().getDecorView(), run.app.getString(R.string.ticket_download_success)));
    }
}
