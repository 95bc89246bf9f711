/*
 * Acts on a deep-link URI whose host names the action. "pin" opens PIN entry for an order.
 * "unbind" and "deletePaymentMethod" extract a wallet key and request the card list.
 * "requestBindWithOrder" requests the company list, and "downloadCoupons" queues coupon ids on the
 * ticket engine behind a progress dialog. Handling requires a supported device and a logged-in
 * state; otherwise the user goes through login first. Exits return RESULT_OK, or RESULT_CANCELED
 * with an optional "retcode" extra. The static methods at the end read, set or trigger private
 * fields and steps for callers outside the instance.
 */
package com.sec.android.wallet.v25.payment.pnc.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentMultiPGPinActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiManager;
import unnamed.CarrierInfo;
import unnamed.CompanyInfo;
import unnamed.CryptoUtil;
import unnamed.DeviceUtil;
import unnamed.ExternalPncActionHandler;
import unnamed.ExternalPncHandler;
import unnamed.ExternalPncResultHandler;
import unnamed.ExternalPncResultHandler2;
import unnamed.FlagHolder;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.ProductType;
import unnamed.SyncCallback;
import unnamed.SyncExecutor;
import unnamed.TicketManageEngine;
import unnamed.ToastHelper;
import unnamed.ViewRecycler;
import unnamed.WalletProperties;

public class ExternalPncActivity extends BaseActivity implements SyncCallback
{
    /**
     * walletKey and pncToken are set and read only through the static accessors; parseWalletKey
     * returns a key without storing it in walletKey.
     */
    private String walletKey = null;
    private String pncToken = null;
    /**
     * Taken from the "orderid" query parameter, or from "orderKey" when that is absent, and
     * returned to the caller after a successful PIN entry.
     */
    private String orderId = null;
    private ProgressDialog progressDialog;
    /**
     * Coupon ids from the WALLET_COUPON_ID_LIST extra for the current download.
     */
    private String[] couponIds;
    /**
     * Stays null until loadCards first runs; after that loadCards clears and refills the same list
     * in place.
     */
    private ArrayList<CompanyInfo> cards = null;
    /**
     * Number of ids queued by the last startCouponDownload; 0 for an empty array.
     */
    private int couponCount = 0;
    /**
     * progress, doneCount, dialogView, statusText and amountText are assigned only by the static
     * setters and incrementers below.
     */
    private int progress = 0;
    private int doneCount = 0;
    private View dialogView = null;
    private TextView statusText = null;
    private TextView amountText = null;
    private TicketManageEngine couponManager = TicketManageEngine.getInstance();
    /**
     * Number of PNC coupon rows queued for server delete by loadCouponList; left unchanged when
     * the query finds no rows.
     */
    private int couponTotal = 0;
    /**
     * Running sum that only grows through addAccumulated.
     */
    private int accumulated = 0;
    public int pendingCount = 0;

    /**
     * Callback for the card-list request in the unbind path; eventListener below receives the
     * company-list response for requestBindWithOrder.
     */
    private ExternalPncActionHandler receiver = new ExternalPncActionHandler(this, null);
    private ExternalPncResultHandler2 eventListener = new ExternalPncResultHandler2(this, null);

    /**
     * couponHandler is given to the engine run started by startCouponDownload, syncHandler to the
     * delete run started by loadCouponList.
     */
    Handler couponHandler = new ExternalPncHandler(this);
    private Handler syncHandler = new ExternalPncResultHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String swalletId = WalletProperties.getInstance().getSwalletId(getApplicationContext());

