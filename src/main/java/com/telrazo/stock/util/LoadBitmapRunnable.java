/*
 * Background task that loads one request's bitmap, stores it in the loader's memory cache, then
 * posts display to the UI thread.
 */
package com.telrazo.stock.util;

import android.app.Activity;
import android.graphics.Bitmap;

final class LoadBitmapRunnable implements Runnable {
	
	private ImageLoader loader;
	private ImageRequest request;
	
	LoadBitmapRunnable(ImageLoader imageLoader, ImageRequest request) {
		this.loader = imageLoader;
		this.request = request;
	}
	
	@Override
	public final void run() {
		// Checked before and after loading, because the view may be rebound to another URL while
		// the load runs.
		if (loader.isImageViewReused(request)) {
			return;
		} else {
			Bitmap bitmap;
			bitmap = loader.loadBitmap(request.url);
			// The bitmap is cached even when the view has since been reused, so later requests for
			// this URL hit the cache.
			loader.memoryCache.putBitmap(request.url, bitmap);
			if (!loader.isImageViewReused(request)) {
				BitmapDisplayRunnable bitmapDisplayRuannable = new BitmapDisplayRunnable(
						loader, bitmap, this.request);
				// The view's context must be an Activity, otherwise this cast throws.
				Activity activity = (Activity) request.imageView.getContext();
				activity.runOnUiThread(bitmapDisplayRuannable);
			}
		}
	}
}
