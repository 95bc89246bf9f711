/*
 * Runs a numeric secure-keypad screen whose settings all come from the extras of the launching
 * Intent. onCreate copies those extras into fields, packs the key material and length limits into
 * an NFilterViewTO for NFilterNumUtil, and picks a keypad grid size. It then calls
 * onConfigurationChanged itself; that builds the top input area once through setupTopLayout and
 * applies the layout for the current orientation. Each keypad result arrives through
 * onClick(NFilterTO), which stores the result fields and redraws the masked text. The OK button
 * copies those stored fields into the launching intent as the RESULT_OK data, and cancel returns
 * RESULT_CANCELED.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterAlert;
import com.melvivio.nfilter.util.NFilterConnectivityManager;
import com.melvivio.nfilter.util.NFilterDataBase;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtills;
import com.melvivio.nfilter.util.StringMisc;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as a KeyListener whose key callbacks all report the event as handled, and as the
 * NFilterOnClickListener that receives every keypad result.
 */
public class NFilterNum extends Activity implements KeyListener, NFilterOnClickListener{
    
    // Options
    boolean isPlainData = false;
    /**
     * Refreshed from to.isEnabled() on every keypad result; when true, the display is all
     * asterisks whatever the masking mode.
     */
    private boolean isMasked = false;
    private String descColor = null;
    private boolean isDroidx = false;
    private String bgColor = null;
    private String customLogo = null;
    /**
     * A layout name for one-character edit fields, used only when serialNumberEditView is blank.
     */
    private String editViewLayout = "";
    /**
     * Expected as "layoutName&index&index…", for example "serial&3&7", which setupTopLayout splits
     * into the layout name and the indices {3, 7}.
     */
    private String serialNumberEditView = "";
    /**
     * 13 for ID-card numbers, otherwise the "len" extra, or 18 when that extra is blank; it also
     * sets how many one-character fields are filled.
     */
    private int maxLength = 0;
    private boolean isFocusable = false;
    private boolean isOkCancelChange = false;
    private boolean isDynamicCustomLogoLayout = false;
    private Bitmap logo = null;
    private String locale = null;
    private int maxKeyPadHeight = 0;

    // Exist layout
    private String description = "";
    private boolean isLeftField = false;
    private boolean isRightField = false;
    private boolean isHoneycombFullscreen = true;
    private boolean isCustomLogoLayout = false;
    private boolean isIdCardNum = false;
    private boolean isWifiEnabled = false;
    private boolean isLocaleEnable = false;

    // Size
    private boolean isSupportsScreenSmallScreens = true;
    private boolean isCustomDisplaySize = false;
    private int customHeight = 0;
    private int customWidth = 0;
    private String title = "";
    private String descSecond = "";
    private String descSecondColor = null;
    private int descSize = 0;
    private int descSecondSize = 0;
    /**
     * Display modes traced in onClick: 2 shows only asterisks, 0 shows every digit, 4 shows the
     * first six digits and the last one, and 1 (the default) shows only the last digit.
     */
    private int masking = 1;
    private int editViewSize = 0;
    private int editViewHeight = 0;
    private int gravity = Gravity.LEFT;

    private boolean isCustomDisplay = false;
    
    private DisplaySizeManager displaySizeManager = null;
    Intent intent = null;
    String packageName = "";
    NFilterCommonUtil commonUtil = null;

    /**
     * Created lazily by setupTopLayout; onClick writes into its edit texts.
     */
    private NFilterNumTopLayout topLayout = null;

    // result
    String plainNormalText = null;
    String plainEncText = null;
    String encData = "";
    String dummyData = null;
    int plainTextLength = 0;
    byte[] nameBytes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set locale from intent
        intent = getIntent();
        
        // The locale is applied before setContentView, so the layout is inflated with resources
        // for that language.
        locale = intent.getStringExtra("locale");
        isLocaleEnable = intent.getBooleanExtra("localeEnable", false);
        if(isLocaleEnable) {
            setLocale(locale);
        }

        NFilterUtills.setContext(getBaseContext());
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        NFilterLOG.log("NFilterNum onCreate", "===begin===");

