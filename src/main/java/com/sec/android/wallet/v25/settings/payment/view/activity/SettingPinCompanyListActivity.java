/*
 * Lists the payment companies of the signed-in wallet user and reacts to the sub-screens opened
 * for a chosen company. initInputFields sends a GET for the user's paymentMethod/company path, and
 * the response is delivered to this activity's handler. applyCompanyList then rebuilds the
 * companies list and switches between the list and the empty view. The static accessors let
 * outside helpers reach the private state, and selectedIndex must point at a valid row before
 * onActivityResult reads companies with it. Sync and retry callbacks only hide the loading dialog
 * or send the list request again.
 */
package com.sec.android.wallet.v25.settings.payment.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiRequest;
import unnamed.LogUtil2;
import unnamed.CompanyInfo;
import unnamed.CompanyItemClickListener;
import unnamed.CompanyListHandler;
import unnamed.DeviceUtil;
import unnamed.HttpMethod;
import unnamed.LoginState;
import unnamed.NetworkManager;
import unnamed.NiceAppCardUtils;
import unnamed.PackageUtils;
import unnamed.SyncCallback;
import unnamed.SyncExecutor;
import unnamed.ToastHelper;
import unnamed.ViewRecycler;
import unnamed.CardListAdapter2;

/**
 * Implements SyncCallback so the device app sync started in bindListeners reports back through
 * onSuccess and onFailure.
 */
