/*
 * Carries the url and target view of one pending load, compared against the view's current binding
 * before a result is shown.
 */
package com.telrazo.stock.util;

import android.widget.ImageView;

final class ImageRequest {

    private ImageLoader loader;

    public String url;
    public ImageView imageView;

    public ImageRequest(ImageLoader loader, String url, ImageView imageView) {
        this.loader = loader;
        this.url = url;
        this.imageView = imageView;
    }
}
