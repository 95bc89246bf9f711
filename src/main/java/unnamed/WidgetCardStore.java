package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

/**
 * The 4x1 widget's nine card slots, kept in shared preferences. The setting screen writes them as
 * "items" and the widget provider reads them as "cards": both names stand for the same slots.
 * Each slot holds an id ("appcard" + id for a payment card, else a ticket id), the path of its
 * cached image and the item state the setting screen chose.
 */
public class WidgetCardStore {
    private static final String PREFS = "widget_card_store";
    private static final int SLOTS = 9;

    private static WidgetCardStore instance;

    public static synchronized WidgetCardStore getInstance() {
        if (instance == null) {
            instance = new WidgetCardStore();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Sends action to provider as a broadcast when viewId is tapped. */
    public static void setClickIntent(Class<?> provider, RemoteViews views, int viewId, String action, Context context) {
        setClickIntentWithExtra(provider, views, viewId, action, context, null, null);
    }

    public static void setClickIntentWithExtra(Class<?> provider, RemoteViews views, int viewId, String action,
                                               Context context, String extraKey, String extraValue) {
        Intent intent = new Intent(context, provider);
        intent.setAction(action);
        if (extraKey != null) {
            intent.putExtra(extraKey, extraValue);
        }
        // The view id is the request code, so views sharing an action keep their own extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, viewId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(viewId, pendingIntent);
    }

    public static void registerWidget(Class<?> provider, RemoteViews views, int viewId, String action, Context context) {
        setClickIntent(provider, views, viewId, action, context);
    }

    /** Id in slot index, "" when the slot is empty. */
    public String getCardId(Context context, int index) {
        return prefs(context).getString("card_id_" + index, "");
    }

    /** Writes all nine slots; null or missing entries empty their slot. */
    public void setCardIds(Context context, String[] ids) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (int i = 0; i < SLOTS; i++) {
            String id = (ids != null && i < ids.length && ids[i] != null) ? ids[i] : "";
            editor.putString("card_id_" + i, id);
        }
        editor.commit();
    }

    /** Number of slots holding an id. */
    public int getCardCount(Context context) {
        int count = 0;
        for (int i = 0; i < SLOTS; i++) {
            if (!getCardId(context, i).isEmpty()) {
                count++;
            }
        }
        return count;
    }

    public String getImagePath(Context context, int index) {
        return prefs(context).getString("image_path_" + index, "");
    }

    public void setImagePath(Context context, int index, String path) {
        prefs(context).edit().putString("image_path_" + index, path == null ? "" : path).commit();
    }

    public String getItemId(Context context, int index) {
        return getCardId(context, index);
    }

    public void setItemIds(Context context, String[] ids) {
        setCardIds(context, ids);
    }

    public int getItemCount(Context context) {
        return getCardCount(context);
    }

    public String getItemState(Context context, int index) {
        return prefs(context).getString("item_state_" + index, "");
    }

    public void setItemState(Context context, int index, String state) {
        prefs(context).edit().putString("item_state_" + index, state == null ? "" : state).commit();
    }

    /** Empties every slot (the last widget was removed). */
    public void clearData(Context context) {
        prefs(context).edit().clear().commit();
    }
}
