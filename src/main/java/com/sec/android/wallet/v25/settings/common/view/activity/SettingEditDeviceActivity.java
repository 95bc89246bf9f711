package com.sec.android.wallet.v25.settings.common.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import org.json.JSONObject;

import java.util.HashMap;

import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.AppConfig2;
import unnamed.CarrierInfo;
import unnamed.ClearTextClickListener;
import unnamed.DeviceDeleteClickListener;
import unnamed.DeviceMapTypeToken;
import unnamed.DeviceNameTextWatcher;
import unnamed.EditDeviceHandler;
import unnamed.FinishActivityClickListener2;
import unnamed.HttpMethod;
import unnamed.NetworkManager;
import unnamed.ShowSoftInputRunnable;
import unnamed.ToastHelper;
import unnamed.WalletProperties;

/**
 * Edits this device's name (nickname) on the server, or deletes the device. Replies come back
 * through EditDeviceHandler as code 17.
 */
public class SettingEditDeviceActivity extends BaseActivity {
    private static final int MENU_SAVE = 1;
    private static final int ACTION_RENAME = 1;
    private static final int ACTION_DELETE = 2;

    private EditText nameEditText;
    private View clearButton;
    /** The name as last stored; the save item shows only for another, non-empty name. */
    private String nameValue;
    private String requestedName;
    private int pendingAction = 0;
    private EditDeviceHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_edit_device);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        handler = new EditDeviceHandler(this);
        nameValue = WalletProperties.getInstance().getNickName(getApplicationContext());
        if (nameValue == null) {
            nameValue = "";
        }

        nameEditText = (EditText) findViewById(R.id.device_name_edit);
        clearButton = findViewById(R.id.clear_button);
        nameEditText.addTextChangedListener(new DeviceNameTextWatcher(this));
        nameEditText.setText(nameValue);
        nameEditText.setSelection(nameEditText.length());
        clearButton.setOnClickListener(new ClearTextClickListener(this));
        findViewById(R.id.device_delete_button).setOnClickListener(new DeviceDeleteClickListener(this));
        findViewById(R.id.device_cancel_button).setOnClickListener(new FinishActivityClickListener2(this));

        new Thread(new ShowSoftInputRunnable(this)).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String name = nameEditText == null ? "" : nameEditText.getText().toString().trim();
        MenuItem save = menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, android.R.string.ok);
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        save.setEnabled(name.length() > 0 && !name.equals(nameValue) && pendingAction == 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case MENU_SAVE:
                requestRename(nameEditText.getText().toString().trim());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void requestRename(String name) {
        requestedName = name;
        ApiRequest request = new ApiRequest("/user/" + getWalletManager().getSwalletId(getApplicationContext()) + "/registDevice", HttpMethod.PUT);
        request.addQueryParam("phoneNo", getWalletManager().getNationalPhoneNum());
        request.addQueryParam("serialNumber", getWalletManager().getSerialNum());
        request.addQueryParam("pushRegId", getWalletManager().getSppId(getApplicationContext()));
        request.addQueryParam("nickname", name);
        request.addQueryParam("deviceId", CarrierInfo.model);
        request.addQueryParam("connectToken", getWalletManager().getConnectToken());
        request.addQueryParam("shopId", AppConfig2.shopId);
        request.addQueryParam("serviceProviderId", AppConfig2.serviceProviderId);
        send(request, ACTION_RENAME);
    }

    private void requestDelete() {
        ApiRequest request = new ApiRequest("/user/" + getWalletManager().getSwalletId(getApplicationContext()) + "/registDevice", HttpMethod.DELETE);
        request.addQueryParam("serialNumber", getWalletManager().getSerialNum());
        send(request, ACTION_DELETE);
    }

    private void send(ApiRequest request, int action) {
        pendingAction = action;
        invalidateOptionsMenu();
        request.setKeepAlive(true);
        showCancelableWaitDialog(false);
        NetworkManager.startRequest(handler, getApplicationContext(), request);
    }

    public void hideProgress() {
        hideLoadingDialog();
    }

    public void handleResult(ApiResult result, boolean finishOnOk) {
        pendingAction = 0;
        invalidateOptionsMenu();
        showApiError(result, finishOnOk);
    }

    public static EditText getNameEditText(SettingEditDeviceActivity activity) {
        return activity.nameEditText;
    }

    public static View getClearButton(SettingEditDeviceActivity activity) {
        return activity.clearButton;
    }

    public static void setNameValue(SettingEditDeviceActivity activity, String value) {
        activity.nameValue = value;
    }

    /** A device can be deleted while no request for it is running. */
    public static boolean canDelete(SettingEditDeviceActivity activity) {
        return activity.pendingAction == 0;
    }

    public static void confirmDelete(final SettingEditDeviceActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete)
                .setMessage(R.string.setting_device_delete_message)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.requestDelete();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * A reply with resultCode "0" stores the new name (or clears it after a delete) and closes the
     * screen; any other reply goes to the error dialog.
     */
    public static void handleApiResult(SettingEditDeviceActivity activity, ApiResult result) {
        int action = activity.pendingAction;
        String resultCode = null;
        Object payload = result.getPayload();
        if (payload instanceof JSONObject) {
            HashMap<String, Object> map = new Gson().fromJson(payload.toString(), new DeviceMapTypeToken(activity).getType());
            resultCode = String.valueOf(map.get("resultCode"));
        }
        if (!"0".equals(resultCode)) {
            activity.handleResult(result, false);
            return;
        }
        activity.pendingAction = 0;
        if (action == ACTION_RENAME) {
            WalletProperties.getInstance().setNickName(activity.getApplicationContext(), activity.requestedName);
            activity.nameValue = activity.requestedName;
        } else if (action == ACTION_DELETE) {
            WalletProperties.getInstance().setNickName(activity.getApplicationContext(), "");
            activity.nameValue = "";
        }
        ToastHelper.showToast(activity, action == ACTION_DELETE ? R.string.setting_device_deleted : R.string.setting_device_saved, Toast.LENGTH_SHORT);
        activity.finish();
    }
}
