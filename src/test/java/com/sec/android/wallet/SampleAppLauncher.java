package com.sec.android.wallet;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts AppProtect's sample app (net.melvivio.ap.test), its own APK, in Robolectric as AppLauncher
 * starts the wallet, and prints its screen. Its check button isn't pressed: it posts to an address
 * the code hides.
 * Run: mvn -q test -Dtest=SampleAppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
public class SampleAppLauncher {

    @Test
    public void launch() {
        for (Failure f : new JUnitCore().run(Host.class).getFailures()) {
            System.out.println("The sample app failed to start: " + f.getTrace());
        }
    }

    /** Runs a test as the sample app: its manifest, its resources (packed in generate-sources) and its package. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties app = new Properties();
            app.setProperty("android_merged_manifest", "src/aptest/AndroidManifest.xml");
            app.setProperty("android_resource_apk", "target/aptest-resources.ap_");
            app.setProperty("android_custom_package", "net.melvivio.ap.test");
            return app;
        }
    }

    @RunWith(Runner.class)
    public static class Host extends AppLauncher.Host {
    }
}
