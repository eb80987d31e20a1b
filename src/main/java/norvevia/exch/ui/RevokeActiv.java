/*
 * Lists the account's entrusted orders in a pull-to-refresh list and cancels a chosen one.
 * requestEntrust sends an EntrustQuery through RequestLauncher with this activity as the callback.
 * onResult filters the returned column keys, and fillAdapter binds the rows with per-row colours
 * by buy or sell direction. cancelOrder sends an EntKeyDefQuery built from the orderId and
 * accountNo fields, and a successful cancel shows the returned entrust number and reloads the
 * list. Failures arrive in onKeyedResult, and the title refresh icon, the pull-down view and
 * refresh() all lead to requestEntrust.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.app.task.RetryMode;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.EntKeyDefQuery;
import norvevia.exch.request.EntrustQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.ScrollLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

/**
 * 撤单类
 */
public  class RevokeActiv extends MainActivity implements View.OnClickListener, ResultCallback {
	
	private MTTitleRLayout titleLayout;
	private LinearLayout tabLayout;
	private ImageView rightButton;
	private ListView listView;
	PullDownView pullDownView;
	/**
	 * The live activity, used as the Context for adapters, toasts and no-data views.
	 */
	public static RevokeActiv currentInstance = null;
	/**
	 * Display rows from the last successful EntrustQuery; onKeyedResult sets it to null when it
	 * clears the list.
	 */
	private List entrustItems;
	/**
	 * Column keys kept by onResult, passed to the adapter by fillAdapter.
	 */
	private String[] columnNames;
	private Resources resources;
	/**
	 * Eleven row view ids: the first seven show values and the last four are key labels;
	 * fillAdapter pairs each id with the key at the same index and colours them by this split.
	 */
	private int[] itemViewIds = new int[]{
		getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockname", "id"),
		getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockcode", "id"),
		getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state", "id"),
		getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney", "id"),
		getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount", "id"),
		getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_time", "id"),
		getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction", "id"),
		getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney_key", "id"),
		getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount_key", "id"),
		getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_time_key", "id"),
		getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction_key", "id")
	};
	String accountNo = "";
	private int accountIndex = 0;
	/**
	 * Inputs of cancelOrder: orderId becomes requestEntNo and accountNo selects the account.
	 */
	String orderId;
	/**
	 * Raw entrust rows; fillAdapter reads each row's DirType to colour the state text of the row
	 * at the same index.
	 */
	List entrustRecords;

	/**
	 * Static entry that reloads the list through the given pull-down view.
	 */
	static void refreshList(RevokeActiv activ, PullDownView view) {
		activ.requestEntrust(view);
	}

	private void requestEntrust(PullDownView pullDownView){
		try{
			// keepAlive is cleared before every entrust query; onKeyedResult checks it to decide
			// whether to empty the list on failure.
			AppSettings.getInstance().keepAlive = false;
			EntrustQuery entrustQuery = new EntrustQuery();
	        AppSettings.getInstance().fillRequest(entrustQuery);
	        // With no view the request is launched plainly, otherwise the pull-down view goes to
	        // the launcher with it. Exceptions are printed and swallowed, so the list stays as it
	        // was.
	        if(null == pullDownView)
	        {
	        	RequestLauncher.startRequest(this, entrustQuery, this,RetryMode.AT_START,true);
	        }
	        else
	       {
	        	RequestLauncher.startRequestWithView(this, entrustQuery, this,
	        			RetryMode.AT_START,true,pullDownView);
	       }
	    }catch(Exception e){
	    	e.printStackTrace();
			String str = "e="+e.toString();
	    }
	}
	
