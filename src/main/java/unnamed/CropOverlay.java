/*
 * Draws and edits a crop rectangle over an image shown in a view. The crop is kept in image
 * coordinates and bounded by the image; the matrix maps it into view coordinates, and draw uses
 * that result cached in cropRect. setup must run first, because it sets the matrix and rectangles
 * and loads the frame and handle drawables. Touch code calls getHandleAt to classify a press as a
 * set of edge bits or the center. It then calls moveHandle with a drag distance, which translates
 * or resizes the crop, keeps it inside the bounds, refreshes cropRect and invalidates the view.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CropOverlay {

    /**
     * When false, draw only strokes the crop outline in black; when true it draws the frame
     * drawable and four edge handles.
     */
    public boolean visible;
    public Matrix matrix;
    /**
     * View-coordinate result of mapping imageRect through matrix; moves and updateCropRect
     * recompute it, so call updateCropRect after replacing matrix.
     */
    public Rect cropRect;
    /**
     * Crop in image coordinates; setup stores the caller's RectF itself, so moves also change that
     * caller-owned object.
     */
    public RectF imageRect;

    /**
     * Image bounds in image coordinates, copied in setup; moves and resizes keep imageRect inside
     * it.
     */
    private RectF boundsRect;
    private View view;
    private CropMode mode = CropMode.None;
    private boolean touchingVertical = false;
    private boolean touchingHorizontal = false;
    private boolean fixedAspect = false;
    private boolean locked;
    /**
     * Static, so each new overlay overwrites it for all instances with 15 dp in pixels; the
     * initial 30 is replaced by the first constructor call.
     */
    private static float touchTolerance = 30;
    private float aspectRatio;

    private final Paint fillPaint = new Paint();
    private final Paint unusedPaint = new Paint();
    private final Paint strokePaint = new Paint();

    /**
     * Bit flags combined by getHandleAt; HANDLE_NONE is also the base bit of any edge hit, so a
     * left-edge press yields 3 (1|2), not 2.
     */
    private static final int HANDLE_NONE = 1;
    private static final int HANDLE_LEFT = 2;
    private static final int HANDLE_RIGHT = 4;
    private static final int HANDLE_TOP = 8;
    private static final int HANDLE_BOTTOM = 16;
    private static final int HANDLE_CENTER = 32;

    private Drawable frameDrawable;
    private Drawable rightHandle;
    private Drawable leftHandle;
    private Drawable topHandle;
    private Drawable bottomHandle;

    public CropOverlay(final View view, final Context context) {
        this.view = view;
        touchTolerance = ImageUtils.dpToPx(context, 15.0F);
    }

    private void loadDrawables() {
        final Resources resources = view.getResources();
        frameDrawable = resources.getDrawable(R.drawable.ic_drawable_crop_frame);
        rightHandle = resources.getDrawable(R.drawable.handle_vertical);
        leftHandle = resources.getDrawable(R.drawable.handle_vertical);
        topHandle = resources.getDrawable(R.drawable.handle_horizontal);
        bottomHandle = resources.getDrawable(R.drawable.handle_horizontal);
    }

    private boolean isVisible() {
        return visible;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public void draw(final Canvas canvas) {
        if (locked) {
            return;
        }
        canvas.save();
        final Path headless = new Path();
        final int offset = 1;
        if (!isVisible()) {
            // Draw the opaque square around the current crop area.
            strokePaint.setColor(Color.BLACK);
            canvas.drawRect(cropRect, strokePaint);
        } else {
            final Rect border = new Rect();
            view.getDrawingRect(border);

            final RectF middle = new RectF(cropRect);
            headless.addRect(middle, Path.Direction.CW);
            // DIFFERENCE clips away the crop rectangle so the fill below covers only the area
            // around it, and setup makes fillPaint fully transparent; restore drops the clip
            // before the frame and handles are drawn.
            canvas.clipPath(headless, Region.Op.DIFFERENCE);
            // Fill the area outside the current crop area.
            canvas.drawRect(border, fillPaint);
            canvas.restore();

            strokePaint.setColor(Color.TRANSPARENT);
            canvas.drawPath(headless, strokePaint);

            frameDrawable.setBounds(new Rect(
                    cropRect.left,
                    cropRect.top,
                    cropRect.right,
                    cropRect.bottom));
            frameDrawable.draw(canvas);

            // Draw the drag handles.
            if (mode == CropMode.Grow) {
                // Grow shows all four handles pressed; any other mode shows them unpressed.
                final int[] pressed = {android.R.attr.state_pressed};
                rightHandle.setState(pressed);
                leftHandle.setState(pressed);
                topHandle.setState(pressed);
                bottomHandle.setState(pressed);
            } else {
                final int[] non_pressed = {-android.R.attr.state_pressed};
                rightHandle.setState(non_pressed);
                leftHandle.setState(non_pressed);
                topHandle.setState(non_pressed);
                bottomHandle.setState(non_pressed);
            }

            // Each handle is centred one pixel up and left of an edge, at the midpoint of the
            // other axis; for cropRect (100,100,300,200) and a 20 x 40 handle the left bounds are
            // (89,130,109,170).
            final int left = cropRect.left - offset;
            final int right = cropRect.right - offset;
            final int top = cropRect.top - offset;
            final int bottom = cropRect.bottom - offset;

            final int right_center_x = rightHandle.getIntrinsicWidth() / 2;
            final int right_center_y = rightHandle.getIntrinsicHeight() / 2;
            final int top_center_y = topHandle.getIntrinsicHeight() / 2;
            final int top_center_x = topHandle.getIntrinsicWidth() / 2;

            final int x = cropRect.left + (cropRect.right - cropRect.left) / 2;
            final int y = cropRect.top + (cropRect.bottom - cropRect.top) / 2;
            leftHandle.setBounds(left - right_center_x, y - right_center_y,
                    left + right_center_x, y + right_center_y);
            leftHandle.draw(canvas);
            rightHandle.setBounds(right - right_center_x, y - right_center_y,
                    right + right_center_x, y + right_center_y);
            rightHandle.draw(canvas);
            topHandle.setBounds(x - top_center_x, top - top_center_y,
                    x + top_center_x, top + top_center_y);
            topHandle.draw(canvas);
            bottomHandle.setBounds(x - top_center_x, bottom - top_center_y,
                    x + top_center_x, bottom + top_center_y);
            bottomHandle.draw(canvas);
        }
    }

    /**
     * Invalidates only on a real change, since draw reads mode for the handle state.
     */
    public void setMode(final CropMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    /**
     * Works in view coordinates: a point is near an edge when within touchTolerance of it and
     * inside the tolerance-widened span of the other axis. With display rect (100,100,300,200) and
     * tolerance 30, (105,150) gives 3, (298,198) gives 21 (1|4|16, right and bottom), (200,150)
     * gives 32 and (400,400) gives 1.
     */
    public int getHandleAt(final float x, final float y) {
        final Rect displayRect = mapToDisplayRect();

        touchingVertical =
                (y >= (displayRect.top - touchTolerance)) &&
                        (y < (displayRect.bottom + touchTolerance));
        touchingHorizontal =
                (x >= (displayRect.left - touchTolerance)) &&
                        (x < (displayRect.right + touchTolerance));

        int flag = HANDLE_NONE;

        if ((Math.abs(displayRect.left - x) < touchTolerance) &&
                touchingVertical) {
            flag = HANDLE_NONE | HANDLE_LEFT;
        }

        if ((Math.abs(displayRect.right - x) < touchTolerance) &&
                touchingVertical) {
            flag |= HANDLE_RIGHT;
        }

        if ((Math.abs(displayRect.top - y) < touchTolerance) &&
                touchingHorizontal) {
            flag |= HANDLE_TOP;
        }

        if ((Math.abs(displayRect.bottom - y) < touchTolerance) &&
                touchingHorizontal) {
            flag |= HANDLE_BOTTOM;
        }

        // Center is chosen only when no edge matched, so a press near an edge never moves the
        // whole crop.
        if (flag == HANDLE_NONE && displayRect.contains((int) x, (int) y)) {
            flag = HANDLE_CENTER;
        }

        return flag;
    }

    /**
     * x and y are drag distances in view pixels, scaled to image units by the ratio of image size
     * to displayed size. For edges, an untouched axis is zeroed and left or top distances are
     * negated, so dragging outward grows the crop. Example: a crop 400 wide shown 200 px wide,
     * left handle dragged by x = -10, gives -10 * 2 * -1 = 20, which resizeRect applies to both
     * sides.
     */
    public void moveHandle(final int handle, final float x, final float y) {
        final Rect displayRect = mapToDisplayRect();
        if (handle == HANDLE_NONE) {
            return;
        } else if (handle == HANDLE_CENTER) {
            final float xx = (imageRect.width() / displayRect.width()) * x;
            final float yy = (imageRect.height() / displayRect.height()) * y;
            translateRect(xx, yy);
        } else {
            final float xx =
                    (((handle & (HANDLE_LEFT | HANDLE_RIGHT)) == 0) ? 0 : x) *
                            (imageRect.width() / displayRect.width()) *
                            (((handle & HANDLE_LEFT)) != 0 ? -1 : 1);
            final float yy =
                    (((handle & (HANDLE_TOP | HANDLE_BOTTOM)) == 0) ? 0 : y) *
                            (imageRect.height() / displayRect.height()) *
                            (((handle & HANDLE_TOP) != 0) ? -1 : 1);
            resizeRect(xx, yy);
        }
    }

    /**
     * After shifting, left and top are pushed back inside boundsRect first, then right and bottom.
     * A crop larger than the bounds therefore ends aligned to the right and bottom edges. Example:
     * bounds (0,0,500,400), crop shifted to (450,0,550,100), ends at (400,0,500,100).
     */
    private void translateRect(final float x, final float y) {
        final Rect displayRect = new Rect(cropRect);

        imageRect.offset(x, y);

        final RectF edges = new RectF(0, 0, 0, 0);
        // Put the cropping rectangle inside image rectangle.
        edges.left = Math.max(0, boundsRect.left - imageRect.left);
        edges.top = Math.max(0, boundsRect.top - imageRect.top);

        imageRect.offset(edges.left, edges.top);

        edges.right = Math.min(0, boundsRect.right - imageRect.right);
        edges.bottom = Math.min(0, boundsRect.bottom - imageRect.bottom);

        imageRect.offset(edges.right, edges.bottom);

        // Refreshes the view-space rectangle that draw reads.
        cropRect = mapToDisplayRect();
        displayRect.union(cropRect);
        displayRect.inset(-100, -100);
        view.invalidate();
    }

    /**
     * x and y are per-side changes in image units, with negative values shrinking; inset applies
     * them to both sides, so the crop resizes about its center.
     */
    private void resizeRect(float x, float y) {
        // Adjust the resize according to the required aspect ratio.
        if (fixedAspect) {
            if (x != 0) {
                y = x / aspectRatio;
            } else if (y != 0) {
                x = y * aspectRatio;
            }
        }

        final RectF newRect = new RectF(imageRect);
        // If we're expanding, ensure that we are still inside the canvas.
        if ((x > 0) &&
                (newRect.width() + 2 * x > boundsRect.width())) {
            x = (boundsRect.width() - newRect.width()) / 2F;
            if (fixedAspect) {
                y = x / aspectRatio;
            }
        }
        if ((y > 0) &&
                (newRect.height() + 2 * y > boundsRect.height())) {
            y = (boundsRect.height() - newRect.height()) / 2F;
            if (fixedAspect) {
                x = y * aspectRatio;
            }
        }
        newRect.inset(-x, -y);

        // Minimum size is 25 image units wide, and 25 / aspectRatio high with a fixed aspect; a
        // width of 15 is widened by 5 on each side.
        final float widthCap = 25;
        if (newRect.width() < widthCap) {
            newRect.inset(-(widthCap - newRect.width()) / 2F, 0F);
        }
        final float heightCap = fixedAspect ? (widthCap / aspectRatio)
                : widthCap;
        if (newRect.height() < heightCap) {
            newRect.inset(0, -(heightCap - newRect.height()) / 2F);
        }

        // Put the cropping rectangle inside clipping rectangle.
        if (newRect.left < boundsRect.left) {
            newRect.offset(boundsRect.left - newRect.left, 0);
        } else if (newRect.right > boundsRect.right) {
            newRect.offset(-(newRect.right - boundsRect.right), 0);
        }
        if (newRect.top < boundsRect.top) {
            newRect.offset(0, boundsRect.top - newRect.top);
        } else if (newRect.bottom > boundsRect.bottom) {
            newRect.offset(0, -(newRect.bottom - boundsRect.bottom));
        }

        imageRect.set(newRect);
        cropRect = mapToDisplayRect();
        view.invalidate();
    }

    /**
     * Image-coordinate crop for callers, truncated to int rather than rounded as mapToDisplayRect
     * does.
     */
    public Rect getCropRect() {
        return new Rect((int) imageRect.left, (int) imageRect.top,
                (int) imageRect.right, (int) imageRect.bottom);
    }

    /**
     * Each mapped edge is rounded to the nearest pixel, e.g. a left of 10.5 becomes 11.
     */
    private Rect mapToDisplayRect() {
        final RectF r = new RectF(imageRect.left,
                imageRect.top,
                imageRect.right,
                imageRect.bottom);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top),
                Math.round(r.right), Math.round(r.bottom));
    }

    public void updateCropRect() {
        cropRect = mapToDisplayRect();
    }

    /**
     * The imageRect parameter becomes boundsRect, while crop becomes the imageRect field. The
     * matrix is copied, so later changes to m are not seen; replace matrix and call updateCropRect
     * instead. mode resets to None.
     */
    public void setup(final Matrix m, final Rect imageRect,
                      final RectF crop, final boolean fixedAspect, final int aspect) {
        matrix = new Matrix(m);
        this.imageRect = crop;
        boundsRect = new RectF(imageRect);
        this.fixedAspect = fixedAspect;

        // A 300 x 200 crop gives 1.5, so with a fixed aspect a horizontal change of 30 pairs with
        // a vertical change of 20.
        aspectRatio = (float) this.imageRect.width() /
                (float) this.imageRect.height();

        cropRect = mapToDisplayRect();

        fillPaint.setARGB(0, 0, 0, 0);
        unusedPaint.setARGB(0, 0, 0, 0);
        strokePaint.setStrokeWidth(3);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        mode = CropMode.None;
        loadDrawables();
    }

}
