package com.sec.android.wallet.v25.widget.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v2.widget.engine.WidgetProviderInfo_4x1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The widget's empty slot (its lock image) opens the card chooser. */
@RunWith(RobolectricTestRunner.class)
public class WidgetEmptySlotTest {

    @Test
    public void emptySlotOpensTheChooser() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        // the user puts the widget on the home screen; no card is chosen for it yet
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(run.app));
        widgets.bindAppWidgetId(7, new ComponentName(run.app, WidgetProviderInfo_4x1.class));
        run.app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(run.app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
        run.idle();
        View lock = widgets.getViewFor(7).findViewById(R.id.card1_left_lock_img);
        assertEquals(View.VISIBLE, lock.getVisibility());

        lock.performClick();
        run.idle();
        Intent next;
        do { // (Robolectric also hands the tap to the stamp widget)
            next = shadowOf(run.app).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(WidgetSettingActivity.class.getName()));
        run.start(next);
        assertTrue(run.await(() -> run.current.findViewById(R.id.aa_empty_text).isShown()));
    }
}
