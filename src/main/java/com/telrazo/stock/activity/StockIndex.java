/*
 * Drives a quote screen that shows a list of configured side pages as formatted quote rows, plus
 * reply entries for the current stock. buildRows turns MyApp.config.sidePages into column maps and
 * a parallel colour grid, and showList hands both to a StockListAdapter2. The static stockName
 * remembers which stock's replies were last shown, so onCreate and syncSelectedStock can clear
 * MyApp.userSession.questions when the stock changes. Network work runs on background threads
 * started by refreshQuotes and refreshReplies, and the activity exposes refreshHandler and
 * updateHandler for messages such as the one onConfigurationChanged posts.
 */
package com.telrazo.stock.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telrazo.stock.quote.TechCache;
import com.umeng.analytics.MobclickAgent;
import com.telrazo.protocol.QuestionItem2;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.base.StockListAdapter2;
import com.telrazo.stock.base.TextUtil;
import com.telrazo.stock.util.SystemUtils;
import com.telrazo.ui.component.AlwaysMarqueeTextView;
import com.telrazo.ui.component.SlidableListView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state lives mostly in MyApp.config and MyApp.userSession, so this activity reads and
 * clears data that other screens also touch.
 */
public class StockIndex extends BaseActivity {
	private AlwaysMarqueeTextView tickerView;
	private SlidableListView slidableListView;

	private LinearLayout chartLayout;

	/**
	 * Loaded in onCreate from R.array.quote_column_keys; buildRows indexes it from 0 to 9, so the
	 * array needs at least ten keys, matching the ten ids in columnViewIds.
	 */
	private String[] columnKeys;
	private int[] columnViewIds;
	/**
	 * rowMaps is rebuilt by each buildRows call, and rowData is then pointed at that same list, so
	 * the adapter always receives the newest build.
	 */
	private List rowMaps;
	private List rowData;
	private StockListAdapter2 adapter;
	private int selectedIndex = -1;
	/**
	 * Indexed as [side page][column], with the same column order as columnKeys, so rowColors[i][j]
	 * colours the cell showing row i, key j.
	 */
	private int[][] rowColors;

