package unnamed;

import android.view.View;

/**
 ********************************************************
 *
 *
 * @brief OnEseItemClickListener
 *
 * - ESE 항목을 선택 하였을 경우에 대한 listener
 *
 *
 ********************************************************
 */
public interface OnEseItemClickListener
{
	/**
	 * Receives the clicked row view and the position it was bound at.
	 */
	void onItemClick(View view, int position);
}
