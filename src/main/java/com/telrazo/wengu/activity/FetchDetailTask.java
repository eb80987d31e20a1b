/*
 * Worker-thread body that calls the session's agreeAnswer and leaves the returned StockInfo in
 * QuestionDetail.praiseResult before posting message 264.
 */
package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.protocol.StockInfo;
import com.telrazo.stock.activity.MyApp;

/**
 * Worker that sends a vote of voteType on answerId, then always notifies
 * handlerPraiseDone.
 */
final class FetchDetailTask implements Runnable {
  private QuestionDetail owner;
  private final int voteType;
  private final int answerId;

  FetchDetailTask(QuestionDetail detail, int voteType, int answerId) {
    this.owner = detail;
    this.voteType = voteType;
    this.answerId = answerId;
  }

  @Override
  public final void run() {
    Looper.prepare();
    try {
      // The -1/-1 placeholder is set before the call, so an exception from agreeAnswer leaves this
      // placeholder rather than an older result.
      owner.praiseResult = new StockInfo();
      owner.praiseResult.startIndex = -1;
      owner.praiseResult.endIndex = -1;
      owner.praiseResult = MyApp.userSession.agreeAnswer(voteType, answerId);
    } catch (Exception e) {
    }

    Message message = new Message();
    message.what = 264;
    owner.handlerPraiseDone.sendMessage(message);
  }
}
