/*
 * Highlights one guide dot per message: every dot in dotViews is reset to gray, then the dot at
 * index msg.what turns blue, so msg.what must be a valid index.
 */
package com.telrazo.stock.activity;

import android.os.Handler;
import android.os.Message;

import com.telrazo.stock.R;

final class GuideHandler extends Handler {
	// 外部类
	private UserGuide guide;

	// 构造器
	GuideHandler(UserGuide guide) {
		this.guide = guide;
	}

	public final void handleMessage(Message msg) {
		for (int i = 0; i < guide.dotViews.length; i++) {
			guide.dotViews[i].setImageResource(R.drawable.dot_small_gray);
		}
		guide.dotViews[msg.what].setImageResource(R.drawable.dot_small_blue);
		super.handleMessage(msg);
	}
}
