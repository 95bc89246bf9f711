package com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity;

import static com.sec.android.wallet.server.WalletServer.map;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.common.ticketsync.view.activity.TicketSyncActivity;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A ticket's text too long for its field shows in full in a tooltip on a tap; once the tooltip closes, a tap shows it again. */
@RunWith(RobolectricTestRunner.class)
public class TicketTextTooltipTest {

    @Test
    public void tooltipClosedByOutsideTouchOpensAgain() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        WalletServer.State state = run.server.state;
        state.skins.put("SK1", new JsonParser().parse("{header:{},view:[{id:'TITLE_a',fieldTypeCode:'007',"
                + "location:{left:10,top:100,width:30,height:20},text:{line:1}}]}").getAsJsonObject());
        String title = "Symphony orchestra's midsummer night open air concert";
        state.ticketDocs.put("TK1", new JsonParser().parse("{head:{version:'2.0',serial:'S1',productId:'P1'},"
                + "product:{productId:'P1',productName:'Concert',skin:{id:'SK1'}},view:[{id:'TITLE_a',text:{value:\"" + title + "\"}}]}").getAsJsonObject());
        WalletServer.User user = state.user(unnamed.WalletProperties.getInstance().getSwalletId(run.app));
        user.tickets.add(map("ticketId", "TK1", "Last-Modified", WalletServer.httpDate(new Date())));
        Activity sync = run.start(new Intent(run.app, TicketSyncActivity.class));
        assertTrue(run.await(sync::isFinishing));
        Activity detail = run.start(new Intent(run.app, TicketDetailActivity.class).putExtra(TicketDetailActivity.EXTRA_TICKET_ID, "TK1"));

        TextView text = detail.getWindow().getDecorView().findViewWithTag("TITLE_a");
        assertTrue(run.await(() -> title.equals(text.getText().toString())));
        // the screen is drawn: the title, too long for its field, is cut off and a tap shows it whole
        View screen = detail.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(text.isClickable());
        text.performClick();
        PopupWindow tooltip = shadowOf(run.app).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertFalse(text.isClickable());

        // the user touches the screen beside the tooltip: it closes, and the text takes taps again
        long now = SystemClock.uptimeMillis();
        tooltip.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(tooltip.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(text.isClickable());
    }
}
