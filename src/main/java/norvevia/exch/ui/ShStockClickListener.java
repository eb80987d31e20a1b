/*
 * Opens RRCBBuyActivity for a tapped row of thousandList. The intent carries a copy of the
 * adapter's list with the tapped position flagged, under "stocks", and shStock set to "2".
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import norvevia.util.LthjArrayList;

//上海合约列表 选中行跳转；
final class ShStockClickListener implements AdapterView.OnItemClickListener {
	ShStockClickListener(GuideBuyActivityNew activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {//单击每一项启动一个新的界面;
		// A tap is acted on only while thousandList's pull offset is below 10. At 10 or more the
		// tap does nothing.
		if (activity.thousandList.getPullOffset() < 10) {
			LthjArrayList list = ((GuideBuyAdapter) adapterView.getAdapter()).getItems();
			list.setFlag(position);
			Intent intent = new Intent(activity, RRCBBuyActivity.class);
			Bundle bundle = new Bundle();
			// setFlag is called on the adapter's own list before the copy is made, so that list
			// also keeps the tapped position.
			bundle.putParcelable("stocks", new LthjArrayList(list));
			bundle.putString("shStock", "2");
			intent.putExtras(bundle);

			activity.startActivity(intent);
		}
	}
	private GuideBuyActivityNew activity;
}
