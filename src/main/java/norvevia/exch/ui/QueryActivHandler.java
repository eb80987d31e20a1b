/*
 * Reloads one list of QueryActiv by message code: 200 queries entrusts into entrustPullView and
 * 100 queries deals into dealPullView. Other codes are ignored.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class QueryActivHandler extends Handler {

	  QueryActivHandler(QueryActiv activity){
		  this.activity = activity;
	  }
	  
	  @Override
	  public final void handleMessage(Message msg) {
		  if(msg.what == 200){
			  
			  //委托查询
			  activity.queryEntrust(activity.entrustPullView);
			   
		  }else if(msg.what == 100){
			  
			  //成交查询
			  activity.queryDeal(activity.dealPullView);
		  } 
	  }
	  
	  private QueryActiv activity;
}
