/*
 * Keeps Bitmaps in memory under string keys in an LRU cache whose capacity, in kilobytes, is a
 * share of the maximum heap. getInstance lazily creates a shared instance with a 10% share. clear
 * empties and detaches the cache, after which this object ignores puts and returns null from get.
 * It also drops the shared instance so the next getInstance builds a new one.
 */
package unnamed;

import android.util.LruCache;

import android.graphics.Bitmap;

public class BitmapCache {

    private static BitmapCache instance = null;
    private int maxCacheSize = 5*1024;
    private LruCache<String,Bitmap> cache;

    public BitmapCache(float percent) {
        // This must run before the LruCache is built, so the computed size replaces the 5*1024
        // default as its limit.
        setCacheSizePercent(percent);
        cache = new LruCache<String, Bitmap>(maxCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are counted in whole kilobytes to match maxCacheSize, so a bitmap under 1
                // KB counts as 0.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    // Gets an instance of the class.
    public synchronized static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache(0.1f);
        }
        return instance;
    }

    public void put(String key,Bitmap bmp) {
        // 유효성 검사!
        if (key == null || bmp == null || cache == null)
            return;

        // 참조하려는 bitmap이 없다면 실행.
        if (cache.get(key) == null) {
            // An existing entry for the key is kept, not replaced.
            cache.put(key, bmp);
        }
    }

    // cache memory에서 Image를 해제.
    public void remove(String key) {
        if (key == null || cache == null)
            return;

        // 참조하려는 bitmap이 있다면 실행.
        if (cache.get(key) != null) {
            cache.remove(key);
        }
    }

    public Bitmap get(String key) {
        // 유효성 검사!
        if (cache == null || key == null)
            return null;

        Bitmap bmp = cache.get(key);
        if (bmp != null)
            return bmp;

        return null;
    }

    public void clear() {
        if (cache != null) {
            cache.evictAll();
            cache = null;
        }
        resetInstance();
    }

    public synchronized static void resetInstance() {
        instance = null;
    }

    private void setCacheSizePercent(float percent) {
        if (percent < 0.05f || percent > 0.8f) {
            throw new IllegalArgumentException(
                    "setMemCacheSizePercent - percent must be " +
                            "between 0.05 and 0.8 (inclusive)");
        }

        // For example, 0.1 of a 268435456-byte heap gives round(26214.4) = 26214 KB.
        maxCacheSize = Math.round(percent *
                Runtime.getRuntime().maxMemory() / 1024);
    }
}
