/*
 * Runs a request message as a background task: isTrade picks the task type, and the task gets the
 * ResultCallback, RetryMode and an optional PullDownView before execute is called with no
 * arguments.
 */
package com.norvevia.account;

import android.content.Context;

import com.app.task.RetryMode;
import com.app.task.net.HttpRequestTask;

import norvevia.BaseMessage;
import norvevia.myview.pullrefresh.PullDownView;

public final class RequestLauncher {
	
	public static void startRequest(Context context, BaseMessage request, ResultCallback callback, RetryMode retryMode, boolean isTrade) {
		startRequestWithView(context, request, callback, retryMode, isTrade, null);
	}
	
	/**
	 * When isTrade is false the request is cast to DataPacket, so any other BaseMessage throws
	 * ClassCastException before the task starts.
	 */
	public static void startRequestWithView(Context context, BaseMessage request, ResultCallback callback, RetryMode retryMode, boolean isTrade, PullDownView view) {
		(isTrade ? 
				new TradeRequestTask(context, request, callback, retryMode, view) : 
					new HttpRequestTask(context, (DataPacket) request, callback, retryMode, view))
				.execute(new Void[0]);
	}

}
