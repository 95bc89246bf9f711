/*
 * Drives a 2x1 home-screen widget whose single tap target opens the wallet at its stamp entry.
 * onReceive routes the standard widget broadcasts to the provider callbacks itself and handles the
 * custom tap action. onUpdate rebuilds the RemoteViews, binds the tap through WidgetCardStore and
 * pushes the same views to every instance of this provider. The fields are instance state filled
 * in by onUpdate, and bindClickListener reads remoteViews and context, so onUpdate must assign
 * them before calling it.
 */
package com.sec.android.wallet.v2.widget.engine;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v2.register.view.activity.StartActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import unnamed.CarrierInfo;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.WidgetCardStore;

public class WidgetStampProviderInfo_2x1 extends AppWidgetProvider {

    private Context context = null;
    private RemoteViews remoteViews = null;
    private AppWidgetManager appWidgetManager;
    private ComponentName componentName;
 
    @Override
    public void onReceive(Context context, Intent intent) {
        if (CarrierInfo.getInstance().isFunctionEnabled(this.context, "12")) {
        }

        String action = intent.getAction();

        // An update broadcast carrying extras only refreshes when it names at least one widget id;
        // an empty or missing id array is ignored.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                final int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if ((appWidgetIds != null) && (appWidgetIds.length > 0)) {
                    this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                }
            } else { // else of if(extra != null)
                // With no extras at all, every instance of this provider known to the manager is
                // refreshed.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, WidgetStampProviderInfo_2x1.class);
                this.onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(componentName));
            } // end of if(extra != null)
        } else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            final Bundle extras = intent.getExtras();
            // A delete broadcast is handled only when it carries a single EXTRA_APPWIDGET_ID,
            // which is wrapped into a one-element array for onDeleted.
            if (extras != null && extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                final int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                this.onDeleted(context, new int[] {
                    appWidgetId
                });
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
            this.onEnabled(context);
        } else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            this.onDisabled(context);
        } else if ("intent.action.widget.top.left.card.image".equals(action)) {
            try {
                int loginState = LoginState.getState();
                // A state of -1 goes straight to the main home screen; any other state goes
                // through StartActivity. Both carry enterStamp=true so the target opens at the
                // stamp section.
                if (loginState == -1) {
                    Intent intentLaunchMainActivity = new Intent(context, MainHomeActivity.class);
                    intentLaunchMainActivity.putExtra("enterStamp", true);
                    // NEW_TASK is needed because the activity is started from a receiver context
                    // rather than an activity; CLEAR_TOP with SINGLE_TOP reuses an existing
                    // instance on top of the task.
                    intentLaunchMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intentLaunchMainActivity);
                } else {
                    Intent intentStartActivity = new Intent(context, StartActivity.class);
                    intentStartActivity.putExtra("enterStamp", true);
                    intentStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intentStartActivity);
                }
            } catch (Exception e) {
                // Any failure while starting the activity is only logged at verbose level and the
                // tap is dropped.
                LogUtil2.verbose("WidgetStampProviderInfo_2x1", e.getMessage());
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        this.context = context;
        // A fresh RemoteViews is built on every update, so any state set on an earlier one is not
        // carried over.
        this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_coupon_view_2x1);
        this.componentName = new ComponentName(context, WidgetStampProviderInfo_2x1.class);
        this.appWidgetManager = AppWidgetManager.getInstance(context);

        prepareLayout();

        // Must run after the fields above are set, since it passes this.remoteViews and
        // this.context to WidgetCardStore.
        bindClickListener();

        refreshData();

        // The views are pushed by component name, so every instance of this provider gets them,
        // not only the ids passed in.
        this.appWidgetManager.updateAppWidget(componentName, remoteViews);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private void prepareLayout() {

    }

    private void bindClickListener() {
        // Binds the stamp_2x1_widget view to broadcast the tap action that onReceive handles.
        WidgetCardStore.registerWidget(WidgetStampProviderInfo_2x1.class, this.remoteViews, R.id.stamp_2x1_widget,
                "intent.action.widget.top.left.card.image", this.context);
    }

    private void refreshData() {

    }
}
