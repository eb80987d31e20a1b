/*
 * For a tapped deal-history row, shows an options dialog titled as a deal query that lists the
 * row's map under the activity's deal keys.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class QueryItemClickListener5 implements AdapterView.OnItemClickListener {
   private QueryActiv activity;

   QueryItemClickListener5(QueryActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Taps are ignored while the pull offset is 10 or more, and the row is read from
      // historyExtra at the same position.
      if(this.activity.dealPullView.getPullOffset() < 10) {
         HashMap item = (HashMap)this.activity.historyExtra.get(position);
         this.activity.messageBox.showMapListOptionsDialog("", "", "成交查询", item, this.activity.dealKeys, true, false, true, null, null);
      }
   }
}
