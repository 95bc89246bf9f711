package com.sec.android.wallet.v25.payment.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import unnamed.ApiRequest;
import unnamed.AppConfig2;
import unnamed.CustomDialogFragment;
import unnamed.DeviceUtil;
import unnamed.HttpMethod;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.NetworkManager;
import unnamed.OnCardActionListener;
import unnamed.PaymentHistoryAdapter;
import unnamed.PaypalDetailCancelListener;
import unnamed.PaypalDetailHandler;
import unnamed.PaypalDialogCancelListener;
import unnamed.PaypalDismissListener;
import unnamed.PaypalListSelectionListener;
import unnamed.PaypalPaymentHandler;
import unnamed.PaypalResultHandler;
import unnamed.PaypalScrollTouchListener;
import unnamed.TicketSummary;
import unnamed.ViewRecycler;
import unnamed.WalletProperties;

public class PaymentPaypalDetailActivity extends BaseActivity
{
    private String                    tag                  = "PaymentPaypalDetailActivity";
    private LinearLayout              contentLayout        = null;
    private FrameLayout               emptyView            = null;
    private CachedImageView           imageView            = null;
    private ListView                  listView             = null;
    private ListView                  listView2            = null;
    private TextView                  titleView            = null;
    private ImageView                 iconView             = null;
    private LinearLayout              progressLayout       = null;
    private PaymentHistoryAdapter     adapter              = null;
    private ArrayList<TicketSummary>  tickets              = null;
    private HashMap<String, ArrayList<TicketSummary>> ticketCache = null;
    private String                    selectedMonth        = ""; 
    private String                    paymentId            = "";
    private String                    nextTime             = "";
    private boolean                   appendMode           = false;
    private Handler                   deleteHandler        = new PaypalPaymentHandler(this);
    private Handler                   listHandler          = new PaypalResultHandler(this);
    private Handler                   detailHandler        = new PaypalDetailHandler(this);
    private OnCardActionListener      listener             = new PaypalListSelectionListener(this);

    /**
     * 0 and 8 are View.VISIBLE and View.GONE. true shows the list and content and hides the empty
     * and progress views, and false reverses all four. Any of the views may be null.
     */
    private void setListVisible(boolean paramBoolean) {
        if (paramBoolean) {
            if (listView != null)
                listView.setVisibility(0);

            if (contentLayout != null)
                contentLayout.setVisibility(0);

            if (emptyView != null)
                emptyView.setVisibility(8);

            if (progressLayout != null)
                progressLayout.setVisibility(8);
        } else {
            if (listView != null)
                listView.setVisibility(8);

            if (contentLayout != null)
                contentLayout.setVisibility(8);
            
            if (emptyView != null)
                emptyView.setVisibility(0);

            if (progressLayout != null)
                progressLayout.setVisibility(0);
        }
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(2130903191);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        initViews();
        setTitle(2131297462);
        loadInitialData();
    }

    private void initViews() {
        this.iconView = ((ImageView) findViewById(R.id.paypal_icon));
        this.iconView.setVisibility(0);
        this.titleView = ((TextView) findViewById(R.id.paypal_title));
        this.titleView.setVisibility(0);
        this.listView = ((ListView) findViewById(R.id.listview));
        this.progressLayout = ((LinearLayout) findViewById(R.id.progressbar));
        this.adapter = new PaymentHistoryAdapter(this, this.listener);
        this.listView.setAdapter(this.adapter);
        this.tickets = buildMonthList();
        this.adapter.setItems(this.tickets);
        this.listView.setItemsCanFocus(true);
        setListVisible(true);
        this.listView.setOnTouchListener(new PaypalScrollTouchListener(this));
    }

