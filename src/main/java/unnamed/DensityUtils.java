/*
 * Static helpers for starting a plain thread, downloading a URL to a file, running a Runnable on
 * an activity's UI thread after a delay, and converting dp to pixels.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

public class DensityUtils {
	
	public static void runOnNewThread(final Runnable r) {
		new Thread(r).start();
	}
	
	/**
	 * Buffers the whole body in memory one byte at a time, then creates the parent directories and
	 * writes the file in one go. Returns false on any exception, including a bad URL or a filePath
	 * with no parent, for which getParentFile returns null.
	 */
	public static boolean downloadFile(Context ctx, String url, String filePath) {
		InputStream inputStream = null;
		FileOutputStream fos = null;
		try {
			URL url2 = new URL(url);
	        
	        URLConnection con = url2.openConnection();

	        con.connect();

	        inputStream = con.getInputStream();
	        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
	        
	        ByteArrayBuilder byteStream = new ByteArrayBuilder(500);

	        while (true) {
	        	int current = bufferedInputStream.read();

	        	if (current == -1) {
	        		break;
	        	}
	  
	             // append byte to buffer
	             byteStream.append((byte) current);
	        }
	        
	        File file = new File(filePath);
	        File dirs = file.getParentFile();
	        // The mkdirs result is not checked; a missing directory shows up as an exception from
	        // FileOutputStream, and the method returns false.
	        dirs.mkdirs();
	        fos = new FileOutputStream(filePath);
	        fos.write(byteStream.toByteArray());
	        fos.close();
			
			return true;
		} catch (Exception e) {
			// failures are reported through the return value only
		} finally {
			// Runs on success and on failure, so both streams are released after an exception.
			closeQuietly(inputStream);
			closeQuietly(fos);
		}
		
		
		return false;
	}
	
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			// nothing to do
		}
	}
	
	public static void runOnUiThreadDelayed(final Activity activity, final Runnable r, int delayMillis) {
		// A new Timer is made for each call; when it fires, its thread hands r to runOnUiThread.
		Timer timer = new Timer();
    	TimerTask timerTask = new RunnableTimerTask(new UiThreadRunnable(activity, r));
    	timer.schedule(timerTask, delayMillis);
	}
	
	public static int MODE_FIRST = 1;
	public static int MODE_SECOND = 2;
	
    /**
     * 
     * convert dp to pixel 
     * @param context context
     * @param dp value in dp
     * @return value in pixels
     */
    public static int dpToPx(Context context, int dp) {
    	float density = context.getResources().getDisplayMetrics().density;
    	// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 3 dp at
    	// density 1.5 is 4.5, and (int) 5.0 = 5.
    	return (int) (dp * density + 0.5f);
    }
}
