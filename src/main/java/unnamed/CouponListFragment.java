/*
 * Fragment hosted by ManageActivity that lists the stored coupons. onCreateView binds the layout
 * and calls loadCoupons, which shows a progress dialog and has TicketCursorLoader query coupons in
 * the saved sort order. The loader posts the cursor to dataHandler, and CouponHandler then builds
 * or refreshes couponAdapter and calls updateCouponList, which hides the progress. Package-private
 * fields such as couponList, couponAdapter, sortIndex, scrollState and the tag arrays are shared
 * with the small listener classes in this package. onDestroy frees views, the cursor and helpers.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CustomCabSpinner;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;
import com.sec.android.wallet.v25.nonpayment.coupon.view.activity.DownloadCouponTabListActivity;

public class CouponListFragment extends BaseFragment implements CardList{

	/**
	 * Given a default column order on the first load only; the query itself reads the sort from
	 * WalletProperties, not from this field.
	 */
	private String sortOrder;

	private View rootView;
	private View footerView;
	private View progressView;

	ListView couponList;
	private ListView hiddenList;
	ScrollView emptyScroll;

	private ImageView headerImage;
	private TextView headerText;

	/**
	 * showSortDialog opens nothing while this is true.
	 */
	private boolean loading;
	/**
	 * Index of the chosen sort option, matching currentSortIndex's mapping;
	 * SortDialogClickListener compares against it and updates it.
	 */
	int sortIndex = 0;

	private CustomDialogFragment sortDialog = null;

	/**
	 * Skipped when asyncLoader is null, which it is after onDestroy.
	 */
	@Override
	public void onPopupTouched() {
		if (asyncLoader != null) {
			asyncLoader.dismissAll();
		}
	}

	@Override
	protected void onResultDismissProgress(boolean noData, Intent data) {
		super.onResultDismissProgress(noData, data);
		if (getActivity() == null) {
			return;
		}
	}

	private LinearLayout emptyLayout;

	/**
	 * Created by CouponHandler on the first cursor and set to null in onDestroy; setFavoriteOnly,
	 * setSelectionMode and attachAdapter need it to exist.
	 */
	TicketListAdapter couponAdapter;

	private CompanionAppRequestManager cursorHelper;

	private EditCabAdapter spinnerAdapter;

	CustomCabSpinner cabSpinner;

	private View cabView;

	private TextView tabLabel1;
	private TextView tabLabel2;
	private TextView tabLabel3;
	private PopupListManager asyncLoader;

	/**
	 * Last scroll state seen by CouponListScrollListener, starting at 0 (idle), so it can tell
	 * when a fling ends.
	 */
	int scrollState = 0;
	/**
	 * One-element arrays holding the select-all and deselect-all labels, filled in bindViews;
	 * SpinnerItemClickListener compares a tapped view's tag against them.
	 */
	String[] onTag = new String[1];
	String[] offTag = new String[1];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_coupon_list, container, false);
		rootView.setBackgroundResource(R.drawable.main_bg_default);
		// Opening the list clears the new-coupon flag and refreshes the activity's item count.
		WalletQuickMenu.newCoupon = false;
		((ManageActivity) getActivity()).updateItemCount();

		bindViews(rootView);

		if (getActivity() == null) {
			return rootView;
		}

		couponList.setFocusable(false);
		couponList.setItemsCanFocus(true);
		// A fully transparent selector removes the press highlight; with the list unfocusable and
		// items focusable, views inside rows can take focus.
		couponList.setSelector(new ColorDrawable(0x00000000));

		setupScrollListener();

		loadCoupons();
		setHasOptionsMenu(true);

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true only for add when attached and for reorder when attached; delete and sort
		// run their action but return false.
		switch (item.getItemId()) {
		case R.id.action_delete:
			((ManageActivity) getActivity()).onOptionsItemSelected(item);
			return false;
		case R.id.action_sort:
			showSortDialog();
			return false;
		case R.id.action_add:
			if (getActivity() != null) {
				// Before opening the download screen, hands the current cursor and dataHandler to
				// TicketCursorLoader.updateTicketClicks.
				cancelCursorLoad();
				Intent tabsIntent = new Intent(getActivity().getApplicationContext(),
				        DownloadCouponTabListActivity.class);
				tabsIntent.putExtra("from_register", "mycard_down_coupon");
				// Request code 2006 marks the result coming back from
				// DownloadCouponTabListActivity.
				startActivityForResult(tabsIntent, 2006);
				return true;
			} else {
				return false;
			}
		case R.id.action_reorder:
			return getActivity() != null;
		default:
			return false;
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (getActivity() != null) {
			// While the drawer is open, add, delete and the card action group are hidden and the
			// menu is closed; the return also skips the enable checks below.
			if (((ManageActivity) getActivity()).isDrawerOpen()) {
				menu.findItem(R.id.action_add).setVisible(false);
				menu.findItem(R.id.action_delete).setVisible(false);
				menu.setGroupVisible(R.id.menu_card_action_group, false);
				menu.close();
				return;
			} else {
				menu.findItem(R.id.action_add).setVisible(true);
				menu.findItem(R.id.action_delete).setVisible(true);
				menu.setGroupVisible(R.id.menu_card_action_group, true);
			}
		}

		// Reorder, delete and sort are enabled only when the adapter has at least one row, add
		// stays visible either way, and reorder is hidden at the end in every case that reaches
		// it.
		if (couponAdapter != null && couponAdapter.getCount() != 0) {
			menu.findItem(R.id.action_add).setVisible(true);
			menu.findItem(R.id.action_reorder).setEnabled(true);
			menu.findItem(R.id.action_delete).setEnabled(true);
			menu.findItem(R.id.action_sort).setEnabled(true);
		} else {
			menu.findItem(R.id.action_add).setVisible(true);
			menu.findItem(R.id.action_reorder).setEnabled(false);
			menu.findItem(R.id.action_delete).setEnabled(false);
			menu.findItem(R.id.action_sort).setEnabled(false);
		}
		menu.findItem(R.id.action_reorder).setVisible(false);
	}

	private void setupScrollListener() {
		couponList.setOnScrollListener(new CouponListScrollListener(this));

	}

	/**
	 * Shows the progress dialog, then asks TicketCursorLoader to query COUPON tickets with the
	 * sort saved in WalletProperties and deliver the cursor to dataHandler. No query is sent when
	 * the activity is gone or finishing.
	 */
	final void loadCoupons() {
		initData();

		if (sortOrder == null) {
			sortOrder = "TKT_SVR_STRE_DT DESC";
		}

		if (getActivity() != null && !getActivity().isFinishing()) {
			TicketCursorLoader.queryAndSend(getActivity().getContentResolver(),
			        ProductType.COUPON.name(),
			        WalletProperties.getInstance()
			                .getManageCouponSort(getActivity()), dataHandler);
		}
	}

	/**
	 * Public entry that reruns the same load, with the saved sort, as loadCoupons.
	 */
	public void restartIntro2() {
		loadCoupons();
	}

	/**
	 * Finds the list and empty-state views, labels the tab descriptions, and builds the selection
	 * action bar spinner whose items select or clear all rows.
	 */
	private void bindViews(View rootView) {
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
		progressView = rootView.findViewById(R.id.empty_progress);

		headerImage = (ImageView) rootView.findViewById(R.id.empty_header_icon);
		headerText = (TextView) rootView.findViewById(R.id.empty_header_title);

		hiddenList = (ListView) rootView.findViewById(R.id.coupon_list_hide);
		couponList = (ListView) rootView.findViewById(R.id.coupon_list);
		emptyScroll = (ScrollView) rootView.findViewById(R.id.empty_mainview);

		tabLabel1 = (TextView) emptyScroll.findViewById(R.id.tab_desc1);
		tabLabel2 = (TextView) emptyScroll.findViewById(R.id.tab_desc2);
		tabLabel3 = (TextView) emptyScroll.findViewById(R.id.tab_desc3);

		// Each label fills the coupon_desc_tab format with its number, giving 1, 2 and 3.
		tabLabel1.setText(String.format(getString(R.string.coupon_desc_tab), 1));
		tabLabel2.setText(String.format(getString(R.string.coupon_desc_tab), 2));
		tabLabel3.setText(String.format(getString(R.string.coupon_desc_tab), 3));

		couponList.setVisibility(View.VISIBLE);
		// Adds 12 dp of top and bottom padding, converted to pixels for the device.
		couponList.setPadding(0, ImageUtils.dpToPx(this.getActivity().getApplicationContext(),
		        12.0F), 0, ImageUtils.dpToPx(this.getActivity().getApplicationContext(), 12.0F));
		emptyScroll.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		hiddenList.setVisibility(View.GONE);

		// onTag, handed to EditCabAdapter below, and offTag hold the strings that
		// SpinnerItemClickListener matches against tapped views.
		onTag[0] = getResources().getString(R.string.ticket_spinner_select_all);
		offTag[0] = getResources().getString(R.string.ticket_spinner_deselect_all);
		cabView = LayoutInflater.from(getActivity()).inflate(R.layout.view_cab_spinner, null);
		cabSpinner = (CustomCabSpinner) cabView.findViewById(R.id.delete_cab_spinner);
		spinnerAdapter = new EditCabAdapter(getActivity(), getString(R.string.SREM0010), onTag);
		cabSpinner.setAdapter(spinnerAdapter);
		spinnerAdapter.setOnItemViewClickListener(new SpinnerItemClickListener(this));
	}

	/**
	 * With no adapter or no rows, hides the progress at once and resumes navigation. Otherwise it
	 * posts a data refresh to the UI thread, and 500 ms later ReloadRunnable does the same hide
	 * and resume. While attached, it then invalidates the options menu so onPrepareOptionsMenu
	 * re-evaluates which items are enabled. Any exception only hides the progress.
	 */
	final void updateCouponList() {

		try {
			if (couponAdapter == null || couponAdapter.getCount() == 0) {
				if (getActivity() != null) {
					hideLoading();
					((ManageActivity) getActivity()).onNavigationResume();
				}
			} else {
				if (getActivity() == null || couponList == null) {
					return;
				}

				if (getActivity() != null) {
					getActivity().runOnUiThread(new NotifyDataRunnable(this));
				}

				// The 500 ms delay keeps the progress up while the refresh posted above runs.
				new Handler().postDelayed(new ReloadRunnable(this), 500);
			}

			if (getActivity() != null) {
				getActivity().invalidateOptionsMenu();
			}
		} catch (Exception e) {
			hideLoading();
		}
	}

	private void initData() {
		showProgressDialog();
	}

	final void hideLoading() {
		dismissProgressDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {

			ViewRecycler.clearAdapter(hiddenList);
			ViewRecycler.clearAdapter(couponList);

			ViewRecycler.recycleView(hiddenList);
			ViewRecycler.recycleView(couponList);
			ViewRecycler.recycleView(rootView);
			ViewRecycler.recycleView(headerImage);
			ViewRecycler.recycleView(headerText);
			ViewRecycler.recycleView(progressView);
			ViewRecycler.recycleView(emptyScroll);

			if (footerView != null) {
				ViewRecycler.recycleView(footerView);
			}

			if (asyncLoader != null) {
				asyncLoader.dismissAll();
			}
			asyncLoader = null;
		} catch (Exception e) {}
		if (hiddenList != null) {
			hiddenList.setAdapter(null);
		}
		hiddenList = null;

		if (couponList != null) {
			couponList.setAdapter(null);
		}
		couponList = null;
		if (couponAdapter != null) {
			// Swapping in null detaches the current cursor from the adapter before the adapter
			// reference is cleared.
			couponAdapter.swapCursor(null);
		}

		if (cursorHelper != null) {
			cursorHelper.release();
		}
		cursorHelper = null;

		rootView = null;
		headerImage = null;
		headerText = null;

		progressView = null;

		couponAdapter = null;
		System.gc();
	}

	@Override
	public void onDestroyView() {
		// Dismisses any progress dialog before the view is torn down.
		hideLoading();
		super.onDestroyView();
	}

	/**
	 * Opens a single-choice dialog of the sort items with the saved sort preselected. Any earlier
	 * dialog is dismissed first, so only one is shown. Nothing happens while detached, finishing
	 * or loading.
	 */
	void showSortDialog() {
		if (getActivity() != null && !getActivity().isFinishing() && !loading) {
			sortIndex = currentSortIndex();
			if (sortDialog != null) {
				sortDialog.dismiss();
				sortDialog = null;
			}
			sortDialog = CustomDialogFragment.newInstance(13);

			String[] itemArray = getResources().getStringArray(R.array.memphis_sort_items);
			sortDialog.setTitle(getResources().getString(R.string.server_register_date));
			sortDialog.setSingleChoiceItems(itemArray, sortIndex, new SortDialogClickListener(this));

			sortDialog.setNegativeButton(R.string.cancel, new SortCancelListener(this));
			sortDialog.setCancelable(true);
			// Back can cancel the dialog, but touches outside it do not close it.
			sortDialog.setCanceledOnTouchOutside(false);
			sortDialog.show(getFragmentManager(), null);
		}
	}

	/**
	 * Maps the saved sort string to a dialog index. "TKT_VAL_VT DESC" gives 1 and "TKT_TITLE ASC"
	 * gives 2. Null, the default date order, any other string, or a detached activity give 0. The
	 * strings must match those SortDialogClickListener saves.
	 */
	private int currentSortIndex() {

		int currentSort = 0;
		if (getActivity() != null && !getActivity().isFinishing()) {
			String sort = WalletProperties.getInstance().getManageCouponSort(
			        getActivity()
			                .getApplicationContext());
			if (sort != null && !sort.equals("TKT_SVR_STRE_DT DESC")) {
				if (sort.equals("TKT_VAL_VT DESC")) {
					currentSort = 1;
				} else {
					if (sort.equals("TKT_TITLE ASC")) {
						currentSort = 2;
					}
				}
			}
		}

		return currentSort;
	}

	/**
	 * Built with the fragment, so it exists before onCreateView calls loadCoupons.
	 */
	private Handler dataHandler = new CouponHandler(this);

	/**
	 * Does nothing until the first cursor has created the adapter.
	 */
	public void cancelCursorLoad() {
		if (couponAdapter != null) {
			TicketCursorLoader.updateTicketClicks(dataHandler, couponAdapter.getCursor());
		}
	}

	/**
	 * Forwards to couponAdapter.selectAll, the same call the select-all spinner item makes.
	 */
	public void setFavoriteOnly(boolean favoriteOnly) {
		couponAdapter.selectAll(favoriteOnly);
	}

	/**
	 * ManageActivity shows its delete dialog for the rows of couponAdapter.
	 */
	public void attachAdapter() {
		((ManageActivity) getActivity()).showDeleteDialog(couponAdapter);
	}

	public void setSelectionMode(boolean selectionMode) {
		couponAdapter.setSelectionMode(selectionMode);
	}

	/**
	 * These three listeners are handed to the adapter when CouponHandler first builds it.
	 */
	ItemClickListener3 favoriteListener = new FavoriteChangeListener(this);

	SelectionListener selectionListener = new SelectionChangeListener(this);

	ActionListener2 backListener = new BackPressListener(this);

}
