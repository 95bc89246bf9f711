/*
 * Strategy that acts on a list row's holder, context and cursor, returning a boolean result.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

public interface ItemActionHandler
{
	boolean handle(ListItemHolder dholder, Context context, Cursor dataCursor);
}
