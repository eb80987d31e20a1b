/*
 * Routes messages to MT_OrderSendActiv's maximum-quantity queries: 100 asks for the buy maximum
 * and 200 for the sell maximum. Other codes are ignored.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class OrderSendActionHandler extends Handler {

	  OrderSendActionHandler(MT_OrderSendActiv activity){
		  this.activity = activity;
	  }
	  
	  @Override
	  public final void handleMessage(Message msg) {
		  
		  switch (msg.what) {

          case 100:// 查询买最大可购

              activity.queryBuyMaxNum();

              break;

          case 200:// 查询卖最大可卖

              activity.querySellMaxNum();
              break;

          default:
              break;
      }
	  }

	private MT_OrderSendActiv activity;
}
