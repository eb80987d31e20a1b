/*
 * Lists the account's stock positions (code, name, available quantity) in a pull-to-refresh list.
 * onCreate builds the title bar and column headers, wires the refresh listener and issues the
 * first PositionQuery together with the pull-down view. A successful reply fills missing fields
 * with "--" and binds the rows through StockListAdapter. An error reply shows either a
 * network-error dialog or the no-data view carrying the error text.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.PositionQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class MTMyHoldStocksActivity extends MainActivity implements
        ResultCallback {

	// 标题栏
	private MTTitleRLayout titleLayout;
	
	private DialogHelper messageHelper;
	
	PullDownView pullDownView;
	
	private ListView listView;
	
	private LinearLayout container;


	/**
	 * The order pairs index by index with itemViewIds: each row key fills the view ID at the same
	 * position.
	 */
	private String[] fieldNames = { "StkCode", "StkName", "EnAmt"};

	/**
	 * This initializer runs during construction, before onCreate, so getResourceId is resolved by
	 * name at that point.
	 */
	private int[] itemViewIds = {
			getResourceId("xct_lthj_mt_id_contracttrade_item_stockcode", "id"),
			getResourceId("xct_lthj_mt_id_contracttrade_item_stockname", "id"),
			getResourceId("xct_lthj_mt_id_contracttrade_item_stockamt", "id") };
	
	// 展示持仓股票
	private void showHoldStocks(List holdStockList, String message) {
		// A null or empty list shows the no-data view with the given message, or "您当前无持仓" when the
		// message is empty.
		if (holdStockList != null && holdStockList.size() > 0) {
			List<Map<String, String>> data = filterHoldStocks(holdStockList);
			StockListAdapter adapter = new StockListAdapter(this, data,
					getResourceId("xct_lthj_mt_layout_contracttrade_items", "layout"),
					fieldNames, itemViewIds);

			listView.setAdapter(adapter);
			
	        // The item listener is set again on each successful load; it receives this activity.
	        listView.setOnItemClickListener(new MyHoldStocksItemClickListener(this));

		} else {
            pullDownView.showNoData(this, TextUtils.isEmpty(message) ? "您当前无持仓" : message);
		}
	}

	// 查询持仓
	void requestHoldStocks(PullDownView pulldownView) {
		try {
			PositionQuery holdStocks = new PositionQuery();
			
			AppSettings.getInstance().fillRequest(holdStocks);
			
			// A null view sends a plain request; otherwise the pull-down view is passed along with
			// the request.
			if(pulldownView == null){
				RequestLauncher.startRequest(this, holdStocks,
						this, RetryMode.AT_START, true);
			}else{
				RequestLauncher.startRequestWithView(this, holdStocks,
						this, RetryMode.AT_START, true,pulldownView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 过滤持仓股票
	private List filterHoldStocks(List holdStockList) {
		// Rows are changed in place and the same list is returned, so the caller's rows gain the
		// placeholders. Example: {StkCode:"600000"} becomes {StkCode:"600000", StkName:"--",
		// EnAmt:"--"}. Each row must be a HashMap, or the cast throws.
		if (holdStockList == null || fieldNames == null) {
			return null;
		}

		int length = fieldNames.length;
		Iterator iterator = holdStockList.iterator();
		while (iterator.hasNext()) {
			Object object = iterator.next();
			HashMap hashMap = (HashMap) object;
			
			for(int i =0; i< length; i++){
				if(hashMap.get(fieldNames[i]) == null){
					hashMap.put(fieldNames[i], "--");
				}
			}
		}

		return holdStockList;
	}
	

	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		messageHelper = new DialogHelper(this);
		
		setContentView(getResourceId("xct_lthj_mt_layout_contracttrade", "layout"));

		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("我的持仓");
		titleLayout.setRightButtonText("取消");
		// The right button is labelled "取消" and handled by a touch listener that gets this
		// activity twice, as context and as owner.
		titleLayout.setRightButtonTouchListener(new MyHoldStocksTouchListener(this, this));
		
		TextView subtextview = (TextView)findViewById(getResourceId("xct_lthj_mt_id_contacttrade_subtab_tab1", "id"));
		subtextview.setText("股票代码");
		
		subtextview = (TextView)findViewById(getResourceId("xct_lthj_mt_id_contacttrade_subtab_tab2", "id"));
		subtextview.setText("股票名称");
		
		subtextview = (TextView)findViewById(getResourceId("xct_lthj_mt_id_contacttrade_subtab_tab3", "id"));
		subtextview.setText("可用数量");
		
		container = (LinearLayout)findViewById(getResourceId("xct_lthj_mt_id_liquidation_container", "id"));
		pullDownView = (PullDownView) findViewById(getResourceId("xct_lthj_mt_id_liquidation_lview", "id"));
		// Pull-to-refresh is delegated to a listener holding this activity, presumably so it can
		// call requestHoldStocks.
		pullDownView.setRefreshListener(new MTMyHoldStocksRefreshListener(this));

		Resources resources = SkinManager.getInstance().getHostContext().getResources();
		// The pull-down view draws with the host context's resources rather than this activity's
		// own.
		pullDownView.setResources(resources);

		listView = pullDownView.getListView();
		listView.setFooterDividersEnabled(false);
		// The list uses the platform's bright horizontal divider, with footer dividers turned off.
		Drawable deleter = getResources().getDrawable(android.R.drawable.divider_horizontal_bright);
		listView.setDivider(deleter);

		initialize(SkinManager.getInstance().getSkinContext());
		
		// 查询持仓
		requestHoldStocks(pullDownView);
	}

	@Override
	public final void initialize(Context hc) {
		SkinManager.getInstance();
		applySkinStyle(hc, titleLayout, "xct_lthj_skin_draw_title_back", "drawable",0);
		return;

	}

	@Override
	public final void onResult(final BaseMessage message) {
		if (message instanceof PositionQuery) {
			PositionQuery holdStock = (PositionQuery) message;
			if (holdStock.resCode == 0) {
				// A successful query always replaces the list; with no positions the no-data view
				// shows.
				showHoldStocks(holdStock.rows, null);
			}
			else {
				onKeyedResult(holdStock.errMsg, message);
			}
		}

	}

	@Override
	public final void onKeyedResult(String message, BaseMessage adjunct) {
		// This shares the failure path with onResult. A "408" message gets the dialog; any other
		// text replaces the list area with the no-data view showing that text.
		if (message.contains("408")) {
			messageHelper.showNetworkErrorDialog(message, null);
		} else {
			showHoldStocks(null, message);
		}
	}

}
