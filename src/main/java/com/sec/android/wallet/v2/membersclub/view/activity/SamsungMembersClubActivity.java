/*
 * Shows a membership summary screen with an as-of date, balance, points, expiry and level texts,
 * plus six action buttons, each wired to its own listener. onCreate lays out the views, attaches
 * the listeners and shows a progress dialog whose dismissal finishes the activity. It then
 * requests user info through MembersClubEngine, handing it the MembersClubHandler, but only when
 * LoginState is -1. Screens returning with request codes 100000 or 100001 and RESULT_OK trigger
 * another user-info request behind a fresh progress dialog. Static getters and setters give code
 * outside the class access to the private views and the balance string.
 */
package com.sec.android.wallet.v2.membersclub.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.text.DecimalFormat;
import java.util.Date;

import unnamed.CardChangedListener;
import unnamed.ClubNumberSubmitClickListener;
import unnamed.CustomDialogFragment;
import unnamed.ClubIdSubmitClickListener;
import unnamed.LoginState;
import unnamed.HistoryClickListener;
import unnamed.InfoClickListener;
import unnamed.MembersClubHandler;
import unnamed.MembersClubEngine;
import unnamed.ClubPointSubmitClickListener;
import unnamed.StoreClickListener;
import unnamed.WalletProperties;

public class SamsungMembersClubActivity extends BaseActivity implements DialogInterface.OnDismissListener, CardChangedListener
{
    private TextView dateText = null;
    private TextView balanceText = null;
    private TextView pointsText = null;
    private TextView expiryText = null;
    private TextView levelText = null;
    private Button cardButton = null;
    private Button couponButton = null;
    private Button stampButton = null;
    private Button storeButton = null;
    private Button historyButton = null;
    private Button infoButton = null;

    private String balanceValue = null;
    /**
     * Set true only in onActivityResult, after request code 100000 returns RESULT_OK.
     */
    private boolean needsRefresh = false;
    /**
     * Replaced in onActivityResult; only the instance created in onCreate has this activity as its
     * dismiss listener.
     */
    private CustomDialogFragment progressDialog = null;

    /**
     * Stores the balance on the given activity and returns the same value.
     */
    public static String setBalanceValue(SamsungMembersClubActivity activity, String balanceValue) {
        activity.balanceValue = balanceValue;
        return balanceValue;
    }

    public static CustomDialogFragment getProgressDialog(SamsungMembersClubActivity activity) {
        return activity.progressDialog;
    }

    public static TextView getBalanceText(SamsungMembersClubActivity activity) {
        return activity.balanceText;
    }

    public static TextView getPointsText(SamsungMembersClubActivity activity) {
        return activity.pointsText;
    }

    public static TextView getExpiryText(SamsungMembersClubActivity activity) {
        return activity.expiryText;
    }

    public static TextView getLevelText(SamsungMembersClubActivity activity) {
        return activity.levelText;
    }

    public static Button getCardButton(SamsungMembersClubActivity activity) {
        return activity.cardButton;
    }

    public static String getBalanceValue(SamsungMembersClubActivity activity) {
        return activity.balanceValue;
    }

    public static Button getCouponButton(SamsungMembersClubActivity activity) {
        return activity.couponButton;
    }

    public static Button getStampButton(SamsungMembersClubActivity activity) {
        return activity.stampButton;
    }

    public static Button getStoreButton(SamsungMembersClubActivity activity) {
        return activity.storeButton;
    }

    public static Button getHistoryButton(SamsungMembersClubActivity activity) {
        return activity.historyButton;
    }

    public static Button getInfoButton(SamsungMembersClubActivity activity) {
        return activity.infoButton;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        initViews();
        setupActionBar();
        setupListeners();
        
        // Dialog type 2 is shown before the request starts. Because this activity is its dismiss
        // listener, dismissing it runs onDismiss, which finishes the screen.
        progressDialog = CustomDialogFragment.newInstance(2);
        progressDialog.setOnDismissListener(this);
        progressDialog.show(getFragmentManager(), null);
        
        // Only state -1 triggers a request here; in any other state onCreate makes none and the
        // progress dialog stays up.
        if(LoginState.getState() == -1) {
            MembersClubEngine.getInstance().requestUserInfo(getApplication(), WalletProperties.getInstance().getSwalletId(getApplicationContext()), handler);
        }
    }

