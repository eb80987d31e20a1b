/*
 * Returns true for every long click, so the click counts as handled and nothing else happens.
 */
package norvevia.exch.ui;

import android.view.View;

final class ScreenLongClickConsumer implements View.OnLongClickListener {
   private ScreenActiv activity;

   ScreenLongClickConsumer(ScreenActiv activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onLongClick(View view) {
      return true;
   }
}
