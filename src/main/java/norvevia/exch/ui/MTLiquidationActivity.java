/*
 * Closing-position screen with two ViewPager pages. Page one lists open financing contracts (deal
 * type "0") under a bar that shows the financing total and holds a submit button; page two lists
 * open securities-lending contracts (deal type "1"). currentTab decides which page onResume and
 * the refresh icon request: requestPage1 tags its query with protocolVersion 1, and requestPage2
 * with protocolVersion 2. onResult routes replies by deal type and onKeyedResult routes errors by
 * protocolVersion. Both lead to showLiquidations or showLiquidationsRq, which format and pad the
 * rows and bind adapters. The submit button passes finMoney and finIncome, kept from the last
 * page-one reply, to MTMergerRepaymentActivity.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import norvevia.RequestType2;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.OpenContractQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;
import norvevia.util.LthjArrayList;

public class MTLiquidationActivity extends MainActivity implements
		View.OnClickListener, ResultCallback {

	private ViewPager viewPager;
	private RadioGroup tabGroup;
	RadioButton tabButton1;
	RadioButton tabButton2;
	private MTTitleRLayout titleLayout;// 标题栏

	private View contractView;
	ListView listView1;
	PullDownView pullDownView1;
	private LinearLayout container1;
	private Handler handler;
	private DialogHelper errorHandler;
	/**
	 * Both resources and context come from the host context in onCreate. initialize and every
	 * applySkinStyle call read context, so it must be assigned before initialize runs.
	 */
	private Resources resources;
	Context context;
	/**
	 * Holds 1 or 2. It is set by the tab clicks and onCreate and read by onResume, the refresh
	 * icon and the onTab*Selected checks.
	 */
	int currentTab= 1;
	
	private Button submitButton;
	private TextView valueText;// 融资金额
	/**
	 * These hold "￥"-prefixed strings from the last successful page-one reply, or "￥0" after an
	 * empty or failed one.
	 */
	private String finMoney;
	private String finIncome;
	
	/**
	 * Page-one columns; the four keys pair in order with the four ids in itemIds1.
	 */
	private String[] sortKeys1 = new String[] { "0StkName", "0StkCode",
			"1OutstandMoney", "0EndDate" };
	private int[] itemIds1 = new int[] {
			getResourceId("xct_lthj_mt_id_liquidation_items_stockname", "id"),
			getResourceId("xct_lthj_mt_id_liquidation_items_stockcode", "id"),
			getResourceId("xct_lthj_mt_id_liquidation_items_money", "id"),
			getResourceId("xct_lthj_mt_id_liquidation_items_date", "id") };
	
	private View view2;
	ListView listView2;
	PullDownView pullDownView2;
	private LinearLayout container2;
	/**
	 * Keys that showLiquidationsRq pads with "--" and passes to the page-two adapter. By then
	 * 2OutstandAmt already carries its share suffix.
	 */
	private String[] sortKeys2 = new String[] { "0StkName", "0StkCode",
			"2OutstandAmt", "0EndDate" };
	private int[] itemIds2 = new int[] {
			getResourceId("xct_lthj_mt_id_liquidation_items_stockname", "id"),
			getResourceId("xct_lthj_mt_id_liquidation_items_stockcode", "id"),
			getResourceId("xct_lthj_mt_id_liquidation_items_money", "id") };

	/**
	 * The argument is ignored; the title bar, the tab group and both tab buttons all take their
	 * drawables from the context field.
	 */
	@Override
	public final void initialize(Context context) {
		//设置标题栏
		applySkinStyle(
				this.context,
				titleLayout, 
				"xct_lthj_skin_draw_title_back",
				"drawable",
				0);
		
		// 设置tab按钮的背景图片
		applySkinStyle(this.context,
						tabGroup, 
						"xct_lthj_skin_tab_back",
						"drawable", 
						0);
		
		// 设置tab按钮的背景图片
		applySkinStyle(this.context,
						tabButton1,
						"xct_lthj_skin_tab_items_back", 
						"drawable",
						0);
		
		// 设置tab按钮的背景图片
		applySkinStyle(this.context,
						tabButton2,
						"xct_lthj_skin_tab_items_back", 
						"drawable",
						0);
	}
	
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage msg) {
		// Outside the "408" case, msg must be non-null. Its protocolVersion picks the page that
		// shows errorMessage as empty text; other versions are ignored.
		if(errorMessage.contains("408"))
		errorHandler.showNetworkErrorDialog(errorMessage, null); // 如果请求超时，弹出网络超时对话框
		else {
			if(1 == msg.protocolVersion){
				showLiquidations(null, errorMessage);
			} else if(2 == msg.protocolVersion){
				showLiquidationsRq(null, errorMessage);
			}
		}
		
	}

	@Override
	public final void onResult(BaseMessage msg) {
		if (msg instanceof OpenContractQuery) {
			final OpenContractQuery query = (OpenContractQuery) msg;
			// The deal type picks the page. A non-zero resCode goes through onKeyedResult with
			// errMsg as the message. An errMsg containing "408" opens the network dialog; any other
			// errMsg becomes the page's empty text. errMsg must not be null.
			if("0".equalsIgnoreCase(query.getDealType())){
				if(0 != query.resCode) 
				onKeyedResult(query.errMsg, query);
				else {
					// A successful page-one reply also refreshes the header total and keeps the
					// income for the submit button. Example: getFinMoney "1000.00" gives the text
					// "￥1000.00".
					finMoney ="￥"+query.getFinMoney();
					finIncome = "￥"+query.getFinIncome();
					valueText.setText(finMoney);
					showLiquidations(query.getOpenRecords(), null);
				}
			} else if("1".equalsIgnoreCase(query.getDealType())){
				if(0 != query.resCode) 
				onKeyedResult(query.errMsg, query);
				else showLiquidationsRq(query.getOpenRecords(), null);
			}
		}
	}

	/**
	 * Same flattening as page two, but 1OutstandMoney and 0Income gain a "￥" prefix, so a Value of
	 * "250.5" is shown as "￥250.5".
	 */
	private void showLiquidations(List recordList, String msg) {
		List list = new ArrayList<Map>();
		if (recordList != null && recordList.size() > 0) {
			Map record, hm;
			int len = recordList.size();
			for (int i = 0; i < len; i++) {
				record = (Map) recordList.get(i);
				Set<String> tempSet = record.keySet();
				hm = new HashMap();
				for(String fieldid:tempSet){
					Map fieldValue = (Map)record.get(fieldid);
					if ("1OutstandMoney".equals(fieldid)
							||"0Income".equals(fieldid)) {
						String value = (String)fieldValue.get("Value");
						hm.put(fieldid, "￥"+value);
					}else {
						hm.put(fieldid, fieldValue.get("Value"));
					}
				}
				list.add(hm);
			}
		}

		// Submit is enabled only while page one has rows. Any empty or failed reply, including
		// errors routed here by onKeyedResult, resets both totals to "￥0" and disables it.
		if (list.size() > 0) {
			submitButton.setEnabled(true);
			// 缺失字段补为 --
			list = fillMissingValues(list, sortKeys1);
			// 设置数据适配器
			StockListAdapter listItemAdapter = new StockListAdapter(this, list,
					getResourceId("xct_lthj_mt_layout_liquidation_rz_items","layout"), sortKeys1, itemIds1);
			listView1.setAdapter(listItemAdapter);
			listView1.setOnItemClickListener(new LiquidationRepaymentItemClickListener(this));
		} else {
			finMoney = "￥0";
			finIncome = "￥0";
			valueText.setText(finMoney);
			submitButton.setEnabled(false);
			pullDownView1.showNoData(this, TextUtils.isEmpty(msg) ? "您当前无未平仓融资合约"
					: msg);
		}
	}

	void requestPage1(RequestType2 requestType, PullDownView pullDownView) {
		try {
			// protocolVersion 1 is what onKeyedResult uses to send an error for this request to
			// page one. The caller's requestType tells auto (resume), click (refresh icon) and
			// other (empty-tab retry) requests apart.
			OpenContractQuery req = new OpenContractQuery();
			req.requestType = requestType;
			req.protocolVersion = 1;
			req.setDealType("0");
			req.setSerialNo("");
			req.setStkCode("");
			AppSettings.getInstance().fillRequest(req);

			if (pullDownView == null) {
				RequestLauncher
						.startRequest(this, req, this,
								RetryMode.AT_START, true);
			} else {
				RequestLauncher.startRequestWithView(
						this, req, this, RetryMode.AT_START, true,
						pullDownView);
			}
		} catch (Exception e) {
			String error = "---mtLiquidationActivity-requestPager1Data-e=" + e;
		}

	}

	/**
	 * Counts as empty when there is no list, no adapter, or an adapter with zero items.
	 */
	private static boolean isListEmpty(ListView list) {
		Adapter adapter = null;
		if (list == null)
			return true;
		adapter = list.getAdapter();
		if (adapter != null && adapter.getCount() > 0) {
			return false;
		}
		return true;
	}

	/**
	 * Pads absent or null sort keys with "--" in place and returns the same list; a null list or
	 * null keys returns null.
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
	 * For page-two rows, 2OutstandAmt gains the suffix "股" ("300" becomes "300股") and 0Income
	 * gains "￥". The summary bar is untouched because page two hides it.
	 */
	private void showLiquidationsRq(List recordList, String msg) {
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
					if("2OutstandAmt".equals(fieldid)){
						String value = (String)fieldValue.get("Value");
						value = value+"股";
						hm.put(fieldid, value);
					} else if("0Income".equals(fieldid)){
						String value = (String)fieldValue.get("Value");
						hm.put(fieldid, "￥"+value);
					} else
						hm.put(fieldid, fieldValue.get("Value"));
				}
				list.add(hm);
			}
		}

		if (list.size() > 0) {
			// 缺失字段补为 --
			list = fillMissingValues2(list, sortKeys2);
			// 设置数据适配器
			StockListAdapter listItemAdapter = new StockListAdapter(this, list,
					getResourceId("xct_lthj_mt_layout_liquidation_rq_items","layout"), sortKeys2, itemIds2);
			listView2.setAdapter(listItemAdapter);
			listView2.setOnItemClickListener(new LiquidationCouponItemClickListener(this));
		} else {
			pullDownView2.showNoData(this, TextUtils.isEmpty(msg) ? "您当前无未平仓融券合约"
					: msg);
		}
	}
	/**
	 * Same in-place padding as fillMissingValues, applied to page-two rows.
	 */
	private static List fillMissingValues2(List data, String[] sortKeys) {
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
	void requestPage2(RequestType2 requestType, PullDownView pullDownView) {
		try {
			// protocolVersion 2 and deal type "1" make both onKeyedResult and onResult route this
			// request's reply to page two.
			OpenContractQuery req = new OpenContractQuery();
			req.protocolVersion = 2;
			req.requestType = requestType;
			req.setDealType("1");
			req.setSerialNo("");
			req.setStkCode("");
			AppSettings.getInstance().fillRequest(req);

			if (pullDownView == null) {
				RequestLauncher
						.startRequest(this, req, this,
								RetryMode.AT_START, true);
			} else {
				RequestLauncher.startRequestWithView(
						this, req, this, RetryMode.AT_START, true,
						pullDownView);
			}
		} catch (Exception e) {
			String error = "---mtLiquidationActivity-requestPager2Data-e=" + e;
		}

	}

	/**
	 * The check state and text colours are always updated. The retry request is sent only when the
	 * caller's tab number equals currentTab and page one has no items.
	 */
	void onTab1Selected(int tab) {
		tabButton1.setChecked(true);
		tabButton2.setChecked(false);
		applySkinStyle(context,
				tabButton1,
				 "xct_lthj_skin_color_font_tabSelect",
				 "color",
				 1);
		applySkinStyle(context,
				tabButton2,
				 "xct_lthj_skin_color_font_tab",
				 "color",
				 1);
		// 当前页列表为空时再请求一次
		if (tab == currentTab && isListEmpty(listView1)) {
			requestPage1(RequestType2.otherRequestType, pullDownView1);
		}
	}

	/**
	 * Mirror of onTab1Selected for page two, with the retry going through requestPage2.
	 */
	void onTab2Selected(int tab) {
		tabButton2.setChecked(true);
		tabButton1.setChecked(false);
		applySkinStyle(context,
				tabButton2,
				 "xct_lthj_skin_color_font_tabSelect",
				 "color",
				 1);
		applySkinStyle(context,
				tabButton1,
				 "xct_lthj_skin_color_font_tab",
				 "color",
				 1);
		// 当前页列表为空时再请求一次
		if (tab == currentTab && isListEmpty(listView2)) {
			requestPage2(RequestType2.otherRequestType, pullDownView2);
		}
	}
	
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(getResourceId(
				"xct_lthj_mt_layout_liquidation_viewpager", "layout"));
		// Registers the activity with AppManager as soon as its layout is set.
		AppManager.getInstance().addActivity(this);
		errorHandler = new DialogHelper(this);
		handler = new Handler();
		
		tabGroup = (RadioGroup) findViewById(getResourceId(
				"xct_lthj_page_query_mainframe_RadioGroup", "id"));
		tabButton1 = (RadioButton) findViewById(getResourceId(
				"xct_lthj_radio_button0", "id"));
		tabButton2 = (RadioButton) findViewById(getResourceId(
				"xct_lthj_radio_button1", "id"));
		// 添加tab按钮监听
		tabButton1.setOnClickListener(this);
		tabButton2.setOnClickListener(this);
		
		viewPager = (ViewPager) findViewById(getResourceId(
				"xct_lthj_id_guide_viewpager", "id"));
		viewPager.setOnPageChangeListener(new LiquidationPageChangeListener(this));
		resources = SkinManager.getInstance().getHostContext().getResources();
		context = SkinManager.getInstance().getHostContext();
		
		LayoutInflater mLi = LayoutInflater.from(this);
		// Both pages are inflated from the same layout, so their view ids repeat. Each lookup
		// therefore goes through contractView or view2 instead of the activity.
		contractView = mLi.inflate(
				getResourceId("xct_lthj_mt_layout_liquidation", "layout"), null);
		
		submitButton = (Button) contractView.findViewById(getResourceId(
				"xct_lthj_mt_id_liquidation_llayout_btn", "id"));
		submitButton.setOnClickListener(this);
		valueText = (TextView) contractView.findViewById(getResourceId(
				"xct_lthj_mt_id_liquidation_llayout_value", "id"));
		container1 = (LinearLayout) contractView.findViewById(getResourceId(
				"xct_lthj_mt_id_liquidation_container", "id"));
		pullDownView1 = (PullDownView) contractView.findViewById(getResourceId(
				"xct_lthj_mt_id_liquidation_lview", "id"));
		pullDownView1.setRefreshListener(new LiquidationRefreshListener(this));
		pullDownView1.setResources(resources);
		listView1 = pullDownView1.getListView();
		listView1.setFooterDividersEnabled(false);
		Drawable drawable = getResources().getDrawable(
				android.R.drawable.divider_horizontal_bright);
		listView1.setDivider(drawable);
		
		view2 = mLi.inflate(
				getResourceId(
						"xct_lthj_mt_layout_liquidation", "layout"), null);
		// Page two hides its summary bar, so submitButton and valueText always refer to page one's
		// views.
		view2.findViewById(getResourceId(
				"xct_lthj_mt_id_liquidation_llayout", "id")).setVisibility(View.GONE);

		container2 = (LinearLayout) view2.findViewById(getResourceId(
				"xct_lthj_mt_id_liquidation_container", "id"));
		pullDownView2 = (PullDownView) view2.findViewById(getResourceId(
				"xct_lthj_mt_id_liquidation_lview", "id"));
		pullDownView2.setRefreshListener(new LiquidationSecondRefreshListener(this));
		pullDownView2.setResources(resources);
		listView2 = pullDownView2.getListView();
		listView2.setFooterDividersEnabled(false);
		Drawable drawable2 = getResources().getDrawable(
				android.R.drawable.divider_horizontal_bright);
		listView2.setDivider(drawable2);
		
		ArrayList<View> mViews = new ArrayList<View>();
		mViews.add(contractView);
		mViews.add(view2);

		// 加载标题栏
		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("平仓");
		titleLayout.setRefreshVisibility(View.VISIBLE);
		titleLayout.setRefreshClickListener(this);
		
		// The order of mViews fixes the page indexes: 0 is financing, 1 is lending. onClick's
		// setCurrentItem calls rely on this.
		LiquidationPagerAdapter viewAdapter = new LiquidationPagerAdapter(
				this, mViews);
		viewPager.setAdapter(viewAdapter);

		//设置皮肤
		initialize(SkinManager.getInstance().getSkinContext());
		
		// Only the initial selection and colours are set here. No request is sent, because
		// onResume runs after onCreate and loads page one.
		tabButton1.setChecked(true);
		applySkinStyle(context,
				tabButton1,
				 "xct_lthj_skin_color_font_tabSelect",
				 "color",
				 1);
		applySkinStyle(context,
				tabButton2,
				 "xct_lthj_skin_color_font_tab",
				 "color",
				 1);
		
		currentTab = 1;
	}
	
	/**
	 * Reloads the current page every time the activity resumes, including on return from
	 * MTMergerRepaymentActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(1 == currentTab){
			requestPage1(RequestType2.autoRequestType,pullDownView1);
		} else if(2 == currentTab){
			requestPage2(RequestType2.autoRequestType, pullDownView2);
		}
	}

	@Override
	public void onClick(View v) {
		// Tab clicks only switch currentTab and the pager page; they send no request themselves.
		if (v == tabButton1) {
			currentTab = 1;
			tabButton1.setChecked(true);
			tabButton2.setChecked(false);
			viewPager.setCurrentItem(0);
		} else if (v == tabButton2) {
			currentTab = 2;
			tabButton1.setChecked(false);
			tabButton2.setChecked(true);
			viewPager.setCurrentItem(1);
		} else if(v == titleLayout.getRefreshIcon()){
			if(1 == currentTab){
				requestPage1(RequestType2.clickRequestType,pullDownView1);
			} else if(2 == currentTab){
				requestPage2(RequestType2.clickRequestType, pullDownView2);
			}
		} else if (v == submitButton) {
			// The totals travel in a one-element LthjArrayList stored as the Parcelable extra
			// "merger".
			Map map = new HashMap();
			map.put("FinMoney", finMoney);
			map.put("FinIncome", finIncome);
			LthjArrayList hList = new LthjArrayList((byte) 0);
			hList.add(map);
			Intent intent = new Intent(MTLiquidationActivity.this,
					MTMergerRepaymentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("merger",hList);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
