package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.protocol.StockInfo;
import com.telrazo.stock.activity.MyApp;

/**
 * Worker that fetches answers for the given page and page size, then always notifies
 * handlerDeleteDone.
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
      owner.protocolClient = new StockInfo();
      // If agreeAnswer throws, the handler sees this placeholder with both indices at -1.
      owner.protocolClient.startIndex = -1;
      owner.protocolClient.endIndex = -1;
      owner.protocolClient = MyApp.userSession.agreeAnswer(page, pageSize);
    } catch (Exception e) {
    }

    Message message = new Message();
    message.what = 264;
    owner.handlerDeleteDone.sendMessage(message);
  }
}
