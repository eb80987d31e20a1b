/*
 * Shows the account's deal records and order (entrust) records on two swipeable list pages, each
 * for either today or a chosen date range. A query method builds a today or history request,
 * AppSettings fills it, and RequestLauncher sends it with this activity as callback. onResult
 * stores the returned rows and keys, then rebuilds that page's adapter and title; onKeyedResult
 * resets the title to zero on error. currentTab (0 deal, 1 entrust) picks the page that error
 * handling, onDataLoaded and the filter button act on, and the tab, page and refresh listeners are
 * all given this activity. startDate and endDate default to today and are replaced by the filter
 * screen's result before a re-query.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.app.task.RetryMode;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.DealQuery;
import norvevia.exch.request.DealRecordsQuery;
import norvevia.exch.request.EntrustQuery2;
import norvevia.exch.request.EntrustRecordsQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;
import norvevia.util.LthjArrayList;

/**
 * 查询，包含成交查询和委托查询（当日及历史）
 */
public class QueryActiv extends MainActivity implements View.OnClickListener, ResultCallback {

	/**
	 * Skin context, set in onCreate and again by initialize; resources is taken from it, so
	 * colors, strings and drawables come from the skin's resources.
	 */
	Context context;
	private Resources resources;

	// 标题栏与位置信息
	private LinearLayout locationLayout;
	private TextView locationText;
	private MTTitleRLayout titleLayout; // 标题
	private Button filterButton;

	/**
	 * Built in onCreate; used for the 408 network dialog and for queryDeal's date validation
	 * messages.
	 */
	public DialogHelper messageBox;

	private RadioGroup tabGroup;
	/**
	 * dealTab matches page 0 and entrustTab page 1, the same indexes currentTab uses and the order
	 * the views are added to the pager.
	 */
	RadioButton dealTab, entrustTab;

	ViewPager pager; // 页卡内容

	private View entrustView;
	PullDownView entrustPullView;
	private ListView entrustListView;
	private List entrustList;

	private List dealList;

	List extraList;

	List historyExtra;
	String[] headerNames;
	String[] dealKeys;
	private String[] knockdownKeys;

	/**
	 * Per-row detail rows for the deal list, read by index for DirType, so entry i styles display
	 * row i of dealList.
	 */
	private List knockdownList;
	/**
	 * Per-row detail rows for the entrust list, indexed in step with entrustList.
	 */
	private List entrustDetails;// 委托记录明细

	private View dealView;
	PullDownView dealPullView;
	private ListView dealListView;

	/**
	 * Static handle to the live activity, used as the Context for adapters, the inflater and
	 * toasts; onDestroy clears it.
	 */
	public static QueryActiv instance;
	private String[] entrustKeys;
	/**
	 * Set true in onResume; onDataLoaded clears only the flag of the tab that is current when it
	 * runs.
	 */
	boolean entrustLoading, dealLoading;
	/**
	 * 0 while the deal page shows, 1 for entrust; it selects the branch in onDataLoaded,
	 * onKeyedResult and onClick.
	 */
	int currentTab = 0;

	/**
	 * Only for "MyDefinition" does onClick forward the current dates to the filter screen; the
	 * screen can return another value.
	 */
	private String dateType = "MyDefinition";
	String entrustTitle = "";

