/*
 * Shows the tapped order record of MT_QueryActiv in a details dialog titled 委托查询 (order query),
 * labelled by entrustTitles. Both button labels are blank and no listeners are given.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class QueryItemClickListener4 implements AdapterView.OnItemClickListener {

	private MT_QueryActiv activity;
	
	QueryItemClickListener4(MT_QueryActiv mt_DelegateQueryActiv) {
		this.activity = mt_DelegateQueryActiv;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int index, long l) {
		// A pull offset of 10 or more means the list is being pulled, and a tap during the pull
		// opens nothing.
		if (this.activity.historyPullView.getPullOffset() < 10)
        {
          HashMap record = (HashMap)this.activity.entrustExtraList.get(index);
          this.activity.messenger.showMapListOptionsDialog("", "", "委托查询", record, this.activity.entrustTitles, true, false, true, null, null);
        }
	}
}
