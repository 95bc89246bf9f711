/*
 * Shows the stored tickets of type COUPON_PNC for one payment method. It reads them from the
 * wallet content provider into cardList, and TicketListAdapter2 draws them with the image URL from
 * the intent. The list is reloaded on each onResume and when request 10008 returns; request 10009
 * asks the server for the card list instead, with couponHandler as the reply target. The menu's
 * delete item opens a confirm dialog that leads to PaymentDeleteClickListener, and the pay button
 * leads to CouponHomeClickListener. Static getters let outside classes that hold the activity read
 * walletKey and paymentMethodId.
 */
package com.sec.android.wallet.v25.payment.pnc.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.ApiManager;
import unnamed.CouponHomeClickListener;
import unnamed.CouponInfo;
import unnamed.CustomDialogFragment;
import unnamed.DismissDialogListener4;
import unnamed.PaymentDeleteClickListener;
import unnamed.ProductType;
import unnamed.PncSscDetailHandler;
import unnamed.TicketListAdapter2;
import unnamed.ViewRecycler;
import unnamed.WalletProperties;

public class PncSscDetailActivity extends BaseActivity
{
    private ListView listView;
    private TicketListAdapter2 adapter;

    private PncSscDetailHandler couponHandler = new PncSscDetailHandler(this, null);

    private String paymentMethodId = null;
    private String imageUrl = null;
    private String walletKey = null;
    public static String getWalletKey(PncSscDetailActivity activity) { return activity.walletKey; }
    public static String getPaymentMethodId(PncSscDetailActivity activity) { return activity.paymentMethodId; }
    /**
     * Still null when onCreate first hands it to the adapter. The first loadCoupons, called from
     * onResume, creates the list, and onResume then sets it on the adapter again.
     */
    private ArrayList<CouponInfo> cardList;

    public CustomFontButton payButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent fromIntent = getIntent();
        if (fromIntent != null)
        {
            paymentMethodId = fromIntent.getStringExtra("paymentMethodId");
            imageUrl = fromIntent.getStringExtra("imgURL");
            walletKey = fromIntent.getStringExtra("walletKey");

            setContentView(2130903193);

            setTitle(2131297302);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);

            listView = (ListView) findViewById(2131493784);
            listView.setDividerHeight(0);

            adapter = new TicketListAdapter2(this);
            adapter.setItems(cardList, imageUrl);
            listView.setAdapter(adapter);

            payButton = (CustomFontButton)findViewById(2131493786);
            // The button label is a format string with a second string put into it.
            String payDescription = String.format(getString(2131297131), getString(2131297304));
            payButton.setText(payDescription);
            payButton.setOnClickListener(new CouponHomeClickListener(this));

        }
        else
        {
            finish();
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        loadCoupons();
        // setItems is repeated here because the first loadCoupons replaces the null list with a
        // new one, which the adapter does not yet hold.
        adapter.setItems(cardList, imageUrl);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy()
    {
        ViewRecycler.recycleViews(getWindow().getDecorView());

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(2131427338, menu);
        // The menu shows only the delete item and hides the other listed item.
        menu.findItem(2131494123).setVisible(true);
        menu.findItem(2131494143).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The superclass runs first, and the method returns true for every item.
        super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;

            case 2131494123:
                showDeleteDialog();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 10009:
                // Result 10009 closes the progress display and asks the server for the card list
                // with couponHandler.
                dismissProgress();

                String swalletId = WalletProperties.getInstance().getSwalletId(getApplicationContext());
                ApiManager.getInstance().requestCardList(getBaseContext(), couponHandler, swalletId);
                break;
            case 10008:
                // Result 10008 reloads the list without calling setItems, so it relies on
                // loadCoupons refilling the same list the adapter already holds.
                loadCoupons();
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadCoupons()
    {
        // Clearing the list keeps the instance the adapter refers to. Only the first call, when
        // cardList is null, makes a new one.
        if (cardList != null)
        {
            cardList.clear();
        }
        else
        {
            cardList = new ArrayList<CouponInfo>();
        }

        // Appends the COUPON_PNC type name to the ticket list URI as the last path segment. Each
        // row gives a CouponInfo made of TKT_ID and TKT_ICON. A null or empty cursor leaves the
        // list empty.
        Cursor cursor = getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_LIST_TYPE_URI, ProductType.COUPON_PNC.name()), null, null, null, null);
        if (cursor != null)
        {
            // The do-while reads every row from the first to the last, and moveToNext returning
            // false ends it.
            if (cursor.getCount() > 0 && cursor.moveToFirst())
            {
                do
                {
                    String imgUrl = cursor.getString(cursor.getColumnIndex("TKT_ICON"));
                    String ticketId = cursor.getString(cursor.getColumnIndex("TKT_ID"));

                    CouponInfo item = new CouponInfo(ticketId, imgUrl);

                    cardList.add(item);
                }
                while (cursor.moveToNext());
            }

            // The cursor is closed whether or not it had rows.
            cursor.close();
        }
    }

    private void showDeleteDialog()
    {
        CustomDialogFragment customDialog = CustomDialogFragment.newInstance(1);
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setTitle(getString(2131296278));
        customDialog.setMessage2(getString(2131297130));
        // Confirm goes to PaymentDeleteClickListener and cancel goes to DismissDialogListener4,
        // and this dialog can be dismissed with back.
        customDialog.setPositiveButton(2131296368, new PaymentDeleteClickListener(this));
        customDialog.setNegativeButton(2131296469, new DismissDialogListener4(this));
        customDialog.show(getFragmentManager(), null);
    }
}
