package com.sec.android.wallet.v25.widget.view.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

/**
 * Configure step of the 4x1 card widget: accepts the new widget id at once (the cards are chosen
 * later in WidgetSettingActivity). Like the other widget screens it starts no login.
 */
public class WidgetConfigureActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        int widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            Intent result = new Intent();
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
