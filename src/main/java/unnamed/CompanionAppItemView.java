/*
 * Shows one companion app row: logo, name, description, an installed label, a badge for entries
 * updated within the last seven days, and one of two buttons. bindData picks the button from the
 * item's links and install state. The click listener, through performAction and the start methods,
 * opens the app or a web page or starts a download via CompanionAppDownloadUtil. Dialogs are kept
 * in a static field of the list activity for the category ("C" or "T,E,G"), so all rows of that
 * list share one dialog, and dismissDialog runs before setDialogObject replaces it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.nonpayment.companion.view.activity.ManageCompanionAppListActivity;
import com.sec.android.wallet.v25.nonpayment.coupon.view.activity.DownloadCouponTabListActivity;
import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CompanionAppItemView extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;

    private CachedImageView imageView;
    private TextView titleText;
    private TextView subtitleText;
    private TextView statusText;
    private ImageView newIcon;
    /**
     * Package-visible so the focus and image listeners can change these views directly.
     */
    CustomFontButton primaryButton;
    CustomFontButton secondaryButton;
    ImageView categoryIcon;
    /**
     * Current entry; setData replaces it and rebinds the views.
     */
    private CompanionAppInfo item;
    /**
     * Only "C" and "T,E,G" are recognised: they choose the icon, dialog texts and shared dialog
     * slot, while any other non-blank value still logs as "03".
     */
    private String category;
    /**
     * Local copy of the category's shared dialog. dismissDialog re-reads the static field first,
     * so a dialog opened by another row is also closed.
     */
    private CustomDialogFragment dialog;
    /**
     * Process-wide singleton, re-initialized with this row's handler in performAction, so
     * responses go to whichever row acted last.
     */
    private CompanionAppRequestManager requestManager;
    private View.OnClickListener clickListener = new CompanionButtonClickListener(this);
    private Handler handler = new CompanionHandler(this);


    /**
     * category must be set before initialize, which branches on it, and initialize must run before
     * bindData, which uses the views it finds.
     */
    public CompanionAppItemView(Context context, CompanionAppInfo info, String category) {
        super(context);
        this.category = category;
        initialize(context, info);
        bindData();
    }

    public void setData(CompanionAppInfo info) {
        this.item = info;
        bindData();
    }

    private void initialize(Context context, CompanionAppInfo info) {
        this.context = context;
        this.item = info;

        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.companion_item_view, this, true);

        imageView = (CachedImageView)findViewById(R.id.imageview);

        titleText = (TextView)findViewById(R.id.title);
        subtitleText = (TextView)findViewById(R.id.subtitle);

        primaryButton = (CustomFontButton)findViewById(R.id.primary_button);
        secondaryButton = (CustomFontButton)findViewById(R.id.secondary_button);
        categoryIcon = (ImageView)findViewById(R.id.category_icon);
        newIcon = (ImageView)findViewById(R.id.new_badge);
        statusText = (TextView)findViewById(R.id.installed_status);
        // The label text is upper-cased once here; bindData only toggles its visibility.
        statusText.setText(context.getString(R.string.DREAM_SAMSUNG_PAY_TPOP_INSTALLED).toUpperCase(Locale.getDefault()));

        primaryButton.setOnClickListener(clickListener);
        secondaryButton.setOnClickListener(clickListener);

        // The category icon starts visible; ImageLoadHideListener hides it once the logo loads
        // successfully.
        categoryIcon.setVisibility(VISIBLE);
        if (category.equals("C")) {
            categoryIcon.setImageResource(R.drawable.mb_card_ic_coupon);
            // Adopts the dialog the activity already holds, so this row can dismiss it later.
            dialog = DownloadCouponTabListActivity.sharedDialog;
        } else if (category.equals("T,E,G")) {
            categoryIcon.setImageResource(R.drawable.mb_card_ic_multimedia);
            dialog = ManageCompanionAppListActivity.dialogFragment;
        }
        primaryButton.setOnFocusChangeListener(new FocusSelectListener(this));
    }


    /**
     * Refreshes every view from item; when item is null, the previous contents stay as they were.
     */
    private void bindData() {

        if (item != null) {
            if (item.logoUrl != null) {
                imageView.setOnImageLoadCompleteListener(new ImageLoadHideListener(this));
                // The logo is requested at 71 by 72 dp converted to pixels, with the default card
                // background as placeholder.
                imageView.loadImageSized(item.logoUrl, ImageUtils.dpToPx(context, 71.0F), ImageUtils.dpToPx(context, 72.0F), R.drawable.mb_card_bg_default, false);
            }
            if (item.name != null) {
                titleText.setText(item.name);
            }
            if (item.description != null) {
                subtitleText.setText(item.description);
            }
            if (item.showInstalledLabel) {
                statusText.setVisibility(VISIBLE);
            } else {
                statusText.setVisibility(GONE);
            }
            if (item.updateDate != null && !item.updateDate.equals("")) {
                try {
                    // registered: yyyy-MM-dd HH:mm:ss
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date regTimeDate = sdf.parse(item.updateDate);
                    long regTime = regTimeDate.getTime();
                    long currTime = System.currentTimeMillis();

                    // Example: an entry updated three days ago gives a difference of 259,200,000
                    // ms, under 604,800,000 ms (7 × 24 × 3600 × 1000), so the badge shows; eight
                    // days gives 691,200,000 ms and hides it. A future date gives a negative
                    // difference and also shows the badge.
                    if ((currTime - regTime) <= 604800000L) {  // no more than 7 days
                        newIcon.setVisibility(VISIBLE);
                    } else {
                        newIcon.setVisibility(GONE);
                    }

                } catch (Exception e) {
                    // An unparseable date hides the badge instead of failing the bind.
                    newIcon.setVisibility(GONE);
                }
            } else {
                newIcon.setVisibility(GONE);
            }

            // Update button status
            if ((item.downloadUrl != null && !item.downloadUrl.trim().equals("")) || (item.downloadUrl2 != null && !item.downloadUrl2.trim().equals("")) ||
                    (item.directInputUrl != null && !item.directInputUrl.trim().equals(""))) {
                // With any download link present, an installed app gets the selected primary
                // button and an uninstalled one the secondary button.
                if (isInstalled()) {
                    primaryButton.setVisibility(VISIBLE);
                    secondaryButton.setVisibility(GONE);
                    primaryButton.setSelected(true);
                } else {
                    primaryButton.setVisibility(GONE);
                    secondaryButton.setVisibility(VISIBLE);
                }
            } else if (item.webUrl != null && !item.webUrl.trim().equals("")) {
                // Only website url was received as app link
                primaryButton.setVisibility(VISIBLE);
                secondaryButton.setVisibility(GONE);
                primaryButton.setSelected(true);
            } else {
                // With no usable link at all, the secondary button shows, the same as for an
                // uninstalled app.
                primaryButton.setVisibility(GONE);
                secondaryButton.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * Runs the row's action. It first counts the rows in the ticket table; at 200 or more, only
     * the limit dialog is shown. Otherwise the branches mirror bindData. With a download link, it
     * opens the payment screen for one special package where supported, launches an installed app,
     * or asks to install. With only webUrl, it opens the page. Each successful open posts an
     * "open" status through the request manager; with no link at all, nothing happens.
     */
    final void performAction() {
        String[] projection = new String[]{"TKT_ID"};

        if (context != null) {
            Cursor cursor = context.getContentResolver().query(WalletContentProvider.TICKET_URI, projection, null, null, null);
            if (cursor == null) {
                return;
            }

            int count = cursor.getCount();
            // The cursor is needed only for its count, so it is closed before any dialog or
            // launch.
            cursor.close();
            if (200 <= count) {
                showLimitDialog();
            } else {
                requestManager = CompanionAppRequestManager.getInstance();
                requestManager.initialize(context, handler);

                if ((item.downloadUrl != null && !item.downloadUrl.trim().equals("")) || (item.downloadUrl2 != null && !item.downloadUrl2.trim().equals("")) ||
                        (item.directInputUrl != null && !item.directInputUrl.trim().equals(""))) {

                    // This one package is routed to PncCardActivity in coupon home mode instead of
                    // being launched, and only where the device supports it.
                    if (DeviceUtil.isPncSupported(context) && "com.zihexin.payservice".equals(item.packageName)) {
                        Intent intent = new Intent(context, PncCardActivity.class);
                        intent.putExtra("Mode", "QUERY_COUPON_HOME_PAGE");
                        context.startActivity(intent);
                        requestManager.logDownloadStatus("open", item.companionAppId);
                    } else if (isInstalled()) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(item.packageName);
                        // getLaunchIntentForPackage returns null when the package has no launcher
                        // entry; then nothing is opened or logged.
                        if (intent != null) {
                            context.startActivity(intent);
                            requestManager.logDownloadStatus("open", item.companionAppId);
                        }
                    } else {
                        showInstallDialog();
                    }

                } else if (item.webUrl != null && !item.webUrl.trim().equals("")) {
                    try {
                        Uri uri = null;
                        uri = Uri.parse(item.webUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        context.startActivity(intent);
                        requestManager.logDownloadStatus("open", item.companionAppId);

                    } catch (Exception ex) {
                        // A missing browser or a bad URL shows a toast with the raw link instead
                        // of an error.
                        ToastHelper.showToast(context, "WebUrl : " + item.webUrl, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }


    private boolean isInstalled() {
        // Checks installation only, not whether the package is enabled.
        if (context != null && item != null && item.packageName != null && PackageUtils.isPackageInstalled(context, item.packageName)) {
            return true;
        }
        return false;
    }


    /**
     * Delegates store selection and logging to checkDownloadLink, passing downloadUrl as url1 and
     * downloadUrl2 as url2.
     */
    final void startDownloadLink() {
        if (CompanionAppDownloadUtil.checkDownloadLink(context, item.downloadUrl, item.downloadUrl2, item.companionAppId, getCategoryForLog())) {
        }
    }


    /**
     * Closes the category's current dialog and stores a fresh one. It then passes directInputUrl
     * with its package and name, plus downloadUrl2 as the store link, to checkDownloadLinkChina2.
     */
    final void startChinaDownload() {
        dismissDialog();
        setDialogObject(CustomDialogFragment.newInstance(1));

        if (CompanionAppDownloadUtil.checkDownloadLinkChina2(context, item.directInputUrl, item.directInputUrlPackage, item.directInputUrlName, item.downloadUrl2, item.companionAppId,
                getCategoryForLog())) {
        }
    }


    /**
     * Maps category to the log code: "C" gives "01", any other non-blank value such as "T,E,G"
     * gives "03", and null or blank gives an empty string.
     */
    private String getCategoryForLog() {
        if (category != null && !category.trim().equals("")) {
            if (category.equals("C")) {
                return "01";
            } else {
                return "03";
            }
        }
        return "";
    }


    /**
     * The title and OK button are fixed; the message depends on category and stays empty for
     * unrecognised values.
     */
    final void showConfirmDialog() {
        String message = "";
        String title = getResources().getString(R.string.mb_popup_company_app_downloaded);
        if (category.equals("C")) {
            message = getResources().getString(R.string.DREAM_SAMSUNG_PAY_TPOP_PS_CAN_NOW_ACCESS_THIS_BENEFIT_FROM_COMPANION_APPLICATION);
        } else if (category.equals("T,E,G")) {
            message = getResources().getString(R.string.DREAM_SAMSUNG_PAY_TPOP_PS_CAN_NOW_ENJOY_THIS_TICKET_VOUCHER_FROM_COMPANION_APPLICATION);
        }
        dismissDialog();
        setDialogObject(CustomDialogFragment.newInstance(1));
        // dialog is null here when category is unrecognised, because setDialogObject then stores
        // nothing, so no dialog is shown.
        if(dialog != null) {
            dialog.setTitle(title);
            dialog.setMessage2(message);
            dialog.setPositiveButton(getResources().getString(R.string.IDS_POM_BUTTON_OK), new ManageDialogDismissListener2(this));
            dialog.show(((Activity) context).getFragmentManager(), null);
        }
    }


    /**
     * Shown by performAction when the ticket table already holds 200 or more rows.
     */
    private void showLimitDialog() {
        dismissDialog();
        setDialogObject(CustomDialogFragment.newInstance(1));
        if(dialog != null) {
            dialog.setTitleResource(R.string.mb_popup_company_app_downloaded);
            dialog.setMessageResource(R.string.wallet_titlebar_coupon_tab_delete_number_limit_0d_toast);
            dialog.setPositiveButton(context.getString(R.string.IDS_POM_BUTTON_OK), new CouponDialogDismissListener(this));
            dialog.show(((Activity) context).getFragmentManager(), null);
        }
    }


    /**
     * Asks the user to install the companion app; OK goes to ProviderChoiceListener and Cancel to
     * CompanionDismissListener.
     */
    private void showInstallDialog() {
        if (context == null) {
            return;
        }
        String message = "";
        if (category.equals("C")) {
            message = getResources().getString(R.string.DREAM_SAMSUNG_PAY_TPOP_PLEASE_INSTALL_COMPANION_APPLICATION_TO_DOWNLOAD_BENEFIT_FROM_THIS_DIGITAL_COUPON);
        } else if (category.equals("T,E,G")) {
            message = getResources().getString(R.string.DREAM_SAMSUNG_PAY_TPOP_PLEASE_INSTALL_COMPANION_APPLICATION_TO_USE_THIS_TICKET_VOUCHER_FROM_Samsung_Pay);
        }
        dismissDialog();
        setDialogObject(CustomDialogFragment.newInstance(1));
        if(dialog != null) {
            dialog.setTitle(context.getString(R.string.mb_popup_install_app));
            dialog.setMessage2(message);
            dialog.setNegativeButton(context.getString(R.string.IDS_POM_BUTTON_CANCEL), new CompanionDismissListener(this));
            dialog.setPositiveButton(context.getString(R.string.IDS_POM_BUTTON_OK), new ProviderChoiceListener(this));
            dialog.show(((Activity) context).getFragmentManager(), null);
        }
    }


    /**
     * Writes the dialog to both the category's static activity field and this row, so they point
     * at the same object; for other categories neither is changed.
     */
    private void setDialogObject(CustomDialogFragment dialog) {
        if (category.equals("C")) {
            DownloadCouponTabListActivity.sharedDialog = dialog;
            this.dialog = dialog;
        } else if (category.equals("T,E,G")) {
            ManageCompanionAppListActivity.dialogFragment = dialog;
            this.dialog = dialog;
        }
    }


    /**
     * Reads the shared field first so that the dialog closed is the one the activity currently
     * holds, which another row may have opened; afterwards this.dialog is always null.
     */
    private void dismissDialog() {
        if (category.equals("C")) {
            dialog = DownloadCouponTabListActivity.sharedDialog;
        } else if (category.equals("T,E,G")) {
            dialog = ManageCompanionAppListActivity.dialogFragment;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
