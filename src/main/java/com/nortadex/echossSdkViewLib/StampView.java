/*
 * Hosts a JavaScript-enabled WebView inside this view and bridges requests from the page to native
 * Android features. Each constructor stores the context and then builds the WebView, a hidden
 * ImageView overlay, and the chrome, page and touch handlers, each of which is given this view.
 * Base-class callbacks (onStamp, onError) and methods such as openBrandList, openStampDetail,
 * playStampSound and launchOrInstallApp turn those requests into activity launches, alert dialogs,
 * a sound or a store visit. setActivity must be called before any method that launches an activity
 * or shows an alert, because those methods use the activity field directly.
 */
package com.nortadex.echossSdkViewLib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nortadex.echosdk.StampBaseView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AlertDialogConfig;
import unnamed.AppPreferences;
import unnamed.DialogCancelListener4;
import unnamed.DialogDismissListener11;
import org.apache.http.NameValuePair;
import unnamed.StampManager;
import unnamed.StampViewClient;
import unnamed.StampViewDismissListener;
import unnamed.StampViewTouchListener;
import unnamed.StampWebChromeClient;

public class StampView extends StampBaseView {
    public WebView webView;
    ImageView imageView;
    /**
     * Pending JavaScript dialog result, stored through setJsResult; clearDialogs cancels it and
     * resets it to null.
     */
    private JsResult jsResult = null;

    protected String brCd = "";
    protected String lastUrl = "";
    /**
     * Handed to the StampViewClient when initWebView builds the WebView.
     */
    public String scheme = "swsapp://";
    /**
     * Null until setActivity is called; the launch and alert methods dereference it without a null
     * check.
     */
    public Activity activity = null;
    private String params = "";

    public String brandUrl = "";

    public String detailUrl = "";
    String branchUrl = "";

    protected String userId = "";

    public boolean loaded = false;

    /**
     * When false, resetPage does nothing.
     */
    public boolean resetNeeded = false;
    Bitmap bitmap = null;
    protected boolean enableStamp = false;
    public Context context;
    /**
     * clearDialogs dismisses every dialog in this list that is still showing and then empties the
     * list.
     */
    public ArrayList<Dialog> dialogs = new ArrayList<>();

    /**
     * Static setter that lets a caller holding a StampView write the private jsResult field.
     */
    public static void setJsResult(StampView stampView, JsResult jsResult) {
        stampView.jsResult = jsResult;
    }

    public static String getParams(StampView stampView) {
        return stampView.params;
    }

    /**
     * Hands the context, the WebView and the script to the AppPreferences singleton, which does
     * the actual loading.
     */
    public void evaluateScript(String script) {
        AppPreferences.getInstance().loadWebPage(this.context, this.webView, script);
    }

    @SuppressLint("NewApi")
    public void initWebView() {
        // The singleton receives the application context rather than the context this view was
        // built with.
        AppPreferences.getInstance().setContext(this.context.getApplicationContext());
        this.webView = new WebView(getContext());
        setBackgroundColor(Color.TRANSPARENT);
        // setLayerType exists only from API 11. The software layer type forces software rendering
        // of the WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        addView(this.webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Added after the WebView, so the FrameLayout draws it on top; as GONE it takes no space
        // until some code shows it.
        imageView = new ImageView(getContext());
        addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setVisibility(View.GONE);

        this.webView.setScrollbarFadingEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setAlwaysDrawnWithCacheEnabled(true);
        this.webView.setFocusable(true);
        this.webView.setFocusableInTouchMode(true);
        this.webView.setVerticalScrollbarOverlay(false);
        // The chrome client, the page client and the touch listener all receive this view so they
        // can call back into it.
        StampWebChromeClient webChromeClient = new StampWebChromeClient(this);
        this.webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = this.webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        // Text scaling is fixed at 100% so the system font size setting does not enlarge page
        // text.
        webSettings.setTextZoom(100);

        this.webView.setWebViewClient(new StampViewClient(this, this.context, this.scheme));

        this.webView.setOnTouchListener(new StampViewTouchListener(this));

        this.webView.setDrawingCacheEnabled(true);
        this.webView.setAlwaysDrawnWithCacheEnabled(true);
        this.webView.setAnimationCacheEnabled(true);
        this.webView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        this.webView.requestFocus(View.FOCUS_DOWN);
    }

    @Override
    public void onStamp(ArrayList<NameValuePair> requestParamList) {
        // Only logs, and only while stamping is enabled through setEnableStamp.
        if (this.enableStamp) {
            Log.d("STAMPVIEW", "onStamp()");
        }
    }

    private JSONObject stampData;

    public JSONObject getStampData() {
        return stampData;
    }

    public String getBrCd() {
        return this.brCd;
    }

