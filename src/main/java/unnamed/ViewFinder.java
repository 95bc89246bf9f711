package unnamed;

import android.view.View;

/** Finds a view by id in some host. */
public interface ViewFinder {
    View findView(int id);
}
