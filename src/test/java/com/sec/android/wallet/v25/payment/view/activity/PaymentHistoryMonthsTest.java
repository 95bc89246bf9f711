package com.sec.android.wallet.v25.payment.view.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A card's payment history with two earlier months opened one right after the other, before the server
 * has answered the first: each month lists its own payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PaymentHistoryMonthsTest {

    /** The month the given number of months back, as its row shows it, and a time in its middle. */
    static Calendar monthsBack(int months) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 15);
        c.add(Calendar.MONTH, -months);
        return c;
    }

    static String label(Calendar c) {
        return String.format(Locale.US, "%04d.%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    /** The amount on the row right below the month's row, or null. */
    private static String belowMonth(ListView list, String month) {
        for (int i = 0; i + 1 < list.getChildCount(); i++) {
            if (month.equals(((TextView) list.getChildAt(i).findViewById(R.id.history_title)).getText().toString())) {
                return ((TextView) list.getChildAt(i + 1).findViewById(R.id.history_amount)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void eachMonthListsItsOwnPayment() throws Exception {
        AppRun run = new AppRun();
        WalletServer.User user = PaymentHistoryJobTest.cardHolder(run);
        Calendar last = monthsBack(1), before = monthsBack(2);
        PaymentHistoryJobTest.paid(run.server, user, "PM1", "T1", "7000", "approved");
        user.history.get(0).put("date", String.valueOf(last.getTimeInMillis()));
        PaymentHistoryJobTest.paid(run.server, user, "PM1", "T2", "3000", "approved");
        user.history.get(1).put("date", String.valueOf(before.getTimeInMillis()));

        Activity manage = run.start(new Intent(run.app, ManageActivity.class).putExtra("MANAGE_EXTRA_TYPE", "PAYMENT")
                .putExtra("INTENT_IS_DRAWER", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertTrue(run.await(() -> AppRun.shows(manage.getWindow().getDecorView(), "Blue card")));
        PaymentHistoryJobTest.tapRow(manage, "Blue card");
        PaymentHistoryActivity history = run.follow(PaymentHistoryActivity.class);
        ListView list = history.findViewById(R.id.payment_history_list);
        // last month opened, and the month before at once, while last month's payments are still on their way
        View lastRow = PaymentHistoryJobTest.row(list, label(last)), beforeRow = PaymentHistoryJobTest.row(list, label(before));
        lastRow.performClick();
        beforeRow.performClick();
        boolean own = run.await(() -> "7000".equals(belowMonth(list, label(last))) && "3000".equals(belowMonth(list, label(before))));
        assertTrue("below " + label(last) + ": " + belowMonth(list, label(last)) + ", below " + label(before) + ": "
                + belowMonth(list, label(before)), own);
    }
}
