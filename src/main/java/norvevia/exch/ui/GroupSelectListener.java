/*
 * Handles a key chosen from a group index: it selects the matching group in the trader list and
 * briefly shows that group's label in an overlay.
 */
package norvevia.exch.ui;

import android.view.View;

import norvevia.myview.StringListener;

final class GroupSelectListener implements StringListener {
   private TraderSelectActiv activity;

   GroupSelectListener(TraderSelectActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void onResult(String key) {
      // Keys that have no entry in groupIndex are ignored.
      if(this.activity.groupIndex.get(key) != null) {
         int group = ((Integer)this.activity.groupIndex.get(key)).intValue();
         this.activity.traderListView.setSelectedGroup(group);
         this.activity.overlayText.setText(this.activity.groupStrs[group]);
         this.activity.overlayText.setVisibility(View.VISIBLE);
         // Removing the pending zoneHelper first means each new pick restarts the 1000 ms delay
         // instead of queueing another callback.
         this.activity.handler.removeCallbacks(this.activity.zoneHelper);
         this.activity.handler.postDelayed(this.activity.zoneHelper, 1000L);
      }
   }
}
