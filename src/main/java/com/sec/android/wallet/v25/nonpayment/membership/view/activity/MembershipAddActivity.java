/*
 * Runs the screen that adds or edits a membership card. The user supplies a label, a member number
 * (value1), a card number that is typed or scanned as a barcode (value2), and optional logo and
 * card images; the screen then asks the server to issue or update the card. The int extra
 * INTENT_KEY_ADD_TYPE picks the mode: 0 issues a user-made card with TICKET_ISSUE, 2 edits the
 * stored card named by INTENT_TICKET_ID with TICKET_UPDATE, and 1 and 3 first fetch RETAILER_INFO
 * and then submit with GPG_TICKET_ISSUE. Every network call goes through sendRequest, which
 * records lastAction and falls back to startLogin; after login, onActivityResult or onRetryResult
 * replays that action. Replies arrive on the Handler fields, and the public static methods let the
 * separate listener and handler classes read and change this activity's private state.
 */
package com.sec.android.wallet.v25.nonpayment.membership.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v2.widget.engine.WidgetProviderInfo_4x1;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;
import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGcouponActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.MembershipImageHandler;
import unnamed.ApiRequest;
import unnamed.ApiResponseHandler;
import unnamed.BarcodeFormatParser;
import unnamed.BarcodeScanClickListener;
import unnamed.CardType;
import unnamed.CarrierInfo;
import unnamed.CheckedLengthLimitWatcher;
import unnamed.CustomDialogFragment;
import unnamed.DeviceUtil;
import unnamed.DoneEditorActionListener;
import unnamed.ErrorDialogConfirmListener;
import unnamed.HideKeyboardRunnable;
import unnamed.HttpMethod;
import unnamed.MembershipAddCancelListener;
import unnamed.ImageSourceClickListener;
import unnamed.ImageUtils;
import unnamed.LengthLimit100Watcher;
import unnamed.LengthLimit20Watcher;
import unnamed.LoginState;
import unnamed.MembershipAddClickListener;
import unnamed.MembershipAddCloseCancelListener;
import unnamed.MembershipAddCloseDialogListener;
import unnamed.MembershipAddConfirmCancelListener;
import unnamed.MembershipAddConfirmClickListener;
import unnamed.MembershipAddDismissCancelListener;
import unnamed.MembershipAddDismissListener;
import unnamed.MembershipAddErrorCancelListener;
import unnamed.MembershipAddExitCancelListener;
import unnamed.MembershipAddExitClickListener;
import unnamed.MembershipAddFinishCancelListener;
import unnamed.MembershipAddFinishClickListener;
import unnamed.MembershipAddFinishDialogListener;
import unnamed.MembershipAddResetCancelListener;
import unnamed.MembershipAddResetClickListener;
import unnamed.MembershipAddSubmitClickListener;
import org.apache.http.message.BasicNameValuePair;
import unnamed.NetworkManager;
import unnamed.PrintableCharFilter;
import unnamed.EmptyClickListener;
import unnamed.RadioCheckChangeListener;
import org.apache.http.NameValuePair;
import unnamed.AppConfig2;
import unnamed.ServerConfig;
import unnamed.ShowKeyboardRunnable;
import unnamed.Ticket;
import unnamed.TicketAction;
import unnamed.TicketMessageHandler;
import unnamed.TicketManageEngine;
import unnamed.Component2;
import unnamed.TimeOut;
import unnamed.ToastHelper;
import unnamed.MembershipTextHandler;
import unnamed.ViewRecycler;
import unnamed.LogUtil2;
import unnamed.WalletProperties;

