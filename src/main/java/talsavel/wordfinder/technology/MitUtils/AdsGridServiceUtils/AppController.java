/*
 * Application subclass that shares one Volley request queue and one image loader across the app.
 * onCreate stores the instance that getInstance returns, so neither is reachable before Android
 * has created the application. The queue and the loader are made on first use. The loader sends
 * its image requests through that same queue and keeps the decoded bitmaps in BitmapCache.
 */
package talsavel.wordfinder.technology.MitUtils.AdsGridServiceUtils;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The Application: it holds the one Volley queue that the ad requests go through, and the image
 * loader that fetches the advertised apps' icons.
 */
public class AppController extends Application {

    /**
     * Null until onCreate runs.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The application context keeps the queue from holding on to any one activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new BitmapCache());
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Keeps the icons last fetched in memory, up to 4 MB.
     */
    static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        /**
         * The LruCache limit is counted in the units sizeOf returns, here bytes: 4 × 1024 × 1024 =
         * 4,194,304 bytes.
         */
        BitmapCache() {
            super(4 * 1024 * 1024);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // A 100 × 100 ARGB_8888 icon takes 40,000 bytes, so about 104 icons of that size fit
            // before the least recently used one is dropped.
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            // The key is whatever ImageLoader passes, and it passes the same key for get and put.
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
