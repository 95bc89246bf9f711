package com.sec.android.wallet.v25.payment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A PayPal account's detail screen with two earlier months opened one right after the other, before the
 * server has answered the first: each month lists its own payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PaypalDetailMonthsTest {

    /** The amounts the list shows under the month's row, up to the next month's row. */
    private static List<String> underMonth(ListView list, String month) {
        List<String> amounts = new ArrayList<>();
        for (int i = list.indexOfChild(PaymentHistoryJobTest.row(list, month)) + 1; i < list.getChildCount()
                && !((TextView) list.getChildAt(i).findViewById(R.id.history_title)).getText().toString().matches("\\d{4}\\.\\d{2}"); i++) {
            String amount = ((TextView) list.getChildAt(i).findViewById(R.id.history_amount)).getText().toString();
            if (!amount.isEmpty()) {
                amounts.add(amount);
            }
        }
        return amounts;
    }

    @Test
    public void eachMonthListsItsOwnPayment() throws Exception {
        AppRun run = new AppRun();
        WalletServer.User[] user = new WalletServer.User[1];
        ListView rows = PaypalDetailJobTest.paypalTab(run, user);
        Calendar last = PaymentHistoryMonthsTest.monthsBack(1), before = PaymentHistoryMonthsTest.monthsBack(2);
        PaymentHistoryJobTest.paid(run.server, user[0], "PM9", "H1", "7000", "approved");
        user[0].history.get(0).put("date", String.valueOf(last.getTimeInMillis()));
        PaymentHistoryJobTest.paid(run.server, user[0], "PM9", "H2", "3000", "approved");
        user[0].history.get(1).put("date", String.valueOf(before.getTimeInMillis()));

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.paymentLayout1).performClick();
        PaymentPaypalDetailActivity detail = run.follow(PaymentPaypalDetailActivity.class);
        ListView list = detail.findViewById(R.id.listview);
        String lastMonth = PaymentHistoryMonthsTest.label(last), monthBefore = PaymentHistoryMonthsTest.label(before);
        assertTrue(run.await(() -> AppRun.shows(list, monthBefore)));
        // last month opened, and the month before at once, while last month's payments are still on their way
        PaymentHistoryJobTest.row(list, lastMonth).performClick();
        PaymentHistoryJobTest.row(list, monthBefore).performClick();
        run.await(() -> underMonth(list, lastMonth).size() + underMonth(list, monthBefore).size() >= 2);
        assertEquals("under " + lastMonth + ", under " + monthBefore, List.of(List.of("7000"), List.of("3000")),
                List.of(underMonth(list, lastMonth), underMonth(list, monthBefore)));
    }
}
