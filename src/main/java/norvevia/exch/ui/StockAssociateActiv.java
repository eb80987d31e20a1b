/*
 * Runs the stock lookup screen: the user types a code, sees past searches loaded from a local
 * store keyed by the loginUrl setting, and can run a quote query or pick an entry to send back to
 * the caller. onCreate wires the views to helper listener and handler classes, then loads history
 * and finally applies the skin, so every view exists before either step touches it. A
 * "true"/"false" tag on searchEdit is a flag shared with the text watcher, and setPanelVisibility
 * swaps between the two tab panels. Query replies arrive through the ResultCallback methods, and a
 * chosen code leaves through returnStockCode as result code 100.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.norvevia.account.StockDatabase;
import com.norvevia.account.StockKeyboard;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.QuoteRequest2;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

/**
 * 股票联想
 */

public class StockAssociateActiv extends MainActivity implements View.OnClickListener, View.OnTouchListener, ResultCallback {

    EditText searchEdit; // 搜索文本框
    HoldingPositionController holdingController; // 持仓页
    ImageView headerImage1;
    ImageView headerImage2;
    TextView headerText;
    public RadioButton tabRadio1;
    public RadioButton tabRadio2;
    public DialogHelper searchTask;
    Button searchButton;
    private Button cancelButton;
    StockAssociateActiv activity;
    StockDatabase historyStore;
    /**
     * Column keys read from each history record; they go to StockListAdapter together with
     * historyViewIds, so the two arrays must keep the same length and order.
     */
    String[] historyFields = {"stockNumber", "stockName", "pinyin"};
    /**
     * Built by a field initializer, so getResourceId runs while the activity object is
     * constructed, before onCreate.
     */
    int[] historyViewIds = new int[]{getResourceId("xct_lthj_id_loginrecord_lview_item_date", "id"),
            getResourceId("xct_lthj_id_loginrecord_lview_item_weektime", "id"),
            getResourceId("xct_lthj_id_loginrecord_lview_item_place", "id")};
    /**
     * Custom keyboard popup shown for searchEdit and closed by the back key or dismissSuggestions.
     */
    StockKeyboard suggestPopup;
    private String key;
    LinearLayout tabLayout1;
    LinearLayout tabLayout2;
    ListView searchResultList;
    ListView historyList;
    LinearLayout noDataLayout;
    /**
     * Rows from historyStore for the current loginUrl; the same list object backs the history
     * adapter and its item click listener.
     */
    List historyRecords;
    private LinearLayout titleLayout;
    private LinearLayout searchLayout;
    private RelativeLayout listLayout;
    private ImageView searchImage;
    private TextView line1;
    private TextView line2;
    private RadioGroup tabGroup;
    private Context context;
    private Resources resources;
    /**
     * Static, so the most recent onCreate of any instance sets these values for all instances.
     */
    private static int screenHeight;
    private static int screenWidth;
    private Intent intent;

    private TextWatcher textWatcher = new StockAssociateSearchWatcher(this);

    /**
     * Created as fields, so the handlers exist before onCreate runs and can receive the delayed
     * message posted there.
     */
    Handler handler = new StockAssociateStatusHandler(this);

    private Handler delayHandler = new StockAssociateHandler(this);

    private Handler resultHandler = new StockAssociateResultHandler(this);

    private CompoundButton.OnCheckedChangeListener checkListener = new StockAssociateTabCheckedListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to run before any content is set, so it comes ahead of super.onCreate and
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口的标题
        super.onCreate(savedInstanceState);

        setContentView(getResourceId("xct_lthj_layout_entrustbs_stockassociate_portrait", "layout")); // 设置显示的页面

        intent = getIntent();
        activity = this;
        searchTask = new DialogHelper(this);
        // Resources come from the skin host context rather than this activity, and initialize
        // takes them from there again.
        context = SkinManager.getInstance().getHostContext();
        resources = context.getResources();

        historyStore = new StockDatabase(activity);

