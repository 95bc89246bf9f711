/*
 * Runs the flow for adding or handling a payment card. onCreate reads the intent extras, checks
 * the network and the login state, and then asks ApiManager for the company list, with
 * requestHandler as the target for the reply. The handler and listener classes get back into the
 * activity through the public static accessors: they read and set selectedCard, loading,
 * returnToHome and the intent values, and they open the dialogs. Each dialog button leads to its
 * own listener class. Device app sync through SyncExecutor ends the activity in onSuccess or
 * onFailure, and onSuccess first brings MainHomeActivity to the front when returnToHome is set.
 */
package com.sec.android.wallet.v25.payment.pnc.view.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiManager;
import unnamed.CompanyInfo;
import unnamed.CustomDialogFragment;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.NetworkManager;
import unnamed.PackageUtils;
import unnamed.PncCardCancelListener;
import unnamed.PncCardCancelListener2;
import unnamed.PncCardCloseClickListener;
import unnamed.PncCardConfirmListener;
import unnamed.PncCardDismissClickListener;
import unnamed.PncCardDownloadClickListener;
import unnamed.PncCardExitClickListener;
import unnamed.PncCardInfoHandler;
import unnamed.PncCardInstallClickListener;
import unnamed.PncCardPaymentClickListener;
import unnamed.PncCardResultHandler;
import unnamed.SyncCallback;
import unnamed.SyncExecutor;

public class PncCardActivity extends BaseActivity implements SyncCallback
{
    private static final String TAG = "PncCardActivity";

    private Context context;
    private CustomDialogFragment dialog;
    /**
     * Null until a handler or listener stores a choice through setSelectedCard.
     */
    private CompanyInfo selectedCard = null;
    private boolean loading = false;
    /**
     * A one-shot flag: onSuccess reads it and clears it before it opens MainHomeActivity.
     */
    private boolean returnToHome = false;
    /**
     * Set only when request 11000 returns and the package is installed; onResume uses it once to
     * start the sync.
     */
    private boolean resumeRefresh = false;
    /**
     * Taken from the "Mode" extra, with "PAYMENT_ADD" when the extra is absent; outside code reads
     * it through getMode.
     */
    private String mode = null;
    private String walletKey = null;
    private String beaconId = null;
    private String deletePaymentTypeCode = null;

    /**
     * Both handlers are built with this activity, and onDestroy clears both fields, so
     * getEventHandler returns null after destruction.
     */
    private Handler requestHandler = new PncCardResultHandler(this);
    private Handler eventHandler = new PncCardInfoHandler(this);

    // 핸들러와 리스너 클래스에서 사용하는 접근 함수

    public static Context getContext(PncCardActivity activity)
    {
        return activity.context;
    }

    /**
     * Like the other static setters here, it returns the value it just stored.
     */
    public static CompanyInfo setSelectedCard(PncCardActivity activity, CompanyInfo selectedCard)
    {
        activity.selectedCard = selectedCard;
        return selectedCard;
    }

    /**
     * Takes a raw HashMap and hands it on to the typed parseCompanyList, so the types are checked
     * only when the entries are cast.
     */
    public static ArrayList callParseCompanyList(PncCardActivity activity, HashMap contract)
    {
        return activity.parseCompanyList(contract);
    }

    public static void callShowRetryDialog(PncCardActivity activity, String installUrl)
    {
        activity.showRetryDialog(installUrl);
    }

    public static boolean setLoading(PncCardActivity activity, boolean loading)
    {
        activity.loading = loading;
        return loading;
    }

    public static String getMode(PncCardActivity activity)
    {
        return activity.mode;
    }

    public static void callShowCodeDialog(PncCardActivity activity, String installUrl)
    {
        activity.showCodeDialog(installUrl);
    }

    public static boolean setReturnToHome(PncCardActivity activity, boolean returnToHome)
    {
        activity.returnToHome = returnToHome;
        return returnToHome;
    }