	/**
	 * View ids the entrust column keys are bound to, in key order: the first nine are value fields
	 * and the last six their label views. These ids are resolved when the activity object is
	 * constructed, before onCreate.
	 */
	private int[] entrustColumnIds = new int[] { getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockname", "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockcode", "id"), getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state", "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney", "id"), getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount", "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdownmoney", "id"), getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdowncount", "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_time", "id"), getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction", "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney_key", "id"), getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount_key", "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdownmoney_key", "id"), getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdowncount_key", "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_time_key", "id"), getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_direction_key", "id") };

	String dealTitle = "";

	/**
	 * Builds two maps keyed by view id and hands them to the adapter's binder. Text colors: ids[0]
	 * to ids[colorStop-1] get white, the rest gray, so ids must hold at least total entries. The
	 * second map gives the item title, item background and both pairs of divider lines the same
	 * values for every list styled here.
	 */
	private void styleListItems(StockListAdapter la, int total, int colorStop, int[] ids) {
		Map colors = new HashMap();
		Map infoResource = new HashMap();
		for (int i = 0; i < total; i++) {
			if (i < colorStop) {
				colors.put(ids[i], resources.getColor(getResourceId("xct_lthj_skin_color_font_listView_white", "color")));
			} else {
				colors.put(ids[i], resources.getColor(getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
			}
		}
		infoResource.put(getResourceId("xct_lthj_page_query_mainframe_sub_entrust_item_stocktitle", "id"),
				resources.getString(getResourceId("xct_lthj_skin_color_lview_item_title_black", "color")));
		infoResource.put(getResourceId("xct_lthj_page_query_mainframe_sub_entrust_item_bg", "id"), resources.getDrawable(getResourceId("xct_lthj_skin_draw_lview_bg", "drawable")));

		infoResource.put(getResourceId("xct_lthj_page_query_mainframe_line_up", "id"), resources.getString(getResourceId("xct_lthj_skin_color_lineColor2", "color")));
		infoResource.put(getResourceId("xct_lthj_page_query_mainframe_line_down", "id"), resources.getString(getResourceId("xct_lthj_skin_color_linewhite", "color")));
		infoResource.put(getResourceId("xct_lthj_page_query_mainframe_line_up2", "id"), resources.getString(getResourceId("xct_lthj_skin_color_lineColor2", "color")));
		infoResource.put(getResourceId("xct_lthj_page_query_mainframe_line_down2", "id"), resources.getString(getResourceId("xct_lthj_skin_color_linewhite", "color")));
		// Callers attach the adapter to the ListView only after these maps are set.
		la.getBinder().setTextColors(colors);
		la.getBinder().setBackgroundColors(infoResource);
	}

	/**
	 * 显示委托个股查询
	 */
	private void showEntrustList(String[] columns) {
		StockListAdapter tableAdapter = new StockListAdapter(instance, entrustList, getResourceId("xct_lthj_mt_query_entrust_items", "layout"), columns, entrustColumnIds, null);
		// 15 ids with colorStop 9: indexes 0–8 (name, code, state, amounts, counts, time,
		// direction) are white and the six label views 9–14 gray.
		styleListItems(tableAdapter, entrustColumnIds.length, 9, entrustColumnIds);
		List rowInfResource = new ArrayList();
		for (int i = 0, count = entrustDetails.size(); i < count; i++) {
			Map infoRes = new HashMap();
			// "B" makes the state field red, "S" green, anything else gray; equalsIgnoreCase
			// returns false for null, so a missing DirType also falls to gray.
			if ("B".equalsIgnoreCase((String) ((HashMap) entrustDetails.get(i)).get("DirType"))) {
				infoRes.put(getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state", "id"), resources.getColor(getResourceId("xct_lthj_color_font_red", "color")));
			} else if ("S".equalsIgnoreCase((String) ((HashMap) entrustDetails.get(i)).get("DirType"))) {
				infoRes.put(getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state", "id"), resources.getColor(getResourceId("xct_lthj_color_font_green", "color")));
			} else {
				infoRes.put(getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state", "id"), resources.getColor(getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
			}
			rowInfResource.add(infoRes);
		}
		// One map per detail row, so row styles line up with display rows only when entrustDetails
		// and entrustList come from the same response, as onResult sets them.
		tableAdapter.getBinder().setTextStyles(rowInfResource);
		entrustListView.setAdapter(tableAdapter);
		entrustListView.setOnItemClickListener(new QueryItemClickListener2(this));
	}

	/**
	 * Today's deal layout ids: seven value fields followed by four label views.
	 */
	private int[] knockdownColumnIds = new int[] { getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_stockname", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_stockcode", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownmoney", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownprice", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowncount", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_direction", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownmoney_key", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownprice_key", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowncount_key", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate_key", "id") };

	/**
	 * History variant with direction_arrow at index 7; with colorStop 7 the arrow gets the gray
	 * label color and the labels move to indexes 8–11.
	 */
	private int[] knockdownColumnIdsAlt = new int[] { getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_stockname", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_stockcode", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownmoney", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownprice", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowncount", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_direction", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_direction_arrow", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownmoney_key", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdownprice_key", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowncount_key", "id"),
			getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_knockdowndate_key", "id") };

	/**
	 * 显示当日成交查询/历史成交查询
	 */
	private void showKnockdownList(String[] columns, int[] headerIds) {
		// headerIds decides which views the column keys map onto: callers pass knockdownColumnIds
		// for today and knockdownColumnIdsAlt for a date range.
		StockListAdapter tableAdapter = new StockListAdapter(instance, dealList, getResourceId("xct_lthj_mt_query_knockdown_item", "layout"), columns, headerIds);
		styleListItems(tableAdapter, headerIds.length, 7, headerIds);
		List rowInfResource = new ArrayList();
		for (int i = 0, count = knockdownList.size(); i < count; i++) {
			Map infoRes = new HashMap();
			// Same B/S/other coloring as the entrust list, applied to the direction field.
			if ("B".equalsIgnoreCase((String) ((HashMap) knockdownList.get(i)).get("DirType"))) {
				infoRes.put(getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_direction", "id"), resources.getColor(getResourceId("xct_lthj_color_font_red", "color")));
			} else if ("S".equalsIgnoreCase((String) ((HashMap) knockdownList.get(i)).get("DirType"))) {
				infoRes.put(getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_direction", "id"), resources.getColor(getResourceId("xct_lthj_color_font_green", "color")));
			} else {
				infoRes.put(getResourceId("xct_lthj_id_query_queryknockdown_lview_item_tview_direction", "id"), resources.getColor(getResourceId("xct_lthj_skin_color_font_listView_gray", "color")));
			}
			rowInfResource.add(infoRes);
		}
		tableAdapter.getBinder().setTextStyles(rowInfResource);

		dealListView.setAdapter(tableAdapter);
		dealListView.setOnItemClickListener(new QueryItemClickListener5(this));
	}

	/**
	 * Acts on whichever tab is current when called: tab 0 clears dealLoading and posts 100, tab 1
	 * clears entrustLoading and posts 200, any other value does nothing.
	 */
	public final void onDataLoaded() {

		if (currentTab == 0) {
			dealLoading = false;
			handler.sendEmptyMessage(100);
		} else if (currentTab == 1) {
			entrustLoading = false;
			handler.sendEmptyMessage(200);
		}

	}

	@Override
	public final void initialize(Context c) {
		context = c;
		resources = context.getResources();
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
		applySkinStyle(context, tabGroup, "xct_lthj_skin_tab_back", "drawable", 0);

		applySkinStyle(context, dealTab, "xct_lthj_skin_tab_items_back", "drawable", 0);
		applySkinStyle(context, entrustTab, "xct_lthj_skin_tab_items_back", "drawable", 0);

		applySkinStyle(context, filterButton, "xct_lthj_skin_button", "drawable", 0);
		applySkinStyle(context, filterButton, "xct_lthj_color_font_button_white", "color", 1);

		// The checked tab gets the tabSelect text color and the other the plain tab color; with
		// neither checked the tab text colors are left as they were.
		if (dealTab.isChecked()) {
			applySkinStyle(context, dealTab, "xct_lthj_skin_color_font_tabSelect", "color", 1);
			applySkinStyle(context, entrustTab, "xct_lthj_skin_color_font_tab", "color", 1);
		} else if (entrustTab.isChecked()) {
			applySkinStyle(context, dealTab, "xct_lthj_skin_color_font_tab", "color", 1);
			applySkinStyle(context, entrustTab, "xct_lthj_skin_color_font_tabSelect", "color", 1);
		}

		if (entrustList != null && entrustList.size() > 0) {
			showEntrustList(entrustKeys);
		}

		if (dealList != null && dealList.size() > 0) {
			// Picks the id set by whether startDate is today, matching the choice onResult made:
			// today uses knockdownColumnIds, otherwise knockdownColumnIdsAlt.
			if (startDate.equals(new SimpleDateFormat(dateFormat).format(Calendar.getInstance().getTime())))
				showKnockdownList(knockdownKeys, knockdownColumnIds);
			else
				showKnockdownList(knockdownKeys, knockdownColumnIdsAlt);

		}
	}

	/**
	 * One label shared by both tabs; whichever call runs last decides what is shown.
	 */
	public final void setLocationText(String text) {
		this.locationText.setText(text);
	}

	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage data) {
		// Error path: it branches on the visible tab, not on which request failed. A message
		// containing "408" shows a dialog instead of the in-list no-data message. A null or empty
		// message shows neither. In every case the title is reset to a zero count.
		if (currentTab == 1) {
			if (errorMessage != null && !"".equals(errorMessage) && !errorMessage.contains("408"))
				entrustPullView.showNoData(this, errorMessage);
			// A same-day range gets the "today" wording; otherwise the title joins the stored
			// yyyy-MM-dd strings around 到. Both report zero records.
			if (startDate.equalsIgnoreCase(endDate)) {
				// 当天的委托记录
				entrustTitle = "今日共" + "0" + "条委托记录";
				this.setLocationText(entrustTitle);
			} else {
				// 历史委托记录
				entrustTitle = startDate + "到" + endDate + "共" + "0" + "条委托记录";
				this.setLocationText(entrustTitle);
			}
		} else if (currentTab == 0) {
			if (errorMessage != null && !"".equals(errorMessage) && !errorMessage.contains("408"))
				dealPullView.showNoData(this, errorMessage);
			if (startDate.equalsIgnoreCase(endDate)) {
				// 当天的成交记录
				dealTitle = "今日共" + "0" + "条成交记录";
				this.setLocationText(dealTitle);
			} else {
				// 历史成交记录
				dealTitle = startDate + "到" + endDate + "共" + "0" + "条成交记录";
				this.setLocationText(dealTitle);
			}
		}
		// Tested after the tab branch, so a 408 message resets the title and also opens the
		// dialog, on either tab; the null check comes first because contains would throw on null.
		if (errorMessage != null && errorMessage.contains("408")) {
			messageBox.showNetworkErrorDialog(errorMessage, null);
		}

	}

	@Override
	public final void onResult(BaseMessage data) {

		try {
			if (data instanceof EntrustQuery2) {
				EntrustQuery2 tmpData = (EntrustQuery2) data;
				if (tmpData.displayRows != null) {
					this.extraList = tmpData.aliasRows;
					entrustList = tmpData.displayRows;
					this.headerNames = tmpData.keyNames;
					this.entrustKeys = tmpData.headerAliases;
					entrustDetails = tmpData.entries;
					this.showEntrustList(tmpData.headerAliases);
					// Count is the display row count, e.g. 3 rows give "今日共3条委托记录".
					entrustTitle = "今日共" + entrustList.size() + "条委托记录";
					this.setLocationText(entrustTitle);
				}
			} else if (data instanceof EntrustRecordsQuery) {
				EntrustRecordsQuery tmpData = (EntrustRecordsQuery) data;
				if (tmpData.displayRows != null) {
					this.extraList = tmpData.aliasedRows;
					entrustList = tmpData.displayRows;
					this.headerNames = tmpData.keyAliases;
					this.entrustKeys = tmpData.columnNames;
					entrustDetails = tmpData.entryRows;

					this.showEntrustList(tmpData.columnNames);
					// History title reuses the dates as entered, in yyyy-MM-dd form, not the
					// hyphen-free form sent in the request.
					entrustTitle = startDate + "到" + endDate + "共" + entrustList.size() + "条委托记录";
					this.setLocationText(entrustTitle);

				}
			} else if (data instanceof DealQuery) {
				DealQuery tmpData = (DealQuery) data;
				if (tmpData.displayRows != null) {
					this.historyExtra = tmpData.aliasRecords;
					dealList = tmpData.displayRows;
					this.dealKeys = tmpData.keyOrder;
					this.knockdownKeys = tmpData.columnKeys;
					knockdownList = tmpData.records;
					// Today's deals render with knockdownColumnIds and the history branch below
					// with knockdownColumnIdsAlt.
					this.showKnockdownList(tmpData.columnKeys, knockdownColumnIds);
					dealTitle = "今日共" + dealList.size() + "条成交记录";
					this.setLocationText(dealTitle);
				}
			} else if (data instanceof DealRecordsQuery) {
				DealRecordsQuery tmpData = (DealRecordsQuery) data;
				if (tmpData.displayRows != null) {
					this.historyExtra = tmpData.aliasedRows;
					dealList = tmpData.displayRows;
					this.dealKeys = tmpData.keyAliases;
					this.knockdownKeys = tmpData.columnNames;
					knockdownList = tmpData.dealRows;
					this.showKnockdownList(tmpData.columnNames, knockdownColumnIdsAlt);
					dealTitle = startDate + "到" + endDate + "共" + dealList.size() + "条成交记录";
					this.setLocationText(dealTitle);
				}
			}
		} catch (Exception e) {
			// Any exception while reading or rendering a response is printed and dropped; the page
			// keeps its previous content.
			e.printStackTrace();
			String msg = "---TodayEntrustNew--resCallBack-e=" + e;
		}
	}

	/**
	 * Both dates must be 10 characters (yyyy-MM-dd); otherwise a toast is shown and nothing is
	 * sent. A start date equal to today sends EntrustQuery2 with no range fields, and any other
	 * start date goes the history path. With pullDownView null the plain launcher is used,
	 * otherwise the pull view is passed along, as onActivityResult does.
	 */
	public final void queryEntrust(PullDownView pullDownView) {
		if (startDate.length() == 10 && endDate.length() == 10) {
			int s, e;

			Date now = Calendar.getInstance().getTime();
			SimpleDateFormat fmt = new SimpleDateFormat(dateFormat);
			String ymd = fmt.format(now);

			if ((startDate.equals(ymd)) && (startDate.equals(ymd))) {
				try {
					EntrustQuery2 req = new EntrustQuery2();
					AppSettings.getInstance().fillRequest(req);

					if (pullDownView == null)
						RequestLauncher.startRequest(this, req, this, RetryMode.AT_START, true);
					else
						RequestLauncher.startRequestWithView(this, req, this, RetryMode.AT_START, true, pullDownView);
				} catch (Exception ex) {
					String msg = "---requestTodayData-e=" + ex;
					ex.printStackTrace();
				}
			} else {
				// 历史数据
				s = Integer.parseInt(startDate.replaceAll("-", ""));
				e = Integer.parseInt(endDate.replaceAll("-", ""));
				if (e >= s) {
					try {
						EntrustRecordsQuery tmpreq = new EntrustRecordsQuery();
						// The request carries the dates in the same hyphen-free form.
						tmpreq.beginDate = startDate.replaceAll("-", "");
						tmpreq.endDate = endDate.replaceAll("-", "");
						// fillRequest runs before every launch, on both paths.
						AppSettings.getInstance().fillRequest(tmpreq);

						if (pullDownView == null)
							RequestLauncher.startRequest(this, tmpreq, this, RetryMode.AT_START, true);
						else
							RequestLauncher.startRequestWithView(this, tmpreq, this, RetryMode.AT_START, true, pullDownView);

					} catch (Exception ex) {
						String msg = "---QueryHistory-e=" + ex;
					}
				} else {
					// Reversed range: toast only, with no request and no title change.
					DialogHelper.showToast(instance, "结束日期不能在开始日期之前!");
				}
			}
		} else {
			DialogHelper.showToast(instance, "长度必须为8位格式，请重新输入。\n例:2010-05-01");
		}
	}

	/**
	 * Deal counterpart of queryEntrust, with the same checks and paths: DealQuery for today and
	 * DealRecordsQuery for a range. Validation failures open messageBox dialogs instead of toasts.
	 */
	public final void queryDeal(PullDownView pullLoadView) {
		if (startDate.length() == 10 && endDate.length() == 10) {
			int s, e;

			Date now = Calendar.getInstance().getTime();
			SimpleDateFormat fmt = new SimpleDateFormat(dateFormat);
			String ymd = fmt.format(now);

			if ((startDate.equals(ymd)) && (startDate.equals(ymd))) {
				try {
					DealQuery req = new DealQuery();
					AppSettings.getInstance().fillRequest(req);
					if (pullLoadView == null)
						RequestLauncher.startRequest(this, req, this, RetryMode.AT_START, true);
					else
						RequestLauncher.startRequestWithView(this, req, this, RetryMode.AT_START, true, pullLoadView);

				} catch (Exception ex) {
					String msg = "---QueryForm-requestTodayData-e=" + ex;
					ex.printStackTrace();
				}
			} else {
				// 历史数据
				s = Integer.parseInt(startDate.replaceAll("-", ""));
				e = Integer.parseInt(endDate.replaceAll("-", ""));
				if (e >= s) {
					try {
						DealRecordsQuery tmpreq = new DealRecordsQuery();
						tmpreq.beginDate = startDate.replaceAll("-", "");
						tmpreq.endDate = endDate.replaceAll("-", "");
						AppSettings.getInstance().fillRequest(tmpreq);
						if (pullLoadView == null)
							RequestLauncher.startRequest(this, tmpreq, this, RetryMode.AT_START, true);
						else
							RequestLauncher.startRequestWithView(this, tmpreq, this, RetryMode.AT_START, true, pullLoadView);
					} catch (Exception ex) {
						String msg = "---QueryHistoryForm-requestHistoryData-e=" + ex;
					}
				} else {
					messageBox.showNetworkErrorDialog("结束日期不能在开始日期之前!", null);
                }
			}
		} else {
			messageBox.showNetworkErrorDialog("长度必须为8位格式，请重新输入。\n例:2010-05-01", null);
        }
	}

	/**
	 * Both are set to today's date in onCreate and replaced only by non-empty values returned from
	 * the filter screen.
	 */
	private String startDate;// 开始日期
	private String endDate;// 结束日期

	/**
	 * Pattern used for the default dates and the today comparisons; it yields the 10-character
	 * strings the query length check expects.
	 */
	private String dateFormat = "yyyy-MM-dd";
	/**
	 * One listener instance is attached to both tab buttons.
	 */
	private CompoundButton.OnCheckedChangeListener checkListener = new QueryActivTabListener(this);

	/**
	 * onDataLoaded posts 100 for the deal tab and 200 for the entrust tab to this handler.
	 */
	private Handler handler = new QueryActivHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data != null) {
			Bundle bundle = data.getExtras();
			LthjArrayList sort = (LthjArrayList) bundle.getParcelable("sortType");
			if (sort != null && sort.size() > 0) {
				sort.get(0);
			}
			String sdateType = bundle.getString("sDateType");
			if (!TextUtils.isEmpty(sdateType)) {
				this.dateType = sdateType;
			}
			String mdStartDate = bundle.getString("mdStartDate");
			String mdEndDate = bundle.getString("mdEndDate");
			if (!TextUtils.isEmpty(mdStartDate)) {
				startDate = mdStartDate;
			}
			if (!TextUtils.isEmpty(mdEndDate)) {
				endDate = mdEndDate;
			}
			// These are startActivityForResult codes, separate from the 100/200 handler messages
			// in onDataLoaded, where 100 means the deal tab.
			if (requestCode == 100) {
				queryEntrust(entrustPullView);
			} else if (requestCode == 200) {
				queryDeal(dealPullView);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// 点击筛选按钮
		if (v == filterButton) {
			Intent intent = new Intent(this, ScreenActiv.class);
			intent.putExtra("isFromQueryActivity", true);
			if (currentTab == 1) {
				Bundle bundle = new Bundle();
				bundle.putString("sDateType", this.dateType);
				// Dates are forwarded only for "MyDefinition" and only when both are set.
				if ("MyDefinition".equals(this.dateType) && startDate != null && endDate != null) {
					bundle.putString("mdStartDate", this.startDate);
					bundle.putString("mdEndDate", this.endDate);
				}

				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			} else if (currentTab == 0) {
				Bundle bundle = new Bundle();
				bundle.putString("sDateType", this.dateType);
				if ("MyDefinition".equals(this.dateType) && startDate != null && endDate != null) {
					bundle.putString("mdStartDate", this.startDate);
					bundle.putString("mdEndDate", this.endDate);
				}
				intent.putExtras(bundle);
				startActivityForResult(intent, 200);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("xct_lthj_query_viewpager", "layout"));
		instance = this;
		messageBox = new DialogHelper(this);

		// Colors and strings are read through the skin context's resources rather than the
		// activity's.
		resources = SkinManager.getInstance().getSkinContext().getResources();
		context = SkinManager.getInstance().getSkinContext();
		// 标题
		titleLayout = (MTTitleRLayout) this.findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("查询");
		// 筛选按钮
		filterButton = titleLayout.getRightButton();
		filterButton.setOnClickListener(this);
		filterButton.setText("筛选");
		filterButton.setVisibility(View.VISIBLE);

		locationText = (TextView) findViewById(getResourceId("xct_lthj_id_myassets_location_tview", "id"));

		locationLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_location", "id"));

		tabGroup = (RadioGroup) this.findViewById(getResourceId("xct_lthj_page_query_mainframe_RadioGroup", "id"));
		dealTab = (RadioButton) this.findViewById(getResourceId("xct_lthj_radio_button0", "id"));// 成交查询
		entrustTab = (RadioButton) this.findViewById(getResourceId("xct_lthj_radio_button1", "id"));// 委托查询

		// 标签切换监听
		dealTab.setOnCheckedChangeListener(checkListener);
		entrustTab.setOnCheckedChangeListener(checkListener);

		pager = (ViewPager) findViewById(getResourceId("xct_lthj_id_guide_viewpager", "id"));

		pager.setOnPageChangeListener(new PageChangeTabListener(this));

		LayoutInflater mLi = LayoutInflater.from(instance);

		dealView = mLi.inflate(getResourceId("xct_lthj_listview_portrait", "layout"), null);
		View listView = this.dealView;
		// Each page's zero-count title is set as its view is built; the entrust call that follows
		// overwrites the label, so it shows the entrust text at first.
		dealTitle = "今日共" + "0" + "条成交记录";
		this.setLocationText(dealTitle);

		dealPullView = (PullDownView) listView.findViewById(getResourceId("xct_lthj_MyListView", "id"));
		// The deal list refreshes through QueryLoadMoreListener and the entrust list through
		// QueryRefreshListener; both get this activity.
		dealPullView.setRefreshListener(new QueryLoadMoreListener(this));
		dealPullView.setResources(context.getResources());
		dealListView = dealPullView.getListView();

		entrustView = mLi.inflate(getResourceId("xct_lthj_listview_portrait", "layout"), null);
		View l = this.entrustView;
		entrustTitle = "今日共" + "0" + "条委托记录";
		this.setLocationText(entrustTitle);

		entrustPullView = (PullDownView) l.findViewById(getResourceId("xct_lthj_MyListView", "id"));

		entrustPullView.setRefreshListener(new QueryRefreshListener(this));
		entrustPullView.setResources(context.getResources());
		entrustListView = entrustPullView.getListView();

		// List order fixes page indexes: 0 deal, 1 entrust, matching currentTab.
		ArrayList views = new ArrayList();
		views.add(dealView);
		views.add(entrustView);

		// Checked after the listeners are attached, so the shared listener is notified if this
		// changes the state.
		dealTab.setChecked(true);
		QueryPagerAdapter mPagerAdapter = new QueryPagerAdapter(this, views);
		pager.setAdapter(mPagerAdapter);
		pager.setCurrentItem(0);
		currentTab = 0;

		// Start and end both default to today, so a first query takes the today path.
		Date now = Calendar.getInstance().getTime();
		SimpleDateFormat fmt = new SimpleDateFormat(dateFormat);
		String ymd = fmt.format(now);
		endDate = fmt.format(now);
		startDate = ymd;
		initialize(SkinManager.getInstance().getSkinContext());

	}

	@Override
	protected void onResume() {
		// Both flags are raised on every resume; onDataLoaded lowers them one tab at a time.
		entrustLoading = true;
		dealLoading = true;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the static handle only while it still points to this activity, so a newer
		// instance that already set it keeps it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
