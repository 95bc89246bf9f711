/*
 * Shows the list of card companies a user can add as payment methods and sends each pick to the
 * matching add flow. onCreate reads the launch extras and registers the progress listener,
 * onViewCreated calls loadCards, and loadOnResume starts company-list and payment-method requests
 * whose replies are delivered to the Handler fields. parseCompanyList and parsePaymentList turn
 * such reply maps into the fragment's lists. A tap on a row's add button goes through onClick,
 * which branches on the company type to a store link, an in-app activity, an app-card helper or a
 * PIN check, and results come back through onActivityResult keyed by request code.
 * selectedPosition, set in onClick, is read later by onAddCardClicked, checkPinRegistration and
 * the 10201 result branch.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentCreditActivity;
import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentMobileActivity;
import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentPaypalActivity;
import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *  Description :
 *	Add Card Fragment for payment
 *
 */
public class AddCardPaymentFragment extends BaseFragment implements View.OnClickListener, SyncCallback {

    /**
     * List bound to the company adapter. Its adapter is indexed by selectedPosition in onClick,
     * onAddCardClicked, checkPinRegistration and the 10201 result branch.
     */
    ListView listView = null;
    CompanyListAdapter adapter = null;
    private RelativeLayout listContainer = null;

    // Definition for Empty result fields
    LinearLayout emptyLayout;
    /**
     * Text of the empty view, swapped to the no-content message by showEmptyState and by
     * checkPinRegistration when offline.
     */
    TextView emptyText;
    ImageView emptyImage;

    /**
     * Company entries rebuilt by parseCompanyList. A null or empty list is what loadOnResume
     * treats as "not loaded yet" before it asks the server again.
     */
    ArrayList<CompanyInfo> companyItems = null;
    /**
     * Payment methods of type "05" from the last parsePaymentList. showPaymentSelectDialog and
     * setMainCard index into this list by position.
     */
    private ArrayList<ManagePaymentListItem> paymentItems = null;

    /**
     * Taken from the IsRunningPayment extra. When true, successful adds finish the activity and
     * loadOnResume follows the in-payment path.
     */
    boolean isPaymentRunning = false;
    /**
     * From the multipayment_card extra. It narrows parseCompanyList to type "05" entries and lets
     * requestCompanyList add the companyCode query.
     */
    private boolean isMultiPayment = false;
    private String payMethodType = null;
    /**
     * One company code, or several joined by ':', from the CardCo extra. It is read only while a
     * payment is running, and filterCompanyList keeps just the entries that match it.
     */
    private String cardCompanyFilter = null;
    /**
     * Company code from the launch intent. It is sent as a query parameter only in multi-payment
     * mode.
     */
    private String companyCode = null;

    CustomDialogFragment dialog;
    
    /**
     * Incremented by requestCompanyList and requestPaymentMethods. requestPaymentMethodsNoList
     * leaves it unchanged.
     */
    int requestCount = 0;
    
    /**
     * -1 when the launch intent has no enableMobilePayment extra, otherwise the value of that
     * extra. 1 turns the adapter's selection mode on, and -1 makes loadOnResume request payment
     * methods.
     */
    int mobilePaymentMode = 0;

    /**
     * Time of the last click that onClick accepted, used for its 500 ms debounce.
     */
    private long lastClickTime = 0;
    private boolean isPaypalCard = false;
    /**
     * Register URL of the last chosen company, stored in onClick and used as the base of the link
     * built by openWebUrl.
     */
    private String registerUrl = "";
    /**
     * Number typed into the phone input dialog. requestPhoneInfo uses it in place of the stored
     * number only in debug builds.
     */
    String phoneNumber = "";

    /**
     * True only between onCreate and the first onResume, so that resume skips the refresh already
     * covered by onViewCreated.
     */
    private boolean isFirstResume = false;
    boolean isDownloadPpApp = false;

    /**
     * Adapter position of the row whose add button was tapped last. It stays -1 until the first
     * accepted tap.
     */
    int selectedPosition = -1;

    /**
     * True when the last payment list held a type "05" method. It decides whether a 10101 success
     * refreshes the payment list or starts the device sync.
     */
    private boolean hasNewCard = false;

    /**
     * Set by parsePaymentList when a type "01" method with company code "12" exists. Nothing in
     * this class clears it, and onClick uses it to block a second such account.
     */
    private boolean hasPaypalCompany = false;
    /**
     * Company type of the row last handled in onClick.
     */
    String selectedCompanyType = "";

    //////////////////////////////
    // Guide tooltip
    private PopupListManager tooltip;

    //////////////////////////////
    // Card Listener
    private CardListener cardListener = createCardListener();

    /**
     *
     *  Description : Company list response handler
     */
    private Handler companyListHandler  = new ResponseHandler(AddCardPaymentFragment.this);

    /**
     *
     *  Description : Payment response handler
     */
    private Handler paymentMethodsHandler  = new PaymentResponseHandler(AddCardPaymentFragment.this);

    /**
     *
     *  Description : Payment response handler used after an app card is added
     */
    private Handler paymentMethodsNoListHandler = new ResultHandler(AddCardPaymentFragment.this);

    /**
     *
     *  Description : Pin Check response handler
     */
    private Handler pinCheckHandler = new PinRegistrationHandler(AddCardPaymentFragment.this);
    /**
     * Receives the reply to the user-information request sent by requestPhoneInfo.
     */
    private Handler phoneInfoHandler = new PrefillHandler(AddCardPaymentFragment.this);

    /**
     * Receives the reply to the PUT request sent by setMainCard.
     */
    private Handler mainCardHandler = new CloseResultHandler(AddCardPaymentFragment.this);

