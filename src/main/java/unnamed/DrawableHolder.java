/*
 * Declares how to get and replace a Drawable and set its level.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableHolder {
    Drawable getDrawable();

    void setDrawable(Drawable drawable, int i);

    void setLevel(int level);
}
