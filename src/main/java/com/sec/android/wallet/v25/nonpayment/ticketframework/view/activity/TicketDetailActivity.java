package com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.BarcodeServiceManager;
import unnamed.SkinTemplate;
import unnamed.Ticket;
import unnamed.TicketBeamCallback;
import unnamed.TicketDataObserver;
import unnamed.TicketDeleteListener;
import unnamed.TicketDetailDismissClickListener;
import unnamed.TicketDetailFragment;

/**
 * Detail screen of one ticket, opened with its id under "TICKET_DETAIL_EXTRA_TICKET_ID". It hosts a
 * TicketDetailFragment, reloads the ticket when the ticket table changes, and deletes it from the
 * options menu after a confirmation (TicketDeleteListener). Its BarcodeServiceManager follows the
 * screen's start, pause, stop and end; a tap on a beaming ticket's barcode beams through it.
 */
public class TicketDetailActivity extends BaseActivity {
    public static final String EXTRA_TICKET_ID = "TICKET_DETAIL_EXTRA_TICKET_ID";

    /** Set by TicketDataObserver; the ticket is read again on the next resume. */
    public boolean dataChanged = false;

    private String ticketId;
    private Ticket ticket;
    private SkinTemplate skin;
    private TicketDetailFragment fragment;
    private AlertDialog deleteDialog;
    private TicketDataObserver observer;
    private BarcodeServiceManager barcodeService;

    public static Ticket getTicket(TicketDetailActivity activity) {
        return activity.ticket;
    }

    public static AlertDialog getDeleteDialog(TicketDetailActivity activity) {
        return activity.deleteDialog;
    }

    public static BarcodeServiceManager getBarcodeService(TicketDetailActivity activity) {
        return activity.barcodeService;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeService = new BarcodeServiceManager(this, new TicketBeamCallback(this));
        ticketId = getIntent() != null ? getIntent().getStringExtra(EXTRA_TICKET_ID) : null;
        if (TextUtils.isEmpty(ticketId) || !loadTicket()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_ticket_detail);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        fragment = new TicketDetailFragment();
        fragment.setTicketInfo(skin);
        fragment.setTicket(ticket);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.ticket_detail_container, fragment);
        transaction.commit();

        observer = new TicketDataObserver(this);
        getContentResolver().registerContentObserver(WalletContentProvider.TICKET_URI, true, observer);
    }

    /** Reads the ticket and its skin; false when the row is gone or cannot be read. */
    private boolean loadTicket() {
        Cursor cursor = getContentResolver().query(
                Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, ticketId), null, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            Ticket loaded = Ticket.fromCursor(cursor);
            if (loaded == null || loaded.isDeleted()) {
                return false;
            }
            ticket = loaded;
            SkinTemplate skin = SkinTemplate.fromCursor(cursor);
            if (fragment != null) {
                fragment.setTicketInfo(skin);
                fragment.setTicket(ticket);
            } else {
                this.skin = skin;
            }
            return true;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        barcodeService.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dataChanged) {
            dataChanged = false;
            if (!loadTicket() && !isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        barcodeService.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        barcodeService.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        barcodeService.release();
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ticket_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                if (item.getItemId() == R.id.menu_ticket_delete) {
                    showDeleteDialog();
                    return true;
                }
                return super.onOptionsItemSelected(item);
        }
    }

    private void showDeleteDialog() {
        deleteDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.delete)
                .setPositiveButton(R.string.IDS_POM_BUTTON_OK, new TicketDeleteListener(this))
                .setNegativeButton(R.string.IDS_POM_BUTTON_CANCEL, new TicketDetailDismissClickListener(this))
                .create();
        deleteDialog.show();
    }

    @Override
    public void onBackPressed() {
        // An open detail panel is collapsed first.
        if (fragment == null || !fragment.initProgressDialog()) {
            super.onBackPressed();
        }
    }

    public void showProgressDialog() {
        showCancelableWaitDialog(false);
    }

    public void hideProgressDialog() {
        hideLoadingDialog();
    }
}
