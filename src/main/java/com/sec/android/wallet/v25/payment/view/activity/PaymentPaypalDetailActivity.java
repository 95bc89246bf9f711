/*
 * Shows the payment history of one payment method, named by the PAYMENT_ID intent extra, as six
 * month rows into which fetched entries are expanded. Opening a month sends a GET to the user's
 * payments endpoint. The reply goes through a wrapper that restores selectedMonth and then passes
 * it to listHandler or detailHandler. applyDetailResult feeds a response to handleResponse, which
 * parses it into day headers, entries and a trailing paging row, caches them per month and splices
 * them in below the month row. Paging shares the nextTime cursor and the appendMode flag. The
 * refresh menu item opens a confirmation dialog, and deletePayment sends a DELETE for the method.
 */
package com.sec.android.wallet.v25.payment.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
    /**
     * Used as the log tag in calculateTotal and exposed through getLogTag.
     */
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
    /**
     * Flat list behind the adapter: the six count-100 month rows from buildMonthList, each
     * followed by the cached child rows of any month that has been loaded.
     */
    private ArrayList<TicketSummary>  tickets              = null;
    /**
     * Child rows per month label, created by the first handleResponse; a month's entry is replaced
     * on a fresh load and extended in append mode.
     */
    private HashMap<String, ArrayList<TicketSummary>> ticketCache = null;
    /**
     * Month label in yyyyMM form that parseTickets stamps on rows and handleResponse uses as the
     * cache key.
     */
    private String                    selectedMonth        = ""; 
    private String                    paymentId            = "";
    /**
     * Paging cursor from the most recently parsed page, shared by all months; it is sent as
     * startTime when a nextPage request is made.
     */
    private String                    nextTime             = "";
    /**
     * When true, the next handleResponse extends the month's cached rows instead of replacing
     * them; setAppendMode sets it and every handleResponse clears it.
     */
    private boolean                   appendMode           = false;
    /**
     * Receives the response to the DELETE sent by deletePayment.
     */
    private Handler                   deleteHandler        = new PaypalPaymentHandler(this);
    /**
     * listHandler and detailHandler receive payment-list responses; requestPayments picks one by
     * its detail flag.
     */
    private Handler                   listHandler          = new PaypalResultHandler(this);
    private Handler                   detailHandler        = new PaypalDetailHandler(this);
    private OnCardActionListener      listener             = new PaypalListSelectionListener(this);

    /**
     * true shows the list and content and hides the empty and progress views, and false reverses
     * all four. Any of the views may be null.
     */
    private void setListVisible(boolean visible) {
        if (visible) {
            if (listView != null)
                listView.setVisibility(View.VISIBLE);

            if (contentLayout != null)
                contentLayout.setVisibility(View.VISIBLE);

            if (emptyView != null)
                emptyView.setVisibility(View.GONE);

            if (progressLayout != null)
                progressLayout.setVisibility(View.GONE);
        } else {
            if (listView != null)
                listView.setVisibility(View.GONE);

            if (contentLayout != null)
                contentLayout.setVisibility(View.GONE);
            
            if (emptyView != null)
                emptyView.setVisibility(View.VISIBLE);

            if (progressLayout != null)
                progressLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and initViews must run before
        // loadInitialData, which reads the first month row from tickets.
        setContentView(2130903191);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        initViews();
        setTitle(2131297462);
        loadInitialData();
    }

    private void initViews() {
        this.iconView = ((ImageView) findViewById(R.id.paypal_icon));
        this.iconView.setVisibility(View.VISIBLE);
        this.titleView = ((TextView) findViewById(R.id.paypal_title));
        this.titleView.setVisibility(View.VISIBLE);
        this.listView = ((ListView) findViewById(R.id.listview));
        this.progressLayout = ((LinearLayout) findViewById(R.id.progressbar));
        this.adapter = new PaymentHistoryAdapter(this, this.listener);
        this.listView.setAdapter(this.adapter);
        // handleResponse edits this list in place and then only calls notifyDataSetChanged, so the
        // adapter is given it once here.
        this.tickets = buildMonthList();
        this.adapter.setItems(this.tickets);
        this.listView.setItemsCanFocus(true);
        setListVisible(true);
        this.listView.setOnTouchListener(new PaypalScrollTouchListener(this));
    }

    /**
     * Sends a GET for one month's payments of the method in PAYMENT_ID. If DeviceUtil.isNotEmpty
     * rejects the wallet id, month or method id, nothing is sent and the PMT1N1101 network error
     * is shown.
     */
    private void requestPayments(final String month, boolean detail, boolean nextPage) {
        String swalletId = getWalletManager().getSwalletId(getApplicationContext());
        String paymentMethodId = getIntent().getStringExtra("PAYMENT_ID");
        if (DeviceUtil.isNotEmpty(new String[] { swalletId, month, paymentMethodId })) {
            dismissProgress();
            // Set on send as well as in the reply wrapper, so rows built for this request carry
            // the requested month.
            this.selectedMonth = month;
            Iterator iterator = this.tickets.iterator();
            Handler handler;
            // Only the first disabled row with this label is re-enabled, and the adapter is
            // refreshed once for it.
            while (iterator.hasNext()) {
                TicketSummary ticketSummary = (TicketSummary) iterator.next();
                if ((ticketSummary != null) && (this.selectedMonth.equals(ticketSummary.getLabel())) && (!ticketSummary.isEnabled())) {
                    ticketSummary.setEnabled(true);
                    this.adapter.notifyDataSetChanged();
                    break;
                }
            }
            // detail decides which handler receives the response.
            if (detail)
                handler = this.detailHandler;
            else
                handler = this.listHandler;

            // Example: wallet id w1 and month 202405 give a GET on /user/w1/payments with
            // sortMonth 202405 plus the method, shop and provider parameters.
            ApiRequest apiRequest = new ApiRequest("/user/" + swalletId + "/payments", HttpMethod.GET);
            apiRequest.addQueryParam("sortMonth", this.selectedMonth);
            apiRequest.addQueryParam("paymentMethodId", paymentMethodId);
            apiRequest.addQueryParam("shopId", AppConfig2.SHOP_ID);
            apiRequest.addQueryParam("serviceProviderId", AppConfig2.SERVICE_PROVIDER_ID);
            // startTime is sent only for a follow-up page (nextPage), and only once an
            // earlier page has set nextTime.
            if ((!"".equals(this.nextTime)) && (nextPage)) {
                apiRequest.addQueryParam("startTime", this.nextTime);
            }
            // The no-argument Handler binds to the Looper of the thread calling requestPayments,
            // so the wrapper and the chosen handler run on that thread.
            NetworkManager.startRequest(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // the reply is filed under the month it answers, though another month may have been opened since
                    selectedMonth = month;
                    handler.handleMessage(msg);
                }
            }, getApplicationContext(), apiRequest);
        } else {
            showNetworkError("PMT1N1101", false);
        }
    }

    /**
     * Stores the parsed rows for selectedMonth and rebuilds that month's block in tickets. In
     * append mode the cached rows are extended and the count-101 rows are re-summed; otherwise
     * they are replaced.
     */
    private void handleResponse(HashMap<String, Object> response) {
        if (this.ticketCache == null) {
            this.ticketCache = new HashMap();
        }
        // The cache is keyed by selectedMonth, which requestPayments' handler has set to the month this
        // response was requested for.
        if ((this.ticketCache.get(this.selectedMonth) != null) && (this.appendMode)) {
            // parseTickets ends a page with a count-104 row whenever a non-empty nextTime came
            // back; the last cached row is removed before the next page's rows are added after it.
            ArrayList cachedRows = this.ticketCache.get(this.selectedMonth);
            cachedRows.remove(cachedRows.size() - 1);
            cachedRows.addAll(parseTickets(response));
            calculateTotal(cachedRows);
            this.ticketCache.put(this.selectedMonth, cachedRows);
        } else {
            this.ticketCache.put(this.selectedMonth, parseTickets(response));
        }
        // Stays -1 when no month row carries selectedMonth; the rows are then cached but not
        // shown.
        int monthRow = -1;
        // Walks backwards so that removing a row does not shift the indexes still to be visited.
        // For the selected month, the count-100 month row stays and is re-enabled, every other row
        // with that label is dropped, and monthRow keeps the month row's index.
        for (int j = -1 + this.tickets.size(); j >= 0; j--) {
            if (this.selectedMonth.equals(this.tickets.get(j).getLabel())) {
                if (this.tickets.get(j).getCount() == 100) {
                    this.tickets.get(j).setEnabled(true);
                    monthRow = j;
                } else {
                    this.tickets.remove(j);
                }
            }
        }
        // Cleared before the splice so a later response replaces the cache unless setAppendMode is
        // called again.
        this.appendMode = false;
        if (monthRow >= 0) {
            // Example: six month rows, selectedMonth matching index 1 and three cached rows put
            // them at indexes 2 to 4, and the later month rows shift down by three.
            this.tickets.addAll(1 + monthRow, this.ticketCache.get(this.selectedMonth));
        }
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();

    }

    /**
     * Requires the first row to have count 101. Its note becomes the sum of the notes of every
     * count-101 row, and the later count-101 rows are removed. Example: note 1.5 at index 0, an
     * entry at 1 and a count-101 note 2.5 at 2 leave one count-101 row with note 4.0. A note that
     * Float.parseFloat cannot read throws out of this method.
     */
    private void calculateTotal(ArrayList<TicketSummary> rows) {
        if ((rows != null) && (rows.size() > 0) && (101 == rows.get(0).getCount())) {
            float total = Float.parseFloat(rows.get(0).getNote());
            for (int j = 1; j < rows.size(); j++)
                if (101 == rows.get(j).getCount()) {
                    total += Float.parseFloat(rows.get(j).getNote());
                    rows.remove(j);
                    // Steps back so the row that moved into the removed slot is checked too.
                    j--;
                }
            rows.get(0).setNote(Float.toString(total));
        } else {
            // A null or empty list, or a first row without count 101, is only logged and the rows
            // stay unchanged.
            LogUtil2.verbose(this.tag, ">> getTotalAmout() data error");
        }
    }

    /**
     * Turns the paymentList of a response into rows for selectedMonth. A count-102 header is added
     * before the first entry of each day, each payment becomes a count-103 row, and a count-104
     * row ends the page when nextTime is non-empty. An empty paymentList gives an empty list and
     * leaves nextTime unchanged.
     */
    private ArrayList<TicketSummary> parseTickets(HashMap<String, Object> response) {
        checkImageUrl(response);
        LinkedHashTreeMap item;
        TicketSummary summary;
		TicketSummary headerTicket = null;
        ArrayList<String> seenDates = new ArrayList();
        ArrayList<TicketSummary> rows = new ArrayList();
        ArrayList payments = (ArrayList)response.get("paymentList");

        if (payments.size() > 0) {
            int maxNum = payments.size();
            for (int count = 0; count < maxNum; count++) {
                item = (LinkedHashTreeMap)payments.get(count);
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
                    // The first ten characters are read as year-month-day; a shorter or missing
                    // date adds no header, and the entry is counted on the last header created.
                    if ((pDate != null) && (pDate.length() >= 10)) {
                        String date = pDate.substring(0, 10);
                        // A header is made only for a day not yet seen in this page, so a day that
                        // recurs after other days gets no second header, while an appended page
                        // may start its own header for the same day.
                        if (!seenDates.contains(date)) {
                            headerTicket = new TicketSummary();
                            headerTicket.setCount(102);
                            headerTicket.setLabel(selectedMonth);
                            // The month comes from characters 5 to 7 and the day from 8 to 10,
                            // followed by the weekday name, which is empty if getDayOfWeekName
                            // fails.
                            headerTicket.setTitle(String.format("%s.%s. %s", new Object[] { date.substring(5, 7), date.substring(8, 10), getDayOfWeekName(date) }));
                            seenDates.add(date);
                            rows.add(headerTicket);
                        }
                    }
                    // A cancelled trade also gets a negative copy of the entry
                    if ("\ucde8\uc18c".equals((String)item.get("tradeType")))
                        try {
                            // The copy is added before the entry and marked selected, and its note
                            // gets a leading minus, so 12 becomes -12. If clone throws, only the
                            // entry is added.
                            TicketSummary cancelTicket = (TicketSummary)summary.clone();
                            cancelTicket.setSelected(true);
                            cancelTicket.setNote(String.format("-%s", new Object[] { cancelTicket.getNote() }));
                            rows.add(cancelTicket);
                            if (headerTicket != null) {
                                headerTicket.setPosition(headerTicket.getPosition() + 1);
                            }
                        }
                        catch (CloneNotSupportedException ignored) {
                        }
                    rows.add(summary);
                    // The header's position counts every row added under it, cancel copies
                    // included.
                    if (headerTicket != null) {
                        headerTicket.setPosition(headerTicket.getPosition() + 1);
                    }
                }
            }
            String str = (String)response.get("nextTime");
            // The value is kept as the startTime of a later nextPage request.
            if (!"".equals(str)) {
                nextTime = str;
                TicketSummary tSummary = new TicketSummary();
                tSummary.setCount(104);
                tSummary.setLabel(this.selectedMonth);
                rows.add(tSummary);
            }
        }
        return rows;
    }

    private void checkImageUrl(HashMap<String, Object> response) {
        String imgURL = (String)response.get("imgURL");
        if ((imgURL != null) && (imgURL.length() > 0));
    }

    /**
     * Reads a yyyy-MM-dd style prefix and returns the string resource for its weekday. Calendar
     * months are zero-based, hence the -1. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday,
     * so day indexes the table from 0 to 6 starting at Sunday. Any parse or lookup exception
     * yields the empty string.
     */
    private String getDayOfWeekName(String dateString) {
        String str = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, Integer.parseInt(dateString.substring(0, 4)));
            calendar.set(Calendar.MONTH, -1 + Integer.parseInt(dateString.substring(5, 7)));
            calendar.set(Calendar.DATE, Integer.parseInt(dateString.substring(8, 10)));
            int day = -1 + calendar.get(Calendar.DAY_OF_WEEK);

            int[] days = { 2131296383, 2131296381, 2131296385, 2131296387, 2131296384, 2131296380, 2131296382 };
            str = getString(days[day]);
        }
        catch (Exception e) {}
        return str;
    }

    /**
     * Always returns six count-100 month rows, newest first, labelled yyyyMM with Locale.US
     * digits. Example: in March the labels are the current year's 03, 02 and 01, then the previous
     * year's 12, 11 and 10. In August they run from 08 down to 03, and the second loop is skipped.
     */
    private ArrayList<TicketSummary> buildMonthList() {
        ArrayList<TicketSummary> months = new ArrayList<TicketSummary>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int currentMonth = 1 + calendar.get(Calendar.MONTH);
        int added = 1; 
        for (int m = currentMonth; m > 0; m--) {
            TicketSummary row = new TicketSummary();
            row.setCount(100);
            row.setLabel(String.format(Locale.US, "%04d%02d", new Object[] { Integer.valueOf(year), Integer.valueOf(m) }));
            months.add(row);
            // added counts the rows so far; the break caps this loop at six rows when currentMonth
            // is six or more.
            if (added >= 6) {
                break;
            }
            added++;
        }
        // The current year supplies currentMonth rows. The remaining 6 - currentMonth rows count
        // down from December of the previous year.
        if (currentMonth < 6) {
            int previousYear = year - 1;
            int remaining = -currentMonth + 6;
            for (int monthsBack = 0; monthsBack < remaining; monthsBack++) {
                TicketSummary row = new TicketSummary();
                row.setCount(100);
                row.setLabel(String.format(Locale.US, "%04d%02d", new Object[] { Integer.valueOf(previousYear), Integer.valueOf(12 - monthsBack) }));
                months.add(row);
            }
        }
        return months;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131427338, menu);
        // Only the refresh item is shown; returning true lets the menu display.
        menu.findItem(R.id.submenu_refresh).setVisible(true);
        menu.findItem(R.id.submenu_sync).setVisible(false);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
        // The action bar up button enabled in onCreate.
        case android.R.id.home:
            finish();
            break;
        case R.id.submenu_refresh:
            // The dialog cannot be dismissed by touching outside it. Its buttons and its cancel
            // are routed to listener objects that are each given this activity, and it is shown
            // under the tag delete.
            CustomDialogFragment popup = CustomDialogFragment.newInstance(1);
            popup.setTitleResource(2131296530);
            popup.setMessageResource(2131296755);
            popup.setPositiveButton(getResources().getString(2131296368), new PaypalDetailCancelListener(this));
            popup.setNegativeButton(getResources().getString(2131296469), new PaypalDismissListener(this));
            popup.setOnCancelListener(new PaypalDialogCancelListener(this, popup));
            popup.setCanceledOnTouchOutside(false);
            popup.show(getFragmentManager(), "delete");
        }
        // true is returned for every item, whether handled here or not.
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.imageView != null) {
            if ((this.imageView.getDrawable() != null) && (((BitmapDrawable)this.imageView.getDrawable()).getBitmap() != null))
                ((BitmapDrawable)this.imageView.getDrawable()).getBitmap().recycle();

            this.imageView.setImageBitmap(null);
        }
        ViewRecycler.recycle(this.listView2);
        // With adapter null, handleResponse skips notifyDataSetChanged for a reply that arrives
        // after destruction.
        if (this.adapter != null) {
            this.adapter.release();
            this.adapter = null;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes are ignored.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				data.getStringExtra("result");
			} else if (resultCode == Activity.RESULT_CANCELED) {
				LogUtil2.error("PPMosClient", "Could not obtain the Auth Token");
			}
		}
	}

    /**
     * Stores PAYMENT_ID in paymentId, which getPaymentMethodId exposes, then sends a DELETE for
     * that payment method, and the reply goes to deleteHandler. If DeviceUtil.isNotEmpty rejects
     * either id, nothing is sent and no error is shown.
     */
    private void deletePayment() {
        String swalletId = WalletProperties.getInstance().getSwalletId(getApplicationContext());
        paymentId = getIntent().getStringExtra("PAYMENT_ID");
        if (DeviceUtil.isNotEmpty(new String[] { swalletId, this.paymentId })) {
            dismissProgress();
            ApiRequest request = new ApiRequest("/user/" + swalletId + "/payment-method/" + this.paymentId, HttpMethod.DELETE);
            request.addQueryParam("shopId", AppConfig2.SHOP_ID);
            request.addQueryParam("serviceProviderId", AppConfig2.SERVICE_PROVIDER_ID);
            NetworkManager.startRequest(this.deleteHandler, WalletApplication.getInstance().getApplicationContext(), request);
        }
    }

    private void loadInitialData() {
        // tickets.get(0) is the current month, because buildMonthList always returns six rows
        // newest first. It is loaded in list mode from the first page.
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
		// A successful retry reloads the current month from the first page; otherwise only the
		// loading dialog is hidden. The base class is called in both cases.
		if (result == true) {
			requestPayments((tickets.get(0)).getLabel(), false, false);
		} else {
            hideLoadingDialog();
		}
        super.onRetryResult(result, data);
	}

    @Override
    protected void onLoginComplete() {
        // Once login completes, this screen closes instead of reloading.
        finish();
    }

    // Field accessors for the listeners and handlers of this class.
    public static LinearLayout getContentLayout(PaymentPaypalDetailActivity a) { return a.contentLayout; }
    public static PaymentHistoryAdapter getAdapter(PaymentPaypalDetailActivity a) { return a.adapter; }
    public static String getLogTag(PaymentPaypalDetailActivity a) { return a.tag; }
    public static String getPaymentMethodId(PaymentPaypalDetailActivity a) { return a.paymentId; }
    public static void setPaymentMethodId(PaymentPaypalDetailActivity a, String id) { a.paymentId = id; }
    /**
     * Setting true makes the next applyDetailResult append to the month's cached rows instead of
     * replacing them.
     */
    public static void setAppendMode(PaymentPaypalDetailActivity a, boolean append) { a.appendMode = append; }
    public static ArrayList<TicketSummary> getItemList(PaymentPaypalDetailActivity a) { return a.tickets; }
    public static HashMap<String, ArrayList<TicketSummary>> getChildItemMap(PaymentPaypalDetailActivity a) { return a.ticketCache; }
    /**
     * loadItems sends a request through requestPayments, and applyDetailResult feeds a response
     * into handleResponse under the current selectedMonth.
     */
    public static void loadItems(PaymentPaypalDetailActivity a, String month, boolean detail, boolean nextPage) { a.requestPayments(month, detail, nextPage); }
    public static void applyDetailResult(PaymentPaypalDetailActivity a, HashMap result) { a.handleResponse(result); }
    public static void deletePayment(PaymentPaypalDetailActivity a) { a.deletePayment(); }
}
