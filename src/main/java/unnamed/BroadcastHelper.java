package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process broadcasts: intents sent here reach only the receivers registered here, never other
 * apps. Receivers whose filter matches are called on the main thread after sendBroadcast returns.
 */
public class BroadcastHelper {
    private static final String TAG = "BroadcastHelper";
    private static BroadcastHelper instance;

    private final Context appContext;
    private final Handler handler;
    private final Map<BroadcastReceiver, List<IntentFilter>> receivers =
            new HashMap<BroadcastReceiver, List<IntentFilter>>();

    private BroadcastHelper(Context context) {
        this.appContext = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized BroadcastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return appContext;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null || filter == null) {
            return;
        }
        synchronized (receivers) {
            List<IntentFilter> filters = receivers.get(receiver);
            if (filters == null) {
                filters = new ArrayList<IntentFilter>();
                receivers.put(receiver, filters);
            }
            filters.add(filter);
        }
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            receivers.remove(receiver);
        }
    }

    public void unregister(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    /** Returns whether any receiver matched. */
    public boolean sendBroadcast(final Intent intent) {
        if (intent == null) {
            return false;
        }
        final List<BroadcastReceiver> targets = new ArrayList<BroadcastReceiver>();
        synchronized (receivers) {
            for (Map.Entry<BroadcastReceiver, List<IntentFilter>> entry : receivers.entrySet()) {
                for (IntentFilter filter : entry.getValue()) {
                    if (filter.match(intent.getAction(), intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                            intent.getScheme(), intent.getData(), intent.getCategories(), TAG) >= 0) {
                        targets.add(entry.getKey());
                        break;
                    }
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        handler.post(new Runnable() {
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    boolean stillRegistered;
                    synchronized (receivers) {
                        stillRegistered = receivers.containsKey(receiver);
                    }
                    if (stillRegistered) {
                        receiver.onReceive(appContext, intent);
                    }
                }
            }
        });
        return true;
    }

    public boolean send(Intent intent) {
        return sendBroadcast(intent);
    }
}
