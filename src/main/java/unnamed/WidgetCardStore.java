package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

/**
 * The 4x1 widget's nine card slots, kept in WalletProperties (its widget serial, count and image
 * settings). Each slot holds an id ("appcard" + id for a payment card, else a ticket id), the path
 * of its cached image and the item state the setting screen chose (the one value kept here).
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
        WalletProperties properties = WalletProperties.getInstance();
        switch (index) {
            case 0: return properties.getWidgetFirstCardMembershipSerial(context);
            case 1: return properties.getWidgetSecondCardMembershipSerial(context);
            case 2: return properties.getWidgetThirdCardMembershipSerial(context);
            case 3: return properties.getWidgetFourthCardMembershipSerial(context);
            case 4: return properties.getWidgetFifthCardMembershipSerial(context);
            case 5: return properties.getWidgetSixthCardMembershipSerial(context);
            case 6: return properties.getWidgetSeventhCardMembershipSerial(context);
            case 7: return properties.getWidgetEighthCardMembershipSerial(context);
            case 8: return properties.getWidgetNinthCardMembershipSerial(context);
            default: return "";
        }
    }

    /** Writes all nine slots and their count; null or missing entries empty their slot. */
    public void setCardIds(Context context, String[] ids) {
        int count = 0;
        for (int i = 0; i < SLOTS; i++) {
            String id = (ids != null && i < ids.length && ids[i] != null) ? ids[i] : "";
            WalletProperties.getInstance().setWidgetMembershipSerial(context, id, i);
            if (!id.isEmpty()) {
                count++;
            }
        }
        WalletProperties.getInstance().setWidgetMembershipCardCount(context, count);
    }

    /** Number of slots holding an id. */
    public int getCardCount(Context context) {
        return WalletProperties.getInstance().getWidgetMembershipCardCount(context);
    }

    public String getImagePath(Context context, int index) {
        return WalletProperties.getInstance().getWidgetCardImage(context, index);
    }

    public void setImagePath(Context context, int index, String path) {
        WalletProperties.getInstance().setWidgetCardImage(context, index, path == null ? "" : path);
    }

    public String getItemState(Context context, int index) {
        return prefs(context).getString("item_state_" + index, "");
    }

    public void setItemState(Context context, int index, String state) {
        prefs(context).edit().putString("item_state_" + index, state == null ? "" : state).commit();
    }

    /** Empties every slot (the last widget was removed). */
    public void clearData(Context context) {
        setCardIds(context, null);
        for (int i = 0; i < SLOTS; i++) {
            setImagePath(context, i, "");
        }
        prefs(context).edit().clear().commit();
    }
}
