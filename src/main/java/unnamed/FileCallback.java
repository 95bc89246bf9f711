/*
 * Callback that receives a requested URI string together with its local file.
 */
package unnamed;

import java.io.File;

public interface FileCallback {
    void onFileReady(String originalUri,File image);
}
