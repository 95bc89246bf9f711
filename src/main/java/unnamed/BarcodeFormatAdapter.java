/*
 * Feeds the format-selection list, where each row shows a barcode image drawn from the activity's
 * barcode value in one format, the value as text, and a check box marking the selected row. Row
 * data, the bitmap cache, the check box list, the selected position and the click listener are all
 * read through static accessors on the activity, so this adapter and FormatItemClickListener share
 * that state. Rendered bitmaps are cached by position, so each row's image is drawn only on a
 * cache miss.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.sec.android.wallet.v25.nonpayment.barcodescanner.view.activity.BarcodeFormatSelectActivity;

public class BarcodeFormatAdapter extends BaseAdapter {

	final BarcodeFormatSelectActivity activity;

	public BarcodeFormatAdapter(final BarcodeFormatSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Positions index the activity's format list, and a null entry yields a null row view.
		BarcodeFormat format = BarcodeFormatSelectActivity.getFormats(activity)
				.get(position);
		if (format == null) {
			return null;
		}

		View itemView = null;
		if (convertView == null) {
			itemView = activity.getLayoutInflater().inflate(
					R.layout.barcodescanner_barcode_format_item, parent, false);
		} else {
			itemView = convertView;
		}

		ImageView barcodeImage = (ImageView) itemView
				.findViewById(R.id.barcodeimage);
		CheckBox check = (CheckBox) itemView.findViewById(R.id.formatcheck);

		TextView formatString = (TextView) itemView.findViewById(R.id.codetext);

		// Every bind adds this row's check box to the shared list that FormatItemClickListener
		// unchecks on each click.
		BarcodeFormatSelectActivity.getCheckBoxes(activity).add(check);

		Bitmap bitmap = BarcodeFormatSelectActivity.getBitmapCache(activity).get(position);
		// On a cache miss the bitmap is rendered from the barcode value and the format name; if
		// rendering returns null, the row returns null and nothing is cached.
		if (bitmap == null) {
			bitmap = activity.createBitmap(BarcodeFormatSelectActivity.getBarcodeValue(activity),
					format.toString());
			if (bitmap == null) {
				return null;
			}
			BarcodeFormatSelectActivity.getBitmapCache(activity).put(position, bitmap);
		}

		barcodeImage.setImageBitmap(bitmap);
		// Codes more than twice as wide as they are tall are stretched to fill; for example,
		// 400x150 gives 400 > 300 and uses FIT_XY, while a 200x200 code uses CENTER_INSIDE and
		// keeps its proportions.
		if (bitmap.getWidth() > bitmap.getHeight() * 2) {
			barcodeImage.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			barcodeImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		formatString.setText(BarcodeFormatSelectActivity.getBarcodeValue(activity));

		// The check state is set on every bind because a recycled view keeps the previous row's
		// state.
		if (BarcodeFormatSelectActivity.getSelectedPosition(activity) == position) {
			check.setChecked(true);
		} else {
			check.setChecked(false);
		}

		itemView.setOnClickListener(BarcodeFormatSelectActivity.getItemClickListener(activity));
		// FormatItemClickListener reads this position tag to record the selection.
		itemView.setTag(position);
		return itemView;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the on-screen row view for a position rather than a data item. The child index is
	 * the position minus the first visible position; for example, position 7 with first visible 5
	 * gives child 2. Off-screen positions or a missing list view give null.
	 */
	@Override
	public Object getItem(int position) {

		View view = null;

		if (BarcodeFormatSelectActivity.getListView(activity) != null) {

			int realPosition = position
					- BarcodeFormatSelectActivity.getListView(activity)
							.getFirstVisiblePosition();

			if (realPosition >= 0
					&& realPosition < BarcodeFormatSelectActivity.getListView(activity)
							.getChildCount()) {
				view = BarcodeFormatSelectActivity.getListView(activity)
						.getChildAt(realPosition);
			}
		}
		return view;
	}

	@Override
	public int getCount() {
		return BarcodeFormatSelectActivity.getFormats(activity) == null ? 0
				: BarcodeFormatSelectActivity.getFormats(activity).size();
	}
}
