package unnamed;

import android.view.View;

/**
 * Needs a non-null listener; reads url and title from the current list when clicked.
 */
class CategoryItemClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
	final int position;

	CategoryItemClickListener(CategoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		this.adapter.listener.onMerchantClicked(this.adapter.items.get(position).getUrl(), this.adapter.items.get(position).getTitle());
	}
}
