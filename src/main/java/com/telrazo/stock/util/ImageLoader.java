/*
 * Loads remote images into ImageViews through a memory cache, a disk cache and a pool of five
 * threads. display records which url each view now wants, shows a memory-cache hit at once, and
 * otherwise submits a LoadBitmapRunnable for an ImageRequest. loadBitmap decodes the disk-cached
 * file for a url, and on failure downloads the url into that file and decodes again, shrinking the
 * result to the requested size. init must run before display, because it creates the pool and the
 * disk cache.
 */
package com.telrazo.stock.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.telrazo.stock.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    private ExecutorService executor;
    /**
     * Maps each view to the url it last asked for; synchronized because readers and writers may be
     * on different threads, with weak keys so discarded views drop out.
     */
    private Map viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    MemoryCache memoryCache = new MemoryCache();
    private CacheClearer diskCache;

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile ImageLoader instance;

    /**
     * Drawable shown when a load yields no bitmap; set by init.
     */
    int placeholderRes;

    public final synchronized void init(Context context) {
        diskCache = new CacheClearer(context, imageDir);
        executor = Executors.newFixedThreadPool(5);
        placeholderRes = R.drawable.list_photo_default;
    }

    /**
     * Decode target size, shared by all requests rather than stored per request: decodeFile reads
     * whatever display last set.
     */
    private int requestWidth;
    private int requestHeight;

    public final void display(String url, ImageView imageView) {
        this.requestWidth = 66;
        this.requestHeight = 66;
        this.preDisplay(url, imageView);
    }

    private void preDisplay(String url, ImageView imageView) {
        // Rebinding first makes an older pending request for this view fail isImageViewReused, so
        // its late result is not shown.
        viewUrls.put(imageView, url);
        Bitmap bmp = memoryCache.getBitmap(url);

        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        } else {
            ImageRequest request = new ImageRequest(this, url, imageView);
            executor.submit(new LoadBitmapRunnable(this, request));
        }
    }

    // true when the view has since been bound to another url
    final boolean isImageViewReused(ImageRequest request) {
        final String url = (String) viewUrls.get(request.imageView);
        // A missing entry also counts as reused, so a result is shown only when the mapping still
        // names exactly this url.
        if (url == null || !url.equals(request.url)) {
            return true;
        }
        return false;
    }

    /**
     * Stretches to exactly width by height without keeping the aspect ratio, e.g. 132x100 to 66x66
     * scales by 0.5 and 0.66; the source is recycled once a new bitmap exists, and on
     * OutOfMemoryError the unscaled source is returned.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        try {
            int bWidth = bitmap.getWidth();
            int bHeight = bitmap.getHeight();
            // 计算缩放比例
            float scaleWidth = ((float) width) / bWidth;
            float scaleHeight = ((float) height) / bHeight;

            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            // 得到新的图片
            Bitmap zoomedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight, matrix, true);
            if (zoomedBitmap != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return zoomedBitmap;
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }

    private Bitmap decodeFile(File file) {
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(file);
            try {
                BitmapFactory.decodeStream(in, null, o);
            } finally {
                closeQuietly(in);
            }

            //Find the correct scale value . It must be the power of 2
            final int REQUIRED_SIZE_WIDTH = requestWidth;
            final int REQUIRED_SIZE_HEIGHT = requestHeight;
            int width_tmp = o.outWidth;
            int height_tmp = o.outHeight;
            int scale = 1;
            // Halves while both halves stay at or above the target, e.g. 500x300 with 66x66 gives
            // 250x150, then 125x75, then stops since 62 < 66, so the sample size is 4.
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE_WIDTH
                        || height_tmp / 2 < REQUIRED_SIZE_HEIGHT) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try {
                FileInputStream in2 = new FileInputStream(file);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in2, null, o2);
                } finally {
                    closeQuietly(in2);
                }
                // A failed decode, a missing file or an OutOfMemoryError all yield null, which
                // loadBitmap treats as a cache miss.
                if (bitmap == null) {
                    return null;
                }
                return scaleBitmap(bitmap, REQUIRED_SIZE_WIDTH,
                        REQUIRED_SIZE_HEIGHT);// 把bitmap精确到所要的大小
            } catch (OutOfMemoryError e) {
                return null;
            }

        } catch (FileNotFoundException e) {
            return null;
        }

    }

    Bitmap loadBitmap(String url) {
        File file = diskCache.fileFor(url);

        Bitmap bitmap = decodeFile(file);

        // A miss covers an absent, unreadable or undecodable file; the url is then fetched and
        // written over that file.
        if (bitmap == null) {
            try {
                URL imageUrl = new URL(url);

                HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                try {
                    InputStream is = conn.getInputStream();
                    try {
                        OutputStream os = new FileOutputStream(file);
                        try {
                            copyStream(is, os);
                        } finally {
                            os.close();
                        }
                    } finally {
                        closeQuietly(is);
                    }
                } finally {
                    conn.disconnect();
                }
                bitmap = decodeFile(file);
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure removes the possibly partial file so a broken download is not
                // decoded from disk next time.
                file.delete();
                bitmap = null;
            }

        }

        return bitmap;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. An error ends the copy and goes to the
     * caller, which drops the partial file.
     */
    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 1024;

        byte[] bytes = new byte[buffer_size];
        for (; ; ) {
            int count = is.read(bytes, 0, buffer_size);
            if (count == -1)
                break;
            os.write(bytes, 0, count);
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Creates the instance lazily; callers still need init before display.
     */
    public static ImageLoader getInstance() {
        if (instance == null)
            synchronized (ImageLoader.class) {
                if (instance == null)
                    instance = new ImageLoader();
            }
        return instance;
    }

    /**
     * Read by init when it creates the disk cache, so changing it later does not move an existing
     * cache.
     */
    public static String imageDir = "/cbnstock/image/";
}
