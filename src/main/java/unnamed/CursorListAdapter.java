/*
 * Base list adapter over a database cursor that reports one row per cursor row, returns the cursor
 * itself moved to the requested row, and keeps one checked flag per row. It holds the cursor and
 * two bitmaps, which release closes and recycles, and forwards data changes to an optional
 * listener.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class CursorListAdapter extends BaseAdapter {
	protected Cursor cursor;
	protected boolean selectionEnabled = false;
	protected Context context;
	protected ArrayList<Boolean> checkedStates = new ArrayList<>();
	private AdapterListener listener;

  	/**
  	 * The cursor must be non-null here, since its row count seeds checkedStates with one false
  	 * entry per row; a five-row cursor gives five false entries.
  	 */
  	public CursorListAdapter(Context context, Cursor cursor, boolean hasFooter, AdapterListener listener) {
		this.context = context;
		this.cursor = cursor;
		this.checkedStates = new ArrayList<>();
		for (int i = 0; i < this.cursor.getCount(); i++) {
            checkedStates.add(false);
        }
        this.listener = listener;
	}

	@Override
	public int getCount() {
		return (this.cursor == null)? 0 : this.cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		// moveToPosition returns false for a position below 0 or at or past the row count, and
		// that case yields null instead of a cursor left on some other row.
		if (this.cursor == null || this.cursor.moveToPosition(position) == false) {
			item = null;
		}
		else {
			// The one shared cursor is returned, so a caller must read the row before the next
			// getItem call moves it.
			item = this.cursor;
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	/**
	 * Subclasses call this to tell the registered listener, if one is set, that the data changed.
	 */
	protected void notifyChanged() {
		if (listener != null) {
			listener.onDataChanged();
		}
	}

	/**
	 * Frees the held resources; the cursor is closed and each bitmap recycled and nulled, so later
	 * rendering cannot use them.
	 */
	public void release() {
		this.context = null;
		if (this.cursor != null) {
            this.cursor.close();
        }
		this.listener = null;
		if (this.firstBitmap != null) {
			this.firstBitmap.recycle();
			this.firstBitmap = null;
		}
		if (this.secondBitmap != null) {
			this.secondBitmap.recycle();
			this.secondBitmap = null;
		}
	}
	protected Bitmap firstBitmap;
	protected Bitmap secondBitmap;

	public void setSelectionEnabled(boolean selectionEnabled) {
		this.selectionEnabled = selectionEnabled;
	}
}