    /**
     * Extras are read inside a try, so a missing activity or extra leaves the field defaults. A
     * null intent returns before loadData, which means no progress listener is registered and
     * isFirstResume stays false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try
        {
            Activity activity = getActivity();
            Intent launchIntent = activity.getIntent();
            if(launchIntent == null)
                return;

            isDownloadPpApp = launchIntent.getBooleanExtra("downloadppapp", false);
            isPaymentRunning = launchIntent.getBooleanExtra("IsRunningPayment",false);
            isMultiPayment = launchIntent.getBooleanExtra("multipayment_card",false);
            companyCode = launchIntent.getStringExtra("company_code");
            // payMethodType and CardCo are read only while a payment is running. Otherwise both
            // stay null, and filterCompanyList keeps every entry.
            if(isPaymentRunning)
            {
                payMethodType = launchIntent.getStringExtra("payMethodType");
                cardCompanyFilter = launchIntent.getStringExtra("CardCo");
            }
        }
        catch (Exception e){
        }
        // Registers the progress listener that later triggers loadOnResume or the empty state.
        loadData();
        
        isFirstResume = true;
    }

    @Override
    public void onDestroy() {
    	// Recycles the list's views before the reference is dropped, while listView can still be
    	// null if initViews failed.
    	ViewRecycler.recycleListView(listView);
        if (listView != null){
            listView = null;
        }
        
        if (adapter != null) {
            adapter.recycle();
            adapter = null;
        }
        
        // Dismisses any open payment-select dialog so it does not outlive the fragment.
        if (dialog != null) {
        	dialog.dismiss();
        	dialog = null;
        }
        
        // Dropping the tooltip listener releases its hold on this fragment.
        cardListener = null;
        
        ViewRecycler.recycleViewGroup(listContainer);
        
        System.gc();
        
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
    
    	// Inflated without a parent. initViews then wires the list, the adapter and the empty view
    	// into this root.
    	View rootView = inflater.inflate(R.layout.fragment_manage_payment_list, null, false);
    	initViews(rootView);

        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
        
        // Below API level Jelly Bean, with carrier function "06" or "07" enabled, the account
        // dialog is shown instead of loading, and its confirm button finishes the activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN 
        		&& (CarrierInfo.getInstance().isFunctionEnabled(getActivity().getApplicationContext(), "06") 
        				|| CarrierInfo.getInstance().isFunctionEnabled(getActivity().getApplicationContext(), "07"))) {
        	showAccountDialog();
        } else {
        	loadCards();
        }
    }
	
    /**
     * Refreshes the lists each time the user returns to the screen, but not on the resume right
     * after creation.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(!isFirstResume) {
            // A refresh happens only when the list already has rows. With
            // DeviceUtil.isPncSupported true only the company list is fetched; otherwise payment
            // methods are requested first, then the company list.
            if(adapter != null && adapter.getCount() > 0) {
                if (DeviceUtil.isPncSupported(getActivity())) {
                    requestCompanyList();
                } else {
                    requestPaymentMethods();
                    requestCompanyList();
                }
            }
        }
        isFirstResume = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    
        // 9000 is the request code of the store-link intent started by showConfirmDialog. Nothing
        // is done here when DeviceUtil.isPncSupported is true.
        if(requestCode == 9000)
        {
            if (!DeviceUtil.isPncSupported(getActivity())) {
                // When that support check is true, success moves on to the phone-info request and
                // any other result closes the activity. Otherwise only success continues, through
                // onAddCardClicked.
                if (DeviceUtil.isPaypalSupported(getActivity())) {
                    if(resultCode == Activity.RESULT_OK) {
                        requestPhoneInfo();
                    } else {
                        getActivity().finish();
                    }
                } else {
                    if(resultCode == Activity.RESULT_OK) {
                        onAddCardClicked();
                    }
                }
            }
        }
        else if(requestCode == 10001)
        {
            // For 10001 only a successful result acts: it shows a toast, passes RESULT_OK up and
            // closes the activity.
            if(resultCode == Activity.RESULT_OK) {
                ToastHelper.showToast(getActivity(), R.string.toast_paypal_registered, Toast.LENGTH_LONG);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
        else if(requestCode == 10201)
        {
            // For 10201 the add is retried for the row at selectedPosition, but only once the
            // app-card package is installed.
            if(PackageUtils.isAppInstalled(getActivity(), "com.nice.appcard")) {
                CompanyInfo companyItem = ((CompanyInfo) (listView.getAdapter().getItem(selectedPosition)));
                if(companyItem != null)
                    NiceAppCardUtils.addCard(getActivity(), getWalletManager().getUserMappingKey(getActivity()), companyItem.getCompanyCode());
            }
        }
        else if(requestCode == 10101)
        {
            // A 10101 result counts only when it is RESULT_OK and its resultType extra is exactly
            // "100".
            if(data != null && "100".equals(data.getStringExtra("resultType")) && resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK);

                // If hasNewCard is still false, the payment list is refreshed through
                // paymentMethodsNoListHandler. Once hasNewCard is true, a success starts the
                // device-app sync and shows the PIN toast instead.
                if (!hasNewCard) {
                    requestPaymentMethodsNoList();
                } else {
                    if (isPaymentRunning) {
                        getActivity().finish();
                    }

                    registerReceiver();

                    ToastHelper.showToast(getActivity(), R.string.senac_toast_pin_is_registered_in_gear, Toast.LENGTH_SHORT);
                }

                // This is set after either branch. parsePaymentList recomputes it, so it reflects
                // the last payment list whenever that runs in between.
                hasNewCard = true;
            }
        }
        else if(requestCode == 10301)
        {
            // The resultType extra is only logged here; only resultCode decides what happens next.
            if(data != null)
                LogUtil2.verbose("AddCardPaymentFragment", String.format("++ resultType [%s]", data.getStringExtra("resultType")));

            // For 10301 a success finishes the activity when a payment is running, then starts the
            // device sync and shows the registered toast.
            if(resultCode == Activity.RESULT_OK) {
                if (isPaymentRunning) {
                    getActivity().finish();
                }

                registerReceiver();

                ToastHelper.showToast(getActivity(), R.string.toast_paypal_registered, Toast.LENGTH_SHORT);
            }
        }
        else
        {
            // The adapter's selection mode comes from mobilePaymentMode unless the result carries
            // enableMobilePayment=true. In that case resultCode decides. Example: mode 0 and an OK
            // result with the extra gives a state of true and sets mode to 1.
            if (adapter != null) {
                boolean mobilePaymentState = (mobilePaymentMode == 1);

                if(data != null) {
                    if (data.getBooleanExtra("enableMobilePayment", false)) {
                        mobilePaymentState = (resultCode == Activity.RESULT_OK);
                        mobilePaymentMode = (!mobilePaymentState) ? 0 : 1;
                    }
                }

                adapter.setSelectionMode(mobilePaymentState);
            }
            // Any other successful result is passed up to the hosting activity.
            if(resultCode == Activity.RESULT_OK){
                getActivity().setResult(Activity.RESULT_OK);
            }

            // 1205 is the code used when an add screen is opened during a running payment, so its
            // return always closes this activity, whatever the result.
            if(requestCode == 1205){
                getActivity().finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public void onClick(View view) {
        // Clicks less than 500 ms after the last accepted one are ignored. Example: an accepted
        // click at t=1000 ms means a click at t=1300 is dropped and one at t=1501 is handled,
        // because only accepted clicks update lastClickTime.
        if(System.currentTimeMillis() - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis();

            switch (view.getId()) {
                case R.id.company_add_card_button:
                    try {
                        // The add button's tag holds the adapter position of its row. A missing or
                        // non-Integer tag throws, and the catch below swallows it.
                        selectedPosition = (Integer) view.getTag();
                        CompanyInfo item = ((CompanyInfo) (listView.getAdapter().getItem(selectedPosition)));
                        if (item == null) {
                            LogUtil2.verbose("AddCardPaymentFragment", "##### companyItem is NULL!!! #####");
                            break;
                        } else {
                            selectedCompanyType = item.getCompanyType();
                        }

                        // Type "03" rows are handled entirely in this block and end with the break
                        // below, so they never reach the later type checks.
                        if ("03".equals(selectedCompanyType)) {
                            if(DeviceUtil.isPncSupported(getActivity())) {
                                onAddCardClicked();
                            } else {
                                // Registration flag "Y" leads to an external link. An empty
                                // download URL falls back to a fixed store deep link.
                                if(item.getCompanyRegFlag().equalsIgnoreCase("Y")){
                                    String url = item.getCompanyDownloadURL();
                                    if(url == null || url.isEmpty()) {
                                        url = "samsungapps://ProductDetail/com.paypal.android.p2pmobile";
                                    }

                                    // A link on the store scheme is opened only if the store
                                    // package is installed. Otherwise an error dialog points the
                                    // user to the store.
                                    if (url.contains("samsungapps")) {
                                        if (!DeviceUtil.isPackageInstalled(getActivity(), "com.sec.android.app.samsungapps")) {
                                            String strStoreName = getActivity().getString(R.string.senac_tncu_galaxy_app);
                                            showErrorDialog("com.sec.android.app.samsungapps", strStoreName);
                                            break;
                                        }
                                    }

                                    // The confirm dialog opens the link with request code 9000,
                                    // which onActivityResult handles.
                                    showConfirmDialog(url);
                                }
                                else if (isPaypalCard) {
                                    Intent intent = new Intent(getActivity(), AddCardPaymentPaypalActivity.class);
                                    intent.putExtra("cardId", item.getCompanyId());
                                    intent.putExtra("cardCode", item.getCompanyCode());
                                    intent.putExtra("cardName", item.getCompanyName());
                                    intent.putExtra("cardRegisterURL", item.getCompanyRegisterURL());
                                    intent.putExtra("title", item.getCompanyName());
                                    startActivityForResult(intent, 1000);
                                } else {
                                    // Non-debug builds go straight to the PIN check. Debug builds
                                    // first ask for a phone number, and that dialog calls
                                    // checkPinRegistration when it is done or cancelled.
                                    registerUrl = item.getCompanyRegisterURL();
                                    if (AppConfig2.DEBUG_VERSION) {
                                        showPhoneInputDialog();
                                    } else {
                                        checkPinRegistration();
                                    }
                                }
                            }
                            break;
                        }
                        // Type "05" adds the card through the app-card helper, keyed by the user
                        // mapping key and the company code.
                        if("05".equals(item.getCompanyType())) {
                            // Card code "12" when hasPaypalCompany is already set shows an error
                            // instead. Neither button adds the card.
                            if("12".equals(item.getCompanyCode()) && hasPaypalCompany) {
                                CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
                                dialogFragment.setTitle(getString(R.string.senac_error_head));
                                dialogFragment.setMessage2(getString(R.string.vasco_cannot_add_more_than_one_account));

                                dialogFragment.setPositiveButton(R.string.senac_confirm_button, new ActionListener3() {
                                    @Override
                                    public void onAction() {
                                    }
                                });

                                dialogFragment.setNegativeButton(R.string.senac_cancel_button, new ActionListener3() {
                                    @Override
                                    public void onAction() {
                                    }
                                });

                                dialogFragment.show(getFragmentManager(), null);
                                break;
                            }

                            // Reached for any type "05" company other than code "12" when
                            // hasPaypalCompany is set.
                            NiceAppCardUtils.addCard(getActivity(), getWalletManager().getUserMappingKey(getActivity()), item.getCompanyCode());
                            break;
                        }
                        // Type "12" goes to the bank-account helper with the same mapping key and
                        // company code.
                        if("12".equals(item.getCompanyType())) {
                            YeloPayUtils.addBankAccount(getActivity(), getWalletManager().getUserMappingKey(getActivity()), item.getCompanyCode());
                            break;
                        }
                        // Any other company type goes through the PIN registration check for the
                        // row at selectedPosition.
                        checkPinRegistration();
                    } catch (Exception ignored) {
                    }
                    break;
                case R.id.info_button:
                    // Opens the scrollable payment-method info dialog.
                    showInfoDialog();
                    break;
            }
        }
	}
	
	////////////////////////////////////////////////////////////////////////////////
	//
	//	Private methods
	//
	
	private void initViews(View rootView) {
		try {
			Activity activity = getActivity();
			Intent launchIntent = activity.getIntent();
			if(launchIntent != null) {
				// -1 marks a launch without the enableMobilePayment extra, which loadOnResume
				// treats as a reason to fetch payment methods.
				mobilePaymentMode = launchIntent.getIntExtra("enableMobilePayment", -1);
			}

			listContainer = (RelativeLayout)rootView.findViewById(R.id.list_container);

			listView = (ListView) rootView.findViewById(R.id.addcard_list);
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Side margins are cleared only when the list sits in a RelativeLayout, the only
			// params type this cast covers.
			if(params instanceof RelativeLayout.LayoutParams) {
					((RelativeLayout.LayoutParams) params).leftMargin = 0;
					((RelativeLayout.LayoutParams) params).rightMargin = 0;
			}

			// When either support check is true, the list gets another background and the entry
			// card view is hidden.
			if(DeviceUtil.isPaypalSupported(getActivity()) || DeviceUtil.isPncSupported(getActivity())) {
				listView.setBackgroundResource(R.drawable.layer_list_content_bg3);
				rootView.findViewById(R.id.wallet_entry_card_view).setVisibility(View.GONE);
			}

			boolean mIsMobilePayment = mobilePaymentMode == 1;

			// The adapter starts with no data. The fragment is passed as the click listener, so
			// row buttons come back to onClick.
			adapter = new CompanyListAdapter(getActivity(), null, mIsMobilePayment, this);
			listView.setAdapter(adapter);

			emptyLayout = (LinearLayout)rootView.findViewById(R.id.empty_container);
			emptyText = (TextView)rootView.findViewById(R.id.emptyText);
			emptyImage = (ImageView)rootView.findViewById(R.id.emptyImage);
			emptyText.setText(getString(R.string.wallet_empty_content_message));
			Drawable drawable = getResources().getDrawable(R.drawable.ic_no_cards_noti);
			// An alpha of 110 on the 0–255 scale draws the empty-state icon at about 43% opacity.
			drawable.setAlpha(110);
			emptyImage.setImageDrawable(drawable);
			emptyImage.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Starts the first data load. Outside a payment it fetches only when companyItems is still
	 * empty. During a payment it either jumps straight to the mobile screen or fetches the lists.
	 */
	private void loadOnResume() {
	    if(!isPaymentRunning) {
            if (DeviceUtil.isPncSupported(getActivity())) {
                if(companyItems == null || companyItems.isEmpty()) {
                    requestCompanyList();
                }
            } else {
                if(companyItems == null || companyItems.isEmpty()) {
                    // Payment methods are requested only when mobilePaymentMode is -1 or carrier
                    // function "12" is enabled. The company list is always requested on this path.
                    if(mobilePaymentMode == -1 || CarrierInfo.getInstance().isFunctionEnabled(getActivity(), "12")) {
                        requestPaymentMethods();
                    }
                    requestCompanyList();
                }
            }
        } else {
			// A running payment of type "MOBILE" skips the list and opens the mobile add screen
			// with 1205, so its result closes this activity.
			if ("MOBILE".equals(payMethodType)) {
                startActivityForResult(new Intent(getActivity(), AddCardPaymentMobileActivity.class), 1205);
			} else {
				if(companyItems == null || companyItems.isEmpty()) {
					if (CarrierInfo.getInstance().isFunctionEnabled(getActivity(), "12")) {
						requestPaymentMethods();
					}

					requestCompanyList();
                }
			}
		}
	}
	
