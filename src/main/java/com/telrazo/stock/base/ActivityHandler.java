/*
 * Handles two message codes for one BaseActivity, and both dismiss the activity's progress dialog
 * if it has one. Code 265 then calls onDataReady. Code 264 reads shared MyApp.config state to pick
 * one outcome: show a pending error, save settings if requested and report data ready, or stop
 * after the dismiss.
 */
package com.telrazo.stock.base;

import android.os.Handler;
import android.os.Message;

import com.telrazo.stock.activity.MyApp;

final class ActivityHandler extends Handler
{
	private BaseActivity activity;

	ActivityHandler(BaseActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 264:
			// A pending error wins over lastType, and it is cleared after display so a later 264
			// message does not show it again.
			if (MyApp.config.errorMessage != null)
			{
				Thread.currentThread().interrupt();
				if (activity.progressDialog != null)
				{
					activity.progressDialog.dismiss();
				}
				activity.showInfoDialog(activity, MyApp.config.errorMessage);
				MyApp.config.errorMessage = null;
				break;
			}
			if (MyApp.config.lastType == 1)
			{
				Thread.currentThread().interrupt();
				if (activity.progressDialog != null)
				{
					activity.progressDialog.dismiss();
				}
				// Resetting lastType to 0 means a second 264 message only dismisses the dialog and
				// does not call onDataReady again.
				MyApp.config.lastType = 0;
				if (MyApp.config.nameSet)
				{
					try
					{
						// A save failure is ignored, and onDataReady still runs.
						MyApp.getInstance().saveSettings();
					}
					catch (Exception e)
					{
					}
				}
				activity.onDataReady();
				break;
			}
			Thread.currentThread().interrupt();
			if (activity.progressDialog != null)
			{
				activity.progressDialog.dismiss();
			}
			break;
		case 265:
			Thread.currentThread().interrupt();
			if (activity.progressDialog != null)
			{
				activity.progressDialog.dismiss();
			}
			activity.onDataReady();
			break;
		default:
			break;
		}
	}

}
