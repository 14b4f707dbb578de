package wink.brain.test.prank.MitUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Sizes are counted in kilobytes, the same unit getDefaultCacheSize returns, so the limit and the
 * entry sizes agree.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    /**
     * @param maxSize for caches that do not override {@link #sizeOf}, this is
     *                the maximum number of entries in the cache. For all other caches,
     *                this is the maximum sum of the sizes of the entries in this cache.
     */
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    public BitmapLruCache() {
        this(getDefaultCacheSize());
    }

    // Returns an eighth of the maximum heap size, in kilobytes.
    public static int getDefaultCacheSize() {
        // With a 256 MB heap: 262144 KB, and one eighth gives a 32768 KB cache.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;

        return cacheSize;
    }

    protected int bitmapSize(String key, Bitmap bitmap) {
        // A 100 by 100 ARGB_8888 bitmap has 400 row bytes: 400 * 100 / 1024 = 39 KB, rounded down.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

}
