package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The stamp SDK's registration, failed while the network was still connecting, is sent again by
 * the manifest's ConnectivityReceiver once the system reports the network connected.
 */
@RunWith(RobolectricTestRunner.class)
public class StampPendingRegistrationTest {

    @Test
    public void pendingRegistrationIsSentWhenTheNetworkComesBack() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("15", "Y");
        MainHomeActivity home = run.signIn();
        // home's stamp entry opens the tab
        run.start(new Intent(home, ManageActivity.class).putExtra("MANAGE_EXTRA_TYPE", "STAMP").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // mobile data off, Wi-Fi reconnecting: the app counts it as up, the stamp server can't be reached yet
        run.network(ConnectivityManager.TYPE_MOBILE, false);
        NetworkInfo connecting = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING);
        ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connecting);
        shadowOf(cm).setActiveNetworkInfo(connecting);
        run.server.state.refusals.put("POST /app/EG1100.action", "0001");
        // the app opened again from the launcher logs in anew; that login, ended with the stamp tab
        // open, registers the user for stamps
        run.launch();
        run.follow(MainHomeActivity.class);
        // the failed registration is kept for later in the SDK only (the server sees just the refusal)
        assertTrue(run.await(() -> EchossManager.pendingRegistration));

        run.server.state.refusals.clear();
        run.network(ConnectivityManager.TYPE_WIFI, true);
        run.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the receiver's registration (the home screen's restart of the SDK sends one without equipTyp)
        assertTrue(run.await(() -> run.server.stamps.registrations.stream().anyMatch(f -> "A".equals(f.get("equipTyp")))));
    }
}
