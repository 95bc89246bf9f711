package com.sec.android.wallet.v2.widget.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.widget.view.activity.WidgetBarcodePopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.WidgetCardStore;

/** The 4x1 widget shows the membership cards chosen for it, three a page, and opens a tapped card's barcode. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderInfo_4x1Test {
    private final Application app = RuntimeEnvironment.getApplication();

    static void storeMembership(Application app, String id, String title, long stored) {
        ContentValues skin = new ContentValues();
        skin.put("SKIN_ID", "S-" + id);
        app.getContentResolver().insert(WalletContentProvider.SKIN_URI, skin);
        ContentValues ticket = new ContentValues();
        ticket.put("TKT_ID", id);
        ticket.put("TKT_TYPE", 20);
        ticket.put("TKT_SERVICE_CODE", 0);
        ticket.put("TKT_TITLE", title);
        ticket.put("TKT_SUBTITLE_01", title + " card");
        ticket.put("TKT_SVR_STRE_DT", stored);
        app.getContentResolver().insert(WalletContentProvider.TICKET_URI, ticket);
        ContentValues detail = new ContentValues();
        detail.put("TKT_ID", id);
        detail.put("SKIN_ID", "S-" + id);
        app.getContentResolver().insert(WalletContentProvider.TICKET_DETAIL_URI, detail);
    }

    private static int shown(View widget, int id) {
        return widget.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheChosenCardsAndPagesThroughThem() {
        for (int i = 1; i <= 4; i++) {
            storeMembership(app, "M" + i, "Club " + i, 1000 - i);
        }
        WidgetCardStore.getInstance().setCardIds(app, new String[] {"M1", "M2", "M3", "M4"});

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        widgets.bindAppWidgetId(7, new ComponentName(app, WidgetProviderInfo_4x1.class));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
        shadowOf(Looper.getMainLooper()).idle();

        View widget = widgets.getViewFor(7);
        assertEquals(View.VISIBLE, shown(widget, R.id.card1_left_img));
        assertEquals(View.VISIBLE, shown(widget, R.id.card1_right_img));
        assertEquals("Club 2 card", widget.findViewById(R.id.card1_middle_img).getContentDescription());

        // page 2 holds the fourth card alone
        widget.findViewById(R.id.browse_right_arrow_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        widget = widgets.getViewFor(7);
        assertEquals(View.VISIBLE, shown(widget, R.id.card1_left_img));
        assertEquals(View.GONE, shown(widget, R.id.card1_middle_img));

        widget.findViewById(R.id.card1_left_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // (Robolectric hands the tap's explicit broadcast to the stamp widget's like filter too)
        Intent popup;
        do {
            popup = shadowOf(app).getNextStartedActivity();
        } while (!popup.getComponent().getClassName().equals(WidgetBarcodePopupActivity.class.getName()));
        assertEquals(WidgetBarcodePopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("FirstCard", popup.getStringExtra("selectCard"));
        assertEquals(1, popup.getIntExtra("pageIndex", -1));
    }
}