public class MembershipAddActivity 
    extends BaseActivity 
    implements View.OnClickListener
{

    private CachedImageView logoImage;
    private CachedImageView cardImage;
    private String retailerId;
    private JSONObject requestJson;
    private ImageView logoEditIcon;
    private ImageView cardEditIcon;
    private View actionBarView;
    private LinearLayout backButton;
    private LinearLayout saveButton;
    private TextView backLabel;
    private TextView confirmLabel;
    private LinearLayout barcodeEditLayout;
    private LinearLayout barcodeInfoLayout;
    private LinearLayout scanPromptLayout;
    private RelativeLayout barcodeSelectLayout;
    private CustomFontTextView barcodePromptText;
    private CustomFontTextView barcodeValueText;
    private ImageView barcodeImage;
    private String barcodeType;
    private String barcodeValue;
    private RadioGroup typeRadioGroup;
    private RadioButton barcodeRadio;
    private RadioButton textRadio;
    private String infoMessage;
    private ScrollView scrollView;
    /**
     * The member number loaded from the stored card in edit mode. In other modes it stays null,
     * and because equals(null) is false, buildTicketJson treats any typed member number as
     * changed.
     */
    private String originalValue1;
    /**
     * The card number loaded from the stored card in edit mode. buildTicketJson compares the
     * trimmed field text against it to decide whether the value2 view nodes are sent.
     */
    private String originalValue2;
    /**
     * Holds the typed card number while enterEditMode shows the barcode instead. exitEditMode puts
     * it back into value2EditText.
     */
    private String savedCardNumber;
    /**
     * The card bitmap shown right after populateFromTicket. In edit mode, buildTicketJson sends
     * the card image nodes only when the current card bitmap is not equal to this one.
     */
    private Bitmap originalCardImage;
    private LayoutInflater inflater;
    /**
     * Only recycled in onDestroy; nothing in this class assigns it.
     */
    private Bitmap tempBitmap;
    private LinearLayout textInputLayout;
    /**
     * The mode read from the intent, 0 when the extra is absent. Branches treat 0 as a new card, 2
     * as an edit, and 1 and 3 as retailer cards; any other value takes the new-card defaults in
     * initViews but submits nothing in submitTicket.
     */
    private int addType = 0;
    /**
     * Request code for LogInActivity. onActivityResult matches it to replay the action that was
     * waiting for login.
     */
    private final int loginRequestCode = 1721;
    /**
     * Set by startLogin when the login state is 2 instead of launching LogInActivity.
     * onRetryResult consumes it once login succeeds.
     */
    private boolean pendingSubmit = false;
    /**
     * Read and written only through isRequestPending and setRequestPending; this class never reads
     * it itself.
     */
    private boolean requestPending = false;
    /**
     * The action of the most recent sendRequest call, stored before any network or login check.
     * The resume paths use it to choose between RETAILER_INFO and submitTicket.
     */
    private TicketAction lastAction = null;
    /**
     * True while the placeholder logo is shown. It changes the choice dialog's items, whether the
     * logo survives onSaveInstanceState, and which bitmap buildTicketJson uploads.
     */
    private boolean logoIsDefault = true;
    /**
     * Same meaning as logoIsDefault, for the card image.
     */
    private boolean cardIsDefault = true;
    /**
     * The three pristine flags are cleared from outside through their static setters. In mode 0,
     * onBackPressed asks before leaving once any of them is false.
     */
    private boolean labelPristine = true;
    private boolean memberNumberPristine = true;
    private boolean cardNumberPristine = true;
    /**
     * Edit-mode marker for a changed image. onBackPressed confirms before leaving when it is set,
     * and it is carried across recreation in the saved bundle.
     */
    private boolean imageChanged = false;
    private Bitmap defaultLogoBitmap = null;
    /**
     * When set, buildTicketJson uploads this bitmap as the logo instead of the one the logo view
     * currently draws.
     */
    private Bitmap logoBitmap = null;
    private Bitmap defaultCardBitmap = null;
    /**
     * The two hint texts are looked up only in modes 1 and 3 and stay null otherwise, which is why
     * setPrimaryText and setSecondaryText check for null.
     */
    private CustomFontTextView firstHintText = null;
    private CustomFontTextView secondHintText = null;
    private EditText labelEditText = null;
    private EditText value1EditText = null;
    private EditText value2EditText = null;
    private String ticketId = null;
    private Ticket ticket = null;
    /**
     * Card-number length limit. Its length filter is built from this value plus one, so with 80
     * the field accepts up to 81 characters. CheckedLengthLimitWatcher can read the limit through
     * getMaxInputLength.
     */
    private int maxInputLength = 80;
    /**
     * Passed to TicketManageEngine.start for DOWNLOAD_TICKET requests.
     */
    private Handler ticketDownloadHandler = new TicketMessageHandler(this);
    /**
     * Receives the reply of every request that sendRequest starts through
     * NetworkManager.startRequest.
     */
    private Handler requestHandler = new ApiResponseHandler(this);
    /**
     * Receives onActivityResult results for request codes other than login and barcode scan, with
     * arg1 set to the request code and obj set to the returned intent.
     */
    private Handler resultHandler = new MembershipImageHandler(this);
    /**
     * Gets empty message 1 when a request cannot be built: a DOWNLOAD_TICKET call without a String
     * id, or a ticket body that came back empty.
     */
    private Handler uiHandler = new MembershipTextHandler(this);
    /**
     * Listeners are built once with this activity and attached to their views in initViews.
     */
    private View.OnClickListener barcodeClickListener = new BarcodeScanClickListener(this);
    private RadioGroup.OnCheckedChangeListener typeCheckedListener = new RadioCheckChangeListener(this);
    private View.OnClickListener radioClickListener = new EmptyClickListener(this);
    private TextWatcher labelWatcher = new LengthLimit100Watcher(this);
    private TextWatcher value1Watcher = new LengthLimit20Watcher(this);
    private TextWatcher value2Watcher = new CheckedLengthLimitWatcher(this);

    // Accessors used by the listener and handler classes.
    public static int getMaxInputLength(MembershipAddActivity activity)
    {
        return activity.maxInputLength;
    }

    /**
     * Each setter here stores the value and returns that same value, so a caller can assign and
     * test in one expression.
     */
    public static Bitmap setDefaultLogoBitmap(MembershipAddActivity activity, Bitmap bitmap)
    {
        activity.defaultLogoBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap callScaleBitmapToDp(MembershipAddActivity activity, Bitmap bitmap, int maskResId, int widthDp, int heightDp, boolean recycleSource)
    {
        return activity.scaleBitmapToDp(bitmap, maskResId, widthDp, heightDp, recycleSource);
    }

    public static EditText getValue2EditText(MembershipAddActivity activity)
    {
        return activity.value2EditText;
    }

    /**
     * Returns the same EditText as getLabelEditText; getSecondEditText likewise matches
     * getValue1EditText.
     */
    public static EditText getFirstEditText(MembershipAddActivity activity)
    {
        return activity.labelEditText;
    }

    public static EditText getSecondEditText(MembershipAddActivity activity)
    {
        return activity.value1EditText;
    }

    public static RadioButton getFirstRadioButton(MembershipAddActivity activity)
    {
        return activity.barcodeRadio;
    }

    public static CachedImageView getLogoImageView(MembershipAddActivity activity)
    {
        return activity.logoImage;
    }

    public static CachedImageView getCardImageView(MembershipAddActivity activity)
    {
        return activity.cardImage;
    }

    /**
     * Lets response handlers chain a follow-up request, such as the submit after RETAILER_INFO,
     * through the same login and network checks.
     */
    public static void callSendRequest(MembershipAddActivity activity, TicketAction type, Object obj)
    {
        activity.sendRequest(type, obj);
    }

    public static void callCloseDescriptor(MembershipAddActivity activity, AssetFileDescriptor descriptor)
    {
        activity.closeDescriptor(descriptor);
    }

    public static void callHideSoftInput(MembershipAddActivity activity, View view)
    {
        activity.hideSoftInput(view);
    }

    public static void callFinishWithResult(MembershipAddActivity activity, String response)
    {
        activity.finishWithResult(response);
    }

    public static boolean setRequestPending(MembershipAddActivity activity, boolean pending)
    {
        activity.requestPending = pending;
        return pending;
    }

    public static Bitmap setDefaultCardBitmap(MembershipAddActivity activity, Bitmap bitmap)
    {
        activity.defaultCardBitmap = bitmap;
        return bitmap;
    }

    public static String setInfoMessage(MembershipAddActivity activity, String message)
    {
        activity.infoMessage = message;
        return message;
    }

    public static boolean isRequestPending(MembershipAddActivity activity)
    {
        return activity.requestPending;
    }

    public static boolean setImageChanged(MembershipAddActivity activity, boolean changed)
    {
        activity.imageChanged = changed;
        return changed;
    }

    public static Bitmap setLogoBitmap(MembershipAddActivity activity, Bitmap bitmap)
    {
        activity.logoBitmap = bitmap;
        return bitmap;
    }

    public static void callSubmitTicket(MembershipAddActivity activity)
    {
        activity.submitTicket();
    }

    public static void callShowErrorDialog(MembershipAddActivity activity, String code)
    {
        activity.showErrorDialog(code);
    }

    public static boolean setLogoIsDefault(MembershipAddActivity activity, boolean isDefault)
    {
        activity.logoIsDefault = isDefault;
        return isDefault;
    }

    public static void callShowInfoDialog(MembershipAddActivity activity)
    {
        activity.showInfoDialog();
    }

    public static void callShowRetryDialog(MembershipAddActivity activity, String code)
    {
        activity.showRetryDialog(code);
    }

    public static boolean setCardIsDefault(MembershipAddActivity activity, boolean isDefault)
    {
        activity.cardIsDefault = isDefault;
        return isDefault;
    }

    public static void callSendWidgetUpdate(MembershipAddActivity activity)
    {
        activity.sendWidgetUpdate();
    }

    public static boolean setLabelPristine(MembershipAddActivity activity, boolean pristine)
    {
        activity.labelPristine = pristine;
        return pristine;
    }

    public static String getTicketId(MembershipAddActivity activity)
    {
        return activity.ticketId;
    }

    public static boolean setMemberNumberPristine(MembershipAddActivity activity, boolean pristine)
    {
        activity.memberNumberPristine = pristine;
        return pristine;
    }

    public static Handler getUiHandler(MembershipAddActivity activity)
    {
        return activity.uiHandler;
    }

    public static boolean setCardNumberPristine(MembershipAddActivity activity, boolean pristine)
    {
        activity.cardNumberPristine = pristine;
        return pristine;
    }

    public static CustomFontTextView getFirstHintText(MembershipAddActivity activity)
    {
        return activity.firstHintText;
    }

    public static CustomFontTextView getSecondHintText(MembershipAddActivity activity)
    {
        return activity.secondHintText;
    }

    public static CachedImageView getLogoImage(MembershipAddActivity activity)
    {
        return activity.logoImage;
    }

    public static CachedImageView getCardImage(MembershipAddActivity activity)
    {
        return activity.cardImage;
    }

    public static void callShowConfirmDialog(MembershipAddActivity activity)
    {
        activity.showConfirmDialog();
    }

    public static int getAddType(MembershipAddActivity activity)
    {
        return activity.addType;
    }

    public static ImageView getLogoEditIcon(MembershipAddActivity activity)
    {
        return activity.logoEditIcon;
    }

    public static Bitmap getDefaultLogoBitmap(MembershipAddActivity activity)
    {
        return activity.defaultLogoBitmap;
    }

    public static ImageView getCardEditIcon(MembershipAddActivity activity)
    {
        return activity.cardEditIcon;
    }

    public static Bitmap getDefaultCardBitmap(MembershipAddActivity activity)
    {
        return activity.defaultCardBitmap;
    }

    public static void callDeleteTicket(MembershipAddActivity activity)
    {
        activity.deleteTicket();
    }

    public static Bitmap getLogoBitmap(MembershipAddActivity activity)
    {
        return activity.logoBitmap;
    }

    public static RadioButton getTextRadio(MembershipAddActivity activity)
    {
        return activity.textRadio;
    }

    public static RadioButton getBarcodeRadio(MembershipAddActivity activity)
    {
        return activity.barcodeRadio;
    }

    public static void callEnterEditMode(MembershipAddActivity activity)
    {
        activity.enterEditMode();
    }

    public static void callExitEditMode(MembershipAddActivity activity)
    {
        activity.exitEditMode();
    }

    public static boolean callValidateInput(MembershipAddActivity activity)
    {
        return activity.validateInput();
    }

    public static EditText getLabelEditText(MembershipAddActivity activity)
    {
        return activity.labelEditText;
    }

    public static EditText getValue1EditText(MembershipAddActivity activity)
    {
        return activity.value1EditText;
    }

    /**
     * Sets up the screen for the mode and, for new cards, checks the network and the stored-card
     * limit before loading retailer data. Saved images are restored last.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Clears FLAG_LAYOUT_IN_SCREEN on this window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        addType = getIntent().getIntExtra("INTENT_KEY_ADD_TYPE", 0);
        // Modes 1 and 3 share one layout and every other mode uses the other. initViews looks up
        // the same view ids in both, so each layout needs those ids.
        switch (addType)
        {
            case 1:
            case 3:
                setContentView(2130903066);
                break;

            default:
                setContentView(2130903171);
                break;
        }
        // Order matters here. initViews inflates the action bar view and finds the buttons,
        // setupActionBar installs that view, bindActionBarListeners needs the buttons, and
        // validateInput then disables save while the card number is empty.
        initViews(bundle);
        setupActionBar();
        bindActionBarListeners();
        validateInput();
        if (addType == 2)
        {
            // With no ticket id, edit mode shows empty fields and never loads a ticket, so ticket
            // stays null.
            ticketId = getIntent().getStringExtra("INTENT_TICKET_ID");
            if (ticketId != null)
            {
                setTitle(2131296525);
                // Reads one row from the detail view. With no row, or a row Ticket.fromCursor
                // cannot turn into a ticket, onCreate returns at once, which also skips the
                // saved-image restore below.
                Cursor cursor = getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, ticketId), null, null, null, null);
                if (cursor == null || cursor.getCount() <= 0)
                {
                    if (cursor != null)
                        cursor.close();
                    return;
                }
                cursor.moveToFirst();
                ticket = Ticket.fromCursor(cursor);
                if (ticket == null)
                {
                    cursor.close();
                    return;
                }
                if (cursor != null)
                    cursor.close();
                // Runs only after ticket is known to be non-null, since populateFromTicket
                // dereferences it without checking.
                populateFromTicket();
            }
        } else if (!NetworkManager.isNetworkAvailable(getApplicationContext()))
        {
            // Non-edit modes stop here when offline: the notice dialog is shown and no retailer
            // request is made.
            showAccountNoticeDialog();
        } else {
            // Only the row count is needed, so just TKT_ID is projected. If the query yields no
            // cursor, the error is logged and creation continues without any limit or retailer
            // check.
            Cursor cursor = getContentResolver().query(WalletContentProvider.TICKET_URI, new String[]{
                    "TKT_ID"
            }, null, null, null);
            if (cursor == null)
            {
                LogUtil2.error("MembershipAddActivity", "tMsg.getResquestParam() == null");
                return;
            }
            int count = cursor.getCount();
            cursor.close();
            // At 200 or more stored cards, adding is blocked. With 199 the flow goes on, and the
            // next card makes 200.
            if (200 <= count) {
                showLimitDialog();
                return;
            }
            if (addType == 1 || addType == 3) {
                // Retailer modes need a retailer id. The intent's INTENT_STORE_ID wins, and the
                // app's default store id is used when the extra is missing.
                dismissProgress();
                retailerId = getIntent().getStringExtra("INTENT_STORE_ID");
                if (retailerId == null)
                    retailerId = WalletProperties.getInstance().getDefaultStoreId(this);
                sendRequest(TicketAction.RETAILER_INFO, retailerId);
            }
        }
        // Restores images written by onSaveInstanceState. Marking them non-default keeps them on
        // the next save and makes buildTicketJson upload them instead of the placeholders.
        if (bundle != null) {
            Bitmap bitmap = (Bitmap)bundle.getParcelable("LOGO_IMAGE_ADDED");
            if (bitmap != null) {
                logoImage.setImageBitmap(bitmap);
                logoIsDefault = false;
            }
            Bitmap bitmap1 = (Bitmap)bundle.getParcelable("CARD_IMAGE_ADDED");
            if (bitmap1 != null) {
                cardImage.setImageBitmap(bitmap1);
                cardIsDefault = false;
            }
            imageChanged = bundle.getBoolean("CHECK_IMAGE_CHANGED", false);
        }    
    }

    /**
     * Copies the stored card's view items into the inputs and images and records the baselines
     * that the change checks compare against. Items missing from the ticket leave the field as it
     * is.
     */
    private void populateFromTicket()
    {
        if (labelEditText != null)
        {
            Component2 item = ticket.getViewItem("ABSTRACT_LABEL");
            if (item != null) {
                // The watcher is detached while text is set from code, so it sees only the user's
                // edits; the same is done for both value fields.
                labelEditText.removeTextChangedListener(labelWatcher);
                labelEditText.setText(item.getValue());
                labelEditText.addTextChangedListener(labelWatcher);
            }
        }
        if (value1EditText != null)
        {
            Component2 item = ticket.getViewItem("ABSTRACT_VALUE1");
            if (item != null)
            {
                originalValue1 = item.getValue();
                value1EditText.removeTextChangedListener(value1Watcher);
                value1EditText.setText(originalValue1);
                value1EditText.addTextChangedListener(value1Watcher);
            }
        }
        if (value2EditText != null)
        {
            Component2 item = ticket.getViewItem("ABSTRACT_VALUE2");
            if (item != null)
            {
                originalValue2 = item.getValue();
                value2EditText.removeTextChangedListener(value2Watcher);
                value2EditText.setText(originalValue2);
                value2EditText.addTextChangedListener(value2Watcher);
            }
        }
        if (ticket.hasViewItem("TITLE_ICON"))
        {
            Component2 item = ticket.getViewItem("TITLE_ICON");
            if (item != null)
            {
                String imageUrl = item.getValue();
                // The logo is loaded as a 65 dp square, with the resource id passed as the
                // placeholder or mask argument.
                int size = ImageUtils.dpToPx(this, 65.0F);
                logoImage.loadImageSized(imageUrl, size, size, 2130838119, true);
            }
        }
        if (ticket.hasViewItem("MAIN_MIDDLE_IMAGE_a"))
        {
            Component2 item = ticket.getViewItem("MAIN_MIDDLE_IMAGE_a");
            if (item != null)
            {
                String imageUrl = item.getValue();
                cardImage.setImageUrl(imageUrl);
            }
        }
        // Whatever bitmap the card view draws at this moment becomes the baseline for
        // buildTicketJson.
        originalCardImage = ((BitmapDrawable)cardImage.getDrawable()).getBitmap();
        // Re-checked because the fields were filled with their listeners detached.
        validateInput();
    }

    /**
     * Decides whether leaving needs a confirmation. Retailer modes always finish; mode 0 checks
     * the edit flags; mode 2 compares each field with the stored card; any other mode always asks.
     */
    @Override
    public void onBackPressed()
    {
        boolean changed = false;
        boolean anyChanged = true;
        if (addType == 1 || addType == 3)
        {
            finish();
        } else if (addType == 0)
        {
            // Any edited text field or any image no longer the placeholder counts as unsaved work.
            if (!memberNumberPristine || !cardNumberPristine || !labelPristine || !logoIsDefault || !cardIsDefault)
                showDiscardDialog();
            else
                finish();
        } else if (addType == 2) {
            // With no stored ticket to compare against, edit mode always asks before leaving.
            if (ticket == null)
                showDiscardDialog();
            else {
                if (labelEditText != null) {
                    Component2 labelItem = ticket.getViewItem("ABSTRACT_LABEL");
                    // Raw field text, untrimmed, is compared with the stored value. For example,
                    // adding a trailing space to a stored label "Gym" makes "Gym " and counts as a
                    // change.
                    if (labelItem != null && !labelEditText.getText().toString().equals(labelItem.getValue()))
                        changed = true;
                }
                if (!changed && value1EditText != null) {
                    Component2 value1Item = ticket.getViewItem("ABSTRACT_VALUE1");
                    if (value1Item != null && !value1EditText.getText().toString().equals(value1Item.getValue()))
                        changed = true;
                }
                Component2 value2Item;
                // Sets anyChanged to false only when the first two checks found nothing and value2
                // is absent, has no stored item, or matches it. When value2 differs, anyChanged
                // keeps its initial true, so editing only the card number still triggers the
                // dialog.
                if (changed || value2EditText == null || (value2Item = ticket.getViewItem("ABSTRACT_VALUE2")) == null
                        || value2EditText.getText().toString().equals(value2Item.getValue()))
                    anyChanged = changed;
                // Even with unchanged text, a changed image leads to the confirmation dialog.
                if (!anyChanged && !imageChanged)
                    finish();
                else
                    showDiscardDialog();
            }
        } else
            showDiscardDialog();
    }

    /**
     * Saves user-chosen images and the barcode under the same keys that onCreate and initViews
     * read back. Placeholders are skipped so recreation can decode them again.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Only a BitmapDrawable can be saved; any other drawable is left out of the bundle.
        if (!logoIsDefault && logoImage.getDrawable() != null && (logoImage.getDrawable() instanceof BitmapDrawable)) {
            Bitmap bitmap = ((BitmapDrawable)logoImage.getDrawable()).getBitmap();
            bundle.putParcelable("LOGO_IMAGE_ADDED", bitmap);
        }
        if (!cardIsDefault && cardImage.getDrawable() != null && (cardImage.getDrawable() instanceof BitmapDrawable)) {
            Bitmap bitmap1 = ((BitmapDrawable)cardImage.getDrawable()).getBitmap();
            bundle.putParcelable("CARD_IMAGE_ADDED", bitmap1);
        }
        bundle.putString("INTENT_BARCODE_VALUE", barcodeValue);
        bundle.putString("INTENT_BARCODE_TYPE", barcodeType);
        bundle.putBoolean("CHECK_IMAGE_CHANGED", imageChanged);
    }

    /**
     * No menu is inflated here; the call is used only to refresh the save button state, and
     * returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        validateInput();
        return true;
    }

    /**
     * Routes results by request code: login resumes the pending action, code 15 is the barcode
     * scan, and any other code goes to resultHandler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Message message;
        if (resultCode == RESULT_OK) {
            // After a successful login, the RETAILER_INFO request is replayed; any other action
            // leads to submitTicket, which picks the request from addType again.
            if (requestCode == loginRequestCode) {
                if (lastAction == TicketAction.RETAILER_INFO)
                    sendRequest(TicketAction.RETAILER_INFO, retailerId);
                else
                    submitTicket();
            } else if (requestCode == 15) {
                // A scan with no result intent returns here, before the super call at the end.
                if (intent == null)
                    return;
                handleBarcodeResult(intent);
                validateInput();
            } else {
                message = new Message();
                message.arg1 = requestCode;
                message.obj = intent;
                // Any other successful result, such as an image pick, is handed on without being
                // read here.
                resultHandler.sendMessage(message);
            }
        } else {
            if (requestCode == loginRequestCode) {
                LogUtil2.debug("MembershipAddActivity", "Login fail!");
                // A cancelled or failed login shows the error dialog with this code appended and
                // closes the loading dialog. Results with other codes that are not OK are ignored.
                showErrorDialog(" (APP1N0002)");
                hideLoadingDialog();
            } else if (requestCode == 15) {
                LogUtil2.debug("MembershipAddActivity", "Barcode scan fail!");
                validateInput();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Frees the bitmaps this screen decoded and lets ViewRecycler clean up each view field before
     * the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (logoBitmap != null)
            logoBitmap.recycle();
        logoBitmap = null;
        // The default bitmaps are checked with isRecycled before recycle is called on them.
        if (defaultLogoBitmap != null && !defaultLogoBitmap.isRecycled())
            defaultLogoBitmap.recycle();
        defaultLogoBitmap = null;
        if (defaultCardBitmap != null && !defaultCardBitmap.isRecycled())
            defaultCardBitmap.recycle();
        defaultCardBitmap = null;
        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }
        if (inflater == null)
            inflater = null;
        // Every view field is handed to ViewRecycler, including those that were never found in the
        // current layout.
        ViewRecycler.recycle(backButton);
        ViewRecycler.recycle(saveButton);
        ViewRecycler.recycle(backLabel);
        ViewRecycler.recycle(confirmLabel);
        ViewRecycler.recycle(logoEditIcon);
        ViewRecycler.recycle(cardEditIcon);
        ViewRecycler.recycle(actionBarView);
        ViewRecycler.recycle(textInputLayout);
        ViewRecycler.recycle(firstHintText);
        ViewRecycler.recycle(secondHintText);
        ViewRecycler.recycle(labelEditText);
        ViewRecycler.recycle(value1EditText);
        ViewRecycler.recycle(value2EditText);
        ViewRecycler.recycle(logoImage);
        ViewRecycler.recycle(cardImage);
        ViewRecycler.recycle(barcodeValueText);
        ViewRecycler.recycle(barcodeEditLayout);
        ViewRecycler.recycle(barcodeInfoLayout);
        ViewRecycler.recycle(barcodeSelectLayout);
        ViewRecycler.recycle(barcodePromptText);
        ViewRecycler.recycle(scanPromptLayout);
        ViewRecycler.recycle(barcodeImage);
        ViewRecycler.recycle(typeRadioGroup);
        ViewRecycler.recycle(barcodeRadio);
        ViewRecycler.recycle(textRadio);
        ViewRecycler.recycle(scrollView);
        System.gc();
        super.onDestroy();
    }

    /**
     * Image taps open the source chooser, with 1 meaning the logo and 2 the card. Modes 1 and 3
     * remove these click listeners, so there no choice is offered.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.layoutLogoImage:
            showImageChoiceDialog(1);
            break;

        case R.id.layoutCardImage:
            showImageChoiceDialog(2);
            break;

        default:
            break;
        }
    }

    /**
     * Resumes the retailer-info request or the submit that startLogin deferred. The flag is
     * cleared first so it runs only once per login.
     */
    @Override
    protected void onRetryResult(boolean success, Intent intent)
    {
        super.onRetryResult(success, intent);
        if (success && pendingSubmit)
        {
            pendingSubmit = false;
            // The progress indicator is closed before the replayed request starts.
            dismissProgress();
            if (lastAction == TicketAction.RETAILER_INFO)
                sendRequest(TicketAction.RETAILER_INFO, retailerId);
            else
                submitTicket();
        }
    }

    /**
     * The back and save buttons live in the custom action bar view, so they can only be bound once
     * initViews has inflated it.
     */
    private void bindActionBarListeners()
    {
        backButton.setOnClickListener(new MembershipAddClickListener(this));
        saveButton.setOnClickListener(new MembershipAddSubmitClickListener(this));
    }

    /**
     * Finds every view, attaches filters and listeners, and sets the starting image and barcode
     * state for the mode. onCreate calls it before setupActionBar, which installs the
     * actionBarView inflated here.
     */
    @SuppressLint("NewApi")
    private void initViews(Bundle bundle)
    {
        // The action bar view is inflated with no parent; setupActionBar attaches it.
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBarView = inflater.inflate(2130903114, null);
        saveButton = (LinearLayout)actionBarView.findViewById(R.id.btnActionbarLayout);
        backButton = (LinearLayout)actionBarView.findViewById(R.id.leftBtn);
        backLabel = (TextView)actionBarView.findViewById(R.id.leftLabel);
        confirmLabel = (TextView)actionBarView.findViewById(R.id.btnActionBarText);
        backLabel.setText(2131296469);
        confirmLabel.setText(2131296368);
        logoImage = (CachedImageView)findViewById(R.id.imageLogo);
        cardImage = (CachedImageView)findViewById(R.id.imageCard);
        logoEditIcon = (ImageView)findViewById(R.id.imageLogoEditImg);
        cardEditIcon = (ImageView)findViewById(R.id.imageCardEditImg);
        View logoLayout = findViewById(R.id.layoutLogoImage);
        View cardLayout = findViewById(R.id.layoutCardImage);
        textInputLayout = (LinearLayout)findViewById(R.id.layoutBarcodeInfo);
        value2EditText = (EditText)findViewById(R.id.editBarcodeEdit);
        // The card-number field holds one line. The Done key is handled by
        // DoneEditorActionListener, and input is capped at maxInputLength + 1 characters and
        // passed through PrintableCharFilter.
        value2EditText.setSingleLine(true);
        value2EditText.addTextChangedListener(value2Watcher);
        value2EditText.setOnEditorActionListener(new DoneEditorActionListener(this));
        InputFilter inputfilter1[] = new InputFilter[2];
        inputfilter1[0] = new InputFilter.LengthFilter(maxInputLength + 1);
        inputfilter1[1] = new PrintableCharFilter();
        value2EditText.setFilters(inputfilter1);
        value2EditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        barcodeEditLayout = (LinearLayout)findViewById(R.id.layoutBarcodeEditInfo);
        barcodeSelectLayout = (RelativeLayout)findViewById(R.id.layoutBarcode);
        scanPromptLayout = (LinearLayout)findViewById(R.id.layoutBarcodePrompt);
        barcodePromptText = (CustomFontTextView)findViewById(R.id.textBarcodePrompt);
        barcodeImage = (ImageView)findViewById(R.id.imageBarcode);
        barcodeInfoLayout = (LinearLayout)findViewById(R.id.layoutBarcodeImageInfo);
        barcodeValueText = (CustomFontTextView)findViewById(R.id.textBarcodeInfo);
        typeRadioGroup = (RadioGroup)findViewById(R.id.radioGroup);
        barcodeRadio = (RadioButton)findViewById(R.id.radioBarcode);
        textRadio = (RadioButton)findViewById(R.id.radioText);
        barcodeSelectLayout.setOnClickListener(barcodeClickListener);
        typeRadioGroup.setOnCheckedChangeListener(typeCheckedListener);
        barcodeRadio.setOnClickListener(radioClickListener);
        textRadio.setOnClickListener(radioClickListener);
        barcodeValueText.setEllipsize(TextUtils.TruncateAt.END);
        barcodeValueText.setSingleLine(true);
        // Barcode entry is checked by default; the mode branches below may switch to typed text.
        barcodeRadio.setChecked(true);
        typeRadioGroup.setFocusableInTouchMode(true);
        // The keyboard stays hidden until the user touches a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        labelEditText = (EditText)findViewById(R.id.editLabel);
        value1EditText = (EditText)findViewById(R.id.editMember);
        InputFilter inputfilter2[] = new InputFilter[1];
        // The label accepts at most 101 characters and the member number at most 21.
        inputfilter2[0] = new InputFilter.LengthFilter(101);
        labelEditText.setFilters(inputfilter2);
        labelEditText.addTextChangedListener(labelWatcher);
        InputFilter inputfilter3[] = new InputFilter[1];
        inputfilter3[0] = new InputFilter.LengthFilter(21);
        value1EditText.setFilters(inputfilter3);
        value1EditText.addTextChangedListener(value1Watcher);
        logoLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        logoLayout.setClickable(true);
        cardLayout.setClickable(true);
        logoLayout.setFocusable(true);
        cardLayout.setFocusable(true);
        // In edit mode the images come from the stored card, so both are non-default. The barcode
        // comes from the saved bundle on recreation, otherwise from the intent.
        if (addType == 2) {
            logoIsDefault = false;
            cardIsDefault = false;
            String value;
            String type;
            if (bundle != null) {
                value = bundle.getString("INTENT_BARCODE_VALUE");
                type = bundle.getString("INTENT_BARCODE_TYPE");
            } else {
                value = getIntent().getStringExtra("INTENT_BARCODE_VALUE");
                type = getIntent().getStringExtra("INTENT_BARCODE_TYPE");
            }
            // Barcode mode needs both a type and a value that are non-empty. For example, a value
            // with a null type falls to the else branch, which shows the text field with an empty
            // barcode and a null type.
            if (type != null && value != null && !type.equals("") && !value.equals("")) {
                barcodeRadio.setChecked(true);
                scanPromptLayout.setVisibility(View.GONE);
                barcodeInfoLayout.setVisibility(View.VISIBLE);
                // barcodeType is set before renderBarcode, which reads this field rather than its
                // type argument.
                barcodeType = type;
                barcodeValue = value;
                barcodeValueText.setText(value);
                value2EditText.setEnabled(false);
                renderBarcode(value, type);
                textInputLayout.setVisibility(View.GONE);
            } else {
                textRadio.setChecked(true);
                scanPromptLayout.setVisibility(View.VISIBLE);
                barcodeInfoLayout.setVisibility(View.GONE);
                barcodeType = null;
                barcodeValue = "";
                barcodeValueText.setText("");
                value2EditText.setEnabled(true);
                textInputLayout.setVisibility(View.VISIBLE);
            }
        } else if (addType == 0) {
            if (bundle != null) {
                String value = bundle.getString("INTENT_BARCODE_VALUE");
                String type = bundle.getString("INTENT_BARCODE_TYPE");
                if (type != null && value != null && !type.equals("") && !value.equals("")) {
                    barcodeRadio.setChecked(true);
                    scanPromptLayout.setVisibility(View.GONE);
                    barcodeInfoLayout.setVisibility(View.VISIBLE);
                    barcodeType = type;
                    barcodeValue = value;
                    barcodeValueText.setText(value);
                    value2EditText.setEnabled(false);
                    renderBarcode(value, type);
                    textInputLayout.setVisibility(View.GONE);
                }
            }
            // Placeholders are decoded and shown; buildTicketJson checks logoIsDefault and
            // cardIsDefault to decide whether to upload them.
            defaultLogoBitmap = BitmapFactory.decodeResource(getResources(), 2130837577);
            defaultCardBitmap = BitmapFactory.decodeResource(getResources(), 2130837578);
            logoEditIcon.setVisibility(View.GONE);
            cardEditIcon.setVisibility(View.GONE);
            logoImage.setImageBitmap(defaultLogoBitmap);
            cardImage.setImageBitmap(defaultCardBitmap);
        } else {
            defaultLogoBitmap = BitmapFactory.decodeResource(getResources(), 2130837577);
            defaultCardBitmap = BitmapFactory.decodeResource(getResources(), 2130837578);
            logoEditIcon.setVisibility(View.GONE);
            cardEditIcon.setVisibility(View.GONE);
            logoImage.setImageBitmap(defaultLogoBitmap);
            cardImage.setImageBitmap(defaultCardBitmap);
        }
        if (addType == 1 || addType == 3) {
            // Images are fixed for these types: not clickable or focusable. Marking them non-default
            // keeps the shown bitmaps through onSaveInstanceState.
            logoIsDefault = false;
            cardIsDefault = false;
            maxInputLength = 80;
            logoEditIcon.setVisibility(View.GONE);
            cardEditIcon.setVisibility(View.GONE);
            logoLayout.setOnClickListener(null);
            cardLayout.setOnClickListener(null);
            logoLayout.setClickable(false);
            cardLayout.setClickable(false);
            logoLayout.setFocusable(false);
            cardLayout.setFocusable(false);
            // setBackground exists from Jelly Bean on; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                cardLayout.setBackground(null);
            } else {
                cardLayout.setBackgroundDrawable(null);
            }
            CustomFontTextView titleText = (CustomFontTextView)findViewById(R.id.gpgTitleTextView);
            CustomFontTextView linkText = (CustomFontTextView)findViewById(R.id.gpgLinkTextView);
            String titleStr;
            // Mode 1 and mode 3 show different title strings; the link text is the same for both.
            if (addType == 1) {
                titleStr = getString(2131296895);
            } else {
                titleStr = getString(2131296562);
            }
            String linkStr = getString(2131296772);
            SpannableStringBuilder titleSSB = new SpannableStringBuilder(titleStr);
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either end would
            // not take this color.
            titleSSB.setSpan(new ForegroundColorSpan(getResources().getColor(2131165216)), 0, titleStr.length(), 33);
            SpannableStringBuilder linkSSB = new SpannableStringBuilder(linkStr);
            linkSSB.setSpan(new ForegroundColorSpan(getResources().getColor(2131165212)), 0, linkStr.length(), 33);
            linkSSB.setSpan(new UnderlineSpan(), 0, linkStr.length(), 0);
            // AbsoluteSizeSpan with true sets the link text to 12 dip.
            linkSSB.setSpan(new AbsoluteSizeSpan(12, true), 0, linkStr.length(), 0);
            titleText.setText(titleSSB);
            linkText.setText(linkSSB);
            linkText.setOnClickListener(new ActionClickListener(this));
            firstHintText = (CustomFontTextView)findViewById(R.id.payCardEditName);
            secondHintText = (CustomFontTextView)findViewById(R.id.payCardEditNumber);
        }
    }

    /**
     * Replaces the home button, icon and title with the custom view. When the theme gives no
     * action bar, nothing is installed and the back and save buttons are never shown.
     */
    private void setupActionBar() {
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(false);
            getActionBar().setDisplayShowHomeEnabled(false);
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setCustomView(actionBarView);
        }
    }

    /**
     * Runs one server action after checking the network, both tokens, the login state and device
     * data; any failed check except the network goes to startLogin. Every request sends its reply
     * to requestHandler and carries its action's ordinal through setRetryCount.
     */
    private void sendRequest(TicketAction type, Object obj) {
        Date date = null;
        // Recorded before any check, so an action cut off by login is the one replayed when login
        // finishes.
        lastAction = type;
        String userId = WalletProperties.getInstance().getSwalletId(getApplicationContext());
        if (!NetworkManager.isNetworkAvailable(getApplicationContext())) {
            // Offline calls only show the error dialog. lastAction has still been updated.
            showErrorDialog(" (APP1N0001)");
        } else if (AppConfig2.accessToken != null && !AppConfig2.accessToken.equals("") && AppConfig2.sessionToken != null && !AppConfig2.sessionToken.equals("")) {
            // A login state of -1 plus a user id, a device id and an MCC are all needed to send.
            // Failing any one of them leads to login, not to an error.
            if (LoginState.getState() == -1 && userId != null && !userId.equals("") && CarrierInfo.getInstance().getDeviceId(this) != null && !CarrierInfo.getInstance().getDeviceId(this).equals("")
                    && CarrierInfo.mcc != null && !CarrierInfo.mcc.equals("")) {
                dismissProgress();
                switch (type) {
                    case REFRESH_TOKEN:
                    {
                        ApiRequest request = new ApiRequest("/app/refreshswallettoken", HttpMethod.GET);
                        request.setKeepAlive(true);
                        request.setRetryCount(TicketAction.REFRESH_TOKEN.ordinal());
                        NetworkManager.startRequest(requestHandler, this, request);
                    }break;

                    case DOWNLOAD_TICKET:
                    {
                        // obj must be a String ticket id; it also becomes ticketId. A stored row
                        // makes this an update carrying its server store time, and no row makes it
                        // an add.
                        if (obj instanceof String) {
                            String downloadId = (String)obj;
                            ticketId = downloadId;
                            Cursor cursor = getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, ticketId), null, null, null, null);
                            boolean exists;
                            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                                long storedTime = cursor.getLong(cursor.getColumnIndex("TKT_SVR_STRE_DT"));
                                cursor.close();
                                date = new Date(storedTime);
                                exists = true;
                            } else {
                                if (cursor != null)
                                    cursor.close();
                                exists = false;
                            }
                            TicketManageEngine manager = TicketManageEngine.getInstance();
                            if (exists)
                                manager.enqueueUpdate(downloadId, date);
                            else
                                manager.enqueueAdd(downloadId);
                            // The engine runs with the application context and reports to
                            // ticketDownloadHandler.
                            manager.start(WalletApplication.getInstance(), ticketDownloadHandler);
                            break;
                        }
                        // A missing or non-String id ends the download with message 1 on
                        // uiHandler.
                        hideLoadingDialog();
                        uiHandler.sendEmptyMessage(1);
                    }break;

                    case GPG_TICKET_ISSUE:
                    {
                        // Without the card-number field, nothing is sent.
                        if (value2EditText != null) {
                            String barcode = value2EditText.getText().toString();
                            ApiRequest request = new ApiRequest(String.format("/user/%s/membership-card/ticket", WalletProperties.getInstance().getSwalletId(getApplicationContext())), HttpMethod.POST);
                            ArrayList<NameValuePair> params = new ArrayList<>();
                            params.add(new BasicNameValuePair("userId", WalletProperties.getInstance().getSwalletId(getApplicationContext())));
                            params.add(new BasicNameValuePair("retailerId", retailerId));
                            // In barcode mode the shown barcode text and its scanned type are
                            // sent. In text mode the typed number is sent with type TEXT, and
                            // expiredDate is always empty.
                            if (barcodeRadio.isChecked()) {
                                params.add(new BasicNameValuePair("cardNumber", barcodeValueText.getText().toString()));
                                params.add(new BasicNameValuePair("barcodeType", barcodeType));
                            } else {
                                params.add(new BasicNameValuePair("cardNumber", barcode));
                                params.add(new BasicNameValuePair("barcodeType", "TEXT"));
                            }
                            params.add(new BasicNameValuePair("expiredDate", ""));
                            request.setQueryParams(params);
                            request.setRetryCount(TicketAction.GPG_TICKET_ISSUE.ordinal());
                            request.setTimeoutPolicy(TimeOut.TIME_OUT_LONG_LONG);
                            NetworkManager.startRequest(requestHandler, this, request);
                        }
                    }break;

                    case RETAILER_INFO:
                    {
                        // Fetches the retailer's card details. The reply goes to requestHandler,
                        // and response handling may then use setInfoMessage and showInfoDialog.
                        ApiRequest request = new ApiRequest("/membership-card/detail", HttpMethod.GET);
                        ArrayList<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("retailerId", retailerId));
                        request.setQueryParams(params);
                        request.setRetryCount(TicketAction.RETAILER_INFO.ordinal());
                        NetworkManager.startRequest(requestHandler, this, request);
                        dismissProgress();
                    }break;

                    case TICKET_ISSUE:
                    {
                        ApiRequest request = new ApiRequest("/tkt/tickets", HttpMethod.POST);
                        // An empty string here means building the JSON failed. The request is then
                        // skipped, loading is hidden, and uiHandler gets message 1.
                        String ticketJson = buildTicketJson();
                        if (ticketJson.length() > 0) {
                            request.setBody(ticketJson);
                            ArrayList headers = new ArrayList<>();
                            headers.add(new BasicNameValuePair("X-TKT-Protocol-Version", "2.0"));
                            headers.add(new BasicNameValuePair("Accept-Language", "en-US"));
                            headers.add(new BasicNameValuePair("Content-Type", "application/json; charset=utf-8"));
                            // Flag 2 is Base64.NO_WRAP, which keeps the encoded user:password on
                            // one line for the Basic header; trim strips any leftover whitespace.
                            String apiAuth = Base64.encodeToString((ServerConfig.apiUser + ":" + ServerConfig.apiPassword).getBytes(), 2);
                            headers.add(new BasicNameValuePair("Authorization", "Basic " + apiAuth.trim()));
                            request.setKeepAlive(false);
                            request.setHeaders(headers);
                            request.setRetryCount(TicketAction.TICKET_ISSUE.ordinal());
                            request.setTimeoutPolicy(TimeOut.TIME_OUT_LONG_LONG);
                            NetworkManager.startRequest(requestHandler, this, request);
                            dismissProgress();
                        } else {
                            hideLoadingDialog();
                            uiHandler.sendEmptyMessage(1);
                        }
                    }break;

                    case TICKET_UPDATE:
                    {
                        // Same body and headers as TICKET_ISSUE, sent as PUT with pushYN=N and
                        // type=partial. buildTicketJson leaves out unchanged text nodes, so the
                        // body carries only edited fields plus the nodes it always writes.
                        ApiRequest request = new ApiRequest("/tkt/tickets", HttpMethod.PUT);
                        String ticketJson = buildTicketJson();
                        if (ticketJson.length() > 0) {
                            request.setBody(ticketJson);
                            ArrayList headers = new ArrayList<>();
                            headers.add(new BasicNameValuePair("X-TKT-Protocol-Version", "2.0"));
                            headers.add(new BasicNameValuePair("Accept-Language", "en-US"));
                            headers.add(new BasicNameValuePair("Content-Type", "application/json; charset=utf-8"));
                            String apiAuth = Base64.encodeToString((ServerConfig.apiUser + ":" + ServerConfig.apiPassword).getBytes(), 2);
                            headers.add(new BasicNameValuePair("Authorization", "Basic " + apiAuth.trim()));
                            ArrayList<NameValuePair> params = new ArrayList<>();
                            params.add(new BasicNameValuePair("pushYN", "N"));
                            params.add(new BasicNameValuePair("type", "partial"));
                            request.setKeepAlive(false);
                            request.setHeaders(headers);
                            request.setQueryParams(params);
                            request.setRetryCount(TicketAction.TICKET_UPDATE.ordinal());
                            request.setTimeoutPolicy(TimeOut.TIME_OUT_LONG_LONG);
                            NetworkManager.startRequest(requestHandler, this, request);
                            dismissProgress();
                        } else {
                            hideLoadingDialog();
                            uiHandler.sendEmptyMessage(1);
                        }
                    }break;

                    default:
                        break;
                }
            } else {
                startLogin();
            }
        } else {
            startLogin();
        }
    }
    
    /**
     * Login state 2 only sets pendingSubmit and waits for onRetryResult. Any other state opens
     * LogInActivity, whose result onActivityResult matches by loginRequestCode.
     */
    private void startLogin() {
        LogUtil2.debug("MembershipAddActivity", "gotoLogInActivity()");
        if (LoginState.getState() == 2) {
            pendingSubmit = true;
        } else {
            Intent intent = new Intent(this, LogInActivity.class);
            startActivityForResult(intent, loginRequestCode);
        }
    }

    /**
     * Builds the request body {"tickets":[{"head":{...},"view":[...]}]} from the form and images,
     * keeps it in requestJson, and returns it as text. It returns "" when a JSONException occurs,
     * and both senders treat "" as failure.
     */
    private String buildTicketJson() {
        requestJson = new JSONObject();
        String label = labelEditText.getText().toString().trim();
        String value1 = value1EditText.getText().toString().trim();
        String value2 = value2EditText.getText().toString().trim();
        // For new cards the originals are null and ticket is null, so label and member number
        // always count as changed and their nodes are always sent.
        boolean value1Changed = !value1.equals(originalValue1);
        boolean value2Changed = !value2.equals(originalValue2);
        Component2 storedLabel = ticket == null ? null : ticket.getViewItem("ABSTRACT_LABEL");
        // The label is trimmed before comparison. For example, stored "Gym" and typed "Gym " are
        // equal here, so no label nodes are written.
        boolean labelChanged = storedLabel == null || !label.equals(storedLabel.getValue());

        try {
            JSONObject root = new JSONObject();
            JSONObject head = new JSONObject();
            JSONArray tickets = new JSONArray();
            head.put("version", "2.0");
            // An edit keeps the stored card's serial, and omits serial when the ticket has no
            // head; new cards use this device's serial.
            if (addType == 2) {
                if (ticket != null && ticket.getHead() != null)
                    head.put("serial", ticket.getHead().getSerial());
            } else {
                head.put("serial", DeviceUtil.getDeviceSerial(this));
            }
            // Fixed head values are written the same way for every mode.
            head.put("skinId", "1134d5ba-7331-3bce-b636-c47a2760f7bb");
            head.put("maxCopyCount", 0);
            head.put("transferable", false);
            JSONArray keywordArray = new JSONArray();
            keywordArray.put("");
            head.put("keywords", keywordArray);
            head.put("productId", "10100000000000314");
            head.put("storable", true);
            root.put("head", head);
            JSONArray views = new JSONArray();

            // The label nodes are written only when the label differs from the stored one, and
            // the value1 nodes only when value1 differs.
            if (labelChanged)
            {
                JSONObject labelNode = new JSONObject();
                JSONObject labelText = new JSONObject();
                labelNode.put("id", "ABSTRACT_LABEL");
                labelText.put("value", label);
                labelNode.put("text", labelText);
                views.put(labelNode);
            }

            if (value1Changed)
            {
                JSONObject value1Node = new JSONObject();
                JSONObject value1Text = new JSONObject();
                value1Node.put("id", "ABSTRACT_VALUE1");
                value1Text.put("value", value1);
                value1Node.put("text", value1Text);
                views.put(value1Node);
            }

            if (labelChanged)
            {
                JSONObject titleLabelNode = new JSONObject();
                JSONObject titleLabelText = new JSONObject();
                titleLabelNode.put("id", "TITLE_LABEL");
                titleLabelText.put("value", label);
                titleLabelNode.put("text", titleLabelText);
                views.put(titleLabelNode);
            }

            if (value1Changed)
            {
                JSONObject titleValue1Node = new JSONObject();
                JSONObject titleValue1Text = new JSONObject();
                titleValue1Node.put("id", "TITLE_VALUE1");
                titleValue1Text.put("value", value1);
                titleValue1Node.put("text", titleValue1Text);
                views.put(titleValue1Node);

                JSONObject mainTopValue1Node = new JSONObject();
                JSONObject mainTopValue1Text = new JSONObject();
                mainTopValue1Node.put("id", "MAIN_TOP_VALUE1_a");
                mainTopValue1Text.put("value", value1);
                mainTopValue1Node.put("text", mainTopValue1Text);
                views.put(mainTopValue1Node);
            }

            if (value2Changed)
            {
                JSONObject value2Node = new JSONObject();
                JSONObject value2TextNode = new JSONObject();
                value2Node.put("id", "ABSTRACT_VALUE2");
                value2TextNode.put("value", value2);
                value2Node.put("text", value2TextNode);
                views.put(value2Node);

                JSONObject aux1ValueNode = new JSONObject();
                JSONObject aux1ValueText = new JSONObject();
                aux1ValueNode.put("id", "MAIN_AUX1_VALUE1_a");
                aux1ValueText.put("value", value2);
                aux1ValueText.put("align", "left");
                aux1ValueNode.put("text", aux1ValueText);
                views.put(aux1ValueNode);
            }

            // An update-info line is always written, made of a localized label and the current
            // local time in yyyy.MM.dd HH:mm:ss.
            JSONObject mainTopNode = new JSONObject();
            JSONObject mainTopText = new JSONObject();
            mainTopNode.put("id", "MAIN_TOP_UPDATE_INFO");
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
            mainTopText.put("value", getString(2131296916) + " : " + sdfDate.format(new Date(System.currentTimeMillis())));
            mainTopNode.put("text", mainTopText);
            views.put(mainTopNode);

            // The auxiliary label node, upper-cased in the default locale, is only added for new
            // cards, not for edits.
            if (addType != 2)
            {
                JSONObject aux1TextviewNode = new JSONObject();
                JSONObject aux1TextviewText = new JSONObject();
                aux1TextviewNode.put("id", "MAIN_AUX1_LABEL_a");
                aux1TextviewText.put("value", getString(2131296270).toUpperCase(Locale.getDefault()));
                aux1TextviewText.put("align", "left");
                aux1TextviewNode.put("text", aux1TextviewText);
                views.put(aux1TextviewNode);
            }

            // The barcode node is always written. In text mode it carries an empty value and
            // caption with type TEXT, so any earlier barcode is replaced.
            if (barcodeRadio.isChecked())
            {
                String barcodeNumber = barcodeValueText.getText().toString();
                String barcodeType1 = barcodeType;
                JSONObject barcodeNode = new JSONObject();
                JSONObject barcodeText = new JSONObject();
                barcodeNode.put("id", "MAIN_BARCODE_a");
                barcodeText.put("value", barcodeNumber);
                barcodeText.put("type", barcodeType1);
                barcodeText.put("charSet", "ISO8859-1");
                barcodeText.put("caption", barcodeNumber);
                barcodeNode.put("barcode", barcodeText);
                views.put(barcodeNode);
            } else
            {
                JSONObject barcodeNode = new JSONObject();
                JSONObject barcodeText = new JSONObject();
                barcodeNode.put("id", "MAIN_BARCODE_a");
                barcodeText.put("value", "");
                barcodeText.put("type", "TEXT");
                barcodeText.put("charSet", "ISO8859-1");
                barcodeText.put("caption", "");
                barcodeNode.put("barcode", barcodeText);
                views.put(barcodeNode);
            }
            JSONObject midTextNode = new JSONObject();
            JSONObject midText = new JSONObject();
            midTextNode.put("id", "INFO_TEXT");
            midText.put("value", "");
            midTextNode.put("text", midText);
            views.put(midTextNode);

            JSONObject abstractIconNode = new JSONObject();
            JSONObject abstractIcon = new JSONObject();
            JSONObject midImageNode = new JSONObject();
            JSONObject midImage = new JSONObject();
            JSONObject titleIconNode = new JSONObject();
            JSONObject titleIcon = new JSONObject();
            Bitmap logo = null;
            // A default logo is built from a resource and masked to 77 dp by scaleBitmapToDp,
            // which recycles the decoded source. A custom logo prefers logoBitmap over the view's
            // drawable.
            if (logoIsDefault)
            {
                logo = scaleBitmapToDp(BitmapFactory.decodeResource(getResources(), 2130837836), 2130838119, 77, 77, true);
            } else if (logoImage != null && logoImage.getDrawable() != null)
            {
                if (logoBitmap != null)
                {
                    logo = logoBitmap;
                } else
                {
                    logo = ((BitmapDrawable)logoImage.getDrawable()).getBitmap();
                }
            } else
            {
                titleIcon.put("value", "");
            }
            long logoSize;
            if (logo != null)
            {
                ByteArrayOutputStream logoStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 100 has no effect.
                logo.compress(Bitmap.CompressFormat.PNG, 100, logoStream);
                byte logoBytes[] = logoStream.toByteArray();
                // logoSize only feeds the total-size log and the 400000-byte check below; with no
                // logo it is 0.
                logoSize = logoBytes.length + 0L;
                titleIcon.put("type", "png;base64");
                if (logoBytes != null)
                {
                    titleIcon.put("value", new String(Base64.encode(logoBytes, Base64.DEFAULT)));
                }
            } else
            {
                logoSize = 0L;
            }

            Bitmap cardBitmap = null;
            // A default card decodes a resource bitmap. With no drawable at all, empty values are
            // set and no card bytes are produced.
            if (cardIsDefault)
            {
                cardBitmap = BitmapFactory.decodeResource(getResources(), 2130837887);
            } else
            if (cardImage != null && cardImage.getDrawable() != null)
            {
                cardBitmap = ((BitmapDrawable)cardImage.getDrawable()).getBitmap();
            } else
            {
                abstractIcon.put("value", "");
                midImage.put("value", "");
            }
            // && binds tighter than ||. New cards always send the card image nodes; an edit sends
            // them only when a baseline exists and the current card bitmap is not equal to it. So
            // an edit that keeps the loaded card, or has no baseline, sends no card nodes.
            if (addType != 2 || originalCardImage != null && !originalCardImage.equals(cardBitmap)) {
                if (cardBitmap != null) {
                    // The thumbnail fills 80 by 51 dp, cropped around the center, and is taken
                    // from the full card before any downsampling.
                    Bitmap thumbnail = ImageUtils.scaleToCoverCenter(cardBitmap, ImageUtils.dpToPx(this, 80F), ImageUtils.dpToPx(this, 51F));
                    ByteArrayOutputStream cardStream = new ByteArrayOutputStream();
                    cardBitmap.compress(Bitmap.CompressFormat.PNG, 100, cardStream);
                    byte cardBytes[] = cardStream.toByteArray();
                    long withCard = logoSize + cardBytes.length;
                    ByteArrayOutputStream thumbStream = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 100, thumbStream);
                    byte thumbBytes[] = thumbStream.toByteArray();
                    // The total counts the logo, card and thumbnail PNG bytes. For example, 50000
                    // + 380000 + 20000 = 450000 is above the limit.
                    long totalSize = withCard + thumbBytes.length;
                    LogUtil2.info("MembershipAddActivity", "image total size : " + totalSize);
                    // Downsample the card image once when the upload gets too large
                    if (totalSize > 400000L) {
                        LogUtil2.debug("MembershipAddActivity", "card image size too big, one more compress");
                        long withoutCard = totalSize - cardBytes.length;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 2 halves width and height, leaving about a quarter of the
                        // pixels. In the example, withoutCard is 70000 and only the card bytes
                        // shrink. There is one pass, so the new total can still be above 400000.
                        options.inSampleSize = 2;
                        Bitmap resizeCardBitmap = BitmapFactory.decodeByteArray(cardBytes, 0, cardBytes.length, options);
                        cardStream.reset();
                        resizeCardBitmap.compress(Bitmap.CompressFormat.PNG, 100, cardStream);
                        cardBytes = cardStream.toByteArray();
                        LogUtil2.info("MembershipAddActivity", "modified image total size : " + (withoutCard + cardBytes.length));
                    }
                    abstractIcon.put("type", "png;base64");
                    midImage.put("type", "png;base64");
                    if (cardBytes != null) {
                        String cardValue = new String(Base64.encode(cardBytes, Base64.DEFAULT));
                        // The thumbnail becomes ABSTRACT_ICON and the full card becomes
                        // MAIN_MIDDLE_IMAGE_a, both as base64 PNG.
                        abstractIcon.put("value", new String(Base64.encode(thumbBytes, Base64.DEFAULT)));
                        midImage.put("value", cardValue);
                    }
                }
                // These nodes are added even when no card bitmap exists; their values are then the
                // empty strings set above.
                midImage.put("align", "middle");
                midImageNode.put("id", "MAIN_MIDDLE_IMAGE_a");
                midImageNode.put("image", midImage);
                views.put(midImageNode);
                abstractIcon.put("align", "middle");
                abstractIconNode.put("id", "ABSTRACT_ICON");
                abstractIconNode.put("image", abstractIcon);
                views.put(abstractIconNode);
            }
            // TITLE_ICON is always written last, holding either the logo data or the empty value
            // set when no logo drawable exists.
            titleIcon.put("align", "middle");
            titleIconNode.put("id", "TITLE_ICON");
            titleIconNode.put("image", titleIcon);
            views.put(titleIconNode);
            root.put("view", views);
            tickets.put(root);
            requestJson.put("tickets", tickets);
            return requestJson.toString();
        } catch (JSONException e)
        {
        }
        return "";
    }
    
    /**
     * Shows a success toast for the mode and ends the screen with a result for the caller. The
     * response argument is not read.
     */
    private void finishWithResult(String response) {
        String message;
        if (addType == 2)
            message = getString(2131296486);
        else if (addType != 1 && addType != 3)
            message = getString(2131296301);
        else
            message = getString(2131297173);
        ToastHelper.showToast(this, message, Toast.LENGTH_SHORT);
        // The default result reuses the launching intent. Mode 0 replaces it with RESULT_OK and a
        // ManageActivity intent, and mode 3 adds the card and retailer ids to it.
        setResult(0x10100, getIntent());
        if (addType == 0) {
            // This intent is only returned as result data; it is not started here.
            Intent intent = new Intent(this, ManageActivity.class);
            intent.putExtra("MANAGE_EXTRA_TYPE", CardType.MEMBERSHIP.toString());
            intent.putExtra("MANAGE_MEMBERSHIP_TYPE", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(RESULT_OK, intent);
            overridePendingTransition(0, 0);
        } else if (addType == 3) {
            Intent intent = getIntent();
            intent.putExtra(DownloadCPGcouponActivity.TICKET_ID_EXTRA, ticketId);
            intent.putExtra(DownloadCPGcouponActivity.RETAILER_ID_EXTRA, retailerId);
            setResult(0x10100, intent);
        }
        finish();
    }
    
    /**
     * Converts the dp size to pixels, masks the bitmap with the nine-patch resource stretched to
     * that size, and recycles the source when flag is true. Callers must then stop using the
     * bitmap they passed in.
     */
    private Bitmap scaleBitmapToDp(Bitmap brandBitmap, int maskResId, int wd, int hg, boolean flag) {
        int width = ImageUtils.dpToPx(this, (float)wd);
        int height = ImageUtils.dpToPx(this, (float)hg);
        Bitmap maskedBitmap = ImageUtils.applyAlphaMaskWithMode(brandBitmap, ImageUtils.getNinePatchBitmap(maskResId, width, height, this), width, height, this, true);
        if (flag && brandBitmap != null)
            brandBitmap.recycle();
        return maskedBitmap;
    }
    
    /**
     * Offers two choices while the image is the placeholder and three once it is custom. Category
     * 1 is the logo and 2 the card, and it is passed on to ImageSourceClickListener.
     */
    private void showImageChoiceDialog(int category) {
        String[] items = category == 1 && logoIsDefault || category == 2 && cardIsDefault
                ? new String[]{getString(2131296389), getString(2131296319)}
                : new String[]{getString(2131296389), getString(2131296319), getString(2131296530)};
        CustomDialogFragment itemDialog = CustomDialogFragment.newInstance(6);
        if (category == 1) {
            if (logoIsDefault)
                itemDialog.setTitleResource(2131296257);
            else
                itemDialog.setTitleResource(2131296271);
        } else if (cardIsDefault)
            itemDialog.setTitleResource(2131296257);
        else
            itemDialog.setTitleResource(2131296271);

        itemDialog.setItems(items, new ImageSourceClickListener(this, category));
        itemDialog.setOnCancelListener(new MembershipAddCancelListener(this, itemDialog));
        itemDialog.setCanceledOnTouchOutside(false);
        itemDialog.show(getFragmentManager(), null);
    }
    
    /**
     * Appends the code to a generic error text. Callers pass it with a leading space, as in "
     * (APP1N0001)", so it reads as a suffix; null adds nothing.
     */
    private void showErrorDialog(String message) {
        String code = (message == null) ? "" : message;
        // Like every dialog here, it ignores outside taps and hands itself to its cancel listener.
        CustomDialogFragment singleDialog = CustomDialogFragment.newInstance(1);
        singleDialog.setTitleResource(2131296317);
        singleDialog.setMessage2(getString(2131296289) + code);
        singleDialog.setPositiveButton(getResources().getString(2131296368), new ErrorDialogConfirmListener(this));
        singleDialog.setOnCancelListener(new MembershipAddErrorCancelListener(this, singleDialog));
        singleDialog.setCanceledOnTouchOutside(false);
        singleDialog.show(getFragmentManager(), null);
    }
    
    /**
     * Same layout as the error dialog, but the confirm and cancel actions go to the reset
     * listeners.
     */
    private void showRetryDialog(String message) {
        String code = (message == null) ? "" : message;
        CustomDialogFragment singleDialog = CustomDialogFragment.newInstance(1);
        singleDialog.setTitleResource(2131296326);
        singleDialog.setMessage2(getString(2131296576) + code);
        singleDialog.setPositiveButton(getResources().getString(2131296368), new MembershipAddResetClickListener(this));
        singleDialog.setOnCancelListener(new MembershipAddResetCancelListener(this, singleDialog));
        singleDialog.setCanceledOnTouchOutside(false);
        singleDialog.show(getFragmentManager(), null);
    }
    
    private void showConfirmDialog() {
        CustomDialogFragment singleDialog = CustomDialogFragment.newInstance(1);
        singleDialog.setTitleResource(2131296298);
        singleDialog.setMessageResource(2131296377);
        singleDialog.setPositiveButton(getResources().getString(2131296368), new MembershipAddFinishDialogListener(this));
        singleDialog.setOnCancelListener(new MembershipAddFinishCancelListener(this, singleDialog));
        singleDialog.setCanceledOnTouchOutside(false);
        singleDialog.show(getFragmentManager(), null);
    }
    
    /**
     * Edit mode shows its own message. Both buttons and cancel go to listeners defined outside
     * this class.
     */
    private void showDiscardDialog() {
        CustomDialogFragment twinChoiceDialog = CustomDialogFragment.newInstance(1);
        twinChoiceDialog.setTitleResource(2131296469);
        if (addType == 2)
            twinChoiceDialog.setMessageResource(2131296538);
        else
            twinChoiceDialog.setMessageResource(2131296499);
        twinChoiceDialog.setPositiveButton(getResources().getString(2131296368), new MembershipAddFinishClickListener(this));
        twinChoiceDialog.setNegativeButton(getResources().getString(2131296469), new MembershipAddDismissListener(this));
        twinChoiceDialog.setOnCancelListener(new MembershipAddDismissCancelListener(this, twinChoiceDialog));
        twinChoiceDialog.setCanceledOnTouchOutside(false);
        twinChoiceDialog.show(getFragmentManager(), null);
    }
    
    /**
     * Shown from onCreate when a non-edit mode starts offline.
     */
    private void showAccountNoticeDialog() {
        CustomDialogFragment singleDialog = CustomDialogFragment.newInstance(1);
        singleDialog.setTitleResource(2131296471);
        singleDialog.setMessageResource(2131296342);
        singleDialog.setPositiveButton(getResources().getString(2131296368), new MembershipAddExitClickListener(this));
        singleDialog.setOnCancelListener(new MembershipAddExitCancelListener(this, singleDialog));
        singleDialog.setCanceledOnTouchOutside(false);
        singleDialog.show(getFragmentManager(), null);
    }
    
    /**
     * Shown from onCreate once 200 or more cards are stored.
     */
    private void showLimitDialog() {
        CustomDialogFragment singleDialog = CustomDialogFragment.newInstance(1);
        singleDialog.setTitleResource(2131296471);
        singleDialog.setMessageResource(2131296761);
        singleDialog.setPositiveButton(getResources().getString(2131296368), new MembershipAddConfirmClickListener(this));
        singleDialog.setOnCancelListener(new MembershipAddConfirmCancelListener(this, singleDialog));
        singleDialog.setCanceledOnTouchOutside(false);
        singleDialog.show(getFragmentManager(), null);
    }
    
    /**
     * Shows infoMessage, which is set from outside through setInfoMessage; when it is null the
     * body is empty.
     */
    private void showInfoDialog() {
        StringBuilder contentStr = new StringBuilder();
        if (infoMessage != null)
            contentStr.append(infoMessage);
        CustomDialogFragment infoDialog = CustomDialogFragment.newInstance(9);
        infoDialog.setTitle(getString(2131296544));
        infoDialog.setTitle(getString(2131296544));
        View customView = LayoutInflater.from(this).inflate(2130903120, null);
        TextView contentTextView = (TextView)customView.findViewById(R.id.popup_contentTextView);
        contentTextView.setText(contentStr.toString());
        contentTextView.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        contentTextView.setTextIsSelectable(true);
        // Mask 15 is Linkify.ALL, which turns web addresses, e-mail addresses, phone numbers and
        // map addresses into links.
        Linkify.addLinks(contentTextView, 15);
        infoDialog.setCustomView(customView);
        infoDialog.setPositiveButton(getResources().getString(2131296368), new MembershipAddCloseDialogListener(this));
        infoDialog.setOnCancelListener(new MembershipAddCloseCancelListener(this, infoDialog));
        infoDialog.setCanceledOnTouchOutside(false);
        infoDialog.show(getFragmentManager(), null);
    }
    
    /**
     * Deletes the row for ticketId, which is set by edit mode or a DOWNLOAD_TICKET request. It
     * then returns to ManageActivity with CLEAR_TOP and asks the widget to refresh.
     */
    public void deleteTicket() {
        getContentResolver().delete(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, ticketId), null, null);
        ToastHelper.showToast(this, getString(2131296294), Toast.LENGTH_SHORT);
        Intent manageIntent = new Intent(this, ManageActivity.class);
        manageIntent.putExtra("MANAGE_EXTRA_TYPE", CardType.MEMBERSHIP.toString());
        manageIntent.putExtra("MANAGE_MEMBERSHIP_TYPE", 2);
        manageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(manageIntent);
        overridePendingTransition(0, 0);
        sendWidgetUpdate();
    }
    
    /**
     * An explicit broadcast to the 4x1 widget provider tells it that the stored data changed.
     */
    private void sendWidgetUpdate() {
        Intent mIntent = new Intent(WalletApplication.getInstance(), WidgetProviderInfo_4x1.class);
        mIntent.setAction("intent.action.widget.data.changed");
        WalletApplication.getInstance().sendBroadcast(mIntent);
    }
    
    /**
     * Null is ignored, and a failing close is swallowed so callers need no try block.
     */
    private void closeDescriptor(AssetFileDescriptor assetfiledescriptor) {
        if (assetfiledescriptor != null)
            try {
                assetfiledescriptor.close();
            } catch (IOException ioexception) {
            }
    }
    
    /**
     * The keyboard runnable is posted 200 ms later on the view, not run at once; null views are
     * ignored.
     */
    public void showSoftInput(View view) {
        if (view != null)
            view.postDelayed(new ShowKeyboardRunnable(this, view), 200L);
    }
    
    private void hideSoftInput(View view) {
        if (view != null)
            view.postDelayed(new HideKeyboardRunnable(this, view), 200L);
    }
    
    /**
     * Enables save and returns true only when the card number has a non-blank character, and in
     * modes other than 1 and 3 also the member number. For example, in mode 0 "123" with an empty
     * member number gives disabled and false. Before the views exist, it changes nothing and
     * returns false.
     */
    private boolean validateInput() {
        boolean validValue = false;
        boolean value1Valid = true;
        if (saveButton != null && value2EditText != null) {
            String value2Str = value2EditText.getText().toString();
            if (value2Str != null && value2Str.trim().length() >= 1) {
                if (addType != 1 && addType != 3) {
                    if (value1EditText != null) {
                        String value1Str = value1EditText.getText().toString();
                        if (value1Str != null && value1Str.trim().length() > 0) {
                            saveButton.setEnabled(true);
                        } else {
                            saveButton.setEnabled(false);
                            value1Valid = false;
                        }
                        validValue = value1Valid;
                    } else
                        saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                    validValue = true;
                }
            } else
                saveButton.setEnabled(false);
        }
        return validValue;
    }
    
    /**
     * Maps the mode to the request: 1 and 3 to GPG_TICKET_ISSUE, 0 to TICKET_ISSUE, 2 to
     * TICKET_UPDATE; any other mode sends nothing. The keyboard is hidden in every case.
     */
    public void submitTicket() {
        if (addType == 1 || addType == 3)
            sendRequest(TicketAction.GPG_TICKET_ISSUE, null);
        else if (addType == 0)
            sendRequest(TicketAction.TICKET_ISSUE, null);
        else if (addType == 2)
            sendRequest(TicketAction.TICKET_UPDATE, null);
        hideSoftInput(value2EditText);
    }
    
    /**
     * Accepts a scan only when both value and format extras are present. The value is also copied
     * into the card-number field so validateInput sees it as filled, and typing is disabled.
     */
    private void handleBarcodeResult(Intent intent) {
        String intentValue = intent.getStringExtra("INTENT_KEY_BARCODE_VALUE");
        String intentFormat = intent.getStringExtra("INTENT_KEY_BARCODE_FORMAT");
        if (intentValue != null && intentFormat != null) {
            scanPromptLayout.setVisibility(View.GONE);
            barcodeInfoLayout.setVisibility(View.VISIBLE);
            barcodeValueText.setText(intentValue);
            textInputLayout.setVisibility(View.GONE);
            value2EditText.setText(intentValue);
            value2EditText.setEnabled(false);
            barcodeValue = intentValue;
            // The field is set before renderBarcode, which reads barcodeType rather than its
            // argument.
            barcodeType = intentFormat;
            renderBarcode(intentValue, barcodeType);
        }
    }
    
    /**
     * Draws the barcode at a size set by its format: QR and Aztec get 114 by 116 dp, and all other
     * formats 223 by 43 dp. A failed encode hides the image and does not show an error.
     */
    private void renderBarcode(String value, String type) {
        int width;
        int height;
        BarcodeFormat format = BarcodeFormatParser.parseFormat(barcodeType);
        if (format != BarcodeFormat.QR_CODE && format != BarcodeFormat.AZTEC) {
            width = ImageUtils.dpToPx(getApplicationContext(), 223F);
            height = ImageUtils.dpToPx(getApplicationContext(), 43F);
        } else {
            width = ImageUtils.dpToPx(getApplicationContext(), 114F);
            height = ImageUtils.dpToPx(getApplicationContext(), 116F);
        }
        Bitmap bitmap = DeviceUtil.encodeBarcode(value, format, width, height);
        if (bitmap == null) {
            LogUtil2.debug("MembershipAddActivity", "make barcode image failed!");
            barcodeImage.setVisibility(View.GONE);
        } else {
            barcodeImage.setVisibility(View.VISIBLE);
            barcodeImage.setImageBitmap(bitmap);
        }
    }
    
    /**
     * Saves the typed number, shows the barcode edit layout, and fills the disabled field with the
     * shown barcode text when there is any. The text input is hidden in both branches.
     */
    private void enterEditMode() {
        if (value2EditText.getText() != null)
            savedCardNumber = value2EditText.getText().toString();
        barcodeEditLayout.setVisibility(View.VISIBLE);
        value2EditText.setText("");
        value2EditText.setEnabled(false);
        if (barcodeValueText.getText() != null && !barcodeValueText.getText().toString().trim().equals("")) {
            textInputLayout.setVisibility(View.GONE);
            value2EditText.setText(barcodeValueText.getText().toString());
        } else {
            textInputLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Undoes enterEditMode: the layouts switch back, typing is re-enabled, and the saved number is
     * restored. If nothing was saved, the field is left empty.
     */
    private void exitEditMode() {
        barcodeEditLayout.setVisibility(View.GONE);
        textInputLayout.setVisibility(View.VISIBLE);
        value2EditText.setEnabled(true);
        value2EditText.setText("");
        if (savedCardNumber != null)
            value2EditText.setText(savedCardNumber);
    }

    // Static forms of the methods the listeners and handlers of this class call.
    public static void closeDescriptor(MembershipAddActivity a, AssetFileDescriptor assetfiledescriptor) { a.closeDescriptor(assetfiledescriptor); }
    /**
     * Looks the layout up by id on every call; these views are not kept as fields.
     */
    public static View getLogoImageLayout(MembershipAddActivity a) { return a.findViewById(R.id.layoutLogoImage); }
    public static View getCardImageLayout(MembershipAddActivity a) { return a.findViewById(R.id.layoutCardImage); }
    // MembershipTextHandler's two texts are the hints over the two inputs.
    public static void setPrimaryText(MembershipAddActivity a, String v) { if (a.firstHintText != null) a.firstHintText.setText(v); }
    public static void setSecondaryText(MembershipAddActivity a, String v) { if (a.secondHintText != null) a.secondHintText.setText(v); }
}
