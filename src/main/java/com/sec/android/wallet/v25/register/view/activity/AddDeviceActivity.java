/*
 * Lets the user register this device with a DeviceRegistration presenter, which is built from the
 * intent extras. onCreate works out two flags: whether the caller is a mobile, web or push type,
 * and whether the device name can be edited, which is true when either carrier function "06" or
 * "07" is on. It then sets the layout, registers an SAReceiver for Samsung account sign-in and
 * sign-out, and builds the views and the presenter. The register menu item hands work to the
 * presenter, and back presses bring up a confirmation dialog. finish reports a result and a
 * broadcast to callers that asked for login. Static accessors give other classes the name field,
 * the presenter, the cancel dialog and the finish broadcast.
 */
package com.sec.android.wallet.v25.register.view.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.receive.engine.SAReceiver;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.AddDeviceBackKeyListener;
import unnamed.AddDeviceOkClickListener;
import unnamed.AddDeviceShowKeyboardTask;
import unnamed.AddDeviceTextWatcher;
import unnamed.BroadcastHelper;
import unnamed.CarrierInfo;
import unnamed.CustomDialogFragment;
import unnamed.DeviceRegistration;
import unnamed.DeviceUtil;
import unnamed.DismissDialogClickListener;
import unnamed.LogUtil2;
import unnamed.LoginState;

/**
 * Used for registration of devices.
 */
public class AddDeviceActivity extends BaseActivity
{
    private String logTag = "AddDeviceActivity";

    private Bundle extras = null;

    private EditText deviceNameEdit;
    private CustomDialogFragment cancelDialog = null;
    /**
     * Holds null when the "type" extra is absent; the literal-first equals checks below handle
     * that case.
     */
    private String requestType = "";
    private boolean fromMobileType = false;
    private boolean requestLogin = false;
    private boolean editableName = false;

    private SAReceiver saReceiver = null;
    private DeviceRegistration registerPresenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestLogin = getIntent().getBooleanExtra("request_login", false);
        requestType = getIntent().getStringExtra("type");

        // Any of these five type values marks the caller as external, which makes
        // sendFinishBroadcast return control to it through DeviceUtil.returnToCaller.
        if ("mobile".equals(requestType) || "mobile.instore".equals(requestType) || "mobileweb".equals(requestType) || "mobileweb.instore".equals(requestType)
                || "push".equals(requestType))
        {
            fromMobileType = true;
        }

        extras = getIntent().getExtras();

        // The name can be edited when either of the two carrier functions is enabled.
        if (CarrierInfo.getInstance().isFunctionEnabled(getApplicationContext(), "06")||CarrierInfo.getInstance().isFunctionEnabled(getApplicationContext(), "07")){
            editableName = true;
        }

        setContentView(R.layout.add_device);
        getActionBar().setTitle(R.string.addlist_paycard_c);
        // This must be registered before onDestroy runs, because onDestroy unregisters it and only
        // logs a failure.
        registerSaReceiver();

