/*
 * Shows the expanded view of one ticket and drives its actions. onCreateView wires the views to
 * listener objects that are created with the fragment. initProgressDialog binds the current Ticket
 * to those views; it runs from setTicket and from onResume and does nothing until both the view
 * and the ticket exist, so either order works. openUrl sends a request whose result reaches
 * handleResponse through HttpResponseHandler, and handleResponse then hands the ticket id to
 * TicketManageEngine with a TicketInsertHandler. onDestroyView clears the view fields, and the
 * listeners check those fields for null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.common.customview.NonLeakWebView;
import com.sec.android.wallet.v25.common.customview.PromotionView;
import com.sec.android.wallet.v25.common.customview.SlideSwitch;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.util.Date;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONObject;

public class TicketExpandedFragment extends BaseFragment {
	protected Ticket ticketData;
	/**
	 * Holds only the retry dialog, so showRetryDialog can dismiss the previous one before it shows
	 * a new one.
	 */
	private CustomDialogFragment dialog;

	protected View rootView;
	private View ticketArea;
	private CustomFontTextView titleText;
	private CustomFontTextView subtitleText;
	private Button actionButton;
	private CustomFontTextView actionLabel;
	private SlideSwitch firstSwitch;
	private SlideSwitch secondSwitch;
	private CustomFontButton primaryButton;
	private CustomFontButton secondaryButton;
	private ViewGroup infoGroup;
	private ViewGroup actionGroup;
	private ViewGroup optionGroup;
	private ViewGroup extraGroup;
	/**
	 * Package-private, like productImage, because ProductImageLoadListener changes both after an
	 * image load.
	 */
	View imageFrame;
	CachedImageView productImage;
	private NonLeakWebView webView;
	private ViewGroup promotionGroup;
	private PromotionView promotionView;
	/**
	 * These listeners are created with the fragment, before any view exists, and each keeps this
	 * fragment as its owner.
	 */
	private View.OnClickListener primaryClickListener = new ProductLaunchClickListener(this);
	private View.OnClickListener secondaryClickListener = new StoreLaunchClickListener(this);
	private ImageCallback2 imageLoadListener = new ProductImageLoadListener(this);
	private View.OnClickListener actionClickListener = new TicketLoadClickListener(this);
	private View.OnClickListener openClickListener = new RefreshClickListener(this);
	private SlideStateListener firstSwitchListener = new AlertTimeSwitchListener(this);
	private SlideStateListener secondSwitchListener = new AlertLocationSwitchListener(this);
	private ItemProvider promotionProvider = new TicketItemAdapter(this);
	View.OnClickListener viewClickListener = new BarcodeClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(2130903058, container, false);
		ticketArea = rootView.findViewById(R.id.ticket_area);
		infoGroup = (ViewGroup) rootView.findViewById(R.id.info_group);
		actionGroup = (ViewGroup) rootView.findViewById(R.id.action_group);
		optionGroup = (ViewGroup) rootView.findViewById(R.id.option_group);
		extraGroup = (ViewGroup) rootView.findViewById(R.id.extra_group);
		imageFrame = rootView.findViewById(R.id.ticket_image_frame);
		productImage = (CachedImageView) rootView.findViewById(R.id.ticket_image);
		// Set before initProgressDialog calls loadImageSized, so every load result reaches
		// ProductImageLoadListener.
		productImage.setOnImageLoadCompleteListener(imageLoadListener);
		titleText = (CustomFontTextView) rootView.findViewById(R.id.title_text);
		subtitleText = (CustomFontTextView) rootView.findViewById(R.id.subtitle_text);
		primaryButton = (CustomFontButton) rootView.findViewById(R.id.primary_button);
		primaryButton.setOnClickListener(primaryClickListener);
		secondaryButton = (CustomFontButton) rootView.findViewById(R.id.secondary_button);
		secondaryButton.setOnClickListener(secondaryClickListener);
		secondaryButton.setSelected(true);
		actionButton = (Button) rootView.findViewById(R.id.ticket_action_button);
		actionButton.setOnClickListener(actionClickListener);
		actionLabel = (CustomFontTextView) rootView.findViewById(R.id.ticket_action_text);
		firstSwitch = (SlideSwitch) rootView.findViewById(R.id.time_alert_switch);
		firstSwitch.setSlideEnabled(true);
		firstSwitch.setOnSlideCheckedChangeListener(firstSwitchListener);
		secondSwitch = (SlideSwitch) rootView.findViewById(R.id.location_alert_switch);
		secondSwitch.setSlideEnabled(true);
		secondSwitch.setOnSlideCheckedChangeListener(secondSwitchListener);
		webView = (NonLeakWebView) rootView.findViewById(R.id.ticket_webview);
		// The ticket's INFO_TEXT HTML is shown with JavaScript and file access turned off and with
		// text zoom fixed at 100 percent.
		webView.getSettings().setJavaScriptEnabled(false);
		webView.getSettings().setAllowFileAccess(false);
		webView.setHapticFeedbackEnabled(false);
		webView.setLayerType(View.LAYER_TYPE_NONE, null);
		webView.setBackgroundColor(Color.rgb(242, 239, 237));
		webView.getSettings().setTextZoom(100);
		// Long presses are consumed, touches are swallowed while the ticket is missing or invalid,
		// and tapped links are handed to other apps.
		webView.setOnLongClickListener(new NoLongClickListener(this));
		webView.setOnTouchListener(new WebViewTouchListener(this));
		webView.setWebViewClient(new LinkWebViewClient(this));
		promotionGroup = (ViewGroup) rootView.findViewById(R.id.promotion_group);
		promotionView = (PromotionView) rootView.findViewById(R.id.promotion_view);
		promotionView.setViewProvider(promotionProvider);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinding on resume re-runs the checks that can change while paused, such as whether the
		// product app is installed or the saved calendar event still exists. It also restarts the
		// promotion view that onPause stopped.
		initProgressDialog();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Stopped here; initProgressDialog starts it again from onResume when the ticket has
		// partners.
		if (promotionView != null && promotionView.isRunning()) {
			promotionView.stop();
		}
	}

	@Override
	public void onDestroyView() {
		// The views are recycled before the fields are cleared. Afterwards initProgressDialog
		// returns at once because rootView is null, and the listeners' null checks skip views that
		// are gone.
		ViewRecycler.recycle(rootView);
		rootView = null;
		ticketData = null;
		ticketArea = null;
		infoGroup = null;
		actionGroup = null;
		optionGroup = null;
		extraGroup = null;
		promotionGroup = null;
		imageFrame = null;
		productImage = null;
		titleText = null;
		subtitleText = null;
		primaryButton = null;
		secondaryButton = null;
		actionButton = null;
		actionLabel = null;
		firstSwitch = null;
		secondSwitch = null;
		webView = null;
		promotionView = null;
		primaryClickListener = null;
		secondaryClickListener = null;
		actionClickListener = null;
		openClickListener = null;
		firstSwitchListener = null;
		secondSwitchListener = null;
		promotionProvider = null;

		super.onDestroyView();
	}

	/**
	 * If this is called before the view exists, the binding is done later by onResume.
	 */
	public void setTicket(Ticket data) {
		ticketData = data;
		initProgressDialog();
	}

	protected void initProgressDialog() {
		if (rootView != null && ticketData != null) {
			boolean showTicket = false;
			Product p = null;
			boolean hasAppLink = false;
			boolean hasAction = false;
			// When this setting is off, the action, option and extra groups are disabled, and at
			// the end the action button and both switches are turned off.
			boolean reminderEnabled = WalletProperties.getInstance().isUseTicketReminder(WalletApplication.getInstance());

			p = ticketData.getProduct();

			if (p != null) {
				hasAction = p.isPlanner();
				boolean showTime = p.isTimeAlert();
				boolean showLocation = p.isLocationAlert();
				hasAppLink = p.hasAppLink();
				infoGroup.setVisibility(hasAppLink ? View.VISIBLE : View.GONE);
				// The visibility taken from isPlanner is replaced just below: the action group
				// shows exactly when collectItems yields at least one event.
				actionGroup.setVisibility(hasAction ? View.VISIBLE : View.GONE);

				// showTicket ends true if there is an event, a date alert or a geofence alert, and
				// otherwise equals hasAppLink. For example, a ticket with no events and no alerts
				// but with an app link still shows the ticket area.
				if (this.collectItems() != null && this.collectItems().getItems() != null && this.collectItems().getItems().size() > 0) {
					actionGroup.setVisibility(View.VISIBLE);
					showTicket = true;
				} else {
					actionGroup.setVisibility(View.GONE);
					showTicket = hasAppLink;
				}

				setGroupEnabled(actionGroup, reminderEnabled);

				// The option group needs both the product's time-alert flag and a date alert on
				// the ticket; the switch then mirrors isDateOn.
				if (showTime) {
					AlertList alerts2 = ticketData.getAlerts();

					if (alerts2 != null && alerts2.hasDateAlert()) {
						optionGroup.setVisibility(View.VISIBLE);
						firstSwitch.setChecked(alerts2.isDateOn());
						showTicket = true;
					} else {
						optionGroup.setVisibility(View.GONE);
					}
				} else {
					optionGroup.setVisibility(View.GONE);
				}

				setGroupEnabled(optionGroup, reminderEnabled);

				// The location switch follows the same rule, using the geofence alert and
				// isGeofenceOn.
				if (showLocation) {
					AlertList alerts2 = ticketData.getAlerts();

					if (alerts2 != null && alerts2.hasGeofenceAlert()) {
						extraGroup.setVisibility(View.VISIBLE);
						secondSwitch.setChecked(alerts2.isGeofenceOn());
						showTicket = true;
					} else {
						extraGroup.setVisibility(View.GONE);
					}
				} else {
					extraGroup.setVisibility(View.GONE);
				}

				setGroupEnabled(extraGroup, reminderEnabled);
				// When no section has anything to show, the whole ticket area is hidden.
				ticketArea.setVisibility(showTicket ? View.VISIBLE : View.GONE);
			}

			Component2 info = ticketData.getViewItem("INFO_TEXT");

			// Only a text component whose value is not blank after trimming is rendered. The plain
			// text from Html.fromHtml becomes the content description for accessibility.
			if (info != null && info.getType() == ComponentType.text && !TextUtils.isEmpty(info.getValue().trim())) {
				webView.loadDataWithBaseURL(null, info.getValue(), "text/html", "UTF-8", null);
				webView.setContentDescription(Html.fromHtml(info.getValue()).toString());
				rootView.findViewById(R.id.webview_area).setVisibility(View.VISIBLE);
			} else {
				rootView.findViewById(R.id.webview_area).setVisibility(View.GONE);
			}

			// hasAppLink can only be true when p is not null, so p can be used here.
			if (hasAppLink) {
				titleText.setText(p.getProductName());
				subtitleText.setText(p.getAppName());
				// The icon is loaded at 71 by 71 dp converted to pixels, and both buttons get 6 dp
				// of side padding.
				int iconAreaWidth = ImageUtils.dpToPx(WalletApplication.getInstance(), 71.0F);
				int iconAreaHeight = ImageUtils.dpToPx(WalletApplication.getInstance(), 71.0F);
				productImage.loadImageSized(p.getAppIconUrl(), iconAreaWidth, iconAreaHeight, 2130838119, false);
				int padding = ImageUtils.dpToPx(WalletApplication.getInstance(), 6.0F);
				secondaryButton.setPadding(padding, 0, padding, 0);
				primaryButton.setPadding(padding, 0, padding, 0);

				// If the app is installed, the secondary button, which launches it, is shown.
				// Otherwise the primary button, which opens the store page, is shown.
				if (PackageUtils.isPackageInstalled(WalletApplication.getInstance(), ticketData.getProduct().getAppPackageUrl())) {
					secondaryButton.setVisibility(View.VISIBLE);
					primaryButton.setVisibility(View.GONE);
				} else {
					secondaryButton.setVisibility(View.GONE);
					primaryButton.setVisibility(View.VISIBLE);
				}
			}

			if (hasAction) {
				// A saved planner id counts only while the calendar still has that event. When the
				// event is gone, hasCalendarEvent also clears the stored id, and the button falls
				// back to actionClickListener.
				if (ticketData.getPlannerSaveId() > 0 && hasCalendarEvent(ticketData.getPlannerSaveId())) {
					this.actionLabel.setText(2131297031);
					actionButton.setBackgroundResource(2130837665);
					actionButton.setOnClickListener(openClickListener);
				} else {
					this.actionLabel.setText(2131296734);
					actionButton.setBackgroundResource(2130837818);
					actionButton.setOnClickListener(actionClickListener);
				}
			}

			PartnerList partners = ticketData.getPartners();

			// start runs only when the view is not running and stop only when it is, so repeated
			// binds never start or stop the promotion view twice.
			if (partners != null && partners.size() > 0) {
				promotionGroup.setVisibility(View.VISIBLE);

				if (!promotionView.isRunning()) {
					promotionView.start();
				}
			} else {
				if (promotionView.isRunning()) {
					promotionView.stop();
				}

				promotionGroup.setVisibility(View.GONE);
			}

			// An invalid ticket disables both app buttons.
			if (ticketData.isValid()) {
				primaryButton.setEnabled(true);
				secondaryButton.setEnabled(true);
			} else {
				primaryButton.setEnabled(false);
				secondaryButton.setEnabled(false);
			}

			// The action button and the switches need both a valid ticket and the reminder
			// setting; without either, the switches are also shown unchecked.
			if (ticketData.isValid() && reminderEnabled) {
				actionButton.setEnabled(true);
				firstSwitch.setSlideEnabled(true);
				secondSwitch.setSlideEnabled(true);
			} else {
				actionButton.setEnabled(false);
				firstSwitch.setSlideEnabled(false);
				secondSwitch.setSlideEnabled(false);
				firstSwitch.setChecked(false);
				secondSwitch.setChecked(false);
			}
		}
	}

	/**
	 * Works depth-first: every descendant gets the flag, and each nested ViewGroup is set by the
	 * last line of its own recursive call. For example, a group holding a button and a layout with
	 * a switch sets the button, then the switch, then the layout, then the group.
	 */
	private void setGroupEnabled(ViewGroup group, boolean enabled) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);

			if (v != null) {
				if (v instanceof ViewGroup) {
					setGroupEnabled((ViewGroup) v, enabled);
				} else {
					v.setEnabled(enabled);
				}
			}
		}

		group.setEnabled(enabled);
	}

	/**
	 * Returns null when there is no ticket or no planner map, and an empty list when the map holds
	 * no non-null schedule. Each schedule becomes an event tagged with the ticket id and the
	 * planner save id. initProgressDialog checks the result for null; TicketLoadClickListener
	 * passes it to CalendarSyncTask unchanged.
	 */
	ItemList collectItems() {
		ItemList events = null;

		if (ticketData != null && ticketData.getPlanners() != null) {
			ScheduleMap planners = ticketData.getPlanners();
			events = new ItemList();

			Iterator<Entry<String, Schedule>> itr = planners.entries();

			if (itr != null) {
				while (itr.hasNext()) {
					Entry<String, Schedule> e = itr.next();
					Schedule p = e.getValue();
					if (p != null) {
						events.add(p.toEvent(ticketData.getTicketId(), ticketData.getPlannerSaveId()));
					}
				}
			}
		}

		return events;
	}

	void openCalendarEvent() {
		// The test on the string literal is always true, so this depends on whether DeviceUtil
		// reports the calendar provider available. If it does not, a dialog names the package and
		// nothing else happens.
		if (!TextUtils.isEmpty("com.android.providers.calendar") && !DeviceUtil.isPackageAvailable(getActivity(), "com.android.providers.calendar")) {
			showNotInstalledDialog("com.android.providers.calendar");
			return;
		}

		// Without a saved planner id greater than 0 nothing is opened. With one, the button first
		// switches to the open state, the same way initProgressDialog does.
		if (ticketData != null && ticketData.getPlannerSaveId() > 0) {
			if (actionLabel != null) {
				actionLabel.setText(2131297031);
			}

			actionButton.setBackgroundResource(2130837665);
			actionButton.setOnClickListener(openClickListener);

			if (ticketData != null && ticketData.getPlanners() != null) {
				Iterator<Entry<String, Schedule>> itr = ticketData.getPlanners().entries();

				// Only the first schedule is opened in the calendar
				if (itr != null && itr.hasNext()) {
					Entry<String, Schedule> entry = itr.next();
					Schedule schedule = entry.getValue();
					if (schedule != null) {
						// The intent views the event with that id under the calendar Events URI.
						// Begin and end extras, in milliseconds since the epoch, are added only
						// for the dates the schedule has.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						intent.setData(ContentUris.withAppendedId(Events.CONTENT_URI, ticketData.getPlannerSaveId()));
						Date start = schedule.getStartDate();

						if (start != null) {
							intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
						}

						Date end = schedule.getEndDate();

						if (end != null) {
							intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
						}

						startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * The dialog names the app by its label, falling back to the package name itself when the
	 * package is not installed. The message format takes that name twice, and the positive button
	 * hands the package to InstallConfirmListener.
	 */
	final void showInstallDialog(String packageUrl) {
		String appName = packageUrl;

		try {
			appName = getActivity().getPackageManager().getApplicationInfo(packageUrl, 0).loadLabel(getActivity().getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
		}

		CustomDialogFragment d = CustomDialogFragment.newInstance(1);
		d.setTitleResource(2131297068);
		d.setMessage2(String.format(getString(2131297070), appName, appName));
		d.setPositiveButton(2131296368, new InstallConfirmListener(this, packageUrl));
		d.setNegativeButton(2131296469, new InstallCancelListener(this));
		d.show(getFragmentManager(), null);
	}

	/**
	 * Uses the same label lookup as showInstallDialog, with a single dismiss button and no install
	 * action.
	 */
	private void showNotInstalledDialog(String packageUrl) {
		String appName = packageUrl;

		try {
			appName = getActivity().getPackageManager().getApplicationInfo(packageUrl, 0).loadLabel(getActivity().getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
		}

		CustomDialogFragment d = CustomDialogFragment.newInstance(1);
		d.setTitleResource(2131297286);
		d.setMessage2(String.format(getString(2131297285), appName));
		d.setPositiveButton(2131296368, new NotInstalledDismissListener(this));
		d.show(getFragmentManager(), null);
	}

	/**
	 * Any exception while building or showing the dialog is swallowed, and then no dialog appears.
	 */
	void showRetryDialog(String url) {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}

			dialog = CustomDialogFragment.newInstance(1);
			dialog.setTitleResource(2131296281);
			dialog.setMessageResource(2131296335);
			dialog.setNegativeButton(2131296469, new ConfirmDismissListener(this));
			dialog.setPositiveButton(2131296368, new RetryDialogListener(this, url));
			dialog.show(getFragmentManager(), null);
		} catch (Exception e) {
		}
	}

	/**
	 * Null or empty input does nothing. The progress dialog shown here is closed by
	 * HttpResponseHandler when the result arrives.
	 */
	void openUrl(String url) {
		final String finalUrl = url;

		if (url != null && !url.equals("")) {
			showProgressDialog();
			ApiRequest req = null;

			if (finalUrl.contains("https://")) {
				String targetUrl = finalUrl.substring(8);
				targetUrl = targetUrl.trim();
				req = new ApiRequest(Protocol.HTTPS, targetUrl, 0);
			} else if (finalUrl.contains("http://")) {
				String targetUrl = finalUrl.substring(7);
				targetUrl = targetUrl.trim();
				req = new ApiRequest(Protocol.HTTP, targetUrl, 0);
			} else {
				String targetUrl = finalUrl;
				req = new ApiRequest(Protocol.HTTP, targetUrl, 0);
			}

			req.setRetryCount(4096);
			NetworkManager.startRequest(new HttpResponseHandler(this), getActivity(), req);
		}
	}

	/**
	 * A null payload shows the result value as an exception message when there is one. A JSON
	 * payload with ticketId closes the progress dialog and queues that id in TicketManageEngine,
	 * whose messages go to TicketInsertHandler; JSON without ticketId shows an error. Other
	 * payload types are ignored, and any exception, such as a JSONException, is swallowed.
	 */
	void handleResponse(ApiResult apiresult) {
		try {
			if (apiresult.getPayload() == null) {
				if (apiresult.getValue() != null) {
					showErrorDialog("Exception : " + apiresult.getValue());
				}
			} else if (apiresult.getPayload() instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) apiresult.getPayload();
				String ticketId = "";

				if (jsonObject.has("ticketId")) {
					ticketId = jsonObject.getString("ticketId");
					dismissProgressDialog();

					TicketManageEngine engine = TicketManageEngine.getInstance();
					engine.enqueueAdd(ticketId);
					engine.start(WalletApplication.getInstance(), new TicketInsertHandler(this, ticketId));
				} else {
					showErrorDialog("Http Response Error : " + jsonObject);
				}
			}
		} catch (Exception e) {
		}
	}

	final void showErrorDialog(String msg) {
		try {
			// With no fragment manager, as when the fragment is not attached, no dialog is shown.
			if (getFragmentManager() != null) {
				CustomDialogFragment d = CustomDialogFragment.newInstance(1);
				d.setTitleResource(2131296305);
				d.setMessage2(msg);
				d.setPositiveButton(2131296368, new ErrorDismissListener(this));
				d.show(getFragmentManager(), null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true when the calendar query for the event id finds a row. When it finds none, the
	 * ticket row's TKT_PLANER_SAVE_ID is written as 0 and false is returned. If the query or the
	 * update throws, the error is logged and any id above 0 still counts as present; for example,
	 * id 42 returns true.
	 */
	private boolean hasCalendarEvent(long eventId) {
		try {
			ContentResolver cr = getActivity().getApplicationContext().getContentResolver();
			Cursor cursor = cr.query(ContentUris.withAppendedId(Events.CONTENT_URI, eventId), null, null, null, null);
			boolean found = cursor != null && cursor.getCount() > 0;

			if (cursor != null) {
				cursor.close();
			}

			if (found) {
				return true;
			} else {
				// The calendar event is gone, so the saved planner id is reset
				Uri uri = Uri.withAppendedPath(WalletContentProvider.TICKET_URI, ticketData.getTicketId());
				ContentValues values = new ContentValues();
				values.put("TKT_PLANER_SAVE_ID", 0);
				cr.update(uri, values, null, null);
			}
		} catch (Exception e) {
			LogUtil2.error("TicketExpandedFragment", e.getLocalizedMessage());

			if (eventId > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Shows an informational dialog with one dismiss button; any exception while showing it is
	 * swallowed.
	 */
	void restartIntro2() {
		try {
			CustomDialogFragment d = CustomDialogFragment.newInstance(1);
			d.setTitleResource(2131296485);
			d.setMessageResource(2131296345);
			d.setPositiveButton(2131296368, new InfoDismissListener(this));
			d.show(getFragmentManager(), null);
		} catch (Exception e) {
		}
	}
}
