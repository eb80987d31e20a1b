/*
 * Shows the result of one background image load: if the request's ImageView is still bound to the
 * request's url, it gets the bitmap, or the loader's placeholder when the bitmap is null;
 * otherwise the view is left alone.
 */
package com.telrazo.stock.util;

import android.graphics.Bitmap;

final class BitmapDisplayRunnable implements Runnable {

    private ImageLoader loader;
    private Bitmap bitmap;
    private ImageRequest request;

    public BitmapDisplayRunnable(ImageLoader loader, Bitmap b, ImageRequest request) {
        this.loader = loader;
        bitmap = b;
        this.request = request;
    }

    @Override
    public final void run() {
        if (!loader.isImageViewReused(request)) {
            // Check if bitmap is null
            if (bitmap != null) {
                request.imageView.setImageBitmap(bitmap);
            } else {
                // fall back to the placeholder image
                request.imageView.setImageResource(loader.placeholderRes);
            }
        }
    }
}
