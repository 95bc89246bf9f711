/*
 * Lets the user drag the detail panel by either handle and settles it with expand or collapse when
 * the finger lifts. At touch-down the panel's travel is fixed between its top (minY) and its top
 * plus its height less the collapse handle's height (maxY). Each move then sets translationY
 * relative to minY. A press that stays on the handle counts as a tap; otherwise the last move's
 * direction, or how far the panel went, picks the outcome. The one instance is shared by both
 * handles, so these fields hold the state of whichever gesture is current.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class SheetTouchListener implements View.OnTouchListener {
    final TicketDetailFragment owner;
    /**
     * True only from a down that found both the panel and the collapse handle until the next up or
     * cancel.
     */
    private boolean dragging;
    private float dragOrigin;
    private float minY;
    private float maxY;
    private float downRawY;
    /**
     * Tap flag: set on down, cleared on a move once the view no longer reports itself pressed.
     */
    private boolean pressed;
    private float lastRawY;
    /**
     * Raw Y change of the latest move, truncated to int; its sign decides the outcome on release.
     */
    private int lastDeltaY;

    SheetTouchListener(final TicketDetailFragment owner) {
        super();
        this.owner = owner;
        this.dragging = false;
        this.dragOrigin = 0.0f;
        this.minY = 0.0f;
        this.maxY = 0.0f;
        this.downRawY = 0.0f;
        this.pressed = false;
        this.lastRawY = 0.0f;
        this.lastDeltaY = 0;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // ACTION_DOWN. The bounds are read from the current layout on every down, so they
            // follow any size change between drags.
            case 0: {
                this.downRawY = motionEvent.getRawY();
                this.lastRawY = this.downRawY;
                this.lastDeltaY = 0;
                this.pressed = true;
                if (this.owner.detailPanel != null && this.owner.collapseHandle != null) {
                    this.dragging = true;
                    this.minY = this.owner.detailPanel.getY();
                    // Example: panel top 100, height 600, collapse handle 80 high gives maxY = 100
                    // + 600 - 80 = 620.
                    this.maxY = this.owner.detailPanel.getY() + (float) this.owner.detailPanel.getHeight() - (float) this.owner.collapseHandle.getHeight();
                    // From the expand handle the drag starts with the panel fully down at maxY and
                    // now visible; from the other handle it starts at its resting top.
                    if (view.equals(this.owner.expandHandle)) {
                        this.owner.topArrow.setImageDrawable(this.owner.getResources().getDrawable(2130837548));
                        this.dragOrigin = this.maxY;
                        this.owner.detailPanel.setTranslationY(this.maxY - this.minY);
                        this.owner.detailPanel.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        this.owner.topArrow.setImageDrawable(this.owner.getResources().getDrawable(2130837549));
                        this.dragOrigin = this.minY;
                        this.owner.detailPanel.setTranslationY(0.0f);
                        break;
                    }
                }
                break;
            }
            // ACTION_UP: a tap on the expand handle expands, and a tap on any other view
            // collapses.
            case 1: {
                if (this.pressed) {
                    if (view.equals(this.owner.expandHandle)) {
                        this.owner.expand();
                    } else {
                        this.owner.collapse();
                    }
                    break;
                }
                // a release that is no longer a tap ends the drag like a cancel
            }
            // ACTION_CANCEL, also reached by an up that was not a tap.
            case 3: {
                if (this.dragging) {
                    if (this.owner.detailPanel != null) {
                        // Downward last motion collapses and upward expands. With no last motion
                        // the panel collapses past half its height: 320 of 600 gives 0.53 and
                        // collapses.
                        if (this.lastDeltaY > 0) {
                            this.owner.collapse();
                        } else if (this.lastDeltaY < 0) {
                            this.owner.expand();
                        } else if (this.owner.detailPanel.getTranslationY() / this.owner.detailPanel.getHeight() > 0.5f) {
                            this.owner.collapse();
                        } else {
                            this.owner.expand();
                        }
                    }
                    this.dragging = false;
                    break;
                }
                break;
            }
            case 2: {
                if (this.owner.detailPanel != null && this.dragging) {
                    this.owner.collapseHandle.setSelected(true);
                    // The panel follows the finger from its start position. Example: dragOrigin
                    // 620, down at raw Y 1500, now 1300 gives 420, which lies inside [100, 620],
                    // so translationY becomes 320.
                    float y = this.dragOrigin - this.downRawY + motionEvent.getRawY();
                    if (y < this.minY) {
                        y = this.minY;
                    } else if (y > this.maxY) {
                        y = this.maxY;
                    }
                    this.owner.detailPanel.setTranslationY(y - this.minY);
                }
                // Once the view drops its pressed state, as it does when the finger leaves it, the
                // gesture can no longer end as a tap.
                if (this.pressed && !view.isPressed()) {
                    this.pressed = false;
                }
                // Both values update on every move, even when no drag is active.
                this.lastDeltaY = (int) (motionEvent.getRawY() - this.lastRawY);
                this.lastRawY = motionEvent.getRawY();
                break;
            }
            default:
                break;
        }
        // Returning false passes the event on to the view, so its own pressed handling, which the
        // move branch reads, still runs.
        return false;
    }
}
