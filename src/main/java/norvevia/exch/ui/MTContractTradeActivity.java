/*
 * Shows the open contract securities for one deal type, which is read from the "cType" extra of
 * the launching intent. onCreate sets up the title bar, the column headers and the pull-down list,
 * then calls requestContracts. requestContracts sends an OpenContractQuery through RequestLauncher
 * with this activity as the callback. A reply arrives in onResult, which passes the records to
 * showContracts, or in onKeyedResult, which opens a network dialog or passes the message to
 * showContracts. showContracts flattens each record's per-field "Value" maps into plain rows, pads
 * missing columns with "--" and binds the rows to the list, or shows an empty-text message.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.OpenContractQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class MTContractTradeActivity extends MainActivity implements ResultCallback{
	
	ListView listView;
	PullDownView pullDownView;
	private String contractType;

	private MTTitleRLayout titleLayout;// 标题栏
	private LinearLayout container;
	private DialogHelper errorHandler;

	/**
	 * Row keys for the three columns. They are handed to StockListAdapter together with itemIds
	 * and are the only keys fillMissingValues pads, so a column added here needs a matching id in
	 * itemIds.
	 */
	private String[] sortKeys = new String[] { "0StkCode", "0StkName",
			"2OutstandAmt" };
	/**
	 * View ids are resolved by resource name when the field is initialised, in the same column
	 * order as sortKeys: code, name, outstanding amount.
	 */
	private int[] itemIds = new int[] {
			getResourceId("xct_lthj_mt_id_contracttrade_item_stockcode", "id"),
			getResourceId("xct_lthj_mt_id_contracttrade_item_stockname", "id"),
			getResourceId("xct_lthj_mt_id_contracttrade_item_stockamt", "id") };
	
	/**
	 * The title bar is styled from the host context, not from the argument. onCreate calls this
	 * only after titleLayout is found, so titleLayout is set by then.
	 */
	@Override
	public final void initialize(Context context) {
		//设置标题栏
		applySkinStyle(
				SkinManager.getInstance().getHostContext(),
				titleLayout, 
				"xct_lthj_skin_draw_title_back",
				"drawable",
				0);
	}

	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage msg) {
		// A message containing "408" is treated as a timeout. Any other message is shown as the empty-list
		// text, so the message must be readable text.
		if(errorMessage.contains("408"))
		errorHandler.showNetworkErrorDialog(errorMessage, null); // 如果请求超时，弹出网络超时对话框
		else 
		showContracts((List)null,errorMessage);
	}

	@Override
	public final void onResult(BaseMessage msg) {
		// Other reply types are ignored. The null message makes an empty result fall back to the
		// default empty text.
		if (msg instanceof OpenContractQuery) {
			final OpenContractQuery query = (OpenContractQuery) msg;
			showContracts(query.getOpenRecords(),null);
		}
	}
	
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		
		errorHandler = new DialogHelper(this);
		
		setContentView(getResourceId("xct_lthj_mt_layout_contracttrade", "layout"));
		
		titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("合约证券");
		titleLayout.setRightButtonText("取消");
		titleLayout.setRightButtonTouchListener(new ContractTradeTouchListener(this,this));
		
		TextView subTab1 = (TextView) findViewById(getResourceId("xct_lthj_mt_id_contacttrade_subtab_tab1", "id"));
		subTab1.setText("股票代码");
		TextView subTab2 = (TextView) findViewById(getResourceId("xct_lthj_mt_id_contacttrade_subtab_tab2", "id"));
		subTab2.setText("股票名称");
		TextView subTab3 = (TextView) findViewById(getResourceId("xct_lthj_mt_id_contacttrade_subtab_tab3", "id"));
		subTab3.setText("未还数量");
		
		container = (LinearLayout) findViewById(getResourceId("xct_lthj_mt_id_liquidation_container", "id"));
		pullDownView = (PullDownView) findViewById(getResourceId("xct_lthj_mt_id_liquidation_lview", "id"));
		// The listener gets this activity, so a pull refresh can reach requestContracts.
		pullDownView.setRefreshListener(new ContractPullRefreshListener(this));
		
		pullDownView.setResources(SkinManager.getInstance().getHostContext().getResources());
		listView = pullDownView.getListView();
		listView.setFooterDividersEnabled(false);
		Drawable drawable = getResources().getDrawable(
				android.R.drawable.divider_horizontal_bright);
		listView.setDivider(drawable);
		
		Intent intent = getIntent();
		
		// When the intent or its extras are missing, contractType stays null. requestContracts
		// then returns at once and the list is left without rows or empty text.
		if(null != intent){
			Bundle bundle = intent.getExtras();
			if(null != bundle){
				contractType = bundle.getString("cType");
				bundle.clear();
			}
		}
		
		//设置皮肤
		initialize(SkinManager.getInstance().getSkinContext());
		
		// This is the first load. The pull-down view is passed so the launcher can bind the
		// request to it.
		requestContracts(pullDownView);
	}

	/**
	 * Works in place on each row map: any sort key that is absent or mapped to null gets "--". The
	 * same list is returned, and a null list or null keys returns null. Example: a row holding
	 * only 0StkCode = "A1" gains 0StkName = "--" and 2OutstandAmt = "--". Values are cast to
	 * String, so every padded key must hold text.
	 */
	private static List fillMissingValues(List data, String[] sortKeys) {
		if (data == null || sortKeys == null)
			return null;
		String value;
		Map map;
		for (Object field : data) {
			map = (Map) field;
			for (String sortKeyName : sortKeys) {
				value = (String) map.get(sortKeyName);
				if (value == null)
					map.put(sortKeyName, "--");
			}
		}
		return data;
	}
	
	/**
	 * Each record maps a field id to a map whose "Value" entry is the displayed value. Every field
	 * value must therefore be a Map, and the rows are fresh HashMaps holding only those values. A
	 * new adapter and click listener replace the old ones on every non-empty result.
	 */
	private void showContracts(List recordList, String msg) {
		List list = new ArrayList<Map>();
		
		if (recordList != null && recordList.size() > 0) {
			Map record, hm;
			int len = recordList.size();
			for (int i = 0; i < len; i++) {
				hm = new HashMap();
				record = (Map) recordList.get(i);
				Set<String> tempSet = record.keySet();
				for(String fieldid:tempSet){
					Map fieldValue = (Map)record.get(fieldid);
					hm.put(fieldid, fieldValue.get("Value"));
				}
				list.add(hm);
			}
		}

		if (list.size() > 0) {
			// 缺失字段补为 --
			list = fillMissingValues(list, sortKeys);
			// 设置数据适配器
			StockListAdapter listItemAdapter = new StockListAdapter(this, list,
					getResourceId("xct_lthj_mt_layout_contracttrade_items","layout"), sortKeys, itemIds);
			listView.setAdapter(listItemAdapter);
			listView.setOnItemClickListener(new ContractItemClickListener(this));
		} else {
			// The message is used only when there are no rows; when it is null or empty, the
			// default "no contract securities" text is shown.
			pullDownView.showNoData(this, TextUtils.isEmpty(msg) ? "您当前无合约证券" : msg);
		}
	}
	
	/**
	 * 合约查询
	 */
	void requestContracts(PullDownView pullDownView) {
		try {
			// No request is sent without a deal type.
			if (TextUtils.isEmpty(contractType))
				return;

			// Serial number and stock code are sent empty. AppSettings fills in the remaining
			// shared request fields before the request is launched.
			OpenContractQuery request = new OpenContractQuery();
			request.setDealType(contractType);
			request.setSerialNo("");
			request.setStkCode("");
			AppSettings.getInstance().fillRequest(request);

			// A null view starts a plain request; otherwise the request is tied to the given
			// pull-down view. Both paths use RetryMode.AT_START.
			if (pullDownView == null) {
				RequestLauncher.startRequest(this,
						request, this, RetryMode.AT_START, true);
			} else {
				RequestLauncher.startRequestWithView(
						this, request, this, RetryMode.AT_START, true,
						pullDownView);
			}
		} catch (Exception e) {
			String error = "---mtLiquidationActivity-requestPager1Data-e=" + e;
		}

	}
}
