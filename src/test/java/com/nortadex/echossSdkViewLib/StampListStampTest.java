package com.nortadex.echossSdkViewLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;

import com.nortadex.server.StampServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.AppConfig2;
import unnamed.EchossManager;
import unnamed.JsonEscaper;

/** Stamp job: a stamp pressed on the stamp list is recognised, goes to the stamp server and the new count reaches the page. */
@RunWith(RobolectricTestRunner.class)

public class StampListStampTest {

    private StampServer server;

    @Before
    public void setUp() throws Exception {
        server = new StampServer();
        AppConfig2.applyServer(server.getUrl());
        // Robolectric's media player plays any sound file as a 100 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void tearDown() {
        server.stop();
        AppConfig2.applyServer(null);
    }

    @Test
    public void stampCountComesBackToThePage() throws Exception {
        StampListActivity activity = Robolectric.buildActivity(StampListActivity.class).setup().get();
        EchossManager.getInstance(activity).putData("custNo", "C7");
        StampListView view = activity.stampListView;
        // The page turns stamping on through the bridge once its list is shown.
        shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView, "swsapp://enablestamp?Y");

        press(view);

        String url = awaitStamp(view);
        assertNotNull(url);
        assertTrue(url, url.startsWith("javascript:onStamp('"));
        String sent = url.substring("javascript:onStamp('".length(), url.length() - "');".length());
        JSONObject answer = new JSONObject(JsonEscaper.decodeToString(sent));
        assertEquals(1, answer.getInt("stampCnt"));
        assertEquals(1, server.getStampCount("C7", ""));
    }

    @Test
    public void brandDetailStampsByIssueNumber() throws Exception {
        StampListActivity list = Robolectric.buildActivity(StampListActivity.class).setup().get();
        EchossManager.getInstance(list).putData("custNo", "C7");
        // A brand's own detail names the brand only; its page stamps by issue number.
        shadowOf(list.stampListView.webView).getWebViewClient().shouldOverrideUrlLoading(list.stampListView.webView, "swsapp://showdetail?STAMP/detail.html&B1");
        StampDetailActivity detail = Robolectric.buildActivity(StampDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        StampView view = detail.stampDetailView;
        shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView, "swsapp://setstamptype?U&ISSUE1&onType");
        shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView, "swsapp://enablestamp?Y");

        press(view);

        String url = awaitStamp(view);
        assertTrue(url, url != null && url.startsWith("javascript:onStamp('"));
        assertEquals(1, server.getStampCount("C7", "B1"));
    }

    @Test
    public void detailClosedAfterAnotherBrandReportsThatBrand() throws Exception {
        Intent first = detailOf("B1");
        ActivityController<StampDetailActivity> detail = Robolectric.buildActivity(StampDetailActivity.class, first).setup();
        // Another brand's detail reaches the open detail screen; its page's back link closes it.
        detail.newIntent(new Intent(first).putExtra("detailParams", "B2"));
        StampView view = detail.get().stampDetailView;
        shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView, "swsapp://showprev");
        assertEquals("B2", shadowOf(detail.get()).getResultIntent().getStringExtra("detailParams"));
    }

    @Test
    public void detailResumesOnceAfterANewIntent() throws Exception {
        Intent first = detailOf("B1");
        ActivityController<StampDetailActivity> detail = Robolectric.buildActivity(StampDetailActivity.class, first).setup();
        detail.newIntent(new Intent(first).putExtra("detailParams", "B2"));
        int[] resumes = {0};
        detail.get().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { resumes[0]++; }
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });

        detail.pause().resume().pause().resume();

        assertEquals(2, resumes[0]);
    }

    /** The intent a brand page's "showdetail" link sends for the brand's detail. */
    static Intent detailOf(String brand) {
        return new Intent(RuntimeEnvironment.getApplication(), StampDetailActivity.class).putExtra("url", "STAMP/detail.html").putExtra("detailParams", brand);
    }

    /** The last script the view's page got, once it is the stamp's answer or 5 s have passed. */
    static String awaitStamp(StampView view) throws InterruptedException {
        String url = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            url = shadowOf(view.webView).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:onStamp(")) break;
            Thread.sleep(50);
        }
        return url;
    }

    /** A five-pin stamp pressed on the view, pin by pin, then lifted. */
    static void press(android.view.View view) {
        float[][] pins = {{100, 100}, {300, 100}, {100, 300}, {300, 300}, {200, 200}};
        for (int n = 1; n <= pins.length; n++) {
            view.dispatchTouchEvent(touch(n == 1 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_POINTER_DOWN | ((n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), pins, n, n * 20));
        }
        for (int n = pins.length; n > 1; n--) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP
                    | ((n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), pins, n, 300 + n * 20));
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, pins, 1, 500));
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
}
