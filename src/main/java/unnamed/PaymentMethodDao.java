/*
 * Reads and writes payment method rows through the wallet content provider's payment URI,
 * converting between table columns and AppInfo objects. One shared instance works through a static
 * Context that getInstance replaces on every call, and each database call resolves through that
 * Context, so getInstance must run before any other method. Reads pass each cursor row to
 * cursorToPaymentMethod. insertPaymentMethod first looks up the identifier with getPaymentMethod,
 * then either rewrites the row through updatePaymentMethod or inserts a new row placed after
 * getMaxListOrder. Failures are logged and turned into null, 0 or -1 results instead of being
 * thrown, and successful deletes and some inserts raise a shared hint flag.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class has features as below.<br>
 * - this class handles database for payment information <br>
 */
public class PaymentMethodDao {
    /**
     * Created lazily by getInstance and holds no per-instance state, so all data access depends on
     * the static context below.
     */
    private static PaymentMethodDao instance = null;

    /**
     * Context behind every content resolver call; because it is static and reassigned by each
     * getInstance call, all holders of the instance use the Context passed most recently.
     */
    private static Context context = null;

    /**
     * Get Instance
     * 
     * @param mContext
     * @return
     */
    public static synchronized PaymentMethodDao getInstance(Context mContext) {
        // getInstance is synchronized on the class, so two concurrent first calls still create
        // only one instance.
        if (instance == null) {
            instance = new PaymentMethodDao();
        }
        // Assigned on every call, not only the first, so a later caller's Context replaces the
        // earlier one for all users of the instance.
        context = mContext;
        return instance;
    }

