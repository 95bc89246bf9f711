/*
 * Callback told when the item at a position becomes selected or deselected.
 */
package unnamed;

public interface SelectionListener
{
	void onSelectionChanged(int position, boolean isSelected);
}
