/*
 * Sets up and rearranges the top part of a numeric keypad screen: the description text, one or
 * more input fields, the logo area and the OK/Cancel image buttons. Every view is found by
 * resource name through getIdentifier against the given package. Callers set the protected
 * configuration fields first and then call init2, which looks up the views, caches them in fields
 * and applies colors, text sizes, focus behaviour and logo settings. The layout methods (expand,
 * collapse, layoutWithoutLogo, adjustSpacing, layoutLarge, layoutSmall, applyCompactLayout) then
 * change margins, visibility and orientation on those cached views, so init2 must run before any
 * of them. When skipLayout is true, those methods skip their margin and height blocks.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.StringMisc;

/**
 * NFilterNumKeypad 상단 레이아웃 클래스
 */
public class NFilterNumTopLayout {

    /**
     * Set from the constructor's Context by a cast, so passing a non-Activity context throws
     * ClassCastException there. Every view and resource lookup in this class goes through it.
     */
    Activity activity = null;
    /**
     * Package used for every getIdentifier call. If it does not own the nf_ resources, the lookups
     * return 0, findViewById returns null and the casts that follow yield null views.
     */
    private String packageName = "";

    protected EditText editText; // Edit Text
    protected EditText secondEditText = null; // 2번째 Edit Text
    protected ImageButton okButton = null; // OK 버튼
    protected ImageButton cancelButton = null; // Cancel(종료) 버튼
    protected TextView descView = null; // 설명 텍스트뷰
    protected String descColor = null; // 설명 글자색
    protected int descSize = 0; // 설명 글자크기
    protected TextView secondDescView = null; // 2번째 설명 텍스트뷰
    protected String secondDesc = null; // 2번째 설명 글자
    protected String secondDescColor = null; // 2번째 설명 글자색
    protected int secondDescSize = 0;
    protected TextView titleView = null; // 타이틀
    protected String logoTitle = null; // 로고 문자열

    private RelativeLayout numLayout = null;
    private LinearLayout topParentLayout = null; // 전체 레이아웃
    private LinearLayout activityLayout = null;
    private LinearLayout topLayout = null;
    private LinearLayout inputBoxLayout = null; // 입력창 레이아웃
    private LinearLayout logoLayout = null; // 로고 레이아웃
    private LinearLayout okCancelLayout = null; // ok, cancel 버튼 레이아웃
    /**
     * When true, init2 also shows nf_num_editText_02 and the nf_idcard_bar image, and the layout
     * methods give margins to both fields and the bar.
     */
    protected boolean hasSecondEdit = false; // idCard의 경우, 2개의 edit이 사용됨
    private ImageView idCardBar = null; // edit text 사이 하이폰 이미지 뷰

    protected boolean skipLayout = false; // true이면 레이아웃 자동세팅 안함
    protected String backgroundColor = null; // 전체 배경색
    /**
     * Comma-separated values read by init2: logo drawable name, a margin that must parse as an
     * integer, a bottom line color, the OK drawable name and the Cancel drawable name. Trailing
     * parts may be omitted.
     */
    protected String customLogInfo = null; // 커스텀 로고정보
    /**
     * Only read when customLogInfo is empty. If true, init2 hides the standard logo and shows
     * nf_num_custom_logo, and setLogoHeight leaves the logo height alone.
     */
    protected boolean customLogo = false; // 로고 감추기 정보를 갖는 변수
    protected boolean mirrored = false; // 좌우 반전 정보
    protected boolean useCustomLogo = false; // 커스텀 로고 사용 유무
    protected Bitmap customLogoBitmap = null; // 커스텀 로고 비트 맵
    /**
     * Filled only in the custom or serial-number branches of init2. It stays null in single-field
     * mode.
     */
    protected EditText[] editTexts = null; // 다수 edit 커스텀을 위한 배열
    protected int editTextSize = 0; // Edit Text 글자 사이즈
    /**
     * When nonzero, setEditMargins uses this height in place of any height passed to it.
     */
    protected int editTextHeight = 0; // Edit Text 높이
    /**
     * Applied by init2 only when it differs from LEFT, so the XML gravity stays in place by
     * default.
     */
    protected int editTextGravity = Gravity.LEFT; // Edit Text 글자 정렬
    protected String customEditLayoutName = ""; // 다수의 커스텀 edit layout의 id
    protected int customEditCount = 0; // 커스텀 Edit의 개수
    protected String serialNumberLayoutName = ""; // 일련번호용 layout의 id
    protected int serialNumberCount = 0; // 일련번호 edit의 개수
    /**
     * One-based positions. Entry n selects the view id serialNumberLayoutName_(n-1), and the array
     * needs at least serialNumberCount entries or init2 throws ArrayIndexOutOfBoundsException.
     */
    protected int[] serialNumberIndices = null; // 일련번호를 사용할 edit의 index
    /**
     * False makes the fields non-focusable with no input type. True keeps them focusable but hides
     * the soft keyboard after each touch.
     */
    protected boolean focusEnabled = false;
    /**
     * Read from the tag of nf_num_activity. The value "bigfont" turns on extra margin changes in
     * layoutWithoutLogo and adjustSpacing.
     */
    private String layoutVersion = "";

