/*
 * On a dialog click, this runs the broker version check when a last sync time is recorded, then
 * sets the login screen's result to RESULT_OK without finishing that screen.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.norvevia.account.AppSettings;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
   private TradeLoginActiv activity;

   LogoutConfirmListener(TradeLoginActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(AppSettings.getInstance().lastSyncTime != null) {
         this.activity.checkBrokerVersion();
      }

      this.activity.setResult(Activity.RESULT_OK);
   }
}
