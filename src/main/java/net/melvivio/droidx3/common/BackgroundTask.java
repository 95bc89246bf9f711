/*
 * AsyncTask that, on its worker thread, runs the config fetch for the given SignedConfigUpdater
 * and then notifies services, returning no result.
 */
package net.melvivio.droidx3.common;

import android.os.AsyncTask;

/**
 * Background task helper for update
 */
final class BackgroundTask extends AsyncTask {

    private SignedConfigUpdater processor;

    BackgroundTask(SignedConfigUpdater updateProcessor) {
        processor = updateProcessor;
    }

    protected final Object doInBackground(Object[] params) {
        SignedConfigUpdater.fetchConfig(processor);
        SignedConfigUpdater.notifyServices();

        return null;
    }
}
