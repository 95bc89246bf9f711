package com.sec.android.wallet.v25.widget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v2.widget.engine.WidgetProviderInfo_4x1;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.WidgetCardStore;

/** The signed-in user's widget: a card's tap shows its code, the manage button opens the card chooser. */
@RunWith(RobolectricTestRunner.class)
public class WidgetScreensTest {

    private static void storeCard(AppRun run, String id, String title, String number) {
        ContentValues skin = new ContentValues();
        skin.put("SKIN_ID", "S-" + id);
        skin.put("SKIN_JSON", "{\"S-" + id + "\":{\"view\":[]}}");
        run.app.getContentResolver().insert(WalletContentProvider.SKIN_URI, skin);
        ContentValues ticket = new ContentValues();
        ticket.put("TKT_ID", id);
        ticket.put("TKT_TYPE", 20);
        ticket.put("TKT_SERVICE_CODE", 0);
        ticket.put("TKT_TITLE", title);
        ticket.put("TKT_SUBTITLE_01", title);
        run.app.getContentResolver().insert(WalletContentProvider.TICKET_URI, ticket);
        ContentValues detail = new ContentValues();
        detail.put("TKT_ID", id);
        detail.put("SKIN_ID", "S-" + id);
        detail.put("JSON_HEAD", "{}");
        detail.put("JSON_VIEW", "[{\"id\":\"CARD_NUMBER\",\"text\":{\"value\":\"" + number + "\"}}]");
        run.app.getContentResolver().insert(WalletContentProvider.TICKET_DETAIL_URI, detail);
    }

    /** The activity the widget's tap on view id starts (Robolectric also hands the tap to the stamp widget). */
    private static Intent tap(AppRun run, View widget, int id, Class<?> screen) {
        widget.findViewById(id).performClick();
        run.idle();
        Intent next;
        do {
            next = shadowOf(run.app).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(screen.getName()));
        return next;
    }

    @Test
    public void cardCodeAndChooser() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        storeCard(run, "M1", "City Gym", "7700-1234");
        storeCard(run, "M2", "Book Club", "5500-9876");
        WidgetCardStore.getInstance().setCardIds(run.app, new String[] {"M1"});
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(run.app));
        widgets.bindAppWidgetId(7, new ComponentName(run.app, WidgetProviderInfo_4x1.class));
        run.app.sendBroadcast(new Intent("intent.action.widget.data.changed").setClass(run.app, WidgetProviderInfo_4x1.class));
        run.idle();
        View widget = widgets.getViewFor(7);

        run.start(tap(run, widget, R.id.card1_left_img, WidgetBarcodePopupActivity.class));
        assertTrue(run.await(() -> ((TextView) run.current.findViewById(R.id.barcode_number)).getText().length() > 0));
        assertEquals("7700-1234", ((TextView) run.current.findViewById(R.id.barcode_number)).getText().toString());
        assertEquals("City Gym", ((TextView) run.current.findViewById(R.id.widget_barcode_subtitle)).getText().toString());

        run.start(tap(run, widget, R.id.widget_manage_membership_icon_btn, WidgetSettingActivity.class));
        ListView cards = (ListView) run.current.findViewById(R.id.aa_single_list);
        assertTrue(run.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2));
    }
}
