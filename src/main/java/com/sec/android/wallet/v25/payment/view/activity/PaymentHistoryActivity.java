package com.sec.android.wallet.v25.payment.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import unnamed.ApiRequest;
import unnamed.AppConfig2;
import unnamed.CustomDialogFragment;
import unnamed.DeviceUtil;
import unnamed.DialogDismissListener9;
import unnamed.HistoryDismissListener;
import unnamed.HttpMethod;
import unnamed.NetworkManager;
import unnamed.PaymentHistoryAdapter;
import unnamed.PaymentHistoryErrorHandler;
import unnamed.PaymentHistoryItemListener;
import unnamed.PaymentHistoryLoadHandler;
import unnamed.PaymentHistoryResultHandler;
import unnamed.TicketSummary;

/**
 * Payment history of one payment method (extras PAYMENT_ID, PAYMENT_TYPE: "01" card, "02" mobile
 * phone), written from its helpers: six month rows (TicketSummary count 100, label yyyyMM); opening a
 * month asks the server for its payments (/user/{id}/payments) and puts their rows under it, kept
 * per month. A payment row opens its receipt (PaymentHistoryItemListener). The menu deletes the
 * payment method after a confirmation (PaymentHistoryResultHandler).
 */
public class PaymentHistoryActivity extends BaseActivity {
    private static final int MENU_DELETE = 1;

    private Context context;
    private View historyLayout;
    private PaymentHistoryAdapter adapter;
    private ArrayList<TicketSummary> historyList;
    private HashMap<String, ArrayList<TicketSummary>> detailListMap = new HashMap<String, ArrayList<TicketSummary>>();
    private String paymentMethodId;
    private String historyType;
    private String selectedMonth = "";

    private Handler loadHandler = new PaymentHistoryLoadHandler(this);
    private Handler detailHandler = new PaymentHistoryErrorHandler(this);
    private Handler deleteHandler = new PaymentHistoryResultHandler(this);

    public static Context getActivityContext(PaymentHistoryActivity a) { return a.context; }
    public static ArrayList<TicketSummary> getHistoryList(PaymentHistoryActivity a) { return a.historyList; }
    public static HashMap<String, ArrayList<TicketSummary>> getDetailListMap(PaymentHistoryActivity a) { return a.detailListMap; }
    public static String getHistoryType(PaymentHistoryActivity a) { return a.historyType; }
    public static String getPaymentMethodId(PaymentHistoryActivity a) { return a.paymentMethodId; }
    public static View getHistoryLayout(PaymentHistoryActivity a) { return a.historyLayout; }
    public static PaymentHistoryAdapter getHistoryAdapter(PaymentHistoryActivity a) { return a.adapter; }
    public static void showPaymentHistory(PaymentHistoryActivity a, HashMap<String, Object> result) { a.showHistory(result); }
    public static void requestHistoryDetail(PaymentHistoryActivity a, String month, boolean detail) { a.requestHistory(month, detail); }
    public static void onConfirmClicked(PaymentHistoryActivity a) { a.deletePaymentMethod(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        paymentMethodId = getIntent().getStringExtra("PAYMENT_ID");
        historyType = getIntent().getStringExtra("PAYMENT_TYPE");
        setContentView(R.layout.activity_payment_history);
        historyLayout = findViewById(R.id.payment_history_layout);
        ListView listView = (ListView) findViewById(R.id.payment_history_list);
        adapter = new PaymentHistoryAdapter(this, new PaymentHistoryItemListener(this));
        listView.setAdapter(adapter);
        historyList = buildMonthList();
        adapter.setItems(historyList);
        requestHistory(historyList.get(0).getLabel(), false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.delete_card);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DELETE) {
            CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            dialog.setTitleResource(R.string.delete_card);
            dialog.setMessageResource(R.string.del_default_card_popup);
            dialog.setNegativeButton(R.string.cancel_text, new DialogDismissListener9(this));
            dialog.setPositiveButton(R.string.ok_button, new HistoryDismissListener(this));
            dialog.show(getFragmentManager(), null);
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Asks for one month's payments; detail picks the handler that shows an error dialog. */
    private void requestHistory(final String month, boolean detail) {
        String userId = getWalletManager().getSwalletId(getApplicationContext());
        if (!DeviceUtil.isNotEmpty(new String[] { userId, month, paymentMethodId })) {
            showNetworkError("PMT1N1101", false);
            return;
        }
        selectedMonth = month;
        for (TicketSummary summary : historyList) {
            if (month.equals(summary.getLabel()) && summary.getCount() == 100) {
                summary.setEnabled(true);
            }
        }
        ApiRequest request = new ApiRequest("/user/" + userId + "/payments", HttpMethod.GET);
        request.addQueryParam("sortMonth", month);
        request.addQueryParam("paymentMethodId", paymentMethodId);
        request.addQueryParam("shopId", AppConfig2.SHOP_ID);
        request.addQueryParam("serviceProviderId", AppConfig2.SERVICE_PROVIDER_ID);
        final Handler handler = detail ? detailHandler : loadHandler;
        NetworkManager.startRequest(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // the reply is filed under the month it answers, though another month may have been opened since
                selectedMonth = month;
                handler.handleMessage(msg);
            }
        }, getApplicationContext(), request);
    }

