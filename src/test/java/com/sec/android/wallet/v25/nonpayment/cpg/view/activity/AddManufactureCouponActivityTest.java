package com.sec.android.wallet.v25.nonpayment.cpg.view.activity;

import static com.sec.android.wallet.server.WalletServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.WalletProperties;

/** Coupons job: a maker's coupons are listed with their names, values and dates, and one is downloaded and kept on the phone as a ticket; a retailer's list shows its makers' coupons. */
@RunWith(RobolectricTestRunner.class)
public class AddManufactureCouponActivityTest {

    @Test
    public void makersCouponIsDownloaded() throws Exception {
        AppRun run = new AppRun();
        run.server.state.coupons.add(map("couponId", "CP1", "couponName", "Soap 1 off", "manufactureId", "MF1",
                "expireDate", "20271231", "faceValue", "1", "productId", "P2", "barcode", "COUPON-0001"));
        run.server.state.products.put("P2", new JsonParser().parse("{productId:'P2',skin:{id:'SK2'}}").getAsJsonObject());
        run.server.state.coupons.add(map("couponId", "CP2", "couponName", "Tea 2 off", "manufactureId", "MF2"));
        run.server.state.coupons.add(map("couponId", "CP3", "couponName", "Milk 0.50 off", "manufactureId", "MF1",
                "expireDate", "20270630", "faceValue", "0.50"));
        run.signIn();
        // The maker's memberships and search screens name the maker before opening this list.
        WalletProperties.getInstance().setManufactureId(run.app, "MF1");

        Activity screen = run.start(new Intent(run.app, AddManufactureCouponActivity.class));
        ListView list = screen.findViewById(R.id.coupon_list);
        // header, the maker's two coupons, footer
        assertTrue(run.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4 && list.getChildCount() > 2));
        String value = screen.getString(R.string.COM_PRESENTS_GENERAL_LABEL) + " $";
        for (String shown : new String[] {"Soap 1 off", value + "1", "20271231", "Milk 0.50 off", value + "0.50", "20270630"}) {
            assertTrue(shown, AppRun.shows(list, shown));
        }
        list.getChildAt(1).findViewById(R.id.coupon_status_layout).performClick();

        WalletServer.User user = run.server.state.user(WalletProperties.getInstance().getSwalletId(run.app));
        assertTrue(run.await(() -> !user.tickets.isEmpty()));
        String id = (String) user.tickets.get(0).get("ticketId");
        assertTrue(run.await(() -> {
            try (Cursor c = screen.getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, id), null, null, null, null)) {
                return c.getCount() == 1;
            }
        }));
        assertEquals(java.util.Collections.singleton("CP1"), user.coupons.keySet());

        // a retailer's list shows each of its makers' coupons
        run.server.state.coupons.add(map("couponId", "CP4", "couponName", "Jam 1 off", "manufactureId", "MF1", "retailerId", "R1"));
        run.server.state.coupons.add(map("couponId", "CP5", "couponName", "Rice 2 off", "manufactureId", "MF2", "retailerId", "R1"));
        Activity retailer = run.start(new Intent(run.app, DownloadCPGcouponActivity.class).putExtra(DownloadCPGcouponActivity.RETAILER_ID_EXTRA, "R1"));
        ListView coupons = retailer.findViewById(R.id.listview);
        assertTrue(run.await(() -> AppRun.shows(coupons, "Jam 1 off") && AppRun.shows(coupons, "Rice 2 off")));
    }
}
