package com.sec.android.wallet.v25.payment.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.google.gson.reflect.TypeToken;
import com.sec.android.wallet.R;
import com.sec.android.wallet.receive.ReceiveActivity;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AddCardClickListener3;
import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.AppConfig2;
import unnamed.BackOnCancelListener;
import unnamed.BackPressListener2;
import unnamed.ConfirmBackListener;
import unnamed.CountdownHandler;
import unnamed.CustomDialogFragment;
import unnamed.DismissBackListener;
import unnamed.ExitOnClickListener;
import unnamed.HttpMethod;
import unnamed.MainMethodComparator;
import unnamed.NetworkManager;
import unnamed.OnlineOrderHandler;
import unnamed.PaymentCloseListener;
import unnamed.PaymentMethodItemClickListener;
import unnamed.PaymentUtils;
import unnamed.PositionSelectListener;
import unnamed.SplitOptionClickListener;
import unnamed.ViewClickListener;
import unnamed.WalletProperties;

/**
 * Order screen of an online payment, opened by ReceiveActivity (payment URI or app call), by the
 * login screens after a login the order needed, or by a payment push. It lists the user's payment
 * methods (main method first), lets the user pick one and an installment plan, counts down the
 * merchant's time limit and sends the order ("/payment/order"). An accepted order goes on to the
 * PIN screen (card methods) or straight to the confirm screen (mobile-phone method "02").
 */
public class PaymentOnlineOrderActivity extends BaseActivity {
    private static final String TAG = "PaymentOnlineOrderActivity";

    private Bundle extras;
    private String launchType;
    private String payMethodType;
    private String cardCompanyExtra;
    private boolean fromExternalApp;

    private TextView methodNameView, installmentView, installmentLabelView, countdownView;
    private AlertDialog methodListDialog;

    /** Rows: 0 id, 1 name, 2 code, 3 installments, 4 number, 5 card name, 6 image, 7 type, 8 company, 9 bill key. */
    private String[][] paymentMethods = new String[0][];
    private int selectedMethodIndex = -1;
    private String methodId, methodCode, methodType, methodKey, cardNumber, cardName, cardImageUrl, cardCompany, billKey;
    private String installmentInfo;
    private String[] installmentOptions = new String[0];
    private String[] installmentLabels = new String[0];
    private int selectedInstallmentIndex = 0;
    private int remainingSeconds;

    private HashMap<String, Object> resultMap;
    private String resultCode, resultMessage;
    private Bundle orderExtras;

