/*
 * Shows a list of closed contracts and lets the user pick sort, contract-type and date filters on
 * a separate screen. onCreate fills dataList with three sample row maps and builds a parallel list
 * of per-row text colours, then binds both to a StockListAdapter through itemKeys and itemViewIds.
 * The filter button sends the current selections to ScreenActiv, with the active option of each
 * group marked by an arrow resource. onActivityResult, for request code 100, writes the chosen
 * options back into the same fields, so both methods share sortSign, sortValue, balanceType,
 * dateType and the date fields. The left title button sends an OpenAccountQuery whose result
 * callbacks do nothing.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.TradeConstants;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.OpenAccountQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;
import norvevia.util.LthjArrayList;

/**
 * Passed as the click listener for both title buttons and as the result callback of the query sent
 * from onClick.
 */
public class MT_FinishedTransactionQuery extends MainActivity implements View.OnClickListener, ResultCallback {

	private MTTitleRLayout titleLayout;
	private Button filterButton;
	private Button backButton;
	private ListView listView;
	DialogHelper activityHelper;
	 //listview item的key
	 String[] itemKeys = new String[]{"stockname","stocktype","incometip","income","backtip1","back1","backtip2","back2","starttime","starttimetip","endtimetip","endtime"};
	// listview item的view（与key一一对应）
	 private int[] itemViewIds = {
			 getResourceId("xct_lthj_mt_finished_transaction_item_tv_stockname", "id"),
			 getResourceId("xct_lthj_mt_finished_transaction_item_tv_stocktype", "id"),
			 getResourceId("xct_lthj_mt_finished_transaction_item_tv_incometip", "id"),
			 getResourceId("xct_lthj_mt_finished_transaction_item_tv_incomevalue", "id"),
			 getResourceId("xct_lthj_mt_finished_transaction_item_tv_back1_tip", "id"),
			 getResourceId("xct_lthj_mt_finished_transaction_item_tv_back1", "id"),
			 getResourceId("xct_lthj_mt_finished_transaction_item_tv_back2_tip", "id"),
			 getResourceId("xct_lthj_mt_finished_transaction_item_tv_back2", "id"),
			 getResourceId("xct_lthj_mt_finished_transaction_item_tv_starttime", "id"),
			 getResourceId("xct_lthj_mt_finished_transaction_item_tv_starttime_tip", "id"),
			 getResourceId("xct_lthj_mt_finished_transaction_item_tv_endtime_tip", "id"),
			 getResourceId("xct_lthj_mt_finished_transaction_item_tv_endtime", "id")
	 };
	
	 /**
	  * Row maps for the adapter, each keyed by the strings in itemKeys; position i must line up
	  * with entry i of the style list built in onCreate.
	  */
	 ArrayList dataList = new ArrayList();
	 
