/*
 * Shows yesterday's income per fund by joining two lists: the fund accounts in
 * AppSettings.marketAccounts, which IdleSelectProductActivity.onResult fills, and the positions
 * returned by a HoldingsQueryRequest. requestIncome sends the fund code of every account. onResult
 * matches each account to the positions with the same code, builds one row map per match and binds
 * the rows through StockListAdapter, whose fieldKeys and viewIds line up by index. A header
 * showing the total is added on the first result and reused after that. Errors and the no-income
 * case both go through onKeyedResult.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.ThemeStyleHolder;
import com.app.task.RetryMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.HoldingsQueryRequest;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

/**
 * 昨日收益页面
 */
public class IdleYestedayIncomeActivity extends MainActivity implements OnClickListener,
		ResultCallback {
	private ListView listView;
	private norvevia.util.DialogHelper errorHandler;
	private LayoutInflater inflater;
	// 头视图
	private View headerView;
	private MTTitleRLayout titleLayout;
	/** 刷新按钮 */
	private ImageView refreshButton;
	/** 关闭按钮 */
	private Button backButton;
	PullDownView pullDownView;
	/** 资产收益 */
	private TextView incomeView;

	/**
	 * Paired by index with fieldKeys. fundName fills the name view, profit fills incomeValue,
	 * sevenRate fills max_incomeValue and MillionIncome fills heigh_incomeValue. Both arrays must
	 * keep the same length and order.
	 */
	private int[] viewIds = new int[] {
			getResourceId("xct_lthj_idle_yesteday_income_item_name",  "id"),
			getResourceId("xct_lthj_idle_yesteday_income_item_incomeValue",  "id"),
			getResourceId("xct_lthj_idle_yesteday_income_item_max_incomeValue",  "id"),
			getResourceId("xct_lthj_idle_yesteday_income_item_heigh_incomeValue",  "id") };

	private String[] fieldKeys = new String[] { "fundName", "profit","sevenRate","MillionIncome" };

	/** 数据处理 */
	private Handler handler = new IdleIncomeHandler(this);

	/*** 创建 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("xct_lthj_new_function_profit_main",  "layout"));
		errorHandler = new DialogHelper(this);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleLayout = ((MTTitleRLayout) this.findViewById(getResourceId("xct_lthj_mt_id_title_rlayout",  "id")));
		titleLayout.setMainTitleText("昨日收益");
		titleLayout.setRefreshVisibility(View.VISIBLE);
		//添加刷新按钮
		this.refreshButton = titleLayout.getRefreshIcon();
		this.refreshButton.setVisibility(View.VISIBLE);
		this.refreshButton.setOnClickListener(this);
		pullDownView = (PullDownView) this.findViewById(getResourceId("xct_lthj_MyListView",  "id"));
		pullDownView.setRefreshListener(new IdleIncomeRefreshListener(this));
		listView = pullDownView.getListView();
		listView.setCacheColorHint(0);
		headerView = this.inflater.inflate(getResourceId("xct_lthj_new_function_foundation_exch_record_header_item",  "layout"),
				null);
		// 设置标题
		TextView monthIndexTView = (TextView) this.headerView
				.findViewById(getResourceId("xct_lthj_new_function_foundation_exch_record_item_title_monthIndex",  "id"));
		monthIndexTView.setText("");
		
		// Takes the second child of the title text's RelativeLayout parent and casts it to
		// TextView, so the header layout must keep a TextView at index 1 there.
		TextView monthIndexTViewCoverage = (TextView) ((RelativeLayout) monthIndexTView.getParent()).getChildAt(1);
		monthIndexTViewCoverage.setText("昨日收益");
		monthIndexTViewCoverage.setTextColor(Color.WHITE);

		this.incomeView = (TextView) this.headerView
				.findViewById(getResourceId("xct_lthj_new_function_foundation_exch_record_item_title_profit",  "id"));
		// Shows "--" in red until a result replaces it with the total or with "￥ 0.00".
		this.incomeView.setText("--");
		this.incomeView.setTextColor(Color.RED);

		TextView partAsset = (TextView) this.headerView
				.findViewById(getResourceId("xct_lthj_new_function_foundation_exch_record_item_title_type",  "id"));
		partAsset.setText("");
		this.requestIncome(pullDownView);
		initialize(SkinManager.getInstance().getSkinContext());
	}

	
	/**
	 * 发送昨日收益查询请求
	 */
	void requestIncome(PullDownView pullDownView) {
		// Codes are collected in marketAccounts order, and an empty account list still sends a
		// request, just with an empty code list. The same pull-down view is passed to
		// RequestLauncher on every call, both from onCreate and from the refresh button.
		HoldingsQueryRequest request = new HoldingsQueryRequest();
		List stockCodes = new ArrayList();
		for (int i = 0, len = AppSettings.getInstance().marketAccounts.size(); i < len; i++) {
			Map account = (Map) AppSettings.getInstance().marketAccounts.get(i);
			stockCodes.add(account.get("fundCode"));
		}
		request.stockCodes = stockCodes;
		AppSettings.getInstance().fillRequest(request);
		RequestLauncher.startRequestWithView(this, request, this,
				RetryMode.AT_START, true, pullDownView);
	}

	@Override
	public final void initialize(Context skinContext) {
		applySkinStyle(skinContext, this.titleLayout, "xct_lthj_skin_draw_title_back",  "drawable",0);
	}
	
	 
	/**
	 * Any message without "408" replaces the list with a no-data view carrying that message, while
	 * "408" opens the network dialog instead. The server-busy "[400]" text gets both the no-data
	 * view and a toast. onResult also calls this with "您昨日无收益记录", which reaches only the no-data
	 * view.
	 */
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage result) {
		try {
			if(!errorMessage.contains("408"))
				pullDownView.showNoData(this,errorMessage);
			if(errorMessage.contains("408")){//超时则给与提示
				errorHandler.showNetworkErrorDialog(errorMessage, null);
			}else if(errorMessage.contains("服务器正忙，请稍后尝试。[400]")){//如果给与错误码[400]这提示
				
				DialogHelper.showToast(this, errorMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows are built only when the positions list is not empty. Exceptions anywhere in the build,
	 * such as an account without a fundCode, are printed and skip the rest of the update; the item
	 * click listener is cleared in every case.
	 */
	@Override
	public final void onResult(BaseMessage result) {
		try{
			if (result instanceof HoldingsQueryRequest) {
				HoldingsQueryRequest request = (HoldingsQueryRequest) result;
				//判断是否为空
				if (request != null) {
					//把后台数据转换为listadpter
					if (request.positions.size() > 0) {
						List stockList = request.positions;//要处理的数据
						List accountList = AppSettings.getInstance().marketAccounts;//品种
						List dataList = new ArrayList();
						// The outer loop runs over accounts and the inner loop over positions, so
						// rows follow account order. A position whose StkCode matches no account
						// is dropped, and two positions with the same code give two rows. Example:
						// account {fundCode "A1", fundName "F"} with position {StkCode "A1",
						// LastProfit "1.20"} gives one row with name "F" and profit "￥1.20".
						Iterator accountIter = accountList.iterator();
						while (accountIter.hasNext()) {
							Map account = (Map) accountIter.next();
							String fundName = (String) account.get("fundName");
							String sevenRate =	(String)(account.get("sevenRate"));	
							String millionIncome =(String)(account.get("MillionIncome"));
							String fundCode = (String) account.get("fundCode");
							Iterator stockIter = stockList.iterator();
							while (stockIter.hasNext()) {
								Map stock = (Map) stockIter.next();
								String lastProfit = (String) stock.get("LastProfit");
								String stockCode = (String) stock.get("StkCode");
								if (fundCode.equals(stockCode)) {
									Map item = new HashMap();
									item.put("profit", "￥" + lastProfit);
									item.put("fundName", fundName);
									item.put("sevenRate", sevenRate);
									item.put("MillionIncome", millionIncome);
									dataList.add(item);
								}
							}
						}
						//-----------------------------修改头部数据
						String moneyLastAll = request.lastProfitAll ;
						// The header is added only while the list has none, so repeated refreshes
						// reuse the same header view. It is added before setAdapter, which older
						// ListView versions require.
						if (this.listView.getHeaderViewsCount() <= 0) {
							RelativeLayout monthIndexTViewCoverage =(RelativeLayout)(((TextView)this.headerView.findViewById(getResourceId("xct_lthj_new_function_foundation_exch_record_item_title_monthIndex",  "id"))).getParent());
							applySkinStyle(SkinManager.getInstance().getSkinContext(), monthIndexTViewCoverage, "xct_lthj_skin_color_myassets_assetsinfo_llayout_lightgray",  "color", 0);
							this.listView.addHeaderView(this.headerView);
						}
						this.incomeView.setText("￥"+moneyLastAll);
						StockListAdapter stockListAdapter = new StockListAdapter(
								this, dataList, getResourceId("xct_lthj_new_function_profit_item",  "layout"),
								fieldKeys, viewIds, null);
						//修改颜色
						ThemeStyleHolder styleHolder = stockListAdapter.getBinder();
						HashMap colorTextMap = new HashMap(); 
						colorTextMap.put((getResourceId("xct_lthj_idle_yesteday_income_item_incomeValue",  "id")),Color.RED);
						styleHolder.setTextColors(colorTextMap);
						this.listView.setAdapter(stockListAdapter);
					} else {
						// Same one-time header setup as above, so the header with a zero total
						// still appears when there is no income.
						if (this.listView.getHeaderViewsCount() <= 0) {
							RelativeLayout monthIndexTViewCoverage = (RelativeLayout) (((TextView) this.headerView.findViewById(getResourceId("xct_lthj_new_function_foundation_exch_record_item_title_monthIndex",  "id"))).getParent());
							applySkinStyle(SkinManager.getInstance().getSkinContext(), monthIndexTViewCoverage, "xct_lthj_skin_color_myassets_assetsinfo_llayout_lightgray",  "color", 0);
							this.listView.addHeaderView(this.headerView);
						}
						this.incomeView.setText("￥ 0.00");
						onKeyedResult("您昨日无收益记录",request);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after every result, even a failed build, so the rows never respond to taps.
		this.listView.setOnItemClickListener(null);
	}

	/***
	 * 监听关闭按钮或者刷新按钮
	 */
	public void onClick(View v) {
		// Refresh sends the whole request again using the current account list.
		if (v == this.refreshButton) {
			this.requestIncome(pullDownView);
		}else if(v == this.backButton){
			this.finish();
		}
	}

	/*** 销毁 */
	protected void onDestroy() {
		super.onDestroy();
	}

	/*** 重新启动 */
	protected void onResume() {
		super.onResume();
	}

}