        initViews();
    }

    private void registerSaReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SAMSUNGACCOUNT_SIGNIN_COMPLETED");
        filter.addAction("android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED");

        saReceiver = new SAReceiver();
        registerReceiver(saReceiver, filter);
    }

    private void initViews()
    {
        TextView deviceModelText = (TextView) findViewById(R.id.textViewModelName);

        if (editableName)
        {
            // In editable mode the model text loses its background, and the name field layout is
            // shown under it.
            deviceModelText.setBackgroundDrawable(null);

            findViewById(R.id.addDeviceNameLayout).setVisibility(View.VISIBLE);

            deviceNameEdit = (EditText) findViewById(R.id.editTextDeviceName);
            // The field starts with the carrier model name, and AddDeviceTextWatcher is attached
            // to watch the user's edits.
            deviceNameEdit.setText(CarrierInfo.model);
            deviceNameEdit.addTextChangedListener(new AddDeviceTextWatcher(this));

            deviceNameEdit.requestFocus();
            // AsyncTask.execute runs AddDeviceShowKeyboardTask on AsyncTask's background executor
            // rather than on the UI thread.
            AsyncTask.execute(new AddDeviceShowKeyboardTask(this));
        }
        else
        {
            deviceModelText.requestFocus();
        }

        // The model name comes from the wallet manager and is shown whatever the editable flag is.
        deviceModelText.setText(getWalletManager().getModelName());

        if (editableName && deviceNameEdit != null)
        {
            // The nickname given here is the prefilled text as it stands at creation; the name
            // typed later reaches the presenter through setNickname when the user registers.
            registerPresenter = new DeviceRegistration(this, deviceNameEdit.getText().toString(), extras, fromMobileType, requestLogin);
        }
        else
        {
            registerPresenter = new DeviceRegistration(this, "My device", extras, fromMobileType, requestLogin);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.add_device, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if (editableName)
        {
            // The test uses trimmed length, so "   " disables the register item while " Tab "
            // enables it; the code treats item 0 of the inflated menu as the register action.
            if (deviceNameEdit != null && deviceNameEdit.getText().toString().trim().length() > 0)
            {
                MenuItem registerItem = menu.getItem(0);
                registerItem.setEnabled(true);
            }
            else
            {
                MenuItem registerItem = menu.getItem(0);
                registerItem.setEnabled(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int menuId = item.getItemId();

        // Other menu items, or a missing presenter, fall through to the superclass alone.
        if (menuId == R.id.action_register && registerPresenter != null)
        {
            // On the editable path setNickname registers under the typed name; addDevice under the
            // fixed one.
            if (editableName)
            {
                registerPresenter.setNickname(deviceNameEdit.getText().toString());
            }
            else
            {
                registerPresenter.addDevice();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Any dialog still up is dismissed before a new one is built, so repeated back presses
        // leave only one cancel dialog.
        if (cancelDialog != null)
        {
            cancelDialog.dismiss();
            cancelDialog = null;
        }

        cancelDialog = CustomDialogFragment.newInstance(1);
        cancelDialog.setTitleResource(R.string.add_payment_card_k);
        cancelDialog.setMessageResource(R.string.quit_adding_credit_card_dbtitle_k);
        cancelDialog.setPositiveButton(R.string.ok, new AddDeviceOkClickListener(this));
        cancelDialog.setNegativeButton(R.string.cancel, new DismissDialogClickListener(this));
        // Key events on the dialog go to AddDeviceBackKeyListener, while the OK and cancel buttons
        // use their own listeners.
        cancelDialog.setOnKeyListener(new AddDeviceBackKeyListener(this));

        cancelDialog.show(getFragmentManager(), "cancelRegist");
    }

    private void sendFinishBroadcast()
    {
        LogUtil2.info(logTag, "sendBroadcast finish app");

        // External callers get control back first; then "finish_application" is broadcast through
        // BroadcastHelper and this screen finishes.
        if (fromMobileType)
        {
            DeviceUtil.returnToCaller(getApplicationContext(), extras, true);
        }

        Intent intent = new Intent("finish_application");
        BroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(intent);
        finish();
    }

    @Override
    public void finish()
    {
        // Only callers that asked for login get a result: RESULT_OK when LoginState is -1,
        // otherwise RESULT_CANCELED. They are also sent a "PushMsgReceiverForLogin" broadcast
        // carrying the original ticketId extra, which may be null.
        if (requestLogin)
        {
            if (LoginState.getState() == -1)
            {
                setResult(RESULT_OK);
            }
            else
            {
                setResult(RESULT_CANCELED);
            }

            Intent intent = new Intent();
            intent.setAction("PushMsgReceiverForLogin");
            intent.putExtra("ticketId", getIntent().getStringExtra("ticketId"));
            sendBroadcast(intent);
        }

        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        cancelDialog = null;

        try
        {
            // Unregistering fails if the receiver was never registered; the exception is caught
            // and only logged, so destruction carries on.
            unregisterReceiver(saReceiver);
        }
        catch (Exception e)
        {
            LogUtil2.debug(logTag, "unregister broadcast");
        }

        super.onDestroy();
    }

    /**
     * This and the accessors below expose private state and sendFinishBroadcast to other classes
     * that hold an AddDeviceActivity.
     */
    public static EditText getDeviceNameEdit(AddDeviceActivity v)
    {
        return v.deviceNameEdit;
    }

    public static DeviceRegistration getRegisterPresenter(AddDeviceActivity v)
    {
        return v.registerPresenter;
    }

    public static void triggerFinish(AddDeviceActivity v)
    {
        v.sendFinishBroadcast();
    }

    public static CustomDialogFragment getCancelDialog(AddDeviceActivity v)
    {
        return v.cancelDialog;
    }
}
