/*
 * Lets the user choose which items the widget shows. The choices are kept in widgetItems and
 * written to WidgetCardStore by updateWidget. onCreate shows an error dialog when no SIM is
 * present (unless DebugConfig.loaded is set); otherwise checkNetworkAndLoad either runs a
 * WidgetDataLoader that answers on loadHandler or goes straight to setupContent. setupContent
 * builds a single list or a two-tab payment/membership layout, starts the contextual action bar,
 * and starts content-resolver queries that answer on multiHandler or singleHandler. The static
 * accessors let those handler, listener and callback classes read and change this activity's
 * private state.
 */
package com.sec.android.wallet.v25.widget.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sec.android.wallet.v2.widget.engine.WidgetProviderInfo_4x1;
import com.sec.android.wallet.v25.common.customview.CustomCabSpinner;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.TicketCursorAdapter2;
import unnamed.TicketSelectionAdapter;
import unnamed.CardSelectAdapter;
import unnamed.SettingHandler;
import unnamed.SettingScrollListener;
import unnamed.SettingScrollListenerTwo;
import unnamed.SettingScrollListenerThree;
import unnamed.SettingCursorHandler;
import unnamed.SettingMessageHandler;
import unnamed.SettingTabClickListener;
import unnamed.SettingActionModeCallback;
import unnamed.WidgetCardStore;
import unnamed.CardAction;
import unnamed.TicketUpdater;
import unnamed.WidgetDataLoader;
import unnamed.AppInfo;
import unnamed.ApiResult;
import unnamed.NetworkManager;
import unnamed.DebugConfig;
import unnamed.ImageUtils;
import unnamed.LogUtil2;
import unnamed.ViewRecycler;
import unnamed.DeviceUtil;
import unnamed.CarrierInfo;
import unnamed.AdapterListener;
import unnamed.EditCabAdapter;

/**
 * 위젯에 배치할 아이템을 설정하는 액티비티
 *
 */
public class WidgetSettingActivity extends BaseActivity implements TabHost.OnTabChangeListener, AdapterListener
{

	/**
	 * Pixel size of 80 by 51 dp, set by whichever layout setup runs; both selection bitmaps are
	 * scaled to it.
	 */
	private int imageWidth;
	private int imageHeight;
	private LinearLayout normalLayout;
	private LinearLayout emptyLayout;
	private TextView countText;
	private TextView emptyText;
	private ImageView emptyImage;
	/**
	 * Nine-patch bitmaps scaled to imageWidth by imageHeight; onDestroy recycles them and sets
	 * them to null.
	 */
	private Bitmap normalBitmap;
	private Bitmap selectedBitmap;

	// CAB
	private View actionBarView;
	private CustomCabSpinner cabSpinner;
	private EditCabAdapter cabSpinnerAdapter;
	private MenuItem editMenuItem;
	/**
	 * One-element title arrays filled in setupCabActionMode; updateCabTitle switches the spinner
	 * adapter between them or a two-title mix.
	 */
	private String[] spinnerTitles = new String[1];
	private String[] spinnerTitlesAlt = new String [1];

	// Single Card
	private ListView singleListView;
	private TicketCursorAdapter2 singleAdapter;

	// Multi Card
	private TabHost tabHost;
	private ListView membershipListView;
	private TicketSelectionAdapter membershipAdapter;
	private CardSelectAdapter paymentAdapter;
	/**
	 * The same list instance is handed to the CardSelectAdapter constructor, so filling this list
	 * elsewhere changes what the payment tab shows; onDestroy clears it and sets it to null.
	 */
	private ArrayList<AppInfo> cardList = new ArrayList<AppInfo>();
	private ListView paymentListView;

	/**
	 * Set in setupContent from carrier function "12"; it decides which views get assigned, so the
	 * payment, membership and tab fields stay null in single mode and the single-list fields stay
	 * null in multi mode.
	 */
	private boolean multiMode;
	/**
	 * Reset to false in onCreate and onNewIntent; the helper classes read and set it through
	 * isReloadPending and setReloadPending.
	 */
	private boolean reloadPending;

