/*
 * Shows the signed-in user's payment methods in a list and lets the user sort them, add new ones,
 * delete them or choose the main one. Data arrives from a GET request whose answer is handed to
 * handlePaymentListResponse; there it is turned into list items, filtered by type and carrier
 * feature flags, mirrored into the local database and then sorted (or, in eSE mode, shown
 * unsorted) in the adapter. Row taps open option dialogs that end in a DELETE or PUT request, or
 * in another activity. Results from those activities come back through onActivityResult by request
 * code, and most of them call refreshList. The fields paymentItems, selectedPos, selectedPaymentId
 * and dialog are shared by these steps, so selectedPos must be set before any dialog callback
 * reads it.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;
import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardActivity;
import com.sec.android.wallet.v25.payment.ese.view.activity.AddEseBankAppActivity;
import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentDeleteActivity;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ManagePaymentFragment extends BaseFragment implements CardListener{

    /**
     * Menu items kept from the last onCreateOptionsMenu so that updateEmptyState can show or hide
     * the add action. They are null until the menu is built and again after onDestroyView.
     */
    private MenuItem addMenuItem = null;
    private MenuItem editMenuItem = null;

    private RelativeLayout anchorLayout = null;
    private LinearLayout pgLayout = null;
    LinearLayout emptyView = null;
    private LinearLayout noItemsLayout = null;
    private LinearLayout noItemsPgLayout = null;
    private LinearLayout noItemsPgAltLayout = null;
    private LinearLayout networkErrorLayout = null;
    ListView paymentListView = null;
    private ImageView backgroundImage = null;

    /**
     * Adapter of the main ListView. loadPaymentMethods and handlePaymentListResponse push the
     * shared paymentItems list into it.
     */
    private PaymentListAdapter adapter = null;

    /**
     * Items currently shown, in display order. The adapter callbacks index into this list by
     * selectedPos. It is cleared and refilled on each list response and set to null in
     * onDestroyView.
     */
    ArrayList<ManagePaymentListItem> paymentItems = null;
    /**
     * Carrier-gated type "05" items that can be offered in the main-method chooser. The chooser is
     * only shown when this list is non-empty and no item came back flagged as main.
     */
    ArrayList<ManagePaymentListItem> selectableItems = null;
    /**
     * The single dialog reused by the options, sort and chooser dialogs. A dialog that is still
     * showing blocks a new one from opening.
     */
    CustomDialogFragment dialog;
    RelativeLayout rootView;
    /**
     * Index into paymentItems of the row the user last acted on. It is -1 until a row callback
     * sets it, and onSelectedCompany refuses to act while it is negative.
     */
    int selectedPos = -1;
    /**
     * Read from the "ISADD" argument. When true, the old-OS dialog in checkAndroidVersion is not
     * shown.
     */
    private boolean addMode = false;

    /**
     * From the "ISMULTIPG" argument. It picks the empty-state layouts and the add-card target, and
     * hides the edit/sort action.
     */
    private boolean isMultiPg = false;
    private boolean isEseMode = false;
    /**
     * Set once any type "09" item is loaded. It gates the tutorial popup in showTutorial.
     */
    private boolean hasSpecialItem = false;

    /**
     * 0 sorts by date and 1 sorts by name in loadPaymentMethods. Any other value keeps the server
     * order. It starts from the stored preference in onCreateView and is changed by the sort
     * dialog.
     */
    int sortOrder = 0;
    /**
     * Starts at -1. isItemVisible sets it to 1 when a mobile (type "02") method matches the stored
     * phone number and telecom name. It is passed to AddCardActivity as "enableMobilePayment".
     */
    int mobilePaymentEnabled = -1;

    /**
     * Id placed in the DELETE and PUT "/main" URLs. It must be assigned before
     * updateMainPaymentMethod runs, because that method reads this field and not a parameter.
     */
    String selectedPaymentId = "";

    /**
     * Keeps onResume from refetching right after onCreateView has already loaded the list.
     * onActivityResult clears it so the resume that follows a returning activity does not refresh
     * a second time. onResume sets it true again.
     */
    private boolean needRefresh = false;
    /**
     * True until the first onResume. While true, a login failure in refreshList also calls
     * ManageActivity.onNavigationResume.
     */
    boolean isFirstLoad = true;

    /**
     * Tutorial popup state. tutorialShown stops showTutorial from stacking popups. couponState
     * holds the coupon product count and chooses between two popup texts and positions.
     */
    private PopupListManager tutorial;
    private boolean tutorialShown;
    private int couponState = 0;

    /**
     * One handler per request kind. The list GET goes to listHandler, the DELETE to deleteHandler
     * and the main-method PUT to mainHandler. Each handler gets this fragment.
     */
    private Handler deleteHandler = new PaymentResultHandler(this);
    private Handler listHandler = new ManageListHandler(this);
    private Handler mainHandler = new ManageDeleteHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the host calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // The arguments bundle must be present, because it is dereferenced without a null check. A
        // missing "ISADD" or "ISMULTIPG" key defaults to false.
        Bundle bundle = getArguments();
        addMode = bundle.getBoolean("ISADD", false);
        isMultiPg = bundle.getBoolean("ISMULTIPG", false);
        // Cached for the layout and menu choices. Several other methods ask DeviceUtil again
        // instead of reading this field.
        isEseMode = DeviceUtil.isEseMode(getActivity());

        rootView = (RelativeLayout) inflater.inflate(R.layout.manage_payment_main,
                container, false);

        anchorLayout = (RelativeLayout) rootView.findViewById(R.id.payment_layout);
        pgLayout = (LinearLayout) rootView.findViewById(R.id.scrollViewConent);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty);
        noItemsLayout = (LinearLayout) rootView.findViewById(R.id.manage_payment_empty);
        noItemsPgLayout = (LinearLayout) rootView.findViewById(R.id.manage_pg_empty);
        noItemsPgAltLayout = (LinearLayout) rootView.findViewById(R.id.manage_pg_alt_empty);
        networkErrorLayout = (LinearLayout) rootView.findViewById(R.id.manage_payment_error);
        paymentListView = (ListView) rootView.findViewById(R.id.ams_card_list);

        backgroundImage = (ImageView) rootView.findViewById(R.id.background_img);
        // The drawer image is dimmed to 40% opacity behind the list.
        backgroundImage.setAlpha(0.4f);
        backgroundImage.setImageResource(R.drawable.bg_drawer);

        // In multi-PG mode outside eSE, the three empty-state captions get the numbers 1 to 3
        // through the shared format string. Each slot's logo view and the view referenced by a raw
        // id are raised to the front and then hidden.
        if (isMultiPg) {
            if (!isEseMode) {
                ((TextView) rootView.findViewById(R.id.manage_pg_text_1)).setText(String.format(getString(R.string.edit_caption_title_textview), 1));
                ((TextView) rootView.findViewById(R.id.manage_pg_text_2)).setText(String.format(getString(R.string.edit_caption_title_textview), 2));
                ((TextView) rootView.findViewById(R.id.manage_pg_text_3)).setText(String.format(getString(R.string.edit_caption_title_textview), 3));
                rootView.findViewById(2131493597).bringToFront();
                rootView.findViewById(R.id.manage_pg_create_logo_1).bringToFront();
                rootView.findViewById(2131493602).bringToFront();
                rootView.findViewById(R.id.manage_pg_create_logo_2).bringToFront();
                rootView.findViewById(2131493607).bringToFront();
                rootView.findViewById(R.id.manage_pg_create_logo_3).bringToFront();

                rootView.findViewById(2131493597).setVisibility(View.GONE);
                rootView.findViewById(R.id.manage_pg_create_logo_1).setVisibility(View.GONE);
                rootView.findViewById(2131493602).setVisibility(View.GONE);
                rootView.findViewById(R.id.manage_pg_create_logo_2).setVisibility(View.GONE);
                rootView.findViewById(2131493607).setVisibility(View.GONE);
                rootView.findViewById(R.id.manage_pg_create_logo_3).setVisibility(View.GONE);
            }
        } else {
            ((TextView) rootView.findViewById(R.id.manage_empty_text_1)).setText(String.format(getString(R.string.edit_caption_title_textview), 1));
            ((TextView) rootView.findViewById(R.id.manage_empty_text_2)).setText(String.format(getString(R.string.edit_caption_title_textview), 2));
        }

        // A fresh list for each view. onDestroyView nulls it, so it has to be rebuilt here before
        // any refresh.
        paymentItems = new ArrayList<ManagePaymentListItem>();
        // onDestroyView nulls the listener and two of the handlers. They are recreated here so
        // that a fragment whose view is rebuilt still has working callbacks.
        if (adapterListener == null) {
            adapterListener = new AdapterListener();
        }
        if (listHandler == null) {
            listHandler = new ManageListHandler(this);
        }
        if (deleteHandler == null) {
            deleteHandler = new PaymentResultHandler(this);
        }
        // The adapter is built with the application context rather than the activity, and uses the
        // listener to report row actions.
        adapter = new PaymentListAdapter(getActivity().getApplicationContext(), adapterListener);
        paymentListView.setAdapter(adapter);
        paymentListView.setDividerHeight(0);
        paymentListView.setItemsCanFocus(true);

        // On API 16 and above, the stored sort order is loaded and the list is refreshed. If the
        // activity has asked to block one API call, the refresh is skipped once and the flag is
        // cleared. Below API 16, checkAndroidVersion may already have shown the incompatibility
        // dialog, and refreshPaymentList is used instead.
        if(checkAndroidVersion()) {
            sortOrder = getUserPreference().getPaymentSortValue(WalletApplication.getInstance().getApplicationContext());
            if(!((ManageActivity)getActivity()).isBlockCallApi()) {
                refreshList();
            } else {
                ((ManageActivity)getActivity()).clearBlockCallApi();
            }
        } else {
            refreshPaymentList();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {

        // Takes down any tutorial popup before the views it is anchored to are recycled.
        initProgressDialog();
        adapterListener = null;

        //release all resources
        try {
            ViewRecycler.recycleListView(paymentListView);
            if(dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            ViewRecycler.recycleView(anchorLayout);
            ViewRecycler.recycleView(pgLayout);
            ViewRecycler.recycleView(emptyView);
            ViewRecycler.recycleView(noItemsLayout);
            ViewRecycler.recycleView(noItemsPgLayout);
            ViewRecycler.recycleView(noItemsPgAltLayout);
            ViewRecycler.recycleView(networkErrorLayout);
            ViewRecycler.recycleView(rootView);
        } catch(Exception e) {
        }

        // View references are dropped so the view tree can be collected. Any later callback that
        // touches these fields will find null.
        rootView = null;
        paymentListView = null;
        anchorLayout = null;
        pgLayout = null;
        emptyView = null;
        noItemsLayout = null;
        noItemsPgLayout = null;
        noItemsPgAltLayout = null;
        networkErrorLayout = null;
        addMenuItem = null;
        editMenuItem = null;

        if (adapter != null) {
            adapter = null;
        }

        if (paymentItems != null) {
            paymentItems.clear();
            paymentItems = null;
        }

        if (listHandler != null) {
            listHandler = null;
        }

        if (deleteHandler != null) {
            deleteHandler = null;
        }

        // The superclass teardown runs last, after every local reference has been cleared.
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Scanner, edit and delete start hidden. Edit is turned back on below only in single-PG
        // mode with the drawer closed.
        menu.findItem(R.id.menu_barcodescanner).setVisible(false);
        menu.findItem(R.id.menu_edit).setVisible(false);
        menu.findItem(R.id.menu_delete).setVisible(false);

        addMenuItem = menu.findItem(R.id.menu_add);
        editMenuItem = menu.findItem(R.id.menu_edit);

        // With the drawer open, the whole common group and both actions are hidden. With it
        // closed, add is shown, and edit (sort) is shown in single-PG mode and enabled only when
        // at least one item is loaded.
        if (((ManageActivity)getActivity()).isDrawerOpen()) {
            menu.setGroupVisible(R.id.common_menu_group, false);

            if (addMenuItem != null) {
                addMenuItem.setVisible(false);
            }

            if (editMenuItem != null) {
                editMenuItem.setVisible(false);
            }
        } else {
            if (addMenuItem != null) {
                addMenuItem.setVisible(true);

                if (editMenuItem != null) {
                    if (!isMultiPg) {
                        editMenuItem.setVisible(true);

                        if (paymentItems != null && paymentItems.size() > 0) {
                            editMenuItem.setEnabled(true);
                        } else {
                            editMenuItem.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isMenuItemSelected = true;
        switch (item.getItemId()) {
            // Edit opens the sort dialog. With an empty list it shows a toast and reports the item
            // as not handled.
            case R.id.menu_edit:
                if(paymentItems.size() > 0) {
                    showSortDialog();
                } else {
                    ToastHelper.showToast(getActivity(), "PaymentList size is zero", Toast.LENGTH_SHORT);
                    isMenuItemSelected = false;
                }
                break;
            case R.id.menu_add:

                Intent cardAddIntent = null;

                // Multi-PG in eSE mode opens the card screen in add mode under request 10001, and
                // the break skips the shared start below. Multi-PG outside eSE opens the bank-app
                // add screen. Single-PG opens the add-card screen with the mobile flag. Both of
                // the last two use request 1000.
                if (isMultiPg) {

                    if (isEseMode) {
                        cardAddIntent = new Intent(getActivity(), PncCardActivity.class);
                        cardAddIntent.putExtra("Mode", "PAYMENT_ADD");
                        cardAddIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(cardAddIntent, 10001);
                        break;
                    }

                    cardAddIntent = new Intent(getActivity(), AddEseBankAppActivity.class);
                    cardAddIntent.putExtra("MANAGE_PAYMENT_TYPE", 0);
                } else {
                    cardAddIntent = new Intent(getActivity(), AddCardActivity.class);
                    cardAddIntent.putExtra("enableMobilePayment", mobilePaymentEnabled);
                }
                cardAddIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(cardAddIntent, 1000);

                break;
            default:
                isMenuItemSelected = false;

        }

        return isMenuItemSelected;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume after onCreateView skips this, because needRefresh starts false. Later
        // resumes refetch, unless onActivityResult has just cleared the flag.
        if (needRefresh) {
            refreshList();
        }
        needRefresh = true;
        isFirstLoad = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before the onResume that follows, so clearing the flag here stops that resume from
        // refreshing a second time.
        needRefresh = false;
        // Add-card result. Result code 2000 closes this screen through back navigation. Any other
        // code reloads the list.
        if (requestCode == 1000) {
            if (resultCode == 2000) {
                getActivity().onBackPressed();
            } else {
                refreshList();
            }
        } else if (requestCode == 10101) {
            if(data == null) {
                LogUtil2.verbose("ManagePaymentFragment", "---- Intent is null!!!");
                return;
            }

            String result = data.getStringExtra("resultType");
            // The toast names the card at selectedPos, so selectedPos must still point at the row
            // that started the request.
            if ("120".equals(result)) {
                if(resultCode == Activity.RESULT_OK) {
                    ManagePaymentListItem item = paymentItems.get(selectedPos);
                    String cardName = (item != null ? item.getCompanyName() : "");
                    String message = String.format(getString(R.string.customer_toast_style),cardName);
                    ToastHelper.showToast(getActivity(), message, Toast.LENGTH_SHORT);

                }
            } else if ("130".equals(result)) {
                if(resultCode == Activity.RESULT_OK) {
                    ToastHelper.showToast(getActivity(), R.string.pattern_set, Toast.LENGTH_SHORT);
                }
            } else if ("110".equals(result)
                    || "144".equals(result)) {
                if(resultCode == Activity.RESULT_OK) {
                    refreshList();
                    ToastHelper.showToast(getActivity(), R.string.payment_error, Toast.LENGTH_SHORT);
                } else if (resultCode != 803) {
                    ToastHelper.showToast(getActivity(), 2131296390, Toast.LENGTH_SHORT);
                }
            } else if ("100".equals(result)) {
                if (resultCode == Activity.RESULT_OK) {
                    ToastHelper.showToast(getActivity(), 2131296920, Toast.LENGTH_SHORT);
                    refreshList();
                }
            } else if ("150".equals(result)) {
                if (resultCode == Activity.RESULT_OK) {
                    data.getStringExtra("params");
                }
            }
            // Code 803 reloads the list and shows the error toast whatever resultType was
            // returned.
            if(resultCode == 803) {
                refreshList();
                ToastHelper.showToast(getActivity(), R.string.payment_error, Toast.LENGTH_SHORT);
            }
        } else if (requestCode == 1001 || requestCode == 51 || requestCode == 1002) {
            refreshList();
        } else if (requestCode == 10001 || requestCode == 10004 || requestCode == 10009) {
            if(requestCode == 10001) {
                ApiManager.getInstance().refreshUserData(WalletApplication.getInstance().getApplicationContext(), WalletProperties.getInstance().getSwalletId(getActivity().getApplicationContext()));
            }
            if(resultCode == 2000) {
                getActivity().onBackPressed();
            } else {
                refreshList();
            }
        } else if(requestCode == 10203) {
            if(PackageUtils.isPackageInstalled(getActivity(), "com.nice.appcard")) {
                ManagePaymentListItem item = paymentItems.get(selectedPos);
                if(item != null) {
                    NiceAppCardUtils.deleteCard(getActivity(), getUserPreference().getUserMappingKey(getActivity()), item.getCompanyCode(), item.getWalletKey());
                }
            }
        } else if(requestCode == 10202) {
            if(PackageUtils.isPackageInstalled(getActivity(), "com.nice.appcard")) {
                ManagePaymentListItem item = paymentItems.get(selectedPos);
                if(item != null) {
                    NiceAppCardUtils.updatePassword(getActivity(), getUserPreference().getUserMappingKey(getActivity()), item.getCompanyCode());
                }
            }
        } else if(requestCode == 10204) {
            if(PackageUtils.isPackageInstalled(getActivity(), "com.nice.appcard")) {
                ManagePaymentListItem item = paymentItems.get(selectedPos);
                if(item != null) {
                    NiceAppCardUtils.updateSignature(getActivity(), getUserPreference().getUserMappingKey(getActivity()), item.getCompanyCode());
                }
            }
        } else if (requestCode == 10205) {
            if(PackageUtils.isPackageInstalled(getActivity(), "com.nice.appcard")) {
                ManagePaymentListItem item = paymentItems.get(selectedPos);
                if(item != null) {
                    NiceAppCardUtils.getUseList(getActivity(), getUserPreference().getUserMappingKey(getActivity()), item.getCompanyCode(), item.getWalletKey(), item.getPaymentMethodName(), item.isMainMethod());
                }
            }
        } else if (requestCode == 10206) {
            if(PackageUtils.isPackageInstalled(getActivity(), "com.nice.appcard")) {
                ManagePaymentListItem item = paymentItems.get(selectedPos);
                if(item != null) {
                    NiceAppCardUtils.payOffline(getActivity(), getUserPreference().getUserMappingKey(getActivity()), item.getWalletKey());
                }
            }
        } else if(requestCode == 10301) {
            if (data == null) {
                LogUtil2.verbose("ManagePaymentFragment", "---- Intent is null!!!");
                return;
            }
            String result = data.getStringExtra("resultType");
            if ("160".equals(result)) {
                if (resultCode == Activity.RESULT_OK) {
                    ManagePaymentListItem item = paymentItems.get(selectedPos);
                    String cardName = (item != null ? item.getCompanyName() : "");
                    String message = String.format(getString(R.string.customer_toast_style), cardName);
                    ToastHelper.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                }
                refreshList();
            } else if ("110".equals(result)) {
                if (resultCode == Activity.RESULT_OK) {
                    refreshList();
                    ToastHelper.showToast(getActivity(), R.string.payment_error, Toast.LENGTH_SHORT);
                } else if (resultCode != 803) {
                    ToastHelper.showToast(getActivity(), 2131296390, Toast.LENGTH_SHORT);
                }
            }

            if(resultCode == 803) {
                refreshList();
                ToastHelper.showToast(getActivity(), R.string.payment_error, Toast.LENGTH_SHORT);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Field-initialised here and recreated in onCreateView, because onDestroyView sets it to null.
     */
    private AdapterListener adapterListener = new AdapterListener();

    /**
     * Receives row actions from the list adapter. Each handler stores the row index in selectedPos
     * before doing anything else, and the dialogs opened from here read that index later.
     */
    private class AdapterListener extends ManagePaymentClickListener {

        AdapterListener() {
            super(ManagePaymentFragment.this);
        }

        /**
         * A type "09" row in eSE mode opens the payment history directly. Every other row gets its
         * last-click time written to the database, then the options dialog.
         */
        public void onEditPaymentMethod(int position) {
            selectedPos = position;

            ManagePaymentListItem item = paymentItems.get(position);
            if ("09".equals(item.getPaymentMethodType()) && DeviceUtil.isEseMode(getActivity())) {
                openPaymentHistory(item);
                return;
            }

            recordLastClick(item.getPaymentMethodId());
            showPaymentOptionsDialog(item);
        }

        public void setMainPaymentMethod(int position) {
        }

        /**
         * In eSE mode, deletion goes through a confirmation dialog that opens the card screen.
         * Otherwise it uses the fragment's own delete flow. A null row is ignored.
         */
        public void deletePaymentMethod(int position) {
            selectedPos = position;

            ManagePaymentListItem item = paymentItems.get(position);
            if (item != null) {
                if (DeviceUtil.isEseMode(getActivity())) {
                    showDeleteOptionsDialog(item);
                } else {
                    ManagePaymentFragment.this.deletePaymentMethod(item);
                }
            }
        }

        public void onSelectionChange() {
        }
    }

    /**
     * Returns true on API 16 and above. Below that it returns false, and unless the fragment is in
     * add mode it shows a non-cancelable dialog whose OK finishes the activity.
     */
    private boolean checkAndroidVersion() {
        boolean isOK = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (!addMode) {
                final CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
                dialog.setCancelable(false);
                dialog.setTitleResource(R.string.incompatible_app);
                dialog.setMessageResource(R.string.incompatible_os_version);
                dialog.setPositiveButton(getString(R.string.
                        ok_button), new android.content.DialogInterface.
                        OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                });

                dialog.show(getFragmentManager(), null);
            }

        } else {
            isOK = true;
        }

        return isOK;
    }

    /**
     * Stores the current epoch milliseconds under LAST_CLICK_DATE for this payment method id. The
     * map is cleared once the update call has returned.
     */
    void recordLastClick(String paymentMethodId) {
        PaymentMethodDao dao = PaymentMethodDao.getInstance(WalletApplication.getInstance().getApplicationContext());
        HashMap<String, Object> contentValues = new HashMap<String, Object>();
        contentValues.put("LAST_CLICK_DATE", System.currentTimeMillis());

        dao.updatePaymentMethod(paymentMethodId, contentValues);

        if (contentValues != null) {
            contentValues.clear();
        }
    }

    /**
     * Fetches only when the network is up and LoginState is not 0. Otherwise it shows the network
     * error layout and passes a null result on, which empties both lists and pushes an empty list
     * to the adapter.
     */
    private void refreshPaymentList() {
        needRefresh = false;

        if (NetworkManager.isNetworkAvailable(getActivity()) && LoginState.getState() != 0) {
            loadPaymentMethods(sortOrder);
        } else {
            updateEmptyState("networkError");
            handlePaymentListResponse((HashMap<String, Object>)null);
        }
    }

    private void loadPaymentMethods(int sortOrder) {
        fetchPaymentMethods(sortOrder);
    }

    /**
     * Requires a non-empty wallet user id. The progress dialog is shown before the request, and
     * the GET response is delivered to listHandler. Without an id, an error dialog is shown and no
     * request is sent.
     */
    private void fetchPaymentMethods(int sortOrder) {
        String userId = WalletProperties.getInstance().getSwalletId(getActivity().getApplicationContext());
        if(DeviceUtil.isNotEmpty(new Object[]{userId})){
            showProgressDialog();
            String url = String.format("/user/%s/payment-methods", userId);
            ApiRequest request = new ApiRequest(url, HttpMethod.GET);
            NetworkManager.startRequest(listHandler, WalletApplication.getInstance().getApplicationContext(), request);
        }else{
            showNetworkErrorDialog(false);
        }
    }

    /**
     * Rebuilds paymentItems and selectableItems from a response map whose "paymentMethodList"
     * holds one map per method. A null result leaves both lists empty.
     */
    void handlePaymentListResponse(HashMap<String, Object> result) {
        if (paymentItems != null) {
            paymentItems.clear();
        } else {
            paymentItems = new ArrayList<ManagePaymentListItem>();
        }

        if (selectableItems == null) {
            selectableItems = new ArrayList<ManagePaymentListItem>();
        } else {
            selectableItems.clear();
        }

        // Set from the raw "mainMethodYN" flag before isItemVisible runs, so a main method that is
        // later filtered out still counts as existing.
        boolean isMainMethodExisted = false;
        if (result != null) {
            ArrayList<LinkedHashTreeMap<String, Object>> paymentMethodList = (ArrayList<LinkedHashTreeMap<String, Object>>) result.get("paymentMethodList");

            if (paymentMethodList != null && paymentMethodList.size() > 0) {
                for (LinkedHashTreeMap<String, Object> paymentMethod : paymentMethodList) {
                    if (paymentMethod != null) {
                        ManagePaymentListItem item = new ManagePaymentListItem();
                        item.setPaymentMethodId((String) paymentMethod.get("paymentMethodId" ));
                        item.setPaymentMethodAlias((String) paymentMethod.get("paymentMethodAlias" ));
                        item.setPaymentMethodType((String) paymentMethod.get("paymentMethodType" ));
                        if (((String) paymentMethod.get("mainMethodYN" )).equals("Y")) {
                            item.setMainMethod(true);
                            isMainMethodExisted = true;
                        } else {
                            item.setMainMethod(false);
                        }
                        item.setPaymentMethodSeq((String) paymentMethod.get("paymentMethodSeq" ));
                        item.setCompanyCode((String) paymentMethod.get("companyCode" ));
                        item.setCompanyName((String) paymentMethod.get("companyName" ));
                        item.setPaymentMethodName((String) paymentMethod.get("paymentMethodName" ));
                        item.setImgUrl((String) paymentMethod.get("imgURL" ));
                        item.setWalletKey((String) paymentMethod.get("walletKey" ));
                        item.setRemoveUrl((String) paymentMethod.get("removeURL" ));
                        String confirmMessage = (String) paymentMethod.get("removeMessage");
                        // Falls back to the "smsKeyword" value when no "removeMessage" is present.
                        // PaymentDeleteActivity later receives this value as "smsKeyword".
                        item.setRemoveMessage((confirmMessage != null)? confirmMessage : (String) paymentMethod.get("smsKeyword"));
                        item.setShopId((String) paymentMethod.get("shopId" ));
                        item.setServiceProviderId((String) paymentMethod.get("serviceProviderId" ));

                        Object billingDateObj = (Object) paymentMethod.get("regDate" );

                        // A numeric regDate arrives as a Double. Going through BigDecimal avoids
                        // exponent notation in most cases: for example 12345678.0 becomes
                        // "12345678" instead of "1.2345678E7". Values of any other type leave
                        // regDate unset.
                        if (billingDateObj instanceof Double) {
                            item.setRegDate(BigDecimal.valueOf((Double) paymentMethod.get("regDate" )).toString());
                        } else if (billingDateObj instanceof String) {
                            item.setRegDate((String) paymentMethod.get("regDate" ));
                        }

                        item.setWalletId((String) paymentMethod.get("walletId" ));
                        item.setOffLinePaymentFlag((String) paymentMethod.get("offLinePaymentFlag" ));
                        item.setOnlineOfflineType((String) paymentMethod.get("onlineOfflineType" ));

                        // Display names depend on type. Types 01, 10, 07, 08 and 09 use the alias.
                        // Type 02 uses a fixed title. Type 03 uses the alias only in eSE mode.
                        // Type 09 is placed first. Type 05 needs carrier feature "12" and also
                        // joins selectableItems. Type 12 needs feature "17". Any other type is
                        // dropped.
                        if (isItemVisible(item)) {
                            if ("01".equals(item.getPaymentMethodType()) || "10".equals(item.getPaymentMethodType())) {
                                item.setPaymentMethodName(item.getPaymentMethodAlias());
                                paymentItems.add(item);
                            } else if ("10".equals(item.getPaymentMethodType())) {
                                item.setPaymentMethodName(item.getPaymentMethodAlias());
                                paymentItems.add(item);
                            } else if ("02".equals(item.getPaymentMethodType())) {
                                item.setPaymentMethodName(getString(R.string.mcs_mobile_title));
                                paymentItems.add(item);
                            } else if ("03".equals(item.getPaymentMethodType())) {
                                if (DeviceUtil.isEseMode(getActivity())) {
                                    item.setPaymentMethodName(item.getPaymentMethodAlias());
                                    paymentItems.add(item);
                                } else {
                                    paymentItems.add(item);
                                }
                            } else if ("07".equals(item.getPaymentMethodType()) || "08".equals(item.getPaymentMethodType())) {
                                item.setPaymentMethodName(item.getPaymentMethodAlias());
                                paymentItems.add(item);
                            } else if ("09".equals(item.getPaymentMethodType())) {
                                item.setPaymentMethodName(item.getPaymentMethodAlias());
                                paymentItems.add(0, item);
                                hasSpecialItem = true;
                            } else if ("05".equals(item.getPaymentMethodType())) {
                                if (CarrierInfo.getInstance().isFunctionEnabled(getActivity(), "12")) {
                                    paymentItems.add(item);
                                    selectableItems.add(item);
                                }
                            } else if ("12".equals(item.getPaymentMethodType()) && CarrierInfo.getInstance().isFunctionEnabled(getActivity(), "17")) {
                                paymentItems.add(item);
                            }
                        }
                    }
                }
            }

            //save payment method list in local db
            saveToLocalDb(paymentMethodList);

            if (paymentMethodList != null){
                paymentMethodList.clear();
            }
        }

        // With carrier feature "12" on, a user who has selectable type 05 methods but no main
        // method is forced to pick one through the chooser.
        if (CarrierInfo.getInstance().isFunctionEnabled(getActivity(), "12")) {
            if (selectableItems.size() > 0 && !isMainMethodExisted) {
                showMainMethodChooser();
            }
        }

        // eSE mode shows the list in received order, with type 09 first and no sorting, and may
        // show the tutorial. Other modes sort and move the main method up through
        // loadPaymentMethods.
        if (DeviceUtil.isEseMode(getActivity())) {
            if (adapter != null) {
                adapter.setItems(paymentItems);
                if (isEseMode) {
                    couponState = WalletStats.getTypeCount(ProductType.COUPON_PNC);
                    if (hasSpecialItem) {
                        showTutorial();
                    }
                }
            }
        } else {
            loadPaymentMethods(sortOrder, paymentItems);
        }
    }

    /**
     * Only type 02 items can be hidden. When both the stored phone number and the telecom name are
     * present, the item stays only if the alias matches the phone with dashes removed (for example
     * "12-34" and "1234" match) and the company code equals the telecom name. If either preference
     * is missing, the item is shown.
     */
    private boolean isItemVisible(ManagePaymentListItem item) {
        boolean result = true;

        if ("02".equals(item.getPaymentMethodType())) {
            String phone = getUserPreference().getNationalPhoneNum();
            String mspName = getUserPreference().getTelecomName();
            if (phone != null && phone.length() > 0
                    && mspName != null && mspName.length() > 0) {

                phone = phone.replace("-", "");
                String mobileValue = item.getPaymentMethodAlias();
                mobileValue = mobileValue.replace("-", "");
                if (mobileValue.equals(phone) && mspName.equals(item.getCompanyCode())) {
                    mobilePaymentEnabled = 1;
                } else {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Nothing happens when removeUrl is null. "APP" (case-insensitive) means deletion happens
     * inside this app. Any other value is handed to PaymentDeleteActivity together with the card
     * details, under request 1002.
     */
    void deletePaymentMethod(ManagePaymentListItem item) {
        String removeUrl = item.getRemoveUrl();
        String userId = WalletProperties.getInstance().getSwalletId(getActivity().getApplicationContext());

        if (removeUrl != null) {
            if (removeUrl.equalsIgnoreCase("APP")) {
                // Type 01 is deleted through the PIN screen. Other types send a DELETE for the
                // selected id, and the shop and service-provider parameters depend on the type.
                if (item.getPaymentMethodType().equals("01")) {
                    openDeleteCardScreen(userId, item.getPaymentMethodType(), item.getPaymentMethodId(), item.getCompanyName());
                } else {
                    selectedPaymentId = item.getPaymentMethodId();
                    if(DeviceUtil.isNotEmpty(new Object[]{userId, selectedPaymentId})){

                        showProgressDialog();
                        String url = String.format("/user/%s/payment-method/%s", userId, selectedPaymentId);
                        ApiRequest request = new ApiRequest(url, HttpMethod.DELETE);
                        if (item.getPaymentMethodType().equalsIgnoreCase("01") || item.getPaymentMethodType().equalsIgnoreCase("02")) {
                            request.addQueryParam("shopId", AppConfig2.DC_SHOP_ID);
                            request.addQueryParam("serviceProviderId", AppConfig2.DC_SERVICE_PROVIDER_ID);
                        } else if (item.getPaymentMethodType().equalsIgnoreCase("03")) {
                            request.addQueryParam("shopId", AppConfig2.PNC_SHOP_ID);
                            request.addQueryParam("serviceProviderId", AppConfig2.PNC_SERVICE_PROVIDER_ID);
                        }
                        NetworkManager.startRequest(deleteHandler, WalletApplication.getInstance().getApplicationContext(), request);
                    }else{
                        // With no user id or payment id, an error message is shown instead of
                        // sending a request.
                        showErrorMessage("PMT1N1101", false);
                    }
                }

            } else {
                Intent deletePaymentIntent = new Intent(getActivity(), PaymentDeleteActivity.class);
                deletePaymentIntent.putExtra("WalletKey",
                        item.getWalletKey());
                deletePaymentIntent.putExtra("CardCo",
                        item.getCompanyCode());
                deletePaymentIntent.putExtra("removeURL",
                        item.getRemoveUrl());
                deletePaymentIntent.putExtra("payMethodId",
                        item.getPaymentMethodId());
                deletePaymentIntent.putExtra("smsKeyword",
                        item.getRemoveMessage());
                deletePaymentIntent.putExtra("title",
                        getString(R.string.delete_card) + " (" + item.getCompanyName() + ")");

                deletePaymentIntent.putExtra("pTitle", item.getCompanyName());
                startActivityForResult(deletePaymentIntent, 1002);
            }
        }
    }


    /**
     * Types 01 and 02 use the PIN-code settings screen with the DC shop ids. Other types use the
     * multi-PG PIN screen, but only in multi-PG or eSE mode. The screen is started under request
     * 1002, so its result reloads the list.
     */
    private void openDeleteCardScreen(String userId, String type, String userPayMethodId, String deleteCardName ) {
        Intent intent = new Intent();
        if (type.equalsIgnoreCase("01")  || type.equalsIgnoreCase("02")) {
            intent.setClass(getActivity(), SettingPinCodeActivity.class);
            intent.putExtra("shopId", AppConfig2.DC_SHOP_ID);
            intent.putExtra("serviceProviderId", AppConfig2.DC_SERVICE_PROVIDER_ID);
        } else {
            if (DeviceUtil.isMultiPgMode(getActivity()) || DeviceUtil.isEseMode(getActivity())) {
                intent.setClass(getActivity(), SettingMultiPGPinCodeActivity.class);
            }
        }

        intent.putExtra("DeleteCard", true);
        intent.putExtra("UserId", userId);
        intent.putExtra("UserPayMethodId", userPayMethodId);
        intent.putExtra("title", getString(R.string.delete_card) + " (" + deleteCardName + ")");

        startActivityForResult(intent, 1002);
    }

    /**
     * Sorts in place (0 by date, 1 by name), then moves each main item to index 0. Trace: [A,B,M]
     * with M main at i=2 becomes [M,A,B,M] after the insert, and removing index 3 leaves [M,A,B].
     * The same list object is then given to the adapter.
     */
    void loadPaymentMethods(int sortOrder, ArrayList<ManagePaymentListItem> paymentMethods) {
        if (paymentMethods != null && paymentMethods.size() > 0) {
            if (sortOrder == 0) {
                Collections.sort(paymentMethods, new PaymentDateComparator());
            } else if (sortOrder == 1) {
                Collections.sort(paymentMethods, new PaymentNameComparator());
            }
            // move the main payment method to the top of the list
            for (int i = 0; i < paymentMethods.size(); i++) {
                LogUtil2.verbose("ManagePaymentFragment", "imhere " + i);
                LogUtil2.verbose("ManagePaymentFragment", "Am I mainmethod? " + paymentMethods.get(i).isMainMethod());
                if (paymentMethods.get(i).isMainMethod()) {
                    paymentMethods.add(0, paymentMethods.get(i));
                    paymentMethods.remove(i+1);
                }
            }
        }
        if (adapter != null) {
            adapter.setItems(paymentMethods);
        }
    }

    void updateEmptyState(String errorType) {
        // The empty view is attached on first use, so the ListView shows it whenever the adapter
        // is empty.
        if (paymentListView.getEmptyView() == null) {
            paymentListView.setEmptyView(emptyView);
        }

        // "noItems" picks one of three empty layouts (multi-PG with eSE, multi-PG without eSE, or
        // single-PG), hides the error layout and hides the add action.
        if ("noItems".equals(errorType)) {
            if (isMultiPg) {
                if (isEseMode) {
                    noItemsPgLayout.setVisibility(View.GONE);
                    noItemsPgAltLayout.setVisibility(View.VISIBLE);
                    noItemsLayout.setVisibility(View.GONE);
                } else {
                    noItemsPgLayout.setVisibility(View.VISIBLE);
                    noItemsPgAltLayout.setVisibility(View.GONE);
                    noItemsLayout.setVisibility(View.GONE);
                }

            } else {
                noItemsPgLayout.setVisibility(View.GONE);
                noItemsPgAltLayout.setVisibility(View.GONE);
                noItemsLayout.setVisibility(View.VISIBLE);
            }
            networkErrorLayout.setVisibility(View.GONE);
            if (addMenuItem != null) {
                addMenuItem.setVisible(false);
            }
        } else if ("networkError".equals(errorType)) {
            noItemsPgLayout.setVisibility(View.GONE);
            noItemsPgAltLayout.setVisibility(View.GONE);
            noItemsLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.VISIBLE);
            if (addMenuItem != null) {
                addMenuItem.setVisible(true);
            }
        }

        // Makes the host rebuild the options menu, which runs onCreateOptionsMenu again.
        getActivity().invalidateOptionsMenu();
    }


    /**
     * Reads the stored rows of the listed types, deletes them, then inserts one row per server
     * method. Type 09 is not in the list, so its stored rows are left alone. Any exception is
     * logged, and the remaining inserts are skipped.
     */
    private void saveToLocalDb(ArrayList<LinkedHashTreeMap<String, Object>> paymentMethodList) {
        try {
            PaymentMethodDao dao = PaymentMethodDao.getInstance(WalletApplication.getInstance().getApplicationContext());
            List<AppInfo> cards = dao.getPaymentMethodsByType(new String[]{"01", "02", "03", "08", "05", "07", "10", "12"});
            dao.deletePaymentMethodsByType(new String[]{"01", "02", "03", "08", "05", "07", "10", "12"});

            if (paymentMethodList != null && paymentMethodList.size() > 0) {

                for (LinkedHashTreeMap<String, Object> paymentMethod : paymentMethodList) {
                    String paymentMethodId = (String) paymentMethod.get("paymentMethodId");
                    String paymentMethodAlias = (String) paymentMethod.get("paymentMethodAlias");
                    String paymentMethodType = (String) paymentMethod.get("paymentMethodType");

                    // The database skips the same items the screen filters out: type 09 always,
                    // and types 05 and 12 when their carrier features are off.
                    if ("09".equalsIgnoreCase(paymentMethodType)) {
                        continue;
                    } else if ("05".equalsIgnoreCase(paymentMethodType)) {
                        if (!CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance().getApplicationContext(), "12")) {
                            continue;
                        }
                    } else if ("12".equalsIgnoreCase(paymentMethodType)) {
                        if (!CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance().getApplicationContext(), "17")) {
                            continue;
                        }
                    }

                    boolean isMainMethod = "Y".equalsIgnoreCase((String) paymentMethod.get("mainMethodYN"));
                    String companyCode = (String) paymentMethod.get("companyCode");
                    String companyName = (String) paymentMethod.get("companyName");
                    String paymentMethodName = (String) paymentMethod.get("paymentMethodName");
                    String imgUrl = (String) paymentMethod.get("imgURL");
                    String removeUrl = (String) paymentMethod.get("removeURL");
                    String removeMessage = (String) paymentMethod.get("removeMessage");

                    String walletKey = (String) paymentMethod.get("walletKey");
                    String paymentMethodSeq = (String) paymentMethod.get("paymentMethodSeq");
                    String shopId = (String) paymentMethod.get("shopId");
                    String serviceProviderId = (String) paymentMethod.get("serviceProviderId");
                    String walletId = (String) paymentMethod.get("walletId");

                    // The payment method is stored in the generic AppInfo fields. packageName
                    // holds the id, label the alias, iconPath the type, installed the main flag,
                    // versionName the company code, sourceDir the company name, dataDir the name,
                    // category the image URL, md5 the remove URL, checksum the remove message and
                    // mirrorUrl the wallet key.
                    AppInfo appInfo = new AppInfo();
                    appInfo.setPackageName(paymentMethodId);
                    appInfo.setLabel(paymentMethodAlias);
                    appInfo.setIconPath(paymentMethodType);
                    appInfo.setInstalled(isMainMethod);
                    appInfo.setVersionName(companyCode);
                    appInfo.setSourceDir(companyName);
                    appInfo.setDataDir(paymentMethodName);
                    appInfo.setCategory(imgUrl);
                    appInfo.setMd5(removeUrl);
                    appInfo.setChecksum(removeMessage);
                    appInfo.setMirrorUrl(walletKey);

                    // keep the locally stored values of an already known payment method
                    if (cards != null && cards.size() > 0) {
                        // fileSize and lastUpdated are copied from the previous row with the same
                        // id (matched case-insensitively), so local-only values survive the
                        // delete-and-reinsert.
                        for (AppInfo ai : cards) {
                            if (ai.getPackageName().equalsIgnoreCase(paymentMethodId)) {
                                appInfo.setFileSize(ai.getFileSize());
                                appInfo.setLastUpdated(ai.getLastUpdated());
                                break;
                            }
                        }
                    }

                    // A sequence that is missing or not numeric leaves versionCode at its default
                    // instead of aborting the save.
                    try {
                        appInfo.setVersionCode(Integer.parseInt(paymentMethodSeq));
                    } catch (Exception e) {
                    }
                    // subtitle, author and storeName hold the shop id, service-provider id and
                    // wallet id.
                    appInfo.setSubtitle(shopId);
                    appInfo.setAuthor(serviceProviderId);
                    appInfo.setStoreName(walletId);

                    dao.insertPaymentMethod(appInfo);

                }
            }

        } catch (Exception e) {
            LogUtil2.error("ManagePaymentFragment", e.getMessage(), e);
        }

    }

    private void showPaymentOptionsDialog(final ManagePaymentListItem item) {
        // Nothing new opens while the shared dialog is still showing.
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            LogUtil2.verbose("ManagePaymentFragment", ">> Dialog is showing");
        } else {
            dialog = CustomDialogFragment.newInstance(6);
            String cardName = item.getPaymentMethodName();
            dialog.setTitle(cardName);

            // The option lists depend on type. Types 01, 02 and 12 offer only delete, at index 0.
            // A main type 05 offers only delete. A non-main type 05 offers set-main at index 0 and
            // delete at index 1. Any other type gets a dialog with a title only.
            if ("01".equals(item.getPaymentMethodType()) || "02".equals(item.getPaymentMethodType())) {
                String[] dcOptions = getResources().getStringArray(R.array.pg_options_only_dialog_items);
                dialog.setItems(dcOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Delete goes back through the adapter listener, so the eSE
                                // confirmation step still applies.
                                adapterListener.deletePaymentMethod(selectedPos);
                                break;
                        }
                    }
                });

                dialog.setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

            } else if ("05".equals(item.getPaymentMethodType())) {
                if (item.isMainMethod()) {
                    String[] tmoOptions = getResources().getStringArray(R.array.pg_options_main_dialog_items);
                    dialog.setItems(tmoOptions, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    adapterListener.deletePaymentMethod(selectedPos);
                                    break;
                            }
                        }
                    });
                    dialog.setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                } else {
                    String[] tmoNoMainOptions = getResources().getStringArray(R.array.pg_options_dialog_items);
                    dialog.setItems(tmoNoMainOptions, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Asks for confirmation before the main-method PUT is sent.
                                    showConfirmDialog();
                                    break;
                                case 1:
                                    adapterListener.deletePaymentMethod(selectedPos);
                                    break;
                            }
                        }
                    });

                    dialog.setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            } else if ("12".equals(item.getPaymentMethodType())) {
                String[] eseOptions = getResources().getStringArray(R.array.pg_options_only_dialog_items);
                dialog.setItems(eseOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                adapterListener.deletePaymentMethod(selectedPos);
                                break;
                        }
                    }
                });
                dialog.setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }


            // Back can close the dialog, but a touch outside cannot.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show(getFragmentManager(), null);
        }
    }

    /**
     * Builds the delete confirmation for the row at selectedPos. Type 02 is named by its display
     * name and other types by their alias, and the same name fills both format slots. OK runs
     * deletePaymentMethod.
     */
    final void showRemoveConfirm() {
        final ManagePaymentListItem methodToDelete = paymentItems.get(selectedPos);
        if (methodToDelete != null) {
            final CustomDialogFragment dialog = CustomDialogFragment
                    .newInstance(1);
            String cardId = (("02".equals(methodToDelete.getPaymentMethodType())) ? methodToDelete.getPaymentMethodName()
                    : methodToDelete.getPaymentMethodAlias());
            String message = String.format(
                    getString(R.string.do_you_want_to_delete_parameters), cardId, cardId);
            dialog.setTitleResource(2131296272);
            dialog.setMessage2(message);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    deletePaymentMethod(methodToDelete);
                }
            });
            dialog.setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.show(getFragmentManager(), null);
        }
    }

    /**
     * Title and message are set for types 01, 05 and 02 only. OK opens the card-screen delete for
     * the row at selectedPos as it is when the button is pressed.
     */
    void showDeleteOptionsDialog(final ManagePaymentListItem item) {
        final CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if ("01".equals(item.getPaymentMethodType()) || "05".equals(item.getPaymentMethodType())) {
            dialog.setTitle(getString(R.string.delete_card));
            dialog.setMessage2(getString(R.string.del_default_card_popup));
        } else if ("02".equals(item.getPaymentMethodType())) {
            dialog.setTitle(getString(R.string.set_regi_info));
            dialog.setMessage2(getString(R.string.del_mobile_card_popup));
        }

        dialog.setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        dialog.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openDeletePage(selectedPos);

            }
        });
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Maps the item type to a delete code: 01 and 10 give "03", 03 gives "00", 07 gives "04", 08
     * gives "02", 09 gives "021". For any other type nothing is launched. The result comes back as
     * 10009 and either reloads or leaves the screen.
     */
    void openDeletePage(int position) {
        ManagePaymentListItem item = paymentItems.get(position);
        Intent deletePaymentIntent = new Intent(getActivity(), PncCardActivity.class);
        deletePaymentIntent.putExtra("Mode", "PAYMENT_DELETE");
        deletePaymentIntent.putExtra("walletKey", item.getWalletKey());
        if ("01".equals(item.getPaymentMethodType()) || "10".equals(item.getPaymentMethodType())) {
            deletePaymentIntent.putExtra("deletePaymentTypeCode", "03");
        } else if ("03".equals(item.getPaymentMethodType())) {
            deletePaymentIntent.putExtra("deletePaymentTypeCode", "00");
        } else if ("07".equals(item.getPaymentMethodType())) {
            deletePaymentIntent.putExtra("deletePaymentTypeCode", "04");
        } else if ("08".equals(item.getPaymentMethodType())) {
            deletePaymentIntent.putExtra("deletePaymentTypeCode", "02");
        } else if ("09".equals(item.getPaymentMethodType())) {
            deletePaymentIntent.putExtra("deletePaymentTypeCode", "021");
        } else {
            return;
        }
        startActivityForResult(deletePaymentIntent, 10009);
    }

    /**
     * Confirms the main-method change. OK copies the selected row's id into selectedPaymentId,
     * then sends the PUT with that row's company code.
     */
    final void showConfirmDialog() {
        final CustomDialogFragment dialog =
                CustomDialogFragment.newInstance(1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(getString(R.string.smp_main_payment_method_button_payment));
        dialog.setMessage2(getString(R.string.change_payment_pop_msg));
        dialog.setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        dialog.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                ManagePaymentListItem item = paymentItems.get(selectedPos);
                if(item != null) {
                    selectedPaymentId = item.getPaymentMethodId();
                    updateMainPaymentMethod(item.getCompanyCode());
                }
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Sends PUT /user/{id}/payment-method/{selectedPaymentId}/main with companyCode as a query
     * parameter, and the reply goes to mainHandler. Without a user id, an error dialog is shown
     * instead.
     */
    private void updateMainPaymentMethod(String companyCode) {
        String userId = WalletProperties.getInstance().getSwalletId(getActivity().getApplicationContext());
        if(DeviceUtil.isNotEmpty(new Object[]{userId})){
            showProgressDialog();
            String url = String.format("/user/%s/payment-method/%s/main", userId, selectedPaymentId);
            ApiRequest request = new ApiRequest(url, HttpMethod.PUT);
            request.addQueryParam("companyCode", companyCode);
            NetworkManager.startRequest(mainHandler, WalletApplication.getInstance().getApplicationContext(), request);
        }else{
            showNetworkErrorDialog(false);
        }
    }

    //Selection company to be chosen as main method
    public void onSelectedCompany(String errorCode) {
        // Sends the main-method update for the row at selectedPos, using whatever
        // selectedPaymentId currently holds. A negative index or a null row is only logged.
        if (selectedPos < 0) {
            LogUtil2.error("ManagePaymentFragment", "-- mItemSelectedPos is negative.....");
        } else {
            ManagePaymentListItem method = paymentItems.get(selectedPos);
            if (method == null) {
                LogUtil2.error("ManagePaymentFragment", "-- ManagePaymentListItem is null.....");
            } else {
                updateMainPaymentMethod(method.getCompanyCode());
            }
        }
    }

    private void showSortDialog() {
        // The stored preference is preselected. Picking an option re-sorts the already loaded
        // items locally and sends no new request.
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            dialog = CustomDialogFragment.newInstance(13);
            int oldValue = getUserPreference().getPaymentSortValue(WalletApplication.getInstance().getApplicationContext());
            String[] options = getResources().getStringArray(R.array.sort_options);
            dialog.setTitle(getResources().getString(R.string.sorting_text));
            dialog.setSingleChoiceItems(options, oldValue, new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    sortOrder = which;
                    loadPaymentMethods(sortOrder, paymentItems);

                    dialog.dismiss();
                }
            });

            dialog.setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show(getFragmentManager(), null);
        }
    }

    /**
     * Item count, or 0 once onDestroyView has nulled the list.
     */
    public int restartIntro2() {
        return paymentItems != null ? paymentItems.size()	: 0;
    }

    /**
     * With the network up, the LoginState value decides the path: -1 fetches the list, 2 only
     * shows progress, and any other value shows the error layout and dialog.
     */
    final void refreshList() {
        if (!NetworkManager.isNetworkAvailable(getActivity())) {
            dismissProgressDialog();
            updateEmptyState("networkError");
        } else {
            if (LoginState.getState() == -1) {
                loadPaymentMethods(sortOrder);
            } else if (LoginState.getState() == 2) {
                showProgressDialog();
            } else {
                dismissProgressDialog();
                updateEmptyState("networkError");
                showNetworkErrorDialog(false);
                // During the first load, a failed login also tells the hosting ManageActivity to
                // resume its navigation.
                if (isFirstLoad && getActivity() != null) {
                    if (getActivity() instanceof ManageActivity) {
                        ((ManageActivity) getActivity()).onNavigationResume();
                    }
                }
            }
        }
    }

    @Override
    protected void onResultDismissProgress(boolean isSuccess, Intent data) {
        super.onResultDismissProgress(isSuccess, data);
        // A successful result fetches the list. A failure removes the progress dialog and shows
        // the network error layout.
        if (isSuccess) {
            loadPaymentMethods(sortOrder);
        } else {
            dismissProgressDialog();
            updateEmptyState("networkError");
        }
    }


    //For the payment method which has max one main
    private void showMainMethodChooser() {
        // Non-cancelable, so the user has to pick one of the selectable methods. The local adapter
        // here is separate from the list adapter field of the same name. A tap stores the method's
        // id in selectedPaymentId, sends the PUT and closes the dialog.
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            dialog = CustomDialogFragment.newInstance(9);
            dialog.setTitleResource(R.string.create_main_method_text);
            int size = selectableItems.size();
            String[] items = new String[size];
            for (int i = 0; i < size; i++) {
                items[i] = selectableItems.get(i).getPaymentMethodName();
            }

            MainMethodChooserAdapter adapter = new MainMethodChooserAdapter(this,
                    getActivity(), android.R.layout.select_dialog_item, items);

            View view = getActivity().getLayoutInflater().inflate(R.layout.network_selection_list, null);
            ListView listView = (ListView) view.findViewById(R.id.card_list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ManagePaymentListItem method = selectableItems.get(position);
                    selectedPaymentId = method.getPaymentMethodId();
                    updateMainPaymentMethod(method.getCompanyCode());
                    dialog.dismiss();
                }
            });

            dialog.setCustomView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show(getFragmentManager(), null);

        }
    }

    /**
     * Started through the activity rather than the fragment, so the 10004 result goes to the
     * activity's onActivityResult and is not routed back here.
     */
    void openPaymentHistory(ManagePaymentListItem item) {
        Intent paymentHistoryIntent = new Intent(getActivity(), PncCardActivity.class);
        paymentHistoryIntent.putExtra("Mode", "PAYMENT_HISTORY");
        paymentHistoryIntent.putExtra("walletKey", item.getWalletKey());
        getActivity().startActivityForResult(paymentHistoryIntent, 10004);
    }

    /**
     * Hiding the tutorial goes through initProgressDialog, which dismisses the popups.
     */
    public void hideTutorial() {
        initProgressDialog();
    }

    /**
     * Shown only in eSE mode while popup 124 is enabled and not yet shown, and only if a type 09
     * item exists. couponState 0 picks the first text with offsets of 250 and 115 dp. Any other
     * count picks the alternate text at 310 and 225 dp. The popup is anchored to the list layout.
     */
    public void showTutorial() {
        if (DeviceUtil.isEseMode(getActivity())) {
            if (RewardPopupManager.getInstance().isPopupEnabled(124) && !tutorialShown ) {
                ArrayList<CardInfoHolder> holders = new ArrayList<CardInfoHolder>();
                CardInfoHolder holder = new CardInfoHolder();

                if (hasSpecialItem) {
                    if (couponState == 0) {
                        holder.setLabel(String.format(getActivity().getString(R.string.pnsTurnOnNotiPopupText),
                                getActivity().getString(R.string.pncIssuePaymentCardTitle)));
                        holder.setEnabled(Boolean.valueOf(true));
                        holder.setCardInfo(PopupType.TYPE_RIGHT);
                        holder.setStatus(Integer.valueOf(ImageUtils.dpToPx(getActivity(), 250.0f)));
                        holder.setPosition(Integer.valueOf(ImageUtils.dpToPx(getActivity(), 115.0f)));
                    } else {
                        holder.setLabel(String.format(getActivity().getString(R.string.alergyopup),
                                getActivity().getString(R.string.pncIssuePaymentCardTitle)));
                        holder.setEnabled(Boolean.valueOf(true));
                        holder.setCardInfo(PopupType.TYPE_RIGHT);
                        holder.setStatus(Integer.valueOf(ImageUtils.dpToPx(getActivity(), 310.0f)));
                        holder.setPosition(Integer.valueOf(ImageUtils.dpToPx(getActivity(), 225.0f)));
                    }
                    holders.add(holder);
                    tutorial = new PopupListManager(getActivity(), anchorLayout, holders, this);

                    tutorial.show();

                    tutorialShown = true;
                }

            }
        }
    }

    public void onPopupTouched() {
        initProgressDialog();
    }

    /**
     * Despite its name, this removes no progress dialog. In eSE mode it turns popup 124 off,
     * dismisses any tutorial popups and resets tutorialShown.
     */
    public void initProgressDialog() {
        if (DeviceUtil.isEseMode(getActivity())) {
            RewardPopupManager.getInstance().setPopupEnabled(124, false);
            if (tutorial != null) {
                tutorial.dismissAll();
                tutorial = null;
                tutorialShown = false;
            }
        }
    }

    /**
     * Any touch hides the tutorial. It returns false so the event is not consumed and still
     * reaches the views.
     */
    public boolean handleTouch(MotionEvent event) {
        hideTutorial();

        return false;
    }
}
