package com.telrazo.stock.data;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

// Base parser: holds the feed URL and opens its data stream.
public abstract class BaseFeedParser implements FeedParser {
	private final URL url;
	// 构造器
	protected BaseFeedParser(String feedUrl) {
		// A malformed URL fails here as an unchecked exception, so url is never null afterwards.
		try {
			this.url = new URL(feedUrl);
		} catch (MalformedURLException e) {
			Log.i("BaseFeedParser.......", "url");
			throw new RuntimeException(e);
		}
	}
	/**
	 * Each call opens a new connection. I/O errors go to the caller.
	 */
	protected final InputStream openStream() throws IOException {
		return this.url.openConnection().getInputStream();
	}
}
