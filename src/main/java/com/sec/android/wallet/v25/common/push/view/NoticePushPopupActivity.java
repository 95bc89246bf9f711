/*
 * Shows a notice push as a one-button dialog over an inflated layout, with title and body taken
 * from the "Title" and "Msg" extras. The confirm listener and the key listener both receive this
 * activity. finish dismisses the dialog, recycles the view and clears every field before the
 * platform finish runs.
 */
package com.sec.android.wallet.v25.common.push.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.CustomDialogFragment;
import unnamed.NoticePushCloseListener;
import unnamed.NoticePushKeyListener;
import unnamed.ViewRecycler;

public class NoticePushPopupActivity extends BaseActivity {

    /**
     * This field is static, so all instances share it. A later onCreate replaces it, and finish
     * recycles whichever view is stored at that moment.
     */
    private static View popupView = null;
    private CustomDialogFragment dialog = null;
    private String title = null;
    private String message = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WalletApplication.testMode = true;

        super.onCreate(savedInstanceState);

        popupView = getLayoutInflater().inflate(R.layout.v2_main_transfer,
                null);
        setContentView(popupView);
        
        Intent intent = getIntent();
        title = intent.getStringExtra("Title");
        message = intent.getStringExtra("Msg");

        showDialog();

    }
    
    private void showDialog(){
        dialog = CustomDialogFragment.newInstance(1);
        dialog.setTitle(title);
        dialog.setMessage2(message);
        dialog.setPositiveButton(R.string.CONFIRM,
                new NoticePushCloseListener(this));
        dialog.setOnKeyListener(new NoticePushKeyListener(this));
        dialog.show(getFragmentManager(), null);

    }

    @Override
    public void finish() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        // Recycling happens after the dialog is dismissed and before super.finish. The field is
        // then nulled so the recycled view is not held.
        ViewRecycler.recycle(popupView);
        popupView = null;
        dialog = null;
        title = null;
        message = null;
        super.finish();

    }
    
}
