/*
 * Drives a three-page query screen for stock records: page 0 lists today's entrusts, page 1 lists
 * entrust records for a date range, and page 2 lists knockdown records for a date range. onCreate
 * inflates the three pull-down list pages into a ViewPager, sets both dates to today and applies
 * skin styles. The request methods build query messages, fill them through AppSettings and send
 * them with RequestLauncher, naming this activity as the callback. onResult chooses a branch by
 * the response's class, stores its rows in that page's fields, rebuilds the list adapter and
 * writes a record-count summary with setLocation, while onKeyedResult handles failures. currentTab
 * selects which page's error, refresh and filter handling applies, and the filter screen returns
 * new dates through onActivityResult, which re-runs the matching history request.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.DealQuery;
import norvevia.exch.request.DealRecordsQuery;
import norvevia.exch.request.EntKeyDefQuery;
import norvevia.exch.request.EntrustQuery;
import norvevia.exch.request.EntrustQuery2;
import norvevia.exch.request.EntrustRecordsQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;
import norvevia.util.LthjArrayList;

/**
 * Acts as its own click listener and as the ResultCallback for every request it launches, so the
 * responses of all query types arrive at onResult or onKeyedResult here.
 */
public class MT_QueryActiv extends MainActivity implements View.OnClickListener,ResultCallback{
	private View todayPage;
	private View historyPage;
	private View knockdownPage;
	private Resources resources;
	/**
	 * Rows shown on page 0, replaced wholesale by each EntrustQuery response that carries
	 * displayRows.
	 */
	private List todayRows;
	/**
	 * Rows for page 1, filled either from EntrustQuery2 (today only) or from EntrustRecordsQuery
	 * (a date range); both feed this list and the same adapter.
	 */
	private List entrustList;
	private List knockdownList;
	/**
	 * One HashMap per row, read by index in showEntrustRecords for its DirType value.
	 */
	private List entrustDirMaps;
	/**
	 * One HashMap per row, read by index in showKnockdownRecords for its DirType value.
	 */
	private List knockdownDirMaps;
	public DialogHelper messenger;
	/**
	 * Set in onCreate and used as the Context for adapters, toasts and the no-data views, so it
	 * holds the most recently created instance.
	 */
	public static MT_QueryActiv instance;
	Context context;
	ViewPager viewPager;// 页
	List entrustExtraList;
	List knockdownExtraList;
	List todayExtraList;
	String entrustTitles[];
	String knockdownTitles[];
	String orderNo;
	/**
	 * Holds 0, 1 or 2 for the today, entrust-record and knockdown-record pages; refreshCurrentTab,
	 * onKeyedResult and onClick branch on it.
	 */
	int currentTab = 0;
	private ListView todayListView;
	private ListView historyListView;
	private ListView knockdownListView;
	PullDownView todayPullView;
	PullDownView historyPullView;
	PullDownView knockdownPullView;
	/**
	 * One flag per page: onResume sets all three, and refreshCurrentTab and the on...Requested
	 * methods clear them.
	 */
	boolean todayRefreshing;
	boolean entrustHistoryRefreshing;
	boolean knockdownHistoryRefreshing;
	private MTTitleRLayout titleLayout;
	private RadioGroup tabGroup;
	RadioButton todayTab;
	RadioButton historyTab;
	RadioButton knockdownTab;
	Button filterButton;
	ImageView refreshIcon;
	TextView locationView;
	LinearLayout locationLayout;
	/**
	 * Eleven target view ids: seven value views followed by four matching _key labels. With
	 * whiteColumns 7 in showTodayEntrust, the value views get white text and the labels gray.
	 */
	private int[] todayColumnIds = { 
			        getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockname","id"), 
					getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockcode","id"),
					getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state","id") ,
					getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney","id") ,
					getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount","id"),
					getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_time","id"),
					getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction","id"),
					getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney_key","id"),
					getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount_key","id"),
					getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_time_key","id"),
					getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction_key","id")};
	
	/**
	 * Read by requestCancelOrder to pick the account. Its empty starting value has fewer than 6
	 * characters, so it skips the account lookup.
	 */
	String accountCode = "";
	/**
	 * Filter-screen date mode. The start and end dates are sent to the filter screen only while it
	 * equals "MyDefinition", its initial value.
	 */
	private String dateType="MyDefinition";
	String summaryText2 = "";
	/**
	 * Fifteen ids: nine value views followed by six _key labels, matching the 9 that
	 * showEntrustRecords passes as whiteColumns.
	 */
	private int[] entrustHistoryColumnIds = {
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockname","id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockcode","id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state","id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney","id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount","id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdownmoney","id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdowncount","id"),
			
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_time","id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction","id"),
			
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney_key","id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount_key","id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdownmoney_key","id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdowncount_key","id"),
			
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_time_key","id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction_key","id") };
	String knockdownSummary = "";
	/**
	 * Eleven ids: seven value views then four _key labels. Used for DealQuery, the deals of today.
	 */
	private int[] knockdownColumnIds = {
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_stockname","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_stockcode","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownmoney","id"),
			
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownprice","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowncount","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_direction","id"),
			
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownmoney_key","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownprice_key","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowncount_key","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate_key","id") };
	
	/**
	 * Same as knockdownColumnIds plus the direction_arrow view at index 7, used for
	 * DealRecordsQuery. applyItemSkin still whitens only indices 0 to 6, so the arrow and the four
	 * key labels get gray.
	 */
	private int[] knockdownHistoryColumnIds = {
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_stockname","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_stockcode","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownmoney","id"),
			
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownprice","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowncount","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_direction","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_direction_arrow","id"),
			
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownmoney_key","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownprice_key","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowncount_key","id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate_key","id") };
	
	/**
	 * Both dates are yyyy-MM-dd strings of 10 characters. onCreate sets both to today, and
	 * onActivityResult overwrites them with non-empty values from the filter screen.
	 */
	private String startDate;
	private String endDate;
	private String dateFormat = "yyyy-MM-dd";
    /**
     * One listener instance is shared by all three tab buttons.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new QueryTabCheckListener(MT_QueryActiv.this);
    private int accountIndex=0; //账号索引
    private Map accountMap;//根据前几位账号信息,获取组帐号码
    /**
     * Receives the 100, 200 and 300 messages posted by refreshCurrentTab, one message code per
     * page.
     */
    private Handler handler = new QueryHandler(this);
	
	/**
	 * 设置列表项的字体颜色和皮肤
	 * @param adapter
	 * @param columnCount
	 * @param whiteColumns 使用白色字体的前几列
	 * @param columnIds
	 */
	private void applyItemSkin(StockListAdapter adapter, int columnCount, int whiteColumns, int[] columnIds){
		// colorMap1 keys each of the first columnCount ids to a text color, so columnIds needs at
		// least that many entries. mviewMap1 keys the fixed title, background and separator views
		// to skin values, and this set is the same for every list.
		Map colorMap1 = new HashMap();
		Map mviewMap1 = new HashMap();
		for (int i = 0; i < columnCount; i++) {
			// Columns before whiteColumns are white and the rest gray. For example, 11 today ids
			// with whiteColumns 7 give indices 0–6 white and 7–10 gray.
			if (i < whiteColumns) {
				colorMap1.put(Integer.valueOf(columnIds[i]),
						resources.getColor(this.getResourceId(
								"xct_lthj_skin_color_font_listView_white", "color")));
			} else {
				colorMap1.put(Integer.valueOf(columnIds[i]),
						resources.getColor(this.getResourceId(
								"xct_lthj_skin_color_font_listView_gray", "color")));
			}
		}
		// 股票标题
		mviewMap1.put(this.getResourceId("xct_lthj_page_query_mainframe_sub_entrust_item_stocktitle", "id"),
				resources.getString(this.getResourceId("xct_lthj_skin_color_lview_item_title_black", "color")));
		// 背景
		mviewMap1.put(this.getResourceId("xct_lthj_page_query_mainframe_sub_entrust_item_bg", "id"),
				resources.getDrawable(this.getResourceId("xct_lthj_skin_draw_lview_bg", "drawable")));
		// 上边线
		mviewMap1.put(this.getResourceId("xct_lthj_page_query_mainframe_line_up", "id"),
				resources.getString(this.getResourceId("xct_lthj_skin_color_lineColor2", "color")));
		// 下边线
		mviewMap1.put(this.getResourceId("xct_lthj_page_query_mainframe_line_down", "id"),
				resources.getString(this.getResourceId("xct_lthj_skin_color_linewhite", "color")));
		// 上边线
		mviewMap1.put(this.getResourceId("xct_lthj_page_query_mainframe_line_up2", "id"),
				resources.getString(this.getResourceId("xct_lthj_skin_color_lineColor2", "color")));
		// 下边线
		mviewMap1.put(this.getResourceId("xct_lthj_page_query_mainframe_line_down2", "id"),
				resources.getString(this.getResourceId("xct_lthj_skin_color_linewhite", "color")));

		// Both maps go to the adapter's binder, which applies them to the rows that adapter binds.
		adapter.getBinder().setTextColors(colorMap1);
		adapter.getBinder().setBackgroundColors(mviewMap1);
	}
	
	/**
	 * Clears the current page's refreshing flag and posts the matching message to handler: 100 for
	 * page 0, 200 for page 1, 300 for page 2. Any other currentTab value does nothing.
	 */
	public final void refreshCurrentTab()
	  {
	    if (this.currentTab == 0)
	    {
	      this.todayRefreshing = false;
	      this.handler.sendEmptyMessage(100);
	    }else if (this.currentTab == 1)
	    {
	      this.entrustHistoryRefreshing = false;
	      this.handler.sendEmptyMessage(200);
	    }
	    else if (this.currentTab == 2)
	    {
	    	this.knockdownHistoryRefreshing = false;
	    	this.handler.sendEmptyMessage(300);
	    }
	  }

	/** The tab listener's refresh steps: each clears its refreshing flag as refreshCurrentTab does. */
	final void onTodayRequested() {
		this.todayRefreshing = false;
	}

	final void onHistoryRequested() {
		this.entrustHistoryRefreshing = false;
	}

	final void onKnockdownRequested() {
		this.knockdownHistoryRefreshing = false;
	}
	  
	/**
	 * Restyles the title bar, tab group, tab buttons and filter button from the host context held
	 * in context; the skinContext argument is not read.
	 */
	@Override
	public final void initialize(Context skinContext)
	{
		applySkinStyle(this.context, titleLayout,"xct_lthj_skin_draw_title_back", "drawable", 0);
		applySkinStyle(this.context, tabGroup, "xct_lthj_skin_tab_back", "drawable", 0);
		applySkinStyle(this.context, todayTab, "xct_lthj_skin_tab_items_back", "drawable", 0);
		applySkinStyle(this.context, historyTab, "xct_lthj_skin_tab_items_back", "drawable", 0);
		applySkinStyle(this.context, knockdownTab, "xct_lthj_skin_tab_items_back", "drawable", 0);
		applySkinStyle(this.context, filterButton, "xct_lthj_skin_button", "drawable", 0);
		applySkinStyle(this.context, filterButton, "xct_lthj_color_font_button_white", "color", 1);
		// The checked tab gets the tabSelect font color and the other two get the plain tab color.
		// If no tab is checked, no tab font color is set.
		if (todayTab.isChecked()) {
			applySkinStyle(this.context, todayTab, "xct_lthj_skin_color_font_tabSelect","color", 1);
			applySkinStyle(this.context, historyTab, "xct_lthj_skin_color_font_tab","color", 1);
			applySkinStyle(this.context, knockdownTab, "xct_lthj_skin_color_font_tab","color", 1);
		}else if(historyTab.isChecked()){
			applySkinStyle(this.context, todayTab, "xct_lthj_skin_color_font_tab","color", 1);
			applySkinStyle(this.context, historyTab, "xct_lthj_skin_color_font_tabSelect","color", 1);
			applySkinStyle(this.context, knockdownTab, "xct_lthj_skin_color_font_tab","color", 1);
		}else if (knockdownTab.isChecked()) {
			applySkinStyle(this.context, todayTab, "xct_lthj_skin_color_font_tab","color", 1);
			applySkinStyle(this.context, historyTab, "xct_lthj_skin_color_font_tab","color", 1);
			applySkinStyle(this.context, knockdownTab, "xct_lthj_skin_color_font_tabSelect","color", 1);
		}
	}
	  
	/**
	 * A single text view is shared by all pages, so each summary written here replaces whatever
	 * the previous page wrote.
	 */
	public final void setLocation(String location) {
		locationView.setText(location);
	}
	
	/**
	 * Error path for the query requests. A message containing "408" is treated as a network error:
	 * it gets a dialog instead of a no-data message, and on tab 0 nothing is shown.
	 */
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage response) {
		// On page 0, the pull view shows the message as its no-data text unless the message is a
		// 408 error.
		if (this.currentTab == 0)
		{
			if (!errorMessage.contains("408") && (this.todayPullView != null))
			this.todayPullView.showNoData(this.instance, errorMessage);
			
			// When AppSettings keepAlive is set, the today list gets an empty SimpleAdapter, which
			// clears any rows still showing. requestTodayEntrust clears this flag before each
			// today request.
			if(AppSettings.getInstance().keepAlive){
				List list = new ArrayList();
				if(todayListView!=null){
					SimpleAdapter la = new SimpleAdapter(instance, list, 
							getResourceId("xct_lthj_entrust_items","layout"), 
							new String[] {}, new int[] {});
			        this.todayListView.setAdapter(la);
				}
			}
		}else {
			if (this.currentTab == 1){
				// A null or empty message leaves the no-data view untouched, and a 408 message
				// also skips it and gets the dialog further down.
				if (errorMessage != null && !"".equals(errorMessage)) {
					if(!errorMessage.contains("408"))
						this.historyPullView.showNoData(this.instance, errorMessage);
				}
				// A query for today alone reads as today's summary instead of as a range.
				if (startDate.equalsIgnoreCase(endDate) && startDate.equals(
						new SimpleDateFormat(this.dateFormat).format(Calendar.getInstance().getTime()))) {
					summaryText2 = "今日共0条委托记录";
					setLocation(summaryText2);
				}else {
					// A failed query produced no rows, so the summary always reports zero. A range
					// other than today reads as startDate到endDate共0条委托记录.
					summaryText2 = startDate+"到"+endDate+"共0条委托记录";
					setLocation(summaryText2);
				}
			}else if (this.currentTab == 2) {
				if  (errorMessage != null && !"".equals(errorMessage)){
					if(!errorMessage.contains("408"))
					this.knockdownPullView.showNoData(this.instance, errorMessage);
				}
				
				// Same wording rule as page 1: start and end both equal to today's yyyy-MM-dd
				// string give 今日共0条成交记录, and any other pair gives the range form.
				if (startDate.equalsIgnoreCase(endDate) && startDate.equals(
						new SimpleDateFormat(this.dateFormat).format(Calendar.getInstance().getTime()))) {
					knockdownSummary = "今日共0条成交记录";
					setLocation(knockdownSummary);
				}else {
					knockdownSummary = startDate+"到"+endDate+"共0条成交记录";
					setLocation(knockdownSummary);
				}
			}
			// Reached for every currentTab other than 0. A 408 message gets the network dialog.
			// Other messages get a toast only when the response is not one of the four list
			// queries, whose error text already went to the no-data view.
			if (errorMessage.contains("408")) {
				messenger.showNetworkErrorDialog(errorMessage,
						null);
			}else if(!(response instanceof EntrustQuery2
					||response instanceof EntrustRecordsQuery 
					||response instanceof DealQuery
					||response instanceof DealRecordsQuery)){
				DialogHelper.showToast(instance, errorMessage);
			}
		}
	}
	
	/**
	 * Any exception while unpacking a response is printed and reported in a toast. The lists and
	 * summary text then keep the values from the previous successful response.
	 */
	@Override
	public final void onResult(BaseMessage result) {
		try{
		// Today's entrusts replace page 0's rows and extra rows, and the column keys are filtered
		// before the adapter is built. A response without displayRows leaves page 0 unchanged.
		if(result instanceof EntrustQuery){
			EntrustQuery queryToday = (EntrustQuery) result;
			if(queryToday.displayRows!=null){
				this.todayRows = queryToday.displayRows;
				this.todayExtraList = queryToday.entrustRows;

				int length = queryToday.columnKeys.length;
				List list = new ArrayList();
				for (int i = 0; i < length; i++)
				{
					// Keys at indices 5, 6, 11 and 12 are left out, and the rest keep their order.
					// For example, 15 keys give an 11-entry title array.
					if ((i != 5) && (i != 6) && (i != 11) && (i != 12)) {
						list.add(queryToday.columnKeys[i]);
					}
				}
				// This sizing needs columnKeys to have at least 13 entries, so that all four
				// skipped indices exist and the filtered list fits the array exactly.
				String[] displayTitles = new String[length - 4];
				int size = list.size();
				for (int i = 0; i < size; i++) {
					displayTitles[i] = (String) list.get(i);
				}
				
				showTodayEntrust(displayTitles);
			}
		}else if(result instanceof EntKeyDefQuery){//撤单请求
			EntKeyDefQuery back = (EntKeyDefQuery)result;
			// When extraInfo is present and responseEntNo is non-empty, the toast names the
			// returned entry number under keyAlias. In both branches page 0 is re-requested after
			// the cancel.
			if(result.extraInfo!=null && !"".equals(back.responseEntNo)){
				DialogHelper.showToast(instance, "撤单成功,"+back.keyAlias+":"+back.responseEntNo);
				requestTodayEntrust(this.todayPullView);
			}else{
				DialogHelper.showToast(instance, "撤单成功！");
				requestTodayEntrust(this.todayPullView);
			}
		}else if(result instanceof EntrustQuery2){//当日委托
			EntrustQuery2 back = (EntrustQuery2)result;
			if(back.displayRows!=null){
				// EntrustQuery2 and EntrustRecordsQuery fill the same four entrust fields from
				// differently named members; only the summary wording differs.
				this.entrustExtraList = back.aliasRows;
				this.entrustList = back.displayRows;
				this.entrustTitles = back.keyNames;
				this.entrustDirMaps = back.entries;
				showEntrustRecords(back.headerAliases);
				// The count is the size of entrustList; for example, 3 rows give 今日共3条委托记录.
				summaryText2 = "今日共" + this.entrustList.size() + "条委托记录";
				setLocation(summaryText2);
			}
		}else if(result instanceof EntrustRecordsQuery){//历史委托
			EntrustRecordsQuery back = (EntrustRecordsQuery)result;
			if(back.displayRows!=null){
				this.entrustExtraList = back.aliasedRows;
				this.entrustList = back.displayRows;
				this.entrustTitles = back.keyAliases;
				this.entrustDirMaps = back.entryRows;
				showEntrustRecords(back.columnNames);
				summaryText2 = startDate +"到"+ endDate + "共" + this.entrustList.size() + "条委托记录";
				setLocation(summaryText2);
			}
		}else if(result instanceof DealQuery){
			DealQuery back = (DealQuery)result;
			if(back.displayRows!=null){
				// The two deal responses share the knockdown fields but use different column id
				// arrays: knockdownColumnIds for today, and knockdownHistoryColumnIds, which adds
				// the direction arrow, for a range.
				this.knockdownExtraList = back.aliasRecords;
				this.knockdownList = back.displayRows;
				this.knockdownTitles = back.keyOrder;
				this.knockdownDirMaps = back.records;
				showKnockdownRecords(back.columnKeys, this.knockdownColumnIds);
				knockdownSummary = "今日共" + this.knockdownList.size() + "条成交记录";
				setLocation(knockdownSummary);
			}
		}else if(result instanceof DealRecordsQuery){
			DealRecordsQuery back = (DealRecordsQuery)result;
			if(back.displayRows!=null){
				this.knockdownExtraList = back.aliasedRows;
				this.knockdownList = back.displayRows;
				this.knockdownTitles = back.keyAliases;
				this.knockdownDirMaps = back.dealRows;
				showKnockdownRecords(back.columnNames, this.knockdownHistoryColumnIds);
				knockdownSummary = startDate +"到"+ endDate + "共" + this.knockdownList.size()
				+ "条成交记录";
				setLocation(knockdownSummary);
			}
		}
		}catch(Exception e){
			// Catches any failure while casting or copying the response. This includes a
			// ClassCastException from the show methods when a row map is not a HashMap.
			e.printStackTrace();
			String str = "---TodayEntrustNew--resCallBack-e=" + e;
			DialogHelper.showToast(instance, "数据解析错误");
		}
	}
	
	/**
	 * 显示当日委托记录
	 * @param displayTitles
	 */
	private void showTodayEntrust(String[] displayTitles){
		// Rebuilds the adapter from todayRows on each response and installs
		// QueryItemClickListener3 for row taps. Unlike the other two pages, this page applies no
		// per-row direction colors.
		StockListAdapter adapter = new StockListAdapter(this.instance,
				this.todayRows, this.getResourceId(
								"xct_lthj_mt_query_revoke_items", "layout"),
				displayTitles, this.todayColumnIds, null);
		
		applyItemSkin(adapter, this.todayColumnIds.length, 7, this.todayColumnIds);
		todayListView.setAdapter(adapter);
		todayListView.setOnItemClickListener(new QueryItemClickListener3(this));
	}
	/**
	 * 显示成交记录
	 * @param displayTitles
	 * @param columnIds
	 */
	private void showKnockdownRecords(String[] displayTitles,int[] columnIds){
		StockListAdapter adapter = new StockListAdapter(this.instance,
				this.knockdownList,
				this.getResourceId("xct_lthj_mt_query_knockdown_item", "layout"),
				displayTitles, columnIds);
		
		applyItemSkin(adapter, columnIds.length, 7, columnIds);
		// Builds one style map per entry of knockdownDirMaps, keyed by the direction view id.
		// DirType B in any case gives red, S gives green, and anything else gives gray, including
		// a missing key, since equalsIgnoreCase(null) is false.
		ArrayList dirList = new ArrayList();
		for (int i = 0; i < this.knockdownDirMaps.size(); i++) {
			Map dirMap = new HashMap();

			if ("B".equalsIgnoreCase((String) ((HashMap) this.knockdownDirMaps
					.get(i)).get("DirType"))) {
				dirMap
						.put(this
								.getResourceId(
										"xct_lthj_id_query_queryknockdown_lview_item_tview_direction",
										"id"), resources
								.getColor(this.getResourceId(
										"xct_lthj_color_font_red", "color")));
			} else if ("S"
					.equalsIgnoreCase((String) ((HashMap) this.knockdownDirMaps
							.get(i)).get("DirType"))) {
				dirMap
						.put(this
								.getResourceId(
										"xct_lthj_id_query_queryknockdown_lview_item_tview_direction",
										"id"), resources
								.getColor(this.getResourceId(
										"xct_lthj_color_font_green", "color")));
			} else {
				dirMap
						.put(
								this
										.getResourceId(
												"xct_lthj_id_query_queryknockdown_lview_item_tview_direction",
												"id"),
								resources
										.getColor(this
												.getResourceId(
														"xct_lthj_skin_color_font_listView_gray",
														"color")));
			}
			dirList.add(dirMap);
		}

		// The per-row maps go to the binder in the order of knockdownDirMaps.
		adapter.getBinder().setTextStyles(dirList);
		knockdownListView.setAdapter(adapter);
		// The adapter and the QueryItemClickListener are both replaced on every deal response.
		knockdownListView.setOnItemClickListener(new QueryItemClickListener(this));
	}
	/**
	 * 显示委托记录
	 * @param displayTitles
	 */
	private void showEntrustRecords(String[] displayTitles){
		StockListAdapter adapter = new StockListAdapter(
				this.instance, this.entrustList,
				this.getResourceId("xct_lthj_mt_query_entrust_items", "layout"),
				displayTitles,
				this.entrustHistoryColumnIds, null);

		applyItemSkin(adapter, this.entrustHistoryColumnIds.length, 9, this.entrustHistoryColumnIds);
		ArrayList dirList = new ArrayList();
		// Uses the same B, S and other color rule as the deal page, but the color goes on the
		// state column rather than the direction column.
		for (int i = 0; i < this.entrustDirMaps.size(); i++) {
			Map dirMap = new HashMap();

			if ("B".equalsIgnoreCase(((String) ((HashMap) this.entrustDirMaps
					.get(i)).get("DirType")))) {
				dirMap
						.put(this
								.getResourceId(
										"xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state",
										"id"), resources
								.getColor(this.getResourceId(
										"xct_lthj_color_font_red", "color")));

			} else if ("S"
					.equalsIgnoreCase((String) ((HashMap) this.entrustDirMaps
							.get(i)).get("DirType"))) {
				dirMap
						.put(this
								.getResourceId(
										"xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state",
										"id"), resources
								.getColor(this.getResourceId(
										"xct_lthj_color_font_green", "color")));
			} else {
				dirMap
						.put(
								this
										.getResourceId(
												"xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state",
												"id"),
								resources
										.getColor(this
												.getResourceId(
														"xct_lthj_skin_color_font_listView_gray",
														"color")));
			}
			dirList.add(dirMap);
		}
		adapter.getBinder().setTextStyles(dirList);
		historyListView.setAdapter(adapter);
		// Page 1 rows use QueryItemClickListener4, which is reinstalled with each new adapter.
		historyListView.setOnItemClickListener(new QueryItemClickListener4(this));
	}
	/**
	 * 请求当日委托记录
	 * @param pull
	 */
	public final void requestTodayEntrust(PullDownView pull){
		try{
			// keepAlive is cleared before sending; onKeyedResult reads this flag to decide whether
			// to blank the today list on failure.
			AppSettings.getInstance().keepAlive = false;
			EntrustQuery queryToday = new EntrustQuery();
			AppSettings.getInstance().fillRequest(queryToday);
			
			// With a null pull view the request is sent plainly; otherwise startRequestWithView
			// also receives the pull view.
			if(pull == null){
				RequestLauncher.startRequest(this, queryToday, this, RetryMode.AT_START,true);
			}else{
				RequestLauncher.startRequestWithView(this, queryToday, this, 
						RetryMode.AT_START,true,pull);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			String str = "e="+e.toString();
		}
	}
	/**
	 * 请求撤单
	 */
	public final void requestCancelOrder(){
		// Takes the order number from orderNo and the account from accountCode, both read from
		// fields at call time. orderNo becomes the request's requestEntNo.
		String code = this.accountCode;
		String orderNumber = this.orderNo;
		try{
			EntKeyDefQuery cancelRequest = new EntKeyDefQuery();
			cancelRequest.requestEntNo = orderNumber;
			if(code!=null){
				try{
					accountIndex = 0;
					// Codes shorter than 6 characters, including the empty default, skip the
					// lookup and keep the current account selection.
					if (code.length() >= 6) {
					    accountMap = AppSettings.getInstance().findPrefixEntry(code); //得到字符串前6位的配置对象
						// If no prefix entry matches, accountByte stays 0 and that value is still
						// passed to findAccountIndex. Only the first byte of AccountNum is used as
						// the key.
						byte accountByte = 0;
						if (accountMap !=null) {
								String accountNum = (String) accountMap.get("AccountNum");
								accountByte = accountNum.getBytes()[0];
						}
						if ((AppSettings.getInstance().accountVector != null)
								&& (AppSettings.getInstance().accountVector
										.size() > 0)) {
							if (accountIndex >= 0 ) {
								int index = 0;
								// Trace: if findAccountIndex returns k ≥ 0, index becomes k, the
								// two match, and selectedAccountIndex becomes k. If it returns -1,
								// index stays 0 and the else branch sets both accountIndex and
								// selectedAccountIndex to 0. So the result is the found index, or
								// 0.
								accountIndex = AppSettings.getInstance().findAccountIndex(
										AppSettings.getInstance().accountVector,
										accountByte);
								if (accountIndex != -1) {
									index = accountIndex;
								}
								if (accountIndex == index) {
									AppSettings.getInstance().selectedAccountIndex = accountIndex;
								} else {
									if (index < 0) {
										accountIndex = 0;
									} else {
										accountIndex = index;
										AppSettings.getInstance().selectedAccountIndex = accountIndex;
									}
								}
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			AppSettings.getInstance().fillRequest(cancelRequest);
			RequestLauncher.startRequest(this, cancelRequest, this, RetryMode.AT_START,true);
			
		}catch(Exception e){
			e.printStackTrace();
			String str = "e="+e.toString();
		}
	}
	/**
	 * 请求历史委托记录
	 * @param pull
	 */
	public final void requestEntrustHistory(PullDownView pull){
		// Both dates must be 10 characters, the length of a yyyy-MM-dd string. Any other length
		// gets a toast and no request is sent.
		if ((this.startDate.length() == 10) && (this.endDate.length() == 10)) {
			
			Date now = Calendar.getInstance().getTime();
			SimpleDateFormat dayFormat = new SimpleDateFormat(this.dateFormat);
			String today = dayFormat.format(now);
			
			// A range that is exactly today goes to EntrustQuery2 rather than the range query, and
			// onResult then words the summary as today's.
			if(this.startDate.equals(today) && this.endDate.equals(today)){
				try{
					EntrustQuery2 queryToday = new EntrustQuery2();
					AppSettings.getInstance().fillRequest(queryToday);
					if(pull == null){
						RequestLauncher.startRequest(this, queryToday, this,RetryMode.AT_START, true);
					}else{
						RequestLauncher.startRequestWithView(this, queryToday, this, RetryMode.AT_START, 
								true, pull);
					}
				}catch(Exception e){
					String str = "---requestTodayData-e=" + e;
					e.printStackTrace();
				}
			}else{
				// Removing the dashes turns yyyy-MM-dd into a yyyyMMdd integer whose numeric order
				// is calendar order, so j >= i means the end is not before the start. Equal dates
				// other than today still take the range query.
				int i = Integer.parseInt(this.startDate.replaceAll("-", ""));
				int j = Integer.parseInt(this.endDate.replaceAll("-", ""));
				if (j >= i){
					try{
						EntrustRecordsQuery queryToday = new EntrustRecordsQuery();
						// The range query receives both dates without dashes, in yyyyMMdd form.
						queryToday.beginDate = this.startDate.replaceAll("-", "");
						queryToday.endDate = this.endDate.replaceAll("-", "");
						AppSettings.getInstance().fillRequest(queryToday);
						
						if(pull == null){
							RequestLauncher.startRequest(this, queryToday, this, RetryMode.AT_START, true);
						}
						else{
							RequestLauncher.startRequestWithView(this, queryToday, this, RetryMode.AT_START, 
									true, pull);
						}
						}catch(Exception e){
						String str = "---QueryHistory-e=" + e;
						e.printStackTrace();
						DialogHelper.showToast(this.instance, "查询失败");
					}
				}else{
					DialogHelper.showToast(this.instance, "结束日期不能在开始日期之前!");
				}
			}
		}else{
			DialogHelper.showToast(this.instance, "长度必须为8位格式，请重新输入。\n例:2010-05-01");
		}
	}

	/**
	 * 请求历史成交记录
	 * @param pull
	 */
	public final void requestKnockdownHistory(PullDownView pull){
		// Follows the same steps as requestEntrustHistory, with DealQuery for today and
		// DealRecordsQuery for a range. Validation and range-send failures appear in the
		// messenger's network-error dialog instead of toasts, while failures sending today's
		// DealQuery are only printed.
		if ((this.startDate.length() == 10) && (this.endDate.length() == 10)) {
			
			Date now = Calendar.getInstance().getTime();
			SimpleDateFormat dayFormat = new SimpleDateFormat(this.dateFormat);
			String today = dayFormat.format(now);
			
			if(this.startDate.equals(today) && this.endDate.equals(today)){
				try{
					DealQuery queryToday = new DealQuery();
					AppSettings.getInstance().fillRequest(queryToday);
					if(pull == null){
						RequestLauncher.startRequest(this, queryToday, this,RetryMode.AT_START, true);
					}else{
						RequestLauncher.startRequestWithView(this, queryToday, this, RetryMode.AT_START, 
								true, pull);
					}
				}catch(Exception e){
					String str = "---QueryForm-requestTodayData-e=" + e;
					e.printStackTrace();
				}
			}else{
				int i = Integer.parseInt(this.startDate.replaceAll("-", ""));
				int j = Integer.parseInt(this.endDate.replaceAll("-", ""));
				if (j >= i){
					try{
						DealRecordsQuery queryToday = new DealRecordsQuery();
						queryToday.beginDate = this.startDate.replaceAll("-", "");
						queryToday.endDate = this.endDate.replaceAll("-", "");
						AppSettings.getInstance().fillRequest(queryToday);
						
						if(pull == null){
							RequestLauncher.startRequest(this, queryToday, this, RetryMode.AT_START, true);
						}
						else{
							RequestLauncher.startRequestWithView(this, queryToday, this, RetryMode.AT_START, 
									true, pull);
						}
						}catch(Exception e){
						String str = "---QueryHistoryForm-requestHistoryData-e=" + e;
						e.printStackTrace();
						messenger.showNetworkErrorDialog("查询失败", null);
					}
				}else{
					messenger.showNetworkErrorDialog("结束日期不能在开始日期之前!",
							null);
				}
			}
		}else{
			messenger.showNetworkErrorDialog("长度必须为8位格式，请重新输入。\n例:2010-05-01",
					null);
		}
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data){ 
           // The refresh runs only when the filter screen returned an Intent; resultCode is not
           // checked.
           if(data!=null){
        	Bundle bundle = data.getExtras(); 
  			LthjArrayList sTypeList = (LthjArrayList) bundle.getParcelable("sortType");
  			if(sTypeList!=null && sTypeList.size() > 0){
  				sTypeList.get(0);
  			}
  			String dateTxt = bundle.getString("sDateType");
  			// Empty or missing values keep the previous dateType, startDate and endDate.
  			if(!TextUtils.isEmpty(dateTxt)){
  				this.dateType = dateTxt;
  			}
  			String text1 = bundle.getString("mdStartDate");
  			String text2 = bundle.getString("mdEndDate");
  			if(!TextUtils.isEmpty(text1)){
  				this.startDate = text1;
  			}
  			if(!TextUtils.isEmpty(text2)){
  				this.endDate = text2;
  			}

        	// These request codes match onClick: 100 comes from page 1 and reloads entrust
        	// records, and 200 comes from page 2 and reloads deal records, both with the updated
        	// dates.
        	if(requestCode == 100){
				requestEntrustHistory(this.historyPullView);
			}else if(requestCode == 200){
				requestKnockdownHistory(this.knockdownPullView);
			}
    	 }
		super.onActivityResult(requestCode, resultCode, data); 
	} 
	
	@Override
	public void onClick(View v) {
		
		// The filter screen opens only from pages 1 and 2; on page 0 the button does nothing.
		if(v==filterButton){
			Intent intent = new Intent(this, ScreenActiv.class);
			intent.putExtra("isFromQueryActivity", true);
			if (currentTab==1) {
				Bundle bundle = new Bundle();
				bundle.putString("sDateType", this.dateType);
	            // Dates are added to the bundle only in MyDefinition mode and only when both are
	            // non-null.
	            if (("MyDefinition".equals(this.dateType))&&(startDate!=null && endDate!=null)) {
	            	bundle.putString("mdStartDate", this.startDate);
	            	bundle.putString("mdEndDate", this.endDate);
	            }
	            intent.putExtras(bundle);
	            startActivityForResult(intent,100);
			}else if (currentTab==2) {
				Bundle bundle = new Bundle();
				bundle.putString("sDateType", this.dateType);
	            if (("MyDefinition".equals(this.dateType))&&(startDate!=null && endDate!=null)) {
	            	bundle.putString("mdStartDate", this.startDate);
	            	bundle.putString("mdEndDate", this.endDate);
	            }
	            intent.putExtras(bundle);
	            startActivityForResult(intent,200);
			}
		}else if(v==this.refreshIcon){
			requestTodayEntrust(this.todayPullView);
		}
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(getResourceId("xct_lthj_mt_layout_query_viewpager","layout"));

		// instance is assigned before the view wiring, because the click listeners and the
		// inflater below receive it.
		MT_QueryActiv.instance = this;
		AppManager.getInstance();
		AppManager.addActivity(this);
		this.messenger = new DialogHelper(this);

		// resources and context come from the skin manager's host context. They must be set before
		// the pull views receive context's resources below and before initialize runs.
		resources = SkinManager.getInstance().getHostContext().getResources();
		context = SkinManager.getInstance().getHostContext();

		titleLayout = (MTTitleRLayout) this.findViewById(this.getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("查询");
		refreshIcon = this.titleLayout.getRefreshIcon();
		refreshIcon.setOnClickListener(instance);
		filterButton = this.titleLayout.getRightButton();
		filterButton.setOnClickListener(instance);
		filterButton.setText("筛选");
		// locationView is found here, before the setLocation calls further down use it.
		locationView = (TextView)this.findViewById(getResourceId("xct_lthj_id_myassets_location_tview","id"));
		locationLayout = (LinearLayout)this.findViewById(getResourceId("xct_lthj_location","id"));
		locationLayout.setVisibility(View.VISIBLE);
		locationView.setVisibility(View.VISIBLE);
		tabGroup = (RadioGroup) this.findViewById(this.getResourceId("xct_lthj_page_query_mainframe_RadioGroup","id"));
		todayTab = (RadioButton) this.findViewById(this.getResourceId("xct_lthj_radio_button0","id"));
		historyTab = (RadioButton) this.findViewById(this.getResourceId("xct_lthj_radio_button1","id"));
		knockdownTab = (RadioButton) this.findViewById(this.getResourceId("xct_lthj_radio_button2","id"));
		todayTab.setOnCheckedChangeListener(this.checkListener);
		historyTab.setOnCheckedChangeListener(this.checkListener);
		knockdownTab.setOnCheckedChangeListener(this.checkListener);

		this.viewPager = (ViewPager) this.findViewById(this.getResourceId("xct_lthj_id_guide_viewpager","id"));
		this.viewPager.setOnPageChangeListener(new QueryPageChangeListener(MT_QueryActiv.this));

		LayoutInflater mInflater = LayoutInflater.from(instance);
		this.todayPage = mInflater.inflate(this.getResourceId("xct_lthj_listview_portrait", "layout"),null);
		this.todayPullView = (PullDownView) this.todayPage.findViewById(this.getResourceId("xct_lthj_MyListView", "id"));
		this.todayPullView.setRefreshListener(new QueryBuyRefreshListener(MT_QueryActiv.this));
		this.todayPullView.setResources(this.context.getResources());
		this.todayListView = this.todayPullView.getListView();
		
		this.historyPage = mInflater.inflate(this.getResourceId("xct_lthj_listview_portrait", "layout"),null);
		// Each page's summary starts at zero records. Since both pages write to the same view, the
		// deal summary written last is the one shown at first.
		summaryText2 = "今日共0条委托记录";
		setLocation(this.summaryText2);
		this.historyPullView = (PullDownView) historyPage.findViewById(this.getResourceId("xct_lthj_MyListView","id"));
		this.historyPullView.setRefreshListener(new QueryRefreshListener2(MT_QueryActiv.this));
		this.historyPullView.setResources(this.context.getResources());
		this.historyListView = historyPullView.getListView();

		this.knockdownPage = mInflater.inflate(this.getResourceId("xct_lthj_listview_portrait","layout"), null);
		knockdownSummary = "今日共0条成交记录";
		setLocation(knockdownSummary);
		this.knockdownPullView = (PullDownView) knockdownPage.findViewById(this.getResourceId("xct_lthj_MyListView", "id"));
		this.knockdownPullView.setRefreshListener(new QueryCloseRefreshListener(MT_QueryActiv.this));
		this.knockdownPullView.setResources(this.context.getResources());
		this.knockdownListView = this.knockdownPullView.getListView();
		
		// The order of this list fixes the ViewPager positions 0, 1 and 2 that currentTab refers
		// to.
		ArrayList pageViews = new ArrayList();
		pageViews.add(todayPage);
		pageViews.add(historyPage);
		pageViews.add(knockdownPage);
		
		todayTab.setChecked(true);
		QueryPagerAdapter2 pagerAdapter = new QueryPagerAdapter2(this,pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		this.currentTab = 0;
		// Both dates start as today, so a first history request asks for today only and is routed
		// to EntrustQuery2 or DealQuery.
		Date now = Calendar.getInstance().getTime();
		SimpleDateFormat dayFormat = new SimpleDateFormat(this.dateFormat);
		this.endDate = dayFormat.format(now);
		startDate = endDate;
		// Skin styling comes last because initialize dereferences every tab and button view found
		// above.
		initialize(SkinManager.getInstance().getSkinContext());
	}
	
	@Override
	protected void onResume() {
		// All three refreshing flags are set on every resume. Each stays set until
		// refreshCurrentTab or the matching on...Requested method clears it.
		this.todayRefreshing = true;
		this.entrustHistoryRefreshing = true;
		this.knockdownHistoryRefreshing = true;
		super.onResume();
	}
}
