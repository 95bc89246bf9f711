/*
 * Shows a progress dialog while a ticket is loaded by TicketManageEngine, then shows the ticket's
 * details. onCreate checks the ticketId extra; unless the activity finishes early, it registers a
 * download receiver, builds the progress UI and queues the ticket with the engine.
 * checkPinRegistration reads the Ticket and its SkinTemplate from the content provider.
 * initInputFields needs both of them before it swaps the progress dialog for the detail fragment.
 * pendingTicketIds collects IDs from the first intent and from later ones.
 */
package com.sec.android.wallet.v25.nonpayment.companion.view.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.CustomDialogFragment;
import unnamed.DebugConfig;
import unnamed.ImageUtils;
import unnamed.DownloadProgressReceiver;
import unnamed.BroadcastHelper;
import unnamed.SkinTemplate;
import unnamed.Ticket;
import unnamed.TicketDetailFragment;
import unnamed.TicketCloseClickListener;
import unnamed.TicketDialogCancelListener;
import unnamed.TicketDialogOkListener;
import unnamed.TicketFinishListener;
import unnamed.TicketLoadingHandler;
import unnamed.TicketManageEngine;
import unnamed.TicketNextClickListener;
import unnamed.TicketProgressHandler;
import unnamed.TouchBlockListener;
import unnamed.WalletProperties;

public class TicketLoadingActivity extends BaseActivity {
	private final String				logTag				= "TicketLoadingActivity";

	private LinearLayout				detailContainer;

	private TicketManageEngine			ticketLoader;
	private TicketDetailFragment		detailFragment;

	private boolean						isDetail			= false;
	private String						ticketId;
	private String						comarketId			= "";
	private SkinTemplate						ticketDetail			= null;
	private Ticket						ticketInfo			= null;

	private ProgressDialog				progressDialog;
	private boolean						fromWallet			= false;

	private ArrayList<String>			pendingTicketIds	= new ArrayList<String>();
	private Handler						loadHandler			= new TicketLoadingHandler(this);

	private Handler						actionHandler		= new TicketProgressHandler(this);
	private BroadcastReceiver			downloadReceiver;

