/*
 * Collects unrelated static helpers: dp-to-pixel conversion, text measuring, sampled decoding and
 * exact scaling of bitmaps, time formatting, network state and type lookup, and external storage
 * path, free space and cache directory lookup. No state is kept; each method reads only its
 * arguments and the platform. Several methods mark absence with a sentinel rather than an
 * exception: -1 from getNetworkType, the string null from getSdCardPath, 0 from
 * getAvailableStorage.
 */
package com.telrazo.stock.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.telrazo.stock.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SystemUtils {

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 11 at density 1.5 gives 16.5
     * + 0.5 = 17.
     */
    public static int dip2px(Context context, float pixel) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (pixel * density + 0.5f);
    }

    /**
     * maxNumOfPixels is a target pixel count. -1 means no limit. Example:
     * a 2000x2000 source with a target of 10000 gives ceil(sqrt(400)) = 20, which is above 8, so
     * the result rounds up to 24.
     */
    private static int computeInSampleSize(BitmapFactory.Options options, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / (double) maxNumOfPixels));
        if (128 >= lowerBound && maxNumOfPixels == -1) lowerBound = 1;
        // Up to 8 the sample size is the next power of two, e.g. a bound of 3 goes 1, 2, 4 and
        // returns 4.
        if (lowerBound <= 8) {
            int initialSize = 1;
            while (initialSize < lowerBound) {
                initialSize <<= 1;
            }
            return initialSize;
        } else {
            return (lowerBound + 7) / 8 * 8;
        }
    }

    /**
     * Measures the glyph bounds at a fixed paint size of 16 pixels, not scaled by density; null or
     * empty text gives 0.
     */
    public static int getTextWidth(String text) {
        int result = 0;
        if (text == null || text.length() == 0) {
            return result;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(16);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        result = bounds.width();
        return result;
    }

    /**
     * Always decodes R.drawable.logo: a bounds-only pass reads its size, then the sample size is
     * chosen so about widthSample times heightSample pixels remain. Returns null if the second
     * decode runs out of memory.
     */
    public static Bitmap decodeResourceSampled(Resources resource, int widthSample, int heightSample) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resource, R.drawable.logo, options);

            options.inSampleSize = computeInSampleSize(options, widthSample * heightSample);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            bitmap = BitmapFactory.decodeResource(resource, R.drawable.logo, options);
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Stretches to exactly width by height, recycling the source when a new bitmap is made and
     * returning the source on OutOfMemoryError.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        try {
            int bmWidth = bitmap.getWidth();
            int bmHeight = bitmap.getHeight();

            float scaleWidth = (float) width / bmWidth;
            float scaleHeight = (float) height / bmHeight;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmWidth, bmHeight, matrix, true);

            if (resizedBitmap != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            return resizedBitmap;
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }

    /**
     * Splits a decimal number into year, month, day and hour, two digits each below the year, e.g.
     * 1020304 gives 01-02 03:04; the year is not cut to two digits.
     */
    public static String formatCompactTime(int time) {
        int year = time / 1000000;
        int month = (time / 10000) % 100;
        int day = (time / 100) % 100;
        int hour = time % 100;
        String yearStr = (year < 10 ? "0" : "") + Integer.toString(year);
        String monthStr = (month < 10 ? "0" : "") + Integer.toString(month);
        String dayStr = (day < 10 ? "0" : "") + Integer.toString(day);
        String hourStr = (hour < 10 ? "0" : "") + Integer.toString(hour);
        return yearStr + "-" + monthStr + " " + dayStr + ":" + hourStr;
    }

    /**
     * 将时间Long型值转换为格式化的时间字符串，如：2011-02-01
     *
     * @param date    要格式化的时间，Long型值
     * @param pattern 格式化格式，如：yyyy-MM-dd
     * @return 格式化后的时间字符串
     */
    public static String formatDate(long date, String pattern) {
        // A new formatter per call, so concurrent callers share no formatter state; it uses the
        // default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(date));
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Any exception, such as a missing network-state permission, is reported as no network.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns -1 for no network or an unrecognised name, 1 for wifi, and 2 to 10 for the listed
     * access point names taken from the network's extra info.
     */
    public static int getNetworkType(Context context) {
        int info = -1;
        if (!isNetworkAvailable(context)) {
            return info;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Checked again because the active network is fetched afresh after isNetworkAvailable and
        // may be gone by now.
        if (networkInfo == null) {
            return info;
        }
        String act = "未知";
        if (networkInfo.getTypeName().equals("WIFI")) {
            act = "wifi";
        } else {
            // getExtraInfo may return null; the resulting exception falls back to the default
            // label, which matches none of the names below.
            try {
                act = networkInfo.getExtraInfo().toLowerCase();
            } catch (Exception ex) {
                ex.printStackTrace();
                act = "未知";
            }
        }
        // Case and surrounding spaces are ignored, so " CMNET " matches cmnet.
        act = act.toLowerCase().trim();

        if (act.length() == 0) {
            return info;
        }
        if (act.equals("wifi")) {
            info = 1;
        } else if (act.equals("cmnet")) {
            info = 2;
        } else if (act.equals("cmwap")) {
            info = 3;
        } else if (act.equals("uninet")) {
            info = 4;
        } else if (act.equals("uniwap")) {
            info = 5;
        } else if (act.equals("3gnet")) {
            info = 6;
        } else if (act.equals("3gwap")) {
            info = 7;
        } else if (act.equals("ctnet")) {
            info = 8;
        } else if (act.equals("ctwap")) {
            info = 9;
        } else if (act.equals("internet")) {
            info = 10;
        }
        return info;
    }

    /**
     * 获取SDCard的目录路径
     *
     * @return 路径
     */
    public static String getSdCardPath() {
        boolean exist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        File dir;
        if (exist) {
            dir = Environment.getExternalStorageDirectory();
            return dir.getPath();
        } else {
            return "null";
        }
    }

    /**
     * 获取sdcard的可用空间
     */
    public static long getAvailableStorage() {
        String storageDirectory = getSdCardPath();
        if ("null".equals(storageDirectory)) {
            return 0;
        }
        StatFs stat = new StatFs(new File(storageDirectory)
                .getPath());
        // Keeps 4 blocks in reserve, e.g. 1000 free blocks of 4096 bytes give 996 × 4096 =
        // 4079616; the long cast keeps the product from overflowing int, and fewer than 4 free
        // blocks give a negative value.
        long availableSize = ((long) stat.getAvailableBlocks() - 4)
                * stat.getBlockSize();
        return availableSize;
    }

    /**
     * When external storage is mounted this returns its root directory itself, otherwise the app's
     * cache directory; the directory is created if absent and the path is returned either way.
     */
    public static String getCacheDirectory(Context context) {
        String path = null;
        if (isSdCardMounted()) {
            path = getSdCardPath();
        } else {
            path = context.getCacheDir().getPath();
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
