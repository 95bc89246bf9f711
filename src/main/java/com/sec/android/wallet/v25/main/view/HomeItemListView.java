/*
 * A list view that gives up touch interception once a gesture's summed horizontal movement exceeds
 * its summed vertical movement. The sums reset on each ACTION_DOWN. In every other case the base
 * list view decides.
 */
package com.sec.android.wallet.v25.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sec.android.wallet.v25.nonpayment.cpg.view.BaseListView;

public class HomeItemListView extends BaseListView {
    /**
     * The two totals add up absolute step distances since the last ACTION_DOWN, so movement back
     * and forth still counts toward them.
     */
    private float  totalDeltaY;
    private float  totalDeltaX;
    private float  lastX;
    private float  lastY;

    public HomeItemListView(Context context) {
        super(context);
    }

    public HomeItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeItemListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            totalDeltaX = totalDeltaY = 0;
            lastX = event.getX();
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float currentX = event.getX();
            float currentY = event.getY();
            // For example, X steps of +10 then -10 with Y steps of 3 each give totals of 20 and 6,
            // so the gesture is treated as horizontal even though its net X movement is zero.
            float dX = Math.abs(currentX - lastX);
            float dY = Math.abs(currentY - lastY);

            totalDeltaX += dX;
            totalDeltaY += dY;
            lastX = currentX;
            lastY = currentY;

            // 가로 이동이 더 크면 가로채지 않음
            if (totalDeltaX > totalDeltaY) {
                return false;
            }
            break;

        default:
            break;
        }

        // 그 외에는 기본 처리
        return super.onInterceptTouchEvent(event);
    }

}
