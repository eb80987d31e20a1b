/*
 * Loads ranking data on a worker thread with request type 51. It passes the screen's loadType, the
 * default rank type and the current rank type. Message 264 is then posted to the UI handler,
 * whether or not the request threw.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

/**
 * 开新线程以加载排行数据
 */
final class RankQueryTask implements Runnable{
   
	private Rank rank;
   
   RankQueryTask(Rank rank){
	   this.rank =rank;
   }
   
   @Override
   public final void run(){
       Looper.prepare();
       MyApp.config.connecting = true;
       try {
			// The request is sent only when ensureDataLoaded returns true.
			if (Rank.ensureDataLoaded()) {
				MyApp.config.requestPage((byte) 51, null,
						null, rank.loadType,
						Rank.defaultRankType,
						Rank.rankType, -1);
			}
       }
       catch (Exception err) {
			// The error dialog is shown only while the rank screen has focus.
			if (rank.windowFocused) {
				rank.showServerError(rank);
			}
       }
       // connecting is cleared after both success and failure, so the next load is not blocked.
       MyApp.config.connecting = false;
       Message msgStopProgress = new Message();
       msgStopProgress.what = 264;
       rank.uiHandler.sendMessage(msgStopProgress);
   }
}
