/*
 * Market list screen. buildRows turns each page in MyApp.config.allPages into ten display cells
 * with a text color each, and showList binds them to the slidable list, either by refreshing the
 * existing adapter or by creating one. Below the list, showAdvisorAnswers lists the answers in
 * MyApp.userSession.questions under the static currentTitle; onCreate clears those questions when
 * the title no longer matches the current page. onCreate either reuses loaded pages when launched
 * with "fromstock", or resets the page offset and starts a fetch. Scrolling to the last or first
 * row sets loadMode to 1 or 0 and fetches again.
 */
package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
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
import com.telrazo.stock.base.ColumnVisibilityAdapter;
import com.telrazo.stock.base.TextUtil;
import com.telrazo.stock.util.SystemUtils;
import com.telrazo.ui.component.AlwaysMarqueeTextView;
import com.telrazo.ui.component.SimpleListAdapter;
import com.telrazo.ui.component.SlidableListView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Quote extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * Title is a resource prefix followed by the formatted MyApp.config.totalLines.
	 */
	final void updateTitle() {
		StringBuilder title = new StringBuilder();
		title.append(super.getResources().getString(R.string.quote_title)).append(TextUtil.formatAmount(MyApp.config.totalLines));
		this.marqueeTitle.setText(title.toString());
	}

	/**
	 * Static, so it keeps its value across Quote instances; onCreate compares it with the current
	 * page to decide whether the stored questions still apply.
	 */
	static String currentTitle;
	TextView questionTitle;

	/**
	 * Both indexes are written by onScroll and read by onScrollStateChanged.
	 */
	private int lastVisibleIndex;
	private int firstVisibleIndex;

	/**
	 * Answers whose text is null or the literal "null" are skipped. If questions exist but none
	 * have an answer, the list stays empty, because the placeholder item is added only when
	 * questions are null or empty.
	 */
	final void showAdvisorAnswers() {
		if(TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
			currentTitle = "大盘";
		}
		else {
			currentTitle = MyApp.config.currentPage.text;
		}

		this.questionTitle.setText(new StringBuilder(String.valueOf(currentTitle)).append(" 投顾回答：").toString());
		List answerList = new ArrayList();
		if(MyApp.userSession.questions != null && MyApp.userSession.questions.size() > 0) {
			for(int index = 0; index < MyApp.userSession.questions.size(); ++index) {
				if(((QuestionItem2) MyApp.userSession.questions.get(index)).answer != null) {
					if(!((QuestionItem2) MyApp.userSession.questions.get(index)).answer.equals("null")) {
					 	HashMap item = new HashMap();
						item.put("content", String.valueOf(((QuestionItem2) MyApp.userSession.questions.get(index)).author) + "："
								+ ((QuestionItem2) MyApp.userSession.questions.get(index)).answer.trim());
						// time must be a decimal count of seconds, or parseLong throws
						// NumberFormatException; it is multiplied by 1000 because formatDate takes
						// milliseconds.
						long timestamp = Long.parseLong(((QuestionItem2) MyApp.userSession.questions.get(index)).time);
						item.put("dateline", SystemUtils.formatDate(timestamp * 1000L, "yyyy-MM-dd HH:mm"));
						answerList.add(item);
					}
				}
			}
		}
		else {
			HashMap emptyItem = new HashMap();
		  	emptyItem.put("content", "该股尚无投顾回答，期待您的提问！");
		  	emptyItem.put("dateline", "");
		  	answerList.add(emptyItem);
		}

		String[] keys = new String[2];
		keys[0] = "content";
		keys[1] = "dateline";
		int[] viewIds = new int[2];
		viewIds[0] = R.id.answer_content;
		viewIds[1] = R.id.answer_time;
		SimpleAdapter adapter = new SimpleAdapter(this, answerList, R.layout.mainanswer_item, keys, viewIds);
		ListView answerView = ListView.class.cast(super.findViewById(R.id.quote_answer_list));
		answerView.setAdapter(adapter);
		answerView.setSelector(R.drawable.list_item_bg);
		answerView.setSelection(-1);
		answerView.setOnItemClickListener(new QuoteQuestionClickListener(this));
	}

	int[] itemIds;
	String[] headerLabels;
	SlidableListView listView;

	/**
	 * rowData is what showList binds; buildRows sets it to null when there are no pages and
	 * otherwise points it at quoteRows.
	 */
	private List rowData;
	private String[] columnKeys;
	private List quoteRows;
	/**
	 * Both matrices are sized to pages × 10 by buildRows and hold one text and one color per row
	 * and column.
	 */
	private String[][] cellTexts;
	private int[][] cellColors;
	private int[] columnIds;
	
	static byte statusCode;
	static String indexName;
	
	
	public ColumnVisibilityAdapter quoteAdapter;
	public int loadMode;
	Handler refreshHandler;
	Handler dataHandler;
	private LinearLayout listContainer;
	private AlwaysMarqueeTextView marqueeTitle;

	/**
	 * The new matrix is rows × columnKeys.length, but arraycopy then replaces its row references
	 * with cellColors' own rows, so each row is the same 10-entry array used by buildRows.
	 * cellColors must have at least rowData.size() rows; buildRows sizes both from the same page
	 * count.
	 */
	private int[][] buildColorMatrix() {
		int[] dims = new int[2];
		int rowCount = this.rowData.size();
		dims[0] = rowCount;
		dims[1] = this.columnKeys.length;
		int[][] colorArray = (int[][])Array.newInstance(Integer.TYPE, dims);
		System.arraycopy(this.cellColors, 0, colorArray, 0, rowCount);
		return colorArray;
	}

	/**
	 * Searches allPages for a page with the current page's stockType and an equal name. If none
	 * matches, the first page becomes current and the stored questions are cleared. Nothing
	 * happens while allPages is null.
	 */
	static void syncCurrentStock() {
		boolean found;
		if(MyApp.config.allPages != null) {
			int index = 0;
			while(true) {
			  	if(index < MyApp.config.allPages.length) {
			  		if(MyApp.config.currentPage.stockType == MyApp.config.allPages[index].stockType) {
			  			if(MyApp.config.allPages[index].name != null) {
			  				if(MyApp.config.currentPage.name.compareTo(MyApp.config.allPages[index].name) == 0) {
			  					found = true;
			  					break;
			  				}
			  			}
			  		}

			  		++index;
			  		continue;
		  		}

		  		found = false;
		  		break;
		  	}

		    if(!found) {
		    	MyApp.config.setCurrentPage(MyApp.config.allPages[0].stockType, MyApp.config.allPages[0].name, MyApp.config.allPages[0].text);
		    	if(MyApp.userSession.questions != null) {
		    		MyApp.userSession.questions.clear();
		    	}
		    }
		}
	}

	/**
	 * With rows present, an existing adapter gets colors, then items, then a change notice;
	 * otherwise a new adapter is created. With no rows, the adapter is removed and set to null, so
	 * the next call creates a fresh one. The left-button listener is attached in both cases.
	 */
	public final void showList() {
		if(this.rowData != null && this.rowData.size() != 0) {
			if(this.quoteAdapter != null) {
				this.quoteAdapter.setColors(this.buildColorMatrix());
				this.quoteAdapter.setItems(this.rowData);
				this.quoteAdapter.notifyDataSetChanged();
			}
			else {
				this.quoteAdapter = new ColumnVisibilityAdapter(this, this, 19, ((byte)16), this.rowData, R.layout.stocklistitem, this.columnKeys, this.columnIds, this.buildColorMatrix());
				this.listView.setAdapter(this.quoteAdapter);
			}

			this.listView.setFocusable(true);
			this.listView.setFocusableInTouchMode(true);
			this.listView.requestFocus();
			this.listView.requestFocusFromTouch();
			this.listView.setOnScrollListener(this);
			this.listView.setVisibility(View.VISIBLE);
			this.listView.setOnItemClickListener(new QuoteItemClickListener(this));
		}
		else {
			this.listView.setAdapter((SimpleListAdapter) null);
			this.quoteAdapter = null;
		}

		this.listView.setLeftButtonListener(new QuoteChoiceClickListener(this));
	}

	public final void buildRows() {
	  	// Clearing first means a null or empty allPages leaves rowData null instead of stale rows.
	  	this.cellTexts = null;
	  	this.cellColors = null;
	  	this.quoteRows = new ArrayList();
	  	if(MyApp.config.allPages != null) {
	  		if(MyApp.config.allPages.length > 0) {
	  			int count = MyApp.config.allPages.length;
	  			int[] textDims = new int[2];
	  			textDims[0] = MyApp.config.allPages.length;
	  			textDims[1] = 10;
	  			int[] colorDims = new int[2];
	  			colorDims[0] = MyApp.config.allPages.length;
	  			colorDims[1] = 10;
	  			this.cellTexts = (String[][])Array.newInstance(String.class, textDims);
	  			this.cellColors = (int[][])Array.newInstance(Integer.TYPE, colorDims);
	  			int row = 0;
	  			while(row < count) {
	  				StringBuilder label = new StringBuilder();
	  				// Column 0 is the absolute row number followed by the page text: with
	  				// pageOffset 20, row 0 and text "X", it gives "21X".
	  				label.append(MyApp.config.pageOffset + row + 1).append(MyApp.config.allPages[row].text);
	  				this.cellTexts[row][0] = label.toString();
	  				this.cellTexts[row][9] = MyApp.config.allPages[row].name;
	  				this.cellColors[row][0] = Color.WHITE;
	  				this.cellColors[row][9] = Color.WHITE;
	  				int[] values = MyApp.config.allPages[row].ids;	
	  				byte market = MyApp.config.allPages[row].stockType;
	  				// The two layouts differ in the ids array: board-one rows take their reference
	  				// value from values[4], other rows from values[5], and most later fields sit
	  				// one index further along. Column 4 is colored by comparing the reference with
	  				// itself, and columns 5 and 6 get fixed colors whatever their value.
	  				if(TechCache.isBoardOne(market)) {
	  					this.cellTexts[row][1] = TextUtil.formatValue(market, values[0], true);
	  					this.cellTexts[row][2] = TextUtil.formatPercent(values[2], 10000, false);
	  					this.cellTexts[row][3] = TextUtil.formatValue(market, values[1], false);
	  					this.cellTexts[row][4] = TextUtil.formatValue(market, values[4], true);
	  					this.cellTexts[row][5] = TextUtil.formatLargeAmount(values[3], 6);
	  					// Board-one rows show column 6 as a formatted value with "亿" appended;
	  					// other rows format values[9] as an amount.
	  					this.cellTexts[row][6] = TextUtil.formatValue(market, values[8], true) + "亿";
	  					this.cellTexts[row][7] = TextUtil.formatValue(market, values[6], true);
	  					this.cellTexts[row][8] = TextUtil.formatValue(market, values[7], true);
	  					this.cellColors[row][1] = getChangeColor(values[0], values[4]);
	  					this.cellColors[row][2] = getChangeColor(values[0], values[4]);
	  					this.cellColors[row][3] = getChangeColor(values[0], values[4]);
	  					this.cellColors[row][4] = getChangeColor(values[4], values[4]);
	  					this.cellColors[row][5] = -131840;
	  					this.cellColors[row][6] = -11207428;
	  					this.cellColors[row][7] = getChangeColor(values[6], values[4]);
	  					this.cellColors[row][8] = getChangeColor(values[7], values[4]);
	  				}
	  			 	else {
	  					this.cellTexts[row][1] = TextUtil.formatValue(market, values[0], true);
	  					this.cellTexts[row][2] = TextUtil.formatPercent(values[3], 10000, false);
	  					this.cellTexts[row][3] = TextUtil.formatValue(market, values[2], false);
	  					this.cellTexts[row][4] = TextUtil.formatValue(market, values[5], true);
	  					this.cellTexts[row][5] = TextUtil.formatLargeAmount(values[4], 6);
	  					this.cellTexts[row][6] = TextUtil.formatAmount(((long)values[9]));
	  					this.cellTexts[row][7] = TextUtil.formatValue(market, values[7], true);
	  					this.cellTexts[row][8] = TextUtil.formatValue(market, values[8], true);
	  					this.cellColors[row][1] = getChangeColor(values[0], values[5]);
	  					this.cellColors[row][2] = getChangeColor(values[0], values[5]);
	  					this.cellColors[row][3] = getChangeColor(values[0], values[5]);
	  					this.cellColors[row][4] = getChangeColor(values[5], values[5]);
	  					this.cellColors[row][5] = -131840;
	  					this.cellColors[row][6] = -11207428;
	  					this.cellColors[row][7] = getChangeColor(values[7], values[5]);
	  					this.cellColors[row][8] = getChangeColor(values[8], values[5]);
	  				}

	  				++row;
	  			}
	  		}
	  	}

	  	if(this.cellTexts == null || this.cellTexts.length <= 0) {
	  		this.rowData = null;
	  		return;
	  	}

	  	// Each row becomes a map from columnKeys[0..9] to its texts, so columnKeys must already
	  	// hold at least ten entries; onCreate sets it before buildRows is first called.
	  	int rowIndex = 0;
	  	while(rowIndex < this.cellTexts.length) {
			HashMap rowMap = new HashMap();
		  	int column = 0;
		  	while(column < 10) {
		  		rowMap.put(this.columnKeys[column], this.cellTexts[rowIndex][column]);
		  		++column;
		  	} 

	    	this.quoteRows.add(rowIndex, rowMap);
	    	++rowIndex;
	  	}

	  	this.rowData = this.quoteRows;
	}

	/**
	 * Uses the blocking progress dialog and the subscribe runnable, unlike loadMoreAnswers, which
	 * shows plain progress and uses the fetch runnable.
	 */
	public final void refreshAnswers() {
		if(super.checkNetwork(this, true)) {
			super.showProgressDialog();
			new Thread(new QuoteSubscribeRunnable(this)).start();
		}
	}

	public final void loadMoreAnswers() {
		if(super.checkNetwork(this, true)) {
			// Skipped while MyApp.config.connecting is set, so fetches never overlap from here.
			if(!MyApp.config.connecting) {
				super.showProgress();
				new Thread(new QuoteFetchRunnable(this)).start();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		super.readScreenMetrics();
		// Screen metrics are re-read first so that the handler's work, triggered by message 272,
		// sees the new size.
		Message message = new Message();
		message.what = 272;
		this.refreshHandler.sendMessage(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.quote);
		super.findViewById(R.id.stockquote_part).setVisibility(View.GONE); // the single stock's part of the shared layout
	 	boolean fromStock = false;
	  	super.readScreenMetrics();
	  	Bundle extras = this.getIntent().getExtras();
	  	// fromStock stays false when there are no extras or the key is absent.
	  	if(extras != null && extras.containsKey("fromstock")) {
	  		fromStock = extras.getBoolean("fromstock");
	  	}

		super.loadingMessage = super.getResources().getString(R.string.loadingmessage);
		this.marqueeTitle = AlwaysMarqueeTextView.class.cast(super.findViewById(R.id.quote_title_text));
		this.updateTitle();
		int statusBarHeight = ((RelativeLayout)super.findViewById(R.id.quote_header)).getLayoutParams().height;
		int tabBarHeight = LinearLayout.class.cast(super.findViewById(R.id.quote_bottom_bar)).getLayoutParams().height;
		this.listContainer = LinearLayout.class.cast(super.findViewById(R.id.quote_answer_box));
		ViewGroup.LayoutParams layoutParams = this.listContainer.getLayoutParams();
		layoutParams.width = MyApp.screenWidth;
		// The answer box gets two fifths of the height left after the header, the bottom bar and
		// the status bar. The division comes first, so 800 - 50 - 60 - 25 = 665 gives 133 * 2 =
		// 266.
		layoutParams.height = (MyApp.screenHeight - statusBarHeight - tabBarHeight - MyApp.statusBarHeight) / 5 * 2;
		this.listContainer.setLayoutParams(layoutParams);
		Button button = Button.class.cast(super.findViewById(R.id.quote_mystock_btn));
		button.setBackgroundResource(R.drawable.tabbar_bg);
		button.setOnClickListener(new QuoteMyStockClickListener(this));
		button = Button.class.cast(super.findViewById(R.id.quote_index_btn));
		button.setBackgroundResource(R.drawable.tabbar_bg);
		button.setOnClickListener(new QuoteStockIndexClickListener(this));
		button = Button.class.cast(super.findViewById(R.id.quote_market_btn));
		button.setBackgroundResource(R.drawable.tabbar_bg_selected);
		button.setTextColor(super.getResources().getColorStateList(R.color.text_color_sel));
		button.setOnClickListener(new QuoteEmptyClickListener(this));
		button = Button.class.cast(super.findViewById(R.id.quote_rank_btn));
		button.setBackgroundResource(R.drawable.tabbar_bg);
		button.setOnClickListener(new QuoteRankClickListener(this));
		button = Button.class.cast(super.findViewById(R.id.quote_more_btn));
		button.setBackgroundResource(R.drawable.tabbar_bg);
		button.setOnClickListener(new QuoteToMoreClickListener(this));
		this.questionTitle = TextView.class.cast(super.findViewById(R.id.quote_answer_title));
		// On the first creation currentTitle is "", so a board-one page clears the questions
		// because "" lacks "大盘", and another page clears them unless its text is also "".
		if(TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
			// Only the same title keeps the questions.
			if(!currentTitle.contains("大盘")) {
				if(MyApp.userSession.questions != null) {
					MyApp.userSession.questions.clear();
				}
			}

			currentTitle = "大盘";
		}
		else {
			if(!currentTitle.equals(MyApp.config.currentPage.text)) {
				if(MyApp.userSession.questions != null) {
					MyApp.userSession.questions.clear();
				}
			}

			currentTitle = MyApp.config.currentPage.text;
		}

		this.questionTitle.setText(new StringBuilder(String.valueOf(currentTitle)).append(" 投顾回答：").toString()); 
		button = Button.class.cast(super.findViewById(R.id.quote_ask_btn));
		button.setOnClickListener(new QuoteAskClickListener(this));
		this.listView = SlidableListView.class.cast(super.findViewById(R.id.stock_list));
		// Header cells differ from row cells only in the first and last ids, so the header and the
		// rows use different views for those two columns.
		this.itemIds = new int[]{R.id.cell_5a4, R.id.cell_63b, R.id.cell_5ab, R.id.cell_5ad, R.id.cell_63d, R.id.cell_5af, R.id.cell_5b1, R.id.cell_63f, R.id.cell_641, R.id.cell_643};
		this.headerLabels = super.getResources().getStringArray(R.array.quote_column_keys);
		// The header's first label is replaced by the static indexName; columnKeys below reloads
		// the array, so the map keys are untouched.
		this.headerLabels[0] = indexName;
		this.listView.addItem(R.layout.quotelisthead, this.itemIds, this.headerLabels);
		this.columnKeys = super.getResources().getStringArray(R.array.quote_column_keys);
		this.columnIds = new int[10];
		int i = 0;
		this.columnIds[i] = R.id.cell_5b3;
		i = 1;
		this.columnIds[i] = R.id.cell_63b;
		i = 2;
		this.columnIds[i] = R.id.cell_5ab;
		i = 3;
		this.columnIds[i] = R.id.cell_5ad;
		i = 4;
		this.columnIds[i] = R.id.cell_63d;
		i = 5;
		this.columnIds[i] = R.id.cell_5af;
		i = 6;
		this.columnIds[i] = R.id.cell_5b1;
		i = 7;
		this.columnIds[i] = R.id.cell_63f;
		i = 8;
		this.columnIds[i] = R.id.cell_641;
		i = 9;
		this.columnIds[i] = R.id.cell_58e;
		// syncCurrentStock can change the current page, so the title check and the clearing are
		// repeated after it. Cached answers are shown if any remain; otherwise they are fetched.
		if((fromStock) && (MyApp.config.allPages != null)) {
			this.updateTitle();
			this.buildRows();
			this.showList();
			syncCurrentStock();
			if(TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
				if(!(currentTitle.contains("大盘"))) {
					if(MyApp.userSession.questions != null) {
						MyApp.userSession.questions.clear();
					}
				}
			}
			else {
				if(!(currentTitle.equals(MyApp.config.currentPage.text))) {
					if(MyApp.userSession.questions != null) {
						MyApp.userSession.questions.clear();
					}
				}
			}
			
			if(TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
				currentTitle = "大盘";
			}
			else {
				currentTitle = MyApp.config.currentPage.text;
			}
			
			StringBuilder titleBuilder = new StringBuilder(String.valueOf(currentTitle));
			this.questionTitle.setText(titleBuilder.append(" 投顾回答：").toString());
			if(MyApp.userSession.questions != null) {
				if(MyApp.userSession.questions.size() > 0) {
					this.showAdvisorAnswers();
				}
				else {
					this.refreshAnswers();
				}
			}
			else {
				this.refreshAnswers();
			}
		}
		else {
			// Without cached pages, the list restarts at offset 0 and loadMode keeps its current
			// value, which is -1 on a new instance.
			MyApp.config.pageOffset = 0;
			MyApp.config.allPages = null;
			this.loadMoreAnswers();
		}
		
		button = Button.class.cast(super.findViewById(R.id.quote_find_btn));
		button.setOnClickListener(new QuoteFindStockClick(this));
		button = Button.class.cast(super.findViewById(R.id.quote_refresh_btn));
		button.setOnClickListener(new QuoteResetClick(this));
		button = Button.class.cast(super.findViewById(R.id.params_back));
		button.setOnClickListener(new QuoteBackKeyClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	  	// Item id 2 is the one onMenuItemSelected handles.
	  	menu.add(0, 2, 1, R.string.select_market);
	  	return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// arrow keys are read but not handled
		if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getRepeatCount() == 0) {
		}

		if(keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getRepeatCount() == 0) {
		}

		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// sessionValid is cleared before leaving for StockMain; false is still returned.
			MyApp.sessionValid = false;
			Thread.currentThread().interrupt();
			this.finish();
			super.startActivityBackward(this, StockMain.class);
		}

		return false;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()) {
			case 2: {
			  	new AlertDialog.Builder(this).setTitle(R.string.select_market).setItems(R.array.mainMenuItems, new QuoteSelectListener(this)).show();
				break;
			}
			default: {
				break;
			}
		}

		// Every selection, including id 2 after the dialog is shown, is also passed to
		// onOptionsItemSelected.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// lastVisibleIndex equals the page count exactly when the last row is visible; for
		// example, first row 15 with 5 visible out of 20 gives 20.
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
		this.firstVisibleIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemCount = 0;
		if(MyApp.config.allPages != null) {
			itemCount = MyApp.config.allPages.length;
		}

		// Fetches run only on state 0, which is SCROLL_STATE_IDLE. When the first and last rows
		// are both visible, the bottom case wins and loadMode becomes 1. With no pages, itemCount
		// is 0.
		if(this.lastVisibleIndex == itemCount) {
			if(scrollState == 0) {
				this.loadMode = 1;
				this.loadMoreAnswers();
			}
		}
		else {
			if(this.firstVisibleIndex == 0) {
			 	if(scrollState == 0) {
			 		this.loadMode = 0;
			 		this.loadMoreAnswers();
			 	}
			}
		}
	}
    
    /**
     * The handlers exist before onCreate, and loadMode stays -1 until a scroll sets it.
     */
    public Quote() {
      	super();
      	this.loadMode = -1;
      	this.refreshHandler = new QuoteDataHandler(this);
      	this.dataHandler = new QuoteSimpleHandler(this);
	}

	static {
		// currentTitle starts as "", which makes the first onCreate clear any stored questions.
		statusCode = 17;
		indexName = "上证A股";
		
		
		Quote.currentTitle = "";
	}
}
