package com.sec.android.wallet.ui.activity.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.TicketDetailFragment;

/** A partner app hands the signed-in wallet its ticket: the wallet downloads it, then shows it. */
@RunWith(RobolectricTestRunner.class)
public class ExternalTicketsTest {

    /** A ticket the partner issued to the signed-in user, with its skin, on the server. */
    public static String issue(AppRun run, String title) {
        String id = "TK" + Math.abs(title.hashCode());
        run.server.state.skins.put("SK1", (JsonObject) new JsonParser().parse("{\"view\":[]}"));
        run.server.state.ticketDocs.put(id, (JsonObject) new JsonParser().parse("{\"head\":{\"serial\":\"S" + id
                + "\",\"version\":\"1\"},\"product\":{\"productId\":\"P1\",\"skin\":{\"id\":\"SK1\"},"
                + "\"serviceCategoryId\":105010},\"view\":[{\"id\":\"TITLE_LABEL\",\"text\":{\"value\":\"" + title + "\"}}]}"));
        for (WalletServer.User u : run.server.state.users.values()) {
            u.tickets.add(new java.util.HashMap<>(Map.of("ticketId", id)));
        }
        return id;
    }

    static String lastResult(AppRun run) {
        List<Intent> sent = shadowOf(run.app).getBroadcastIntents();
        Intent answer = sent.get(sent.size() - 1);
        assertEquals("partner.RESULT", answer.getAction());
        return answer.getStringExtra("RESULT_CODE");
    }

    /** The partner hands the wallet the ticket: it is stored and the partner told it succeeded. */
    static void download(AppRun run, String id) {
        run.start(new Intent(run.app, ExternalTicketDownloadActivity.class).putExtra("TICKET_ID", id)
                .putExtra("BOUNCE_ID", "b1").putExtra("RESULT_ACTION", "partner.RESULT"));
        assertTrue(run.await(() -> {
            Cursor c = run.app.getContentResolver().query(WalletContentProvider.TICKET_URI, null, "TKT_ID = ?", new String[] {id}, null);
            return c != null && c.getCount() == 1;
        }));
        assertTrue(run.await(() -> "100".equals(lastResult(run))));
    }

    @Test
    public void downloadThenDetailView() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        String id = issue(run, "Concert");
        download(run, id);

        run.start(new Intent(run.app, ExternalTicketDetailViewActivity.class).putExtra("TICKET_ID", id)
                .putExtra("BOUNCE_ID", "b2").putExtra("RESULT_ACTION", "partner.RESULT"));
        Fragment shown = run.current.getFragmentManager().findFragmentById(R.id.ticket_container);
        assertTrue(shown instanceof TicketDetailFragment);
        assertTrue(!run.current.isFinishing());
    }

    @Test
    public void launchWithoutATicketAnswersThePartnerAndStops() throws Exception {
        AppRun run = new AppRun();
        ActivityController<ExternalTicketDownloadActivity> screen = Robolectric.buildActivity(ExternalTicketDownloadActivity.class,
                new Intent(run.app, ExternalTicketDownloadActivity.class).putExtra("BOUNCE_ID", "b1")
                        .putExtra("RESULT_ACTION", "partner.RESULT")).setup();
        run.idle();
        assertEquals("400", lastResult(run));
        assertTrue(screen.get().isFinishing());
        assertEquals(null, shadowOf(run.app).getNextStartedActivity());
        screen.pause().stop().destroy();
    }
}
