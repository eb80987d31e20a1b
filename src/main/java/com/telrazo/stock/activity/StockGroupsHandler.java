/*
 * Main-thread handler for StockGroups that finishes a data load on code 264 and redraws the title
 * and rows on code 272. For 264 it picks one of three outcomes from shared MyApp.config state:
 * show and clear an error, save settings and request again when lastType is 1, or draw the loaded
 * blocks and start the background task.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** The handler for the StockGroups activity. */
final class StockGroupsHandler extends Handler
{
	/** The activity. */
	private StockGroups activity;
	
	/**
	 * Instantiates a new handler.
	 * @param activity the activity
	 */
	StockGroupsHandler(StockGroups activity)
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
			if (MyApp.config.errorMessage != null)
			{
				// Network or server error.
				activity.loaderThread.interrupt();
				activity.dismissProgress();
				if (activity.windowFocused)
					activity.showInfoDialog(activity, MyApp.config.errorMessage);
				// Clearing the message keeps a later 264 from showing the same error again.
				MyApp.config.errorMessage = null;
			}
			else if (MyApp.config.lastType == 1)
			{
				activity.loaderThread.interrupt();
				activity.dismissProgress();
				MyApp.config.lastType = 0;
				if (MyApp.config.nameSet)
				{
					try
					{
						MyApp.getInstance().saveSettings();
					}
					catch (Exception ignored) {}
				}
				activity.requestData();
			}
			else
			{
				// Success.
				activity.showTitle();
				activity.buildRows();
				activity.showList();
				if (MyApp.config.blocks == null
						|| MyApp.config.blocks.length <= 0)
					Toast.makeText(activity, "没有数据！", Toast.LENGTH_SHORT).show();
				activity.loaderThread.interrupt();
				activity.dismissProgress();
				// Failures from starting the background task are swallowed, so the list that was
				// just drawn stays up.
				try
				{
					activity.startBackgroundTask();
				}
				catch (Exception e)
				{}
			}
			break;
		}
		case 272:
		{
			activity.showTitle();
			activity.buildRows();
			activity.showList();
			break;
		}
		}
	}
}
