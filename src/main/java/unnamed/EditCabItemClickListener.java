/*
 * Click handler for dropdown rows that logs the click and passes the clicked view to the adapter's
 * item listener when one is set.
 */
package unnamed;

import android.view.View;

class EditCabItemClickListener implements View.OnClickListener {
    final EditCabAdapter adapter;

    EditCabItemClickListener(EditCabAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        LogUtil2.info(EditCabAdapter.TAG, "convertView setOnClickListener");
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemViewClick(view);
        }
    }
}
