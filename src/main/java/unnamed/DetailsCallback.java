/*
 * Receives the title and description text of an item whose details should be shown.
 */
package unnamed;

public abstract interface DetailsCallback
{
	public abstract void openDetails(String title, String description);
}