	/**
	 * Opens the add flow for the row at selectedPosition. Types "01", "10" and "02" go to an
	 * in-app add screen, and type "03" goes to the card screen or the phone-info request.
	 */
	final void onAddCardClicked() {
		CompanyInfo companyItem = ((CompanyInfo) (listView.getAdapter().getItem(selectedPosition)));
		if (companyItem == null) {
			LogUtil2.verbose("AddCardPaymentFragment", "##### companyItem is NULL!!! #####");
		} else if ("01".equals(companyItem.getCompanyType())
    				|| "10".equals(companyItem.getCompanyType())
    				|| "02".equals(companyItem.getCompanyType())) {
						
    		// Records the SMS keyword
    		getWalletManager().setSmsKeyword(companyItem.getCompanyRegisterMessage());

            // Type "02" gets the mobile add screen; the other two types get the credit screen.
            // Both receive the same set of extras below.
            Intent intent = new Intent(getActivity(), AddCardPaymentCreditActivity.class);
            if ("02".equals(companyItem.getCompanyType())) {
                intent = new Intent(getActivity(), AddCardPaymentMobileActivity.class);
            }

            intent.putExtra("cardId", companyItem.getCompanyId());
            intent.putExtra("cardCode", companyItem.getCompanyCode());
            intent.putExtra("cardName", companyItem.getCompanyName());
            intent.putExtra("cardImgURL", companyItem.getCompanyImgURL());
            intent.putExtra("cardRegisterURL", companyItem.getCompanyRegisterURL());
            intent.putExtra("smsKeyword", companyItem.getCompanyRegisterMessage());
			intent.putExtra("shopId", companyItem.getShopId());
            intent.putExtra("bHasList", false);
            intent.putExtra("title", companyItem.getCompanyName());

			// During a payment the screen is opened with 1205 and told a payment is running, so
			// its return closes this activity. Otherwise 1000 is used.
			if(isPaymentRunning) {
                intent.putExtra("IsRunningPayment", true);
				startActivityForResult(intent, 1205);
            } else {
                startActivityForResult(intent, 1000);
            }
		} else if ("03".equals(companyItem.getCompanyType())) {
			// When DeviceUtil.isPncSupported is true the card activity opens in PAYMENT_ADD mode.
			// Otherwise the phone-info request leads on to the web registration.
			if (DeviceUtil.isPncSupported(getActivity())) {
				Intent intent = new Intent(getActivity(), PncCardActivity.class);
				intent.putExtra("Mode", "PAYMENT_ADD");

				startActivityForResult(intent, 1000);
			} else {
				requestPhoneInfo();
			}
		}
	}
	