public class SettingPinCompanyListActivity extends BaseActivity
implements SyncCallback {
    private ListView listView = null;
    private CardListAdapter2 adapter = null;
    /**
     * Stays null until the first response reaches applyCompanyList; after that the same list
     * object is cleared and refilled.
     */
    private ArrayList<CompanyInfo> companies = null;
    private RelativeLayout emptyView = null;
    /**
     * -1 means no row has been chosen; onActivityResult uses this value as an index into
     * companies.
     */
    private int selectedIndex = -1;
    /**
     * Built around this activity so the request started in initInputFields can deliver its result
     * back to this screen.
     */
    private Handler handler = new CompanyListHandler(this);
    private View.OnClickListener clickListener = new CompanyItemClickListener(this);

    // Accessors used by the list handler and the item click listener
    public static int setSelectedIndex(SettingPinCompanyListActivity activity, int index) {
        activity.selectedIndex = index;
        return index;
    }

    public static ArrayList getCompanies(SettingPinCompanyListActivity activity) {
        return activity.companies;
    }

    /**
     * Forwards the raw response map to the private applyCompanyList, which does all of the
     * filtering and view switching.
     */
    public static void handleCompanyList(SettingPinCompanyListActivity activity, HashMap data) {
        activity.applyCompanyList(data);
    }

    public static CardListAdapter2 getAdapter(SettingPinCompanyListActivity activity) {
        return activity.adapter;
    }

    public static int getSelectedIndex(SettingPinCompanyListActivity activity) {
        return activity.selectedIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built first so the adapter and empty view exist before any response arrives.
        // With no network only the loading dialog is hidden. Login state -1 starts the list
        // request, state 2 only calls dismissProgress, and any other state shows the network error
        // popup. Exceptions are swallowed, so the screen stays open.
        try {
            this.initViews();
            if (!NetworkManager.isNetworkAvailable(this)) {
                this.hideLoadingDialog();
            } else {
                if (LoginState.getState() == -1) {
                    this.initInputFields();
                    return;
                }
                if (LoginState.getState() == 2) {
                    this.dismissProgress();
                    return;
                }
                this.hideLoadingDialog();
                this.showNetworkErrorPopup(false);
                return;
            }
        }
        catch (Exception exception) {
        }
    }

    @Override
    protected void onPause() {
        // The loading dialog is hidden in both onPause and finish, so it never outlives this
        // screen.
        this.hideLoadingDialog();
        super.onPause();
    }

    @Override
    public void finish() {
        this.hideLoadingDialog();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        ViewRecycler.recycle(this.getWindow().getDecorView());
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 10101 and 10301 follow the same steps and differ only in the expected
        // resultType, "120" or "160". For example, "120" with RESULT_OK formats the selected
        // company's name into a string resource, or an empty name if the entry is null. Result 803
        // reloads the list, starts the device app sync and shows a different toast.
        if (requestCode == 10101) {
            String resultType = data == null ? null : data.getStringExtra("resultType");
            LogUtil2.verbose("SettingPinCompanyListActivity", "resultType : " + resultType);
            if ("120".equals(resultType)) {
                if (resultCode == RESULT_OK) {
                    CompanyInfo info = this.companies.get(this.selectedIndex);
                    String cardName = "";
                    if (info != null) {
                        cardName = info.getCompanyName();
                    }
                    ToastHelper.showToast(this, String.format(this.getString(2131297109), cardName), Toast.LENGTH_SHORT);
                } else {
                    LogUtil2.verbose("SettingPinCompanyListActivity", "resultCode : " + resultCode);
                    if (resultCode == 803) {
                        this.initInputFields();
                        this.bindListeners();
                        ToastHelper.showToast(this, 2131296467, Toast.LENGTH_SHORT);
                    }
                }
            }
        } else if (requestCode == 10202) {
            CompanyInfo company;
            // Runs only when that external package is installed and the selected company is
            // non-null. It passes the user mapping key and the company code along, and the result
            // code and data are ignored.
            if (PackageUtils.isPackageInstalled(this, "com.nice.appcard") && (company = this.companies.get(this.selectedIndex)) != null) {
                NiceAppCardUtils.updatePassword(this, this.getWalletManager().getUserMappingKey(this), company.getCompanyCode());
            }
        } else if (500 == requestCode) {
            // Code 500 only reloads the company list.
            this.initInputFields();
        } else if (requestCode == 10301) {
            String cardName;
            String resultType = data == null ? null : data.getStringExtra("resultType");
            LogUtil2.verbose("SettingPinCompanyListActivity", "resultType : " + resultType);
            if ("160".equals(resultType)) {
                if (resultCode == RESULT_OK) {
                    CompanyInfo info = this.companies.get(this.selectedIndex);
                    cardName = "";
                    if (info != null) {
                        cardName = info.getCompanyName();
                    }
                    ToastHelper.showToast(this, String.format(this.getString(2131297109), cardName), Toast.LENGTH_SHORT);
                } else {
                    LogUtil2.verbose("SettingPinCompanyListActivity", "resultCode : " + resultCode);
                    if (resultCode == 803) {
                        this.initInputFields();
                        this.bindListeners();
                        ToastHelper.showToast(this, 2131296467, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
        // The base class sees every result, including those already handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                this.finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back on ACTION_DOWN goes through finish, which also hides the loading dialog; every
        // other key goes to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void initViews() {
        this.setContentView(2130903222);
        this.setTitle(2131296921);
        // Enabling up navigation makes the action bar send android.R.id.home, which
        // onOptionsItemSelected turns into finish.
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        this.listView = (ListView)this.findViewById(2131493958);
        // The adapter receives the shared clickListener, so every row tap goes through
        // CompanyItemClickListener.
        this.adapter = new CardListAdapter2(this, this.clickListener);
        this.listView.setAdapter(this.adapter);
        this.emptyView = (RelativeLayout)this.findViewById(2131493959);
    }

    private void initInputFields() {
        this.dismissProgress();
        String userId = this.getWalletManager().getSwalletId(this.getApplicationContext());
        // The path embeds the wallet id, and the response comes back on this.handler rather than
        // through a return value.
        ApiRequest req = new ApiRequest("/user/" + userId + "/paymentMethod/company", HttpMethod.GET);
        req.setRetryCount(4096);
        NetworkManager.startRequest(this.handler, this, req);
    }

    @SuppressWarnings("unchecked")
	private void applyCompanyList(HashMap<String, Object> data) {
        // The existing list is reused, so anyone holding the object returned by getCompanies sees
        // the new content.
        if (this.companies == null) {
            this.companies = new ArrayList<>();
        } else {
            this.companies.clear();
        }
        // A null map and a missing companyList both end the same way as a list that filters down
        // to nothing: the empty view is shown and the result is 1001.
        if (data == null) {
            LogUtil2.debug("SettingPinCompanyListActivity", "-- HashMap<String, Object> data is NULL!!");
            this.listView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            this.setResult(1001);
            return;
        }
        ArrayList companys = (ArrayList)data.get("companyList");
        if (companys == null) {
            LogUtil2.debug("SettingPinCompanyListActivity", "-- CardList is NULL!!");
            this.listView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            this.setResult(1001);
            return;
        }
        String line1Number = null;
        boolean isApplyBankCompanyCode = false;
        // The phone number is read once. Any exception leaves it null, which drops every type "02"
        // entry below.
        try {
            TelephonyManager tm = DeviceUtil.getTelephonyManager(this.getApplicationContext());
            line1Number = tm.getLine1Number();
        }
        catch (NullPointerException nullPointerException) {
        }
        catch (Exception exception) {
        }
        // Types "01", "07" and a matching "02" share one flag, so at most one of them is added,
        // renamed to a single string and given a fixed image key. Type "11" is dropped and every
        // other type is kept in server order. For example, [01 A, 07 B, 03 C] yields A (renamed)
        // and C.
        for (LinkedHashTreeMap map : (ArrayList<LinkedHashTreeMap>)companys) {
            CompanyInfo company = CompanyInfo.fromMap(map);
            // Entries that fromMap cannot build are skipped, and reset runs before any setter
            // touches the entry.
            if (company == null) continue;
            company.reset();
            if ("02".equals(company.getCompanyType())) {
                // A type "02" entry needs a non-empty phone number and a telecom name equal to its
                // company code, ignoring case. It is renamed before the flag check, so a later
                // match is renamed but not added.
                if (line1Number == null || line1Number.isEmpty()) continue;
                String savedCompanyCode = this.getWalletManager().getTelecomName();
                if (savedCompanyCode == null || !savedCompanyCode.equalsIgnoreCase(company.getCompanyCode())) continue;
                company.setCompanyName(this.getString(2131297483));
                company.setCompanyImgURL("inicisPaymentImg");
                if (isApplyBankCompanyCode) continue;
                this.companies.add(company);
                isApplyBankCompanyCode = true;
                continue;
            }
            if ("01".equals(company.getCompanyType()) || "07".equals(company.getCompanyType())) {
                if (isApplyBankCompanyCode) continue;
                company.setCompanyName(this.getString(2131297483));
                company.setCompanyImgURL("inicisPaymentImg");
                this.companies.add(company);
                isApplyBankCompanyCode = true;
                continue;
            }
            if ("11".equals(company.getCompanyType())) continue;
            this.companies.add(company);
        }
        // RESULT_OK is set only when at least one company survives filtering; otherwise the caller
        // receives 1001.
        if (this.companies.size() > 0) {
            this.listView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            this.setResult(RESULT_OK);
        } else {
            this.listView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            this.setResult(1001);
        }
    }

    private void bindListeners() {
        this.dismissProgress();
        // This activity is the sync callback, so the sync ends in onSuccess or onFailure.
        SyncExecutor.getInstance(this).startDeviceAppSync(this);
    }

    @Override
    public void onSuccess(int primaryCommand) {
        // Both callbacks ignore the command and error code and only hide the loading dialog.
        this.hideLoadingDialog();
    }

    @Override
    public void onFailure(int primaryCommand, String errorCode) {
        this.hideLoadingDialog();
    }

    @Override
    protected void onRetryResult(boolean retryFlag, Intent retryIntent) {
        super.onRetryResult(retryFlag, retryIntent);
        // A retry sends the list request again; declining only hides the dialog and keeps the
        // current list.
        if (retryFlag) {
            this.initInputFields();
        } else {
            this.hideLoadingDialog();
        }
    }

}
