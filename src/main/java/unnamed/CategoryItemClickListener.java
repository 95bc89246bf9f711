package unnamed;

import android.view.View;

/**
 * Does nothing without a listener; reads url and title from the current list when clicked.
 */
class CategoryItemClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
	final int position;

	CategoryItemClickListener(CategoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		if (this.adapter.listener != null) {
			this.adapter.listener.onMerchantClicked(this.adapter.items.get(position).getUrl(), this.adapter.items.get(position).getTitle());
		}
	}
}