	/**
     * Requests the list of card companies.
     */
    private void requestCompanyList() {
    	// Shows progress, then asks for the company list of the current wallet user. The reply
    	// goes to companyListHandler.
    	showProgressDialog();
    	requestCount++;
        
		ApiRequest request = new ApiRequest("/payment-method/company", HttpMethod.GET);
		request.addQueryParam("userId", getWalletManager().getSwalletId(getActivity().getApplicationContext()));

		// The companyCode query is added only in multi-payment mode and only when the launch
		// intent supplied a code.
		if(isMultiPayment && companyCode != null) {
			request.addQueryParam("companyCode", companyCode);
		}

		request.setRetryCount(4096);

		NetworkManager.startRequest(companyListHandler, getActivity(), request);
    }
    
    /**
     * Requests the payment methods of the user.
     */
    private void requestPaymentMethods() {
		// Without a wallet user id no request is sent, and the error message with this code is
		// shown instead.
		String userId = getWalletManager().getSwalletId(getActivity().getApplicationContext());

        if (userId != null && !userId.isEmpty()) {
        	showProgressDialog();
    		requestCount++;

			ApiRequest request = new ApiRequest("/user/" + userId + "/payment-methods", HttpMethod.GET);
			
			NetworkManager.startRequest(paymentMethodsHandler, getActivity(), request);
        } else {
        	showErrorMessage("PMT1N1101", false);
        }
    }
    
    /**
     * Requests the payment methods of the user without counting the request.
     */
    private void requestPaymentMethodsNoList() {
		// Same request as requestPaymentMethods, but the reply goes to paymentMethodsNoListHandler
		// and requestCount is not changed.
		String userId = getWalletManager().getSwalletId(getActivity().getApplicationContext());

        if (userId != null && !userId.isEmpty()) {
        	showProgressDialog();

			ApiRequest request = new ApiRequest("/user/" + userId + "/payment-methods", HttpMethod.GET);
			
			NetworkManager.startRequest(paymentMethodsNoListHandler, getActivity(), request);
        } else {
        	showErrorMessage("PMT1N1101", false);
        }
    }

