package com.sec.android.wallet.v2.widget.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v2.register.view.activity.StartActivity;
import com.sec.android.wallet.v25.widget.view.activity.WidgetStampConfigureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The stamp widget: the home screen places one (its configure screen refuses a second) and its tap opens the stamps. */
@RunWith(RobolectricTestRunner.class)
public class WidgetStampProviderInfo_2x1Test {
    private final Application app = RuntimeEnvironment.getApplication();

    private int configure(int id) {
        Intent place = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity screen = Robolectric.buildActivity(WidgetStampConfigureActivity.class, place).create().get();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getResultCode();
    }

    @Test
    public void placedOnceAndItsTapOpensTheStamps() {
        ComponentName stamp = new ComponentName(app, WidgetStampProviderInfo_2x1.class);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.bindAppWidgetId(3, stamp);
        assertEquals(Activity.RESULT_OK, configure(3));
        widgets.bindAppWidgetId(4, stamp);
        assertEquals(Activity.RESULT_CANCELED, configure(4));

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(stamp)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {3}));
        shadowOf(Looper.getMainLooper()).idle();
        View widget = widgets.getViewFor(3);
        widget.findViewById(R.id.stamp_2x1_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // not signed in: the app starts first, then goes to the stamps
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("enterStamp", false));
    }
}
