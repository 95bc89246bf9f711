package com.sec.android.wallet.v25.wadmin.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.DiagnosticReportThread;
import unnamed.DismissClickListener6;
import unnamed.PasswordDialogClickListener;
import unnamed.ReportEmailHandler;

/**
 * Admin popup behind the hidden settings row. It asks for a password that
 * PasswordDialogClickListener checks against stored hashes: one sends the state report
 * (reportThread, ReportEmailHandler), one opens AdminDBCheckActivity; any other is refused.
 */
public class AdminMainPopupActivity extends BaseActivity {
    public Thread reportThread;
    private AlertDialog passwordDialog;
    private ProgressDialog reportDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.PopupTheme);
        super.onCreate(savedInstanceState);
        reportThread = new DiagnosticReportThread(new ReportEmailHandler(this));

        EditText passwordField = new EditText(this);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.admin_password_title)
                .setView(passwordField)
                .setPositiveButton(android.R.string.ok, new PasswordDialogClickListener(this, passwordField))
                .setNegativeButton(android.R.string.cancel, new DismissClickListener6(this))
                .setCancelable(false)
                .create();
        passwordDialog.show();
    }

    /** Shows that the report is being gathered; ReportEmailHandler hands it to a mail app. */
    public void showReport() {
        reportDialog = new ProgressDialog(this);
        reportDialog.setMessage(getString(R.string.admin_report_progress));
        reportDialog.setCancelable(false);
        reportDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
        super.onDestroy();
    }
}
