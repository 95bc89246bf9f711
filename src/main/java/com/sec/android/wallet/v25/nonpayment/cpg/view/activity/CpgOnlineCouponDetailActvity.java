/*
 * Shows an online coupon's details. The main fragment sits in itemDetailLayout, and a sliding
 * panel holds an HTML fragment in detailLayout. onCreate binds the views, hides the barcode and
 * panel, and adds the main fragment. Each onResume reapplies the theme colour, resets the barcode
 * and makes sure the HTML fragment exists. showPanel and hidePanel animate the panel's
 * translationY and raise the public isShowing and isHiding flags, whose listeners are all built
 * with this activity. setDetailText needs the fragment that onResume provides.
 */
package com.sec.android.wallet.v25.nonpayment.cpg.view.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.sec.android.wallet.v25.common.customview.BarcodeView;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.CouponDetailHideAnimListener;
import unnamed.CouponDetailShowAnimListener;
import unnamed.CouponDetailTouchListener;
import unnamed.HtmlContentFragment;
import unnamed.ImageUtils;
import unnamed.OnlineCouponDetailFragment;

/**
 * <h2>온라인쿠폰 상세정보 표시 Activity</h2>
 */
public class CpgOnlineCouponDetailActvity extends BaseActivity {

    private OnlineCouponDetailFragment mainFragment;

    private HtmlContentFragment detailFragment;

    /**
     * Both flags are raised when an animation starts. This class lowers them only when
     * detailFragment is null; otherwise that is left to the animator listeners.
     */
    public boolean isShowing = false;
    public boolean isHiding = false;  // Panel이 사라지는 중인지 여부

    /**
     * ARGB colour used for the barcode area background and as the base of the handle background
     * filters. It is protected, so subclasses can change it before onResume applies it.
     */
    protected int themeColor = 0xFF821F37;

    public View detailPanel;

    public View topHandle;
    public View bottomHandle;

    protected View topBackground;
    protected View bottomBackground;

    private BarcodeView barcodeView;


    /**
     * A single touch listener instance is shared by both handles.
     */
    private View.OnTouchListener touchListener = new CouponDetailTouchListener(this);

    private Animator.AnimatorListener showListener = new CouponDetailShowAnimListener(this);

    private Animator.AnimatorListener hideListener = new CouponDetailHideAnimListener(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_coupon_detail);

        initViews();
        addMainFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return false;
    }

    public void initViews() {
        barcodeView = (BarcodeView) findViewById(R.id.barcodeView);
        barcodeView.setVisibility(View.GONE);

        detailPanel = findViewById(R.id.detailPanel);
        detailPanel.setVisibility(View.INVISIBLE);

        topBackground = findViewById(R.id.topBackground);

        topHandle = findViewById(R.id.topHandle);
        topHandle.setOnTouchListener(touchListener);

        bottomBackground = findViewById(R.id.bottomBackground);

        bottomHandle = findViewById(R.id.bottomHandle);
        bottomHandle.setOnTouchListener(touchListener);
    }

    public void addMainFragment() {
        // After the activity is recreated, the fragment manager restores fragments on its own, so
        // an existing one is reused instead of adding a duplicate.
        mainFragment = (OnlineCouponDetailFragment) getFragmentManager().findFragmentById(R.id.itemDetailLayout);
        if (null != mainFragment) {
            detailPanel.setVisibility(View.INVISIBLE);
            return;
        }
        mainFragment = new OnlineCouponDetailFragment();

        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.itemDetailLayout, mainFragment);
        ft.commit();

        detailPanel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the theme and barcode state are reset each time the activity
        // returns to the foreground.
        setupDetail();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void showPanel() {
        isShowing = true;
        if (null != detailFragment) {
            detailPanel.setVisibility(View.VISIBLE);
            // Animates from the current offset to 0, so the panel opens from wherever it sits, for
            // example from 800 down to 0 when the panel is 800 pixels tall and fully lowered.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(detailPanel, "translationY", detailPanel.getTranslationY(), 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(showListener);
            animator.start();
        } else {
            isShowing = false;
        }
    }

    public void hidePanel() {
        isHiding = true;
        if (null != detailFragment) {
            // Moves the panel down by its own height, for example from 0 to 800 for an 800-pixel
            // panel. Visibility is not changed here.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(detailPanel, "translationY", detailPanel.getTranslationY(), detailPanel.getHeight());
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(hideListener);
            animator.start();
        } else {
            isHiding = false;
        }
    }

    private void setupDetail() {
        applyThemeColor();

        barcodeView.setBarcodeVisible(false);
        barcodeView.setEnabled(true);
        barcodeView.setTicketStatus("");

        if (null == detailFragment) {
            // Looks up the fragment first so that a recreated activity reuses the restored one.
            detailFragment = (HtmlContentFragment) getFragmentManager().findFragmentById(R.id.detailLayout);
        }
        if (null == detailFragment) {
            detailFragment = new HtmlContentFragment();

            final FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.detailLayout, detailFragment);
            // commitAllowingStateLoss does not throw if state was already saved; the add can then
            // be lost.
            ft.commitAllowingStateLoss();

            // A freshly added detail fragment means the panel is not showing.
            isShowing = false;
        }
    }

    public void setDetailText(final String text) {
        // Throws NullPointerException if called before the first onResume has set detailFragment.
        detailFragment.loadHtml(text);
    }

    private void applyThemeColor() {
        // Unlike the two backgrounds below, barcodeLayout is not null-checked and must exist in
        // the layout.
        findViewById(R.id.barcodeLayout).setBackgroundColor(themeColor);

        if (null != topBackground) {
            final Drawable d = getResources().getDrawable(R.drawable.asset_coupon_detail_top_btn_bg);
            // Both handle drawables use the same offset of -30 from themeColor.
            d.setColorFilter(ImageUtils.createColorOffsetFilter(themeColor, -30.0F));

            // setBackground exists from Jelly Bean on; older releases use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                topBackground.setBackground(d);
            } else {
                topBackground.setBackgroundDrawable(d);
            }
        }

        if (null != bottomBackground) {
            final Drawable d = getResources().getDrawable(R.drawable.asset_coupon_detail_bottom_btn_bg);
            d.setColorFilter(ImageUtils.createColorOffsetFilter(themeColor, -30.0F));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bottomBackground.setBackground(d);
            } else {
                bottomBackground.setBackgroundDrawable(d);
            }
        }
    }

}
