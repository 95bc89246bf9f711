package com.sec.android.wallet.v25.nonpayment.membership.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.ScannerCamera;

/** Two scans in one run: a membership card scanned, then a second card: the second scanner screen starts and reads it. */
@RunWith(RobolectricTestRunner.class)
public class SecondScanTest {

    @After
    public void noCamera() {
        System.clearProperty(ScannerCamera.IMAGE_PROPERTY);
    }

    @Test
    public void secondCardIsScanned() throws Exception {
        AppRun run = new AppRun();
        MembershipAddActivityTest.membershipProduct(run.server.state);
        run.signIn();
        for (String card : new String[] {"MEMBER-77001", "MEMBER-77002"}) {
            System.setProperty(ScannerCamera.IMAGE_PROPERTY, MembershipAddActivityTest.cardImage(card).getPath());
            Activity add = run.start(new Intent(run.app, MembershipAddActivity.class));
            add.findViewById(R.id.layoutBarcode).performClick();
            Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
            Activity scanner = run.start(scan);
            assertTrue(card, run.await(scanner::isFinishing));
            shadowOf(add).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            assertTrue(AppRun.shows(add.getWindow().getDecorView(), card));
            // a scanner screen asking for a layout while laid out lays out round and round, and two of them never let the next start
            assertFalse(ShadowLog.getLogsForTag("View").stream().anyMatch(log -> log.msg.startsWith("requestLayout() improperly called")));
        }
    }
}
