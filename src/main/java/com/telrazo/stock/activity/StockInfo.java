/*
 * Shows a stock detail screen with a row of up to five tabs, a bottom button bar, and a list built
 * from MyApp.config.lines that ends in a tap-to-load-more footer. onCreate reads state and
 * returnstate from the intent. When MyApp.config.lowItems exists, it loads stocks, stores the
 * active tab's option index in MyApp.config.selectedLowIndex and clears the cached lines, so
 * showList starts a background fetch through refreshData. bindQuickButtons must run after the tab
 * buttons are bound and before updateTabs, because it may drop the fifth tab and move state from
 * 35 to 31. Back reopens the screen picked by returnState.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.common.util.CodeChecker;
import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.data.Option;
import com.telrazo.stock.network.StockClient;
import com.telrazo.stock.util.SystemUtils;
import com.telrazo.ui.component.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stock detail screen with five tabs and a list built from MyApp.config.lines. state selects the
 * active tab, with 31 to 35 meaning tabs one to five. returnState selects the screen Back opens,
 * and -1 means none and hides the prev/next buttons.
 */
public class StockInfo extends BaseActivity {
    /**
     * Options from MyApp.config.getLowItemsById(-2), searched by item type to label the tabs; left
     * null when MyApp.config.lowItems is null, which updateTabs checks before use.
     */
    Option[] stocks;
    /**
     * Replaced by the "state" extra when present. A value outside 31 to 35 highlights the first
     * tab and maps to item type 5021, the same as 31.
     */
    public int state = 31;
    /**
     * Replaced by the "returnstate" extra; onKeyDown handles 11, 18, 19, 20 and 24 and opens
     * myStock for any other value, -1 included.
     */
    public int returnState = -1;
    public AlwaysMarqueeTextView stockNameView;
    boolean loading = false;
    /**
     * onConfigurationChanged queues a message with what 272 here after re-reading the screen
     * metrics.
     */
    Handler handler7 = new StockInfoHandler(this);
    /**
     * Inner layout of footerView; setLoadMoreVisible toggles this layout, not footerView itself.
     */
    private LinearLayout loadMoreLayout;

    /**
     * Row maps for the list adapter, keyed "title", "date" and "item"; nulled at the start of
     * every showList and left null on the fetch path.
     */
    List stockItems;
    private ListView stockListView;
    private RelativeLayout footerView;

    /**
     * Builds one row map per entry in MyApp.config.lines. The keys "title", "date" and "item" must
     * match the from array in bindStockList. Returns an empty list, never null, when news is null
     * or empty.
     */
    public static List buildStockList() {
        List items = new ArrayList();
        // Rows keep the order of lines, so three lines yield three maps; with null or zero-length
        // lines the fresh empty list is returned.
        if (MyApp.config.lines != null && MyApp.config.lines.length > 0) {
            for (int i = 0; i < MyApp.config.lines.length; i++) {
                Map map = new HashMap();
                map.put("title", MyApp.config.lines[i].getName());
                int time = MyApp.config.lines[i].getOrder();
                // The "date" column is the value of getOrder(), formatted by
                // SystemUtils.formatCompactTime.
                String timeValue = SystemUtils.formatCompactTime(time);
                map.put("date", timeValue);
                // Every row carries the same drawable id, which SimpleAdapter sets as the image in
                // R.id.logo.
                map.put("item", R.drawable.tree_item_1);
                items.add(map);
            }
            return items;
        } else {
            return items;
        }
    }

    /**
     * stockNameView must be bound before this runs, as onCreate does just before calling it.
     */
    final void updateTitle() {
        stockNameView.setText(MyApp.config.currentPage.text);
    }

    /**
     * Static, so the screen whose flag is reset is passed in rather than taken from this.
     */
    static void clearLoading(StockInfo info) {
        info.loading = false;
    }

    private Button tabFirst;
    private Button tabSecond;
    private Button tabThird;
    private Button tabFourth;
    private Button tabFifth;
    private Button quickButton1;
    private Button quickButton2;
    private Button quickButton3;
    private Button quickButton4;
    private Button quickButton5;
    private Button sortButton;
    private Button filterButton;

