/*
 * Dispatches MT_QueryActiv reloads by message code: 100 for today's entrusts, 200 for entrust
 * history and 300 for knockdown history, each into its own pull view. Other codes are ignored.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class QueryHandler extends Handler {

	  QueryHandler(MT_QueryActiv activity){
		  this.activity = activity;
	  }
	  
	  @Override
	  public final void handleMessage(Message msg) {
		  
		  if(msg.what == 100){
			  
			  //今日委托
			  activity.requestTodayEntrust(activity.todayPullView);
			   
		  }else if(msg.what == 200){
			  
			  //历史委托
			  activity.requestEntrustHistory(activity.historyPullView);
		  }else if(msg.what == 300){
			  
			  activity.requestKnockdownHistory(activity.knockdownPullView);
		  }
	  }
	  
	  private MT_QueryActiv activity;
}