    public static void callShowResultDialog(PncCardActivity activity, String resultCode)
    {
        activity.showResultDialog(resultCode);
    }

    public static boolean isLoading(PncCardActivity activity)
    {
        return activity.loading;
    }

    public static CompanyInfo getSelectedCard(PncCardActivity activity)
    {
        return activity.selectedCard;
    }

    public static Handler getEventHandler(PncCardActivity activity)
    {
        return activity.eventHandler;
    }

    public static String getWalletKey(PncCardActivity activity)
    {
        return activity.walletKey;
    }

    public static void callShowGenericErrorDialog(PncCardActivity activity)
    {
        activity.showGenericErrorDialog();
    }

    public static String getBeaconId(PncCardActivity activity)
    {
        return activity.beaconId;
    }

    public static void callShowAlertDialog(PncCardActivity activity)
    {
        activity.showAlertDialog();
    }

    public static String getDeletePaymentTypeCode(PncCardActivity activity)
    {
        return activity.deletePaymentTypeCode;
    }

    public static void callRegisterListener(PncCardActivity activity)
    {
        activity.registerListener();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)      // Activity를 시작할 때 실행되는 함수
    {
        LogUtil2.verbose(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        context = this;             // Activity의 포인터 획득
        Intent intent = getIntent();

        // With no intent there are no extras to read, so the activity closes before anything else
        // is set up.
        if (null == intent)
        {
            finish();
            return;
        }

        // An early return: when there is no network, the extras stay unread, mode stays null and
        // no request is made.
        if (!NetworkManager.isNetworkAvailable(getBaseContext()))
        {
            showNetworkErrorPopup(true);
            return;
        }

        // Sets the wait-cancel listener before checkServiceState can start a request.
        setWaitCancelListener(new PncCardCancelListener(this));

        mode = intent.getStringExtra("Mode");
        walletKey = intent.getStringExtra("walletKey");
        beaconId = intent.getStringExtra("beaconId");
        deletePaymentTypeCode = intent.getStringExtra("deletePaymentTypeCode");

        if (null == mode)
            mode = "PAYMENT_ADD";

        checkServiceState();        // 로그인 상태에 따라 처리
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before the sync starts, so a later resume does not sync again.
        if (resumeRefresh) {
            resumeRefresh = false;

            registerListener();
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onRetryResult(boolean confirm, Intent intent)
    {
        hideLoadingDialog();

        // Confirm repeats the company-list request, and the network is checked again there;
        // decline closes the activity.
        if (confirm)
            requestCompanyList();
        else
            finish();

        super.onRetryResult(confirm, intent);

    }

    @Override
    protected void onLoginComplete() {
        // When login completes, the activity closes instead of requesting the list.
        hideLoadingDialog();
        finish();
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        if (null != requestHandler)
            requestHandler = null;

        if (null != eventHandler)
            eventHandler = null;

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request codes 10003, 10004, 10007, 10008 and 10009 all close the activity, and any code
        // not listed starts device app sync at once.
        switch (requestCode)
        {
            case 10003:
                finish();
                break;
            case 10004:
                finish();
                break;
            case 10007:
                finish();
                break;
            case 10008:
                finish();
                break;
            case 10009:
                finish();
                break;

            case 11000:
                // After install request 11000 returns, a missing package closes the activity. A
                // present package defers the sync: resumeRefresh is set, and the next onResume
                // calls registerListener.
                if (!PackageUtils.isPackageInstalled(context, "com.zihexin.payservice"))
                {
                    finish();
                    break;
                }
                else
                {
                    resumeRefresh = true;
                    break;
                }

            default:
                registerListener();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkServiceState()        // 로그인 상태 확인
    {
        // State -1 requests the list at once. State 2 only shows progress and waits for
        // onLoginResult or onLoginComplete. Every other state shows a connection error.
        if (LoginState.getState() == -1)
        {
            requestCompanyList();
        }
        else if (LoginState.getState() == 2)
        {
            dismissProgress();
        }
        else
        {
            hideLoadingDialog();
            showNetworkErrorPopup(true);
        }
    }

    private void requestCompanyList()       // 서버에 회사 목록 요청
    {
        // The network is checked on every call, because onRetryResult also calls this after the
        // check in onCreate.
        if (NetworkManager.isNetworkAvailable(getBaseContext()))
        {
            String swalletId = getWalletManager().getSwalletId(getApplicationContext());
            ApiManager.getInstance().requestCompanyList(getBaseContext(), requestHandler, swalletId);
        }
        else
            showNetworkErrorPopup(true);
    }

    /**
     * Always returns a list, never null. A null contract or a missing "companyList" key gives an
     * empty list. Each element must be a LinkedHashTreeMap, and an entry that fromMap turns into
     * null is skipped.
     */
    private ArrayList<CompanyInfo> parseCompanyList(HashMap<String, Object> contract)   // companyList 항목을 CompanyInfo 목록으로 변환
    {
        ArrayList<CompanyInfo> result = new ArrayList<>();

        if (null != contract)
        {
            ArrayList companyList = (ArrayList) contract.get("companyList");

            if (null != companyList)
            {
                for (Object company : companyList)
                {
                    CompanyInfo info = CompanyInfo.fromMap((LinkedHashTreeMap) company);

                    if (null != info)
                    {
                        // Each parsed entry is reset before it is added to the result.
                        info.reset();
                        result.add(info);
                    }
                }
            }
        }

        return result;
    }

    private void registerListener()
    {
        // Both outcomes reach this activity's SyncCallback methods, and each of those calls
        // finish.
        SyncExecutor.getInstance(context).startDeviceAppSync((SyncCallback) this);
    }

    @Override
    public void onSuccess(int requestType)
    {
        if (returnToHome)
        {
            returnToHome = false;

            Intent intent = new Intent(PncCardActivity.this, MainHomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing MainHomeActivity in the task to the
            // front and removes the activities above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void onFailure(int requestType, String cause)
    {
        finish();
    }

    // Dialog 관련

    private void showRetryDialog(final String installUrl)
    {
        try
        {
            // Shown only while the activity is not finishing and installUrl is non-null and
            // non-empty. Otherwise nothing appears and nothing is logged.
            if (!isFinishing() && null != installUrl && !installUrl.isEmpty())
            {
                FragmentManager fm = getFragmentManager();
                // The "ERROR" tag is shared with showCodeDialog and showGenericErrorDialog, so
                // only one of these three dialogs can be open at a time.
                if (fm.findFragmentByTag("ERROR") == null)
                {
                    dialog = CustomDialogFragment.newInstance(1);
                    dialog.setTitleResource(2131296932);
                    dialog.setMessage2(getString(2131297151));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setNegativeButton(2131296469, new PncCardExitClickListener(this));
                    // The download listener gets installUrl, which is the only value this dialog
                    // carries forward.
                    dialog.setPositiveButton(2131296368, new PncCardDownloadClickListener(this, installUrl));
                    dialog.show(fm, "ERROR");
                }
            }
        }
        catch (Exception ex)
        {
            // do nothing.
        }
    }

    private void showCodeDialog(final String installUrl)
    {
        try
        {
            // Same guard as showRetryDialog, but installUrl is not checked and is passed to the
            // install listener as given.
            if (!isFinishing())
            {
                FragmentManager fm = getFragmentManager();
                if (fm.findFragmentByTag("ERROR") == null)
                {
                    dialog = CustomDialogFragment.newInstance(1);
                    dialog.setTitleResource(2131296470);
                    dialog.setMessage2(getResources().getString(2131296505));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setNegativeButton(2131296469, new PncCardDismissClickListener(this));
                    dialog.setPositiveButton(2131296368, new PncCardInstallClickListener(this, installUrl));
                    dialog.show(fm, "ERROR");
                }
            }
        }
        catch (Exception ex)
        {
            // do nothing.
        }
    }

    private void showGenericErrorDialog()
    {
        try
        {
            // 이 Dialog를 요청한 호출 위치를 로그로 남긴다
            StringBuffer buffer = new StringBuffer();
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            // Logs the frame at index 4, a few frames above this method on the call path, as the
            // code that asked for the error dialog.
            StackTraceElement element = elements[4];
            if (null != element)
                LogUtil2.info(TAG, "Error Dialog Call : " + buffer.append(element.getClassName()).append('.').append(element.getMethodName()).append('(').append(element.getLineNumber()));

            if (!isFinishing())
            {
                FragmentManager fm = getFragmentManager();
                // Besides the shared tag, it also skips showing when the last dialog stored in the
                // dialog field is still visible.
                if (fm.findFragmentByTag("ERROR") == null && (dialog == null || !dialog.isVisible()))
                {
                    dialog = CustomDialogFragment.newInstance(1);
                    dialog.setTitle(getString(2131297149));
                    dialog.setMessage2(getString(2131296976));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setPositiveButton((String) null, (DialogInterface.OnClickListener) new PncCardConfirmListener(this));
                    dialog.show(fm, "ERROR");
                }
            }
        }
        catch (Exception ex)
        {
            // do nothing.
        }
    }

    /**
     * Not tagged and not stored in dialog, so it is not checked against the other open dialogs or
     * against isFinishing.
     */
    private void showAlertDialog()
    {
        CustomDialogFragment alertDialog = CustomDialogFragment.newInstance(1);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setTitleResource(2131297324);
        alertDialog.setMessageResource(2131297305);
        alertDialog.setPositiveButton(2131296368, new PncCardCancelListener2(this));
        alertDialog.show(((Activity)context).getFragmentManager(), null);
    }

    private void showResultDialog(String resultCode)
    {
        // Unlike the error dialogs, this one can be dismissed with back, though a touch outside it
        // still does nothing.
        CustomDialogFragment resultDialog = CustomDialogFragment.newInstance(1);
        resultDialog.setCancelable(true);
        resultDialog.setCanceledOnTouchOutside(false);

        // Result code "00" takes the success title and fills a format string with a name string.
        // Every other code takes the other title.
        if ("00".equals(resultCode))
        {
            resultDialog.setTitle(getString(2131297152));
            String name = getString(2131297304);
            resultDialog.setMessage2(String.format(getString(2131296975), name));
        }
        else
        {
            resultDialog.setTitle(getString(2131296278));
            if ("03".equals(resultCode))
                resultDialog.setMessage2(getString(2131297130));
            else if ("021".equals(resultCode))
                resultDialog.setMessage2(getString(2131297130));
            else if ("04".equals(resultCode))
                resultDialog.setMessage2(String.format(getString(2131297130), "www.zihexin.cn"));
            else
                resultDialog.setMessage2(getString(2131297130));
        }
        // Both buttons are offered whatever the result code, so the positive button leads to the
        // payment listener even after a failure.
        resultDialog.setPositiveButton(2131296368, new PncCardPaymentClickListener(this));
        resultDialog.setNegativeButton(2131296469, new PncCardCloseClickListener(this));
        resultDialog.show(getFragmentManager(), null);
    }

    // Static forms of the methods the listeners and handlers of this class call.
    public static void showRetryDialog(PncCardActivity a, String installUrl) { a.showRetryDialog(installUrl); }
    public static void registerListener(PncCardActivity a) { a.registerListener(); }
    public static void showGenericErrorDialog(PncCardActivity a) { a.showGenericErrorDialog(); }
    public static void showCodeDialog(PncCardActivity a, String installUrl) { a.showCodeDialog(installUrl); }
    public static void showAlertDialog(PncCardActivity a) { a.showAlertDialog(); }
    public static void showResultDialog(PncCardActivity a, String resultCode) { a.showResultDialog(resultCode); }
}
