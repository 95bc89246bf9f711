/*
 * Loads an offer image into an ImageView and hands the result to a callback. A URL with no slash
 * gets the bundled default banner. A URL whose file name already exists in the app's files
 * directory is decoded and masked to the requested size and corner shape. Anything else goes to an
 * ImageDownloadThread. Finished bitmaps go to the OfferImageCallback and into a static cache of
 * soft references shared by every instance. The public static accessors let those helper classes,
 * which are given this view, reach its private fields and methods.
 */
package com.sec.android.wallet.v25.nonpayment.clo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ImageCallback;
import unnamed.ImageDownloadThread;
import unnamed.ImageErrorTask;
import unnamed.ImageSaveThread;
import unnamed.ImageUtils;
import unnamed.OfferImageCallback;

public class CloImageView extends ImageView {

    private Context context = null;
    private String currentUrl;
    /**
     * Built once per view with this view as its argument; loadImage reports each bitmap through
     * it, and getListener hands it to the helper classes.
     */
    private final ImageCallback listener = new OfferImageCallback(this);
    private Bitmap.CompressFormat compressFormat = null;
    /**
     * Static, so every view shares one cache; values are soft references, so the garbage collector
     * may clear a bitmap under memory pressure and a reader must check get() for null.
     */
    private static final ConcurrentHashMap<String, SoftReference<Bitmap>> imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    public static Context getViewContext(CloImageView cloImageView) {
        return cloImageView.context;
    }

    public static Bitmap checkBitmap(CloImageView cloImageView, Bitmap bitmap, String url) {
        return cloImageView.validateBitmap(bitmap, url);
    }

    public static ConcurrentHashMap getCache() {
        return imageCache;
    }

    public static String getCurrentUrl(CloImageView cloImageView) {
        return cloImageView.currentUrl;
    }

    public static void requestSave(CloImageView cloImageView, Bitmap bitmap, String fileName) {
        cloImageView.saveBitmap(bitmap, fileName);
    }

    public static ImageCallback getListener(CloImageView cloImageView) {
        return cloImageView.listener;
    }

    public static Bitmap.CompressFormat getCompressFormat(CloImageView cloImageView) {
        return cloImageView.compressFormat;
    }

    /**
     * Only this constructor forces CENTER_INSIDE; the two XML constructors leave the scale type to
     * the layout attributes.
     */
    public CloImageView(Context context) {
        super(context);
        this.context = context;
        setScaleType(ScaleType.CENTER_INSIDE);
        initView();
    }

    public CloImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CloImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Each constructed view empties the shared cache, including entries put there by other
        // views.
        clearCache();
    }

    private void clearCache() {
        imageCache.clear();
    }

    private Bitmap validateBitmap(final Bitmap source, final String path) {
        if (path != null) {
            if (path.length() <= 0) {
            }
        }
        return source;
    }

    public void loadImage(String url, final int screenwidth, final int screenheight,
            final int cornerType, final boolean reflection) {
        // A null URL or one with no slash takes the default branch, and currentUrl is not updated
        // on that path.
        if (url == null || !url.contains("/")) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_banner_image);
            // The last argument is false for the default banner and true on the file path below.
            listener.onImageReady(this, bitmap, url, false);
            imageCache.put("default", new SoftReference<Bitmap>(bitmap));
        } else {
            currentUrl = url;
            // Keeps the text after the last slash, so a URL ending in /img/a.png looks up a.png in
            // getFilesDir(); two URLs with the same final name map to the same file.
            String imageName = url.substring(url.lastIndexOf('/') + 1, url.length());
            String saveUrl = context.getFilesDir().getPath() + "/" + imageName;
            File file = new File(saveUrl);
            if (file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    // A file that exists but does not decode is handled like a missing one and
                    // fetched again.
                    if (bitmap == null) {
                        startDownload(url, url, screenwidth, screenheight, cornerType, reflection);
                    } else {
                        // Sizes arrive in dp and are converted to pixels before the mask picked by
                        // cornerType is built; reflection is not used on this path, only passed on
                        // to a download.
                        int sWidth = ImageUtils.dpToPx(context, (float) screenwidth);
                        int sHeight = ImageUtils.dpToPx(context, (float) screenheight);
                        Bitmap src = ImageUtils.getNinePatchBitmap(cornerType, sWidth, sHeight, context);
                        Bitmap result = ImageUtils.applyAlphaMask(bitmap, src, sWidth, sHeight,
                                context);
                        listener.onImageReady(this, result, url, true);
                        imageCache.put(url, new SoftReference<Bitmap>(result));
                    }
                    // On an IOException the catch block closes the stream instead.
                    fis.close();
                } catch (IOException e) {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception ex) {
                        }
                    }
                }
            } else {
                startDownload(url, url, screenwidth, screenheight, cornerType, reflection);
            }
        }
    }

    // Loading image
    private void startDownload(String saveUrl, String url, int screenwidth, int screenheight,
            int cornerType, boolean reflection) {
        // The same URL is passed as both the save address and the source. If creating or starting
        // the thread throws, an ImageErrorTask is posted to the UI thread, but only while the view
        // is attached, because getHandler() is null otherwise.
        try {
            new ImageDownloadThread(this, saveUrl, screenwidth, screenheight, cornerType,
                    reflection, url).start();
        } catch (Exception e) {
            if (getHandler() != null) {
                post(new ImageErrorTask(this, url, e));
            }
        }
    }

    private void saveBitmap(final Bitmap bitmap, final String fileName) {
        // Takes the text after the last dot and compares it case-insensitively, so photo.JPG gives
        // JPEG; with no dot, lastIndexOf returns -1 and the whole name is compared.
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
        if (ext.equalsIgnoreCase("PNG")) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if (ext.equalsIgnoreCase("JPEG") || ext.equalsIgnoreCase("JPG")) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }
        // Any other extension leaves the field as it was; while it is null no ImageSaveThread is
        // started.
        if (compressFormat != null) {
            new ImageSaveThread(this, fileName, bitmap).start();
        }
    }

    // Field accessors for the listeners and handlers of this class.
    public static Context fetchContext(CloImageView a) { return a.context; }
}
