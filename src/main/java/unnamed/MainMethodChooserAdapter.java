package unnamed;

import android.app.Activity;
import android.widget.ArrayAdapter;

/** Rows of the "choose the main payment method" list: the methods' names in the given row layout. */
public class MainMethodChooserAdapter extends ArrayAdapter<String> {
    final ManagePaymentFragment fragment;

    public MainMethodChooserAdapter(ManagePaymentFragment fragment, Activity activity, int layout, String[] items) {
        super(activity, layout, items);
        this.fragment = fragment;
    }
}
