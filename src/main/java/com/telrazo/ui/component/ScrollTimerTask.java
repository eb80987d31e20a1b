/*
 * A Timer-thread task that posts an empty message to SlidableListView's handler, so each scroll
 * step runs on the handler's own thread.
 */
package com.telrazo.ui.component;

import android.os.Message;

import java.util.TimerTask;

final class ScrollTimerTask extends TimerTask {
	
	private SlidableListView view;
	
	ScrollTimerTask(SlidableListView view) {
		super();
		this.view = view;
	}
	
	public final void run() {
		Message message = Message.obtain();
		view.scrollHandler.sendMessage(message);
	}
}
