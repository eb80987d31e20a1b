/*
 * Handles code 264, which LoadNewsTask posts after a fetch attempt, on the thread that created it.
 * It restarts the load, reports an empty result, or shows the news, dismissing any progress dialog
 * in each case.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** The handler for the FindNews activity. */
final class FindNewsHandler extends Handler
{
	private FindNews activity;
	
	/**
	 * Instantiates a new handler.
	 * @param activity the activity
	 */
	FindNewsHandler(FindNews activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 264:
		{
			if (MyApp.config.lastType == 1)
			{
				if (activity.progressDialog != null)
					activity.progressDialog.dismiss();
				// lastType is cleared before the reload, so this branch is not taken again unless
				// something sets it back to 1.
				MyApp.config.lastType = 0;
				activity.loadNewsAsync();
			}
			else if (MyApp.config.recent == null
					|| MyApp.config.recent.size() <= 0)
			{
				Toast.makeText(activity, "未找到新闻", Toast.LENGTH_SHORT).show();
				if (activity.progressDialog != null)
					activity.progressDialog.dismiss();
			}
			else
			{
				// Success.
				activity.showNews();
				if (activity.progressDialog != null)
					activity.progressDialog.dismiss();
			}
			break;
		}
		}
	}
}
