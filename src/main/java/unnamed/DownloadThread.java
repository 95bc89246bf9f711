/*
 * Downloads one URL on its own thread into the app cache directory, reporting progress to an
 * optional Handler with the message codes listed in run. Bytes go first to a file named with a
 * .download suffix, which is renamed to the final name only after the read loop ends. cancel sets
 * a volatile flag that the copy loop checks after each read.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
	private String fileName = null;
	private int downloadedBytes = 0;
	private HttpURLConnection connection = null;
	private FileOutputStream outputStream = null;
	/**
	 * Volatile so that a cancel() call from another thread is seen by the loop in run.
	 */
	private volatile boolean cancelled = false;

	private Context context;
	private String url;
	private Handler handler;

	public DownloadThread(Context context, String url, String filename, Handler handler) {
		this.context = context;
		this.url = url;
		fileName = filename;
		this.handler = handler;
	}

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		// handler messages: 1 started, 2 progress, 3 cancelled, 4 finished, 99 failed
		Message message;

		if (handler != null)
			handler.sendEmptyMessage(1);

		try {
			URL finalUrl = new URL(url);
			connection = (HttpURLConnection)finalUrl.openConnection();
			connection.setReadTimeout(15000);
			connection.connect();

			File cacheDir = context.getCacheDir();
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}

			File downloadingFile = new File(cacheDir, fileName + ".download");
			File targetFile = new File(cacheDir, fileName);

			// Removes a leftover partial file from an earlier run before writing again.
			if (downloadingFile.exists()) {
				downloadingFile.delete();
			}
	
			InputStream inputStream = connection.getInputStream();
			// getContentLength returns -1 when the server sends no length, so progress messages
			// can carry arg2 = -1.
			int totalSize = connection.getContentLength();

			byte chunk[] = new byte[1024];
			int chunkSize;
			downloadedBytes = 0;
			outputStream = new FileOutputStream(downloadingFile);
	
			// read returns -1 at end of stream. Cancellation is noticed only after the next chunk
			// arrives, and it leaves the partial .download file on disk.
			while ((chunkSize = inputStream.read(chunk)) > 0) {
				if (cancelled == true) {
					if (handler != null) {
						handler.sendEmptyMessage(3);
					}

					outputStream.close();
					outputStream = null;
					connection.disconnect();
					connection = null;
					return;
				}

				outputStream.write(chunk, 0, chunkSize);
				// After three full 1024-byte chunks, arg1 is 3072; the count is an int, like
				// Message.arg1.
				downloadedBytes += chunkSize;

				if (handler != null) {
					message = new Message();
					message.what = 2;
					message.arg1 = downloadedBytes;
					message.arg2 = totalSize;
					handler.sendMessage(message);
				}
			}

			outputStream.close();
			outputStream = null;
			connection.disconnect();
			connection = null;

			if (targetFile.exists()) {
				targetFile.delete();
			}

			downloadingFile.renameTo(targetFile);
			if (handler != null) {
				// A cancel that lands after the last read still reports code 3, even though the
				// file has already been renamed.
				if (cancelled == true) {
					handler.sendEmptyMessage(3);
				} else {
					message = new Message();
					message.what = 4;
					message.arg1 = downloadedBytes;
					message.arg2 = totalSize;
					message.obj = targetFile.getPath();
					handler.sendMessage(message);
				}
			}
		} catch (IOException e) {
			// Any IOException, including a malformed URL or a 15-second read timeout, reports 99
			// and closes whatever is still open.
			e.printStackTrace();

			if (handler != null) {
				handler.sendEmptyMessage(99);
			}

			if (outputStream != null) {
				try {
					outputStream.close();
					outputStream = null;
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}

			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
	}
}