        cancelButton = (Button) findViewById(getResourceId("xct_lthj_cancel", "id"));
        cancelButton.setOnClickListener(this);

        // 两个线性布局，分别占据一个tab的不同状态
        tabLayout1 = (LinearLayout) findViewById(getResourceId("xct_lthj_linearLayoutTab1", "id"));
        tabLayout2 = (LinearLayout) findViewById(getResourceId("xct_lthj_linearLayoutTab2", "id"));
        // The second panel starts hidden; setPanelVisibility later swaps the two panels.
        tabLayout2.setVisibility(View.GONE);

        searchEdit = (EditText) findViewById(getResourceId("xct_lthj_stock_associate", "id"));
        // Tag "true" is the default state that dismissSuggestions restores; setSearchText switches
        // it to "false" just before filling in text.
        searchEdit.setTag("true");
        /*
         * 监听编辑框中文字的变化
         */
        searchEdit.addTextChangedListener(textWatcher);

        // 两个radiobutton，显示两个条目
        tabGroup = (RadioGroup) findViewById(getResourceId("xct_lthj_tab_radio", "id"));  // 当前页面显示两个tab
        tabRadio1 = (RadioButton) findViewById(getResourceId("xct_lthj_radio_button0", "id"));
        tabRadio1.setOnCheckedChangeListener(checkListener);

        tabRadio2 = (RadioButton) findViewById(getResourceId("xct_lthj_radio_button1", "id"));
        tabRadio2.setOnCheckedChangeListener(checkListener);
        // The listeners are attached first, so if the button was unchecked, checking it here goes
        // through checkListener just as a tap would.
        tabRadio1.setChecked(true); // 初始化时选中第一个

        titleLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_linearLayout_title", "id"));
        searchLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_stock_associate_linearLayout", "id")); // EditText的背景
        listLayout = (RelativeLayout) findViewById(getResourceId("xct_lthj_linearLayout_list", "id"));
        searchImage = (ImageView) findViewById(getResourceId("xct_lthj_search_img", "id"));
        line1 = (TextView) findViewById(getResourceId("xct_lthj_line", "id")); // 分割线
        line2 = (TextView) findViewById(getResourceId("xct_lthj_line2", "id"));

        searchResultList = (ListView) findViewById(getResourceId("xct_lthj_MyListViewL", "id"));
        // Each list gets its own StockAssociateTouchListener instance.
        searchResultList.setOnTouchListener(new StockAssociateTouchListener(this));

        searchButton = (Button) findViewById(getResourceId("xct_lthj_search", "id"));
        searchButton.setOnClickListener(this);// 设置搜索按钮的点击监听

        noDataLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_id_stock_associate_nodata", "id"));
        headerImage1 = (ImageView) noDataLayout.findViewById(getResourceId("xct_lthj_id_stock_associate_image1", "id"));
        headerImage2 = (ImageView) noDataLayout.findViewById(getResourceId("xct_lthj_id_stock_associate_image2", "id"));
        headerText = (TextView) noDataLayout.findViewById(getResourceId("xct_lthj_id_stock_associate_tview", "id"));

        historyList = (ListView) findViewById(getResourceId("xct_lthj_MyListView", "id"));// 历史搜索记录
        historyList.setOnTouchListener(new StockAssociateTouchListener(this));

        screenHeight = getWindow().getWindowManager().getDefaultDisplay()
                .getHeight(); // 获取手机分辨率的高度
        screenWidth = getWindow().getWindowManager().getDefaultDisplay()
                .getWidth(); // 获取手机分辨率的宽度

        Log.i("info", "key" + key);
        // Posts message 100 to delayHandler half a second after creation; what it does is decided
        // by StockAssociateHandler.
        delayHandler.sendEmptyMessageDelayed(100, 500L);

        // Runs after all views are found, since populateHistory attaches the header, footer and
        // adapter to historyList.
        populateHistory(); // 加载历史记录

        /*
         * 在文本框上添加touch监听器
         */
        searchEdit.setOnTouchListener(new StockAssociateTouchListener2(this, searchEdit));
        // searchEdit uses its own StockAssociateTouchListener2, not this class's onTouch.
        searchEdit.setFocusable(true);
        searchEdit.requestFocus();

