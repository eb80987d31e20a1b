package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.stock.activity.MyApp;

final class AddQuestionTask implements Runnable {
	private AddQuestion activity;
	AddQuestionTask(AddQuestion activity) {
		this.activity = activity;
	}

	public final void run() {
		Looper.prepare();
		try {
			// parseInt drops leading zeros ("000001" becomes 1); a non-numeric code throws,
			// addQuestion is skipped, and addResultHandler still gets 264.
			final int stockCode = Integer.parseInt(MyApp.userSession.currentQuestion.id);
			String question = activity.input.getText().toString();

			// 请求添加问题,传入参数：用户名，股票代码，问题
			MyApp.userSession.addQuestion(MyApp.userSession.authToken, stockCode,question);
			
		} catch (Exception e) {

		}

		Message msg = new Message();
		msg.what = 264;
		activity.addResultHandler.sendMessage(msg);
	}

}
