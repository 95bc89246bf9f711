package com.sec.android.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sec.android.wallet.server.WalletServer;
import java.util.List;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppConfig2;

/**
 * Starts the app in its host, Robolectric, the way Android would: the manifest's application,
 * then the launcher activity and each activity it starts in turn, running the main looper, and
 * prints which activity is on top and the texts its screen shows.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppLauncher {

    @Test
    public void launch() {
        try {
            Class.forName("com.sec.android.wallet.WalletApplication");
        } catch (ClassNotFoundException e) {
            System.out.println("The app doesn't compile yet: WalletApplication is not in the build"
                    + " (see build/not-compiling.txt), so there is nothing to start.");
            return;
        }
        // The app's server is the local stand-in unless wallet.server names another.
        if (System.getProperty("wallet.server") == null) {
            startServer();
        }
        System.out.println("server: " + System.getProperty("wallet.server"));
        Result result = new JUnitCore().run(Host.class);
        for (Failure f : result.getFailures()) {
            System.out.println("The app failed to start: " + f.getTrace());
        }
    }

    /** Starts the wallet server stand-in and points the app at it (wallet.server). */
    public static WalletServer startServer() {
        try {
            WalletServer server = new WalletServer().start();
            System.setProperty("wallet.server", server.url());
            // A run that loaded the app's settings already takes the new server too.
            AppConfig2.applyServer(server.url());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until found gives a value (server answers come on worker threads); null after 10 s. */
    public static <T> T await(Supplier<T> found) {
        for (int wait = 0; wait < 200; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /**
     * The next activity of this app that was started, created and resumed; null if none in 10 s.
     * Screens of other apps (the stand-ins answer those) are passed over.
     */
    public static Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = await(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            return i == null || i.getComponent() == null || !app.getPackageName().equals(i.getComponent().getPackageName())
                    ? null : i;
        });
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the manifest's launcher activity and follows the activities it starts; the one on top, or null. */
    public static Activity startLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        app.startActivity(main.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity top = null;
        for (int i = 0; i < 10; i++) {
            Activity a = next();
            if (a == null) {
                break;
            }
            top = a;
        }
        return top;
    }

    /** Runs as the app its runner names (here the wallet), starts it and prints its screen. */
    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void start() throws Exception {
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Activity top = startLauncher();
            System.out.println("on top: " + (top == null ? "none" : top.getClass().getName()));
            if (top != null) {
                printTexts(top.getWindow().getDecorView());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }

        private static void printTexts(View view) {
            if (view instanceof TextView && view.isShown()
                    && ((TextView) view).getText().length() > 0) {
                System.out.println("  text: " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
