/*
 * Handles a pick in the income list of the screen activity. The picked row becomes
 * incomeSelection, its first mapKeys value fills the balance text, and the list redraws. The
 * balance panel is then hidden if it was open, and the arrow is reset.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

import norvevia.adapter.StockListAdapter;
import norvevia.skin.MainActivity;

final class ScreenExpandItemClickListener implements AdapterView.OnItemClickListener {
   private ScreenActiv activity;

   ScreenExpandItemClickListener(ScreenActiv activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      StockListAdapter adapter = (StockListAdapter)parent.getAdapter();
      List list = adapter.getData();
      // When markSelectedItem returns false, the click stops with the selection and panel state
      // unchanged.
      if(!ScreenActiv.markSelectedItem(list, position)) {
         return;
      }

      this.activity.incomeSelection = (Map)list.get(position);
      this.activity.balanceTextView.setText(this.activity.incomeSelection.get(ScreenActiv.mapKeys[0]).toString());
      adapter.notifyDataSetChanged();
      if(this.activity.balanceExpanded) {
         this.activity.balanceHideLayout.setVisibility(View.GONE);
      }

      this.activity.balanceArrow.setImageResource(MainActivity.getResourceId("xct_lthj_arrows_right", "drawable"));
      // The flag is flipped whether or not the layout was hidden, so a false value becomes true.
      this.activity.balanceExpanded = !this.activity.balanceExpanded;
   }
}
