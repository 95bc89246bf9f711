/*
 * Intercepts every touch on this FrameLayout before its children see it, and records multi-finger
 * "stamp" gestures as frames of pointer positions. On a finger lift, checkStamp validates the
 * recorded pattern, fills formParams and asks StampManager to request a stamp. dispatchTouchEvent
 * is the entry point: normal gestures are logged and recorded there, while gestures that begin in
 * the bottom-left magic rect go to handleMagicModeTouch, which leaves out pointers inside that
 * rect. Both paths share touchFrames, lastFrame, maxPointerCount and pointerStamped, and
 * resetTouchState clears them once a gesture is settled. The magic finger and magic slide modes
 * add guide views to the layout and step small state machines driven by touches on fixed
 * rectangles.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * 매직핑거 타입을 설정할 수 있고  입력스탬프 동작을 할 수 있는 act도우미 배경이 되는 원본 레이아웃 객체
 * @see StampManager
 */
public class MagicTouchLayout extends FrameLayout {

    /**
     * When false, dispatchTouchEvent hands every event straight to FrameLayout, with no logging,
     * recording or stamp check.
     */
    boolean inputStampEnabled = true;
    private Context mContext;
    /**
     * When true and a stamp passes validation with at least the full finger count, checkStamp
     * averages the first frame's points and plays a StampDialog there.
     */
    boolean centerPointEnabled = false;
    /**
     * Holds the most recent dialog created by checkStamp; it is replaced on each qualifying stamp.
     */
    StampDialog stampSender = null;
    /**
     * When true, pointer down/up events and multi-pointer moves are also forwarded to children
     * instead of being consumed by the forwarding checks.
     */
    boolean ignoreMultiTouch = false;

    /**
     * Changes only through setMagicMode, which ignores calls on devices whose model does not
     * match, so elsewhere it stays NO_MAGIC_MODE.
     */
    MagicMode magicMode = MagicMode.NO_MAGIC_MODE;
    /**
     * When true, dispatchTouchEvent routes the whole gesture to handleMagicModeTouch instead of
     * the normal recording path.
     */
    boolean inMagicArea = false; // 매직모드가 시작되고 해당영역안에 있다면 true 아니면 false
    /**
     * Created lazily by setMagicFingerButtonVisible and dropped by removeMagicFingerButton;
     * setMagicFingerState forwards each real state change to it.
     */
    MagicFingerController magicFingerGuide = null; // 매직핑거 모드만 초기화
    ImageView magicFingerButton = null;
    /**
     * Steps NONE to GUIDE_ONE to GUIDE_TWO through setMagicFingerTouched, and returns to NONE
     * after a sent stamp or a tap in magicFingerCloseRect.
     */
    MagicFingerState magicFingerState = MagicFingerState.MAGIC_FINGER_NONE;
    /**
     * Starts empty, and an empty Rect contains no point, so no tap can close the guide until a
     * rect is set here or by setMagicFingerButtonVisible.
     */
    Rect magicFingerCloseRect = new Rect(0, 0, 0, 0);

    /**
     * Armed when a pointer lifts while enough fingers are down in magic mode; the next event with
     * one or two pointers left runs the stamp check.
     */
    boolean stampUpPending = false;
    /**
     * Whether a finger currently rests in the magic rect; the magic-mode stamp check goes ahead
     * only while this is true.
     */
    boolean magicFingerTouched = false;
    /**
     * Index of the pointer that hit the magic rect on ACTION_DOWN, or -1; moves use it to follow
     * that finger leaving or re-entering the rect.
     */
    int touchedPointerIndex = -1;
    /**
     * Remembers whether the guide was idle when the magic finger went down, so that lifting it
     * opens GUIDE_ONE only after an idle start.
     */
    boolean wasIdle = false;

    // Magic Slide Mode
    private SlideMagicMode slideState = SlideMagicMode.MAGIC_SLIDE_NONE;
    private ImageView slideBackground1 = null; // Bottom Magic Guide
    private ImageView slideGuideImage = null; // Slide Guide
    private ImageView slideBackground2 = null; // Magic Pad Magic Guide
    private ImageView slideButton = null;
    private ImageView slideBackground = null; // Magic Slide Guide Image

    private Rect slideActivateRect = null; // Touch Rect For Activate Magic Slide
    private Rect slideCloseRect = null; // Touch Rect For Close Magic Slide
    private Rect slideTrackRect = null; // Touch Rect For Move Magic Slide

    /**
     * Pixel sizes shared by the slide view layout and by the touch rects that initSlideViews
     * computes from them.
     */
    private int slideWidth = 80;
    private int slideHeight = 230;
    private int slideBottomMargin = 157;
    /**
     * Y position where the finger activated the slide; each move offsets the slide button by the
     * distance from here.
     */
    private float touchDownY = 0;

    /**
     * When true and no full frame was recorded, a gesture whose peak count equals deviation + 2 is
     * discarded without a stamp request.
     */
    boolean skipStampCheck = false;

    /**
     * Set only on ACTION_DOWN, so every gap and elapsed time in recordTouchLog is measured from
     * the start of the gesture.
     */
    private long lastEventTime = 0;
    /**
     * Elapsed time of the previous non-move event; a later event counts as a pause when it exceeds
     * this by more than touchGapThreshold.
     */
    private int lastGapTime = 0;
    private int lastPointerCount = 0;
    /**
     * Starts at 5 and is reset to 5 on each ACTION_DOWN, so after the first lift the first pause
     * at any other pointer count is detected.
     */
    private int lastSlideCount = 5;
    /**
     * True from ACTION_DOWN until the first pointer lifts; pause marking uses different counts
     * before and after.
     */
    private boolean firstStampPhase = true;
    /**
     * Pointer count held during the first paused phase; lowered as fingers lift and
     * reorderTouchFrames runs.
     */
    private int reorderCount = 0;
    /**
     * Entry n becomes true when n pointers were held across a pause; checkStamp compares these
     * flags with StampManager.isFingerChecked.
     */
    private boolean[] pointerStamped = new boolean[SdkManager.maxTouchCount];

    /** 입력된 손가락 갯수의 최대값 유지  */
    int maxPointerCount = 0;

    /** 입력된 터치 프레임 목록 */
    ArrayList<ArrayList<Vec3f>> touchFrames = new ArrayList<ArrayList<Vec3f>>();

    /**
     * Snapshot of pointer positions taken at the highest count when that count reaches the minimum
     * but not the full finger count; checkStamp validates it when touchFrames is empty.
     */
    ArrayList<Vec3f> lastFrame = new ArrayList();

