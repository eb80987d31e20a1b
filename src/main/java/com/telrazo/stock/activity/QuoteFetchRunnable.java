/*
 * Background job for Quote: it sets the connecting flag and requests page type 51 using the
 * quote's load mode and status code, but only when ensureDataLoaded returns true. It then posts
 * message 264 to the refresh handler.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

final class QuoteFetchRunnable implements Runnable {
	private Quote quote;
	
	QuoteFetchRunnable(Quote quote)
	{
		this.quote = quote;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		Message msg;
		
		MyApp.config.connecting = true;
		
		try
		{
			if(Quote.ensureDataLoaded())
				MyApp.config.requestPage((byte) 51,
					null,
					null,
					quote.loadMode,
					Quote.statusCode,
					16,
					-1);
		}
		catch(Exception ex)
		{
			if(quote.windowFocused)
				quote.showServerError(quote);
		}
		
		// The flag is cleared and 264 is sent even after a failed request, so the handler is
		// notified on every path.
		MyApp.config.connecting = false;
		
		msg = new Message();
		msg.what = 264;
		quote.refreshHandler.sendMessage(msg);
	}
}