    /**
     * Returns true when any type "02" payment method has an alias equal to the device's national
     * number once dashes are removed. A null or empty map returns false.
     */
    boolean hasMatchingMobilePayment(HashMap<String, Object> data) {
        boolean result = false;

        if (data == null || data.isEmpty()) return result;

        ArrayList<LinkedHashTreeMap<String, Object>> paymentMethodList = (ArrayList<LinkedHashTreeMap<String, Object>>) data.get("paymentMethodList");
        if (paymentMethodList != null && paymentMethodList.size() > 0) {
            String currentPhoneNumber = getWalletManager().getNationalPhoneNum();
            // Dashes are removed from the device number, and a missing number becomes "", which a
            // real alias never equals.
            if (currentPhoneNumber != null && !currentPhoneNumber.isEmpty())
                currentPhoneNumber = currentPhoneNumber.replaceAll("[-]", "");
            else
                currentPhoneNumber = "";

            for (LinkedHashTreeMap<String, Object> paymentMethod : paymentMethodList) {
                if (paymentMethod != null) {
                    // check mobile phone payment
                    String paymentMethodType = String.valueOf(paymentMethod.get("paymentMethodType"));
                    String paymentMethodAlias = String.valueOf(paymentMethod.get("paymentMethodAlias"));
                    // Only type "02" entries are compared. The alias is formatted first and then
                    // has its dashes removed, so both sides are bare digits.
                    if ("02".equals(paymentMethodType)) {
                        paymentMethodAlias = DeviceUtil.formatPhoneNumber(paymentMethodAlias);

                        // Example: a device number "010-1234-5678" becomes "01012345678", and an
                        // alias formatted as "010-1234-5678" also strips to "01012345678", so it
                        // matches.
                        if (currentPhoneNumber.equals(paymentMethodAlias.replaceAll("[-]", ""))) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }
    
    /**
     * Rebuilds companyItems from the companyList in a reply map, after the card filter, keeping
     * only the entries allowed by company type, carrier functions and device support.
     */
    @SuppressWarnings("unchecked")
	void parseCompanyList(HashMap<String, Object> data) {
    	// The list is cleared before the null checks, so a reply with no data leaves an empty list
    	// rather than stale rows.
    	if(companyItems == null) {
    		companyItems = new ArrayList<CompanyInfo>();
    	} else {
    		companyItems.clear();
    	}
    	
    	if (data == null) {
            LogUtil2.debug("AddCardPaymentFragment", "-- HashMap<String, Object> data is NULL!!");
            return;
        }
    	
    	ArrayList<LinkedHashTreeMap<String, Object>> cardList = (ArrayList<LinkedHashTreeMap<String, Object>>) data.get("companyList");
        if (cardList == null) {
            LogUtil2.debug("AddCardPaymentFragment", "-- CardList is NULL!!");
            return;
        }

        // Removes entries not named by CardCo in place, before the loop, so the type rules below
        // only see matching companies.
        filterCompanyList(cardList);

        String lineNumber = null;

        // Read once for the whole loop. It stays null if the telephony call throws a
        // NullPointerException, which drops every type "02" entry.
        try {
            lineNumber = DeviceUtil.getTelephonyManager(getActivity()).getLine1Number();
        } catch (NullPointerException e) {

        }
        
        for (LinkedHashTreeMap<String, Object> listItem : cardList)
        {
        	CompanyInfo companyItem = CompanyInfo.fromMap(listItem);
        	if (companyItem != null) {
        		// Each entry is reset before it is added, so it shows up in its initial state.
        		companyItem.reset();
        		
        		// In multi-payment mode only type "05" entries are kept, and only when carrier
        		// function "12" is enabled.
        		if(isMultiPayment) {
	        		if("05".equals(companyItem.getCompanyType())) {
	        			if (CarrierInfo.getInstance().isFunctionEnabled(getActivity(), "12")) {
	        				companyItems.add(companyItem);
	        			}
	        		}
        		} else {
	        		
	        		// Company Type 
	        		// 02 : Mobile Phone payment
	        		// 03 : PayPal or PNC Card
	        		if ("01".equals(companyItem.getCompanyType())) {
                        // With function "12" enabled, a type "01" entry with company code "12" is
                        // left out. Every other type "01" entry is kept.
                        if (CarrierInfo.getInstance().isFunctionEnabled(getActivity(), "12")) {
                            if ("12".equals(companyItem.getCompanyCode())) {
                                continue;
                            }
                        }

                        companyItems.add(companyItem);
	        		} else if ("02".equals(companyItem.getCompanyType())) {
                        // A type "02" entry needs a SIM line number and a company code equal to
                        // the SIM telecom name, ignoring case. It is then renamed to the
                        // mobile-credit label.
                        if (lineNumber != null && !lineNumber.isEmpty()) {
                            String simTeleCode = getWalletManager().getTelecomName();

                            if(simTeleCode != null && simTeleCode.equalsIgnoreCase(companyItem.getCompanyCode())) {
                                companyItem.setCompanyName(getString(R.string.mobile_credit));
                                companyItems.add(companyItem);
                            }
                        }
	        		} else if ("03".equals(companyItem.getCompanyType())) {
	        			// Type "03" entries are kept only when either support check is true.
	        			if(DeviceUtil.isPaypalSupported(getActivity()) || DeviceUtil.isPncSupported(getActivity())) {
	        				companyItems.add(companyItem);
                        }

	        		} else if ("05".equals(companyItem.getCompanyType())) {
	        			// Type "05" entries are kept only when carrier function "12" is enabled.
	        			if (CarrierInfo.getInstance().isFunctionEnabled(getActivity(), "12"))
	        				companyItems.add(companyItem);
                    } else if ("12".equals(companyItem.getCompanyType()) && CarrierInfo.getInstance().isFunctionEnabled(getActivity(), "17")) {
                    	// Type "12" is kept only with carrier function "17" enabled. Entries of
                    	// any other type are dropped.
                    	companyItems.add(companyItem);

                    }
	        	}
        	}
        }
        
        // The tooltip code reads element 0, so it runs only when at least one company is left.
        if(companyItems.size() > 0){
        	initProgressDialog();
        }
    }
    
    /**
     * Rebuilds paymentItems from a reply's paymentMethodList and sets hasNewCard and
     * hasPaypalCompany from the methods it finds.
     */
    @SuppressWarnings("unchecked")
	void parsePaymentList(HashMap<String, Object> data) {
    	// Reset first, so an empty or missing list reports that no type "05" card exists.
    	hasNewCard = false;
    	
    	if(paymentItems == null) {
    		paymentItems = new ArrayList<ManagePaymentListItem>();
    	} else {
    		paymentItems.clear();
    	}
    	
    	if (data == null) {
            LogUtil2.debug("AddCardPaymentFragment", "-- HashMap<String, Object> data is NULL!!");
            return;
        }

    	ArrayList<LinkedHashTreeMap<String, Object>> paymentList = (ArrayList<LinkedHashTreeMap<String, Object>>) data.get("paymentMethodList");
        if (paymentList == null) {
            LogUtil2.debug("AddCardPaymentFragment", "-- CardList is NULL!!");
            return;
        }
      
        for (LinkedHashTreeMap<String, Object> listItem : paymentList) {
        	
        	// Card info.
        	String type = (String) listItem.get("paymentMethodType");
            // The casts assume String values. A non-string type or code throws a
            // ClassCastException out of this method.
            String company = (String) listItem.get("companyCode");
            
            // Only type "05" methods become list items, and each one sets hasNewCard.
            if ("05".equals(type)) {
            	ManagePaymentListItem paymentMethodItem = new ManagePaymentListItem();
            	
            	paymentMethodItem.setPaymentMethodName((String) listItem.get("paymentMethodName"));
            	paymentMethodItem.setPaymentMethodId((String) listItem.get("paymentMethodId"));
            	paymentMethodItem.setWalletKey((String) listItem.get("walletKey"));
            	paymentMethodItem.setCompanyCode(company);

            	paymentItems.add(paymentMethodItem);
            	
            	hasNewCard = true;
            } else if("01".equals(type) && "12".equals(company)) {
                // A type "01" method with company code "12" sets hasPaypalCompany, which onClick
                // uses to refuse a second one.
                hasPaypalCompany = true;
            }
        }
    }
    
    /**
     * Filters the company items by the card company parameter.
     */
    private void filterCompanyList(ArrayList<LinkedHashTreeMap<String, Object>> cardList) {
		// Keeps only the entries named by cardCompanyFilter, removing the others from cardList in
		// place. A null or empty filter leaves the list as it is.
		int size = cardList.size();
		boolean[]selected = new boolean[size];
		
    	if(cardCompanyFilter != null && cardCompanyFilter.length() > 0) {
    		for (int i = 0; i < size; i++) {
    			String companyCodeVal = String.valueOf(cardList.get(i).get("companyCode"));
    			String companyTypeVal = String.valueOf(cardList.get(i).get("companyType"));
    			
    			// With a ':' in the filter, each part is matched against the company code.
    			// Example: filter "11:12" keeps codes "11" and "12".
    			if(cardCompanyFilter.contains(":")) {
		    		String[] companyFilters = cardCompanyFilter.split(":");
		    		
		    		for(String filterKey : companyFilters) {
						if(companyCodeVal.equals(filterKey)) {
							selected[i] = true;
							break;
						}
						
						// has a mobile payment item when payment type is ALL.
						if("ALL".equalsIgnoreCase(payMethodType)) {
							// Only when payMethodType is "ALL" (in any case) and the filter has a
							// ':', any type "02" entry is also kept, whatever its code.
							if("02".equals(companyTypeVal)) {
								selected[i] = true;
								break;
							}
						}
		    		}
    			} else {
    				// A filter without ':' must equal the company code exactly, and here the "ALL"
    				// rule does not apply.
    				if(companyCodeVal.equals(cardCompanyFilter)) {
    					selected[i] = true;
    				}
    			}
			}
    		
    		// Removal goes from the end, so removing index i does not shift the indices still to
    		// be checked below it.
    		for (int i = cardList.size() - 1; i >= 0; i--) {
				if(!selected[i]) {
					cardList.remove(i);
				}
			}
    	}
    }
    
	/**
     * Check PIN registration
     */
    final void checkPinRegistration() {
        // Online, asks the server whether a PIN is registered for the selected company's shop and
        // provider, with the reply going to pinCheckHandler. Offline, it may show the empty view
        // and a network error.
        if (NetworkManager.isNetworkAvailable(getActivity()))
        {
        	String userId = WalletProperties.getInstance().getSwalletId(getActivity().getApplicationContext());

        	if (userId != null && !userId.isEmpty()) {
        		showProgressDialog();
        		
        		// The company is read from selectedPosition, so onClick must have stored the
        		// position first.
        		CompanyInfo companyItem = ((CompanyInfo) (listView.getAdapter().getItem(selectedPosition)));
        		if (companyItem == null) {
    				LogUtil2.verbose("AddCardPaymentFragment", "##### companyItem is NULL!!! #####");
    				return;
    			}
    			
        		// The wallet user id goes into the path, and the row's shopId and
        		// serviceProviderId go into the query.
        		String uri = String.format("/user/%s/pin/regCheck", userId);
        		
        		String shopId = companyItem.getShopId();
        		String serviceProviderId = companyItem.getServiceProviderId();
        		
    			ApiRequest request = new ApiRequest(uri, HttpMethod.GET);
    			// This request keeps its connection alive and turns SSL on, unlike the list
    			// requests above.
    			request.setKeepAlive(true);
				request.setSslEnabled(true);
    			request.addQueryParam("shopId", shopId);
    			request.addQueryParam("serviceProviderId", serviceProviderId);
    	        
    			NetworkManager.startRequest(pinCheckHandler, getActivity(), request);
        	} else {
        		LogUtil2.error("AddCardPaymentFragment", "-- userId is NULL!!!");
            	showErrorMessage("PMT1N1101", false);
            	
        		return;
        	}
        } else {
        	// Offline, the empty view and the network error appear only when no companies are
        	// loaded. With a list shown, nothing visible happens.
        	if (listView != null && emptyLayout != null && (companyItems == null || companyItems.isEmpty())) {
            	// Without network, show the empty view.
		    	
		    	emptyLayout.setBackgroundColor(Color.WHITE);
		        emptyText.setText(getString(R.string.senac_empty_no_content_message));
		        Drawable drawable = getResources().getDrawable(R.drawable.ic_no_cards_noti);
		        drawable.setAlpha(110);
		        emptyImage.setImageDrawable(drawable);
		        
				listView.setEmptyView(emptyLayout);
	        	
	        	showNetworkErrorDialog(false);
			}
        	return;
        }
    }
	
	/** Shows an account dialog. */
	private void showAccountDialog() {
		// The dialog text is filled in with the telecom name. It cannot be cancelled, so
		// confirming and closing the activity is the only way out.
		String message = String.format(getString(R.string.wallet_skt_disable_account_dialog_desc), getWalletManager().getTelecomName());
		
		CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
		dialogFragment.setTitle(getString(R.string.attention));
		dialogFragment.setMessage2(message);
	    dialogFragment.setPositiveButton(R.string.senac_confirm_button, new ActionListener3() {
            @Override
            public void onAction() {
                removeAccount(getActivity());                
            }
        });
	    dialogFragment.setCancelable(false);
		dialogFragment.show(getFragmentManager(), null);
	}
	
	/** The account can't be used on this device: closes the screen the dialog sits on. */
	private void removeAccount(Activity activity) {
		activity.finish();
	}

    /**
     * Shows the payment-method info text in a custom dialog. The text scrolls, and the dialog
     * closes only through its button.
     */
    private void showInfoDialog() {
    	LayoutInflater factory = getActivity().getLayoutInflater();

        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(9);
    	dialogFragment.setTitle(getString(R.string.wallet_popup_alert_text_payment_methods));

        View parent = factory.inflate(R.layout.card_info_payment_view, null);
        TextView infoTV = (TextView) parent.findViewById(R.id.info_tv);
        // The scrolling movement method lets long info text scroll inside the fixed-size view.
        infoTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        dialogFragment.setCustomView(parent);

        dialogFragment.setPositiveButton(R.string.senac_confirm_button, new ActionListener3() {
            @Override
            public void onAction() {
            }
        });
    	dialogFragment.setCanceledOnTouchOutside(false);

		dialogFragment.show(getFragmentManager(), null);
    }
    
    /**
     * Opens the browser on registerUrl with account, device and prefill parameters added. It runs
     * after the phone-info reply, with that reply's data as prefillData.
     */
    void openWebUrl(String prefillData) {
    	StringBuilder sb = new StringBuilder();

    	try {                
    		String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
    		// prefill_data and redirect_url are URL-encoded as UTF-8. The mapping key and device
    		// id are added as they are.
    		String encodedPrefill = URLEncoder.encode(prefillData, "UTF-8");
    		
    		// Parameters are joined to registerUrl with '&'. The last one, redirect_url, has no
    		// trailing separator.
    		sb.append(registerUrl + "&");
			sb.append("account_mapping_key=" + getWalletManager().getUserMappingKey(getActivity().getApplicationContext()) + "&");
			sb.append("device_id=" + deviceId + "&");
			sb.append("prefill_data=" + encodedPrefill + "&");
			sb.append("partner=examplevendor&");
			sb.append("redirect_url=" + URLEncoder.encode(ServerConfig.REDIRECT_URL, "UTF-8"));
    	} catch (Exception ex) {
    		
		}
    	
		// The link is opened with startActivity, so no result comes back to this fragment.
		Intent brIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        startActivity(brIntent);
    }
    
    /**
     * Asks the server for the user's information by mapping key and phone number. The reply goes
     * to phoneInfoHandler.
     */
    private void requestPhoneInfo() {
        showProgressDialog();
        
        String phNum = getWalletManager().getNationalPhoneNum();
		
		String userMappingKey = getWalletManager().getUserMappingKey(getActivity().getApplicationContext());
		
		// In debug builds, a number typed into the phone input dialog replaces the stored national
		// number.
		if (AppConfig2.DEBUG_VERSION && phoneNumber != null && !phoneNumber.isEmpty()) {
			phNum = phoneNumber;
		}

        ApiRequest request = new ApiRequest("/usermapid/" + userMappingKey + "/information", HttpMethod.GET);
        request.addQueryParam("userMappingKey", userMappingKey);
        request.addQueryParam("phoneNo", phNum);
        
		NetworkManager.startRequest(phoneInfoHandler, getActivity().getApplicationContext(), request);
    }
    
    /**
     * Debug-only prompt for a phone number. Each way out of it leads to checkPinRegistration.
     */
    private void showPhoneInputDialog() {
    	LayoutInflater factory = LayoutInflater.from(getActivity());
        final View textEntryView = factory.inflate(R.layout.phone_input_view, null, false);
    	
        final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(9);
        dialogFragment.setTitle("Input Phone Number");
    	dialogFragment.setCustomView(textEntryView);
    	
    	// The dialog is shown before the listeners are attached; they are set on the inflated
    	// view, which the dialog already holds.
    	dialogFragment.show(getFragmentManager(), null);
    	
    	EditText phoneInput = (EditText) textEntryView.findViewById(R.id.phone_number_et);
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;

                if ( actionId == EditorInfo.IME_ACTION_DONE) {
                	String data = v.getText().toString();
                	// Empty input leaves the earlier phoneNumber unchanged, so the request falls
                	// back to the stored number.
                	if (data != null && !data.isEmpty()) {
                		phoneNumber = data;
                	}
                	
                	if (dialogFragment != null) {
                		dialogFragment.dismiss();
                		
                		checkPinRegistration();
                	}
                    consumed = true;
                }
                return consumed;
            }
        });

        CustomFontButton button = (CustomFontButton) textEntryView.findViewById(R.id.done_button_phone);
        // The done button is hidden, so in practice only the keyboard's done action or cancelling
        // closes the dialog.
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
    		@Override
			public void onClick(View v) {
    			if (dialogFragment != null) {
    				dialogFragment.dismiss();
            		
            		checkPinRegistration();
            	}
    		}
        });
        
