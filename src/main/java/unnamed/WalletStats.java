/*
 * Wraps content-provider queries for home-screen statistics: per-type totals and new-item counts,
 * store item counts, and updates that stamp last-click times on brands and tickets. Type counts
 * are read from the first column of the first row of a URI built by appending a ProductType name.
 * loadCounts runs a CountsLoader synchronously, so its queries and the handler message complete on
 * the calling thread before it returns.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

public class WalletStats {
	/**
	 * isNewCount switches to the new-count URI instead of the total URI. A null cursor yields 0,
	 * whereas getTypeCount returns -1 when it finds nothing.
	 */
	static int queryFirstInt(Context context, String type, boolean isNewCount) {
		int retVal = 0;

		Cursor cursor = null;
		if(isNewCount) {
			cursor = context.getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_NEW_COUNT_TYPE_URI, type), null, null, null, null);
		}
		else {
			cursor = context.getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_COUNT_TYPE_URI, type), null, null, null, null);
		}
		if(cursor != null) {
			cursor.moveToFirst();
			retVal = cursor.getInt(0);
			cursor.close();
		}
		return retVal;
	}
	
	public static void loadCounts(Handler handler) {
		CountsLoader runnable = new CountsLoader(handler);
		runnable.run();
	}
	
	/**
	 * Counts the rows in the companion table, or returns 0 when the query gives no cursor.
	 */
	public static int countStoreItems() {
		Cursor cursor = WalletApplication.getInstance().getContentResolver().query(WalletContentProvider.COMPANION_URI, null, null, null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		return 0;
	}	
	
	/**
	 * Same query and result as countStoreItems, written with a single return.
	 */
	public static int countStoreItemsAlt() {
		int count = 0;
		
		Cursor cursor = WalletApplication.getInstance().getContentResolver().query(WalletContentProvider.COMPANION_URI, null, null, null, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		
		return count;
	}	

	/**
	 * Several subtypes share a parent URI: MEMBERSHIP_NORMAL counts as MEMBERSHIP, COUPON_NORMAL
	 * as COUPON and TICKET_GENERAL as TICKET. The MCOM, PNC and CPG subtypes, and every type not
	 * listed, use their own name.
	 */
	public static int getTypeCount(ProductType type) {
		ContentResolver cr = WalletApplication.getInstance().getContentResolver();

		Cursor cursor = null;

		switch (type) {
		case MEMBERSHIP:
		case MEMBERSHIP_NORMAL:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_COUNT_TYPE_URI, ProductType.MEMBERSHIP.name()), null, null, null, null);
			break;
		case MEMBERSHIP_MCOM:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_COUNT_TYPE_URI, ProductType.MEMBERSHIP_MCOM.name()), null, null, null, null);
			break;
		case MEMBERSHIP_CPG:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_COUNT_TYPE_URI, ProductType.MEMBERSHIP_CPG.name()), null, null, null, null);
			break;
		case COUPON:
		case COUPON_NORMAL:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_COUNT_TYPE_URI, ProductType.COUPON.name()), null, null, null, null);
			break;
		case COUPON_PNC:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_COUNT_TYPE_URI, ProductType.COUPON_PNC.name()), null, null, null, null);
			break;
		case COUPON_CPG:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_COUNT_TYPE_URI, ProductType.COUPON_CPG.name()), null, null, null, null);
			break;
		case TICKET:
		case TICKET_GENERAL:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_COUNT_TYPE_URI, ProductType.TICKET.name()), null, null, null, null);
			break;
		default:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_COUNT_TYPE_URI, type.name()), null, null, null, null);
			break;
		}

		// -1 means no cursor or an empty result, so callers can tell it apart from a real count of
		// 0.
		int retVal = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				retVal = cursor.getInt(0);
			}
			cursor.close();
		}
		return retVal;
	}

	/**
	 * Same mapping as getTypeCount, but against the new-count URI. One difference: COUPON_PNC here
	 * folds into COUPON.
	 */
	public static int getTypeNewCount(ProductType type) {
		ContentResolver cr = WalletApplication.getInstance().getContentResolver();

		Cursor cursor = null;

		switch (type) {
		case MEMBERSHIP:
		case MEMBERSHIP_NORMAL:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_NEW_COUNT_TYPE_URI, ProductType.MEMBERSHIP.name()), null, null, null, null);
			break;
		case MEMBERSHIP_MCOM:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_NEW_COUNT_TYPE_URI, ProductType.MEMBERSHIP_MCOM.name()), null, null, null, null);
			break;
		case MEMBERSHIP_CPG:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_NEW_COUNT_TYPE_URI, ProductType.MEMBERSHIP_CPG.name()), null, null, null, null);
			break;		
		case COUPON:
		case COUPON_NORMAL:
		case COUPON_PNC:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_NEW_COUNT_TYPE_URI, ProductType.COUPON.name()), null, null, null, null);
			break;
		case COUPON_CPG:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_NEW_COUNT_TYPE_URI, ProductType.COUPON_CPG.name()), null, null, null, null);
			break;
		case TICKET:
		case TICKET_GENERAL:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_NEW_COUNT_TYPE_URI, ProductType.TICKET.name()), null, null, null, null);
			break;
		default:
			cursor = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_NEW_COUNT_TYPE_URI, type.name()), null, null, null, null);
			break;
		}

		int retVal = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				retVal = cursor.getInt(0);
			}
			cursor.close();
		}
		return retVal;
	}

	/**
	 * The -1 returned for no result counts as having no new items.
	 */
	public static boolean hasNewItems(ProductType type) {
		return getTypeNewCount(type) > 0;
	}

	/**
	 * Stamps the current time on each brand whose last-click time is still zero or less. Brands
	 * already stamped keep their time.
	 */
	public static void markBrandsClicked() {
		ContentValues values = new ContentValues();
		values.put("BRND_LAST_CLCK_DT", System.currentTimeMillis());
		WalletApplication.getInstance().getContentResolver().update(WalletContentProvider.BRAND_URI, values, "BRND_LAST_CLCK_DT <= 0", null);
	}

	/**
	 * Adds the isShowStamp flag when any stamps exist and the isShowCLO flag when CLO is enabled,
	 * then queries the home rows in the stored home sort order. Each row with tcount 1 and a
	 * non-empty TKT_ID gets the current time written to that ticket's last-click field.
	 */
	public static void markTicketsClicked() {
		ContentResolver cr = WalletApplication.getInstance().getContentResolver();
		Uri uri = WalletContentProvider.HOME_URI;
		Cursor cursor = null;

		if (StampEngine.getStampCount() > 0) {
			uri = uri.buildUpon().appendQueryParameter("isShowStamp", "Y").build();
		}

		// CLO status
		if (CloManager.isCloServiceEnabled()) {
			uri = uri.buildUpon().appendQueryParameter("isShowCLO", "Y").build();
		}

		String sortOrder = WalletProperties.getInstance().getHomeOrderType(WalletApplication.getInstance());
		cursor = cr.query(uri, null, null, null, sortOrder);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column indexes are looked up on every row, and a row is skipped when either
				// column is absent.
				int tcountIndex = cursor.getColumnIndex("tcount");
				int tktIdIndex = cursor.getColumnIndex("TKT_ID");

				if (tcountIndex >= 0 && tktIdIndex >= 0) {
					if (cursor.getInt(tcountIndex) == 1) {
						String ticketId = cursor.getString(tktIdIndex);
						if (!TextUtils.isEmpty(ticketId)) {
							ContentValues values = new ContentValues();
							values.put("TKT_LAST_CLCK_DT", System.currentTimeMillis());
							// Each update targets a single ticket by appending its ID to the
							// ticket URI.
							cr.update(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, ticketId), values, null, null);
						}
					}
				}
			}
			cursor.close();
		}
	}
}