	//把从服务器获取的数据放到列表中显示
	private void fillAdapter(String[] keys){
		// Builds the adapter from entrustItems, mapping each key to the view id at the same index,
		// and sets the binder's colours before the adapter is attached to the list.
		StockListAdapter stockAdapter = new StockListAdapter(currentInstance, entrustItems,
				getResourceId("xct_lthj_mt_query_revoke_items", "layout"), keys, itemViewIds,null);
		int row_len=itemViewIds.length;
		int [] itemIdViewColor = itemViewIds;
		Map<Integer, Integer> itemColor = new HashMap<Integer, Integer>();//记录文本颜色
		Map<Integer, Object> itemResource = new HashMap<Integer, Object>();//记录背景色
        for(int i=0;i<=row_len-1;i++){
            // Indices 0 to 6 are value views and get white text; 7 to 10 are key labels and get
            // gray.
            if(i < 7){
            	itemColor.put(itemIdViewColor[i], resources.getColor(
            			getResourceId("xct_lthj_skin_color_font_listView_white", "color")));
            }else{
            	itemColor.put(itemIdViewColor[i], resources.getColor(
            			getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
            }
        }
        // Maps the row background and the divider line views to skin resources by view id.
        itemResource.put(getResourceId("xct_lthj_page_query_mainframe_sub_entrust_item_stocktitle", "id"),
        		resources.getString(
        				getResourceId("xct_lthj_skin_color_lview_item_title_black", "color")));
        itemResource.put(getResourceId("xct_lthj_page_query_mainframe_sub_entrust_item_bg", "id"),
        		resources.getDrawable(
        				getResourceId("xct_lthj_skin_draw_lview_bg", "drawable")));
        itemResource.put(getResourceId("xct_lthj_page_query_mainframe_line_up", "id"),
        		resources.getString(
        				getResourceId("xct_lthj_skin_color_lineColor2", "color")));
        itemResource.put(getResourceId("xct_lthj_page_query_mainframe_line_down", "id"),
        		resources.getString(
        				getResourceId("xct_lthj_skin_color_linewhite", "color")));
        itemResource.put(getResourceId("xct_lthj_page_query_mainframe_line_up2", "id"),
        		resources.getString(
        				getResourceId("xct_lthj_skin_color_lineColor2", "color")));
        itemResource.put(getResourceId("xct_lthj_page_query_mainframe_line_down2", "id"),
        		resources.getString(
        				getResourceId("xct_lthj_skin_color_linewhite", "color")));
        stockAdapter.getBinder().setTextColors(itemColor);
        stockAdapter.getBinder().setBackgroundColors(itemResource);
        //  调整涨跌颜色 
        List     itemResourceList = new ArrayList();
        int entrustRedure = entrustRecords.size();
        // The style list has one entry per entrust record, in record order. A DirType of B in any
        // case makes the state text red, S makes it green, and anything else, null included, makes
        // it gray.
        for (int i=0;i<entrustRedure;i++) {
        	Map itemResourceRow = new HashMap();
        	if("B".equalsIgnoreCase((String)((HashMap)entrustRecords.get(i)).get("DirType"))){
        		itemResourceRow.put(getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state", "id"),//XML》》字段key
        				resources.getColor(getResourceId("xct_lthj_color_font_red", "color")));
        	}else if("S".equalsIgnoreCase((String)((HashMap)entrustRecords.get(i)).get("DirType"))){
        		itemResourceRow.put(getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state", "id"),//XML》》字段key
        				resources.getColor(getResourceId("xct_lthj_color_font_green", "color")));
        	}else {
        		itemResourceRow.put(getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state", "id"),//XML》》字段key
        				resources.getColor(getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
        	}
        	itemResourceList.add(itemResourceRow);
        }
        stockAdapter.getBinder().setTextStyles(itemResourceList);
        listView.setAdapter(stockAdapter);
        // Item clicks go to RevokeItemClickListener2, built with this activity.
        listView.setOnItemClickListener(new RevokeItemClickListener2(this));
	}
	
	//刷新
	public final void refresh(){
		requestEntrust(pullDownView);
	}
	
	@Override
	public final void initialize(Context skinContext) {
		resources = skinContext.getResources();
		applySkinStyle(skinContext, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
		// Rebinds only when rows exist; onCreate sets an empty list first, so the first skin pass
		// builds no adapter.
		if(entrustItems!=null && entrustItems.size()>0){
			fillAdapter(columnNames);
		}
	}
	
	//显示错误信息
	@Override
	public final void onKeyedResult(String message, BaseMessage result) {
		// With keepAlive set, the list is emptied with a blank SimpleAdapter and entrustItems is
		// nulled before the error shows. A message containing 408 goes to the network error
		// dialog, and any other to the no-data view.
		if(AppSettings.getInstance().keepAlive){
			SimpleAdapter adapter = null;
			entrustItems = null;
			List list = new ArrayList();
			if(listView!=null){
				adapter = new SimpleAdapter(currentInstance, list, 
						getResourceId("xct_lthj_entrust_items", "layout"),
						new String[]{}, new int[]{});
				listView.setAdapter(adapter);
			}
			if(message.contains("408")){
				FrameActiv.instance.stockHelper.showNetworkErrorDialog(message, null);
			}else{
				pullDownView.showNoData(currentInstance,message);
			}
			return;
		}else if(message.contains("408")){
			FrameActiv.instance.stockHelper.showNetworkErrorDialog(message, null);
			return;
		}else{
			if(result instanceof EntrustQuery&&pullDownView!=null){
				pullDownView.showNoData(currentInstance,message);
			}
			if(result instanceof EntrustQuery&&pullDownView!=null){
				pullDownView.showNoData(currentInstance,message);
			}
			if(result instanceof EntKeyDefQuery){
				DialogHelper.showToast(currentInstance, message);
			}
		}
	}
	
	//成功之后调用请求数据
	@Override
	public final void onResult(BaseMessage result) {
		try{
			if(result instanceof EntrustQuery){
				EntrustQuery entrust = (EntrustQuery) result;
				// A null displayRows leaves the previous list in place.
				if(entrust.displayRows != null){
					entrustItems = entrust.displayRows;
					entrustRecords = entrust.entrustRows;
					int columnKeysLength = entrust.columnKeys.length;
					List keys = new ArrayList();
					for (int i = 0; i <columnKeysLength; i++) {
						// Columns 5, 6, 11 and 12 are dropped. For example, 14 keys leave 10
						// names. columnNames holds exactly the kept names.
						if(i!=5&&i!=6 && i!=11&&i !=12){
							keys.add(entrust.columnKeys[i]);
						}
					}
					//返回列
					columnNames = new String[keys.size()] ;
					int cloumnNamesLength = keys.size();
					for (int i =0;i<cloumnNamesLength;i++)
					{
							columnNames[i] = (String)keys.get(i);
					}
					fillAdapter(columnNames);
				}
			}else if(result instanceof EntKeyDefQuery){
				EntKeyDefQuery entKeyDef = (EntKeyDefQuery)result;
				// A non-empty returned entrust number is shown with its key alias. In both cases
				// the list is reloaded, so the cancelled order's new state appears.
				if(entKeyDef.responseEntNo !=null && !"".equals(entKeyDef.responseEntNo))
				{
					DialogHelper.showToast(currentInstance, "撤单成功,"+entKeyDef.keyAlias+":"+entKeyDef.responseEntNo);
				}else{
					DialogHelper.showToast(currentInstance, "撤单成功！");
				}
				requestEntrust(pullDownView);
			}
		}catch(Exception e)	{
			e.printStackTrace();
			String str = "---TodayEntrustNew--resCallBack-e="+e;
		}
	}
	
	//撤单
	public final void cancelOrder(){
		// Account lookup errors are printed and skipped by the inner catch, so the cancel request
		// is still sent.
		String accountStr = accountNo;
		String orderIdStr = orderId;
		try{
			EntKeyDefQuery entKeyDefQuery = new EntKeyDefQuery();
	        entKeyDefQuery.requestEntNo = orderIdStr;
            if(accountStr != null){
            	try{
        			accountIndex = 0;
            		byte account = 0;
            		// Only account strings of six or more characters change the selected account.
            		// The account code is the first byte of the matched entry's AccountNum, or 0
            		// when no entry matches.
            		if(accountStr.length()>=6){
            			Map accountMap = AppSettings.getInstance().findPrefixEntry(accountStr);
            			if (accountMap != null) {
            				account = ((String)(accountMap).get("AccountNum")).getBytes()[0];
            			}
        				if(AppSettings.getInstance().accountVector!=null && 
        		                AppSettings.getInstance().accountVector.size()>0 && 
        		                accountIndex>=0){
        					// Net effect: selectedAccountIndex becomes the index findAccountIndex
        					// returns, or 0 when it returns -1. For example, index 2 sets both
        					// accountIndex and selectedAccountIndex to 2.
        					int temp = 0;
        					int index = AppSettings.getInstance().findAccountIndex(AppSettings.getInstance().accountVector, account);
        					if(index != -1){
        						temp = index;
        					}
        					if(accountIndex == temp){
        						AppSettings.getInstance().selectedAccountIndex = accountIndex;
        					}else{
        						if(temp<0){
        							accountIndex = 0;
        						}else{
        							accountIndex = index;
        							AppSettings.getInstance().selectedAccountIndex = accountIndex;
        						}
        					}
        		        }
            		}
            	}catch(Exception e){
            		e.printStackTrace();
            	}
			}
            // fillRequest runs after requestEntNo and the account selection are set.
            AppSettings.getInstance().fillRequest(entKeyDefQuery);
	        RequestLauncher.startRequest(this, entKeyDefQuery, this,RetryMode.AT_START,true);
	    }catch(Exception e){
	    	e.printStackTrace();
			String str = "e="+e.toString();
	    }
	}
	
	//点击刷新
	@Override
	public void onClick(View v) {
		// Only the title refresh icon is handled; it reloads through the pull-down view.
		if(v == rightButton){
			requestEntrust(pullDownView);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentInstance = this;
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content is a ScrollLayout with the inflated list layout as its first screen. Because
		// it is already the content view, the later findViewById calls find views inside it.
		ScrollLayout mScrollLayout = new ScrollLayout(this);
        mScrollLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        setContentView(mScrollLayout);

		LayoutInflater mInflater; 
		mInflater=LayoutInflater.from(this);
		View inview= mInflater.inflate(
				getResourceId("xct_lthj_listview_portrait", "layout"), null);
		mScrollLayout.addView(inview, 0);
		
		tabLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_mt_linearLayoutTab2", "id"));
		tabLayout.setVisibility(View.VISIBLE);
		titleLayout = (MTTitleRLayout)findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("撤单");
		titleLayout.setRefreshVisibility(View.VISIBLE);
		rightButton = titleLayout.getRefreshIcon();
		rightButton.setOnClickListener(currentInstance);
		
		// The pull-down view owns the ListView and is given the skin context's resources.
		pullDownView = (PullDownView) inview.findViewById(getResourceId("xct_lthj_MyListView", "id"));
		pullDownView.setRefreshListener(new RevokeRefreshListener(this));
		pullDownView.setResources(SkinManager.getInstance().getSkinContext().getResources());//设置Resources
		listView = pullDownView.getListView();
		
		entrustItems = new ArrayList();
		mScrollLayout.setToScreen(0);
		resources = SkinManager.getInstance().getSkinContext().getResources();
		initialize(SkinManager.getInstance().getSkinContext());
		mScrollLayout.setOnTouchListener(new RevokeTouchListener(this));
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, because a newer instance may
		// already have replaced it.
		if (currentInstance == this) {
			currentInstance = null;
		}
		super.onDestroy();
	}
}
