/*
 * Runs the new-share query screen's requests from posted messages, one action per message code.
 * Codes other than the three handled here are ignored. The list request uses the activity as both
 * context and callback.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.norvevia.account.RequestLauncher;
import com.app.task.RetryMode;
import norvevia.exch.request.NewIssueList;

final class NewSharesSubQueryHandler extends Handler {
   private NewSharesSubQueryActiv activity;

   NewSharesSubQueryHandler(NewSharesSubQueryActiv activity) {
      this.activity = activity;
   }

   // 100: load the new issue list, 200: number query, 300: lucky number query
   @Override
   public final void handleMessage(Message message) {
      if(message.what == 100) {
         NewSharesSubQueryActiv queryActivity = this.activity;

         // A failure while building or starting the list request is printed and swallowed, and the
         // handler keeps handling later messages.
         try {
            NewIssueList request = new NewIssueList();
            request.rawText = "AllNStock";
            RequestLauncher.startRequest(queryActivity, request, queryActivity, RetryMode.AT_START, false);
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else if(message.what == 200) {
         this.activity.requestNumberQuery();
      } else if(message.what == 300) {
         this.activity.requestLuckyNumberQuery();
      }

   }
}
