/*
 * Runs an order-entry screen with a buy page and a sell page inside a ViewPager. On each page the
 * user picks a stock code, sees a quote with five ask and five bid levels, and places a limit
 * order; the buy page can also place a market order with a chosen entrust type. Picking a code
 * through a search activity resets that page and requests a quote, and the first quote after each
 * pick fills in the default price, the unit and the entrust-type list. Max-buy and
 * sellable-quantity queries feed the "all" and "half" shortcut buttons, and showMessage builds and
 * sends the EntrustOrder. Every request goes through RequestLauncher with this activity as the
 * TradeView callback, and AppSettings holds the shared current stock code and selected account
 * index.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.AssetsSpinner;
import com.norvevia.account.OrderHandler;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.StockKeyboard2;
import com.norvevia.account.TextUtil;
import com.norvevia.account.TradeLauncher;
import com.norvevia.account.TradeView;
import norvevia.BaseMessage;
import norvevia.exch.request.BaseQuote;
import norvevia.exch.request.EntrustOrder;
import norvevia.exch.request.MaxBuyQuery;
import norvevia.exch.request.QuoteRequest;
import norvevia.exch.request.SellableQuantityQuery;
import norvevia.exch.request.SignRequest;
import norvevia.exch.request.SignStatusQuery;
import norvevia.exch.request.StockQuote2;
import norvevia.myview.MTTitleRLayout;
import norvevia.refresh.AutoRefresher;
import norvevia.refresh.RefreshPopupListener;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

/**
 * Implements TradeView so that RequestLauncher can return responses through onResult and
 * onKeyedResult, and can reach the refresher, the dialog helper and the activity through the
 * getters. The field tradeMode chooses which page's widgets and state each callback touches.
 */
public class MT_OrderSendActiv extends MainActivity implements View.OnClickListener, TradeView {
	/**
	 * Static reference to the most recent instance, set in onCreate. Listeners and the static
	 * helper methods use it as the Context and the click listener, so it must be set before
	 * initBuyPage or initSellPage run.
	 */
	public static MT_OrderSendActiv instance = null;
	private Resources resources;
	Context context;
	
	DialogHelper dialogHelper;
	AutoRefresher progressController;
	StockKeyboard2 keyboardPopup;
	private OrderHandler entrustResultHandler;
	
	ViewPager viewPager;
	
	private MTTitleRLayout titleLayout;
	private ImageView refreshView;
	private ImageView openStatusImage;//交易市场状态提示图标
	private TextView lastRefreshText;
	
	private TextView marketStatusText;
	LinearLayout quoteInfoLayout;
	
	/**
	 * The single hint row that the entrust-type spinner shows before the first quote loads. At
	 * that point the spinner is not clickable.
	 */
	private String [] entrustTypeHints = new String[]{"请您选择委托类型"};
	/**
	 * The five entrust types offered when the account number from the quote is "0" or "2". Their
	 * codes start at 1, so the item at position p is sent as code 1 + p.
	 */
	private String [] sellEntrustTypes = new String[]{"对手方的最优价格","本方的最优的价格","即时成交剩余撤销","全额成交或者撤销","五档即成剩余撤销"};
	/**
	 * The two entrust types offered for other accounts. Their codes start at 6, so position p is
	 * sent as code 6 + p.
	 */
	private String [] buyEntrustTypes = new String[]{"五档即时转成限价","五档即成剩余撤销"};
	/**
	 * Static, so the choice of list is shared by every instance of the class. handleQuote sets it
	 * on the first quote and showMessage reads it.
	 */
	private static boolean isAltEntrustType;//自选委托类型
	/**
	 * Starts at -1 until the first quote sets the base code (1 or 6). queryBuyMaxNum sends it
	 * as-is in market mode, and showMessage recomputes it from the spinner position.
	 */
	private static int entrustTypeCode = -1;//委托类型编码
	/**买入Tab*/
	View buyView;
	private LinearLayout buySpinnerLayout;
	LinearLayout buySpinnerContainer;//下拉选择容器
	private LinearLayout buyPriceEditBackLayout;
	private LinearLayout buyBackLeftLayout;//背景布局
	private LinearLayout buyBackRightUpLayout;
	private LinearLayout buyBackRightDownLayout;//五档Layout
	Button buyConfirmButton;//确认买入
	TextView buyMaxNumLabel;//可买数量
	private TextView buyMaxNumUnitText;//可买数量单位
	public TextView buyMaxNumText;//可买数量
	private TextView buyStockNameText;//股票名称
	private TextView buyNowPriceText;//当前价格
	private TextView buyStockPlaceText;//所在交易所
	private TextView buyHardenLabel,buyFallStayLabel;//涨停跌停
	private TextView buyHardenText,buyFallStayText;//涨停跌停值
	private TextView buyItemsText;//五档分隔线
	public EditText buyStockCodeEdit;
	public EditText buyCountEdit;
	public EditText buyPriceEdit;
	Button marketPriceButton;//市价
	Button limitPriceButton;//限价
	LinearLayout buyPriceAddLayout;//订单加号
	LinearLayout buyPriceCutLayout;//订单减号
	/**一键委托*/
	RadioGroup buyShortcutGroup;//一键委托容器
	RadioButton buyAllRadio;/**全仓*/
	RadioButton buyHalfRadio;/**半仓*/
	/**委托类型下拉框*/
	AssetsSpinner entrustTypeSpinner;
	String buyStockCode;
	private String buyAccountType;
	private Map buyAccountInfo;
	private String accountNum;
	/**
	 * Holds ten row maps in display order: ask 5 down to ask 1, then bid 1 up to bid 5. When it is
	 * empty, fillBuyQuotes appends "--" placeholder rows to this same list.
	 */
	List buyQuoteList = new ArrayList();/**五档行情数据*/
	/**
	 * Stored as text because fillQuoteRow and handleQuote parse it only when its first character
	 * is a digit. It is reset to "0.0" whenever placeholder rows are drawn.
	 */
	private String buyLastPrice = "0.0";
	/**
	 * These labels are the keys of the confirmation map, and the same array fixes the order of the
	 * dialog rows.
	 */
	private String[] buyDialogLabels = {"股东账户:","名称代码:","委托类型:","买入价格:","买入数量:","委托金额:"};
	/**
	 * The market-order dialog uses only these four labels and has no price or amount rows.
	 */
	private String[] buyMarketDialogLabels = {"股东账户:","名称代码:","委托类型:","买入数量:"};
	/**
	 * Index into AppSettings.accountVector that is passed to fillRequest for buy requests.
	 * refreshAccountIndex recomputes it from the stock code.
	 */
	int buyAccountIndex = 0;
	/**
	 * Set to true on each new code selection. The first successful max-buy response clears it
	 * after deciding whether the "all" and "half" buttons are enabled.
	 */
	private boolean buyPendingCheck = true;//买入待执行校验
	/**
	 * Set to true on each new code selection. While it is true, handleQuote fully resets the form
	 * and then fills the default price, unit and entrust types.
	 */
	private boolean buyFirstLoad = true;//买入行情第一次加载
	
	/**卖出Tab*/
    View sellView;
    private LinearLayout sellPriceEditBackLayout;
    private LinearLayout sellBackLeftLayout;//背景布局
    private LinearLayout sellBackRightUpLayout;
    private LinearLayout sellBackRightDownLayout;//五档Layout
    Button sellConfirmButton;/**确认卖出*/
    TextView sellMaxNumLabel;//可卖数量
    private TextView sellMaxNumUnitText;//可卖数量单位
    public TextView sellMaxNumText;//可卖数量
    private TextView sellStockNameText;//股票名称
    private TextView sellNowPriceText;/**当前价格*/
    private TextView sellStockPlaceText;/**所在交易所*/
    private TextView sellHardenLabel,sellFallStayLabel;/**涨停跌停*/
    private TextView sellHardenText,sellFallStayText;/**涨停跌停值*/
    private TextView sellItemsText;//五档分隔线
    public EditText sellStockCodeEdit;
    public EditText sellCountEdit;
    public EditText sellPriceEdit;
    LinearLayout sellPriceAddLayout;//订单加号
    LinearLayout sellPriceCutLayout;//订单减号
    /**一键委托*/
    RadioGroup sellShortcutGroup;//一键委托容器
    RadioButton sellAllRadio;/**全仓*/
    RadioButton sellHalfRadio;/**半仓*/
    String sellStockCode;
    private String sellAccountType;
    private Map sellAccountInfo;
    List sellQuoteList = new ArrayList();/**五档行情数据*/
    private String sellLastPrice = "0.0";
    private String[] sellDialogLabels = {"股东账户:","名称代码:","委托类型:","卖出价格:","卖出数量:","委托金额:"};
    int sellAccountIndex = 0;
    private boolean sellPendingCheck = true;//卖出待执行校验
    private boolean sellFirstLoad = true;//卖出行情第一次加载

    /**菜单切换TAB*/
	private RadioGroup tabGroup;
    /**买入卖出切换*/
    RadioButton buyTabRadio,sellTabRadio;
    /**
     * 0 selects the buy page and 1 the sell page. Every query, confirm path and callback branches
     * on it, so it must follow the page currently shown in the pager.
     */
    public int tradeMode;/**0表示买入,1表示卖出*/
    /**
     * Keys for the name, price and volume of each five-level row map. The price key is spelled as
     * it stands, and every reader and writer uses this array.
     */
    private String [] rowKeys = {"name", "prive", "num"};
    /**
     * Level labels appended to the ask and bid prefixes, so index 4 gives level 5.
     */
    private String[] levelNumbers = new String[]{"1","2","3","4","5"};
    
	/**
	 * Receives the StkAcnt text of the accounts listed by loadAccountList, or a single blank entry
	 * when there are none.
	 */
	Vector accountList = new Vector();
	/**
	 * Wraps each string in its own map under the key "currency", which is the from-key the
	 * AssetsSpinner is built with in initBuyPage. An empty array gives an empty list.
	 */
	private static ArrayList toCurrencyList(String[] typesArray){
		int len = typesArray.length;
		String currency = "currency";
		ArrayList selectArray = new ArrayList();
		for(int i = 0;i<len;i++){
			Map items = new HashMap();
			items.put(currency, typesArray[i]);
			selectArray.add(items);
			items = null;
		}
		return selectArray;
	}

    /**
     * Stops background refreshing while the screen is hidden. It disables the refresher first so
     * that nothing reschedules it, then cancels any pending run.
     */
    @Override
	protected void onPause() {
		super.onPause();
    	progressController.setEnabled(false);
		progressController.cancel();
	}

    /**
     * Re-enables the refresher and schedules it before handing over to the superclass.
     */
    @Override
    protected void onResume() {
        progressController.setEnabled(true);
        progressController.schedule();
        super.onResume();
    }

