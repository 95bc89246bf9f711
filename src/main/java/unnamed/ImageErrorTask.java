package unnamed;

import com.sec.android.wallet.v25.nonpayment.clo.view.CloImageView;

/**
 * Notifies the listener that loading the image failed
 *
 */
public class ImageErrorTask implements Runnable {

 // reference to the imageview that started this whole thing
 final CloImageView view;
 
 // error
 final Exception e;

 // save key
 final String key;

 /**
  * The key is handed back to the listener so it can match the result to its request.
  */
 public ImageErrorTask(CloImageView view, String key, Exception e) {
  this.view = view;
  this.key = key;
  this.e = e;
 }

 @Override
 public void run() {
  // The stored exception is not given to the listener. It only sees a null bitmap.
  CloImageView.getListener(view).onImageReady(view, null, this.key, false);
 }
}
