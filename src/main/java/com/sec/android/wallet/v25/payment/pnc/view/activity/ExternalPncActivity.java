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
    private String walletKey = null;
    private String pncToken = null;
    private String orderId = null;
    private ProgressDialog progressDialog;
    private String[] couponIds;
    private ArrayList<CompanyInfo> cards = null;
    private int couponCount = 0;
    private int progress = 0;
    private int doneCount = 0;
    private View dialogView = null;
    private TextView statusText = null;
    private TextView amountText = null;
    private TicketManageEngine couponManager = TicketManageEngine.getInstance();
    private int couponTotal = 0;
    private int accumulated = 0;
    public int pendingCount = 0;

    private ExternalPncActionHandler receiver = new ExternalPncActionHandler(this, null);
    private ExternalPncResultHandler2 eventListener = new ExternalPncResultHandler2(this, null);

    Handler couponHandler = new ExternalPncHandler(this);
    private Handler syncHandler = new ExternalPncResultHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String swalletId = WalletProperties.getInstance().getSwalletId(getApplicationContext());

        if(DeviceUtil.isDeviceSupported(getBaseContext()))
        {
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
        ViewRecycler.recycle(getWindow().getDecorView());
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {

        if(DeviceUtil.isDeviceSupported(getBaseContext()))
        {
            setIntent(intent);

            handleIntent();
        }

        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(DeviceUtil.isDeviceSupported(getBaseContext()))
        {
            switch (requestCode)
            {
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
                    if (DeviceUtil.isDeviceSupported(getBaseContext()))
                    {
                        if (orderId != null)
                        {
                            Intent intent = new Intent(getBaseContext(), PaymentMultiPGPinActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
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
                    String key = parseWalletKey();
                    if(key == null || key.isEmpty())
                    {
                        finishWithRetCode("0001");
                    }
                    else
                    {
                        dismissProgress();

                        ApiManager.getInstance().requestCardList(getBaseContext(), receiver, WalletProperties.getInstance().getSwalletId(getApplicationContext()));
                    }
                }
                else if("requestBindWithOrder".equals(action))
                {
                    dismissProgress();
                    ApiManager.getInstance().requestCompanyList(getBaseContext(), eventListener, WalletProperties.getInstance().getSwalletId(getApplicationContext()));
                }
                else if("downloadCoupons".equals(action))
                {
                    String[] idList = getIntent().getStringArrayExtra("WALLET_COUPON_ID_LIST");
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
                finishWithRetCode(null);
                return result;
            }
            else
            {
                String[] parts = walletKeysecure.split("&");
                walletKeysecure = null;
                for(String s : parts)
                {
                    if(s.contains("wk="))
                    {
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
        progressDialog = new ProgressDialog(themedContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(2131296527));
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void registerPncListener()
    {
        dismissProgress();

        SyncExecutor.getInstance(getBaseContext()).startDeviceAppSync(this);
    }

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

    public static int setProgress(ExternalPncActivity arg0, int arg1)
    {
        arg0.progress = arg1;
        return arg1;
    }

    public static ProgressDialog setProgressDialog(ExternalPncActivity arg0, ProgressDialog arg1)
    {
        arg0.progressDialog = arg1;
        return arg1;
    }

    public static View setDialogView(ExternalPncActivity arg0, View arg1)
    {
        arg0.dialogView = arg1;
        return arg1;
    }

    public static TextView setStatusText(ExternalPncActivity arg0, TextView arg1)
    {
        arg0.statusText = arg1;
        return arg1;
    }

    public static String triggerParseWalletKey(ExternalPncActivity arg0)
    {
        return arg0.parseWalletKey();
    }

    public static String setWalletKey(ExternalPncActivity arg0, String arg1)
    {
        arg0.walletKey = arg1;
        return arg1;
    }

    public static void loadCardsFromMap(ExternalPncActivity arg0, HashMap arg1)
    {
        arg0.loadCards(arg1);
    }

    public static String[] setCouponIds(ExternalPncActivity arg0, String[] arg1)
    {
        arg0.couponIds = arg1;
        return arg1;
    }

    public static int setCouponCount(ExternalPncActivity arg0, int arg1)
    {
        arg0.couponCount = arg1;
        return arg1;
    }

    public static void runCouponDownload(ExternalPncActivity arg0, String[] arg1)
    {
        arg0.startCouponDownload(arg1);
    }

    public static int setDoneCount(ExternalPncActivity arg0, int arg1)
    {
        arg0.doneCount = arg1;
        return arg1;
    }

    public static TextView setAmountText(ExternalPncActivity arg0, TextView arg1)
    {
        arg0.amountText = arg1;
        return arg1;
    }

    public static String getWalletKey(ExternalPncActivity arg0)
    {
        return arg0.walletKey;
    }

    public static String setPncToken(ExternalPncActivity arg0, String arg1)
    {
        arg0.pncToken = arg1;
        return arg1;
    }

    public static String getPncToken(ExternalPncActivity arg0)
    {
        return arg0.pncToken;
    }

    public static void finishWithCode(ExternalPncActivity arg0, String arg1)
    {
        arg0.finishWithRetCode(arg1);
    }

    public static int addAccumulated(ExternalPncActivity arg0, int arg1)
    {
        arg0.accumulated = arg0.accumulated + arg1;
        return arg0.accumulated;
    }

    public static ExternalPncActionHandler getReceiver(ExternalPncActivity arg0)
    {
        return arg0.receiver;
    }

    public static void triggerLoadCoupons(ExternalPncActivity arg0)
    {
        arg0.loadCouponList();
    }

    public static void triggerRegistration(ExternalPncActivity arg0)
    {
        arg0.registerPncListener();
    }

    public static ProgressDialog getProgressDialog(ExternalPncActivity arg0)
    {
        return arg0.progressDialog;
    }

    public static int getCouponCount(ExternalPncActivity arg0)
    {
        return arg0.couponCount;
    }

    public static String[] getCouponIds(ExternalPncActivity arg0)
    {
        return arg0.couponIds;
    }

    public static int incrementProgress(ExternalPncActivity arg0)
    {
        return arg0.progress++;
    }

    public static int incrementDoneCount(ExternalPncActivity arg0)
    {
        return arg0.doneCount++;
    }

    public static int getProgress(ExternalPncActivity arg0)
    {
        return arg0.progress;
    }

    public static int getDoneCount(ExternalPncActivity arg0)
    {
        return arg0.doneCount;
    }

    public static View getDialogView(ExternalPncActivity arg0)
    {
        return arg0.dialogView;
    }

    public static TextView getStatusText(ExternalPncActivity arg0)
    {
        return arg0.statusText;
    }

    public static TextView getAmountText(ExternalPncActivity arg0)
    {
        return arg0.amountText;
    }

    public static ArrayList getCards(ExternalPncActivity arg0)
    {
        return arg0.cards;
    }

    public static String getOrderId(ExternalPncActivity arg0)
    {
        return arg0.orderId;
    }

    public static int getCouponTotal(ExternalPncActivity arg0)
    {
        return arg0.couponTotal;
    }

    public static TicketManageEngine getCouponManager(ExternalPncActivity arg0)
    {
        return arg0.couponManager;
    }
}
