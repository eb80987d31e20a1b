/*
 * Background job that loads a page of questions for the current stock into MyApp.userSession, then
 * posts message 264 to Quote's data handler.
 */
package com.telrazo.stock.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.stock.quote.TechCache;

final class QuoteSubscribeRunnable implements Runnable {
	private Quote quote;
	
	QuoteSubscribeRunnable(Quote quote)
	{
		this.quote = quote;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		Message msg;
		String key;
		String code;
		
		try
		{
			// 处理编码
			if(TechCache.isBoardOne(MyApp.config.currentPage.stockType))
			{
				key = "tagid";
				code = "1";
			}
			else
			{
				key = "stockcode";
				code = MyApp.config.currentPage.name;
			}
			MyApp.userSession.loadQuestions(MyApp.userSession.questionPage, key, code);
		}
		catch(Exception ex)
		{
			;
		}
		
		msg = new Message();
		msg.what = 264;
		quote.dataHandler.sendMessage(msg);
	}
}
