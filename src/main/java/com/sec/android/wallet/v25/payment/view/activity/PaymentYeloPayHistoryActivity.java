/*
 * Shows a card's payment history as a multi-level list of the last six months, loading
 * transactions over the network and splicing them in under their month row. onCreate reads the
 * intent and calls setupViews, which builds the six month rows and then checks network and login
 * state before requesting the first row's label through requestHistory. updateHistory turns a
 * response map into rows with buildTicketList, caches them in historyMap and inserts them into
 * summaries, the list the adapter shows. The static access methods expose private fields and
 * methods, such as updateHistory and requestHistory, to code outside the class.
 */
package com.sec.android.wallet.v25.payment.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import unnamed.YeloPayUtils;
import unnamed.TicketSummary;
import unnamed.OnCardActionListener;
import unnamed.PaymentHistoryAdapter;
import unnamed.YeloHistoryHandler;
import unnamed.YeloHistoryResultHandler;
import unnamed.DeleteCardNegativeListener;
import unnamed.DeleteCardPositiveListener;
import unnamed.HistoryCardActionListener;
import unnamed.LoginState;
import unnamed.CustomDialogFragment;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.AppConfig2;
import unnamed.HttpMethod;
import unnamed.ImageUtils;
import unnamed.LogUtil2;
import unnamed.NumberParser;
import unnamed.ViewRecycler;
import unnamed.ToastHelper;
import unnamed.DeviceUtil;

public class PaymentYeloPayHistoryActivity extends BaseActivity
{
	/**
	 * Set to this activity in onCreate before setupViews runs, because setupViews, the adapter and
	 * the date helpers all use it.
	 */
	private Context context = null;
	
	private CachedImageView logoView = null;
	private ImageView iconView = null;
	private TextView aliasText = null;
	private TextView companyText = null;
	private TextView countText = null;
	private ListView listView = null;
	
	private PaymentHistoryAdapter adapter = null;
	/**
	 * Flat row list for the adapter: six month rows with count 100, each optionally followed by
	 * the loaded rows carrying the same label; updateHistory edits it in place and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<TicketSummary> summaries = null;
	/**
	 * Holds the last list built by buildTicketList for each month label; created lazily on the
	 * first updateHistory and overwritten whenever that label is loaded again.
	 */
	private HashMap<String, ArrayList<TicketSummary>> historyMap = null;
	
    /**
     * Label of the month row most recently requested; set in requestHistory and read by
     * updateHistory and buildTicketList to tag and place rows.
     */
    private String retailerId = "";
    private String payMethodId = "";
    private String walletKey = "";
	/**
	 * companyCode and companyName stay empty until populateHeader runs on a history update; the
	 * change-PIN item and the result toast read them.
	 */
	private String companyCode = "";
	private String companyName = "";
	private String serviceProviderId = "";
	
	/**
	 * requestHistory sends through resultHandler when refresh is true and through responseHandler
	 * otherwise.
	 */
	private Handler responseHandler = new YeloHistoryHandler(this);
	private Handler resultHandler = new YeloHistoryResultHandler(this);
	
	private OnCardActionListener listener = new HistoryCardActionListener(this);
	
	public static Context accessContext(PaymentYeloPayHistoryActivity activity)
	{
		return activity.context;
	}
	
	public static void accessRequestHistory(PaymentYeloPayHistoryActivity activity, String retailerId, boolean refresh)
	{
		activity.requestHistory(retailerId, refresh);
	}
	
	/**
	 * Takes a raw map, so the unchecked conversion to HashMap<String, Object> happens here; a
	 * TrList entry, if present, must be a list of the maps buildTicketList casts to.
	 */
	@SuppressWarnings("unchecked")
	public static void accessUpdateHistory(PaymentYeloPayHistoryActivity activity, HashMap bundle)
	{
		activity.updateHistory(bundle);
	}
	
	public static ListView accessListView(PaymentYeloPayHistoryActivity activity)
	{
		return activity.listView;
	}
	
	public static String accessWalletKey(PaymentYeloPayHistoryActivity activity)
	{
		return activity.walletKey;
	}
	
	public static ArrayList accessSummaries(PaymentYeloPayHistoryActivity activity)
	{
		return activity.summaries;
	}
	
	public static HashMap accessHistoryMap(PaymentYeloPayHistoryActivity activity)
	{
		return activity.historyMap;
	}
	
