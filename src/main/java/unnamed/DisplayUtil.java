package unnamed;

import android.graphics.Point;
import android.view.Display;

/** Size of a display in pixels. */
public class DisplayUtil {
    public static int getDisplayWidth(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static int getDisplayHeight(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static int getHeight(Display display) {
        return getDisplayHeight(display);
    }
}
