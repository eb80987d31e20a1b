/*
 * Runs on a worker thread, calling setBestAnswer with the session's auth token and leaving the
 * OrderInfo result in owner.bestAnswerResult before posting message 264.
 */
package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.protocol.OrderInfo;
import com.telrazo.stock.activity.MyApp;

/**
 * Worker that marks answerId as the best answer of questionId, then always notifies
 * handlerBestAnswerDone.
 */
final class FetchAnswerTask implements Runnable {
  private QuestionDetail owner;
  private final int questionId;
  private final int answerId;

  FetchAnswerTask(QuestionDetail detail, int questionId, int answerId) {
    this.owner = detail;
    this.questionId = questionId;
    this.answerId = answerId;
  }

  @Override
  public final void run() {
    Looper.prepare();
    // A placeholder with both indexes at -1 is stored first, so if setBestAnswer throws, the field
    // still holds a non-null result carrying those -1 values.
    owner.bestAnswerResult = new OrderInfo();
    owner.bestAnswerResult.startIndex = -1;
    owner.bestAnswerResult.endIndex = -1;
    try {
      owner.bestAnswerResult = MyApp.userSession.setBestAnswer(MyApp.userSession.authToken,
          questionId, answerId);
    } catch (Exception e) {
    }
    Message message = new Message();
    message.what = 264;
    owner.handlerBestAnswerDone.sendMessage(message);
  }
}