        // On an unsupported device the activity finishes at once without setting a result, so the
        // caller gets the default RESULT_CANCELED.
        if(DeviceUtil.isDeviceSupported(getBaseContext()))
        {
            // All checks must pass to handle the intent directly: login state -1 plus a non-empty
            // swallet id, device id and MCC. Any failure opens login with request code 0x65, and
            // onActivityResult calls handleIntent when that returns RESULT_OK.
            if(LoginState.getState() == -1
                    && swalletId != null && !swalletId.equals("")
                    && CarrierInfo.getInstance().getDeviceId(this) != null
                    && !CarrierInfo.getInstance().getDeviceId(this).equals("")
                    && CarrierInfo.mcc != null && !CarrierInfo.mcc.equals(""))
            {
                handleIntent();
            }
            else
            {
                LogUtil2.verbose("ExternalPNCActivity", ">> onCreate() Login Check!!");
                Intent intent = new Intent(ExternalPncActivity.this, LogInActivity.class);
                intent.putExtra("request_login", true);
                startActivityForResult(intent, 0x65);
            }
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Recycles the decor view tree before the base onDestroy runs.
        ViewRecycler.recycle(getWindow().getDecorView());
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {

        // On an unsupported device the new intent is ignored, and getIntent keeps returning the
        // previous one.
        if(DeviceUtil.isDeviceSupported(getBaseContext()))
        {
            // setIntent must come first because handleIntent reads everything from getIntent().
            setIntent(intent);

            handleIntent();
        }

        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // On an unsupported device no branch runs and the activity stays open.
        if(DeviceUtil.isDeviceSupported(getBaseContext()))
        {
            switch (requestCode)
            {
                // Success reports "resultCode" "0000" with the order id; this key differs from the
                // "retcode" key that finishWithRetCode uses for failures.
                case 100: //PIN entry
                    if(resultCode == RESULT_OK)
                    {
                        Intent result = new Intent();
                        result.putExtra("resultCode", "0000");
                        result.putExtra("orderid", orderId);
                        finishWithIntent(result);
                    }
                    else
                    {
                        finishWithRetCode("0001");
                    }
                    break;
                // Request code 0x65 is the login launched from onCreate; a cancelled login ends
                // with retcode "0001".
                case 0x65: //LogIn
                    if(resultCode == RESULT_OK)
                    {
                        handleIntent();
                    }
                    else
                    {
                        //cancel
                        finishWithRetCode("0001");
                    }
                    break;
                // Any other request passes its result code and data straight through to the
                // caller.
                default:
                    setResult(resultCode, data);
                    finish();
            }
        }
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * The action comes from the URI host: a URI with host "pin" and query orderid=42 gives action
     * "pin" and orderId "42". With an intent but no data URI, nothing is done and the activity
     * stays open.
     */
    private void handleIntent()
    {
        if(getIntent() != null)
        {
            Uri data = getIntent().getData();

            if(data != null)
            {
                String action = data.getHost();
                orderId = data.getQueryParameter("orderid");

                if(orderId == null)
                {
                    orderId = data.getQueryParameter("orderKey");
                }

                if("pin".equals(action))
                {
                    // Only on a supported device is a missing order id rejected with "0001"; the
                    // else branch opens PIN entry without checking it.
                    if (DeviceUtil.isDeviceSupported(getBaseContext()))
                    {
                        if (orderId != null)
                        {
                            Intent intent = new Intent(getBaseContext(), PaymentMultiPGPinActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // Request code 100 brings the PIN result back to onActivityResult.
                            startActivityForResult(intent, 100);
                        } else
                        {
                            finishWithRetCode("0001");
                        }
                    }
                    else
                    {
                        Intent intent = new Intent(getBaseContext(), PaymentMultiPGPinActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(intent, 100);
                    }
                }
                else if("unbind".equals(action) || "deletePaymentMethod".equals(action))
                {
                    // On a decrypt or parameter error parseWalletKey has already called
                    // finishWithRetCode(null). The call below then overwrites that result, so the
                    // caller receives RESULT_CANCELED with retcode "0001".
                    String key = parseWalletKey();
                    if(key == null || key.isEmpty())
                    {
                        finishWithRetCode("0001");
                    }
                    else
                    {
                        dismissProgress();

                        // The card-list response is delivered to receiver; the parsed key is not
                        // passed along here.
                        ApiManager.getInstance().requestCardList(getBaseContext(), receiver, WalletProperties.getInstance().getSwalletId(getApplicationContext()));
                    }
                }
                else if("requestBindWithOrder".equals(action))
                {
                    dismissProgress();
                    // The company-list response goes to eventListener.
                    ApiManager.getInstance().requestCompanyList(getBaseContext(), eventListener, WalletProperties.getInstance().getSwalletId(getApplicationContext()));
                }
                else if("downloadCoupons".equals(action))
                {
                    String[] idList = getIntent().getStringArrayExtra("WALLET_COUPON_ID_LIST");
                    // Without the extra nothing happens and the activity stays open.
                    if(idList != null)
                    {
                        couponIds = idList;
                        startCouponDownload(couponIds);
                    }
                }
                else
                {
                    //finish
                    finishWithRetCode("0001");
                }
            }
        }
        else
        {
            finishWithRetCode("0001");
        }
    }

    /**
     * Each TKT_ID row under the COUPON_PNC path is queued for server delete, the whole id list is
     * reported to ProviderInterfaceService, and the engine is started with syncHandler. The engine
     * starts only when at least one row exists. refreshUserData below runs in every case,
     * including a null cursor.
     */
    private void loadCouponList()
    {
        Uri uri = Uri.withAppendedPath(WalletContentProvider.CONTENT_URI, ProductType.COUPON_PNC.name());

        Cursor cursor = getContentResolver().query(uri, new String[]{"TKT_ID"}, null, null, null);

        ArrayList<String> ids = new ArrayList<>();

        if(cursor != null)
        {
            if(cursor.getCount() > 0)
            {
                if(cursor.moveToFirst())
                {
                    do
                    {

                        String id = cursor.getString(cursor.getColumnIndex("TKT_ID"));
                        couponManager.enqueueServerDelete(id);
                        ids.add(id);

                    }
                    while(cursor.moveToNext());

                    // couponTotal is set before the engine starts, so it already holds the full
                    // count when the run begins.
                    couponTotal = ids.size();

                    ProviderInterfaceService.sendTicketsDeleted(ids.toArray(new String[ids.size()]));

                    FlagHolder.getInstance().setHintShown(true);
                    couponManager.start(getApplicationContext(), syncHandler);
                }
            }

            cursor.close();
        }

        ApiManager.getInstance().refreshUserData(WalletApplication.getInstance().getApplicationContext(), WalletProperties.getInstance().getSwalletId(getApplicationContext()));
    }

    /**
     * Precondition: getIntent().getData() is non-null, which handleIntent checks before calling. A
     * "td" value is decrypted with ApiManager.getPncKey() and split on '&'. The first piece
     * containing "wk=" or "walletKey=" gives the key, so "a=1&wk=K9" yields "K9". Without "td",
     * the plain "walletKey" parameter is used, then "wk". Any failure shows a toast, finishes with
     * RESULT_CANCELED and returns null.
     */
    private String parseWalletKey()
    {
        String walletKeysecure = null;
        String result = null;

        Uri data = getIntent().getData();

        walletKeysecure = data.getQueryParameter("td");

        if(walletKeysecure != null)
        {
            walletKeysecure = CryptoUtil.decrypt(walletKeysecure, ApiManager.getPncKey());

            if(walletKeysecure == null)
            {
                //Decrypt Error
                ToastHelper.showToast(getBaseContext(), 2131296390, Toast.LENGTH_SHORT);
                // Returns early so the missing-key check below does not show a second toast.
                finishWithRetCode(null);
                return result;
            }
            else
            {
                String[] parts = walletKeysecure.split("&");
                // Cleared so that if no piece holds a key, the null check below treats it as a
                // parameter error.
                walletKeysecure = null;
                for(String s : parts)
                {
                    if(s.contains("wk="))
                    {
                        // String.replace drops every "wk=" in the piece, not just a leading one.
                        walletKeysecure =  s.replace("wk=", "");
                        break;
                    }
                    else if(s.contains("walletKey="))
                    {
                        walletKeysecure =  s.replace("walletKey=", "");
                        break;
                    }
                }
            }
        }
        else
        {
            walletKeysecure = data.getQueryParameter("walletKey");

            if (walletKeysecure == null)
            {
                walletKeysecure = data.getQueryParameter("wk");
            }
        }

        if (walletKeysecure == null)
        {
            //Parameter Error
            ToastHelper.showToast(getBaseContext(), 2131296390, Toast.LENGTH_SHORT);
            finishWithRetCode(null);
        }
        else
        {
            result = walletKeysecure;
        }

        return result;
    }

    /**
     * A null intent still ends with RESULT_OK, only without result data.
     */
    private void finishWithIntent(Intent intent)
    {
        if(intent != null)
        {
            setResult(RESULT_OK, intent);
        }
        else
        {
            setResult(RESULT_OK);
        }

        finish();
    }

    /**
     * Failures use RESULT_CANCELED; a null code omits the "retcode" extra.
     */
    private void finishWithRetCode(String retCode)
    {
        if(retCode != null)
        {
            Intent intent = new Intent();
            intent.putExtra("retcode", retCode);
            setResult(RESULT_CANCELED, intent);
        }
        else
        {
            setResult(RESULT_CANCELED);
        }

        finish();
    }

    /**
     * Fills cards from the "companyList" entry of a response map. Entries that CompanyInfo.fromMap
     * turns into null are skipped, and each kept entry is reset before it is added. A null map or
     * null list leaves cards empty rather than null.
     */
    private void loadCards(HashMap<String, Object> map)
    {
        CompanyInfo companyInfo;

        if(cards == null)
        {
            cards = new ArrayList<CompanyInfo>();
        }
        else
        {
            cards.clear();
        }

        if(map == null)
        {
            LogUtil2.debug("ExternalPNCActivity", "-- HashMap<String, Object> data is NULL!!");
        }
        else
        {
            // Unchecked cast: a "companyList" value that is not an ArrayList throws
            // ClassCastException here, and elements that are not LinkedHashTreeMap throw inside
            // the loop.
            ArrayList<LinkedHashTreeMap> cardList = (ArrayList<LinkedHashTreeMap>)map.get("companyList");
            if(cardList == null)
            {
                LogUtil2.debug("ExternalPNCActivity", "-- CardList is NULL!!");
            }
            else
            {
                for(LinkedHashTreeMap map1 : cardList)
                {
                    companyInfo = CompanyInfo.fromMap(map1);
                    if(companyInfo != null)
                    {
                        companyInfo.reset();
                        cards.add(companyInfo);
                    }
                }
            }
        }
    }

    /**
     * Queues each id for add on the ticket engine, records the count, and starts the engine with
     * couponHandler. It then shows a non-cancelable horizontal progress dialog. An empty array
     * still starts the engine and shows the dialog, with couponCount 0.
     */
    private void startCouponDownload(String[] ids)
    {
        TicketManageEngine engine;
        int i;
        for( i = 0; i < ids.length; i++)
        {
            TicketManageEngine.getInstance().enqueueAdd(ids[i]);
        }
        couponCount = ids.length;
        engine = TicketManageEngine.getInstance();
        engine.start(getApplication(), couponHandler);
        ContextThemeWrapper themedContext = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light);
        // progressDialog is assigned only after engine.start, so until this line it still holds
        // the previous dialog or null.
        progressDialog = new ProgressDialog(themedContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(2131296527));
        // The bar runs from 0 to 100, independent of couponCount.
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Runs device/app sync with this activity as the SyncCallback; onSuccess or onFailure then
     * ends the activity.
     */
    private void registerPncListener()
    {
        dismissProgress();

        SyncExecutor.getInstance(getBaseContext()).startDeviceAppSync(this);
    }

    /**
     * Success and failure below both show the same toast and finish with RESULT_OK and no data.
     */
    @Override
    public void onSuccess(int userdata)
    {
        hideLoadingDialog();

        ToastHelper.showToast(getBaseContext(), 2131296467, Toast.LENGTH_SHORT);

        finishWithIntent(null);
    }

    @Override
    public void onFailure(int userdata, String error)
    {
        hideLoadingDialog();

        ToastHelper.showToast(getBaseContext(), 2131296467, Toast.LENGTH_SHORT);

        finishWithIntent(null);
    }

    /**
     * Each setter below stores the value and returns it, so a caller can assign and use it in one
     * expression.
     */
    public static int setProgress(ExternalPncActivity activity, int value)
    {
        activity.progress = value;
        return value;
    }

    public static ProgressDialog setProgressDialog(ExternalPncActivity activity, ProgressDialog value)
    {
        activity.progressDialog = value;
        return value;
    }

    public static View setDialogView(ExternalPncActivity activity, View value)
    {
        activity.dialogView = value;
        return value;
    }

    public static TextView setStatusText(ExternalPncActivity activity, TextView value)
    {
        activity.statusText = value;
        return value;
    }

    /**
     * May finish the activity and return null; see parseWalletKey.
     */
    public static String triggerParseWalletKey(ExternalPncActivity activity)
    {
        return activity.parseWalletKey();
    }

    public static String setWalletKey(ExternalPncActivity activity, String value)
    {
        activity.walletKey = value;
        return value;
    }

    public static void loadCardsFromMap(ExternalPncActivity activity, HashMap map)
    {
        activity.loadCards(map);
    }

    public static String[] setCouponIds(ExternalPncActivity activity, String[] value)
    {
        activity.couponIds = value;
        return value;
    }

    public static int setCouponCount(ExternalPncActivity activity, int value)
    {
        activity.couponCount = value;
        return value;
    }

    public static void runCouponDownload(ExternalPncActivity activity, String[] ids)
    {
        activity.startCouponDownload(ids);
    }

    public static int setDoneCount(ExternalPncActivity activity, int value)
    {
        activity.doneCount = value;
        return value;
    }

    public static TextView setAmountText(ExternalPncActivity activity, TextView value)
    {
        activity.amountText = value;
        return value;
    }

    public static String getWalletKey(ExternalPncActivity activity)
    {
        return activity.walletKey;
    }

    public static String setPncToken(ExternalPncActivity activity, String value)
    {
        activity.pncToken = value;
        return value;
    }

    public static String getPncToken(ExternalPncActivity activity)
    {
        return activity.pncToken;
    }

    public static void finishWithCode(ExternalPncActivity activity, String retCode)
    {
        activity.finishWithRetCode(retCode);
    }

    /**
     * Adds amount and returns the new sum: accumulated 5 plus 3 returns 8.
     */
    public static int addAccumulated(ExternalPncActivity activity, int amount)
    {
        activity.accumulated = activity.accumulated + amount;
        return activity.accumulated;
    }

    public static ExternalPncActionHandler getReceiver(ExternalPncActivity activity)
    {
        return activity.receiver;
    }

    /**
     * Starts the PNC coupon delete run.
     */
    public static void triggerLoadCoupons(ExternalPncActivity activity)
    {
        activity.loadCouponList();
    }

    /**
     * Starts the device/app sync that ends the activity.
     */
    public static void triggerRegistration(ExternalPncActivity activity)
    {
        activity.registerPncListener();
    }

    public static ProgressDialog getProgressDialog(ExternalPncActivity activity)
    {
        return activity.progressDialog;
    }

    public static int getCouponCount(ExternalPncActivity activity)
    {
        return activity.couponCount;
    }

    public static String[] getCouponIds(ExternalPncActivity activity)
    {
        return activity.couponIds;
    }

    /**
     * Post-increment returns the old value, so progress 3 returns 3 and leaves 4;
     * incrementDoneCount behaves the same.
     */
    public static int incrementProgress(ExternalPncActivity activity)
    {
        return activity.progress++;
    }

    public static int incrementDoneCount(ExternalPncActivity activity)
    {
        return activity.doneCount++;
    }

    public static int getProgress(ExternalPncActivity activity)
    {
        return activity.progress;
    }

    public static int getDoneCount(ExternalPncActivity activity)
    {
        return activity.doneCount;
    }

    public static View getDialogView(ExternalPncActivity activity)
    {
        return activity.dialogView;
    }

    public static TextView getStatusText(ExternalPncActivity activity)
    {
        return activity.statusText;
    }

    public static TextView getAmountText(ExternalPncActivity activity)
    {
        return activity.amountText;
    }

    /**
     * Returns null until loadCards has run once.
     */
    public static ArrayList getCards(ExternalPncActivity activity)
    {
        return activity.cards;
    }

    public static String getOrderId(ExternalPncActivity activity)
    {
        return activity.orderId;
    }

    public static int getCouponTotal(ExternalPncActivity activity)
    {
        return activity.couponTotal;
    }

    public static TicketManageEngine getCouponManager(ExternalPncActivity activity)
    {
        return activity.couponManager;
    }
}
