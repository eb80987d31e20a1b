/*
 * Handles a pick in the manual-selection list of the screen activity. Once markSelectedItem
 * accepts the position, the row becomes manualSelection, the list redraws, and
 * refreshScrollVisibility updates the screen for it.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

import norvevia.adapter.StockListAdapter;

final class ScreenSelectItemClickListener implements AdapterView.OnItemClickListener {
   private ScreenActiv activity;

   ScreenSelectItemClickListener(ScreenActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      StockListAdapter adapter = (StockListAdapter)parent.getAdapter();
      List list = adapter.getData();
      // A false result ends the click with nothing stored or redrawn.
      if(!ScreenActiv.markSelectedItem(list, position)) {
         return;
      }

      this.activity.manualSelection = (Map)list.get(position);
      adapter.notifyDataSetChanged();
      ScreenActiv.refreshScrollVisibility(this.activity, this.activity.manualSelection);
   }
}
