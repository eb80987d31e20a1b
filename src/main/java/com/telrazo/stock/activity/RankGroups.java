/*
 * Shows a ranked, horizontally slidable table of sector boards taken from MyApp.config.allPages,
 * and below it a list of advisor answers for the current board. requestPage loads board pages on a
 * background thread. buildRows turns allPages into rowData and cellColors, and updateList binds
 * them to listView. Answers go through refreshData, which either shows the
 * MyApp.userSession.questions cache with showAnswers or calls fetchQuestions. The static fields
 * sortType, sortRange, groupTitle, currentName, sortTypes and sortNames outlive each instance, so
 * a new screen starts from the last values set.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankGroups extends BaseActivity implements AbsListView.OnScrollListener {
    // 板块行情
    private int firstVisibleItem;
    private LinearLayout bodyLayout;
    public SlidableListView listView;
    /**
     * One row per loaded page with 11 columns, filled by buildRows; index 10 holds the page name.
     */
    private String[][] cellTexts;
    /**
     * Stays -1 until a scroll reaches an edge; it is set to 1 at the bottom and to 0 at the top,
     * just before requestPage runs.
     */
    public int selectedIndex = -1;
    private int lastVisibleEnd;
    /**
     * headerIds and headerTexts pair by index, and onCreate hands both to listView.addItem.
     */
    int[] headerIds;
    String[] headerTexts;
    /**
     * Static, so a title passed in the "info" extra stays in place for later instances that get no
     * extra.
     */
    static String groupTitle = "农、林、牧、渔业"; 
    public ColumnVisibilityAdapter adapter;
    private AlwaysMarqueeTextView titleView;
    /**
     * Parallel to columnKeys: the text under columnKeys[j] is bound to the view with id
     * columnIds[j].
     */
    private int[] columnIds;
    
    /**
     * Per-cell text colors, the same shape as cellTexts; the adapter receives its rows through
     * copyCellColors.
     */
    private int[][] cellColors;
    private String[] columnKeys;
    private List<Map<String, String>> rowMaps;
    /**
     * Points at rowMaps after a non-empty build and is null otherwise; updateList branches on
     * this.
     */
    private List<Map<String, String>> rowData;
    static byte sortRange = 0x40;
    /**
     * Decides what buildRows puts in column 1 and which header layout getLayoutId returns.
     */
    static byte sortType = 0;
    /**
     * sortTypes and sortNames are parallel arrays built from MyApp.config.blocks; sortNames is the
     * item list of the board-type dialog.
     */
    public static byte[] sortTypes;
    public static String[] sortNames;
    static String defaultSortName = "价格涨幅";
    /**
     * Name of the board whose answers are held in MyApp.userSession.questions. Each refresh
     * compares against it to decide whether that list is stale.
     */
    static String currentName = "";
    TextView voteTitle;
    /**
     * Receives the message sent by onConfigurationChanged.
     */
    Handler configHandler = new RankGroupsDataHandler(this);
    Handler messageHandler = new RankGroupsMessageHandler(this);

    final void showTitle() {
        titleView.setText(groupTitle);
    }
    
    /**
     * Checks that the current board is among the loaded pages, then shows the advisor answers for
     * it, from the session cache or by fetching them.
     */
    final void refreshData() {
        boolean valid = false;
        // When allPages is null the current page is kept unchecked; a match needs the same
        // stockType and an equal name.
        if (MyApp.config.allPages != null) {
            for (int i = 0; i < MyApp.config.allPages.length; i++) {
                if (MyApp.config.currentPage.stockType == MyApp.config.allPages[i].stockType
                        && MyApp.config.allPages[i].name != null
                        && MyApp.config.currentPage.name.compareTo(MyApp.config.allPages[i].name) == 0) {
                    valid = true;
                    break;
                }
            }
            if (!valid) {
                // Falls back to the first loaded board, which assumes a non-null allPages is never
                // empty; answers cached for the old board no longer apply, so they are cleared.
                MyApp.config.setCurrentPage(MyApp.config.allPages[0].stockType, MyApp.config.allPages[0].name, MyApp.config.allPages[0].text);
                if (MyApp.userSession.questions != null) {
                    MyApp.userSession.questions.clear();
                }
            }
        }
        
        // All board-one types share the name 大盘, so the cache survives moving between them; other
        // boards keep it only when currentName equals the page text.
        if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
    		if (!currentName.contains("大盘")) {
    			if (MyApp.userSession.questions != null) {
                    MyApp.userSession.questions.clear();
    			}
    		}
    	} else {
    		if (!currentName.equals(MyApp.config.currentPage.text)) {
    			if (MyApp.userSession.questions != null) {
                    MyApp.userSession.questions.clear();
    			}
    		}
    	}
        // currentName is updated only after the comparison above; otherwise the next call could
        // not see that the board changed.
        if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
        	currentName = "大盘";
        } else {
        	currentName = MyApp.config.currentPage.text;
        }
        voteTitle.setText(currentName + " 投顾回答：");
    	
        // A non-empty cached list is shown without a network call; otherwise fetchQuestions
        // fetches.
        if (MyApp.userSession.questions != null && MyApp.userSession.questions.size() > 0) {
        	showAnswers();
        } else {
        	fetchQuestions();
        }
    }
    
    /**
     * Fills the separate board_list view; the local adapter, columnKeys, columnIds and listView
     * hide the fields of the same name, so the board table stays untouched.
     */
    final void showAnswers() {
    	if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
        	voteTitle.setText("大盘" + "  投顾回答：");
        } else {
        	voteTitle.setText(MyApp.config.currentPage.text + " 投顾回答：");
        }
    	
    	List<Map<String, String>> rowList = new ArrayList<Map<String, String>>();
    	Map<String, String> map;
    	
    	// The placeholder row appears only when the cache is null or empty; if no cached item has
    	// an answer, the list is left empty.
    	if (MyApp.userSession.questions != null && MyApp.userSession.questions.size() > 0) {
        	for (int i = 0; i < MyApp.userSession.questions.size(); i++) {
        		// Skips items whose answer is null or is the literal text null.
        		if (((QuestionItem2) MyApp.userSession.questions.get(i)).answer != null && !((QuestionItem2) MyApp.userSession.questions.get(i)).answer.equals("null")) {
        			map = new HashMap<String, String>();
        			map.put("content", ((QuestionItem2) MyApp.userSession.questions.get(i)).author + "：" + ((QuestionItem2) MyApp.userSession.questions.get(i)).answer.trim());
                	// time holds seconds as a decimal string, and multiplying by 1000 gives
                	// milliseconds, e.g. "90" becomes 90000; a non-numeric time makes parseLong
                	// throw NumberFormatException.
                	map.put("dateline", SystemUtils.formatDate(Long.parseLong(((QuestionItem2) MyApp.userSession.questions.get(i)).time) * 1000, "yyyy-MM-dd HH:mm"));
        			rowList.add(map);
        		}
        	}
        } else {
        	map = new HashMap<String, String>();
        	map.put("content", "该股尚无投顾回答，期待您的提问！");
        	map.put("dateline", "");
        	rowList.add(map);
        }
    	
    	String[] columnKeys = new String[] { "content", "dateline" };  
        int[] columnIds = new int[] { R.id.text1, R.id.dateline }; 
        SimpleAdapter adapter = new SimpleAdapter(this, rowList, R.layout.listitem_comment,
                columnKeys, columnIds);
    	ListView listView = (ListView)findViewById(R.id.board_list);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.stock_selector);
        listView.setSelection(-1);
        listView.setOnItemClickListener(new RankQuestionOpenListener(this));
    }
    
    /**
     * Returns a new outer array, but System.arraycopy copies row references, so each row is the
     * same int[] as in cellColors and the rows allocated here are replaced. cellColors needs at
     * least rowData.size() rows, which holds because buildRows builds both from the same pages.
     */
    private int[][] copyCellColors() {
        int[][] ret = new int[rowData.size()][columnKeys.length];
        System.arraycopy(cellColors, 0, ret, 0, rowData.size());
        return ret;
    }
    
    /**
     * Matches the header to what buildRows puts in column 1: sortType 0 and 1 share one layout, 8
     * and 12 each have their own, and every other value, including 4, 14, 15, 19, 20 and 50, gets
     * the generic rank header.
     */
    static int getLayoutId() {
    	if (sortType == 0 || sortType == 1) {
    		return R.layout.stock_header_v1_5;
    	} else if (sortType == 8) {
    		return R.layout.stock_header_v2_5;
    	} else if (sortType == 12) {
    		return R.layout.stock_header_v3_5;
    	} else {
    		return R.layout.rank_header;
    	}
    }
    
    /**
     * Returns at once without a network; otherwise it shows a progress dialog and loads the
     * answers on a new thread through RankGroupsFetcher.
     */
    public final void fetchQuestions() {
        if (!checkNetwork(this, true))
            return;
        showProgressDialog();
        Thread t = new Thread(new RankGroupsFetcher(this));
        t.start();
    }
 
    /**
     * The first non-empty result creates the adapter; later results reuse it, replacing colors and
     * items and calling notifyDataSetChanged.
     */
    public final void updateList() {
        if (rowData != null && rowData.size() > 0) {
            if (adapter == null) {
                adapter = new ColumnVisibilityAdapter(this, this,
                                                    24,
                                                    sortType,
                                                    rowData,
                                                    R.layout.rank_item_5,
                                                    columnKeys,
                                                    columnIds,
                                                    copyCellColors());
                listView.setAdapter(adapter);
            } else {
                adapter.setColors(copyCellColors());
                adapter.setItems(rowData);
                adapter.notifyDataSetChanged();
            }
            // Focus, the scroll listener and the click listener are set again on every update, so
            // onScroll keeps tracking the visible range.
            listView.setFocusable(true);
            listView.setFocusableInTouchMode(true);
            listView.requestFocus();
            listView.requestFocusFromTouch();
            listView.setOnScrollListener(this);
            listView.setVisibility(View.VISIBLE);
            listView.setOnItemClickListener(new RankGroupsItemClickListener(this));
            
        } else {
            // An empty result detaches the adapter and drops it, so the next non-empty result
            // builds a new one.
            listView.setAdapter((SimpleListAdapter) null);
            adapter = null;
        }
        // The slide buttons are wired in both branches, so they respond even when the table is
        // empty.
        listView.setLeftButtonListener(new BoardTypeDialogOpener(this));
        listView.setRightButtonListener(new GroupsClickListener(this));
    }
    
    /**
     * Turns MyApp.config.allPages into rowData, with 11 text columns per row keyed by columnKeys.
     * rowData is null when there are no items.
     */
    public final void buildRows() {
        // With a null or empty allPages, cellTexts stays null after this reset, and the second
        // loop then sets rowData to null.
        cellTexts = null;
        cellColors = null;
    	rowMaps = new ArrayList<Map<String, String>>();
        
        if (MyApp.config.allPages != null && MyApp.config.allPages.length > 0) {
            int size = MyApp.config.allPages.length;
            cellTexts = new String[size][11];
            cellColors = new int[size][11];
            for (int i = 0; i < size; i++) {
                // The rank counts on from the page offset: with pageOffset 20, the first row reads
                // "21" followed by the board text.
                cellTexts[i][0] = (MyApp.config.pageOffset + i + 1) + MyApp.config.allPages[i].text;
                cellTexts[i][10] = MyApp.config.allPages[i].name;   // id
                cellColors[i][0] = Color.WHITE;
                cellColors[i][10] = Color.WHITE;
                byte type = MyApp.config.allPages[i].stockType;
                // Column 1 always reads codes[2], and the static sortType picks its format; a
                // sortType not listed leaves the cell text null and its color 0.
                switch (sortType) {
                case 0:
                case 1:
                case 4:
                case 14:
                case 15:
                case 20:
                    cellTexts[i][1] = TextUtil.formatPercent(MyApp.config.allPages[i].codes[2], 10000, true);
                    cellColors[i][1] = getChangeColor(MyApp.config.allPages[i].codes[0], 0);
                    break;
                case 8:
                    cellTexts[i][1] = TextUtil.formatLargeAmount(MyApp.config.allPages[i].codes[2], 6);
                	cellColors[i][1] = 0xFFFDFD00;
                    break;
                case 12:
                case 50:
                    cellTexts[i][1] = TextUtil.formatAmount((long)MyApp.config.allPages[i].codes[2]);
                    cellColors[i][1] = 0xFF54FCFC;
                    break;
                case 19:
                    cellTexts[i][1] = TextUtil.formatDecimal(MyApp.config.allPages[i].codes[2], 2);
                    cellColors[i][1] = Color.WHITE;
                    break;
                    default:
                        break;
                }             
                cellTexts[i][2] = TextUtil.formatValue(type, MyApp.config.allPages[i].ids[0], true);
                cellTexts[i][3] = TextUtil.formatPercent(MyApp.config.allPages[i].ids[3], 10000, false);
                cellTexts[i][4] = TextUtil.formatValue(type, MyApp.config.allPages[i].ids[2], false);

                cellTexts[i][5] = TextUtil.formatValue(type, MyApp.config.allPages[i].ids[5], true);
                cellTexts[i][6] = TextUtil.formatLargeAmount(MyApp.config.allPages[i].ids[4], 6);
                cellTexts[i][7] = TextUtil.formatAmount((long)MyApp.config.allPages[i].ids[9]);
                cellTexts[i][8] = TextUtil.formatValue(type, MyApp.config.allPages[i].ids[7], true);
                cellTexts[i][9] = TextUtil.formatValue(type, MyApp.config.allPages[i].ids[8], true);
                // Columns 2 to 4, 8 and 9 get their color from getChangeColor with ids[5] as the
                // second argument; columns 6 and 7 use fixed colors.
                cellColors[i][2] = getChangeColor(MyApp.config.allPages[i].ids[0], MyApp.config.allPages[i].ids[5]);
                cellColors[i][3] = getChangeColor(MyApp.config.allPages[i].ids[0], MyApp.config.allPages[i].ids[5]);
                cellColors[i][4] = getChangeColor(MyApp.config.allPages[i].ids[0], MyApp.config.allPages[i].ids[5]);

                cellColors[i][5] = getChangeColor(MyApp.config.allPages[i].ids[5], MyApp.config.allPages[i].ids[5]);
                cellColors[i][6] = 0xFFFDFD00;
                cellColors[i][7] = 0xFF54FCFC;    
                cellColors[i][8] = getChangeColor(MyApp.config.allPages[i].ids[7], MyApp.config.allPages[i].ids[5]);    
                cellColors[i][9] = getChangeColor(MyApp.config.allPages[i].ids[8], MyApp.config.allPages[i].ids[5]);    
            }
        }
        
        // Each row map needs columnKeys to hold at least 11 keys, one per text column.
        if (cellTexts != null && cellTexts.length > 0) {
            for (int i = 0; i < cellTexts.length; i++) {
                Map<String, String> map = new HashMap<String, String>();
                for (int j = 0; j < 11; j++) {
                    map.put(columnKeys[j], cellTexts[i][j]);
                }
                rowMaps.add(i, map);
            }
            rowData = rowMaps;
        } else {
            rowData = null;
        }
    }
    
    /**
     * Loads board pages on a new thread through RankGroupsRefresher; it returns early without a
     * network or while MyApp.config.connecting is set, so a scroll that lands during a load is
     * dropped rather than queued.
     */
    public final void requestPage() {
        if (!checkNetwork(this, true)) {
            return;
        }
        if (MyApp.config.connecting) {
            return;
        }
        showProgress();
        Thread t = new Thread(new RankGroupsRefresher(this));
        t.start();
    }
            
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// Reads the screen size again after the change, then leaves the rebuild to configHandler
    	// through its message queue.
    	readScreenMetrics();
        Message msg = new Message();
        msg.what = 272;
        configHandler.sendMessage(msg);
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this order is required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rankgroups);
        readScreenMetrics();
        Bundle b = getIntent().getExtras();
        boolean fromStock = false;
        // With fromstock set, onCreate reuses the pages already in allPages instead of fetching
        // again; sortRange and info overwrite static fields that later instances also see.
        if (b != null) {
            if (b.containsKey("fromstock")) {
            	fromStock = b.getBoolean("fromstock");
            }
            if (b.containsKey("sortRange")) {
                sortRange = b.getByte("sortRange");
            }
            if (b.containsKey("info")) {
            	groupTitle = b.getString("info");
            }
        }
        loadingMessage = getResources().getString(R.string.loading_prompt);
        titleView = (AlwaysMarqueeTextView) this.findViewById(R.id.title);
        showTitle();
        
        // These layout heights must be fixed sizes; MATCH_PARENT or WRAP_CONTENT would read as -1
        // or -2 and skew the body height.
        int headerHeight = ((RelativeLayout)findViewById(R.id.header)).getLayoutParams().height;
        int bottombarHeight = ((LinearLayout)findViewById(R.id.bottombar)).getLayoutParams().height;
        bodyLayout = (LinearLayout)findViewById(R.id.body);
        ViewGroup.LayoutParams params = bodyLayout.getLayoutParams();
        params.width = MyApp.screenWidth;
        // The body gets two fifths of the space left over, divided first with truncation: 800 - 50
        // - 60 - 30 = 660, 660 / 5 = 132, times 2 gives 264.
        params.height = (MyApp.screenHeight - headerHeight - bottombarHeight - MyApp.statusBarHeight) / 5 * 2;
        bodyLayout.setLayoutParams(params);
        
        Button btn1 = (Button)findViewById(R.id.btn1);
        btn1.setBackgroundResource(R.drawable.btn_press_selector);
        btn1.setOnClickListener(new RankGroupsToMyStockClick(this));
        
        Button btn2 = (Button)findViewById(R.id.btnMain);
        btn2.setBackgroundResource(R.drawable.btn_press_selector);
        btn2.setOnClickListener(new RankGroupsToIndexClickListener(this));
        
        Button btn3 = (Button)findViewById(R.id.btnCenter);
        btn3.setBackgroundResource(R.drawable.btn_press_seleted);
        btn3.setTextColor(getResources().getColorStateList(R.color.bottom_selected_text));
        btn3.setOnClickListener(new RankGroupsNoOpClickListener(this));
        
        Button btn4 = (Button)findViewById(R.id.btn4);
        btn4.setBackgroundResource(R.drawable.btn_press_selector);
        btn4.setOnClickListener(new RankGroupsToRankClickListener(this));
        
        Button btn5 = (Button)findViewById(R.id.btn5);
        btn5.setBackgroundResource(R.drawable.btn_press_selector);
        btn5.setOnClickListener(new RankMoreClickListener(this));
        
        voteTitle = (TextView) findViewById(R.id.vote);
        // Same cache check as in refreshData, done here so the vote title is right before any
        // answers load.
        if (TechCache.isBoardOne(MyApp.config.currentPage.stockType)) {
    		if (!currentName.contains("大盘")) {
    			if (MyApp.userSession.questions != null) {
                    MyApp.userSession.questions.clear();
    			}
    		}
    		currentName = "大盘";
    	} else {
    		if (!currentName.equals(MyApp.config.currentPage.text)) {
    			if (MyApp.userSession.questions != null) {
                    MyApp.userSession.questions.clear();
    			}
    		}
    		currentName = MyApp.config.currentPage.text;
    	}
    	voteTitle.setText(currentName + " 投顾回答：");
    	
        Button item = (Button)findViewById(R.id.stock1);
        item.setOnClickListener(new RankAskQuestionListener(this));
        
        listView = (SlidableListView) this.findViewById(R.id.list);
        headerIds = new int[] { 
        		R.id.header8, R.id.header1, R.id.header2,
        		R.id.header3, R.id.header4, R.id.header5, R.id.header6,
        		R.id.header7, R.id.header9, R.id.header10, R.id.header11
        };
        headerTexts = getResources().getStringArray(R.array.price_column_header);
        // Column 1's header shows the current sort name instead of the resource text.
        headerTexts[1] = defaultSortName;
        listView.addItem(getLayoutId(), headerIds, headerTexts);
        // When blocks is null, these static arrays keep whatever they held before, possibly null.
        if (MyApp.config.blocks != null) {
            sortTypes = new byte[MyApp.config.blocks.length];
            sortNames = new String[MyApp.config.blocks.length];
            for (int i = 0; i < MyApp.config.blocks.length; i++) {
                sortTypes[i] = MyApp.config.blocks[i].blockType;
                sortNames[i] = MyApp.config.blocks[i].name;
            }
        }
        
        // The header strings double as map keys, so key j is column j's header and is bound to
        // columnIds[j]; index 0 goes to the price view and index 10, the board name, to the name
        // view.
        columnKeys = getResources().getStringArray(R.array.price_column_header);
        columnIds = new int[] { R.id.price, R.id.header1, R.id.header2,
        		R.id.header3, R.id.header4, R.id.header5, R.id.header6,
        		R.id.header7, R.id.header9, R.id.header10, R.id.name };
        
        // With pages already cached, the table and answers are built at once, and buildRows must
        // come before updateList; otherwise paging restarts at offset 0 and the cache is dropped
        // before the request.
        if (fromStock && MyApp.config.allPages != null) {
        	showTitle();
            buildRows();
            updateList();
            refreshData();
        } else {
            MyApp.config.pageOffset = 0;
            MyApp.config.allPages = null;
            requestPage();
        }
        
        Button sort = (Button)findViewById(R.id.btnSort);
        sort.setOnClickListener(new RankGroupsToFindStockClick(this));
        
        Button left = (Button)findViewById(R.id.refresh);
        left.setOnClickListener(new RankGroupsResetClick(this));
                
        Button back = (Button)findViewById(R.id.back);
        back.setOnClickListener(new RankGroupsBackClick(this));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 2 and 3 are the ones matched in onMenuItemSelected.
        MenuItem item = menu.add(Menu.NONE, 2, 1, "板块类型");
        item = menu.add(Menu.NONE, 3, 2, R.string.switch_column);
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

        // Back goes to StockGroups and marks the session invalid, and onRestart sets it valid
        // again; every key returns false, so none is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	MyApp.sessionValid = false;
            finish();
            startActivityBackward(this, StockGroups.class);
            return false;
        }
        return false;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case 2: {
            // BoardTypeSelectListener receives the index chosen from sortNames.
            new AlertDialog.Builder(this).setTitle("板块类型").setItems(
            		sortNames, new BoardTypeSelectListener(this)).show();
            break;
        }
            case 3:
                new AlertDialog.Builder(this).setTitle(R.string.switch_column)//
                	.setItems(R.array.rank_headers, new RankTypeSelectListener(this)).show();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MyApp.sessionValid = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One past the last visible position, e.g. first item 12 with 8 visible gives 20.
        lastVisibleEnd = firstVisibleItem + visibleItemCount;
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stopping at the end of the loaded pages asks for more with selectedIndex 1, and stopping
        // at the top asks with 0. When every row fits on screen, both conditions hold and the
        // bottom case wins. With allPages null, len is 0, so an empty list at rest also triggers a
        // request.
        int len = MyApp.config.allPages == null ? 0 : MyApp.config.allPages.length;
        if (lastVisibleEnd == len && scrollState == SCROLL_STATE_IDLE) {
            selectedIndex = 1;
            requestPage();
        } else if (firstVisibleItem == 0 && scrollState == SCROLL_STATE_IDLE) {
            selectedIndex = 0;
            requestPage();
        }
    }
}
