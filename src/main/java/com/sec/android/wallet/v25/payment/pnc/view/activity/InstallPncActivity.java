/*
 * Downloads an installer package from the "downloadURL" extra on a background DownloadThread that
 * reports to downloadCallback. When a result arrives under request code 9000, it reports RESULT_OK
 * only if a fixed package is now installed. The progress dialog built here is shown only through
 * triggerShowProgress. Every exit goes through the finish override, which cancels the download and
 * drops both callback references.
 */
package com.sec.android.wallet.v25.payment.pnc.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.DownloadThread;
import unnamed.InstallPncCancelListener;
import unnamed.InstallPncDismissListener;
import unnamed.InstallPncHandler;
import unnamed.InstallPncInstallHandler;
import unnamed.LogUtil2;
import unnamed.NetworkManager;
import unnamed.PackageUtils;

public class InstallPncActivity extends BaseActivity
{
    private DownloadThread downloadTask = null;
    /**
     * Passed to DownloadThread; receiver is exposed only through getReceiver.
     */
    private InstallPncHandler downloadCallback = new InstallPncHandler(this, null);
    private InstallPncInstallHandler receiver = new InstallPncInstallHandler(this, null);
    private ProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LogUtil2.verbose("InstallPncActivity", "onCreate()");
        super.onCreate(savedInstanceState);

        setWaitCancelListener(new InstallPncCancelListener(this));

        startDownload();
    }

    @Override
    public void onBackPressed()
    {
        // finishCancelled already finishes, and super.onBackPressed then calls finish again; the
        // null checks in finish make that second cleanup pass do nothing.
        finishCancelled();

        super.onBackPressed();
    }

    @Override
    public void finish()
    {
        // Cancels a running download and clears the references, so repeated finish calls skip this
        // cleanup.
        if(downloadTask != null)
        {
            downloadTask.cancel();
            downloadTask = null;
        }

        if(downloadCallback != null)
        {
            downloadCallback = null;
        }

        if(receiver != null)
        {
            receiver = null;
        }

        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // resultCode is ignored; only the presence of the package decides the outcome. Any other
        // request code finishes without setting a result.
        if(requestCode == 9000)
        {
            if(PackageUtils.isPackageInstalled(getBaseContext(), "com.zihexin.payservice"))
            {
                finishSuccess();
            }
            else
            {
                finishCancelled();
            }
        }
        else
        {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startDownload()
    {
        // Without a network a popup is shown and the result is set to cancelled, but the activity
        // stays open.
        if(!NetworkManager.isNetworkAvailable(getBaseContext()))
        {
            dismissProgressDialog();
            showNetworkErrorPopup(true);
            setResult(RESULT_CANCELED);
        }
        else
        {
            Intent intent = getIntent();

            if(intent != null)
            {
                String url = intent.getStringExtra("downloadURL");

                if(url != null)
                {
                    // The download starts before the dialog is built. The dialog is not shown
                    // here, and cancelling it goes to InstallPncDismissListener.
                    downloadTask = new DownloadThread(getBaseContext(), url, "zihexin.apk", downloadCallback);
                    downloadTask.start();

                    // Theme and message come from BaseActivity.getCurrentActivity(), not from this
                    // instance.
                    ContextThemeWrapper themedContext = new ContextThemeWrapper(BaseActivity.getCurrentActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog);
                    progressDialog = new ProgressDialog(themedContext);
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage(BaseActivity.getCurrentActivity().getString(2131297148));
                    progressDialog.setOnCancelListener(new InstallPncDismissListener(this));
                    return;
                }
            }

            // Reached when the intent or its URL is missing.
            finishCancelled();
        }
    }

    private void finishSuccess()
    {
        dismissProgressDialog();
        setResult(RESULT_OK);
        finish();
    }

    private void finishCancelled()
    {
        dismissProgressDialog();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Both dialog helpers tolerate a null dialog, which stays null when no download was started.
     */
    private void showProgressDialog()
    {
        if(progressDialog != null)
        {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog()
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    public static ProgressDialog setProgressDialog(InstallPncActivity activity, ProgressDialog value)
    {
        activity.progressDialog = value;
        return value;
    }

    public static DownloadThread setDownloadTask(InstallPncActivity activity, DownloadThread value)
    {
        activity.downloadTask = value;
        return value;
    }

    public static void triggerShowProgress(InstallPncActivity activity)
    {
        activity.showProgressDialog();
    }

    public static void triggerCancel(InstallPncActivity activity)
    {
        activity.finishCancelled();
    }

    public static InstallPncInstallHandler getReceiver(InstallPncActivity activity)
    {
        return activity.receiver;
    }

    public static void triggerSuccess(InstallPncActivity activity)
    {
        activity.finishSuccess();
    }

    public static ProgressDialog getProgressDialog(InstallPncActivity activity)
    {
        return activity.progressDialog;
    }

    public static DownloadThread getDownloadTask(InstallPncActivity activity)
    {
        return activity.downloadTask;
    }
}
