package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * Result of an image resource download: the file it was saved to is handed to the callback
 * (with the path the caller asked for); a failed download hands over null.
 */
public class ResourceDownloadCallback extends Handler {
    final String path;
    final FileCallback callback;

    public ResourceDownloadCallback(String path, FileCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        File file = null;
        if (msg.what == 17 && msg.obj instanceof ApiResult) {
            Object payload = ((ApiResult) msg.obj).getPayload();
            if (payload instanceof File && ((File) payload).exists()) {
                file = (File) payload;
            }
        }
        if (callback != null) {
            callback.onFileReady(path, file);
        }
    }
}
