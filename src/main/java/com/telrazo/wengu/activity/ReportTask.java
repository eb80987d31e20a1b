/*
 * Worker-thread body that loads the question detail for QuestionDetail.questionId into the shared
 * session, then always posts message 264 to handlerLoadDone, even if loading threw.
 */
package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.stock.activity.MyApp;

final class ReportTask implements Runnable {
  private QuestionDetail owner;

  ReportTask(QuestionDetail detail) {
    this.owner = detail;
  }

  @Override
  public final void run() {
    Looper.prepare();
    try {
      MyApp.userSession.loadQuestionDetail(owner.questionId);
    } catch (Exception e) {
    }
    Message message = new Message();
    message.what = 264;
    owner.handlerLoadDone.sendMessage(message);
  }
}
