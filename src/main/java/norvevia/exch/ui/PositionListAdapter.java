/*
 * List adapter for position rows. Each row is a HashMap of display strings under the keys StkName,
 * MktCap, LastPrice, CostPrice, CurAmt, Profit and ProfRate. getCount reads the list size on every
 * call, so the adapter reflects changes to the list once it is refreshed. After the text is
 * filled, the activity's colorBySign styles the profit-related views, and finally the market value
 * gets a yuan prefix.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import norvevia.skin.MainActivity;

final class PositionListAdapter extends BaseAdapter {
	public PositionListAdapter(MT_HomeActivity activity, Context context, List positions) {
		this.activity = activity;
		this.items = positions;
		this.context = context;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled row view is reused, and every text field below is overwritten, so no stale
		// values remain.
		if (view == null){
			view = View.inflate(context, MainActivity.getResourceId("xct_lthj_mt_position_item", "layout"), null);
		}
		TextView stkNameCodeView = (TextView) view.findViewById(MainActivity.getResourceId("xct_lthj_position_item_title", "id"));
		TextView stkAmtView = (TextView) view.findViewById(MainActivity.getResourceId("xct_lthj_position_item_title_right", "id"));
		TextView lastPriceView = (TextView) view.findViewById(MainActivity.getResourceId("xct_lthj_LastPrice", "id"));
		TextView costPriceView = (TextView) view.findViewById(MainActivity.getResourceId("xct_lthj_CostPrice", "id"));
		TextView curAmtView = (TextView) view.findViewById(MainActivity.getResourceId("xct_lthj_CurAmt", "id"));
		TextView profitView = (TextView) view.findViewById(MainActivity.getResourceId("xct_lthj_Profit", "id"));
		TextView lossesProportionView = (TextView) view.findViewById(MainActivity.getResourceId("xct_lthj_position_item_losses_proportion", "id"));


		// Values are cast to CharSequence. A key holding a non-string value throws
		// ClassCastException, and a missing key passes null, which TextView shows as empty text.
		HashMap sMap = (HashMap) items.get(position);
		stkNameCodeView.setText((CharSequence) sMap.get("StkName"));
		stkAmtView.setText((CharSequence) sMap.get("MktCap"));//市值
		lastPriceView.setText((CharSequence) sMap.get("LastPrice"));//现价
		costPriceView.setText((CharSequence) sMap.get("CostPrice"));//成本价
		curAmtView.setText((CharSequence) sMap.get("CurAmt"));//持仓
		profitView.setText((CharSequence) sMap.get("Profit"));//盈亏
		lossesProportionView.setText((CharSequence) sMap.get("ProfRate"));//盈亏百分比


		// colorBySign is given the ProfRate view plus stkAmtView and profitView. It runs before
		// the yuan prefix is added, so it works on the raw market value text.
		this.activity.colorBySign(lossesProportionView, new TextView[]{stkAmtView, profitView});//加百分比符号及盈亏颜色
		// Example: MktCap "1200.50" ends up as "￥1200.50". The prefix is applied to whatever text
		// colorBySign left, so this line must stay after that call.
		stkAmtView.setText("￥"+stkAmtView.getText().toString());
		return view;
	}
	private List items;
	private MT_HomeActivity activity;
	private Context context;

}