	/**
	 * membershipCount is filled from the payment side (markInstalledCards and the MEMBERSHIP
	 * branch of updateCounts), and paymentCount from the membership side; each caps the other
	 * tab's selection at nine minus that count.
	 */
	private int selectedCount = 0;
	private int paymentCount = 0;
	private int membershipCount = 0;
	/**
	 * Raised in loadWidgetItems before the multi-mode queries start, and lowered through
	 * decrementPendingQueries.
	 */
	private int pendingQueries = 0;

	// 위젯에 배치할 아이템 리스트
	private ArrayList<CardAction> widgetItems = new ArrayList<CardAction>();

	// Entry points used by the handler, adapter and listener classes
	public static void decrementPendingQueries(WidgetSettingActivity a) { a.pendingQueries--; }
	public static int getPendingQueries(WidgetSettingActivity a) { return a.pendingQueries; }
	public static View getActionBarView(WidgetSettingActivity a) { return a.actionBarView; }
	public static CustomCabSpinner getCabSpinner(WidgetSettingActivity a) { return a.cabSpinner; }
	public static EditCabAdapter getCabSpinnerAdapter(WidgetSettingActivity a) { return a.cabSpinnerAdapter; }
	public static ArrayList<AppInfo> getCardList(WidgetSettingActivity a) { return a.cardList; }
	public static TicketSelectionAdapter getMembershipAdapter(WidgetSettingActivity a) { return a.membershipAdapter; }
	public static void setMembershipAdapter(WidgetSettingActivity a, TicketSelectionAdapter adapter) { a.membershipAdapter = adapter; }
	public static ListView getMembershipListView(WidgetSettingActivity a) { return a.membershipListView; }
	public static CardSelectAdapter getPaymentAdapter(WidgetSettingActivity a) { return a.paymentAdapter; }
	public static int getSelectedCount(WidgetSettingActivity a) { return a.selectedCount; }
	public static void setSelectedCount(WidgetSettingActivity a, int count) { a.selectedCount = count; }
	public static TicketCursorAdapter2 getSingleAdapter(WidgetSettingActivity a) { return a.singleAdapter; }
	public static void setSingleAdapter(WidgetSettingActivity a, TicketCursorAdapter2 adapter) { a.singleAdapter = adapter; }
	public static ListView getSingleListView(WidgetSettingActivity a) { return a.singleListView; }
	public static String[] getSpinnerTitles(WidgetSettingActivity a) { return a.spinnerTitles; }
	public static String[] getSpinnerTitlesAlt(WidgetSettingActivity a) { return a.spinnerTitlesAlt; }
	public static TabHost getTabHost(WidgetSettingActivity a) { return a.tabHost; }
	public static ArrayList<CardAction> getWidgetItems(WidgetSettingActivity a) { return a.widgetItems; }
	public static boolean isMultiMode(WidgetSettingActivity a) { return a.multiMode; }
	public static boolean isReloadPending(WidgetSettingActivity a) { return a.reloadPending; }
	public static void setReloadPending(WidgetSettingActivity a, boolean pending) { a.reloadPending = pending; }
	public static void setEditMenuItem(WidgetSettingActivity a, MenuItem item) { a.editMenuItem = item; }
	public static void setupContentOf(WidgetSettingActivity a) { a.setupContent(); }
	public static void showEmptyStateOf(WidgetSettingActivity a, boolean showIfEmpty) { a.showEmptyState(showIfEmpty); }
	public static void setCabEnabled(WidgetSettingActivity a, boolean showIfEmpty) { a.setCabEnabled(showIfEmpty); }
	public static void updateCountsForTab(WidgetSettingActivity a, String tab) { a.updateCounts(tab); }
	public static void updateWidgetOf(WidgetSettingActivity a) { a.updateWidget(); }
	public static void markInstalledCardsOf(WidgetSettingActivity a, ArrayList<AppInfo> cards) { a.markInstalledCards(cards); }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setIgnoreLock(true);

		setContentView(R.layout.aa);
		setTitle(getString(R.string.configure_widget));
		reloadPending = false;

		TelephonyManager manager = null;

