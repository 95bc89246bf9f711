package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog created with a given theme.
 */
public class ThemedDialog extends Dialog {

    /**
     * Plain Dialog whose only addition is taking a theme resource id.
     */
    ThemedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
