/*
 * Shows a terms text from the "content" extra in a WebView. The action bar title comes from the
 * "title" extra, parsed as HTML, and the home button closes the screen.
 */
package com.sec.android.wallet.v25.register.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

public class TermsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903201);
        String tnc = getIntent().getStringExtra("content");
        String title = getIntent().getStringExtra("title");
        getActionBar().setTitle(Html.fromHtml(title));
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        WebView termsWeb = (WebView) findViewById(R.id.webView);
        // Font size 18 with text zoom fixed at 100 keeps the text the same size.
        termsWeb.getSettings().setDefaultFontSize(18);
        termsWeb.getSettings().setTextZoom(100);
        // The content is placed raw inside fixed body markup with margins and colors, and the base
        // URL is null.
        termsWeb.loadDataWithBaseURL(null, "<body leftmargin=16 rightmargin=16 topmargin=17 bottommargin=10 bgcolor='#f2efed'><font color='#757575'>" + tnc + "</body>", "text/html", "UTF-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home
        if (item.getItemId() == 16908332) {
            // Home closes this screen, then the base class still handles the item.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps this screen without an options menu.
        return false;
    }
}
