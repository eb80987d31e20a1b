/*
 * The dialog button opens a fixed social-media page through an ACTION_VIEW intent started from the
 * more-options screen.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenWeiboListener implements DialogInterface.OnClickListener {
   private MT_MoreOptionActiv activity;

   OpenWeiboListener(MT_MoreOptionActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Uri uri = Uri.parse("http://weibo.example/stockapp");
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      // If no installed app handles the address, this throws ActivityNotFoundException.
      this.activity.startActivity(intent);
   }
}
