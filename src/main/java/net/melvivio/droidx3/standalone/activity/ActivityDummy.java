package net.melvivio.droidx3.standalone.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Placeholder activity that brings the standalone app's process up and closes at once.
 */
public class ActivityDummy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