        byte[] publicKey; // 서버 공개키
        String publickeyPath = ""; // 공개키 경로
        String xmlurl = ""; // 서버의 xml 파일 위치
        int layoutID = 0;

        // screen size density
        boolean supportsAnyDensity = true;
        boolean supportsScreenLargeScreens = true;

        boolean isPlain = false;

        try {
            // Every resource in this class is looked up by name with getIdentifier in this
            // package, so the layout and view ids come from the host app at runtime.
            packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
            if(packageName.equals("") && packageName.equals(null)) {
                NFilterLOG.log("NFilterNum onCreate", "NameNotFoundException null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            NFilterLOG.log("NFilterNum onCreate", "NameNotFoundException :" + e);
        }

        layoutID = getResources().getIdentifier("nfilter_num_layout", "layout", packageName);
        // getIdentifier returns 0 when no such layout exists; in that case nothing else in
        // onCreate runs.
        if(layoutID == 0) {
            NFilterLOG.log("NFilterNum onCreate", "not found layoutID");
        } else {
            NFilterLOG.log("NFilterNum onCreate", "layoutID ::" + layoutID);
            setContentView(layoutID);
            NFilterLOG.log("NFilterNum onCreate", ":: setContentView( layoutID ) ::");

            publicKey = intent.getByteArrayExtra("serverPublickKey");
            publickeyPath = StringMisc.emptyIfBlank(intent.getStringExtra("serverPublickKeyURL"));
            xmlurl = StringMisc.emptyIfBlank(intent.getStringExtra("xmlurl"));
            supportsAnyDensity = intent.getBooleanExtra("supportsAnyDensity", true);
            NFilterLOG.log("NFilterNum onCreate", "isSupportsAnyDensity ::" + supportsAnyDensity);

            supportsScreenLargeScreens = intent.getBooleanExtra("supportsScreenLargeScreens", true);
            NFilterLOG.log("NFilterNum onCreate", "isSupportsScreenLargeScreens ::" + supportsScreenLargeScreens);

            isSupportsScreenSmallScreens = intent.getBooleanExtra("supportsScreenSmallScreens", true);
            NFilterLOG.log("NFilterNum onCreate", "isSupportsScreenSmallScreens ::" + isSupportsScreenSmallScreens);

            isPlain = intent.getBooleanExtra("plainNormalData", false);
            isPlainData = intent.getBooleanExtra("plainData", false);

            isCustomDisplaySize = intent.getBooleanExtra("customDisplaySize", false);
            customHeight = intent.getIntExtra("customHeight", 0);
            customWidth = intent.getIntExtra("customWidth", 0);

            isIdCardNum = intent.getBooleanExtra("idCardNum", false);
            String name = intent.getStringExtra("name");

            isCustomDisplay = intent.getBooleanExtra("customDisplay", false);
            isCustomLogoLayout = intent.getBooleanExtra("customlogoLayout", false);
            NFilterLOG.log("NFilterNum onCreate", "isCustomLogoLayout :" + isCustomLogoLayout);

            title = StringMisc.emptyIfBlank(intent.getStringExtra("title"));
            NFilterLOG.log("NFilterChar onCreate", "title :" + title);

            description = StringMisc.emptyIfBlank(intent.getStringExtra("desc"));
            descColor = StringMisc.emptyIfBlank(intent.getStringExtra("descColor"));
            NFilterLOG.log("NFilterNum onCreate", "descColor :: " + descColor);
            descSize = intent.getIntExtra("descSize", 0);
            descSecond = StringMisc.emptyIfBlank(intent.getStringExtra("descSecond"));
            descSecondColor = StringMisc.emptyIfBlank(intent.getStringExtra("descSecondColor"));
            NFilterLOG.log("NFilterNum onCreate", "descSecondColor :: " + descSecondColor);
            descSecondSize = intent.getIntExtra("descSecondSize", 0);

            NFilterLOG.log("NFilterChar onCreate", "isDroidx :" + isDroidx);

            isFocusable = intent.getBooleanExtra("focusable", false);

            // Worked values: with idCardNum the limit is 13; with "len" = "6" it is 6; with no
            // "len" it is 18. A non-numeric "len" makes parseInt throw.
            maxLength = 0;
            final String len;
            if(isIdCardNum) {
                maxLength = 13;
            } else {
                len = StringMisc.emptyIfBlank(intent.getStringExtra("len"));
                if(!len.equals("")) {
                    maxLength = Integer.parseInt(len);
                    NFilterLOG.log("NFilterNum onCreate", "maxLength :" + maxLength);
                } else {
                    maxLength = 18;
                    NFilterLOG.log("NFilterNum onCreate", "not found maxLength :" + maxLength);
                }
            }

            isLeftField = intent.getBooleanExtra("leftField", false);
            NFilterLOG.log("NFilterNum onCreate", "leftField ::" + isLeftField);

            isRightField = intent.getBooleanExtra("rightField", false);
            NFilterLOG.log("NFilterNum onCreate", "rightField ::" + isRightField);

            isHoneycombFullscreen = intent.getBooleanExtra("honeycombFullscreen",
                    true);
            NFilterLOG.log("NFilterNum onCreate", "isHoneycombFullscreen ::" + isHoneycombFullscreen);

            // The stored Wi-Fi flag is checked only when wifiEnabled is set; isWifi serves as the
            // fallback if that flag cannot be read.
            boolean isWiFi = intent.getBooleanExtra("isWifi", false);
            isWifiEnabled = intent.getBooleanExtra("wifiEnabled", false);
            if(isWifiEnabled) {
                checkWiFi3(isWiFi);
            }

            final String maskin = StringMisc.emptyIfBlank(intent.getStringExtra("masking"));
            NFilterLOG.log("NFilterChar onCreate", "masking :: " + maskin);
            // The default masking of 1 is kept unless the extra is non-blank; a non-numeric value
            // makes parseInt throw.
            if(!maskin.equals("")) {
                masking = Integer.parseInt(maskin);
            }

            bgColor = StringMisc.emptyIfBlank(intent.getStringExtra("bgColor"));
            NFilterLOG.log("NFilterNum onCreate", "bgColor :: " + bgColor);

            customLogo = StringMisc.emptyIfBlank(intent.getStringExtra("customlogo"));
            NFilterLOG.log("NFilterNum onCreate", "customLogInfo ::" + customLogo);

            editViewSize = intent.getIntExtra("editViewSize", 0);
            editViewHeight = intent.getIntExtra("editViewHeight", 0);
            gravity = intent.getIntExtra("gravity", Gravity.LEFT);

            isOkCancelChange = intent.getBooleanExtra("okCancelChange", true);

            isDynamicCustomLogoLayout = intent.getBooleanExtra("DynamicCustomLogoLayout", false);
            logo = (Bitmap)intent.getParcelableExtra("nfLogo");
            // Stored in the field declared next to splitText and returned unchanged as "txt" on
            // OK.
            text = StringMisc.emptyIfBlank(intent.getStringExtra("txt"));

            NFilterLOG.log("NFilterChar onCreate", "txt :: " + text);

            editViewLayout = StringMisc.emptyIfBlank(intent.getStringExtra("editViewLayout"));
            serialNumberEditView = StringMisc.emptyIfBlank(intent.getStringExtra("serialNumberEditView"));
            maxKeyPadHeight = intent.getIntExtra("maxKeyPadHeight", 0);

            NFilterViewTO vt = new NFilterViewTO();

            // When both the xml URL and the key path are non-empty, setTitle is called twice, and
            // the key path is passed last.
            try {
                if(!xmlurl.equals("")) {
                    vt.setTitle(xmlurl);
                }
            } catch(Exception e) {}

            try {
                // An absent extra leaves publicKey null; the surrounding catch absorbs the
                // resulting exception, so setPlainData is skipped.
                if(publicKey.length != 0 && publicKey != null) {
                    vt.setPlainData(publicKey);
                }
            } catch(Exception e) {}

            try {
                if(!publickeyPath.equals("")) {
                    vt.setTitle(publickeyPath);
                }
            } catch(Exception e) {}

            if(name != null) {
                // getBytes() without an argument encodes with the platform default charset.
                vt.setEncryptedData(name.getBytes());
            }
            vt.setRandomized(isPlain);
            // Because maxLength is already 13 for ID cards, both branches pass the same number.
            if(isIdCardNum) {
                vt.setMinLength(13);
            } else {
                vt.setMinLength(maxLength);
            }

            vt.setFocusable(isIdCardNum);
            vt.setHint("activity");
            vt.setIndex(masking);
            vt.setPadding(maxKeyPadHeight);

            // The custom height and width are used only when customDisplaySize is set.
            if(isCustomDisplaySize) {
                displaySizeManager = new DisplaySizeManager(this, isCustomDisplaySize, customHeight, customWidth);
            } else {
                displaySizeManager = new DisplaySizeManager(this);
            }

            // A 3×5 grid is used only when all three support flags are false and the screen is
            // LARGE. Every other case gets 3×4, and a SMALL screen with small-screen support also
            // gets a height offset of 7.
            if(!isSupportsScreenSmallScreens && !supportsAnyDensity && !supportsScreenLargeScreens
                    && displaySizeManager.getSizeCategory().equals("LARGE")) {
                displaySizeManager.setGridSize(3, 5);
            } else if(isSupportsScreenSmallScreens) {
                if(displaySizeManager.getSizeCategory().equals("SMALL")) {
                    displaySizeManager.setHeightOffset(7);
                    displaySizeManager.setGridSize(3, 4);
                } else {
                    displaySizeManager.setGridSize(3, 4);
                }
            } else {
                displaySizeManager.setGridSize(3, 4);
            }

            commonUtil = new NFilterNumUtil(this, packageName, vt);
            // Listeners are attached and the screen is built only when checkDisplay accepts the
            // display.
            if(commonUtil.checkDisplay(displaySizeManager)) {

                commonUtil.addListener();

                // The root view is made visible but transparent and non-clickable, and its
                // action-bar area is hidden.
                View v = findViewById(getResources().getIdentifier("nf_num_activity", "id", packageName));
                v.setVisibility(View.VISIBLE);
                v.setBackgroundColor(Color.TRANSPARENT);
                v.setClickable(false);

                // Actionbar 삭제
                View ll = v.findViewById(getResources().getIdentifier("nf_fun_np_top", "id", packageName));
                ll.setVisibility(View.GONE);

                // Calling this with the current configuration runs the same path as a rotation:
                // the top layout is built, then the portrait or landscape arrangement is applied.
                onConfigurationChanged(getResources().getConfiguration());
            }
        }
    }

    private void setupTopLayout() {
        // The null check makes this run only once, so later configuration changes reuse the same
        // top layout and its listeners.
        if(topLayout == null) {
            topLayout = new NFilterNumTopLayout(this, packageName);

            // title Logo
            topLayout.logoTitle = title;

            NFilterLOG.log("NFilterNum onTopView()", "descSize >>> " + descSize + " / editViewHeight >>> " + editViewHeight
                    + " / gravity >>> " + gravity);
            topLayout.descSize = descSize;
            topLayout.secondDesc = descSecond;
            topLayout.secondDescColor = descSecondColor;
            // A zero size leaves topLayout's own default for the second description in place.
            if(descSecondSize != 0) {
                topLayout.secondDescSize = descSecondSize;
            }
            topLayout.editTextSize = editViewSize;
            topLayout.editTextHeight = editViewHeight;
            topLayout.editTextGravity = gravity;

            topLayout.mirrored = isOkCancelChange;

            topLayout.useCustomLogo = isDynamicCustomLogoLayout;
            topLayout.customLogoBitmap = logo;

            NFilterLOG.log("NFilterNum onTopView()", "customEditViewLayout >> " + editViewLayout);
            NFilterLOG.log("NFilterNum onTopView()", "serialNumberEditView >> " + serialNumberEditView);

            // Serial-number layout takes precedence over editViewLayout. A value with no '&'
            // yields an empty index array, and a non-numeric index makes parseInt throw.
            if(serialNumberEditView != null && !serialNumberEditView.equals("")) {
                String[] parts = serialNumberEditView.split("&");
                topLayout.serialNumberLayoutName = parts[0];
                topLayout.serialNumberCount = maxLength;

                int[] indices = new int[parts.length - 1];
                for(int i = 0; i < indices.length; i++) {
                    indices[i] = Integer.parseInt(parts[i + 1]);
                }
                topLayout.serialNumberIndices = indices;
            } else if(editViewLayout != null && !editViewLayout.equals("")) {
                topLayout.customEditLayoutName = editViewLayout;
                topLayout.customEditCount = maxLength;
            }

            topLayout.skipLayout = isCustomDisplay;
            topLayout.customLogo = isCustomLogoLayout;
            topLayout.hasSecondEdit = isIdCardNum;

            if(bgColor != null) {
                topLayout.backgroundColor = bgColor;
            }

            if(descColor != null) {
                topLayout.descColor = descColor;
            }
            if(!customLogo.equals("")) {
                topLayout.customLogInfo = customLogo;
            }
            topLayout.focusEnabled = isFocusable;

            // Every option is assigned before init2(), and descView and the buttons are used only
            // after it.
            topLayout.init2();

            topLayout.descView.setText(description);

            topLayout.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NFilterLOG.log("NFilterNum nfTop._ok_btn", "onClick(View v) >>>>>>>>>>>>>>>>>>");
                    NFilterLOG.log("NFilterNum nfTop._ok_btn", "plainTextLength :: " + plainTextLength);
                    // OK is ignored until at least one digit has been entered.
                    if(plainTextLength != 0) {
                        commonUtil.onStart();
                        // The plaintxt value put here is replaced below by whichever isPlainData
                        // branch runs, since putExtra overwrites an existing key.
                        intent.putExtra("plaintxt", plainEncText);
                        if(plainNormalText != null) {
                            // Added only when the keypad supplied a key string; it is passed
                            // through encryptDefault and turned into a String with the default
                            // charset.
                            intent.putExtra("plainNormalTxt", new String(NFilterUtills.getInstance().encryptDefault(plainNormalText)));	
                        }
                        NFilterLOG.log("NFilterNum nfTop._ok_btn", "isPlainData :: " + isPlainData);
                        // When isPlainData is set, the stored encrypted text goes through
                        // encryptDefault once more before being returned.
                        if(isPlainData) {
                            NFilterLOG.log("NFilterNum nfTop._ok_btn", "isPlainData(true) plainEncText :: ***");
                            intent.putExtra("plaintxt", new String(NFilterUtills.getInstance().encryptDefault(plainEncText)));
                        } else {
                            NFilterLOG.log("NFilterNum nfTop._ok_btn", "isPlainData(false) plainEncText :: ***");
                            intent.putExtra("plaintxt", plainEncText);
                        }
                        intent.putExtra("encdata", encData);
                        NFilterLOG.log("NFilterNum nfTop._ok_btn", "encData :: " + encData);
                        intent.putExtra("plaintxtlength", plainTextLength);
                        intent.putExtra("dummydata", dummyData);
                        if(nameBytes != null)
                            intent.putExtra("name", new String(nameBytes));
                        intent.putExtra("txt", text);
                        // The result is written into the same intent that launched the activity,
                        // so every launch extra is returned alongside the new results.
                        setResult(RESULT_OK, intent);
                        NFilterLOG.log(" ", " ");
                        NFilterLOG.log(" ", " ");
                        NFilterLOG.log(" ", " ");
                        NFilterLOG.log("NFilterNum nfTop._ok_btn", "=================intent===============");
                        NFilterLOG.log("NFilterNum nfTop._ok_btn", "encdata :: " + intent.getStringExtra("encdata"));
                        // the plain text is never written to the log
                        NFilterLOG.log("NFilterNum nfTop._ok_btn", "plainEncText :: ***");
                        NFilterLOG.log("NFilterNum nfTop._ok_btn", "plaintxtlength :: " + intent.getIntExtra("plaintxtlength", 0));
                        NFilterLOG.log(" ", " ");
                        NFilterLOG.log(" ", " ");
                        NFilterLOG.log(" ", " ");
                        finish();
                    }
                }
            });

