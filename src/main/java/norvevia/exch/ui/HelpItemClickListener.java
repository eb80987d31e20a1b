/*
 * Item click handler for the help list that passes each tapped row's position to the list's
 * HelpGroupAdapter toggle method.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class HelpItemClickListener implements AdapterView.OnItemClickListener {
   private HelpActiv activity;
   private ListView listView;

   public HelpItemClickListener(HelpActiv activity, ListView listView) {
      this.activity = activity;
      // The adapter is read from this list on each click and must be a HelpGroupAdapter.
      this.listView = listView;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      ((HelpGroupAdapter)this.listView.getAdapter()).toggle(position);
   }
}