    private Handler countdownHandler = new CountdownHandler(this);
    private Handler orderHandler = new OnlineOrderHandler(this);
    private Handler methodsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            if (msg.what == 17) {
                showPaymentMethods((ApiResult) msg.obj);
            } else {
                handleError((ApiResult) msg.obj, true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_online_order);
        setTitle(R.string.payment_title_select_a_payment_method);
        methodNameView = (TextView) findViewById(R.id.order_method_name);
        installmentView = (TextView) findViewById(R.id.order_installment);
        installmentLabelView = (TextView) findViewById(R.id.order_installment_label);
        countdownView = (TextView) findViewById(R.id.order_countdown);
        methodNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMethodList();
            }
        });
        installmentView.setOnClickListener(new SplitOptionClickListener(this));
        findViewById(R.id.order_confirm).setOnClickListener(new ViewClickListener(this));
        startOrder(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        startOrder(intent);
    }

    @Override
    protected void onDestroy() {
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startOrder(Intent intent) {
        extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        launchType = extras.getString("type");
        payMethodType = extras.getString("pType");
        cardCompanyExtra = extras.getString("CardCo");
        String pkgName = extras.getString("pkgname");
        fromExternalApp = pkgName != null && !pkgName.isEmpty();
        ReceiveActivity.pendingAction = PaymentOnlineOrderActivity.class.getCanonicalName();
        AppConfig2.activeFlag = true;
        ((TextView) findViewById(R.id.order_product_name)).setText(extras.getString("productName"));
        String price = extras.getString("price");
        try {
            ((TextView) findViewById(R.id.order_price)).setText(PaymentUtils.formatCost(price));
        } catch (Exception e) {
            ((TextView) findViewById(R.id.order_price)).setText(price);
        }
        try {
            remainingSeconds = Integer.parseInt(extras.getString("timeout"));
        } catch (Exception e) {
            remainingSeconds = 0;
        }
        countdownHandler.removeCallbacksAndMessages(null);
        if (remainingSeconds > 0) {
            countdownHandler.sendEmptyMessage(0);
        }
        requestPaymentMethods();
    }

    private void requestPaymentMethods() {
        String swalletId = WalletProperties.getInstance().getSwalletId(getApplicationContext());
        dismissProgress();
        ApiRequest request = new ApiRequest("/user/" + swalletId + "/payment-methods", HttpMethod.GET);
        NetworkManager.startRequest(methodsHandler, this, request);
    }

    private void showPaymentMethods(ApiResult result) {
        HashMap<String, Object> map = new Gson().fromJson(((JSONObject) result.getPayload()).toString(),
                new TypeToken<HashMap<String, Object>>() {}.getType());
        ArrayList<LinkedHashTreeMap<String, Object>> list = new ArrayList<LinkedHashTreeMap<String, Object>>();
        if (map.get("paymentMethodList") instanceof ArrayList) {
            for (Object o : (ArrayList<?>) map.get("paymentMethodList")) {
                LinkedHashTreeMap<String, Object> m = new LinkedHashTreeMap<String, Object>();
                m.putAll((java.util.Map<String, Object>) o);
                if (m.get("mainMethodYN") == null) {
                    m.put("mainMethodYN", "N");
                }
                list.add(m);
            }
        }
        Collections.sort(list, new MainMethodComparator(this));
        String[] keys = {"paymentMethodId", "paymentMethodName", "paymentMethodCode", "installment", "cardNumber",
                "paymentMethodAlias", "imgURL", "paymentMethodType", "companyCode", "billKey"};
        paymentMethods = new String[list.size()][keys.length];
        for (int i = 0; i < list.size(); i++) {
            for (int k = 0; k < keys.length; k++) {
                Object v = list.get(i).get(keys[k]);
                paymentMethods[i][k] = v == null ? (k == 3 ? "" : null) : String.valueOf(v);
            }
        }
        if (paymentMethods.length == 0) {
            CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            dialog.setMessageResource(R.string.online_order_no_method);
            dialog.setPositiveButton(R.string.ok, new AddCardClickListener3(this));
            dialog.setNegativeButton(R.string.cancel, new BackPressListener2(this));
            dialog.setOnCancelListener(new BackOnCancelListener(this, dialog));
            dialog.show(getFragmentManager(), "noMethod");
        } else {
            new PaymentMethodItemClickListener(this).onItemClick(null, null, 0, 0);
        }
    }

    private void showMethodList() {
        String[] names = new String[paymentMethods.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = paymentMethods[i][1];
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new PaymentMethodItemClickListener(this));
        methodListDialog = new AlertDialog.Builder(this).setTitle(R.string.payment_title_select_a_payment_method)
                .setView(listView).create();
        methodListDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1206: back from adding a card during the payment; the list is read again.
        if (requestCode == 1206) {
            ReceiveActivity.pendingAction = PaymentOnlineOrderActivity.class.getCanonicalName();
            requestPaymentMethods();
        }
    }

    @Override
    public void onBackPressed() {
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
        dialog.setMessageResource(R.string.online_order_cancel);
        dialog.setPositiveButton(R.string.yes, new PaymentCloseListener(this));
        dialog.setNegativeButton(R.string.no, (android.content.DialogInterface.OnClickListener) null);
        dialog.show(getFragmentManager(), "cancelOrder");
    }

    public WalletProperties getPreferences() {
        return getWalletManager();
    }

    public void hideProgress() {
        hideLoadingDialog();
    }

    public void handleError(ApiResult result, boolean finishOnOk) {
        showApiError(result, finishOnOk);
    }

    /** Sends the order with the picked method and installment; the reply goes to OnlineOrderHandler. */
    private void sendOrder() {
        if (selectedMethodIndex < 0 || methodId == null) {
            showMethodList();
            return;
        }
        String installmentMonth = selectedInstallmentIndex > 0 && selectedInstallmentIndex <= installmentOptions.length
                ? installmentOptions[selectedInstallmentIndex - 1] : "00";
        AppConfig2.paymentInProgress = true;
        dismissProgress();
        ApiRequest request = new ApiRequest("/payment/order", HttpMethod.POST);
        request.addQueryParam("userId", WalletProperties.getInstance().getSwalletId(getApplicationContext()));
        request.addQueryParam("paymentMethodId", methodId);
        request.addQueryParam("trid", extras.getString("trid"));
        request.addQueryParam("serviceId", extras.getString("serviceId"));
        request.addQueryParam("price", extras.getString("price"));
        request.addQueryParam("productName", extras.getString("productName"));
        request.addQueryParam("installmentMonth", installmentMonth);
        request.addQueryParam("shopId", extras.getString("shopId"));
        request.addQueryParam("serviceProviderId", extras.getString("serviceProviderId"));
        request.setKeepAlive(true);
        request.setSslEnabled(true);
        NetworkManager.startRequest(orderHandler, this, request);
    }

    // Field accessors for the listeners and handlers of this class.
    public static String[][] getPaymentMethods(PaymentOnlineOrderActivity a) { return a.paymentMethods; }
    public static TextView getInstallmentView(PaymentOnlineOrderActivity a) { return a.installmentView; }
    public static TextView getInstallmentLabelView(PaymentOnlineOrderActivity a) { return a.installmentLabelView; }
    public static TextView getMethodNameView(PaymentOnlineOrderActivity a) { return a.methodNameView; }
    public static AlertDialog getMethodListDialog(PaymentOnlineOrderActivity a) { return a.methodListDialog; }
    public static String getSelectedMethodType(PaymentOnlineOrderActivity a) { return a.methodType; }
    public static String getSelectedCardCompany(PaymentOnlineOrderActivity a) { return a.cardCompany; }
    public static String getPayMethodType(PaymentOnlineOrderActivity a) { return a.payMethodType; }
    public static String getCardCompany(PaymentOnlineOrderActivity a) { return a.cardCompanyExtra; }
    public static String getLaunchType(PaymentOnlineOrderActivity a) { return a.launchType; }
    public static boolean isFromExternalApp(PaymentOnlineOrderActivity a) { return a.fromExternalApp; }
    public static Bundle getCallerInfo(PaymentOnlineOrderActivity a) { return a.extras; }
    public static Handler getCountdownHandler(PaymentOnlineOrderActivity a) { return a.countdownHandler; }
    public static int getSelectedMethodIndex(PaymentOnlineOrderActivity a) { return a.selectedMethodIndex; }
    public static void setSelectedMethodIndex(PaymentOnlineOrderActivity a, int v) { a.selectedMethodIndex = v; }
    public static void setSelectedInstallmentIndex(PaymentOnlineOrderActivity a, int v) { a.selectedInstallmentIndex = v; }
    public static String[] getInstallmentOptions(PaymentOnlineOrderActivity a) { return a.installmentOptions; }
    public static String[] getInstallmentLabels(PaymentOnlineOrderActivity a) { return a.installmentLabels; }
    public static String getInstallmentInfo(PaymentOnlineOrderActivity a) { return a.installmentInfo; }
    public static void setInstallmentInfo(PaymentOnlineOrderActivity a, String v) { a.installmentInfo = v; }
    public static String getMethodKeyPrefix(PaymentOnlineOrderActivity a) { return a.methodCode == null ? "" : a.methodCode; }
    public static void setMethodId(PaymentOnlineOrderActivity a, String v) { a.methodId = v; }
    public static void setMethodCode(PaymentOnlineOrderActivity a, String v) { a.methodCode = v; }
    public static void setMethodType(PaymentOnlineOrderActivity a, String v) { a.methodType = v; }
    public static void setMethodKey(PaymentOnlineOrderActivity a, String v) { a.methodKey = v; }
    public static void setCardNumber(PaymentOnlineOrderActivity a, String v) { a.cardNumber = v; }
    public static void setCardName(PaymentOnlineOrderActivity a, String v) { a.cardName = v; }
    public static void setCardImageUrl(PaymentOnlineOrderActivity a, String v) { a.cardImageUrl = v; }
    public static void setCardCompany(PaymentOnlineOrderActivity a, String v) { a.cardCompany = v; }
    public static void setBillKey(PaymentOnlineOrderActivity a, String v) { a.billKey = v; }
    public static HashMap getResultMap(PaymentOnlineOrderActivity a) { return a.resultMap; }
    public static void setResultMap(PaymentOnlineOrderActivity a, HashMap v) { a.resultMap = v; }
    public static String getResultCode(PaymentOnlineOrderActivity a) { return a.resultCode; }
    public static void setResultCode(PaymentOnlineOrderActivity a, String v) { a.resultCode = v; }
    public static String getResultMessage(PaymentOnlineOrderActivity a) { return a.resultMessage; }
    public static void setResultMessage(PaymentOnlineOrderActivity a, String v) { a.resultMessage = v; }
    public static int getRemainingSeconds(PaymentOnlineOrderActivity a) { return a.remainingSeconds; }
    public static void setRemainingSeconds(PaymentOnlineOrderActivity a, int v) { a.remainingSeconds = v; }
    public static void handleConfirmClick(PaymentOnlineOrderActivity a) { a.sendOrder(); }

    /** The installment options with "lump sum" first; the label index is the option index plus one. */
    public static void setInstallmentOptions(PaymentOnlineOrderActivity a, String[] options) {
        ArrayList<String> kept = new ArrayList<String>();
        for (String option : options) {
            if (option.trim().length() > 0) {
                kept.add(option.trim());
            }
        }
        a.installmentOptions = kept.toArray(new String[kept.size()]);
        a.installmentLabels = new String[a.installmentOptions.length + 1];
        a.installmentLabels[0] = a.getString(R.string.online_order_lump_sum);
        for (int i = 0; i < a.installmentOptions.length; i++) {
            a.installmentLabels[i + 1] = a.getString(R.string.online_order_installment_months, a.installmentOptions[i]);
        }
        a.selectedInstallmentIndex = 0;
    }

    public static void showInstallmentDialog(PaymentOnlineOrderActivity a) {
        new AlertDialog.Builder(a).setItems(a.installmentLabels, new PositionSelectListener(a)).show();
    }

    /** Shows mm:ss left; at zero the order has run out and only closing is offered. */
    public static void updateCountdownView(PaymentOnlineOrderActivity a) {
        int seconds = Math.max(a.remainingSeconds, 0);
        a.countdownView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        if (seconds == 0) {
            a.countdownHandler.removeCallbacksAndMessages(null);
            CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            dialog.setMessageResource(R.string.online_order_expired);
            dialog.setPositiveButton(R.string.ok, new ExitOnClickListener(a));
            dialog.setCancelable(false);
            dialog.show(a.getFragmentManager(), "expired");
        }
    }

    public static void showResultError(PaymentOnlineOrderActivity a, String code, String message) {
        AppConfig2.paymentInProgress = false;
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
        dialog.setTitle(code);
        dialog.setMessage2(message);
        dialog.setPositiveButton(R.string.ok, new ConfirmBackListener(a));
        dialog.setNegativeButton(R.string.cancel, new DismissBackListener(a));
        dialog.show(a.getFragmentManager(), "orderError");
    }

    /** Puts the order reply together with the caller's extras and the picked method. */
    public static void completeOrder(PaymentOnlineOrderActivity a) {
        Bundle b = new Bundle(a.extras);
        for (Object key : a.resultMap.keySet()) {
            Object value = a.resultMap.get(key);
            if (value != null) {
                b.putString(String.valueOf(key), String.valueOf(value));
            }
        }
        b.putString("userId", WalletProperties.getInstance().getSwalletId(a.getApplicationContext()));
        b.putString("payMethodId", a.methodId);
        b.putString("payMethodType", a.methodType);
        b.putString("payMethodTitle", a.paymentMethods[a.selectedMethodIndex][1]);
        b.putString("imgURL", a.cardImageUrl);
        b.putString("installmentMonth", a.selectedInstallmentIndex > 0
                ? a.installmentOptions[a.selectedInstallmentIndex - 1] : "00");
        a.orderExtras = b;
    }

    /** Hands the order on: card methods to the PIN screen, the mobile-phone method to confirmation. */
    public static void sendOrderResult(PaymentOnlineOrderActivity a) {
        Intent intent = new Intent(a, "02".equals(a.methodType) ? PaymentOnlineConfirmActivity.class : PaymentPinActivity.class);
        intent.putExtras(a.orderExtras);
        a.startActivity(intent);
        a.finish();
    }

    /** Leaves the payment: the wallet's main screen, when on top, is closed as well. */
    public static void returnToCaller(PaymentOnlineOrderActivity a) {
        AppConfig2.paymentInProgress = false;
        if (MainHomeActivity.class.getCanonicalName().equals(PaymentUtils.getTopActivityName(a))) {
            Intent intent = new Intent(a, MainHomeActivity.class);
            intent.putExtra("FINISH_MAIN", true);
            a.startActivity(intent);
        }
        a.finish();
    }
}
