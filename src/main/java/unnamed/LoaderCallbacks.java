/*
 * Callbacks that create a Loader of type D and receive its results and resets.
 */
package unnamed;

import android.content.Loader;
import android.os.Bundle;

public interface LoaderCallbacks<D> {

	Loader<D> onCreateLoader(int id, Bundle arg);

	void onLoadFinished(Loader<D> loader, D data);

	void onLoaderReset(Loader<D> loader);
}
