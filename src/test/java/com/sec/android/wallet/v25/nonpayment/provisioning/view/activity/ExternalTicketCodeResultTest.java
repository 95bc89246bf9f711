package com.sec.android.wallet.v25.nonpayment.provisioning.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.ui.activity.ticket.ExternalTicketsTest;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ScannerCamera;

/**
 * Both code screens, opened with a result action and bounce id, report the ticket they fetched to
 * that action. Its own class, as the screens' classes already sign in once in their process.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalTicketCodeResultTest {

    @After
    public void clearImage() {
        System.clearProperty(ScannerCamera.IMAGE_PROPERTY);
    }

    /** The results the screens have broadcast so far, in order. */
    static List<Intent> results(AppRun run) {
        return shadowOf(run.app).getBroadcastIntents().stream().filter(i -> i.hasExtra("RESULT_CODE")).collect(Collectors.toList());
    }

    @Test
    public void typedAndScannedCodesReportTheirTicket() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        run.server.state.ticketTokens.put("482913", ExternalTicketsTest.issue(run, "Museum"));
        run.server.state.ticketTokens.put("QR-7731", ExternalTicketsTest.issue(run, "Ferry"));

        run.start(new Intent(run.app, ExternalOtpCaptchaActivity.class).putExtra("RESULT_ACTION", "partner.RESULT")
                .putExtra("BOUNCE_ID", "b5"));
        assertTrue(run.await(() -> run.current.findViewById(R.id.code_input) != null));
        ((EditText) run.current.findViewById(R.id.code_input)).setText("482913");
        ((ViewGroup) run.current.getActionBar().getCustomView()).getChildAt(2).performClick();
        assertTrue(run.await(() -> results(run).size() == 1));

        System.setProperty(ScannerCamera.IMAGE_PROPERTY, ExternalQRCodeActivityTest.qrImage("QR-7731").getPath());
        run.start(new Intent(run.app, ExternalQRCodeActivity.class).putExtra("RESULT_ACTION", "partner.RESULT")
                .putExtra("BOUNCE_ID", "b6"));
        assertTrue(run.await(() -> results(run).size() == 2));

        List<Intent> sent = results(run);
        for (int i = 0; i < 2; i++) {
            assertEquals("100", sent.get(i).getStringExtra("RESULT_CODE"));
            assertEquals("partner.RESULT", sent.get(i).getAction());
            assertEquals("b" + (5 + i), sent.get(i).getStringExtra("BOUNCE_ID"));
        }
    }
}
