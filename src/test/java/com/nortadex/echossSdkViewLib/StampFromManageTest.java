package com.nortadex.echossSdkViewLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.AppPreferences;
import unnamed.JsonEscaper;
import unnamed.LoginState;

/**
 * Stamp job from the manage screen: the brand list, a brand's branches, the stamp detail, the
 * terms agreed, a stamp pressed on "stamp here" (counted by the stamp server), the stamp list.
 * The pages' scripts don't run in the test host; the test sends the bridge calls their links make.
 */
@RunWith(RobolectricTestRunner.class)
public class StampFromManageTest {

    @Test
    public void brandToStampHereToList() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        AppRun run = new AppRun();
        run.server.state.services.put("15", "Y");
        MainHomeActivity home = run.signIn();
        // The drawer's "add" on the stamp tab opens the brand list over the manage screen.
        run.start(new Intent(home, ManageActivity.class).putExtra("MANAGE_EXTRA_TYPE", "STAMP").putExtra("INTENT_IS_DRAWER", true));
        BrandListActivity brands = run.follow(BrandListActivity.class);
        // A login that ends while the manage screen is open registers the user for stamps.
        LoginState.setState(-1);
        assertTrue(run.await(() -> AppPreferences.getInstance().getValueOrDefault("custNo", "").length() > 0));

        tap(brands.brandView, "swsapp://showbranchlist?STAMP/page4.html&B1,N");
        BranchListActivity branches = run.follow(BranchListActivity.class);
        tap(branches.branchView, "swsapp://showdetail?STAMP/detail.html&B1,BR1");
        StampDetailActivity detail = run.follow(StampDetailActivity.class);
        // The detail page stamps for its branch, and links to "stamp here".
        tap(detail.stampDetailView, "swsapp://setstamptype?S&B1,BR1&onType");
        tap(detail.stampDetailView, "swsapp://showstamphere");
        StampHereActivity here = run.follow(StampHereActivity.class);
        // The page loads from a timer 10 ms after the screen resumes.
        assertTrue(run.await(() -> "file:///android_asset/webApp/STAMP/page1.html".equals(shadowOf(here.stampHereView.webView).getLastLoadedUrl())));

        tap(here.stampHereView, "swsapp://showagreement?terms&stamp");
        AgreementActivity terms = run.follow(AgreementActivity.class);
        tap(terms.contentView, "swsapp://agreementresult?Y&agreed");
        shadowOf(here).receiveResult(shadowOf(here).getNextStartedActivityForResult().intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        assertTrue(shadowOf(here.stampHereView.webView).getLastLoadedUrl().startsWith("javascript:onAgree('Y'"));
        // Agreed, the page turns stamping on.
        tap(here.stampHereView, "swsapp://enablestamp?Y");

        StampListStampTest.press(here.stampHereView);
        assertTrue(run.await(() -> String.valueOf(shadowOf(here.stampHereView.webView).getLastLoadedUrl()).startsWith("javascript:onStamp('")));
        assertEquals(1, answer(here.stampHereView, "onStamp").getInt("stampCnt"));

        tap(here.stampHereView, "swsapp://showstamplist");
        StampListActivity list = run.follow(StampListActivity.class);
        // The list page asks for the user's stamps.
        tap(list.stampListView, "swsapp://requesturl?callBack=onList&url=%2Fapp%2FEG1200.action&function=EC9200");
        assertTrue(run.await(() -> String.valueOf(shadowOf(list.stampListView.webView).getLastLoadedUrl()).startsWith("javascript:onList('")));
        JSONObject mine = answer(list.stampListView, "onList").getJSONArray("list").getJSONObject(0);
        assertEquals("BR1", mine.getString("brCd"));
        assertEquals(1, mine.getInt("stampCnt"));
    }

    /** What the app handed the page's callback, decoded. */
    static JSONObject answer(StampView view, String callback) throws Exception {
        String url = shadowOf(view.webView).getLastLoadedUrl();
        return new JSONObject(JsonEscaper.decodeToString(url.substring(("javascript:" + callback + "('").length(), url.length() - "');".length())));
    }

    static void tap(StampView view, String url) {
        shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView, url);
    }
}
