/*
 * Shows one online coupon's details and acts on it through the use button, the barcode menu item
 * and an activity result. onCreate reads a DownloadItem from the activity intent under "coupon_id"
 * and sets up the action bar, and onCreateView binds the views. onActivityCreated, and again
 * onResultDismissProgress, requests the coupon detail and, when a retailer id is known, the
 * retailer. Responses go to CouponResponseHandler, which writes the package-private fields here
 * and calls populateViews and updateRetailer. The fragment also passes itself to CouponManager as
 * a CouponDownloadListener, and the listener methods at the end react to the outcome.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OnlineCouponDetailFragment extends BaseFragment implements CouponDownloadListener {

	/**
	 * Taken from coupon.getDescription() in onCreate, and used as the id for the /retailer request
	 * and for openAddMembership.
	 */
	private String retailerId;
	String couponId;
	/**
	 * Set in onCreate from the intent. It stays null if the extra is missing or is not a
	 * DownloadItem, and later steps read it as set.
	 */
	DownloadItem coupon = null;
	private View rootView = null;
	private DownloadStatus status = DownloadStatus.NORMAL;

	private CustomFontTextView useButton;
	private FrameLayout imagePlaceholder;
	private CachedImageView couponImageView;
	private TextView nameView;
	private TextView faceValueView;
	private TextView expireDateView;
	private TextView descriptionView;

	/**
	 * These coupon and retailer fields are package-private because CouponResponseHandler writes
	 * them from response payloads. A key missing from a payload leaves the previous value in
	 * place.
	 */
	String couponName;
	String faceValue;
	String expireDate;

	String description;
	String longDescription;
	String displayBeforeDate;
	String couponImgUrl;

	String retailerName;
	String retailerIconUrl;
	String updateDate;
	/**
	 * Set in onCreate before the coupon is read, so it holds the id even when onCreate returns
	 * early.
	 */
	String userId = "";
	/**
	 * Null until onResult or a detail response supplies a ticket. While it is set,
	 * CouponActionListener registers this ticket instead of updating the coupon's status.
	 */
	String ticketId = null;
	private CustomDialogFragment dialog = null;

	/**
	 * A single handler instance receives the responses to every sendRequest call made by this
	 * fragment.
	 */
	private Handler responseHandler = new CouponResponseHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = WalletProperties.getInstance()
				.getSwalletId(
						getActivity().getApplicationContext());

		Intent intent = getActivity().getIntent();
		try {
			Serializable value = intent
					.getSerializableExtra("coupon_id");
			// Without the extra, onCreate returns before the action bar setup and options menu are
			// enabled, and couponId stays null.
			if (value == null) {
				LogUtil2.verbose("OnlineCPGcouponDetailContentFragment", "intent.getSerializableExtra(CPGconstantValues.CPG_COUPON_ID) is null");

				return;
			}
			// A value that is not a DownloadItem throws ClassCastException here, and the catch
			// logs it and returns, just as for a missing extra.
			coupon = (DownloadItem) value;

		} catch (Exception e) {
			LogUtil2.verbose("OnlineCPGcouponDetailContentFragment", e.getMessage());
			return;
		}

		couponId = coupon.getCouponId();
		retailerId = coupon.getDescription();

		setupActionBar();
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.cpgonlinecoupondetailfragment, container, false);

		initViews();

		// The base class result is ignored, and this fragment's own inflated layout is returned.
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// One progress dialog covers both requests, and the first response to reach
		// CouponResponseHandler dismisses it.
		showProgressDialog();
		// Example: a couponId of "42" requests "/coupon/42/detail" with message code 10001.
		sendRequest("/coupon/" + couponId
				+ "/detail", HttpMethod.GET,
				buildDetailParams(), 10001);
		// The retailer request is sent only when the coupon carried a retailer id.
		if (retailerId != null) {
			sendRequest("/retailer/" + retailerId, HttpMethod.GET,
					buildRetailerParams(), 10002);
		}
	}

	@Override
	protected void onResultDismissProgress(boolean isResultFromLogin,
			Intent data) {
		super.onResultDismissProgress(isResultFromLogin, data);
		// Repeats the same two requests as onActivityCreated, so the details reload after this
		// result.
		showProgressDialog();
		sendRequest("/coupon/" + couponId
				+ "/detail", HttpMethod.GET,
				buildDetailParams(), 10001);
		if (retailerId != null) {
			sendRequest("/retailer/" + retailerId, HttpMethod.GET,
					buildRetailerParams(), 10002);
		}
	}

	private void sendRequest(String endPoint, HttpMethod method,
			ArrayList<NameValuePair> queryString, int msgCode) {
		// There are four outcomes. No network shows the network error dialog. LoginState -1 sends
		// the request to responseHandler, passing msgCode through setRetryCount. Any other state
		// except 2 shows the network error dialog, and state 2 sends nothing.
		if (!NetworkManager.isNetworkAvailable(getActivity()
				.getApplicationContext())) {
			showNetworkErrorDialog(false);
		} else if (LoginState.getState() == -1) {
			ApiRequest request = new ApiRequest(endPoint, method);
			request.setQueryParams(queryString);
			request.setRetryCount(msgCode);
			NetworkManager.startRequest(responseHandler, getActivity()
					.getApplicationContext(), request);
		} else if (LoginState.getState() != 2) {
			showNetworkErrorDialog(false);
		}
	}

	/**
	 * Called by CouponResponseHandler after a retailer response. A null iconUrl skips the icon
	 * fetch, but the title is still set, and it is set to null if no name arrived.
	 */
	final void updateRetailer(String faceValue, String name, String iconUrl) {
		if (iconUrl != null) {
			ImageUtils.fetchResourceFile(iconUrl,
					new ActionBarIconCallback(this));
		}

		getActivity().getActionBar().setTitle(name);
	}

	private void setupActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true); // up menu
		actionBar.setHomeButtonEnabled(true); // up menu
		actionBar.setDisplayShowHomeEnabled(true); // up menu
	}

	private void initViews() {
		nameView = (TextView) rootView.findViewById(R.id.coupon_name);
		faceValueView = (TextView) rootView.findViewById(R.id.coupon_price);
		expireDateView = (TextView) rootView.findViewById(R.id.coupon_date);
		descriptionView = (TextView) rootView.findViewById(R.id.coupon_content);

		imagePlaceholder = (FrameLayout) rootView
				.findViewById(R.id.offer_image_placeholder);
		couponImageView = (CachedImageView) rootView
				.findViewById(R.id.coupon_image);

		// Taps on the use button go to CouponActionListener, which reads ticketId, coupon and
		// userId from this fragment.
		useButton = (CustomFontTextView) rootView
				.findViewById(R.id.use_coupon_button);
		useButton.setClickable(true);
		useButton.setOnClickListener(new CouponActionListener(this));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			break;
		case R.id.menu_barcode:
			// When payment is ready, the error dialog is shown instead of the coupon status being
			// updated.
			showProgressDialog();
			if(WalletApplication.isPaymentReady()) {
				showErrorDialog();
			}else {
				CouponManager.getInstance().updateCouponStatus(couponId,
						userId, coupon.isDownloaded() ? "1" : "0", this);
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 together with result code 65792 posts the coupon to
		// /user/<userId>/coupon, using message code 10003, which CouponResponseHandler handles.
		if (requestCode == 1
				&& resultCode == 65792) {
			sendRequest("/user/" + userId
					+ "/coupon", HttpMethod.POST,
					buildRedeemParams(), 10003);
		}

	}

	private ArrayList<NameValuePair> buildDetailParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("couponId", couponId));
		// The user id is read again from WalletProperties here instead of from the userId field.
		params.add(new BasicNameValuePair("userId", WalletProperties.getInstance()
				.getSwalletId(getActivity()
						.getApplicationContext())));

		// couponStatus is "1" for a downloaded coupon and "0" otherwise.
		params.add(new BasicNameValuePair("couponStatus", coupon.isDownloaded() ? "1"
				: "0"));
		return params;
	}

	private ArrayList<NameValuePair> buildRetailerParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("couponId", couponId));
		return params;
	}

	private void showErrorDialog() {

		// An earlier dialog that is still visible is dismissed first, so only the newest one stays
		// on screen, and the field then holds the new dialog.
		if (dialog != null && dialog.isVisible()) {
			dialog.dismiss();
		}
		dialog = CustomDialogFragment
				.newInstance(1);

		dialog.setTitle(getString(R.string.common_error));
		dialog.setMessage2(getString(R.string.CPGsent_your_membership_id_to_app_msg));
		dialog.setPositiveButton(getResources().getString(R.string.common_ok),
				new DismissDialogListener2(this));
		dialog.show(getFragmentManager(), "OnlineCPGcouponDetailContentFragment");
	}

	final void populateViews() {
		// Any view that is still null is looked up again from rootView before use.
		if (nameView == null) {
			nameView = (TextView) rootView.findViewById(R.id.coupon_name);
		}
		nameView.setText(couponName);

		if (faceValueView == null) {
			faceValueView = (TextView) rootView.findViewById(R.id.coupon_price);
		}
		// Example: a faceValue of "5" shows "$5", and a faceValue that was never set is printed as
		// the text null after the dollar sign.
		final String valueString = "$" + faceValue;
		faceValueView.setText(valueString);

		if (expireDateView == null) {
			expireDateView = (TextView) rootView.findViewById(R.id.coupon_date);
		}

		// formatDate returns null for a date it cannot parse, which clears the text.
		expireDateView.setText((formatDate(expireDate)));

		if (descriptionView == null) {
			descriptionView = (TextView) rootView
					.findViewById(R.id.coupon_content);
		}
		descriptionView.setText(description);

		if (couponImageView == null) {
			couponImageView = (CachedImageView) rootView
					.findViewById(R.id.coupon_image);
		}
		// A non-empty URL hides the placeholder and loads the image at 139 dp in both dimensions,
		// passing offer_no_image. An empty or null URL shows the placeholder instead.
		if (couponImgUrl != null && couponImgUrl.length() > 0) {
			couponImageView.setVisibility(View.VISIBLE);
			imagePlaceholder.setVisibility(View.GONE);
			couponImageView.loadImageSized(couponImgUrl,
					ImageUtils.dpToPx(
							getActivity().getApplicationContext(), 139.0F),
					ImageUtils.dpToPx(
							getActivity().getApplicationContext(), 139.0F),
					R.drawable.offer_no_image, false);
		} else {
			couponImageView.setVisibility(View.GONE);
			imagePlaceholder.setVisibility(View.VISIBLE);
		}
	}

	private String formatDate(String sourceDate) {
		String returnValue = null;
		// Input is month number, day, four-digit year and a 24-hour time. Output is a three-letter
		// English month, the day and the year. A null or unparseable input makes parse throw, and
		// the catch leaves null as the result.
		SimpleDateFormat sdfSource = new SimpleDateFormat(
				"MM-dd-yyyy HH:mm:ss", Locale.US); // parse
		SimpleDateFormat sdfDest = new SimpleDateFormat("MMM-dd-yyyy", Locale.US);
		Date date = null;
		try {
			date = sdfSource.parse(sourceDate);
			returnValue = sdfDest.format(date);
		} catch (Exception e) {

		}
		return returnValue;
	}

	private ArrayList<NameValuePair> buildRedeemParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Unlike buildDetailParams, this adds no userId, because the user id is already in the
		// /user request path.
		params.add(new BasicNameValuePair("couponId", couponId));
		params.add(new BasicNameValuePair("couponStatus", coupon.isDownloaded() ? "1"
				: "0"));
		return params;
	}

	private void recycleLayout() {
		LinearLayout content = (LinearLayout) rootView
				.findViewById(R.id.coupon_detail_for_alignment);
		ViewRecycler.recycle(content);
	}

	@Override
	public void onDestroy() {
		// Needs onCreateView to have run, because recycleLayout reads rootView.
		recycleLayout();
		super.onDestroy();
	}

	@Override
	public void onRequestStarted(String id) {

	}

	@Override
	public void onResultDetail(String id, String ticketId, String errorMsg,
			ApiResult response) {
		dismissProgressDialog();
		// ticketId is compared with fixed tags. "CPN1N3003" shows the already-registered toast,
		// two other tags open the add-membership flow for this retailer, and any other tag shows
		// the API error.
		if (ticketId.equalsIgnoreCase("CPN1N3003")) {
			ToastHelper.showToast(getActivity(),
					R.string.coupon_already_registered, Toast.LENGTH_SHORT);
		} else if (ticketId.equalsIgnoreCase("CPN2N2007")
				|| ticketId.equalsIgnoreCase("CPN1N3004")) {

			CouponManager.getInstance().openAddMembership(retailerId,
					getActivity());
		} else {
			showApiError(response, false);
		}
	}

	@Override
	public void onInsertComplete(String id, String ticketId) {
		ToastHelper.showToast(getActivity(), R.string.coupon_download_complete,
				Toast.LENGTH_SHORT);
		dismissProgressDialog();
		// Hides the use button after a completed insert and sets result code 10005 on the activity
		// for whichever screen started it.
		if (useButton != null)
			useButton.setVisibility(View.GONE);
		getActivity().setResult(10005);
	}

	@Override
	public void onResult(String id, String ticketId, String errorMsg) {
		// Storing the ticket here switches CouponActionListener to registerTicket on the next tap.
		this.ticketId = ticketId;
		dismissProgressDialog();
	}

}