    private void requestPayments(String paramString, boolean paramBoolean1, boolean paramBoolean2) {
        String s = getWalletManager().getSwalletId(getApplicationContext());
        String paymentMethodId = getIntent().getStringExtra("PAYMENT_ID");
        // Nothing is requested without the wallet id, the month and the PAYMENT_ID extra. An error
        // dialog shows instead, and selectedMonth is left unchanged.
        if (DeviceUtil.isNotEmpty(new String[] { s, paramString, paymentMethodId })) {
            dismissProgress();
            this.selectedMonth = paramString;
            Iterator iterator = this.tickets.iterator();
            Handler handler;
            while (iterator.hasNext()) {
                TicketSummary ticketSummary = (TicketSummary) iterator.next();
                // Only the first disabled row matching the month is enabled, and this happens
                // before the response arrives.
                if ((ticketSummary != null) && (this.selectedMonth.equals(ticketSummary.getLabel())) && (!ticketSummary.isEnabled())) {
                    ticketSummary.setEnabled(true);
                    this.adapter.notifyDataSetChanged();
                    break;
                }
            }
            // paramBoolean1 decides which handler receives the response.
            if (paramBoolean1)
                handler = this.detailHandler;
            else
                handler = this.listHandler;

            ApiRequest apiRequest = new ApiRequest("/user/" + s + "/payments", HttpMethod.GET);
            apiRequest.addQueryParam("sortMonth", this.selectedMonth);
            apiRequest.addQueryParam("paymentMethodId", paymentMethodId);
            apiRequest.addQueryParam("shopId", AppConfig2.SHOP_ID);
            apiRequest.addQueryParam("serviceProviderId", AppConfig2.SERVICE_PROVIDER_ID);
            // startTime is sent only for a follow-up page (paramBoolean2), and only once an
            // earlier page has set nextTime.
            if ((!"".equals(this.nextTime)) && (paramBoolean2)) {
                apiRequest.addQueryParam("startTime", this.nextTime);
            }
            NetworkManager.startRequest(handler, getApplicationContext(), apiRequest);
        } else {
            showNetworkError("PMT1N1101", false);
        }
    }

    private void handleResponse(HashMap<String, Object> paramHashMap) {
        if (this.ticketCache == null) {
            this.ticketCache = new HashMap();
        }
        // The cache is keyed by selectedMonth, so it must still hold the month this response was
        // requested for.
        if ((this.ticketCache.get(this.selectedMonth) != null) && (this.appendMode)) {
            ArrayList localArrayList = new ArrayList();
            localArrayList = this.ticketCache.get(this.selectedMonth);
            // When a page is appended, the last cached row is dropped first. parseTickets ends a
            // page with the count-104 row whenever nextTime was non-empty, and that row must not
            // stay between the two pages.
            localArrayList.remove(localArrayList.size() - 1);
            localArrayList.addAll(parseTickets(paramHashMap));
            calculateTotal(localArrayList);
            this.ticketCache.put(this.selectedMonth, localArrayList);
        } else {
            this.ticketCache.put(this.selectedMonth, parseTickets(paramHashMap));
        }
        int i = -1;
        // Walks backwards so that removing a row does not shift the indexes still to be visited.
        // For the selected month, the count-100 month row stays and is re-enabled, every other row
        // with that label is dropped, and i keeps the month row's index.
        for (int j = -1 + this.tickets.size(); j >= 0; j--) {
            if (this.selectedMonth.equals(((TicketSummary) this.tickets.get(j)).getLabel())) {
                if (((TicketSummary) this.tickets.get(j)).getCount() == 100) {
                    ((TicketSummary) this.tickets.get(j)).setEnabled(true);
                    i = j;
                } else {
                    this.tickets.remove(j);
                }
            }
        }
        this.appendMode = false;
        if (i >= 0) {
            // The cached rows go straight after the month row. With tickets [202405, 202404] and
            // month 202404, they start at index 2. If no month row carries the label, nothing is
            // inserted.
            this.tickets.addAll(1 + i, this.ticketCache.get(this.selectedMonth));
        }
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();

    }