        textEntryView.findViewById(R.id.domain_input_tv).setVisibility(View.GONE);
        
        // Cancelling also runs the PIN check, so the flow continues even without a number.
        dialogFragment.setOnCancelListener(new ActionListener3() {
            @Override
            public void onAction() {
                checkPinRegistration();
            }
        });
	};

	/**
     * Shows the guide tooltip for the first company if it has not been shown yet.
     */
	public void initProgressDialog() {
		// Shows the guide tooltip for the first company, at most once per guide id. Only the first
		// entry of companyItems is checked, so callers must make sure the list is not empty.
		if (DeviceUtil.isPaypalSupported(getActivity()) || DeviceUtil.isPncSupported(getActivity())) {
	        CompanyInfo companyInfo = companyItems.get(0);
	        if(companyInfo != null) {
                if (DeviceUtil.isPncSupported(getActivity())) {
                    // When DeviceUtil.isPncSupported is true, the tooltip appears only for a type
                    // "03" first entry whose service package is not installed, and only while
                    // guide 121 reports true.
                    if("03".equals(companyInfo.getCompanyType()) && !PackageUtils.isAppInstalled(getActivity(), "com.zihexin.payservice")) {
                        if(GuidePopupManager.getInstance().isGuideShown(121)) {
                            ArrayList<CardInfoHolder> tooltipList = new ArrayList<CardInfoHolder>();
                            CardInfoHolder item = new CardInfoHolder();
                            item.setLabel(getActivity().getString(R.string.guide_popup_text_manage_cards));
                            item.setEnabled(true);
                            item.setCardInfo(PopupType.TYPE_RIGHT);
                            item.setStatus(ImageUtils.dpToPx(getActivity(), 300));

                            // The tooltip sits 165 dp down for the MANAGE_PAYMENT_ONLINE tag and
                            // 115 dp down otherwise. getTag() must not be null here.
                            if(getTag().equalsIgnoreCase("MANAGE_PAYMENT_ONLINE")) {
                                item.setPosition(ImageUtils.dpToPx(getActivity(), 165));
                            } else {
                                item.setPosition(ImageUtils.dpToPx(getActivity(), 115));
                            }
                            tooltipList.add(item);

                            tooltip = new PopupListManager(getActivity(), listContainer, tooltipList, cardListener);
                            tooltip.show();
                            // Clearing the guide flag after showing it keeps the tooltip from
                            // coming back on later list loads.
                            GuidePopupManager.getInstance().setGuideShown(121, false);
                        }
                    }

                } else {
                    // Without that support, the first entry also needs registration flag "Y" and
                    // type "03", with its app package missing. Guide id 115 limits this to one
                    // showing.
                    if(companyInfo.getCompanyRegFlag().equalsIgnoreCase("Y") && "03".equals(companyInfo.getCompanyType()) && !PackageUtils.isAppInstalled(getActivity(), "com.paypal.android.p2pmobile")) {
                        if(GuidePopupManager.getInstance().isGuideShown(115)) {
                            ArrayList<CardInfoHolder> tooltipList = new ArrayList<CardInfoHolder>();
                            CardInfoHolder item = new CardInfoHolder();
                            item.setLabel(getActivity().getString(R.string.guide_popup_text_manage_cards));
                            item.setEnabled(true);
                            item.setCardInfo(PopupType.TYPE_RIGHT);
                            item.setStatus(ImageUtils.dpToPx(getActivity(), 300));

                            if(getTag().equalsIgnoreCase("MANAGE_PAYMENT_ONLINE")) {
                                item.setPosition(ImageUtils.dpToPx(getActivity(), 165));
                            } else {
                                item.setPosition(ImageUtils.dpToPx(getActivity(), 115));
                            }
                            tooltipList.add(item);

                            tooltip = new PopupListManager(getActivity(), listContainer, tooltipList, cardListener);
                            tooltip.show();
                            GuidePopupManager.getInstance().setGuideShown(115, false);
                        }
                    }
                }
	        }
		}
	}
	
	/**
     * Dismisses the guide tooltip.
     */
	public void restartIntro2() {
		// Closes every tooltip popup, if one was created.
		if (tooltip != null)
			tooltip.dismissAll();
	}
	
	/**
	 * Creates the listener for the guide tooltip.
	 */
	private CardListener createCardListener() {
		// Wraps this fragment in the listener handed to PopupListManager for tooltip callbacks.
		return new FragmentRefreshCallback(AddCardPaymentFragment.this);
	}

	/**
	 * A true result starts the data load. A false result hides progress and shows the no-content
	 * empty view.
	 */
	@Override
	protected void onResultDismissProgress(boolean result, Intent data) {
		super.onResultDismissProgress(result, data);

		if (result) {
			loadOnResume();
		} else {
			dismissProgressDialog();

			showEmptyState();
		}
	}

	/**
	 * Switches the empty view to the no-content message and links it to the list, so it shows
	 * whenever the adapter is empty.
	 */
	final void showEmptyState() {
		emptyLayout.setBackgroundColor(Color.WHITE);
		emptyText.setText(getString(R.string.senac_empty_no_content_message));
		Drawable drawable = getResources().getDrawable(R.drawable.ic_no_cards_noti);
		drawable.setAlpha(110);
		emptyImage.setImageDrawable(drawable);

		listView.setEmptyView(emptyLayout);
	}
	
	/**
	 * Picks the first load by network and login state. Offline shows the empty view, state -1
	 * loads now, state 2 only shows progress, and any other state shows the empty view with a
	 * network error.
	 */
	private void loadCards() {
	    if (!NetworkManager.isNetworkAvailable(getActivity())) {
	    	dismissProgressDialog();
	    	showEmptyState();
		} else if (LoginState.getState() == -1) {
			loadOnResume();
		} else if (LoginState.getState() == 2) {
			// Loading is left to the progress listener from loadData, which calls loadOnResume on
			// EVENT_TASK_FINISHED.
			showProgressDialog();
        } else {
			dismissProgressDialog();
        	showEmptyState();
	    	showNetworkErrorDialog(false);
        }
	}

	/**
	 * Lets the user choose one of the type "05" payment methods as the main card. Choosing a row
	 * closes the dialog and calls setMainCard with that position.
	 */
	final void showPaymentSelectDialog() {
        // A new dialog is built only when none exists or the existing one is not showing, so
        // repeated calls do not stack dialogs.
        if(dialog == null || (dialog.getDialog() == null || !dialog.getDialog().isShowing())) {
            int count = paymentItems.size();
            // An empty paymentItems shows nothing.
            if (count > 0) {
                dialog = CustomDialogFragment.newInstance(9);
                dialog.setTitleResource(R.string.payment_title_select_a_payment_method);

                String[] items = new String[count];
                for (int i = 0; i < count; i++) {
                    items[i] = paymentItems.get(i).getPaymentMethodName();
                }

                // This local adapter and the listView below hide the fields of the same names, so
                // the page list is left alone.
                ColorizedArrayAdapter adapter = new ColorizedArrayAdapter(AddCardPaymentFragment.this,
                        getActivity(),
                        android.R.layout.select_dialog_item,
                        items);

                LayoutInflater factory = getActivity().getLayoutInflater();
                final View view = factory.inflate(R.layout.list_dialog_view, null);
                ListView listView = (ListView) view.findViewById(R.id.selection_list);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The dialog is closed before the request so that its progress can show.
                        // The position maps straight to paymentItems.
                        if(dialog != null) dialog.dismiss();

                        setMainCard(position);
                    }
                });
                dialog.setCustomView(view);

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show(getFragmentManager(), null);
            }
        }
    }

    /**
     * Sends a PUT marking the chosen payment method as main for the user, with its company code in
     * the query. The reply goes to mainCardHandler.
     */
    void setMainCard(int selectedItem) {
        String userId = WalletProperties.getInstance().getSwalletId(getActivity().getApplicationContext());

        ManagePaymentListItem card = paymentItems.get(selectedItem);
        if (card == null) {
            LogUtil2.verbose("AddCardPaymentFragment", ">> Card Item is null !!!");
            return;
        }

        String paymentMethodId = card.getPaymentMethodId();
        String companyCode = card.getCompanyCode();

        // Without a user id no request is made, and a network error dialog is shown instead.
        if (DeviceUtil.isNotEmpty(new Object[]{userId})) {
            showProgressDialog();

            String url = "/user/" + userId + "/payment-method/" + paymentMethodId + "/main";
            ApiRequest request = new ApiRequest(url, HttpMethod.PUT);
            request.addQueryParam("companyCode", companyCode);

            // The application context is used for the request instead of the activity.
            NetworkManager.startRequest(mainCardHandler, WalletApplication.getInstance().getApplicationContext(), request);
        } else {
            showNetworkErrorDialog(false);
        }
    }

	/**
	 * Shows progress and starts a device-app sync. Its onSuccess and onFailure callbacks both just
	 * hide the progress.
	 */
	final void registerReceiver() {
        showProgressDialog();

        SyncExecutor.getInstance(getActivity()).startDeviceAppSync(this);
	}

    @Override
    public void onSuccess(int subCode) {
        dismissProgressDialog();
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        dismissProgressDialog();
    }

    /**
     * Registers the progress cancel listener. EVENT_TASK_FINISHED starts the data load, and any
     * other event goes to the failure path of onResultDismissProgress.
     */
    private void loadData() {
        setProgressCancelListener(new OnProgressCancelListener() {
            @Override
            public void onCancelProgress(int taskEvent) {
                if(taskEvent == EVENT_TASK_FINISHED) {
                    loadOnResume();
                } else {
                    onResultDismissProgress(false, null);
                }
            }
        });
    }

    /**
     * Asks the user to confirm before leaving for the registration link.
     */
    private void showConfirmDialog(final String uri) {
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);

        dialogFragment.setTitle(getString(R.string.ppay_register_to_add_account));
        dialogFragment.setMessage2(getString(R.string.senac_register_to_add_account_desc));
        dialogFragment.setPositiveButton(R.string.senac_confirm_button, new ActionListener3() {
            @Override
            public void onAction() {
                // Started through the activity with code 9000, the request code onActivityResult
                // handles for this link.
                getActivity().startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), 9000);
            }
        });
        dialogFragment.setNegativeButton(R.string.senac_cancel_button, new ActionListener3() {
            @Override
            public void onAction() {
            }
        });

        dialogFragment.setCancelable(false);
        dialogFragment.show(getFragmentManager(), null);
    }

    /**
     * Tells the user that the named app must be installed. Confirming opens the store's notice
     * page when a store package name was given.
     */
    private void showErrorDialog(final String store, String app) {
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
        dialogFragment.setTitle(getString(R.string.senac_varify_installed_app));
        // The app name fills both placeholders of the message.
        dialogFragment.setMessage2(String.format(getActivity().getString(R.string.senac_varify_installed_app_desc), app, app));
        dialogFragment.setPositiveButton(R.string.senac_confirm_button, new ActionListener3() {
            @Override
            public void onAction() {
                if (store != null) {
                    try {
                        // A device without a handler for this scheme throws
                        // ActivityNotFoundException, which is logged and otherwise ignored.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://Notice")));
                    } catch (ActivityNotFoundException e) {
                        LogUtil2.error("AddCardPaymentFragment", "-- no activity for store link: " + e);
                    }
                }
            }
        });
        dialogFragment.setNegativeButton(R.string.senac_cancel_button, new ActionListener3() {
            @Override
            public void onAction() {
            }
        });

        dialogFragment.show(getFragmentManager(), null);
    }
}