    /**
     * Looks up the views of both pages from two separately inflated layouts. Both layouts use the
     * same ids, so each lookup must go through its own page root. The initial data load is
     * deferred to initHandler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getResourceId("xct_lthj_mt_layout_ordersend_viewpager","layout"));
        
        // Must be set before the keyboard and order handler below are built, because they receive
        // this reference.
        instance = this;
        resources = SkinManager.getInstance().getHostContext().getResources();
        context = SkinManager.getInstance().getHostContext();
        AppManager.getInstance();
		AppManager.addActivity(this);
		dialogHelper = new DialogHelper(this);
		progressController = new AutoRefresher(this);
		keyboardPopup = new StockKeyboard2(instance);
        entrustResultHandler = new OrderHandler(instance);
        
        titleLayout = (MTTitleRLayout)this.findViewById(getResourceId("xct_lthj_mt_id_title_rlayout","id"));
        titleLayout.setMainTitleText("开仓");
        titleLayout.setRefreshVisibility(View.VISIBLE);
        titleLayout.setRefreshClickListener(this);
        
		refreshView = titleLayout.getRefreshIcon();
		
		marketStatusText = (TextView) findViewById(getResourceId("xct_lthj_id_myassets_location_tview","id"));
		openStatusImage = (ImageView)findViewById(getResourceId("xct_lthj_about","id"));
		lastRefreshText = (TextView)findViewById(getResourceId("xct_lthj_location_aboutPrice","id"));
		quoteInfoLayout = (LinearLayout)findViewById(getResourceId("xct_lthj_location","id"));
		// Stays hidden until a quote response arrives (onResult makes it visible). dismissProgress
		// hides it again.
		quoteInfoLayout.setVisibility(View.INVISIBLE);
		
        tabGroup = (RadioGroup) findViewById(getResourceId("xct_lthj_page_query_mainframe_RadioGroup","id"));
        buyTabRadio = (RadioButton) findViewById(getResourceId("xct_lthj_radio_button0","id"));
        sellTabRadio = (RadioButton) findViewById(getResourceId("xct_lthj_radio_button1","id"));
        // One shared listener receives the checked changes of both tab radios.
        buyTabRadio.setOnCheckedChangeListener(tabCheckListener);
        sellTabRadio.setOnCheckedChangeListener(tabCheckListener);
        
        viewPager = (ViewPager) findViewById(getResourceId("xct_lthj_id_guide_viewpager","id"));
		viewPager.setOnPageChangeListener(new OrderSendPageListener(this));
		
		LayoutInflater lf = LayoutInflater.from(instance);
		
        // The two pages are inflated with no parent. setupPager later hands them to the pager
        // adapter as pages 0 and 1.
        buyView = lf.inflate(getResourceId("xct_lthj_mt_ordersend_portrait","layout"), null);
        sellView = lf.inflate(getResourceId("xct_lthj_mt_ordersend_sell_portrait","layout"), null);
        
		buySpinnerLayout = (LinearLayout) buyView.findViewById(getResourceId("xct_lthj_mt_id_myassets_totalassets_llayout_llayout_spinner_layout","id"));
		buySpinnerContainer = (LinearLayout) buyView.findViewById(getResourceId("xct_lthj_id_myassets_totalassets_llayout_llayout_spinner","id"));
		buyPriceEditBackLayout = (LinearLayout) buyView.findViewById(getResourceId("xct_lthj_mt_entrust_stkPriceEditBack","id"));
		buyBackLeftLayout = (LinearLayout) buyView.findViewById(getResourceId("xct_lthj_mt_entrust_backL","id"));
		buyBackRightUpLayout = (LinearLayout) buyView.findViewById(getResourceId("xct_lthj_mt_entrust_backR_up","id"));
		buyHardenLabel = (TextView) buyView.findViewById(getResourceId("xct_lthj_mt_stkHarden","id"));
		buyFallStayLabel = (TextView) buyView.findViewById(getResourceId("xct_lthj_mt_stkFallStay","id"));
		buyConfirmButton = (Button) buyView.findViewById(getResourceId("xct_lthj_mt_confirm","id"));
		buyStockCodeEdit = (EditText) buyView.findViewById(getResourceId("xct_lthj_mt_stkCodeEditText","id"));
		buyPriceEdit = (EditText) buyView.findViewById(getResourceId("xct_lthj_mt_stkPriceEditText","id"));
		buyCountEdit = (EditText) buyView.findViewById(getResourceId("xct_lthj_mt_stkCountEditText","id"));
		buyMaxNumText = (TextView) buyView.findViewById(getResourceId("xct_lthj_mt_stkMaxNumText","id"));
		buyMaxNumUnitText = (TextView) buyView.findViewById(getResourceId("xct_lthj_mt_stkMaxNumUnit","id"));
		buyMaxNumLabel = (TextView) buyView.findViewById(getResourceId("xct_lthj_mt_stkMaxNum","id"));
		buyNowPriceText = (TextView) buyView.findViewById(getResourceId("xct_lthj_mt_stkNowPriceText","id"));
		buyHardenText = (TextView) buyView.findViewById(getResourceId("xct_lthj_mt_stkHardenText","id"));
		buyFallStayText = (TextView) buyView.findViewById(getResourceId("xct_lthj_mt_stkFallStayText","id"));
		buyStockPlaceText = (TextView)buyView.findViewById(getResourceId("xct_lthj_mt_stockPlace","id"));
		buyPriceCutLayout = (LinearLayout)buyView.findViewById(getResourceId("xct_lthj_mt_pricecut","id"));
		buyPriceAddLayout = (LinearLayout)buyView.findViewById(getResourceId("xct_lthj_mt_priceadd","id"));
		buyShortcutGroup = (RadioGroup)buyView.findViewById(getResourceId("xct_lthj_mt_shortcut_space","id"));
		buyAllRadio = (RadioButton)buyView.findViewById(getResourceId("xct_lthj_mt_allStorehouse","id"));
		buyHalfRadio = (RadioButton)buyView.findViewById(getResourceId("xct_lthj_mt_halfStorehouse","id"));
		limitPriceButton = (Button)buyView.findViewById(getResourceId("xct_lthj_mt_entrust_limitedPriceBtn","id"));
		marketPriceButton = (Button)buyView.findViewById(getResourceId("xct_lthj_mt_entrust_marketPriceBtn","id"));
		buyBackRightDownLayout = (LinearLayout)buyView.findViewById(getResourceId("xct_lthj_mt_entrust_backR_down","id"));
        buyItemsText = (TextView)buyView.findViewById(getResourceId("xct_lthj_items","id"));
        
        // The code field is empty right after inflation, so this disables both shortcut radios
        // until a max-buy response enables them.
        if("".equals(buyStockCodeEdit.getText().toString())){
        	buyAllRadio.setEnabled(false);
        	buyHalfRadio.setEnabled(false);
        }else{
        	buyAllRadio.setEnabled(true);
        	buyHalfRadio.setEnabled(true);
        }
        
        sellPriceEditBackLayout = (LinearLayout) sellView.findViewById(getResourceId("xct_lthj_mt_entrust_stkPriceEditBack","id"));
        sellBackLeftLayout = (LinearLayout) sellView.findViewById(getResourceId("xct_lthj_mt_entrust_backL","id"));
        sellBackRightUpLayout = (LinearLayout) sellView.findViewById(getResourceId("xct_lthj_mt_entrust_backR_up","id"));
        sellHardenLabel = (TextView) sellView.findViewById(getResourceId("xct_lthj_mt_stkHarden","id"));
        sellFallStayLabel = (TextView) sellView.findViewById(getResourceId("xct_lthj_mt_stkFallStay","id"));
        sellConfirmButton = (Button) sellView.findViewById(getResourceId("xct_lthj_mt_confirm","id"));
		sellStockCodeEdit = (EditText) sellView.findViewById(getResourceId("xct_lthj_mt_stkCodeEditText","id"));
		sellPriceEdit = (EditText) sellView.findViewById(getResourceId("xct_lthj_mt_stkPriceEditText","id"));
		sellCountEdit = (EditText) sellView.findViewById(getResourceId("xct_lthj_mt_stkCountEditText","id"));
		sellMaxNumText = (TextView) sellView.findViewById(getResourceId("xct_lthj_mt_stkMaxNumText","id"));
		sellMaxNumUnitText = (TextView) sellView.findViewById(getResourceId("xct_lthj_mt_stkMaxNumUnit","id"));
		sellMaxNumLabel = (TextView) sellView.findViewById(getResourceId("xct_lthj_mt_stkMaxNum","id"));
		sellStockNameText = (TextView) sellView.findViewById(getResourceId("xct_lthj_mt_stkNameText","id"));
		sellNowPriceText = (TextView) sellView.findViewById(getResourceId("xct_lthj_mt_stkNowPriceText","id"));
		sellHardenText = (TextView) sellView.findViewById(getResourceId("xct_lthj_mt_stkHardenText","id"));
		sellFallStayText = (TextView) sellView.findViewById(getResourceId("xct_lthj_mt_stkFallStayText","id"));
		sellStockPlaceText = (TextView)sellView.findViewById(getResourceId("xct_lthj_mt_stockPlace","id"));
		sellPriceCutLayout = (LinearLayout)sellView.findViewById(getResourceId("xct_lthj_mt_pricecut","id"));
		sellPriceAddLayout = (LinearLayout)sellView.findViewById(getResourceId("xct_lthj_mt_priceadd","id"));
		sellShortcutGroup = (RadioGroup)sellView.findViewById(getResourceId("xct_lthj_mt_shortcut_space","id"));
		sellAllRadio = (RadioButton)sellView.findViewById(getResourceId("xct_lthj_mt_allStorehouse","id"));
		sellHalfRadio = (RadioButton)sellView.findViewById(getResourceId("xct_lthj_mt_halfStorehouse","id"));
		sellBackRightDownLayout = (LinearLayout)sellView.findViewById(getResourceId("xct_lthj_mt_entrust_backR_down","id"));
        sellItemsText = (TextView)sellView.findViewById(getResourceId("xct_lthj_items","id"));
        
        // The same initial disable applies to the sell shortcut radios.
        if("".equals(sellStockCodeEdit.getText().toString())){
        	sellAllRadio.setEnabled(false);
        	sellHalfRadio.setEnabled(false);
        }else{
        	sellAllRadio.setEnabled(true);
        	sellHalfRadio.setEnabled(true);
        }
        // The buy tab is checked before initialize runs, so initialize colours the buy tab as
        // selected.
        buyTabRadio.setChecked(true);
		// Applies the skin colours and backgrounds to the widgets looked up above.
		initialize(SkinManager.getInstance().getSkinContext());
		
		// Posts message 100 to initHandler after 100 ms. initHandler is a field initializer, so it
		// already exists by the time onCreate runs.
		initHandler.sendEmptyMessageDelayed(100, 100);
    }
    //开仓页面初始加载数据
	private Handler initHandler = new OrderSendHandler(this);
	/**
	 * Shared by both tab radios. It is created at construction, before onCreate attaches it.
	 */
	private CompoundButton.OnCheckedChangeListener tabCheckListener = new OrderSendTabCheckedListener(this);

    /**
     * Routes touches on an input to onEditTextTouched, which either opens the code search or shows
     * the custom keyboard.
     */
    private void setupHoldTouch(EditText editText){
    	editText.setOnTouchListener(new OrderSendTouchListener(this,editText));
    }
    
