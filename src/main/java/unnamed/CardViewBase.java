package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A card of the home pager: builds its view once (createView) and fills it for an item
 * (bindData). The pager adapters create the subclasses by class name.
 */
public abstract class CardViewBase {

    public abstract View createView(Activity activity, View convertView, LayoutInflater inflater);

    public abstract void bindData(Object item, int position);
}
