package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

/** The periodic request task. */
final class PeriodicRefreshTask implements Runnable 
{
	/** The activity. */
	private StockGroups activity;
	
	/**
	 * Instantiates a new task.
	 * @param activity the activity
	 */
	PeriodicRefreshTask(StockGroups activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		Looper.prepare();
		// Posts an empty message to dataHandler every six seconds while MyApp.sessionValid is
		// true.
		while (true)
		{
			// Stops once the flag is cleared.
			if (!MyApp.sessionValid)
			{
				if (!MyApp.sessionValid)
					return;
				continue;
			}
			Message msg = new Message();
			activity.dataHandler.sendMessage(msg);
			try
			{
				Thread.sleep(6000L);
			}
			catch(InterruptedException e)
			{
				// An interrupt during sleep clears the flag, which ends the loop on the next pass.
				MyApp.sessionValid = false;
			}
		}
	}
}
