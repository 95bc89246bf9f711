package com.sec.android.wallet.v25.promotion.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionJobTest {
    @Test
    public void bannerOfAnAppNotInstalledOpensItsMarketPage() throws Exception {
        AppRun run = new AppRun();
        Map<String, Object> banner = new HashMap<>();
        banner.put("promotionSequence", "7");
        banner.put("promotionOrder", "1");
        banner.put("promotionTitle", "Cafe app");
        banner.put("packageName", "com.example.cafe");
        banner.put("marketUrl", "market://details?id=com.example.cafe");
        run.server.state.promotions.add(banner);
        MainHomeActivity home = run.signIn();

        View[] button = new View[1];
        assertTrue(run.await(() -> (button[0] = AppRun.described(home.getWindow().getDecorView(), "Cafe app")) != null));
        button[0].performClick();
        run.idle();
        Intent sent = shadowOf(run.app).getNextStartedActivity();
        assertEquals("com.sec.android.wallet.action.EXTERNAL_PROMOTION_APP", sent.getAction());
        String screen = run.app.getPackageManager().resolveActivity(sent, 0).activityInfo.name;
        assertTrue(run.start(sent.setClassName(run.app, screen)).isFinishing());

        Intent market = shadowOf(run.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.cafe", market.getDataString());
    }
}
