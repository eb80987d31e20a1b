package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** The handler for the InfoContent activity. */
final class InfoContentHandler extends Handler
{
	/** The activity. */
	private InfoContent activity;
	
	/**
	 * Instantiates a new handler.
	 * @param activity the activity
	 */
	InfoContentHandler(InfoContent activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		// Only messages with what 264 are handled; any other value is ignored.
		switch (msg.what)
		{
		case 264:
			// Checks run in order: error text, then resultCode 1, then loaded detail. The first
			// match wins.
			if (MyApp.config.errorMessage != null)
			{
				// Network or server error.
				Thread.currentThread().interrupt();
				activity.dismissProgress();
				// Only this exact text resets the state and reloads. Any other error text is shown
				// instead.
				if (MyApp.config.errorMessage.equals("用户登录失败，请退出后重新进入!"))
				{
					// Login failed, reset the state and load again.
					MyApp.config.connected = false;
					MyApp.config.errorMessage = null;
					MyApp.config.lastType = 0;
					activity.loadContent();
				}
				else
				{
					// The dialog appears only while the window has focus, but the error is cleared
					// either way.
					if (activity.windowFocused)
						activity.showInfoDialog(activity, MyApp.config.errorMessage);
					MyApp.config.errorMessage = null;
				}
			}
			else if (MyApp.config.lastType == 1)
			{
				Thread.currentThread().interrupt();
				activity.dismissProgress();
				MyApp.config.lastType = 0;
				activity.loadContent();
			}
			else if (MyApp.config.lineText != null)
			{
				// Success.
				activity.showContent();
				Thread.currentThread().interrupt();
				activity.dismissProgress();
			}
			else
			{
				// Error.
				Thread.currentThread().interrupt();
				activity.dismissProgress();
				Toast.makeText(activity, "未取到数据！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
