/*
 * The dialog button opens the fixed website address in whichever app handles ACTION_VIEW, started
 * from the more-options screen.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenWebsiteListener implements DialogInterface.OnClickListener {
   private MT_MoreOptionActiv activity;

   OpenWebsiteListener(MT_MoreOptionActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Uri uri = Uri.parse("http://www.stockapp.example");
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      // If no app can handle the address, startActivity throws ActivityNotFoundException.
      this.activity.startActivity(intent);
   }
}
