package com.sec.android.wallet.v25.nonpayment.stamp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nortadex.echossSdkViewLib.StampListView;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.EchossManager;
import unnamed.StampEngine;

/** Stamps job: a brand's stamp list opens on the stamp page; a stamp pressed on it is counted by the stamp server. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailStampListActivityTest {

    private static StampListView stampList(View view) {
        if (view instanceof StampListView) {
            return (StampListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            StampListView found = stampList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static MotionEvent touch(int action, float[][] pins, int count, long time) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pins[i][0];
            coords[i].y = pins[i][1];
            coords[i].size = 0.1f;
            coords[i].pressure = 1;
        }
        return MotionEvent.obtain(0, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void stampOnBrandListIsCounted() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        AppRun run = new AppRun();
        MainHomeActivity home = run.signIn();

        // As a brand's stamp row opens it (StampClickListener): the stamp engine starts, then the list.
        StampEngine.startStampActivity(home, new Intent(home, ItemDetailStampListActivity.class), null, null);
        Activity screen = run.next();
        StampListView page = stampList(screen.getWindow().getDecorView());
        assertTrue(run.await(() -> String.valueOf(shadowOf(page.webView).getLastLoadedUrl()).endsWith("STAMP/new2_list.html")));
        String custNo = EchossManager.getInstance(screen).getData("custNo");
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "swsapp://enablestamp?Y");

        float[][] pins = {{100, 100}, {300, 100}, {100, 300}, {300, 300}, {200, 200}};
        for (int n = 1; n <= pins.length; n++) {
            page.dispatchTouchEvent(touch(n == 1 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_POINTER_DOWN | ((n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), pins, n, n * 20));
        }
        for (int n = pins.length; n > 1; n--) {
            page.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | ((n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), pins, n, 300 + n * 20));
        }
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, pins, 1, 500));

        assertTrue(run.await(() -> String.valueOf(shadowOf(page.webView).getLastLoadedUrl()).startsWith("javascript:onStamp(")));
        assertEquals(1, run.server.stamps.getStampCount(custNo, ""));
    }
}
