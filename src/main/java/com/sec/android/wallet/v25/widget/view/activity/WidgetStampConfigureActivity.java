/*
 * Accepts or refuses a newly placed stamp widget. If more than one widget of this provider already
 * exists, the new id is deleted and the result is canceled; otherwise the result is OK. The
 * activity then finishes at once.
 */
package com.sec.android.wallet.v25.widget.view.activity;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.sec.android.wallet.v2.widget.engine.WidgetStampProviderInfo_2x1;

public class WidgetStampConfigureActivity extends Activity {

	private int resultCode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Canceled is set first, so finishing with no extras still reports a canceled
		// configuration.
		setResult(RESULT_CANCELED);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			int widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplication());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplication(), WidgetStampProviderInfo_2x1.class));

			if (appWidgetIds.length > 1) {
				resultCode = RESULT_CANCELED;
				AppWidgetHost appWidgetHost = new AppWidgetHost(WidgetStampConfigureActivity.this, 0);
				appWidgetHost.deleteAppWidgetId(widgetId);
			} else {
				resultCode = RESULT_OK;
			}

			Intent intent = new Intent();
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

			setResult(resultCode, intent);
		}

		finish();
	}
}
