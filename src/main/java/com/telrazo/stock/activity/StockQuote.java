/*
 * Shows one stock, the one held in MyApp.config.currentPage, in a view chosen by pageState. State
 * 15 is a chart, 16 a K-line view, 12 a tick list, 13 a volume-by-price table, 17 a text note, and
 * 30 a news or question list with sub-tabs 31 to 35. onCreate reads the state from the intent and
 * starts background work with requestData, refreshPage and startLoader; refreshContent then
 * rebuilds contentLayout for the current state. All shared data lives in MyApp.config and
 * MyApp.userSession, which the helper listeners and tasks also read. Key, touch and menu events
 * move the K-line selection or open dialogs, and back picks the next activity from returnState.
 */
package com.telrazo.stock.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.stock.quote.TechCache;
import com.umeng.analytics.MobclickAgent;
import com.telrazo.protocol.QuestionItem;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.base.MultiColumnAdapter;
import com.telrazo.stock.base.PreferenceStore;
import com.telrazo.stock.base.TableAdapter;
import com.telrazo.stock.base.TextUtil;
import com.telrazo.stock.data.Option;
import com.telrazo.stock.network.StockClient;
import com.telrazo.stock.util.SystemUtils;
import com.telrazo.stock.util.UmengEvents;
import com.telrazo.stock.view.StockKLineView;
import com.telrazo.stock.view.chartView;
import com.telrazo.ui.component.AlwaysMarqueeTextView;
import com.telrazo.ui.component.AutoScrollTextView;
import com.telrazo.wengu.adapter.QuestionStatusAdapter;
import com.telrazo.wengu.activity.AskQuestion;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockQuote extends BaseActivity implements AbsListView.OnScrollListener {
	public LinearLayout contentLayout;
	public AlwaysMarqueeTextView titleView;
	/**
	 * Selects the content view. Values used here are 12, 13, 15, 16, 17 and 30. It becomes 14 when
	 * building a view throws, and 14 matches none of the build branches.
	 */
	public int pageState = 15;
	/**
	 * -1 means no return target, which hides the previous and next buttons and makes back go to
	 * myStock. The values 11, 18, 19, 20 and 24 pick other destinations in onKeyDown.
	 */
	public int returnState = -1;
	/**
	 * Static, so the value is shared by every instance. It is passed to each new StockKLineView.
	 */
	public static byte defaultMode = 1;
	/**
	 * Static like indicatorType, so the choice survives a rebuild. onTouchEvent sets it to
	 * StockClient.keys[0] and sends it as the first byte of the indicator pair.
	 */
	public static byte touchFlag = 0;
	/**
	 * Static; holds the current entry of StockClient.keys, which onTouchEvent cycles through and
	 * sends as the second byte of the indicator pair.
	 */
	public static byte indicatorType = 1;
	/**
	 * Two columns per row, price and volume, filled by buildVolumeTable for page 13.
	 */
	private String[][] volumeRows;
	private String[] volumeKeys;
	private int[] volumeKeyIds;
	/**
	 * Shared by pages 12 and 13; each page's build replaces the array before its adapter reads it.
	 */
	private int[] columnWidths;
	/**
	 * Holds one colour per cell, with the same shape as whichever row table was built last, and is
	 * handed to the adapter together with it.
	 */
	private int[][] cellColors;
	/**
	 * Four columns per row, time, price, volume and direction, filled in refreshContent for page
	 * 12.
	 */
	private String[][] tradeRows;
	private String[] tradeKeys;
	private int[] tradeKeyIds;
	private ListView dataListView;
	/**
	 * Holds one map per row, keyed "0" to "3", as the multi-column adapters expect; it stays null
	 * when no rows were built.
	 */
	private List dataRows;
	public chartView chartPanel;
	public StockKLineView klineView;
	private TextView noteView;
	private ScrollView scrollView;
	private String noteText;
	private boolean hasData = false;
	/**
	 * Carries the chart's selection state or the K-line crosshair state across a rebuild;
	 * refreshContent copies it into the new view.
	 */
	public boolean chartFlag = false;
	/**
	 * Copies chartPanel.viewMode in onConfigurationChanged so the chart rebuilt for page 15 opens
	 * in the same mode.
	 */
	private int chartIndex = 0;
	private boolean landscape = false;
	private boolean returnToStock = false;
	private GestureDetector gestureDetector;
	Option[] quoteItems;
	private View listPanel;
	private LinearLayout bottomBar;
	int selectedRow = -1;
	List listData;
	private RelativeLayout footerView;
	private LinearLayout loadMoreBar;
	/**
	 * Static. It is set just before requestData so the request task can tell which way to page.
	 * Key-left at the first bar and a list scrolled to its end set 0, key-right at the last bar
	 * and a list at its top set 1, and an indicator change sets -1.
	 */
	public static int scrollDirection = -1;
	/**
	 * onScroll writes this and firstVisibleItem, and onScrollStateChanged reads both once
	 * scrolling stops.
	 */
	private int lastVisibleIndex;
	private int firstVisibleItem;
	/**
	 * requestData passes its negation to checkNetwork.
	 */
	boolean refreshing = false;
	/**
	 * The "from" intent extra. isWidget tests it to choose the launch path that reads its stock
	 * from handleIntentAction.
	 */
	String fromSource = null;

	ListView listView;
	private Button btnSubAll;
	private Button btnSubFirst;
	private Button btnSubSecond;
	private Button btnSubThird;
	private Button btnAsk;
	/**
	 * Sub-tab of page 30, from 31 to 35. 35 is the question list and hides the bottom bar.
	 */
	public int subState = 31;
	private Button btnTabChart;
	private Button btnTabDetail;
	private Button btnTabTrend;
	private Button btnTabVolume;
	private Button btnTabNews;
	private Button btnTabNotice;
	private Button btnTabInfo;

	QuestionStatusAdapter questionAdapter;
	/**
	 * Reset to false in onCreate, outside the question tab, and by clearLoading.
	 */
	boolean loading = false;

	/**
	 * Holds a reference to this activity. onConfigurationChanged sends it message 272.
	 */
	Handler uiHandler = new StockQuoteDataHandler(this);

	Handler msgHandler = new StockQuoteStatusHandler(this);

	/**
	 * Starts one background fetch through StockQuoteRequestTask. While MyApp.config.connecting is
	 * true the call does nothing, so a second request made during a fetch is dropped, not queued.
	 * Callers set scrollDirection and the K-line fields first, because the task runs on its own
	 * thread after this returns.
	 */
	public final void requestData() {
		if (checkNetwork(this, !refreshing)) {
			if (MyApp.config.connecting) {
			} else {
				showProgress();
				// The progress indicator is shown on the calling thread before the worker starts.
				Thread thread = new Thread(new StockQuoteRequestTask(this));
				thread.start();
			}
		}
	}

	/**
	 * Builds one map per entry of MyApp.config.lines, with "title", "date" and "item" keys
	 * matching the from-keys in bindNewsAdapter. When lines is null or empty the list is empty,
	 * not null.
	 */
	public static List buildNewsList() {
		List list = new ArrayList();
		if (MyApp.config.lines != null && MyApp.config.lines.length > 0) {
			for (int i = 0; i < MyApp.config.lines.length; i++) {
				Map item = new HashMap();
				item.put("title", MyApp.config.lines[i].getName());
				item.put("date",
						SystemUtils.formatCompactTime(MyApp.config.lines[i]
								.getOrder()));
				item.put("item", R.drawable.line_arrow);
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * GONE, not INVISIBLE, so the hidden bar takes no room under the list.
	 */
	public final void setFooterVisible(boolean isVisible) {
		if (isVisible)
			loadMoreBar.setVisibility(View.VISIBLE);
		else
			loadMoreBar.setVisibility(View.GONE);
	}

	/**
	 * Acts on a widget launch. action_param1 must parse to a stock type from 16 to 40,
	 * action_param2 must be a 6-character code, and action_param3 must be non-null. Any failing
	 * check leaves the current page unchanged with no request. The result is true in every case.
	 */
	public final boolean handleIntentAction(Intent intent) {
		String count = intent.getStringExtra("action_param1");
		String code = intent.getStringExtra("action_param2");
		String name = intent.getStringExtra("action_param3");
		byte stockType = 0;
		try {
			// The int is narrowed to a byte before the range check. "17" stays 17, but "272"
			// becomes 16 and passes. A parse failure leaves 0, which fails the check.
			stockType = (byte) Integer.parseInt(count);
		} catch (Exception ex) {

		}
		if (stockType < 16 || stockType > 40) {
		} else if (code == null || code.length() != 6) {
		} else {
			if (name == null) {
			} else {
				MyApp.config.setCurrentPage(stockType, code, name);
				requestData();
			}
		}
		return true;
	}

	/**
	 * Shows MyApp.userSession.questionItems in listView. The adapter is created once; later calls
	 * swap its items and notify it. An empty or null list sets a null adapter and drops the old
	 * adapter. listView must already be assigned, which refreshContent does for page 30.
	 */
	public final void refreshQuestionList() {
		if (MyApp.userSession.questionItems != null
				&& MyApp.userSession.questionItems.size() > 0) {
			if (questionAdapter == null) {
				questionAdapter = new QuestionStatusAdapter(
						StockQuote.this, MyApp.userSession.questionItems);
				listView.setAdapter(questionAdapter);
				listView.setSelector(R.drawable.item_background_bg);
			} else {
				questionAdapter
						.setItems(MyApp.userSession.questionItems);
				questionAdapter
						.notifyDataSetChanged();
			}
			// The click listener is set again on each refresh with data.
			listView.setOnItemClickListener(new StockQuoteItemClickListener(
					this));
		} else {
			questionAdapter = null;
			listView.setAdapter(questionAdapter);
		}
	}

	/**
	 * Shows the load-more bar while pages remain. Page 1 of 3 shows it and page 3 of 3 hides it.
	 */
	public final void updateLoadMoreBar() {
		boolean isMore = false;
		if (MyApp.userSession.stockQuestionPage < MyApp.userSession.stockQuestionTotalPages)
			isMore = true;
		if (isMore) {
			loadMoreBar.setVisibility(View.VISIBLE);
		} else {
			loadMoreBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the news list for a page-30 sub-tab. When MyApp.config.lines is null, the list is
	 * cleared and requestData fetches it; otherwise the cached lines are bound at once. In both
	 * cases the footer follows MyApp.config.lineFlag.
	 */
	public final void refreshNewsList() {
		if (pageState == 30 && subState == 35) {
			bottomBar.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
		}
		// Cleared first so a stale list is never bound while lines is null.
		listData = null;
		if (MyApp.config.lines == null) {
			listView.setAdapter(null);
			setFooterVisible(MyApp.config.lineFlag);
			requestData();
		} else {
			listData = new ArrayList();
			listData = buildNewsList();
			bindNewsAdapter();
			setFooterVisible(MyApp.config.lineFlag);
		}
	}

	/**
	 * The from-keys and the view ids pair up by position: title goes to R.id.title, date to
	 * R.id.date and item to R.id.item.
	 */
	public final void bindNewsAdapter() {
		String[] sKeys = new String[] { "title", "date", "item" };
		int[] iKeys = new int[] { R.id.title, R.id.date, R.id.item };
		SimpleAdapter adapter = new SimpleAdapter(this, listData,
				R.layout.simple_list_item2, sKeys, iKeys);
		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.item_background_bg);
		listView.setOnItemClickListener(new StockQuoteItemClick(this));
	}

	/**
	 * Page 30 is pinned to portrait; other pages follow the sensor. The real orientation is then
	 * read back from the resources to set landscape and the bottom bar. Before message 272 is
	 * posted, the selection state of the live chart (page 15) or K-line view (page 16) is saved
	 * into chartFlag and chartIndex, because refreshContent creates new views that start from
	 * those fields.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (pageState == 30) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			landscape = false;
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		// Overrides the landscape value set just above whenever the configuration reports
		// landscape or portrait.
		Configuration configuration = getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			landscape = false;
		}
		if (landscape) {
			bottomBar.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
		}
		// Screen metrics are re-read after rotation, since refreshContent sizes columns from
		// MyApp.screenWidth.
		readScreenMetrics();
		if (pageState == 15) {
			chartFlag = chartPanel != null && chartPanel.selecting;
			if (chartPanel != null) {
				chartIndex = chartPanel.viewMode;
			}
		} else if (pageState == 16) {
			chartFlag = klineView != null && klineView.crosshairVisible;
		}
		// Page 30 posts nothing on rotation, because it is locked to portrait.
		if (pageState != 30) {
			Message msg = new Message();
			msg.what = 272;
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quote);
		findViewById(R.id.quote_part).setVisibility(View.GONE); // the market list's part of the shared layout
		// Read before any layout that uses MyApp.screenWidth.
		readScreenMetrics();
		fromSource = getIntent().getStringExtra("from");
		// A widget launch initializes MyApp here and reloads the user id, name and auth token from
		// the "userconfig" store. An exception from initAll is ignored.
		if (isWidget(fromSource)) {
			try {
				MyApp.getInstance().initAll();
			} catch (Exception ex) {
			}
			PreferenceStore store = new PreferenceStore(this, "userconfig");
			MyApp.userSession.userId = store.getInt("userid");
			MyApp.userSession.username = store.getStringOrEmpty("username");
			MyApp.userSession.authToken = store.getStringOrEmpty("auth");
		}
		titleView = (AlwaysMarqueeTextView) findViewById(R.id.stockquote_title);
		loadingMessage = getResources().getString(R.string.loading);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A "state" of 0 keeps the default pageState of 15.
			if (extras.containsKey("state")) {
				int count = extras.getInt("state");
				if (count != 0)
					pageState = count;
			}
			if (extras.containsKey("returnstock")) {
				returnToStock = extras.getBoolean("returnstock");
			}
			if (extras.containsKey("returnstate")) {
				returnState = extras.getInt("returnstate");
			}
			if (extras.containsKey("substate")) {
				subState = extras.getInt("substate");
			}
		}
		// Needs MyApp.config.currentPage to be set, since showTitle reads its text.
		showTitle();
		Configuration configuration = getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			landscape = false;
		}
		bottomBar = (LinearLayout) findViewById(R.id.bottombar);
		if (landscape) {
			bottomBar.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
		}
		contentLayout = (LinearLayout) findViewById(R.id.content);
		// Question paging state is reset unless the activity opens straight on the question tab
		// (30 with 35), so that tab keeps the pages it has already loaded.
		if (pageState != 30 || subState != 35) {
			MyApp.userSession.stockQuestionPage = 1;
			MyApp.userSession.stockQuestionTotalPages = 1;
			MyApp.userSession.questionItems = null;
			loading = false;
		}
		if (pageState == 15 || pageState == 16) {
			View imageView = findViewById(R.id.userguide);
			// The first visit to page 15 shows the guide image instead of loading data.
			// lookedTrend is set and saved so later visits skip it, and the image's click listener
			// takes over.
			if (pageState == 15) {
				if (MyApp.lookedUserGuide || MyApp.lookedTrend) {
					imageView.setVisibility(View.GONE);
					imageView.setFocusable(false);
					imageView.setEnabled(false);
					if (isWidget(fromSource)) {
						handleIntentAction(getIntent());
					} else {
						requestData();
						refreshPage();
					}
				} else {
					MyApp.lookedTrend = true;
					imageView.setVisibility(View.VISIBLE);
					imageView.setBackgroundResource(R.drawable.user_first_bg);
					imageView.setFocusable(true);
					imageView.setEnabled(true);
					imageView.setOnClickListener(new StockQuoteRetryClickListener(
							this));
					// A failed save is ignored, so the guide may show again after a restart.
					try {
						MyApp.getInstance().saveUserGuideSettings();
					} catch (Exception ex) {
					}
				}
			} else if (pageState == 16) {
				if (isWidget(fromSource)) {
					handleIntentAction(getIntent());
				} else {
					requestData();
					refreshPage();
				}
			}
		} else {
			if (isWidget(fromSource)) {
				handleIntentAction(getIntent());
			} else {
				// Page 30 makes no request here; refreshContent below fills its list.
				if (pageState != 30) {
					requestData();
				}
				// listView is assigned only in refreshContent, so on first creation it is still
				// null here and the guard skips it.
				if (pageState == 30 && subState == 35) {
					questionAdapter = null;
					if (listView != null)
						listView.setAdapter(questionAdapter);
				} else {
					refreshPage();
				}
			}
		}
		Button btnQuoting = (Button) findViewById(R.id.quoting);
		btnQuoting.setOnClickListener(new StockQuoteToFindStockClick(this));
		Button btnRefresh = (Button) findViewById(R.id.refresh);
		btnRefresh.setOnClickListener(new StockQuoteResetListener2(this));
		bindTabButtons();
		// initFooterPanel must run before updateTabStyles and refreshContent, which use the
		// buttons and listPanel it inflates.
		if (pageState == 30) {
			initFooterPanel();
			updateTabStyles();
			// The cached news lines are cleared and selectedLowIndex is set to the current
			// sub-tab, so refreshContent sees no tab change and refreshNewsList fetches fresh
			// lines.
			if (subState != 35 && MyApp.config.lowItems != null) {
				quoteItems = MyApp.config.getLowItemsById(-2);
				int subIndex = getSubTabIndex();
				MyApp.config.selectedLowIndex = subIndex;
				MyApp.config.lineFlag = false;
				MyApp.config.lines = null;
				MyApp.config.lineText = null;
				MyApp.config.lineName = null;
				MyApp.config.lineSymbol = null;
				MyApp.config.lineMarket = null;
			}
		}
		// Builds the content view for the state settled above.
		refreshContent();
		Button btnBack = (Button) findViewById(R.id.back);
		btnBack.setOnClickListener(new StockQuoteBackKeyListener(this));
		Button btnPrevious = (Button) findViewById(R.id.previous);
		// Previous and next stay hidden when there is no return target, though their listeners are
		// attached in every case.
		if (returnState == -1) {
			btnPrevious.setVisibility(View.INVISIBLE);
		} else {
			btnPrevious.setVisibility(View.VISIBLE);
		}
		btnPrevious.setOnClickListener(new PreviousStockClick(this));
		Button btnNext = (Button) findViewById(R.id.next);
		if (returnState == -1) {
			btnNext.setVisibility(View.INVISIBLE);
		} else {
			btnNext.setVisibility(View.VISIBLE);
		}
		btnNext.setOnClickListener(new StockQuoteNextListener(this));

		// Used as the fallback at the end of onTouchEvent for touches not handled there.
		QuoteGestureListener gestureListener = new QuoteGestureListener(this);
		gestureDetector = new GestureDetector(this, gestureListener);
		MyApp.sessionValid = true;
		// Started after sessionValid is set; stopLoader later clears the flag and interrupts this
		// thread.
		startLoader();
	}

	Thread loaderThread;

	/** Clears the loading flag, so the next scroll to the end loads more questions. */
	static void clearLoading(StockQuote q) {
		q.loading = false;
	}

	/**
	 * Creates a fresh thread each call and keeps it in loaderThread, replacing any older
	 * reference.
	 */
	final void startLoader() {
		loaderThread = new Thread(new StockQuoteRefreshTask2(this));
		MyApp.sessionValid = true;
		loaderThread.start();
	}

	/**
	 * Requires startLoader to have run, since loaderThread is interrupted directly. sessionValid
	 * is cleared first.
	 */
	final void stopLoader() {
		MyApp.sessionValid = false;
		loaderThread.interrupt();
	}

	/**
	 * Only back is reported as handled. The left and right keys change the K-line view but still
	 * return false. Up and down read the repeat count and do nothing else.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		int repeatCount;
		int startIndex;
		int selectedIndex;
		int visibleCount;
		TechCache techCache;
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			repeatCount = event.getRepeatCount();
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			repeatCount = event.getRepeatCount();
		}
		// On page 16, key-left moves the selection back one bar. When the selection leaves the
		// window, the window jumps back a full visibleCount, clamped at 0. For example, startIndex
		// 40 with visibleCount 30 and selectedIndex 40 gives 39, which is below 40, so startIndex
		// becomes 10.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getRepeatCount() == 0) {
			if (pageState == 16 && klineView != null) {
				techCache = MyApp.config.currentPage;
				int length = 0;
				if (techCache != null && techCache.items != null) {
					length = techCache.items.length;
				}
				if (length > 0) {
					// The old values are kept to decide below whether to redraw.
					startIndex = klineView.startIndex;
					selectedIndex = klineView.selectedIndex;
					visibleCount = klineView.visibleCount;
					if (klineView.selectedIndex > 0) {
						klineView.selectedIndex--;
						if (klineView.selectedIndex < klineView.startIndex) {
							klineView.startIndex = klineView.startIndex
									- klineView.visibleCount;
							if (klineView.startIndex < 0) {
								klineView.startIndex = 0;
							}
						}
					} else {
						// At the first bar nothing moves. Instead, earlier data is requested from
						// the first bar's date, with scrollDirection 0.
						klineView.pendingIndex = techCache.items[0].date;
						scrollDirection = 0;
						klineView.rangeValid = false;
						requestData();
					}
					chartFlag = true;
					klineView.crosshairVisible = true;
					// Redraws only if something changed. The cached range is dropped only when the
					// window moved or resized, not for a selection move inside it.
					if (klineView.startIndex != startIndex
							|| selectedIndex != klineView.selectedIndex
							|| visibleCount != klineView.visibleCount) {
						if (klineView.startIndex != startIndex
								|| visibleCount != klineView.visibleCount) {
							klineView.rangeValid = false;
						}
						klineView.postInvalidate();
					}
				}
			}
		}
		// On page 16, key-right moves the selection forward one bar. When it passes the window's
		// end, the window jumps ahead visibleCount bars, clamped so it ends at the last bar. For
		// example, with length 100, visibleCount 30, startIndex 60 and selectedIndex 89 going to
		// 90: 60+29 is below 90, so startIndex becomes 90, which is clamped to 70.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getRepeatCount() == 0) {
			if (pageState == 16 && klineView != null) {
				techCache = MyApp.config.currentPage;
				int length = 0;
				if (techCache != null && techCache.items != null) {
					length = techCache.items.length;
				}
				if (length > 0) {
					startIndex = klineView.startIndex;
					selectedIndex = klineView.selectedIndex;
					visibleCount = klineView.visibleCount;
					if (klineView.selectedIndex < length - 1) {
						klineView.selectedIndex++;
						if (klineView.startIndex + klineView.visibleCount - 1 < klineView.selectedIndex) {
							klineView.startIndex = klineView.startIndex
									+ klineView.visibleCount;
							if (klineView.startIndex + klineView.visibleCount > length) {
								klineView.startIndex = length
										- klineView.visibleCount;
							}
						}
					} else {
						// At the last bar, later data is requested from that bar's date, with
						// scrollDirection 1.
						klineView.pendingIndex = techCache.items[length - 1].date;
						scrollDirection = 1;
						klineView.rangeValid = false;
						requestData();
					}
					chartFlag = true;
					klineView.crosshairVisible = true;
					if (klineView.startIndex != startIndex
							|| selectedIndex != klineView.selectedIndex
							|| visibleCount != klineView.visibleCount) {
						if (klineView.startIndex != startIndex
								|| visibleCount != klineView.visibleCount) {
							klineView.rangeValid = false;
						}
						klineView.postInvalidate();
					}
				}
			}
		}
		// Back stops the loader, finishes this activity and opens the screen given by
		// returnToStock or returnState. returnToStock is checked first. 11 and any unlisted value
		// go to myStock; 18, 19 and 24 pass "fromstock" true to Rank, Quote and RankGroups; 20
		// opens StockIndex.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MyApp.sessionValid = false;
			stopLoader();
			finish();
			if (returnToStock) {
				Intent intent = new Intent();
				intent.setClass(this, myStock.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_tofindstock_in, R.anim.push_tofindstock_out);
			} else if (returnState == 11) {
				Intent intent = new Intent();
				intent.setClass(this, myStock.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_tofindstock_in, R.anim.push_tofindstock_out);
			} else if (returnState == 18) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromstock", true);
				intent.putExtras(bundle);
				intent.setClass(this, Rank.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_tofindstock_in, R.anim.push_tofindstock_out);
			} else if (returnState == 19) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromstock", true);
				intent.putExtras(bundle);
				intent.setClass(this, Quote.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_tofindstock_in, R.anim.push_tofindstock_out);
			} else if (returnState == 20) {
				Intent intent = new Intent();
				intent.setClass(this, StockIndex.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_tofindstock_in, R.anim.push_tofindstock_out);
			} else if (returnState == 24) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromstock", true);
				intent.putExtras(bundle);
				intent.setClass(this, RankGroups.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_tofindstock_in, R.anim.push_tofindstock_out);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, myStock.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_tofindstock_in, R.anim.push_tofindstock_out);
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item 2 is always visible. Items 3 and 4 sit in group 1, which onPrepareOptionsMenu shows
		// only on page 16.
		menu.add(0, 2, 1, R.string.appmarket_add);
		menu.add(1, 3, 2, R.string.itemkind);
		menu.add(1, 4, 3, R.string.fq_caption);
		menu.setGroupVisible(1, false);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the question ticker's scrolling flag and redraws it while the activity is torn
		// down.
		AutoScrollTextView txtAuto = (AutoScrollTextView) findViewById(R.id.question);
		txtAuto.scrolling = false;
		txtAuto.invalidate();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		AlertDialog.Builder builder;
		TechCache techCache;
		switch (item.getItemId()) {
		// Adds the current stock to the watch list using a new TechCache holding only its type,
		// code and name. A duplicate found by indexOfPage, or a list already at 100 entries, gets
		// a toast and no change.
		case 2:
			if (MyApp.config.currentPage != null) {
				techCache = new TechCache();
				techCache.stockType = MyApp.config.currentPage.stockType;
				techCache.name = MyApp.config.currentPage.name;
				techCache.text = MyApp.config.currentPage.text;
				if (MyApp.config.indexOfPage(techCache) >= 0) {
					Toast.makeText(this,
							"股票 [" + techCache.name + " " + techCache.text
									+ "] 已存在于自选股中!", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (MyApp.config.pages != null
							&& MyApp.config.pages.length >= 100) {
						Toast.makeText(this,
								"已有100个自选股, 无法增加新自选股!",
								Toast.LENGTH_SHORT).show();
					} else {
						MyApp.config.addPage(techCache);
						// If the save fails, the stock stays added in memory for this session and
						// the user is warned.
						try {
							MyApp.getInstance().saveSettings();
							Toast.makeText(this, "已添加为自选股", Toast.LENGTH_SHORT)
									.show();
						} catch (Exception ex) {
							Toast.makeText(this, "已添加为自选股, 但保存失败, 重启后将丢失", Toast.LENGTH_LONG).show();
						}
						// The chart is redrawn so it reflects the new watch-list state.
						if (chartPanel != null) {
							chartPanel.postInvalidate();
						}
					}
				}
			}
			break;
		// The kind and adjustment dialogs open only on page 16, matching where their menu group is
		// visible.
		case 3:
			if (pageState == 16) {
				builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.itemkind);
				builder.setItems(R.array.KindItems, new StockQuoteKindSelectListener(
						this));
				builder.show();
			}
			break;
		case 4:
			if (pageState == 16) {
				builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.fq_caption);
				builder.setItems(R.array.FqItems, new StockQuoteTypeSelectListener(
						this));
				builder.show();
			}
			break;
		}
		// Item ids 2 to 4 are acted on above, and then the item is still passed to
		// onOptionsItemSelected in every case.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Shows the K-line menu group only on page 16; this is re-evaluated each time the menu opens.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (pageState == 16) {
			menu.setGroupVisible(1, true);
		} else {
			menu.setGroupVisible(1, false);
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * lastVisibleIndex is one past the last visible row. For example, first 40 with 10 visible
	 * gives 50.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
		this.firstVisibleItem = firstVisibleItem;
	}

	/**
	 * Registered only on the page-12 tick list. When scrolling stops at the end (lastVisibleIndex
	 * equals tickCount), earlier ticks are requested with direction 0; when it stops at the top,
	 * later ticks are requested with direction 1. currentPage must be non-null here.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemCount = MyApp.config.currentPage.tickCount;
		if (lastVisibleIndex == itemCount
				&& scrollState == SCROLL_STATE_IDLE) {
			scrollDirection = 0;
			requestData();
		} else if (firstVisibleItem == 0 && scrollState == SCROLL_STATE_IDLE) {
			scrollDirection = 1;
			requestData();
		}
	}

	/**
	 * Handles a touch-up on regions drawn by the chart (page 15) or the K-line view (page 16).
	 * Coordinates are made relative to contentLayout and the status bar before hit-testing. A
	 * touch that matches no region falls through to the gesture detector, except where a branch
	 * returns true first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int chatHeader;
		AlertDialog.Builder builder;
		Intent intent;
		Bundle bundle;
		boolean flag = true;
		boolean flag2 = false;
		if (pageState == 15) {
			super.onTouchEvent(event);
			if (chartPanel == null) {
				return flag;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int touchX = (int) event.getX() - contentLayout.getLeft();
				int touchY = (int) event.getY() - contentLayout.getTop()
						- MyApp.statusBarHeight;
				// Row height is the chart font size plus 2. Hit regions lie in the band from
				// topMargin to three rows below it.
				int height = TextUtil
						.fontSizeForLevel(chartView.fontSize) + 2;
				if (touchY >= chartPanel.topMargin
						&& touchY < chartPanel.topMargin + height * 3) {
					int left = chartPanel.viewWidth - chartPanel.rightWidth;
					int top = chartPanel.topMargin;
					// The watch-list button is a square two rows wide, starting 2 px left of the
					// chart's right panel and half a row below topMargin. It is tested before the
					// ask area, so a point in both counts as this button.
					RectF rectF = new RectF();
					rectF.left = (left - 2);
					rectF.top = (top + height / 2);
					rectF.right = (rectF.left + height * 2);
					rectF.bottom = (rectF.top + height * 2);
					if (touchX >= rectF.left && touchX <= rectF.right
							&& touchY >= rectF.top && touchY <= rectF.bottom) {
						chatHeader = 0;
						if (MyApp.config.pages != null) {
							chatHeader = MyApp.config.pages.length;
						}
						int pos = MyApp.config
								.indexOfPage(MyApp.config.currentPage);
						// The last watch-list entry cannot be removed. If the current stock is the
						// only saved one, a notice is shown instead of the delete dialog.
						if (chatHeader == 1 && pos >= 0) {
							AlertDialog.Builder deletedialog = new AlertDialog.Builder(
									this);
							deletedialog
									.setMessage("不能删除自选股，至少应有1个自选股!");
							deletedialog
									.setTitle("删除自选");
							deletedialog
									.setPositiveButton(
											"确定",
											new StockQuoteDismissListener(
													this));
							deletedialog.show();
							return flag;
						} else {
							// pos >= 0 means the stock is already saved, so the dialog offers
							// removal; otherwise it offers adding.
							if (pos >= 0) {
								Dialog dialog = null;
								AlertDialog.Builder _dialog = new AlertDialog.Builder(
										this);
								_dialog.setMessage("您确定要从自选股中删除股票\n ["
										+ MyApp.config.currentPage.name
										+ " " + MyApp.config.currentPage.text
										+ "] 吗？");
								_dialog.setTitle("删除自选");
								_dialog.setPositiveButton(
										"确定",
										new StockQuoteDeleteOptionalListener(this));
								_dialog.setNegativeButton(
										"取消",
										new StockQuoteDismissOtherListener(
												this));
								dialog = _dialog.create();
								dialog.show();
							}
							else {
								AlertDialog.Builder addDialog = new AlertDialog.Builder(this);
								addDialog.setMessage("您确定要添加股票\n ["
										+ MyApp.config.currentPage.name + " "
										+ MyApp.config.currentPage.text + "] 到自选股吗？");
								addDialog.setTitle("添加自选");
								addDialog.setPositiveButton(
										"确定",
										new StockQuoteAddOptionalListener(this));
								addDialog.setNegativeButton(
										"取消",
										new StockQuoteDismissAltListener(this));
								Dialog dialog = addDialog.create();
								dialog.show();
							}
						}
						chartPanel.postInvalidate();
						return flag;
					} else if (touchX >= left + chartPanel.rightWidth / 3
							&& touchX <= left + chartPanel.rightWidth
							&& touchY >= top + height / 2
							&& touchY <= top + height * 2) {
						UmengEvents.trackStockWytw(this);
						// This activity finishes before AskQuestion starts. Board stocks send only
						// a name; others send a market type: 1 for stock types 17 to 21, 2 for 33
						// to 40, and 0 otherwise.
						finish();
						intent = new Intent();
						bundle = new Bundle();
						if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
							bundle.putString("stockname", "大盘");
						} else {
							int category = 0;
							if (MyApp.config.currentPage.stockType >= 17
									&& MyApp.config.currentPage.stockType <= 21) {
								category = 1;
							} else if (MyApp.config.currentPage.stockType >= 33
									&& MyApp.config.currentPage.stockType <= 40) {
								category = 2;
							}
							bundle.putInt("markettype", category);
							bundle.putString("stockcode",
									MyApp.config.currentPage.name);
							bundle.putString("stockname",
									MyApp.config.currentPage.text);
						}
						bundle.putString("from", "StockQuote");
						intent.putExtras(bundle);
						intent.setClass(this, AskQuestion.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
					}
				}
			}
		} else if (pageState == 16) {
			super.onTouchEvent(event);
			// Without a laid-out K-line view the touch is consumed without reaching the gesture
			// detector.
			if (klineView == null || klineView.layout == null) {
				return flag;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int touchX = (int) event.getX() - contentLayout.getLeft();
				int touchY = (int) event.getY() - contentLayout.getTop()
						- MyApp.statusBarHeight;
				// Each tap target is as wide as the text "周期周期" in the K-line text style and one
				// font-level-4 row tall. It sits just above and right-aligned to layout row 0
				// (kind) or row 1 (adjustment).
				int flag3 = TextUtil.measureText(
						StockKLineView.textStyle, "周期周期");
				int flag4 = TextUtil
						.fontSizeForLevel(4) + 2;
				RectF rectF = new RectF();
				rectF.left = (klineView.layout[0][0]
						+ klineView.layout[0][2] - flag3);
				rectF.top = (klineView.layout[0][1] - flag4 - 1);
				rectF.right = (klineView.layout[0][0] + klineView.layout[0][2]);
				rectF.bottom = (rectF.top + flag4);
				if (touchX >= rectF.left
						&& touchX <= rectF.right
						&& touchY >= rectF.top
						&& touchY <= rectF.bottom) {
					builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.itemkind);
					builder.setItems(R.array.KindItems, new StockQuoteMarketSelectListener(
							this));
					builder.show();
					return flag;
				} else {
					rectF.left = (klineView.layout[1][0]
							+ klineView.layout[1][2] - flag3);
					rectF.top = (klineView.layout[1][1] - flag4 - 1);
					rectF.right = (klineView.layout[1][0] + klineView.layout[1][2]);
					rectF.bottom = (rectF.top + flag4);
					if (touchX >= rectF.left
							&& touchX <= rectF.right
							&& touchY >= rectF.top
							&& touchY <= rectF.bottom) {
						builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.fq_caption);
						builder.setItems(R.array.FqItems,
								new QuoteDialogSelectListener(this));
						builder.show();
						return flag;
					} else {
						// The third region is anything right of layout[0][0] and inside row 1's
						// vertical span; a tap there cycles the indicator.
						int flag6 = klineView.layout[0][0];
						int left = klineView.layout[1][1];
						if (touchX >= flag6 && touchY >= left
								&& touchY <= left + klineView.layout[1][3]) {
							int flag5 = 0;
							for (int i = 0; i < StockClient.keys.length; i++) {
								if (indicatorType == StockClient.keys[i]) {
									flag5 = i;
									break;
								}
							}
							if (flag5 >= 0) {
								// switch to the next indicator type in the list
								flag5--;
								// The new index is (found index) mod (keys.length - 1), plus 1, so
								// entry 0 is never chosen here. With 5 keys, index 2 goes to 3 and
								// index 4 goes back to 1. An indicator not found starts the search
								// at 0, which picks index 1.
								int flag7 = (flag5 + 1)
										% (StockClient.keys.length - 1);
								byte[] pType = null;
								TechCache currentPage = MyApp.config.currentPage;
								touchFlag = StockClient.keys[0];
								indicatorType = StockClient.keys[flag7 + 1];
								pType = new byte[2];
								pType[0] = touchFlag;
								pType[1] = indicatorType;
								// A request is made only when the new pair differs from the bytes
								// the current page already holds, and the view's range is cleared
								// so it recalculates after the reply.
								if (!currentPage.sameBytes(pType)) {
									StockKLineView.maLabel = MyApp.quoteNames[flag7];
									klineView.rangeValid = false;
									scrollDirection = -1;
									windowFocused = true;
									requestData();
									return flag;
								}
							}
							return flag;
						}
					}
				}
			}
		}
		flag2 = gestureDetector.onTouchEvent(event);
		return flag2;
	}

	/**
	 * Throws if MyApp.config.currentPage is null.
	 */
	final void showTitle() {
		titleView.setText(MyApp.config.currentPage.text);
	}

	/**
	 * Looks up and wires the seven tab buttons, resets them all to the idle style, then marks the
	 * one matching pageState. Any state not listed, including 30 and 14, marks the notice tab.
	 */
	final void bindTabButtons() {
		btnTabChart = (Button) findViewById(R.id.TabChart);
		btnTabChart.setBackgroundResource(R.drawable.iw3);
		btnTabChart.setOnClickListener(new StockQuoteToggleListener(this));
		btnTabDetail = (Button) findViewById(R.id.TabDetail);
		btnTabDetail.setBackgroundResource(R.drawable.iw3);
		btnTabDetail.setOnClickListener(new StockQuoteTab16Listener(this));
		btnTabTrend = (Button) findViewById(R.id.TabTrend);
		btnTabTrend.setBackgroundResource(R.drawable.iw3);
		btnTabTrend.setOnClickListener(new StockQuoteTab12Listener(this));
		btnTabVolume = (Button) findViewById(R.id.TabVolume);
		btnTabVolume.setBackgroundResource(R.drawable.iw3);
		btnTabVolume.setOnClickListener(new StockQuoteTab13Listener(this));
		btnTabNews = (Button) findViewById(R.id.TabNews);
		btnTabNews.setBackgroundResource(R.drawable.iw3);
		btnTabNews.setOnClickListener(new StockQuoteTab17Listener(this));
		btnTabNotice = (Button) findViewById(R.id.TabNotice);
		btnTabNotice.setBackgroundResource(R.drawable.iw3);
		btnTabNotice.setOnClickListener(new StockQuoteTab30Listener(this));
		btnTabInfo = (Button) findViewById(R.id.TabInfo);
		btnTabInfo.setBackgroundResource(R.drawable.iw3);
		btnTabInfo.setOnClickListener(new StockQuoteMoreListener(this));
		btnTabChart.setTextColor(getResources().getColorStateList(
				R.color.text_color_sel));
		btnTabDetail.setTextColor(getResources().getColorStateList(
				R.color.text_color_sel));
		btnTabTrend.setTextColor(getResources().getColorStateList(
				R.color.text_color_sel));
		btnTabVolume.setTextColor(getResources().getColorStateList(
				R.color.text_color_sel));
		btnTabNews.setTextColor(getResources().getColorStateList(
				R.color.text_color_sel));
		btnTabNotice.setTextColor(getResources().getColorStateList(
				R.color.text_color_sel));
		btnTabInfo.setTextColor(getResources().getColorStateList(
				R.color.text_color_sel));
		if (pageState == 15) {
			btnTabChart.setBackgroundResource(R.drawable.it3);
			btnTabChart.setTextColor(getResources().getColorStateList(
					R.color.text_color_pressed));
		} else if (pageState == 16) {
			btnTabDetail.setBackgroundResource(R.drawable.it3);
			btnTabDetail.setTextColor(getResources().getColorStateList(
					R.color.text_color_pressed));
		} else if (pageState == 12) {
			btnTabTrend.setBackgroundResource(R.drawable.it3);
			btnTabTrend.setTextColor(getResources().getColorStateList(
					R.color.text_color_pressed));
		} else if (pageState == 13) {
			btnTabVolume.setBackgroundResource(R.drawable.it3);
			btnTabVolume.setTextColor(getResources().getColorStateList(
					R.color.text_color_pressed));
		} else if (pageState == 17) {
			btnTabNews.setBackgroundResource(R.drawable.it3);
			btnTabNews.setTextColor(getResources().getColorStateList(
					R.color.text_color_pressed));
		} else {
			btnTabNotice.setBackgroundResource(R.drawable.it3);
			btnTabNotice.setTextColor(getResources().getColorStateList(
					R.color.text_color_pressed));
		}
	}

	/**
	 * Replaces contentLayout's children with the view for pageState. The bottom bar is hidden on
	 * the question tab and in landscape. Each branch catches its own exceptions and sets pageState
	 * to 14, so a failed build leaves the layout without the new view.
	 */
	final void refreshContent() {
		if (pageState == 30 && subState == 35) {
			bottomBar.setVisibility(View.GONE);
		} else if (landscape) {
			bottomBar.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
		}
		if (pageState == 12) {
			contentLayout.removeAllViews();
			contentLayout.setBackgroundResource(R.color.list_bg);
			try {
				int textSize = SystemUtils.dip2px(this, 18.0F);
				Paint paint = new Paint();
				paint.setTextSize(textSize);
				paint.setTypeface(Typeface.DEFAULT);
				// The time column fits the text "09:300" at 18dp plus 2 px, and the direction
				// column is fixed at 48 px; the other two share what remains. On a 480 px screen
				// with a 70 px time column, each gets (480-70-48)/2 = 181.
				int width = (int) paint.measureText("09:300");
				width += 2;
				int width2 = (MyApp.screenWidth - width - 48) / 2;
				columnWidths = new int[4];
				columnWidths[0] = width;
				columnWidths[1] = width2;
				columnWidths[2] = width2;
				columnWidths[3] = 48;
				tradeRows = null;
				cellColors = null;
				if (MyApp.config.currentPage != null && MyApp.config.currentPage.tickCount > 0
						&& MyApp.config.currentPage.ticks != null) {
					int itemLen = MyApp.config.currentPage.tickCount;
					int mapLen = 0;
					int[] dimensions = new int[] { itemLen, 4 };
					tradeRows = new String[dimensions[0]][dimensions[1]];
					cellColors = new int[dimensions[0]][dimensions[1]];
					mapLen = itemLen;
					for (int i = 0; i < itemLen; i++) {
						// Rows are reversed, so ticks[i] lands in row tickCount - 1 - i and the
						// last entry is listed first.
						int[] itemLine = MyApp.config.currentPage.ticks[i];
						tradeRows[mapLen - 1 - i][0] = TextUtil
								.formatTime(itemLine[0]);
						cellColors[mapLen - 1 - i][0] = Color.WHITE;
						tradeRows[mapLen - 1 - i][1] = TextUtil.formatValue(
								MyApp.config.currentPage.stockType, itemLine[1], true);
						cellColors[mapLen - 1 - i][1] = getChangeColor(itemLine[1],
								MyApp.config.currentPage.basePrice);
						tradeRows[mapLen - 1 - i][2] = new StringBuilder(String
								.valueOf(itemLine[2])).toString();
						cellColors[mapLen - 1 - i][2] = -131840;
						// A direction code of 1 shows a down arrow and 2 an up arrow, each in its
						// own colour; any other value shows a dash in white.
						if (itemLine[3] == 1) {
							tradeRows[mapLen - 1 - i][3] = "↓";
							cellColors[mapLen - 1 - i][3] = -16733692;
						} else if (itemLine[3] == 2) {
							tradeRows[mapLen - 1 - i][3] = "↑";
							cellColors[mapLen - 1 - i][3] = -62195;
						} else {
							tradeRows[mapLen - 1 - i][3] = "﹣";
							cellColors[mapLen - 1 - i][3] = Color.WHITE;
						}
					}
				}
				buildTradeList();
				dataListView = new ListView(this);
				// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
				dataListView
						.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
				dataListView.setScrollingCacheEnabled(false);
				dataListView.setFadingEdgeLength(0);
				BitmapDrawable bmpDraw = loadDivider();
				dataListView.setDivider(bmpDraw);
				dataListView.setDividerHeight(2);
				// An empty list is still added, but with no adapter and no scroll listener, so a
				// list without ticks never triggers paging.
				if (dataRows != null && dataRows.size() > 0) {
					MultiColumnAdapter adapter = new MultiColumnAdapter(
							this, dataRows, tradeKeys, tradeKeyIds,
							columnWidths, cellColors);
					dataListView.setAdapter(adapter);
					dataListView.setFocusable(true);
					dataListView.setFocusableInTouchMode(true);
					dataListView.requestFocus();
					dataListView.requestFocusFromTouch();
					dataListView.setSelector(R.drawable.item_background_bg);
					dataListView.setOnScrollListener(this);
				}
				contentLayout.addView(dataListView);
			} catch (Exception e) {
				e.printStackTrace();
				pageState = 14;
			}
		} else if (pageState == 13) {
			contentLayout.removeAllViews();
			contentLayout.setBackgroundResource(R.color.list_bg);
			try {
				// buildVolumeTable must run first; buildVolumeList reads the volumeRows it leaves.
				buildVolumeTable();
				buildVolumeList();
				dataListView = new ListView(this);
				dataListView
						.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
				dataListView.setScrollingCacheEnabled(false);
				dataListView.setFadingEdgeLength(0);
				BitmapDrawable bmpDraw = loadDivider();
				dataListView.setDivider(bmpDraw);
				dataListView.setDividerHeight(2);
				if (dataRows != null && dataRows.size() > 0) {
					TableAdapter adapter = new TableAdapter(this, dataRows,
							volumeKeys, volumeKeyIds, columnWidths, cellColors);
					dataListView.setAdapter(adapter);
					dataListView.setFocusable(true);
					dataListView.setFocusableInTouchMode(true);
					dataListView.requestFocus();
					dataListView.requestFocusFromTouch();
					dataListView.setSelector(R.drawable.item_background_bg);
				}
				contentLayout.addView(dataListView);
			} catch (Exception e) {
				e.printStackTrace();
				pageState = 14;
			}
		} else if (pageState == 15) {
			try {
				// A new chart is built on each refresh and given the saved orientation, selection
				// and view mode.
				chartPanel = new chartView(this, null);
				chartPanel.setFocusable(true);
				chartPanel.wideLayout = landscape;
				chartPanel.selecting = chartFlag;
				chartPanel.viewMode = chartIndex;
				contentLayout.removeAllViews();
				contentLayout.setBackgroundColor(Color.BLACK);
				chartPanel.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
				contentLayout.addView(chartPanel);
			} catch (Exception e) {
				e.printStackTrace();
				pageState = 14;
			}
		} else if (pageState == 16) {
			// Zoom carries over from the previous K-line view and starts at 2 when there is none.
			int _zoomLevel = 2;
			try {
				if (klineView != null) {
					_zoomLevel = klineView.zoomLevel;
				}
				klineView = new StockKLineView(this, defaultMode);
				klineView.setFocusable(true);
				klineView.crosshairVisible = chartFlag;
				klineView.rangeValid = false;
				klineView.zoomLevel = _zoomLevel;
				contentLayout.removeAllViews();
				contentLayout.setBackgroundColor(Color.BLACK);
				klineView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
				contentLayout.addView(klineView);
			} catch (Exception e) {
				e.printStackTrace();
				pageState = 14;
			}
		} else if (pageState == 17) {
			contentLayout.removeAllViews();
			contentLayout.setBackgroundColor(Color.BLACK);
			try {
				// The note text has carriage returns removed. Text size is 18 when there is text
				// and stays 16 for an empty view.
				noteText = MyApp.config.currentPage.title;
				scrollView = new ScrollView(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = SystemUtils.dip2px(this, 8);
				scrollView.setLayoutParams(layoutParams);
				scrollView.setBackgroundResource(R.color.list_bg);
				noteView = new TextView(this);
				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams2.rightMargin = SystemUtils.dip2px(this, 6.0F);
				noteView.setLayoutParams(layoutParams2);
				noteView.setTextSize(16);
				noteView.setTextColor(Color.WHITE);
				scrollView.addView(noteView);
				if (noteText != null) {
					noteText = noteText.replace("\r", "");
					noteView.setText(noteText);
					noteView.setTextSize(18);
				}
				contentLayout.addView(scrollView);
			} catch (Exception e) {
				e.printStackTrace();
				pageState = 14;
			}
		} else if (pageState == 30) {
			contentLayout.removeAllViews();
			contentLayout.setBackgroundResource(R.color.list_bg);
			questionAdapter = null;
			// listPanel comes from initFooterPanel, which onCreate calls for page 30.
			listView = (ListView) listPanel.findViewById(R.id.QuickSearch);
			// The old footer is removed before a new one is inflated, so rebuilding the page does
			// not stack footers.
			if (footerView != null) {
				listView.removeFooterView(footerView);
			}
			footerView = (RelativeLayout) LayoutInflater.from(this).inflate(
					R.layout.load_more, null);
			loadMoreBar = (LinearLayout) footerView
					.findViewById(R.id.loadmorebar);
			loadMoreBar.setOnClickListener(new StockQuoteResetListener(this));
			TextView txtabout = (TextView) footerView.findViewById(R.id.about);
			txtabout.setText("点击加载更多");
			// A new footer is inflated and added on each rebuild of page 30, in place of the old one.
			listView.addFooterView(footerView);
			if (MyApp.config.lowItems != null) {
				quoteItems = MyApp.config.getLowItemsById(-2);
				int subIndex = getSubTabIndex();
				// Switching to another sub-tab clears the cached news lines, so refreshNewsList
				// fetches the new tab's lines instead of showing the old ones.
				if (MyApp.config.selectedLowIndex != subIndex) {
					MyApp.config.lineFlag = false;
					MyApp.config.lines = null;
					MyApp.config.lineText = null;
					MyApp.config.lineName = null;
					MyApp.config.lineSymbol = null;
					MyApp.config.lineMarket = null;
				}
				MyApp.config.selectedLowIndex = subIndex;
			}
			// The question tab (35) uses the question pager and refreshPage; the other sub-tabs
			// use the news list.
			if (subState != 35) {
				setFooterVisible(MyApp.config.lineFlag);
				refreshNewsList();
			} else {
				updateLoadMoreBar();
				refreshPage();
			}
			contentLayout.addView(listPanel);
		}
	}

	/**
	 * Turns volumeRows into adapter maps keyed "0" for price and "1" for volume. dataRows stays
	 * null when there are no rows.
	 */
	private void buildVolumeList() {
		dataRows = null;
		volumeKeys = new String[] { "0", "1" };
		volumeKeyIds = new int[] { R.id.volume_price, R.id.volume_amount };
		List aList = new ArrayList();
		if (volumeRows != null && volumeRows.length > 0) {
			for (int i = 0; i < volumeRows.length; i++) {
				HashMap itemMap = new HashMap();
				itemMap.put(volumeKeys[0], volumeRows[i][0]);
				itemMap.put(volumeKeys[1], new StringBuilder().append(volumeRows[i][1]).toString());
				aList.add(i, itemMap);
			}
			dataRows = aList;
		}
	}

	/**
	 * Lists the price levels that have positive volume, from the highest index down. The price at
	 * level j is lowPrice + priceStep * j, so lowPrice 1000 and priceStep 10 give 1030 at j = 3.
	 */
	private void buildVolumeTable() {
		columnWidths = new int[] { (MyApp.screenWidth - 10) / 2,
				(MyApp.screenWidth - 10) / 2 };
		volumeRows = null;
		cellColors = null;
		if (MyApp.config.currentPage != null && MyApp.config.currentPage.levelCount > 0
				&& MyApp.config.currentPage.values != null) {
			// The first pass counts the levels with positive volume, which sizes the arrays
			// exactly, and finds the level with the largest volume. Because the comparison is
			// strict, the lowest index wins a tie.
			hasData = true;
			int count = 0;
			int maxVolume = 0;
			int maxIndex = -1;
			for (int i = 0; i < MyApp.config.currentPage.levelCount; i++) {
				if (MyApp.config.currentPage.values[i] > 0) {
					count++;
				}
				if (MyApp.config.currentPage.values[i] > maxVolume) {
					maxVolume = MyApp.config.currentPage.values[i];
					maxIndex = i;
				}
			}
			volumeRows = new String[count][2];
			cellColors = new int[count][2];
			int basePrice = MyApp.config.currentPage.basePrice;
			int mapLen = 0;
			for (int j = MyApp.config.currentPage.levelCount - 1; j >= 0; j--) {
				int price = MyApp.config.currentPage.lowPrice
						+ MyApp.config.currentPage.priceStep * j;
				int volume = MyApp.config.currentPage.values[j];
				if (volume > 0) {
					volumeRows[mapLen][0] = TextUtil.formatValue(
							MyApp.config.currentPage.stockType, price, true);
					cellColors[mapLen][0] = getChangeColor(price, basePrice);
					volumeRows[mapLen][1] = new StringBuilder(String
							.valueOf(volume)).toString();
					cellColors[mapLen][1] = -131840;
					// The row of the busiest level gets its own volume colour.
					if (j == maxIndex) {
						cellColors[mapLen][1] = -62195;
					}
					mapLen++;
				}
			}
		}
	}

	/**
	 * The raw stream is closed in the finally block even if decoding throws; an IOException
	 * reaches the caller's catch in refreshContent.
	 */
	private BitmapDrawable loadDivider() throws IOException {
		InputStream in = getResources().openRawResource(R.drawable.dashed);
		try {
			return new BitmapDrawable(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Turns tradeRows into adapter maps keyed "0" to "3" in column order. dataRows stays null when
	 * there are no rows.
	 */
	private void buildTradeList() {
		dataRows = null;
		tradeKeys = new String[] { "0", "1", "2", "3" };
		tradeKeyIds = new int[] { R.id.keyPrice, R.id.keyVolume,
				R.id.keyAmount, R.id.keyFlag };
		List aList = new ArrayList();
		if (tradeRows != null && tradeRows.length > 0) {
			for (int i = 0; i < tradeRows.length; i++) {
				HashMap itemMap = new HashMap();
				itemMap.put(tradeKeys[0], tradeRows[i][0]);
				itemMap.put(tradeKeys[1], tradeRows[i][1]);
				itemMap.put(tradeKeys[2], tradeRows[i][2]);
				itemMap.put(tradeKeys[3], tradeRows[i][3]);
				aList.add(i, itemMap);
			}
			dataRows = aList;
		}
	}

	/**
	 * Shows questions that are already loaded or fetches them. On the question tab they fill the
	 * list; otherwise they feed the scrolling ticker, which shows a blank line while the fetch
	 * runs.
	 */
	final void refreshPage() {
		if (pageState == 30 && subState == 35) {
			bottomBar.setVisibility(View.GONE);
			List listQueen = MyApp.userSession.questionItems;
			if (listQueen != null && listQueen.size() > 0) {
				refreshQuestionList();
				updateLoadMoreBar();
			} else {
				questionAdapter = null;
				if (listView != null)
					listView.setAdapter(questionAdapter);
				requestQuotes();
			}
		} else {
			if (landscape) {
				bottomBar.setVisibility(View.GONE);
			} else {
				bottomBar.setVisibility(View.VISIBLE);
			}
			if (MyApp.userSession.questionItems != null
					&& MyApp.userSession.questionItems.size() > 0) {
				showQuestions(true);
			} else {
				showQuestions(false);
				requestQuotes();
			}
		}
	}

	/**
	 * Starts StockQuoteRefreshTask on a new thread only after the network check passes.
	 */
	private void requestQuotes() {
		if (checkNetwork(StockQuote.this, true)) {
			Thread thread = new Thread(new StockQuoteRefreshTask(this));
			thread.start();
		}
	}

	/**
	 * Feeds the ticker one line per question, labelled by whether the question's uid equals the
	 * signed-in user id. The uid is parsed with Integer.parseInt, so a non-numeric uid throws
	 * NumberFormatException. With no questions, flag picks between an invitation to ask and a
	 * single space.
	 */
	final void showQuestions(boolean flag) {
		AutoScrollTextView txtAuto = (AutoScrollTextView) findViewById(R.id.question);
		txtAuto.requestFocus();
		String[] items = null;
		if (MyApp.userSession.questionItems != null
				&& MyApp.userSession.questionItems.size() > 0) {
			items = new String[MyApp.userSession.questionItems.size()];
			for (int i = 0; i < MyApp.userSession.questionItems.size(); i++) {
				if (Integer.parseInt(((QuestionItem) MyApp.userSession.questionItems.get(i)).uid) == MyApp.userSession.userId) {
					items[i] = "我问：" + ((QuestionItem) MyApp.userSession.questionItems.get(i)).content;
				} else {
					items[i] = "别人在问："
							+ ((QuestionItem) MyApp.userSession.questionItems.get(i)).content;
				}
			}
		} else {
			items = new String[1];
			if (flag) {
				items[0] = "该股尚无用户提问，期待您的提问！";
			} else {
				items[0] = " ";
			}
		}
		txtAuto.start(getWindowManager(), items);
		txtAuto.scrolling = true;
		txtAuto.invalidate();
		txtAuto.setOnClickListener(new StockQuoteQuestionItemListener(this));
	}

	/**
	 * Inflates the page-30 panel and wires its five sub-tab buttons to modes 31 to 35.
	 */
	final void initFooterPanel() {
		listPanel = LayoutInflater.from(this).inflate(R.layout.infopanel, null);
		btnSubAll = (Button) listPanel.findViewById(R.id.SubAll);
		btnSubAll.setOnClickListener(new StockQuoteMode31Click(this));
		btnSubFirst = (Button) listPanel.findViewById(R.id.SubFirst);
		btnSubFirst.setOnClickListener(new StockQuoteMode32Click(this));
		btnSubSecond = (Button) listPanel.findViewById(R.id.SubSecond);
		btnSubSecond.setOnClickListener(new StockQuoteMode33Click(this));
		btnSubThird = (Button) listPanel.findViewById(R.id.SubThird);
		btnSubThird.setOnClickListener(new StockQuoteMode34Click(this));
		btnAsk = (Button) listPanel.findViewById(R.id.Ask);
		btnAsk.setOnClickListener(new StockQuoteMode35Click(this));
	}

	/**
	 * Resets all five sub-tab buttons, sets four of their labels from quoteItems by item ids 5021,
	 * 5022, 5024 and 5025, and marks the one matching subState. 31, or any unlisted value, falls
	 * through to marking the first button; the others return early.
	 */
	final void updateTabStyles() {
		btnSubAll.setBackgroundResource(R.drawable.il1);
		btnSubFirst.setBackgroundResource(R.drawable.il3);
		btnSubThird.setBackgroundResource(R.drawable.il3);
		btnSubSecond.setBackgroundResource(R.drawable.il3);
		btnAsk.setBackgroundResource(R.drawable.il5);
		btnSubAll.setTextColor(getResources().getColorStateList(
				R.color.text_color_sel));
		btnSubFirst.setTextColor(getResources().getColorStateList(
				R.color.text_color_sel));
		btnSubSecond.setTextColor(getResources().getColorStateList(
				R.color.text_color_sel));
		btnSubThird.setTextColor(getResources().getColorStateList(
				R.color.text_color_sel));
		btnAsk.setTextColor(getResources().getColorStateList(
				R.color.text_color_sel));
		if (quoteItems != null) {
			int k = StockClient.lowIndexOfItem(quoteItems, 5021);
			if (k >= 0) {
				btnSubAll.setText(quoteItems[k].getName());
			}
			k = StockClient.lowIndexOfItem(quoteItems, 5022);
			if (k >= 0) {
				btnSubFirst.setText(quoteItems[k].getName());
			}
			k = StockClient.lowIndexOfItem(quoteItems, 5024);
			if (k >= 0) {
				btnSubSecond.setText(quoteItems[k].getName());
			}
			k = StockClient.lowIndexOfItem(quoteItems, 5025);
			if (k >= 0) {
				btnSubThird.setText(quoteItems[k].getName());
			}
			btnAsk.setText("问股");
		}
		if (subState != 31) {
			if (subState == 32) {
				btnSubFirst.setBackgroundResource(R.drawable.il4);
				btnSubFirst.setTextColor(getResources().getColorStateList(
						R.color.text_color_pressed));
				return;
			} else if (subState == 33) {
				btnSubSecond.setBackgroundResource(R.drawable.il4);
				btnSubSecond.setTextColor(getResources().getColorStateList(
						R.color.text_color_pressed));
				return;
			} else if (subState == 34) {
				btnSubThird.setBackgroundResource(R.drawable.il4);
				btnSubThird.setTextColor(getResources().getColorStateList(
						R.color.text_color_pressed));
				return;
			} else if (subState == 35) {
				btnAsk.setBackgroundResource(R.drawable.il6);
				btnAsk.setTextColor(getResources().getColorStateList(
						R.color.text_color_pressed));
				return;
			}
		}
		btnSubAll.setBackgroundResource(R.drawable.il2);
		btnSubAll.setTextColor(getResources().getColorStateList(
				R.color.text_color_pressed));
	}

	/**
	 * Maps sub-tabs 31 to 34 onto item ids 5021, 5022, 5024 and 5025, then looks up the position
	 * of that id in quoteItems. Tab 35 and unlisted values use 5021.
	 */
	final int getSubTabIndex() {
		int subType = 5021;
		if (subState == 31) {
			subType = 5021;
		} else if (subState == 32) {
			subType = 5022;
		} else if (subState == 33) {
			subType = 5024;
		} else if (subState == 34) {
			subType = 5025;
		}
		return StockClient.lowIndexOfItem(quoteItems,
				subType);
	}
}
