/*
 * Sets the owner's handles and flags around the collapse animation. Both handles are locked while
 * it runs; on end or cancel the panel is hidden, both handles become clickable again, and
 * collapsing is cleared so another collapse can start.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

class CollapseAnimatorListener implements Animator.AnimatorListener {
    final TicketDetailFragment owner;

    CollapseAnimatorListener(final TicketDetailFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        // Marking the collapse handle selected while the panel moves down keeps its look
        // consistent with the drag state.
        this.owner.collapseHandle.setSelected(true);
        this.owner.collapseHandle.setClickable(false);
        this.owner.expandHandle.setSelected(false);
        this.owner.expandHandle.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        this.owner.detailPanel.setVisibility(View.INVISIBLE);
        this.owner.expandHandle.setClickable(true);
        this.owner.collapseHandle.setClickable(true);
        this.owner.collapsing = false;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        // A cancelled collapse gets the same cleanup as a finished one, so the handles are never
        // left unclickable.
        this.owner.detailPanel.setVisibility(View.INVISIBLE);
        this.owner.expandHandle.setClickable(true);
        this.owner.collapseHandle.setClickable(true);
        this.owner.collapsing = false;
    }
}
