package com.sec.android.wallet.v2.membersclub.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MembersClubJobTest {
    @Test
    public void clubShowsTheMemberAndOpensItsStorePage() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        Map<String, Object> club = new HashMap<>();
        club.put("memberName", "Kim");
        club.put("membershipId", "SMC0042");
        club.put("memberLevel", "Gold");
        club.put("avaliablePoint", "12345");
        run.server.state.user("user1").club = club;

        SamsungMembersClubActivity screen = (SamsungMembersClubActivity) run.start(new Intent(run.app, SamsungMembersClubActivity.class));
        assertTrue(run.await(() -> AppRun.shows(screen.getWindow().getDecorView(), "12,345")));
        assertTrue(AppRun.shows(screen.getWindow().getDecorView(), "SMC0042"));

        screen.findViewById(R.id.store_button).performClick();
        WebView page = run.follow(SamsungMembersClubWebViewActivity.class).findViewById(R.id.members_club_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(run.server.url() + "/mem/accessWeb/accessUserInfo?url="));
    }
}