	public TicketLoadingActivity() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ticket_loading_dhizamini);

		getActionBar().hide();
		// FLAG_SECURE blocks screenshots and display on non-secure screens unless the debug flag
		// turns it off.
		if(!DebugConfig.isCaptureProtectOff ){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		Intent intent = this.getIntent();

		String tId = intent.getStringExtra("ticketId");
		isDetail = intent.getBooleanExtra("isDetail", false);
		fromWallet = intent.getBooleanExtra("intentFromWallet", false);

		try{
			// getStringExtra returns null when the extra is absent, so comarketId can become null
			// despite its "" default.
			comarketId = intent.getStringExtra("comarketId");
		}catch(Exception e){
			
		}

		// The activity finishes without loading when the ID is missing or empty, or when it
		// matches the last stored ticket ID (ignoring case) outside detail mode. While a payment
		// is ready, only an information dialog is shown.
		if (tId == null || tId.length() == 0) {
			this.finish();
		} else {
			if (tId.equalsIgnoreCase(WalletProperties.getInstance().getLoadingActivityLastTicketId(this.getApplicationContext())) && !isDetail) {
				this.finish();
			} else {
				if (WalletApplication.isPaymentReady()) {
					CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
					dialog.setTitleResource(R.string.do_complete);
					dialog.setMessageResource(R.string.tk_payment_in_progress);
					dialog.setPositiveButton(R.string.do_ok, new TicketFinishListener(this));
					dialog.show(getFragmentManager(), null);
				} else {
					this.ticketId = tId;
					this.pendingTicketIds.add(tId);
					// The receiver is registered before bindListeners starts the engine, so early
					// download updates can reach it.
					registerDownloadReceiver();
					this.initViews();
					this.bindListeners();
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String tId = intent.getStringExtra("ticketId");
		if (tId != null && tId.length() > 0) {
			this.pendingTicketIds.add(tId);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is null on the early-finish paths, so it is unregistered only when onCreate
		// registered it.
		if (this.downloadReceiver != null) {
			BroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(this.downloadReceiver);
		}
		this.ticketInfo = null;
		this.detailFragment = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * From the wallet, the detail container is hidden and the dim background is set to 101dp tall.
	 * The progress dialog is created once, runs from 0 to 100 and cannot be cancelled, so the user
	 * waits until it is dismissed.
	 */
	protected void initViews() {
		this.detailContainer = (LinearLayout) findViewById(R.id.layout_detail);
		if (fromWallet) {
			this.detailContainer.setVisibility(View.GONE);
			LinearLayout dimensionsBtn = (LinearLayout) findViewById(R.id.dimid_background);
			RelativeLayout.LayoutParams dimensionsParams = (RelativeLayout.LayoutParams) dimensionsBtn.getLayoutParams();
			dimensionsParams.height = ImageUtils.dpToPx(this.getApplicationContext(), 101);
			dimensionsBtn.setLayoutParams(dimensionsParams);
		}
		if (this.progressDialog == null) {
			Context context = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light);
			this.progressDialog = new ProgressDialog(context);
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.progressDialog.setMessage(getString(R.string.ma_loading));
			this.progressDialog.setMax(100);
			this.progressDialog.setProgress(0);
			this.progressDialog.setCancelable(false);
			this.progressDialog.show();
		}
		final CustomFontButton btn = (CustomFontButton) findViewById(R.id.tv_detail);
		btn.setOnClickListener(new TicketNextClickListener(this));
		this.detailContainer.setOnClickListener(new TicketCloseClickListener(this));
	}

	/**
	 * The fragment is added only once; commitAllowingStateLoss avoids an exception if this runs
	 * after the state is saved. The ticket data is reapplied on every call.
	 */
	private void attachDetailFragment(int id) {
		if (this.detailFragment == null) {
			this.detailFragment = new TicketDetailFragment();

			FragmentManager fm = this.getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(id, this.detailFragment);
			ft.commitAllowingStateLoss();
		}

		this.detailFragment.setTicketInfo(this.ticketDetail);
		this.detailFragment.setTicket(this.ticketInfo);
	}

	/**
	 * Returns early until both ticket objects are loaded. The loop removes only the last copy of
	 * ticketId: for example, pending [A, B, A] with ticketId A becomes [A, B].
	 */
	public void initInputFields() {
		if (this.ticketInfo == null || this.ticketDetail == null) { return; }

		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}

		View detailView = findViewById(R.id.body_detail);
		detailView.setVisibility(View.VISIBLE);
		
		RelativeLayout bodyContainer = (RelativeLayout) detailView.findViewById(R.id.body_container);
		RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) bodyContainer.getLayoutParams();
		bodyParams.bottomMargin = ImageUtils.dpToPx(this.getApplicationContext(), 89);
		bodyContainer.setLayoutParams(bodyParams);
		attachDetailFragment(R.id.body_container);
		View touchBlockView = detailView.findViewById(R.id.layout_touch_block);
		touchBlockView.setOnTouchListener(new TouchBlockListener(this));
		touchBlockView.setVisibility(View.GONE);

		int last = this.pendingTicketIds.size() - 1;
		for (int i = last; i >= 0; --i) {
			if (this.ticketId.equals(this.pendingTicketIds.get(i))) {
				this.pendingTicketIds.remove(i);
				break;
			}
		}
	}

	/**
	 * Reads the first row for the current ticketId and closes the cursor on every path. The
	 * activity finishes if either the Ticket or the SkinTemplate cannot be built. An empty result
	 * leaves both fields unchanged and does not finish.
	 */
	private void checkPinRegistration() {
		ContentResolver resolver = WalletApplication.getInstance().getContentResolver();
		Uri queryUri = Uri.withAppendedPath(WalletContentProvider.TICKET_CONTENT_URI, ticketId);

		Cursor cursor = resolver.query(queryUri, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			this.ticketInfo = Ticket.fromCursor(cursor);
			if (this.ticketInfo == null) {
				cursor.close();
				finishWithError(0);
			} else {
				this.ticketDetail = SkinTemplate.fromCursor(cursor);
				cursor.close();
				if (this.ticketDetail == null) {
					// detail fetch failed
					finishWithError(0);
				}
			}
		} else {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Queues the current ticketId and starts the shared engine, with loadHandler receiving its
	 * messages.
	 */
	public void bindListeners() {
		this.ticketLoader = TicketManageEngine.getInstance();
		this.ticketLoader.enqueueAdd(this.ticketId);
		this.ticketLoader.start(this.getApplicationContext(), this.loadHandler);
	}

	public void finishWithError(int errCode) {
		// The dialog is dismissed before finishing so it is not left attached to the closed
		// window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		this.finish();
	}

	/**
	 * The OK button and cancelling are handled by separate listeners.
	 */
	public void startAuthFlow() {
		CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
		dialog.setTitleResource(R.string.di_attention);
		dialog.setMessageResource(R.string.to_app_auth_required);
		dialog.setNegativeButton(getString(R.string.do_ok), new TicketDialogOkListener(this));
		dialog.setOnCancelListener(new TicketDialogCancelListener(this));
		dialog.show(getFragmentManager(), null);

	}

	private void registerDownloadReceiver() {
		this.downloadReceiver = new DownloadProgressReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Only "ACTION_DOWNLOAD_UPDATE" broadcasts reach DownloadProgressReceiver.
		filter.addAction("ACTION_DOWNLOAD_UPDATE");
		BroadcastHelper.getInstance(this.getApplicationContext()).registerReceiver(this.downloadReceiver, filter);
	}

	// Field accessors for the listeners and handlers of this class.
	public static ProgressDialog getProgressDialog(TicketLoadingActivity a) { return a.progressDialog; }
	public static String getComarketId(TicketLoadingActivity a) { return a.comarketId; }
	/**
	 * Returns the live queue itself, so callers change this activity's state directly.
	 */
	public static ArrayList<String> getTicketIds(TicketLoadingActivity a) { return a.pendingTicketIds; }
	/**
	 * Changes the ID that checkPinRegistration queries and that initInputFields removes from the
	 * queue.
	 */
	public static void setCurrentTicketId(TicketLoadingActivity a, String ticketId) { a.ticketId = ticketId; }
	public static String getCid(TicketLoadingActivity a) { return a.ticketId; }
	public static Handler getProgressHandler(TicketLoadingActivity a) { return a.actionHandler; }
	public static TicketManageEngine getTicketTask(TicketLoadingActivity a) { return a.ticketLoader; }
	/** Opened from the wallet, the caller gets the comarket id back. */
	public static boolean shouldReturnResult(TicketLoadingActivity a) { return a.fromWallet; }
	/** Reads the inserted ticket and its skin from the database. */
	public static void notifyTicketsUpdated(TicketLoadingActivity a) { a.checkPinRegistration(); }
}
