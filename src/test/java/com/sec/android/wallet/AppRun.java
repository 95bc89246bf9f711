package com.sec.android.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.osp.app.signin.AccountAppStandIn;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivityTest;
import com.sec.spp.push.PushAppStandIn;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AppConfig2;

/**
 * What the job tests share: the server stand-in with the app pointed at it, the network, the
 * launcher start, following the activities the app starts while the server answers, and the
 * sign-in through the app's own login chain.
 */
public final class AppRun {
    public final Application app = RuntimeEnvironment.getApplication();
    public final WalletServer server;
    public final AccountAppStandIn account;
    public final PushAppStandIn push;
    /** The activity started last. */
    public Activity current;
    private ActivityController<? extends Activity> controller;
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    public AppRun() throws Exception {
        server = new WalletServer().start();
        AppConfig2.applyServer(server.url());
        account = new AccountAppStandIn(app, "user1", "user1@example.com", "450");
        push = new PushAppStandIn(app);
        network(ConnectivityManager.TYPE_WIFI, true);
    }

    /** Sets a network's connection: Wi-Fi (TYPE_WIFI) or mobile data (TYPE_MOBILE). */
    public void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        shadowOf(cm).setNetworkInfo(type, info);
        if (connected) {
            shadowOf(cm).setActiveNetworkInfo(info);
        }
        int other = type == ConnectivityManager.TYPE_WIFI ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
        if (cm.getNetworkInfo(other) == null) {
            shadowOf(cm).setNetworkInfo(other, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    other, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Starts the manifest's launcher activity as the launcher does. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo found = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(main.setClassName(app, found.activityInfo.name));
    }

    /**
     * A new user's first start, as FirstLaunchTest runs it: the intro, the account sign-in, the
     * terms agreed, the join; returns the home screen.
     */
    public MainHomeActivity signIn() {
        Activity signIn = startFromIntro();
        await(() -> ((ListView) signIn.findViewById(R.id.signin_mobile_list)).getAdapter() != null);
        signIn.findViewById(R.id.signin_header_agree).performClick();
        signIn.findViewById(R.id.signin_bottom_button_exit).performClick();
        return follow(MainHomeActivity.class);
    }

    /** The first start up to the intro's start button, pressed; the next screen the login leads to. */
    public Activity startFromIntro() {
        launch();
        Activity intro = next();
        await(() -> dialog() == null);
        intro.findViewById(R.id.buttonStart).performClick();
        return next();
    }

    /** A user the server knows (the account's), who agreed to the terms, with no device yet. */
    public WalletServer.User knownUser() {
        WalletServer.User user = new WalletServer.User("user1");
        user.agreedTermsId = "1";
        server.state.users.put(user.id, user);
        return user;
    }

    /**
     * The user registers a payment PIN as the security settings offer it where the server offers
     * multi-PG (service "12"): Settings, Security, PIN registration, the new PIN typed twice.
     */
    public void registerPin(Activity home, String pin) {
        Activity screen = SettingMultiPGPinCodeActivityTest.open(this, home);
        SettingMultiPGPinCodeActivityTest.type(this, screen, pin);
        SettingMultiPGPinCodeActivityTest.type(this, screen, pin);
        await(screen::isFinishing);
    }

    /** Creates and resumes the activity the intent names. */
    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (current != null && !current.isFinishing() && current.getClass() == type
                    && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                controller.newIntent(intent);
                idle();
                return current;
            }
            controller = Robolectric.buildActivity(type, intent).setup();
            current = controller.get();
            controllers.put(current, controller);
            idle();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device is turned: the system destroys the activity and builds it again from its saved state. */
    public Activity rotate(Activity top) {
        ActivityController<? extends Activity> c = controllers.remove(top).recreate();
        if (current == top) {
            current = c.get();
            controller = c;
        }
        controllers.put(c.get(), c);
        idle();
        return c.get();
    }

    /**
     * The user leaves the app with the home key from the activity on top (the system closes its
     * dialogs; the app's task is the running one) and comes back to it: paused, stopped, restarted
     * and resumed.
     */
    public void leaveAndReturn(Activity top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top.getComponentName();
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        ActivityController<? extends Activity> c = controllers.get(top);
        c.pause().stop();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        idle();
        c.restart().resume();
        idle();
    }

    /**
     * The back key on the activity, pressed once the screen's first moments have passed (BaseActivity
     * ignores a back within its grace period after opening); once it finishes, the system pauses,
     * stops and destroys it.
     */
    public void back(Activity top) {
        while (top instanceof BaseActivity && ((BaseActivity) top).isWithinGracePeriod()) {
            pass(100);
        }
        top.onBackPressed();
        if (top.isFinishing()) {
            controllers.get(top).pause().stop().destroy();
        }
        idle();
    }

    /** Runs the main looper until the condition holds, for up to 30 s of server answers (a loaded machine). */
    public boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // the test's thread is the app's main thread: an interrupt the app's threads send it only wakes the wait
            }
        }
        return false;
    }

    /** Lets the time pass on the main looper (its delayed messages run) while the server answers. */
    public void pass(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // as in await: only a wake-up
            }
        }
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the next activity the app asks for (waiting for it), or returns null. The account
     * app's sign-in screen is answered by its stand-in, as a user who signs in.
     */
    public Activity next() {
        Intent[] next = new Intent[1];
        while (await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null)) {
            // an intent naming the app's own screen by action (the class name) starts that screen
            ResolveInfo own = next[0].getComponent() == null ? app.getPackageManager().resolveActivity(next[0], 0) : null;
            if (own != null && own.activityInfo.name.equals(next[0].getAction())) {
                next[0].setClassName(app, own.activityInfo.name);
            }
            if (next[0].getComponent() != null) {
                return start(next[0]);
            }
            if (!SIGN_IN.equals(next[0].getAction()) || current == null) {
                return null;
            }
            account.signIn();
            shadowOf(current).receiveResult(next[0], Activity.RESULT_OK, new Intent());
        }
        return null;
    }

    private static final String SIGN_IN = "com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT";

    /** Follows started activities until one of the given class is up, or returns null. */
    public <T extends Activity> T follow(Class<T> type) {
        for (int i = 0; i < 10; i++) {
            Activity a = next();
            if (a == null) {
                return null;
            }
            if (type.isInstance(a)) {
                return type.cast(a);
            }
        }
        return null;
    }

    /** The dialog on screen, or null. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Whether the view tree shows a text. */
    public static boolean shows(View view, CharSequence text) {
        return find(view, text) != null;
    }

    /** The view of the tree whose content description is the text (a key of the secure keypad), or null. */
    public static View described(View view, CharSequence text) {
        if (text.toString().equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = described(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view of the tree that has the text, or null. */
    public static View find(View view, CharSequence text) {
        if (view instanceof TextView && view.isShown() && text.toString().equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
