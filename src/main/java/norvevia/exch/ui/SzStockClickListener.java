/*
 * Opens RRCBBuyActivity for a tapped row of tenThousandList. The intent carries a copy of the
 * adapter's list with the tapped position flagged, under "stocks", and shStock set to "1".
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import norvevia.util.LthjArrayList;

//深圳合约列表点击事件
final class SzStockClickListener implements AdapterView.OnItemClickListener {
	SzStockClickListener(GuideBuyActivityNew activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {//每个item的点击事件
		// A tap is acted on only while tenThousandList's pull offset is below 10. At 10 or more
		// the tap does nothing.
		if (activity.tenThousandList.getPullOffset() < 10) {
			LthjArrayList list = ((GuideBuyAdapter) adapterView.getAdapter()).getItems();
			list.setFlag(position);
			Intent intent = new Intent(activity, RRCBBuyActivity.class);//合约详情页面
			Bundle bundle = new Bundle();
			// setFlag is called on the adapter's own list before the copy is made, so that list
			// also keeps the tapped position.
			bundle.putParcelable("stocks", new LthjArrayList(list));
			bundle.putString("shStock", "1");
			intent.putExtras(bundle);

			activity.startActivity(intent);
		}
	}
	private GuideBuyActivityNew activity;
}
