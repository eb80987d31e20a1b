/*
 * Worker-thread body that loads one page for Wengu's current tab (0, 1 or 2) into the shared
 * session, then posts message 264 to wenguHandler whether or not the load succeeded.
 */
package com.telrazo.wengu.activity;

import android.os.Looper;
import android.os.Message;

import com.telrazo.stock.activity.MyApp;

final class LoadListTask implements Runnable {
  private Wengu owner;

  LoadListTask(Wengu wengu) {
    this.owner = wengu;
  }

  @Override
  public final void run() {
    Looper.prepare();
    try {
      if (Wengu.currentTab == 0) {
        int pagenum = MyApp.userSession.myQuestionPage;
        // When loadingMore is set the next page is requested; e.g. with myQuestionPage 3 it loads
        // page 4, otherwise it reloads page 3.
        if (owner.loadingMore)
          pagenum += 1;
        MyApp.userSession.loadMyQuestions(MyApp.userSession.authToken, pagenum,
            "dateline");
      } else if (Wengu.currentTab == 1) {
        int pagenum = MyApp.userSession.hotPage;
        if (owner.loadingMore)
          pagenum += 1;
        MyApp.userSession.loadHotQuestions(pagenum);
      } else if (Wengu.currentTab == 2) {
        int pagenum = MyApp.userSession.touguPage;
        if (owner.loadingMore)
          pagenum += 1;
        MyApp.userSession.loadTougu(pagenum);
      }
    } catch (Exception e) {
    }
    Message message = new Message();
    message.what = 264;
    owner.wenguHandler.sendMessage(message);
  }
}
