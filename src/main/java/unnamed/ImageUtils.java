/*
 * Bitmap helpers for sizing, masking, tinting and loading images from the app's private resource
 * directory. scaleToCoverCenter and scaleToFillCenter feed both alpha-mask methods. Like
 * getNinePatchBitmap, they allocate an ARGB_8888 target, retry once after System.gc on
 * OutOfMemoryError, and otherwise yield null. loadBitmap and fetchResourceFile share one mapping
 * from a path string to a local file under resourceBaseUri. loadBitmap only decodes a file that
 * already exists, while fetchResourceFile reports an existing file to a FileCallback at once and
 * otherwise starts a network request for it. The remaining methods are standalone conversions: dp
 * and px, color filters, luminance and text-width checks.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

import java.io.File;
import java.net.URI;

public class ImageUtils {
	/**
	 * Built once when the class loads, so the application instance must already exist. File.toURI
	 * gives an existing directory a trailing slash, which lets 'resources/...' paths be appended
	 * directly to it.
	 */
	private static final Uri resourceBaseUri = Uri.parse(WalletApplication.getInstance().getDir("resource", Context.MODE_PRIVATE).toURI().toString());

	/**
	 * Converts a value in dp to its equivalent px value
	 */
	public static int dpToPx(Context context, float dp) {
		// Without a context there are no display metrics, so the dp value is returned truncated,
		// e.g. 12.7 gives 12.
		if(null == context) {
			return (int) dp;
		}

		Resources r = context.getResources();
		// applyDimension multiplies by the display density and the cast truncates: 10 dp at
		// density 2.625 gives 26.25, returned as 26.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,r.getDisplayMetrics());
	}

	/**
	 * Converts a value in px to its equivalent dp value
	 */
	public static int pxToDp(Context context, int px) {
		// With no context the pixel count is returned unchanged.
		if(null == context) {
			return px;
		}

		Resources r = context.getResources();
		int dpi = r.getDisplayMetrics().densityDpi;
		// densityDpi / 160 is the density scale, so 96 px at 480 dpi becomes 96 / 3 = 32 dp; the
		// cast drops any fraction.
		return (int)(px / (dpi / 160f));
	}

	/**
	 * Decodes the whole image at full size, then scales it so its longer side is at most
	 * maxImageSize, keeping the aspect ratio. Returns null for a null descriptor, a failed decode,
	 * or any error including OutOfMemoryError.
	 */
	public static Bitmap decodeScaledFromDescriptor(AssetFileDescriptor pDescriptor,
			int maxImageSize) {
		Bitmap resized = null;
		if (null == pDescriptor) {
			return resized;
		}
		try {
			Bitmap operateBitmap = BitmapFactory.decodeFileDescriptor(pDescriptor.getFileDescriptor());
			if (null != operateBitmap) {
				int orgWidth =operateBitmap.getWidth();
				int orgHeight = operateBitmap.getHeight();
				int dstWidth = orgWidth, dstHeight = orgHeight;
				// Landscape images are limited by width; square and portrait images take the else
				// branch and are limited by height. Example: 4000x3000 with max 1000 gives ratio
				// 0.25 and 1000x750.
				if (orgWidth > orgHeight) {
					if (maxImageSize < orgWidth) {
						dstWidth = maxImageSize;
						float fRatio = dstWidth / (float) orgWidth;
						dstHeight = (int) (orgHeight * fRatio);
					}
				} else {
					if (maxImageSize < orgHeight) {
						dstHeight = maxImageSize;
						float fRatio = dstHeight / (float) orgHeight;
						dstWidth = (int) (orgWidth * fRatio);
					}
				}
				// Runs even when no dimension changed, in which case createScaledBitmap may hand
				// back the source itself.
				resized = Bitmap.createScaledBitmap(operateBitmap, dstWidth, dstHeight, true);
				// The source is recycled only when the result's hash code differs from it, so a
				// source returned as the result is not recycled.
				if (null != resized && resized.hashCode() != operateBitmap.hashCode()) {
					operateBitmap.recycle();
				}
			}
		} catch (OutOfMemoryError outOfMem) {
		} catch (Exception e) {
		}
		return resized;
	}
	
	/**
	 * Recycles the bitmap behind a BitmapDrawable and detaches the drawable's callback; other
	 * drawable types are only detached. The drawable stays set on the view, so the view needs a
	 * new drawable before it draws again, because drawing a recycled bitmap throws.
	 */
	public static void recycleImageView(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				if (drawable instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
				drawable.setCallback(null);
			}
		}
	}
	
	/**
	 * Sets an alpha mask on a bitmap
	 * @param original Original bitmap. Will be scaled to width & height.
	 * @param mask Mask bitmap. Will be scaled to width & height. Must support alpha layer.
	 * @param width Desired width
	 * @param height Desired height
	 * @param context Must not be null
	 * @return new bitmap with mask applied, the scaled original if the result cannot be allocated
	 */
	public static Bitmap applyAlphaMask(Bitmap original, Bitmap mask, int width, int height,Context context){
		// The context is only checked here, not otherwise used.
		if (original == null || mask == null || context == null){
			return null;
		}
		Bitmap result = null;
		//SCALE
		if (original.getWidth() != width || original.getHeight() != height){
			// Both inputs are brought to exactly width x height so the two drawBitmap calls at 0,0
			// line up pixel for pixel.
			original = scaleToCoverCenter(original, width, height);
		}
		if (mask.getWidth() != width || mask.getHeight() != height){
			mask = scaleToCoverCenter(mask, width, height);
		}

		try{
			result = Bitmap.createBitmap(width,height,Config.ARGB_8888);
		}catch(OutOfMemoryError e){
			LogUtil2.error("GraphicUtil", "first setCropCenterImage OutOfMemoryError = " + e.getMessage());
			result = null;
			// On the first OutOfMemoryError a collection is requested and the allocation tried
			// once more; a second failure leaves result null.
			System.gc();
			try{
				result = Bitmap.createBitmap(width,height,Config.ARGB_8888);
			}catch(OutOfMemoryError e2){
				LogUtil2.error("GraphicUtil", "second setCropCenterImage OutOfMemoryError = " + e.getMessage());
				result = null;
			}catch (Exception e3){
			}
		}catch (Exception e3){
		}
		if(null!=result) {

			Canvas canvas = new Canvas(result);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// DST_IN keeps the already drawn original and multiplies its alpha by the mask's
			// alpha, so opaque mask pixels show the image and transparent ones cut it out.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(mask, 0, 0, paint);
			paint.setXfermode(null);
			return result;
		}
		// Reached only when the output could not be allocated; original is already the scaled copy
		// if its size differed.
		return original;
	}

	/**
	 * Same masking as applyAlphaMask, except mode picks the scaling: true crops to fill the target
	 * with scaleToFillCenter, false fits inside it with scaleToCoverCenter.
	 */
	public static Bitmap applyAlphaMaskWithMode(Bitmap original, Bitmap mask, int width, int height,Context context,boolean mode){
		if (original == null || mask == null || context == null){
			return null;
		}
		Bitmap result = null;
		//SCALE
		if (original.getWidth() != width || original.getHeight() != height){
			if(mode)
				original = scaleToFillCenter(original, width, height);
			else
				original = scaleToCoverCenter(original, width, height);
		}
		if (mask.getWidth() != width || mask.getHeight() != height){
			if(mode)
				mask = scaleToFillCenter(mask, width, height);
			else
				mask = scaleToCoverCenter(mask, width, height);
		}

		try{
			result = Bitmap.createBitmap(width,height,Config.ARGB_8888);
		}catch(OutOfMemoryError e){
			LogUtil2.error("GraphicUtil", "first setCropCenterImage OutOfMemoryError = " + e.getMessage());
			result = null;
			System.gc();
			try{
				result = Bitmap.createBitmap(width,height,Config.ARGB_8888);
			}catch(OutOfMemoryError e2){
				LogUtil2.error("GraphicUtil", "second setCropCenterImage OutOfMemoryError = " + e.getMessage());
				result = null;
			}catch (Exception e3){
			}
		}catch (Exception e3){
		}
		if(null!=result) {

			Canvas canvas = new Canvas(result);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(mask, 0, 0, paint);
			paint.setXfermode(null);
			return result;
		}
		return original;
	}


	/**
	 * Fits the whole source inside width x height and centers it, leaving transparent margins on
	 * the short axis. The source is left as is and a new bitmap is returned, or null if allocation
	 * fails twice.
	 */
	public static Bitmap scaleToCoverCenter(Bitmap temp,int width,int height) {
		// Cross-multiplied sizes compare aspect ratios without division: source width/height
		// against target width/height.
		int org_width = temp.getWidth() * height;
		int org_height = temp.getHeight() * width;
		boolean bWidthHeightSame =false;
		if (temp.getWidth() == temp.getHeight()) {
			bWidthHeightSame = true;
		}
		Bitmap bitmap = null;
		Canvas canvas = null;

		try{
			bitmap = Bitmap.createBitmap(width,height,Config.ARGB_8888);
		}catch(OutOfMemoryError e){
			LogUtil2.error("GraphicUtil", "first setCropCenterImage OutOfMemoryError = " + e.getMessage());
			bitmap = null;
			System.gc();
			try{
				bitmap = Bitmap.createBitmap(width,height,Config.ARGB_8888);
			}catch(OutOfMemoryError e2){
				LogUtil2.error("GraphicUtil", "second setCropCenterImage OutOfMemoryError = " + e.getMessage());
				bitmap = null;
			}catch (Exception e3){
			}
		}catch (Exception e3){
		}
		if(bitmap != null){
			canvas = new Canvas(bitmap);


			// Equal ratios, or any square source, are stretched over the whole target, so a square
			// source is distorted when the target is not square.
			if (org_width == org_height || bWidthHeightSame ) {
				canvas.drawBitmap(temp, new Rect(0, 0, temp.getWidth(), temp.getHeight()), new Rect(0, 0, width, height), null);
			}
			else if (org_width > org_height) {
				// Source relatively wider: the full target width is used and this is the scaled
				// height. Example: 200x100 into 100x100 gives 50, start_y 25 and a destination of
				// 0,25 to 100,75.
				int resize_width = (int)((float)width / (float)temp.getWidth() * (float)temp.getHeight());
				int start_y = (height - resize_width) / 2;
				// A margin of 3 px or less is dropped and the image is stretched to the full
				// height instead.
				if (start_y <= 3) {
					start_y = 0;
				}
				int startx = 0;
				int starty = 0;
				int offsetW_left = 0;
				int offsetH_top = 0;
				Rect oval_src = new Rect(startx, starty, startx + temp.getWidth(), starty + temp.getHeight());
				Rect oval_dst = new Rect();
				if(start_y == 0)
					oval_dst.set(offsetW_left, offsetH_top, width,height);
				else
					oval_dst.set(offsetW_left, (offsetH_top + start_y), offsetW_left+width, offsetH_top+resize_width+start_y);
				canvas.drawBitmap(temp, oval_src, oval_dst, null);
			}
			else {
				// Source relatively taller: this is the scaled width, centered horizontally; here
				// only an exact zero margin switches to the full-target rectangle.
				int resize_height = (int)((float) height / (float) temp.getHeight() * temp.getWidth());
				int start_x = (width-resize_height) / 2;
				int startx = 0;
				int starty = 0;
				int offsetW_left = 0;
				int offsetH_top = 0;
				Rect oval_src = new Rect(startx, starty, startx + temp.getWidth(), starty + temp.getHeight());
				Rect oval_dst = new Rect();
				if(start_x == 0)
					oval_dst.set(offsetW_left, offsetH_top, width,height);
				else
					oval_dst.set((offsetW_left + start_x), offsetH_top, offsetW_left + resize_height + start_x, offsetH_top+height);
				canvas.drawBitmap(temp, oval_src, oval_dst, null);
			}
		}
		return bitmap;
	}
	/**
	 * Scales the source to cover all of width x height and centers it, cropping the overflow on
	 * the long axis. Returns a new bitmap, or null if allocation fails twice.
	 */
	public static Bitmap scaleToFillCenter(Bitmap temp,int width,int height) {
		int org_width = temp.getWidth() * height;
		int org_height = temp.getHeight() * width;

		Bitmap bitmap = null;
		Canvas canvas = null;

		try{
			bitmap = Bitmap.createBitmap(width,height,Config.ARGB_8888);
		}catch(OutOfMemoryError e){
			LogUtil2.error("GraphicUtil", "first setCropCenterImage OutOfMemoryError = " + e.getMessage());
			bitmap = null;
			System.gc();
			try{
				bitmap = Bitmap.createBitmap(width,height,Config.ARGB_8888);
			}catch(OutOfMemoryError e2){
				LogUtil2.error("GraphicUtil", "second setCropCenterImage OutOfMemoryError = " + e.getMessage());
				bitmap = null;
			}catch (Exception e3){
			}
		}catch (Exception e3){
		}
		if(bitmap != null){
			canvas = new Canvas(bitmap);
			if (org_width == org_height) {
				canvas.drawBitmap(temp, new Rect(0, 0, temp.getWidth(), temp.getHeight()), new Rect(0, 0, width, height), null);
			}
			else if (org_width > org_height) {
				// Source relatively wider: height is matched and the scaled width overflows.
				// Example: 200x100 into 100x100 gives 200, start_x 50 and a destination of -50,0
				// to 150,100, so the canvas clips 50 px off each side.
				int resize_width = (int)((float)height / (float)temp.getHeight() * (float)temp.getWidth());
				int start_x = (resize_width-width) / 2;
				int startx = 0;
				int starty = 0;
				int offsetW_left = 0;
				int offsetH_top = 0;
				Rect oval_src = new Rect(startx, starty, startx + temp.getWidth(), starty + temp.getHeight());
				Rect oval_dst = new Rect(offsetW_left - start_x, offsetH_top, offsetW_left + resize_width - start_x, height);
				canvas.drawBitmap(temp, oval_src, oval_dst, null);
			}
			else {
				// Source relatively taller: width is matched and the scaled height overflows,
				// shifted up by half the excess so top and bottom are cropped equally.
				int resize_height = (int) ((float) width / (float) temp.getWidth() * temp.getHeight());
				int start_y = (resize_height-height) / 2;
				int startx = 0;
				int starty = 0;
				int offsetW_left = 0;
				int offsetH_top = 0;
				Rect oval_src = new Rect(startx, starty, startx + temp.getWidth(), starty + temp.getHeight());
				Rect oval_dst = new Rect(offsetW_left, offsetH_top - start_y, offsetW_left + width, offsetH_top + resize_height - start_y);
				canvas.drawBitmap(temp, oval_src, oval_dst, null);
			}
		}
		return bitmap;
	}

	/**
	 * Renders a nine-patch resource stretched to width x height. The decoded resource must be
	 * non-null, since its chunk is read directly. A resource without nine-patch data is returned
	 * as decoded, at its own size.
	 */
	public static Bitmap getNinePatchBitmap(int resourceId, int width, int height, Context context){
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
		byte[] chunk = bitmap.getNinePatchChunk();

		if (chunk != null) {
			// Empty padding rect and no source density; setBounds alone decides the size the
			// patches stretch to.
			NinePatchDrawable np_drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
			np_drawable.setBounds(0, 0, width, height);
			bitmap = null;

			try{
				bitmap = Bitmap.createBitmap(width,height,Config.ARGB_8888);
			}catch (OutOfMemoryError e) {
				LogUtil2.error("GraphicUtil", "first get_ninepatch OutOfMemoryError = " + e.getMessage());
				bitmap = null;
				System.gc();
				try {
					bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
				} catch (OutOfMemoryError e2) {
					LogUtil2.error("GraphicUtil", "second get_ninepatch OutOfMemoryError = " + e.getMessage());
					bitmap = null;
				} catch (Exception e3) {
				}
			}catch (Exception e3){
			}
			if(bitmap != null){
				Canvas canvas = new Canvas(bitmap);
				np_drawable.draw(canvas);
			}
			// Null here when both allocation attempts failed.
			return bitmap;
		}
		return bitmap;
	}

	/**
	 * Returns true only when breakText fits every character within maxWidth using the Roboto-Light
	 * typeface at textSize. An empty string fits trivially (0 == 0), and text must not be null.
	 */
	public static boolean textFitsWidth(
			Context context,
            String text,
            int maxWidth,
            int textSize) {

        int CHARACTER_COUNT_EXCLUSIVE = text.length();

        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setSubpixelText(true);
        textPaint.setTypeface(CustomFontTextView.loadTypeface("Roboto-Light.ttf", true));
        int numChars = textPaint.breakText(
                text,
                true,   // measure forward
                maxWidth,
                null
        );

        return numChars == CHARACTER_COUNT_EXCLUSIVE;

    }
	
	/**
	 * Builds a 4x5 color matrix that scales each channel by the color's component and adds offset
	 * on the 0 to 255 channel scale; alpha is unchanged. Example: color 255,128,0 with offset 20
	 * maps a white pixel to 255 (clamped from 275), 148 and 20.
	 */
	public static ColorMatrixColorFilter createColorOffsetFilter(int color, float offset){
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		float rf = (float)r/255;
		float gf = (float)g/255;
		float bf = (float)b/255;
		float[] mat = new float[] 
			{
			   rf, 0 ,  0 ,  0 , offset,
			   0 , gf,  0 ,  0 , offset,
			   0 , 0 , bf,  0 , offset,
			   0 , 0 ,  0 ,  1 , 0,
			};
		
		return new ColorMatrixColorFilter(mat);
	}
	
	// Perceived brightness from weighted RGB components
	public static double colorLuminance(int color){
		double r = (double)Color.red(color)/255;
		double g = (double)Color.green(color)/255;
		double b = (double)Color.blue(color)/255;		
		// Weights are applied to squared components and the root taken, giving 0 for black and 1
		// for white; pure green gives sqrt(0.587), about 0.766.
		return Math.sqrt(r * (.299 * r) + g * (.587 * g) + .114 * b * b);
	}

	/**
	 * Draws the frame drawable at its own pixel size into a 32 dp square, then the whole image
	 * scaled into that square inset by 2 dp on every side. At density 2 the output is 64x64 with
	 * the image in 4,4 to 60,60. Returns null when the file is null or cannot be decoded.
	 */
	public static Bitmap loadRoundedBitmap(File imageFile, Context context) {
		Bitmap result = null;
		Bitmap imageBitmap = null;
		
		if(imageFile != null){
			imageBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		}
		
		if(imageBitmap != null) {
			Bitmap frameBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shape_circle_gray_white);
			final int resultWidth = dpToPx(context, 32);
			final int resultHeight = resultWidth;
			final int frameLineWidth = dpToPx(context, 2);

			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setFilterBitmap(true);


			result = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(frameBitmap, 0, 0, paint);
			canvas.drawBitmap(imageBitmap, new Rect(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight()), new Rect(frameLineWidth, frameLineWidth, resultWidth - frameLineWidth , resultHeight - frameLineWidth ), paint);
		}
		
		return result;
	}

	/**
	 * Maps path to a local file and decodes it only if it exists; no download happens here. Null,
	 * blank, unparsable or missing paths give null.
	 */
	public static Bitmap loadBitmap(String path){
		Bitmap result = null;
	    if (path == null || path.length() == 0){
	    	return result;
	    }
	    // Trimmed after the first check so a string of only spaces is also rejected by the second.
	    path = path.trim();
	    if (path.length() == 0){
	    	return result;
	    }
	    LogUtil2.info("GraphicUtil", path);

		File imageFile = null;
	    try {
			if(path.startsWith("resources/")){
				// 'resources/...' is resolved under the private resource directory.
				URI imgURI = URI.create(resourceBaseUri + path);
				if (imgURI != null){
					imageFile = new File(imgURI);
				}
			}else if (path.startsWith("http://") || path.startsWith("https://")){
				Uri imgUri = Uri.parse(path);
				if(imgUri != null){
					StringBuilder uriString = new StringBuilder(resourceBaseUri.toString());
					// Removes the directory URI's trailing slash so each appended segment supplies
					// its own.
					if ('/' == uriString.charAt(uriString.length() - 1)) {
						uriString.deleteCharAt(uriString.length() - 1);
					}
					for(String seg : imgUri.getPathSegments()) {
						uriString.append('/').append(Uri.encode(seg));
					}

					URI imgURI = URI.create(uriString.toString());
					if (imgURI != null){
						imageFile = new File(imgURI);
					}
				}
			}else{
				// Any other string must be an absolute, hierarchical file URI. File(URI) throws
				// IllegalArgumentException otherwise, which the catch turns into a null result.
				URI imgURI = URI.create(path);
				if (imgURI != null){
					imageFile = new File(imgURI);
				}
			}
		} catch (Exception e) {
			return result;
		}
		if(null!=imageFile && imageFile.exists()){
	        result = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		}
	    return result;
	}



	// 미디어 파일 조회
	public static void fetchResourceFile(String path, final FileCallback fileCallback) {
		// Null or blank paths and a null callback return without any callback.
		if (null == path) {
			return;
		}
		String trimmedPath = path.trim();
		if (TextUtils.isEmpty(trimmedPath)) {
			return;
		}
		if (null == fileCallback) {
			return;
		}

		// Resolution follows the same three cases as loadBitmap.
		File imageFile = null;
		try {
			if (trimmedPath.startsWith("resources/")) {
				URI imgURI = URI.create(resourceBaseUri + trimmedPath);
				if (imgURI != null) {
					imageFile = new File(imgURI);
				}
			} else if (trimmedPath.startsWith("http://") || trimmedPath.startsWith("https://")) {
				Uri imgUri = Uri.parse(trimmedPath);
				if(imgUri != null){
					StringBuilder uriString = new StringBuilder(resourceBaseUri.toString());
					if ('/' == uriString.charAt(uriString.length() - 1)) {
						uriString.deleteCharAt(uriString.length() - 1);
					}
					for(String seg : imgUri.getPathSegments()) {
						uriString.append('/').append(Uri.encode(seg));
					}

					URI imgURI = URI.create(uriString.toString());
					if (imgURI != null){
						imageFile = new File(imgURI);
					}
				}
			} else {
				URI imgURI = URI.create(trimmedPath);
				if (imgURI != null) {
					imageFile = new File(imgURI);
				}
			}
		} catch (Exception e) {
			// Callbacks receive the untrimmed path as passed in, here with a null file.
			fileCallback.onFileReady(path, null);
			return;
		}

		if ( null != imageFile && imageFile.exists()) {
			// An existing local file is reported synchronously on the caller's thread.
			fileCallback.onFileReady(path, imageFile);
		} else {
			// 비동기 작업 실행
			ResourceDownloadCallback resourceDownloadCallback = new ResourceDownloadCallback(path, fileCallback);

			// Otherwise the file is requested over the network; fileCallback is not called here
			// but is handed on inside ResourceDownloadCallback with the original path.
			Uri imageUri = Uri.parse(trimmedPath);
			String scheme = imageUri.getScheme();
			String targetUrlPath = imageUri.getPath();
			String host = imageUri.getHost();
			String targetHost;
			// Only an https scheme selects HTTPS; http, no scheme or any other scheme uses HTTP.
			Protocol protocol = "https".equals(imageUri.getScheme()) ? Protocol.HTTPS : Protocol.HTTP;

			if ("https".equals(scheme) || "http".equals(scheme)) {
				targetHost = imageUri.getHost();
			} else {
				// Non-web paths go to the configured default host. For example, 'resources/a.png'
				// has no scheme and is requested from that host over HTTP with path
				// 'resources/a.png'.
				targetHost = AppConfig2.defaultHost;
			}

			ApiRequest requestParams = new ApiRequest(protocol, targetHost, targetUrlPath);

			// getQueryParameterNames lists each name once and getQueryParameter returns its first
			// value, so a key repeated in the URL is copied once.
			for (String key : imageUri.getQueryParameterNames()) {
				requestParams.addQueryParam(key, imageUri.getQueryParameter(key));
			}

			requestParams.setContentType(path);
			requestParams.setAuthScheme(WalletApplication.getInstance().getDir("resource", Context.MODE_PRIVATE).getAbsolutePath(), targetUrlPath);
			requestParams.setTimeoutPolicy(TimeOut.TIME_OUT_LONG_LONG);
			requestParams.setKeepAlive(false);
			requestParams.setRetryCount(12 * 1024);

			NetworkManager.startRequest(resourceDownloadCallback, WalletApplication.getInstance(), requestParams);
		}
	}

}
