/*
 * Worker-thread body that loads the answers page numbered by the session's answerPage for
 * QuestionDetail.questionId, then always posts message 264 to handlerAnswerDone, even after an
 * exception.
 */
package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.stock.activity.MyApp;

final class LoadQuestionTask implements Runnable {
  private QuestionDetail owner;

  LoadQuestionTask(QuestionDetail detail) {
    this.owner = detail;
  }

  @Override
  public final void run() {
    Looper.prepare();
    try {
      int pagenum = MyApp.userSession.answerPage;
      MyApp.userSession.loadAnswers(owner.questionId, pagenum);
    } catch (Exception e) {
    }
    Message message = new Message();
    message.what = 264;
    owner.handlerAnswerDone.sendMessage(message);
  }
}
