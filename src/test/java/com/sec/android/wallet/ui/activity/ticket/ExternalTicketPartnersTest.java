package com.sec.android.wallet.ui.activity.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.customview.PromotionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A partner's ticket with banners of other partners, shown to the signed-in wallet. Its own class,
 * as ExternalTicketsTest already signs in once in its process.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalTicketPartnersTest {

    /** The banners under the shown ticket turn once an interval, also after the user left and came back. */
    @Test
    public void bannersTurnOnceAnIntervalAfterReturning() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        String id = ExternalTicketsTest.issue(run, "Fair");
        JsonObject doc = run.server.state.ticketDocs.get(id);
        doc.add("partners", new JsonParser().parse("[{partner:{link:'a'}},{partner:{link:'b'}},{partner:{link:'c'}}]"));
        doc.getAsJsonArray("view").add(new JsonParser().parse("{id:'INFO_TEXT',text:{value:'Gates open at six'}}"));
        ExternalTicketsTest.download(run, id);

        Activity detail = run.start(new Intent(run.app, ExternalTicketDetailViewActivity.class).putExtra("TICKET_ID", id)
                .putExtra("BOUNCE_ID", "b2").putExtra("RESULT_ACTION", "partner.RESULT"));
        PromotionView banners = detail.findViewById(R.id.promotion_view);
        assertTrue(banners.isRunning());
        run.leaveAndReturn(detail);
        run.pass(3000);
        assertEquals(1, banners.getCurrentPosition());
    }
}