    /**
     * Created on the constructing thread, normally the UI thread. The touch listeners post their
     * keyboard-hiding work onto it.
     */
    Handler handler = new Handler();
    /**
     * dotLeft is checked before dotRight in layoutLarge and layoutSmall, so dotLeft wins if both
     * are set.
     */
    protected boolean dotLeft = false; // 좌측 아이콘
    protected boolean dotRight = false; // 우측 아이콘

    /**
     * Only stores the context and package. No view is looked up until init2 runs.
     */
    public NFilterNumTopLayout(Context context, String packagename) {
        activity = (Activity) context;
        packageName = packagename;

    }

    /**
     * Looks up all views and applies the configuration fields. The body runs only while topLayout
     * is null, and it sets topLayout itself, so later calls do nothing and config changes made
     * after the first call are ignored.
     */
    public void init2() {
        NFilterLOG.log("NFilterNumTopLayout", "init");

        if (topLayout == null) {
            numLayout = (RelativeLayout) activity.findViewById(activity.getResources().getIdentifier("nf_num_layout",
                    "id", packageName));

            // A custom background removes the first key row's top margin before painting
            // numLayout. Color.parseColor throws IllegalArgumentException on an unrecognised color
            // string.
            if (backgroundColor != null && !backgroundColor.equals("")) {
                LinearLayout row1 = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(
                        "nf_key_row_np1", "id", packageName));

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) row1.getLayoutParams();
                params.topMargin = 0;
                row1.setLayoutParams(params);

                numLayout.setBackgroundColor(Color.parseColor(backgroundColor));
            }

            activityLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(
                    "nf_num_activity", "id", packageName));
            // The tag must be a String or null, or the cast below throws ClassCastException.
            Object tag = activityLayout.getTag();
            layoutVersion = StringMisc.emptyIfBlank((String) tag);
            NFilterLOG.log("NFilterCharTopLayout init", "layout Version ::" + layoutVersion);

            topParentLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(
                    "nf_num_top_parent_layout", "id", packageName)); // 상부 전체
            topLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier("nf_num_top_layout",
                    "id", packageName)); // 상부 레이아웃, 설명 만
            inputBoxLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(
                    "nf_num_inputbox_layout", "id", packageName)); // 입력창 레이아웃
            okCancelLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(
                    "nf_num_okcancel_layout", "id", packageName));

            // TEXT //
            descView = (TextView) activity.findViewById(activity.getResources().getIdentifier("nf_num_desc", "id",
                    packageName));

            if (descColor != null && !descColor.equals("")) {
                descView.setTextColor(Color.parseColor(descColor));
            }

            // Zero keeps the size from the XML. TextView.setTextSize(float) reads the value as sp.
            if (descSize != 0) {
                NFilterLOG.log("NFilterNumTopLayout init()", "descSize >>> " + descSize);
                descView.setTextSize(descSize);
            }

            // The second description view is looked up only when text is given. Otherwise
            // secondDescView stays null, and every later null check on it skips the work.
            if (secondDesc != null && !secondDesc.equals("")) {
                secondDescView = (TextView) activity.findViewById(activity.getResources().getIdentifier(
                        "nf_num_desc_second", "id", packageName));
                secondDescView.setText(secondDesc);
                secondDescView.setGravity(Gravity.CENTER);
                secondDescView.setVisibility(View.VISIBLE);

                if (secondDescColor != null && !secondDescColor.equals("")) {
                    secondDescView.setTextColor(Color.parseColor(secondDescColor));
                }

                if (secondDescSize != 0) {
                    secondDescView.setTextSize(secondDescSize);
                }

            }

            editText = (EditText) activity.findViewById(activity.getResources().getIdentifier("nf_num_editText", "id",
                    packageName)); // 에디트

            NFilterLOG.log("NFilterNumTopLayout", "customEditViewLayoutName >>> " + customEditLayoutName);
            NFilterLOG.log("NFilterNumTopLayout", "customEditViewLayoutCount >>> " + customEditCount);

            // A null result here means the layout has no multi-field container, which forces the
            // single-field branch below.
            LinearLayout layoutEditTextContainer = null;
            try {
                layoutEditTextContainer = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier(
                        "nf_num_custom_editview", "id", packageName));
            } catch (Exception e) {
            }

            // When both a custom layout name and a serial-number layout name are set, the custom
            // branch takes precedence.
            if (layoutEditTextContainer != null && customEditLayoutName != null && !customEditLayoutName.equals("")) { // 커스텀 다수 edit인 경우
                NFilterLOG.log("NFilterNumTopLayout", "customEditViewLayoutCount >>> if  ");
                editText.setVisibility(View.GONE);
                layoutEditTextContainer.setVisibility(View.VISIBLE);
                LinearLayout editTextContainer = (LinearLayout) activity.findViewById(activity.getResources()
                        .getIdentifier(customEditLayoutName, "id", packageName));
                editTextContainer.setVisibility(View.VISIBLE);
                // Ids run from name_0 to name_(count-1). For example, name "ce" with count 3 looks
                // up ce_0, ce_1 and ce_2. A count of 0 gives an empty array.
                editTexts = new EditText[customEditCount];
                for (int i = 0; i < customEditCount; i++) {
                    editTexts[i] = (EditText) activity.findViewById(activity.getResources().getIdentifier(
                            customEditLayoutName + "_" + i, "id", packageName));
                }
            } else if (layoutEditTextContainer != null && serialNumberLayoutName != null
                    && !serialNumberLayoutName.equals("")) {

                // ////////////////////////////////시리얼 넘버인 경우/////////////////////////////////

                NFilterLOG.log("NFilterNumTopLayout", "serialNumberEditViewLayoutName >>> " + serialNumberLayoutName);
                editText.setVisibility(View.GONE);
                layoutEditTextContainer.setVisibility(View.VISIBLE);
                LinearLayout editTextContainer = (LinearLayout) activity.findViewById(activity.getResources()
                        .getIdentifier(serialNumberLayoutName, "id", packageName));
                editTextContainer.setVisibility(View.VISIBLE);
                // Array length is serialNumberCount, while the ids come from serialNumberIndices.
                editTexts = new EditText[serialNumberCount];
                for (int i = 0; i < serialNumberCount; i++) {
                    NFilterLOG.log("NFilterNumTopLayout", "serialNumberEditViewLayoutName >>> "
                            + serialNumberLayoutName
                            + "_" + (serialNumberIndices[i] - 1));
                    // For example, name "sn" with indices {1, 3} looks up sn_0 and sn_2, minus one
                    // for each index.
                    editTexts[i] = (EditText) activity.findViewById(activity.getResources().getIdentifier(
                            serialNumberLayoutName +
                                    "_" + (serialNumberIndices[i] - 1), "id", packageName));
                    // Each serial-number field gets the nf_bg_edit_text drawable as its
                    // background.
                    editTexts[i].setBackgroundResource(activity.getResources().getIdentifier(
                            "nf_bg_edit_text",
                            "drawable", packageName));
                }
            } else { // default
                // 단일 EditText인 경우

                NFilterLOG.log("NFilterNumTopLayout", "customEditViewLayoutCount >>> else  ");
                if (layoutEditTextContainer != null) {
                    layoutEditTextContainer.setVisibility(View.GONE);
                }
                editText.setVisibility(View.VISIBLE);

                // Focus handling, gravity and text size in this branch apply only to the single
                // editText. Fields in the multi-field modes get none of them here.
                if (!focusEnabled) {
                    NFilterLOG.log("NFilterNumTopLayout", "focusable false: " + focusEnabled);
                    editText.setFocusable(false);
                    // TYPE_NULL together with non-focusable keeps the system keyboard from opening
                    // on this field.
                    editText.setInputType(InputType.TYPE_NULL);
                } else {
                    NFilterLOG.log("NFilterNumTopLayout", "focusable true: " + focusEnabled);
                    editText.setFocusable(true);
                    editText.requestFocus();

                    NFilterLOG.log("NFilterNumTopLayout", "nfTop._editText.isFocusable() : " + editText.isFocusable());

                    // Returning false lets the EditText still handle the touch itself. The posted
                    // hide runs after this dispatch ends and ahead of other queued messages, so a
                    // keyboard opened by the touch is closed right away.
                    editText.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(final View view, MotionEvent motionEvent) {
                            handler.postAtFrontOfQueue(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager inputMethodManager = (InputMethodManager) activity
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            });
                            return false;
                        }
                    });

                }

                // Gravity and size are applied only when set, leaving the XML defaults otherwise.
                if (editTextGravity != Gravity.LEFT) {
                    editText.setGravity(editTextGravity);
                }

                if (editTextSize != 0) {
                    editText.setTextSize(editTextSize);
                }
            }

            logoLayout = (LinearLayout) activity.findViewById(activity.getResources().getIdentifier("nf_num_logo",
                    "id", packageName));

            // Stays null without custom logo info. That also turns off the OK and Cancel drawable
            // overrides further down.
            String[] logoInfo = null;
            if (customLogInfo != null && !customLogInfo.equals("")) { // 로고 정보 세팅

                NFilterLOG.log("NFilterNumTopLayout", "customLogInfo >> " + customLogInfo); // logoName,height,color,okDrawable,cancelDrawable
                // Plain comma split with no trimming, so spaces become part of names. For example,
                // "logo,12,#FF0000,ok_img,cancel_img" gives five parts.
                logoInfo = customLogInfo.split(",");

                NFilterLOG.log("NFilterNumTopLayout", "logoInfo[0] >> " + logoInfo[0]);
                logoLayout.setBackgroundResource(activity.getResources().getIdentifier(logoInfo[0], "drawable",
                        packageName));

                if (logoInfo.length > 1) {
                    logoLayout.setBackgroundResource(activity.getResources().getIdentifier(logoInfo[0], "drawable",
                            packageName));

                    NFilterLOG.log("NFilterNumTopLayout", "logoInfo[1] >> " + logoInfo[1]);
                    NFilterLOG.log("NFilterNumTopLayout", "logoInfo[2] >> " + (logoInfo.length > 2 ? logoInfo[2] : ""));

                    LinearLayout.LayoutParams logoLayoutParams = (LinearLayout.LayoutParams) logoLayout
                            .getLayoutParams();
                    // Integer.parseInt throws NumberFormatException for a non-integer second part.
                    // The same pixel value goes on top and bottom, so "logo,12" gives 12 above and
                    // 12 below.
                    logoLayoutParams.topMargin = logoLayoutParams.bottomMargin = Integer.parseInt(logoInfo[1]);
                    logoLayout.setLayoutParams(logoLayoutParams);

                    // The bottom line is shown only when a non-empty third part is present. It is
                    // colored with parseColor, which has the same exception rule as the background
                    // color.
                    if (logoInfo.length > 2 && !logoInfo[2].equals("")) {
                        LinearLayout logoColorLayout = (LinearLayout) activity.findViewById(activity.getResources()
                                .getIdentifier("nf_num_logo_bottom_line", "id", packageName));
                        logoColorLayout.setVisibility(View.VISIBLE);
                        logoColorLayout.setBackgroundColor(Color.parseColor(logoInfo[2]));
                    }
                }

            } else { // 로고 정보가 없는 경우, 로고 감추기 설정 시 커스텀 로고 표시

                if (customLogo) {
                    LinearLayout customLogoLayout = (LinearLayout) activity.findViewById(activity.getResources()
                            .getIdentifier("nf_num_custom_logo", "id", packageName));
                    // The bitmap replaces the layout's image only when both the flag and the
                    // bitmap are set. The custom logo container is shown either way.
                    if (useCustomLogo && customLogoBitmap != null) {
                        ((ImageView) activity.findViewById(activity.getResources().getIdentifier("nf_custom_logo",
                                "id", packageName))).setImageBitmap(customLogoBitmap);
                    }

                    customLogoLayout.setVisibility(View.VISIBLE);
                    logoLayout.setVisibility(View.GONE);
                }
            }

            // A non-empty title makes the title view visible and centers the logo area's contents.
            if (logoTitle != null && !logoTitle.equals("")) { // 로고 제목 세팅
                TextView titleView = (TextView) activity.findViewById(activity.getResources().getIdentifier(
                        "nf_num_logo_title", "id", packageName));
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(logoTitle);
                logoLayout.setGravity(Gravity.CENTER);

            }

            okButton = (ImageButton) activity.findViewById(activity.getResources().getIdentifier("nf_num_ok", "id",
                    packageName));
            okButton.setContentDescription("ok button");

            // The fourth part names the image, and the same name plus "_bg" names the background.
            // For example, "ok_img" uses ok_img and ok_img_bg. Each is set in its own try block so
            // one failing does not skip the other.
            if (logoInfo != null && logoInfo.length > 3 && !logoInfo[3].equals("")) { // 이미지 드로우블 설정
                try {
                    okButton.setImageResource(activity.getResources().getIdentifier(logoInfo[3], "drawable",
                            packageName));
                } catch (Exception e) {
                }
                try {
                    okButton.setBackgroundResource(activity.getResources().getIdentifier(logoInfo[3] + "_bg",
                            "drawable", packageName));
                } catch (Exception e) {
                }
            }

            cancelButton = (ImageButton) activity.findViewById(activity.getResources().getIdentifier("nf_num_cancel",
                    "id", packageName));
            cancelButton.setContentDescription("cancel button");

            // Same scheme for Cancel with the fifth part. For example, "cancel_img" uses
            // cancel_img and cancel_img_bg.
            if (logoInfo != null && logoInfo.length > 4 && !logoInfo[4].equals("")) { // 이미지 드로우블 설정
                try {
                    cancelButton.setImageResource(activity.getResources().getIdentifier(logoInfo[4], "drawable",
                            packageName));
                } catch (Exception e) {
                }
                try {
                    cancelButton.setBackgroundResource(activity.getResources().getIdentifier(logoInfo[4] + "_bg",
                            "drawable", packageName));
                } catch (Exception e) {
                }
            }

            // The second field gets the same gravity, size and focus rules as the first, but it
            // does not request focus. The separator bar between the fields is shown with it.
            if (hasSecondEdit) { // 주민번호 입력 시 edit_02 와 '-' 이미지를 세팅
                secondEditText = (EditText) activity.findViewById(activity.getResources().getIdentifier(
                        "nf_num_editText_02", "id", packageName));

                if (editTextGravity != Gravity.LEFT) {
                    secondEditText.setGravity(editTextGravity);
                }

                if (editTextSize != 0) {
                    secondEditText.setTextSize(editTextSize);
                }

                secondEditText.setVisibility(View.VISIBLE);

                if (!this.focusEnabled) {
                    secondEditText.setFocusable(false);
                    secondEditText.setInputType(InputType.TYPE_NULL);
                } else {
                    secondEditText.setFocusable(true);
                    secondEditText.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(final View view, MotionEvent motionEvent) {
                            handler.postAtFrontOfQueue(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager inputMethodManager = (InputMethodManager) activity
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            });
                            return false;
                        }
                    });
                }

                idCardBar = (ImageView) activity.findViewById(activity.getResources().getIdentifier("nf_idcard_bar",
                        "id", packageName));
                idCardBar.setVisibility(View.VISIBLE);
            } else {
                // Both views are null here unless something assigned them earlier, and the null
                // checks keep that case from throwing.
                if (secondEditText != null) {
                    secondEditText.setVisibility(View.GONE);
                }

                if (idCardBar != null) {
                    idCardBar.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Shows the description and stacks the input box vertically. Without a second field the edit
     * gets 40 px on each side. With one, the two fields get 30/5 and 5/30 so they sit close around
     * the bar. Mirrored swaps the OK and Cancel margins, which moves the 80 px gap to the other
     * side.
     */
    protected void expand() {
        topLayout.setVisibility(View.VISIBLE);
        if (secondDescView != null) {
            secondDescView.setVisibility(View.VISIBLE);
        }
        inputBoxLayout.setOrientation(LinearLayout.VERTICAL);

        if (!skipLayout) {

            setOkCancelTopMargin(15);
            if (!hasSecondEdit) {
                // A height of -1 keeps the current height unless editTextHeight overrides it.
                setEditMargins(editText, -1, 15, 40, 40);
            } else {
                setEditMargins(editText, -1, 15, 30, 5);
                setEditMargins(secondEditText, -1, 15, 5, 30);
                setViewTopMargin(idCardBar, 10);
            }
            if (mirrored) {
                setOkMargins(5, 80);
                setCancelMargins(80, 5);
            } else {
                setOkMargins(80, 5);
                setCancelMargins(5, 80);
            }
        }
    }

    /**
     * Hides the description and lays out the input box as one centered horizontal row. Margins
     * shrink to 0 to 10 px, and OK and Cancel get 5 px on each side whether or not the layout is
     * mirrored.
     */
    protected void collapse() {
        topLayout.setVisibility(View.GONE);
        if (secondDescView != null) {
            secondDescView.setVisibility(View.GONE);
        }
        inputBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
        inputBoxLayout.setGravity(Gravity.CENTER_VERTICAL);

        if (!skipLayout) {
            setInputBoxTopMargin(15);
            setOkCancelTopMargin(0);

            if (!hasSecondEdit) {
                setEditMargins(editText, -1, 0, 10, 0);
            } else {
                setEditMargins(editText, -1, 0, 0, 5);
                setEditMargins(secondEditText, -1, 0, 5, 0);
                setViewTopMargin(idCardBar, 0);
            }
            setOkMargins(5, 5);
            setCancelMargins(5, 5);
        }
    }

    /**
     * Hides the logo and narrows the OK/Cancel outer gap to 40 px. The "bigfont" layout version
     * also pulls the edit field and the button row up to a 5 px top margin.
     */
    protected void layoutWithoutLogo() {
        logoLayout.setVisibility(View.GONE);
        if (secondDescView != null) {
            secondDescView.setGravity(Gravity.NO_GRAVITY);
        }
        if (!skipLayout) {
            if (mirrored) {
                setOkMargins(5, 40);
                setCancelMargins(40, 5);
            } else {
                setOkMargins(40, 5);
                setCancelMargins(5, 40);
            }

            if (layoutVersion.equals("bigfont")) {
                LinearLayout.LayoutParams editTextParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
                editTextParams.topMargin = 5;
                editText.setLayoutParams(editTextParams);

                LinearLayout.LayoutParams pwdParams = (LinearLayout.LayoutParams) okCancelLayout.getLayoutParams();
                pwdParams.topMargin = 5;
                okCancelLayout.setLayoutParams(pwdParams);
            }
        }
    }

    /**
     * Sets the second description's gravity and, only for the "bigfont" layout version, sets the
     * input box top margin to 2 px.
     */
    protected void adjustSpacing() {
        if (secondDescView != null) {
            secondDescView.setGravity(8);
        }
        if (!skipLayout) {
            if (layoutVersion.equals("bigfont")) {
                LinearLayout.LayoutParams inputBoxLayoutParams = (LinearLayout.LayoutParams) inputBoxLayout
                        .getLayoutParams();
                inputBoxLayoutParams.topMargin = 2;
                inputBoxLayout.setLayoutParams(inputBoxLayoutParams);
            }
        }
    }

    /**
     * Margins for a wide screen. With dotLeft, the dot gets 500 left and 1 right while the edit
     * gets 40 left and 500 right, which places the field at the far left next to the dot. Without
     * dots, a single field of height 82 is inset 200 px on each side.
     */
    protected void layoutLarge() {

        if (secondDescView != null) {
            secondDescView.setGravity(8);
        }

        if (!skipLayout) {

            // Has no effect when customLogo is true.
            setLogoHeight(65);

            if (dotLeft) {
                showDotView("nf_num_dot_left", 500, 1);
                setEditMargins(editText, -1, 0, 40, 500);
            } else if (dotRight) {
                showDotView("nf_num_dot_right", 1, 500);
                setEditMargins(editText, -1, 0, 500, 40);
            } else {
                if (hasSecondEdit) {
                    setEditMargins(editText, 82, 0, 200, 10);
                    setEditMargins(secondEditText, 82, 0, 10, 200);
                    setViewTopMargin(idCardBar, 0);
                } else {
                    setEditMargins(editText, 82, 0, 200, 200);
                }
            }
            // Applies 25 px above and below the description.
            setDescMargins(25, 25);

            if (mirrored) {
                setOkMargins(10, 300);
                setCancelMargins(300, 10);
            } else {
                setOkMargins(300, 10);
                setCancelMargins(10, 300);
            }

        }
    }

    /**
     * Same structure as layoutLarge with smaller values. For example, with dotRight the dot gets
     * 20/260 and the edit 290/30, and a single field is 50 high with 100 px on each side.
     */
    protected void layoutSmall() {
        if (secondDescView != null) {
            secondDescView.setGravity(Gravity.NO_GRAVITY);
        }
        if (!skipLayout) {

            setLogoHeight(65);

            if (dotLeft) {
                showDotView("nf_num_dot_left", 260, 20);
                setEditMargins(editText, -1, 0, 30, 290);
            } else if (dotRight) {
                showDotView("nf_num_dot_right", 20, 260);
                setEditMargins(editText, -1, 0, 290, 30);
            } else {
                if (hasSecondEdit) {
                    setEditMargins(editText, 50, 0, 100, 10);
                    setEditMargins(secondEditText, 50, 0, 10, 100);
                    setViewTopMargin(idCardBar, 0);
                } else {
                    setEditMargins(editText, 50, 0, 100, 100);
                }
            }
            setDescMargins(50, 50);

            if (mirrored) {
                setOkMargins(10, 100);
                setCancelMargins(100, 10);
            } else {
                setOkMargins(100, 10);
                setCancelMargins(10, 100);
            }
        }
    }

    /**
     * Replaces topParentLayout's params with new match-parent/wrap-content RelativeLayout params
     * placed above activityLayout. This drops any margins it had, and it requires topParentLayout
     * to be a RelativeLayout child.
     */
    protected void applyCompactLayout() {
        RelativeLayout.LayoutParams numParentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        numParentLayoutParams.addRule(RelativeLayout.ABOVE, activityLayout.getId());

        topParentLayout.setLayoutParams(numParentLayoutParams);
        if (secondDescView != null) {
            secondDescView.setGravity(8);
        }
        if (!skipLayout) {
            LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) descView.getLayoutParams();
            descParams.topMargin = 0;
            descParams.bottomMargin = 0;
            descView.setLayoutParams(descParams);
        }

        // The backgrounds, the hidden logo and the horizontal input box are applied whether or not
        // skipLayout is set.
        topLayout.setBackgroundResource(activity.getResources().getIdentifier("nf_desc_bg", "drawable", packageName));
        numLayout.setBackgroundColor(Color.TRANSPARENT);
        logoLayout.setVisibility(View.GONE);
        inputBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
        inputBoxLayout.setBackgroundColor(Color.BLACK);

    }

    /**
     * Like the other margin helpers, -1 keeps the current value. Any other value replaces it in
     * pixels.
     */
    private void setInputBoxTopMargin(int topMargin) {
        LinearLayout.LayoutParams imputBoxParams = (LinearLayout.LayoutParams) inputBoxLayout.getLayoutParams();
        imputBoxParams.topMargin = (topMargin == -1) ? imputBoxParams.topMargin : topMargin;
        inputBoxLayout.setLayoutParams(imputBoxParams);
    }

    private void setOkCancelTopMargin(int topMargin) {
        LinearLayout.LayoutParams okCancelParams = (LinearLayout.LayoutParams) okCancelLayout.getLayoutParams();
        okCancelParams.topMargin = (topMargin == -1) ? okCancelParams.topMargin : topMargin;
        okCancelLayout.setLayoutParams(okCancelParams);
    }

    /**
     * Writes a pixel height unless customLogo is set, because in that case the standard logo
     * layout is hidden in favour of the custom one.
     */
    private void setLogoHeight(int logoHeight) {
        if (!customLogo) { // 로고 사용 유무 고려
            LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) logoLayout.getLayoutParams();
            logoParams.height = logoHeight;
            logoLayout.setLayoutParams(logoParams);
        }
    }

    private void setViewTopMargin(ImageView view, int topMargin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = (topMargin == -1) ? params.topMargin : topMargin;
        view.setLayoutParams(params);
    }

    /**
     * Each -1 argument keeps the existing value. A nonzero editTextHeight always wins over
     * editHeight. For example, (editText, 82, 0, 200, 200) gives height 82 when editTextHeight is
     * 0, and 120 when editTextHeight is 120.
     */
    private void setEditMargins(EditText view, int editHeight, int topMargin, int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = (topMargin == -1) ? params.topMargin : topMargin;
        params.leftMargin = (leftMargin == -1) ? params.leftMargin : leftMargin;
        params.rightMargin = (rightMargin == -1) ? params.rightMargin : rightMargin;

        if (editTextHeight != 0) {
            params.height = editTextHeight;
        } else {
            params.height = (editHeight == -1) ? params.height : editHeight;
        }

        view.setLayoutParams(params);
    }

    /**
     * Unlike the -1-aware helpers, both margins are written as given, so these values replace the
     * old ones unconditionally.
     */
    private void setOkMargins(int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams) okButton.getLayoutParams();
        okParams.leftMargin = leftMargin;
        okParams.rightMargin = rightMargin;
        okButton.setLayoutParams(okParams);
    }

    private void setCancelMargins(int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
        cancelParams.leftMargin = leftMargin;
        cancelParams.rightMargin = rightMargin;
        cancelButton.setLayoutParams(cancelParams);
    }

    /**
     * Both margins are written as given, with no -1 check.
     */
    private void setDescMargins(int topMargin, int bottomMargin) {
        LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) descView.getLayoutParams();
        descParams.topMargin = topMargin;
        descParams.bottomMargin = bottomMargin;
        descView.setLayoutParams(descParams);
    }

    /**
     * Looks the dot view up by name and logs when it is not found. The margins are written into
     * the view's current LayoutParams object, -1 keeps a side unchanged, and the view is made
     * visible.
     */
    private void showDotView(String viewName, int leftMargin, int rightMargin) {
        ImageView view = (ImageView) activity.findViewById(activity.getResources().getIdentifier(viewName, "id",
                packageName));

        if (view != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = (leftMargin == -1) ? params.leftMargin : leftMargin;
            params.rightMargin = (rightMargin == -1) ? params.rightMargin : rightMargin;
            view.setVisibility(View.VISIBLE);

        } else {
            NFilterLOG.log("NFilterNum onTopView()", viewName + " unfind");
        }
    }

}