		// If the lookup throws, manager stays null, the SIM check below is skipped, and loading
		// goes ahead.
		try
		{
			manager = DeviceUtil.getTelephonyManager(getApplicationContext());
		} catch (NullPointerException ne)
		{
		} catch (Exception e)
		{
		}

		// The no-SIM error is shown only when DebugConfig.loaded is false, a manager exists and
		// the SIM state is ABSENT; in every other case the screen loads.
		if (!DebugConfig.loaded && manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
		{
			showErrorDialog(this.getString(R.string.d), this.getString(R.string.p2), true);
		}
		else
		{
			checkNetworkAndLoad();
		}
	}

	/**
	 * Decides whether to fetch fresh data first: with saved carrier settings and no update or
	 * forced update due, bforceUpdate is false and setupContent runs at once. With no saved
	 * settings, or an update due, the loader runs only if the network is available; without a
	 * network setupContent still runs on the stored data.
	 */
	private void checkNetworkAndLoad()
	{
		boolean bforceUpdate = false;
		boolean bwifiCheck = false;

		if (CarrierInfo.getInstance().hasSavedSettings(getApplicationContext()))
		{
			if (!DeviceUtil.isUpdateNeeded(getApplicationContext())
					&& !DeviceUtil.isForceUpdateNeeded(getApplicationContext()))
				bforceUpdate = false;
			else
				bforceUpdate = true;
		}
		else
			bforceUpdate = true;

		if (bforceUpdate)
		{
			if (NetworkManager.isNetworkAvailable(getApplicationContext()))
				bwifiCheck = true;
			else
				bwifiCheck = false;
		}
		else
		{
			bwifiCheck = false;
		}

		if (bwifiCheck)
		{
			updateLoadingState();

			// The loader reports back through loadHandler; setupContent is not called here, so it
			// waits for that handler.
			WidgetDataLoader re = new WidgetDataLoader(WidgetSettingActivity.this);
			re.load(loadHandler);
		}
		else
		{
			// 강제업데이트 없을때도 아래 로직으로 그냥 흘러야함.
			setupContent();
		}
	}

	/**
	 * Public entry that passes an API result to the base class error display, with finishOnOk
	 * passed along unchanged.
	 */
	public void handleResult(ApiResult result, boolean finishOnOk)
	{
		showApiError(result, finishOnOk);
	}

	/** Shows the wait dialog until the queries of this screen have answered. */
	private void updateLoadingState()
	{
		showCancelableWaitDialog(false);
	}