    /** 폼데이터를 담은 NameValueParam을 갖고 있는 리스트  */
    public ArrayList<NameValuePair> formParams = null;

    /** 마지막으로 입력스탬프를 요청한 시간  */
    protected long lastStampTime = 0;

    /** 터치 이벤트 로그  */
    protected String eventLog = null;
    /**
     * Set after a successful stamp and cleared on ACTION_DOWN, so a further up in the same gesture
     * is consumed instead of checked again.
     */
    boolean stampSent = false;

    /**
     * checkStamp reads its xdpi and ydpi once the network and readiness gates pass, so
     * setDisplayMetrics must be called before a gesture gets that far.
     */
    private DisplayMetrics displayMetrics;

    /** 입력스탬프 사용 여부를 설정할 때 호출하는 API */
    protected void setInputStamp(boolean enabled) {
        this.inputStampEnabled = enabled;
    }

    public MagicTouchLayout(Context context) {
        super(context);
        // All three constructors go through init, so the form list and touch buffers are prepared
        // whichever inflation path is used.
        init(context);
    }

    public MagicTouchLayout(Context context, AttributeSet attributes) {
        super(context, attributes);
        init(context);
    }

    public MagicTouchLayout(Context context, AttributeSet attributes,
            int defStyle) {
        super(context, attributes, defStyle);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor's preview mode init stops here, leaving mContext and formParams
        // unset.
        if (isInEditMode()) {
            return;
        }
        this.mContext = context;
        formParams = new ArrayList<NameValuePair>();

        // Clears frames, peak count, reorder count and pointerStamped so the first gesture starts
        // from empty buffers.
        resetTouchState();
    }

    /** 디스플레이 메트릭 설정  */
    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    /**
     * Averages the positions in the first frame and skips slots that hold -1 padding. Example:
     * (100,200), (300,400) and (-1,-1) give (200,300). With no valid slot the divisor is forced to
     * 1, which yields (0,0). touchFrames must hold at least one frame.
     */
    private Vec3f getCenterPoint() {
        Vec3f c = new Vec3f(this, 0, 0, 0);
        int count = 0;
        for (Iterator<Vec3f> itr = touchFrames.get(0).iterator(); itr
                .hasNext();) {
            Vec3f p = itr.next();
            if (p.x > 0 && p.y > 0) {
                c.x += p.x;
                c.y += p.y;
                EchoLog.logMessage("Center Point Add : " + p.x + "," + p.y);
                count++;
            }
        }

        if (count == 0)
            count = 1;
        c.x /= count;
        c.y /= count;

        EchoLog.logMessage("Center Point : " + c.x + "," + c.y);
        return c;
    }

    /**
     * 매직모드 설정 (SHV-E250 모델에서만 적용)
     *
     * @see MagicMode
     */
    public void setMagicMode(MagicMode enable) {

        // Any device whose Build.MODEL lacks the fixed model code returns here, so the mode never
        // changes there.
        if (!android.os.Build.MODEL.contains("SHV-E250")) {
            return;
        }

        // Choosing a mode first removes the other mode's views: finger modes drop the slide views,
        // slide mode drops the magic button and guide, and NO_MAGIC_MODE drops both. Setting the
        // current mode again does nothing.
        if (magicMode != enable) {
            magicMode = enable;

            if (magicMode == MagicMode.MAGIC_FINGER_MODE) {
                removeSlideViews();
                setMagicFingerButtonVisible(true);
            } else if (magicMode == MagicMode.MAGIC_FINGER_WITHOUT_GUIDE_BUTTON_MODE) {
                removeSlideViews();
                setMagicFingerButtonVisible(false);
            } else if (magicMode == MagicMode.MAGIC_SLIDE_MODE) {
                removeMagicFingerButton();
                initSlideViews();
            } else {
                removeMagicFingerButton();
                removeSlideViews();
            }

        }

    }

    /**
     * Keeps the magic finger button above views added later; it acts only in MAGIC_FINGER_MODE,
     * where the button exists.
     */
    private void bringMagicButtonToFront() {
        if (magicMode == MagicMode.MAGIC_FINGER_MODE) {
            bringChildToFront(magicFingerButton);
        }
    }

    /**
     * Each addView overload delegates to FrameLayout and then raises the magic button, so the
     * button stays on top whichever overload a caller uses.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        bringMagicButtonToFront();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        bringMagicButtonToFront();
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        bringMagicButtonToFront();
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        bringMagicButtonToFront();
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        bringMagicButtonToFront();
    }

    /**
     * 매직핑거 가이드 닫기 영역 설정
     */
    public void setMagicFingerGuideCloseRect(Rect closeRect) {
        // Accepts only a non-null rect with non-negative width and height, zero size included; any
        // other input keeps the previous rect.
        if (closeRect != null && closeRect.left <= closeRect.right
                && closeRect.top <= closeRect.bottom)
            magicFingerCloseRect = closeRect;
    }

    public Rect getMagicFingerGuideCloseRect() {
        return magicFingerCloseRect;
    }

    /**
     * Creates the guide controller once, then adds or removes a 60x60 button anchored bottom-left.
     * The controller stays in place when the button is hidden, which the without-button mode
     * relies on.
     */
    private void setMagicFingerButtonVisible(boolean enable) {
        if (magicFingerGuide == null) {
            // The first time the guide is created, this fixed rect replaces any close rect set
            // earlier through setMagicFingerGuideCloseRect.
            setMagicFingerGuideCloseRect(new Rect(632, 38, 688, 94));
            magicFingerGuide = new MagicFingerController(mContext, this);
        }

        if (enable && magicFingerButton == null) {
            magicFingerButton = new ImageView(mContext);
            SdkManager
                    .setImage(mContext.getPackageName(), magicFingerButton, "magic_finger");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(60, 60);
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            magicFingerButton.setLayoutParams(params);
            // This goes through the overridden addView, which in MAGIC_FINGER_MODE brings the new
            // button to the front.
            this.addView(magicFingerButton);
        } else if (!enable && magicFingerButton != null) {
            this.removeView(magicFingerButton);
            magicFingerButton = null;
        }
    }

    /**
     * Drops the controller together with the button, so the next finger mode recreates both and
     * installs the default close rect again.
     */
    private void removeMagicFingerButton() {
        magicFingerGuide = null;
        if (magicFingerButton != null) {
            this.removeView(magicFingerButton);
            magicFingerButton = null;
        }
    }