    @Override
    public void onError(String errorCode, String message) {
        // A dialog is built only for error code A002, and only when an alert provider is
        // registered with StampManager.
        if ((errorCode != null) && (errorCode.equals("A002"))) {
            if (StampManager.getInstance().getAlertProvider() != null) {
                AlertDialogConfig config = new AlertDialogConfig(this.activity);
                config.setOnCancelListener(new DialogCancelListener4(this));

                config.setTitle("알림");
                // The message says no network is connected and asks the user to turn on Wi-Fi or
                // mobile data and try again.
                config.setMessage("연결된 네트워크가 없습니다. Wi-Fi 네트워크에 연결하거나 모바일 데이터를 실행한 후 다시 시도하세요.");

                config.setPositiveButton("확인", new DialogDismissListener11(this));
                config.setOnDismissListener(new StampViewDismissListener(this));

                DialogFragment dialogFragment = StampManager.getInstance().getAlertProvider().createDialog(this.activity, config);

                // The provider may return null, in which case nothing is shown.
                if (dialogFragment != null) {
                    dialogFragment.setCancelable(true);
                    dialogFragment.show(this.activity.getFragmentManager(), "dialog");
                }
            }
        } else if (!this.enableStamp) ;
    }

    public void setEnableStamp(boolean enableStamp) {
        this.enableStamp = enableStamp;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void openBrandList(String url, String detailParams) {
        Intent intent = new Intent();
        intent.putExtra("detailParams", detailParams);
        intent.putExtra("url", url);
        intent.setClass(this.activity, BrandListActivity.class);
        this.activity.startActivity(intent);
    }

    public void openBranchList(String url, String detailParams) {
        Intent intent = new Intent();
        intent.putExtra("detailParams", detailParams);
        intent.putExtra("url", url);
        intent.setClass(this.activity, BranchListActivity.class);
        // SINGLE_TOP reuses the branch list if it is already on top of the stack instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.startActivity(intent);
    }

    public void openStampDetail(String url, String detailParams) {
        Log.d("STAMPVIEW", "###StampDetailActivity.isLoading : " + StampDetailActivity.enabled);
        // The static flag blocks repeat launches, for example from a double tap; once set, later
        // calls return early until the flag is cleared.
        if (StampDetailActivity.enabled) return;

        StampDetailActivity.enabled = true;

        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("detailParams", detailParams);
        // CLEAR_TOP removes activities above an existing StampDetailActivity so that one instance
        // receives the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this.activity, StampDetailActivity.class);
        this.activity.startActivity(intent);
    }

    /**
     * Static, so one player is shared by every StampView and kept between plays.
     */
    private static MediaPlayer mediaPlayer = null;

    public void playStampSound() {
        // Only the first successful call builds the player; after that, each call just restarts
        // the prepared player.
        if (mediaPlayer == null) {
            boolean prepared = false;
            try {
                mediaPlayer = new MediaPlayer();
                // The sound is read from the class loader's resources and copied into the app's
                // files directory so the player can open it as a real file.
                InputStream is = StampListActivity.class.getClassLoader().getResourceAsStream("stamp_sound.mp3");
                File file = new File(this.context.getFilesDir(), "stamp_sound.mp4");
                try {
                    OutputStream os = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int count;
                        while ((count = is.read(buffer)) > 0) {
                            os.write(buffer, 0, count);
                        }
                    } finally {
                        os.close();
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }

                FileInputStream inputStream = new FileInputStream(file);
                try {
                    // MediaPlayer keeps its own reference to the descriptor, so the stream can be
                    // closed right after setDataSource returns.
                    mediaPlayer.setDataSource(inputStream.getFD());
                } finally {
                    inputStream.close();
                }
                mediaPlayer.prepare();
                prepared = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On any caught failure the half-built player is released and the field reset, so the
            // next call starts setup again.
            if (!prepared) {
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
        }

        mediaPlayer.setLooping(false);
        mediaPlayer.start();
    }

    public void setParams(String paramsString) {
        this.params = paramsString;
    }

    public void resetPage() {
        if (this.resetNeeded) {
            // Calls the page's onResetPage function through a javascript: URL.
            this.webView.loadUrl("javascript:onResetPage();");
        }
    }

    public void onIdle() {
    }

    public StampView(Context context) {
        super(context);
        // The context must be stored before initWebView runs, because initWebView reads
        // this.context.
        this.context = context;

        initWebView();
    }

    public StampView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initWebView();
    }

    public StampView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initWebView();
    }

    public void launchOrInstallApp(Activity activity, String packageName, String storeType) {
        PackageManager manager = activity.getPackageManager();
        // A null launch intent means no launchable activity was found for the package, so the code
        // falls back to an app store.
        Intent intent = manager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            Intent storeIntent = new Intent();
            // storeType must be non-null; "3" selects the samsungapps product page and "1" the
            // Play Store.
            if (storeType.equals("3")) {
                storeIntent.setData(Uri.parse("samsungapps://ProductDetail/" + packageName));
            } else if (storeType.equals("1")) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                try {
                    // Returns right away so the generic store intent below is never started for
                    // Play Store requests.
                    this.activity.startActivity(marketIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/?id=" + packageName));
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.startActivity(webIntent);
                    return;
                }
            }

            // These flags apply to the store intent built for any storeType other than "1".
            storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            activity.startActivity(storeIntent);
        }
    }

    void clearDialogs() {
        if (jsResult != null) {
            // Cancelling the result tells the WebView the JavaScript dialog was dismissed, so the
            // page is not left waiting for an answer.
            jsResult.cancel();
        }
        jsResult = null;

        // Dismiss is called only on dialogs that are non-null and still showing.
        for (int i = 0; i < dialogs.size(); i++) {
            Dialog dialog = dialogs.get(i);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }
}
