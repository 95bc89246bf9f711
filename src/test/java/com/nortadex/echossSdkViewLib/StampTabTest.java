package com.nortadex.echossSdkViewLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppPreferences;
import unnamed.LoginState;

/**
 * The manage screen's stamp tab (StampListFragment): the stamp list page lists the user's stamps
 * from the stamp server, and the app's sort choice hands the page the order it lists them in.
 * The page's scripts don't run in the test host; the test sends the bridge calls they make.
 */
@RunWith(RobolectricTestRunner.class)
public class StampTabTest {

    @Test
    public void stampTabListsStampsInTheChosenOrder() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("15", "Y");
        MainHomeActivity home = run.signIn();
        // home's stamp entry opens the tab; a login that ends there registers the user for stamps
        ManageActivity manage = (ManageActivity) run.start(new Intent(home, ManageActivity.class)
                .putExtra("MANAGE_EXTRA_TYPE", "STAMP").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        LoginState.setState(-1);
        assertTrue(run.await(() -> AppPreferences.getInstance().getValueOrDefault("custNo", "").length() > 0));
        String custNo = AppPreferences.getInstance().getValueOrDefault("custNo", "");
        run.server.stamps.stamp(custNo, "BR2", 1);
        run.server.stamps.stamp(custNo, "BR1", 2);

        run.pass(100);
        StampListView page = find(manage.getWindow().getDecorView());
        assertEquals("file:///android_asset/webApp/STAMP/new2_list.html", shadowOf(page.webView).getLastLoadedUrl());
        StampFromManageTest.tap(page, "swsapp://requesturl?callBack=onList&url=%2Fapp%2FEG1200.action&function=EC9200");
        assertTrue(run.await(() -> String.valueOf(shadowOf(page.webView).getLastLoadedUrl()).startsWith("javascript:onList('")));
        assertEquals("[\"BR2\",\"BR1\"]", branches(page));

        // the page's sort link: the app's sort dialog, "by name" chosen
        StampFromManageTest.tap(page, "swsapp://selectsort?2&selOrder");
        run.idle();
        ListView choices = (ListView) run.dialog().findViewById(R.id.list);
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        assertEquals("javascript:selOrder('3')", shadowOf(page.webView).getLastLoadedUrl());
        // the page asks for the list in that order
        StampFromManageTest.tap(page, "swsapp://requesturl?callBack=onList&url=%2Fapp%2FEG1200.action&function=EC9200&sortType=3");
        assertTrue(run.await(() -> String.valueOf(shadowOf(page.webView).getLastLoadedUrl()).startsWith("javascript:onList('")));
        assertEquals("[\"BR1\",\"BR2\"]", branches(page));
    }

    /** The branches of the list the app handed the page, in order. */
    private static String branches(StampListView page) throws Exception {
        JSONArray list = StampFromManageTest.answer(page, "onList").getJSONArray("list");
        JSONArray found = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            found.put(list.getJSONObject(i).getString("brCd"));
        }
        return found.toString();
    }

    private static StampListView find(View view) {
        if (view instanceof StampListView) {
            return (StampListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            StampListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
