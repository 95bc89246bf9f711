/*
 * Shows a list of bank apps fetched from the server and lets the user open an installed one or
 * reach a store page for a missing one. After the view is created, it either blocks the screen
 * with an unsupported-device dialog or calls refreshContent, which can call requestBankList.
 * BankListHandler passes the parsed reply back into handleBankList, which marks each entry as
 * installed or not and fills the adapter. Row clicks reach onClick, where a missing app leads
 * through showConfirmDialog, promptAppAction and showAppChoiceDialog to launchOrInstall. A package
 * receiver, registered in onCreate and removed in onDestroy, reloads the list on every install or
 * removal.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.WalletApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment that loads list of bank apps for installation, and provides methods
 * for downloading app or launching app if it is already installed on the device.
 */
public class AddEseBankAppListFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Time of the last accepted row click in epoch milliseconds; starting at 0 means the first
	 * click always passes the 500 ms debounce.
	 */
	private long lastClickTime = 0;
	private ListView appList = null;
	private ImageView emptyImage;
	private TextView messageText;
	private LinearLayout listContainer;

	private CardListAdapter appAdapter = null;

	private RelativeLayout listLayout = null;
	private PopupListManager guidePopup;

	/**
	 * Entries parsed from the latest reply; handleBankList reuses and clears this one list, and it
	 * is the list handed to appAdapter.
	 */
	private ArrayList<PaymentBankInfo> bankApps = null;
	/**
	 * Non-null only while registered; onDestroy nulls it after unregistering, so a second pass
	 * through onDestroy does not unregister twice.
	 */
	private BroadcastReceiver packageReceiver;

	//Callback for dismissing intro overlay
	private CardListener popupCallback = createRefreshListener();

	/**
	 * Created with the instance, so replies to requests started by requestBankList reach this
	 * fragment through BankListHandler.
	 */
	private Handler responseHandler = new BankListHandler(this);

	/**
	 * This and the next two static methods let the listener and handler classes in the package
	 * reach this fragment's private methods.
	 */
	static void callPromptAppAction(AddEseBankAppListFragment fragment, PaymentBankInfo appInfo) {
		fragment.promptAppAction(appInfo);
	}

	static void callUpdateEmptyState(AddEseBankAppListFragment fragment, String emptyBy) {
		fragment.updateEmptyState(emptyBy);
	}

	static void callHandleBankList(AddEseBankAppListFragment fragment, HashMap data) {
		fragment.handleBankList(data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering needs the host activity; without one no receiver is set, and onDestroy then
		// skips unregistering because the field stays null.
		if(this.getActivity() != null) {
			registerPackageReceiver();
		}
	}

	@Override
	public void onDestroy() {
		//unregistering broadcast receiver
		if(packageReceiver != null && this.getActivity() != null) {
			this.getActivity().unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		// Recycles the list rows, then drops the list, adapter and data references, so none of
		// them outlives the fragment through these fields.
		ViewRecycler.recycleListView(appList);

		if(appList != null) {
			appList = null;
		}

		if(appAdapter != null) {
			appAdapter.recycleViews();
			appAdapter = null;
		}

		if(bankApps != null) {
			bankApps.clear();
			bankApps = null;
		}

		ViewRecycler.recycleLayout(listLayout);
		System.gc();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View bankList = inflater.inflate(R.layout.fragment_add_ese_bank_app_list, null, false);
		initViews(bankList);
		return bankList;
	}

	@Override
	public void onViewCreated(View v, Bundle b) {
		super.onViewCreated(v, b);
		// Before Jelly Bean, with either carrier function "06" or "07" enabled, the screen is
		// blocked by a dialog whose OK finishes the activity; all other cases go on to load
		// content.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN &&
				(CarrierInfo.getInstance().isFunctionEnabled(this.getActivity().getApplicationContext(), "06")
				|| CarrierInfo.getInstance().isFunctionEnabled(this.getActivity().getApplicationContext(), "07"))) {
			showServiceDisabledDialog();
		} else {
			refreshContent();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result, whatever the requestCode, leads to the payment prompt.
		if(resultCode == Activity.RESULT_OK) {
			showPaymentPrompt();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Non-cancellable prompt whose OK, through PaymentClickListener, adds the management fragment
	 * into the container.
	 */
	private void showPaymentPrompt() {
		CustomDialogFragment paymentDialog = CustomDialogFragment.newInstance(1);

		paymentDialog.setTitleResource(R.string.mcp_two_step_verification_title);
		paymentDialog.setMessageResource(R.string.dialog_install_payment_instead);
		paymentDialog.setCanceledOnTouchOutside(false);
		paymentDialog.setCancelable(false);
		paymentDialog.setPositiveButton(
				R.string.dialog_button_ok,
				new PaymentClickListener(this, paymentDialog));
		paymentDialog.show(getFragmentManager(), null);
	}

	@Override
	public void onClick(View v) {
		//Event is debounced by 500ms
		if(System.currentTimeMillis() - lastClickTime > 500) {
			lastClickTime = System.currentTimeMillis();
			// The clicked view's tag must hold the row position as an Integer; a missing tag makes
			// the unboxing throw.
			int position = (Integer) v.getTag();
			PaymentBankInfo bankApp = (PaymentBankInfo) appList.getAdapter().getItem(position);
			if(bankApp != null) {
				switch(v.getId()) {
					// The row's normal layer (app not installed) asks to confirm the install. Any
					// exception while building the dialog is swallowed.
					case R.id.gmarket_payment_list_normal_layer:
						try {
							this.showConfirmDialog(bankApp);
						} catch (Exception e) {
						}
						break;
					// The selected layer launches the already installed app directly.
					case R.id.gmarket_payment_list_selected_layer:
						launchApp(bankApp.getPackageName());
						break;
				}
			}
		}
	}

	/**
	 * Initializing view variables
	 * @param bankList View
	 */
	private void initViews(View bankList) {
		// A failure here is swallowed and leaves later fields null; updateEmptyState therefore
		// does nothing until appList and listContainer are both set.
		try {
			listLayout = (RelativeLayout) bankList.findViewById(R.id.list_layout);
			appList = (ListView) bankList.findViewById(R.id.item_list);
			ViewGroup.LayoutParams params = appList.getLayoutParams();
			// Margins are cleared only when the list's params are RelativeLayout params, the one
			// params type handled here.
			if (params instanceof RelativeLayout.LayoutParams) {
				((RelativeLayout.LayoutParams) params).leftMargin = 0;
				((RelativeLayout.LayoutParams) params).rightMargin = 0;
			}
			// The adapter starts with no items; handleBankList supplies them once a reply arrives.
			appAdapter = new CardListAdapter(this.getActivity(), null, this);
			appList.setAdapter(appAdapter);

			listContainer = (LinearLayout)bankList.findViewById(R.id.list_container);
			messageText = (TextView)bankList.findViewById(R.id.message);
			emptyImage = (ImageView)bankList.findViewById(R.id.list_empty_image);
			messageText.setText(getString(R.string.list_empty_contents_value));

			Drawable dr = getResources().getDrawable(
					R.drawable.list_empty_icon_motion_card);
			// Alpha 110 out of 255 dims the empty-state icon; updateEmptyState applies the same
			// value for network errors.
			dr.setAlpha(110);
			emptyImage.setImageDrawable(dr);
			emptyImage.setVisibility(View.VISIBLE);
		} catch (Exception e) {

		}
	}

	/**
	 * Requesting bank list from server
	 */
	final void requestBankList() {
		// BankListHandler closes the progress dialog opened here when any reply arrives while the
		// fragment is attached.
		showProgressDialog();
		ApiRequest request = new ApiRequest("/eSE/bankApps", HttpMethod.GET);
		request.setRetryCount(4096);
		NetworkManager.startRequest(responseHandler, this.getActivity(), request);
	}

	/**
	 * Handling bank app list response
	 * @param data Response data
	 */
	private void handleBankList(HashMap<String, Object> data) {
		// One list is reused across reloads, so a reload after a package change replaces the
		// entries rather than appending to them.
		if(bankApps == null) {
			bankApps = new ArrayList<PaymentBankInfo>();
		} else {
			bankApps.clear();
		}
		//Converting card information to model object
		ArrayList<LinkedHashTreeMap<String, Object>> bankList = (ArrayList<LinkedHashTreeMap<String, Object>>) data.get("bankList");
		// With no bankList key, the adapter is left as it was and no empty state is shown, even
		// though bankApps has just been cleared.
		if(bankList == null) {
			LogUtil2.debug("AddEseBankAppListFragment", "-- CardList is NULL!!");
		} else {
			for(LinkedHashTreeMap<String, Object> info : bankList) {
				PaymentBankInfo bankApp = PaymentBankInfo.fromMap(info);
				if(bankApp != null) {
					// The installed flag is recomputed from the device on every reload, so a
					// package broadcast that triggers a reload brings it up to date.
					bankApp.reset();
					bankApp.setFlag(PackageUtils.isPackageInstalled(this.getActivity().getApplicationContext(),
							bankApp.getPackageName()));
					bankApps.add(bankApp);
				}
			}
			appAdapter.setItems(bankApps);
			appAdapter.refresh();
			// An empty result shows the empty view; a non-empty one may show the intro overlay.
			if(appAdapter.getCount() < 1) {
				updateEmptyState("noItems");
			} else {
				initProgressDialog();

			}
		}
	}

	private void showServiceDisabledDialog() {
		CustomDialogFragment fragment = CustomDialogFragment.newInstance(1);
		// The message template is filled with the last country code reported by the wallet
		// manager.
		String message = String.format(getString(R.string.unsupported_device_error),
				getWalletManager().getLastCountryCode(getActivity()));
		fragment.setTitleResource(R.string.unsupported_device_notice);
		fragment.setMessage2(message);
		fragment.setCancelable(false);
		fragment.setPositiveButton(R.string.button_ok, new FinishClickListener3(this));
		fragment.show(getFragmentManager(), "svcDisable");
	}

	/**
	 * Asking the user to confirm installing the bank app.
	 * @param appInfo Bank app information to install
	 */
	private void showConfirmDialog(PaymentBankInfo appInfo) {
		CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
		dialog.setTitleResource(R.string.mcp_two_step_verification_title);
		dialog.setMessageResource(R.string.install_app_confirm);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// OK leads into promptAppAction through InstallClickListener2, and Cancel does nothing.
		dialog.setPositiveButton(R.string.button_ok, new InstallClickListener2(this, appInfo));
		dialog.setNegativeButton(R.string.button_cancel,
				new CancelClickListener3(this));
		dialog.show(getFragmentManager(), null);
	}
	
	/**
	 * Picks where to send the user for a missing app, based on which URLs are non-empty. Tablets
	 * consider samsungAppsUrl and the direct input URL; other devices consider samsungAppsUrl and
	 * googlePlayUrl. Two present open a choice, one present goes straight to launchOrInstall, and
	 * none does nothing.
	 */
	private void promptAppAction(final PaymentBankInfo appInfo) {
		boolean samsungApps = false;
		boolean googlePlay = false;
		boolean urlOpen = false;

		String samsungAppsUrl = appInfo.getSamsungAppsUrl();
		String googlePlayUrl = appInfo.getGooglePlayUrl();
		String appUrl = appInfo.getDirectInputUrl();
		String appPackage = appInfo.getDirectInputUrlPackage();
		String pkgName = appInfo.getDirectInputUrlName();
		if(samsungAppsUrl != null && !samsungAppsUrl.isEmpty())
			samsungApps = true;
		if(googlePlayUrl != null && !googlePlayUrl.isEmpty())
			googlePlay = true;
		if(appUrl != null && !appUrl.isEmpty()) {
			urlOpen = true;
		}
		
		if(DeviceUtil.isTabletDevice()) {
			
			// For the direct URL, the package passed on is appPackage, and its title is pkgName,
			// taken from the entry's direct input name.
			if(samsungApps && urlOpen) {
				//Launch samsung apps and custom app
				String title = getString(R.string.samsung_apps_name);
				this.showAppChoiceDialog(
						samsungAppsUrl,
						appUrl,
						"com.sec.android.app.samsungapps",
						appPackage,
						title,
						pkgName);
			} else if(samsungApps) {
				//Launch samsung apps only
				String title = getString(R.string.samsung_apps_name);
				this.launchOrInstall(
						"com.sec.android.app.samsungapps",
						samsungAppsUrl,
						title);
			} else if(urlOpen){
				//Launch bank app direct input url
				this.launchOrInstall(
						appPackage,
						appUrl,
						pkgName);
			}
			
		} else {
			
			if(samsungApps && googlePlay) {
				//Launch samsung apps and google play
				String title = getString(R.string.samsung_apps_name);
				String googlePlayTitle = getString(R.string.google_play_name);
				this.showAppChoiceDialog(
						samsungAppsUrl,
						googlePlayUrl, 
						"com.sec.android.app.samsungapps",
						"com.android.vending",
						title,
						googlePlayTitle);
			} else if(samsungApps) {
				//Launch samsung apps only
				String title = getString(R.string.samsung_apps_name);
				this.launchOrInstall(
						"com.sec.android.app.samsungapps",
						samsungAppsUrl,
						title);
			} else if(googlePlay){
				//Launch google play only
				String title = getString(R.string.google_play_name);
				this.launchOrInstall(
						"com.android.vending",
						googlePlayUrl,
						title);
			}
		}
	}

	/**
	 * Dialog prompting user to select whether to use Samsung Apps or Google Play
	 * @param samsungAppsUrl Download url from samsung apps
	 * @param googlePlayUrl Download url from google play
	 * @param samsungPackage Package name of samsung apps
	 * @param googlePlayPackage Package name of google play
	 */
	private void showAppChoiceDialog(
			String samsungAppsUrl,
			String googlePlayUrl,
			String samsungPackage,
			String googlePlayPackage,
			String samsungTitle,
			String googlePlayTitle) {
		// A null or empty value in any of the six arguments makes the method do nothing.
		if(samsungAppsUrl != null && !samsungAppsUrl.isEmpty() &&
				googlePlayUrl != null && !googlePlayUrl.isEmpty() &&
				samsungPackage != null && !samsungPackage.isEmpty() &&
				googlePlayPackage != null && !googlePlayPackage.isEmpty() &&
				samsungTitle != null && !samsungTitle.isEmpty() &&
				googlePlayTitle != null && !googlePlayTitle.isEmpty()) {
			boolean isSamsungApps = PackageUtils.isPackageInstalled(this.getActivity().getApplicationContext(), samsungPackage);
			boolean isGooglePlay = PackageUtils.isPackageInstalled(this.getActivity().getApplicationContext(), googlePlayPackage);
			boolean isSamsungEnabled = DeviceUtil.isAppEnabled(this.getActivity().getApplicationContext(), samsungPackage);
			boolean isGoogleEnabled = DeviceUtil.isAppEnabled(this.getActivity().getApplicationContext(), googlePlayPackage);
			// If neither package is installed, tablets open a fixed web page and other devices get
			// nothing. If exactly one is enabled, it is used directly. Otherwise, including when
			// both are installed but disabled, the list dialog is shown.
			if(!isSamsungApps && !isGooglePlay) {
				if(DeviceUtil.isTabletDevice()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
		    		intent.setData(Uri.parse("http://apps.samsung.com/mw/apk_zh.as"));
		    		startActivity(intent);
				}
			} else if(isSamsungEnabled && !isGoogleEnabled) {
				launchOrInstall(samsungPackage, samsungAppsUrl, samsungTitle);
			} else if(!isSamsungEnabled && isGoogleEnabled) {
				launchOrInstall(googlePlayPackage, googlePlayUrl, googlePlayTitle);
			} else {
				// Item 0 is always the first store and item 1 the second, the order
				// AppChoiceClickListener maps its index to.
				String[] appTitles = {samsungTitle, googlePlayTitle};
				String[] packages = {samsungPackage, googlePlayPackage};
				//Displaying dialog with list of available choices
				AppChoiceAdapter choiceAdapter = new AppChoiceAdapter(this.getActivity(), appTitles, packages);
				CustomDialogFragment dialog = CustomDialogFragment.newInstance(5);

				dialog.setTitleResource(R.string.install_app_choice);
				dialog.setAdapter(choiceAdapter, 0, new AppChoiceClickListener(
						this, samsungPackage, samsungAppsUrl, samsungTitle,
						googlePlayPackage, googlePlayUrl, googlePlayTitle));
				dialog.setNegativeButton(R.string.button_cancel, new NeutralClickListener(this));
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show(getFragmentManager(), null);
			}
		}
	}

	/**
	 * Needs all three arguments non-empty. An installed and enabled package gets an ACTION_VIEW on
	 * downloadUrl, an installed but disabled one gets the install prompt, and a package that is
	 * not installed gets no action.
	 */
	final void launchOrInstall(String packageName, String downloadUrl, String downloadTitle) {
		if(packageName != null && !packageName.isEmpty() &&
				downloadUrl != null && !downloadUrl.isEmpty() &&
				downloadTitle != null && !downloadTitle.isEmpty()) {
			if(PackageUtils.isPackageInstalled(this.getActivity().getApplicationContext(),
					packageName)) {
				if(DeviceUtil.isAppEnabled(this.getActivity().getApplicationContext(), packageName)) {
					Intent downloadOpen = new Intent(Intent.ACTION_VIEW);
					downloadOpen.setData(Uri.parse(downloadUrl));
					this.startActivity(downloadOpen);
				} else {
					this.showInstallPrompt(packageName, downloadTitle);
				}
			}
		}
	}

	/**
	 * Displaying prompt to download app
	 * @param packageName Package name of download app
	 */
	private void showInstallPrompt(String packageName, String downloadTitle) {
		CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
		// The template is filled with the same title for both placeholders.
		String message = String.format(getString(R.string.ese_install_app_prompt), downloadTitle, downloadTitle);
		dialog.setTitleResource(R.string.ese_installing);
		dialog.setMessage2(message);
		dialog.setCancelable(false);
		dialog.setPositiveButton(
				R.string.button_ok,
				new InstallClickListener(this, packageName));
		dialog.setNegativeButton(R.string.button_cancel, new NegativeClickListener(this));
		dialog.setOnDismissListener(new EmptyDismissListener(this));
		dialog.show(getFragmentManager(), null);
	}

	/**
	 * Launching installed app
	 * @param packageName Package name to launch
	 */
	private void launchApp(String packageName) {
		if(packageName != null && !packageName.isEmpty())	{
			Intent startApp = new Intent();
			// getLaunchIntentForPackage returns null when the package has no launcher activity,
			// and the null check below then skips the launch.
			startApp = WalletApplication.getInstance().getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
			if(startApp != null) {
				startApp.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(startApp);
			}
		}
	}

	/**
	 * Registering to receive app install/uninstall actions
	 */
	private void registerPackageReceiver() {
		packageReceiver = new PackageChangeReceiver3(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry package: data URIs, so the filter needs this scheme to match
		// them.
		filter.addDataScheme("package");
		this.getActivity().registerReceiver(packageReceiver, filter);
	}

	/**
	 * Only the exact keys "noItems" and "networkError" change anything, and a null key throws.
	 * noItems restores the default text and shows the icon; networkError swaps in the error text
	 * and a dimmed icon.
	 */
	private void updateEmptyState(String emptyBy) {
		if(appList != null && listContainer != null) {
			if(emptyBy.equals("noItems")) {
				messageText.setText(R.string.list_empty_contents_value);
				emptyImage.setVisibility(View.VISIBLE);
				appList.setEmptyView(listContainer);
			} else if(emptyBy.equals("networkError")) {
				messageText.setText(getString(R.string.network_error));
				Drawable dr = getResources().getDrawable(
						R.drawable.list_empty_icon_motion_card);
				dr.setAlpha(110);
				emptyImage.setImageDrawable(dr);
				appList.setEmptyView(listContainer);

			}
		}
	}

	//Displays intro overlay
	public void initProgressDialog() {
		// The overlay appears only while guide 113 reports true, and false is stored for it right
		// after showing.
		if(GuidePopupManager.getInstance().isGuideShown(113)) {
			ArrayList<CardInfoHolder> data = new ArrayList<CardInfoHolder>();
			CardInfoHolder info = new CardInfoHolder();
			info.setLabel(this.getActivity().getString(R.string.guide_txt_pgd));
			info.setEnabled(true);
			info.setCardInfo(PopupType.TYPE_RIGHT);
			// 300 dp is converted to pixels for the current screen density before being stored.
			info.setStatus(ImageUtils.dpToPx(this.getActivity(),300));
			
			// getTag must be non-null here; under the MANAGE_PAYMENT_NFC tag the overlay is placed
			// at 165 dp instead of 115 dp.
			if(this.getTag().equalsIgnoreCase("MANAGE_PAYMENT_NFC")) {
				info.setPosition(ImageUtils.dpToPx(this.getActivity(),165));
			} else {
				info.setPosition(ImageUtils.dpToPx(this.getActivity(),115));
			}
			
			data.add(info);
			guidePopup = new PopupListManager(this.getActivity(), listLayout, data, popupCallback);
			guidePopup.show();
			GuidePopupManager.getInstance().setGuideShown(113, false);
		}
	}

	//Removes intro overlay when user interacts with it
	public void restartIntro2() {
		if(guidePopup != null) {
			guidePopup.dismissAll();
		}
	}


	/**
	 * Called during field initialization, so the callback exists before any overlay can be shown.
	 */
	private CardListener createRefreshListener() {
		return new GuideRefreshListener(this);
	}


	@Override
	protected void onResultDismissProgress(boolean refresh, Intent data) {
		//Loading card list from server
		super.onResultDismissProgress(refresh, data);
		// true requests the list again; false ends loading and shows the network error state.
		if(refresh) {
			requestBankList();
		} else {
			dismissProgressDialog();
			updateEmptyState("networkError");
		}
	}

	/*
	This function determines whether the list needs to be refreshed
	or error dialogs shown
	 */
	private void refreshContent() {
		// A missing connection is checked first and outranks any login state. State -1 loads the
		// list; state 2 only shows progress and requests nothing here; any other state shows the
		// network error view and dialog.
		if(!NetworkManager.isNetworkAvailable(this.getActivity())) {
			dismissProgressDialog();
			updateEmptyState("networkError");
		} else if(LoginState.getState() == -1) {
			requestBankList();
		} else if(LoginState.getState() == 2) {
			showProgressDialog();
		} else {
			dismissProgressDialog();
			updateEmptyState("networkError");
			showNetworkErrorDialog(false);
		}
	}
}