	private void setupContent()
	{
		// multiMode must be set before the layout, scroll-listener and loading steps below,
		// because each of them branches on it.
		multiMode = CarrierInfo.getInstance().isFunctionEnabled(this, "12");
		// The action bar setup runs before the layouts because it creates cabSpinner, which
		// setCabEnabled and showEmptyState use.
		setupCabActionMode();

		if (multiMode)
			setupMultiLayout();
		else
			setupSingleLayout();

		// The wait dialog is shown before the queries are started, so an early answer cannot
		// arrive before it appears.
		updateLoadingState();
		attachScrollListeners();
		// Appends the stored items to widgetItems without clearing it first.
		loadWidgetItems();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{

		// Refreshes only the adapter behind the visible tab: tab 0 is payment, tab 1 is
		// membership, whose selections are reloaded before the redraw.
		reloadPending = false;
		if (multiMode)
		{
			if (tabHost.getCurrentTab() == 0)
			{
				if (paymentAdapter != null)
				{
					paymentAdapter.notifyDataSetChanged();
				}
			}
			else if (tabHost.getCurrentTab() == 1)
			{
				if (membershipAdapter != null)
				{
					membershipAdapter.loadSelections();
					membershipAdapter.notifyDataSetChanged();
				}
			}
		}
		else
		{
			if (singleAdapter != null)
				singleAdapter.loadSelections();
		}

		// Runs whenever a single-list adapter exists, regardless of mode.
		if (singleAdapter != null)
			singleAdapter.notifyDataSetChanged();
		super.onNewIntent(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	protected void onDestroy()
	{
		// Releases only the views and adapters that the chosen mode created, since the other
		// mode's fields were never assigned.
		if (multiMode)
		{
			ViewRecycler.recycleViews(membershipListView);
			ViewRecycler.recycleViews(paymentListView);

			if (membershipAdapter != null)
			{
				membershipAdapter.releaseBitmaps();
				membershipAdapter = null;
			}

			if (cardList != null)
			{
				cardList.clear();
				cardList = null;
			}

			if (paymentAdapter != null)
			{
				paymentAdapter.clearContext();
				paymentAdapter = null;
			}
		}
		else
		{
			ViewRecycler.recycleViews(singleListView);
			if (singleAdapter != null)
			{
				singleAdapter.release();
				singleAdapter = null;
			}
		}

		if (normalBitmap != null)
		{
			normalBitmap.recycle();
			normalBitmap = null;
		}

		if (selectedBitmap != null)
		{
			selectedBitmap.recycle();
			selectedBitmap = null;
		}

		// The title arrays are set to null after the adapters are released, so any later
		// updateCabTitle call on this instance would fail.
		spinnerTitles = null;
		spinnerTitlesAlt = null;

		super.onDestroy();

	}

	@Override
	public void onBackPressed()
	{
		// Dismisses the error dialog before the normal back handling so it is not left showing
		// over a finishing activity.
		if (errorDialog != null)
		{
			errorDialog.dismiss();
			errorDialog = null;
		}
		super.onBackPressed();
	}

	private void setupSingleLayout()
	{
		imageWidth = ImageUtils.dpToPx(WidgetSettingActivity.this, 80.0f);
		imageHeight = ImageUtils.dpToPx(WidgetSettingActivity.this, 51.0f);

		normalBitmap = ImageUtils.getNinePatchBitmap(R.drawable.fg_127_76, imageWidth, imageHeight, this);
		selectedBitmap = ImageUtils.getNinePatchBitmap(R.drawable.fk_127_76, imageWidth, imageHeight, this);

		normalLayout = (LinearLayout) findViewById(R.id.aa_normal_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.aa_empty_layout);

		countText = (TextView) findViewById(R.id.aa_count_text);
		// The summary is formatted with the nine-item limit, then hidden.
		countText.setText(String.format(getString(R.string.configure_widget_list_summary), 9));
		countText.setVisibility(View.GONE);

		emptyText = (TextView) findViewById(R.id.aa_empty_text);
		emptyImage = (ImageView) findViewById(R.id.aa_empty_image);

		singleListView = (ListView) findViewById(R.id.aa_single_list);
		// The list itself takes no focus, while the controls inside its rows can.
		singleListView.setFocusable(false);
		singleListView.setItemsCanFocus(true);
	}

	private void setupMultiLayout()
	{
		imageWidth = ImageUtils.dpToPx(WidgetSettingActivity.this, 80.0f);
		imageHeight = ImageUtils.dpToPx(WidgetSettingActivity.this, 51.0f);

		normalBitmap = ImageUtils.getNinePatchBitmap(R.drawable.fg_127_76, imageWidth, imageHeight, this);
		selectedBitmap = ImageUtils.getNinePatchBitmap(R.drawable.fk_127_76, imageWidth, imageHeight, this);

		paymentListView = (ListView) findViewById(R.id.aa_payment_list);
		paymentListView.setFocusable(false);
		paymentListView.setItemsCanFocus(true);
		// The list shows its empty-text view on its own whenever the adapter has no rows.
		paymentListView.setEmptyView(findViewById(R.id.aa_payment_empty_text));
		paymentAdapter = new CardSelectAdapter(WidgetSettingActivity.this, cardList);
		paymentListView.setAdapter(paymentAdapter);

		membershipListView = (ListView) findViewById(R.id.aa_membership_list);
		membershipListView.setFocusable(false);
		membershipListView.setItemsCanFocus(true);
		membershipListView.setEmptyView(findViewById(R.id.aa_membership_empty_text));

		tabHost = (TabHost) findViewById(R.id.aa_tabhost);
		// A TabHost found by id must have setup() called before tabs are added.
		tabHost.setup();
		tabHost.setVisibility(View.VISIBLE);
		tabHost.setOnTabChangedListener(WidgetSettingActivity.this);

		View indicator1 = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.bn_tab_indicator_color, null);
		View indicator2 = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.bn_tab_indicator_color, null);

		TextView tview1 = (TextView) indicator1.findViewById(R.id.ci_text);
		TextView tview2 = (TextView) indicator2.findViewById(R.id.ci_text);

		tview1.setText(R.string.bn_tab_Payment);
		tview2.setText(R.string.bn_tab_members);

		// The tab tags "PAYMNET" and "MEMBERSHIP" are what onTabChanged passes to updateCounts,
		// which compares against the same spellings.
		TabHost.TabSpec ts = tabHost.newTabSpec("PAYMNET");
		ts.setIndicator(indicator1);
		ts.setContent(R.id.aa_payment_layout);
		tabHost.addTab(ts);

		ts = tabHost.newTabSpec("MEMBERSHIP");
		ts.setIndicator(indicator2);
		ts.setContent(R.id.aa_membership_layout);
		tabHost.addTab(ts);

		tabHost.setCurrentTab(0);
	}

	/**
	 * true disables the spinner and false enables it; the edit menu item is enabled in both cases
	 * once it exists.
	 */
	private void setCabEnabled(boolean showifEmpty)
	{
		if (showifEmpty)
		{
			cabSpinner.setEnabled(false);
			if (editMenuItem != null)
				editMenuItem.setEnabled(true);
		}
		else
		{
			cabSpinner.setEnabled(true);
			if (editMenuItem != null)
				editMenuItem.setEnabled(true);
		}
	}

	/**
	 * Uses normalLayout and emptyLayout, which only setupSingleLayout assigns.
	 */
	private void showEmptyState(boolean showifEmpty)
	{
		if (showifEmpty)
		{
			normalLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			cabSpinner.setEnabled(false);

			if (emptyText != null)
			{
				emptyText.setText(this.getString(R.string.configure_widget_list_empty_msg));
				emptyText.setTextColor(this.getResources().getColor(R.color.configure_widget_list_top_empty_summary_color));
			}

			if (emptyImage != null)
			{
				emptyImage.setImageResource(R.drawable.ab_90_90_widgetless);
				emptyImage.setAlpha(0.4f);
			}

			if (editMenuItem != null)
				editMenuItem.setEnabled(true);
		}
		else
		{
			normalLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			cabSpinner.setEnabled(true);

			if (editMenuItem != null)
				editMenuItem.setEnabled(true);
		}

	}

	private void attachScrollListeners()
	{
		if (multiMode)
		{
			membershipListView.setOnScrollListener(new SettingScrollListener(this));
			paymentListView.setOnScrollListener(new SettingScrollListenerTwo(this));
		}
		else
		{
			singleListView.setOnScrollListener(new SettingScrollListenerThree(this));
		}
	}

	/**
	 * Copies item ids, in order, into a nine-slot array; slots past widgetItems.size() stay null.
	 * With three items, slots 0 to 2 hold ids and 3 to 8 are null. In multi mode each item's state
	 * is also stored under its index. A data-changed broadcast then goes to the widget provider.
	 */
	private void updateWidget()
	{
		Intent intent_widget = new Intent(this.getApplicationContext(), WidgetProviderInfo_4x1.class);
		String itemList[] = new String[9];

		int wisetItemSize = widgetItems.size();

		LogUtil2.verbose("WidgetSettingActivity", ">> [updateWidget] widgetItemSize : " + wisetItemSize);

		if (multiMode)
		{
			for (int i = 0; i < wisetItemSize; i++)
			{
				WidgetCardStore.getInstance().setItemState(getBaseContext(), i, widgetItems.get(i).getState());
				itemList[i] = widgetItems.get(i).getId();
			}
		}
		else
		{
			for (int i = 0; i < wisetItemSize; i++)
			{
				itemList[i] = widgetItems.get(i).getId();
			}
		}

		WidgetCardStore.getInstance().setCardIds(this.getApplicationContext(), itemList);
		intent_widget.setAction("intent.action.widget.data.changed");
		this.getApplicationContext().sendBroadcast(intent_widget);
	}

	/**
	 * For each card, flag 0 becomes true when "appcard" followed by its package name equals any of
	 * the nine stored card ids; a card whose package is "x" matches the stored id "appcardx". Each
	 * card counts at most once because of the break, and the total becomes paymentAdapter's
	 * selected count.
	 */
	private void markInstalledCards(ArrayList<AppInfo> card_array)
	{
		WidgetCardStore cardStore = WidgetCardStore.getInstance();
		int card_count = card_array.size();

		membershipCount = 0;

		for (int i = 0; i < card_count; i++)
		{
			boolean[] mainItemPush = card_array.get(i).getCheckedFlags();
			// The flag is cleared first, so a card no longer stored in any slot ends up unchecked.
			mainItemPush[0] = false;

			String widgetItem = "appcard" + card_array.get(i).getPackageName();

			for (int j = 0; j < 9; j++)
			{
				String widgetcard = cardStore.getCardId(WidgetSettingActivity.this
						.getApplicationContext(), j);
				if (widgetcard.equals(widgetItem))
				{
					mainItemPush[0] = true;
					membershipCount++;
					break;
				}
			}
			card_array.get(i).setCheckedFlags(mainItemPush);
		}
		if(paymentAdapter != null) {
            paymentAdapter.setSelectedCount(membershipCount);
        }
	}

	/**
	 * Entering MEMBERSHIP reads the payment selection count and limits membership to nine minus
	 * it, so four selected payment cards leave five membership slots. Entering "PAYMNET" applies
	 * the same rule the other way. Any other tag changes nothing.
	 */
	private void updateCounts(String msg)
	{
		if (msg.equals("MEMBERSHIP"))
		{
			if(paymentAdapter != null) {
                membershipCount = paymentAdapter.getSelectedCount();
            }

			if (membershipAdapter != null)
			{
				membershipAdapter.setMaxSelectable(9 - membershipCount);
				membershipAdapter.notifyDataSetChanged();
			}
		}
		else if (msg.equals("PAYMNET"))
		{
			if (membershipAdapter != null)
			{
				paymentCount = membershipAdapter.getSelectedCount();
			}
			if(paymentAdapter != null) {
                paymentAdapter.setMaxSelection(9 - paymentCount);
                paymentAdapter.notifyDataSetChanged();
            }
		}
	}

	/**
	 * In multi mode the ticket and card queries both answer on multiHandler; in single mode only
	 * tickets are queried, answering on singleHandler.
	 */
	private void loadWidgetItems()
	{
		if (multiMode)
		{
			pendingQueries++;
			TicketUpdater.loadTickets(getContentResolver(), multiHandler);
			TicketUpdater.loadCards(getContentResolver(), multiHandler);
		}
		else
		{
			TicketUpdater.loadTickets(getContentResolver(), singleHandler);
		}

		// Rebuilds the item list from the stored ids and states by slot index; an id containing
		// "appcard" is typed as an app card and any other id as a ticket.
		int itemCounts = WidgetCardStore.getInstance().getCardCount(getApplicationContext());
		for (int i = 0; i < itemCounts; i++)
		{
			String itemId = WidgetCardStore.getInstance().getCardId(getApplicationContext(), i);
			String itemType = itemId.contains("appcard") ? CardAction.TYPE_APP_CARD : CardAction.TYPE_TICKET;
			String itemState = WidgetCardStore.getInstance().getItemState(getApplicationContext(), i);
			CardAction widgetItem = new CardAction(itemId, itemType, itemState);
			widgetItems.add(widgetItem);
		}
	}

	// CAB

	private void setupCabActionMode()
	{
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(false);

		spinnerTitles[0] = getResources().getString(R.string.cab_spinner_select_items);
		spinnerTitlesAlt[0] = getResources().getString(R.string.cab_spinner_deselect_items);

		actionBarView = LayoutInflater.from(this).inflate(R.layout.bw, null);
		cabSpinner = (CustomCabSpinner) actionBarView.findViewById(R.id.bw_sort_spinner);
		cabSpinnerAdapter = new EditCabAdapter(this, getString(R.string.bw_hyphen), spinnerTitles );
		cabSpinner.setAdapter(cabSpinnerAdapter);
		cabSpinnerAdapter.setOnItemViewClickListener(new SettingTabClickListener(this));
		startActionMode(actionModeCallback);
	}

	/**
	 * If the chosen index equals the selected one, the spinner shows the deselect title. Otherwise
	 * index 0 shows the select title, and any other index shows both titles.
	 */
	public void updateCabTitle(int selectedIdx, int itemIdx)
	{
		cabSpinnerAdapter.setSelectedIndex(itemIdx);
		if ( selectedIdx == itemIdx )
		{
			cabSpinnerAdapter.setItems(spinnerTitlesAlt);
		}
		else
		{
			if (itemIdx == 0) {
				cabSpinnerAdapter.setItems(spinnerTitles);
			}
			else
			{
				String[] errorTitle = { spinnerTitles[0].toString(), spinnerTitlesAlt[0].toString() };
				cabSpinnerAdapter.setItems(errorTitle);
			}
		}
		cabSpinnerAdapter.notifyDataSetChanged();
	}

	// Callback

	private ActionMode.Callback actionModeCallback = new SettingActionModeCallback(this);

	private Handler multiHandler = new SettingMessageHandler(this);

	private Handler singleHandler = new SettingCursorHandler(this);

	private Handler loadHandler = new SettingHandler(this);

	/**
	 * Tab 1 counts as empty when its adapter is missing or has no rows; the payment tab counts as
	 * empty when cardList is null or has no entries. The tag is then passed on so the other tab's
	 * selections can limit this one.
	 */
	@Override
	public void onTabChanged(String msg)
	{
		if (tabHost.getCurrentTab() == 1)
		{
			setCabEnabled(membershipAdapter == null || membershipAdapter.getCount() == 0);
		}
		else
		{
			setCabEnabled(cardList == null || cardList.size() == 0);
		}
		updateCounts(msg);
	}

	@Override
	public void onDataChanged()
	{

	}
	/**
	 * Appends with no duplicate or size check; the nine-slot limit is enforced by the adapters'
	 * maximum selection, not here.
	 */
	public void addWidgetItem(CardAction item)
    {
    	widgetItems.add(item);
    	LogUtil2.verbose("WidgetSettingActivity", ">> [insertWidgetItem] widgetItemSize : " + widgetItems.size());
    }
    
    /**
     * Removes the first item whose id matches. The break matters because the loop bound is the
     * size taken before removal, and continuing after a removal would read past the shortened
     * list.
     */
    public void removeWidgetItem(CardAction item)
    {
    	int widgetItemSize = widgetItems.size();
    	for (int i = 0; i < widgetItemSize; i++)
		{
			if (widgetItems.get(i).getId().equals(item.getId()))
			{
				widgetItems.remove(i);
				LogUtil2.verbose("WidgetSettingActivity", ">> [removeWidgetItem] widgetItemSize : " + widgetItems.size());
				break;
			}
		}
    }
    
    /**
     * Both flags true clears every item; iscard alone keeps only ids without "appcard"; ispayment
     * alone keeps only ids containing "appcard"; both false leaves the list unchanged. Kept items
     * are copied into new CardAction objects before the list is replaced.
     */
    public void filterWidgetItems(boolean iscard, boolean ispayment)
    {
    	ArrayList<CardAction> filteredItems = new ArrayList<CardAction>();
    	if (iscard && ispayment)
    	{
    		widgetItems.clear();
    	}
    	else if (iscard && !ispayment)
    	{
    		for (CardAction cardAction : widgetItems) {
				if (!cardAction.getId().contains("appcard")) {
					filteredItems.add(new CardAction(cardAction.getId(),cardAction.getType(), cardAction.getState()));
				}
			}
    		widgetItems.clear();
    		widgetItems.addAll(filteredItems);
    	}
    	else if (!iscard && ispayment)
    	{
    		for (CardAction cardAction : widgetItems) {
				if (cardAction.getId().contains("appcard")) {
					filteredItems.add(new CardAction(cardAction.getId(),cardAction.getType(), cardAction.getState()));
				}
			}
    		widgetItems.clear();
    		widgetItems.addAll(filteredItems);
    	}
    }
}