    private void calculateTotal(ArrayList<TicketSummary> paramArrayList) {
        // This only runs when the first row has count 101. Later count-101 rows are added into its
        // note and removed, so notes "10.5" and "2" become "12.5". A non-numeric note throws
        // NumberFormatException.
        if ((paramArrayList != null) && (paramArrayList.size() > 0) && (101 == ((TicketSummary) paramArrayList.get(0)).getCount())) {
            float f = Float.parseFloat(((TicketSummary) paramArrayList.get(0)).getNote());
            for (int j = 1; j < paramArrayList.size(); j++)
                if (101 == ((TicketSummary) paramArrayList.get(j)).getCount()) {
                    f += Float.parseFloat(((TicketSummary) paramArrayList.get(j)).getNote());
                    paramArrayList.remove(j);
                    j--;
                }
            ((TicketSummary) paramArrayList.get(0)).setNote(Float.toString(f));
        } else {
            LogUtil2.verbose(this.tag, ">> getTotalAmout() data error");
        }
    }

    private ArrayList<TicketSummary> parseTickets(HashMap<String, Object> paramHashMap) {
        checkImageUrl(paramHashMap);
        LinkedHashTreeMap item;
        TicketSummary summary;
		TicketSummary headerTicket = null;
        ArrayList<String> localArrayList1 = new ArrayList();
        ArrayList<TicketSummary> localArrayList2 = new ArrayList();
        ArrayList localArrayList3 = (ArrayList)paramHashMap.get("paymentList");

        if (localArrayList3.size() > 0) {
            int maxNum = localArrayList3.size();
            for (int count = 0; count < maxNum; count++) {
                item = (LinkedHashTreeMap)localArrayList3.get(count);
                if (item != null) {
                    summary = new TicketSummary();
                    summary.setCount(103);
                    summary.setLabel(selectedMonth);
                    summary.setSubtitle((String)item.get("paymentHistoryId"));
                    summary.setSummary((String)item.get("paymentDate"));
                    summary.setNote((String)item.get("paymentAmount"));
                    summary.setToken((String)item.get("currency"));
                    summary.setDetail((String)item.get("merchantName"));
                    String pDate = (String)item.get("paymentDate");
                    // Dates are read as "yyyy-MM-dd…". Only the first ten characters decide
                    // grouping, and each distinct date gets one count-102 header, in order of
                    // first appearance.
                    if ((pDate != null) && (pDate.length() >= 10)) {
                        String str = pDate.substring(0, 10);
                        if (!localArrayList1.contains(str)) {
                            headerTicket = new TicketSummary();
                            headerTicket.setCount(102);
                            headerTicket.setLabel(selectedMonth);
                            // A date of "2024-03-05" gives "03.05. " followed by the weekday name.
                            headerTicket.setTitle(String.format("%s.%s. %s", new Object[] { str.substring(5, 7), str.substring(8, 10), getDayOfWeekName(str) }));
                            localArrayList1.add(str);
                            localArrayList2.add(headerTicket);
                        }
                    }
                    // A cancelled trade also gets a negative copy of the entry
                    if ("\ucde8\uc18c".equals((String)item.get("tradeType")))
                        try {
                            // The copy goes in before the original and is marked selected. A note
                            // of "1200" becomes "-1200". If cloning fails, only the copy is
                            // skipped and the original is still added.
                            TicketSummary cancelTicket = (TicketSummary)summary.clone();
                            cancelTicket.setSelected(true);
                            cancelTicket.setNote(String.format("-%s", new Object[] { cancelTicket.getNote() }));
                            localArrayList2.add(cancelTicket);
                            if (headerTicket != null) {
                                headerTicket.setPosition(headerTicket.getPosition() + 1);
                            }
                        }
                        catch (CloneNotSupportedException localCloneNotSupportedException) {
                        }
                    localArrayList2.add(summary);
                    // The header's position counts every row added under it, copies included. Two
                    // entries on one date, one of them cancelled, give 3. Rows with a missing or
                    // short date are counted on the last header made.
                    if (headerTicket != null) {
                        headerTicket.setPosition(headerTicket.getPosition() + 1);
                    }
                }
            }
            String str = (String)paramHashMap.get("nextTime");
            // An empty nextTime means there is no further page, so nextTime keeps its old value
            // and no count-104 row is added. An empty paymentList returns an empty list without
            // touching nextTime.
            if (!"".equals(str)) {
                nextTime = str;
                TicketSummary tSummary = new TicketSummary();
                tSummary.setCount(104);
                tSummary.setLabel(this.selectedMonth);
                localArrayList2.add(tSummary);
            }
        }
        return localArrayList2;
    }

