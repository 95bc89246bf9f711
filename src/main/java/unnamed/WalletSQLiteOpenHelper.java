/*
 * Opens and maintains one SQLCipher-encrypted database file, swallet.db, at schema version 32,
 * using a password built once when the shared helper is created. getInstance lazily builds that
 * helper from the application context, and the key derived in its constructor is used by every
 * open. getWritableDatabaseSafely retries the open and, if it keeps failing, deletes the file and
 * exits; migrateLegacyDatabase rewrites an older file into a fresh one under the same key.
 * onCreate and upgradeBaseVersion issue the same CREATE TABLE and CREATE TRIGGER statements, each
 * in its own try so one failure does not stop the rest. The triggers carry out deletion cascades
 * and row limits inside SQLite, and execSqlInTransaction runs one caller-supplied statement on the
 * shared writable connection.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v2.widget.engine.WidgetProviderInfo_4x1;

import java.io.File;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Extends SQLCipher's SQLiteOpenHelper, so the base class compares the file's stored version with
 * DB_VERSION on open and calls onCreate or onUpgrade. Every open must supply the password held in
 * databaseKey.
 */
public class WalletSQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String TAG = "WalletSQLiteOpenHelper";
	
	private static final String DATABASE_NAME = "swallet.db";
	/**
	 * Raising this number makes the base helper call onUpgrade on existing files.
	 * migrateLegacyDatabase also stamps each rewritten file with this value.
	 */
	private static final int DB_VERSION = 32;
	
	/**
	 * Shared helper created lazily by getInstance and guarded by that method's class-level lock.
	 */
	private static WalletSQLiteOpenHelper instance = null;
	
	/**
	 * Hook passed to the base constructor for normal opens, and again when migrateLegacyDatabase
	 * reopens the rewritten file.
	 */
	private static CipherHook errorHandler = new CipherHook();
	/**
	 * Separate hook, used only for the first open of the old file in migrateLegacyDatabase.
	 */
	private static CipherMigrateHook migrationErrorHandler = new CipherMigrateHook();
	
	/**
	 * Password for every open of swallet.db and for the file attached during migration. It is
	 * assigned only in the constructor.
	 */
	private String databaseKey = null;
	
	/**
	 * Private, so the only way to get a helper is getInstance. The key is computed here, before
	 * any open, because getWritableDatabaseSafely and migrateLegacyDatabase both read it.
	 */
	private WalletSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DB_VERSION, errorHandler);
		this.databaseKey = deriveDatabaseKey(context);
	}

	/**
	 * Synchronized on the class so two threads calling at once cannot each build a helper. The
	 * context comes from WalletApplication, so callers never supply one.
	 */
	public synchronized static WalletSQLiteOpenHelper getInstance() {
		
		if (instance == null) {
			Context context = WalletApplication.getInstance().getApplicationContext();
			instance = new WalletSQLiteOpenHelper(context);
		}
		
		return instance;
	}

	// The database key is the upper-cased Wi-Fi MAC address followed by "swallet"
	private String deriveDatabaseKey(Context context) {
		
		// Starts empty so that a failure below leaves a value the check after the catch can
		// detect.
		String key = "";
		try {
			// Upper-casing with a fixed locale gives the same key whatever the device's default
			// locale is. If the service, the connection info or the MAC is null, this line throws;
			// the catch logs it and key keeps its initial empty value.
			key = readMacAddress(context).toUpperCase(Locale.US);
			if (key == null) {
				key = "";
			}
			
			// Example: a MAC of "ab:cd:ef:01:23:45" yields "AB:CD:EF:01:23:45swallet".
			key += "swallet";
			
			
		} catch (Exception e) {
			
			// The exception is logged but not rethrown, so the constructor always completes with
			// some key.
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		// Covers both the exception path and an empty result, so the returned key is never empty;
		// in those cases it is just "swallet".
		if (key == null || key.equals("")) {
			
			key = "swallet";
		}
		
		return key;
	}

	/**
	 * Returns whatever the platform reports for the current Wi-Fi connection, including null. A
	 * null service or connection info makes it throw, and deriveDatabaseKey catches that.
	 */
	private String readMacAddress(Context context) {
		
		String wifiMacAddress = "";
		
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		wifiMacAddress = info.getMacAddress();
		
		return wifiMacAddress;
	}

	/**
	 * Called by the base helper when the file has no schema yet. Builds every table first, then
	 * the triggers that refer to them.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {

		LogUtil2.verbose(TAG, "createTable()");
		
		// Nothing is rethrown from these blocks, so onCreate completes even if some statements
		// fail and the schema is left partial.
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_BRND ( "
					+ "BRND_ID TEXT PRIMARY KEY NOT NULL, "
					+ "BRND_TYPE TEXT, "
					+ "BRND_TITLE TEXT, "
					+ "BRND_COLOR TEXT, "
					+ "BRND_ICON TEXT, "
					+ "BRND_REGR_DT INTEGER DEFAULT (strftime('%s','now')), "
					+ "BRND_LAST_CLCK_DT INTEGER DEFAULT 0 "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_SKIN ( "
					+ "SKIN_ID TEXT PRIMARY KEY NOT NULL, "
					+ "SKIN_JSON TEXT "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_IMG_MNGE ( "
					+ "IMG_TYPE TEXT NOT NULL, "
					+ "IMG_ID TEXT NOT NULL, "
					+ "IMG_PATH TEXT NOT NULL, "
					+ "IMG_DEL_FLAG INTEGER, "
					+ "PRIMARY KEY (IMG_PATH) "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_PRDCT_LNK ( "
					+ "PRDCT_ID TEXT, "
					+ "PRDCT_LNK_ID TEXT, "
					+ "PRIMARY KEY (PRDCT_ID, PRDCT_LNK_ID) "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_TKT ( "
					+ "TKT_ID TEXT PRIMARY KEY NOT NULL, "
					+ "PRDCT_ID TEXT, "
					+ "TKT_TYPE INTEGER, "
					+ "TKT_SUBTYPE INTEGER, "
					+ "TKT_SERVICE_CODE INTEGER, "
					+ "TKT_VER TEXT, "
					+ "TKT_SERIAL TEXT, "
					+ "TKT_TITLE TEXT, "
					+ "TKT_ICON TEXT, "
					+ "TKT_COLOR TEXT, "
					+ "TKT_SUBTITLE_01 TEXT, "
					+ "TKT_SUBTITLE_02 TEXT, "
					+ "TKT_VAL_VT TEXT, "
					+ "TKT_DEL_DT INTEGER DEFAULT 0, "
					+ "TKT_LAST_CLCK_DT INTEGER DEFAULT 0, "
					+ "TKT_LAST_UPDT_DT INTEGER DEFAULT 0, "
					+ "TKT_SVR_STRE_DT INTEGER DEFAULT 0, "
					+ "TKT_STTS INTEGER DEFAULT 0, "
					+ "TKT_ALERT_LOC_IS_ON INTEGER DEFAULT -1, "
					+ "TKT_ALERT_TIME_IS_ON INTEGER DEFAULT -1, "
					+ "TKT_PLANER_SAVE_ID INTEGER, "
					+ "TKT_IS_STORBL INTEGER DEFAULT 0, "
					+ "BRND_ID TEXT, "
					+ "FOREIGN KEY (BRND_ID) REFERENCES TAPP_BRND(BRND_ID) "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_TKT_DETAIL_DAT ( "
					+ "_id INTEGER PRIMARY KEY NOT NULL, "
					+ "TKT_ID TEXT NOT NULL UNIQUE, "
					+ "SKIN_ID TEXT NOT NULL, "
					+ "JSON_HEAD TEXT, "
					+ "JSON_PRODUCT TEXT, "
					+ "JSON_VIEW TEXT, "
					+ "JSON_ALERT TEXT, "
					+ "JSON_PLNER TEXT, "
					+ "JSON_PTNER TEXT, "
					+ "JSON_UPDT TEXT, "
					+ "FOREIGN KEY (TKT_ID) REFERENCES TAPP_TKT(TKT_ID), "
					+ "FOREIGN KEY (SKIN_ID) REFERENCES TAPP_SKIN(SKIN_ID) "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_TKT_BCON ( "
					+ "TKT_ID TEXT NOT NULL, "
					+ "BCON_ID TEXT NOT NULL, "
					+ "BCON_CMPGN TEXT, "
					+ "BCON_URL TEXT, "
					+ "PRIMARY KEY (TKT_ID, BCON_ID), "
					+ "FOREIGN KEY (TKT_ID) REFERENCES TAPP_TKT(TKT_ID) "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_TKT_BCON_IDS ( "
					+ "TKT_ID TEXT NOT NULL, "
					+ "BCON_ID TEXT NOT NULL, "
					+ "BCON_IDS TEXT NOT NULL, "
					+ "PRIMARY KEY (TKT_ID, BCON_ID, BCON_IDS), "
					+ "FOREIGN KEY (TKT_ID) REFERENCES TAPP_TKT(TKT_ID), "
					+ "FOREIGN KEY (BCON_ID) REFERENCES TAPP_TKT_BCON(BCON_ID) "
					+ ");");
		} catch (Exception e) {

			LogUtil2.error(TAG, e.getMessage(), e);
		}		
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TBL_PAYMENT ( "
					+ "_id INTEGER NOT NULL, "
					+ "PAYMENT_METHOD_ID TEXT PRIMARY KEY NOT NULL, "
					+ "PAYMENT_METHOD_ALIAS TEXT, "
					+ "PAYMENT_METHOD_TYPE TEXT, "
					+ "MAIN_METHOD_FLAG TEXT, "
					+ "COMPANY_CODE TEXT, "
					+ "COMPANY_NAME TEXT, "
					+ "PAYMENT_METHOD_NAME TEXT, "
					+ "PAYMENT_METHOD_EXPIRE_DATE TEXT, "
					+ "WALLET_PACKAGE_NAME TEXT, "
					+ "WALLET_DOWNLOAD_URL TEXT, "
					+ "IMG_URL TEXT, "
					+ "REMOVE_URL TEXT, "
					+ "SMS_KEYWORD TEXT, "
					+ "WALLET_KEY TEXT, "
					+ "LIST_ORDER INTEGER NOT NULL, "
					+ "CUSTOM_ORDER_FLAG TEXT, "
					+ "LAST_CLICK_DATE INTEGER NOT NULL, "
					+ "DELETE_DATE INTEGER NOT NULL, "
					+ "REG_DATE INTEGER NOT NULL, "
					+ "DESCRIPTION TEXT, "
					+ "THUMB_URL TEXT, "
					+ "ICON_URL TEXT, "
					+ "IS_NEW TEXT, "
					+ "LAST_CLICK_DATE_1 INTEGER NOT NULL DEFAULT 0, "
					+ "PAYMENT_SUPPORT_TYPE TEXT, "
					+ "SHOP_ID TEXT, "
					+ "SERVICE_PROVIDER_ID TEXT, "
					+ "WALLET_ID TEXT "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_CMPANON_APPS ( "
					+ "CMPANON_APP_ID TEXT PRIMARY KEY, "
					+ "PCKG_NAME TEXT, "
					+ "APP_NAME TEXT, "
					+ "DWNLD_URL TEXT, "
					+ "LOGO_URL TEXT, "
					+ "DSCR TEXT, "
					+ "TKT_CTGRY TEXT, "
					+ "REG_DT TEXT "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TBL_SECURITY_TEXT ( "
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL, "
					+ "SECURITY_TEXT TEXT NOT NULL, "
					+ "REG_DATE INTEGER NOT NULL "
					+ ");");
		} catch (Exception e) {

			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_PRPRTY ( "
					+ "PRPRTY_KEY TEXT, "
					+ "PRPRTY_TYPE TEXT, "
					+ "PRPRTY_VAL TEXT, "					
					+ "PRIMARY KEY (PRPRTY_KEY) "
					+ ");");
		} catch (Exception e) {

			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			// CREATE TRIGGER has no IF NOT EXISTS, so on a file that already has the trigger this
			// statement throws and is only logged. Deleting a TAPP_SKIN row does not delete its
			// TAPP_IMG_MNGE rows; it sets IMG_DEL_FLAG to 1 on the rows with IMG_TYPE 'skin' and
			// the matching id.
			database.execSQL("CREATE TRIGGER FK_SKIN_DELETE BEFORE DELETE ON TAPP_SKIN FOR EACH ROW " +
							 "BEGIN UPDATE TAPP_IMG_MNGE SET IMG_DEL_FLAG = 1 WHERE IMG_ID = OLD.SKIN_ID AND IMG_TYPE = 'skin';" + "END;");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			// Same flagging for TAPP_BRND rows, with IMG_TYPE 'group'. It also fires when
			// FK_TICKET_DELETE removes a brand.
			database.execSQL("CREATE TRIGGER FK_BRAND_DELETE BEFORE DELETE ON TAPP_BRND FOR EACH ROW " + 
							 "BEGIN UPDATE TAPP_IMG_MNGE SET IMG_DEL_FLAG = 1 WHERE IMG_ID = OLD.BRND_ID AND IMG_TYPE = 'group';" + "END;");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			// Runs before each TAPP_TKT delete, so the row being deleted is still counted, and "1
			// >=" means it is the last row sharing that BRND_ID or PRDCT_ID. Example: with two
			// rows whose BRND_ID is 'b', deleting the first sees a count of 2 and keeps the brand,
			// while deleting the second sees 1 and removes it. Removing the TAPP_TKT_DETAIL_DAT
			// row also fires FK_TICKET_DETAIL_DELETE, which can in turn remove a skin and fire
			// FK_SKIN_DELETE.
			database.execSQL("CREATE TRIGGER FK_TICKET_DELETE BEFORE DELETE ON TAPP_TKT FOR EACH ROW " +
							 "BEGIN " +
							 "DELETE FROM TAPP_TKT_DETAIL_DAT WHERE TKT_ID = OLD.TKT_ID;" +
							 "DELETE FROM TAPP_TKT_BCON WHERE TKT_ID = OLD.TKT_ID;" +
							 "DELETE FROM TAPP_TKT_BCON_IDS WHERE TKT_ID = OLD.TKT_ID;" +
							 "DELETE FROM TAPP_BRND WHERE BRND_ID = OLD.BRND_ID AND 1 >= (SELECT COUNT(*) FROM TAPP_TKT WHERE BRND_ID = OLD.BRND_ID);" +
							 "UPDATE TAPP_IMG_MNGE SET IMG_DEL_FLAG = 1 WHERE IMG_ID = OLD.TKT_ID AND IMG_TYPE = 'ticket';" +
							 "UPDATE TAPP_IMG_MNGE SET IMG_DEL_FLAG = 1 WHERE IMG_ID = OLD.PRDCT_ID AND IMG_TYPE = 'product' AND 1 >= (SELECT COUNT(*) FROM TAPP_TKT WHERE PRDCT_ID = OLD.PRDCT_ID);" +
							 "END;");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			// Caps TAPP_TKT at 200 rows. With 199 rows an insert passes and makes 200; the next
			// insert sees 200 >= 200 and raises. RAISE(ROLLBACK) undoes the whole enclosing
			// transaction, not just the failing insert.
			database.execSQL("CREATE TRIGGER FK_TICKET_INSERT BEFORE INSERT ON TAPP_TKT FOR EACH ROW " +
							 "BEGIN " +
							 "SELECT RAISE(ROLLBACK, 'Do Not insert') WHERE (SELECT COUNT(*) FROM TAPP_TKT) >= 200; " +
							 "END;");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			// Applies the same last-reference rule to skins: the shared TAPP_SKIN row is removed
			// only when the detail row being deleted is the only one still using that SKIN_ID.
			database.execSQL("CREATE TRIGGER FK_TICKET_DETAIL_DELETE BEFORE DELETE ON TAPP_TKT_DETAIL_DAT BEGIN " +
							 "DELETE FROM TAPP_SKIN WHERE SKIN_ID = OLD.SKIN_ID AND 1 >= (SELECT COUNT(*) FROM TAPP_TKT_DETAIL_DAT WHERE SKIN_ID = OLD.SKIN_ID);" +
							 "END;");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			// Allows at most one TBL_SECURITY_TEXT row, because any insert while a row exists is
			// rolled back. Replacing the value therefore needs an update, or a delete before the
			// insert.
			database.execSQL("CREATE TRIGGER FK_SECURITY BEFORE INSERT ON TBL_SECURITY_TEXT FOR EACH ROW " +
							 "BEGIN SELECT RAISE(ROLLBACK, 'Do Not insert') WHERE (SELECT COUNT(*) FROM TBL_SECURITY_TEXT) > 0; END;");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}		
	}

	/**
	 * Any file at version 31 or below goes through the single base upgrade, whatever its exact old
	 * version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
		LogUtil2.verbose(TAG, "onUpgrade() : " + oldVersion + " -> " + newVersion);
		
		if (database == null) {
			return;
		}
		
		if (oldVersion <= 31) {
			upgradeBaseVersion(database);
			// Called after the rebuild; migrateLegacyDatabase makes the same call after its
			// rewrite.
			WalletProperties.getInstance().setDeviceSyncStatus(WalletApplication.getInstance().getApplicationContext(), false);
		}
	}

	/**
	 * Brings an older schema up to date in two phases: drop the old TBL_ tables, then run the same
	 * statements as onCreate. The drops come first so that TBL_PAYMENT, which is both dropped and
	 * created here, gets the current columns instead of being kept by CREATE TABLE IF NOT EXISTS;
	 * its rows are lost.
	 */
	private void upgradeBaseVersion(SQLiteDatabase database) {
		
		LogUtil2.verbose(TAG, "upgrade Base Version");

		// DROP EXISTING TABLE
		
		try {
			// The drop steps catch only SQLiteException, unlike the Exception catches in the
			// create steps. Any other exception type thrown by a drop leaves the method and skips
			// every later step.
			database.execSQL("DROP TABLE IF EXISTS TBL_DATA_ZIPCODE;");
		} catch (SQLiteException e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_SEARCH_DATA_ZIPCODE;");
		} catch (SQLiteException e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_CATEGORY;");
		} catch (SQLiteException e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_INICIS_QNA;");
		} catch (SQLiteException e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_COMPANION_APPS");
		} catch (SQLiteException e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_TOKEN_BEACON");
		} catch (SQLiteException e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_TOKEN_BEACONIDS");
		} catch (SQLiteException e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			// Unlike the other drops this one has no IF EXISTS, so on a file without TBL_PAYMENT
			// it throws. The error is logged, and the create phase still builds the table.
			database.execSQL("DROP TABLE TBL_PAYMENT;");
		} catch (SQLiteException e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_TOKEN_PLANNER");
		} catch (SQLiteException e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_TOKEN_LAYOUT");
		} catch (SQLiteException e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_TOKEN_DATA");
		} catch (SQLiteException e) {

			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_TOKEN_DATA_JSON");
		} catch (SQLiteException e) {

			LogUtil2.error(TAG, e.getMessage(), e);
		}		
		
		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_TOKEN_ALERT");
		} catch (SQLiteException e) {

			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_TOKEN_RESOURCE");
		} catch (SQLiteException e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}

		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_TOKEN");
		} catch (SQLiteException e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_MERCHANT_ITEM");
		} catch (SQLiteException e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("DROP TABLE IF EXISTS TBL_MERCHANT");
		} catch (SQLiteException e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}

		// CREATE NEW TABLE
		try {
			// From here the statements match onCreate's. If the file already has the TAPP_ tables
			// and triggers, the CREATE TABLE IF NOT EXISTS steps do nothing, and each CREATE
			// TRIGGER throws and is logged, leaving the existing trigger in place.
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_BRND ( "
					+ "BRND_ID TEXT PRIMARY KEY NOT NULL, "
					+ "BRND_TYPE TEXT, "
					+ "BRND_TITLE TEXT, "
					+ "BRND_COLOR TEXT, "
					+ "BRND_ICON TEXT, "
					+ "BRND_REGR_DT INTEGER DEFAULT (strftime('%s','now')), "
					+ "BRND_LAST_CLCK_DT INTEGER DEFAULT 0 "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_SKIN ( "
					+ "SKIN_ID TEXT PRIMARY KEY NOT NULL, "
					+ "SKIN_JSON TEXT "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_IMG_MNGE ( "
					+ "IMG_TYPE TEXT NOT NULL, "
					+ "IMG_ID TEXT NOT NULL, "
					+ "IMG_PATH TEXT NOT NULL, "
					+ "IMG_DEL_FLAG INTEGER, "
					+ "PRIMARY KEY (IMG_PATH) "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_PRDCT_LNK ( "
					+ "PRDCT_ID TEXT, "
					+ "PRDCT_LNK_ID TEXT, "
					+ "PRIMARY KEY (PRDCT_ID, PRDCT_LNK_ID) "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_TKT ( "
					+ "TKT_ID TEXT PRIMARY KEY NOT NULL, "
					+ "PRDCT_ID TEXT, "
					+ "TKT_TYPE INTEGER, "
					+ "TKT_SUBTYPE INTEGER, "
					+ "TKT_SERVICE_CODE INTEGER, "
					+ "TKT_VER TEXT, "
					+ "TKT_SERIAL TEXT, "
					+ "TKT_TITLE TEXT, "
					+ "TKT_ICON TEXT, "
					+ "TKT_COLOR TEXT, "
					+ "TKT_SUBTITLE_01 TEXT, "
					+ "TKT_SUBTITLE_02 TEXT, "
					+ "TKT_VAL_VT TEXT, "
					+ "TKT_DEL_DT INTEGER DEFAULT 0, "
					+ "TKT_LAST_CLCK_DT INTEGER DEFAULT 0, "
					+ "TKT_LAST_UPDT_DT INTEGER DEFAULT 0, "
					+ "TKT_SVR_STRE_DT INTEGER DEFAULT 0, "
					+ "TKT_STTS INTEGER DEFAULT 0, "
					+ "TKT_ALERT_LOC_IS_ON INTEGER DEFAULT -1, "
					+ "TKT_ALERT_TIME_IS_ON INTEGER DEFAULT -1, "
					+ "TKT_PLANER_SAVE_ID INTEGER, "
					+ "TKT_IS_STORBL INTEGER DEFAULT 0, "
					+ "BRND_ID TEXT, "
					+ "FOREIGN KEY (BRND_ID) REFERENCES TAPP_BRND(BRND_ID) "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}

		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_TKT_DETAIL_DAT ( "
					+ "_id INTEGER PRIMARY KEY NOT NULL, "
					+ "TKT_ID TEXT NOT NULL UNIQUE, "
					+ "SKIN_ID TEXT NOT NULL, "
					+ "JSON_HEAD TEXT, "
					+ "JSON_PRODUCT TEXT, "
					+ "JSON_VIEW TEXT, "
					+ "JSON_ALERT TEXT, "
					+ "JSON_PLNER TEXT, "
					+ "JSON_PTNER TEXT, "
					+ "JSON_UPDT TEXT, "
					+ "FOREIGN KEY (TKT_ID) REFERENCES TAPP_TKT(TKT_ID), "
					+ "FOREIGN KEY (SKIN_ID) REFERENCES TAPP_SKIN(SKIN_ID) "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_TKT_BCON ( "
					+ "TKT_ID TEXT NOT NULL, "
					+ "BCON_ID TEXT NOT NULL, "
					+ "BCON_CMPGN TEXT, "
					+ "BCON_URL TEXT, "
					+ "PRIMARY KEY (TKT_ID, BCON_ID), "
					+ "FOREIGN KEY (TKT_ID) REFERENCES TAPP_TKT(TKT_ID) "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_TKT_BCON_IDS ( "
					+ "TKT_ID TEXT NOT NULL, "
					+ "BCON_ID TEXT NOT NULL, "
					+ "BCON_IDS TEXT NOT NULL, "
					+ "PRIMARY KEY (TKT_ID, BCON_ID, BCON_IDS), "
					+ "FOREIGN KEY (TKT_ID) REFERENCES TAPP_TKT(TKT_ID), "
					+ "FOREIGN KEY (BCON_ID) REFERENCES TAPP_TKT_BCON(BCON_ID) "
					+ ");");
		} catch (Exception e) {

			LogUtil2.error(TAG, e.getMessage(), e);
		}		
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TBL_PAYMENT ( "
					+ "_id INTEGER NOT NULL, "
					+ "PAYMENT_METHOD_ID TEXT PRIMARY KEY NOT NULL, "
					+ "PAYMENT_METHOD_ALIAS TEXT, "
					+ "PAYMENT_METHOD_TYPE TEXT, "
					+ "MAIN_METHOD_FLAG TEXT, "
					+ "COMPANY_CODE TEXT, "
					+ "COMPANY_NAME TEXT, "
					+ "PAYMENT_METHOD_NAME TEXT, "
					+ "PAYMENT_METHOD_EXPIRE_DATE TEXT, "
					+ "WALLET_PACKAGE_NAME TEXT, "
					+ "WALLET_DOWNLOAD_URL TEXT, "
					+ "IMG_URL TEXT, "
					+ "REMOVE_URL TEXT, "
					+ "SMS_KEYWORD TEXT, "
					+ "WALLET_KEY TEXT, "
					+ "LIST_ORDER INTEGER NOT NULL, "
					+ "CUSTOM_ORDER_FLAG TEXT, "
					+ "LAST_CLICK_DATE INTEGER NOT NULL, "
					+ "DELETE_DATE INTEGER NOT NULL, "
					+ "REG_DATE INTEGER NOT NULL, "
					+ "DESCRIPTION TEXT, "
					+ "THUMB_URL TEXT, "
					+ "ICON_URL TEXT, "
					+ "IS_NEW TEXT, "
					+ "LAST_CLICK_DATE_1 INTEGER NOT NULL DEFAULT 0, "
					+ "PAYMENT_SUPPORT_TYPE TEXT, "
					+ "SHOP_ID TEXT, "
					+ "SERVICE_PROVIDER_ID TEXT, "
					+ "WALLET_ID TEXT "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_CMPANON_APPS ( "
					+ "CMPANON_APP_ID TEXT PRIMARY KEY, "
					+ "PCKG_NAME TEXT, "
					+ "APP_NAME TEXT, "
					+ "DWNLD_URL TEXT, "
					+ "LOGO_URL TEXT, "
					+ "DSCR TEXT, "
					+ "TKT_CTGRY TEXT, "
					+ "REG_DT TEXT "
					+ ");");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}

		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TBL_SECURITY_TEXT ( "
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL, "
					+ "SECURITY_TEXT TEXT NOT NULL, "
					+ "REG_DATE INTEGER NOT NULL "
					+ ");");
		} catch (Exception e) {

			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TABLE IF NOT EXISTS TAPP_PRPRTY ( "
					+ "PRPRTY_KEY TEXT, "
					+ "PRPRTY_TYPE TEXT, "
					+ "PRPRTY_VAL TEXT, "					
					+ "PRIMARY KEY (PRPRTY_KEY) "
					+ ");");
		} catch (Exception e) {

			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TRIGGER FK_SKIN_DELETE BEFORE DELETE ON TAPP_SKIN FOR EACH ROW " +
							 "BEGIN UPDATE TAPP_IMG_MNGE SET IMG_DEL_FLAG = 1 WHERE IMG_ID = OLD.SKIN_ID AND IMG_TYPE = 'skin';" + "END;");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TRIGGER FK_BRAND_DELETE BEFORE DELETE ON TAPP_BRND FOR EACH ROW " + 
							 "BEGIN UPDATE TAPP_IMG_MNGE SET IMG_DEL_FLAG = 1 WHERE IMG_ID = OLD.BRND_ID AND IMG_TYPE = 'group';" + "END;");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TRIGGER FK_TICKET_DELETE BEFORE DELETE ON TAPP_TKT FOR EACH ROW " +
							 "BEGIN " +
							 "DELETE FROM TAPP_TKT_DETAIL_DAT WHERE TKT_ID = OLD.TKT_ID;" +
							 "DELETE FROM TAPP_TKT_BCON WHERE TKT_ID = OLD.TKT_ID;" +
							 "DELETE FROM TAPP_TKT_BCON_IDS WHERE TKT_ID = OLD.TKT_ID;" +
							 "DELETE FROM TAPP_BRND WHERE BRND_ID = OLD.BRND_ID AND 1 >= (SELECT COUNT(*) FROM TAPP_TKT WHERE BRND_ID = OLD.BRND_ID);" +
							 "UPDATE TAPP_IMG_MNGE SET IMG_DEL_FLAG = 1 WHERE IMG_ID = OLD.TKT_ID AND IMG_TYPE = 'ticket';" +
							 "UPDATE TAPP_IMG_MNGE SET IMG_DEL_FLAG = 1 WHERE IMG_ID = OLD.PRDCT_ID AND IMG_TYPE = 'product' AND 1 >= (SELECT COUNT(*) FROM TAPP_TKT WHERE PRDCT_ID = OLD.PRDCT_ID);" +
							 "END;");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TRIGGER FK_TICKET_INSERT BEFORE INSERT ON TAPP_TKT FOR EACH ROW " +
							 "BEGIN " +
							 "SELECT RAISE(ROLLBACK, 'Do Not insert') WHERE (SELECT COUNT(*) FROM TAPP_TKT) >= 200; " +
							 "END;");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		try {
			database.execSQL("CREATE TRIGGER FK_TICKET_DETAIL_DELETE BEFORE DELETE ON TAPP_TKT_DETAIL_DAT BEGIN " +
							 "DELETE FROM TAPP_SKIN WHERE SKIN_ID = OLD.SKIN_ID AND 1 >= (SELECT COUNT(*) FROM TAPP_TKT_DETAIL_DAT WHERE SKIN_ID = OLD.SKIN_ID);" +
							 "END;");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}
		
		
		try {
			database.execSQL("CREATE TRIGGER FK_SECURITY BEFORE INSERT ON TBL_SECURITY_TEXT FOR EACH ROW " +
							 "BEGIN SELECT RAISE(ROLLBACK, 'Do Not insert') WHERE (SELECT COUNT(*) FROM TBL_SECURITY_TEXT) > 0; END;");
		} catch (Exception e) {
			
			LogUtil2.error(TAG, e.getMessage(), e);
		}		
	}

	/**
	 * Synchronized so concurrent callers do not run the retry and delete logic at the same time.
	 * It makes up to three attempts, stops at the first non-null database, and logs each exception
	 * before retrying. It only ever returns a non-null database, because the failure path ends the
	 * process.
	 */
	public synchronized SQLiteDatabase getWritableDatabaseSafely() {
		
		SQLiteDatabase database = null;
		
		boolean bDeletedDatabase = false;
		for (int i = 0; i < 3; i++) {
			try {
				database = getWritableDatabase(databaseKey);
				if (database != null) {
					
					break;
				}
			} catch (Exception e) {
				
				LogUtil2.error("WalletSQLiteOpenHelper", "DB Error", e);
			}
		}

		// The database could not be opened after three attempts: delete the file and exit
		if (database == null) {
			
			// Deletes the main database file, so a later open creates a new file and runs
			// onCreate. The log line records the default locale and whether the delete worked.
			bDeletedDatabase = deleteDatabaseFile(DATABASE_NAME);
			LogUtil2.error(TAG, "Locale : " + Locale.getDefault() + ", "
					+ "bDeletedDatabase : " + bDeletedDatabase);
			
			// Ends the process instead of returning null, so callers such as execSqlInTransaction
			// never receive a null database.
			System.exit(1);
		}
		
		return database;
	}

	/**
	 * Returns true when the file was absent or was deleted. Returns false when delete fails or
	 * when anything throws, including resolving the path.
	 */
	private boolean deleteDatabaseFile(String databaseName) {
		
		boolean bResult = true;		
		
		try {
			String path = WalletApplication.getInstance().getDatabasePath(databaseName).getPath();
			File file = new File(path);
			if (file.exists()) {
				bResult = file.delete();
			}
		} catch (Exception e) {
			
			bResult = false;
		}		
		
		return bResult;
	}
	
	
	/**
	 * Runs one caller-supplied statement in its own transaction on the shared connection, and
	 * returns true only if execSQL returned without throwing. Failures, including a trigger's
	 * RAISE, are logged at verbose level and reported as false. The connection is left open for
	 * later calls.
	 */
	public boolean execSqlInTransaction(String strSql) {

		boolean retResult = false;
		SQLiteDatabase database = null;
		
		try {
			database = getWritableDatabaseSafely();
			database.beginTransaction();
			database.execSQL(strSql);
			database.setTransactionSuccessful();
			
			retResult = true;
			
		} catch (Exception e) {
			
			LogUtil2.verbose(TAG, e.getMessage(), e);
			retResult = false;
		}
		
		// Sits outside the try so it runs after both success and failure. It commits only when
		// setTransactionSuccessful was reached; otherwise the statement's changes are rolled back.
		if (database != null) {
			database.endTransaction();
			LogUtil2.verbose(TAG, "execSQL() endTransaction");
		}
		
		return retResult;
	}

	
	// Re-encrypts an old database into "decrypted.db" with sqlcipher_export and replaces the original file
	public void migrateLegacyDatabase(Context context) {
		
		// Both paths are in the app's database directory. "decrypted.db" is the temporary target
		// that takes swallet.db's place once the export succeeds.
		File srcFile = new File(context.getDatabasePath(DATABASE_NAME).getAbsolutePath());
		File decryptedFile = new File(context.getDatabasePath("decrypted.db").getAbsolutePath());
		
		if (srcFile.exists()) {
			SQLiteDatabase db = null;
			try {
				// If this open throws, db stays null and the method does nothing more, leaving the
				// file as it is.
				db = SQLiteDatabase.openOrCreateDatabase(srcFile, databaseKey, null, migrationErrorHandler);
			} catch (Exception e) {
				LogUtil2.info(TAG, "Migrated DB");
				LogUtil2.debug(TAG, e.getMessage());	
			}
			
			// Only files older than DB_VERSION are migrated. Once a rewritten file is stamped with
			// DB_VERSION, later calls just open and close it.
			if ((db != null) && (db.getVersion() < DB_VERSION)) {
				
				// The schema is upgraded inside the old file before the export, so the exported
				// copy already has the current tables and triggers.
				upgradeBaseVersion(db);
				LogUtil2.info(TAG, "migrateDB Start");
				try {
					// Attaches the new file under the alias decryptePath with the same key as the
					// main database, so the rewritten file can later be opened with databaseKey.
					String sqlAttach = String.format("ATTACH DATABASE '%s' AS decryptePath KEY '%s'", decryptedFile.getAbsolutePath(), databaseKey);
					db.rawExecSQL(sqlAttach);
					db.rawExecSQL("PRAGMA decryptePath.cipher_default_use_hmac = OFF");
					db.rawExecSQL("PRAGMA decryptePath.cipher_page_size = 4096;");
					db.rawExecSQL("PRAGMA decryptePath.kdf_iter = 50;");
					// sqlcipher_export copies the main database's schema and data into the
					// attached one; detaching then releases the new file so it can be moved.
					db.rawExecSQL("SELECT sqlcipher_export('decryptePath')");
					db.rawExecSQL("DETACH DATABASE decryptePath;");
					
					// The source must be closed before its file is deleted and replaced by the
					// rename.
					db.close();
					srcFile.delete();
					// After the rename the new file carries the original name, so later opens
					// through the helper reach it.
					decryptedFile.renameTo(srcFile);
					
					// Reopened with the normal hook and stamped with DB_VERSION, so the base
					// helper does not call onUpgrade on it again.
					SQLiteDatabase db2 = SQLiteDatabase.openOrCreateDatabase(srcFile, databaseKey, null, errorHandler);
					db2.setVersion(DB_VERSION);
					db2.close();
					
					LogUtil2.info(TAG, "migrateDB End");
					WalletProperties.getInstance().setDeviceSyncStatus(WalletApplication.getInstance().getApplicationContext(), false);
					
					// Sends the "intent.action.widget.clear" action explicitly to
					// WidgetProviderInfo_4x1, after the data has been replaced.
					Intent i = new Intent(context, WidgetProviderInfo_4x1.class);
					i.setAction("intent.action.widget.clear");
					context.sendBroadcast(i);
				} catch (Exception e) {
					LogUtil2.info(TAG, "Occur Exception in Migration");
					LogUtil2.debug(TAG, e.getMessage(), e);
				}
			}
			
			// Closes the database when the migration was skipped or threw before its own close.
			// After a successful migration db is already closed, so isOpen is false and nothing is
			// closed twice.
			if ((db != null) && db.isOpen()) {
				db.close();
			}
		}
	}
}
