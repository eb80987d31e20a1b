package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.protocol.StockInfo;
import com.telrazo.stock.activity.MyApp;

/**
 * Worker that fetches answers for the given page and page size, then always notifies
 * handlerPraiseDone.
 */
final class FetchDetailTask implements Runnable {
  private QuestionDetail owner;
  private final int page;
  private final int pageSize;

  FetchDetailTask(QuestionDetail detail, int ipage, int ipageSize) {
    this.owner = detail;
    this.page = ipage;
    this.pageSize = ipageSize;
  }

  @Override
  public final void run() {
    Looper.prepare();
    try {
      owner.praiseResult = new StockInfo();
      // If agreeAnswer throws, the handler sees this placeholder with both indices at -1.
      owner.praiseResult.startIndex = -1;
      owner.praiseResult.endIndex = -1;
      owner.praiseResult = MyApp.userSession.agreeAnswer(page, pageSize);
    } catch (Exception e) {
    }

    Message message = new Message();
    message.what = 264;
    owner.handlerPraiseDone.sendMessage(message);
  }
}
