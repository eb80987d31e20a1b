/*
 * Main-thread handler for Rank's question loads. On message 264 it dismisses progress and shows
 * the question list, or, when ackStatus is not 1, an error text looked up from the session's error
 * code.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;

import com.telrazo.protocol.QaApiClient;

final class RankResultHandler extends Handler {
	private Rank rank;
	
	RankResultHandler(Rank rank)
	{
		this.rank = rank;
	}
	
	@Override
	public final void handleMessage(Message msg) 
	{ 
		switch (msg.what) 
		{
			case 264: 
				if(MyApp.userSession.ackStatus != 1)
				{
					Thread.currentThread().interrupt();
					rank.dismissProgress();
					
					// The error dialog is skipped when Rank lacks window focus.
					if(rank.windowFocused)
						rank.showInfoDialog(rank,
								QaApiClient.getErrorMessage(MyApp.userSession.errorCode));
				}
				else
				{
					// The list is filled before the progress dialog goes away.
					rank.showQuestionList();
					Thread.currentThread().interrupt();
					rank.dismissProgress();
				}
				break;
				
			default:
				break;
		}
	}
}