    /**
	 * 填充五档行情中的一行，并按最新价设置价格颜色
	 * @param backLayout
	 * @param priceEdit
	 * @param prices
	 * @param index
	 * @param lastPriceStr
	 */
	private void fillQuoteRow(LinearLayout backLayout,EditText priceEdit,Map prices,int index, String lastPriceStr){
		// index selects the child row inside one half of the five-level block, so it must stay
		// within 0..4 for the five rows that half holds.
		LinearLayout eachRowLayout = (LinearLayout) backLayout.getChildAt(index);
		TextView fiveQuotePriceName =(TextView) eachRowLayout.findViewById(getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_name","id"));
		TextView fiveQuotePrice =(TextView)eachRowLayout.findViewById(getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_price","id"));
		TextView fiveQuotePriceNum = (TextView)eachRowLayout.findViewById(getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_amount","id"));
		fiveQuotePriceName.setText((String) prices.get(rowKeys[0]));
		fiveQuotePrice.setText((String) prices.get(rowKeys[1]));
		fiveQuotePriceNum.setText((String) prices.get(rowKeys[2]));
		
		// Any price whose first character is not a digit, such as the "--" placeholder, counts as
		// 0 in the comparison below.
		Double lastPriceD = 0.0;
		String priceValue = lastPriceStr;
		if(priceValue.substring(0,1).matches("\\d")){
			lastPriceD = Double.parseDouble(priceValue);
		}
		Double flagPrices = 0.0;
		String flagPrice = (String) prices.get(rowKeys[1]);
		if(flagPrice.substring(0,1).matches("\\d")){
			flagPrices = Double.parseDouble(flagPrice);
		}
		// Compares the last price with this row's price. For example, with a last price of 10.00,
		// a row at 10.02 is red, a row at 9.98 is green and a row at 10.00 is white. Placeholder
		// rows also compare 0 with 0 and stay white.
		if(lastPriceD > flagPrices){
			applySkinStyle(context, fiveQuotePrice, "xct_lthj_color_font_green", "color", 1);
		}else if(lastPriceD < flagPrices){
			applySkinStyle(context, fiveQuotePrice, "xct_lthj_color_font_red", "color", 1);
		}else{
			applySkinStyle(context, fiveQuotePrice, "xct_lthj_skin_color_font_listView_white", "color", 1);
		}
		applySkinStyle(context, fiveQuotePriceName, "xct_lthj_skin_color_font_listView_white", "color", 1);
		applySkinStyle(context, fiveQuotePriceNum, "xct_lthj_skin_color_font_listView_white", "color", 1);
		applySkinStyle(context, backLayout, "xct_lthj_skin_newtrader_itembg", "drawable", 0);
		
		// Tapping a row hands the row's price view and the page's price input to
		// OrderSendCopyClickListener.
		eachRowLayout.setOnClickListener(new OrderSendCopyClickListener(this,fiveQuotePrice,priceEdit));
	}
	/**
	 * 买入五档深度行情
	 * @param fiveQuoteValues
	 */
	private void fillBuyQuotes(List fiveQuoteValues) {
		// When there is no data, ten "--" rows are appended into the caller's own list: ask 5 to
		// ask 1, then bid 1 to bid 5. That list then holds placeholders until it is cleared.
		if(fiveQuoteValues == null || fiveQuoteValues.size()<=0){
			buyLastPrice = "0.0";
			Map eachRow = null;
			for(int i = 4;i >= 0;i--){
				eachRow = new HashMap();
				eachRow.put(rowKeys[0], "卖"+levelNumbers[i]);//卖
				eachRow.put(rowKeys[1], "--");
				eachRow.put(rowKeys[2], "--");
				fiveQuoteValues.add(eachRow);
			}
			for(int i = 0;i<5;i++){
				eachRow = new HashMap();
				eachRow.put(rowKeys[0], "买"+levelNumbers[i]);//买
				eachRow.put(rowKeys[1], "--");
				eachRow.put(rowKeys[2], "--");
				fiveQuoteValues.add(eachRow);
			}
		}
		// Rows 0..4 (the asks) go to child 0 of the lower-right layout and rows 5..9 (the bids) go
		// to child 2, at positions i % 5. For example, row 7 (bid 3) becomes row 2 of child 2.
		int len_fiveQuoteValues = fiveQuoteValues.size();
		for (int i = 0;i < len_fiveQuoteValues;i++) {
			Map eachRow = (Map) fiveQuoteValues.get(i);
			if(i < 5){
				this.fillQuoteRow((LinearLayout) buyBackRightDownLayout.getChildAt(0), buyPriceEdit, eachRow, i,buyLastPrice);
			}else{
				this.fillQuoteRow((LinearLayout) buyBackRightDownLayout.getChildAt(2), buyPriceEdit, eachRow, i%5,buyLastPrice);
			}
		}
	}

	/**
	 * Converts the flat quote array into ten row maps in display order. The ask price and volume
	 * pairs sit at fields 6/7 (level 1) through 14/15 (level 5) and are added from level 5 down to
	 * level 1. The bid pairs sit at 16/17 (level 1) through 24/25 (level 5) and are added upward.
	 * The array must therefore hold at least 26 entries.
	 */
	private void collectQuoteLevels(List levelList, String[] quoteFields) {
	    Map entry = new HashMap();
	    entry.put(rowKeys[0], "卖" + levelNumbers[4]);
	    entry.put(rowKeys[1], quoteFields[14]);
	    entry.put(rowKeys[2], quoteFields[15]);
	    levelList.add(entry);

	    entry = new HashMap();
	    entry.put(rowKeys[0], "卖" + levelNumbers[3]);
	    entry.put(rowKeys[1], quoteFields[12]);
	    entry.put(rowKeys[2], quoteFields[13]);
	    levelList.add(entry);

	    entry = new HashMap();
	    entry.put(rowKeys[0], "卖" + levelNumbers[2]);
	    entry.put(rowKeys[1], quoteFields[10]);
	    entry.put(rowKeys[2], quoteFields[11]);
	    levelList.add(entry);

	    entry = new HashMap();
	    entry.put(rowKeys[0], "卖" + levelNumbers[1]);
	    entry.put(rowKeys[1], quoteFields[8]);
	    entry.put(rowKeys[2], quoteFields[9]);
	    levelList.add(entry);

	    entry = new HashMap();
	    entry.put(rowKeys[0], "卖" + levelNumbers[0]);
	    entry.put(rowKeys[1], quoteFields[6]);
	    entry.put(rowKeys[2], quoteFields[7]);
	    levelList.add(entry);

	    entry = new HashMap();
	    entry.put(rowKeys[0], "买" + levelNumbers[0]);
	    entry.put(rowKeys[1], quoteFields[16]);
	    entry.put(rowKeys[2], quoteFields[17]);
	    levelList.add(entry);

	    entry = new HashMap();
	    entry.put(rowKeys[0], "买" + levelNumbers[1]);
	    entry.put(rowKeys[1], quoteFields[18]);
	    entry.put(rowKeys[2], quoteFields[19]);
	    levelList.add(entry);

	    entry = new HashMap();
	    entry.put(rowKeys[0], "买" + levelNumbers[2]);
	    entry.put(rowKeys[1], quoteFields[20]);
	    entry.put(rowKeys[2], quoteFields[21]);
	    levelList.add(entry);

	    entry = new HashMap();
	    entry.put(rowKeys[0], "买" + levelNumbers[3]);
	    entry.put(rowKeys[1], quoteFields[22]);
	    entry.put(rowKeys[2], quoteFields[23]);
	    levelList.add(entry);

	    entry = new HashMap();
	    entry.put(rowKeys[0], "买" + levelNumbers[4]);
	    entry.put(rowKeys[1], quoteFields[24]);
	    entry.put(rowKeys[2], quoteFields[25]);
	    levelList.add(entry);
	}
	
	/**
	 * 刷新买入卖出行情
	 * @param quoteResponse
	 */
	private void handleQuote(BaseQuote quoteResponse) {
		// Applies one quote to the page chosen by tradeMode. On the first quote after a code pick
		// it fully resets the form; on later quotes it only clears the quote area before
		// redrawing.
		if(tradeMode == 0){//买入tab
			if(buyFirstLoad){
				// On the first load it also posts message 100 to holdRepeatHandler. Message 100 is
				// the same one the buy price step buttons send.
				holdRepeatHandler.sendEmptyMessage(100);
				resetBuyForm();
			}else{
				clearBuyQuote();
			}
			// A suspend flag of "T", in any case, shows the suspended label with "--" limits,
			// fills the unit once, then cancels the refresher and returns before any five-level
			// data is drawn.
			if(quoteResponse.suspendFlag != null && !"".equals(quoteResponse.suspendFlag) && "T".equalsIgnoreCase(quoteResponse.suspendFlag)){//T-停牌
				buyNowPriceText.setText("停牌");
				applySkinStyle(context, buyNowPriceText, "xct_lthj_skin_color_font_comm", "color", 1);
				if(quoteResponse.accountInfo != null && quoteResponse.accountInfo.size() > 0){
					buyAccountType = (String) quoteResponse.accountInfo.get("AccountType");
					 buyStockPlaceText.setText(buyAccountType);
				}
				buyHardenText.setText("--");
				buyFallStayText.setText("--");
				if(buyFirstLoad){
					buyFirstLoad = false;
					if(quoteResponse.accountInfo != null && quoteResponse.accountInfo.size() > 0){
						buyMaxNumUnitText.setText((CharSequence)quoteResponse.accountInfo.get("Unit"));//可买数量单位
					}
					buyMaxNumText.setText("--");
				}
				progressController.cancel();
				return;
			}
			
			// The lastPrice field is stored first so that fillBuyQuotes colours each row against
			// it.
			buyLastPrice = quoteResponse.lastPrice;
			
			String[] buyValues = quoteResponse.quoteData;
			
			if(buyQuoteList != null){//清空数据
				buyQuoteList.clear();
			}
			collectQuoteLevels(buyQuoteList, buyValues);
			
			fillBuyQuotes(buyQuoteList);
			// Compares the stored lastPrice field with quoteData[0]. If they are equal the price
			// uses the common colour; if quoteData[0] is lower it is green, and if higher it is
			// red. Non-numeric text counts as 0.
			double prevCloseD = 0.0;
			String preClose = buyLastPrice;
			if(preClose.substring(0,1).matches("[0-9]")){
				prevCloseD = Double.parseDouble(preClose);
			}
			double lastPriceD = 0.0;
			// Shows quoteData[0] unless it parses as 0 or is empty; in that case the lastPrice
			// field is shown instead.
			String lastPrice = quoteResponse.quoteData[0];
			if(lastPrice.substring(0,1).matches("[0-9]")){
				lastPriceD = Double.parseDouble(lastPrice);
			}
			//买入----开始
			if(lastPriceD == 0 || "".equals(quoteResponse.quoteData[0])){
				buyNowPriceText.setText(buyLastPrice);
			}else{
				buyNowPriceText.setText(quoteResponse.quoteData[0]);
			}
			if(prevCloseD == lastPriceD){
				applySkinStyle(context, buyNowPriceText, "xct_lthj_skin_color_font_comm", "color", 1);
			}else if(prevCloseD > lastPriceD){
				applySkinStyle(context, buyNowPriceText, "xct_lthj_color_font_green", "color", 1);
			}else if(prevCloseD < lastPriceD){
				applySkinStyle(context, buyNowPriceText, "xct_lthj_color_font_red", "color", 1);
			}
			// quoteData[5] fills the harden (upper limit) text and quoteData[4] fills the
			// fall-stay text.
			buyHardenText.setText(quoteResponse.quoteData[5]);
			buyFallStayText.setText(quoteResponse.quoteData[4]);
			if(quoteResponse.accountInfo != null && quoteResponse.accountInfo.size() > 0){
				buyAccountType = (String) quoteResponse.accountInfo.get("AccountType");
				buyStockPlaceText.setText(buyAccountType);
			}
			//第一次加载数据
			if(buyFirstLoad){
				buyFirstLoad = false;
				// The account number from the quote decides which entrust-type list the spinner
				// gets and which base code showMessage later adds the selected position to.
				accountNum = quoteResponse.accountInfo != null ? (String) quoteResponse.accountInfo.get("AccountNum") : null;
				// Resets the spinner's static selected position so that the new list starts at its
				// first item.
				AssetsSpinner.selectedPosition = 0;
				
				// For example, account number "2" loads the five-item list with base 1, while "1"
				// loads the two-item list with base 6. In both cases the spinner becomes
				// clickable.
				if("0".equals(accountNum) || "2".equals(accountNum)){
					entrustTypeSpinner.setData(toCurrencyList(sellEntrustTypes));
					isAltEntrustType = true;
					entrustTypeCode = 1;
					entrustTypeSpinner.setClickEnabled(true);
				}else{
					entrustTypeSpinner.setData(toCurrencyList(buyEntrustTypes));
					isAltEntrustType = false;
					entrustTypeCode = 6;
					entrustTypeSpinner.setClickEnabled(true);
				}
				
				if(quoteResponse.accountInfo != null && quoteResponse.accountInfo.size() > 0){
					buyMaxNumUnitText.setText((CharSequence)quoteResponse.accountInfo.get("Unit"));//可买数量单位
				}
				Double buyPriceStr_double = 0.0;
				String price = "";
				// The default buy price is the ask-level-1 price in quoteData[6] when it is
				// numeric and nonzero; otherwise it is the displayed current price.
				if((!"".equals(quoteResponse.quoteData[6]) && null != quoteResponse.quoteData[6])&& quoteResponse.quoteData[6].substring(0,1).matches("\\d")){
					price = quoteResponse.quoteData[6];
					buyPriceStr_double = Double.valueOf(Double.parseDouble(price));
				}else{
					buyPriceStr_double = 0.0;
				}
				if(buyPriceStr_double != 0){
					buyPriceEdit.setText(quoteResponse.quoteData[6]);
				}else{
					buyPriceEdit.setText(buyNowPriceText.getText());
				}
				// Moves focus to the amount field so that the user enters the quantity next.
				buyCountEdit.setFocusable(true);
				buyCountEdit.requestFocus();
			}
		}else{//卖出Tab
			// The sell page mirrors the buy flow, using message 200 and the sell widgets.
			if(sellFirstLoad){
				holdRepeatHandler.sendEmptyMessage(200);
				resetSellForm();
			}else{
				clearSellQuote();
			}  
			if(quoteResponse.suspendFlag != null && !"".equals(quoteResponse.suspendFlag) && "T".equalsIgnoreCase(quoteResponse.suspendFlag)){//T-停牌
				sellNowPriceText.setText("停牌");
				applySkinStyle(context, sellNowPriceText, "xct_lthj_skin_color_font_comm", "color", 1);
				if(quoteResponse.accountInfo != null && quoteResponse.accountInfo.size() > 0){
					sellAccountType = (String) quoteResponse.accountInfo.get("AccountType");
					sellStockPlaceText.setText(sellAccountType);
				}
				sellHardenText.setText("--");
				sellFallStayText.setText("--");
				if(sellFirstLoad){
					sellFirstLoad = false;
					if(quoteResponse.accountInfo != null && quoteResponse.accountInfo.size() > 0){
						sellMaxNumUnitText.setText((CharSequence)quoteResponse.accountInfo.get("Unit"));//可卖数量单位
					}
					sellMaxNumText.setText("--");
				}
				progressController.cancel();
				return;
			}
			
			// The lastPrice field is stored before fillSellQuotes so the sell rows are coloured
			// against it.
			sellLastPrice = quoteResponse.lastPrice;
			
			String[] sellValues = quoteResponse.quoteData;
			
			if(sellQuoteList != null){//清空数据
				sellQuoteList.clear();
			}
			collectQuoteLevels(sellQuoteList, sellValues);
			
			fillSellQuotes(sellQuoteList);
			double prevCloseD = 0.0;
			String preClose = sellLastPrice;
			if(preClose.substring(0,1).matches("[0-9]")){
				prevCloseD = Double.parseDouble(preClose);
			}
			double lastPriceD = 0.0;
			String lastPrice = quoteResponse.quoteData[0];
			if(lastPrice.substring(0,1).matches("[0-9]")){
				lastPriceD = Double.parseDouble(lastPrice);
			}
			//卖出----开始
			if(lastPriceD == 0 || "".equals(quoteResponse.quoteData[0])){
				sellNowPriceText.setText(sellLastPrice);
			}else{
				sellNowPriceText.setText(quoteResponse.quoteData[0]);
			}
			if(prevCloseD == lastPriceD){
				applySkinStyle(context, sellNowPriceText, "xct_lthj_skin_color_font_comm", "color", 1);
			}else if(prevCloseD > lastPriceD){
				applySkinStyle(context, sellNowPriceText, "xct_lthj_color_font_green", "color", 1);
			}else if(prevCloseD < lastPriceD){
				applySkinStyle(context, sellNowPriceText, "xct_lthj_color_font_red", "color", 1);
			}
			sellHardenText.setText(quoteResponse.quoteData[5]);
			sellFallStayText.setText(quoteResponse.quoteData[4]);
			if(quoteResponse.accountInfo != null && quoteResponse.accountInfo.size() > 0){
				sellAccountType = (String) quoteResponse.accountInfo.get("AccountType");
				sellStockPlaceText.setText(sellAccountType);
			}
			//第一次加载数据
			if(sellFirstLoad){
				sellFirstLoad = false;
				if(quoteResponse.accountInfo != null && quoteResponse.accountInfo.size() > 0){
					sellMaxNumUnitText.setText((CharSequence)quoteResponse.accountInfo.get("Unit"));//可卖数量单位
				}
				Double sellPriceStr_double = 0.0;
				String price = "";
				// The default sell price is the bid-level-1 price in quoteData[16] when it is
				// numeric and nonzero; otherwise it is the displayed current price.
				if((!"".equals(quoteResponse.quoteData[16]) && null != quoteResponse.quoteData[16]) && quoteResponse.quoteData[16].substring(0,1).matches("\\d")){
					price = quoteResponse.quoteData[16];
					sellPriceStr_double = Double.valueOf(Double.parseDouble(price));
				}else{
					sellPriceStr_double = 0.0;
				}
				if(sellPriceStr_double != 0){
					sellPriceEdit.setText(quoteResponse.quoteData[16]);
				}else{
					sellPriceEdit.setText(sellNowPriceText.getText());
				}
				sellCountEdit.setFocusable(true);
				sellCountEdit.requestFocus();
			}
		}
	}

	/**
	 * 初始化买入/卖出分页，默认显示买入页
	 */
	static void setupPager(MT_OrderSendActiv activ) {
		// Page 0 is the buy view and page 1 the sell view. tradeMode is set to 0 here to match the
		// first page shown.
		ArrayList pages = new ArrayList();
		pages.add(activ.buyView);
		pages.add(activ.sellView);
		MTOrderSendPagerAdapter adapter = new MTOrderSendPagerAdapter(activ, pages);
		activ.viewPager.setAdapter(adapter);
		activ.viewPager.setCurrentItem(0);
		activ.tradeMode = 0;
	}

	/**
	 * 价格/数量输入框弹出自定义键盘，代码输入框跳转到证券查询页面
	 */
	static void onEditTextTouched(MT_OrderSendActiv activ, EditText editText) {
		// The code input opens MT_OrderSendSAActiv with key "0" and request code 100 on the buy
		// page, or key "1" and request code 200 on the sell page. onActivityResult uses those
		// codes to pick the page. The price and amount inputs get the custom keyboard instead.
		if (activ.tradeMode == 0) {
			if (editText != activ.buyCountEdit && editText != activ.buyPriceEdit) {
				Intent intent = new Intent(instance, MT_OrderSendSAActiv.class);
				intent.putExtra("key", "0");
				activ.startActivityForResult(intent, 100);
			} else {
				if (editText == activ.buyCountEdit) {
					// Typing an amount by hand clears any "all" or "half" choice, since the amount
					// no longer matches it.
					activ.buyShortcutGroup.clearCheck();
				}
				// Refreshing is disabled while the keyboard is up. The refresher is not re-enabled
				// here, only in other paths.
				activ.progressController.setEnabled(false);
				activ.keyboardPopup.show(editText);
				activ.keyboardPopup.showWindow(new OrderSendDismissListener(activ, editText));
			}
		} else if (editText != activ.sellCountEdit && editText != activ.sellPriceEdit) {
			Intent intent = new Intent(instance, MT_OrderSendSAActiv.class);
			intent.putExtra("key", "1");
			activ.startActivityForResult(intent, 200);
		} else {
			if (editText == activ.sellCountEdit) {
				activ.sellShortcutGroup.clearCheck();
			}
			activ.progressController.setEnabled(false);
			activ.keyboardPopup.show(editText);
			activ.keyboardPopup.showWindow(new OrderSendDismissListener(activ, editText));
		}
	}

	/**
	 * Static entry point for listeners, which cannot call the private showPriceBubble directly.
	 */
	static void showBubble(MT_OrderSendActiv activ, int[] pos) {
		activ.showPriceBubble(pos);
	}

	/**
	 * Toggles both buy shortcut radios together. onResult calls it after the first max-buy
	 * response.
	 */
	private void setBuyButtonsEnabled(boolean enabled) {
		buyAllRadio.setEnabled(enabled);
		buyHalfRadio.setEnabled(enabled);
	}

	/**
	 * Receives message 100 for the buy page and 200 for the sell page. Both are posted from
	 * handleQuote's first load and one second after each price step.
	 */
	private Handler holdRepeatHandler = new OrderSendActionHandler(this);
	
	private void showPriceBubble(int[] pos) {
		// Reads the buy price input whatever the current tab is. An empty or blank price shows
		// nothing.
		String priceText = buyPriceEdit.getText().toString();
        if (!"".equals(priceText.trim())) {
        	// BigDecimal parses the text and the result is shown in its string form.
        	String shownPrice = String.valueOf(new BigDecimal(priceText))+"";
        	String tmStr = "---moneyS="+shownPrice;
        	// Text with four or more decimals is cut to two decimals, so "12.3456" becomes
        	// "12.34", while "12.345" is shown unchanged.
        	if (shownPrice.contains(".") && shownPrice.substring(shownPrice.indexOf(".") + 1).length() > 3) {
    			shownPrice = shownPrice.substring(0, shownPrice.indexOf(".") + 3);
        	}
            // The toast appears at the screen position the caller measured.
            DialogHelper.showToastAt(instance, shownPrice,  pos[0],pos[1]);
		}
	}

	/**
	 * 卖出五档深度行情
	 * @param fiveQuoteValues
	 */
	private void fillSellQuotes(List fiveQuoteValues) {
		// The sell counterpart of fillBuyQuotes. It has the same placeholder rule and the same
		// two-column split, and it draws into the sell layout and the sell price input.
		if(fiveQuoteValues == null || fiveQuoteValues.size()<=0){
			sellLastPrice = "0.0";
			Map eachRow = null;
			for(int i = 4;i >= 0;i--){
				eachRow = new HashMap();
				eachRow.put(rowKeys[0], "卖"+levelNumbers[i]);//卖
				eachRow.put(rowKeys[1], "--");
				eachRow.put(rowKeys[2], "--");
				fiveQuoteValues.add(eachRow);
			}
			for(int i = 0;i<5;i++){
				eachRow = new HashMap();
				eachRow.put(rowKeys[0], "买"+levelNumbers[i]);//买
				eachRow.put(rowKeys[1], "--");
				eachRow.put(rowKeys[2], "--");
				fiveQuoteValues.add(eachRow);
			}
		}
		int len_fiveQuoteValues = fiveQuoteValues.size();
		for (int i = 0;i < len_fiveQuoteValues;i++) {
			Map eachRow = (Map) fiveQuoteValues.get(i);
			if(i < 5){
				this.fillQuoteRow((LinearLayout)sellBackRightDownLayout.getChildAt(0), sellPriceEdit, eachRow, i,sellLastPrice);
			}else{
				this.fillQuoteRow((LinearLayout)sellBackRightDownLayout.getChildAt(2), sellPriceEdit, eachRow, i%5,sellLastPrice);
			}
			
		}
	}

	/**
	 * 读取股东账户列表
	 */
	static void loadAccountList(MT_OrderSendActiv activ) {
		// Rebuilds accountList from AppSettings.accountVector. When that vector is null, nothing
		// changes, not even the old list.
		Vector accountVector = AppSettings.getInstance().accountVector;
		if (accountVector != null) {
			int size = accountVector.size();
			activ.accountList.removeAllElements();
			if (size > 0) {
				// Only the first half of the vector's entries are copied. For example, with 6
				// entries, indexes 0 to 2 are read.
				for (int i = 0; i < size / 2; i++) {
					Map account = (Map) accountVector.elementAt(i);
					activ.accountList.addElement(account.get("StkAcnt").toString());
				}
				// The buy index takes the stored selection only when it is non-negative, while the
				// sell index below copies it as it is.
				if (AppSettings.getInstance().selectedAccountIndex >= 0) {
					activ.buyAccountIndex = AppSettings.getInstance().selectedAccountIndex;
				}
				activ.sellAccountIndex = AppSettings.getInstance().selectedAccountIndex;
			} else {
				activ.accountList.addElement("      ");
			}
		}
	}

	private void setSellButtonsEnabled(boolean enabled) {
		sellAllRadio.setEnabled(enabled);
		sellHalfRadio.setEnabled(enabled);
	}
	private Handler refreshHandler = new OrderSendPriceHandler(this);

	/**
	 * 初始化买入页面控件
	 */
	static void initBuyPage(MT_OrderSendActiv activ) {
		// Wires the buy page: limit price starts selected and every button uses the activity's
		// onClick. The confirm button stays disabled here.
		activ.buyMaxNumLabel.setText("可买数量:");
		activ.limitPriceButton.setSelected(true);
		activ.marketPriceButton.setSelected(false);
		activ.limitPriceButton.setOnClickListener(instance);
		activ.marketPriceButton.setOnClickListener(instance);
		activ.buyConfirmButton.setOnClickListener(instance);
		activ.buyStockCodeEdit.setLongClickable(false);
		// Long presses on price and amount go to dedicated listeners, while long-press on the code
		// field is turned off above.
		activ.buyPriceEdit.setOnLongClickListener(new OrderSendLongPressListener(activ));
		activ.buyCountEdit.setOnLongClickListener(new OrderSendLongPressGuard(activ));
		activ.buyPriceCutLayout.setOnClickListener(instance);
		activ.buyPriceAddLayout.setOnClickListener(instance);
		activ.buyAllRadio.setOnClickListener(instance);
		activ.buyHalfRadio.setOnClickListener(instance);
		// All three inputs share inputWatcher, the same watcher the sell inputs use.
		activ.buyStockCodeEdit.addTextChangedListener(activ.inputWatcher);
		activ.buyCountEdit.addTextChangedListener(activ.inputWatcher);
		activ.buyPriceEdit.addTextChangedListener(activ.inputWatcher);
		activ.setupHoldTouch(activ.buyStockCodeEdit);
		activ.setupHoldTouch(activ.buyCountEdit);
		activ.setupHoldTouch(activ.buyPriceEdit);
		// The confirm button starts disabled and is not enabled anywhere in this class.
		activ.buyConfirmButton.setEnabled(false);
		activ.buyConfirmButton.setText("下单");
		activ.buyStockCodeEdit.setFocusable(true);
		activ.buyStockCodeEdit.requestFocus();
		activ.fillBuyQuotes(activ.buyQuoteList);
		// The spinner is built only once, so running initBuyPage again keeps the existing spinner
		// and its data.
		if (activ.entrustTypeSpinner == null) {
			Resources res = activ.context.getResources();
			activ.buySpinnerContainer.removeAllViews();
			activ.entrustTypeSpinner = new AssetsSpinner(activ, activ.buySpinnerContainer,
					getResourceId("xct_lthj_layout_myassets_spinner_item", "layout"),
					getResourceId("xct_lthj_layout_myassets_spinner_dropdown", "layout"), new String[]{"currency"},
					new int[]{getResourceId("xct_lthj_id_myassets_spinner_itemdropdown_tview_currency", "id")});
			// Text colours are keyed by the ids of the item and dropdown text views, and
			// backgrounds by the ids of the container, dropdown icon and dropdown item.
			Map textColors = new HashMap();
			textColors.put(getResourceId("xct_lthj_id_myassets_spinner_itemdropdown_tview_currency", "id"),
					res.getColor(getResourceId("xct_lthj_skin_color_font_myassetsvalue_white", "color")));
			textColors.put(getResourceId("xct_lthj_id_myassets_spinner_item_tview_currency", "id"),
					res.getColor(getResourceId("xct_lthj_skin_color_font_spinner_gray", "color")));
			activ.entrustTypeSpinner.getStyler().setTextColors(textColors);
			Map backgrounds = new HashMap();
			backgrounds.put(getResourceId("xct_lthj_id_myassets_totalassets_llayout_llayout_spinner", "id"),
					res.getDrawable(getResourceId("xct_lthj_skin_draw_myassets_spinner_bg", "drawable")));
			backgrounds.put(getResourceId("xct_lthj_id_myassets_spinner_dropdown_iview", "id"),
					res.getDrawable(getResourceId("xct_lthj_skin_draw_myassets_spinner_bg", "drawable")));
			backgrounds.put(getResourceId("xct_lthj_id_myassets_spinner_dropdown_item", "id"),
					res.getDrawable(getResourceId("xct_lthj_skin_draw_spinner_dropdown_itembg", "drawable")));
			activ.entrustTypeSpinner.getStyler().setBackgroundColors(backgrounds);
			activ.entrustTypeSpinner.refresh();
			// Starts with the single hint row. handleQuote replaces it with a real entrust-type
			// list on the first quote.
			activ.entrustTypeSpinner.setData(activ.getEntrustTypeItems());
		}
		// Clicks stay disabled until a first quote arrives and sets the spinner's data.
		activ.entrustTypeSpinner.setClickEnabled(false);
	}

	/**
	 * 初始化卖出页面控件
	 */
	static void initSellPage(MT_OrderSendActiv activ) {
		// The sell page has no limit and market buttons and no spinner, so it only wires the
		// inputs, the step buttons, the shortcut radios and the confirm button.
		activ.sellMaxNumLabel.setText("可卖数量:");
		activ.sellStockCodeEdit.addTextChangedListener(activ.inputWatcher);
		activ.sellCountEdit.addTextChangedListener(activ.inputWatcher);
		activ.sellPriceEdit.addTextChangedListener(activ.inputWatcher);
		activ.setupHoldTouch(activ.sellStockCodeEdit);
		activ.setupHoldTouch(activ.sellCountEdit);
		activ.setupHoldTouch(activ.sellPriceEdit);
		activ.sellConfirmButton.setOnClickListener(instance);
		activ.sellStockCodeEdit.setLongClickable(false);
		activ.sellPriceEdit.setOnLongClickListener(new OrderSendLongPressSink(activ));
		activ.sellCountEdit.setOnLongClickListener(new MTOrderSendLongClickListener(activ));
		activ.sellPriceCutLayout.setOnClickListener(instance);
		activ.sellPriceAddLayout.setOnClickListener(instance);
		activ.sellAllRadio.setOnClickListener(instance);
		activ.sellHalfRadio.setOnClickListener(instance);
		activ.sellConfirmButton.setEnabled(false);
		activ.sellConfirmButton.setText("下单");
		activ.sellStockCodeEdit.setFocusable(true);
		activ.sellStockCodeEdit.requestFocus();
		activ.fillSellQuotes(activ.sellQuoteList);
	}

	/**
	 * 下拉框的初始选项
	 * @return
	 */
	final ArrayList getEntrustTypeItems() {
		// Builds the same "currency"-keyed row shape as toCurrencyList, but from the hint array.
		ArrayList typeItems = new ArrayList();
		int len=0;
		len = entrustTypeHints.length;
		
		for (int j = 0; j < len; j++) {
			Map items = new HashMap();
			items.put("currency", entrustTypeHints[j]);
			typeItems.add(items);
			items = null;
		}
		return typeItems;
	}
	
	private void refreshAccountIndex()
    {
        try
        {
        	// accountType stays 0 when no account entry matches the code's prefix, and that 0 is
        	// what findAccountIndex then receives.
        	int selectedAccount = 0;
        	byte accountType=0x00;
        	Map entryAccount;
        	
        	Vector accountVector;
            if(tradeMode == 0){
            	// The index is reset to 0 before each lookup, so a code shorter than 6 characters
            	// leaves the buy account at index 0.
            	this.buyAccountIndex = 0;
	            if(buyStockCode.length() >= 6)
	            {
	            	// The matched entry is also kept as buyAccountInfo and attached to later buy
	            	// quote requests.
	            	entryAccount = AppSettings.getInstance().findPrefixEntry(buyStockCode);
	            	buyAccountInfo = entryAccount;
	            	if(entryAccount != null){
		            	String accountNum = (String) entryAccount.get("AccountNum");
		            	// Only the first byte of the entry's AccountNum is used as the account
		            	// type passed to findAccountIndex.
		            	accountType = accountNum.getBytes()[0];
	            	}
	                if(AppSettings.getInstance().accountVector != null && AppSettings.getInstance().accountVector.size() > 0)
	                {
	                	if(buyAccountIndex >= 0){
		                	accountVector = AppSettings.getInstance().accountVector;
		                	// A result of -1 falls back to account 0. For example, if the lookup
		                	// returns 2, buyAccountIndex becomes 2 and
		                	// AppSettings.selectedAccountIndex is set to 2.
		                	selectedAccount = AppSettings.getInstance().findAccountIndex(accountVector, accountType);
		                	if(selectedAccount == -1){
		                		selectedAccount = 0;
		                	}
		                	// When the index is unchanged, the shared selection is still
		                	// rewritten, so AppSettings always ends up with the index used for
		                	// this side.
		                	if(buyAccountIndex == selectedAccount){
		                		AppSettings.getInstance().selectedAccountIndex = buyAccountIndex;
		                	}else{
		                		if(selectedAccount < 0){
			                		buyAccountIndex = 0;
				                }else{
				                	buyAccountIndex = selectedAccount;
				                	AppSettings.getInstance().selectedAccountIndex = buyAccountIndex;
				                }
		                	}
		                    
	                	}
	                }
	            }
            }else{
            	// The sell side repeats the same lookup into sellAccountIndex and sellAccountInfo.
            	this.sellAccountIndex = 0;
	            if(sellStockCode.length() >= 6)
	            {
	            	entryAccount = AppSettings.getInstance().findPrefixEntry(sellStockCode);
	            	sellAccountInfo = entryAccount;
	            	if(entryAccount != null){
		            	String accountNum = (String) entryAccount.get("AccountNum");
		            	accountType = accountNum.getBytes()[0];
	            	}
	                if(AppSettings.getInstance().accountVector != null && AppSettings.getInstance().accountVector.size() > 0)
	                {
	                	if(sellAccountIndex >= 0){
		                	accountVector = AppSettings.getInstance().accountVector;
		                	selectedAccount = AppSettings.getInstance().findAccountIndex(accountVector, accountType);
		                	if(selectedAccount == -1){
		                		selectedAccount = 0;
		                	}
		                	if(sellAccountIndex == selectedAccount){
		                		AppSettings.getInstance().selectedAccountIndex = sellAccountIndex;
		                	}else{
		                		if(selectedAccount < 0){
			                		sellAccountIndex = 0;
				                }else{
				                	sellAccountIndex = selectedAccount;
				                	AppSettings.getInstance().selectedAccountIndex = sellAccountIndex;
				                }
		                	}
		                    
	                	}
	                }
	            }
            }
        }
        catch(Exception e)
        {
            // Any exception, such as one from a null stock code, is printed, and the index keeps
            // the value it had reached when the exception was thrown.
            e.printStackTrace();
        }
    }
	
	/**
	 * Clears the buy inputs, the max and unit texts and the shortcut choice, then redraws the five
	 * levels as placeholders through clearBuyQuote.
	 */
	private void resetBuyForm(){
		if(buyPriceEdit != null){
			buyPriceEdit.getText().clear();
		}
		if(buyCountEdit != null){
			buyCountEdit.getText().clear();
		}
		if(buyMaxNumText != null){
			buyMaxNumText.setText("");
		}
		if(buyStockNameText != null){
			buyStockNameText.setText("");
		}
		if(buyMaxNumUnitText!= null){
			buyMaxNumUnitText.setText("");
		}
		// Clearing the check keeps a stale "all" or "half" selection from being reapplied on the
		// next max-buy response.
		buyShortcutGroup.clearCheck();
		clearBuyQuote();
	}
	
	private void resetSellForm(){
		if(sellPriceEdit != null){
			sellPriceEdit.getText().clear();
		}
		if(sellCountEdit != null){
			sellCountEdit.getText().clear();
		}
		if(sellMaxNumText != null){
			sellMaxNumText.setText("");
		}
		if(sellStockNameText != null){
			sellStockNameText.setText("");
		}
		if(sellMaxNumUnitText!= null){
			sellMaxNumUnitText.setText("");
		}
		sellShortcutGroup.clearCheck();
		clearSellQuote();
	}
	
	/**
	 * Blanks the price, limit and exchange texts and empties buyQuoteList. The fillBuyQuotes call
	 * below then refills that list with "--" rows.
	 */
	private void clearBuyQuote(){
		/**第一组*/
		if(buyNowPriceText != null){
			buyNowPriceText.setText("");
		}
		if(buyHardenText != null){
			buyHardenText.setText("");
		}
		if(buyFallStayText != null){
			buyFallStayText.setText("");
		}
		if(buyStockPlaceText != null){
			buyStockPlaceText.setText("");
		}
		//五档报价
		if(buyQuoteList != null){//清空数据
			buyQuoteList.clear();
		}
		
		fillBuyQuotes(buyQuoteList);
	}
	
	/**
	 * The sell counterpart of clearBuyQuote, working on sellQuoteList and the sell texts.
	 */
	private void clearSellQuote(){
		/**第一组*/
    	if(sellNowPriceText != null){
    		sellNowPriceText.setText("");
		}
		if(sellHardenText != null){
			sellHardenText.setText("");
		}
		if(sellFallStayText != null){
			sellFallStayText.setText("");
		}
		if(sellStockPlaceText != null){
			sellStockPlaceText.setText("");
		}
		//五档报价
		if(sellQuoteList != null){//清空数据
			sellQuoteList.clear();
		}
		fillSellQuotes(sellQuoteList);
	}
	
	/**
	 * A single watcher shared by all six inputs on both pages, so it cannot rely on knowing which
	 * page fired.
	 */
	TextWatcher inputWatcher = new OrderSendTextWatcher(this);
	/**
	 * 买入时刷新账户并设置委托标志，卖出时直接发送委托
	 */
	public final void refreshOrder() {
		// Buy: refresh the account, then dispatch the order type (retry count) to the order handler. Sell: send the
		// order directly with checkRisk "0".
		if (tradeMode == 0) {
			refreshAccountIndex();
			entrustResultHandler.dispatchOrderType(AppSettings.getInstance().retryCount);
		}else{
			showMessage("0");
		}
	}

	@Override
	public final void initialize(Context skinContext) {
		// Applies skin resources to both pages. The selected tab gets the select text colour and
		// the other tab the plain one, and the limit button is drawn red to match its selected
		// start state.
		applySkinStyle(context, tabGroup, "xct_lthj_skin_tab_back", "drawable", 0);//查询背景
		applySkinStyle(context, buyTabRadio, "xct_lthj_skin_tab_items_back", "drawable", 0);//tab背景
		applySkinStyle(context, sellTabRadio, "xct_lthj_skin_tab_items_back", "drawable", 0);//tab背景
		//未选中------字体状态
		if(buyTabRadio.isChecked()){
			applySkinStyle(context, sellTabRadio, "xct_lthj_skin_color_font_tab", "color", 1);//通用字体色
			applySkinStyle(context, buyTabRadio, "xct_lthj_skin_color_font_tabSelect", "color", 1);//激活色
		}
		else if(sellTabRadio.isChecked()){
			applySkinStyle(context, buyTabRadio, "xct_lthj_skin_color_font_tab", "color", 1);
			applySkinStyle(context, sellTabRadio, "xct_lthj_skin_color_font_tabSelect", "color", 1);
		}
		//main 顶部
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
		
		/**左侧区----买入*/
        //背景
        applySkinStyle(context, buyBackLeftLayout, "xct_lthj_skin_rightback", "drawable", 0);
        /**右侧区----买入*/
        //背景
        applySkinStyle(context, buyBackRightUpLayout, "xct_lthj_skin_rightback", "drawable", 0);
        //背景
        applySkinStyle(context, buyBackRightDownLayout, "xct_lthj_skin_rightback", "drawable", 0);
        //五档的分隔线
        applySkinStyle(context, buyItemsText, "xct_lthj_skin_color_lineColor", "color", 0);
        //确认买入按钮
        applySkinStyle(context, buyConfirmButton, "xct_lthj_skin_draw_myassets_assetsinfo_btnbg", "drawable", 0);
        
        //限价
        applySkinStyle(context, limitPriceButton, "xct_lthj_mt_entrust_price_back", "drawable", 0);
        //市价
        applySkinStyle(context, marketPriceButton, "xct_lthj_mt_entrust_price_back", "drawable", 0);
        
        //可买-----字体状态
        applySkinStyle(context, buyMaxNumText, "xct_lthj_color_font_red", "color", 1);
        applySkinStyle(context, buyMaxNumUnitText, "xct_lthj_color_font_red", "color", 1);
       //确认买入------字体状态
        applySkinStyle(context, buyConfirmButton, "xct_lthj_color_font_button_white", "color", 1);
              
        applySkinStyle(context, buyMaxNumLabel, "xct_lthj_skin_color_font_comm", "color", 1);
        applySkinStyle(context, buyHardenLabel, "xct_lthj_skin_color_font_comm", "color", 1);
        applySkinStyle(context, buyFallStayLabel, "xct_lthj_skin_color_font_comm", "color", 1);
		applySkinStyle(context, buyAllRadio, "xct_lthj_skin_color_font_comm", "color", 1);
		applySkinStyle(context, buyHalfRadio, "xct_lthj_skin_color_font_comm", "color", 1);
            applySkinStyle(context, buyStockPlaceText, "xct_lthj_skin_color_font_comm", "color", 1);
            
          //市价/限价按钮字体状态
	    	applySkinStyle(context, marketPriceButton, "xct_lthj_skin_color_font_bgtab_gray", "color", 1);//字体变灰色
	    	// Limit price starts red and market price grey, matching the selection made in
	    	// initBuyPage.
	    	applySkinStyle(context, limitPriceButton, "xct_lthj_color_font_red", "color", 1);//字体变红
	    	
	    	applySkinStyle(context, quoteInfoLayout, "xct_lthj_mt_color_lightback", "color", 0);
	    	applySkinStyle(context, lastRefreshText, "xct_lthj_skin_color_font_comm", "color", 1);
	    	applySkinStyle(context, marketStatusText, "xct_lthj_skin_color_font_comm", "color", 1);
	    	
    	    /**左侧区----卖出*/
            applySkinStyle(context, sellBackLeftLayout, "xct_lthj_skin_rightback", "drawable", 0);
    	    /**右侧区----卖出*/
            //背景
            applySkinStyle(context, sellBackRightUpLayout, "xct_lthj_skin_rightback", "drawable", 0);
            //背景
            applySkinStyle(context, sellBackRightDownLayout, "xct_lthj_skin_rightback", "drawable", 0);
            //五档的分隔线
            applySkinStyle(context, sellItemsText, "xct_lthj_skin_color_lineColor", "color", 0);
            //确认卖出按钮
            applySkinStyle(context, sellConfirmButton, "xct_lthj_sell_but", "drawable", 0);
            
            //可卖-----字体状态
            applySkinStyle(context, sellMaxNumText, "xct_lthj_color_font_red", "color", 1);
            applySkinStyle(context, sellMaxNumUnitText, "xct_lthj_color_font_red", "color", 1);
            
            applySkinStyle(context, sellMaxNumLabel, "xct_lthj_skin_color_font_comm", "color", 1);
            applySkinStyle(context, sellHardenLabel, "xct_lthj_skin_color_font_comm", "color", 1);
            applySkinStyle(context, sellFallStayLabel, "xct_lthj_skin_color_font_comm", "color", 1);
            applySkinStyle(context, sellAllRadio, "xct_lthj_skin_color_font_comm", "color", 1);
            applySkinStyle(context, sellHalfRadio, "xct_lthj_skin_color_font_comm", "color", 1);
            applySkinStyle(context, sellStockPlaceText, "xct_lthj_skin_color_font_comm", "color", 1);
            //确认卖出按钮
            applySkinStyle(context, sellConfirmButton, "xct_lthj_color_font_button_white", "color", 1);
	}

	/*交易接口使用的CallBack区*/
	@Override
	public final void showMessage(String checkRisk) {
    	try{
            // The request is built with code 1702 for both buy and sell, and the direction is set
            // below with "B" or "S".
            EntrustOrder orderRequest = new EntrustOrder(1702);
            if(tradeMode == 0){//买入
				// A limit buy sends entType "0". A market buy sends the base code plus the spinner
				// position: in the five-item list, the third item gives 1 + 2 = 3.
				if (limitPriceButton.isSelected()) {
					orderRequest.entType = "0";
				} else {
					if (isAltEntrustType) {
						entrustTypeCode = (1 + AssetsSpinner.selectedPosition);
					} else {
						entrustTypeCode = (6 + AssetsSpinner.selectedPosition);
					}
					orderRequest.entType = entrustTypeCode+"";
					Log.i("info", "最终发送：" + entrustTypeCode);
				}
            	
                orderRequest.businessType = "1";
                // Every request in this class stores its stock code in the shared currentStockCode
                // just before fillRequest and launch.
                AppSettings.getInstance().currentStockCode = buyStockCode;
                orderRequest.entDir = "B";
                orderRequest.entPrice = buyPriceEdit.getText().toString();
                orderRequest.entAmt = buyCountEdit.getText().toString();
                AppSettings.getInstance().fillRequest(orderRequest, buyAccountIndex);
            }else{//卖出
                // Sell orders always go out as limit orders with entType "0".
                orderRequest.entType = "0";
                orderRequest.businessType = "2";
                AppSettings.getInstance().currentStockCode = sellStockCode;
                orderRequest.entDir = "S";
                orderRequest.entPrice = sellPriceEdit.getText().toString();
                orderRequest.entAmt = sellCountEdit.getText().toString();
                AppSettings.getInstance().fillRequest(orderRequest, sellAccountIndex);
            }
    		
    		// Only a non-empty checkRisk is copied into the request; otherwise whatever
    		// EntrustOrder holds by default is sent.
    		if(!TextUtils.isEmpty(checkRisk)){
    			orderRequest.checkRisk = checkRisk;
    		}
    		// The request goes out with this activity as both the context and the TradeView
    		// callback, so the reply arrives in onResult or onKeyedResult. Any exception while
    		// building the request is printed and nothing is sent.
    		RequestLauncher.startRequest(this, orderRequest, this, RetryMode.AT_START, true);
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        
    }
    
	@Override
	public final void onKeyedResult(String msg, BaseMessage msgObj) {
		
    	// Error callback. Max-buy and sellable-quantity errors leave the refresher's schedule
    	// alone. For every other request, the refresher is cancelled first.
    	if(msgObj instanceof MaxBuyQuery || msgObj instanceof SellableQuantityQuery){
    		// A message containing "408" disables the refresher and shows the network error dialog
    		// with a RefreshPopupListener around the refresher; other messages only produce a
    		// toast.
    		if(msg.contains("408")){
	    		progressController.setEnabled(false);
	    		dialogHelper.showNetworkErrorDialog(msg, new RefreshPopupListener(progressController));
	    	}else{
	            DialogHelper.showToast(instance, msg);
	    	}
    	}else{
            progressController.cancel();
            if(msg.contains("408")){
	    		progressController.setEnabled(false);
	    		dialogHelper.showNetworkErrorDialog(msg, new RefreshPopupListener(progressController));
	    	}else{
	    		// After an order error the refresher is not rescheduled, while other failed
	    		// requests resume refreshing.
	    		if (!(msgObj instanceof EntrustOrder)) {
	    			progressController.schedule();
				}
	            DialogHelper.showToast(instance, msg);
	    	}
    	}
    }

	@Override
	public final void onResult(BaseMessage msgObj) {
		// Routes each response by its type. The refresher is cancelled first, and only the
		// quantity branches reschedule it. Any exception is printed and dropped.
		Log.i("info", "" + msgObj.getClass().getName());
		try {
			progressController.cancel();

			// Sign-status and order responses first recompute the account index, so the handler
			// gets the index that matches the current code.
			if (msgObj instanceof SignStatusQuery) {
				refreshAccountIndex();
				if (tradeMode == 0) {
					entrustResultHandler.handleResult(msgObj, buyAccountIndex);
				} else {
					entrustResultHandler.handleResult(msgObj, sellAccountIndex);
				}
			} else if (msgObj instanceof SignRequest) {
				entrustResultHandler.handleResponse(msgObj);
			} else if (msgObj instanceof MaxBuyQuery) {//查询最大可买
				 MaxBuyQuery queryResponse = (MaxBuyQuery)msgObj;
	                // A nonzero resCode shows "0" as the max and passes the error message through
	                // the same path as a keyed error.
	                if(queryResponse.resCode != 0){
	                	buyMaxNumText.setText("0");
	                    this.onKeyedResult(queryResponse.errMsg, queryResponse);
	                	
	                }else{
	                	String buyMax = queryResponse.amount;
	                	buyMaxNumText.setText(buyMax);
	                    // Only the first successful response after a code pick decides the
	                    // shortcut buttons. Later responses just update the displayed number.
	                    if(buyPendingCheck){//买入待执行校验
	                        buyPendingCheck = false;
	                        if(buyMax == null)
	                        {
	                            setBuyButtonsEnabled(false);
	                        } else
	                        {
	                            buyMax = buyMax.trim();
	                            // The buttons are enabled only when the amount is non-empty and
	                            // nonzero when parsed as an int after TextUtil.stripDecimal. A
	                            // checked "all" or "half" is reapplied so that the amount field
	                            // follows the new max.
	                            if(buyMax.length() != 0 && Integer.parseInt(TextUtil.stripDecimal(buyMax)) != 0)
	                            {
	                                setBuyButtonsEnabled(true);
	                                if(buyAllRadio.isChecked())
	                                {
	                                    onClick(buyAllRadio);
	                                }
	                                else if(buyHalfRadio.isChecked()){
	                                	
	                                    onClick(buyHalfRadio);
	                                }
	                            } else
	                            {
	                                setBuyButtonsEnabled(false);
	                            }
	                        }
	                    }
	                }
				// Rescheduling here keeps the periodic refresh going after each quantity reply.
				progressController.schedule();
			} else if (msgObj instanceof SellableQuantityQuery) {//查询可卖
				 SellableQuantityQuery queryResponse = (SellableQuantityQuery)msgObj;
	                // The sell branch mirrors the buy branch, using the sellable quantity,
	                // sellPendingCheck and the sell shortcut radios.
	                if(queryResponse.resCode != 0){
	                	sellMaxNumText.setText("0");
	                    this.onKeyedResult(queryResponse.errMsg, queryResponse);
	                	
	                }else{
		                String sellMax = queryResponse.amount;
		                sellMaxNumText.setText(sellMax);
		                if(sellPendingCheck){//卖出待执行校验
		                    sellPendingCheck = false;
		                    if(sellMax == null)
		                    {
		                        setSellButtonsEnabled(false);
		                    } else
		                    {
		                        sellMax = sellMax.trim();
		                        if(sellMax.length() != 0 && Integer.parseInt(TextUtil.stripDecimal(sellMax)) != 0)
		                        {
		                            setSellButtonsEnabled(true);
		                            if(sellAllRadio.isChecked())
		                            {
		                                onClick(sellAllRadio);
		                            }
		                            else if(sellHalfRadio.isChecked()){
		                                onClick(sellHalfRadio);
		                            }
		                        } else
		                        {
		                            setSellButtonsEnabled(false);
		                        }
		                    }
		                }
	                }
				progressController.schedule();
			} else if (msgObj instanceof EntrustOrder) {
				// Order replies go to the order handler with the freshly computed account index of
				// the current page.
				EntrustOrder entrustResponse = (EntrustOrder) msgObj;
				refreshAccountIndex();
				if (tradeMode == 0) {
					entrustResultHandler.dispatchResponse(entrustResponse, buyAccountIndex);
				} else {
					entrustResultHandler.dispatchResponse(entrustResponse, sellAccountIndex);
				}
			} else if (msgObj instanceof BaseQuote) {
				BaseQuote baseQuote = (BaseQuote) msgObj;
				// A quote reply closes the custom keyboard before the page is redrawn.
				keyboardPopup.dismissKeyboard();
				String statusText = baseQuote.mktStatus;//产品提示状态
	        	String refreshTime = baseQuote.quoteTime;
	        	quoteInfoLayout.setVisibility(View.VISIBLE);
	        	if(statusText != null){
					// The status and refresh time are also stored in the shared marginRefreshInfo.
					AppSettings.getInstance().marginRefreshInfo = (statusText + "**最后刷新时间:" + refreshTime);
					boolean suspendedStock;
					if("T".equalsIgnoreCase(baseQuote.suspendFlag)){
						suspendedStock = true;
					}else{
						suspendedStock = false;
					}
					// A status text containing "开盘中" turns on periodic refresh, but only for a
					// stock that is not suspended. Both branches still redraw the quote.
					if (statusText.contains("开盘中")) {
						if(!suspendedStock){
		        			progressController.active = true;
				        	progressController.schedule();
		        		}
						handleQuote(baseQuote);
						applySkinStyle(context, openStatusImage, "xct_lthj_entrust_openprice", "drawable", 0);
					} else {
						// 未开盘//闭盘
						applySkinStyle(context, openStatusImage, "xct_lthj_entrust_noopenprice", "drawable", 0);
						handleQuote(baseQuote);
					}
	        		lastRefreshText.setText("最后刷新时间:"+refreshTime);
	        		marketStatusText.setText(statusText+"");
				}else{
					// Without a status text, the closed icon is shown and the refresh-time labels
					// are cleared, and the page is not redrawn.
					applySkinStyle(context, openStatusImage, "xct_lthj_entrust_noopenprice", "drawable", 0);
					lastRefreshText.setText("最后刷新时间:");
					marketStatusText.setText("");
					AppSettings.getInstance().marginRefreshInfo = ("最后刷新时间:");
				}
				// quoteData[27] is passed to the order handler's order flag, so the quote array
				// must hold at least 28 entries.
				entrustResultHandler.setOrderFlag(baseQuote.quoteData[27]);
			}
		} catch (Exception e) {
			String tmStr = "---EntrustActiv-responseExchCallBack-e="+e;
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询可买/可卖数量
	 */
	public final void queryMaxAmount() {
		// Clears the refresher's scheduled flag before querying. On the buy page only limit mode
		// queries here; the market-price button sends its own query when it is clicked.
		progressController.scheduled = false;
		if (tradeMode == 0) {//买入查询最大可买
			if(limitPriceButton.isSelected())
				queryBuyMaxNum();
		} else {//查询最大可卖
			querySellMaxNum();
		}
		
	}

	/**
	 * 查询买入最大可买
	 */
	public final void queryBuyMaxNum(){
		try {
			String codeText = buyStockCodeEdit.getText().toString();
			// Returns early when the code input has fewer than 6 characters or the price is empty,
			// so no query goes out for a half-filled form.
			if(codeText.length() < 6 || buyPriceEdit.getText().toString().equals("")){//代码  价格
				return;
				}
			buyMaxNumText.setText("");
			MaxBuyQuery maxBuyRequest = new MaxBuyQuery();
			maxBuyRequest.stkCode = buyStockCode;
			AppSettings.getInstance().currentStockCode = maxBuyRequest.stkCode;
			String typedPrice = buyPriceEdit.getText().toString();
			if(typedPrice != null && !"".equals(typedPrice)){
				maxBuyRequest.price = buyPriceEdit.getText().toString();
			}else{
				maxBuyRequest.price = buyNowPriceText.getText().toString();
			}
			// Market mode sends the current entrust code, while limit mode sends "0".
			if(this.marketPriceButton.isSelected()){
				maxBuyRequest.entrustType = String.valueOf(entrustTypeCode);
			}else{
				maxBuyRequest.entrustType = "0";
			}
			// fillRequest receives the buy account index, so it should already have been
			// refreshed, for example through a quote request.
			AppSettings.getInstance().fillRequest(maxBuyRequest,buyAccountIndex);
			RequestLauncher.startRequest(this, maxBuyRequest, this, RetryMode.AT_START, true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 查询卖出最大可卖
	 */
	public final void querySellMaxNum(){
		try {
			// Uses the same guard as the buy query: a 6-character code and a non-empty price.
			String codeText = sellStockCodeEdit.getText().toString();
			if(codeText.length() < 6 || sellPriceEdit.getText().toString().equals("")){//代码  价格
				return;
				}
			sellMaxNumText.setText("");
			SellableQuantityQuery sellableRequest = new SellableQuantityQuery();
			String typedPrice = sellPriceEdit.getText().toString();
			if(typedPrice != null && !"".equals(typedPrice)){
				sellableRequest.queryPrice= sellPriceEdit.getText().toString();
			}else{
				sellableRequest.queryPrice = sellNowPriceText.getText().toString();
			}
			// Sellable quantity is always queried with entType "0".
			sellableRequest.entType = "0";
			AppSettings.getInstance().currentStockCode = sellStockCode;
			AppSettings.getInstance().fillRequest(sellableRequest,sellAccountIndex);
			RequestLauncher.startRequest(this, sellableRequest, this, RetryMode.AT_START, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 刷新买入行情
	 */
	public final void queryBuyQuote() {
		// A null or short code does nothing. The refresh button relies on this by nulling the code
		// when the input is empty.
		if(buyStockCode == null || buyStockCode.length() < 6){
			return;
		}
		refreshAccountIndex();
		try{
            // When AppSettings.marketList has entries a StockQuote2 is sent; otherwise a
            // QuoteRequest is sent with false as the last launch argument.
            if(AppSettings.getInstance().marketList.size() > 0){
                BaseQuote quoteRequest = new StockQuote2();
                quoteRequest.accountInfo = buyAccountInfo;
                quoteRequest.stockCode = buyStockCode;
                AppSettings.getInstance().currentStockCode = quoteRequest.stockCode;
                AppSettings.getInstance().fillRequest(quoteRequest, buyAccountIndex);
                RequestLauncher.startRequest(this, quoteRequest, this, RetryMode.AT_START, true);
            }else{
        		BaseQuote quoteRequest = new QuoteRequest();
                quoteRequest.accountInfo = buyAccountInfo;
                quoteRequest.stockCode = buyStockCode;
                AppSettings.getInstance().currentStockCode = quoteRequest.stockCode;
                AppSettings.getInstance().fillRequest(quoteRequest,buyAccountIndex);
                RequestLauncher.startRequest(instance, quoteRequest, instance, RetryMode.AT_START, false);
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
	
	/**
	 * 刷新卖出行情
	 */
	public final void querySellQuote() {
		// The sell quote request mirrors the buy one, but refreshAccountIndex runs inside the try
		// block.
		if(sellStockCode == null || sellStockCode.length() < 6){
			return;
		}
		
		try {
			refreshAccountIndex();
            if(AppSettings.getInstance().marketList.size() > 0){
                BaseQuote quoteRequest = new StockQuote2();
                quoteRequest.accountInfo = sellAccountInfo;
                quoteRequest.stockCode = sellStockCode;
                AppSettings.getInstance().currentStockCode = quoteRequest.stockCode;
                AppSettings.getInstance().fillRequest(quoteRequest, sellAccountIndex);
                RequestLauncher.startRequest(this, quoteRequest, this, RetryMode.AT_START, true);
            }else{
            	BaseQuote quoteRequest = new QuoteRequest();
	            quoteRequest.accountInfo = sellAccountInfo;
	            quoteRequest.stockCode = sellStockCode;
	            AppSettings.getInstance().currentStockCode = quoteRequest.stockCode;
	            AppSettings.getInstance().fillRequest(quoteRequest,sellAccountIndex);
	            RequestLauncher.startRequest(instance, quoteRequest, instance, RetryMode.AT_START, false);
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
	
	/**
	 * 重新获取行情
	 */
	public final void requeryQuote() {//快速更新
		// Requests a new quote for the page shown. A tradeMode other than 0 or 1 does nothing.
		if (tradeMode == 0) {
			queryBuyQuote();
		} else if(tradeMode == 1) {
			querySellQuote();
		}
	}
	
	/**
	 * Session expiry needs no handling on this screen.
	 */
	@Override
	public final void onSessionExpired() {
	}
	
	/**
	 * Called when a request sequence completes. It re-queries the quote of the current page.
	 */
	@Override
	public final void onComplete() {
		if (tradeMode == 0) {//如果当前的Tab页是buyTab则刷新行情
			queryBuyQuote();
		} else if(tradeMode == 1) {//如果当前的Tab页是sellTab则刷新行情
			querySellQuote();
		}
	}

	@Override
	public final Activity getActivity() {
		return this;
	}

	@Override
	public final AutoRefresher getDataSource() {
		return progressController;
	}

	@Override
	public final DialogHelper getDialogHelper() {
		return dialogHelper;
	}

	/**
	 * Clears the current page completely: the code input, the stock code and the form, and it
	 * hides the info strip. The next quote query then returns early until a new code is chosen.
	 */
	@Override
	public final void dismissProgress() {
		if(tradeMode == 0){
			if(buyStockCodeEdit != null){
				buyStockCodeEdit.getText().clear();
			}
			if(quoteInfoLayout != null){
				quoteInfoLayout.setVisibility(View.INVISIBLE);
			}
			resetBuyForm();
			buyStockCode = "";
		}else if(tradeMode == 1){
			if(sellStockCodeEdit != null){
				sellStockCodeEdit.getText().clear();
			}
			if(quoteInfoLayout != null){
				quoteInfoLayout.setVisibility(View.INVISIBLE);
			}
			resetSellForm();
			sellStockCode = "";
		}
		
	}

	/*end 交易接口使用的CallBack区*/
	
	/*接收查询页面查询股票区域---------------------start*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 100 carries the buy page's search result and 200 the sell page's. A null
		// Intent, for example when the search was cancelled, leaves the page untouched.
		if (requestCode == 100) {//买入股票查询结果返回方法
			if (data != null) {
				// Re-arming both flags makes the next quote and max-buy responses run their
				// first-load steps.
				buyPendingCheck = true;
				buyFirstLoad = true;
				buyStockCode = data.getStringExtra("code");
				String returnedCode = buyStockCode;
				// The returned code may carry more text after a space. Only the part before the
				// first space is used for requests, so "600000 X" is queried as "600000".
				if(buyStockCode.contains(" ")){
					buyStockCode = buyStockCode.substring(0, buyStockCode.indexOf(" "));
				}
				resetBuyForm();
				buyShortcutGroup.clearCheck();
				// The input shows the full returned text, not the shortened code.
				buyStockCodeEdit.setText(returnedCode);
				buyStockCodeEdit.clearFocus();
				queryBuyQuote();
			}
		} else if (requestCode == 200) {//卖出股票查询结果返回方法
			if (data != null) {
				sellPendingCheck = true;
				sellFirstLoad = true;
				sellStockCode = data.getStringExtra("code");
				String returnedCode = sellStockCode;
				if(sellStockCode.contains(" ")){
					sellStockCode = sellStockCode.substring(0, sellStockCode.indexOf(" "));
				}
				resetSellForm();
				sellShortcutGroup.clearCheck();
				sellStockCodeEdit.setText(returnedCode);
				sellStockCodeEdit.clearFocus();
				querySellQuote();
			}
		}
		// The superclass is called after the page-specific handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/*接收查询页面查询股票区域---------------------end*/

	@Override
	public void onClick(View v) {
		// Confirm pauses refreshing first. A validation failure re-enables it; otherwise the
		// dialog's RefreshPopupListener gets the refresher.
		if(v == buyConfirmButton){//确认买入
			progressController.setEnabled(false);
			String stockCode = buyStockCodeEdit.getText().toString();
			String buyPrice = buyPriceEdit.getText().toString();
			String buyCount = buyCountEdit.getText().toString();
			String validateMsg = "";
			// The checks run in order: code length, then price, then amount. Only the first
			// failure is reported, and focus moves to that field.
			if (stockCode.length() < 6) { //代码
				validateMsg = "您当前输入的股票代码不能为空,请填写完整";
				buyStockCodeEdit.requestFocusFromTouch();
				buyStockCodeEdit.requestFocus();
			} else if ("".equals(buyPrice) || buyPrice == null) {
				validateMsg = "您当前输入的价格不能为空,请填写完整";
				buyPriceEdit.requestFocusFromTouch();
				buyPriceEdit.requestFocus();
			} else if ("".equals(buyCount) || buyCount == null) {
				validateMsg = "您当前输入的委托数量不能为空,请填写完整";
				buyCountEdit.requestFocusFromTouch();
				buyCountEdit.requestFocus();
			}
			
			Map dialogInfos = null;
			if(validateMsg!=""){
				DialogHelper.showToast(instance, validateMsg);
				progressController.setEnabled(true);
				return;
			}else{
				dialogInfos = new HashMap();
				if(limitPriceButton.isSelected()){
					// The confirmation amount is amount × price in float, shown with three
					// decimals. For example, 300 × 12.5 is shown as "3750.000". The amount may
					// have decimals.
					Float moneyWithCharge = Float.parseFloat(buyCount) * Float.valueOf(Float.parseFloat(buyPrice));
					String priceWithCharge = new DecimalFormat("0.000").format(moneyWithCharge);
					dialogInfos.put(buyDialogLabels[0], buyAccountType+" "+AppSettings.getInstance().stockAccount);
					dialogInfos.put(buyDialogLabels[1], buyStockCodeEdit.getText().toString());
					dialogInfos.put(buyDialogLabels[2], "限价委托");
					dialogInfos.put(buyDialogLabels[3], buyPrice);
					dialogInfos.put(buyDialogLabels[4], buyCount);
					dialogInfos.put(buyDialogLabels[5], priceWithCharge+"(不含手续费)");
				}else{
					// A market order's dialog shows the spinner's selected text as the entrust
					// type and has no price or amount rows.
					dialogInfos.put(buyMarketDialogLabels[0], buyAccountType+" "+AppSettings.getInstance().stockAccount);
					dialogInfos.put(buyMarketDialogLabels[1], buyStockCodeEdit.getText().toString());
					dialogInfos.put(buyMarketDialogLabels[2], entrustTypeSpinner.getSelectedText());
					dialogInfos.put(buyMarketDialogLabels[3], buyCount);
				}
			}
			// The dialog rows follow the label array that matches the current mode, so the map
			// keys and labels must come from the same array.
			if(limitPriceButton.isSelected()){
				//委托对话框
				dialogHelper.showMapListDialog("取消", "确定",
						"融资买入信息确认", dialogInfos, buyDialogLabels,new RefreshPopupListener(progressController),new MTOrderSendClickListener(this));
			}else{
				//委托对话框
				dialogHelper.showMapListDialog("取消", "确定",
						"融资买入信息确认", dialogInfos,buyMarketDialogLabels, new RefreshPopupListener(progressController), new MTOrderSendClickListener(this));
			}
			
		}else if(v == buyPriceAddLayout){//订单价格加号
			// Raises the price by one unit of its last decimal place while keeping that decimal
			// count. "12.5" builds pattern "0.0" and step "0.1", giving "12.6"; "12" builds
			// pattern "0" and step "1", giving "13".
			String priceText = buyPriceEdit.getText().toString();
			if (priceText.length() > 0) {
				String decimals = "0";
				if (priceText.contains(".")) {
					int len = priceText.substring(priceText.indexOf(".") + 1).length();
					decimals = "0.";
					for (int i = 0; i < len; i++) {
						decimals += "0";
					}
				}
				DecimalFormat priceFormat = new DecimalFormat(decimals);
				// The step text is the pattern minus its last character plus "1". For "0.00" that
				// is "0.0" + "1" = "0.01".
				float newPrice = Float.valueOf(priceText)
						+ Float.parseFloat(decimals.substring(0,
								decimals.length() - 1)
								+ "1");

				String newPriceText = priceFormat.format(newPrice);
				buyPriceEdit.setText(newPriceText);
				buyPriceEdit.setSelection(newPriceText.length());
				
				// One second after the step, message 100 goes to holdRepeatHandler.
				holdRepeatHandler.sendEmptyMessageDelayed(100, 1000);
			}
		}else if(v == buyPriceCutLayout){//订单价格减号
			String priceText = buyPriceEdit.getText().toString();
			if (priceText.length() > 0) {
				float oldPrice = Float.valueOf(priceText);
				// A price of 0 is not stepped down.
				if (oldPrice == 0) {
					return;
				}
				String decimals = "0";
				if (priceText.contains(".")) {
					int len = priceText.substring(priceText.indexOf(".") + 1).length();
					decimals = "0.";
					for (int i = 0; i < len; i++) {
						decimals += "0";
					}
				}
				DecimalFormat df = new DecimalFormat(decimals);
				float newPrice = oldPrice
						- Float.parseFloat(decimals.substring(0,
								decimals.length() - 1)
								+ "1");

				String newPriceText = df.format(newPrice);
				buyPriceEdit.setText(newPriceText);
				buyPriceEdit.setSelection(newPriceText.length());
				
				holdRepeatHandler.sendEmptyMessageDelayed(100, 1000);
			}
		}else if(v == buyAllRadio){//买入全仓,将可买赋予委托数量
			// Returns without doing anything when the max is empty, "0", or does not start with a
			// digit, such as "--". Otherwise the max text is copied into the amount as it is.
			String maxNumStrH = (String) buyMaxNumText.getText();
			if (maxNumStrH == null
					|| "".equals(maxNumStrH.trim())
					|| "0".equals(maxNumStrH.trim())
					|| !maxNumStrH.trim().substring(0, 1)
							.matches("[0-9]")) {
				return;
			} else {
				buyCountEdit.setText(buyMaxNumText.getText());
				
				buyCountEdit.requestFocus();
				buyCountEdit.setSelection(buyCountEdit.getText().length());
				
				// Reads the amount field's screen position so the bubble appears next to it.
				int[] position = new int[2];
				buyCountEdit.getLocationOnScreen(position);
				new BigDecimal(buyCountEdit.getText().toString());
				showPriceBubble(position);
				
			}
		}else if(v == buyHalfRadio){//买入半仓
			String maxNumStrH = (String) buyMaxNumText.getText();
			if (maxNumStrH == null
					|| "".equals(maxNumStrH.trim())
					|| "0".equals(maxNumStrH.trim())
					|| !maxNumStrH.trim().substring(0, 1)
							.matches("[0-9]")) {
				return;
			} else {
				BigDecimal maxAmount=null;
				
				String point = "";
				// When the max has decimals, only its integer part is used and ".00" is appended
				// to the result. For example, "1234.56" becomes "617.00".
				boolean flag = buyMaxNumText.getText().toString().contains(".");
				if (flag) {
					maxAmount = new BigDecimal(buyMaxNumText.getText().toString().substring(0, buyMaxNumText.getText().toString().indexOf(".")));
					point = ".00";
				} else {
					maxAmount = new BigDecimal(buyMaxNumText.getText().toString());
				}
				// A max of 100 or less is copied whole, decimals included. For example, "56.5"
				// stays "56.5".
				if (maxAmount.compareTo(new BigDecimal(100)) <= 0) {
					buyCountEdit.setText(buyMaxNumText.getText());
				} else {
					// Above 100, the max is divided by 200 and multiplied by 100, and the digits
					// after the point are dropped. For example, 1235 / 200 = 6.175, times 100
					// gives 617.500, shown as "617". Dividing by 200 always gives a finite
					// decimal, so the division cannot throw.
					BigDecimal halfAmount = maxAmount
							.divide(new BigDecimal(200));
					if((new BigDecimal(0)).compareTo(halfAmount)==0){
						halfAmount = new BigDecimal(1);
					}
					halfAmount = halfAmount.multiply(new BigDecimal(
							100));
					buyCountEdit
							.setText(String.valueOf(
									halfAmount).subSequence(
									0,
									String.valueOf(halfAmount)
											.indexOf(".") == -1 ? String.valueOf(
											halfAmount).length()
											: String.valueOf(halfAmount)
											.indexOf(".")) + point);
				}

				buyCountEdit.requestFocus();
				buyCountEdit.setSelection(buyCountEdit.getText().length());
				
				int[] position = new int[2];
				buyCountEdit.getLocationOnScreen(position);
				new BigDecimal(buyCountEdit.getText().toString());
				showPriceBubble(position);
			}
		}else if(v == marketPriceButton){//市价
			// Switching is ignored when market mode is already on, and refused with a toast when
			// there is no code. Otherwise it shows the spinner in place of the price input,
			// relabels the max and re-queries it.
			if(marketPriceButton.isSelected()){
				return;
			}
			if(!(buyStockCodeEdit.getText().toString() == null || "".equals(buyStockCodeEdit.getText().toString()))){
					limitPriceButton.setSelected(false);
			    	marketPriceButton.setSelected(true);
			    	applySkinStyle(context, limitPriceButton, "xct_lthj_skin_color_font_bgtab_gray", "color", 1);//字体变灰色
					applySkinStyle(context, marketPriceButton, "xct_lthj_color_font_red", "color", 1);//字体变红
					
					//选择公共容器---显示
					buySpinnerLayout.setVisibility(View.VISIBLE);
					//显示--------buySpinnerContainer
					buySpinnerContainer.setVisibility(View.VISIBLE);
					//隐藏--------buyPriceEditBackLayout
					buyPriceEditBackLayout.setVisibility(View.GONE);
					// The max is relabelled to show it is only for reference in market mode.
					buyMaxNumLabel.setText("参考可买 ：");
					queryBuyMaxNum();
			}else{
				DialogHelper.showToast(instance, "请先输入证券代码");
			}
		}else if(v == limitPriceButton){//限价
			// Switching back to limit mode hides the spinner, restores the price input and its
			// label, and re-queries the max.
			if(limitPriceButton.isSelected()){
				return;
			}
			if(!(buyStockCodeEdit.getText().toString() == null || "".equals(buyStockCodeEdit.getText().toString()))){
				limitPriceButton.setSelected(true);
		    	marketPriceButton.setSelected(false);
				applySkinStyle(context, limitPriceButton, "xct_lthj_color_font_red", "color", 1);
				applySkinStyle(context, marketPriceButton, "xct_lthj_skin_color_font_bgtab_gray", "color", 1);
				
				buySpinnerLayout.setVisibility(View.GONE);// 选择公共容器--隐藏
				buySpinnerContainer.setVisibility(View.GONE);// 隐藏--------buySpinnerContainer
				buyPriceEditBackLayout.setVisibility(View.VISIBLE);// 显示--------buyPriceEditBackLayout
				buyMaxNumLabel.setText("可买数量：");
				queryBuyMaxNum();
			}else{
				DialogHelper.showToast(instance, "请先输入证券代码");
			}
		}else if(v == sellConfirmButton){//确认卖出
			progressController.setEnabled(false);
			String stockCode = sellStockCodeEdit.getText().toString();
			String sellPrice = sellPriceEdit.getText().toString();
			String sellCount = sellCountEdit.getText().toString();
			String validateMsg = "";
			// Sell confirmation uses the same three checks, in the same order, as buy.
			if(stockCode.length()<6){ //代码
				validateMsg = "您当前输入的股票代码不能为空,请填写完整";
				sellStockCodeEdit.requestFocusFromTouch();
				sellStockCodeEdit.requestFocus();
			} else if ("".equals(sellPrice) || sellPrice == null) {
				validateMsg = "您当前输入的价格不能为空,请填写完整";
				sellPriceEdit.requestFocusFromTouch();
				sellPriceEdit.requestFocus();
			}else if ("".equals(sellCount) || sellCount == null) {
				validateMsg = "您当前输入的委托数量不能为空,请填写完整";
				sellCountEdit.requestFocusFromTouch();
				sellCountEdit.requestFocus();
			}
			Map dialogInfos = null;
			if(validateMsg!=""){
				DialogHelper.showToast(instance, validateMsg);
				progressController.setEnabled(true);
				return;
			}else{
				// Here the amount is parsed as an int, unlike on the buy side. The value is the
				// amount times the price, formatted with three decimals.
				Float moneyWithCharge = Integer.parseInt(sellCount) * Float.valueOf(Float.parseFloat(sellPrice));
				String priceWithCharge = new DecimalFormat("0.000").format(moneyWithCharge);
				dialogInfos = new HashMap();
				dialogInfos.put(sellDialogLabels[0], sellAccountType+" "+AppSettings.getInstance().stockAccount);
				dialogInfos.put(this.sellDialogLabels[1], sellStockCodeEdit.getText().toString());
				dialogInfos.put(sellDialogLabels[2], "限价委托");
				dialogInfos.put(sellDialogLabels[3], sellPrice);
				dialogInfos.put(this.sellDialogLabels[4], sellCount);
				dialogInfos.put(sellDialogLabels[5], priceWithCharge+"(不含手续费)");
			}
			//委托对话框
			dialogHelper.showMapListDialog("取消", "确定",
					"融券卖出信息确认", dialogInfos, sellDialogLabels,new RefreshPopupListener(progressController),new MTOrderSendClickListener(this));
		}else if(v == sellPriceAddLayout){//订单价格加号
			String priceText = sellPriceEdit.getText().toString();
			if (priceText.length() > 0) {
				String decimals = "0";
				if (priceText.contains(".")) {
					int len = priceText.substring(priceText.indexOf(".") + 1).length();
					decimals = "0.";
					for (int i = 0; i < len; i++) {
						decimals += "0";
					}
				}
				DecimalFormat priceFormat = new DecimalFormat(decimals);
				float newPrice = Float.valueOf(priceText)
						+ Float.parseFloat(decimals.substring(0,
								decimals.length() - 1)
								+ "1");

				String newPriceText = priceFormat.format(newPrice);
				sellPriceEdit.setText(newPriceText);
				sellPriceEdit.setSelection(newPriceText.length());
				
				holdRepeatHandler.sendEmptyMessageDelayed(200, 1000);
			}
		}else if(v == sellPriceCutLayout){//订单价格减号
			String priceText = sellPriceEdit.getText().toString();
			if (priceText.length() > 0) {
				float oldPrice = Float.valueOf(priceText);
				if (oldPrice == 0) {
					return;
				}
				String decimals = "0";
				if (priceText.contains(".")) {
					int len = priceText.substring(priceText.indexOf(".") + 1).length();
					decimals = "0.";
					for (int i = 0; i < len; i++) {
						decimals += "0";
					}
				}
				DecimalFormat df = new DecimalFormat(decimals);
				float newPrice = oldPrice
						- Float.parseFloat(decimals.substring(0,
								decimals.length() - 1)
								+ "1");

				String newPriceText = df.format(newPrice);
				sellPriceEdit.setText(newPriceText);
				sellPriceEdit.setSelection(newPriceText.length());
				
				holdRepeatHandler.sendEmptyMessageDelayed(200, 1000);
			}
		}else if(v == sellAllRadio){//全仓
			String maxNumStrH = (String) sellMaxNumText.getText();
			if (maxNumStrH == null
					|| "".equals(maxNumStrH.trim())
					|| "0".equals(maxNumStrH.trim())
					|| !maxNumStrH.trim().substring(0, 1)
							.matches("[0-9]")) {
				return;
			} else {
				// "All" on the sell page drops any decimals of the max before copying it into the
				// amount, so "500.00" becomes "500".
				boolean flag = maxNumStrH.contains(".");
				if (flag) {
					maxNumStrH = maxNumStrH
							.substring(0, maxNumStrH.indexOf("."));
				}
				sellCountEdit.setText(maxNumStrH);

				sellCountEdit.requestFocus();
				sellCountEdit.setSelection(maxNumStrH.length());
				
				int[] position = new int[2];
				sellCountEdit.getLocationOnScreen(position);
				new BigDecimal(maxNumStrH);
				
				showPriceBubble(position);
			}
		}else if(v == sellHalfRadio){//半仓
			String maxNumStrH = (String) sellMaxNumText.getText();
			if (maxNumStrH == null
					|| "".equals(maxNumStrH.trim())
					|| "0".equals(maxNumStrH.trim())
					|| !maxNumStrH.trim().substring(0, 1)
							.matches("[0-9]")) {
				return;
			} else {
				BigDecimal maxAmount;
				// Sell "half" works like buy "half" but appends no ".00". A max of 100 or less is
				// copied as its integer text.
				boolean flag = maxNumStrH.contains(".");
				if (flag) {
					maxNumStrH = maxNumStrH
							.substring(0, maxNumStrH.indexOf("."));
					maxAmount = new BigDecimal(maxNumStrH);
				} else {
					maxAmount = new BigDecimal(sellMaxNumText.getText().toString());
				}
				if (maxAmount.compareTo(new BigDecimal(100)) <= 0) {
					sellCountEdit.setText(maxNumStrH);
				} else {
					BigDecimal halfAmount = maxAmount
							.divide(new BigDecimal(200));
					if((new BigDecimal(0)).compareTo(halfAmount)==0){
						halfAmount = new BigDecimal(1);
					}
					halfAmount = halfAmount.multiply(new BigDecimal(
							100));
					sellCountEdit
							.setText(String
									.valueOf(halfAmount)
									.subSequence(
											0,
											String.valueOf(halfAmount)
													.indexOf(".") == -1 ? String
													.valueOf(halfAmount)
													.length()
													: String.valueOf(
															halfAmount).indexOf(
															".")));
				}
				sellCountEdit.requestFocus();
				sellCountEdit.setSelection(sellCountEdit.getText().length());
				
				int[] position = new int[2];
				sellCountEdit.getLocationOnScreen(position);
				new BigDecimal(maxNumStrH);
				
				showPriceBubble(position);
			}
		}else if(v == this.refreshView){
			// Refresh re-queries the current page. An empty code input nulls the stored code so
			// that the query returns without sending anything.
			if (tradeMode == 0) {
				Editable stockCode = buyStockCodeEdit.getText();
				if(stockCode == null || "".equals(stockCode.toString().trim())){
					buyStockCode = null;
				}
				queryBuyQuote();
			} else {
				Editable stockCode = sellStockCodeEdit.getText();
				if(stockCode == null || "".equals(stockCode.toString().trim())){
					sellStockCode = null;
				}
				querySellQuote();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the Android back key. It closes the custom keyboard when it is showing;
		// otherwise it opens the trade screen through TradeLauncher instead of finishing this
		// activity.
		if (4 == keyCode) {
			if(keyboardPopup.popupWindow.isShowing()){
				keyboardPopup.dismissKeyboard();
			}else {
				TradeLauncher accountInfoActivProc = new TradeLauncher(instance,dialogHelper);
				accountInfoActivProc.launchTradeScreen();
			}
		} else if (3 == keyCode) {
			super.onKeyDown(keyCode, event);
		}
		// Returning true consumes every key, so keys other than home never reach the default
		// handling.
		return true;
	}
}
