/*
 * Dialog button handler that, for any button, builds a TradeLauncher over the frame activity's
 * static instance with a new DialogHelper and opens the trade screen.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import com.norvevia.account.TradeLauncher;
import norvevia.util.DialogHelper;

final class FrameDialogListener implements DialogInterface.OnClickListener {
   private MT_FrameActivity activity;

   FrameDialogListener(MT_FrameActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      (new TradeLauncher(MT_FrameActivity.instance, new DialogHelper(MT_FrameActivity.instance))).launchTradeScreen();
   }
}