	public static PaymentHistoryAdapter accessAdapter(PaymentYeloPayHistoryActivity activity)
	{
		return activity.adapter;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        context = this;
		// Must be read before setupViews, which may send the first request, since requestHistory
		// checks payMethodId with DeviceUtil.isAllValid and sends it as paymentMethodId.
		payMethodId = getIntent().getStringExtra("payMethodId");
		setTitle(getIntent().getStringExtra("payMethodTitle"));
		getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
		setupViews();
	}

	@Override
	protected void onDestroy()
	{
        // The list and adapter are released before super.onDestroy; adapter is set to null so the
        // null check in updateHistory skips notifying it afterwards.
        ViewRecycler.recycleList(listView);

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

		ViewRecycler.recycleViews(getWindow().getDecorView());
		super.onDestroy();
	}
	
	private void setupViews()
	{
		setContentView(2130903090);
		
		TextView firstText = (TextView) findViewById(2131493147);
		firstText.setText(context.getString(2131296965).toUpperCase(Locale.getDefault()));
		firstText.setVisibility(View.VISIBLE);
		
		logoView = (CachedImageView) findViewById(2131493141);
		iconView = (ImageView) findViewById(2131493139);
		aliasText = (TextView) findViewById(2131493143);
        aliasText.setVisibility(View.VISIBLE);
		companyText = (TextView) findViewById(2131493145);
        companyText.setVisibility(View.VISIBLE);
		countText = (TextView) findViewById(2131492874);
		
		listView = (ListView) findViewById(2131492876);
		
		// The adapter and summaries must exist before checkNetworkAndLoad at the end, because
		// requestHistory reads summaries.get(0) and toggles rows through the adapter.
		adapter = new PaymentHistoryAdapter(context, listener);
		listView.setAdapter(adapter);
		summaries = createSummaryList();
		adapter.setItems(summaries);
		listView.setItemsCanFocus(true);
		
		countText.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.VISIBLE);
        checkNetworkAndLoad();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 10301 is handled here; a null Intent returns early without calling
        // super.onActivityResult.
        if (requestCode == 10301)
        {
        	if (data == null)
        	{
        		LogUtil2.verbose("PaymentYeloPayHistoryActivity", "---- Intent is null!!!");
        		return;
        	}
        	
        	final String resultType = data.getStringExtra("resultType");
        	// resultType 160 with RESULT_OK only shows a toast formatted with companyName, which
        	// is still empty if no history response has arrived.
        	if ("160".equals(resultType))
	    	{
	    		if (resultCode == Activity.RESULT_OK)
	    		{
	    			final String toastMessage = String.format(getString(2131297109), companyName);
					ToastHelper.showToast(PaymentYeloPayHistoryActivity.this, toastMessage, Toast.LENGTH_SHORT);
	    		}
	    	}
	    	else if ("110".equals(resultType))
	    	{
	    		// resultType 110 with RESULT_OK passes RESULT_OK back to the caller and closes
	    		// this screen.
	    		if (resultCode == Activity.RESULT_OK)
	    		{
	    			setResult(Activity.RESULT_OK);
	            	ToastHelper.showToast(PaymentYeloPayHistoryActivity.this, String.format(getString(2131296467)), Toast.LENGTH_SHORT);
	            	finish();
	    		}
	    	}
        	
        	// Checked apart from resultType, so result code 803 closes the screen with RESULT_OK
        	// whatever resultType says.
        	if (resultCode == 803)
            {
                setResult(RESULT_OK);
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(2131427342, menu);
		// One item is hidden and one group shown each time the menu is created.
		menu.findItem(2131494146).setVisible(false);
		menu.setGroupVisible(2131494147, true);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId())
	    {
		case android.R.id.home:
			finish();
			break;
			
			//----- 비밀번호 변경
		case 2131494148:
			// companyCode is filled by populateHeader, so before the first history response the
			// empty string is passed.
			YeloPayUtils.changePin(PaymentYeloPayHistoryActivity.this, getWalletManager().getAccessToken(PaymentYeloPayHistoryActivity.this), companyCode);
			break;
		
			//----- 카드 삭제
		case 2131494149:
			// Both button listeners are built with this activity; the dialog is shown without a
			// fragment tag.
			final CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setTitle(getString(2131296530));
			dialog.setMessage2(getString(2131297199));
			
			dialog.setNegativeButton(2131296469, new DeleteCardNegativeListener(this));
			dialog.setPositiveButton(2131296368, new DeleteCardPositiveListener(this));
		
			dialog.show(getFragmentManager(), null);
			break;
	    }
	    // Every item, handled here or not, still reaches super.onOptionsItemSelected.
	    return super.onOptionsItemSelected(item);
	} 
	
