/*
 * Sends the user from a companion-app entry to a store or download page. Each check method picks a
 * link from which store packages are installed and enabled, then fires an ACTION_VIEW intent.
 * After a successful launch it posts a download log through logDownloadEvent. When a store is
 * present but disabled, or two stores are equally usable, it shows a popup instead; these popups
 * share one static dialog slot, so showing one dismisses the previous. The China path tries a
 * direct link first and falls back to a store link.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;

public class CompanionAppDownloadUtil {
    /**
     * Single shared slot for the popups shown here; showInstallPopup and showSelectMarketPopup
     * dismiss whatever it holds before replacing it.
     */
    private static CustomDialogFragment dialog = null;
    /**
     * Receives the responses of logDownloadEvent requests; its handleMessage does nothing, so
     * download logs are fire-and-forget.
     */
    private static Handler handler = new NoOpHandler();


    /**
     * Chooses between url1, opened when com.android.vending is the usable store, and url2, opened
     * when the samsungapps package is usable, then launches it. Returns true only after
     * startActivity succeeds; every popup, missing store, blank link or exception returns false.
     */
    public static boolean checkDownloadLink(Context context, String url1, String url2, String companionAppId, String category) {
        try {
            // Every package check and the launch need a context, so a null one ends the call with
            // false.
            if (context == null) {
                LogUtil2.debug("UTIL", "checkDownloadLink context is null");
                return false;
            }

            Uri uri = null;
            // If url2 is set but neither store is installed, neither branch below
            // assigns uri, so the null check further down returns false.
            if (url2 != null && !url2.trim().equals("")) {
                LogUtil2.info("CompanionAppDownloadUtil", "App link2 : " + url2);

                // both apps
                if (PackageUtils.isPackageInstalled(context, "com.android.vending") && PackageUtils.isPackageInstalled(context, "com.sec.android.app.samsungapps")) {

                    // Both stores installed: with both disabled the samsungapps package gets the
                    // popup; with both enabled url2 wins; otherwise the single enabled store opens
                    // its own link. Example: vending enabled and samsungapps disabled skips the
                    // first two branches and opens url1.
                    if (!DeviceUtil.isPackageEnabled(context, "com.android.vending") && !DeviceUtil.isPackageEnabled(context, "com.sec.android.app.samsungapps")) {
                        showInstallPopup(context, context.getString(R.string.DREAM_SA_BODY_SAMUNG_APPS_ENABLE), "com.sec.android.app.samsungapps");
                        return false;

                    } else if (DeviceUtil.isPackageEnabled(context, "com.android.vending") && DeviceUtil.isPackageEnabled(context, "com.sec.android.app.samsungapps")) {

                        // url2 is preferred whenever both stores could handle the request.
                        uri = Uri.parse(url2.trim());
                    } else if (DeviceUtil.isPackageEnabled(context, "com.android.vending")) {
                        uri = Uri.parse(url1.trim());
                    } else if (DeviceUtil.isPackageEnabled(context, "com.sec.android.app.samsungapps")) {
                        uri = Uri.parse(url2.trim());
                    }

                    // only google play store
                } else if (PackageUtils.isPackageInstalled(context, "com.android.vending")) {

                    // Only com.android.vending is installed, so url1 is used even though url2 was
                    // given; a disabled store gets the install popup instead of a launch.
                    if (!DeviceUtil.isPackageEnabled(context, "com.android.vending")) {
                        showInstallPopup(context, context.getString(R.string.DREAM_SA_POP_GET_THE_PLUGIN_TO_DOWNLOAD_APP_HTML2), "com.android.vending");
                        return false;
                    } else {
                        uri = Uri.parse(url1.trim());
                    }

                    // only samsung apps
                } else if (PackageUtils.isPackageInstalled(context, "com.sec.android.app.samsungapps")) {

                    // Only the samsungapps package is installed: url2 opens when it is enabled,
                    // otherwise the disable popup, which is showInstallPopup for that same
                    // package.
                    if (!DeviceUtil.isPackageEnabled(context, "com.sec.android.app.samsungapps")) {
                        showSamsungAppsDisablePopup(context);
                        return false;
                    } else {
                        uri = Uri.parse(url2.trim());
                    }
                }
            } else {
                // Without url2, com.android.vending is the only route, so a blank url1 fails
                // before any package check.
                if (url1 == null || url1.trim().equals("")) {
                    LogUtil2.info("CompanionAppDownloadUtil", "App Link error !");
                    return false;
                }

                LogUtil2.info("CompanionAppDownloadUtil", "App link : " + url1);
                // only google play store
                if (!PackageUtils.isPackageInstalled(context, "com.android.vending")) {
                    LogUtil2.info("CompanionAppDownloadUtil", "Play store not installed !");
                    return false;
                }

                // Installed but disabled: the install popup for com.android.vending is shown and
                // nothing launches.
                if (!DeviceUtil.isPackageEnabled(context, "com.android.vending")) {
                    showInstallPopup(context, context.getString(R.string.DREAM_SA_POP_GET_THE_PLUGIN_TO_DOWNLOAD_APP_HTML2), "com.android.vending");
                    return false;
                } else {
                    uri = Uri.parse(url1.trim());
                }
            }

            if (uri == null) {
                LogUtil2.info("CompanionAppDownloadUtil", "URI is null");
                return false;
            }

            // Launch first and log second, so a download event is recorded only when startActivity
            // did not throw.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            logDownloadEvent(context, companionAppId);

            return true;

        } catch (ActivityNotFoundException ex) {
            // No activity can handle the chosen URI; the call reports false without showing any
            // popup.
            LogUtil2.info("CompanionAppDownloadUtil", "App Link : " + url1);
            return false;
        } catch (Exception ex) {
            // Any other runtime failure is logged and reported as false instead of propagating to
            // the caller.
            LogUtil2.error("CompanionAppDownloadUtil", "checkDownloadLink [Exception]: " + ex.toString());
            return false;
        }
    }


    /**
     * China variant. A non-blank packageName hands the whole decision to
     * checkDownloadLinkChinaByPackage. Otherwise url is treated as a direct link and
     * samsungAppsUrl as the store fallback. A link containing "apps:" needs the samsungapps
     * package installed and enabled; any other link is opened as given.
     */
    public static boolean checkDownloadLinkChina2(Context context, String url, String packageName, String name, String samsungAppsUrl, String companionAppId, String category) {

        if (context == null) {
            return false;
        }
        LogUtil2.debug("CompanionAppDownloadUtil", "checkDownloadLinkChina");

        if (packageName != null && !packageName.trim().equals("")) {
            return checkDownloadLinkChinaByPackage(context, url, packageName, name, samsungAppsUrl, companionAppId, category);
        }

        Uri uri = null;
        // Records that the direct url was tried, so the ActivityNotFoundException handler knows a
        // store fallback remains.
        boolean isDirectDown = false;

        try {
            // The direct url wins whenever it is non-blank; samsungAppsUrl is then consulted only
            // after a launch failure.
            if (url != null && !url.trim().equals("")) {
                isDirectDown = true;
                LogUtil2.info("CompanionAppDownloadUtil", "App direct link : " + url);
                uri = Uri.parse(url.trim());

            } else {
                if (samsungAppsUrl == null || samsungAppsUrl.trim().equals("")) {
                    LogUtil2.info("CompanionAppDownloadUtil", "App Link error !");
                    return false;
                }

                LogUtil2.info("CompanionAppDownloadUtil", "China App link2 : " + samsungAppsUrl);

                // Only "apps:" links depend on the store app. When the app is missing, the
                // fallback web page opens instead and the call returns false.
                if (samsungAppsUrl.trim().contains("apps:")) {

                    if (!PackageUtils.isPackageInstalled(context, "com.sec.android.app.samsungapps")) {
                        openChinaAppsSite(context);
                        return false;

                    } else if (!DeviceUtil.isPackageEnabled(context, "com.sec.android.app.samsungapps")) {
                        LogUtil2.info("CompanionAppDownloadUtil", "SAMSUNG APPS DISABLE");
                        showSamsungAppsDisablePopup(context);
                        return false;

                    } else {
                        uri = Uri.parse(samsungAppsUrl.trim());
                    }
                } else {
                    // Links without "apps:" skip the store checks entirely.
                    uri = Uri.parse(samsungAppsUrl.trim());
                }
            }

        } catch (Exception ex) {
            // Parse failures are only logged; uri stays null, so the next block returns false.
            LogUtil2.warn("CompanionAppDownloadUtil", "checkDownloadLinkChina() - url parsing error [Exception]: " + ex.toString());
        }

        try {
            if (uri == null) {
                LogUtil2.warn("MembershipTAG", "App download ling error, uri == null");
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            logDownloadEvent(context, companionAppId);

        } catch (ActivityNotFoundException ex) {

            // The store link itself could not be opened, so there is nothing left to try.
            if (!isDirectDown) {
                LogUtil2.info("CompanionAppDownloadUtil", "App Link : " + samsungAppsUrl);
                return false;
            } else {
                // The direct link could not be opened; retry once with samsungAppsUrl, applying
                // the same "apps:" store checks as above.
                LogUtil2.info("CompanionAppDownloadUtil", "App direct link error, not installed");
                if (samsungAppsUrl == null || samsungAppsUrl.trim().equals("")) {
                    return true;
                }

                LogUtil2.info("CompanionAppDownloadUtil", "China App link2 : " + samsungAppsUrl);

                if (samsungAppsUrl.trim().contains("apps:")) {

                    if (!PackageUtils.isPackageInstalled(context, "com.sec.android.app.samsungapps")) {
                        openChinaAppsSite(context);
                        return false;

                    } else if (!DeviceUtil.isPackageEnabled(context, "com.sec.android.app.samsungapps")) {
                        LogUtil2.info("CompanionAppDownloadUtil", "SAMSUNG APPS DISABLE");
                        showSamsungAppsDisablePopup(context);
                        return false;

                    } else {
                        Uri samsungAppsUri = Uri.parse(samsungAppsUrl.trim());
                        Intent intent = new Intent(Intent.ACTION_VIEW, samsungAppsUri);
                        context.startActivity(intent);
                        logDownloadEvent(context, companionAppId);
                    }
                } else {
                    LogUtil2.info("CompanionAppDownloadUtil", "Is not Samsung Apps URL, URL : " + samsungAppsUrl.trim());
                }
            }
        } catch (Exception ex) {
            LogUtil2.warn("CompanionAppDownloadUtil", "checkDownloadLinkChina [Exception]: " + ex.toString());
            return false;
        }

        // Reached after the first launch succeeds and after the fallback branches that fall
        // through without returning.
        return true;
    }


    /**
     * Decides between a named third-party store, packageName, and the samsungapps package. When
     * both are installed and in the same state (both enabled or both disabled), the user picks
     * from a two-row popup and the method returns false, because any launch happens later in
     * MarketPopupClickListener. Otherwise the single usable store opens its link: url for
     * packageName, samsungAppsUrl for the samsungapps package. With neither installed, the
     * fallback web page opens.
     */
    public static boolean checkDownloadLinkChinaByPackage(Context context, String url, String packageName, String name, String samsungAppsUrl, String companionAppId, String category) {

        if (context == null) {
            return false;
        }
        LogUtil2.debug("CompanionAppDownloadUtil", "checkDownloadLinkChinaByPackage");

        try {
            // both apps installed
            if (PackageUtils.isPackageInstalled(context, packageName) && PackageUtils.isPackageInstalled(context, "com.sec.android.app.samsungapps")) {
                // both enabled or both disabled: let the user choose
                if (!DeviceUtil.isPackageEnabled(context, packageName) && !DeviceUtil.isPackageEnabled(context, "com.sec.android.app.samsungapps") || DeviceUtil.isPackageEnabled(context, packageName) && DeviceUtil.isPackageEnabled(context, "com.sec.android.app.samsungapps")) {
                    // The popup's row 0 is packageName with url and row 1 is the samsungapps
                    // package with samsungAppsUrl; control then falls to the final return false.
                    showSelectMarketPopup(context, url, packageName, name, samsungAppsUrl, "com.sec.android.app.samsungapps", context.getString(R.string.DREAM_SA_BODY_SAMUNG_APPS_ENABLE), companionAppId);

                    // check installed and enable application
                } else {
                    // 3p
                    Uri uri = null;
                    // Exactly one of the two is enabled here, because equal states took the popup
                    // branch above; that store's link is opened.
                    if (DeviceUtil.isPackageEnabled(context, packageName)) {
                        uri = Uri.parse(url.trim());
                        // samsung apps
                    } else if (DeviceUtil.isPackageEnabled(context, "com.sec.android.app.samsungapps")) {
                        uri = Uri.parse(samsungAppsUrl.trim());
                        // disabled applications
                    } else {
                        LogUtil2.info("CompanionAppDownloadUtil", "market install, enable error, check market");
                        return false;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    logDownloadEvent(context, companionAppId);
                    return true;
                }
                // 3p install
            } else if (PackageUtils.isPackageInstalled(context, packageName)) {
                // Only the named store is installed; a disabled one gets the install popup
                // labelled with name.
                if (DeviceUtil.isPackageEnabled(context, packageName)) {
                    Uri uri = Uri.parse(url.trim());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    logDownloadEvent(context, companionAppId);
                    return true;
                }else{
                     showInstallPopup(context, name, packageName);
                     return false;
                }
                // samsung apps install
            } else if (PackageUtils.isPackageInstalled(context, "com.sec.android.app.samsungapps")) {
                // Only the samsungapps package is installed; it opens samsungAppsUrl when enabled,
                // otherwise shows its install popup.
                if (DeviceUtil.isPackageEnabled(context, "com.sec.android.app.samsungapps")) {
                    Uri uri = Uri.parse(samsungAppsUrl.trim());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    logDownloadEvent(context, companionAppId);
                    return true;
                }else{
                     showInstallPopup(context, context.getString(R.string.DREAM_SA_BODY_SAMUNG_APPS_ENABLE), "com.sec.android.app.samsungapps");
                    return false;
                }
            } else {
                // Neither store is installed: the fallback web page opens and the method still
                // reports false.
                openChinaAppsSite(context);
            }
        } catch (Exception ex) {
            // Any exception from the checks, the popup or startActivity is logged here, and the
            // method returns false.
            LogUtil2.warn("CompanionAppDownloadUtil", "checkDownloadLinkChina() - url parsing error [Exception]: " + ex.toString());
        }
        return false;
    }


    /**
     * Opens a fixed web page as the last resort when the store app is absent; failures to start it
     * are swallowed, so callers cannot tell whether it opened.
     */
    private static void openChinaAppsSite(Context context) {
        String url = "http://apps.samsung.com/mw/apk_zh.as";

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);

        } catch (Exception ex) {
        }
    }


    /**
     * Shows the install popup for the samsungapps package, labelled with the enable string
     * resource.
     */
    private static void showSamsungAppsDisablePopup(Context context) {
        if (context == null) {
            return;
        }
        showInstallPopup(context, context.getString(R.string.DREAM_SA_BODY_SAMUNG_APPS_ENABLE), "com.sec.android.app.samsungapps");
    }


    /**
     * Replaces any popup in the shared slot with a dialog whose message receives name for both
     * format arguments. OK passes packageName to InstallPopupClickListener; Cancel only dismisses.
     * The context must be an Activity for getFragmentManager; otherwise the cast throws, the empty
     * catch hides it, and no popup appears.
     */
    static void showInstallPopup(Context context, String name, String packageName) {
        if (context == null) {
            return;
        }

        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            dialog = CustomDialogFragment.newInstance(1);
            dialog.setTitleResource(R.string.DREAM_SA_POP_DOWNLOAD_APP);
            String msg = String.format(context.getString(R.string.DREAM_SA_POP_NO_S_APP_INSTALLED_YOU_NEED_TO_INSTALL_HTML_ID202), name, name);
            dialog.setMessage2(msg);
            dialog.setPositiveButton(R.string.IDS_POM_BUTTON_OK, new InstallPopupClickListener(context, packageName));
            dialog.setNegativeButton(R.string.IDS_POM_BUTTON_CANCEL, new DownloadPopupDismissListener());
            // Outside taps do not close it, so the user must press one of the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show(((Activity) context).getFragmentManager(), null);
        } catch (Exception e) {
        }
    }


    /**
     * Shows a two-row chooser: row 0 is name1 with packageName1 and url1, row 1 is name2 with
     * packageName2 and url2. Every argument must be non-null and non-empty; otherwise only a log
     * line is written and nothing is shown. MarketPopupClickListener resolves the chosen row and
     * checks that the chosen store is still enabled before opening its link.
     */
    private static void showSelectMarketPopup(Context context, String url1, String packageName1, String name1,
            String url2, String packageName2, String name2, final String companionAppId) {
        if (context == null || url1 == null || url2 == null || packageName1 == null
                || packageName2 == null || name1 == null || name2 == null || url1.equals("") || url2.equals("")
                || packageName1.equals("") || packageName2.equals("") || name1.equals("") || name2.equals("")) {

            LogUtil2.info("CompanionAppDownloadUtil", "showSelectMarketPopup parameter error");
            return;
        }
        // Both arrays use the same order as the switch cases in MarketPopupClickListener, so row 0
        // and case 0 refer to the same store.
        String[] tmp1 = {name1, name2};
        String[] tmp2 = {packageName1, packageName2};
        AppChoiceAdapter adapter = new AppChoiceAdapter(context, tmp1, tmp2);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = CustomDialogFragment.newInstance(5);
        dialog.setTitleResource(R.string.DREAM_SA_POP_SELECT_ANOTHER_APP_HTML_ID202);
        dialog.setAdapter(adapter, 0,
                new MarketPopupClickListener(context, packageName1, name1, url1, packageName2, name2, url2, companionAppId));
        dialog.setNegativeButton(R.string.IDS_POM_BUTTON_CANCEL, new MarketPopupDismissListener());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(((Activity) context).getFragmentManager(), null);
    }


    /**
     * Posts a "download" status for the app id to /log/download. Nothing is sent when id is null
     * or "-1", when context is null, or when no network is available. The response goes to the
     * no-op handler, so send failures never reach the caller.
     */
    static void logDownloadEvent(Context context, String id) {
        if (id != null && !id.equals("-1") && context != null && NetworkManager.isNetworkAvailable(context)) {
            ApiRequest request = new ApiRequest("/log/download", HttpMethod.POST);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("status", "download"));
            params.add(new BasicNameValuePair("companionAppId", id));
            request.setQueryParams(params);
            // Uses the same retry count, 8192, that CompanionAppRequestManager applies by default.
            request.setRetryCount(8192);
            NetworkManager.startRequest(handler, context, request);
        }
    }
}
