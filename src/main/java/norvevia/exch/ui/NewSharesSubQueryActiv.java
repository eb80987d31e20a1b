/*
 * Shows one of three new-share tables, chosen by the 'key' intent extra. The 'number' and
 * 'luckyNumber' modes read startTime and endTime extras and build a four-column header; 'newStock'
 * builds a five-column header plus a history button. Each mode posts a different code (200, 300,
 * 100) to NewSharesSubQueryHandler, and replies come back through onResult, which picks the
 * display path from the reply's type. requestNumberQuery and requestLuckyNumberQuery send dated
 * StockMatchingQuery and TradeRecordRequest requests with this activity as the callback. The
 * records, labels and adapter fields are shared between onResult and the load methods.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.app.task.RetryMode;
import norvevia.BaseMessage;
import norvevia.adapter.HVListAdapter;
import norvevia.exch.request.NewIssueList;
import norvevia.exch.request.StockMatchingQuery;
import norvevia.exch.request.TradeRecordRequest;
import norvevia.myview.HVListView;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

/**
 * 新股配号、中签及新股列表查询
 */
public class NewSharesSubQueryActiv extends MainActivity implements

		View.OnClickListener, ResultCallback {

	/**
	 * Set in onCreate to the latest instance and cleared when that instance is destroyed. The
	 * adapters, history intent and click listener use it as their context.
	 */
	private static NewSharesSubQueryActiv instance;

	private Button backButton;
	private Button historyButton;
	private MTTitleRLayout titleLayout;
	private MTTitleRLayout numberTitleLayout;
	private MTTitleRLayout luckyTitleLayout;
	/**
	 * Holds the 'key' extra. onCreate compares it with 'number', 'luckyNumber' and 'newStock'; any
	 * other value sets no layout and sends no message.
	 */
	private String queryType;
	/**
	 * Read from the extras only in the number and luckyNumber modes; in newStock mode both stay
	 * null.
	 */
	private String startTime;
	private String endTime;
	private List records; // 数据容器
	private String[] labels; // 列表标题
	private DialogHelper helper;
	private HVListView listView;
	private HVListAdapter adapter;

	/**
	 * Six cell ids for the newStock rows, paired with the querynewstock row layout in onResult.
	 */
	private int[] newStockItemIds = new int[]
	{ getResourceId("xct_lthj_items", "id"), getResourceId("xct_lthj_items1", "id"), getResourceId("xct_lthj_items2", "id"),getResourceId("xct_lthj_items3", "id"),
			getResourceId("xct_lthj_items4", "id"), getResourceId("xct_lthj_items5", "id") };

	/**
	 * Five cell ids shared by the number and luckyNumber rows, which both use the querynum row
	 * layout.
	 */
	private int[] numberItemIds = new int[]
	{ getResourceId("xct_lthj_items", "id"), getResourceId("xct_lthj_items1", "id"), getResourceId("xct_lthj_items2", "id"), getResourceId("xct_lthj_items3", "id"),
			getResourceId("xct_lthj_items4", "id") };


	private Handler handler = new NewSharesSubQueryHandler(this);

	/**
	 * Builds the table from AppSettings.recentStocks rather than from the records field, using
	 * labels from the latest StockMatchingQuery reply. When that list is null or empty, the
	 * current adapter stays on screen.
	 */
	private void loadNumberRecords() {
		if (AppSettings.getInstance().recentStocks != null && AppSettings.getInstance().recentStocks.size() > 0) {
			adapter = new HVListAdapter(instance, listView, AppSettings
					.getInstance().recentStocks,
					getResourceId("xct_lthj_newsharesub_querynum_item", "layout"), labels, numberItemIds);
			listView.setAdapter(adapter);
		}

	}

	/**
	 * Same as loadNumberRecords, but over AppSettings.favoriteStocks, with labels set from the
	 * latest TradeRecordRequest reply.
	 */
	private void loadLuckyNumberRecords() {

		if (AppSettings.getInstance().favoriteStocks != null && AppSettings.getInstance().favoriteStocks.size() > 0) {
			adapter = new HVListAdapter(instance, listView, AppSettings
					.getInstance().favoriteStocks,
					getResourceId("xct_lthj_newsharesub_querynum_item", "layout"), labels, numberItemIds);
			listView.setAdapter(adapter);
		}

	}

	/**
	 * Dates are sent without hyphens, so a value of the form yyyy-MM-dd goes out as yyyyMMdd, and
	 * matchingCode is left empty. fillRequest from AppSettings completes the request before
	 * RequestLauncher sends it with this activity as both context and ResultCallback, so the reply
	 * reaches onResult or onKeyedResult.
	 */
	public final void requestNumberQuery() {
		try {
			StockMatchingQuery request = new StockMatchingQuery();
			request.beginDate = startTime.replace("-", "");
			request.endDate = endTime.replace("-", "");
			request.matchingCode = "";
			AppSettings.getInstance().fillRequest(request);
			RequestLauncher.startRequest(this, request, this,
					RetryMode.AT_START, true);

		} catch (Exception e3) {
			// If startTime or endTime is null, as in newStock mode, replace throws and the
			// exception ends here, so no request is sent. The message string is built and not
			// used.
			String msgString = "---TradeTransferInfoActivity--requestData-e="
					+ e3;

		}

	}

	/**
	 * Only one title layout is assigned per mode, so at most one branch applies the title skin.
	 * The back button is skinned only together with titleLayout, which happens in newStock mode.
	 */
	@Override
	public final void initialize(Context skinContext) {

		if (titleLayout != null) {

			applySkinStyle(skinContext, titleLayout, "xct_lthj_skin_draw_title_back",
					"drawable", 0);
			applySkinStyle(skinContext, backButton, "xct_lthj_skin_button",
					"drawable", 0);

		} else if (numberTitleLayout != null) {

			applySkinStyle(skinContext, numberTitleLayout,
					"xct_lthj_skin_draw_title_back", "drawable", 0);

		} else if (luckyTitleLayout != null) {

			applySkinStyle(skinContext, luckyTitleLayout,
					"xct_lthj_skin_draw_title_back", "drawable", 0);

		}

	}

	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage result) {
		// Same 408 rule as the history screen, but the toast uses this activity rather than the
		// static instance.
		if (errorMessage.contains("408")) {
			helper.showNetworkErrorDialog(errorMessage, null);
		} else {
			DialogHelper.showToast(this, errorMessage);
		}
	}

	/**
	 * A NewIssueList reply replaces the adapter only when it has at least one record, so an empty
	 * reply leaves the old rows shown. StockMatchingQuery and TradeRecordRequest replies store
	 * their records and labels, then hand off to the load methods, whose rows come from
	 * AppSettings. Null replies and other types change nothing, and exceptions are printed.
	 */
	@Override
	public final void onResult(BaseMessage result) {
		if (result != null) {
			try {
				if (result instanceof NewIssueList) {
					NewIssueList list = (NewIssueList) result;
					records = list.records;
					labels = list.fieldNames;
					if (records != null && records.size() > 0) {

						adapter = new HVListAdapter(instance, listView,
								records,
								getResourceId("xct_lthj_newsharesub_querynewstock_item", "layout"),
								labels, newStockItemIds);
						listView.setAdapter(adapter);

					}

				} else if (result instanceof StockMatchingQuery) {

					StockMatchingQuery list = (StockMatchingQuery) result;
					records = list.records;
					labels = list.columnNames;

					loadNumberRecords();

				} else if (result instanceof TradeRecordRequest) {
					TradeRecordRequest list = (TradeRecordRequest) result;
					records = list.records;
					labels = list.columnAliases;
					loadLuckyNumberRecords();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onClick(View v) {

		// The history button ('历史') opens NewSharesSubHisStockActiv, whose own title button comes
		// back here in newStock mode; each click starts a new activity.
		if (v == historyButton) {

			Intent intent = new Intent();
			intent.setClass(instance, NewSharesSubHisStockActiv.class);
			startActivity(intent);

		}

	}

	/**
	 * Sends a TradeRecordRequest over the same hyphen-free date range as requestNumberQuery, with
	 * no code field set here. A null date ends in its catch in the same way.
	 */
	public final void requestLuckyNumberQuery() {
		try {
			TradeRecordRequest o = new TradeRecordRequest();
			o.beginDate = startTime.replace("-", "");
			o.endDate = endTime.replace("-", "");
			AppSettings.getInstance().fillRequest(o);
			RequestLauncher.startRequest(this, o, this, RetryMode.AT_START,
					true);
		} catch (Exception e) {
			String msgString = "---TradeTransferInfoActivity--requestData-e="
					+ e;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		instance = this;
		this.helper = new DialogHelper(instance);
		// The extras must carry 'key', because queryType.equals throws if it is missing.
		Bundle bundle = getIntent().getExtras();
		queryType = (String) bundle.get("key");
		if (queryType.equals("number")) {
			setContentView(getResourceId("xct_lthj_newsharesub_querynum_portrait", "layout"));

			startTime = (String) getIntent().getExtras().get("startTime");
			endTime = (String) getIntent().getExtras().get("endTime");
			// Each column gets an integer quarter of the screen width, e.g. 720 / 4 = 180 pixels,
			// so the four headed columns just fill the screen.
			int tcwidth = AppSettings.getInstance().screenWidth / 4;
			listView = (HVListView) findViewById(getResourceId("xct_lthj_MyListView", "id"));
			listView.setHeaderLayout((LinearLayout) findViewById(getResourceId("xct_lthj_listView_addHead", "id")));

			TextView items = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items", "id"));
			items.setWidth(tcwidth);
			items.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));
			items.setText("名称代码");


			TextView items2 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items2", "id"));
			items2.setWidth(tcwidth);
			items2.setText("起始配号");
			items2.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));


			TextView items3 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items3", "id"));
			items3.setWidth(tcwidth);
			items3.setText("数量(股)");
			items3.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));

			TextView items4 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items4", "id"));
			items4.setWidth(tcwidth);
			items4.setText("日期");
			items4.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));


			listView.getHeaderLayout().setBackgroundColor(Color.parseColor("#4e4e4e"));

			// The query's result brings the labels, then shows the stored list (onResult).
			handler.sendEmptyMessage(200);
			// In this mode initialize below finds titleLayout null and numberTitleLayout set, so
			// its second branch runs.
			numberTitleLayout = (MTTitleRLayout) this.findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
			numberTitleLayout.setMainTitleText("配号查询");



			initialize(SkinManager.getInstance().getSkinContext());
		} else if (queryType.equals("luckyNumber")) {
			setContentView(getResourceId("xct_lthj_newsharesub_querynum_portrait", "layout"));
			startTime = (String) getIntent().getExtras().get("startTime");
			endTime = (String) getIntent().getExtras().get("endTime");
			int tcwidth = AppSettings.getInstance().screenWidth / 4;
			listView = (HVListView) findViewById(getResourceId("xct_lthj_MyListView", "id"));
			listView.setHeaderLayout((LinearLayout) findViewById(getResourceId("xct_lthj_listView_addHead", "id")));

			TextView items = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items", "id"));
			items.setWidth(tcwidth);
			items.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));
			items.setText("名称代码");


			TextView items2 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items2", "id"));
			items2.setWidth(tcwidth);
			items2.setText("中签数量(股)");
			items2.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));


			TextView items3 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items3", "id"));
			items3.setWidth(tcwidth);
			items3.setText("成交价格(元)");
			items3.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));


			TextView items4 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items4", "id"));
			items4.setWidth(tcwidth);
			items4.setText("日期");
			items4.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));


			listView.getHeaderLayout().setBackgroundColor(Color.parseColor("#4e4e4e"));
			// Code 300 is this mode's counterpart to 200 in the number branch, posted to the same
			// handler.
			handler.sendEmptyMessage(300);
			luckyTitleLayout = (MTTitleRLayout) this.findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
			luckyTitleLayout.setMainTitleText("中签查询");

			initialize(SkinManager.getInstance().getSkinContext());
		} else if (queryType.equals("newStock")) {
			setContentView(getResourceId("xct_lthj_newsharesub_querynewstock_portrait", "layout"));
			// Five headed columns at a quarter of the screen each: a 720-pixel screen gives 5 ×
			// 180 = 900 pixels, wider than the screen.
			int tcwidth = AppSettings.getInstance().screenWidth / 4;
			listView = (HVListView) findViewById(getResourceId("xct_lthj_MyListView", "id"));
			listView.setHeaderLayout((LinearLayout) findViewById(getResourceId("xct_lthj_listView_addHead", "id")));

			TextView items = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items", "id"));
			items.setWidth(tcwidth);
			items.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));
			items.setText("名称代码");


			TextView items2 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items2", "id"));
			items2.setWidth(tcwidth);
			items2.setText("发行价格(元)");
			items2.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));


			TextView items3 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items3", "id"));
			items3.setWidth(tcwidth);
			items3.setText("申购日期");
			items3.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));

			TextView items4 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items4", "id"));
			items4.setWidth(tcwidth);
			items4.setText("发行数量(股)");
			items4.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));


			TextView items5 = (TextView) listView.getHeaderLayout().findViewById(getResourceId("xct_lthj_items5", "id"));
			items5.setWidth(tcwidth);
			items5.setText("申购上限(股)");
			items5.setTextColor(getResources().getColor(getResourceId("xct_lthj_color_font_Text_white", "color")));


			listView.getHeaderLayout().setBackgroundColor(Color.parseColor("#4e4e4e"));
			// Posts code 100 for this mode; onResult shows NewIssueList replies with this mode's
			// row layout and ids.
			Message newIssueListQueryMessage = new Message();
			newIssueListQueryMessage.what = 100;
			handler.sendMessage(newIssueListQueryMessage);


			backButton = (Button) findViewById(getResourceId("xct_lthj_return", "id"));
			titleLayout = (MTTitleRLayout) this.findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
			titleLayout.setMainTitleText("新股列表");

			titleLayout.showRightButton();
			// Only this mode creates historyButton, so onClick can open the history screen only
			// from the new-share list.
			historyButton = titleLayout.getRightButton();
			historyButton.setText("历史");
			historyButton.setOnClickListener(instance);



			initialize(SkinManager.getInstance().getSkinContext());
		}

	}

	@Override
	protected void onDestroy() {
		// Compares before clearing: if a newer instance has already overwritten the field in its
		// onCreate, destroying the older one leaves the newer reference in place.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Every key is reported as handled. Back finishes the activity, Home is passed to the
	 * superclass, and other keys are dropped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		case KeyEvent.KEYCODE_HOME:
			super.onKeyDown(keyCode, msg);
			break;

		default:
			break;

		}
		return true;
	}

}