	@SuppressLint("DefaultLocale")
	private void requestHistory(String retailerId, boolean refresh)
	{
		final String userId = getWalletManager().getSwalletId(getApplicationContext());
		
		// A value failing DeviceUtil.isAllValid shows network error PMT1N1101 and returns before
		// retailerId is changed.
		if (!DeviceUtil.isAllValid(userId, retailerId, payMethodId))
		{
			showNetworkError("PMT1N1101", false);
			return;
		}
		
		dismissProgress();
		this.retailerId = retailerId;
		
		// Re-enables the first disabled row whose label matches, notifies the adapter once and
		// stops.
		for (TicketSummary summary : summaries)
		{
			if (summary == null)
				continue;

			if (this.retailerId.equals(summary.getLabel()) && !summary.isEnabled())
			{
				summary.setEnabled(true);
				adapter.notifyDataSetChanged();
				break;
			}
		}
		
		Handler handler = (refresh) ? resultHandler : responseHandler;
		final String dtmStart = DeviceUtil.getCurrentDate("yyyy", context);
		final String dtmEnd = DeviceUtil.getCurrentDate("MM", context);
		// The range starts six months before the current month, moved into the previous year when
		// the result is zero or below, with day 31 and time 000000 appended. Example: in March
		// 2024 month is 3 - 6 = -3, so it becomes 9 and year 2023, giving 20230931000000; in
		// October 2024 it gives 20240431000000. The end is the current time as yyyyMMddHHmmss.
		int year = NumberParser.parseIntOrZero(dtmStart);
		int month = NumberParser.parseIntOrZero(dtmEnd) - 6;
		if (month <= 0)
		{
			month += 12;
			year -= 1;
		}
		final String startDate = String.format(Locale.US, "%04d%02d31000000", year, month);
		final String endDate = DeviceUtil.getCurrentDate("yyyyMMddHHmmss", context);

		// serviceProviderId is re-read from the intent on each request and is not part of the
		// isAllValid check.
		serviceProviderId = getIntent().getStringExtra("serviceProviderId");
		
		ApiRequest request = new ApiRequest("/payment/history/getYLPHistory", HttpMethod.POST);
		request.addQueryParam("userId", userId);
		request.addQueryParam("paymentMethodId", payMethodId);
		request.addQueryParam("trDateFrom", startDate);
		request.addQueryParam("trDateTo", endDate);
		request.addQueryParam("shopId", AppConfig2.yeloShopId);
		request.addQueryParam("serviceProviderId", serviceProviderId);

		// The response is delivered to the chosen handler, not returned to this method.
		NetworkManager.startRequest(handler, getApplicationContext(), request);
	}
	
	private void populateHeader()
	{
		// Called from updateHistory on every response, so the header texts and the stored company
		// and wallet fields are reset from the intent each time.
		final String alias = getIntent().getStringExtra("payMethodAlias");
		aliasText.setText(alias);
		
		final String companyName = getIntent().getStringExtra("company_name");
		companyText.setText(companyName);
		this.companyName = companyName;
		companyCode = getIntent().getStringExtra("company_code");
		walletKey = getIntent().getStringExtra("walletkey");
		
		final String url = getIntent().getStringExtra("imgURL");
		// The logo loads only for a non-empty URL, sized 80 by 51 dp.
		if (url != null && url.length() > 0)
		{
			logoView.loadImageSized(url, ImageUtils.dpToPx(context, 80.0f), ImageUtils.dpToPx(context, 51f), 2130838124, false);
		}

	}
	
