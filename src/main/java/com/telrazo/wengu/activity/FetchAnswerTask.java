package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.protocol.OrderInfo;
import com.telrazo.stock.activity.MyApp;

/**
 * Worker that fetches results for the given page and page size, then always notifies
 * handlerBestAnswerDone.
 */
final class FetchAnswerTask implements Runnable {
  private QuestionDetail owner;
  private final int page;
  private final int pageSize;

  FetchAnswerTask(QuestionDetail detail, int ipage, int ipageSize) {
    this.owner = detail;
    this.page = ipage;
    this.pageSize = ipageSize;
  }

  @Override
  public final void run() {
    Looper.prepare();
    // The placeholder is set before the call. If setBestAnswer throws, the handler sees indices
    // -1.
    owner.bestAnswerResult = new OrderInfo();
    owner.bestAnswerResult.startIndex = -1;
    owner.bestAnswerResult.endIndex = -1;
    try {
      owner.bestAnswerResult = MyApp.userSession.setBestAnswer(MyApp.userSession.authToken,
          page, pageSize);
    } catch (Exception e) {
    }
    Message message = new Message();
    message.what = 264;
    owner.handlerBestAnswerDone.sendMessage(message);
  }
}