        /*
         * 主题
         */
        initialize(SkinManager.getInstance().getSkinContext());
    }

    /**
     * 初始化listview
     */
    final void populateHistory() {

        // History is scoped by the loginUrl setting, so each login sees its own records.
        historyRecords = historyStore.queryByBillno(AppSettings.getInstance().loginUrl);

        List list = historyRecords;

        // Header and footer are added only when history exists, so an empty list shows neither the
        // title row nor the clear-all button.
        if (list.size() > 0) {
            Button tx = new Button(this);
            tx.setText("以下为历史搜索记录"); // 设置listview的header
            tx.setBackgroundDrawable(null);
            applySkinStyle(context, tx, "xct_lthj_skin_color_font_bgtab_gray", "color", 1);

            tx.setGravity(Gravity.CENTER_VERTICAL);
            tx.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            DensityConverter dc = new DensityConverter(this);
            // Header padding is converted from dip (5 and 2) so it scales with screen density; the
            // footer's top padding of 50 is in raw pixels.
            int padLarge = dc.dipToPx(5.0f);
            int padSmall = dc.dipToPx(2.0f);
            tx.setPadding(padLarge, padSmall, padSmall, padLarge);
            // The header is added before setAdapter, which older Android versions require for list
            // header views.
            historyList.addHeaderView(tx);
            historyList.setHeaderDividersEnabled(true);

            Button tx1 = new Button(this);// 设置历史记录的footer
            tx1.setText("清除所有历史记录");
            tx1.setBackgroundDrawable(null);
            tx1.setGravity(Gravity.CENTER);
            tx1.setPadding(0, 50, 0, 0);
            applySkinStyle(context, tx1, "xct_lthj_skin_color_font_bgtab_gray", "color", 1);
            tx1.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The listener is given both the footer and the header buttons so clearing history can
            // act on each.
            tx1.setOnClickListener(new StockAssociateFooterClickListener(this, tx1, tx));
            historyList.addFooterView(tx1);
            historyList.setFooterDividersEnabled(true);

        }

        // Built even when the list is empty, so historyList always has an adapter.
        StockListAdapter adap = new StockListAdapter(activity, list,
                getResourceId("xct_lthj_layout_more_accmanager2_loginrecord_item_content", "layout"), historyFields,
                historyViewIds);

        historyList.setAdapter(adap);
        historyList
                .setOnItemClickListener(new StockAssociateItemClickListener(
                        this, list));

    }

    /**
     * 编辑框为搜索框时，绑定并显示键盘
     */
    static void showKeyboard(StockAssociateActiv activ, EditText text) {
        // Only the search box gets the keyboard; any other EditText passed in is ignored.
        if (text == activ.searchEdit) {
            activ.suggestPopup.bindEditText(text);
            activ.suggestPopup.show();
        }
    }

    /**
     * 返回所选的股票代码并关闭页面
     */
    static void returnStockCode(StockAssociateActiv activ, String code) {
        // Focus and the keyboard popup are dropped before finishing, so no popup stays open as the
        // activity closes.
        activ.searchEdit.clearFocus();
        activ.dismissSuggestions();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("nameCode", code);
        intent.putExtras(bundle);
        // Result code 100 with the code under "nameCode" is what the calling activity reads back.
        activ.setResult(100, intent);
        activ.finish();
    }

    /**
     * 处理返回键：键盘显示时先关闭键盘
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("info", "onKeyDown  key" + key);

        // Back first closes a showing keyboard popup and consumes the key; only a later back press
        // reaches the default handling that leaves the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            if (suggestPopup != null && suggestPopup.popupWindow.isShowing()) // 如果键盘是显示的,先让自定义键盘消失
            {
                suggestPopup.dismiss();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /*
     * 填入选中的股票；标签"false"使搜索监听返回这个选择
     */
    final void setSearchText(String text) {
        searchEdit.setTag("false");
        searchEdit.setText(text);
    }

    /*
     * 用来隐藏键盘
     */
    final void dismissSuggestions() {

        // Resets the flag that setSearchText set to "false".
        searchEdit.setTag("true");

        if (suggestPopup != null)
            suggestPopup.dismiss();
        // Closing the keyboard always brings back the first panel.
        setPanelVisibility(View.VISIBLE);
    }

    /**
     * Only VISIBLE and GONE have an effect: VISIBLE shows tabLayout1 and hides tabLayout2, GONE
     * does the reverse, and INVISIBLE or any other value leaves both unchanged.
     */
    public final void setPanelVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            tabLayout1.setVisibility(visibility);
            tabLayout2.setVisibility(View.GONE);
        } else if (visibility == View.GONE) {
            tabLayout1.setVisibility(visibility);
            tabLayout2.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 设置皮肤
     */
    @Override
    public final void initialize(Context context) {
        // The context parameter is the skin context used for the style lookups below, while
        // resources still come from the host context.
        resources = SkinManager.getInstance().getHostContext().getResources();

        applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
        applySkinStyle(context, searchLayout, "xct_lthj_draw_stocksearching_edittext_bg", "drawable", 0);
        applySkinStyle(context, line1, "xct_lthj_skin_color_lineColor", "color", 0);
        applySkinStyle(context, line2, "xct_lthj_skin_color_lineColor2", "color", 0);
        applySkinStyle(context, tabGroup, "xct_lthj_skin_tab_back", "drawable", 0);
        applySkinStyle(context, tabRadio1, "xct_lthj_skin_tab_items_back", "drawable", 0);
        applySkinStyle(context, tabRadio2, "xct_lthj_skin_tab_items_back", "drawable", 0);
        applySkinStyle(context, cancelButton, "xct_lthj_skin_button", "drawable", 0);
        // cancelButton is styled twice, once with a drawable and once with a color, each with its
        // own mode value.
        applySkinStyle(context, cancelButton, "xct_lthj_skin_color_font_button_comm", "color", 1);
    }

    /**
     * ResultCallback接口的实现
     */
    @Override
    public final void onKeyedResult(String errorMessage, BaseMessage message) {
        // Switches to the second panel before replacing the result list contents.
        setPanelVisibility(View.GONE);

        // Both arguments are ignored: any keyed result is shown as a single row saying the stock
        // code does not exist and asking for new input.
        List list = new ArrayList(); // 没有搜索到数据
        Map m1 = new HashMap();
        m1.put("content", "股票代码不存在，请重新输入！");
        list.add(m1);
        StockListAdapter line = new StockListAdapter(activity, list,
                getResourceId("xct_lthj_layout_pulldown_nodata", "layout"), new String[]{"content"},
                new int[]{getResourceId("xct_lthj_id_pulldown_nodata_prompt", "id")});
        searchResultList.setAdapter(line);

        // Clearing the click listener keeps the placeholder row from being picked as a stock.
        searchResultList.setOnItemClickListener(null);
    }

    /**
     * 请求结果的回调函数
     */
    @Override
    public final void onResult(BaseMessage message) {
        // The reply is not handled here; it is wrapped as msg.obj and queued on resultHandler,
        // whose handleMessage processes it.
        Message msg = new Message();
        msg.obj = message;
        resultHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        if (v == searchButton) {
            // The whole text of the search box is sent as stockCodes; replies come back to
            // onResult or onKeyedResult because this activity is passed as the callback.
            QuoteRequest2 s = new QuoteRequest2();
            s.stockCodes = searchEdit.getText().toString();
            RequestLauncher.startRequest(this, s, this,
                    RetryMode.AT_START, false);
        } else if (v == cancelButton) {
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch continue to the view's normal handling after the keyboard
        // is shown.
        if (v == searchEdit) {
            v.setFocusable(true);
            v.requestFocus();
            suggestPopup.bindEditText((EditText) v);
            suggestPopup.show();
        }
        return false;
    }

}
