/*
 * Main-thread handler for Rank's data loads. Message 264 takes one of three paths. An error stored
 * in MyApp.config is shown and then cleared. A lastType of 1 is reset to 0, settings are saved if
 * nameSet is set, and the next load starts. Otherwise the list is rebuilt and either a no-data
 * toast or the updated title and list appear. Message 272 only rebuilds the list.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class RankDataHandler extends Handler {
	private Rank rank;
	
	RankDataHandler(Rank rank)
	{
		this.rank = rank;
	}
	
	@Override
	public final void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
			case 264: 
				if(MyApp.config.errorMessage != null)
				{
					Thread.currentThread().interrupt();
					rank.dismissProgress();
					
					// The dialog is shown only while Rank has window focus, but the error is
					// cleared in both cases.
					if(rank.windowFocused)
						rank.showInfoDialog(rank,
								MyApp.config.errorMessage);
					// Clearing it keeps the next 264 from reporting the same error again.
					MyApp.config.errorMessage = null;
				}
				else if(MyApp.config.lastType == 1)
				{
					Thread.currentThread().interrupt();
					rank.dismissProgress();
					
					// Resetting lastType means the load started below lands in the list-building
					// branch, unless it sets the value again.
					MyApp.config.lastType = 0;
					
					// 保存配置
					if(MyApp.config.nameSet)
					{
						try
						{
							MyApp.getInstance().saveSettings();
						}
						catch(Exception ex)
						{
							;
						}
					}
					
					rank.loadMoreRankData();
				}
				else
				{
					rank.initTitle();
					rank.buildRows();
					rank.refreshList();
					Thread.currentThread().interrupt();
					rank.dismissProgress();
					
					// A null or zero-length allPages counts as no data.
					if(MyApp.config.allPages == null || MyApp.config.allPages.length <= 0)
						Toast.makeText(rank, "没有数据！", Toast.LENGTH_SHORT).show();
					else
						rank.updateTitleAndList();
				}
				
				break;
				
			case 272:
				rank.initTitle();
				rank.buildRows();
				rank.refreshList();
				break;
				
			default:
				break;
		}
	}
}