    /**
     * Query: Get the whole list of data on a database
     * 
     * @param void
     * @return List<AppInfo>
     */
    public List<AppInfo> getAllPaymentMethods() {
        Cursor cursor = null;
        // Stays null unless at least one row is read, so callers get null rather than an empty
        // list for an empty table or a failed query.
        List<AppInfo> paymentMethods = null;
        try {
            // No selection is passed, so unlike getPaymentMethodsByType this applies no
            // DELETE_DATE filter and returns every row the provider gives, with all columns, in
            // the provider's default order.
            cursor = context.getContentResolver().query(
                    WalletContentProvider.PAYMENT_URI, null, null,
                    null, null);
            // moveToFirst is false for an empty cursor, which skips creating the list and leaves
            // the result null.
            if (cursor != null && cursor.moveToFirst()) {
                paymentMethods = new ArrayList<AppInfo>();
                do {
                    // For a non-null cursor, cursorToPaymentMethod always returns an AppInfo, even
                    // one with unset fields if reading the row failed, so the list never holds
                    // nulls from this loop.
                    AppInfo paymentMethod = PaymentMethodDao
                            .cursorToPaymentMethod(cursor);
                    paymentMethods.add(paymentMethod);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure, including a null context from skipping getInstance, is logged and
            // swallowed; if it happens mid-loop the partly filled list is still returned.
            LogUtil2.error("QueryPaymentTable", e.getMessage(), e);
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return paymentMethods;
    }

    /**
     * Query: Filter data by a given payment method type and get a matched list
     * of data.
     * 
     * @param paymentTypes : String[] containing payment method types
     * @return : List<AppInfo>
     */
    public List<AppInfo> getPaymentMethodsByType(String[] paymentTypes) {
        Cursor cursor = null;
        List<AppInfo> paymentMethods = null;
        try {
            StringBuilder whereClause = new StringBuilder();
            // Only rows whose DELETE_DATE is 0 are listed; a type condition is added only when
            // types are given.
            whereClause
                    .append("DELETE_DATE = 0");
            // With null types nothing is appended and null selection args are passed; with an
            // empty array the clause likewise has no placeholders.
            if (paymentTypes != null && paymentTypes.length > 0) {
                whereClause.append(" AND ( ");
                // One placeholder per type, bound to paymentTypes below: for {"01", "02"} the
                // clause becomes "DELETE_DATE = 0 AND ( PAYMENT_METHOD_TYPE = ? OR
                // PAYMENT_METHOD_TYPE = ? )".
                for (int i = 0; i < paymentTypes.length; i++) {
                    whereClause
                            .append("PAYMENT_METHOD_TYPE = ?");
                    // The OR separator is left off after the last placeholder so the group closes
                    // cleanly.
                    if (i < paymentTypes.length - 1) {
                        whereClause.append(" OR ");
                    }
                }
                whereClause.append(" )");
            }
            // the payment types are bound as selection arguments
            cursor = context.getContentResolver().query(
                    WalletContentProvider.PAYMENT_URI, null,
                    whereClause.toString(), paymentTypes,
                    "REG_DATE DESC");

            // Rows come back newest first by REG_DATE; an empty result leaves the list null.
            if (cursor != null && cursor.moveToFirst()) {
                paymentMethods = new ArrayList<AppInfo>();
                do {
                    AppInfo paymentMethod = PaymentMethodDao
                            .cursorToPaymentMethod(cursor);
                    paymentMethods.add(paymentMethod);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are logged under the same tag as the other methods and produce a null or
            // partial list.
            LogUtil2.error("QueryPaymentTable", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paymentMethods;
    }

    /**
     * Query: Filter data by a given payment package and get a matched list of
     * data.
     * 
     * @param paymentPackage : String
     * @return List<AppInfo>
     */
    public List<AppInfo> getPaymentMethodsByPackage(
            String paymentPackage) {
        Cursor cursor = null;
        List<AppInfo> paymentMethods = null;
        try {
            // Invalid input throws into the catch below, so a null or empty package name is logged
            // and yields null instead of propagating.
            if (paymentPackage == null) {
                throw new IllegalArgumentException(
                        "paymentPackage is invalid parameter");
            }
            // Comparing "" with equalsIgnoreCase matches only the empty string, so a blank such as
            // " " still passes.
            if ("".equalsIgnoreCase(paymentPackage)) {
                throw new IllegalArgumentException(
                        "paymentPackage is invalid parameter");
            }
            // Matches the WALLET_PACKAGE_NAME column, which insertPaymentMethod fills from
            // AppInfo.getAppVersion; there is no DELETE_DATE filter here.
            String whereClause = "WALLET_PACKAGE_NAME = ?";
            String[] whereArgs = new String[] {
                paymentPackage
            };
            cursor = context.getContentResolver().query(
                    WalletContentProvider.PAYMENT_URI, null,
                    whereClause, whereArgs,
                    "REG_DATE DESC");
            // Results are converted in REG_DATE descending order, as requested in the query.
            if (cursor != null && cursor.moveToFirst()) {
                paymentMethods = new ArrayList<AppInfo>();
                do {
                    AppInfo paymentMethod = PaymentMethodDao
                            .cursorToPaymentMethod(cursor);
                    paymentMethods.add(paymentMethod);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil2.error("QueryPaymentTable", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paymentMethods;
    }

    /**
     * Query: Filter data by a given payment method id and get the matched
     * data.
     * 
     * @param paymentMethodId : String
     * @return AppInfo
     */
    public AppInfo getPaymentMethod(String paymentMethodId) {
        Cursor cursor = null;
        AppInfo paymentMethod = null;
        try {
            // Null or empty identifiers are rejected into the catch, which logs and returns null.
            if (paymentMethodId == null) {
                throw new IllegalArgumentException(
                        "paymentMethodId is invalid parameter");
            }
            if ("".equalsIgnoreCase(paymentMethodId)) {
                throw new IllegalArgumentException(
                        "paymentMethodId is invalid parameter");
            }
            // PAYMENT_METHOD_ID is filled from AppInfo.getPackageName on insert, which is why
            // insertPaymentMethod passes getPackageName here to find an existing row.
            String whereClause = "PAYMENT_METHOD_ID = ?";
            String[] whereArgs = new String[] {
                paymentMethodId
            };
            cursor = context.getContentResolver().query(
                    WalletContentProvider.PAYMENT_URI, null,
                    whereClause, whereArgs, null);
            // Each matching row is converted, but each result replaces the previous one, so with
            // several matches the row the cursor returns last is kept.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    paymentMethod = PaymentMethodDao.cursorToPaymentMethod(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On failure the result stays null, the same value as for no match.
            LogUtil2.error("QueryPaymentTable", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paymentMethod;
    }

    /**
     * Query: Get a numbers of data rows with a given payment methods type in the
     * string array.
     * 
     * @param paymentTypes : String[] containing payment method types
     * @return int
     */
    public int countPaymentMethodsByType(String[] paymentTypes) {
        Cursor cur = null;
        int nCount = 0;
        try {
            StringBuilder whereClause = new StringBuilder();
            // The clause is built exactly as in getPaymentMethodsByType, so the count agrees with
            // the length of that method's list.
            whereClause
                    .append("DELETE_DATE = 0");
            if (paymentTypes != null && paymentTypes.length > 0) {
                whereClause.append(" AND ( ");
                for (int i = 0; i < paymentTypes.length; i++) {
                    whereClause
                            .append("PAYMENT_METHOD_TYPE = ?");
                    if (i < paymentTypes.length - 1) {
                        whereClause.append(" OR ");
                    }
                }
                whereClause.append(" )");
            }

            // the payment types are bound as selection arguments
            cur = context.getContentResolver().query(
                    WalletContentProvider.PAYMENT_URI, null,
                    whereClause.toString(), paymentTypes,
                    null);
            // getCount is read only after moveToFirst succeeds, so an empty or null cursor leaves
            // the count at 0.
            if (cur != null) {
                if (cur.moveToFirst()) {
                    nCount = cur.getCount();
                }
            }
        } catch (Exception e) {
            // Failures are logged and leave 0, so a failed query cannot be told apart from no
            // matching rows.
            LogUtil2.error("QueryPaymentTable", e.getMessage(), e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return nCount;
    }

    /**
     * Insert a payment method into the database
     * 
     * @param paymentMethod : a payment method, whose identifier should not be
     *            null
     * @return long : id of the inserted row. -1 is returned if insertion is
     *         failed or the payment method already exists.
     */
    public long insertPaymentMethod(AppInfo paymentMethod) {
        // Stays -1 on the update path and on any failure; only a completed insert replaces it with
        // the id parsed from the returned URI.
        int iResult = -1;

        // Broadcast flags, set only after a new row is inserted and acted on in the finally block.
        boolean isMultiPg = false;
        boolean isOnline = false;
        boolean isEse = false;
        try {
            // Validation throws into the catch, so a null AppInfo or identifier is logged and -1
            // is returned.
            if (paymentMethod == null) {
                throw new IllegalArgumentException(
                        "payment is invalid parameter");
            }
            if (paymentMethod.getPackageName() == null) {
                throw new IllegalArgumentException(
                        "payment methodId is null");
            }
            // Looks up an existing row by PAYMENT_METHOD_ID, which holds the AppInfo package name
            // value.
            AppInfo existingPaymentMethod = getPaymentMethod(paymentMethod.getPackageName());

            if (existingPaymentMethod != null) {
                // update only
                if (existingPaymentMethod.getDownloadedBytes() == 0) {
                    // Reached only when the stored row's DELETE_DATE, which cursorToPaymentMethod
                    // loads into downloadedBytes, is 0; for a nonzero DELETE_DATE the row is left
                    // untouched and -1 is returned.
                    HashMap<String, Object> data = new HashMap<String, Object>();

                    // Each key is a column name that updatePaymentMethod recognizes, and each
                    // value comes from the same AppInfo getter the insert branch uses for that
                    // column, for example getIconUrl for PAYMENT_METHOD_EXPIRE_DATE.
                    data.put("PAYMENT_METHOD_EXPIRE_DATE",
                            paymentMethod.getIconUrl());
                    data.put("WALLET_PACKAGE_NAME",
                            paymentMethod.getAppVersion());
                    data.put("WALLET_DOWNLOAD_URL",
                            paymentMethod.getReleaseNote());
                    data.put("IMG_URL",
                            paymentMethod.getCategory());
                    data.put("ICON_URL",
                            paymentMethod.getUrl());
                    data.put("THUMB_URL",
                            paymentMethod.getDescription());
                    // isEnabled gives a Boolean, matching the Boolean cast updatePaymentMethod
                    // applies to IS_NEW.
                    data.put("IS_NEW",
                            paymentMethod.isEnabled());
                    data.put("REMOVE_URL",
                            paymentMethod.getMd5());
                    data.put("SMS_KEYWORD",
                            paymentMethod.getChecksum());
                    data.put("WALLET_KEY",
                            paymentMethod.getMirrorUrl());

                    // Boxed as a Long because updatePaymentMethod casts DELETE_DATE to Long; an
                    // Integer would throw ClassCastException there, which is caught and logged,
                    // and no column would be updated.
                    data.put("DELETE_DATE",
                            (long)0);
                    data.put("COMPANY_CODE",
                            paymentMethod.getVersionName());
                    data.put("COMPANY_NAME",
                            paymentMethod.getSourceDir());
                    data.put("PAYMENT_METHOD_NAME",
                            paymentMethod.getDataDir());
                    data.put("PAYMENT_METHOD_ALIAS",
                            paymentMethod.getLabel());
                    // On this path MAIN_METHOD_FLAG is taken from isInstalled whatever the type,
                    // unlike the insert branch, which stores false for types other than "99" and
                    // "05".
                    data.put("MAIN_METHOD_FLAG",
                            paymentMethod.isInstalled());

                    // The last four text columns use the same getters as in the insert branch,
                    // keeping update and insert consistent.
                    data.put("DESCRIPTION",
                            paymentMethod.getTitle());
                    data.put("SHOP_ID",
                            paymentMethod.getSubtitle());
                    data.put("SERVICE_PROVIDER_ID",
                            paymentMethod.getAuthor());
                    data.put("WALLET_ID",
                            paymentMethod.getStoreName());

                    // The update's return value is ignored, so iResult stays -1 for this path;
                    // LIST_ORDER, CUSTOM_ORDER_FLAG, LAST_CLICK_DATE and REG_DATE keep their
                    // stored values.
                    updatePaymentMethod(existingPaymentMethod.getPackageName(), data);

                }

            } else {
                // insert
                ContentValues values = new ContentValues();

                // _id is set from the current time in milliseconds rather than left to the
                // provider.
                values.put("_id",
                        System.currentTimeMillis());
                // The AppInfo package name becomes the row identifier that getPaymentMethod,
                // updatePaymentMethod and deletePaymentMethod match on.
                values.put("PAYMENT_METHOD_ID",
                        paymentMethod.getPackageName());
                values.put(
                        "PAYMENT_METHOD_ALIAS",
                        paymentMethod.getLabel());
                // The payment method type column is filled from getIconPath, and
                // cursorToPaymentMethod restores it with setIconPath.
                values.put("PAYMENT_METHOD_TYPE",
                        paymentMethod.getIconPath());

                // Types "99" and "05" keep the caller's isInstalled value; any other type, for
                // example "01", is stored with MAIN_METHOD_FLAG false.
                if ("99".equals(paymentMethod.getIconPath())
                        || "05".equals(paymentMethod.getIconPath())) {
                    values.put("MAIN_METHOD_FLAG",
                            paymentMethod.isInstalled());
                } else {
                    values.put("MAIN_METHOD_FLAG", false);
                }

                values.put("COMPANY_CODE",
                        paymentMethod.getVersionName());
                values.put("COMPANY_NAME",
                        paymentMethod.getSourceDir());
                values.put(
                        "PAYMENT_METHOD_NAME",
                        paymentMethod.getDataDir());
                values.put(
                        "PAYMENT_METHOD_EXPIRE_DATE",
                        paymentMethod.getIconUrl());
                values.put(
                        "WALLET_PACKAGE_NAME",
                        paymentMethod.getAppVersion());
                values.put(
                        "WALLET_DOWNLOAD_URL",
                        paymentMethod.getReleaseNote());
                values.put(
                        "IMG_URL",
                        paymentMethod.getCategory());
                values.put(
                        "ICON_URL",
                        paymentMethod.getUrl());
                values.put(
                        "THUMB_URL",
                        paymentMethod.getDescription());
                values.put(
                        "IS_NEW",
                        paymentMethod.isEnabled());
                values.put(
                        "REMOVE_URL",
                        paymentMethod.getMd5());
                values.put(
                        "SMS_KEYWORD",
                        paymentMethod.getChecksum());
                values.put(
                        "WALLET_KEY",
                        paymentMethod.getMirrorUrl());
                // One past the highest LIST_ORDER over all rows: with stored orders 1, 4 and 2,
                // getMaxListOrder returns 4 and the new row gets 5; an empty table gives 1.
                values.put("LIST_ORDER",
                        getMaxListOrder() + 1);
                // CUSTOM_ORDER_FLAG comes from isSelected and LAST_CLICK_DATE from getFileSize,
                // the fields cursorToPaymentMethod fills from those columns.
                values.put("CUSTOM_ORDER_FLAG",
                        paymentMethod.isSelected());
                values.put("LAST_CLICK_DATE",
                        paymentMethod.getFileSize());

                values.put("DESCRIPTION",
                        paymentMethod.getTitle());
                values.put("SHOP_ID",
                        paymentMethod.getSubtitle());
                values.put("SERVICE_PROVIDER_ID",
                        paymentMethod.getAuthor());
                values.put("WALLET_ID",
                        paymentMethod.getStoreName());

                // New rows start with DELETE_DATE 0, the value that the type queries and the
                // update branch above test for.
                values.put("DELETE_DATE", 0);

                // A positive lastUpdated is kept as REG_DATE; zero or a negative value falls back
                // to the current time, and the same test later decides whether broadcasts go out.
                if (paymentMethod.getLastUpdated() > 0) {
                    values.put("REG_DATE",
                            paymentMethod.getLastUpdated());
                } else {
                    values.put("REG_DATE",
                            System.currentTimeMillis());
                }

                // insert
                Uri insertUri = context.getContentResolver().insert(
                        WalletContentProvider.PAYMENT_URI, values);
                // The second path segment of the returned URI is parsed as the new row id; a null
                // URI, a URI with fewer than two segments or a non-numeric segment throws here, is
                // caught, and leaves -1.
                iResult = Integer.parseInt(insertUri.getPathSegments().get(1));

                LogUtil2.info("QueryPaymentTable", " iResult = "+iResult);

                // 삽입된 값이 있는 경우
                if (iResult > 0 && paymentMethod.getLastUpdated() <= 0) {
                    // "99" sets only isEse, "09" sets no flag, and any other type sets both
                    // isOnline and isMultiPg, which sends two broadcasts.
                    if ("99".equals(paymentMethod.getIconPath())) {
                        isEse = true;
                    } else if (!"09".equals(paymentMethod.getIconPath())) {
                        isOnline = true;
                        isMultiPg = true;
                    }
                }

            }

        } catch (Exception e) {
            LogUtil2.error("QueryPaymentTable", e.getMessage(), e);

        } finally {

            // The flags are set only after a successful insert, so failures and the update path
            // send nothing even though this block always runs; each broadcast also turns on the
            // hint flag.
            if (isOnline) {
                BroadcastHelper.getInstance(WalletApplication.getInstance()).sendBroadcast(
                        new Intent("com.sec.android.wallet.action.PAYMENT_INSERT_DB")
                                .putExtra("isOnlinePayment",
                                        true));
                FlagHolder.getInstance().setHintEnabled(true);
            }

            if (isEse) {
                // Every broadcast uses the same action and differs only in which boolean extra it
                // carries.
                BroadcastHelper.getInstance(WalletApplication.getInstance()).sendBroadcast(
                        new Intent("com.sec.android.wallet.action.PAYMENT_INSERT_DB")
                                .putExtra("isEsePayment",
                                        true));
                FlagHolder.getInstance().setHintEnabled(true);
            }

            if (isMultiPg) {
                // Sent together with the online broadcast, since both flags are set by the same
                // branch.
                BroadcastHelper.getInstance(WalletApplication.getInstance()).sendBroadcast(
                        new Intent("com.sec.android.wallet.action.PAYMENT_INSERT_DB")
                                .putExtra("isMultiPgPayment",
                                        true));
                FlagHolder.getInstance().setHintEnabled(true);
            }

        }
        // The parsed row id after an insert, or -1 for the update path, validation errors or
        // provider failures.
        return iResult;
    }

    /**
     * Update the last accessed time of a payment method with the current time.
     *
     * @param methodId ; identifier of a payment method
     * @return long : the result of updatePaymentMethod, which is always -1.
     */
    public long updateLastClickDate(String methodId) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        // A long from currentTimeMillis, which matches the Long cast updatePaymentMethod applies
        // to LAST_CLICK_DATE.
        data.put("LAST_CLICK_DATE",
                System.currentTimeMillis());
        // Passes on updatePaymentMethod's constant -1, so the result says nothing about whether a
        // row changed.
        return updatePaymentMethod(methodId, data);
    }

    /**
     * Update a variety of fields of a payment method.
     * 
     * @param methodId : identifier of a payment method
     * @param data : data pairs (key and values) to be updated
     * @return long: always -1
     */
    public long updatePaymentMethod(String methodId,
            HashMap<String, Object> data) {
            try {
                // A null methodId is rejected into the catch, which logs it and skips the update.
                if (methodId == null || "".equals("paymentMethodId")) {
                    throw new IllegalArgumentException(
                            "paymentMethodId is invalid parameter");
                }
                // A null or empty data map is rejected the same way, before any ContentValues are
                // built.
                if (data == null || data.size() < 1 || data.entrySet() == null) {
                    throw new IllegalArgumentException(
                            "data is invalid parameter");
                }

                ContentValues values = new ContentValues();

                // Each recognized column name is copied with a cast to its column's type, and
                // unrecognized keys are skipped without notice; a value of the wrong type throws
                // ClassCastException, which aborts the whole update because the provider call
                // comes after the loop.
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    String key = (String)entry.getKey();
                    Object value = entry.getValue();

                    // Some names are compared ignoring case and others exactly, and the key is
                    // written as given: "company_code" is accepted under that spelling, while
                    // "main_method_flag" is skipped.
                    if ("PAYMENT_METHOD_ALIAS"
                            .equalsIgnoreCase(key) == true) {
                        values.put(key, (String)value);
                    } else if ("PAYMENT_METHOD_TYPE"
                            .equalsIgnoreCase(key) == true) {
                        values.put(key, (String)value);
                    } else if ("MAIN_METHOD_FLAG"
                            .equals(key) == true) {
                        values.put(key, (Boolean)value);
                    } else if ("COMPANY_CODE"
                            .equalsIgnoreCase(key) == true) {

                        values.put(key, (String)value);
                    } else if ("COMPANY_NAME"
                            .equalsIgnoreCase(key) == true) {

                        values.put(key, (String)value);
                    } else if ("PAYMENT_METHOD_NAME"
                            .equalsIgnoreCase(key) == true) {

                        values.put(key, (String)value);
                    } else if ("PAYMENT_METHOD_EXPIRE_DATE"
                            .equalsIgnoreCase(key) == true) {

                        values.put(key, (String)value);
                    } else if ("WALLET_PACKAGE_NAME"
                            .equalsIgnoreCase(key) == true) {

                        values.put(key, (String)value);
                    } else if ("WALLET_DOWNLOAD_URL"
                            .equalsIgnoreCase(key) == true) {

                        values.put(key, (String)value);
                    } else if ("IMG_URL"
                            .equalsIgnoreCase(key) == true) {

                        values.put(key, (String)value);
                    } else if ("ICON_URL"
                            .equalsIgnoreCase(key) == true) {

                        values.put(key, (String)value);
                    } else if ("THUMB_URL"
                            .equalsIgnoreCase(key) == true) {

                        values.put(key, (String)value);
                    } else if ("IS_NEW"
                            .equals(key) == true) {

                        values.put(key, (Boolean)value);
                    } else if ("REMOVE_URL"
                            .equalsIgnoreCase(key) == true) {

                        values.put(key, (String)value);
                    } else if ("SMS_KEYWORD"
                            .equalsIgnoreCase(key) == true) {

                        values.put(key, (String)value);
                    } else if ("WALLET_KEY"
                            .equalsIgnoreCase(key) == true) {

                        values.put(key, (String)value);
                    } else if ("LIST_ORDER"
                            .equals(key) == true) {

                        // LIST_ORDER must be an Integer; a Long value here would throw and cancel
                        // the update.
                        values.put(key, (Integer)value);
                    } else if ("CUSTOM_ORDER_FLAG"
                            .equals(key) == true) {

                        values.put(key, (Boolean)value);
                    } else if ("LAST_CLICK_DATE"
                            .equals(key) == true) {

                        values.put(key, (Long)value);
                    } else if ("DELETE_DATE"
                            .equals(key) == true) {

                        values.put(key, (Long)value);
                    } else if ("DESCRIPTION"
                            .equals(key) == true) {

                        values.put(key, (String)value);
                    } else if ("SHOP_ID"
                            .equals(key) == true) {

                        values.put(key, (String)value);
                    } else if ("SERVICE_PROVIDER_ID"
                            .equals(key) == true) {

                        values.put(key, (String)value);
                    } else if ("WALLET_ID"
                            .equals(key) == true) {

                        values.put(key, (String)value);
                    }
                }

                // Only the row whose PAYMENT_METHOD_ID equals methodId is updated.
                String whereClause = "PAYMENT_METHOD_ID = ?";
                String[] whereArgs = new String[] {
                    methodId
                };

            // The provider's count of updated rows is discarded.
            context.getContentResolver().update(WalletContentProvider.PAYMENT_URI, values, whereClause, whereArgs);

        } catch (Exception e) {
            LogUtil2.error("QueryPaymentTable", e.getMessage(), e);

        }
        // Always -1, whether the update changed rows, changed none or failed.
        return -1;
    }

    /**
     * Update all rows' last accessed time with the current time.
     *
     * @return long: number of rows changed, -1 on failure
     */
    public long updateAllLastClickDates() {
        // Stays -1 if the update throws; otherwise it becomes the provider's count.
        int iResult = -1;
        try {

            ContentValues data = new ContentValues();
            data.put("LAST_CLICK_DATE",
                    System.currentTimeMillis());

            // update
            iResult = context.getContentResolver().update(WalletContentProvider.PAYMENT_URI,
                    data, null, null);

        } catch (Exception e) {
            LogUtil2.error("QueryPaymentTable", e.getMessage(), e);
        }
        return iResult;
    }

    /**
     * Delete a row from the payment method table where the field,
     * paymentMethodId is identical to a passed value as a parameter.
     * 
     * @param methodId :String
     * @return long : Number of rows deleted.
     *         -1 is for invalid parameters or failure.
     */
    public long deletePaymentMethod(String methodId) {
        // Stays -1 when validation or the delete throws.
        long lResult = -1;
        try {
            // Null or empty identifiers are rejected into the catch, so the method returns -1.
            if (methodId == null || "".equals(methodId)) {
                throw new IllegalArgumentException(
                        "paymentMethodId is invalid parameter");
            }

            String whereClause = "PAYMENT_METHOD_ID = ?";

            String[] whereArgs = new String[] {
                methodId
            };

            // Removes the row itself rather than setting DELETE_DATE.
            lResult = context.getContentResolver().delete(WalletContentProvider.PAYMENT_URI, whereClause, whereArgs);

            // The early return for zero rows still runs the finally block, which leaves the hint
            // flag alone because it needs a positive count.
            if (lResult <= 0) {
                return lResult;
            }
        } catch (Exception e) {
            LogUtil2.error("QueryPaymentTable", e.getMessage(), e);
        } finally {
            // hint flag
            if (lResult > 0) {
                // The hint flag is raised only when at least one row was actually removed.
                FlagHolder.getInstance().setHintEnabled(true);
            }
        }
        return lResult;
    }

    /**
     * Delete a row from the payment method table where the fields,
     * paymentMethodId, companyCode and walletPackageName are identical to values
     * in the payment passed as a parameter.
     * 
     * @param paymentMethod : AppInfo
     * @return long : Number of rows deleted.
     *         -1 is for invalid parameters or failure.
     */
    public long deleteMatchingPaymentMethod(AppInfo paymentMethod) {
        long lResult = -1;
        try {
            // An empty identifier is rejected; the row to delete must then match on all three
            // columns below.
            if (paymentMethod == null || "".equals(paymentMethod.getPackageName())) {
                throw new IllegalArgumentException(
                        "payment is invalid parameter");
            }

            // PAYMENT_METHOD_ID is matched against getPackageName, WALLET_PACKAGE_NAME against
            // getAppVersion and COMPANY_CODE against getVersionName, the same getters
            // insertPaymentMethod used to fill those columns.
            String whereClause = "PAYMENT_METHOD_ID = ?" + " AND " +
                    "WALLET_PACKAGE_NAME = ?" + " AND " +
                    "COMPANY_CODE = ?";
            String[] whereArgs = new String[3];
            whereArgs[0] = paymentMethod.getPackageName();
            whereArgs[1] = paymentMethod.getAppVersion();
            whereArgs[2] = paymentMethod.getVersionName();
            // The number of rows removed becomes the result, so 0 means the identifier exists with
            // a different wallet package or company code, or not at all.
            lResult = context.getContentResolver().delete(WalletContentProvider.PAYMENT_URI, whereClause, whereArgs);

            if (lResult <= 0) {
                return lResult;
            }
        } catch (Exception e) {
            LogUtil2.error("QueryPaymentTable", e.getMessage(), e);
        } finally {
            // hint flag
            if (lResult > 0) {
                FlagHolder.getInstance().setHintEnabled(true);
            }
        }
        return lResult;
    }

    /**
     * Delete a row from the payment method table where the fields,
     * paymentMethodType is identical to a passed value on a given string array.
     * 
     * @param paymentTypes : String[]
     * @return long : Number of rows deleted.
     *         -1 is for invalid parameters or failure.
     */
    public long deletePaymentMethodsByType(String[] paymentTypes) {
        long lResult = -1;
        try {

            StringBuilder whereClause = new StringBuilder();
            // Unlike the type queries there is no DELETE_DATE condition and no parentheses: for
            // {"01", "02"} the selection is "PAYMENT_METHOD_TYPE = ? OR PAYMENT_METHOD_TYPE = ?".
            whereClause.append("");
            // With null or empty types no condition is appended and an empty selection string is
            // passed to the provider along with the array.
            if (paymentTypes != null && paymentTypes.length > 0) {

                for (int i = 0; i < paymentTypes.length; i++) {
                    whereClause
                            .append("PAYMENT_METHOD_TYPE = ?");
                    if (i < paymentTypes.length - 1) {
                        whereClause.append(" OR ");
                    }
                }
            }

            // the payment types are bound as selection arguments
            lResult = context.getContentResolver().delete(WalletContentProvider.PAYMENT_URI, whereClause.toString(), paymentTypes);

            // Zero rows returns right away; the finally block still runs but does not raise the
            // hint flag.
            if (lResult <= 0) {
                return lResult;
            }
        } catch (Exception e) {
            LogUtil2.error("QueryPaymentTable", e.getMessage(), e);
        } finally {
            // hint flag
            if (lResult > 0) {
                // As in the other delete methods, only a positive count raises the hint flag.
                FlagHolder.getInstance().setHintEnabled(true);
            }
        }
        return lResult;
    }

    /**
     * Cursor Wrapping: Create a AppInfo object from a Cursor (cursor of payment
     * table).
     * 
     * @param c : cursor of the payment table
     * @return AppInfo, or null if the cursor is null
     */
    public static AppInfo cursorToPaymentMethod(Cursor c) {

        // Null only when c is null; after that check the AppInfo exists before any column is read,
        // and all setters run after all reads, so a read failure returns an AppInfo with none of
        // its fields set.
        AppInfo paymentMethod = null;
        try {
            if (c == null) {
                throw new IllegalArgumentException("c is invalid parameter");
            }
            paymentMethod = new AppInfo();
            // Reads the row the cursor currently points to, so callers must position it with
            // moveToFirst or moveToNext first.
            long id = c.getLong(c
                    .getColumnIndex("_id"));
            String methodId = c
                    .getString(c
                            .getColumnIndex("PAYMENT_METHOD_ID"));

            String methodAlias = c
                    .getString(c
                            .getColumnIndex("PAYMENT_METHOD_ALIAS"));

            String methodType = c
                    .getString(c
                            .getColumnIndex("PAYMENT_METHOD_TYPE"));
            // Integer flags become booleans: 0 is false and any other value, for example 1 or 2,
            // is true.
            boolean mainMethodFlag = (0 == c
                    .getInt(c
                            .getColumnIndex("MAIN_METHOD_FLAG")) ? false
                            : true);
            String companyCode = c
                    .getString(c
                            .getColumnIndex("COMPANY_CODE"));

            String companyName = c
                    .getString(c
                            .getColumnIndex("COMPANY_NAME"));

            String methodName = c
                    .getString(c
                            .getColumnIndex("PAYMENT_METHOD_NAME"));

            String expireDate = c
                    .getString(c
                            .getColumnIndex("PAYMENT_METHOD_EXPIRE_DATE"));

            String apkPackageName = c
                    .getString(c
                            .getColumnIndex("WALLET_PACKAGE_NAME"));

            String apkUrl = c
                    .getString(c
                            .getColumnIndex("WALLET_DOWNLOAD_URL"));

            String imgUrl = c
                    .getString(c
                            .getColumnIndex("IMG_URL"));

            String iconUrl = c
                    .getString(c
                            .getColumnIndex("ICON_URL"));

            String thumbnailUrl = c
                    .getString(c
                            .getColumnIndex("THUMB_URL"));

            // IS_NEW is stored by insertPaymentMethod as a boolean from isEnabled and read back as
            // an integer here.
            boolean isNew = (0 == c
                    .getInt(c
                            .getColumnIndex("IS_NEW")) ? false
                            : true);

            String removeUrl = c
                    .getString(c
                            .getColumnIndex("REMOVE_URL"));

            String smsKeyword = c
                    .getString(c
                            .getColumnIndex("SMS_KEYWORD"));

            String key = c
                    .getString(c
                            .getColumnIndex("WALLET_KEY"));

            int listOrder = c
                    .getInt(c
                            .getColumnIndex("LIST_ORDER"));

            // Same 0-or-not conversion as the other flags, for the value stored from isSelected.
            boolean customOrderFlag = (0 == c
                    .getInt(c
                            .getColumnIndex("CUSTOM_ORDER_FLAG")) ? false
                            : true);

            long lastClickDate = c
                    .getLong(c
                            .getColumnIndex("LAST_CLICK_DATE"));

            // DELETE_DATE is read as a long and kept in downloadedBytes, where insertPaymentMethod
            // checks for 0.
            long deleteDate = c
                    .getLong(c
                            .getColumnIndex("DELETE_DATE"));

            long regDate = c
                    .getLong(c
                            .getColumnIndex("REG_DATE"));

            String description = c
                    .getString(c
                            .getColumnIndex("DESCRIPTION"));
            String shopId = c
                    .getString(c
                            .getColumnIndex("SHOP_ID"));
            String serviceProviderId = c
                    .getString(c
                            .getColumnIndex("SERVICE_PROVIDER_ID"));
            String walletId = c
                    .getString(c
                            .getColumnIndex("WALLET_ID"));

            // Generate
            paymentMethod.setInstallTime(id);
            // Columns go into AppInfo fields that are the inverse of the mapping in
            // insertPaymentMethod, for example PAYMENT_METHOD_TYPE into iconPath and
            // PAYMENT_METHOD_EXPIRE_DATE into iconUrl, so a row written and read back keeps its
            // values.
            paymentMethod.setPackageName(methodId);
            paymentMethod.setLabel(methodAlias);
            paymentMethod.setIconPath(methodType);
            paymentMethod.setInstalled(mainMethodFlag);
            paymentMethod.setVersionName(companyCode);
            paymentMethod.setSourceDir(companyName);
            paymentMethod.setDataDir(methodName);
            paymentMethod.setIconUrl(expireDate);
            paymentMethod.setAppVersion(apkPackageName);
            paymentMethod.setReleaseNote(apkUrl);
            paymentMethod.setCategory(imgUrl);
            paymentMethod.setUrl(iconUrl);
            paymentMethod.setDescription(thumbnailUrl);
            paymentMethod.setEnabled(isNew);
            paymentMethod.setMd5(removeUrl);
            paymentMethod.setChecksum(smsKeyword);
            paymentMethod.setMirrorUrl(key);
            // LIST_ORDER is kept in versionCode, which getMaxListOrder scans to find the highest
            // order.
            paymentMethod.setVersionCode(listOrder);
            paymentMethod.setSelected(customOrderFlag);
            // LAST_CLICK_DATE goes into fileSize and REG_DATE into lastUpdated, the same fields
            // insertPaymentMethod reads when writing these columns.
            paymentMethod.setFileSize(lastClickDate);
            paymentMethod.setDownloadedBytes(deleteDate);
            paymentMethod.setLastUpdated(regDate);

            paymentMethod.setTitle(description);
            paymentMethod.setSubtitle(shopId);
            paymentMethod.setAuthor(serviceProviderId);
            paymentMethod.setStoreName(walletId);

        } catch (Exception e) {
            // Read errors are logged and the AppInfo created above is returned with unset fields.
            LogUtil2.error("QueryPaymentTable", e.getMessage(), e);
        }
        return paymentMethod;
    }

    /**
     * Get the maximum number of a list order.
     * 
     * @return int: the maximum number of a list order
     */
    private int getMaxListOrder() {
        // Starting at 0 means an empty table or a failed read gives 0, so the next inserted row
        // gets list order 1.
        int iOrder = 0;
        try {
            // Loads every row through getAllPaymentMethods, including rows with a nonzero
            // DELETE_DATE, so each insert reads the whole table.
            List<AppInfo> paymentMethods = getAllPaymentMethods();
            if (paymentMethods != null && paymentMethods.size() >= 1) {
                for (AppInfo paymentMethod : paymentMethods) {
                    // Keeps a running maximum: with versionCode values 3, 7 and 5 the result is 7;
                    // values of 0 or below never replace the starting 0.
                    iOrder = (paymentMethod.getVersionCode() > iOrder) ? paymentMethod
                            .getVersionCode() : iOrder;
                }
            }
        } catch (Exception e) {
            // Errors are logged and the maximum found so far is returned.
            LogUtil2.error("QueryPaymentTable", e.getMessage(), e);
        }
        // The highest LIST_ORDER seen, or 0, which insertPaymentMethod adds one to.
        return iOrder;
    }
}
