/*
 * Receives message 264 from the news loading task on the UI thread. It shows the first text
 * segment and then dismisses the progress dialog; other message codes are ignored.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;

final class NewsDetailsMessageHandler extends Handler {
	
	private NewsDetails newsDetails;

	NewsDetailsMessageHandler(NewsDetails newsDetails) {
		this.newsDetails = newsDetails;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// 通知UI线程显示所接收到的文本信息
		switch (msg.what) {
		case 264:
			// 显示文本段落内容
			newsDetails.showFirstSegment();
			Thread.currentThread().interrupt();
			// The dialog may not exist, so it is checked before dismissing.
			if(newsDetails.progressDialog != null) {
				newsDetails.progressDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

}
