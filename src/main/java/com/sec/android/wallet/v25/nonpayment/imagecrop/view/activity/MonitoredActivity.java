/*
 * An activity base that forwards create, start, stop and destroy to registered LifecycleListeners,
 * each time after the framework call. A listener added after super.onCreate never receives
 * onActivityCreated. Adding or removing a listener from inside a callback would make the for-each
 * loop throw ConcurrentModificationException.
 */
package com.sec.android.wallet.v25.nonpayment.imagecrop.view.activity;

import android.os.Bundle;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.LifecycleListener;

public abstract class MonitoredActivity extends BaseActivity {

    private final ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

    public void addListener(LifecycleListener listener) {
        // Duplicates are judged by equals, so adding an equal listener twice registers it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (LifecycleListener listener : listeners) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifecycleListener listener : listeners) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleListener listener : listeners) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleListener listener : listeners) {
            listener.onActivityStopped(this);
        }
    }
}