    /**
     * Handles a gesture that started in the magic rect. It logs the pointers, settles a pending
     * stamp, tracks the magic finger, records frames without the pointers inside the rect, and
     * decides whether children receive the event. Returning true consumes the event.
     */
    private boolean handleMagicModeTouch(MotionEvent event) {

        int count = event.getPointerCount();

        String touchLog = "MAGIC MODE : " + actionName(event) + " | count : "
                + count;
        for (int i = 0; i < count; i++) {
            float x = event.getX(i) + getLeft();
            float y = event.getY(i) + getTop();
            touchLog += " | " + String.format("%.0f,%.0f", x, y);
        }
        EchoLog.logTagged("echosdk", touchLog);
        onLog(touchLog);

        // 손가락이 떨어진 뒤 남은 포인터가 1~2개일 때 스탬프 처리
        if (stampUpPending && count <= 2 && count >= 1) {
            stampUpPending = false;
            if (magicFingerTouched) {
                if (checkStamp(event, 1))
                    return true;
            } else {
                EchoLog.logTagged("echosdk",
                        "매직 핑거를 누른 상태에서 도장을 찍어주세요.");
                resetTouchState();
                return true;
            }
        }

        // getAction is compared unmasked, so ACTION_DOWN matches only the first pointer, and
        // pointer down/up events carrying index bits fall to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    // The first pointer found inside the rect marks the magic finger as held, and
                    // its index is kept for move tracking.
                    if (isInMagicRect(event.getX(i), event.getY(i))) {
                        setMagicFingerTouched(true);
                        touchedPointerIndex = i;
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On the final up or a cancel, a pointer still inside the rect releases the magic
                // finger state.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (isInMagicRect(event.getX(i), event.getY(i))) {
                        setMagicFingerTouched(false);
                        touchedPointerIndex = -1;
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // With move synthesis off, moves are consumed here, before any frame is recorded
                // or forwarded.
                if (!StampManager.moveEventEnabled) {
                    return true; // Disable Move Event Synthesis
                }
                // Tracking starts only once the guide has left NONE. Crossing the rect boundary
                // flips magicFingerTouched, which through setMagicFingerTouched steps the guide
                // between GUIDE_ONE and GUIDE_TWO.
                if (touchedPointerIndex > -1
                        && magicFingerState != MagicFingerState.MAGIC_FINGER_NONE) {
                    if (magicFingerTouched
                            && !isInMagicRect(
                            event.getX(touchedPointerIndex),
                            event.getY(touchedPointerIndex))) {
                        setMagicFingerTouched(false);
                    } else if (!magicFingerTouched
                            && isInMagicRect(
                            event.getX(touchedPointerIndex),
                            event.getY(touchedPointerIndex)))
                        setMagicFingerTouched(true);
                }
                break;
            default:
                break;
        }

        // One more than the full finger count is needed because the magic finger is among the
        // pointers; with a full count of N, frames start at N+1 pointers.
        if (count >= StampManager.getFullFingerCount() + 1) {
            // Exceed Maximum Multi Touch Count
            if (maxPointerCount > count) {
                return true;
            }

            if (maxPointerCount <= count) {
                maxPointerCount = count;
            }

            // Each qualifying event appends a frame of the pointers outside the rect, offset by
            // getLeft/getTop into parent coordinates with touch size as z, then padded with
            // (-1,-1,-1) up to maxTouchCount. Example: with maxTouchCount 5 and four valid
            // pointers, one padding slot is added.
            ArrayList<Vec3f> frame = new ArrayList<Vec3f>();
            touchFrames.add(frame);

            int validCount = 0;
            for (int i = 0; i < count; i++) {
                if (!isInMagicRect(event.getX(i), event.getY(i))) {
                    frame.add(new Vec3f(this, event.getX(i) + getLeft(), event
                            .getY(i) + getTop(), event.getSize(i)));
                    validCount++;
                }
            }

            for (int i = 0; i < SdkManager.maxTouchCount - validCount; i++) {
                frame.add(new Vec3f(this, -1, -1, -1));
            }

            // The first pointer lift during a full set arms stampUpPending; the check itself runs
            // when the pointers drop to one or two.
            if (!stampUpPending && event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                stampUpPending = true;
                EchoLog.logMessage("magicModeDispatchTouchEvent() - START Stamp Up For Magic Mode");
            }
            return true;

        } else if (count >= StampManager.getMinFingerCount() + 1) {
            // Galaxy Note 2
            if (maxPointerCount <= count) {
                // Between the minimum and the full count, no frames are appended; only lastFrame
                // is replaced, with the latest snapshot at the peak count, leaving out the
                // magic-rect pointers.
                maxPointerCount = count;
                lastFrame.clear();
                for (int i = 0; i < count; i++) {
                    if (isInMagicRect(event.getX(i), event.getY(i)))
                        continue;

                    Vec3f touchPos = new Vec3f(this, event.getX(i) + getLeft(),
                            event.getY(i) + getTop(), event.getSize(i));
                    lastFrame.add(touchPos);
                }
            }
            if (!stampUpPending && event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                stampUpPending = true;
                EchoLog.logMessage("magicModeDispatchTouchEvent() - START Stamp Up For Galaxy Note 2");
            }
        }

        // Children can get single-pointer or non-pointer actions, or anything when
        // ignoreMultiTouch is set, but only while the without-button guide or the slide is idle.
        // In MAGIC_FINGER_MODE the event is always consumed here.
        if (ignoreMultiTouch
                || (event.getActionMasked() != MotionEvent.ACTION_POINTER_UP
                && event.getActionMasked() != MotionEvent.ACTION_POINTER_DOWN && !(count > 1 && event.getAction() == MotionEvent.ACTION_MOVE))) {

            if ((magicMode == MagicMode.MAGIC_FINGER_WITHOUT_GUIDE_BUTTON_MODE && magicFingerState == MagicFingerState.MAGIC_FINGER_NONE)
                    || (magicMode == MagicMode.MAGIC_SLIDE_MODE && slideState == SlideMagicMode.MAGIC_SLIDE_NONE)) {
                return super.dispatchTouchEvent(event);
            }
            EchoLog.logMessage("magicModeDispatchTouchEvent() 307");
        }

        return true;
    }

    /**
     * Event coordinates are local to this view; adding getLeft/getTop moves them into the
     * coordinates the rect is built in.
     */
    private boolean isInMagicRect(float x, float y) {
        return getDefaultMagicFingerRect().contains((int) (getLeft() + x),
                (int) (getTop() + y));
    }

