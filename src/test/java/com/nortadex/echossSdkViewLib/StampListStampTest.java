package com.nortadex.echossSdkViewLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.nortadex.server.StampServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

import unnamed.EchossManager;
import unnamed.JsonEscaper;

/** Stamp job: a stamp on the stamp list goes to the stamp server and the new count reaches the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StampListStampTest {

    private StampServer server;

    @Before
    public void setUp() throws Exception {
        server = new StampServer();
        System.setProperty("wallet.server", server.getUrl());
        // Robolectric's media player plays any sound file as a 100 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("wallet.server");
    }

    @Test
    public void stampCountComesBackToThePage() throws Exception {
        StampListActivity activity = Robolectric.buildActivity(StampListActivity.class).setup().get();
        EchossManager.getInstance(activity).putData("custNo", "C7");
        StampListView view = activity.stampListView;
        // The page turns stamping on through the bridge once its list is shown.
        shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView, "swsapp://enablestamp?Y");

        // The points MagicTouchLayout hands on for a stamp it recognised.
        ArrayList<NameValuePair> pattern = new ArrayList<NameValuePair>();
        pattern.add(new BasicNameValuePair("brCd", "B1"));
        for (int i = 1; i <= 5; i++) {
            pattern.add(new BasicNameValuePair("p_x" + i, "10,11,12"));
            pattern.add(new BasicNameValuePair("p_y" + i, "20,21,22"));
            pattern.add(new BasicNameValuePair("s_" + i, "1,1,1"));
        }
        view.onStamp(pattern);

        String url = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            url = shadowOf(view.webView).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:onStamp(")) break;
            Thread.sleep(50);
        }
        assertNotNull(url);
        assertTrue(url, url.startsWith("javascript:onStamp('"));
        String sent = url.substring("javascript:onStamp('".length(), url.length() - "');".length());
        JSONObject answer = new JSONObject(JsonEscaper.decodeToString(sent));
        assertEquals(1, answer.getInt("stampCnt"));
        assertEquals(1, server.getStampCount("C7", "B1"));
    }
}
