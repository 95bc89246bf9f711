/*
 * Consumes every long click on the HTML web view by returning true, so the view's own long-press
 * handling never runs.
 */
package unnamed;

import android.view.View;

class BlockLongClickListener implements View.OnLongClickListener {

    final HtmlContentFragment fragment;

    BlockLongClickListener(HtmlContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
