/*
 * Shows the user's watch list as a sortable stock table, with adviser answers for the current
 * stock below it, and lets the user reorder, delete, sort and add entries. Table data flows from
 * MyApp.config.pages through rebuildVisibleIndices, which picks the display order, then
 * buildRowData, which builds row maps and per-cell colours, then showList, which feeds the adapter
 * and wires the header buttons and sort icons; these three must run in that order. Quotes and
 * questions load on separate threads started by fetchStockQuotes and fetchQuestions. A
 * long-running refresh thread is governed by MyApp.sessionValid and interruption. State is shared
 * through MyApp.config, MyApp.userSession and the static currentStockName, which outlives any
 * single instance.
 */
package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.stock.quote.TechCache;
import com.umeng.analytics.MobclickAgent;
import com.telrazo.protocol.QuestionItem2;
import com.telrazo.stock.R;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.base.IndexHeapSorter;
import com.telrazo.stock.base.PreferenceStore;
import com.telrazo.stock.base.StockListAdapter;
import com.telrazo.stock.base.StockTabClickListener;
import com.telrazo.stock.base.TextUtil;
import com.telrazo.stock.util.SystemUtils;
import com.telrazo.ui.component.AlwaysMarqueeTextView;
import com.telrazo.ui.component.SlidableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class myStock extends BaseActivity {
	private SlidableListView stockListView;
	public StockListAdapter listAdapter;
	/**
	 * Rebuilt as a new list on every buildRowData call. displayRows points at it only after a full
	 * build, so an early return leaves displayRows on the previous list.
	 */
	private List rowData;
	/**
	 * The list the adapter actually shows. It is handed over only through showList and is also
	 * read by getRowColors to size the colour copy.
	 */
	private List displayRows;
	/**
	 * Loaded from a string-array resource; buildRowData writes keys 0 to 9, so the array must have
	 * at least ten entries, paired by position with columnIds.
	 */
	private String[] columnKeys;
	private int[] columnIds;
	/**
	 * Sized pages.length by columnKeys.length and indexed by display row, so row n holds the
	 * colours for the stock at visibleIndices[n].
	 */
	private int[][] rowColors;
	private int selectedIndex = -1;
	/**
	 * Set only by onContextItemSelected and reused by onOptionsItemSelected. While it is still -1,
	 * the options-menu move and delete entries fail their bounds checks and do nothing.
	 */
	int contextPosition = -1;
	int lastClickedIndex = -1;
	/**
	 * Passed negated to checkNetwork, and when true, fetchQuestions starts its loader without
	 * showing the progress dialog.
	 */
	boolean refreshing = false;
	private Thread refreshThread;
	private AlwaysMarqueeTextView marqueeTitle;
	TextView answerTitleView;
	/**
	 * -1 keeps the saved order, where display rows equal page indices; the move operations are
	 * refused with a toast unless it is -1.
	 */
	public int sortType = -1;
	/**
	 * Maps each display row to an index into MyApp.config.pages.
	 */
	public short visibleIndices[] = null;
	/**
	 * Static, so it keeps its value across instances. Each entry compares it with the current page
	 * to decide whether the cached questions in MyApp.userSession belong to another stock and must
	 * be cleared.
	 */
	static String currentStockName = "";
	/**
	 * Read from the "from" extra both in onCreate and in onNewIntent; isWidget decides whether
	 * extra initialisation or a quote reload is needed.
	 */
	private String fromSource = null;
	private LinearLayout bottomBar;

	/**
	 * These nine header buttons are looked up again from the list's header row on every showList
	 * call, and all share buttonClickListener.
	 */
	public Button defaultWatchButton;
	public Button firstGroupButton;
	public Button secondGroupButton;
	public Button thirdGroupButton;
	public Button fourthGroupButton;
	public Button fifthGroupButton;
	public Button sixthGroupButton;
	public Button seventhGroupButton;
	public Button eighthGroupButton;
	
	/**
	 * Created during construction, so it already exists when onConfigurationChanged sends it
	 * message 272 after the screen metrics are re-read.
	 */
	Handler layoutHandler = new MyStockHandler(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉程序标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before setContentView, because Android rejects
		// window features requested after content is set.
		setContentView(R.layout.mystock_activity);

		readScreenMetrics();

		// 判断是从其它模块启动还是widget启动
		fromSource = getIntent().getStringExtra("from");

		// A widget launch may reach this activity before the app has been initialised, so initAll
		// runs first. Any exception it throws is swallowed, and the user id, name and token are
		// then restored from the "userconfig" preferences.
		if (isWidget(fromSource)) {
			try {
				// 初始化数据
				MyApp.getInstance().initAll();
			} catch (Exception e) {

			}
			// 加载用户设置
			PreferenceStore ini = new PreferenceStore(this, "userconfig");

			// Missing string entries come back as empty strings through getStringOrEmpty rather
			// than null.
			MyApp.userSession.userId = ini.getInt("userid");
			MyApp.userSession.username = ini.getStringOrEmpty("username");
			MyApp.userSession.authToken = ini.getStringOrEmpty("auth");
		}

		loadingMessage = getResources().getString(R.string.text_loading);

		marqueeTitle = (AlwaysMarqueeTextView) findViewById(R.id.stockcount_text);
		updateCountText();

		int titleHeight = ((RelativeLayout) findViewById(R.id.main_header))
				.getLayoutParams().height;
		int tabHeight = ((LinearLayout) findViewById(R.id.bottom_menu_layout))
				.getLayoutParams().height;

		// 按剩余屏幕高度设置该布局的尺寸
		bottomBar = (LinearLayout) findViewById(R.id.waverbar_layout);
		// The bottom bar takes the full screen width and two fifths of the height left after the
		// header, bottom menu and status bar.
		ViewGroup.LayoutParams lp = bottomBar.getLayoutParams();
		lp.width = MyApp.screenWidth;
		// Integer division happens before the multiply. For example, 800 - 48 - 60 - 25 = 667, 667
		// / 5 = 133 with the remainder dropped, and 133 * 2 = 266.
		lp.height = (MyApp.screenHeight - titleHeight - tabHeight
				- MyApp.statusBarHeight)
				/ 5 * 2;
		bottomBar.setLayoutParams(lp);

		// This tab is the current screen, so it alone gets the selected background and text
		// colour; the other tabs get the plain bottom-bar background.
		Button mainButton = (Button) findViewById(R.id.bottombar_mystock_btn);
		mainButton.setBackgroundResource(R.drawable.bottombar_left_btn_sel);
		mainButton.setTextColor(getResources().getColorStateList(
				R.color.bottom_menu_btn_text_sel));
		mainButton.setOnClickListener(new MyStockEmptyClickListener(this));

		Button wgButton = (Button) findViewById(R.id.bottombar_ggt_btn);
		wgButton.setBackgroundResource(R.drawable.bottombar_btn);
		wgButton.setOnClickListener(new MyStockWenguListener(this));

		// 排行榜按钮
		Button rankButton = (Button) findViewById(R.id.bottombar_rank_btn);
		rankButton.setBackgroundResource(R.drawable.bottombar_btn);
		rankButton.setOnClickListener(new MyStockRankListener(this));

		Button infoButton = (Button) findViewById(R.id.bottombar_info_btn);
		infoButton.setBackgroundResource(R.drawable.bottombar_btn);
		infoButton.setOnClickListener(new MyStockInfoMainListener(this));
		Button stockInfoButton = (Button) findViewById(R.id.bottombar_stockinfo_btn);
		stockInfoButton.setBackgroundResource(R.drawable.bottombar_btn);
		stockInfoButton.setOnClickListener(new MyStockInfoListener(this));

		Button moreButton = (Button) findViewById(R.id.bottombar_more_btn);
		moreButton.setBackgroundResource(R.drawable.bottombar_btn);
		moreButton.setOnClickListener(new MyStockMoreListener(this));

		answerTitleView = (TextView) findViewById(R.id.q_title_text);
	
		// Every board-one page shares the name "大盘", so moving between two such pages keeps the
		// cached questions. Other pages are compared by text, and a change clears them.
		// refreshQuestionView repeats this check on later refreshes.
		if(TechCache.isBoardOne(MyApp.config.currentPage.stockType)){
			if(!currentStockName.contains("大盘")&&MyApp.userSession.questions!=null){
				MyApp.userSession.questions.clear();			
			}
			currentStockName = "大盘";
		}else{
			if(!currentStockName.equals(MyApp.config.currentPage.text)&&MyApp.userSession.questions!=null){
				MyApp.userSession.questions.clear();
			}
			currentStockName = MyApp.config.currentPage.text;
		}
		
		// The answer header always shows the resolved stock name, which is "大盘" for board-one
		// pages.
		answerTitleView.setText(currentStockName + " 投顾回答：");

		Button btnQuestion = (Button) findViewById(R.id.ask_btn);
		btnQuestion.setOnClickListener(new MyStockAskQuestionClickListener(this));
		stockListView = (SlidableListView) findViewById(R.id.watch_listview);
		// The default header row has to exist before showList looks up the header buttons
		// in stockListView.currentItem.contentView.
		stockListView.addDefaultItem();
		// Column keys include a header entry; together with columnIds they tell StockListAdapter
		// which map value goes into which view of a row.
		columnKeys = getResources().getStringArray(R.array.watchlist_columns_with_header);
		// Ten view ids, matched by position to columnKeys[0] through columnKeys[9] as written by
		// buildRowData.
		columnIds = new int[] { R.id.header_stockindex,
				R.id.header_price, R.id.header_pricerising,
				R.id.header_ups_ind, R.id.header_amount,
				R.id.header_allmoney, R.id.header_bigmoney,
				R.id.header_rising_speed, R.id.header_converrate,
				R.id.header_stockcode };

		// The first table is built from whatever pages are cached. Pages that have no ids yet show
		// "--" cells until fetchStockQuotes finishes loading.
		rebuildVisibleIndices();
		buildRowData();
		showList();

		// Starts a background quote load only if checkNetwork passes and no connection is already
		// in progress.
		fetchStockQuotes();
		
		// refresh view
		refreshQuestionView();

		Button findBtn = (Button) findViewById(R.id.find_stock_btn);
		findBtn.setOnClickListener(new MyStockFindStockListener(this));

		Button refreshButton = (Button) findViewById(R.id.refresh_btn);
		refreshButton.setOnClickListener(new MyStockRefreshListener(this));

		Button backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new MyStockBackListener(this));
		
		// The refresh thread starts last, after every view it may update has been looked up and
		// the first list has been shown.
		startRefreshThread();

	}

	/**
	 * Only asks for confirmation; removal of the entry is left to MyStockDeleteOptionListener when
	 * the user presses the confirm button.
	 */
	private void deleteWatchStock(int position) {
		int count = 0;
		if (visibleIndices != null) {
			count = visibleIndices.length;
		}
		// With exactly one visible stock, an information dialog refuses the delete. A count of 0
		// falls through both branches, and nothing is shown.
		if (count == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					myStock.this);
			builder.setMessage("不能删除自选股，至少应有1个自选股!");
			builder.setTitle("删除自选");
			builder.setPositiveButton("确定", new MyStockDismissListener(this));
			builder.show();
		} else if (count > 1) {
			// The row position is mapped through visibleIndices, so the confirmation names the right stock
			// even when the list is sorted. With no visibleIndices, nothing happens, and the last remaining
			// stock can never be removed.
			if ((position >= 0) && (position < count)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						myStock.this);
				builder.setMessage("您确定要从自选股中删除股票\n ["
						+ MyApp.config.pages[visibleIndices[position]].name + " "
						+ MyApp.config.pages[visibleIndices[position]].text + "] 吗？");
				builder.setTitle("删除自选");
				builder.setPositiveButton("确定",
						new MyStockDeleteOptionListener(this));
				builder.setNegativeButton("取消", new MyStockCancelDeleteListener(this));
				builder.create().show();
			}
		}
	}

	/**
	 * Rotates the entry at position one slot toward the front, wrapping the first entry to the
	 * end. position is used directly as a pages index; callers allow this only when sortType is
	 * -1, where display rows equal page indices. For example, count 4 and position 2 give
	 * nextPosition (4 + 2 - 1) % 4 = 1, which swaps slots 1 and 2. Position 0 gives nextPosition
	 * 3, shifts slots 1..3 down to 0..2, and puts the old first entry last.
	 */
	private void moveStockUp(int position) {
		int count = 0;
		if (MyApp.config.pages != null) {
			count = MyApp.config.pages.length;
		}
		if (count <= 0) {
			return;
		}
		if (position >= 0 && position < count) {
			// 变更本地数据表
			int nextPosition = (count + position - 1) % count;
			// The moved entry is put back as a new TechCache that carries only stockType, name, text,
			// codes and ids, because its array slot is overwritten before it is re-inserted.
			TechCache temp = new TechCache();
			temp.stockType = MyApp.config.pages[position].stockType;
			temp.name = MyApp.config.pages[position].name;
			temp.text = MyApp.config.pages[position].text;
			temp.codes = MyApp.config.pages[position].codes;
			temp.ids = MyApp.config.pages[position].ids;

			// Moving the first entry wraps around, so every other entry shifts down one slot
			// instead of a single swap.
			if (position == 0) {
				int j = 1;
				for (; j < count; j++) {
					MyApp.config.pages[j - 1] = MyApp.config.pages[j];
				}
			} else {
				MyApp.config.pages[position] = MyApp.config.pages[position - 1];
			}

			MyApp.config.pages[nextPosition] = temp;
			// Flags the page list as changed; onRestart checks this flag and reloads quotes.
			MyApp.config.pagesDirty = true;

			// Save failures are ignored, so the new order stays in memory even if it was not
			// written.
			try {
				MyApp.getInstance().saveSettings();
			} catch (Exception e) {
			}

			// Order matters: visibleIndices must be rebuilt before buildRowData walks it, and rows must exist
			// before showList hands them to the adapter.
			rebuildVisibleIndices();
			buildRowData();
			showList();
		}
	}

	/**
	 * Mirror of moveStockUp. The entry at position rotates one slot toward the end, and the last
	 * entry wraps to the front. For example, count 4 and position 1 give nextPosition 2, a swap of
	 * slots 1 and 2. Position 3 gives nextPosition 0, slots 0..2 shift up to 1..3, and the old
	 * last entry lands at slot 0.
	 */
	private void moveStockDown(int position) {
		int count = 0;
		if (MyApp.config.pages != null) {
			count = MyApp.config.pages.length;
		}
		if (count <= 0) {
			return;
		}
		int nextPosition;
		if (position >= 0 && position < count) {
			// 变更本地数据表
			nextPosition = (position + 1) % count;
			TechCache temp = new TechCache();
			temp.stockType = MyApp.config.pages[position].stockType;
			temp.name = MyApp.config.pages[position].name;
			temp.text = MyApp.config.pages[position].text;
			temp.codes = MyApp.config.pages[position].codes;
			temp.ids = MyApp.config.pages[position].ids;

			// Only the last entry wraps, which needs the whole array shifted up by one before the
			// stored copy goes into slot 0.
			if (position == count - 1) {
				int j = count - 1;
				for (; j > 0; j--) {
					MyApp.config.pages[j] = MyApp.config.pages[j - 1];
				}
			} else {
				MyApp.config.pages[position] = MyApp.config.pages[position + 1];
			}

			MyApp.config.pages[nextPosition] = temp;
			MyApp.config.pagesDirty = true;

			try {
				MyApp.getInstance().saveSettings();
			} catch (Exception e) {
			}

			rebuildVisibleIndices();
			buildRowData();
			showList();
		}
	}

	/**
	 * Returning to the activity marks the session valid again, reloads quotes only if the page
	 * list changed meanwhile, and restarts the refresh thread if it has died.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		MyApp.sessionValid = true;
		if (MyApp.config.pagesDirty) {
			fetchStockQuotes();
		}
		ensureRefreshRunning();
	}

	/**
	 * Header text is the resource prefix followed by MyApp.config.pageCount formatted by
	 * TextUtil.formatAmount.
	 */
	final void updateCountText() {
		// 刷新总股票个数
		marqueeTitle.setText(getResources().getString(R.string.watchlist_tits_stockcount)
							+ TextUtil.formatAmount(MyApp.config.pageCount));
	}

	/**
	 * If the current page is no longer among the pages, for example after a delete, it falls back
	 * to pages[0] and drops the cached questions; that fallback relies on at least one page
	 * existing. Cached questions are shown directly, and an empty or null cache triggers a network
	 * fetch instead.
	 */
	final void refreshQuestionView() {
		
		if (MyApp.config.indexOfPage(MyApp.config.currentPage) == -1) {
				MyApp.config.setCurrentPage(MyApp.config.pages[0].stockType,MyApp.config.pages[0].name,MyApp.config.pages[0].text);
				if(MyApp.userSession.questions!=null){
					MyApp.userSession.questions.clear();
				}
		}

		
		
			if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
				if(!currentStockName.contains("大盘")&&MyApp.userSession.questions!=null){
					MyApp.userSession.questions.clear();			
				}
				currentStockName = "大盘";
			}else{
				if(!currentStockName.equals(MyApp.config.currentPage.text)&&MyApp.userSession.questions!=null){
					MyApp.userSession.questions.clear();
				}
				currentStockName = MyApp.config.currentPage.text;
			}
		
		
		
		if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
			currentStockName = "大盘";
		} else {
			currentStockName = MyApp.config.currentPage.text;
		}

		answerTitleView.setText(currentStockName + " 投顾回答：");

		// A non-empty cache avoids a network round trip; populateQuestionList filters it further.
		if (MyApp.userSession.questions != null && MyApp.userSession.questions.size() > 0) {
			populateQuestionList();

		} else {
			fetchQuestions();
		}
	}

	/**
	 * Builds one content/dateline map per question. Questions whose answer is null or the literal
	 * text "null" are skipped, so a cache with no usable answers yields an empty list rather than
	 * the placeholder row. The placeholder appears only when the cache itself is null or empty.
	 */
	final void populateQuestionList() {
		if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
			currentStockName = "大盘";
		} else {
			currentStockName = MyApp.config.currentPage.text;
		}
		answerTitleView.setText(currentStockName + " 投顾回答：");

		List items = new ArrayList();
		if (MyApp.userSession.questions != null && MyApp.userSession.questions.size() > 0) {
			for (int i = 0; i < MyApp.userSession.questions.size(); i++) {
				if (((QuestionItem2) MyApp.userSession.questions.get(i)).answer == null || ((QuestionItem2) MyApp.userSession.questions.get(i)).answer.equals("null"))
					continue;
				Map item = new HashMap();
				item.put("content",((QuestionItem2) MyApp.userSession.questions.get(i)).author + "："
								+ ((QuestionItem2) MyApp.userSession.questions.get(i)).answer.trim());
				// The time string is parsed as seconds and multiplied by 1000 for milliseconds, so
				// "60" becomes 60000. A non-numeric value throws NumberFormatException out of this
				// method.
				item.put("dateline",SystemUtils.formatDate(Long.parseLong(((QuestionItem2) MyApp.userSession.questions.get(i)).time) * 1000,
																		"yyyy-MM-dd HH:mm"));
				items.add(item);
			}

		} else {
			Map item = new HashMap();
			item.put("content", "该股尚无投顾回答，期待您的提问！");
			item.put("dateline", "");
			items.add(item);
		}

		// SimpleAdapter copies the "content" value into content_text and the "dateline" value into
		// dateline_text for each row.
		SimpleAdapter adapter = new SimpleAdapter(this, items,
				R.layout.question_item, new String[] { "content", "dateline" },
				new int[] { R.id.content_text, R.id.dateline_text });

		ListView list = (ListView) findViewById(R.id.qa_list_view);
		list.setAdapter(adapter);
		list.setSelector(R.drawable.list_item_selector);
		list.setSelection(-1);
		list.setOnItemClickListener(new MyStockQuestionItemClickListener(this));

	}

	/**
	 * sessionValid is set true before the thread starts so the runnable sees a valid session from
	 * its first check; stopRefresh reverses both steps.
	 */
	private void startRefreshThread() {
		Runnable refreshRunnable = new MyStockRefreshRunnable(this);
		refreshThread = new Thread(refreshRunnable);
		MyApp.sessionValid = true;
		refreshThread.start();
	}

	/**
	 * Does nothing when there are no display rows, so with an empty list no adapter is created and
	 * no header buttons are bound. The adapter is created once and on later calls only gets new
	 * colours and items, followed by notifyDataSetChanged. This relies on buildRowData having
	 * filled displayRows and rowColors.
	 */
	public final void showList() {
		if (displayRows == null || displayRows.size() <= 0)
			return;
		if (listAdapter == null) {
			listAdapter = new StockListAdapter(this, this, displayRows, columnKeys, columnIds, getRowColors());
			stockListView.setAdapter(listAdapter);

		} else {
			listAdapter.setTextColors(getRowColors());
			listAdapter.setItems(displayRows);
			listAdapter.notifyDataSetChanged();
		}

		stockListView.setFocusable(true);
		stockListView.setFocusableInTouchMode(true);
		stockListView.requestFocus();
		stockListView.requestFocusFromTouch();
		
		// Set again on every call, replacing any earlier click listener on the list.
		stockListView.setOnItemClickListener(new MyStockSectorItemClickListener(this));
		
		// The header row lives in stockListView.currentItem.contentView. It is looked up on every
		// call because showList is what makes the header buttons reachable for sorting.
		defaultWatchButton = (Button)stockListView.currentItem.contentView.findViewById(R.id.header_default);
		firstGroupButton = (Button)stockListView.currentItem.contentView.findViewById(R.id.header_first);
		secondGroupButton =(Button)stockListView.currentItem.contentView.findViewById(R.id.header_second);
		thirdGroupButton = (Button)stockListView.currentItem.contentView.findViewById(R.id.header_third);
		fourthGroupButton = (Button)stockListView.currentItem.contentView.findViewById(R.id.header_fourth);
		fifthGroupButton = (Button)stockListView.currentItem.contentView.findViewById(R.id.header_fifth);
		sixthGroupButton = (Button)stockListView.currentItem.contentView.findViewById(R.id.header_sixth);
		seventhGroupButton = (Button)stockListView.currentItem.contentView.findViewById(R.id.header_seventh);
		eighthGroupButton = (Button)stockListView.currentItem.contentView.findViewById(R.id.header_eighth);
		
		defaultWatchButton.setText("默认自选");
	
		
		defaultWatchButton.setOnClickListener(buttonClickListener);
		firstGroupButton.setOnClickListener(buttonClickListener);
		secondGroupButton.setOnClickListener(buttonClickListener);
		thirdGroupButton.setOnClickListener(buttonClickListener);
		fourthGroupButton.setOnClickListener(buttonClickListener);
		seventhGroupButton.setOnClickListener(buttonClickListener);
		eighthGroupButton.setOnClickListener(buttonClickListener);
		fifthGroupButton.setOnClickListener(buttonClickListener);
		sixthGroupButton.setOnClickListener(buttonClickListener);
		
		// Icons are refreshed after each rebuild so the visible arrow always matches sortType.
		updateSortIndicators();
		
		// Long presses on the list then open onCreateContextMenu, and the chosen item's position
		// reaches onContextItemSelected.
		registerForContextMenu(stockListView.getListView());
		
	}
	/**
	 * Field initializers run at construction, before onCreate, so this listener is already set
	 * when showList binds it despite being declared below.
	 */
	private View.OnClickListener buttonClickListener = new StockTabClickListener(this);

	/**
	 * Turns each display row into a map keyed by columnKeys plus a "type" entry holding the stock
	 * type as text, and fills the matching rowColors row. If there are no pages it returns after
	 * emptying rowData, without touching displayRows or rowColors.
	 */
	public final void buildRowData() {
		rowData = new ArrayList();
		if (MyApp.config.pages == null || MyApp.config.pages.length <= 0)
			return;
		// Reallocated on each build, so colours from an earlier order never leak into the new one.
		rowColors = new int[MyApp.config.pages.length][columnKeys.length];

		// Display row n shows stock visibleIndices[n], so rowColors is indexed by display row, not by stock
		// index.
		for (int n = 0; n < visibleIndices.length; n++) {
			int stockIndex = visibleIndices[n];

			HashMap item = new HashMap();
			boolean boardOne = TechCache.isBoardOne(MyApp.config.pages[stockIndex].stockType);
			
			// 尚未获取到行情数据时显示占位符
			if (MyApp.config.pages[stockIndex].ids == null || MyApp.config.pages[stockIndex].ids.length <= 0) {
				
				// A page without ids shows its text and code with "--" in columns 1 to 8. Columns
				// 5 and 6 keep the same fixed yellow and cyan used for rows with quotes.
				if(boardOne){
					
					item.put(columnKeys[0],MyApp.config.pages[stockIndex].text);
					item.put(columnKeys[1],"--");
					item.put(columnKeys[2],"--");
					item.put(columnKeys[3],"--");
					item.put(columnKeys[4],"--");
					item.put(columnKeys[5],"--");
					item.put(columnKeys[6],"--");
					item.put(columnKeys[7],"--");
					item.put(columnKeys[8],"--");
					item.put(columnKeys[9],MyApp.config.pages[stockIndex].name);
					item.put("type",MyApp.config.pages[stockIndex].stockType + "");

					rowColors[n][0] = Color.WHITE;
					rowColors[n][1] = Color.WHITE;
					rowColors[n][2] = Color.WHITE;
					rowColors[n][3] = Color.WHITE;
					rowColors[n][4] = Color.WHITE;
					rowColors[n][5] = Color.rgb(0xFD, 0xFD, 0x00);
					rowColors[n][6] = Color.rgb(0x54, 0xfc, 0xfc);
					rowColors[n][7] = Color.WHITE;
					rowColors[n][8] = Color.WHITE;
					rowColors[n][9] = Color.WHITE;
				}else{
					
					item.put(columnKeys[0],MyApp.config.pages[stockIndex].text);
					item.put(columnKeys[1],"--");
					item.put(columnKeys[2],"--");
					item.put(columnKeys[3],"--");
					item.put(columnKeys[4],"--");
					item.put(columnKeys[5],"--");
					item.put(columnKeys[6],"--");
					item.put(columnKeys[7],"--");
					item.put(columnKeys[8],"--");
					item.put(columnKeys[9],MyApp.config.pages[stockIndex].name);
					item.put("type",MyApp.config.pages[stockIndex].stockType + "");

					rowColors[n][0] = Color.WHITE;
					rowColors[n][1] = Color.WHITE;
					rowColors[n][2] = Color.WHITE;
					rowColors[n][3] = Color.WHITE;
					rowColors[n][4] = Color.WHITE;
					rowColors[n][5] = Color.rgb(0xFD, 0xFD, 0x00);
					rowColors[n][6] = Color.rgb(0x54, 0xfc, 0xfc);
					rowColors[n][7] = Color.WHITE;
					rowColors[n][8] = Color.WHITE;
					rowColors[n][9] = Color.WHITE;
				}
				// n always equals the current list size here, so add(n, item) appends in display
				// order.
				rowData.add(n, item);
				continue;
			}

			// The ids layout depends on the board type. Board-one rows read price, change and
			// reference values from ids[0], ids[1], ids[2] and ids[4]; other rows read from
			// ids[0], ids[2], ids[3] and ids[5], and use ids[9] for column 6.
			int[] ids = MyApp.config.pages[stockIndex].ids;
			if(boardOne){
				
				item.put(columnKeys[0],MyApp.config.pages[stockIndex].text);
				item.put(columnKeys[1],TextUtil.formatValue(MyApp.config.pages[stockIndex].stockType, ids[0], true));
				item.put(columnKeys[2],TextUtil.formatPercent(ids[2], 10000, false));
				item.put(columnKeys[3],TextUtil.formatValue(MyApp.config.pages[stockIndex].stockType, ids[1], false));
				item.put(columnKeys[4],TextUtil.formatValue(MyApp.config.pages[stockIndex].stockType, ids[4], true));
				item.put(columnKeys[5],TextUtil.formatLargeAmount(ids[3], 6));
				
				String temp = TextUtil.formatValue(MyApp.config.pages[stockIndex].stockType, ids[8], true);
				// For board-one rows, column 6 is ids[8] formatted like a price with "亿" appended,
				// while other rows use TextUtil.formatAmount(ids[9]).
				item.put(columnKeys[6],temp+"亿");
				item.put(columnKeys[7],TextUtil.formatValue(MyApp.config.pages[stockIndex].stockType, ids[6], true));
				item.put(columnKeys[8],TextUtil.formatValue(MyApp.config.pages[stockIndex].stockType, ids[7], true));
				item.put(columnKeys[9],MyApp.config.pages[stockIndex].name);
				item.put("type",MyApp.config.pages[stockIndex].stockType + "");

				rowColors[n][0] = Color.WHITE;
				// Each coloured cell compares its value with the row's reference value (ids[4]
				// here, ids[5] for other rows) through getChangeColor; columns 0 and 9 stay white.
				rowColors[n][1] = getChangeColor(ids[0], ids[4]);
				rowColors[n][2] = getChangeColor(ids[0], ids[4]);
				rowColors[n][3] = getChangeColor(ids[0], ids[4]);
				rowColors[n][4] = getChangeColor(ids[4], ids[4]);
				rowColors[n][5] = Color.rgb(0xFD, 0xFD, 0x00);
				rowColors[n][6] = Color.rgb(0x54, 0xfc, 0xfc);
				rowColors[n][7] = getChangeColor(ids[6], ids[4]);
				rowColors[n][8] = getChangeColor(ids[7], ids[4]);
				rowColors[n][9] = Color.WHITE;
			}else{

				item.put(columnKeys[0],MyApp.config.pages[stockIndex].text);
				item.put(columnKeys[1], TextUtil.formatValue(MyApp.config.pages[stockIndex].stockType, ids[0], true));
				item.put(columnKeys[2], TextUtil.formatPercent(ids[3], 10000, false));
				item.put(columnKeys[3], TextUtil.formatValue(MyApp.config.pages[stockIndex].stockType, ids[2], false));
				item.put(columnKeys[4], TextUtil.formatValue(MyApp.config.pages[stockIndex].stockType, ids[5], true));
				item.put(columnKeys[5], TextUtil.formatLargeAmount(ids[4], 6));
				item.put(columnKeys[6], TextUtil.formatAmount(ids[9]));
				item.put(columnKeys[7], TextUtil.formatValue(MyApp.config.pages[stockIndex].stockType, ids[7], true));
				item.put(columnKeys[8], TextUtil.formatValue(MyApp.config.pages[stockIndex].stockType, ids[8], true));
				item.put(columnKeys[9], MyApp.config.pages[stockIndex].name);
				item.put("type", MyApp.config.pages[stockIndex].stockType + "");

				rowColors[n][0] = Color.WHITE;
				rowColors[n][1] = getChangeColor(ids[0], ids[5]);
				rowColors[n][2] = getChangeColor(ids[0], ids[5]);
				rowColors[n][3] = getChangeColor(ids[0], ids[5]);
				rowColors[n][4] = getChangeColor(ids[5], ids[5]);
				rowColors[n][5] = Color.rgb(0xFD, 0xFD, 0x00);
				rowColors[n][6] = Color.rgb(0x54, 0xfc, 0xfc);
				rowColors[n][7] = getChangeColor(ids[7], ids[5]);
				rowColors[n][8] = getChangeColor(ids[8], ids[5]);
				rowColors[n][9] = Color.WHITE;

			}
			rowData.add(n, item);
		}

		// The adapter receives this list only through showList.
		displayRows = rowData;
	}

	/**
	 * Shows progress before starting the loader thread. Completion is handled by
	 * MyStockLoadRunnable, which holds a reference to this activity.
	 */
	public final void fetchStockQuotes() {
		if (checkNetwork(this, !refreshing)  && !MyApp.config.connecting) {
			showProgress();	
			new Thread (new MyStockLoadRunnable(this)).start();
		}
	}

	/**
	 * Network failure means no thread is started. During a refresh the fetch runs without a
	 * progress dialog.
	 */
	public final void fetchQuestions() {
		if (checkNetwork(this, !refreshing)) {
			if(!refreshing){
				showProgressDialog();
			}
			new Thread(new MyStockQuestionLoadRunnable(this)).start();
		}
	}

	/**
	 * Needs refreshThread to be set, which startRefreshThread does in onCreate. Clearing
	 * sessionValid together with the interrupt tells the runnable to stop.
	 */
	public final void stopRefresh() {
		MyApp.sessionValid = false;
		refreshThread.interrupt();
	}

	/**
	 * A dead thread is replaced. stopRefresh on it only clears the flag, because interrupting a
	 * finished thread has no effect, and startRefreshThread sets the flag back to true.
	 */
	public final void ensureRefreshRunning() {
		if (refreshThread == null) {
			startRefreshThread();
		} else if (!refreshThread.isAlive()) {
			stopRefresh();
			startRefreshThread();
		}
	}

	/**
	 * Copies the first displayRows.size() rows of rowColors. arraycopy copies the row references,
	 * so the result shares its inner arrays with rowColors. rowColors must have at least that many
	 * rows.
	 */
	public final int[][] getRowColors() {
		int[][] colors = new int[displayRows.size()][columnKeys.length];
		System.arraycopy(rowColors, 0, colors, 0, displayRows.size());
		return colors;
	}

	public final List getRowData() {
		return displayRows;
	}

	/**
	 * sortType -1 means the saved order, with visibleIndices[i] = i. Any other value is passed to
	 * IndexHeapSorter as a byte. visibleIndices is a short[], so indices above 32767 cannot be represented.
	 */
	public final void rebuildVisibleIndices() {
		// With no pages, the saved-order branch returns early and visibleIndices keeps its
		// previous value. The sorted branch replaces it with whatever order IndexHeapSorter
		// produces.
		if (sortType == -1) {
			if (MyApp.config.pages == null || MyApp.config.pages.length <= 0)
				return;
			visibleIndices = new short[MyApp.config.pages.length];
			for (int i = 0; i < visibleIndices.length; i++) {
				visibleIndices[i] = (short) i;
			}

		} else {
			IndexHeapSorter sorter = new IndexHeapSorter();
			sorter.setItems(MyApp.config.pages);
			sorter.sort((byte) sortType);
			visibleIndices = sorter.getIndexes();
		}
	}

	/**
	 * Hides all eight header icons, then shows one. Each CODE_n selects the "down" drawable and
	 * CODE_n + 1 the "up" drawable. The icon order is not the code order: CODE_4 uses the seventh
	 * icon, CODE_5 the eighth, CODE_6 the fifth and CODE_7 the sixth. A sortType of -1 or any
	 * other value leaves every icon hidden.
	 */
	public final void updateSortIndicators() {
		ImageView firstIcon = (ImageView) stockListView.currentItem.contentView.findViewById(R.id.headicon_first_button);
		ImageView secondIcon =(ImageView)stockListView.currentItem.contentView.findViewById(R.id.headicon_second_button);
		ImageView thirdIcon = (ImageView)stockListView.currentItem.contentView.findViewById(R.id.headicon_third_button);
		ImageView fourthIcon = (ImageView)stockListView.currentItem.contentView.findViewById(R.id.headicon_fourth_button);
		ImageView fifthIcon = (ImageView)stockListView.currentItem.contentView.findViewById(R.id.headicon_fifth_button);
		ImageView sixthIcon = (ImageView)stockListView.currentItem.contentView.findViewById(R.id.headicon_sixth_button);
		ImageView seventhIcon = (ImageView)stockListView.currentItem.contentView.findViewById(R.id.headicon_seventh_button);
		ImageView eighthIcon = (ImageView)stockListView.currentItem.contentView.findViewById(R.id.headicon_eighth_button);

		firstIcon.setVisibility(View.GONE);
		secondIcon.setVisibility(View.GONE);
		thirdIcon.setVisibility(View.GONE);
		fourthIcon.setVisibility(View.GONE);
		fifthIcon.setVisibility(View.GONE);
		sixthIcon.setVisibility(View.GONE);
		seventhIcon.setVisibility(View.GONE);
		eighthIcon.setVisibility(View.GONE);
			
		
		if (sortType == IndexHeapSorter.CODE_0) {
			firstIcon.setBackgroundResource(R.drawable.down);
			firstIcon.setVisibility(View.VISIBLE);
		}else if(sortType == (IndexHeapSorter.CODE_0+1)){
			firstIcon.setBackgroundResource(R.drawable.up);
			firstIcon.setVisibility(View.VISIBLE);
		
		}else if (sortType== IndexHeapSorter.CODE_1){
			secondIcon.setBackgroundResource(R.drawable.down);
			secondIcon.setVisibility(View.VISIBLE);
		
		}else if (sortType ==(IndexHeapSorter.CODE_1+1)){
			secondIcon.setBackgroundResource(R.drawable.up);
			secondIcon.setVisibility(View.VISIBLE);
			
		}else if (sortType== IndexHeapSorter.CODE_2){
			thirdIcon.setBackgroundResource(R.drawable.down);
			thirdIcon.setVisibility(View.VISIBLE);
			
		}else if (sortType == (IndexHeapSorter.CODE_2+1)){
			thirdIcon.setBackgroundResource(R.drawable.up);
			thirdIcon.setVisibility(View.VISIBLE);
			
		}else if (sortType== IndexHeapSorter.CODE_3){
			fourthIcon.setBackgroundResource(R.drawable.down);
			fourthIcon.setVisibility(View.VISIBLE);
			
		}else if (sortType ==(IndexHeapSorter.CODE_3+1)){
			fourthIcon.setBackgroundResource(R.drawable.up);
			fourthIcon.setVisibility(View.VISIBLE);
			
		}else if (sortType== IndexHeapSorter.CODE_5){
			eighthIcon.setBackgroundResource(R.drawable.down);
			eighthIcon.setVisibility(View.VISIBLE);
			
		}else if (sortType ==(IndexHeapSorter.CODE_5+1)){
			eighthIcon.setBackgroundResource(R.drawable.up);
			eighthIcon.setVisibility(View.VISIBLE);
			
		}else if (sortType== IndexHeapSorter.CODE_6){
			fifthIcon.setBackgroundResource(R.drawable.down);
			fifthIcon.setVisibility(View.VISIBLE);
			
		}else if (sortType ==(IndexHeapSorter.CODE_6+1)){
			fifthIcon.setBackgroundResource(R.drawable.up);
			fifthIcon.setVisibility(View.VISIBLE);
			
		}else if (sortType== IndexHeapSorter.CODE_7){
			sixthIcon.setBackgroundResource(R.drawable.down);
			sixthIcon.setVisibility(View.VISIBLE);
			
		}else if (sortType ==(IndexHeapSorter.CODE_7+1)){
			sixthIcon.setBackgroundResource(R.drawable.up);
			sixthIcon.setVisibility(View.VISIBLE);
			
		}else if (sortType== IndexHeapSorter.CODE_4){
			seventhIcon.setBackgroundResource(R.drawable.down);
			seventhIcon.setVisibility(View.VISIBLE);
			
		}else if (sortType ==(IndexHeapSorter.CODE_4+1)){
			seventhIcon.setBackgroundResource(R.drawable.up);
			seventhIcon.setVisibility(View.VISIBLE);
			
		}
		
	
	}

	/**
	 * Metrics are re-read first so the layout work that layoutHandler does for message 272 sees
	 * the new screen size.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		readScreenMetrics();
		Message msg = new Message();
		msg.what = 272;
		layoutHandler.sendMessage(msg);
	}
	/**
	 * 	back键
	 */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		// Only the back key acts, and only on its first press, ignoring auto-repeat. It ends the
		// session and refresh thread, finishes this activity and opens StockMain. The method
		// always returns false, so the key is reported as unhandled.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			{
				if (0 == event.getRepeatCount())
				{
					
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT:
			{
				if (0 == event.getRepeatCount())
				{
					
				}
				break;
			}
			case KeyEvent.KEYCODE_BACK:
			{
				if (0 == event.getRepeatCount())
				{
					MyApp.sessionValid = false;
					stopRefresh();
					finish();
					startActivityBackward(myStock.this, StockMain.class);
					
				}
				break;
			}
		}
		return false;
	}
	/**
	 * 创建菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Options-menu ids differ from the context menu: here FIRST+1 opens FindStock, FIRST+2
		// deletes, FIRST+3 moves up and FIRST+4 moves down.
		menu.add(Menu.NONE, Menu.FIRST + 1, 1, R.string.add_to_sector);
		menu.add(Menu.NONE, Menu.FIRST + 2, 1, R.string.rm_home_window_sector);
		menu.add(Menu.NONE, Menu.FIRST + 3, 1, R.string.sort_to_home_sector);
		menu.add(Menu.NONE, Menu.FIRST + 4, 1, R.string.sort_to_bottom_sector);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * 选项button
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The options menu has no row of its own, so it acts on the row last chosen through the
		// context menu.
		int position = contextPosition;
		switch (item.getItemId()) {
		case Menu.FIRST + 3:
			// 当前不是默认排序，不做任何处理
			if (sortType != -1) {
				Toast
				.makeText(myStock.this, "请在默认自选状态下使用此操作",Toast.LENGTH_SHORT).show();
				return false;
			}
			// 往前
			if (position >= 0 && position < MyApp.config.pages.length) {
				// Bounds are checked against pages.length, which matches display rows here because
				// sortType is -1.
				moveStockUp(position);
			}
			break;
			
		case Menu.FIRST + 4:
			// 当前不是默认排序，不做任何处理
			if (sortType != -1) {
				Toast
				.makeText(myStock.this, "请在默认自选状态下使用此操作", Toast.LENGTH_SHORT).show();
				return false;
			}
			// 往后
			if (position >= 0 && position < MyApp.config.pages.length) {
				moveStockDown(position);
			}
			break;
			
		case Menu.FIRST + 2:
			// 删除选定的自选股
			if ((position >= 0) && (position < visibleIndices.length)) {
				// Bounds are checked against visibleIndices, since deleteWatchStock maps display
				// rows through it.
				deleteWatchStock(position);
			}
			break;
			
		case Menu.FIRST + 1:
			// 打开查找页面添加自选股
			finish();
			// This activity is finished before FindStock starts with the extras state 11 and
			// isAddStock true.
			Intent it = new Intent();
			it.setClass(myStock.this, FindStock.class);
			Bundle bundle = new Bundle();
			bundle.putInt("state", 11);
			bundle.putBoolean("isAddStock", true);
			it.putExtras(bundle);
			startActivity(it);
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 创建listview的弹出菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Context-menu ids are numbered differently from the options menu: FIRST+1 deletes,
		// FIRST+2 moves up and FIRST+3 moves down.
		menu.add(0, Menu.FIRST + 1, 1, R.string.rm_home_window_sector);
		menu.add(0, Menu.FIRST + 2, 1, R.string.sort_to_home_sector);
		menu.add(0, Menu.FIRST + 3, 1, R.string.sort_to_bottom_sector);
		menu.setHeaderTitle("操作选项");
	}
	
	/**
	 * 点击弹出菜单button
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		// The adapter position of the long-pressed row is saved to contextPosition so a later
		// options-menu action can reuse it; bounds are checked inside each called method.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		contextPosition = info.position;
		int position = contextPosition;

		switch (item.getItemId()) {
		case Menu.FIRST + 3:
			// 当前不是默认排序，不做任何处理
			if (sortType != -1) {
				Toast.makeText(myStock.this,"请在默认自选状态下使用此操作",Toast.LENGTH_SHORT).show();
				return false;
			}
			// 往后
			moveStockDown(position);
			break;

		case Menu.FIRST + 2:
			// 当前不是默认排序，不做任何处理
			if (sortType != -1) {
				Toast
						.makeText(myStock.this, "请在默认自选状态下使用此操作",Toast.LENGTH_SHORT).show();
				return false;
			}
			// 往前
			moveStockUp(position);
			break;

		case Menu.FIRST + 1:
			// 删除选定的自选股
			deleteWatchStock(position);
			break;
		}

		// Always returns false, even after an action has run.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng analytics pairs this call with onResume to track the time spent on this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Runs when an existing instance receives a new intent. Only a widget launch reloads
		// quotes, since normal launches keep the current data.
		fromSource = intent.getStringExtra("from");
		if (isWidget(fromSource)) {
			fetchStockQuotes();
		}
		super.onNewIntent(intent);
	}
	
	/**
	 * Created during construction like layoutHandler, so it exists before onCreate starts any
	 * background thread.
	 */
	Handler refreshHandler = new MyStockStatusHandler(this);


}
