/*
 * Shows a paged stock ranking table above a list of advisor answers for the current stock.
 * buildRows turns the entries of MyApp.config.allPages into one map per row plus a parallel colour
 * grid, and refreshList binds both to the SlidableListView through a ColumnVisibilityAdapter.
 * Fetches run on new threads started by loadRankData and loadMoreRankData, with uiHandler and
 * dataHandler built around this activity. The static rankType and currentStockName outlive any
 * single instance, and changing currentStockName to a different stock clears
 * MyApp.userSession.questions. Scroll stops at either end of the list trigger the next fetch.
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
import com.telrazo.stock.R;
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
import java.util.Map;

/**
 * 个股排名
 */

public class Rank extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * Created on the first non-empty refreshList and reused until an empty refresh sets it back to
     * null.
     */
    public ColumnVisibilityAdapter listAdapter;
    public SlidableListView listView;
    /**
     * Starts at -1 and is set to 1 or 0 by onScrollStateChanged just before it calls
     * loadMoreRankData.
     */
    public int loadType = -1;
    private LinearLayout contentLayout;
    private List tempRows;
    /**
     * View ids for the 11 header columns passed to listView.addItem; the rows use columnViewIds
     * instead.
     */
    int[] columnIds;
    private String[] columnNames;
    private int[] columnViewIds;
    String[] keyTitles;
    /**
     * Both handlers hold this activity; onConfigurationChanged posts its message to uiHandler.
     */
    Handler uiHandler = new RankDataHandler(this);
    Handler dataHandler = new RankResultHandler(this);
    /**
     * Filled by onScroll and read only when scrolling settles in onScrollStateChanged.
     */
    private int lastVisibleIndex;
    private int firstVisibleIndex;
    /**
     * One row per entry of allPages and 11 columns; column 0 is rank plus text and column 10 is
     * the entry's name.
     */
    private String[][] cellValues;
    /**
     * Same shape as cellValues, holding an int colour for each cell.
     */
    private int[][] cellColors;
    /**
     * Either null or the list built by the latest buildRows, with one map per row keyed by
     * columnNames.
     */
    private List rowData;
    static String indexLabel = "上证A股";
    static byte defaultRankType = 17;
    /**
     * Static, so the chosen ranking type survives recreating the activity; buildRows and
     * getRowLayoutId both branch on it.
     */
    static byte rankType = 0;
    static String priceChangeLabel = "价格涨幅";
    private AlwaysMarqueeTextView titleView;
    /**
     * Static marker of whose answers are held in MyApp.userSession.questions; it is "大盘" for
     * board-one pages and the page text otherwise.
     */
    static String currentStockName = "";
    TextView questionTitleView;

    /**
     * 重置标题头
     */
    final void initTitle() {
        // The title is priceChangeLabel followed by formatAmount(totalLines), and tapping it opens
        // the ranking item dialog.
        titleView.setText(new StringBuilder(String.valueOf(priceChangeLabel)).append(TextUtil.formatAmount(MyApp.config.totalLines)).toString());
        titleView.setOnClickListener(new RankItemsDialogListener(this));
    }

    /**
     * 等待更新List时，重置问顾回答历史
     */
    final void updateTitleAndList() {
        // Checks that the current page still matches an entry of allPages on both stockType and
        // name.
        boolean found = false;
        if (MyApp.config.allPages != null) {
            for (int i = 0; i < MyApp.config.allPages.length; ++i) {
                if (MyApp.config.currentPage.stockType == MyApp.config.allPages[i].stockType) {
                    if (MyApp.config.allPages[i].name != null && MyApp.config.currentPage.name.compareTo(MyApp.config.allPages[i].name) == 0) {
                        found = true;
                        break;
                    }
                }
            }
            // With no match, the first entry becomes the current page and the held answers are
            // cleared, since they belonged to another stock.
            if (!found) {
                MyApp.config.setCurrentPage(MyApp.config.allPages[0].stockType, MyApp.config.allPages[0].name, MyApp.config.allPages[0].text);
                if (MyApp.userSession.questions != null) {
                    MyApp.userSession.questions.clear();
                }
            }
        }
        // Board-one pages keep their answers only if the previous name already contained "大盘".
        if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
            if (!currentStockName.contains("大盘")) {
                if (MyApp.userSession.questions != null) {
                    MyApp.userSession.questions.clear();
                }
            }
        } else {
            // Only an exact name match counts as the same stock and keeps its answers.
            if (currentStockName.equals(MyApp.config.currentPage.text) == false) {
                if (MyApp.userSession.questions != null) {
                    MyApp.userSession.questions.clear();
                }
            }
        }
        // Records the new owner after the clearing checks above, which compare against the old
        // value.
        if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {//如果为大盘指数
            currentStockName = "大盘";
        } else {
            currentStockName = MyApp.config.currentPage.text;
        }
        questionTitleView.setText(new StringBuilder(String.valueOf(currentStockName)).append(" 投顾回答：").toString());
        // Held answers are displayed directly; an empty or null list starts a network load
        // instead.
        if (MyApp.userSession.questions != null && MyApp.userSession.questions.size() > 0) {
            showQuestionList();
        } else {
            loadRankData();
        }
    }

    /**
     * 显示问顾回答历史列表
     */
    final void showQuestionList() {
        if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
            currentStockName = "大盘";
        } else {
            currentStockName = MyApp.config.currentPage.text;
        }
        questionTitleView.setText(new StringBuilder(String.valueOf(currentStockName)).append(" 投顾回答：").toString());
        List data = new ArrayList();
        // The placeholder row appears only when there are no questions at all; if every question
        // is filtered out below, the list is simply empty.
        if (MyApp.userSession.questions == null || MyApp.userSession.questions.size() <= 0) {
            Map item = new HashMap();
            item.put("content", "该股尚无投顾回答，期待您的提问！");
            item.put("dateline", "");
            data.add(item);
        } else {
            for (int i = 0; i < MyApp.userSession.questions.size(); ++i) {
                // Skips questions whose answer is null or the literal text "null".
                if (((QuestionItem2) MyApp.userSession.questions.get(i)).answer != null && !((QuestionItem2) MyApp.userSession.questions.get(i)).answer.equals("null")) {
                    Map item = new HashMap();
                    item.put("content", new StringBuilder(String.valueOf(((QuestionItem2) MyApp.userSession.questions.get(i)).author)).append("：").append(((QuestionItem2) MyApp.userSession.questions.get(i)).answer.trim()).toString());
                    // time is parsed as seconds and multiplied by 1000 for milliseconds, e.g. "60"
                    // becomes 60000; non-numeric text makes Long.parseLong throw
                    // NumberFormatException.
                    item.put("dateline", SystemUtils.formatDate(Long.parseLong(((QuestionItem2) MyApp.userSession.questions.get(i)).time) * 1000L, "yyyy-MM-dd HH:mm"));
                    data.add(item);
                }
            }
        }
        String[] from = {"content", "dateline"};
        int[] to = {R.id.dialog_item_title, R.id.question_time};
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.question_item, from, to);
        ListView list = (ListView) findViewById(R.id.question_list);
        list.setAdapter(adapter);
        list.setSelector(R.drawable.list_selector_background);
        list.setSelection(-1);
        list.setOnItemClickListener(new RankQuestionClickListener(this));
    }

    /**
     * Returns an array whose rows are the same int[] objects as in cellColors, because arraycopy
     * copies the row references. Requires rowData.size() to be no larger than cellColors.length,
     * which buildRows ensures by sizing both from allPages.
     */
    private int[][] copyCellColors() {
        int[][] colors = (int[][]) Array.newInstance(Integer.TYPE, new int[]{rowData.size(), columnNames.length});
        System.arraycopy(cellColors, 0, colors, 0, rowData.size());
        return colors;
    }

    /**
     * 显示模式类型
     */
    static int getRowLayoutId() {
        // Picks the header row layout, e.g. rankType 8 gives rank_row_5 and any type other than 0,
        // 1, 8 or 12 gives rank_row.
        if (rankType == 0 || rankType == 1) {
            return R.layout.rank_row_6;
        }
        if (rankType == 8) {
            return R.layout.rank_row_5;
        }
        if (rankType == 12) {
            return R.layout.rank_row_4;
        }
        return R.layout.rank_row;
    }

    /**
     * 联网同步数据
     */
    public final void loadRankData() {
        // Unlike loadMoreRankData, this does not check MyApp.config.connecting before starting the
        // thread.
        if (checkNetwork(this, true)) {
            showProgressDialog();
            new Thread(new RankDataRunnable(this)).start();
        }
    }

    /**
     * 刷新List
     */
    public final void refreshList() {
        // Call buildRows first, because this reads rowData and copyCellColors reads cellColors.
        if (rowData != null && rowData.size() > 0) {
            // The adapter is built once with rankType and the rank_row_kk layout; later refreshes
            // swap in new colours and rows, then notify.
            if (listAdapter == null) {
                //适配器
                listAdapter = new ColumnVisibilityAdapter(this, this, 18, rankType, rowData, R.layout.rank_row_kk, columnNames, columnViewIds, copyCellColors());
                listView.setAdapter(listAdapter);
            } else {
                listAdapter.setColors(copyCellColors());
                listAdapter.setItems(rowData);
                listAdapter.notifyDataSetChanged();
            }
            listView.setFocusable(true);
            listView.setFocusableInTouchMode(true);
            listView.requestFocus();
            listView.requestFocusFromTouch();
            listView.setOnScrollListener(this);
            listView.setVisibility(View.VISIBLE);
            listView.setOnItemClickListener(new RankItemClickListener(this));
        } else {
            // With no rows the list is emptied and listAdapter is nulled, so the next non-empty
            // refresh builds a fresh adapter.
            listView.setAdapter((SimpleListAdapter) null);
            listAdapter = null;
        }
        // The slide buttons are set up whether or not there are rows.
        listView.setLeftButtonListener(new RankDialogClickListener(this));
        listView.setRightButtonListener(new RankTitleClickListener(this));
    }

    /**
     * 构建List列表
     */
    public final void buildRows() {
        // Clearing first means that a null or empty allPages leaves rowData null.
        cellValues = null;
        cellColors = null;
        tempRows = new ArrayList();
        if (MyApp.config.allPages != null && MyApp.config.allPages.length > 0) {
            cellValues = (String[][]) Array.newInstance(String.class, new int[]{MyApp.config.allPages.length, 11});
            cellColors = (int[][]) Array.newInstance(Integer.TYPE, new int[]{MyApp.config.allPages.length, 11});
            for (int i = 0; i < MyApp.config.allPages.length; ++i) {
                // Rank number is the index plus one plus pageOffset, e.g. index 0 with pageOffset
                // 20 gives "21" followed by the text.
                cellValues[i][0] = new StringBuilder(String.valueOf(i + 1 + MyApp.config.pageOffset)).append(MyApp.config.allPages[i].text).toString();
                cellValues[i][10] = MyApp.config.allPages[i].name;
                cellColors[i][0] = Color.WHITE;
                cellColors[i][10] = Color.WHITE;
                // Column 1 depends on the ranking type; any rankType not listed leaves its value
                // null and its colour 0.
                switch (rankType) {
                    case 0:
                    case 1:
                    case 4:
                    case 14:
                    case 15:
                    case 20:
                        cellValues[i][1] = TextUtil.formatPercent(MyApp.config.allPages[i].codes[2], 10000, true);
                        cellColors[i][1] = getChangeColor(MyApp.config.allPages[i].codes[0], 0);
                        break;
                    case 8:
                        cellValues[i][1] = TextUtil.formatLargeAmount(MyApp.config.allPages[i].codes[2], 6);
                        cellColors[i][1] = -131840;
                        break;

                    case 50:
                    case 12:
                        cellValues[i][1] = TextUtil.formatAmount((long) MyApp.config.allPages[i].codes[2]);
                        cellColors[i][1] = -11207428;
                        break;
                    case 19:

                        cellValues[i][1] = TextUtil.formatDecimal(MyApp.config.allPages[i].codes[2], 2);
                        cellColors[i][1] = Color.WHITE;
                        break;

                }
                // Columns 2 to 9 come from the entry's ids array, which must hold at least 10
                // values because index 9 is read.
                int[] values = MyApp.config.allPages[i].ids;
                byte type = MyApp.config.allPages[i].stockType;
                cellValues[i][2] = TextUtil.formatValue(type, values[0], true);
                cellValues[i][3] = TextUtil.formatPercent(values[3], 10000, false);
                cellValues[i][4] = TextUtil.formatValue(type, values[2], false);
                cellValues[i][5] = TextUtil.formatValue(type, values[5], true);
                cellValues[i][6] = TextUtil.formatLargeAmount(values[4], 6);
                cellValues[i][7] = TextUtil.formatAmount((long) values[9]);
                cellValues[i][8] = TextUtil.formatValue(type, values[7], true);
                cellValues[i][9] = TextUtil.formatValue(type, values[8], true);
                // Columns 2 to 4, 8 and 9 pass values[5] to getChangeColor as the second argument;
                // column 5 passes it as both arguments.
                cellColors[i][2] = getChangeColor(values[0], values[5]);
                cellColors[i][3] = getChangeColor(values[0], values[5]);
                cellColors[i][4] = getChangeColor(values[0], values[5]);
                cellColors[i][5] = getChangeColor(values[5], values[5]);
                cellColors[i][6] = -131840;
                cellColors[i][7] = -11207428;
                cellColors[i][8] = getChangeColor(values[7], values[5]);
                cellColors[i][9] = getChangeColor(values[8], values[5]);
            }
        }
        // columnNames must have at least 11 entries, because every column index up to 10 is used
        // as a key.
        if (cellValues != null && cellValues.length > 0) {
            for (int i = 0; i < cellValues.length; ++i) {
                Map item = new HashMap();
                for (int j = 0; j < 11; ++j) {
                    item.put(columnNames[j], cellValues[i][j]);
                }
                tempRows.add(i, item);
            }
            rowData = tempRows;
        } else {
            rowData = null;
        }
    }

    /**
     * 刷新时，联网获取数据
     */
    public final void loadMoreRankData() {
        if (checkNetwork(this, true)) {
            // A request already in progress blocks a new one, so repeated scroll stops do not
            // start overlapping queries.
            if (!MyApp.config.connecting) {
                showProgress();
                new Thread(new RankQueryTask(this)).start();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen size is re-read before the message is posted so that the handler sees the new
        // dimensions.
        readScreenMetrics();
        Message msg = new Message();
        msg.what = 272;
        uiHandler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rank_main);
        readScreenMetrics();
        Bundle extras = getIntent().getExtras();
        boolean getNetWorkStock = false;
        if (extras != null) {
            // "fromstock" set to true lets the cached pages be reused below instead of being
            // refetched.
            if (extras.containsKey("fromstock")) {
                getNetWorkStock = extras.getBoolean("fromstock");
            }
        }
        loadingMessage = getResources().getString(R.string.rank_load);
        titleView = (AlwaysMarqueeTextView) findViewById(R.id.rank_title);
        initTitle();
        ViewGroup.LayoutParams params = ((RelativeLayout) findViewById(R.id.title)).getLayoutParams();
        int titleGroupHeight=params.height;
        ViewGroup.LayoutParams btnParams = ((LinearLayout) findViewById(R.id.stock_main_bottom)).getLayoutParams();
        int tabHeihgt = btnParams.height;
        contentLayout = (LinearLayout) findViewById(R.id.rank_layout);
        params = contentLayout.getLayoutParams();
        params.width = MyApp.screenWidth;
        // Dividing before multiplying truncates, e.g. 800 - 50 - 60 - 40 = 650, then 650 / 5 * 2 =
        // 260 pixels, and 651 also gives 260.
        params.height = (MyApp.screenHeight - titleGroupHeight - tabHeihgt - MyApp.statusBarHeight) / 5 * 2;
        contentLayout.setLayoutParams(params);
        Button homeButton = (Button) findViewById(R.id.title_home);
        homeButton.setBackgroundResource(R.drawable.button_image);
        homeButton.setOnClickListener(new RankToMyStockListener(this));
        Button goMarket = (Button) findViewById(R.id.title_goto_market);
        goMarket.setBackgroundResource(R.drawable.button_image);
        goMarket.setOnClickListener(new RankToStockIndexListener(this));
        Button goQuote = (Button) findViewById(R.id.title_goto_quote);
        goQuote.setBackgroundResource(R.drawable.button_image);
        goQuote.setOnClickListener(new RankToQuoteListener(this));
        Button goSection = (Button) findViewById(R.id.title_goto_section);
        goSection.setBackgroundResource(R.drawable.button_image);
        goSection.setOnClickListener(new RankToStockGroupsListener(this));
        Button rankButton = (Button) findViewById(R.id.title_goto_rank);
        rankButton.setBackgroundResource(R.drawable.tab);
        rankButton.setTextColor(getResources().getColorStateList(R.color.tab));
        // This is the current tab, so it uses the tab styling and a listener named as an empty
        // click.
        rankButton.setOnClickListener(new RankEmptyClickListener(this));
        Button settingBtton = (Button) findViewById(R.id.title_setting);
        settingBtton.setBackgroundResource(R.drawable.button_image);
        settingBtton.setOnClickListener(new RankMoreListener(this));
        questionTitleView = (TextView) findViewById(R.id.question_title);
        // Same owner check as in updateTitleAndList: answers are cleared only when the stock
        // differs from the one recorded in currentStockName.
        if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {//如果为大盘指数
            if (currentStockName.contains("大盘") == false) {
                if (MyApp.userSession.questions != null) {
                    MyApp.userSession.questions.clear();
                }
            }
            currentStockName = "大盘";
        } else {
            if (currentStockName.equals(MyApp.config.currentPage.text) == false) {
                if (MyApp.userSession.questions != null) {
                    MyApp.userSession.questions.clear();
                }
            }
            currentStockName = MyApp.config.currentPage.text;
        }
        questionTitleView.setText(new StringBuilder(String.valueOf(currentStockName)).append(" 投顾回答：").toString());
        ((Button) findViewById(R.id.question_button)).setOnClickListener(new RankAskQuestionListener2(this));
        listView = (SlidableListView) findViewById(R.id.slidable_list);
        columnIds = new int[]{R.id.stock_name, R.id.last_price, R.id.change_range, R.id.change_amount, R.id.change_speed, R.id.amount, R.id.amount_exchange, R.id.bay_order, R.id.sale_order, R.id.ask, R.id.taken};
        keyTitles = getResources().getStringArray(R.array.table_rank_value);
        // Only the header titles are overridden with the index and price-change labels; the row
        // keys in columnNames are read from the array separately below.
        keyTitles[0] = indexLabel;
        keyTitles[1] = priceChangeLabel;
        listView.addItem(getRowLayoutId(), columnIds, keyTitles);
        columnNames = getResources().getStringArray(R.array.table_rank_value);
        columnViewIds = new int[]{R.id.content, R.id.last_price, R.id.change_range, R.id.change_amount, R.id.change_speed, R.id.amount, R.id.amount_exchange, R.id.bay_order, R.id.sale_order, R.id.ask, R.id.palm};
        // Cached pages are shown at once only when the caller asked for them and they exist;
        // otherwise the offset is reset and page one is fetched.
        if (getNetWorkStock) {
            if (MyApp.config.allPages != null) {
                initTitle();
                buildRows();
                refreshList();
                updateTitleAndList();
            } else {
                MyApp.config.pageOffset = 0;
                MyApp.config.allPages = null;
                loadMoreRankData();
            }
        } else {
            MyApp.config.pageOffset = 0;
            MyApp.config.allPages = null;
            loadMoreRankData();
        }
        Button btn_back_key = (Button) findViewById(R.id.dom_icon);
        btn_back_key.setOnClickListener(new RankToFindStockListener(this));
        Button allstock_back_key = (Button) findViewById(R.id.allstock_back_key);
        allstock_back_key.setOnClickListener(new RankResetListener(this));
        Button select_back_key = (Button) findViewById(R.id.select_back_key);
        select_back_key.setOnClickListener(new RankBackKeyListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 2, 1, R.string.rank_group_set);
        menu.add(0, 3, 2, R.string.rank_set);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            event.getRepeatCount();
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            event.getRepeatCount();
        }
        // Only the first press of Back clears sessionValid, finishes this screen and goes back to
        // StockMain; key repeats do nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                MyApp.sessionValid = false;
                Thread.currentThread().interrupt();
                finish();
                startActivityBackward(this, StockMain.class);
            }
        }
        return false;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Ids 2 and 3 match the two items added in onCreateOptionsMenu, and each opens a list
        // dialog from its string array.
        switch (item.getItemId()) {
            case 2:
                new AlertDialog.Builder(this).setTitle(R.string.rank_group_set).setItems(R.array.table_group_item, new RankGroupSelectListener(this)).show();
                break;
            case 3:
                new AlertDialog.Builder(this).setTitle(R.string.rank_set).setItems(R.array.table_rank_item, new RankSelectListener(this)).show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each onPause here has a matching MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Marks the session valid again after the Back handler cleared it.
        MyApp.sessionValid = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One past the last visible row, e.g. first 15 with 5 visible gives 20, which matches a
        // stock count of 20 when the last row is on screen.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        firstVisibleIndex = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int stockCount = MyApp.config.allPages == null ? 0 : MyApp.config.allPages.length;
        // When the scroll stops with the last row showing, the next page
        // loads with loadType 1. When it stops at the top, the page reloads with loadType 0. The
        // bottom test runs first, so a list that fits on one screen takes the loadType 1 path.
        if (lastVisibleIndex == stockCount && scrollState == SCROLL_STATE_IDLE) {
            loadType = 1;
            loadMoreRankData();
        } else if (firstVisibleIndex == 0 && scrollState == SCROLL_STATE_IDLE) {
            loadType = 0;
            loadMoreRankData();
        }
    }
}