	/**
	 * 결제내역을 갱신한다.
	 * @param bundle 선택된 카드의 현재 결제내역 데이터
	 */
	private void updateHistory(HashMap<String, Object> bundle)
	{
		if (historyMap == null)
       	{
	    	historyMap = new HashMap<String, ArrayList<TicketSummary>>();
	    }
		
		populateHeader();

		// Replaces the cached list for the current label, then walks summaries from the end so
		// removing index i never shifts rows still to visit. A row with that label is either its
		// month row (count 100), kept, enabled and stored in pos, or a row from an earlier load,
		// removed. Example: rows 202403, 202402, top, header, detail, 202401 reloaded for 202402
		// lose the three loaded rows and pos becomes 1.
		historyMap.put(retailerId, buildTicketList(bundle));
		int pos = -1;
		
	    for (int i = (summaries.size() - 1); i >= 0; i--)
	    {
	    	final String retailerId = summaries.get(i).getLabel();
	    	if (this.retailerId.equals(retailerId))
	    	{
	    		int type = summaries.get(i).getCount();
	    		// 100: month summary row
	    		if (type == 100)
	    		{
	    			summaries.get(i).setEnabled(true);
	    			pos = i;
	    		}
	    		else
	    		{
	    			summaries.remove(i);
	    		}
	    	}
	    }
		
		// New rows go right after the month row; if no month row has the label, pos stays -1 and
		// nothing is inserted although historyMap was updated.
		if (pos >= 0)
		{
			summaries.addAll(pos + 1, historyMap.get(this.retailerId));
		}
		
		if (adapter != null)
        {
        	adapter.notifyDataSetChanged();
        }
	}
	
	//---------------------------------------------------------------
    // Utility methods
    //---------------------------------------------------------------

	/**
	 * 결제내역 멀티레벨리스트를 구성하기 위한 데이터 목록을 생성한다.
	 * @return 결제이력 summary 리스트
	 */
	private ArrayList<TicketSummary> createSummaryList()
	{
		ArrayList<TicketSummary> array = new ArrayList<TicketSummary>();
    	
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(System.currentTimeMillis());
    	
    	int year = calendar.get(Calendar.YEAR);
    	int month = calendar.get(Calendar.MONTH) + 1;
    	
    	// Builds exactly six month rows, newest first, labelled yyyyMM. The first loop counts down
    	// from the current month and stops after six rows or at January; when the current month is
    	// before June, the remainder comes from the previous year counting down from December.
    	// Example: in March 2024 the labels are 202403, 202402, 202401, 202312, 202311, 202310.
    	for (int i = month, j = 1; i > 0; i--)
    	{
    		TicketSummary summary = new TicketSummary();
	    	summary.setCount(100);
	    	summary.setLabel(String.format("%04d%02d", year, i));
	    	array.add(summary);
	    	
	    	if (j >= 6)
	    		break;
	    	j++;
    	}
    	
    	if (month < 6)
    	{
    		year = year - 1;
    		
    		int diff = 6 - month;
    		for (int i = 0; i < diff; i++)
    		{
    			TicketSummary bundle = new TicketSummary();
    			bundle.setCount(100);
    			bundle.setLabel(String.format("%04d%02d", year, (12 - i)));
    			array.add(bundle);
    		}
    	}
    	
		return array;
	}
	
