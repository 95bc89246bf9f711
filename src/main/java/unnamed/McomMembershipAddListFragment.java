/*
 * Shows membership cards in a web view once a chain of API calls has finished. onViewCreated
 * checks the network and login state, then fetches user information (in debug certificate mode or
 * profile edit) or requests service parameters. The Handler subclasses receive the replies and
 * call back into this fragment, which finally POSTs the card ids, device height and sort key to
 * the list page. The user-info screen (request 101) and the add screen (request 100) report back
 * through onActivityResult. The static flags tabHostShown and userInfoUpdated are shared by every
 * instance in the process.
 */
package unnamed;

import org.apache.http.util.EncodingUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.NonLeakWebView;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.nonpayment.membership.model.McomUserInfo;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipAddActivity;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipUserInfoActivity;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipRecommendActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class McomMembershipAddListFragment extends BaseFragment implements CardListener {

	/**
	 * Indexed by the stored sort status: 0, 1 and 2 pick these keys, and loadMembershipPage resets
	 * any other stored value to 0.
	 */
	private static final String SORT_KEYS[] = { "Recommendation", "DateAdded",
			"Alphabetical" };

	private NonLeakWebView webView = null;

	/**
	 * Set by RequestParamsHandler from the service-2 reply, together with membershipRequestUrl.
	 * Both must be set before loadMembershipPage runs.
	 */
	String membershipRequestParameters = null;
	/**
	 * Set together with addUrl from the service-1 reply, then passed to the add activity as
	 * extras.
	 */
	String encUserInfo = null;
	String membershipRequestUrl = null;

	String addUrl = null;

	/**
	 * These four values are passed unchanged to the add activity as intent extras.
	 */
	String clientId = null;
	String cardId = null;
	String title = null;
	String sourcePage = null;

	/**
	 * RequestParamsHandler clears this after each reply that carries a result.
	 */
	boolean requestInProgress = false;
	
	/**
	 * Static, so it outlives this instance. It becomes true when the user-info screen returns OK,
	 * which lets checkUserInfo stop forcing that screen in debug certificate mode.
	 */
	private static boolean userInfoUpdated = false;
	/**
	 * Static: the tabs are made visible only on the first view creation. onDestroy resets the flag
	 * only when the activity is finishing.
	 */
	private static boolean tabHostShown = false;
	/**
	 * Set when a request is put off because the login state is 2. onResume retries once per
	 * resume.
	 */
	private boolean pendingReload;
	
	private RelativeLayout rootLayout;

	private McomUserInfo userInfo = null;

	PointF touchPoint = null;

	View loadingView = null;
	private ViewGroup contentContainer = null;
	private ViewGroup emptyContainer = null;
	private TextView messageView = null;

	/**
	 * Null until onCreateOptionsMenu runs and again after onDestroy. Each use here checks for null
	 * first.
	 */
	MenuItem sortMenuItem = null;

	/**
	 * Taken from the ProfileEdit argument. When true, the tabs are hidden, user information is
	 * always requested, and an OK from the user-info screen ends the activity instead of loading
	 * cards.
	 */
	boolean profileEdit;

	boolean multiPayment = false;

	String startBeacon = "";

	/**
	 * Each handler binds to the Looper of the thread that builds the fragment, so its callbacks
	 * run on that thread.
	 */
	Handler actionHandler = new ActionMessageHandler(this);

	private Handler checkUserHandler = new CheckUserHandler(this);

	private Handler userInfoHandler = new UserInfoHandler(this);

	private Handler requestParamsHandler = new RequestParamsHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		multiPayment = getActivity().getIntent().getBooleanExtra(
				"multipayment_card", false);
		startBeacon = getActivity().getIntent().getStringExtra(
				"start_beacon");

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			profileEdit = bundle.getBoolean("ProfileEdit", false);
		}

		// The TabHost is found in the activity by a raw resource id. It may be absent, so each use
		// checks for null.
		TabHost tabHost = (TabHost) getActivity().findViewById(2131493364);

		// The first creation outside profile edit shows the tabs and sets the static flag, so
		// later creations leave visibility alone. Profile edit hides the tabs but keeps their
		// layout space (INVISIBLE, not GONE).
		if (tabHost != null && !tabHostShown && !profileEdit){
			tabHost.setVisibility(View.VISIBLE);
			tabHostShown = true;
		}
		else if (tabHost != null && profileEdit){
			tabHost.setVisibility(View.INVISIBLE);
		}

		pendingReload = false;

		// The layout is inflated without a parent. Its root must be a RelativeLayout for the cast
		// on the next line.
		View view = inflater.inflate(R.layout.fragment_membership_add_list, null, false);
		rootLayout = (RelativeLayout) view ;
		initViews(view);

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Sorting starts disabled. ActionMessageHandler's message 13 turns it on once more than
		// one card is reported.
		sortMenuItem = menu.findItem(R.id.action_sort);

		if (sortMenuItem != null)
			sortMenuItem.setEnabled(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Checks run in this order: no network gives the empty state; login state 0 gives an error
		// dialog and the load-error view; state 2 only shows progress and starts nothing; any
		// other state starts the request chain. With no activity, the network check is skipped.
		if ((getActivity() != null)
				&& (!NetworkManager.isNetworkAvailable(getActivity().getApplicationContext()))) {
			showEmptyState();
		} else if (LoginState.getState() == 0) {
			showNetworkErrorDialog(false);
			showLoadError();
		} else if (LoginState.getState() == 2) {
			showProgressDialog();
		} else {
			if (DebugConfig.isCertificateMcom || profileEdit) {
				requestUserInformation();
			} else {
				requestServiceParameters();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (pendingReload) {
			// Cleared before the retry, so a second deferral (state 2 again) sets it back and the
			// next resume tries again.
			pendingReload = false;

			// The requests are actually sent only in state -1, matching the gate inside
			// requestServiceParameters.
			if (LoginState.getState() == -1)
				requestServiceParameters();
			else if(LoginState.getState() == 2)
			{
				pendingReload = true;
			}
			else{
				showNetworkErrorDialog(false);
				showEmptyState();
			}
		} 
	}


	@Override
	public void onDestroy() {
		Activity activity = getActivity();

		// Resetting only when the activity finishes means that recreating the fragment in the same
		// activity does not force the tabs visible again.
		if (activity != null && activity.isFinishing())
			tabHostShown = false;

		userInfo = null;
		touchPoint = null;
		sortMenuItem = null;

		// The WebView's cache is cleared and the view destroyed before the reference is dropped.
		// Exceptions here are ignored so the rest of the teardown still runs.
		try {
			if ((webView != null)) {
				webView.clearCache(true);
				webView.destroy();
			}
		} catch (Exception e) {
		}

		webView = null;

		// Views are recycled and then their fields nulled, so the destroyed fragment keeps no view
		// references.
		ViewRecycler.recycle(loadingView);
		ViewRecycler.recycle(contentContainer);
		ViewRecycler.recycle(emptyContainer);
		ViewRecycler.recycle(messageView);
		ViewRecycler.recycle(rootLayout);

		loadingView = null;
		contentContainer = null;
		emptyContainer = null;
		messageView = null;
		rootLayout = null;

		System.gc();

		super.onDestroy();
	}

	public void restartIntro2() {
		// Runs once per flag: it goes ahead only while guide 116 is flagged, then clears that
		// flag, so later calls do nothing.
		if (getActivity() != null && GuidePopupManager.getInstance()
				.isGuideShown(116)) {

			// Dismisses any popups held by the static sharedHelper before it is replaced.
			initProgressDialog();

			ArrayList<CardInfoHolder> guideArrayList = new ArrayList<CardInfoHolder>();
			CardInfoHolder toolTipmodel = new CardInfoHolder();
			toolTipmodel.setLabel(getActivity().getString(R.string.label_scroll_down));
			toolTipmodel.setEnabled(true);
			toolTipmodel.setCardInfo(PopupType.TYPE_RIGHT);
			int AddMemGuidePosition = ImageUtils.dpToPx(getActivity(), 163);
			toolTipmodel.setPosition(AddMemGuidePosition);

			int AddMemGuideStatus;
			// Sizes are converted from dp to pixels. The position is 163dp; the status is 340dp
			// when isWidth800 is true and 300dp otherwise.
			if (WalletApplication.isWidth800())
				AddMemGuideStatus = ImageUtils.dpToPx(getActivity(), 340);
			else
				AddMemGuideStatus = ImageUtils.dpToPx(getActivity(), 300);

			toolTipmodel.setStatus(AddMemGuideStatus);
			guideArrayList.add(toolTipmodel);
			// Stored in a static field of MembershipRecommendActivity so that onPopupTouched and
			// other screens can dismiss it.
			MembershipRecommendActivity.sharedHelper = new PopupListManager(
					getActivity(), rootLayout, guideArrayList, this);
			MembershipRecommendActivity.sharedHelper.show();

			GuidePopupManager.getInstance().setGuideShown(
					116, false);
		}
	}

	public void onPopupTouched() {
		initProgressDialog();
	}

	public void initProgressDialog() {
		if (MembershipRecommendActivity.sharedHelper != null) {
			MembershipRecommendActivity.sharedHelper.dismissAll();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is the add screen. A non-empty card_id is handed to the page's onIssued
		// function, e.g. "A1" becomes javascript:onIssued('A1').
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				String response = data
						.getStringExtra("card_id");

				if (response != null && !response.isEmpty()) {
					String script = String.format("javascript:onIssued('%s')",
							response);
					webView.loadUrl(script);
				}
			}
		} else if (requestCode == 101) {
			// handle result of user verification here
			if (resultCode == Activity.RESULT_OK) {
				userInfoUpdated = true;
				// In profile edit the fragment's work ends after the user-info screen: a
				// BACK_KEY_PRESS extra goes through onBackPressed, otherwise the activity
				// finishes. Outside profile edit, loading moves on to service parameters.
				if (profileEdit) {
					if (data != null
							&& data.getBooleanExtra(
									"BACK_KEY_PRESS",
									false)) {
						getActivity().onBackPressed();
					} else {
						getActivity().finish();
					}
				} else {
					requestServiceParameters();
				}
			} else {
				// A cancelled or failed verification shows the empty state, then leaves the
				// activity the same way as a profile edit does.
				showEmptyState();
				if (data != null
						&& data.getBooleanExtra(
								"BACK_KEY_PRESS",
								false)) {
					getActivity().onBackPressed();
				} else {
					getActivity().finish();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("deprecation")
	private void initViews(View view) {
		if (view != null) {
			loadingView = view.findViewById(R.id.progress_indicator);

			contentContainer = (ViewGroup) view
					.findViewById(R.id.content_container);
			emptyContainer = (ViewGroup) view
					.findViewById(R.id.empty_container);

			if ((getActivity() != null)
					&& (emptyContainer instanceof LinearLayout)) {
				((LinearLayout) emptyContainer).setGravity(Gravity.CENTER_HORIZONTAL);
				emptyContainer.setPadding(
						0,
						(int) getResources().getDimension(R.dimen.membership_text_padding),
						0, 0);
			}

			messageView = (TextView) view.findViewById(R.id.message);

			webView = (NonLeakWebView) view.findViewById(R.id.webkit_view);
			// The background is a light tone with alpha 242 of 255.
			webView.setBackgroundColor(Color.argb(242, 242, 239, 237));
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setAppCacheEnabled(true);
			// The app cache is capped at 10485760 bytes, which is 10 × 1024 × 1024.
			webView.getSettings().setAppCacheMaxSize(10485760);
			webView.getSettings().setJavaScriptEnabled(true);
			// Text zoom is fixed at 100%, so the system font scale does not change the page
			// layout.
			webView.getSettings().setTextZoom(100);

			// Long presses are both disabled and consumed by ConsumeLongClickListener2, so no
			// default long-press action runs.
			webView.setLongClickable(false);
			webView.setHapticFeedbackEnabled(false);
			webView.setOnLongClickListener(new ConsumeLongClickListener2(this));
			webView.setOnTouchListener(new TapSlopTouchListener(this));

			webView.setWebViewClient(new MembershipWebViewClient2(this, getActivity()));
			webView.setWebChromeClient(new JsDialogChromeClient(this));
		}
	}

	@SuppressWarnings("deprecation")
	private String getCardIdList() {
		// Selects rows not marked deleted (TKT_DEL_DT = 0) whose type and subtype match
		// ProductType.MEMBERSHIP_MCOM. The result is every TKT_ID followed by ';', e.g. ids 7 and
		// 9 give "7;9;". No rows or a null cursor give an empty string.
		String[] projection = { "TKT_ID" };
		String selection = "TKT_DEL_DT = 0 AND TKT_TYPE = "
				+ ProductType.MEMBERSHIP_MCOM.getCategory()
				+ " AND TKT_SUBTYPE = "
				+ ProductType.MEMBERSHIP_MCOM.getSubcategory();

		Cursor c = getActivity().getContentResolver().query(
				WalletContentProvider.TICKET_URI, projection, selection, null,
				null);

		StringBuffer sb = new StringBuffer();
		if ((c != null) && (c.getCount() > 0)) {
			if (c.moveToFirst()) {
				do {
					sb.append(
							c.getString(c
									.getColumnIndex("TKT_ID")))
							.append(';');
				} while (c.moveToNext());
			}
		}
		// The cursor is closed whenever the query returned one, including when it has zero rows.
		if (c != null) {
			c.close();
		}
		return sb.toString();
	}

	final void loadMembershipPage() {
		// webView is null before initViews runs and after onDestroy. In that case the empty state
		// is shown instead of loading.
		if (webView == null) {
			LogUtil2.debug("McomMembershipAddListFragment", "-- WebView is NULL!!!");
			showEmptyState();
			return;
		}

		String cardIds = getCardIdList();

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		String deviceHeight = String.valueOf(displaymetrics.heightPixels);

		int addMembershipMcomSortStatus = getWalletManager()
				.getAddMembershipMcomSortStatus(getActivity().getApplicationContext());

		// Example: a stored 5 or -1 becomes 0 and selects "Recommendation".
		if (addMembershipMcomSortStatus < 0
				|| addMembershipMcomSortStatus > 2)
			addMembershipMcomSortStatus = 0;

		TicketListRequest request = new TicketListRequest();
		request.init(membershipRequestParameters, cardIds, deviceHeight,
				SORT_KEYS[addMembershipMcomSortStatus]);
		request.clear();

		String postData = request.buildRequestJson();

		// A non-empty JSON body is POSTed as UTF-8 bytes. A null or empty body falls back to a
		// plain GET of the same URL.
		if ((postData != null) && (!postData.isEmpty())) {
			webView.postUrl(membershipRequestUrl,
					EncodingUtils.getBytes(postData, "UTF-8"));
		} else {
			webView.loadUrl(membershipRequestUrl);
		}
	}

	private void sortBy2(int sortIndex) {
		// An out-of-range index is ignored and not saved. A valid one is saved and passed to the
		// page's sortBy, e.g. 2 gives sortBy('Alphabetical').
		if ((sortIndex >= 0) && (sortIndex < SORT_KEYS.length)) {
			String sortKey = SORT_KEYS[sortIndex];

			getWalletManager().setAddMembershipMcomSortStatus(
					WalletApplication.getInstance().getApplicationContext(),
					sortIndex);

			String script = String.format("javascript:sortBy('%s')", sortKey);
			webView.loadUrl(script);
		}
	}

	public void refreshSortOrder() {
		if (!NetworkManager.isNetworkAvailable(getActivity()
				.getApplicationContext())) {
			showNetworkErrorDialog(false);
		} else {
			// Reapplies the saved sort index. If the stored value is out of range, sortBy2 does
			// nothing.
			int sortIndex = WalletProperties.getInstance()
					.getAddMembershipMcomSortStatus(
							getActivity().getApplicationContext());

			sortBy2(sortIndex);
		}
	}

	final void requestUserInformation() {
		Context context = getActivity();
		final String userId = getWalletManager().getSwalletId(context.getApplicationContext());

		// With no user id, progress is dismissed and no request is sent, so the screen keeps its
		// current state.
		if ((userId != null) && (!userId.isEmpty())) {
			showProgressDialog();

			String url = String.format("/user/%s/information", userId);
			final ApiRequest apiRequest = new ApiRequest(url, HttpMethod.GET);
			apiRequest.addQueryParam("userId", userId);
			apiRequest.setKeepAlive(true);
			apiRequest.setSslEnabled(true);

			// The request is sent only in login state -1 for an account where isKoreaAccount is
			// true. In other cases a MembershipRecommendActivity host is sent back through
			// resetToPtnFragment.
			if (LoginState.getState() == -1) {
				if ((getActivity() != null)
						&& (WalletProperties.getInstance().isKoreaAccount(
								getActivity().getApplicationContext()))) {
					// If an earlier failure left the empty state showing, the content is made
					// visible again before the new request.
					if ((emptyContainer.getVisibility() == View.VISIBLE)
							&& (contentContainer.getVisibility() == View.GONE)) {
						emptyContainer.setVisibility(View.GONE);
						contentContainer.setVisibility(View.VISIBLE);
					}

					NetworkManager.startRequest(userInfoHandler,
							getActivity(), apiRequest);
				}
				else if((getActivity()!= null) && (getActivity() instanceof MembershipRecommendActivity)){
					dismissProgressDialog();
					((MembershipRecommendActivity)getActivity()).resetToPtnFragment();
				}
			} else if(LoginState.getState() == 2){
				// Login is still in progress, so the request is put off. onResume retries through
				// requestServiceParameters, not through this method.
				pendingReload = true;
			}
			else {
				showNetworkErrorDialog(false);
				showEmptyState();
			}
		} else {
			dismissProgressDialog();
			LogUtil2.debug("McomMembershipAddListFragment",
					"-- User ID is NULL!!!");
		}
	}

	private void requestServiceParameters(){
		Context context = getActivity();
		final String userId = getWalletManager().getSwalletId(context
				.getApplicationContext());

		if ((userId != null) && (!userId.isEmpty())) {
			showProgressDialog();

			if (LoginState.getState() == -1) {
				if ((getActivity() != null)
						&& (WalletProperties.getInstance().isKoreaAccount(
								getActivity().getApplicationContext()))) {
					if ((emptyContainer.getVisibility() == View.VISIBLE)
							&& (contentContainer.getVisibility() == View.GONE)) {
						emptyContainer.setVisibility(View.GONE);
						contentContainer.setVisibility(View.VISIBLE);
					}

					// Service "2" returns the list-page URL and parameters. RequestParamsHandler
					// tells this reply apart by "service/2/request-parameters" in the request
					// name; requestAddParameters uses "1".
					String url = String.format(
							"/partner/CID_MCOM/service/%s/request-parameters",
							"2");
					final ApiRequest apiRequest = new ApiRequest(url,
							HttpMethod.GET);
					apiRequest.addQueryParam("userId", userId);
					apiRequest.setKeepAlive(true);
					apiRequest.setSslEnabled(true);
					NetworkManager.startRequest(requestParamsHandler,
							getActivity().getApplicationContext(), apiRequest);
				}
				else if((getActivity()!= null) && (getActivity() instanceof MembershipRecommendActivity)){
					dismissProgressDialog();
					((MembershipRecommendActivity)getActivity()).resetToPtnFragment();
				}
			} else if(LoginState.getState() == 2){
				pendingReload = true;
			} else {
				showNetworkErrorDialog(false);
				showEmptyState();
			}
		} else {
			dismissProgressDialog();
			LogUtil2.debug("McomMembershipAddListFragment",
					"-- User ID is NULL!!!");
		}
	}

	final void requestAddParameters() {
		// Unlike the other request methods, this takes the application instance as context and
		// sends without checking the login state.
		Context context = WalletApplication.getInstance();
		String userId = getWalletManager().getSwalletId(context
				.getApplicationContext());

		if ((userId != null) && (!userId.isEmpty())) {
			showProgressDialog();

			String url = String.format(
					"/partner/CID_MCOM/service/%s/request-parameters",
					"1");

			final ApiRequest apiRequest = new ApiRequest(url,
					HttpMethod.GET);
			apiRequest.addQueryParam("userId", userId);
			apiRequest.setKeepAlive(true);
			apiRequest.setSslEnabled(true);

			NetworkManager.startRequest(requestParamsHandler,
					getActivity().getApplicationContext(), apiRequest);
		} else {
			dismissProgressDialog();
			LogUtil2.debug("McomMembershipAddListFragment",
					"-- User ID is NULL!!!");
			// With no user id, the fixed error code PMT1N1101 is shown, with back-key behaviour on
			// the dialog.
			showErrorMessage("PMT1N1101", true);
		}
	}

	final void checkUserInfo() {
		// userInfo must already be set. UserInfoHandler calls saveUserInfo just before this
		// method.
		boolean certification = userInfo.isCertified();
		String userCi = userInfo.getUserCi();

		// In debug certificate mode the user-info screen is forced until it has returned OK once
		// in this process.
		if (DebugConfig.isCertificateMcom && !userInfoUpdated) {
			LogUtil2.debug("McomMembershipAddListFragment",
					"-- DEBUG MODE : CERTIFICATE_USER ");
			openUserInfoActivity();
			return;
		}

		if (!profileEdit)
			((TabHost) getActivity().findViewById(2131493364))
					.setVisibility(View.VISIBLE);

		// The CI counts as missing when it is null, empty, or the text "null", which saveUserInfo
		// stores when the JSON field is absent.
		if ((userCi == null) || (userCi.isEmpty())
				|| ("null".equalsIgnoreCase(userCi))) {
			LogUtil2.debug("McomMembershipAddListFragment", "-- CI is NUNLL!!!");
			openUserInfoActivity();
		} else if (!certification) {
			openUserInfoActivity();
		} else {
			// Outside profile edit, only a certified user with a CI goes on to service parameters.
			// Profile edit always opens the user-info screen.
			if (profileEdit)
				openUserInfoActivity();
			else
				requestServiceParameters();
		}
	}

	final void openUserInfoActivity() {
		dismissProgressDialog();

		Intent intent = new Intent(getActivity(),
				McomMembershipUserInfoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		if (userInfo != null)
			intent.putExtra("user_info", userInfo);

		if (profileEdit)
			intent.putExtra("ProfileEdit", true);

		// The result comes back to onActivityResult with request code 101.
		startActivityForResult(intent, 101);

		// ShowTabHostRunnable is posted with a 500 ms delay through checkUserHandler, so it runs
		// on that handler's thread.
		checkUserHandler.postDelayed(new ShowTabHostRunnable(this), 500L);
	}

	final void openAddActivity() {
		dismissProgressDialog();

		Intent intent = new Intent(getActivity(),
				McomMembershipAddActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// CLEAR_TOP with SINGLE_TOP reuses an add activity already on the stack instead of
		// stacking another.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		intent.putExtra(
				"url",
				addUrl);
		intent.putExtra(
				"enc_user_info",
				encUserInfo);
		intent.putExtra(
				"client_id",
				clientId);
		intent.putExtra(
				"card_id",
				cardId);
		intent.putExtra(
				"title", title);
		intent.putExtra(
				"source_page",
				sourcePage);

		// The result comes back as request 100, with an optional card_id extra.
		startActivityForResult(
				intent,
				100);
	}

	void saveUserInfo(HashMap<String, Object> responseObject) {
		// A new object replaces any earlier one. Each field goes through String.valueOf, so an
		// absent key is saved as the text "null".
		userInfo = new McomUserInfo();

		userInfo.setName(String.valueOf(responseObject.get("userName")));
		userInfo.setUserCi(String.valueOf(responseObject.get("userCi")));
		userInfo.setPhoneNumber(String.valueOf(responseObject.get("phoneNo")));
		userInfo.setMobileNetworkType(String.valueOf(responseObject
				.get("mobileNetworkType")));
		userInfo.setZipCode(String.valueOf(responseObject.get("zipCode")));
		userInfo.setAddress1(String.valueOf(responseObject.get("address1")));
		userInfo.setAddress2(String.valueOf(responseObject.get("address2")));
		userInfo.setForeignerType(String.valueOf(responseObject
				.get("foreignerType")));
		userInfo.setGender(String.valueOf(responseObject.get("gender")));
		userInfo.setBirthday(String.valueOf(responseObject.get("birthday")));
		userInfo.setEmail(String.valueOf(responseObject.get("email")));
		userInfo.setAddressType(String.valueOf(responseObject
				.get("addressType")));
		userInfo.save();
	}

	final void showErrorDialog(String title, String message, boolean isBackKey) {
		CustomDialogFragment customDialogFragment = CustomDialogFragment.newInstance(1);
		customDialogFragment.setTitle(getString(R.string.error));
		// The dialog cannot be cancelled, so it closes only through the OK button, whose listener
		// receives isBackKey.
		customDialogFragment.setCancelable(false);
		customDialogFragment.setMessage2(message);
		customDialogFragment.setPositiveButton(R.string.ok, new BackPressDialogListener(this, isBackKey));
		customDialogFragment.show(getFragmentManager(),null);
	}

	final void showEmptyState() {
		// Exceptions are ignored, so a call made after the views are released or the fragment is
		// detached does nothing visible.
		try {
			dismissProgressDialog();

			emptyContainer.setVisibility(View.VISIBLE);
			contentContainer.setVisibility(View.GONE);

			int messageResId = R.string.label_empty;

			// With no network the tabs are shown and the unstable-network text replaces
			// label_empty.
			if (!(NetworkManager.isNetworkAvailable(getActivity()
					.getApplicationContext()))) {
				TabHost tabHost = (TabHost) getActivity().findViewById(
						2131493364);

				if (tabHost != null && getActivity() != null
						&& !getActivity().isFinishing())
					tabHost.setVisibility(View.VISIBLE);

				messageResId = R.string.message_unstable_network2;
			}

			if (messageView != null)
				messageView.setText(messageResId);

			if (sortMenuItem != null)
				sortMenuItem.setEnabled(false);
		} catch (Exception e) {
		}
	}

	/**
	 * Same as showEmptyState, except it always shows the tabs and the unstable-network message,
	 * whatever the network state.
	 */
	private void showLoadError() {
		try {
			dismissProgressDialog();

			emptyContainer.setVisibility(View.VISIBLE);
			contentContainer.setVisibility(View.GONE);

			TabHost tabHost = (TabHost) getActivity().findViewById(
					2131493364);

			if (tabHost != null && getActivity() != null
					&& !getActivity().isFinishing())
				tabHost.setVisibility(View.VISIBLE);

			if (messageView != null)
				messageView
						.setText(R.string.message_unstable_network2);

			if (sortMenuItem != null)
				sortMenuItem.setEnabled(false);
		} catch (Exception e) {
		}
	}


	public void refresh(boolean showProgress) {
		// true re-runs the service-parameter chain; false only shows the empty state.
		if(showProgress){
			showProgressDialog();
			requestServiceParameters();
		}else{
			showEmptyState();
		}
	}
}
