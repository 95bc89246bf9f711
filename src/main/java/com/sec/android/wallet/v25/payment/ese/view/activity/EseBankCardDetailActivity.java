/*
 * Shows the details of one secure-element bank card taken from the launching intent's extras,
 * shows an NFC-off panel while NFC is disabled, and offers to launch the card's app and to make it
 * the default payment service. A default change goes through checkApiLevel, then the system
 * CardEmulation.ACTION_CHANGE_DEFAULT screen with request code 4444. The aid and package are kept
 * in pendingExtras until onActivityResult starts SetMainCardTask2 through runTaskIfIdle, which
 * allows only one such task at a time. The action-bar icon is read from a cached file in the app's
 * files directory or fetched by CardImageLoadTask, and downloaded icons are saved in a format
 * chosen from the URL extension. An NFC state receiver lives from onCreate to onDestroy, and
 * static accessors expose private fields to the helper listeners and tasks.
 */
package com.sec.android.wallet.v25.payment.ese.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.ese.engine.EseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import unnamed.BackKeyDismissListener;
import unnamed.BitmapSaveThread;
import unnamed.CardDetails;
import unnamed.CardImageLoadTask;
import unnamed.CardImageRunnable;
import unnamed.CustomDialogFragment;
import unnamed.DialogDismissClickListener4;
import unnamed.DialogDismissListener8;
import unnamed.DismissAndReloadListener;
import unnamed.NfcSettingsClickListener;
import unnamed.NfcStateReceiver2;
import unnamed.SecureElementUtils;
import unnamed.SetMainCardTask2;
import unnamed.ToastHelper;
import unnamed.ViewRecycler;

public class EseBankCardDetailActivity extends BaseActivity implements View.OnClickListener {

    private String logTag = EseBankCardDetailActivity.class.getSimpleName();

    private FrameLayout rootLayout = null;
    private LinearLayout offlineLayout = null;

    private ImageView cardImageView = null;
    private ImageView iconImageView = null;

    private TextView cardNameView = null;
    private TextView cardNetworkView = null;
    private TextView mainCardView = null;
    private TextView descriptionView = null;
    private TextView cardTypeView = null;
    private TextView actionView = null;
    private TextView linkView = null;

    private CachedImageView cardImage = null;

    /**
     * Taken from the extras only when a card image URL is present; otherwise setActionBarTitle
     * fills it from the card record found by aid.
     */
    private String iconUrl = null;

    private Button actionButton = null;

    private Context appContext = null;

    private String packageName = null;
    private String aid = null;
    /**
     * Set by saveIcon and read by BitmapSaveThread through getCompressFormat; it is never reset to
     * null once set.
     */
    private Bitmap.CompressFormat compressFormat = null;

    /**
     * Carries the aid and package name from startActivityForResult to onActivityResult, and is
     * cleared once consumed.
     */
    private Bundle pendingExtras = null;

    /**
     * The last SetMainCardTask2 started; runTaskIfIdle checks it so that only one runs at a time.
     */
    private AsyncTask<String, Integer, Boolean> task = null;