    private void checkImageUrl(HashMap<String, Object> paramHashMap) {
        String imgURL = (String)paramHashMap.get("imgURL");
        if ((imgURL != null) && (imgURL.length() > 0));
    }

    private String getDayOfWeekName(String dateString) {
        String str = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, Integer.parseInt(dateString.substring(0, 4)));
            calendar.set(Calendar.MONTH, -1 + Integer.parseInt(dateString.substring(5, 7)));
            calendar.set(Calendar.DATE, Integer.parseInt(dateString.substring(8, 10)));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so day is 0 to 6 and indexes the
            // seven-entry array. Any parse failure returns "".
            int day = -1 + calendar.get(7);

            int[] days = { 2131296383, 2131296381, 2131296385, 2131296387, 2131296384, 2131296380, 2131296382 };
            str = getString(days[day]);
        }
        catch (Exception e) {}
        return str;
    }

    private ArrayList<TicketSummary> buildMonthList() {
        ArrayList<TicketSummary> localArrayList = new ArrayList<TicketSummary>();
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeInMillis(System.currentTimeMillis());
        int i = localCalendar.get(1);
        // Calendar.MONTH is zero-based.
        int j = 1 + localCalendar.get(2);
        int k = 1; 
        // This always yields six month rows, newest first, labelled yyyyMM. In March 2024 the rows
        // are 202403, 202402 and 202401, then 202312, 202311 and 202310.
        for (int m = j; m > 0; m--) {
            TicketSummary localTicketSummary = new TicketSummary();
            localTicketSummary.setCount(100);
            localTicketSummary.setLabel(String.format(Locale.US, "%04d%02d", new Object[] { Integer.valueOf(i), Integer.valueOf(m) }));
            localArrayList.add(localTicketSummary);
            if (k >= 6) {
                break;
            }
            k++;
        }
        // The current year supplies j rows. The remaining 6 - j rows count down from December of
        // the previous year.
        if (j < 6) {
            int n = i - 1;
            int i1 = -j + 6;
            for (int i2 = 0; i2 < i1; i2++) {
                TicketSummary localTicketSummary = new TicketSummary();
                localTicketSummary.setCount(100);
                localTicketSummary.setLabel(String.format(Locale.US, "%04d%02d", new Object[] { Integer.valueOf(n), Integer.valueOf(12 - i2) }));
                localArrayList.add(localTicketSummary);
            }
        }
        return localArrayList;
    }

    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(2131427338, paramMenu);
        paramMenu.findItem(R.id.submenu_refresh).setVisible(true);
        paramMenu.findItem(R.id.submenu_sync).setVisible(false);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        super.onOptionsItemSelected(paramMenuItem);
        switch (paramMenuItem.getItemId()) {
        // 16908332 is android.R.id.home, the action bar up button enabled in onCreate.
        case 16908332:
            finish();
            break;
        case R.id.submenu_refresh:
            CustomDialogFragment popup = CustomDialogFragment.newInstance(1);
            popup.setTitleResource(2131296530);
            popup.setMessageResource(2131296755);
            popup.setPositiveButton(getResources().getString(2131296368), new PaypalDetailCancelListener(this));
            popup.setNegativeButton(getResources().getString(2131296469), new PaypalDismissListener(this));
            popup.setOnCancelListener(new PaypalDialogCancelListener(this, popup));
            popup.setCanceledOnTouchOutside(false);
            popup.show(getFragmentManager(), "delete");
        }
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.imageView != null) {
            // The cast assumes the drawable is a BitmapDrawable. The bitmap is recycled before the
            // view lets go of it.
            if ((this.imageView.getDrawable() != null) && (((BitmapDrawable)this.imageView.getDrawable()).getBitmap() != null))
                ((BitmapDrawable)this.imageView.getDrawable()).getBitmap().recycle();

            this.imageView.setImageBitmap(null);
        }
        ViewRecycler.recycle(this.listView2);
        if (this.adapter != null) {
            this.adapter.release();
            // Nulling the adapter makes handleResponse skip its refresh if a response arrives
            // after destroy.
            this.adapter = null;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				data.getStringExtra("result");
			} else if (resultCode == Activity.RESULT_CANCELED) {
				LogUtil2.error("PPMosClient", "Could not obtain the Auth Token");
			}
		}
	}

    private void deletePayment() {
        String swalletId = WalletProperties.getInstance().getSwalletId(getApplicationContext());
        paymentId = getIntent().getStringExtra("PAYMENT_ID");
        // Unlike requestPayments, missing ids here skip the request without showing an error
        // dialog.
        if (DeviceUtil.isNotEmpty(new String[] { swalletId, this.paymentId })) {
            dismissProgress();
            ApiRequest localApiRequest = new ApiRequest("/user/" + swalletId + "/payment-method/" + this.paymentId, HttpMethod.DELETE);
            localApiRequest.addQueryParam("shopId", AppConfig2.SHOP_ID);
            localApiRequest.addQueryParam("serviceProviderId", AppConfig2.SERVICE_PROVIDER_ID);
            NetworkManager.startRequest(this.deleteHandler, WalletApplication.getInstance().getApplicationContext(), localApiRequest);
        }
    }

    private void loadInitialData() {
        // State -1 loads the newest month at once, and state 2 only shows progress. Any other
        // state hides progress and asks for login.
        if (LoginState.getState() == -1) {
			requestPayments(tickets.get(0).getLabel(), false, false);
		} else if (LoginState.getState() == 2) {
            dismissProgress();
        } else {
            hideLoadingDialog();
            showNetworkErrorPopup(false);
        }
    }

    @Override
    protected void onRetryResult(boolean result, Intent data) {
		if (result == true) {
			// After a successful login, the newest month, which is first in tickets, is loaded.
			requestPayments((tickets.get(0)).getLabel(), false, false);
		} else {
            hideLoadingDialog();
		}
        super.onRetryResult(result, data);
	}

    @Override
    protected void onLoginComplete() {
        finish();
    }

    // Field accessors for the listeners and handlers of this class.
    public static LinearLayout getContentLayout(PaymentPaypalDetailActivity a) { return a.contentLayout; }
    public static PaymentHistoryAdapter getAdapter(PaymentPaypalDetailActivity a) { return a.adapter; }
    public static String getLogTag(PaymentPaypalDetailActivity a) { return a.tag; }
    public static String getPaymentMethodId(PaymentPaypalDetailActivity a) { return a.paymentId; }
    public static void setPaymentMethodId(PaymentPaypalDetailActivity a, String id) { a.paymentId = id; }
    public static void setAppendMode(PaymentPaypalDetailActivity a, boolean append) { a.appendMode = append; }
    public static ArrayList<TicketSummary> getItemList(PaymentPaypalDetailActivity a) { return a.tickets; }
    public static HashMap<String, ArrayList<TicketSummary>> getChildItemMap(PaymentPaypalDetailActivity a) { return a.ticketCache; }
    public static void loadItems(PaymentPaypalDetailActivity a, String month, boolean detail, boolean nextPage) { a.requestPayments(month, detail, nextPage); }
    public static void applyDetailResult(PaymentPaypalDetailActivity a, HashMap result) { a.handleResponse(result); }
    public static void deletePayment(PaymentPaypalDetailActivity a) { a.deletePayment(); }
}
