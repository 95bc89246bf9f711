package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

/**
 * Releases a screen's views when it is destroyed: drops drawables (so their bitmaps and callbacks
 * no longer hold the Activity), click listeners and list adapters, walking view groups
 * recursively. Every method accepts null. The names are the ones the screens call.
 */
public class ViewRecycler {

    public static void recycle(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
            view.setBackground(null);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            imageView.setImageDrawable(null);
        }
        if (view instanceof AdapterView) {
            // AdapterView refuses setOnClickListener; its children belong to the adapter.
            clearAdapter(view);
            return;
        }
        if (view.hasOnClickListeners()) {
            view.setOnClickListener(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycle(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }

    /** Drops the adapter of a list (or any AdapterView) and the list's own drawables. */
    @SuppressWarnings("unchecked")
    public static void clearAdapter(View view) {
        if (!(view instanceof AdapterView)) {
            recycle(view);
            return;
        }
        AdapterView<Adapter> list = (AdapterView<Adapter>) view;
        if (!(view instanceof Spinner)) {
            list.setOnItemClickListener(null);
        }
        list.setOnItemLongClickListener(null);
        list.setOnItemSelectedListener(null);
        list.setAdapter(null);
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
            view.setBackground(null);
        }
    }

    public static void recycleView(View view) {
        recycle(view);
    }

    public static void recycleViews(View view) {
        recycle(view);
    }

    public static void unbindDrawables(View view) {
        recycle(view);
    }

    public static void releaseView(View view) {
        recycle(view);
    }

    public static void unbindView(View view) {
        recycle(view);
    }

    public static void recycleViewGroup(View view) {
        recycle(view);
    }

    public static void recycleLayout(View view) {
        recycle(view);
    }

    public static void detachView(View view) {
        recycle(view);
    }

    public static void recycleListView(View view) {
        clearAdapter(view);
    }

    public static void recycleList(View view) {
        clearAdapter(view);
    }

    public static void releaseListView(View view) {
        clearAdapter(view);
    }

    public static void unbindAdapter(View view) {
        clearAdapter(view);
    }

    public static void unbind(View view) {
        clearAdapter(view);
    }
}