    private BroadcastReceiver stateReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130903189);

        appContext = getApplicationContext();

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // Registered here and unregistered in onDestroy, so it is active for the activity's whole
        // life.
        registerStateReceiver();

        bindViews();
        initHelpers();
    }

    private void initHelpers() {
    }

    /**
     * Expects the launching intent to carry extras: getExtras returns null otherwise, and the
     * reads below would throw.
     */
    public void bindViews() {
        rootLayout = (FrameLayout) findViewById(R.id.rootFrameLayout);
        offlineLayout = (LinearLayout) findViewById(R.id.rootOfflineLayout);
        cardImageView = (ImageView) findViewById(R.id.cardImageView);
        iconImageView = (ImageView) findViewById(R.id.iconImageView);
        cardImage = (CachedImageView) findViewById(R.id.cardCachedImageView);
        cardNameView = (TextView) findViewById(R.id.cardNameView);
        cardNetworkView = (TextView) findViewById(R.id.cardNetworkTextView);
        mainCardView = (TextView) findViewById(R.id.mainPaymentTextView);

        actionView = (TextView) findViewById(R.id.actionTextView);
        cardTypeView = (TextView) findViewById(R.id.typeTextView);
        descriptionView = (TextView) findViewById(R.id.descriptionTextView);
        actionButton = (Button) findViewById(R.id.actionButton);

        // The link is looked up inside the offline panel; taps are handled by
        // NfcSettingsClickListener.
        linkView = (TextView) offlineLayout.findViewById(R.id.link);

        cardTypeView.setAllCaps(true);

        linkView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkView.setOnClickListener(new NfcSettingsClickListener(this));

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        mainCardView.setAllCaps(true);
        actionButton.setOnClickListener(this);
        actionView.setOnClickListener(this);
        actionView.setVisibility(View.GONE);

        aid = extras.getString("aid");
        packageName = extras.getString("packageName");

        String imgUrl = extras.getString("imgUrl");
        // The icon URL is read only alongside a non-empty card image URL, and it must be read
        // before setActionBarTitle runs below, because that method uses it.
        if (imgUrl != null && !imgUrl.isEmpty()) {
            cardImage.setImageUrl(imgUrl);
            loadCardImage();
            iconUrl = extras.getString("iconImgUrl");
        }

        String cardName = extras.getString("cardName");
        // Both the title and the action-bar icon are set only when a non-empty card name is
        // supplied.
        if (cardName != null && !cardName.isEmpty()) {
            cardNameView.setText(cardName);
            setActionBarTitle(cardName);
        }

        String cardNetwork = extras.getString("cardNetwork");
        // The description is shown only when a non-empty card network is supplied.
        if (cardNetwork != null && !cardNetwork.isEmpty()) {
            cardNetworkView.setText(cardNetwork);
            descriptionView.setText(extras.getString("description"));
        }

        boolean isMainCard = extras.getBoolean("mainCard");
        if (isMainCard) {
            // The main-card label needs both the extra and the system to agree. For example, with
            // mainCard true but another app as the default payment service, the label stays
            // hidden.
            if (SecureElementUtils.isDefaultPaymentService(getApplicationContext(), packageName)) {
                mainCardView.setVisibility(View.VISIBLE);
                actionView.setVisibility(View.GONE);
            } else {
                mainCardView.setVisibility(View.GONE);
            }
        } else {
            mainCardView.setVisibility(View.GONE);
        }

        // With NFC off, the offline panel is shown and the change-default action is disabled; the
        // receiver can update these later.
        if (!SecureElementUtils.isNfcEnabled(appContext)) {
            offlineLayout.setVisibility(View.VISIBLE);
            actionView.setEnabled(false);
        } else {
            offlineLayout.setVisibility(View.GONE);
            actionView.setEnabled(true);
        }

        updateLaunchButton(packageName, actionButton);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131427338, menu);

        // The inflated menu is shared with other screens, so its delete and scan items are hidden
        // here.
        menu.findItem(R.id.deleteCard).setVisible(false);
        menu.findItem(R.id.scanMyFace).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return true;
    }

    protected void setActionBarTitle(String title) {

        // An empty icon URL is looked up from the card record for this aid, and it stays null when
        // no card is found.
        if (TextUtils.isEmpty(iconUrl)) {
            CardDetails cardDetails = EseManager.getInstance(appContext).findCard(aid);
            if (cardDetails != null) {
                iconUrl = cardDetails.getIconUrl();
            }
        }

        if (iconUrl != null && iconUrl.contains("/")) {
            // The cache file name is the last path segment. For example, "a/b/icon.png" becomes
            // "icon.png" under getFilesDir.
            String str = iconUrl.substring(iconUrl.lastIndexOf('/') + 1, iconUrl.length());
            String path = appContext.getFilesDir().getPath() + "/" + str;

            File f = new File(path);

            if (f.exists()) {
                try {
                    FileInputStream myFile = new FileInputStream(f);
                    Bitmap extBitmp = BitmapFactory.decodeStream(myFile);

                    // A cached file that fails to decode is treated like a missing one and the
                    // icon is downloaded again.
                    if (extBitmp == null) {
                        getActionBar().setDisplayShowHomeEnabled(true);
                        new CardImageLoadTask(this, null).execute(iconUrl, iconUrl);
                    } else {
                        getActionBar().setDisplayShowHomeEnabled(true);
                        getActionBar().setIcon(new BitmapDrawable(getApplicationContext().getResources(), extBitmp));
                    }

                    myFile.close();
                } catch (IOException e) {
                }
            } else {
                new CardImageLoadTask(this, null).execute(iconUrl, iconUrl);
            }

            // The title is set only when the icon URL contains '/'; with no usable URL, a bundled
            // default icon is shown and the title is left unchanged.
            if (title.equals("")) {
                getActionBar().setTitle("");
            } else {
                getActionBar().setTitle(title);
            }
        } else {
            Bitmap myBitmap = BitmapFactory.decodeResource(appContext.getResources(), 2130837986);

            getActionBar().setDisplayShowHomeEnabled(true);
            getActionBar().setIcon(new BitmapDrawable(getApplicationContext().getResources(), myBitmap));
        }
    }

    private void saveIcon(Bitmap response, String url) {
        // Takes the text after the last '.', matched case-insensitively. "icon.JPG" gives JPEG and
        // "icon.png" gives PNG, while "icon.webp" matches neither. With no '.', lastIndexOf gives
        // -1 and the whole URL is compared.
        String format = url.substring(url.lastIndexOf('.') + 1, url.length());

        if (format.equalsIgnoreCase("PNG")) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if (format.equalsIgnoreCase("JPEG") || format.equalsIgnoreCase("JPG")) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }

        // The save thread starts only when a format is known, and it reads that format back
        // through getCompressFormat.
        if (compressFormat != null) {
            BitmapSaveThread thread = new BitmapSaveThread(this, url, response);
            thread.start();
        }
    }

    private void loadCardImage() {
        // Runs CardImageRunnable on the view's message queue instead of immediately; a view that
        // is not yet attached queues it until attachment.
        cardImage.post(new CardImageRunnable(this));
    }

    @Override
    public void onClick(View view) {

        // The text action asks to make this card the default, and the button opens the card's app.
        if (view.getId() == R.id.actionTextView) {
            confirmCardChange();
        } else if (view.getId() == R.id.actionButton) {
            launchApp(packageName);
        }

    }

    /**
     * Returns true only on API level 19 (KitKat) or later, where the change-default intent exists.
     * Below that, it shows a non-cancelable dialog and returns false.
     */
    private boolean checkApiLevel() {
        boolean result = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            CustomDialogFragment dialogFrag = CustomDialogFragment.newInstance(1);
            dialogFrag.setCancelable(false);
            dialogFrag.setTitleResource(2131296747);
            dialogFrag.setMessageResource(2131296764);
            dialogFrag.setPositiveButton(getString(2131296368), new DialogDismissListener8(this));
            dialogFrag.setOnDismissListener(new BackKeyDismissListener(this));
            dialogFrag.show(getFragmentManager(), null);
        } else {
            result = true;
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        SecureElementUtils.log(logTag, ">> onDestroy()");
        // Drops the card image's bitmap reference before the view tree is unbound and recycled.
        if (cardImage != null) {
            if (cardImage.getDrawable() != null) {
                if (((BitmapDrawable) cardImage.getDrawable()).getBitmap() != null) {
                }
            }

            // release the card image
            cardImage.setImageBitmap(null);
        }

        ViewRecycler.unbindView(rootLayout);
        ViewRecycler.recycleView(rootLayout);

        // Unregistered once and nulled, so a second pass through this code does not unregister it
        // again.
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * The button stays hidden unless packageName matches an installed app; a null packageName
     * never matches. On the first match, it gets a formatted label with the app's name.
     */
    private void updateLaunchButton(String packageName, Button l) {
        PackageManager pm = getApplicationContext().getPackageManager();

        List<ApplicationInfo> appList = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        l.setVisibility(View.GONE);
        for (ApplicationInfo app : appList) {
            if (app.packageName.equals(packageName)) {
                l.setVisibility(View.VISIBLE);

                String appName = app.loadLabel(pm).toString();

                String allPayText = String.format(appContext.getString(2131296705), appName);

                l.setText(allPayText);
                break;
            }
        }
    }

    private void confirmCardChange() {
        // When this app is already the default payment service, only a dialog is shown, cancelable
        // by back but not by an outside touch. Otherwise, the system change is requested directly.
        if (SecureElementUtils.isDefaultPaymentService(getApplicationContext(), packageName)) {
            CustomDialogFragment dialogFrag = CustomDialogFragment.newInstance(1);
            dialogFrag.setCancelable(true);
            dialogFrag.setCanceledOnTouchOutside(false);
            dialogFrag.setTitle(getString(2131296711));
            dialogFrag.setMessage2(getString(2131296970));
            dialogFrag.setNegativeButton(getString(2131296469), new DialogDismissClickListener4(this));
            dialogFrag.setPositiveButton(2131296368, new DismissAndReloadListener(this));
            dialogFrag.show(getFragmentManager(), null);
        } else {
            requestDefaultPayment(aid, packageName, false);
        }
    }

    @SuppressLint("NewApi")
    public boolean requestDefaultPayment(String aid, String packageName, boolean isScheduledTask) {
        boolean result = false;

        if (isScheduledTask) {
            runTaskIfIdle(task, aid, packageName);
        } else {
            boolean validOs = checkApiLevel();

            if (validOs) {
                String secureElement = SecureElementUtils.findSecureElementId(getApplicationContext(), packageName);
                if (secureElement != null && !secureElement.isEmpty()) {
                    Intent intent = new Intent(CardEmulation.ACTION_CHANGE_DEFAULT);
                    intent.putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT);
                    intent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT, new ComponentName(packageName, secureElement));

                    if (pendingExtras != null) {
                        pendingExtras = null;
                    }

                    // A fresh bundle is stored for each request, so the result applies to the
                    // latest aid and package.
                    pendingExtras = new Bundle();
                    pendingExtras.putString("aid", aid);
                    pendingExtras.putString("packageName", packageName);

                    startActivityForResult(intent, 4444);

                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SecureElementUtils.log(logTag, ">> onActivityResult()");
        // A canceled or failed result leaves pendingExtras in place until the next request
        // replaces it.
        if (requestCode == 4444 && resultCode == Activity.RESULT_OK && pendingExtras != null) {
            String aid = pendingExtras.getString("aid");
            String packageName = pendingExtras.getString("packageName");

            // Cleared before the task starts, so a repeated result cannot start it a second time.
            pendingExtras = null;

            runTaskIfIdle(task, aid, packageName);
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void launchApp(String packageName) {

        if (packageName != null && !packageName.isEmpty()) {

            try {
                // Throws NameNotFoundException when the package is not installed, which skips the
                // launch.
                getApplicationContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                Intent appIntent = new Intent();
                Context context = WalletApplication.getInstance().getApplicationContext();
                PackageManager pm = context.getPackageManager();
                appIntent = pm.getLaunchIntentForPackage(packageName);
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and then nothing is started.
                if (appIntent != null) {
                    appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(appIntent);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    private void runTaskIfIdle(AsyncTask<String, Integer, Boolean> task, String aid, String packageName) {
        // Every caller passes the field itself; while that task is running, only a toast is shown,
        // and otherwise a new task replaces the field.
        boolean taskRunning = SecureElementUtils.isTaskRunning(task);

        if (!taskRunning) {
            this.task = new SetMainCardTask2(this, null);
            this.task.execute(aid, packageName);
        } else {
            String message = "Task is running...";
            ToastHelper.showToast(this, message, Toast.LENGTH_SHORT);
        }
    }

    private void registerStateReceiver() {
        stateReceiver = new NfcStateReceiver2(this);
        IntentFilter intentFilter = new IntentFilter();

        // Listens only for NFC adapter state changes.
        intentFilter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        registerReceiver(stateReceiver, intentFilter);
    }

    /**
     * Each static accessor below requires a non-null instance and returns the live field, not a
     * copy.
     */
    public static Context getAppContext(EseBankCardDetailActivity instance) {
        return instance.appContext;
    }

    /**
     * Lets an outside helper hand a downloaded bitmap to saveIcon, which picks the format and
     * starts the save thread.
     */
    public static void saveDownloadedIcon(EseBankCardDetailActivity instance, Bitmap bitmap, String url) {
        instance.saveIcon(bitmap, url);
    }

    public static Bitmap.CompressFormat getCompressFormat(EseBankCardDetailActivity instance) {
        return instance.compressFormat;
    }

    public static CachedImageView getCardImage(EseBankCardDetailActivity instance) {
        return instance.cardImage;
    }

    public static ImageView getCardImageView(EseBankCardDetailActivity instance) {
        return instance.cardImageView;
    }

    public static ImageView getIconImageView(EseBankCardDetailActivity instance) {
        return instance.iconImageView;
    }

    public static String getAid(EseBankCardDetailActivity instance) {
        return instance.aid;
    }

    public static String getTargetPackageName(EseBankCardDetailActivity instance) {
        return instance.packageName;
    }

    public static String getLogTag(EseBankCardDetailActivity instance) {
        return instance.logTag;
    }

    public static TextView getMainCardView(EseBankCardDetailActivity instance) {
        return instance.mainCardView;
    }

    public static TextView getActionView(EseBankCardDetailActivity instance) {
        return instance.actionView;
    }

    public static LinearLayout getOfflineLayout(EseBankCardDetailActivity instance) {
        return instance.offlineLayout;
    }

    // Field accessors for the listeners and handlers of this class.
    public static TextView getDescriptionView(EseBankCardDetailActivity a) { return a.descriptionView; }
}