	// 当前股票不在列表中时改选第一只；股票变化时清空旧的投顾回答，再显示或重新查询回答
	static void syncSelectedStock(StockIndex index) {
		// A page counts as found only when both stockType and name match; pages with a null name
		// never match.
		if (MyApp.config.sidePages != null) {
			boolean found = false;
			for (int i = 0; i < MyApp.config.sidePages.length; i++) {
				if (MyApp.config.currentPage.stockType == MyApp.config.sidePages[i].stockType && MyApp.config.sidePages[i].name != null
						&& MyApp.config.currentPage.name.compareTo(MyApp.config.sidePages[i].name) == 0) {
					found = true;
					break;
				}
			}
			// Falling back to the first page changes the current stock, so the old replies belong
			// to another stock and are dropped.
			if (!found && MyApp.config.sidePages.length > 0) {
				MyApp.config.setCurrentPage(MyApp.config.sidePages[0].stockType, MyApp.config.sidePages[0].name, MyApp.config.sidePages[0].text);
				if (MyApp.userSession.questions != null) {
					MyApp.userSession.questions.clear();
				}
			}
		}
		// stockName still holds the previous title here, which is what lets this comparison detect
		// a change; it is overwritten only after the check.
		if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
			if (!stockName.contains("大盘") && MyApp.userSession.questions != null) {
				MyApp.userSession.questions.clear();
			}
		} else if (!stockName.equals(MyApp.config.currentPage.text) && MyApp.userSession.questions != null) {
			MyApp.userSession.questions.clear();
		}
		if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
			stockName = "大盘";
		} else {
			stockName = MyApp.config.currentPage.text;
		}
		index.titleView.setText(stockName + " 投顾回答：");
		// Cached replies are drawn directly; with none cached, refreshQuotes starts a fresh query
		// instead.
		if (MyApp.userSession.questions != null && MyApp.userSession.questions.size() > 0) {
			index.showReplies();
		} else {
			index.refreshQuotes();
		}
	}

	/**
	 * Ticker text is the fts_publish string followed by MyApp.config.lineCount passed through
	 * TextUtil.formatAmount.
	 */
	final void updateTicker() {
		String tickerText = "" + getResources().getString(R.string.fts_publish) + TextUtil.formatAmount(MyApp.config.lineCount);
		tickerView.setText(tickerText);
	}

	TextView titleView;
	/**
	 * Static, so it outlives this activity instance: reopening the screen on the same stock keeps
	 * the cached replies instead of clearing them.
	 */
	static String stockName = "";

	/**
	 * Builds one list row per question that has an answer, each showing "author：answer" and a
	 * formatted time, and binds them to R.id.commentList.
	 */
	final void showReplies() {

		if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {

			stockName = "大盘";
		} else {
			stockName = MyApp.config.currentPage.text;
		}

		titleView.setText(stockName + " 投顾回答：");

		List list = new ArrayList();
		if (MyApp.userSession.questions != null && MyApp.userSession.questions.size() > 0) {
			for (int i = 0; i < MyApp.userSession.questions.size(); i++) {
				// Answers that are null or the literal text "null" are skipped; if every question
				// is skipped the list ends up empty, because the placeholder below is added only
				// when there are no questions at all.
				if (((QuestionItem2) MyApp.userSession.questions.get(i)).answer == null
						|| ((QuestionItem2) MyApp.userSession.questions.get(i)).answer.equals("null")) {
					continue;
				}
				Map map = new HashMap();
				map.put("content", "" + ((QuestionItem2) MyApp.userSession.questions.get(i)).author + "："
						+ ((QuestionItem2) MyApp.userSession.questions.get(i)).answer.trim());
				// time is parsed as whole seconds and multiplied by 1000 for milliseconds, e.g.
				// "1500000000" becomes 1500000000000; a non-numeric value makes Long.parseLong
				// throw.
				map.put("dateline", SystemUtils.formatDate(Long.parseLong(((QuestionItem2) MyApp.userSession.questions.get(i)).time) * 1000,
						"yyyy-MM-dd HH:mm"));
				list.add(map);
			}
		} else {
			// Placeholder row shown when there are no questions, with an empty date.
			Map map = new HashMap();
			map.put("content", "该股尚无投顾回答，期待您的提问！");
			map.put("dateline", "");
			list.add(map);
		}

		// The keys "content" and "dateline" must match the map keys above, and map in order onto
		// R.id.content and R.id.dateline inside ask_item.
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.ask_item, new String[] { "content", "dateline" }, new int[] { R.id.content,
				R.id.dateline });

		ListView listView = (ListView) this.findViewById(R.id.commentList);
		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.list_selector);
		listView.setSelection(-1);
		listView.setOnItemClickListener(new StockIndexQuestionItemClickListener(this));

	}

	/**
	 * Allocates rowData.size() rows and then overwrites them with the row references from
	 * rowColors, so the outer array is new but each inner int[] is shared with rowColors;
	 * rowColors must have at least rowData.size() rows, which buildRows ensures by adding one row
	 * per side page.
	 */
	private int[][] copyRowColors() {
		int[][] copy = new int[rowData.size()][this.columnKeys.length];
		System.arraycopy(this.rowColors, 0, copy, 0, rowData.size());
		return copy;
	}

	/**
	 * Does nothing when there are no rows, so an empty configuration keeps whatever the list
	 * showed before.
	 */
	public final void showList() {
		if (this.rowData == null || this.rowData.size() <= 0)
			return;

		// The adapter is created once; later calls swap in new colours and items and call
		// notifyDataSetChanged so the same ListView instance is reused.
		if (this.adapter == null) {
			this.adapter = new StockListAdapter2(this, this, this.rowData, this.columnKeys, this.columnViewIds, this.copyRowColors());
			this.slidableListView.setAdapter(this.adapter);
		} else {
			this.adapter.setColors(copyRowColors());
			this.adapter.setItems(this.rowData);
			this.adapter.notifyDataSetChanged();
		}

		// Focus is taken both normally and from touch mode so the list can receive key and touch
		// focus right after it is filled.
		this.slidableListView.setFocusable(true);
		this.slidableListView.setFocusableInTouchMode(true);
		this.slidableListView.requestFocus();
		this.slidableListView.requestFocusFromTouch();
		this.slidableListView.setOnItemClickListener(new StockIndexTabItemClickListener(this));
	}

	/**
	 * Builds one display map and one colour row per side page, keyed by columnKeys, and ends by
	 * publishing the list as rowData.
	 */
	public final void buildRows() {
		rowMaps = new ArrayList();
		// On an empty configuration it returns before rowData is reassigned, so rowData keeps its
		// previous value.
		if (MyApp.config.sidePages == null || MyApp.config.sidePages.length <= 0)
			return;

		rowColors = new int[MyApp.config.sidePages.length][this.columnKeys.length];
		for (int i = 0; i < MyApp.config.sidePages.length; ++i) {
			Map row = new HashMap();
			// The two quote layouts store the same fields at different ids positions: after index
			// 0, each non-board-one index is one higher, e.g. the percent column reads ids[2] for
			// board one and ids[3] otherwise.
			boolean flag = TechCache.isBoardOne(MyApp.config.sidePages[i].stockType);
			if (MyApp.config.sidePages[i].ids != null && MyApp.config.sidePages[i].ids.length > 0) {
				int[] stockInfos = MyApp.config.sidePages[i].ids;
				if (flag) {
					row.put(this.columnKeys[0], MyApp.config.sidePages[i].text);
					row.put(this.columnKeys[1], TextUtil.formatValue(MyApp.config.sidePages[i].stockType, stockInfos[0], true));
					row.put(this.columnKeys[2], TextUtil.formatPercent(stockInfos[2], 10000, false));
					row.put(this.columnKeys[3], TextUtil.formatValue(MyApp.config.sidePages[i].stockType, stockInfos[1], false));
					row.put(this.columnKeys[4], TextUtil.formatValue(MyApp.config.sidePages[i].stockType, stockInfos[4], true));
					row.put(this.columnKeys[5], TextUtil.formatLargeAmount(stockInfos[3], 6));
					row.put(this.columnKeys[6], TextUtil.formatValue(MyApp.config.sidePages[i].stockType, stockInfos[8], true) + "亿");
					row.put(this.columnKeys[7], TextUtil.formatValue(MyApp.config.sidePages[i].stockType, stockInfos[6], true));
					row.put(this.columnKeys[8], TextUtil.formatValue(MyApp.config.sidePages[i].stockType, stockInfos[7], true));
					row.put(this.columnKeys[9], MyApp.config.sidePages[i].name);
					// The stock type is stored as an integer string under the extra key "type",
					// next to the ten display columns.
					row.put("type", "" + (int) MyApp.config.sidePages[i].stockType);
					rowColors[i][0] = Color.WHITE;
					// getChangeColor is given the cell value and a reference value (ids[4] here,
					// ids[5] in the other layout); column 4 shows the reference itself, so it is
					// compared with itself.
					rowColors[i][1] = getChangeColor(stockInfos[0], stockInfos[4]);
					rowColors[i][2] = getChangeColor(stockInfos[0], stockInfos[4]);
					rowColors[i][3] = getChangeColor(stockInfos[0], stockInfos[4]);
					rowColors[i][4] = getChangeColor(stockInfos[4], stockInfos[4]);
					// Columns 5 and 6 use fixed colours regardless of the quote, and columns 0 and
					// 9 are always white.
					rowColors[i][5] = -131840;
					rowColors[i][6] = -11207428;
					rowColors[i][7] = getChangeColor(stockInfos[6], stockInfos[4]);
					rowColors[i][8] = getChangeColor(stockInfos[7], stockInfos[4]);
					rowColors[i][9] = Color.WHITE;
					rowMaps.add(i, row);
				} else {
					row.put(this.columnKeys[0], MyApp.config.sidePages[i].text);
					row.put(this.columnKeys[1], TextUtil.formatValue(MyApp.config.sidePages[i].stockType, stockInfos[0], true));
					row.put(this.columnKeys[2], TextUtil.formatPercent(stockInfos[3], 10000, false));
					row.put(this.columnKeys[3], TextUtil.formatValue(MyApp.config.sidePages[i].stockType, stockInfos[2], false));
					row.put(this.columnKeys[4], TextUtil.formatValue(MyApp.config.sidePages[i].stockType, stockInfos[5], true));
					row.put(this.columnKeys[5], TextUtil.formatLargeAmount(stockInfos[4], 6));
					row.put(this.columnKeys[6], TextUtil.formatAmount((long) stockInfos[9]));
					row.put(this.columnKeys[7], TextUtil.formatValue(MyApp.config.sidePages[i].stockType, stockInfos[7], true));
					row.put(this.columnKeys[8], TextUtil.formatValue(MyApp.config.sidePages[i].stockType, stockInfos[8], true));
					row.put(this.columnKeys[9], MyApp.config.sidePages[i].name);
					row.put("type", "" + (int) MyApp.config.sidePages[i].stockType);
					rowColors[i][0] = Color.WHITE;
					rowColors[i][1] = getChangeColor(stockInfos[0], stockInfos[5]);
					rowColors[i][2] = getChangeColor(stockInfos[0], stockInfos[5]);
					rowColors[i][3] = getChangeColor(stockInfos[0], stockInfos[5]);
					rowColors[i][4] = getChangeColor(stockInfos[5], stockInfos[5]);
					rowColors[i][5] = -131840;
					rowColors[i][6] = -11207428;
					rowColors[i][7] = getChangeColor(stockInfos[7], stockInfos[5]);
					rowColors[i][8] = getChangeColor(stockInfos[8], stockInfos[5]);
					rowColors[i][9] = Color.WHITE;
					rowMaps.add(i, row);
				}
			} else {
				// Pages with no ids show "--" in every quote column, keep the text and name
				// columns, and use white except for the two fixed-colour columns.
				if (flag) {
					row.put(this.columnKeys[0], MyApp.config.sidePages[i].text);
					row.put(this.columnKeys[1], "--");
					row.put(this.columnKeys[2], "--");
					row.put(this.columnKeys[3], "--");
					row.put(this.columnKeys[4], "--");
					row.put(this.columnKeys[5], "--");
					row.put(this.columnKeys[6], "--");
					row.put(this.columnKeys[7], "--");
					row.put(this.columnKeys[8], "--");
					row.put(this.columnKeys[9], MyApp.config.sidePages[i].name);
					row.put("type", "" + (int) MyApp.config.sidePages[i].stockType);
					rowColors[i][0] = Color.WHITE;
					rowColors[i][1] = Color.WHITE;
					rowColors[i][2] = Color.WHITE;
					rowColors[i][3] = Color.WHITE;
					rowColors[i][4] = Color.WHITE;
					rowColors[i][5] = -131840;
					rowColors[i][6] = -11207428;
					rowColors[i][7] = Color.WHITE;
					rowColors[i][8] = Color.WHITE;
					rowColors[i][9] = Color.WHITE;
					rowMaps.add(i, row);
				} else {
					row.put(this.columnKeys[0], MyApp.config.sidePages[i].text);
					row.put(this.columnKeys[1], "--");
					row.put(this.columnKeys[2], "--");
					row.put(this.columnKeys[3], "--");
					row.put(this.columnKeys[4], "--");
					row.put(this.columnKeys[5], "--");
					row.put(this.columnKeys[6], "--");
					row.put(this.columnKeys[7], "--");
					row.put(this.columnKeys[8], "--");
					row.put(this.columnKeys[9], MyApp.config.sidePages[i].name);
					row.put("type", "" + (int) MyApp.config.sidePages[i].stockType);
					rowColors[i][0] = Color.WHITE;
					rowColors[i][1] = Color.WHITE;
					rowColors[i][2] = Color.WHITE;
					rowColors[i][3] = Color.WHITE;
					rowColors[i][4] = Color.WHITE;
					rowColors[i][5] = -131840;
					rowColors[i][6] = -11207428;
					rowColors[i][7] = Color.WHITE;
					rowColors[i][8] = Color.WHITE;
					rowColors[i][9] = Color.WHITE;
					rowMaps.add(i, row);
				}
			}
		}
		this.rowData = rowMaps;
	}

	/**
	 * Returns without any visible change when checkNetwork fails; otherwise the progress dialog is
	 * shown before the query thread starts, so it is already up when the thread begins.
	 */
	public final void refreshQuotes() {
		if (!checkNetwork(this, true))
			return;

		showProgressDialog();
		new Thread(new StockIndexQueryRunnable(this)).start();
	}

	public final void refreshReplies() {
		// Also skips starting a second refresh while MyApp.config.connecting is set.
		if (!checkNetwork(this, true) || MyApp.config.connecting) {
			return;
		}
		showProgress();
		new Thread(new StockIndexRefreshRunnable(this)).start();

	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Screen metrics are re-read first, then message 272 is posted to refreshHandler, so the
		// handler runs with the new metrics.
		this.readScreenMetrics();

		Message message = new Message();
		message.what = 272;
		this.refreshHandler.sendMessage(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features can no longer be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main_index);
		this.readScreenMetrics();
		this.loadingMessage = this.getResources().getString(R.string.query_stock);
		this.tickerView = (AlwaysMarqueeTextView) this.findViewById(R.id.tickerView);
		this.updateTicker();
		int mDefaultTitleHeight = ((RelativeLayout) this.findViewById(R.id.header)).getLayoutParams().height;
		int mDefaultButtonHeight = ((LinearLayout) this.findViewById(R.id.footer)).getLayoutParams().height;

		this.chartLayout = ((LinearLayout) this.findViewById(R.id.chartLayout));
		ViewGroup.LayoutParams params = this.chartLayout.getLayoutParams();
		params.width = MyApp.screenWidth;
		// The chart gets two fifths of the space left after the header, footer and status bar;
		// division happens first, e.g. (1280 - 96 - 100 - 50) / 5 * 2 = 1034 / 5 * 2 = 206 * 2 =
		// 412 pixels.
		params.height = (MyApp.screenHeight - mDefaultTitleHeight - mDefaultButtonHeight - MyApp.statusBarHeight) / 5 * 2;
		this.chartLayout.setLayoutParams(params);
		Button stockBtn = (Button) this.findViewById(R.id.my_stock_btn);
		stockBtn.setBackgroundResource(R.drawable.btn_02);
		stockBtn.setOnClickListener(new StockIndexToMyStockClick(this));
		Button stockCurBtn = (Button) this.findViewById(R.id.my_cur_btn);
		stockCurBtn.setBackgroundResource(R.drawable.btn_cur);
		stockCurBtn.setTextColor(this.getResources().getColorStateList(R.color.t_main_return));
		stockCurBtn.setOnClickListener(new StockIndexNoOpClick(this));
		Button groupsBtn = (Button) this.findViewById(R.id.groups_btn);
		groupsBtn.setBackgroundResource(R.drawable.btn_02);
		groupsBtn.setOnClickListener(new StockIndexToGroupsClick(this));
		Button infoBtn = (Button) this.findViewById(R.id.find_btn);
		infoBtn.setBackgroundResource(R.drawable.btn_02);
		infoBtn.setOnClickListener(new StockIndexToRankClick(this));

		Button assetBtn = (Button) this.findViewById(R.id.asset_btn);
		assetBtn.setBackgroundResource(R.drawable.btn_02);
		assetBtn.setOnClickListener(new StockIndexMoreClickListener(this));

		// 股票变化时清空旧的投顾回答
		titleView = (TextView) this.findViewById(R.id.myListHead);
		// Same clearing rule as syncSelectedStock, applied when the screen opens, before the first
		// refreshReplies.
		if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {

			if (!(stockName.contains("大盘"))) {
				if (MyApp.userSession.questions != null) {
					MyApp.userSession.questions.clear();
				}
			}
			stockName = "大盘";

		} else {
			if (!(stockName.equals(MyApp.config.currentPage.text))) {
				if (MyApp.userSession.questions != null) {
					MyApp.userSession.questions.clear();
				}
			}
			stockName = MyApp.config.currentPage.text;
		}
		titleView.setText(stockName + " 投顾回答：");

		Button ask = (Button) this.findViewById(R.id.ask);
		ask.setOnClickListener(new StockIndexAskClickListener(this));
		this.slidableListView = ((SlidableListView) this.findViewById(R.id.slidableListView));
		// The default item is added before buildRows and showList so it is in place before any
		// adapter is attached.
		this.slidableListView.addDefaultItem();
		// columnKeys and columnViewIds must be set before buildRows and showList, which
		// index into both.
		this.columnKeys = this.getResources().getStringArray(R.array.quote_column_keys);
		this.columnViewIds = new int[] { R.id.column1, R.id.column2, R.id.column3, R.id.column4, R.id.column5, R.id.column6, R.id.column7, R.id.column8,
				R.id.column9, R.id.column10 };
		this.buildRows();
		this.showList();

		// Starts loading replies only after the list and title are ready.
		this.refreshReplies();

		Button findStocksBtn = (Button) this.findViewById(R.id.find_stock);
		findStocksBtn.setOnClickListener(new StockIndexToFindStockClick(this));

		Button refreshBtn = (Button) this.findViewById(R.id.refresh);
		refreshBtn.setOnClickListener(new StockIndexRefreshClick(this));
		Button backBtn = (Button) this.findViewById(R.id.header_back);
		backBtn.setOnClickListener(new StockIndexBackClick(this));
	}

	/**
	 * The directional-pad branches only read the repeat count and change nothing.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			event.getRepeatCount();
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			event.getRepeatCount();
		}
		// Only the first press acts, so a held back key does not relaunch StockMain repeatedly;
		// super.onKeyDown is never called and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				MyApp.sessionValid = false;

				this.finish();
				this.startActivityBackward(this, StockMain.class);
			}
		}
		return false;
	}

	/**
	 * Both handlers are created with the activity instance, before onCreate, so they already exist
	 * whenever a message is sent to them.
	 */
	Handler refreshHandler = new StockIndexDataHandler(this);

	Handler updateHandler = new StockIndexMessageHandler(this);

	/**
	 * The Umeng analytics pause and resume calls are paired across onPause and onResume so session
	 * tracking covers each time the screen is visible.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
