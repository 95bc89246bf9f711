/*
 * Sets the owner's views around the expand animation. The panel is shown before it moves and both
 * handles are locked during the run; on end or cancel only the collapse handle becomes clickable
 * again and expanded is set back to false.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

class ExpandAnimatorListener implements Animator.AnimatorListener {
    final TicketDetailFragment owner;

    ExpandAnimatorListener(final TicketDetailFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        // Collapse leaves the panel INVISIBLE, so it has to be made visible before it slides in.
        this.owner.detailPanel.setVisibility(View.VISIBLE);
        this.owner.collapseHandle.setSelected(false);
        this.owner.collapseHandle.setClickable(false);
        this.owner.expandHandle.setSelected(true);
        this.owner.expandHandle.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        // The expand handle stays unclickable here and only regains clicks at the end of a
        // collapse.
        this.owner.collapseHandle.setClickable(true);
        this.owner.expanded = false;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        this.owner.collapseHandle.setClickable(true);
        this.owner.expanded = false;
    }
}
