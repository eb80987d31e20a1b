/*
 * Handles CompleteXCTUserLogin's messages. Code 100 opens the trade screen through TradeLauncher,
 * and code 200 logs in with the user and ticket name taken from the message.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.norvevia.account.TradeLauncher;

final class CompleteLoginHandler extends Handler {

	  CompleteLoginHandler(CompleteXCTUserLogin activity){
		  this.activity = activity;
	  }
	  
	  @Override
	  public final void handleMessage(Message msg) {
		  
		  if(msg.what == 100){
			 
			  new TradeLauncher(activity, activity.helper).launchTradeScreen();
			  
		  }else if(msg.what == 200) {
			  // obj's text must hold the user and ticket name separated by a space; with no space,
			  // data[1] throws.
			  String[] data = msg.obj.toString().split(" ");
			  String user = data[0];
			  String ticketName = data[1];
			  activity.doLogin(user, ticketName);
		  }
	  }
	  
	  private CompleteXCTUserLogin activity;
}
