/*
 * Runs a stock-picking screen with a search box, a history tab and a second tab that embeds
 * MT_QueryUnderlSec as a child activity. onCreate wires the views, tabs, listeners and skin, and
 * loadHistory fills the history list from StockRecordStore for the current loginUrl. Pressing
 * search sends a QuoteRequest2: replies arrive in onResult and are posted to resultHandler, while
 * failures go to onKeyedResult, which switches to the search list and shows a not-found row. The
 * embedded list reaches returnResult through the static instance field, and returnResult hands the
 * picked text back under "code" with result code 200 before finishing.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.DensityConverter;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.StockKeyboard;
import com.norvevia.account.StockRecordStore;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.QuoteRequest2;
import norvevia.skin.MainActivity;
import norvevia.skin.MainTabActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class MT_OrderSendSAActiv extends MainTabActivity implements View.OnClickListener,View.OnTouchListener,ResultCallback {

    /**
     * Built in onCreate on this activity; loadHistory reads the history rows from it.
     */
    StockRecordStore recordStore;
    /**
     * Map keys the history adapter binds against itemViewIds, four entries each; the last key is
     * empty.
     */
    String[] historyKeys = { "stockNumber", "stockName", "pinyin", "" };
    String[] underlSecKeys = {"StkCode", "StkName", "StkAmt", "StkStat"};
    int[] itemViewIds = { MainActivity.getResourceId("xct_lthj_id_underlsec_item_name", "id"),
            MainActivity.getResourceId("xct_lthj_id_underlsec_item_code", "id"),
            MainActivity.getResourceId("xct_lthj_id_underlsec_item_state", "id"),
            MainActivity.getResourceId("xct_lthj_id_underlsec_item_count", "id")};

    Button searchButton;
    RadioButton historyTabButton;
    RadioButton underlSecTabButton;
    public TabHost tabHost;
    private LinearLayout tab1Layout;
    LinearLayout tab2Layout;
    ListView searchListView;
    ListView historyListView;
    Context hostContext;
    private DialogHelper tradeNetwork;
    LinearLayout noDataLayout;
    ImageView noDataImage1;
    ImageView noDataImage2;
    TextView noDataText;
    private Intent underlSecIntent;
    StockKeyboard keyboard;
    @SuppressWarnings("unused")
	private LinearLayout listLayout;
    private LinearLayout titleLayout;
    private LinearLayout searchBoxLayout;
    private ImageView searchImage;
    private TextView lineView;
    /**
     * The history records for the current loginUrl; loadHistory hands this same list to both the
     * adapter and the item click listener, so both index the same rows.
     */
    List historyList;
    private RadioGroup tabRadioGroup;

    /**
     * These listeners and handlers are created as the activity object is constructed, before
     * onCreate runs, so onCreate can attach them right away.
     */
    private CompoundButton.OnCheckedChangeListener tabCheckListener = new OrderTabCheckListener(this);
    private TextWatcher searchWatcher = new StockSearchWatcher(this);

    Handler searchHandler = new SearchResultHandler2(this);
    private Handler initHandler = new InitHandler(this);
    private Handler resultHandler = new QueryResultHandler(this);

	/**
	 * Set in onCreate to the most recently created screen; MT_QueryUnderlSec.selectItem calls
	 * returnResult on it.
	 */
	public static MT_OrderSendSAActiv instance;
    /**
     * Read from the launching intent's "key" extra once in onCreate; onKeyDown only logs it.
     */
    public String key;

    EditText stockEditText;
    private Button cancelButton;

    // 筛选代码以 prefix 开头的记录
    static List filterByCode(List list, String prefix) {
        // Scans the whole list in order and keeps each record whose StkCode starts with prefix,
        // but only while the result holds 10 or fewer, so at most 11 records come back.
        List result = new ArrayList();
        for (Map map : (List<Map>) list) {
            int size = result.size();
            if (((String) map.get("StkCode")).startsWith(prefix) && size <= 10) {
                result.add(map);
            }
        }
        return result;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, which is why this
		// precedes setContentView.
		requestWindowFeature(1);// 去除标题栏
        super.onCreate(savedInstanceState);
		setContentView(getResourceId("xct_lthj_mt_main_tab_ordersendsa", "layout"));
		this.key = getIntent().getStringExtra("key");
        // Set before the second tab is added, so the embedded MT_QueryUnderlSec can already reach
        // this screen when it starts.
        instance = this;
        tradeNetwork = new DialogHelper(this);
        this.recordStore = new StockRecordStore(instance);
        hostContext = SkinManager.getInstance().getHostContext();

		// Content of the second tab: the TabHost starts MT_QueryUnderlSec inside this activity,
		// which is why that class forwards its keys to getParent().
		this.underlSecIntent = new Intent(this, MT_QueryUnderlSec.class);

        this.cancelButton = (Button) findViewById(getResourceId("xct_lthj_cancel", "id"));
        cancelButton.setOnClickListener(this);

        this.tab1Layout = (LinearLayout) findViewById(getResourceId("xct_lthj_linearLayoutTab1", "id"));
        this.tab2Layout = (LinearLayout) findViewById(getResourceId("xct_lthj_linearLayoutTab2", "id"));

        this.stockEditText = (EditText) findViewById(getResourceId("xct_lthj_stock_associate", "id"));
        // resetSearch writes the same tag back, so the box returns to this state after each pick.
        this.stockEditText.setTag("true");
        this.stockEditText.addTextChangedListener(this.searchWatcher);

        this.tabRadioGroup = (RadioGroup) findViewById(getResourceId("xct_lthj_tab_radio", "id"));

        this.historyTabButton = (RadioButton) findViewById(getResourceId("xct_lthj_radio_button0", "id"));
        this.historyTabButton.setText(getResourceId("xct_lthj_tabName_OrderSend_hisRecode", "string"));
        this.historyTabButton.setOnCheckedChangeListener(this.tabCheckListener);

        this.underlSecTabButton = (RadioButton) findViewById(getResourceId("xct_lthj_radio_button1", "id"));
        this.underlSecTabButton.setText(getResourceId("xct_lthj_tabName_OrderSend_underSendlSec", "string"));
        this.underlSecTabButton.setOnCheckedChangeListener(this.tabCheckListener);

        // The tab host is looked up first: checking the history radio switches its tab.
        this.tabHost = getTabHost();
        this.historyTabButton.setChecked(true);


		/* 创建TabSpec及内容，并添加到TabHost中 */
        LayoutInflater.from(this).inflate(
        		getResourceId("xct_lthj_mt_ordersend_hisrecode_portrait", "layout"),
                this.tabHost.getTabContentView(), true);

        // The history layout was inflated straight into the tab content view above, so the
        // xct_lthj_linearLayout_list view exists by the time this spec names it as the first tab's
        // content.
        this.tabHost.addTab(this.tabHost.newTabSpec("hisRecode")
                .setIndicator(getString(getResourceId("xct_lthj_tabName_OrderSend_hisRecode", "string")),
                        getResources().getDrawable(getResourceId("xct_lthj_skin_tab_back", "drawable")))
                .setContent(getResourceId("xct_lthj_linearLayout_list", "id")));

        this.tabHost.addTab(this.tabHost
                .newTabSpec("underlSec")
                .setIndicator(
                        getString(getResourceId("xct_lthj_tabName_OrderSend_underSendlSec", "string")),
                        getResources().getDrawable(
                        		getResourceId("xct_lthj_skin_tab_items_back", "drawable")))
                .setContent(this.underlSecIntent));

        this.titleLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_linearLayout_title", "id"));

        this.searchBoxLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_stock_associate_linearLayout", "id"));
        this.searchImage = (ImageView) findViewById(getResourceId("xct_lthj_search_img", "id"));
        this.lineView = (TextView) findViewById(getResourceId("xct_lthj_line", "id"));

        // Both lists get their own OrderSendTouchListener2 instance.
        this.searchListView = (ListView) findViewById(getResourceId("xct_lthj_MyListViewL", "id"));
        this.searchListView.setOnTouchListener(new OrderSendTouchListener2(this));

        this.searchButton = (Button) findViewById(getResourceId("xct_lthj_search", "id"));
        this.searchButton.setOnClickListener(this);

        this.listLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_linearLayout_list", "id"));

        this.noDataLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_id_stock_associate_nodata", "id"));

        this.noDataImage1 = (ImageView) this.noDataLayout.findViewById(getResourceId("xct_lthj_id_stock_associate_image1", "id"));
        this.noDataImage2 = (ImageView) this.noDataLayout.findViewById(getResourceId("xct_lthj_id_stock_associate_image2", "id"));
        this.noDataText = (TextView) this.noDataLayout.findViewById(getResourceId("xct_lthj_id_stock_associate_tview", "id"));

        this.historyListView = (ListView) findViewById(getResourceId("xct_lthj_MyListView", "id"));
        this.historyListView.setOnTouchListener(new OrderSendTouchListener2(this));

        // Posts an empty message with what 100 to initHandler, delivered about 500 ms later, after
        // onCreate has returned.
        this.initHandler.sendEmptyMessageDelayed(100, 500);
        loadHistory();
        this.stockEditText.setOnTouchListener(new OrderEditTextTouchListener(this,stockEditText));
        this.stockEditText.setFocusable(true);
        this.stockEditText.requestFocus();
        this.stockEditText.setHint("请输入代码、首字母搜全部证券");

        // Skinning runs last, once every view it styles has been looked up.
        initialize(SkinManager.getInstance().getSkinContext());
    }

	final void loadHistory() {
		this.historyList = this.recordStore.findByBillno(AppSettings.getInstance().loginUrl);
        // Header and footer are added only when history exists; with an empty list the adapter
        // below is still set, just without the extra rows.
        if (this.historyList.size() > 0) {
            /*
			 * 添加header和footer
			 * 注意点一：setAdapter之前，必须添加addFooterView/addHeaderView 注意点二：setFooterDividersEnabled
			 */
			// header
			Button header = new Button(MT_OrderSendSAActiv.this);
			header.setText("以下为历史搜索记录");
            header.setBackgroundDrawable(null);

            applySkinStyle(hostContext, header, "xct_lthj_skin_color_font_bgtab_gray",
                    "color", 1);

            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setLayoutParams(new ListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            DensityConverter density = new DensityConverter(this);
            int pTB = density.dipToPx(5);
            int pLR = density.dipToPx(2);
            // setPadding takes left, top, right, bottom, so the header gets 5dp on the top and
            // bottom and 2dp on the left and right.
            header.setPadding(pLR, pTB, pLR, pTB);
            this.historyListView.addHeaderView(header);
            this.historyListView.setHeaderDividersEnabled(true);

            // footer
            Button footerClear = new Button(MT_OrderSendSAActiv.this);
            footerClear.setText("清除所有历史记录");
			footerClear.setBackgroundDrawable(null);
			footerClear.setGravity(Gravity.CENTER);
			// Unlike the header, this padding is raw pixels, not converted from dp, so it is 50 px
			// above the text on every screen.
			footerClear.setPadding(0, 50, 0, 0);

			applySkinStyle(hostContext, footerClear, "xct_lthj_skin_color_font_gray",
                    "color", 1);

            footerClear.setLayoutParams(new ListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // The clear listener receives this activity plus both the footer and the header views
            // created here.
            footerClear
                    .setOnClickListener(new RemoveViewsClickListener(
                            MT_OrderSendSAActiv.this, footerClear, header));
            this.historyListView.addFooterView(footerClear);
            this.historyListView.setFooterDividersEnabled(true);
        }

        // Set in every case, after any header and footer, since those have to be added before
        // setAdapter.
        StockListAdapter stkListAdapter = new StockListAdapter(instance,
                this.historyList, getResourceId("xct_lthj_mt_ordersend_underlsec_item", "layout"),
                historyKeys, itemViewIds);
        this.historyListView.setAdapter(stkListAdapter);
        this.historyListView
                .setOnItemClickListener(new OrderSendItemClickListener(MT_OrderSendSAActiv.this,
                        this.historyList));
    }

    // 输入框获取触摸时绑定并弹出键盘
    static void bindKeyboard(MT_OrderSendSAActiv activity, EditText text) {
        // Only the stock search box binds and shows the keyboard; any other EditText passed in is
        // ignored.
        if (text == activity.stockEditText) {
            activity.keyboard.bindEditText(text);
            activity.keyboard.show();
        }
    }

	final void resetSearch() {
		// Returns the search box to its starting state: the tag onCreate sets, the keyboard closed
		// when one exists, and the tab area shown in place of the search list.
		this.stockEditText.setTag("true");
        if (this.keyboard != null) {
            this.keyboard.dismiss();
        }
        setTabVisibility(View.VISIBLE);
    }

    public final void setTabVisibility(int id) {
        // Only VISIBLE and GONE are handled: VISIBLE shows tab1Layout and hides tab2Layout, GONE
        // does the reverse, and any other value such as INVISIBLE changes nothing.
        if (View.VISIBLE == id) {
            this.tab1Layout.setVisibility(id);
            this.tab2Layout.setVisibility(View.GONE);

        } else if (View.GONE == id) {
            this.tab1Layout.setVisibility(id);
            this.tab2Layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.searchButton) {
            QuoteRequest2 request = new QuoteRequest2();
            // The typed text goes into stockCodes as is; because this activity is the callback,
            // the reply returns through onResult or onKeyedResult.
            request.stockCodes = this.stockEditText.getText().toString();
            RequestLauncher.startRequest(MT_OrderSendSAActiv.this, request,
                    MT_OrderSendSAActiv.this, RetryMode.AT_START, false);
        }else if(view==cancelButton){
			finish();
		}
	}

	@Override
	public final void initialize(android.content.Context skinCtx) {
        this.hostContext = SkinManager.getInstance().getHostContext();
        applySkinStyle(hostContext, titleLayout, "xct_lthj_skin_draw_title_back",
                "drawable", 0);

        applySkinStyle(hostContext, searchBoxLayout, "xct_lthj_draw_stocksearching_edittext_bg",
                "drawable", 0);
        applySkinStyle(hostContext, lineView, "xct_lthj_skin_color_lineColor",
                "color", 0);
        applySkinStyle(hostContext, tabRadioGroup, "xct_lthj_skin_tab_back",
                "drawable", 0);
        applySkinStyle(hostContext, historyTabButton, "xct_lthj_skin_tab_items_back",
                "drawable", 0);
        applySkinStyle(hostContext, underlSecTabButton, "xct_lthj_skin_tab_items_back",
                "drawable", 0);
        applySkinStyle(hostContext, cancelButton, "xct_lthj_skin_button",
                "drawable", 0);
        applySkinStyle(hostContext, cancelButton, "xct_lthj_skin_color_font_button_comm",
                "color", 1);
	}

	public final void returnResult(String str) {
		// Focus is cleared and the search reset before finishing, so the keyboard is closed first.
		this.stockEditText.clearFocus();
        resetSearch();
        try {
            // The caller receives result code 200 with the given text under "code"; from
            // MT_QueryUnderlSec that text is the code and name joined by one space.
            Intent intent = new Intent();
            intent.putExtra("code", str);
            setResult(200, intent);
            finish();
            finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onKeyedResult(String errorMessage, BaseMessage iBaseMessage) {
        // errorMessage is never read: every failure switches to the search list (GONE hides
        // tab1Layout and shows tab2Layout) and shows the same single not-found row.
        setTabVisibility(View.GONE);

        List list = new ArrayList();
        Map promptRow = new HashMap();
        promptRow.put("content", "股票代码不存在，请重新输入！");
        list.add(promptRow);
        StockListAdapter adapter = new StockListAdapter(instance, list,
                getResourceId("xct_lthj_layout_pulldown_nodata", "layout"),
                new String[] {"content"},
                new int[] {getResourceId("xct_lthj_id_pulldown_nodata_prompt", "id") });
        this.searchListView.setAdapter(adapter);
        // With no item listener, tapping the prompt row does nothing.
        this.searchListView.setOnItemClickListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("info", "onKeyDown  key" + this.key);

        // Only a back press on key-down is acted on: it closes the keyboard popup when one is
        // showing, otherwise it finishes the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    if((keyboard!=null)&&keyboard.popupWindow.isShowing()){
                        keyboard.dismiss();
                    }else{
                        try {
                            finish();
                            finalize();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }
        // Home is also passed to the superclass, but the method returns true for every key code.
        if (KeyEvent.KEYCODE_HOME == keyCode)
            super.onKeyDown(keyCode, event);

        return true;
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls see the new intent; key was read in onCreate and is not refreshed
		// here.
		setIntent(intent);
	}

	@Override
	public void onResult(BaseMessage result) {
		// The reply is wrapped in a Message and queued on resultHandler, so it is processed on
		// that handler's thread in arrival order rather than inside this callback.
		Message msg = new Message();
		msg.obj = result;
		resultHandler.sendMessage(msg);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // Returns false in every case, so the touch still reaches the view's own handling after
        // the keyboard is shown.
        if(v == stockEditText){
            v.setFocusable(true);
            v.requestFocus();
			// 初始化键盘
			keyboard.bindEditText((EditText) v);
			keyboard.show();
		}
        return false;
    }
}