	 /**
	  * Reads back what ScreenActiv returned for request code 100 and overwrites only the
	  * selections that came back non-empty.
	  */
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A null result Intent, or any other request code, leaves every stored selection
		// unchanged.
		if(data != null){
			switch(requestCode){
				case 100:
					Bundle dataBundle = data.getExtras();
					if(dataBundle != null){
						Map dateFilter;
						// Only element 0 of the returned sort list is read; its "sortSign" and
						// "sort" values become the selection that onClick marks on the next open.
						LthjArrayList sortList = (LthjArrayList)dataBundle.getParcelable("sortType");
						if(sortList != null && sortList.size()>0){
							dateFilter = (Map)sortList.get(0);
							sortSign = (String)dateFilter.get("sortSign");
							sortValue = (String)dateFilter.get("sort");
						}
						// Same pattern for the contract type: element 0's "balanceType" replaces
						// the stored one, for example "1" to pick the third type row.
						LthjArrayList filteredList = (LthjArrayList)dataBundle.getParcelable("incomeType");
						if(filteredList != null && filteredList.size()>0){
							dateFilter = (Map)filteredList.get(0);
							balanceType = (String)dateFilter.get("balanceType");
						}
						//判断是否为自定义日期返回
						String dateTyeParam = dataBundle.getString("sDateType");
						// A null or empty "sDateType" keeps the previous dateType.
						if(!TextUtils.isEmpty(dateTyeParam))
							dateType = dateTyeParam;
						
						String tempStartDate = dataBundle.getString("mdStartDate");
						String tempEndDate = dataBundle.getString("mdEndDate");
						// Each date is replaced on its own, so if only "mdEndDate" comes back
						// non-empty, the old startDate is kept beside the new endDate.
						if(!TextUtils.isEmpty(tempStartDate))
							startDate = tempStartDate;
						
						if(!TextUtils.isEmpty(tempEndDate))
							endDate = tempEndDate;
						
						String dateStr = startDate + "到" + endDate + "共0条数据, 支出";
						
						// 去掉日期中的"-"
						this.startDateDigits = startDate == null ? null : startDate.replaceAll("-", "");
						this.endDateDigits = endDate == null ? null : endDate.replaceAll("-", "");
					}
				break;
			}
		}
	}

	/**
	 * Only when this is "MyDefinition" and both dates are set does onClick pass the custom dates
	 * to the filter screen.
	 */
	private String dateType = "MyDefinition";  // 日期分类
	private String startDate = null;
	private String endDate = null;
	private String initialDateType = "MyDefinition";
	private String pendingStartDate = null;
	private String pendingEndDate = null;
	private String startDateDigits;
	private String endDateDigits;
	// 设置排序标志和排序遍历
	private String sortValue = "1";
	private String sortSign = "DealDate";
	/**
	 * "-1" matches the "所有" row of the contract-type group; "0" and "1" match the other two rows.
	 */
	private String balanceType = "-1";

	/**
	 * Both title buttons are routed here; views are compared by reference.
	 */
	@Override
	public void onClick(View v) {
		if(v == filterButton){
			Toast.makeText(this, "xx", Toast.LENGTH_LONG).show();
			// The Bundle built below is the input contract of ScreenActiv; the keys "sortType",
			// "incomeType", "sDateType", "mdStartDate" and "mdEndDate" are the ones
			// onActivityResult reads back.
			Intent intent=new Intent(MT_FinishedTransactionQuery.this, ScreenActiv.class);
             Bundle mBundle = new Bundle();
             
             //时间类型
             mBundle.putString("sDateType", dateType);
             // 自定义时间
             if("MyDefinition".equals(dateType)
             		&& endDate != null && startDate != null){
             	mBundle.putString("mdStartDate", startDate);
             	mBundle.putString("mdEndDate", endDate);
             }		

             //排序
             Map mapItem;
             // Each sort row is a map holding its label under ScreenActiv.mapKeys[0], the
             // "sortSign"/"sort" pair it stands for, and under mapKeys[1] either the arrow or the
             // empty resource id.
             LthjArrayList sortValues = new LthjArrayList((byte) 0);
             mapItem = new HashMap();
             mapItem.put(ScreenActiv.mapKeys[0], "了结时间由近到远");
             mapItem.put("sortSign", "DealDate");
             mapItem.put("sort", "1");
             // A row is marked only when both its sign and its value match; with sortSign
             // "OccurMoney" and sortValue "2", only the fourth row gets the arrow.
             if(isSortMatched("sortSign",
            		 "sort", mapItem, sortSign, sortValue)){
            	 mapItem.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
             }else{
             	mapItem.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
             }
             sortValues.add(mapItem);

             mapItem = new HashMap();
             mapItem.put(ScreenActiv.mapKeys[0], "了结时间由远到近");
             mapItem.put("sortSign", "DealDate");
             mapItem.put("sort", "2");
             if(isSortMatched("sortSign",
            		 "sort", mapItem, sortSign, sortValue)){
            	 mapItem.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
             }else{
             	mapItem.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
             }
             sortValues.add(mapItem);
             
             mapItem = new HashMap();
             mapItem.put(ScreenActiv.mapKeys[0], "开始时间由近到远");
             mapItem.put("sortSign", "OccurMoney");
             mapItem.put("sort", "1");
             if(isSortMatched("sortSign",
            		 "sort", mapItem, sortSign, sortValue)){
            	 mapItem.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
             }else{
             	mapItem.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
             }
             sortValues.add(mapItem);
             mapItem = new HashMap();
             mapItem.put(ScreenActiv.mapKeys[0], "开始时间由远到近");
             mapItem.put("sortSign", "OccurMoney");
             mapItem.put("sort", "2");
             if(isSortMatched("sortSign",
            		 "sort", mapItem, sortSign, sortValue)){
            	 mapItem.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
             }else{
             	mapItem.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
             }
             sortValues.add(mapItem);
             
             mBundle.putString("sortTitle", "排序");
             mBundle.putParcelable("sortType", sortValues);
             
             // 收入分类
             LthjArrayList filterIncomeTypes = new LthjArrayList((byte) 0);
             mapItem = new HashMap();
             mapItem.put(ScreenActiv.mapKeys[0], "所有");
             mapItem.put("balanceType", "-1");
             if("-1".equals(balanceType)){
            	 mapItem.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
             }else{
            	 mapItem.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
             }
             filterIncomeTypes.add(mapItem);

             // "0"融资合约
             mapItem = new HashMap();
             mapItem.put(ScreenActiv.mapKeys[0], "融资合约");
             mapItem.put("balanceType", "0");
             if("0".equals(balanceType)){
            	 mapItem.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
             }else{
            	 mapItem.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
             }
             filterIncomeTypes.add(mapItem);
             
             mapItem = new HashMap();
             mapItem.put(ScreenActiv.mapKeys[0], "融券合约");
             mapItem.put("balanceType", "1");
             if("1".equals(balanceType)){
            	 mapItem.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
             }else{
            	 mapItem.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
             }
             filterIncomeTypes.add(mapItem);
           
             mBundle.putParcelable("incomeType", filterIncomeTypes);
             mBundle.putString("incomeTitle", "合约类型");
             intent.putExtras(mBundle);
             // The request code 100 must stay equal to the case in onActivityResult, or the
             // returned selections are ignored.
             startActivityForResult(intent,100);
		} else if(v == backButton){
			// The query fields are set first and AppSettings.fillRequest is applied afterwards,
			// before the request is sent.
			OpenAccountQuery request = new OpenAccountQuery();
			request.dealType = "-1";
			request.openDate = "";
			request.serialNo = "";
			request.sortId = "0OpenDate";
			request.sortDir = "1";
			
			request.sortDirTwo = "20130920";
			request.sortDirThree = "20130628";
			AppSettings.getInstance().fillRequest(request);
			try {
				// This activity is both context and callback; because onResult and onKeyedResult
				// are empty, any response is dropped. A failure to start is only printed.
				RequestLauncher.startRequest(this, request, this, RetryMode.AT_START, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calls equals on the stored sign and value, so a map entry that is missing or null gives
	 * false.
	 */
	private static boolean isSortMatched(String signKey, String sortKey,
			Map mapItem, String sortSign, String sortValue) {
		return sortSign.equals(mapItem.get(signKey))
		&& sortValue.equals(mapItem.get(sortKey));
	}

	/**
	 * Empty and final, so subclasses cannot handle query responses either.
	 */
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage responseMsg) {
	}

	@Override
	public final void onResult(BaseMessage responseMsg) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which otherwise return null.
        setContentView(getResourceId("xct_lthj_mt_finished_transaction", "layout"));
        
        activityHelper = new DialogHelper(MT_FinishedTransactionQuery.this);
        this.titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
        
        // The filter button is the title bar's right button, not a view of this layout.
        this.filterButton = this.titleLayout.getRightButton();
        this.filterButton.setOnClickListener(this);
        
        this.filterButton.setVisibility(View.VISIBLE);
        this.filterButton.setText("筛选");
        this.filterButton.setTextColor(Color.parseColor("#FFFFFF"));
        
        this.titleLayout.setMainTitleText("已平仓合约");
        this.titleLayout.setVisibility(View.VISIBLE);
        
        this.backButton = this.titleLayout.getLeftButton();
      // The left button is hidden but still registered for clicks below.
      this.backButton.setVisibility(View.GONE);
      this.backButton.setText("返回");

        this.backButton.setOnClickListener(this);
        
        listView = (ListView) findViewById(getResourceId("xct_lthj_mt_finished_transaction_listview", "id"));
        
        // 示例数据及每行的文字颜色
        ArrayList styleMapList = new ArrayList();
        HashMap map1 = new HashMap();
		map1.put("stockname", "股票名称");
		map1.put("stocktype", "融资");
		map1.put("incometip", "盈亏");
		map1.put("income", "100");
		map1.put("backtip1", "已还款");
		map1.put("back1", "888");
		map1.put("backtip2", "数量");
		map1.put("back2", "444");
		map1.put("starttime", "2012-12-12");
		map1.put("starttimetip", "开始时间");
		map1.put("endtimetip", "结束时间");
		map1.put("endtime", "2012-12-12");
		
        Map map1Style = new HashMap();
		map1Style.put(getResourceId("xct_lthj_mt_finished_transaction_item_tv_incomevalue", "id"), getResources().getString(getResourceId("xct_lthj_color_font_red", "color")));
		
		HashMap map2 = new HashMap();
		map2.put("stockname", "股票名称");
		map2.put("stocktype", "融资");
		map2.put("incometip", "盈亏");
		map2.put("income", "100");
		map2.put("backtip1", "已还款");
		map2.put("back1", "888");
		map2.put("backtip2", "数量");
		map2.put("back2", "444");
		map2.put("starttime", "2012-12-12");
		map2.put("starttimetip", "开始时间");
		map2.put("endtimetip", "结束时间");
		map2.put("endtime", "2012-12-12");
		
        Map map2Style = new HashMap();
		map2Style.put(getResourceId("xct_lthj_mt_finished_transaction_item_tv_incomevalue", "id"), getResources().getString(getResourceId("xct_lthj_color_font_green", "color")));
		
		HashMap map3 = new HashMap();
		map3.put("stockname", "股票名称");
		map3.put("stocktype", "融资");
		map3.put("incometip", "盈亏");
		map3.put("income", "100");
		map3.put("backtip1", "已还款");
		map3.put("back1", "888");
		map3.put("backtip2", "数量");
		map3.put("back2", "444");
		map3.put("starttime", "2012-12-12");
		map3.put("starttimetip", "开始时间");
		map3.put("endtimetip", "结束时间");
		map3.put("endtime", "2012-12-12");
		
        Map map3Style = new HashMap();
		map3Style.put(getResourceId("xct_lthj_mt_finished_transaction_item_tv_incomevalue", "id"), getResources().getString(getResourceId("xct_lthj_color_font_green", "color")));
		
		dataList.add(map1);
		dataList.add(map2);
		dataList.add(map3);
		
		styleMapList.add(map1Style);
		styleMapList.add(map2Style);
		styleMapList.add(map3Style);
		
		StockListAdapter adapter = new StockListAdapter(
				this,
				dataList,
				getResourceId("xct_lthj_mt_finished_transaction_item", "layout"),
				itemKeys,
				itemViewIds);
		// Styles are attached to the adapter's binder after construction, before the adapter is
		// set on the list.
		adapter.getBinder().setTextStyles(styleMapList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FinishedTransactionItemClickListener(this));
        
        // Skin styling runs last, once titleLayout has been found.
        initialize(SkinManager.getInstance().getHostContext());
    }
	
	/**
	 * Applies the skin drawable resource to the title bar, using the host context supplied by
	 * SkinManager.
	 */
	@Override
	public final void initialize(Context hostContext) {
		applySkinStyle(hostContext, this.titleLayout,
				"xct_lthj_skin_draw_title_back",
				"drawable", 0);
	}

	/**
	 * Back closes the screen. Other keys than Back and Home go to the default handling, and the
	 * result of the Home branch's super call is discarded.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 处理返回按钮事件
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
    	} else 
    	if (keyCode == KeyEvent.KEYCODE_HOME) {
    			super.onKeyDown(keyCode, event);
    	} else {
    		return super.onKeyDown(keyCode, event);
    	}
    	return true;

	}

	@Override
	protected void onResume() {
		super.onResume();
    	// Publishes this screen as the current activity in shared state each time it returns to
    	// the foreground.
    	TradeConstants.currentActivity = this;  
		Log.i("info", "RZRQ_More");
	}

}
