package com.sec.android.wallet.v25.common.push.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.sec.android.wallet.v25.common.push.nonpayment.view.CloPushActivity;
import com.sec.android.wallet.v25.common.push.view.NoticePushPopupActivity;
import com.sec.android.wallet.v25.common.push.view.PushPopupActivity;
import com.sec.android.wallet.v25.common.push.view.TransferPushActivity;
import com.sec.spp.push.PushAppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.WalletProperties;

/** A push message arrives from the push app; its appData picks the popup that opens. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PushAppStandIn push = new PushAppStandIn(app);

    private Intent deliver(String appData) {
        push.deliver(appData);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void paymentRequestOpensItsPopup() {
        Intent popup = deliver("{Action=paymentRequest&Trid=T9&LimitTime=60&MethodType=01}");
        assertEquals(PushPopupActivity.class.getName(), popup.getComponent().getClassName());

        PushPopupActivity screen = Robolectric.buildActivity(PushPopupActivity.class, popup).create().start().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        find(dialog.getWindow().getDecorView(), app.getString(com.sec.android.wallet.R.string.CONFIRM)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals("T9", order.getStringExtra("trid"));
        assertEquals("01", order.getStringExtra("pType"));
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void appDataPicksThePopup() {
        assertEquals(TransferPushActivity.class.getName(),
                deliver("{Action=transfer&Msg=hello}").getComponent().getClassName());
        assertEquals(CloPushActivity.class.getName(),
                deliver("{Action=cloPostback&offerId=O1}").getComponent().getClassName());
        // a portal notice is posted as a notification that opens the notice popup
        deliver("{Action=portalRequest&Title=News&Msg=New offers}");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Intent notice = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(NoticePushPopupActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("News", notice.getStringExtra("Title"));
        // the push app's registration is stored as the push id
        app.sendBroadcast(new Intent("com.sec.spp.action.SPP_REQUEST").putExtra("reqType", 1)
                .putExtra("appId", unnamed.AppConfig2.sppAppId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(push.registrationId(), WalletProperties.getInstance().getSppId(app));
    }
}
