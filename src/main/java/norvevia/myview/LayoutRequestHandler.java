/*
 * Calls requestLayout on the held text view for every message it receives, whatever the message
 * holds.
 */
package norvevia.myview;

import android.os.Handler;
import android.os.Message;

final class LayoutRequestHandler extends Handler {
	
	private LthjTextView view;

	LayoutRequestHandler(LthjTextView view) {
		this.view = view;
	}
	
	@Override
	public final void handleMessage(Message msg){
		view.requestLayout();
	}
}
