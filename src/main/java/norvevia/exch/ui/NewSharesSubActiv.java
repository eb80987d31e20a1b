/*
 * Runs a screen for subscribing to newly issued shares: it lists the recent issues, fills an order
 * form for a chosen issue, and sends the order. onCreate binds the views, sets both date fields to
 * today and sends an IpoRequest. onResult then fills the list, counts the entries dated today, and
 * chains a StockMatchingQuery and a TradeRecordRequest whose counters appear as underlined text.
 * Choosing an issue goes through showDetail and fillDetail, which fill the form and look up the
 * account. The confirm button builds a summary map for a dialog, and submitOrder sends an
 * EntrustOrder. State is shared through fields such as stockList, responseKeys, todayCount,
 * stockCode and selectedIndex, and through the AppSettings singleton.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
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
import com.norvevia.account.StockKeyboard2;
import com.norvevia.account.TextUtil;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.EntrustOrder;
import norvevia.exch.request.IpoRequest;
import norvevia.exch.request.StockMatchingQuery;
import norvevia.exch.request.TradeRecordRequest;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class NewSharesSubActiv extends MainActivity implements View.OnClickListener, View.OnTouchListener, ResultCallback {

	/**
	 * Holds the most recently created instance; onCreate sets it before it is used as the context
	 * for toasts, dialogs and intents and as the listener for clicks and touches.
	 */
	public static NewSharesSubActiv currentActivity;
	private TextView queryNumText;
	private TextView queryLuckyText;
	private RelativeLayout stockCodeLayout; 			// 个股代码布局
	
	/**
	 * Built in onCreate as zero-padded year-month-day joined by dashes; onResult counts an entry
	 * as today's only when its PurchaseDate string is exactly equal to this.
	 */
	private String today; 								// 当前日期，用作申购查询的起始日期
	private StockKeyboard2 keyboard; 					// 股票键盘
	private String[] stockKeys; 						// 进行数据显示的key
	/**
	 * Field names from the IpoRequest response. fillDetail reads index 0 as the name, 1 as the
	 * code, 2 as the price and 5 as a cap on the count. The seven-day rows show indexes 0 and 2.
	 */
	private String[] responseKeys; 						// 协议中的字段名
	/**
	 * Raw response maps in server order. showTodayList and showDetail treat the indexes below
	 * todayCount as today's entries.
	 */
	List stockList; 									// 用于存放新股请求协议中返回的集合
	/**
	 * Set to stockCode in selectAccount and used as the prefix key for
	 * AppSettings.findPrefixEntry.
	 */
	private String selectedAccount; 					// 股票代码，作为查找账户信息的key值
	private Map accountInfo; 							// 股票账号信息
	private String stockCode; 							// 股票代码
	private List listData; 								// 今日新股列表的数据
	private ListView stockListView; 					// 用来显示今日新股列表的listView
	private LinearLayout pageBackground;
	private LinearLayout leftPage;
	private LinearLayout rightPage;
	private RelativeLayout rightPageUp;
	private TextView selectTimeTip;
	private TextView availableMoneyText;
	private TextView availableBuyText;
	private TextView weekTipText;
	private TextView endDateText;

	public EditText priceEdit; 							// 申购价格
	public TextView maxCountText; 						// 可买最大数量
	public EditText countEdit; 							// 申购数量
	public DialogHelper dialogHelper; 					// 统一提示框帮助类
	/**
	 * Set by selectAccount from the entry's "AccountType". The count buttons step by 500 when it
	 * contains "深" and by 1000 when it contains "沪", and the confirm summary shows it before the
	 * account number.
	 */
	public String accountType; 							// 股票账户的类型
	private MTTitleRLayout titleLayout;
	
	TextView stockCodeText; 							// 股票代码
	private TextView buyNumText; 						// 可用资金
	private LinearLayout countCutLayout; 				// 数量的减少
	private LinearLayout countAddLayout; 				// 数量的增加
	private RadioGroup shortcutGroup; 					// 快捷键
	private RadioButton allStockButton; 				// 全仓
	private RadioButton halfStockButton; 				// 半仓
	Button confirmButton; 								// 确认购买
	
	private TextView moreText; 							// 更多
	private ListView queryListView; 					// 显示股票数据
	
	private EditText startDateEdit; 					// 开始日期
	private EditText endDateEdit; 						// 结束日期
	private Button queryButton; 						// 查询
	private Button queryNumButton;						// 配号查询
	private Button queryLuckyButton;					// 中签查询
	LinearLayout tab1Layout;
	LinearLayout tab2Layout;
	private ListView newStockListView; 					// 新股申购详细信息的显示
	private ImageView stockCodeArrow; 					// 下拉框图标

	/**
	 * The full and half shortcuts start disabled in onCreate and are enabled by fillDetail, so
	 * they only act once a stock's maximum count has been filled in.
	 */
	private void setButtonsEnabled(boolean enabled) {
		allStockButton.setEnabled(enabled);
		halfStockButton.setEnabled(enabled);
	}

	/**
	 * Checks the code, then the price, then the count, and stops at the first one that is empty
	 * (the code must be at least 6 characters). That field gets focus, a toast names the problem,
	 * and the method returns null. The code text holds the name, a space and the code as set by
	 * fillDetail, so the length check covers the combined text. On success it refreshes the
	 * account and returns values keyed by labelTexts, so the dialog can show them in label order.
	 */
	private Map buildConfirmData() {
		String price, count, code;
		code = stockCodeText.getText().toString();
		price = priceEdit.getText().toString();
		count = countEdit.getText().toString();
		String tipMsg = "";
		if (code.length() < 6) {
			tipMsg = "您当前输入的股票代码不能为空,请填写完整";
			stockCodeText.requestFocusFromTouch();
			stockCodeText.requestFocus();
		} else if (price.equals("")) {
			tipMsg = "您当前输入的价格不能为空,请填写完整";
			priceEdit.requestFocusFromTouch();
			priceEdit.requestFocus();
		} else if (count.equals("")) {
			tipMsg = "您当前输入的委托数量不能为空,请填写完整";
			countEdit.requestFocusFromTouch();
			countEdit.requestFocus();
		}
		if (tipMsg != "") {
			DialogHelper.showToast(currentActivity, tipMsg);
			return null;
		}
		// Refreshes accountType and selectedIndex so that the summary, and a later submitOrder,
		// use the account that matches the current stockCode.
		selectAccount();
		Map dataMap = new HashMap();
		// The count is parsed as an integer and the price as a float. For example, count "1000"
		// and price "12.5" give 12500.0, formatted as "12500.000".
		Float fTotalMoney = Integer.parseInt(count) * Float.parseFloat(price);
		String totalMoney = new DecimalFormat("0.000").format(fTotalMoney);
		dataMap.put(labelTexts[0], accountType + " " + AppSettings.getInstance().stockAccount);
		dataMap.put(labelTexts[1], code);
		dataMap.put(labelTexts[2], price);
		dataMap.put(labelTexts[3], count);
		dataMap.put(labelTexts[4], totalMoney);
		return dataMap;
	}

	/**
	 * Looks up the account entry for stockCode, takes the first byte of its "AccountNum" and
	 * searches AppSettings.accountVector for it. A found index is stored both here and in
	 * AppSettings.selectedAccountIndex. A result of -1 falls back to 0, which is also stored. With
	 * no matching entry the search uses byte 0. Any exception is printed and swallowed, leaving
	 * selectedIndex at whatever it reached.
	 */
	private void selectAccount() {
		try {
			byte bAccountNum = 0;
			// Reset first so that the guard below passes and a failed lookup leaves the first
			// account selected.
			selectedIndex = 0;
			selectedAccount = stockCode;
			accountInfo = AppSettings.getInstance().findPrefixEntry(selectedAccount);
			if (accountInfo != null) {
				String accountNumAdd = (String) accountInfo.get("AccountNum");
				bAccountNum = accountNumAdd.getBytes()[0];
				accountType = (String) accountInfo.get("AccountType");
			}
			if (AppSettings.getInstance().accountVector != null && AppSettings.getInstance().accountVector.size() > 0
					&& selectedIndex >= 0) {
				selectedIndex = AppSettings.getInstance().findAccountIndex(AppSettings.getInstance().accountVector,
						bAccountNum);
				// 未找到对应账户时使用第一个
				int index = selectedIndex != -1 ? selectedIndex : 0;
				if (selectedIndex == index) {
					AppSettings.getInstance().selectedAccountIndex = selectedIndex;
				} else if (index < 0) {
					selectedIndex = 0;
				} else {
					selectedIndex = index;
					AppSettings.getInstance().selectedAccountIndex = selectedIndex;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds a fresh ListView of today's entries each time it is called, showing the name,
	 * purchase code and issue price in the row views in stockItemIds. With no data it returns
	 * early and stockListView keeps whatever it held before, which the caller still puts into the
	 * dialog.
	 */
	private void showTodayList() {
		// 填充数据
		if (stockList == null || stockList.size() <= 0) {
			return;
		}
		// 今日新股的数据
		listData = new ArrayList();
		stockKeys = new String[] { "SecName", "PurchaseCode", "IssuePrice" };
		// Only the first todayCount entries of stockList are copied, because onResult counts
		// today's entries but does not reorder them.
		for (int i = 0; i < todayCount; i++) {
			Map map = new HashMap();
			map.put(stockKeys[0], ((HashMap) stockList.get(i)).get(stockKeys[0]));
			map.put(stockKeys[1], ((HashMap) stockList.get(i)).get(stockKeys[1]));
			map.put(stockKeys[2], ((HashMap) stockList.get(i)).get(stockKeys[2]));
			listData.add(map);
		}
		StockListAdapter adapter = new StockListAdapter(currentActivity,
				listData, // 数据源
				getResourceId("xct_lthj_querystock", "layout"), // ListItem的XML实现
				stockKeys,// stockKeys用来显示的数据 stockItemIds用来显示的控件
				stockItemIds);

		// 实例化一个ListView
		stockListView = new ListView(currentActivity);
		stockListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		stockListView.setCacheColorHint(this.getResources().getColor(getResourceId("xct_lthj_skin_color_font_gray", "color")));
		stockListView.setHeaderDividersEnabled(false);
		stockListView.setFooterDividersEnabled(false);
		stockListView.setAdapter(adapter);
		// Item taps are handled by NewSharesSelectListener, which receives this activity.
		stockListView.setOnItemClickListener(new NewSharesSelectListener(this));
	}
	
	/**
	 * Sends a StockMatchingQuery over the range in the date fields. The dashes are stripped, so
	 * "yyyy-MM-dd" becomes "yyyyMMdd", and the matching code is empty. The reply is handled by the
	 * StockMatchingQuery branch of onResult, which then chains a TradeRecordRequest. A failure
	 * while building or launching the request is caught and nothing is shown.
	 */
	private void requestTransferInfo() {
		try {
			StockMatchingQuery stockMatchingQuery = new StockMatchingQuery();
			stockMatchingQuery.beginDate = startDateEdit.getText().toString().replace("-", "");
			stockMatchingQuery.endDate = endDateEdit.getText().toString().replace("-", "");
			stockMatchingQuery.matchingCode = "";
			AppSettings.getInstance().fillRequest(stockMatchingQuery);
			RequestLauncher.startRequest(this, stockMatchingQuery, this, RetryMode.AT_START, true);
		} catch (Exception e) {
			String msg = "---TradeTransferInfoActivity--requestData-e=" + e;
		}
	}

	/**
	 * Sends a buy entrust using the price and count text as typed, with fixed direction, type and
	 * risk-check values. The account comes from selectedIndex, as left by the last selectAccount
	 * call, and stockCode is published to AppSettings.currentStockCode first. The reply arrives in
	 * the EntrustOrder branch of onResult.
	 */
	public final void submitOrder() {
		try {
			EntrustOrder stockOrderRequest = new EntrustOrder();
			stockOrderRequest.entDir = "B";
			stockOrderRequest.entType = "8";
			stockOrderRequest.checkRisk = "0";
			AppSettings.getInstance().currentStockCode = stockCode;
			stockOrderRequest.entPrice = priceEdit.getText().toString();
			stockOrderRequest.entAmt = countEdit.getText().toString();
			AppSettings.getInstance().fillRequest(stockOrderRequest, selectedIndex);
			RequestLauncher.startRequest(this, stockOrderRequest, this, RetryMode.AT_START, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows one of today's entries in the second tab: it fills the form through fillDetail, hides
	 * tab 1 and shows tab 2. It binds the single entry to newShareIds with a return button, then
	 * sizes the list to fit that one row. An index at or above todayCount is ignored.
	 */
	public final void showDetail(int index) {
		if (index >= todayCount) {
			return;
		}
		fillDetail((HashMap) stockList.get(index));
		tab1Layout.setVisibility(View.GONE);
		tab2Layout.setVisibility(View.VISIBLE);
		List showList = new ArrayList();
		showList.add(stockList.get(index));
		List bgList = new ArrayList();// 放入背景图片的集合
		Map bgimgMap = new HashMap();
		// The last id in newShareIds is the return view; both its background drawable and its
		// click listener are keyed on that id.
		bgimgMap.put(newShareIds[newShareIds.length - 1], this.getResourceId("xct_lthj_newstocksub_return", "drawable"));
		bgList.add(bgimgMap);
		
		ArrayList clickList = new ArrayList();
		Map returnMap = new HashMap();
		// 将点击返回按钮后的操作传给适配器
		returnMap.put(newShareIds[newShareIds.length - 1], returnClickListener);
		clickList.add(returnMap);
		StockListAdapter adapter = new StockListAdapter(
				currentActivity, 
				showList, //数据源
				this.getResourceId("xct_lthj_newsharesub_newstock_item", "layout"), 
				responseKeys,
				newShareIds,
				clickList);
		newStockListView.setAdapter(adapter);
		//测量该items项当前的宽度和高度
		View view = adapter.getView(0, null, newStockListView); 
		// Measure specs of 0 mean UNSPECIFIED, so the row reports its natural height without a
		// parent limit.
		view.measure(0, 0);
		// h是单个item的高度
		int h = view.getMeasuredHeight();
		int totalHeight = 0;
		totalHeight += h;
		int newHeight = totalHeight + 10;
		// The list is fixed to one row's height plus 10 px. For example, a row measured at 120 px
		// gives a height of 130.
		newStockListView.getLayoutParams().height = newHeight;
		newStockListView.setAdapter(adapter);
	}

	/**
	 * These ids are the two views in each row of the seven-day list; onResult binds
	 * responseKeys[0] and responseKeys[2] to them in that order.
	 */
	private int[] dateAndPlaceIds = { getResourceId("xct_lthj_time", "id"), getResourceId("xct_lthj_place", "id") };
	/**
	 * The nine views of the detail row, bound in order to responseKeys; the last one is the return
	 * button.
	 */
	private int[] newShareIds = { getResourceId("xct_lthj_newShareSub_newStock_stockName", "id"),
			getResourceId("xct_lthj_newShareSub_newStock_stockCode", "id"),
			getResourceId("xct_lthj_newShareSub_newStock_issuePrice", "id"),
			getResourceId("xct_lthj_newShareSub_newStock_issueCount", "id"),
			getResourceId("xct_lthj_newShareSub_newStock_subScribeData", "id"),
			getResourceId("xct_lthj_newShareSub_newStock_subScribeMax", "id"),
			getResourceId("xct_lthj_newShareSub_newStock_PERatio", "id"),
			getResourceId("xct_lthj_newShareSub_newStock_InTheMarketData", "id"),
			getResourceId("xct_lthj_return", "id") };
	/**
	 * Index into AppSettings.accountVector, passed to fillRequest by submitOrder.
	 */
	private int selectedIndex = 0;
	/**
	 * Row view ids for the today list, matched by position to the keys SecName, PurchaseCode and
	 * IssuePrice in showTodayList.
	 */
	private int[] stockItemIds = new int[] { getResourceId("xct_lthj_name", "id"), getResourceId("xct_lthj_price", "id"),
			getResourceId("xct_lthj_num", "id") };
	/**
	 * Incremented once for each entry whose PurchaseDate equals today in an IpoRequest result; it
	 * bounds showTodayList and showDetail.
	 */
	private int todayCount = 0;// 今日的新股数量
	/**
	 * These serve both as the keys of the confirm map and as the order of the labels in the
	 * confirm dialog.
	 */
	private String[] labelTexts = { "股东账户:", "名称代码:", "申购价格:", "申购数量:", "申购金额:" };
	/**
	 * One watcher instance is shared by the code, count and price fields.
	 */
	private TextWatcher textWatcher = new NewSharesTextWatcher(this);
	/**
	 * Passed to the detail adapter for the return button in showDetail.
	 */
	private View.OnClickListener returnClickListener = new NewSharesSwitchClickListener(this);

	/**
	 * Applies skin backgrounds and text colours from the given context. onCreate calls it last,
	 * after every view it touches has been bound, because an unbound field would still be null
	 * here.
	 */
	@Override
	public final void initialize(Context skinContext) {
		applySkinStyle(skinContext, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
		applySkinStyle(skinContext, pageBackground, "xct_lthj_skin_color_background", "color", 0);
		applySkinStyle(skinContext, leftPage, "xct_lthj_skin_rightback", "drawable", 0);
		applySkinStyle(skinContext, rightPage, "xct_lthj_skin_rightback", "drawable", 0);
		applySkinStyle(skinContext, rightPageUp, "xct_lthj_skin_draw_myassets_spinner_bg", "drawable", 0);
		applySkinStyle(skinContext, tab1Layout, "xct_lthj_skin_rightback", "drawable", 0);
		applySkinStyle(skinContext, queryButton, "xct_lthj_skin_button", "drawable", 0);
		applySkinStyle(skinContext, queryButton, "xct_lthj_skin_color_font_button_comm", "color", 1);
		applySkinStyle(skinContext, selectTimeTip, "xct_lthj_skin_color_font_comm", "color", 1);
		applySkinStyle(skinContext, availableBuyText, "xct_lthj_skin_color_font_comm", "color", 1);
		applySkinStyle(skinContext, availableMoneyText, "xct_lthj_skin_color_font_comm", "color", 1);
		applySkinStyle(skinContext, weekTipText, "xct_lthj_skin_color_font_comm", "color", 1);
		applySkinStyle(skinContext, allStockButton, "xct_lthj_skin_color_font_comm", "color", 1);
		applySkinStyle(skinContext, halfStockButton, "xct_lthj_skin_color_font_comm", "color", 1);
		applySkinStyle(skinContext, moreText, "xct_lthj_skin_color_font_comm", "color", 1);
		applySkinStyle(skinContext, stockCodeLayout, "xct_lthj_skin_draw_myassets_spinner_bg", "drawable", 0);
		applySkinStyle(skinContext, stockCodeArrow, "xct_lthj_draw_myassets_spinner_dropdown", "drawable", 0);
		applySkinStyle(skinContext, endDateText, "xct_lthj_skin_color_font_comm", "color", 0);
		
	}
	
	/**
	 * Error text containing "408" gets the network-error dialog; any other error text is shown as
	 * a toast. The failed-order branch of onResult also routes its message here.
	 */
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage resource) {
		if (errorMessage.contains("408")) {
			dialogHelper.showNetworkErrorDialog(errorMessage, null);
		} else {
			DialogHelper.showToast(currentActivity, errorMessage);
		}
	}

	/**
	 * Fills the form from one response map and computes the largest count: available funds divided
	 * by the issue price, truncated, then capped by the field at index 5 when that field starts
	 * with a digit. For example, funds "50000" and price "10.00" give 5000; a cap of "3000" lowers
	 * this to 3000, while "8000" leaves 5000. If the funds or the price is zero, or does not start
	 * with a digit, the maximum stays 0.
	 */
	public final void fillDetail(HashMap hashMap) {
		setButtonsEnabled(true);
		String codeName = (String) hashMap.get(responseKeys[0]) + " " + (String) hashMap.get(responseKeys[1]);
		String msg = "---codeName=" + codeName;
		stockCodeText.setText(codeName);
		priceEdit.setText((CharSequence) hashMap.get(responseKeys[2]));
		buyNumText.setText(AppSettings.getInstance().transferableCap);

		// 委托数量的确定
		Double jinE = (double) 0;
		Double shenGouJiaGe = (double) 0;
		// Only text starting with a digit is parsed; anything else leaves the amount at 0 and so
		// the maximum at 0.
		if (buyNumText.getText().toString() != null && !"".equals(buyNumText.getText().toString())
				&& buyNumText.getText().toString().substring(0, 1).matches("\\d")) {
			jinE = Double.parseDouble(buyNumText.getText().toString());
		}
		if (hashMap.get(responseKeys[2]) != null && !"".equals(hashMap.get(responseKeys[2])) && ((String) hashMap.get(responseKeys[2])).substring(0, 1).matches("\\d")) {
			shenGouJiaGe = Double.parseDouble((String) hashMap.get(responseKeys[2]));
		}
		int maxCount = 0;
		if (jinE != (double) 0 && shenGouJiaGe != (double) 0) {
			maxCount = (int) (jinE / shenGouJiaGe);
			if (((String) hashMap.get(responseKeys[5])).substring(0, 1).matches("\\d")) {
				if (Integer.parseInt((String) hashMap.get(responseKeys[5])) > maxCount) {
					maxCount = maxCount;
				} else {
					maxCount = Integer.parseInt((String) hashMap.get(responseKeys[5]));
				}
			}
		}

		maxCountText.setText(String.valueOf(maxCount));
		stockCode = (String) hashMap.get(responseKeys[1]);
		// Clears the count so that a newly chosen issue does not keep the quantity typed for the
		// previous one.
		countEdit.getText().clear();
		selectAccount();
	}

	/**
	 * Dispatches on the reply type. The IpoRequest branch fills the seven-day list and starts
	 * requestTransferInfo. That reply, a StockMatchingQuery, starts a TradeRecordRequest, so the
	 * three load in sequence. An EntrustOrder reply either reports an error or resets the form.
	 * Exceptions inside any branch are printed and swallowed.
	 */
	@Override
	public final void onResult(BaseMessage resource) {// onResult是各个协议中接收从服务端返回的实现方法
		if (resource != null) {
			try {
				if (resource instanceof IpoRequest) {// 七日新股
					IpoRequest ipoRequest = (IpoRequest) resource;
					stockList = ipoRequest.ipoList;
					responseKeys = ipoRequest.fieldNames;
					List queryList = new ArrayList();// 最多显示前7条数据
					// At most the first 7 entries are displayed; subList returns a view of
					// stockList covering indexes 0 to 6.
					if (stockList.size() > 7) {
						queryList = stockList.subList(0, 7);// 包头不包尾的集合
					} else {
						queryList = stockList;
					}
					String[] showKeys = new String[] { responseKeys[0], responseKeys[2] };// 用来显示的key值

					int size = stockList.size();
					if (stockList != null && size > 0) {
						List fcList = new ArrayList();
						for (int i = 0; i < size; i++) {
							((HashMap) stockList.get(i)).put("return", "");
							Map fcMap = new HashMap();
							// Both branches set the same white colour; the only difference is that
							// the today branch increments todayCount.
							if (((String) ((HashMap) stockList.get(i)).get("PurchaseDate")).equals(today)) {
								fcMap.put(dateAndPlaceIds[0],
										this.getResources().getColor(getResourceId("xct_lthj_skin_color_font_white", "color")));
								fcMap.put(dateAndPlaceIds[1],
										this.getResources().getColor(getResourceId("xct_lthj_skin_color_font_white", "color")));
								todayCount++;
							} else {
								fcMap.put(dateAndPlaceIds[0],
										this.getResources().getColor(getResourceId("xct_lthj_skin_color_font_white", "color")));
								fcMap.put(dateAndPlaceIds[1],
										this.getResources().getColor(getResourceId("xct_lthj_skin_color_font_white", "color")));
							}
							fcList.add(fcMap);
						}
					}

					Map fcMap = new HashMap();
					// The colours actually applied come from the skin context's resources, not
					// from this activity's resources, and cover both row views.
					Resources resource1 = SkinManager.getInstance().getSkinContext().getResources();
					for (int fcKey : dateAndPlaceIds) {
						fcMap.put(fcKey,
								resource1.getColor(getResourceId("xct_lthj_skin_color_font_white", "color")));
					}
					StockListAdapter tableAdapter = new StockListAdapter(
							currentActivity, 
							queryList, // 数据源
							getResourceId("xct_lthj_newsharessub_items", "layout"), 
							showKeys,
							dateAndPlaceIds);
					tableAdapter.getBinder().setTextColors(fcMap);
					queryListView.setAdapter(tableAdapter);
					queryListView.setOnItemClickListener(new NewSharesSubItemClickListener(this));

					requestTransferInfo();
				} else if (resource instanceof EntrustOrder) {
					EntrustOrder entrustOrder = (EntrustOrder) resource;
					// A non-zero resCode is treated as a failure. On zero, every order field and
					// the shortcut selection is cleared, and a dialog shows the entrust number
					// from extraInfo.
					if (entrustOrder.resCode != 0) {
						onKeyedResult(entrustOrder.errMsg, resource);
					} else {
						if (stockCodeText != null)
							stockCodeText.setText("");
						if (priceEdit != null)
							priceEdit.getText().clear();
						if (countEdit != null)
							countEdit.getText().clear();
						if (buyNumText != null)
							buyNumText.setText("");
						if (maxCountText != null)
							maxCountText.setText("");
						if (shortcutGroup != null)
							shortcutGroup.clearCheck();
						String msgString = "委托号:" + entrustOrder.extraInfo;
						dialogHelper.showMessageDialog(currentActivity, "提示", msgString, "确定",
								null);
					}
				} else if (resource instanceof StockMatchingQuery) {
					StockMatchingQuery stockMatchingQuery = (StockMatchingQuery) resource;
					// The match records are stored in AppSettings.recentStocks, and the count is
					// shown as underlined text.
					AppSettings.getInstance().recentStocks = stockMatchingQuery.records;
					queryNumText.setText(stockMatchingQuery.counter);
					// OR-ing the flag adds an underline while keeping the paint's existing flags.
					queryNumText.getPaint().setFlags(queryNumText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
					try {
						// The chained trade-record query uses the same date range, with dashes
						// stripped, as the query that triggered it.
						TradeRecordRequest tradeRecordRequest = new TradeRecordRequest();
						tradeRecordRequest.beginDate = startDateEdit.getText().toString().replace("-", "");
						tradeRecordRequest.endDate = endDateEdit.getText().toString().replace("-", "");
						AppSettings.getInstance().fillRequest(tradeRecordRequest);
						RequestLauncher.startRequest(this, tradeRecordRequest, this, RetryMode.AT_START, true);
					} catch (Exception e) {
						String msg = "---TradeTransferInfoActivity--requestData-e=" + e;
					}
				} else if (resource instanceof TradeRecordRequest) {
					TradeRecordRequest tradeRecordRequest = (TradeRecordRequest) resource;
					// The records go to AppSettings.favoriteStocks, and the counter is shown
					// underlined in queryLuckyText.
					AppSettings.getInstance().favoriteStocks = tradeRecordRequest.records;
					queryLuckyText.setText(tradeRecordRequest.counter);
					queryLuckyText.getPaint().setFlags(queryLuckyText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
				}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 200 updates the start date and 300 the end date. The picked date is read from
		// AppSettings pickedDate, not from the returned Intent.
		if (resultCode == 200) {
			startDateEdit.setText(AppSettings.getInstance().pickedDate);
		} else if (resultCode == 300) {
			// The end date is only updated when the start field has text; otherwise the end field
			// is left unchanged.
			if (!"".equals(startDateEdit.getText().toString()) && startDateEdit.getText().toString() != null) {
				try {
					String startDate = startDateEdit.getText().toString() + " " + "00:00:00";
					String endDate = AppSettings.getInstance().pickedDate + " " + "00:00:00";
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date_szjsSJ = null;
					Date date_tderwmSJ = null;
					date_szjsSJ = format.parse(startDate);
					date_tderwmSJ = format.parse(endDate);
					long timeJs = date_szjsSJ.getTime();
					long timewm = date_tderwmSJ.getTime();
					// 24*30*3600*1000 is 2,592,000,000 ms, which is 30 days. That exceeds the int
					// range, so the cast of the first factor to long keeps the product from
					// overflowing.
					long timeMax = timeJs + (long) 24 * 30 * 3600 * 1000;
					// An end date before the start, or more than 30 days after it, is replaced by
					// the start plus 30 days; any end date inside that window is used as picked.
					if (timeJs > timewm || timeMax < timewm) {
						// Formatting gives "yyyy-MM-dd HH:mm:ss", and cutting at the space keeps
						// only the date. That date is also written back to pickedDate so it
						// matches the field.
						Date date = new Date(timeJs + (long) 24 * 30 * 3600 * 1000);
						String endDate2 = format.format(date);
						int n = endDate2.indexOf(" ");
						AppSettings.getInstance().pickedDate = endDate2.substring(0, n);
						endDateEdit.setText(AppSettings.getInstance().pickedDate);
					} else
						endDateEdit.setText(AppSettings.getInstance().pickedDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		// Every manual count change clears the full/half selection. Decrease example: for a "深"
		// account, 1200 becomes 700, while 300 would go below zero, so nothing changes. A count
		// already at 0 is also left alone. If the account type matches neither marker, the count
		// is rewritten unchanged.
		if (view == countCutLayout) {// 委托数量的减少
			shortcutGroup.clearCheck();
			String countString = countEdit.getText().toString();
			
			if (countString.length() > 0) {// 有输入
				if (Integer.parseInt(countString) == 0)
					return;
				int count = Integer.parseInt(countString);
				if (!"".equals(accountType) && accountType != null) {
					if (accountType.contains("深")) {
						count -= 500;
					} else if (accountType.contains("沪")) {
						count -= 1000;
					}
				}
				if (count < 0) {
					return;
				}
				countEdit.setText(String.valueOf(count));
				// Placing the cursor after the last digit keeps further keyboard input appending
				// to the number.
				countEdit.setSelection(String.valueOf(count).length());
			}
		} else if (view == countAddLayout) {// //委托数量的增加
			shortcutGroup.clearCheck();
			String countString = countEdit.getText().toString();
			//是否有输入
			if(countString == null || "".equals(countString)){
				return;
			}
			int count = Integer.parseInt(countString);
			if (maxCountText.getText().toString() != null && !"".equals(maxCountText.getText().toString())) {
				if (maxCountText.getText().toString().substring(0, 1).matches("\\d")) {// 首位是数字
					// Adding is skipped once the count reaches the maximum, never passes it, and
					// runs only when the maximum text starts with a digit.
					int maxCount = Integer.parseInt(maxCountText.getText().toString());
					// Example: with a maximum of 2300 and a "沪" account, a count of 2000 becomes
					// 3000 and is then clamped to 2300. At 2300 further taps do nothing.
					if (count < maxCount) {
						if (!"".equals(accountType) && accountType != null) {
							if (accountType.contains("深")) {
								count += 500;
							} else if (accountType.contains("沪")) {
								count += 1000;
							}
						}
						if (count > maxCount) {
							count = maxCount;
						}

						countEdit.setText(String.valueOf(count));
						countEdit.setSelection(String.valueOf(count).length());
					}
				}
			}
		} else if (view == allStockButton) {// 全仓
			// Full copies the maximum text as it is, including any decimal part.
			countEdit.setText(maxCountText.getText());
			countEdit.requestFocus();// 光标移到末尾
			countEdit.setSelection(countEdit.getText().length());
		} else if (view == halfStockButton) {// 半仓
			// Half takes half of the maximum and rounds it down to a multiple of 100, with a
			// minimum of 100. A maximum of 100 or less is copied whole. If the maximum text
			// contains ".", only its integer part is used and ".00" is appended to the result.
			if (maxCountText.getText().toString() != null && !"".equals(maxCountText.getText().toString())) {
				int maxCount = 0;
				int jiaOrRou = 1;
				String s = null;//存的是后面几位数
				if (maxCountText.getText().toString().contains(".")) {
					maxCount = Integer
							.parseInt(maxCountText.getText().toString().substring(
											0,
											maxCountText.getText().toString().indexOf(
													".")));
					s = ".00";
				} else {
					jiaOrRou = 0;
					maxCount = Integer.parseInt(maxCountText.getText().toString());
				}

				if (maxCount <= 100) {// 如果可买最大值不超过100
					countEdit.setText(maxCountText.getText());
				} else {
					// This is integer division before widening to double. For example, 2345/2 is
					// 1172, and 1172/100 is 11, giving 1100. For 150, 150/2 is 75 and 75/100 is 0,
					// which is raised to 1, giving 100.
					double d = maxCount / 2 / 100;
					if (d == 0) {
						d = 1;
					}
					int n = (int) d * 100;
					if (jiaOrRou == 1) {
						countEdit.setText(String.valueOf(n) + s);
					} else {
						countEdit.setText(String.valueOf(n));
					}
				}
				countEdit.requestFocus();// 光标移到末尾
				countEdit.setSelection(countEdit.getText().length());
			}
		} else if (view == confirmButton) {// 点击确认之后显示提示框
			// The confirm dialog shows the summary map under labelTexts; the listener built from
			// this activity is what the dialog gets to act on a choice.
			Map map = buildConfirmData();
			dialogHelper.showMapListOptionsDialog("取消", "确定", "新股信息确认", 
					map, labelTexts, 
					false, true, true, 
					new NewSharesSubClickListener(
						this), null);
		} else if (view == moreText) {// 更多
			// Each query screen is the same activity, told apart by the "key" extra.
			Intent intent = new Intent();
			intent.setClass(currentActivity, NewSharesSubQueryActiv.class);
			intent.putExtra("key", "newStock");
			startActivity(intent);
		} else if (view == queryButton) {

			requestTransferInfo();
		} else if (view == queryNumButton) {
			Intent intent = new Intent();
			intent.setClass(currentActivity, NewSharesSubQueryActiv.class);
			intent.putExtra("key", "number");
			// Number query passes the dates as shown, with dashes; the lucky query below strips
			// them.
			intent.putExtra("startTime", startDateEdit.getText().toString());
			intent.putExtra("endTime", endDateEdit.getText().toString());
			startActivity(intent);
		} else if (view == queryLuckyButton) {
			Intent intent = new Intent();
			intent.setClass(currentActivity, NewSharesSubQueryActiv.class);
			intent.putExtra("key", "luckyNumber");
			intent.putExtra("startTime", startDateEdit.getText().toString().replace("-", ""));
			intent.putExtra("endTime", endDateEdit.getText().toString().replace("-", ""));
			startActivity(intent);
		} else if (view != stockCodeArrow && view == stockCodeLayout) {
			showTodayList();
			dialogHelper
					.showViewDialog(currentActivity, "今日新股列表", "关闭", stockListView);
			
		}
	}

	/**
	 * The order matters. The layout must be set before any findViewById. currentActivity must be
	 * set before it is used as a context or a listener. pickedDate starts at today. The IPO
	 * request goes out only after the list views it fills have been bound. initialize runs last,
	 * once every skinned view has been bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_newsharesub_portrait", "layout"));// 设置布局
		currentActivity = this;
		dialogHelper = new DialogHelper(currentActivity);
		keyboard = new StockKeyboard2(currentActivity);
		stockCodeText = (TextView) findViewById(getResourceId("xct_lthj_stkCodeEditText", "id"));
		stockCodeArrow = (ImageView)findViewById(getResourceId("xct_lthj_stkCodePosition", "id"));
		buyNumText = (TextView) findViewById(getResourceId("xct_lthj_stkBuyNumText", "id"));
		priceEdit = (EditText) findViewById(getResourceId("xct_lthj_stkPriceEditText", "id"));
		priceEdit.setOnLongClickListener(new NewSharesLongClickListener(this));
		priceEdit.setOnTouchListener(currentActivity);// 动态触摸
		// The price field takes focus at start, searching backward.
		priceEdit.requestFocus(View.FOCUS_BACKWARD);
		maxCountText = (TextView) findViewById(getResourceId("xct_lthj_stkMaxNumText", "id"));
		countEdit = (EditText) findViewById(getResourceId("xct_lthj_stkCountEditText", "id"));
		countEdit.setOnLongClickListener(new NewSharesLongClickListener3(this));
		countEdit.setOnTouchListener(currentActivity);
		countEdit.setHint("买入数量");// 申购数量的提示文字
		countCutLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_countcut", "id"));
		countCutLayout.setOnClickListener(currentActivity);
		countAddLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_countadd", "id"));
		countAddLayout.setOnClickListener(currentActivity);
		shortcutGroup = (RadioGroup) findViewById(getResourceId("xct_lthj_shortcut_space", "id"));
		allStockButton = (RadioButton) findViewById(getResourceId("xct_lthj_allStorehouse", "id"));
		allStockButton.setOnClickListener(currentActivity);
		halfStockButton = (RadioButton) findViewById(getResourceId("xct_lthj_halfStorehouse", "id"));
		halfStockButton.setOnClickListener(currentActivity);
		confirmButton = (Button) findViewById(getResourceId("xct_lthj_confirm", "id"));
		confirmButton.setOnClickListener(currentActivity);
		moreText = (TextView) findViewById(getResourceId("xct_lthj_newShareSub_more", "id"));
		moreText.setOnClickListener(currentActivity);
		queryListView = (ListView) findViewById(getResourceId("xct_lthj_MyListView", "id"));
		queryListView.setFocusable(false);
		// 下面是对日期的设置
		Calendar curDate = Calendar.getInstance();
		Integer year = curDate.get(Calendar.YEAR);
		// Calendar months are zero-based, so 1 is added to get the calendar month number.
		Integer month = curDate.get(Calendar.MONTH) + 1;
		Integer day = curDate.get(Calendar.DAY_OF_MONTH);
		today = TextUtil.padNumber(2, year.intValue()) 
				+ "-" + TextUtil.padNumber(2, month.intValue()) 
				+ "-" + TextUtil.padNumber(2, day.intValue());
		// pickedDate starts as today; onActivityResult reads it for both date fields.
		AppSettings.getInstance().pickedDate = today;
		startDateEdit = (EditText) findViewById(getResourceId("xct_lthj_StarDateET", "id"));
		startDateEdit.setOnTouchListener(currentActivity);
		startDateEdit.setOnLongClickListener(new NewSharesLongClickListener2(this));
		startDateEdit.setText(today);
		endDateEdit = (EditText) findViewById(getResourceId("xct_lthj_EndDateET", "id"));
		endDateEdit.setOnTouchListener(currentActivity);
		endDateEdit.setOnLongClickListener(new NewSharesLongClickListener4(this));
		endDateEdit.setText(today);
		queryButton = (Button) findViewById(getResourceId("xct_lthj_QueryBut", "id"));
		queryButton.setOnClickListener(currentActivity);
		queryNumButton = (Button) findViewById(getResourceId("xct_lthj_newShareSub_queryNumBut", "id"));
		queryNumButton.setOnClickListener(currentActivity);
		queryLuckyButton = (Button) findViewById(getResourceId("xct_lthj_newShareSub_queryLuckyNumBut", "id"));
		queryLuckyButton.setOnClickListener(currentActivity);
		newStockListView = (ListView) findViewById(getResourceId("xct_lthj_MyListView1", "id"));
		newStockListView.setFocusable(false);
		tab1Layout = (LinearLayout) findViewById(getResourceId("xct_lthj_linearLayoutTab1", "id"));
		tab2Layout = (LinearLayout) findViewById(getResourceId("xct_lthj_linearLayoutTab2", "id"));
		queryNumText = (TextView) findViewById(getResourceId("xct_lthj_newShareSub_queryNumBut_text", "id"));
		queryLuckyText = (TextView) findViewById(getResourceId("xct_lthj_newShareSub_queryLuckyNumBut_tex", "id"));
		stockCodeLayout = (RelativeLayout) findViewById(getResourceId("xct_lthj_stkCodeEditText_layout", "id"));
		stockCodeLayout.setOnClickListener(currentActivity);
		// The shortcuts stay disabled until fillDetail has set a maximum count.
		setButtonsEnabled(false);
		try {
			IpoRequest ipoRequest = new IpoRequest();
			ipoRequest.fid = "SevenNStock";
			RequestLauncher.startRequest(this, ipoRequest, this, RetryMode.AT_START, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		stockCodeText.addTextChangedListener(textWatcher);
		countEdit.addTextChangedListener(textWatcher);
		priceEdit.addTextChangedListener(textWatcher);
		// Confirm starts disabled; only code outside this class can enable it.
		confirmButton.setEnabled(false);
		titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("新股申购");
		pageBackground = (LinearLayout) findViewById(getResourceId("xct_lthj_page_newstockpage_bg", "id"));
		leftPage = (LinearLayout) findViewById(getResourceId("xct_lthj_page_newstockpage_leftpage", "id"));
		rightPage = (LinearLayout) findViewById(getResourceId("xct_lthj_page_newstockpage_rightpage", "id"));
		rightPageUp = (RelativeLayout) findViewById(getResourceId("xct_lthj_page_newstockpage_rightpageup", "id"));
		selectTimeTip = (TextView) findViewById(getResourceId("xct_lthj_page_newstockpage_selecttimeTip", "id"));
		availableMoneyText = (TextView) findViewById(getResourceId("xct_lthj_page_newstockpage_avaliableMoney", "id"));
		availableBuyText = (TextView) findViewById(getResourceId("xct_lthj_page_newstockpage_avaliableBuy", "id"));
		weekTipText = (TextView) findViewById(getResourceId("xct_lthj_page_newstockpage_weekTipText", "id"));
		endDateText = (TextView) findViewById(getResourceId("xct_lthj_EndDate", "id"));
		initialize(SkinManager.getInstance().getSkinContext());
	}

	/**
	 * Back first closes the custom keyboard popup if it is showing, and only otherwise finishes
	 * the screen. Home is passed to the superclass. Every key returns true, so no other key
	 * reaches the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键：键盘显示时关闭键盘，否则关闭界面
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if ((keyboard != null) && keyboard.popupWindow.isShowing()) {
					keyboard.dismissKeyboard();
				} else {
					finish();
				}
			}
		} else if (KeyEvent.KEYCODE_HOME == keyCode) {
			super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Returning true consumes every touch, so the views' own touch handling never runs. On press,
	 * the code, price and count fields open the custom stock keyboard, and the date fields open
	 * DataActiv with request code 200 for the start date and 300 for the end date.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.requestFocus();
			//判断是否为键盘输入框
			if (v == stockCodeText || v == priceEdit || v == countEdit) {
				keyboard.show((EditText) v);
				keyboard.showWindow(new QuantityDismissListener(this));
			} 
			else if (v == startDateEdit) { 
				Intent intent = new Intent();
				intent.setClass(currentActivity, DataActiv.class);
				intent.putExtra("key", "start");
				startActivityForResult(intent, 200);
			} 
			else if (v == endDateEdit) { 
				Intent intent = new Intent();
				intent.setClass(currentActivity, DataActiv.class);
				intent.putExtra("key", "end");
				startActivityForResult(intent, 300);
			} 
			break;
		}
		return true;
	}
}
