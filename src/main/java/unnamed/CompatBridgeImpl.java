/*
 * Implements CompatBridge by forwarding each of its three methods, with arguments unchanged, to
 * the CompatUtils static method of the same name and returning that method's result.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

class CompatBridgeImpl implements CompatBridge {
    @Override
    public Drawable getDrawable(Activity activity) {
        return CompatUtils.getDrawable(activity);
    }

    @Override
    public Object setDrawable(Object obj, Activity activity, Drawable drawable, int color) {
        return CompatUtils.setDrawable(obj, activity, drawable, color);
    }

    @Override
    public Object getDrawableOf(Object obj, Activity activity, int orientation) {
        return CompatUtils.getDrawableOf(obj, activity, orientation);
    }
}
