/*
 * Builds and posts a system notification for one ticket alert, and forwards time and position
 * alerts to ProviderInterfaceService. A caller gets an instance from create, may set an icon path,
 * and then calls show. show cancels any earlier notification with the same tag and id, picks the
 * message from the alert type, category and subtype, and posts a new notification. Tapping it
 * opens the main screen with the ticket detail on top. The large icon is the ticket's icon file
 * scaled to 40 dp, or a default image.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

import java.io.File;
import java.net.URI;

public class TicketNotification {
    private Context context = null;
    private String ticketId = null;
    /**
     * Alert type: "NOTIFICATION_ALIM_TIME", "NOTIFICATION_ALIM_POS", or any other non-empty value
     * for a plain alert; it is also the notification tag.
     */
    private String type = null;
    private String title = null;
    private String text = null;
    private String iconPath = null;
    private int category;
    private int subtype;
    /**
     * Paired with type as the notification's tag and id, and also used as the PendingIntent
     * request code.
     */
    private int notificationId;

    public static TicketNotification create(Context context, String ticketId, String type, String title, int category, int subtype, int notificationId) {
        TicketNotification notification = new TicketNotification(context, ticketId, type, title, category, subtype, notificationId);
        return notification;
    }

    private TicketNotification(Context context, String ticketId, String type, String title, int category, int subtype, int notificationId) {
        this.context = context;
        this.type = type;
        this.ticketId = ticketId;
        this.title = title;
        this.category = category;
        this.subtype = subtype;
        this.notificationId = notificationId;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void show() {

        // Without a type or a ticket id, nothing is cancelled or posted.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(ticketId)) {
            return;
        }
        PendingIntent contentIntent = null;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notificationBuilder;
        Intent launchIntent = null;

        notificationBuilder = new Notification.Builder(context);

        // Runs before the text check below, so a category with no message, such as payment,
        // removes the earlier notification and posts no new one.
        notificationManager.cancel(type, notificationId);

        int titleResId = getTitleResId();
        // A zero id means no message applies, so getString is skipped.
        text = titleResId == 0 ? null : context.getString(titleResId);

        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Time and position alerts are also forwarded with the same text; plain alerts are only
        // posted locally.
        if (type.equals("NOTIFICATION_ALIM_TIME")) {
            ProviderInterfaceService.sendTimeAlarm(ticketId, text);
        } else if (type.equals("NOTIFICATION_ALIM_POS")) {
            ProviderInterfaceService.sendPositionAlarm(ticketId, text);
        }

        // getActivities starts these in order, so MainHomeActivity sits under TicketDetailActivity
        // and pressing back from the detail lands on the main screen.
        Intent intents[] = new Intent[2];

        launchIntent = Intent.makeRestartActivityTask(new ComponentName(context, MainHomeActivity.class));
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.putExtra("COME_FROM_ALERT", true);

        intents[0] = launchIntent;

        Intent ticketDetailIntent = new Intent(WalletApplication.getInstance(), TicketDetailActivity.class);
        ticketDetailIntent.putExtra("TICKET_DETAIL_EXTRA_TICKET_ID", ticketId);
        ticketDetailIntent.putExtra("FROM_NOTI", true);

        intents[1] = ticketDetailIntent;


        // FLAG_CANCEL_CURRENT discards any earlier pending intent with this request code, so the
        // extras of the new ticket are the ones delivered.
        contentIntent = PendingIntent.getActivities(context, notificationId, intents, PendingIntent.FLAG_CANCEL_CURRENT);

        // title comes from the caller unchecked, while text has already been checked to be
        // non-empty.
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setSmallIcon(R.drawable.push_icon);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setTicker(text);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(R.drawable.push_icon);

        Bitmap icon = loadIcon(context, iconPath);
        // When loadIcon returns null, whether for a missing file or any exception, the default
        // membership image is used.
        if (icon != null) {
            notificationBuilder.setLargeIcon(icon);
        } else {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.def_membership_img));
        }

        Notification notification;

        // build() exists from Jelly Bean on; getNotification() covers earlier releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = notificationBuilder.build();
        } else {
            notification = notificationBuilder.getNotification();
        }

        // Sound and vibration are added on top of whatever defaults build() set.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // Uses the same tag and id as the cancel above, so each pair of type and id shows at most
        // one notification.
        notificationManager.notify(type, notificationId, notification);
    }

    /**
     * Chooses the message in three passes keyed by type: time, position, or plain. Within each
     * pass, membership and coupon have their own strings and payment gets none (0). Every other
     * category is split by subtype, and an unknown subtype falls back to the event string.
     * Example: type NOTIFICATION_ALIM_POS with subtype TICKET_SPORTS_TYPE1 gives
     * msg_ticket_notification_event_pos.
     */
    private int getTitleResId() {
        int resId = 0;

        if (type.equals("NOTIFICATION_ALIM_TIME")) {
            if (category == ProductType.MEMBERSHIP.getCategory()) {
                resId = R.string.msg_ticket_notification_membership_time;
            } else if (category == ProductType.COUPON.getCategory()) {
                resId = R.string.msg_ticket_notification_coupon_time;
            } else if (category == ProductType.PAYMENT.getCategory()) {
            } else {
                if (subtype == ProductType.TICKET_TRANSPORTAION_AIRLINE.getSubcategory()
                        || subtype == ProductType.TICKET_TRANSPORTAION_TRAIN.getSubcategory()) {
                    resId = R.string.msg_ticket_notification_transportation_time;
                } else if (subtype == ProductType.TICKET_EVENT.getSubcategory()
                        || subtype == ProductType.TICKET_SPORTS_TYPE1.getSubcategory()
                        || subtype == ProductType.TICKET_SPORTS_TYPE2.getSubcategory()) {
                    resId = R.string.msg_ticket_notification_event_time;
                } else if (subtype == ProductType.TICKET_ACCOMODATION.getSubcategory()) {
                    resId = R.string.msg_ticket_notification_accomodation_time;
                } else {
                    resId = R.string.msg_ticket_notification_event_time;
                }
            }
        } else if (type.equals("NOTIFICATION_ALIM_POS")) {
            if (category == ProductType.MEMBERSHIP.getCategory()) {
                resId = R.string.msg_ticket_notification_membership_pos;
            } else if (category == ProductType.COUPON.getCategory()) {
                resId = R.string.msg_ticket_notification_coupon_pos;
            } else if (category == ProductType.PAYMENT.getCategory()) {
            } else {
                if (subtype == ProductType.TICKET_TRANSPORTAION_AIRLINE.getSubcategory()
                        || subtype == ProductType.TICKET_TRANSPORTAION_TRAIN.getSubcategory()) {
                    resId = R.string.msg_ticket_notification_transportation_pos;
                } else if (subtype == ProductType.TICKET_EVENT.getSubcategory()
                        || subtype == ProductType.TICKET_SPORTS_TYPE1.getSubcategory()
                        || subtype == ProductType.TICKET_SPORTS_TYPE2.getSubcategory()) {
                    resId = R.string.msg_ticket_notification_event_pos;
                } else if (subtype == ProductType.TICKET_ACCOMODATION.getSubcategory()) {
                    resId = R.string.msg_ticket_notification_accomodation_pos;
                } else {
                    resId = R.string.msg_ticket_notification_event_pos;
                }
            }
        } else {
            if (category == ProductType.MEMBERSHIP.getCategory()) {
                resId = R.string.msg_ticket_notification_membership;
            } else if (category == ProductType.COUPON.getCategory()) {
                resId = R.string.msg_ticket_notification_coupon;
            } else if (category == ProductType.PAYMENT.getCategory()) {
            } else {
                if (subtype == ProductType.TICKET_TRANSPORTAION_AIRLINE.getSubcategory()
                        || subtype == ProductType.TICKET_TRANSPORTAION_TRAIN.getSubcategory()) {
                    resId = R.string.msg_ticket_notification_transportation;
                } else if (subtype == ProductType.TICKET_EVENT.getSubcategory()
                        || subtype == ProductType.TICKET_SPORTS_TYPE1.getSubcategory()
                        || subtype == ProductType.TICKET_SPORTS_TYPE2.getSubcategory()) {
                    resId = R.string.msg_ticket_notification_event;
                } else if (subtype == ProductType.TICKET_ACCOMODATION.getSubcategory()) {
                    resId = R.string.msg_ticket_notification_accomodation;
                } else {
                    resId = R.string.msg_ticket_notification_event;
                }
            }
        }
        return resId;
    }

    /**
     * Decodes the icon file named by iconPath and scales it to cover a 40 by 40 dp square, cropped
     * at the centre. iconPath must be a file URI string, as File(URI) requires. Any exception,
     * including a path that is not a file URI, is swallowed and yields null.
     */
    private Bitmap loadIcon(Context context, String iconPath) {
        Bitmap icon = null;
        try {
            int targetWidth = ImageUtils.dpToPx(this.context, 40.0F);
            int targetHeight = ImageUtils.dpToPx(this.context, 40.0F);

            Bitmap tempIcon = null;
            if (TextUtils.isEmpty(iconPath)) {
                tempIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_membership_img);
            }

            File imageFile = new File(URI.create(iconPath));
            if (imageFile.exists()) {
                tempIcon = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            }

            if (tempIcon != null) {
                icon = ImageUtils.scaleToCoverCenter(tempIcon, targetWidth, targetHeight);
            }

        } catch (Exception e) {
        }
        return icon;
    }
}