            topLayout.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel runs commonUtil.onStart() just as OK does, then returns the launching
                    // intent without any result extras added.
                    commonUtil.onStart();
                    Intent intent = getIntent();
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            });

            if(isWifiEnabled) {
                // Both ids are resolved once, outside the listener, and passed to NFilterAlert as
                // decimal strings under the keys layoutID and viewID.
                final int alertId = getResources().getIdentifier("nfilter_dialog_layout", "layout", packageName);
                final int alertRootId = getResources().getIdentifier("nf_dialog_root", "id", packageName);

                ImageView wifiBtn = (ImageView)findViewById(getResources().getIdentifier("nf_num_network_setting", "id", packageName));
                wifiBtn.setVisibility(View.VISIBLE);
                wifiBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NFilterAlert nf = new NFilterAlert(NFilterNum.this, packageName);
                        Map<String, String> nfMap = new HashMap<String, String>();
                        nfMap.put("layoutID", "" + alertId);
                        nfMap.put("viewID", "" + alertRootId);
                        nfMap.put("title", "가상키보드 WiFi 사용 설정");
                        nfMap.put("ok", "확인");
                        nfMap.put("cancel", "취소");
                        nf.showLayoutAlert(nfMap);
                    }
                });
            }

            // If both flags are set, the left field wins; if neither is set, topLayout keeps its
            // defaults.
            if(isLeftField) {
                topLayout.dotLeft = true;
                topLayout.dotRight = false;
            } else if(isRightField) {
                topLayout.dotLeft = false;
                topLayout.dotRight = true;
            }
        }
    }

    @Override
    public void onClick(NFilterTO to) {
        // Mapping of the NFilterTO getters: getType gives the length, getEncrypted the encrypted
        // text, getKey the key string, isEnabled the mask flag and getData the name bytes.
        plainTextLength = to.getType();
        plainEncText = to.getEncrypted();
        plainNormalText = to.getKey();
        isMasked = to.isEnabled();
        nameBytes = to.getData();

        byte[] plainBytes = null;
        String displayText = "";
        // With no encrypted text, plainBytes stays null and every field is set to an empty display
        // string.
        if(plainEncText != null) {
            // The displayed characters are sliced from these bytes, with plainTextLength used as a
            // byte count, so each entered digit is taken as one byte.
            plainBytes = NFilterUtills.getInstance().encryptDefault(plainEncText);
            dummyData = to.getLabel();
            // Example: with length 4 this produces "****".
            if(masking == 2 || isMasked) {
                for(int i = 0; i < plainTextLength; i++) {
                    displayText += "*";
                }
            } else if (masking == 0) {
                
                displayText = new String(plainBytes);
                
            } else if (masking == 4) {
                // Example: with length 10 this shows six digits, three asterisks and then the last
                // digit. With 7 or fewer digits, every digit is shown.
                if (plainTextLength > 7) {
                    
                    displayText = new String(plainBytes, 0, 6);
                    
                    for (int i = 0; i < plainTextLength; i++) {
                        if (i > 5) {
                            displayText += (i == plainTextLength - 1) ? new String(plainBytes, plainTextLength - 1, 1) : "*";
                        }
                    }
                    
                    
                } else {
                    displayText = new String(plainBytes);
                }
                
            } else {
                // This branch covers masking 1 and any value not handled above. A single entered
                // digit is always shown; for longer input, only masking 1 adds anything, and any
                // other value leaves the display empty.
                if(plainTextLength == 1) {
                    displayText += new String(plainBytes);
                } else {
                    if (masking == 0) {
                        
                        displayText += new String(plainBytes, plainTextLength-1, 1);
                        
                    } else if(masking == 1) {
                        // Example: with length 4, this builds three asterisks followed by the
                        // fourth digit.
                        for(int i = 0; i < plainTextLength; i++) {

                            displayText += i == plainTextLength - 1 ? new String(plainBytes, plainTextLength - 1, 1) : "*";
                        }
                    }
                }
            }
        }
        
        // encData is updated on every result, even when there is no encrypted text.
        encData = to.getText();

        // Example: a display of "**3" with maxLength 5 is spread as "*", "*", "3", "", "". This
        // needs topLayout.editTexts to hold at least maxLength views.
        if(serialNumberEditView != null && !serialNumberEditView.equals("")) {
            String[] parts = splitText(displayText, "", maxLength);
            if(parts != null) {
                for(int i = 0; i < parts.length; i++) {
                    topLayout.editTexts[i].setText(parts[i]);
                }
            }
        } else if(editViewLayout != null && !editViewLayout.equals("")) {
            String[] parts = splitText(displayText, "", maxLength);
            if(parts != null) {
                for(int i = 0; i < parts.length; i++) {
                    topLayout.editTexts[i].setText(parts[i]);
                }
            }
        } else if(isIdCardNum) {
            // The first six characters go to the first field and the rest to the second; focus and
            // the cursor follow whichever field is currently being typed.
            String[] parts = splitText(displayText, "idCard", 2);
            topLayout.editText.setText(parts[0]);
            topLayout.secondEditText.setText(parts[1]);
            // touch setting
            if(parts[1] == "") {
                if(isFocusable) {
                    topLayout.editText.requestFocus();
                    topLayout.editText.setFocusable(true);
                }
                topLayout.editText.setSelection(parts[0].length());
            } else {
                if(isFocusable) {
                    topLayout.secondEditText.requestFocus();
                }
                topLayout.secondEditText.setSelection(parts[1].length());
            }
        } else {
            topLayout.editText.setText(displayText);
            topLayout.editText.setSelection(displayText.length());
        }
        
        // The bytes from encryptDefault are zeroed once the display strings are built; the Strings
        // already made from them are not affected.
        if(plainBytes != null) {
            for (int i = 0; i < plainBytes.length; i++) {
                plainBytes[i] = 0;
            }
        }
    }

    /**
     * In "idCard" mode, the first six characters and the remainder are returned, for example
     * "12345678" becomes "123456" and "78". In any other mode, one character is returned per slot
     * up to len. Slots past the end become "", and characters beyond len are dropped.
     */
    private String[] splitText(String text, String type, int len) {
        int length = text.length();

        String[] parts;

        if(type.equals("idCard")) {
            parts = new String[2];

            if(length <= 6) {
                parts[0] = text;
                parts[1] = "";
            } else {
                parts[0] = text.substring(0, 6);
                parts[1] = text.substring(6);
            }
        } else {
            parts = new String[len];
            for(int i = 0; i < len; i++) {
                try {
                    // substring throws StringIndexOutOfBoundsException for positions past the end
                    // of the text, and the catch fills those slots with "".
                    parts[i] = text.substring(i, i + 1);
                } catch(StringIndexOutOfBoundsException e) {
                    parts[i] = "";
                }
            }
        }

        return parts;
    }

    String text = "";

    @Override
    public int getInputType() {
        // 0 is InputType.TYPE_NULL, meaning no text input type is advertised.
        return 0;
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode,
            KeyEvent event) {
        // Returning true reports the key as handled.
        return true;
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The system calls this on a rotation only if the manifest declares the matching
        // configChanges; onCreate also calls it directly.
        NFilterLOG.log("NFilterNUM", "onConfigurationChanged(Configuration newConfig) ::" + newConfig.orientation);
        setupTopLayout();
        // The height offset is recomputed on each call, so a SMALL screen keeps 7 and any other
        // screen is reset to 0.
        if(isSupportsScreenSmallScreens) {
            if(displaySizeManager.getSizeCategory().equals("SMALL")) {
                displaySizeManager.setHeightOffset(7);
            } else {
                displaySizeManager.setHeightOffset(0);
            }
        } else {
            displaySizeManager.setHeightOffset(0);
        }

        if(isCustomDisplaySize) {
            displaySizeManager.initWithViewModeAndOrientation("", newConfig.orientation);
        } else {
            displaySizeManager.initWithViewMode("activity");
        }
        
        // Any orientation other than portrait or landscape skips the layout adjustment.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                applyPortraitLayout();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                applyLandscapeLayout();
                break;
        }
        super.onConfigurationChanged(newConfig);
    }

    private void applyPortraitLayout() {
        // Only the first character of the release string is parsed: "4.4" gives 4 but "10" gives
        // 1. A non-digit first character makes parseInt throw.
        String majorDigit = "" + Build.VERSION.RELEASE.charAt(0);
        int osVersion = Integer.parseInt(majorDigit);
        NFilterLOG.log("NFilterChar orientationPortait", "version >>>" + osVersion);
        // Because && binds tighter than ||, this matches version 3 on any screen, or version 4
        // only on an XLARGE screen.
        if(osVersion == 3 || osVersion == 4 && displaySizeManager.getSizeCategory().equals("XLARGE")) {
            if(isHoneycombFullscreen) {
                topLayout.layoutSmall();
            } else {
                topLayout.applyCompactLayout();
            }
        } else {
            topLayout.expand();
        }

        // On SMALL screens the logo is dropped after whichever arrangement was applied above.
        if(displaySizeManager.getSizeCategory().equals("SMALL")) {
            topLayout.layoutWithoutLogo();
        }
        // checkDisplay is rerun so the keypad is refitted to the new arrangement.
        commonUtil.checkDisplay(displaySizeManager);
    }

    private void applyLandscapeLayout() {
        String majorDigit = "" + Build.VERSION.RELEASE.charAt(0);
        int osVersion = Integer.parseInt(majorDigit);
        NFilterLOG.log("NFilterChar orientationPortait", "version >>>" + osVersion);
        if(osVersion == 3 || osVersion == 4 && displaySizeManager.getSizeCategory().equals("XLARGE")) {
            if(isHoneycombFullscreen) {
                // Only this version-3/4 path changes the grid, to 3×6 or 3×8; the other paths keep
                // the grid chosen in onCreate.
                displaySizeManager.setGridSize(3, 6);
                topLayout.layoutLarge();
            } else {
                displaySizeManager.setGridSize(3, 8);
                topLayout.applyCompactLayout();
            }
        } else {
            if(displaySizeManager.getSizeCategory().equals("SMALL")) {
                topLayout.collapse();
                topLayout.adjustSpacing();
            } else {
                topLayout.collapse();
            }
        }
        commonUtil.checkDisplay(displaySizeManager);
    }

    /**
     * Decides whether to show a Wi-Fi warning. The stored flag decides when it can be read;
     * otherwise isWiFi decides, and a true value is written back when the database object exists.
     */
    public void checkWiFi3(boolean isWiFi) {
        NFilterDataBase nFilterDataBase = null;
        boolean fileValue = false;
        try {
            nFilterDataBase = new NFilterDataBase(this);
            fileValue = nFilterDataBase.readFilterFlag();
            NFilterLOG.log("NFilterNum checkWiFi()", "fileValue 1::" + fileValue);
        } catch(Exception e) {
            NFilterLOG.log("NFilterNum checkWiFi()", "<<nFilterDataBase Exception>>>>>>>>");

            if(isWiFi) {
                // nFilterDataBase is still null here if its constructor was what threw, so the
                // write is skipped.
                if(nFilterDataBase != null) {
                    nFilterDataBase.writeFilterFlag(true);
                }
                fileValue = true;
                NFilterLOG.log("NFilterNum checkWiFi()", "fileValue (isWiFi) ::" + fileValue);
            } else {
                fileValue = false;
                NFilterLOG.log("NFilterNum checkWiFi()", "fileValue (! isWiFi) ::" + fileValue);
            }
        }
        NFilterLOG.log("NFilterNum checkWiFi()", "fileValue 2::" + fileValue);

        if(fileValue) {
            NFilterConnectivityManager wm = new NFilterConnectivityManager();
            Map<String, String> resultMap = wm.getWifiWarning(this);

            // getWifiWarning returns null when there is nothing to report, and then no alert is
            // shown.
            if(resultMap != null) {
                NFilterAlert nf = new NFilterAlert(this, "");
                nf.showAlert(resultMap);
            }
        }
    }

    public void setLocale(String lang) {
        // A null lang makes the Locale constructor throw. The call changes the JVM default locale
        // as well as the base context's resources.
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void finish() {
        // OK and cancel both end here, so NFilter.reset() runs before the activity closes on
        // either path.
        NFilter.reset();
        super.finish();
    }
}