	/**
	 * 특정 카드사의 결제내역으로부터 멀티레벨리스트를 구성하기 위한 데이터 목록을 만든다.
	 * @param bundle 결제내역이 담긴 원본 bundle
	 * @return bundle로부터 생성된 리스트
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<TicketSummary> buildTicketList(HashMap<String, Object> bundle)
	{
		// The list starts with one top row (count 101) whose note becomes the amount total; each
		// transaction may add a day header (102) the first time its date prefix appears, then for
		// type 1002 a selected copy, then its detail row (103). Every row is labelled with
		// retailerId so updateHistory can find and remove them on a reload.
		TicketSummary oneinfo = null;
		TicketSummary parent = null;
		String date = "";
		ArrayList<TicketSummary> list = new ArrayList<TicketSummary>();
    	
    	TicketSummary topBundle = new TicketSummary();
    	topBundle.setCount(101);
    	topBundle.setLabel(retailerId);
    	topBundle.setTitle(getString(2131296340));
    	int totalAmountInt = 0;
    	
    	list.add(topBundle);
    	
    	ArrayList<Object> array = (ArrayList<Object>) bundle.get("TrList");

    	if (array != null && array.size() > 0)
    	{
    		ArrayList<CharSequence> dateArray = new ArrayList<CharSequence>();
    		
    		int count = array.size();
        	for (int i = 0; i < count; i++)
        	{
        		LinkedHashTreeMap<String, Object> item = (LinkedHashTreeMap<String, Object>) array.get(i);
        		if (item == null)
        			continue;
        		
        		TicketSummary detailBundle = new TicketSummary();
        		detailBundle.setCount(103);
        		detailBundle.setLabel(retailerId);
        		detailBundle.setSummary(DeviceUtil.formatDateTime(String.valueOf(item.get("trDtime"))));
        		
        		// trAmt is cast to Number; the total adds intValue, so any fraction is dropped,
        		// while the detail note keeps the full string form.
        		Number amount = (Number) item.get("trAmt");
				String amountString = String.valueOf(amount);
				int amountInt = amount.intValue();
				totalAmountInt += amountInt;
				detailBundle.setNote(amountString);
        		
        		String temp = (String) item.get("trDtime");
        		// The first ten characters of trDtime are the date key, and characters 5-7 and
        		// 8-10 become month and day. Example: 2024-03-15 10:20:30 gives key 2024-03-15 and
        		// title 03.15. followed by the weekday name. A null or shorter value adds no
        		// header.
        		if (temp != null && temp.length() >= 10)
        		{
        			// one day header per distinct date
        			if (!dateArray.contains(temp.substring(0, 10)))
        			{
        				parent = new TicketSummary();
        				parent.setCount(102);
        				parent.setLabel(retailerId);
        				
        				date = String.format("%s.%s. %s", temp.substring(5, 7), temp.substring(8, 10), getWeekdayName(temp.substring(0, 10)));
        				parent.setTitle(date);
        				
        				dateArray.add(temp.substring(0, 10));
        				list.add(parent);
        			}
        		}
        		
        		// For type 1002 a clone with a minus-prefixed note goes before the detail row and
        		// also counts toward the header; if cloning throws, only the detail row is added.
        		if ("1002".equals((String) item.get("trTypeCd")))
        		{
        			try
					{
        				oneinfo = (TicketSummary) detailBundle.clone();
						oneinfo.setSelected(true);
	        			oneinfo.setNote(String.format("-%s", oneinfo.getNote()));
	        			list.add(oneinfo);
	        			
	        			if (parent != null)
	        			{
	        				parent.setPosition(parent.getPosition() + 1);
	        			}
					}
					catch (CloneNotSupportedException e)
					{
						// Ignore
					}
        		}
        		
        		list.add(detailBundle);
        		
    			// parent is the header created most recently, which can be one made for an earlier
    			// entry; its position counts the rows added after it.
    			if (parent != null)
    			{
    				parent.setPosition(parent.getPosition() + 1);
    			}
        	}
    	}
    	
		topBundle.setNote(String.valueOf(totalAmountInt));
		return list;
	}
	
	/**
	 * Reads year, month and day from characters 0-4, 5-7 and 8-10; DAY_OF_WEEK runs from 1 for
	 * Sunday to 7 for Saturday, so minus one indexes the seven strings with Sunday first. Any
	 * parse or substring failure returns the empty string.
	 */
	private String getWeekdayName(String date)
	{
		String str = "";
		
		try
		{
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
			calendar.set(Calendar.MONTH, Integer.parseInt(date.substring(5, 7)) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(8, 10)));
			
			int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;

			int[] WEEKS = new int[]
			{
				2131296383, 2131296381, 2131296385, 2131296387, 2131296384,
				2131296380, 2131296382
			};
			
			str = getString(WEEKS[day]);
		}
		catch (Exception e)
		{
			// Ignore
		}
		return str;
	}
	
	private void checkNetworkAndLoad()
	{
        if (!NetworkManager.isNetworkAvailable(PaymentYeloPayHistoryActivity.this))
        {
            hideLoadingDialog();
            showNetworkErrorPopup(false);
        }
        else
        {
            // State -1 requests the first row, the current month; state 2 only dismisses progress;
            // any other state shows the same popup as a missing network.
            if (LoginState.getState() == -1)
            {
            	requestHistory(summaries.get(0).getLabel(), false);
            }
            else if (LoginState.getState() == 2)
            {
                dismissProgress();
            }
            else
            {
                hideLoadingDialog();
                showNetworkErrorPopup(false);
            }
        }
	}
	
	@Override
	protected void onRetryResult(boolean success, Intent data)
	{
		super.onRetryResult(success, data);
		
		if (success)
		{
            // After a successful retry the current month is requested again without refresh.
            requestHistory(summaries.get(0).getLabel(), false);
        }
        else
        {
            hideLoadingDialog();
        }
	}

    @Override
    protected void onLoginComplete() {
        // Completing a login closes this screen instead of reloading.
        finish();
    }

	// Field accessors for the listeners and handlers of this class.
	public static Context getContext(PaymentYeloPayHistoryActivity a) { return a.context; }
}