    /** Files the month's payments under it and shows them below its row. */
    private void showHistory(HashMap<String, Object> result) {
        ArrayList<TicketSummary> rows = new ArrayList<TicketSummary>();
        ArrayList<Object> payments = (ArrayList<Object>) result.get("paymentList");
        if (payments != null) {
            for (Object entry : payments) {
                LinkedHashTreeMap<String, Object> payment = (LinkedHashTreeMap<String, Object>) entry;
                TicketSummary row = new TicketSummary();
                row.setCount(103);
                row.setLabel(selectedMonth);
                row.setSubtitle(String.valueOf(payment.get("paymentHistoryId")));
                row.setSummary(String.valueOf(payment.get("paymentDate")));
                row.setNote(String.valueOf(payment.get("paymentAmount")));
                row.setDetail(String.valueOf(payment.get("merchantName")));
                rows.add(row);
            }
        }
        detailListMap.put(selectedMonth, rows);
        int monthIndex = -1;
        for (int i = historyList.size() - 1; i >= 0; i--) {
            if (selectedMonth.equals(historyList.get(i).getLabel())) {
                if (historyList.get(i).getCount() == 100) {
                    monthIndex = i;
                } else {
                    historyList.remove(i);
                }
            }
        }
        if (monthIndex >= 0) {
            historyList.addAll(monthIndex + 1, rows);
        }
        adapter.notifyDataSetChanged();
    }

    private void deletePaymentMethod() {
        String userId = getWalletManager().getSwalletId(getApplicationContext());
        if (DeviceUtil.isNotEmpty(new String[] { userId, paymentMethodId })) {
            ApiRequest request = new ApiRequest("/user/" + userId + "/payment-method/" + paymentMethodId, HttpMethod.DELETE);
            request.addQueryParam("shopId", AppConfig2.DC_SHOP_ID);
            request.addQueryParam("serviceProviderId", AppConfig2.DC_SERVICE_PROVIDER_ID);
            NetworkManager.startRequest(deleteHandler, getApplicationContext(), request);
        }
    }

    /** The six newest months, newest first, as month rows (label yyyyMM). */
    private ArrayList<TicketSummary> buildMonthList() {
        ArrayList<TicketSummary> months = new ArrayList<TicketSummary>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            TicketSummary month = new TicketSummary();
            month.setCount(100);
            month.setLabel(String.format(Locale.US, "%04d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
            months.add(month);
            calendar.add(Calendar.MONTH, -1);
        }
        return months;
    }
}