    /**
     * Binds the bottom bar and fits the tab strip to the current page code. Each quick button and
     * filterButton gets icon_bg and its own click class; sortButton alone gets orange_bg,
     * general_text_color and StockInfoNoopClick. Reads tabFirst and tabFifth, so the tab buttons
     * must already be bound.
     */
    final void bindQuickButtons() {
        quickButton1 = (Button) findViewById(R.id.quick_btn_1);
        quickButton1.setBackgroundResource(R.drawable.icon_bg);
        quickButton1.setOnClickListener(new StockInfoOpenQuote15Click(this));

        quickButton2 = (Button) findViewById(R.id.quick_btn_2);
        quickButton2.setBackgroundResource(R.drawable.icon_bg);
        quickButton2.setOnClickListener(new StockInfoOpenQuote16Click(this));

        quickButton3 = (Button) findViewById(R.id.quick_btn_3);
        quickButton3.setBackgroundResource(R.drawable.icon_bg);
        quickButton3.setOnClickListener(new StockInfoOpenQuote12Click(this));

        quickButton4 = (Button) findViewById(R.id.quick_btn_4);
        quickButton4.setBackgroundResource(R.drawable.icon_bg);
        quickButton4.setOnClickListener(new StockInfoOpenQuote13Click(this));

        quickButton5 = (Button) findViewById(R.id.quick_btn_5);
        quickButton5.setBackgroundResource(R.drawable.icon_bg);
        quickButton5.setOnClickListener(new StockInfoOpenQuote17Click(this));

        sortButton = (Button) findViewById(R.id.bottom_fall_btn);
        sortButton.setBackgroundResource(R.drawable.orange_bg);
        ColorStateList csl = getResources().getColorStateList(R.color.general_text_color);
        sortButton.setTextColor(csl);
        sortButton.setOnClickListener(new StockInfoNoopClick(this));

        filterButton = (Button) findViewById(R.id.more_btn);
        filterButton.setBackgroundResource(R.drawable.icon_bg);
        filterButton.setOnClickListener(new StockInfoMoreClick(this));

        LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs_layout);
        // for these codes the fifth tab is not shown
        if (CodeChecker.isSpecialCode(MyApp.config.currentPage.name)) {
            // The weight sum records whether tabFifth is attached: 5 means attached and 4 means
            // removed. Checking it first keeps repeat calls from removing or adding the button
            // twice.
            float weightSum = tabs.getWeightSum();
            if (weightSum == 5.0f) {
                tabs.setWeightSum(4.0f);
                tabs.removeView(tabFifth);
                // Example: a special code with weight 5 sets weight 4 and removes tabFifth, and a
                // state of 35 becomes 31; called from onCreate, updateTabs then repaints every
                // tab.
                if (state == 35) {
                    state = 31;
                    tabFirst.setBackgroundResource(R.drawable.orange_ctrl_tab_left_icon);
                }
            }
        } else {
            float weightSum = tabs.getWeightSum();
            // Only a strip shrunk earlier gets tabFifth back; addView appends it as the last child
            // of tabs.
            if (weightSum == 4.0f) {
                tabs.setWeightSum(5.0f);
                tabs.addView(tabFifth);
            }
        }
    }

    /**
     * Repaints the strip in three passes. Every tab first gets its inactive background and text
     * colour. Labels are then replaced by option names when stocks holds the matching item type,
     * with 5021 to 5025 going to tabs one to five. Finally the tab for state gets the active look.
     * A label keeps its current text when lowIndexOfItem returns a negative index.
     */
    final void updateTabs() {
        tabFirst.setBackgroundResource(R.drawable.orange_ctrl_tab_left_icon);
        tabSecond.setBackgroundResource(R.drawable.orange_ctrl_tab_middle_icon);
        tabThird.setBackgroundResource(R.drawable.orange_ctrl_tab_middle_icon);
        tabFourth.setBackgroundResource(R.drawable.orange_ctrl_tab_middle_icon);
        tabFifth.setBackgroundResource(R.drawable.orange_ctrl_tab_right_icon);

        tabFirst.setTextColor(getResources().getColorStateList(R.color.general_text_color));
        tabSecond.setTextColor(getResources().getColorStateList(R.color.general_text_color));
        tabThird.setTextColor(getResources().getColorStateList(R.color.general_text_color));
        tabFourth.setTextColor(getResources().getColorStateList(R.color.general_text_color));
        tabFifth.setTextColor(getResources().getColorStateList(R.color.general_text_color));

        if (stocks != null) {
            int i;
            i = StockClient.lowIndexOfItem(stocks, 5021);
            if (i >= 0) {
                tabFirst.setText(stocks[i].getName());
            }

            i = StockClient.lowIndexOfItem(stocks, 5022);
            if (i >= 0) {
                tabSecond.setText(stocks[i].getName());
            }

            i = StockClient.lowIndexOfItem(stocks, 5023);
            if (i >= 0) {
                tabThird.setText(stocks[i].getName());
            }

            i = StockClient.lowIndexOfItem(stocks, 5024);
            if (i >= 0) {
                tabFourth.setText(stocks[i].getName());
            }

            i = StockClient.lowIndexOfItem(stocks, 5025);
            if (i >= 0) {
                tabFifth.setText(stocks[i].getName());
            }
        }

        if (state == 31) {
            tabFirst.setBackgroundResource(R.drawable.orange_ctrl_tab_left_icon_active);
            tabFirst.setTextColor(getResources().getColorStateList(R.color.general_text_color_active));
        } else if (state == 32) {
            tabSecond.setBackgroundResource(R.drawable.orange_ctrl_tab_middle_icon_active);
            tabSecond.setTextColor(getResources().getColorStateList(R.color.general_text_color_active));
        } else if (state == 33) {
            tabThird.setBackgroundResource(R.drawable.orange_ctrl_tab_middle_icon_active);
            tabThird.setTextColor(getResources().getColorStateList(R.color.general_text_color_active));
        } else if (state == 34) {
            tabFourth.setBackgroundResource(R.drawable.orange_ctrl_tab_middle_icon_active);
            tabFourth.setTextColor(getResources().getColorStateList(R.color.general_text_color_active));
        } else if (state == 35) {
            tabFifth.setBackgroundResource(R.drawable.orange_ctrl_tab_right_icon_active);
            tabFifth.setTextColor(getResources().getColorStateList(R.color.general_text_color_active));
        } else {
            tabFirst.setBackgroundResource(R.drawable.orange_ctrl_tab_left_icon_active);
            tabFirst.setTextColor(getResources().getColorStateList(R.color.general_text_color_active));
        }
    }

    /**
     * Maps state to its tab's item type and returns that option's index in stocks from
     * StockClient.lowIndexOfItem; for example, state 33 gives item type 5023. A state outside 31
     * to 35 keeps the initial 5021. onCreate stores the result in MyApp.config.selectedLowIndex.
     */
    final int findTabStockIndex() {
        int itemType = 5021;
        if (state == 31) {
            itemType = 5021;
        } else if (state == 32) {
            itemType = 5022;
        } else if (state == 33) {
            itemType = 5023;
        } else if (state == 34) {
            itemType = 5024;
        } else if (state == 35) {
            itemType = 5025;
        }
        return StockClient.lowIndexOfItem(stocks, itemType);
    }

    /**
     * With news null the adapter is cleared and a background load starts. Otherwise the rows are
     * built from the cached news without a fetch. Either way the footer visibility follows
     * MyApp.config.lineFlag.
     */
    public final void showList() {
        // Cleared first so that no stale rows survive on the fetch path, where the adapter is also
        // set to null.
        stockItems = null;
        if (MyApp.config.lines == null) {
            stockListView.setAdapter(null);
            setLoadMoreVisible(MyApp.config.lineFlag);
            refreshData();
        } else {
            stockItems = new ArrayList();
            stockItems = buildStockList();
            bindStockList();
            setLoadMoreVisible(MyApp.config.lineFlag);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden layout takes no space; footerView stays attached
     * to the list either way.
     */
    public final void setLoadMoreVisible(boolean loadMore) {
        if (loadMore) {
            loadMoreLayout.setVisibility(View.VISIBLE);
        } else {
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new SimpleAdapter over stockItems on each call, with rows inflated from
     * activity_group_stock_info. The from and to arrays are parallel: "title" fills R.id.text,
     * "date" fills R.id.text2 and "item" fills R.id.logo. stockItems must be set before the call,
     * as showList does.
     */
    public final void bindStockList() {
        String[] from = new String[]{"title", "date", "item"};
        int[] to = new int[]{R.id.text, R.id.text2, R.id.logo};
        ListAdapter adapter = new SimpleAdapter(this, stockItems,
                R.layout.activity_group_stock_info, from, to);
        stockListView.setAdapter(adapter);
        stockListView.setSelector(R.drawable.group_list_sel_icon);
        // The selector and item click listener are set again on every rebind.
        stockListView.setOnItemClickListener(new StockInfoItemClick(this));
    }

    /**
     * Does nothing without network or while MyApp.config.connecting is set. The progress
     * indicator is shown before the thread starts, and StockInfoLoadTask runs off the UI thread.
     */
    public final void refreshData() {
        if (!checkNetwork(this, true)) {
            return;
        }

        if (MyApp.config.connecting) {
            return;
        }

        showProgress();

        Thread thread = new Thread(new StockInfoLoadTask(this));
        thread.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        readScreenMetrics();
        Message msg = new Message();
        msg.what = 272;
        handler7.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must precede setContentView; Android throws once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.stock_info);

        readScreenMetrics();

        stockNameView = (AlwaysMarqueeTextView) this.findViewById(R.id.information_title);
        updateTitle();
        loadingMessage = getResources().getString(R.string.loading);

        stockListView = (ListView) findViewById(R.id.stock_ListView);
        footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.load_more, null);
        loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.load_more_layout);
        loadMoreLayout.setOnClickListener(new StockInfoResetClickListener(this));
        TextView loadMoreText = (TextView) footerView.findViewById(R.id.load_more_text);
        loadMoreText.setText("点击加载更多");
        // The footer is added before showList sets an adapter; older Android releases
        // throw if addFooterView is called after setAdapter.
        stockListView.addFooterView(footerView);

        // Missing extras, or a missing key, keep the defaults 31 and -1.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("state")) {
                state = bundle.getInt("state");
            }
            if (bundle.containsKey("returnstate")) {
                returnState = bundle.getInt("returnstate");
            }
        }

        // With a data source, the options are loaded and the tab index saved before the caches are
        // cleared. Because news is set to null here, the showList call below always starts
        // a fresh load in this case. Without a data source, stocks stays null and the tab labels
        // keep the layout text.
        if (MyApp.config.lowItems != null) {
            stocks = MyApp.config.getLowItemsById(-2);
            int i = findTabStockIndex();
            MyApp.config.selectedLowIndex = i;

            //reset config
            MyApp.config.lineFlag = false;
            MyApp.config.lines = null;
            MyApp.config.lineText = null;
            MyApp.config.lineName = null;
            MyApp.config.lineSymbol = null;
            MyApp.config.lineMarket = null;

        }
        setLoadMoreVisible(MyApp.config.lineFlag);
        showList();

        Button backButton = (Button) this.findViewById(R.id.back_button);
        backButton.setOnClickListener(new StockInfoBackClickListener(this));
        Button refreshButton = (Button) this.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new StockInfoClearClickListener(this));

        tabFirst = (Button) this.findViewById(R.id.tab_1_btn);
        tabFirst.setOnClickListener(new StockInfoTab31ClickListener(this));

        tabSecond = (Button) this.findViewById(R.id.tab_2_btn);
        tabSecond.setOnClickListener(new StockInfoTab32ClickListener(this));

        tabThird = (Button) this.findViewById(R.id.tab_3_btn);
        tabThird.setOnClickListener(new StockInfoTab33ClickListener(this));

        tabFourth = (Button) this.findViewById(R.id.tab_4_btn);
        tabFourth.setOnClickListener(new StockInfoTab34ClickListener(this));

        tabFifth = (Button) this.findViewById(R.id.tab_5_btn);
        tabFifth.setOnClickListener(new StockInfoTab35ClickListener(this));

        // bindQuickButtons reads tabFirst and tabFifth, so it must follow the five bindings above.
        // updateTabs comes after it so that a state moved from 35 to 31 is the one highlighted.
        bindQuickButtons();
        updateTabs();

        Button backKey = (Button) this.findViewById(R.id.back_key);
        backKey.setOnClickListener(new StockInfoBackKeyClick(this));

        // With no return screen the prev and next buttons are INVISIBLE, which keeps their space
        // in the layout; their listeners are attached either way.
        Button prevButton = (Button) this.findViewById(R.id.prev_button);
        if (returnState == -1) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        prevButton.setOnClickListener(new StockInfoPrevClick(this));

        Button nextButton = (Button) this.findViewById(R.id.next_button);
        if (returnState == -1) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        nextButton.setOnClickListener(new StockInfoNextClick(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            if (returnState == 11) {
                Intent intent = new Intent();
                intent.setClass(this, myStock.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
            } else if (returnState == 18) {
                Intent intent = new Intent();
                Bundle myBundle = new Bundle();
                myBundle.putBoolean("fromstock", true);
                intent.putExtras(myBundle);
                intent.setClass(this, Rank.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
            } else if (returnState == 19) {
                Intent intent = new Intent();
                Bundle myBundle = new Bundle();
                myBundle.putBoolean("fromstock", true);
                intent.putExtras(myBundle);
                intent.setClass(this, Quote.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
            } else if (returnState == 20) {
                Intent intent = new Intent();
                intent.setClass(this, StockIndex.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
            } else if (returnState == 24) {
                Intent intent = new Intent();
                Bundle myBundle = new Bundle();
                myBundle.putBoolean("fromstock", true);
                intent.putExtras(myBundle);
                intent.setClass(this, RankGroups.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, myStock.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // MobclickAgent.onPause and onResume are paired per screen for Umeng session statistics.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