    @Override
    protected void onRetryResult(boolean isSuccess, Intent data) {
        // A retry always re-issues the user-info request before handing the result to the base
        // class, whatever isSuccess is.
        MembersClubEngine.getInstance().requestUserInfo(getApplication(), WalletProperties.getInstance().getSwalletId(getApplicationContext()), handler);
        
        super.onRetryResult(isSuccess, data);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Either request code with RESULT_OK refreshes the screen; both codes share the same
        // request path.
        if((100000 == requestCode || 100001 == requestCode) 
                && RESULT_OK == resultCode) {
            
            // This new dialog gets no dismiss listener, so dismissing it does not finish the
            // activity the way the first one does.
            progressDialog = CustomDialogFragment.newInstance(2);
            progressDialog.show(getFragmentManager(), null);

            if(100000 == requestCode) {
                needsRefresh = true;
            }

            MembersClubEngine.getInstance().requestUserInfo(getApplication(),
                                    WalletProperties.getInstance().getSwalletId(getApplicationContext()),
                                    handler);
        } else if(100000 == requestCode && RESULT_OK != resultCode) {
            finish();
        }
    }
    
    private void initViews()
    {
        setContentView(com.sec.android.wallet.R.layout.activity_members_club);
        setTitle(com.sec.android.wallet.R.string.membersWallet_samsungMemberships);

        dateText = (TextView) findViewById(com.sec.android.wallet.R.id.date_text);

        String startString = getResources().getString(com.sec.android.wallet.R.string.as_of);
        Date currentDate = new Date();
        // Month, day, 12-hour time and an AM/PM marker. The text is set once here, and nothing in
        // this class updates it after a refresh.
        String dateFormat = "MM dd hh:mm aa";
        CharSequence dateString = DateFormat.format(dateFormat, currentDate.getTime());
        dateText.setText(startString + " " + dateString);
        
        balanceText = (TextView) findViewById(com.sec.android.wallet.R.id.balance_text);
        pointsText = (TextView) findViewById(com.sec.android.wallet.R.id.points_text);
        // The id name is used as it stands in the resources.
        expiryText = (TextView) findViewById(com.sec.android.wallet.R.id.expirt_text);
        levelText = (TextView) findViewById(com.sec.android.wallet.R.id.level_text);
        cardButton = (Button) findViewById(com.sec.android.wallet.R.id.card_button);
        couponButton = (Button) findViewById(com.sec.android.wallet.R.id.coupons_button);
        stampButton = (Button) findViewById(com.sec.android.wallet.R.id.stamps_button);
        storeButton = (Button) findViewById(com.sec.android.wallet.R.id.store_button);
        historyButton = (Button) findViewById(com.sec.android.wallet.R.id.history_button);
        infoButton = (Button) findViewById(com.sec.android.wallet.R.id.info_button);
    }
    private void setupActionBar()
    {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
    }
    private void setupListeners()
    {
        cardButton.setOnClickListener(new ClubNumberSubmitClickListener(this));
        couponButton.setOnClickListener(new ClubIdSubmitClickListener(this));
        stampButton.setOnClickListener(new ClubPointSubmitClickListener(this));
        storeButton.setOnClickListener(new StoreClickListener(this));
        historyButton.setOnClickListener(new HistoryClickListener(this));
        infoButton.setOnClickListener(new InfoClickListener(this));
    }
    
    /**
     * Initialized during construction, before onCreate, so the handler is non-null when onCreate
     * and the retry path pass it to requestUserInfo.
     */
    public Handler handler = new MembersClubHandler(this);


    /**
     * Parses the string as a double and formats it with comma groups of three and no decimals. For
     * example, "1234567" gives "1,234,567" and "1234.6" rounds to "1,235". A non-numeric string
     * throws NumberFormatException.
     */
    private static String formatWithGrouping(String inputString) {
        double tempFloat = Double.parseDouble(inputString);
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        decimalFormat.setGroupingUsed(true);
        decimalFormat.setGroupingSize(3);
        return decimalFormat.format(tempFloat);
        
    }
    
    /**
     * Public entry point for the grouping format; it adds nothing of its own.
     */
    public static String formatPoints(String inputString) {
        return formatWithGrouping(inputString);
    }
    
    ////////////////////////////////////////////////////////////////////////////
    //// Override Override Override Override Override Override Override Override
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without adding items, so the options menu has no entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // The base result is ignored. Only the home (up) item is handled, by finishing; every
        // other item returns false.
        super.onOptionsItemSelected(menuItem);
        
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }
    
    @Override
    public void onCardChanged()
    {
        
    }
    
    ////////////////////////////////////////////////////////////////////////////
    //// DialogInterface
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Reached only from the progress dialog created in onCreate, the one dialog given this
        // listener.
        finish();
    }

    // Field accessors for the listeners and handlers of this class.
    public static TextView getDateText(SamsungMembersClubActivity a) { return a.dateText; }
}
