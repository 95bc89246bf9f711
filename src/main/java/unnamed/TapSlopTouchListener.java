/*
 * Spoils taps that drift too far or involve a second pointer, keeping the gesture's start in the
 * fragment's touchPoint between events; it never consumes an event.
 */
package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class TapSlopTouchListener implements View.OnTouchListener {
    final McomMembershipAddListFragment fragment;

    TapSlopTouchListener(McomMembershipAddListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.touchPoint == null || event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down, or any first event seen while no start is recorded, sets the start point.
            fragment.touchPoint = new PointF(event.getX(), event.getY());
        }

        if (fragment.touchPoint == null || event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        float upX = event.getX();
        float upY = event.getY();
        float deltaX = Math.abs(fragment.touchPoint.x - upX);
        float deltaY = Math.abs(fragment.touchPoint.y - upY);
        // Slop in pixels: down at (100,200) and up at (130,210) moves 30 across and is relocated;
        // up at (110,240) stays within 20 and 50 and is kept.
        float widthSlop = 20.0f;
        float heightSlop = 50.0f;
        // Moves that left the slop, or multi-touch, are pushed off-screen so they don't count as a tap
        if (deltaX > widthSlop || deltaY > heightSlop || event.getActionIndex() > 0) {
            event.setLocation(-10.0f, -10.0f);
        }
        // Cleared after each up so the next gesture starts fresh.
        fragment.touchPoint = null;

        return false;
    }
}
