/*
 * A ListView subclass that adds a footer for loading more items a page at a time. The footer holds
 * a "more" button and a loading indicator. setShowMore adds or removes the footer, and
 * setLoadingView switches which of the two is visible. Clicks on the button go to a listener that
 * is built with this view and reaches the registered ShowMoreListener through the static getter.
 * Every constructor inflates the footer first, so the other methods can rely on it.
 */
package com.sec.android.wallet.v25.nonpayment.cpg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import unnamed.BaseListViewClickListener;
import unnamed.ShowMoreListener;

public class BaseListView extends ListView {

    /**
     * Only stored and returned here; callers that page through data set and read it, and this view
     * never changes it itself.
     */
    private int currentPage;
    private LinearLayout moreButton;
    private LinearLayout loadingView;
    /**
     * Mirrors the last isShow given to setShowMore, even when adding or removing the footer threw.
     */
    private boolean showMoreVisible = false;
    private final Context context;
    private RelativeLayout footerView;
    private ShowMoreListener showMoreListener;

    /**
     * Built during field initialisation with this view, so the listener can later fetch
     * showMoreListener through getShowMoreListener.
     */
    private final View.OnClickListener moreClickListener = new BaseListViewClickListener(BaseListView.this);

    /**
     * While false, setLoadingView never touches moreButton, so it stays GONE as inflateFooter left
     * it.
     */
    private boolean useMoreButton = false;

    /**
     * Gives the footer click listener access to the registered show more listener.
     */
    public static ShowMoreListener getShowMoreListener(final BaseListView view) {
        // Returns null until setShowMoreListener has been called.
        return view.showMoreListener;
    }

    public BaseListView(final Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BaseListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BaseListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean getShowMoreVisibility() {
        return showMoreVisible;
    }

    public void setCurrentPage(final int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * With useMoreButton false and flag false, the loading view is hidden and the button stays
     * GONE, so the footer shows neither.
     */
    public void setLoadingView(final boolean flag) {
        if (flag) {
            if (useMoreButton) {
                moreButton.setVisibility(View.GONE);
            }
            loadingView.setVisibility(View.VISIBLE);
        } else {
            if (useMoreButton) {
                moreButton.setVisibility(View.VISIBLE);
            }
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setShowMore(final boolean isShow, final boolean isOnCursor) {
        showMoreVisible = isShow;

        if (isShow) {
            try {
                // The count check keeps footerView from being added twice; it treats any existing
                // footer as this one.
                if (getFooterViewsCount() == 0) {
                    addFooterView(footerView);
                }
                // isOnCursor decides whether the footer opens in the loading state or in the
                // button state.
                setLoadingView(isOnCursor);
            } catch (final Exception e) {
            }
        } else {
            try {
                if (getFooterViewsCount() > 0) {
                    removeFooterView(footerView);
                }
            } catch (final Exception e) {
            }
        }
    }

    public void setShowMoreListener(final ShowMoreListener showMoreListener) {
        this.showMoreListener = showMoreListener;
    }

    /**
     * Runs from every constructor, so footerView, moreButton and loadingView are non-null
     * afterwards.
     */
    private void initView() {
        setScrollingCacheEnabled(false);
        inflateFooter();
    }

    /**
     * Show more 표시용 View 설정
     */
    private void inflateFooter() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; it enters the hierarchy only through addFooterView.
        footerView = (RelativeLayout) inflater.inflate(R.layout.view_base_list_view, null);
        moreButton = (LinearLayout) footerView.findViewById(R.id.more_layout);
        loadingView = (LinearLayout) footerView.findViewById(R.id.loading_layout);
        moreButton.setOnClickListener(moreClickListener);
        moreButton.setVisibility(View.GONE);
    }

    public void setUseMoreButton(final boolean isUse) {
        useMoreButton = isUse;
    }

    public int getFooterHeight() {
        // Gives 0 until the footer has been laid out.
        return footerView.getHeight();
    }

    public void setFooterHeight(final int height) {
        // One params object with full width and the given height in pixels is applied to both
        // children, so the button and the loading view stay the same height.
        final RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        moreButton.setLayoutParams(p);
        loadingView.setLayoutParams(p);
    }

}
