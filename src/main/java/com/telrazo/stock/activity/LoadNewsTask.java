/*
 * Background runnable for FindNews that issues a page request through MyApp.config when no usable
 * server name is set, and otherwise searches news. Either way it ends by posting code 264 to
 * activity.handler2.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

/** Async load news task. */
final class LoadNewsTask implements Runnable
{
	/** The activity. */
	private FindNews activity;
	
	LoadNewsTask(FindNews activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		Looper.prepare();
		boolean success = false;
		// Request data from the server.
		if (MyApp.config.serverName == null
				|| MyApp.config.serverName.equals("000"))
		{
			MyApp.config.requestPage((byte) 1, null, null, -1, -1, -1, -1);
			success = false;
		}
		else
			success = true;
		if (success)
			activity.searchNews();
		Message msg = new Message();
		msg.what = 264;
		activity.handler2.sendMessage(msg);
		return;
	}
}