    /**
     * Builds a 60x60 square at the left edge, whose bottom is the display height minus the status
     * bar height. Example: display height 1280 and status bar 50 give (0,1170,60,1230). It is
     * recomputed on every call, so display changes are picked up.
     */
    @SuppressLint("NewApi")
    public Rect getDefaultMagicFingerRect() {
        Rect rect = new Rect();

        int bottom = 0;
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // From API level 13, Display.getSize is used; older levels fall back to the deprecated
        // getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            bottom = size.y;
        } else {
            bottom = display.getHeight(); // deprecated
        }

        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        statusBarHeight = getResources().getDimensionPixelSize(resourceId);

        rect.set(0, bottom - 60 - statusBarHeight, 60, bottom - statusBarHeight);

        return rect;
    }

    /**
     * Forwards only real changes to the guide controller, so repeated calls with the same state do
     * not notify it again.
     */
    private void setMagicFingerState(MagicFingerState state) {
        if (state != magicFingerState) {
            magicFingerState = state;
            magicFingerGuide.setState(magicFingerState);
        }
    }

    /**
     * Trace from idle: press sets wasIdle and keeps NONE; release in MAGIC_FINGER_MODE opens
     * GUIDE_ONE; the next press clears wasIdle and goes to GUIDE_TWO; release returns to
     * GUIDE_ONE.
     */
    protected void setMagicFingerTouched(boolean touched) {
        magicFingerTouched = touched;
        EchoLog.logTagged("echosdk",
                "touchMagicFingerRect : " + (touched ? "Touched" : "Not Touched"));
        if (touched) {
            if (magicFingerState == MagicFingerState.MAGIC_FINGER_NONE) {
                wasIdle = true;
            } else {
                wasIdle = false;
            }
            if (magicFingerState == MagicFingerState.MAGIC_FINGER_GUIDE_ONE) {
                setMagicFingerState(MagicFingerState.MAGIC_FINGER_GUIDE_TWO);
            }
        } else {
            // This runs before the GUIDE_TWO check, and it leaves the state at GUIDE_ONE, so the
            // second check cannot fire in the same call.
            if (magicMode == MagicMode.MAGIC_FINGER_MODE && wasIdle
                    && magicFingerState == MagicFingerState.MAGIC_FINGER_NONE) {
                setMagicFingerState(MagicFingerState.MAGIC_FINGER_GUIDE_ONE);
            }

            if (magicFingerState == MagicFingerState.MAGIC_FINGER_GUIDE_TWO) {
                setMagicFingerState(MagicFingerState.MAGIC_FINGER_GUIDE_ONE);
            }
        }
    }

    /**
     * Loads the bitmap from StampManager's assets and stretches it with FIT_XY to whatever layout
     * size the view gets.
     */
    private ImageView createSlideImage(String imageName) {
        ImageView view = new ImageView(mContext);
        view.setImageBitmap(StampManager.getInstance().getAssetBitmap(imageName));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    /**
     * Each entry into slide mode resets the state to NONE. The views are built once and reused;
     * the two bg views get no layout params here, so they take addView's defaults.
     */
    private void initSlideViews() {
        slideState = SlideMagicMode.MAGIC_SLIDE_NONE;
        if (slideBackground1 == null) {
            slideBackground1 = createSlideImage("magic_slide_bg_1.png");
            slideGuideImage = createSlideImage("magic_slide_guide_1.png");
            slideBackground2 = createSlideImage("magic_slide_bg_2.png");
            slideBackground = createSlideImage("magic_slide_bg.png");
            slideButton = createSlideImage("magic_slide_btn.png");

            LayoutParams slideParams = new LayoutParams(slideWidth,
                    slideHeight, Gravity.LEFT | Gravity.BOTTOM);
            slideGuideImage.setLayoutParams(slideParams);
            slideBackground.setLayoutParams(slideParams);

            // The 70x70 button sits 5 px from the left at slideBottomMargin above the bottom;
            // slide moves shrink this margin.
            LayoutParams buttonParams = new LayoutParams(70, 70, Gravity.LEFT
                    | Gravity.BOTTOM);
            buttonParams.leftMargin = 5;
            buttonParams.bottomMargin = slideBottomMargin;
            slideButton.setLayoutParams(buttonParams);
        }

        if (slideCloseRect == null) {
            int windowHeight = 0;
            WindowManager wm = (WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            windowHeight = DisplayUtil.getHeight(display);

            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            statusBarHeight = getResources().getDimensionPixelSize(
                    resourceId);

            // Rects share the bottom h of the usable height. Example: h=1200 with slideHeight 230
            // gives close (0,1120,80,1200), activate (0,970,80,1050) and track (0,970,80,1200).
            // They are computed once and kept.
            int h = windowHeight - statusBarHeight;
            slideCloseRect = new Rect(0, h - 80, 80, h);
            slideActivateRect = new Rect(0, h - slideHeight, 80, h - slideHeight + 80);
            slideTrackRect = new Rect(0, h - slideHeight, slideWidth, h);
        }

    }

    private void removeSlideView(ImageView view) {
        if (view != null) {
            removeView(view);
        }
    }

    /**
     * Detaches every slide view but keeps the objects and slideState for reuse; initSlideViews
     * resets the state on the next entry.
     */
    private void removeSlideViews() {
        removeSlideView(slideBackground1);
        removeSlideView(slideGuideImage);
        removeSlideView(slideBackground2);
        removeSlideView(slideBackground);
        removeSlideView(slideButton);
    }

    /**
     * NONE detaches all slide views; APPEAR shows bg1 and the guide image; ACTIVATE swaps the
     * guide for the slide background, a hidden bg2 and the button at its start. APPEAR is entered
     * only from NONE or ACTIVATE, where the guide image has been detached, so adding it does not
     * hit a view that already has a parent.
     */
    private void setSlideState(SlideMagicMode state) {
        if (slideState != state) {
            EchoLog.logMessage("Change Magic Slide Mode : " + state.toString());
            slideState = state;

            if (slideState == SlideMagicMode.MAGIC_SLIDE_NONE) {
                removeView(slideBackground1);
                removeView(slideGuideImage);
                removeView(slideButton);
                removeView(slideBackground);
                removeView(slideBackground2);
            } else if (slideState == SlideMagicMode.MAGIC_SLIDE_APPEAR) {
                // bg1 is still attached when coming back from ACTIVATE, so it is added only when
                // detached.
                if (slideBackground1.getParent() == null)
                    addView(slideBackground1);
                slideBackground1.setVisibility(VISIBLE);
                addView(slideGuideImage);
                removeView(slideButton);
                removeView(slideBackground);
                removeView(slideBackground2);
            } else if (slideState == SlideMagicMode.MAGIC_SLIDE_ACTIVATE) {
                removeView(slideGuideImage);
                addView(slideBackground2);
                // bg2 is attached hidden; slide moves swap it with bg1 when the button enters the
                // magic rect.
                slideBackground2.setVisibility(GONE);
                addView(slideBackground);
                addView(slideButton);
                LayoutParams layoutParams = (LayoutParams) slideButton
                        .getLayoutParams();
                // Each activation puts the button back at its starting margin, since earlier drags
                // changed the shared params.
                layoutParams.bottomMargin = slideBottomMargin;
                slideButton.setLayoutParams(layoutParams);
            }
        }
    }

    /** 이벤트 분석을 위한 eventLog생성 */
    private void recordTouchLog(MotionEvent event) {
        // Appends one segment per event to eventLog in the form count+gap+type,x,y, one part per
        // pointer, closed by ^. Example: two pointers moving at 35 ms give
        // "2+035+M,100.0,200.0+M,150.0,210.0^".
        int count = event.getPointerCount();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 터치 입력시작시
            lastEventTime = event.getEventTime();
            lastPointerCount = 0;
            firstStampPhase = true; // 입력 스탬프 초기화
            lastGapTime = 0;
            lastSlideCount = 5;
            eventLog = "";
        }

        // ACTION_DOWN empties the log, so logging starts at the first pointer down; after that the
        // string is non-empty and every event is appended.
        if (!eventLog.equals("")
                || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            int gap = (int) (event.getEventTime() - lastEventTime);

            // Down is the default, so pointer downs, cancels and other actions are also written as
            // D.
            String type = "D"; // Down
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                type = "M"; // Move
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                type = "U"; // Up
            }

            eventLog += count + "+" + String.format("%03d", gap);
            for (int i = 0; i < count; i++) {
                eventLog += "+" + type + "," + (event.getX(i) + getLeft())
                        + "," + (event.getY(i) + getTop());
            }
            eventLog += "^";

        }

        // On non-move events, a gap longer than the previous one plus touchGapThreshold counts as
        // a pause. Example: threshold 100, previous at 50 ms and this event at 300 ms gives 300 >
        // 150. Before the first lift, the count held before this event is marked and kept as
        // reorderCount if above 1. After it, the current count is marked when it differs from
        // lastSlideCount, and frames are reordered if fewer pointers remain.
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            int elapsedTime = (int) (event.getEventTime() - lastEventTime);

            if (elapsedTime > lastGapTime + StampManager.touchGapThreshold) {

                if (firstStampPhase) {
                    if (lastPointerCount < SdkManager.maxTouchCount)
                        pointerStamped[lastPointerCount] = true;
                    if (reorderCount == 0 && lastPointerCount > 1)
                        reorderCount = lastPointerCount;
                } else if (lastSlideCount != count) {
                    if (count < SdkManager.maxTouchCount)
                        pointerStamped[count] = true;
                    if (reorderCount > count) {
                        reorderTouchFrames(event);
                        reorderCount = count;
                    }
                    lastSlideCount = count;
                }
            }

            lastGapTime = elapsedTime;
            lastPointerCount = count;

            // The first pointer lift ends the first phase, so later pauses mark the current count
            // instead.
            if (firstStampPhase
                    && event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                // 입력 스탬프 완료
                firstStampPhase = false;
            }
        }

    }

    // 포인터 리오더링
    private void reorderTouchFrames(MotionEvent event) {
        if (StampManager.debugMode) {
            onLog("Reorder For Dadac : " + reorderCount + " "
                    + event.getPointerCount());
        }

        int count = event.getPointerCount();
        int sampleIndex = -1;
        for (int i = 0; i < touchFrames.size(); i++) {
            ArrayList<Vec3f> frame = touchFrames.get(i);
            if (frame.size() > 5 || frame.get(4).x == -1) {
                continue;
            }
            sampleIndex = i;
            break;
        }

        // Without a usable sample frame, nothing is reordered.
        if (sampleIndex == -1) {
            return;
        }

        int[] pointerMapping = new int[count];
        ArrayList<Vec3f> sampleFrame = touchFrames.get(sampleIndex);
        for (int i = 0; i < count; i++) {
            // 볼륨은 고려하지 않고 각각 포인터에 대한 가장 가까운 샘플을 찾아서
            // 매핑

            float x = event.getX(i);
            float y = event.getY(i);
            int nearestIndex = -1;
            float minDistance = 9999;
            for (int j = 0; j < 5; j++) {
                Vec3f p = sampleFrame.get(j);
                float distance = Math.abs(x - p.x) + Math.abs(y - p.y);
                if (distance < minDistance) {
                    nearestIndex = j;
                    minDistance = distance;
                }
            }
            pointerMapping[i] = nearestIndex;
        }

        ArrayList<Integer> remainPointerIndices = new ArrayList();
        for (int i = 0; i < 5; i++) {
            remainPointerIndices.add(i);
        }

        for (int i = 0; i < count; i++) {
            int size = remainPointerIndices.size();
            for (int j = 0; j < size; j++) {
                if (pointerMapping[i] == remainPointerIndices.get(j)) {
                    remainPointerIndices.remove(j);
                    break;
                }
            }
        }

        ArrayList<Integer> reorderingMapping = new ArrayList();
        for (int i = 0; i < count; i++) {
            reorderingMapping.add(pointerMapping[i]);
        }

        for (int i = 0; i < remainPointerIndices.size(); i++) {
            reorderingMapping.add(remainPointerIndices.get(i));
        }

        for (int i = 0; i < touchFrames.size(); i++) {
            ArrayList<Vec3f> frame = touchFrames.get(i);
            if (frame.size() > 5 || frame.get(4).x == -1) {
                continue;
            }
            // 터치프레임 리오더링
            ArrayList<Vec3f> reorderedFrame = new ArrayList<Vec3f>();
            for (int j = 0; j < reorderingMapping.size(); j++) {
                reorderedFrame
                        .add(frame.get((reorderingMapping.get(j).intValue())));
            }

            // Replacing at the same index keeps the frames in time order; only the entries inside
            // each frame move.
            touchFrames.remove(i);
            touchFrames.add(i, reorderedFrame);
        }

    }

    /**
     * Hooks for subclasses with empty defaults: onStampReady runs after formParams is filled and
     * before the request, onLog receives the touch logs, and onStatus receives a code with
     * StampManager's message.
     */
    protected void onStampReady() {
    }

    public void onLog(String content) {
    }

    public void onStatus(String errorCode, String errorMessage) {
    }

    /**
     * The raw action is matched first, which covers index-0 pointer actions; other pointer actions
     * carry index bits and are matched through getActionMasked. Anything else returns an empty
     * string.
     */
    public static String actionName(MotionEvent event) {
        String name = "";

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                name = "Down";
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                name = "Pointer Down";
                break;
            case MotionEvent.ACTION_MOVE:
                name = "Move";
                break;
            case MotionEvent.ACTION_UP:
                name = "Up";
                break;
            case MotionEvent.ACTION_POINTER_UP:
                name = "Pointer Up";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                name = "Outside";
                break;
            case MotionEvent.ACTION_CANCEL:
                name = "Cancel";
                break;
            default:
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        name = "Pointer Down";
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        name = "Pointer Up";
                        break;
                    default:
                        break;
                }
        }

        return name;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean isDispatchToTarget = true;

        // With input stamps off, this layout acts as a plain FrameLayout.
        if (!inputStampEnabled)
            return super.dispatchTouchEvent(event);

        if (magicMode == MagicMode.MAGIC_FINGER_MODE || magicMode == MagicMode.MAGIC_FINGER_WITHOUT_GUIDE_BUTTON_MODE) {
            // In finger modes the magic area is decided from the first pointer on ACTION_DOWN and
            // holds for the whole gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                inMagicArea = isInMagicRect(event.getX(), event.getY());
            }
        } else if (magicMode == MagicMode.MAGIC_SLIDE_MODE) {
            // Slide Magic Mode
            if (slideState == SlideMagicMode.MAGIC_SLIDE_APPEAR) {
                // In APPEAR, a lift inside the close rect hides the slide, and a touch down inside
                // the activate rect starts a drag; both are consumed.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (slideCloseRect.contains((int) event.getX(), (int) event.getY())) {
                        setSlideState(SlideMagicMode.MAGIC_SLIDE_NONE);
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (slideActivateRect.contains((int) event.getX(),
                            (int) event.getY())) {
                        setSlideState(SlideMagicMode.MAGIC_SLIDE_ACTIVATE);
                        touchDownY = event.getY();
                        return true;
                    }
                }
            } else if (slideState == SlideMagicMode.MAGIC_SLIDE_ACTIVATE) {
                // Any lift while activated goes back to APPEAR and is consumed.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setSlideState(SlideMagicMode.MAGIC_SLIDE_APPEAR);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Moves at or right of the track are ignored. Otherwise the button follows the
                    // finger vertically, clamped to 0..slideBottomMargin. Example: margin 157 and
                    // a drag 60 px down gives 97; 200 px down gives 0; any upward drag stays at
                    // 157.
                    if (event.getX() >= slideTrackRect.right) {
                        // slide stop because xpos out of range
                    } else {
                        // move slide button
                        int slideY = (int) (event.getY() - touchDownY);
                        LayoutParams layoutParams = (LayoutParams) slideButton
                                .getLayoutParams();
                        layoutParams.bottomMargin = slideBottomMargin - slideY;
                        layoutParams.bottomMargin = layoutParams.bottomMargin > slideBottomMargin ? slideBottomMargin
                                : (layoutParams.bottomMargin < 0 ? 0
                                : layoutParams.bottomMargin);
                        slideButton.setLayoutParams(layoutParams);

                        // determine magic state
                        if (isInMagicRect(event.getX(), event.getY())) {
                            slideBackground2.setVisibility(VISIBLE);
                            slideBackground1.setVisibility(GONE);
                            inMagicArea = true;
                            magicFingerTouched = true;
                        } else {
                            slideBackground2.setVisibility(GONE);
                            slideBackground1.setVisibility(VISIBLE);
                            inMagicArea = false;
                            magicFingerTouched = false;
                        }
                    }
                }
            } else {
                // With the slide idle, the magic path is off for this event.
                inMagicArea = false;
            }
        }

        if (magicMode == MagicMode.NO_MAGIC_MODE
                || inMagicArea == false) {
            int count = event.getPointerCount();

            String touchLog = "e:[" + actionName(event) + "] Count:[" + count
                    + "] T:[" + (event.getEventTime() - lastEventTime) + "] ";

            for (int i = 0; i < count; i++) {
                float x = event.getX(i) + getLeft();
                float y = event.getY(i) + getTop();
                touchLog += " | " + String.format("%.0f,%.0f", x, y);
            }
            onLog(touchLog);

            EchoLog.logTagged("echosdk", touchLog + " \n");

            // Recording comes before the action switch, so eventLog and pointerStamped include
            // this up before checkStamp reads them.
            recordTouchLog(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture allows a stamp to be sent again.
                    stampSent = false;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A tap in the close rect while GUIDE_ONE shows dismisses the guide and is
                    // consumed without a stamp check.
                    if ((magicMode == MagicMode.MAGIC_FINGER_MODE || magicMode == MagicMode.MAGIC_FINGER_WITHOUT_GUIDE_BUTTON_MODE)
                            && magicFingerState == MagicFingerState.MAGIC_FINGER_GUIDE_ONE
                            && magicFingerCloseRect.contains(
                            (int) event.getX(), (int) event.getY())) {
                        setMagicFingerState(MagicFingerState.MAGIC_FINGER_NONE);
                        return true;
                    } else {

                        // checkStamp runs with deviation 0. When it returns false the up continues
                        // to the recording and forwarding checks below; once a stamp has been
                        // sent, later ups are consumed.
                        if (stampSent == false) {

                            if (checkStamp(event, 0))
                                return true;
                        } else {
                            return true;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (!StampManager.moveEventEnabled) {
                        return true; // Disable Move Event Synthesis
                    }
                    break;

            }

            // At or above the full count, each event at the peak count appends a frame padded with
            // -1 to maxTouchCount. Events below the peak add nothing; either way the event is
            // consumed. Pointers beyond maxTouchCount are left out.
            if (count >= StampManager.getFullFingerCount()) {
                // Exceed Maximum Multi Touch Count
                if (maxPointerCount <= count) {
                    maxPointerCount = count;

                    ArrayList<Vec3f> frame = new ArrayList<Vec3f>();
                    touchFrames.add(frame);
                    for (int i = 0; i < SdkManager.maxTouchCount; i++) {
                        if (i > count - 1) {
                            Vec3f v = new Vec3f(this, -1, -1, -1);
                            frame.add(v);
                        } else {
                            Vec3f touchPos = new Vec3f(this,
                                    event.getX(i) + getLeft(),
                                    event.getY(i) + getTop(), event.getSize(i));
                            frame.add(touchPos);
                        }
                    }
                    return true;
                } else {
                    return true;
                }
            } else if (count >= StampManager.getMinFingerCount()) {
                // Galaxy Note 2
                if (maxPointerCount <= count) {
                    maxPointerCount = count;
                    lastFrame.clear();
                    for (int i = 0; i < count; i++) {
                        Vec3f touchPos = new Vec3f(this, event.getX(i)
                                + getLeft(), event.getY(i) + getTop(),
                                event.getSize(i));
                        lastFrame.add(touchPos);

                    }
                }
            }

            // Same forwarding rule as the magic path, except that children are blocked while the
            // finger guide shows GUIDE_ONE.
            if (ignoreMultiTouch
                    || (event.getActionMasked() != MotionEvent.ACTION_POINTER_UP
                    && event.getActionMasked() != MotionEvent.ACTION_POINTER_DOWN && !(count > 1 && event
                    .getAction() == MotionEvent.ACTION_MOVE))) {

                if ((magicMode == MagicMode.MAGIC_FINGER_MODE || magicMode == MagicMode.MAGIC_FINGER_WITHOUT_GUIDE_BUTTON_MODE)
                        && magicFingerState == MagicFingerState.MAGIC_FINGER_GUIDE_ONE) {
                    return true;
                } else {
                    EchoLog.logTagged("echosdk", "dispatchTouchEvent : 307");
                    return super.dispatchTouchEvent(event);
                }
            } else
                return true;
        } else {
            // The gesture began in the magic rect, so its handler decides the result.
            isDispatchToTarget = handleMagicModeTouch(event);
        }

        return isDispatchToTarget;
    }

    /**
     * Gates run in order: enough pointers, network, manager ready. Each failure clears the buffers
     * and returns false so the caller continues; every other path returns true. deviation 1 means
     * the magic finger is among the counted pointers.
     */
    private boolean checkStamp(MotionEvent event, int deviation) {
        // Example: with a minimum count of 3 and deviation 1, the peak count must reach 4.
        if (maxPointerCount < StampManager.getMinFingerCount() + deviation) {
            // 최소 개수 미만 입력스탬프
            resetTouchState();
            return false;
        } else if (!NetworkUtils.isNetworkAvailable(mContext)) {
            onStatus("S003", StampManager.getInstance().getMessage("S003"));
            resetTouchState();
            return false;
        } else if (!StampManager.isReady()) {
            if (StampManager.isInitialized()) {
                onStatus("B002", StampManager.getInstance().getMessage("B002"));
            } else {
                onStatus("B001",
                        StampManager.getInstance().getMessage("B001"));
            }
            resetTouchState();
            return false;
        } else {
            // Positive dpi values from StampManager override the display's own values.
            float xdpi = displayMetrics.xdpi;
            if (StampManager.getXdpi() > 0) {
                xdpi = StampManager.getXdpi();
            }
            float ydpi = displayMetrics.ydpi;
            if (StampManager.getYdpi() > 0) {
                ydpi = StampManager.getYdpi();
            }

            // Full-count gestures are validated on their last frame; otherwise lastFrame is used.
            if (touchFrames.size() > 0) {
                if (StampValidator.isValidPattern(touchFrames.get(touchFrames
                        .size() - 1), maxPointerCount - deviation, xdpi, ydpi)) {
                    // formParams is rebuilt for each stamp, so a subclass reading it in
                    // onStampReady sees only this stamp's fields.
                    if (formParams == null) {
                        formParams = new ArrayList<NameValuePair>();
                    }

                    formParams.clear();
                    formParams.add(new BasicNameValuePair("modlNm",
                            android.os.Build.MODEL));

                    if (displayMetrics != null) {
                        formParams.add(new BasicNameValuePair("dpi",
                                String.valueOf(displayMetrics.densityDpi)));
                        formParams.add(new BasicNameValuePair("density",
                                String.valueOf(displayMetrics.density)));
                        formParams.add(new BasicNameValuePair("xdpi",
                                String.valueOf(displayMetrics.xdpi)));
                        formParams.add(new BasicNameValuePair("ydpi",
                                String.valueOf(displayMetrics.ydpi)));
                        formParams.add(new BasicNameValuePair("hpic",
                                String.valueOf(displayMetrics.heightPixels)));
                        formParams.add(new BasicNameValuePair("wpic",
                                String.valueOf(displayMetrics.widthPixels)));
                    }

                    // When the peak count reached maxTouchCount plus deviation, frames with any -1
                    // slot are dropped so that only complete frames are sent. Walking backwards
                    // keeps removals from shifting frames not yet visited.
                    boolean includeInvalid = maxPointerCount < SdkManager.maxTouchCount
                            + deviation;
                    if (!includeInvalid) {
                        for (int i = touchFrames.size() - 1; i >= 0; i--) {
                            ArrayList<Vec3f> s = touchFrames.get(i);
                            boolean remove = false;
                            for (int idx = 0; idx < s.size(); idx++) {
                                if (s.get(idx).x < 0) {
                                    remove = true;
                                    break;
                                }
                            }

                            if (remove)
                                touchFrames.remove(i);
                        }
                    }

                    // Adds position and size fields for five slots; each value joins the slot's
                    // values from selected frames, as getCoordinates describes.
                    for (int i = 0; i < 5; i++) {
                        StringTriple coordinate = getCoordinates(i, deviation);
                        formParams.add(new BasicNameValuePair("p_x" + (i + 1),
                                coordinate.first));
                        formParams.add(new BasicNameValuePair("p_y" + (i + 1),
                                coordinate.second));
                        formParams.add(new BasicNameValuePair("s_" + (i + 1),
                                coordinate.third));
                    }

                    long stampTime = Calendar.getInstance().getTimeInMillis();
                    // When slot 0 is not checked, any checked count i without a matching pause
                    // mark rejects the stamp with status S001 and clears the buffers.
                    if (!StampManager.isFingerChecked(0)) {
                        boolean finger = false;
                        for (int i = 1; i < SdkManager.maxTouchCount; i++) {
                            if (StampManager.isFingerChecked(i) && !pointerStamped[i]) {
                                EchoLog.logMessage("FINTERING : " + i
                                        + " -- " + pointerStamped[i]);
                                finger = true;
                                break;
                            }
                        }
                        if (finger) {
                            onStatus("S001", StampManager.getInstance().getMessage("S001"));
                            resetTouchState();
                            return true;
                        }
                    }

                    // Example: previous stamp at t and this one at t+400 ms falls here. The
                    // request still goes out, S002 is reported, and lastStampTime is zeroed so the
                    // next stamp is not compared.
                    if (lastStampTime != 0
                            && stampTime - lastStampTime < 1000) {
                        StampManager.getInstance().requestStamp(mContext, maxPointerCount - deviation,
                                deviation == 1, "1");
                        onStatus("S002", StampManager.getInstance().getMessage("S002"));
                        resetTouchState();
                        lastStampTime = 0;
                        return true;
                    }

                    // Only the first frame is logged, because the loop breaks after one pass.
                    if (StampManager.debugMode) {
                        String log = "\nSend Touch List\n";

                        for (Iterator<ArrayList<Vec3f>> itrFrame = touchFrames
                                .iterator(); itrFrame.hasNext();) {
                            ArrayList<Vec3f> frame = itrFrame.next();
                            for (Iterator<Vec3f> it = frame.iterator(); it.hasNext();) {
                                Vec3f v = it.next();
                                log += String.format("(%.1f,%.1f) ", v.x, v.y);
                            }
                            log += "\n";
                            break;
                        }
                        onLog(log);
                    }

                    lastStampTime = stampTime;

                    // A successful stamp closes the slide or the finger guide, and wasIdle is
                    // cleared below so the next press starts afresh.
                    if (magicMode == MagicMode.MAGIC_SLIDE_MODE) {
                        setSlideState(SlideMagicMode.MAGIC_SLIDE_NONE);
                    } else if (magicMode == MagicMode.MAGIC_FINGER_MODE || magicMode == MagicMode.MAGIC_FINGER_WITHOUT_GUIDE_BUTTON_MODE) {
                        setMagicFingerState(MagicFingerState.MAGIC_FINGER_NONE);
                    }
                    wasIdle = false;

                    // The dialog plays only when the gesture reached the full finger count and
                    // touchFrames has frames.
                    if (centerPointEnabled
                            && StampManager.getFullFingerCount() <= maxPointerCount) {
                        Vec3f c = getCenterPoint();
                        stampSender = new StampDialog(mContext, new Point2F(
                                c.x, c.y));
                        stampSender.play();
                    }
                    onStampReady();
                    stampSent = true;

                    StampManager.getInstance().requestStamp(mContext, maxPointerCount - deviation,
                            deviation == 1, "1");
                    resetTouchState();
                } else {
                    EchoLog.logTagged("echosdk",
                            "checkStamp return false [xdpi : " + xdpi
                                    + " ydpi : "
                                    + ydpi + "]");
                    // An invalid full pattern is still requested, with "2" as the last argument
                    // instead of "1", and then the buffers are cleared.
                    StampManager.getInstance().requestStamp(mContext, maxPointerCount - deviation,
                            deviation == 1, "2");
                    resetTouchState();
                }
            } else if (skipStampCheck && maxPointerCount == deviation + 2) {
                resetTouchState();
            } else if (!StampValidator.isValidPattern(lastFrame, maxPointerCount
                    - deviation, xdpi, ydpi)) {
                // An invalid lastFrame is cleared here, since resetTouchState does not clear it.
                lastFrame.clear();
                StampManager.getInstance().requestStamp(mContext, maxPointerCount - deviation,
                        deviation == 1, "2");
                resetTouchState();
            } else {
                // In magic modes, a valid lastFrame whose peak count is a magic count below
                // maxTouchCount opens the slide or the finger guide. A count at or above the stamp
                // error count reports S001. The request is made in every case.
                if (magicMode != MagicMode.NO_MAGIC_MODE) {
                    if (maxPointerCount < SdkManager.maxTouchCount && StampManager.isMagicCount(maxPointerCount)) {
                        if (magicMode == MagicMode.MAGIC_SLIDE_MODE) {
                            setSlideState(SlideMagicMode.MAGIC_SLIDE_APPEAR);
                        } else {
                            setMagicFingerState(MagicFingerState.MAGIC_FINGER_GUIDE_ONE);
                        }
                    } else if (maxPointerCount >= StampManager.getStampErrorCount()) {
                        onStatus("S001", StampManager.getInstance().getMessage("S001"));
                    }
                } else if (maxPointerCount >= StampManager.getStampErrorCount()) {
                    onStatus("S001", StampManager.getInstance().getMessage("S001"));
                }

                StampManager.getInstance().requestStamp(mContext, maxPointerCount - deviation,
                        deviation == 1, "1");
                resetTouchState();
            }

        }

        return true;
    }

    /**
     * Leaves lastFrame, eventLog, stampUpPending and lastStampTime untouched; callers that need
     * them cleared reset them separately.
     */
    private void resetTouchState() {
        touchFrames.clear();
        maxPointerCount = 0;

        reorderCount = 0;
        for (int i = 0; i < SdkManager.maxTouchCount; i++)
            pointerStamped[i] = false;
    }

    /**
     * Joins one slot's values from the first, second-to-last and last frames with commas. Example:
     * four frames use frames 0, 2 and 3, giving "x0,x2,x3". Two frames give two values and one
     * frame gives one; at least one frame must exist.
     */
    public StringTriple getCoordinates(int index, int deviation) {
        String x = null;
        String y = null;
        String z = null;
        int size = touchFrames.size();

        if (size >= 3) {
            x = String.valueOf(touchFrames.get(0).get(index).x) + ","
                    + String.valueOf(touchFrames.get(size - 2).get(index).x)
                    + "," + String.valueOf(touchFrames.get(size - 1).get(index).x);
            y = String.valueOf(touchFrames.get(0).get(index).y) + ","
                    + String.valueOf(touchFrames.get(size - 2).get(index).y)
                    + "," + String.valueOf(touchFrames.get(size - 1).get(index).y);
            z = String.valueOf(touchFrames.get(0).get(index).z) + ","
                    + String.valueOf(touchFrames.get(size - 2).get(index).z)
                    + "," + String.valueOf(touchFrames.get(size - 1).get(index).z);
        } else if (size >= 2) {
            x = String.valueOf(touchFrames.get(0).get(index).x) + ","
                    + String.valueOf(touchFrames.get(size - 1).get(index).x);
            y = String.valueOf(touchFrames.get(0).get(index).y) + ","
                    + String.valueOf(touchFrames.get(size - 1).get(index).y);
            z = String.valueOf(touchFrames.get(0).get(index).z) + ","
                    + String.valueOf(touchFrames.get(size - 1).get(index).z);
        } else {
            x = String.valueOf(touchFrames.get(0).get(index).x);
            y = String.valueOf(touchFrames.get(0).get(index).y);
            z = String.valueOf(touchFrames.get(0).get(index).z);
        }

        return new StringTriple(this, x, y, z);
    }
}
