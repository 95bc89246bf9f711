package com.sec.android.wallet.v25.common.db.engine;

import static com.sec.android.wallet.v25.common.db.engine.WalletContentProvider.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each URI the app's code uses answers its query, insert, update and delete on the database. */
@RunWith(RobolectricTestRunner.class)
public class WalletContentProviderTest {
    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues values(Object... kv) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) {
            v.put((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return v;
    }

    private int count(Uri uri, String... selection) {
        Cursor c = selection.length == 0 ? cr.query(uri, null, null, null, null)
                : cr.query(uri, null, selection[0], java.util.Arrays.copyOfRange(selection, 1, selection.length), null);
        assertNotNull(uri.toString(), c);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static Uri at(Uri base, String segment) {
        return Uri.withAppendedPath(base, segment);
    }

    @Test
    public void everyUriTheCodeUsesAnswers() throws Exception {
        cr.insert(BRAND_URI, values("BRND_ID", "B1", "BRND_TITLE", "Club"));
        cr.insert(SKIN_URI, values("SKIN_ID", "S1", "SKIN_JSON", "{}"));
        cr.insert(TICKET_URI, values("TKT_ID", "T1", "BRND_ID", "B1", "PRDCT_ID", "P1", "TKT_TYPE", 20,
                "TKT_SERVICE_CODE", 0, "TKT_TITLE", "Gym card"));
        cr.insert(TICKET_DETAIL_URI, values("TKT_ID", "T1", "SKIN_ID", "S1", "JSON_ALERT", "[]"));
        cr.insert(TICKET_BEACON_URI, values("TKT_ID", "T1", "BCON_ID", "BC1", "BCON_CMPGN", "C1"));
        cr.insert(PRODUCT_LINK_URI, values("PRDCT_ID", "P1", "PRDCT_LNK_ID", "L1"));
        cr.insert(PAYMENT_URI, values("_id", 1, "PAYMENT_METHOD_ID", "M1", "LIST_ORDER", 0, "LAST_CLICK_DATE", 0, "DELETE_DATE", 0, "REG_DATE", 0));
        cr.insert(PREFERENCE_URI, values("PRPRTY_KEY", "k", "PRPRTY_VAL", "v"));
        cr.insert(SECURITY_URI, values("SECURITY_TEXT", "x", "REG_DATE", 1));
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(COMPANION_URI).withValues(values("CMPANON_APP_ID", "A1", "PCKG_NAME", "com.partner")).build());
        cr.applyBatch("com.sec.android.wallet", batch);

        assertEquals(1, count(at(ALERT_URI, "T1")));
        assertEquals(1, count(ALERT_CONTENT_URI));
        assertEquals(1, count(at(TICKET_CONTENT_URI, "T1")));
        assertEquals(1, count(at(TICKET_DETAIL_VIEW_URI, "T1")));
        assertEquals(1, count(at(CARD_URI, "T1")));
        assertEquals(1, count(TICKET_LIST_URI));
        assertEquals(1, count(at(TICKET_SEARCH_URI, "MEMBERSHIP"), null, "Gym"));
        assertEquals(1, count(at(CONTENT_URI, "MEMBERSHIP")));
        assertEquals(1, count(at(TICKET_LIST_BRAND_URI, "B1")));
        assertEquals(1, count(TICKET_SYNC_URI));
        assertEquals(1, count(TICKET_BEACON_URI));
        assertEquals(1, count(at(PRODUCT_LINK_TICKETS_URI, "P1"), "TKT_TYPE = ?", "20"));
        assertEquals(1, count(at(BRAND_URI, "B1")));
        assertEquals(1, count(at(SKIN_URI, "S1")));
        assertEquals(1, count(at(PREFERENCE_URI, "k")));
        assertEquals(1, count(PAYMENT_METHOD_URI));
        assertEquals(1, count(COMPANION_URI));
        assertEquals(1, count(SECURITY_URI));
        count(HOME_URI);
        count(IMAGE_URI);
        count(TABLE_URI);
        for (Uri counted : new Uri[] {at(TICKET_COUNT_URI, "MEMBERSHIP"), at(TICKET_NEW_COUNT_TYPE_URI, "MEMBERSHIP"),
                at(PRODUCT_LINK_COUNT_TICKETS_URI, "P1")}) {
            Cursor c = cr.query(counted, null, "TKT_TYPE = ?", new String[] {"20"}, null);
            c.moveToFirst();
            assertEquals(counted.toString(), 1, c.getInt(0));
            c.close();
        }

        assertEquals(1, cr.update(at(TICKET_URI, "T1"), values("TKT_LAST_CLCK_DT", 5), null, null));
        assertEquals(1, cr.update(at(TICKET_DETAIL_URI, "T1"), values("JSON_ALERT", "[{}]"), null, null));
        assertEquals(1, cr.update(at(TICKET_BRAND_URI, "B1"), values("TKT_STTS", 1), null, null));
        assertEquals(1, cr.update(at(BRAND_URI, "B1"), values("BRND_TITLE", "Gym"), null, null));
        assertEquals(1, cr.update(at(PREFERENCE_URI, "k"), values("PRPRTY_VAL", "w"), null, null));
        assertEquals(1, cr.update(PAYMENT_URI, values("PAYMENT_METHOD_ALIAS", "main"), "PAYMENT_METHOD_ID = ?", new String[] {"M1"}));

        assertEquals(1, cr.delete(PAYMENT_URI, null, null));
        assertEquals(1, cr.delete(at(TICKET_URI, "T1"), null, null));
        assertEquals(0, count(TICKET_BEACON_URI));
        cr.delete(TABLE_CLEAN_URI, null, null);
        cr.delete(TABLE_DROP_URI, null, null);
        cr.insert(TABLE_CREATE_URI, null);
        assertEquals(0, count(TICKET_URI));
    }

    @Test
    public void expiredCampaignCouponsOfABrandAnswer() {
        long now = System.currentTimeMillis();
        cr.insert(TICKET_URI, values("TKT_ID", "T1", "BRND_ID", "B1", "TKT_TYPE", 30, "TKT_STTS", 1, "TKT_VAL_VT", now + 86400000L));
        cr.insert(TICKET_URI, values("TKT_ID", "T2", "BRND_ID", "B1", "TKT_TYPE", 30, "TKT_STTS", 0, "TKT_VAL_VT", now - 86400000L));
        cr.insert(TICKET_URI, values("TKT_ID", "T3", "BRND_ID", "B1", "TKT_TYPE", 30, "TKT_STTS", 0, "TKT_VAL_VT", now + 86400000L));
        cr.insert(TICKET_URI, values("TKT_ID", "T4", "BRND_ID", "B2", "TKT_TYPE", 30, "TKT_STTS", 0, "TKT_VAL_VT", now - 86400000L));
        try {
            assertEquals(2, count(at(TICKET_CPG_EXPIRED_URI, "B1"))); // the used one and the expired one
        } finally {
            // the provider's database outlives the test: the other cases start from empty tables
            cr.delete(TABLE_DROP_URI, null, null);
            cr.insert(TABLE_CREATE_URI, null);
        }
    }

    @Test
    public void productLinkTicketsAnswerWithoutASelection() {
        cr.insert(TICKET_URI, values("TKT_ID", "T1", "PRDCT_ID", "P1", "TKT_TYPE", 20, "TKT_SERVICE_CODE", 0));
        cr.insert(PRODUCT_LINK_URI, values("PRDCT_ID", "P1", "PRDCT_LNK_ID", "L1"));
        assertEquals(1, count(at(PRODUCT_LINK_TICKETS_URI, "P1")));
    }
}
