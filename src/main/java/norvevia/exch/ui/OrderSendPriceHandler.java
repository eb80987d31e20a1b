/*
 * Applies a stock code carried as a String in msg.obj. Code 100 fills the buy code field and 200
 * the sell one; the field then loses focus and the matching quote query runs. Other codes are
 * ignored.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class OrderSendPriceHandler extends Handler {

	  OrderSendPriceHandler(MT_OrderSendActiv activity){
		  this.activity = activity;
	  }
	  
	  @Override
	  public final void handleMessage(Message msg) {
		  
		  switch (msg.what) {

          case 100:

          	activity.buyStockCodeEdit.setText((String)msg.obj);
          	activity.buyStockCodeEdit.clearFocus();
          	
              activity.queryBuyQuote();

              break;

          case 200:

          	activity.sellStockCodeEdit.setText((String)msg.obj);
          	activity.sellStockCodeEdit.clearFocus();
              activity.querySellQuote();
              break;

          default:
              break;
      }
	  }

	private MT_OrderSendActiv activity;
}
