/*
 * Pairs a bitmap with a rotation in degrees and derives the displayed size and a matrix that
 * rotates the bitmap about its center into that size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {

    private Bitmap bitmap;
    private int rotation;

    public RotatedBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        rotation = 0;
    }

    public RotatedBitmap(final Bitmap bitmap, final int rotation) {
        this.bitmap = bitmap;
        // Only this constructor reduces the angle modulo 360; setRotation stores it as given, e.g.
        // 450 stays 450, which isSideways still treats as sideways.
        this.rotation = rotation % 360;
    }

    public void setRotation(final int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Example: a 100 x 50 bitmap at 90 degrees is moved by (-50, -25), rotated, then moved by (25,
     * 50), since the display width and height swap to 50 and 100. Rotation 0 returns the identity
     * matrix.
     */
    public Matrix getMatrix() {
        final Matrix matrix = new Matrix();
        if (rotation != 0) {
            // translate to the image's center
            matrix.preTranslate(
                    -(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            // rotate the canvas
            matrix.postRotate(rotation);
            // Since we've rotated the image, we want to compensate that by
            // translating the canvas so the image fits in view.
            matrix.postTranslate(
                    getDisplayWidth() / 2.0f, getDisplayHeight() / 2.0f);
        }
        return matrix;
    }

    public boolean isSideways() {
        // Counts completed quarter turns: 90, 270 and -90 are sideways, 180 is not, 45 gives 0 and
        // is not, 135 gives 1 and is.
        return ((rotation / 90) % 2) != 0;
    }

    public int getDisplayHeight() {
        return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getDisplayWidth() {
        return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }
}
