/*
 * Runs a collateral trading screen with three pages, buy, sell and transfer, inflated into one
 * ScrollLayout and chosen by three radio buttons. A stock code arriving from the intent or from
 * onActivityResult leads to a quote request. onResult fills the ten quote rows and prices, then
 * sendOrder asks for the maximum buyable or the sellable quantity, and that reply triggers a
 * collateral check of the code. The order buttons open a confirmation dialog built from the label
 * arrays, and showMessage sends the final EntrustOrder, whose reply clears the page. The transfer
 * page needs its own login, whose results are kept in static fields and swapped into the
 * AppSettings singleton by restoreTradeAccount and restoreDefaultAccount, while priceAutoFill, the
 * static instance and the shared AutoRefresher tie the steps together.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.AssetsSpinner;
import com.norvevia.account.OrderHandler;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.SecureKeyboard;
import com.norvevia.account.StockKeyboard2;
import com.norvevia.account.TextUtil;
import com.norvevia.account.TraderMessageDao;
import com.norvevia.account.TradeConstants;
import com.norvevia.account.TradeView;
import norvevia.BaseMessage;
import norvevia.exch.request.BaseQuote;
import norvevia.exch.request.CollateralVerifyRequest;
import norvevia.exch.request.FundTransferRequest;
import norvevia.exch.request.LoginAuthRequest;
import norvevia.exch.request.EntrustOrder;
import norvevia.exch.request.MaxBuyQuery;
import norvevia.exch.request.PositionQuery;
import norvevia.exch.request.QuoteRequest;
import norvevia.exch.request.SellableQtyQuery;
import norvevia.exch.request.StockQuote2;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.ScrollLayout;
import norvevia.refresh.AutoRefresher;
import norvevia.refresh.RefreshPopupListener;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.tradeProxy;
import norvevia.util.DialogHelper;

/**
 * Implements TradeView so request replies, keyed errors and the refresh timer hook into this
 * activity; onClick also serves as the click listener for almost every button on the three pages.
 */
public class MT_CollateralEntrust extends MainActivity implements View.OnClickListener,
		TradeView {
	/**
	 * Quote refresh timer, handed out through getDataSource and to RefreshPopupListener. It is
	 * disabled while the keypad or a confirmation dialog is open and cancelled at the start of
	 * every onResult. onResult reschedules it only when the market status contains the marker that
	 * selects the openprice icon and the stock is not suspended.
	 */
	AutoRefresher tradeHelper;
	SecureKeyboard accountHelper;
	DialogHelper dialogHelper;
	/**
	 * Set to the newest activity in onCreate; requests use it as both context and callback, and
	 * the static popup methods need it because they have no this.
	 */
	public static MT_CollateralEntrust instance;

	private String mtUserId;
	private MTTitleRLayout titleLayout;
	ScrollLayout scrollLayout;

	private LinearLayout sellPriceParent;
	private LinearLayout buyPriceParent;
	private LinearLayout buyContainer;
	private LinearLayout sellSpinnerParent;
	private LinearLayout buySpinnerParent;

	Context context;

	private AssetsSpinner sellSpinner, buySpinner;

	ImageView refreshIcon, stateIcon;
	private TextView stateText;
	private TextView refreshTimeText, maxNumText;

	private View buyView, sellView, transferView;

	// 买入
	TextView buyAmountValue;
	Button buyOrderButton;
	private TextView buyKnowPrice, buyPlace, buyAmountUnit;
	private LinearLayout buyFivequot;
	private TextView buyAmountTip;
	private ImageView hiddenIcon;
	private TextView buyRiseValue;
	private TextView buyFallValue;
	private TextView buyItemsText, sellItemsText;

	// 卖出
	Button sellOrderButton;
	private TextView sellKnowPrice, sellPlace;
	private TextView sellRiseValue, sellFallValue;
	private TextView sellAmountTip;
	private TextView sellAmountUnit;
	EditText sellPriceEdit;
	private ImageView buyAddIcon, buyMinusIcon, sellMinusIcon, sellAddIcon;
	TextView sellAmountValue;// 可卖数量
	private LinearLayout buySpinnerLayout, sellSpinnerLayout;
	private LinearLayout sellFivequot;
	private ImageView sellChangeTypeIcon;

	// 转股
	Button transferSellButton, transferBuyButton, transferButton, loginButton;
	TextView transferAvailableText;
	private TextView transferAccountText, transferXiweiText;
	EditText transferAmountEdit, transferCodeEdit;

	LinearLayout buyTypeLayout, sellTypeLayout;

	public RadioButton buyRadio, sellRadio, transferRadio;

	private LinearLayout transferLoginLayout;
	private RelativeLayout transferContentLayout;
	Button limitPriceBtn;
	private Button marketPriceBtn;
	private RelativeLayout accountTypeLayout;
	private TextView accountTypeText;
	EditText buyPriceEdit, buyAmountEdit, buyCodeEdit, sellAmountEdit,
			sellCodeEdit, loginPasswordEdit, loginNumberEdit;
	RadioButton sellAllRadio, sellHalfRadio, buyAllRadio, buyHalfRadio;

	StockKeyboard2 popup;
	private OrderHandler orderPanel;

	/**
	 * Display text for the market. setExchangeType first sets it from the quote's market code,
	 * then the reply's accountInfo AccountType replaces it when present. It prefixes the account
	 * line in both confirmation dialogs.
	 */
	private String exchangeType;
	/**
	 * True from the moment a code arrives through the intent tag or onActivityResult until a
	 * successful MaxBuyQuery or SellableQtyQuery reply. While it is set, each quote reply copies a
	 * price into the price field and calls sendOrder, so the quantity query follows the quote with
	 * no user action.
	 */
	private boolean priceAutoFill = false;

	/**
	 * Default account fields captured from AppSettings in onCreate, before any transfer login can
	 * swap them; restoreDefaultAccount writes these five back.
	 */
	public static String savedFundAccount;
	private static String savedShareholderAccount;
	private static String savedSecAccount;
	private static String savedAccountField;
	private static String savedAccountField2;
	/**
	 * These three, together with loginNumber and shareholderAccount, come from the transfer login
	 * reply; restoreTradeAccount writes them into AppSettings.
	 */
	private static String savedLoginNumber;
	private static String savedStockholderName;
	private static String savedTradeAccount;
	/**
	 * Shareholder account rows from the login reply's billNoInfo. loadTransferAccount reads
	 * AcntType, StkAcnt and SeatNo from each row, so a login reply must have arrived before a
	 * transfer code is picked.
	 */
	private static Vector accountList;

	/**
	 * True when the spinner holds the five-entry marketPriceOptions list and false for the
	 * two-entry limitTypeOptions list; showMessage uses it to turn a spinner position into an
	 * entrust type. The -1 entrust types below mean no quote has chosen a list yet.
	 */
	private static boolean sellPriceListShown;
	public static String shareholderAccount;
	private static int sellEntrustType = -1;
	private static boolean buyPriceListShown;
	private static int buyEntrustType = -1;

	private String accountType;
	private String seatNo;
	private String stockAccount;
	private String loginNumberCopy;
	/**
	 * Fund account from the transfer login reply. It is the PositionQuery account for the buy
	 * direction, and it is stored in preferences so the next onCreate can prefill the login field.
	 */
	public static String loginNumber;
	private String secAccount;

	/**
	 * Last price of the current buy quote; fillQuoteRow compares every row price with it for
	 * colouring. It is reset to "0.0" whenever placeholder rows are built.
	 */
	private String buyRefPrice = "0.0";
	private String sellRefPriceText = "0.0";
	/**
	 * Cost price from the last SellableQtyQuery reply. The sell confirmation shows it and
	 * subtracts it from the order price for the profit line.
	 */
	private String sellRefPrice;
	/**
	 * Keys of the confirmation map, which the dialog lists in this order. The full sets are used
	 * with the limit tab and the short sets with the market tab. onClick indexes them by position,
	 * so reordering entries changes which value lands under which label.
	 */
	private String[] sellFullLabels = { "\u80a1\u4e1c\u8d26\u6237:", "\u540d\u79f0\u4ee3\u7801:",
			"\u6301\u4ed3\u6210\u672c:", "\u5356\u51fa\u4ef7\u683c:", "\u59d4\u6258\u7c7b\u578b:",
			"\u5356\u51fa\u6570\u91cf:", "\u4ea4\u6613\u76c8\u4e8f:", "\u59d4\u6258\u91d1\u989d:" };
	private String[] sellShortLabels = { "\u80a1\u4e1c\u8d26\u6237:", "\u540d\u79f0\u4ee3\u7801:",
			"\u6301\u4ed3\u6210\u672c:", "\u59d4\u6258\u7c7b\u578b:", "\u5356\u51fa\u6570\u91cf:",
			"\u4ea4\u6613\u76c8\u4e8f:" };
	private String[] buyFullLabels = { "\u80a1\u4e1c\u8d26\u6237:", "\u540d\u79f0\u4ee3\u7801:",
			"\u59d4\u6258\u7c7b\u578b:", "\u4e70\u5165\u4ef7\u683c:", "\u4e70\u5165\u6570\u91cf:",
			"\u59d4\u6258\u91d1\u989d:" };
	private String[] buyShortLabels = { "\u80a1\u4e1c\u8d26\u6237:", "\u540d\u79f0\u4ee3\u7801:",
			"\u59d4\u6258\u7c7b\u578b:", "\u4e70\u5165\u6570\u91cf:" };
	/**
	 * Ten row maps per page, rebuilt by buildQuoteRows from each quote and filled with
	 * placeholders when empty. The first five rows go to the upper quote block and the last five
	 * to the lower.
	 */
	private List buyQuoteList = new ArrayList();
	private List sellQuoteList = new ArrayList();

	// 五档行情FiveQuotation
	private String[] quoteKeys = { "name", "prive", "num" };
	/**
	 * Prefix entry found by updateAccountIndex for the current code, or null; it is attached to
	 * every quote request, and onResult reads AccountType, StockType and Unit from the reply's
	 * copy.
	 */
	private Map accountInfo;

	/**
	 * Wraps each label in a one-entry map under "currency", the key both spinners were bound to in
	 * their constructors; two labels give a list of two maps.
	 */
	private static ArrayList buildSpinnerList(String[] labels) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < labels.length; i++) {
			HashMap item = new HashMap();
			item.put("currency", labels[i]);
			list.add(item);
		}
		return list;
	}

	/**
	 * Loaded by setExchangeType for market codes "0" and "2"; showMessage turns spinner positions
	 * 0 to 4 into entrust types 1 to 5.
	 */
	private String[] marketPriceOptions = { "\u5bf9\u624b\u65b9\u7684\u6700\u4f18\u4ef7\u683c",
			"\u672c\u65b9\u7684\u6700\u4f18\u7684\u4ef7\u683c", "\u5373\u65f6\u6210\u4ea4\u5269\u4f59\u64a4\u9500",
			"\u5168\u989d\u6210\u4ea4\u6216\u8005\u64a4\u9500", "\u4e94\u6863\u5373\u6210\u5269\u4f59\u64a4\u9500" };
	/**
	 * Loaded for every other market code; showMessage turns positions 0 and 1 into entrust types 6
	 * and 7.
	 */
	private String[] limitTypeOptions = { "\u4e94\u6863\u5373\u65f6\u8f6c\u6210\u9650\u4ef7",
			"\u4e94\u6863\u5373\u6210\u5269\u4f59\u64a4\u9500" };
	/**
	 * Set to 1 or 0 from the AccountType of the prefix entry and compared as a string with each
	 * row's AcntType in loadTransferAccount. It keeps its last value when the entry has neither
	 * type.
	 */
	private int marketType = 0;
	/**
	 * Index into AppSettings.accountVector that fillRequest uses to pick the account;
	 * updateAccountIndex resets it to 0 before every lookup.
	 */
	private int accountIndex = 0;
	private String[] levelNames = { "1", "2", "3", "4", "5" };
	private TraderMessageDao prefStore;
	/**
	 * A single watcher instance is added to the code, price, amount and login fields of all three
	 * pages, so it sees edits from every page.
	 */
	private TextWatcher textWatcher = new CollateralEntrustTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the views because onCreate later reads the stored login number through
		// it.
		prefStore = new TraderMessageDao(this);
		setContentView(getResourceId("xct_lthj_mt_more_entrustassure", "layout"));
		// Skin host context used by every applySkinStyle call; initialize assigns it again later.
		context = SkinManager.getInstance().getHostContext();
		// Sent as loginAccount in both transfer directions.
		mtUserId = AppSettings.getInstance().loginUrl;

		buyContainer = (LinearLayout) findViewById(getResourceId("xct_lthj_mt_entrust_ll_container", "id"));

		buyRadio = (RadioButton) findViewById(getResourceId("xct_lthj_mt_entrust_rb_r1", "id"));
		sellRadio = (RadioButton) findViewById(getResourceId("xct_lthj_mt_entrust_rb_r2", "id"));
		transferRadio = (RadioButton) findViewById(getResourceId("xct_lthj_mt_entrust_rb_r3", "id"));

		// One listener object receives the checked changes of all three page radios.
		buyRadio.setOnCheckedChangeListener(checkedListener);
		sellRadio.setOnCheckedChangeListener(checkedListener);
		transferRadio.setOnCheckedChangeListener(checkedListener);

		stateIcon = (ImageView) findViewById(getResourceId(
				"xct_lthj_mt_transaction_stock_iv_stateTip", "id"));
		stateText = (TextView) findViewById(getResourceId(
				"xct_lthj_mt_transaction_stock_tv_stateTip", "id"));
		refreshTimeText = (TextView) findViewById(getResourceId(
				"xct_lthj_mt_transaction_stock_iv_stateTip2", "id"));

		LayoutInflater inflater = LayoutInflater.from(this);

		// The three pages are inflated without a parent and only attached to scrollLayout near the
		// end of onCreate. Their views must therefore be looked up on these roots rather than
		// through the activity.
		buyView = inflater.inflate(
				getResourceId("xct_lthj_mt_more_entrustassure_content_buy", "layout"),
				null);
		sellView = inflater.inflate(
				getResourceId("xct_lthj_mt_more_entrustassure_content_sell", "layout"),
				null);
		transferView = inflater
				.inflate(
						getResourceId("xct_lthj_mt_more_entrustassure_content_transfer",
								"layout"), null);

		buyView.setTag("mt_more_entrust_buy");
		sellView.setTag("mt_more_entrust_sell");
		transferView.setTag("mt_more_entrust_transfer");

		buyFivequot = (LinearLayout) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_fivequot", "id"));
		buyItemsText = (TextView) buyView
				.findViewById(getResourceId("xct_lthj_items", "id"));
		sellItemsText = (TextView) sellView
				.findViewById(getResourceId("xct_lthj_items", "id"));

		buyPriceParent = (LinearLayout) buyView
				.findViewById(getResourceId("xct_lthj_mt_entrust_buy_rela_price_parent", "id"));

		buyCodeEdit = (EditText) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_et_stocknumber", "id"));
		buySpinnerLayout = (LinearLayout) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_spinner", "id"));

		buySpinnerParent = (LinearLayout) buyView
				.findViewById(getResourceId("xct_lthj_mt_entrust_buy_spinnerparent", "id"));
		buyPriceEdit = (EditText) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_et_price", "id"));
		buyMinusIcon = (ImageView) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_iv_minus", "id"));
		buyAddIcon = (ImageView) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_iv_add", "id"));
		buyMinusIcon.setOnClickListener(this);
		buyAddIcon.setOnClickListener(this);
		buyAmountTip = (TextView) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_tv_amount_tip", "id"));
		buyAmountValue = (TextView) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_tv_amount_value", "id"));
		buyAmountUnit = (TextView) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_tv_amount_unit", "id"));
		buyAmountEdit = (EditText) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_et_amount", "id"));
		buyAllRadio = (RadioButton) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_radio_allbuy", "id"));
		buyHalfRadio = (RadioButton) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_radio_halfbuy", "id"));
		buyOrderButton = (Button) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_btn_order", "id"));
		buyKnowPrice = (TextView) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_tv_stknowprice", "id"));
		buyPlace = (TextView) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_tv_stkplace", "id"));
		buyRiseValue = (TextView) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_tv_stk_rise_value", "id"));
		buyFallValue = (TextView) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_buy_tv_stk_fall_value", "id"));

		buyTypeLayout = (LinearLayout) buyView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_type_buy", "id"));
		maxNumText = (TextView) buyView.findViewById(getResourceId(
				"xct_lthj_mt_stkMaxNum", "id"));
		// Binds the buy page's limit and market tab buttons into limitPriceBtn and marketPriceBtn
		// and selects the limit tab.
		initPriceTabs(buyTypeLayout);
		buyAllRadio.setOnClickListener(this);
		buyHalfRadio.setOnClickListener(this);

		buyPriceEdit.addTextChangedListener(textWatcher);
		buyAmountEdit.addTextChangedListener(textWatcher);
		buyCodeEdit.addTextChangedListener(textWatcher);

		// TYPE_NULL keeps the soft keyboard away from the code field; its text arrives through
		// setCodeText or onActivityResult instead of typing.
		buyCodeEdit.setInputType(InputType.TYPE_NULL);
		buyCodeEdit.setLongClickable(false);
		buyCodeEdit.setOnTouchListener(new CollateralStockLookupTouchListener(this));
		bindPriceTouch(buyPriceEdit);
		bindPriceTouch(buyAmountEdit);

		buyOrderButton.setOnClickListener(this);
		// The order button and the all and half quantity radios start disabled, with the order
		// label already set.
		buyOrderButton.setEnabled(false);
		buyOrderButton.setText("\u4e0b\u5355");
		buyHalfRadio.setEnabled(false);
		buyAllRadio.setEnabled(false);

		// Called with the still-empty list, so it builds ten placeholder rows and draws them
		// before any quote exists.
		fillBuyQuotes(buyQuoteList);
		initBuySpinner();

		sellFivequot = (LinearLayout) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_fivequot", "id"));

		sellPriceParent = (LinearLayout) sellView
				.findViewById(getResourceId("xct_lthj_mt_entrust_sell_rela_price_parent", "id"));

		sellAllRadio = (RadioButton) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_radio_allbuy", "id"));
		sellAmountEdit = (EditText) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_et_amount", "id"));
		sellAmountUnit = (TextView) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_tv_amount_unit", "id"));
		sellAmountValue = (TextView) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_tv_amount_value", "id"));
		sellAmountTip = (TextView) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_tv_amount_tip", "id"));
		sellMinusIcon = (ImageView) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_iv_minus", "id"));
		sellAddIcon = (ImageView) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_iv_add", "id"));

		sellPriceEdit = (EditText) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_et_price", "id"));
		sellSpinnerParent = (LinearLayout) sellView
				.findViewById(getResourceId("xct_lthj_mt_entrust_sell_spinnerparent", "id"));
		sellSpinnerLayout = (LinearLayout) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_spinner", "id"));

		sellChangeTypeIcon = (ImageView) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_iv_change_entrust_type", "id"));
		sellCodeEdit = (EditText) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_et_stocknumber", "id"));
		sellHalfRadio = (RadioButton) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_radio_halfbuy", "id"));
		sellOrderButton = (Button) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_btn_order", "id"));
		sellKnowPrice = (TextView) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_tv_stknowprice", "id"));
		sellPlace = (TextView) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_tv_stkplace", "id"));
		sellRiseValue = (TextView) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_tv_stk_rise_value", "id"));
		sellFallValue = (TextView) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_sell_tv_stk_fall_value", "id"));

		sellTypeLayout = (LinearLayout) sellView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_type_sell", "id"));
		// Called again for the sell page, which overwrites limitPriceBtn and marketPriceBtn. From
		// here on both fields refer to the sell page's tab buttons, and onClick, sendOrder and
		// showMessage read those.
		initPriceTabs(sellTypeLayout);
		sellCodeEdit.addTextChangedListener(textWatcher);
		sellPriceEdit.addTextChangedListener(textWatcher);
		sellAmountEdit.addTextChangedListener(textWatcher);

		sellCodeEdit.setLongClickable(false);
		sellAllRadio.setOnClickListener(this);
		sellHalfRadio.setOnClickListener(this);

		sellCodeEdit.setInputType(InputType.TYPE_NULL);
		sellCodeEdit.setOnTouchListener(new CollateralStockSearchTouchListener(this));
		bindPriceTouch(sellPriceEdit);
		bindPriceTouch(sellAmountEdit);
		sellOrderButton.setOnClickListener(this);
		applySkinStyle(context, sellOrderButton,
				"xct_lthj_sell_but", "drawable", 0);
		sellAddIcon.setOnClickListener(this);
		sellMinusIcon.setOnClickListener(this);
		sellOrderButton.setEnabled(false);
		sellOrderButton.setText("\u4e0b\u5355");

		sellHalfRadio.setEnabled(false);
		sellAllRadio.setEnabled(false);

		fillSellQuotes(sellQuoteList);

		Resources resource = getResources();

		// Always null on a fresh activity. The spinner is therefore built once per instance, with
		// text colours and backgrounds keyed by view id, and then given the single placeholder
		// entry. Clicking stays off until setExchangeType loads a real list.
		if (sellSpinner == null) {
			sellSpinnerLayout.removeAllViews();
			sellSpinner = new AssetsSpinner(this, sellSpinnerLayout, getResourceId(
					"xct_lthj_layout_myassets_spinner_item", "layout"), getResourceId(
					"xct_lthj_layout_myassets_spinner_dropdown", "layout"),
					new String[] { "currency" },
					new int[] { getResourceId(
							"xct_lthj_id_myassets_spinner_itemdropdown_tview_currency",
							"id") });
			Map map1 = new HashMap();
			map1.put(getResourceId(
					"xct_lthj_id_myassets_spinner_itemdropdown_tview_currency",
					"id"),
					resource.getColor(getResourceId(
							"xct_lthj_skin_color_font_myassetsvalue_white",
							"color")));
			map1.put(getResourceId("xct_lthj_id_myassets_spinner_item_tview_currency", "id"),
					resource.getColor(getResourceId(
							"xct_lthj_skin_color_font_spinner_gray", "color")));
			sellSpinner.getStyler().setTextColors(map1);
			Map map2 = new HashMap();
			map2.put(getResourceId("xct_lthj_id_myassets_totalassets_llayout_llayout_spinner",
					"id"),
					resource.getDrawable(getResourceId(
							"xct_lthj_skin_draw_myassets_spinner_bg",
							"drawable")));
			map2.put(getResourceId("xct_lthj_id_myassets_spinner_dropdown_iview", "id"),
					resource.getDrawable(getResourceId(
							"xct_lthj_skin_draw_myassets_spinner_bg",
							"drawable")));
			map2.put(getResourceId("xct_lthj_id_myassets_spinner_dropdown_item", "id"),
					resource.getDrawable(getResourceId(
							"xct_lthj_skin_draw_spinner_dropdown_itembg",
							"drawable")));
			sellSpinner.getStyler().setBackgroundColors(map2);
			sellSpinner.refresh();
			sellSpinner.setData(buildEntrustTypeList());
		}
		sellSpinner.setClickEnabled(false);

		transferBuyButton = (Button) transferView.findViewById(getResourceId(
				"xct_lthj_mt_transaction_entruest_dir1", "id"));
		transferSellButton = (Button) transferView.findViewById(getResourceId(
				"xct_lthj_mt_transaction_entruest_dir0", "id"));
		transferAvailableText = (TextView) transferView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_transfer_tv_avaliableCount", "id"));
		transferAmountEdit = (EditText) transferView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_transfer_et_avaliableCount", "id"));
		transferCodeEdit = (EditText) transferView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_transfer_et_stocknumber", "id"));
		transferAccountText = (TextView) transferView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_transfer_tv_accnt", "id"));
		transferXiweiText = (TextView) transferView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_transfer_tv_xiwei", "id"));

		transferButton = (Button) transferView.findViewById(getResourceId(
				"xct_lthj_mt_entrust_transfer_btn_transfer", "id"));
		transferBuyButton.setOnClickListener(this);
		transferSellButton.setOnClickListener(this);
		// Runs the transferBuyButton branch of onClick, which makes the buy direction the default
		// and sets the tab colours.
		transferBuyButton.performClick();

		transferButton.setOnClickListener(this);
		transferButton.setEnabled(false);
		bindPriceTouch(transferAmountEdit);
		transferCodeEdit.addTextChangedListener(textWatcher);
		transferCodeEdit.setInputType(InputType.TYPE_NULL);
		transferCodeEdit.setOnTouchListener(new CollateralTransferTouchListener(this));

		loginButton = (Button) transferView.findViewById(getResourceId(
				"xct_lthj_mt_transaction_entruest_transfer_login_btn_login",
				"id"));
		loginNumberEdit = (EditText) transferView.findViewById(getResourceId(
				"xct_lthj_mt_transaction_entruest_transfer_login_et_number",
				"id"));
		loginPasswordEdit = (EditText) transferView.findViewById(getResourceId(
				"xct_lthj_mt_transaction_entruest_transfer_login_et_password",
				"id"));
		loginNumberEdit.addTextChangedListener(textWatcher);
		loginPasswordEdit.addTextChangedListener(textWatcher);

		accountTypeLayout = (RelativeLayout) transferView.findViewById(getResourceId(
				"xct_lthj_mt_transaction_entruest_transfer_login_rela", "id"));
		accountTypeText = (TextView) transferView.findViewById(getResourceId(
				"xct_lthj_mt_transaction_entruest_transfer_login_tv_show", "id"));
		transferLoginLayout = (LinearLayout) transferView.findViewById(getResourceId(
				"xct_lthj_mt_transaction_entruest_content_transfer_login", "id"));
		transferContentLayout = (RelativeLayout) transferView.findViewById(getResourceId(
				"xct_lthj_mt_transaction_entruest_content_transfer", "id"));
		accountTypeLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		loginButton.setEnabled(false);
		// Shows the login form or the transfer form according to the static
		// TradeConstants.transferLoggedIn flag, which outlives this activity, so a later visit can
		// skip the login.
		updateTransferPanel();

		// Written after each login reply in onResult; a null value leaves the field empty.
		String loginNumber = prefStore.getLoginNumber("tradermessage",
				"mtExchLoginNumber");

		if (loginNumber != null) {
			loginNumberEdit.setText(loginNumber);
		}

		loginNumberEdit
				.setOnTouchListener(new CollateralQuantityKeyboardListener(this));
		loginPasswordEdit
				.setOnTouchListener(new CollateralPriceKeyboardListener(this));
		scrollLayout = (ScrollLayout) findViewById(getResourceId(
				"xct_lthj_MyScroll", "id"));

		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("\u62c5\u4fdd\u54c1\u59d4\u6258");
		refreshIcon = titleLayout.getRefreshIcon();
		refreshIcon.setVisibility(View.VISIBLE);
		titleLayout.setRefreshVisibility(View.VISIBLE);
		refreshIcon.setOnClickListener(this);
		scrollLayout.addView(buyView, 0);
		scrollLayout.addView(sellView, 1);
		scrollLayout.addView(transferView, 2);
		// Assigned before the helpers below because they are constructed with instance.
		instance = this;

		dialogHelper = new DialogHelper(this);
		tradeHelper = new AutoRefresher(this);
		popup = new StockKeyboard2(instance);
		orderPanel = new OrderHandler(instance);

		// Selects the buy page before the intent tag is read; a tag may switch pages afterwards.
		buyRadio.setChecked(true);
		// Restores the status line saved by an earlier onResult. The stored text is either status,
		// "**", label and time, or the bare label alone when the last reply had no status. The
		// bare form gets the noopenprice icon and an empty status.
		if (AppSettings.getInstance().marginRefreshInfo != null
				&& !"".equals(AppSettings.getInstance().marginRefreshInfo)) {
			if (!"\u6700\u540e\u5237\u65b0\u65f6\u95f4:".equals(AppSettings.getInstance().marginRefreshInfo)) {
				// The icon depends on whether the saved status contains the same marker that
				// onResult uses to start auto refresh.
				if (AppSettings.getInstance().marginRefreshInfo.contains("\u5f00\u76d8\u4e2d")) {
					applySkinStyle(context, stateIcon,
							"xct_lthj_entrust_openprice", "drawable", 0);
				} else {
					applySkinStyle(context, stateIcon,
							"xct_lthj_entrust_noopenprice", "drawable", 0);
				}
				// marginRefreshInfo must contain "**", as written by onResult; without it
				// substring(0, -1) throws.
				int index = AppSettings.getInstance().marginRefreshInfo.indexOf("**");
				stateText
						.setText(AppSettings.getInstance().marginRefreshInfo.substring(0, index));
				refreshTimeText.setText(AppSettings.getInstance().marginRefreshInfo
						.substring(index + "**".length()));
			} else {
				applySkinStyle(context, stateIcon,
						"xct_lthj_entrust_noopenprice", "drawable", 0);
				refreshTimeText.setText("\u6700\u540e\u5237\u65b0\u65f6\u95f4:");
				stateText.setText("");
			}
		}
		initialize(SkinManager.getInstance().getSkinContext());

		// Snapshot of the default account, taken on every onCreate; restoreDefaultAccount puts it
		// back after restoreTradeAccount has swapped in the login account.
		savedFundAccount = AppSettings.getInstance().orderType;
		savedShareholderAccount = AppSettings.getInstance().clientType;
		savedSecAccount = AppSettings.getInstance().loginDeptNo;
		savedAccountField = AppSettings.getInstance().priceType;
		savedAccountField2 = AppSettings.getInstance().quantityUnit;

		// Entry tag from the launching screen. The buy and sell tags set the code and run
		// submitRefresh with priceAutoFill on, which sends a quote only if the code text has a
		// space (code then name). The transaction tag fills the transfer amount and code directly.
		String tag = getIntent().getStringExtra("tagFromMTHome");
		String stockNum = getIntent().getStringExtra("stockCode");
		if (tag != null && tag.length() > 0) {
			if ("mt_buy".equals(tag)) {
				buyRadio.setChecked(true);
				setCodeText(stockNum);

				priceAutoFill = true;
				submitRefresh();
			} else if ("mt_sell".equals(tag)) {
				sellRadio.setChecked(true);
				setCodeText(stockNum);
				priceAutoFill = true;
				submitRefresh();
			} else if ("mt_transaction".equals(tag)) {
				transferRadio.setChecked(true);
				String availValue = getIntent().getStringExtra("count");
				String stockCode = getIntent().getStringExtra("stockCode");
				transferAmountEdit.setText(availValue);
				transferCodeEdit.setText(stockCode);
			}
		}
	}

	/**
	 * Each price, amount and transfer-amount field gets its own focus listener that holds a
	 * reference to that field.
	 */
	private void bindPriceTouch(EditText etPrice) {
		etPrice.setOnTouchListener(new CollateralEntrustFocusListener(this, etPrice));
	}

	/**
	 * Single-entry placeholder list, shown until a quote decides which entrust-type list applies.
	 */
	private static ArrayList buildEntrustTypeList() {
		String[] list = new String[] { "\u8bf7\u60a8\u9009\u62e9\u59d4\u6258\u7c7b\u578b" };
		ArrayList data = new ArrayList();
		for (int i = 0; i < list.length; i++) {
			HashMap item = new HashMap();
			item.put("currency", list[i]);
			data.add(item);
		}
		return data;
	}

	private CompoundButton.OnCheckedChangeListener checkedListener = new CollateralTabCheckedListener(
			this);

	/**
	 * Each call rebinds the two tab fields to the buttons under parent and registers this as their
	 * click listener, so the last call decides what the fields point at.
	 */
	void initPriceTabs(View parent) {
		limitPriceBtn = (Button) parent.findViewById(getResourceId(
				"xct_lthj_mt_entrust_limitedPriceBtn", "id"));
		marketPriceBtn = (Button) parent.findViewById(getResourceId(
				"xct_lthj_mt_entrust_marketPriceBtn", "id"));
		limitPriceBtn.setOnClickListener(this);
		marketPriceBtn.setOnClickListener(this);
		limitPriceBtn.setSelected(true);
	}

	/**
	 * Opens the on-screen keyboard for a price or amount field once a stock
	 * code has been entered on the active page.
	 */
	void showKeyboard(EditText text) {
		// The ternary covers the pages. On the buy page the buy code must be non-empty. Otherwise,
		// on the sell page the sell code must be non-empty. With neither radio checked (transfer
		// page), the keypad opens for the listed fields with no code check.
		if ((text == buyPriceEdit || text == buyAmountEdit || text == sellPriceEdit
				|| text == sellAmountEdit || text == transferAmountEdit)
				&& (buyRadio.isChecked() ? !"".equals(buyCodeEdit.getText().toString())
						: !sellRadio.isChecked() || !"".equals(sellCodeEdit.getText().toString()))) {
			// Auto refresh is disabled while the keypad is up; the dismiss listener receives the
			// field being edited.
			tradeHelper.setEnabled(false);
			popup.show(text);
			popup.showWindow(new CollateralDismissListener(this, text));
		}
	}

	/**
	 * Finds the shareholder account for the field's code. It looks up the prefix entry, sets
	 * marketType, takes the first byte of AccountNum as the type code (0 with no entry) and asks
	 * findAccountIndex for a match. Example: a match at 3 gives accountIndex 3 and
	 * selectedAccountIndex 3, while -1 falls back to 0 for both. Codes shorter than six characters
	 * leave accountIndex at 0, and exceptions are printed.
	 */
	private void updateAccountIndex(EditText edit) {
		try {
			accountIndex = 0;
			if (edit.getText().toString().trim().length() >= 6) {
				Map map = AppSettings.getInstance().findPrefixEntry(getCodeText(edit));
				accountInfo = map;
				byte typeCode;
				if (accountInfo != null) {
					if ("\u6caaA".equals(map.get("AccountType"))) {
						marketType = 1;
					} else if ("\u6df1A".equals(map.get("AccountType"))) {
						marketType = 0;
					}
					typeCode = ((String) map.get("AccountNum")).getBytes()[0];
				} else {
					typeCode = 0;
				}
				if (AppSettings.getInstance().accountVector != null
						&& AppSettings.getInstance().accountVector.size() > 0
						&& accountIndex >= 0) {
					int matchIndex;
					accountIndex = AppSettings.getInstance().findAccountIndex(
							AppSettings.getInstance().accountVector, typeCode);
					if (accountIndex != -1) {
						matchIndex = accountIndex;
					} else {
						matchIndex = 0;
					}
					if (accountIndex == matchIndex) {
						AppSettings.getInstance().selectedAccountIndex = accountIndex;
					} else if (matchIndex < 0) {
						accountIndex = 0;
					} else {
						accountIndex = matchIndex;
						AppSettings.getInstance().selectedAccountIndex = accountIndex;
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Returns the code part of "code name" text: "600000 ABC" gives "600000". Text without a
	 * space, including an empty field, comes back unchanged.
	 */
	private static String getCodeText(EditText edit) {
		String text = edit.getText().toString();
		if (text != null && text.length() > 0 && text.contains(" ")) {
			text = text.substring(0, text.indexOf(" "));
		}
		return text;
	}

	/**
	 * Returns everything after the first space: "600000 ABC" gives "ABC". Text without a space is
	 * returned whole, so a bare code is shown as the name.
	 */
	private static String getStockNameText(EditText edit) {
		String text = edit.getText().toString();
		if (text != null && text.length() > 0 && text.contains(" ")) {
			text = text.substring(text.indexOf(" ") + 1, text.length());
		}
		return text;
	}

	/**
	 * Fills the exchange label and the checked page's entrust-type spinner from the quote's market
	 * code. The static spinner position is reset so showMessage counts from the first entry of the
	 * new list. Codes "0" and "2" get the five market-price entries and type 1; every other code
	 * gets the two limit-type entries and type 6. An unknown code keeps the previous exchangeType
	 * text, and a null code throws at equals.
	 */
	private void setExchangeType(String type) {
		AssetsSpinner.selectedPosition = 0;
		AssetsSpinner.selectedPosition = 0;
		if (type.equals("0")) {
			exchangeType = "\u6df1A";
		} else if (type.equals("1")) {
			exchangeType = "\u6caaA";
		} else if (type.equals("2")) {
			exchangeType = "\u6df1B";
		} else if (type.equals("3")) {
			exchangeType = "\u6caaB";
		}
		buyPlace.setText(exchangeType);
		if ("0".equals(type) || "2".equals(type)) {
			if (buyRadio.isChecked()) {
				buySpinner.setData(buildSpinnerList(marketPriceOptions));
				buyPriceListShown = true;
				buyEntrustType = 1;
				buySpinner.setClickEnabled(true);
			} else if (sellRadio.isChecked()) {
				sellSpinner.setData(buildSpinnerList(marketPriceOptions));
				sellPriceListShown = true;
				sellEntrustType = 1;
				sellSpinner.setClickEnabled(true);
			}
		} else {
			if (buyRadio.isChecked()) {
				buySpinner.setData(buildSpinnerList(limitTypeOptions));
				buyPriceListShown = false;
				buyEntrustType = 6;
				buySpinner.setClickEnabled(true);
			} else if (sellRadio.isChecked()) {
				sellSpinner.setData(buildSpinnerList(limitTypeOptions));
				sellPriceListShown = false;
				sellEntrustType = 6;
				sellSpinner.setClickEnabled(true);
			}
		}
	}

	/**
	 * Adds one unit of the last shown decimal place and keeps that many decimals. Example: "10.25"
	 * builds pattern "0.00" and step "0.01", giving "10.26"; "10" uses pattern "0" and step "1",
	 * giving "11". The sum is done in float and rounded back by DecimalFormat. Empty text is
	 * ignored, and text that is not a number throws NumberFormatException.
	 */
	private void increasePrice(EditText etPrice) {
		String str = etPrice.getText().toString();

		if (str.length() > 0) {
			String pattern = "0";

			if (str.contains(".")) {
				int i = str.substring(str.indexOf(".") + 1).length();
				pattern = "0" + ".";
				for (int j = 0; j < i; j++)
					pattern = pattern + "0";
			}
			DecimalFormat df = new DecimalFormat(pattern);
			float f = Float.valueOf(str).floatValue();

			String basePart = pattern.substring(0, pattern.length() - 1)
					+ "1";
			float baseValue = Float.parseFloat(basePart);
			str = df.format(f + baseValue);

			etPrice.setText(str);
			etPrice.setSelection(str.length());
			// On the buy page a changed price changes the maximum quantity, so the max-buy query
			// is sent again.
			if (buyRadio.isChecked()) {
				sendOrder();
			}
		}
	}

	/**
	 * Mirror of increasePrice that subtracts one unit of the last decimal place: "10.25" gives
	 * "10.24" and "3" gives "2". A value that parses to zero is left alone.
	 */
	private void decreasePrice(EditText etPrice) {
		String str = etPrice.getText().toString();

		if (str.length() > 0) {
			float f = Float.valueOf(str).floatValue();

			if (f != 0.0F) {
				String pattern = "0";

				if (str.contains(".")) {
					int i = str.substring(str.indexOf(".") + 1).length();
					pattern = "0" + ".";
					for (int j = 0; j < i; j++)
						pattern = pattern + "0";
				}
				DecimalFormat df = new DecimalFormat(pattern);

				String basePart = pattern.substring(0, pattern.length() - 1)
						+ "1";
				float baseValue = Float.parseFloat(basePart);
				str = df.format(f - baseValue);

				etPrice.setText(str);
				etPrice.setSelection(str.length());
				if (buyRadio.isChecked()) {
					sendOrder();
				}
			}
		}
	}

	/**
	 * Fills the target with half of the source amount, rounded down to whole
	 * hundreds (at least 100), or with the source itself when it is 100 or less.
	 */
	private void showPriceFill(TextView source, EditText target) {
		String quoteLabel = (String) source.getText();
		if (quoteLabel == null || "".equals(quoteLabel.trim())
				|| "0".equals(quoteLabel.trim())) {
			;
		} else {
			BigDecimal amount;
			String suffix = "";
			// With a decimal point, only the integer part is used and ".00" is appended to the
			// result, so "1050.50" is handled as 1050.
			if (source.getText().toString().contains(".")) {
				amount = new BigDecimal(source.getText().toString()
						.substring(0, source.getText().toString().indexOf(".")));
				suffix = ".00";
			} else {
				amount = new BigDecimal(source.getText().toString());
			}

			// At or below 100 the whole source text is copied unchanged.
			if (amount.compareTo(BigDecimal.valueOf(100L)) <= 0) {
				target.setText(source.getText());
			} else {
				// Halving is done as divide by 200 then multiply by 100, keeping the integer part
				// of the product. Example: 1000 gives 5, then 500; 1050 gives 5.25, then 525.00,
				// shown as "525". Dividing by 200 always terminates, so the exact divide cannot
				// throw.
				BigDecimal divisor = amount.divide(BigDecimal.valueOf(200L));
				if (divisor.compareTo(BigDecimal.valueOf(0L)) == 0) {
					divisor = BigDecimal.valueOf(1L);
				}
				BigDecimal result = divisor.multiply(BigDecimal.valueOf(100L));
				String resultStr = String.valueOf(result);
				String fillAmount = resultStr.subSequence(
						0,
						resultStr.indexOf(".") == -1 ? resultStr.length()
								: resultStr.indexOf("."))
						+ suffix;
				target.setText(fillAmount);
			}
			target.requestFocus();
			target.setSelection(target.getText().length());

			int[] screenPos = new int[2];
			target.getLocationOnScreen(screenPos);
			// Parsing the filled text throws NumberFormatException when it is not numeric, which
			// ends the call before the popup.
			new BigDecimal(target.getText().toString());
			// The popup shows the page's price field value at the amount field's screen position.
			if (buyRadio.isChecked()) {
				showPricePopup(screenPos, buyPriceEdit);
			} else if (sellRadio.isChecked()) {
				showPricePopup(screenPos, sellPriceEdit);
			}
		}
	}

	/**
	 * Writes one quote row into child index of parent and colours its price against compareRef: a
	 * reference above the row price gives green, below gives red, and equal gives the neutral
	 * colour. Text whose first character is not a digit, such as "--", counts as 0. Example:
	 * reference "10.00" and row "10.05" gives red. compareRef must be non-empty or substring
	 * throws. Clicking the row hands its price view and the page's price field to
	 * QuickFillClickListener.
	 */
	private void fillQuoteRow(LinearLayout parent, EditText targetEdit,
			Map quoteData, int index, String compareRef) {
		LinearLayout child = (LinearLayout) parent.getChildAt(index);
		TextView label = (TextView) child
				.findViewById(getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_name", "id"));
		TextView priceView = (TextView) child.findViewById(getResourceId(
				"xct_lthj_mt_id_buycoupon2repay_fivequot_items_price", "id"));
		TextView priceView1 = (TextView) child.findViewById(getResourceId(
				"xct_lthj_mt_id_buycoupon2repay_fivequot_items_amount", "id"));
		label.setText((CharSequence) quoteData.get(quoteKeys[0]));
		priceView.setText((CharSequence) quoteData.get(quoteKeys[1]));
		priceView1.setText((CharSequence) quoteData.get(quoteKeys[2]));
		Double priceVal = Double.valueOf(0.0D);
		if (compareRef.substring(0, 1).matches("\\d")) {
			priceVal = Double.parseDouble(compareRef);
		}
		Double basePrice = Double.valueOf(0.0D);
		String baseRef = (String) quoteData.get(quoteKeys[1]);
		if (baseRef != null && baseRef.length() > 0
				&& baseRef.substring(0, 1).matches("\\d")) {
			basePrice = Double.parseDouble(baseRef);
		}
		if (priceVal.doubleValue() > basePrice.doubleValue()) {
			applySkinStyle(context, priceView,
					"xct_lthj_color_font_green", "color", 1);
		} else if (priceVal.doubleValue() < basePrice.doubleValue()) {
			applySkinStyle(context, priceView,
					"xct_lthj_color_font_red", "color", 1);
		} else {
			applySkinStyle(
					context,
					priceView,
					"xct_lthj_skin_color_font_listView_white",
					"color", 1);
		}

		applySkinStyle(context, label,
				"xct_lthj_skin_color_font_listView_white", "color", 1);
		applySkinStyle(context, priceView1,
				"xct_lthj_skin_color_font_listView_white", "color", 1);

		applySkinStyle(context, parent,
				"xct_lthj_skin_newtrader_itembg", "drawable", 0);

		child.setOnClickListener(new QuickFillClickListener(this, priceView, targetEdit));

	}

	private void fillBuyQuotes(List quoteList) {
		int itemCount;

		// An empty list is filled in place with ten placeholder rows: the first prefix with levels
		// 5 down to 1, then the second prefix with levels 1 up to 5. The reference price is reset
		// to "0.0".
		if (quoteList == null || quoteList.size() <= 0) {
			buyRefPrice = "0.0";
			for (int i = 4; i >= 0; i--) {
				Map map = new HashMap();
				map.put(quoteKeys[0], "\u5356" + levelNames[i]);
				map.put(quoteKeys[1], "--");
				map.put(quoteKeys[2], "--");
				quoteList.add(map);
			}
			for (int i = 0; i < 5; i++) {
				Map map = new HashMap();
				map.put(quoteKeys[0], "\u4e70" + levelNames[i]);
				map.put(quoteKeys[1], "--");
				map.put(quoteKeys[2], "--");
				quoteList.add(map);
			}
		}
		itemCount = quoteList.size();
		for (int i = 0; i < itemCount; i++) {
			Map row = (Map) quoteList.get(i);
			// Rows 0 to 4 go to child 0 of buyFivequot, and rows 5 to 9 go to child 2 at position
			// i % 5, so row 7 lands in slot 2 of the lower block.
			if (i < 5) {
				fillQuoteRow((LinearLayout) buyFivequot.getChildAt(0),
						buyPriceEdit, row, i, buyRefPrice);
			} else {
				fillQuoteRow((LinearLayout) buyFivequot.getChildAt(2),
						buyPriceEdit, row, i % 5, buyRefPrice);
			}
		}
	}

	/**
	 * Turns the quote array into the ten rows in display order. Price and volume pairs sit at
	 * indices 6/7 up to 14/15 for the first group (level 1 first) and at 16/17 up to 24/25 for the
	 * second. The first group is added from level 5 down so it reads top to bottom. The array
	 * needs at least 26 entries, and clearing the list first makes the old rows be replaced rather
	 * than appended to.
	 */
	private void buildQuoteRows(List quoteList, String[] data) {
		quoteList.clear();

		Map slot5 = new HashMap();
		slot5.put(quoteKeys[0], "\u5356" + levelNames[4]);
		slot5.put(quoteKeys[1], data[14]);
		slot5.put(quoteKeys[2], data[15]);
		quoteList.add(slot5);

		Map slot4 = new HashMap();
		slot4.put(quoteKeys[0], "\u5356" + levelNames[3]);
		slot4.put(quoteKeys[1], data[12]);
		slot4.put(quoteKeys[2], data[13]);
		quoteList.add(slot4);

		Map slot3 = new HashMap();
		slot3.put(quoteKeys[0], "\u5356" + levelNames[2]);
		slot3.put(quoteKeys[1], data[10]);
		slot3.put(quoteKeys[2], data[11]);
		quoteList.add(slot3);

		Map slot2 = new HashMap();
		slot2.put(quoteKeys[0], "\u5356" + levelNames[1]);
		slot2.put(quoteKeys[1], data[8]);
		slot2.put(quoteKeys[2], data[9]);
		quoteList.add(slot2);

		Map slot1 = new HashMap();
		slot1.put(quoteKeys[0], "\u5356" + levelNames[0]);
		slot1.put(quoteKeys[1], data[6]);
		slot1.put(quoteKeys[2], data[7]);
		quoteList.add(slot1);

		Map bid1 = new HashMap();
		bid1.put(quoteKeys[0], "\u4e70" + levelNames[0]);
		bid1.put(quoteKeys[1], data[16]);
		bid1.put(quoteKeys[2], data[17]);
		quoteList.add(bid1);

		Map bid2 = new HashMap();
		bid2.put(quoteKeys[0], "\u4e70" + levelNames[1]);
		bid2.put(quoteKeys[1], data[18]);
		bid2.put(quoteKeys[2], data[19]);
		quoteList.add(bid2);

		Map bid3 = new HashMap();
		bid3.put(quoteKeys[0], "\u4e70" + levelNames[2]);
		bid3.put(quoteKeys[1], data[20]);
		bid3.put(quoteKeys[2], data[21]);
		quoteList.add(bid3);

		Map bid4 = new HashMap();
		bid4.put(quoteKeys[0], "\u4e70" + levelNames[3]);
		bid4.put(quoteKeys[1], data[22]);
		bid4.put(quoteKeys[2], data[23]);
		quoteList.add(bid4);

		Map bid5 = new HashMap();
		bid5.put(quoteKeys[0], "\u4e70" + levelNames[4]);
		bid5.put(quoteKeys[1], data[24]);
		bid5.put(quoteKeys[2], data[25]);
		quoteList.add(bid5);
	}

	/**
	 * Same layout as fillBuyQuotes for the sell page, with rows compared against sellRefPriceText.
	 */
	private void fillSellQuotes(List quoteList) {
		int itemCount;

		if (quoteList == null || quoteList.size() <= 0) {
			sellRefPriceText = "0.0";
			for (int i = 4; i >= 0; i--) {
				Map map = new HashMap();
				map.put(quoteKeys[0], "\u5356" + levelNames[i]);
				map.put(quoteKeys[1], "--");
				map.put(quoteKeys[2], "--");
				quoteList.add(map);
			}
			for (int i = 0; i < 5; i++) {
				Map map = new HashMap();
				map.put(quoteKeys[0], "\u4e70" + levelNames[i]);
				map.put(quoteKeys[1], "--");
				map.put(quoteKeys[2], "--");
				quoteList.add(map);
			}
		}
		itemCount = quoteList.size();
		for (int i = 0; i < itemCount; i++) {
			Map row = (Map) quoteList.get(i);
			if (i < 5) {
				fillQuoteRow((LinearLayout) sellFivequot.getChildAt(0),
						sellPriceEdit, row, i, sellRefPriceText);
			} else {
				fillQuoteRow((LinearLayout) sellFivequot.getChildAt(2),
						sellPriceEdit, row, i % 5, sellRefPriceText);
			}
		}
	}

	/**
	 * Every call also clicks transferBuyButton, which resets the direction to buy; coming from the
	 * sell direction with a typed amount, that click also clears amount, code and available text.
	 */
	private void updateTransferPanel() {
		if (TradeConstants.transferLoggedIn) {
			transferContentLayout.setVisibility(View.VISIBLE);
			transferLoginLayout.setVisibility(View.GONE);
		} else {
			transferContentLayout.setVisibility(View.GONE);
			transferLoginLayout.setVisibility(View.VISIBLE);
		}
		transferBuyButton.performClick();
	}

	/**
	 * Picks the acntInfoList entry equal to selectedAccType (the last match, else index 0) and uses its
	 * third ':'-separated field as secAccount. It then sends the credit login with the typed
	 * number and password. Exceptions are printed and no request is sent.
	 */
	private void updateSecurityInfo() {
		String account = "";
		if (AppSettings.getInstance().acntInfoList != null
				&& AppSettings.getInstance().acntInfoList.size() > 0) {
			int index = 0;
			for (int i = 0; i < AppSettings.getInstance().acntInfoList.size(); i++) {
				if (AppSettings.getInstance().selectedAccType
						.equals(AppSettings.getInstance().acntInfoList
								.get(i))) {
					index = i;
				}
			}
			String entry = (String) AppSettings.getInstance().acntInfoList
					.elementAt(index);
			AppSettings.getInstance().selectedAccType = entry;
			account = (String) TextUtil.splitByChar(
					AppSettings.getInstance().selectedAccType, ':').elementAt(2);
		} else {
			String selectedAccType = AppSettings.getInstance().selectedAccType;
			if (selectedAccType != null && !"".equals(selectedAccType)) {
				account = (String) TextUtil.splitByChar(selectedAccType, ':')
						.elementAt(2);
			}
		}
		secAccount = account;
		try {
			if (AppSettings.getInstance().loginServer != null
					&& !"".equals(AppSettings.getInstance().loginServer)) {
				tradeProxy proxy = new tradeProxy();
				// When loginServer is set, it is Base64-decoded and the 128 bytes starting at
				// offset 4 become the proxy's public key. The decoded data must therefore hold at
				// least 132 bytes, or the copy throws and the catch below skips the login request.
				byte[] keyRaw = Base64.decode(AppSettings.getInstance().loginServer
						.getBytes("ISO-8859-1"), Base64.DEFAULT);
				byte[] key = new byte[128];
				for (int i = 0; i < key.length; i++) {
					key[i] = keyRaw[i + 4];
				}
				proxy.setPublicKey(key, key.length, false);
				proxy.setImsgfalg(AppSettings.getInstance().loginMode);
			}
			LoginAuthRequest request = new LoginAuthRequest();
			request.basicOnly = true;
			request.password = loginPasswordEdit.getText().toString();
			request.loginAccount = loginNumberEdit.getText().toString().trim();
			request.acnt = loginNumberEdit.getText().toString();
			request.pswd = loginPasswordEdit.getText().toString();
			// mktType carries the third ':'-separated field of the account type entry, so "a:b:c"
			// gives "c"; the same value goes into AppSettings.branchCode.
			request.mktType = secAccount;
			byte[] macKey = new byte[10];
			request.rawData = macKey;
			// Kept for the FundTransferRequest built when a transfer is confirmed.
			loginNumberCopy = request.acnt;
			AppSettings.getInstance().branchCode = request.mktType;
			RequestLauncher.startRequest(instance, request, instance,
					RetryMode.AT_START, true);
		} catch (Exception e) {
			e.printStackTrace();
			String str = "---TradeLoginAc-ExchLogin_Request-e=" + e;
		}
	}

	/**
	 * Writes code into the checked page's code field. The first setText, with the field's own code
	 * part, fires the text watcher once before the final value. On the transfer page nothing is
	 * written.
	 */
	private void setCodeText(String code) {

		if (buyRadio.isChecked()) {
			String str = getCodeText(buyCodeEdit);
			buyCodeEdit.setText(str);
			buyCodeEdit.setText(code);
		} else if (sellRadio.isChecked()) {
			String str = getCodeText(sellCodeEdit);
			sellCodeEdit.setText(str);
			sellCodeEdit.setText(code);
		} else {
			boolean checked = transferRadio.isChecked();
		}
	}

	/**
	 * Picks the shareholder account matching the market of the transfer
	 * stock code and shows it with its seat.
	 */
	private void loadTransferAccount() {
		// Runs only when the field holds exactly six characters, which is why onActivityResult
		// calls it while the field holds the bare code. It takes the first row in accountList
		// whose AcntType equals marketType as a string, such as "1", and shows that row's account
		// and seat. With no match, the fields keep their old values.
		if (transferCodeEdit.getText().toString().trim().length() == 6) {
			updateAccountIndex(transferCodeEdit);
			Log.i("info", "marketType" + marketType);
			Iterator iterator = accountList.iterator();
			while (iterator.hasNext()) {
				Map map = (Map) iterator.next();
				String type = (String) map.get("AcntType");
				String account = (String) map.get("StkAcnt");
				if (String.valueOf(marketType).equals(type)) {
					accountType = type;
					stockAccount = account;
					seatNo = (String) map.get("SeatNo");
					Log.i("info", "\u80a1\u4e1c\u5e10\u6237" + stockAccount);
					transferXiweiText.setText(seatNo);
					transferAccountText.setText(account);
					return;
				}
			}
		}
	}

	/**
	 * Sends the quantity query for the checked page. Buy needs a code of at least six characters
	 * and a price; it sends MaxBuyQuery with the code part, the price, and entrust type "0" on the
	 * limit tab or buyEntrustType on the market tab. Sell has the same conditions and sends
	 * SellableQtyQuery with the code part, first clearing the available and amount fields. Replies
	 * arrive in onResult, and exceptions are printed.
	 */
	public final void sendOrder() {
		try {
			if (buyRadio.isChecked()) {
				String code = buyCodeEdit.getText().toString().trim();
				if (code.length() >= 6
						&& !buyPriceEdit.getText().toString().trim().toString()
								.equals("")) {
					MaxBuyQuery request = new MaxBuyQuery();

					String text2 = getCodeText(buyCodeEdit).trim();

					request.stkCode = text2;
					AppSettings.getInstance().currentStockCode = request.stkCode;

					String text = buyPriceEdit.getText().toString().trim()
							.toString();
					if (text == null || "".equals(text)) {
						request.price = buyKnowPrice.getText().toString();
					} else {
						request.price = buyPriceEdit.getText().toString();
					}

					if (marketPriceBtn.isSelected()) {
						request.entrustType = String.valueOf(buyEntrustType);
					} else {
						request.entrustType = "0";
					}

					AppSettings.getInstance().fillRequest(request, accountIndex);
					RequestLauncher.startRequest(instance, request, instance,
							RetryMode.AT_START, true);
				}
			} else if (sellRadio.isChecked()) {

				if (sellCodeEdit.length() >= 6
						&& !sellPriceEdit.getText().toString().equals("")) {
					sellAmountValue.setText("");
					sellAmountEdit.setText("");
					SellableQtyQuery request = new SellableQtyQuery();
					request.stkCode = getCodeText(sellCodeEdit);
					// Unlike the buy branch, currentStockCode gets the full field text, name
					// included.
					AppSettings.getInstance().currentStockCode = sellCodeEdit
							.getText().toString();
					AppSettings.getInstance().fillRequest(request, accountIndex);
					RequestLauncher.startRequest(instance, request, instance,
							RetryMode.AT_START, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the buy spinner once per activity, like the sell spinner in onCreate but with
	 * resources from the host context. Later calls, such as the one for a suspended stock, only
	 * turn clicking off.
	 */
	private void initBuySpinner() {
		if (buySpinner == null) {
			Resources resource = context.getResources();
			buySpinnerLayout.removeAllViews();
			buySpinner = new AssetsSpinner(this, buySpinnerLayout, getResourceId(
					"xct_lthj_layout_myassets_spinner_item", "layout"), getResourceId(
					"xct_lthj_layout_myassets_spinner_dropdown", "layout"),
					new String[] { "currency" },
					new int[] { getResourceId(
							"xct_lthj_id_myassets_spinner_itemdropdown_tview_currency",
							"id") });
			Map fontColorMap = new HashMap();
			fontColorMap.put(getResourceId(
					"xct_lthj_id_myassets_spinner_itemdropdown_tview_currency",
					"id"),
					resource.getColor(getResourceId(
							"xct_lthj_skin_color_font_myassetsvalue_white",
							"color")));
			fontColorMap.put(getResourceId("xct_lthj_id_myassets_spinner_item_tview_currency", "id"),
					resource.getColor(getResourceId(
							"xct_lthj_skin_color_font_spinner_gray", "color")));
			buySpinner.getStyler().setTextColors(fontColorMap);

			Map resourceMap = new HashMap();
			resourceMap.put(getResourceId("xct_lthj_id_myassets_totalassets_llayout_llayout_spinner",
					"id"),
					resource.getDrawable(getResourceId(
							"xct_lthj_skin_draw_myassets_spinner_bg",
							"drawable")));
			resourceMap.put(getResourceId("xct_lthj_id_myassets_spinner_dropdown_iview", "id"),
					resource.getDrawable(getResourceId(
							"xct_lthj_skin_draw_myassets_spinner_bg",
							"drawable")));
			resourceMap.put(getResourceId("xct_lthj_id_myassets_spinner_dropdown_item", "id"),
					resource.getDrawable(getResourceId(
							"xct_lthj_skin_draw_spinner_dropdown_itembg",
							"drawable")));
			buySpinner.getStyler().setBackgroundColors(resourceMap);
			buySpinner.refresh();
			buySpinner.setData(buildEntrustTypeList());
		}
		buySpinner.setClickEnabled(false);
	}

	/**
	 * TradeView hook. It ignores its argument and re-reads the host context before styling the
	 * title and the transfer button.
	 */
	@Override
	public final void initialize(Context context) {
		this.context = SkinManager.getInstance().getHostContext();
		applySkinStyle(this.context, titleLayout,
				"xct_lthj_skin_draw_title_back", "drawable", 0);
		applySkinStyle(this.context, transferButton,
				"xct_lthj_color_bg_white", "color", 1);
	}

	/**
	 * Builds and sends the real order (EntrustOrder 1201): business type "1"/"B" for buy, "2"/"S"
	 * for sell. A non-empty value (the risk flag OrderHandler passes) replaces the default checkRisk.
	 */
	@Override
	public final void showMessage(String password) {
		try {

			EntrustOrder request = new EntrustOrder(1201);
			if (this.buyRadio.isChecked()) {
				request.businessType = "1";
				// The limit tab sends entrust type "0". The market tab converts the static spinner
				// position: with the five-entry list, position 2 gives type 3; with the two-entry
				// list, position 1 gives type 7.
				if (limitPriceBtn.isSelected()) {
					request.entType = "0";
				} else {
					if (buyPriceListShown) {
						buyEntrustType = AssetsSpinner.selectedPosition + 1;
					} else {
						buyEntrustType = AssetsSpinner.selectedPosition + 6;
					}
					request.entType = "" + buyEntrustType;
					Log.i("info", "\u6700\u7ec8\u53d1\u9001\uff1a" + buyEntrustType);
				}
				AppSettings.getInstance().currentStockCode = getCodeText(buyCodeEdit);
				request.entDir = "B";
				request.entPrice = buyPriceEdit.getText().toString();
				request.entAmt = buyAmountEdit.getText().toString();
			} else if (this.sellRadio.isChecked()) {
				request.businessType = "2";
				if (limitPriceBtn.isSelected()) {
					request.entType = "0";
				} else {
					if (sellPriceListShown) {
						sellEntrustType = AssetsSpinner.selectedPosition + 1;
					} else {
						sellEntrustType = AssetsSpinner.selectedPosition + 6;
					}
					request.entType = "" + sellEntrustType;
					Log.i("info", "\u6700\u7ec8\u53d1\u9001\uff1a" + sellEntrustType);
				}
				request.entDir = "S";
				AppSettings.getInstance().currentStockCode = getCodeText(sellCodeEdit);
				request.entPrice = sellPriceEdit.getText().toString();
				request.entAmt = sellAmountEdit.getText().toString();
			}
			// fillRequest adds the account at accountIndex. A non-empty argument then replaces
			// checkRisk, while null or "" keeps the request's default.
			AppSettings.getInstance().fillRequest(request, accountIndex);
			if (!TextUtils.isEmpty(password)) {
				request.checkRisk = password;
			}

			RequestLauncher.startRequest(instance, request, instance,
					RetryMode.AT_START, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After a dialog completes, the active page's quote or position is refreshed.
	 */
	@Override
	public final void onComplete() {
		submitRefresh();
	}

	/**
	 * Handles results from the code picker and the account-type picker; a null intent is ignored.
	 * The code extra, such as "600000 ABC", is cut to "600000" and set first, so the six-character
	 * checks and the account lookup see only the code. The query is then sent and the full text
	 * restored for display.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null)
			return;
		String realCode = data.getStringExtra("code");
		String oldText = data.getStringExtra("code");
		String code;
		if (realCode != null && realCode.contains(" ")) {
			code = realCode.substring(0, realCode.indexOf(" "));
			if (realCode == null || "".equals(realCode)) {
				code = realCode;
			}
		} else {
			code = realCode;
		}

		priceAutoFill = true;
		if (buyRadio.isChecked()) {
			buyCodeEdit.setText(code);
			if (!"".equals(buyCodeEdit.getText().toString().trim())
					&& buyCodeEdit.getText().toString().trim().length() == 6) {
				Log.i("info",
						"buy_stocknumber" + buyCodeEdit.getText().toString());
				updateAccountIndex(buyCodeEdit);
				sendQueryRequest(buyCodeEdit.getText().toString().trim());
			}
			buyCodeEdit.setText(oldText);
		}

		else if (sellRadio.isChecked()) {
			sellCodeEdit.setText(code);
			if (!"".equals(sellCodeEdit.getText().toString().trim())
					&& sellCodeEdit.getText().toString().trim().length() == 6) {
				updateAccountIndex(sellCodeEdit);
				sendQueryRequest(sellCodeEdit.getText().toString().trim());
			}
			sellCodeEdit.setText(oldText);
		} else if (transferRadio.isChecked()) {
			transferCodeEdit.setText(code);
			// On the transfer page the bare code drives the account lookup. queryStockCode runs
			// only after the full text is restored, because it sends nothing when the text has no
			// space.
			loadTransferAccount();
			String count = data.getStringExtra("amount");
			transferAvailableText.setText(count);
			transferAmountEdit.setText(count);
			transferCodeEdit.setText(oldText);
			queryStockCode(transferCodeEdit.getText().toString().trim());
			// A result code of 250 carries an account type entry, and the part before the first
			// ':' is shown; an entry without ':' makes substring throw.
			if (resultCode == 250) {
				String accType = data.getStringExtra("MT_AccTypeSelect");
				String typeCode = accType.substring(0, accType.indexOf(":"));
				accountTypeText.setText(typeCode);
			}
		}
	}

	/**
	 * One handler for every clickable view. A view equal to hiddenIcon is ignored, and branches
	 * match by identity except the last, which matches by resource id.
	 */
	@Override
	public void onClick(View view) {
		if (view != hiddenIcon) {
			if (view == buyOrderButton) {
				EditText focusTarget = buyCodeEdit;
				tradeHelper.setEnabled(false);

				// Validation stops at the first problem, checked in this order: a code shorter
				// than six characters, an empty price, an empty quantity. The toast is shown,
				// focus moves to that field, and the auto refresh disabled above is turned back
				// on.
				String errorMsg = "";

				String stockCode = buyCodeEdit.getText().toString();
				String priceValue = buyPriceEdit.getText().toString();
				String quantityValue = buyAmountEdit.getText().toString();
				if (stockCode.length() < 6) {
					errorMsg = "\u60a8\u5f53\u524d\u8f93\u5165\u7684\u80a1\u7968\u4ee3\u7801\u4e0d\u80fd\u4e3a\u7a7a,\u8bf7\u586b\u5199\u5b8c\u6574";
					focusTarget = buyCodeEdit;
					focusTarget.requestFocusFromTouch();
					focusTarget.requestFocus();
				} else if (priceValue.equals("")) {
					errorMsg = "\u60a8\u5f53\u524d\u8f93\u5165\u7684\u4ef7\u683c\u4e0d\u80fd\u4e3a\u7a7a,\u8bf7\u586b\u5199\u5b8c\u6574";
					focusTarget = buyPriceEdit;
					focusTarget.requestFocusFromTouch();
					focusTarget.requestFocus();
				} else if (quantityValue.equals("")) {
					errorMsg = "\u60a8\u5f53\u524d\u8f93\u5165\u7684\u59d4\u6258\u6570\u91cf\u4e0d\u80fd\u4e3a\u7a7a,\u8bf7\u586b\u5199\u5b8c\u6574";
					focusTarget = buyAmountEdit;
					focusTarget.requestFocusFromTouch();
					focusTarget.requestFocus();
				}

				HashMap orderInfo = null;
				if (errorMsg != "") {
					DialogHelper.showToast(instance, errorMsg);
					tradeHelper.setEnabled(true);
					return;
				} else {
					updateAccountIndex(buyCodeEdit);
					orderInfo = new HashMap();
					if (limitPriceBtn.isSelected()) {
						// Limit orders show the order value as quantity times price with three
						// decimals: 200 at 10.50 gives 2100.000. The quantity goes through
						// BigDecimal.intValue, so "100.5" counts as 100.
						int quantity = new BigDecimal(quantityValue).intValue();
						Float price = Float.valueOf(Float
								.parseFloat(priceValue));
						Float orderAmount = Float.valueOf(quantity * price);
						DecimalFormat amountFormat = new DecimalFormat(
								"0.000");
						String amountText = amountFormat.format(orderAmount);

						orderInfo.put(buyFullLabels[0], exchangeType + " "
								+ AppSettings.getInstance().stockAccount);
						orderInfo.put(buyFullLabels[1],
								buyCodeEdit.getText().toString());
						orderInfo.put(buyFullLabels[2], "\u9650\u4ef7\u59d4\u6258");
						orderInfo.put(buyFullLabels[3], priceValue);
						orderInfo.put(buyFullLabels[4], quantityValue);
						orderInfo.put(buyFullLabels[5], amountText + "(\u4e0d\u542b\u624b\u7eed\u8d39)");
					} else {
						orderInfo.put(buyShortLabels[0], exchangeType + " "
								+ AppSettings.getInstance().stockAccount);
						orderInfo.put(buyShortLabels[1],
								buyCodeEdit.getText().toString());
						orderInfo.put(buyShortLabels[2],
								buySpinner.getSelectedText());
						orderInfo.put(buyShortLabels[3], quantityValue);
					}
				}

				// The same tab test picks the full or the short label set; the dialog also gets a
				// RefreshPopupListener holding the refresh timer and the confirm listener.
				if (limitPriceBtn.isSelected()) {
					this.dialogHelper.showMapListDialog("\u53d6\u6d88", "\u786e\u5b9a",
							"\u4e70\u5165\u4fe1\u606f\u786e\u8ba4",
							orderInfo, buyFullLabels, new RefreshPopupListener(
									tradeHelper), new CollateralEntrustClickListener(
									this));
				} else {
					this.dialogHelper.showMapListDialog("\u53d6\u6d88", "\u786e\u5b9a",
							"\u4e70\u5165\u4fe1\u606f\u786e\u8ba4",
							orderInfo, buyShortLabels,
							new RefreshPopupListener(tradeHelper),
							new CollateralEntrustClickListener(this));
				}

			} else if (view == sellOrderButton) {

				EditText focusTarget = sellCodeEdit;
				tradeHelper.setEnabled(false);
				String errorMsg = "";
				String stockCode = sellCodeEdit.getText().toString();
				String priceValue = sellPriceEdit.getText().toString();
				String quantityValue = sellAmountEdit.getText().toString();
				if (stockCode.length() < 6) {
					errorMsg = "\u60a8\u5f53\u524d\u8f93\u5165\u7684\u80a1\u7968\u4ee3\u7801\u4e0d\u80fd\u4e3a\u7a7a,\u8bf7\u586b\u5199\u5b8c\u6574";
					focusTarget = sellCodeEdit;
					focusTarget.requestFocusFromTouch();
					focusTarget.requestFocus();
				} else if (priceValue.equals("")) {
					errorMsg = "\u60a8\u5f53\u524d\u8f93\u5165\u7684\u4ef7\u683c\u4e0d\u80fd\u4e3a\u7a7a,\u8bf7\u586b\u5199\u5b8c\u6574";
					focusTarget = sellPriceEdit;
					focusTarget.requestFocusFromTouch();
					focusTarget.requestFocus();
				} else if (quantityValue.equals("")) {
					errorMsg = "\u60a8\u5f53\u524d\u8f93\u5165\u7684\u59d4\u6258\u6570\u91cf\u4e0d\u80fd\u4e3a\u7a7a,\u8bf7\u586b\u5199\u5b8c\u6574";
					focusTarget = sellAmountEdit;
					focusTarget.requestFocusFromTouch();
					focusTarget.requestFocus();
				}

				HashMap orderInfo = null;
				if (errorMsg != "") {
					DialogHelper.showToast(instance, errorMsg);
					tradeHelper.setEnabled(true);
					return;
				} else {
					updateAccountIndex(sellCodeEdit);
					// Sell quantity uses Integer.parseInt, so a quantity with a decimal point
					// throws here rather than being truncated.
					int quantity = Integer.parseInt(quantityValue);
					Float price = Float.valueOf(Float.parseFloat(priceValue));
					Float orderAmount = Float.valueOf((quantity * price));
					DecimalFormat amountFormat = new DecimalFormat(
							"0.000");
					String amountText = amountFormat.format(orderAmount);
					orderInfo = new HashMap();
					if (limitPriceBtn.isSelected()) {

						orderInfo.put(sellFullLabels[0], exchangeType + " "
								+ AppSettings.getInstance().stockAccount);
						orderInfo.put(sellFullLabels[1], sellCodeEdit.getText()
								.toString());

						// Profit is price minus cost, times quantity: selling 300 at 12.00 with
						// cost 10.50 shows 450.000. Without a cost price, the cost row is left out
						// and the profit equals the order value.
						Float costPrice = Float.valueOf(0.0F);
						if (sellRefPrice != null
								&& !"".equals(sellRefPrice)) {
							costPrice = Float.valueOf(Float
									.parseFloat(sellRefPrice));
							orderInfo.put(sellFullLabels[2], sellRefPrice);
						}
						orderInfo.put(sellFullLabels[3], priceValue);
						orderInfo.put(sellFullLabels[4], "\u9650\u4ef7\u59d4\u6258");
						orderInfo.put(sellFullLabels[5], quantityValue);
						float profit = (price.floatValue() - costPrice
								.floatValue())
								* quantity;
						orderInfo.put(sellFullLabels[6], amountFormat.format(profit));
						orderInfo.put(sellFullLabels[7], amountText
								+ "(\u4e0d\u542b\u624b\u7eed\u8d39)");
					} else {
						orderInfo.put(sellShortLabels[0], exchangeType + " "
								+ AppSettings.getInstance().stockAccount);
						orderInfo.put(sellShortLabels[1], sellCodeEdit
								.getText().toString());
						Float costPrice = Float.valueOf(0.0F);
						if (sellRefPrice != null
								&& !"".equals(sellRefPrice)) {
							costPrice = Float.valueOf(Float
									.parseFloat(sellRefPrice));
							orderInfo.put(sellShortLabels[2], sellRefPrice);
						}
						orderInfo.put(sellShortLabels[3],
								sellSpinner.getSelectedText());
						orderInfo.put(sellShortLabels[4], quantityValue);
						float profit = (price.floatValue() - costPrice
								.floatValue())
								* quantity;
						amountFormat.format(profit);
					}
				}
				if (limitPriceBtn.isSelected()) {
					this.dialogHelper.showMapListDialog("\u53d6\u6d88", "\u786e\u5b9a",
							"\u5356\u51fa\u4fe1\u606f\u786e\u8ba4",
							orderInfo, sellFullLabels,
							new RefreshPopupListener(tradeHelper),
							new CollateralEntrustClickListener(this));
				} else {
					this.dialogHelper.showMapListDialog("\u53d6\u6d88", "\u786e\u5b9a",
							"\u5356\u51fa\u4fe1\u606f\u786e\u8ba4",
							orderInfo, sellShortLabels,
							new RefreshPopupListener(tradeHelper),
							new CollateralEntrustClickListener(this));
				}
			} else if (view == transferButton) {
				// Builds the confirmation sentence from the amount and the stock name, and the
				// selected direction tab chooses the destination text; with neither tab selected
				// the sentence stays empty.
				StringBuilder msgBuilder = new StringBuilder();
				if (transferBuyButton.isSelected()) {
					msgBuilder.append("\u662f\u5426\u786e\u5b9a\u5c06")
							.append(transferAmountEdit.getText().toString())
							.append("\u80a1").append(getStockNameText(transferCodeEdit))
							.append("\u8f6c\u5165").append("\u4fe1\u7528\u8d26\u6237");
				} else if (transferSellButton.isSelected()) {
					msgBuilder.append("\u662f\u5426\u786e\u5b9a\u5c06")
							.append(transferAmountEdit.getText().toString())
							.append("\u80a1").append(getStockNameText(transferCodeEdit))
							.append("\u8f6c\u5165").append("\u666e\u901a\u8d26\u6237");
				}

				// this serves as both dialog listeners; the resource-id branch at the end of
				// onClick is what sends the transfer.
				this.dialogHelper
						.showConfirmDialog(
								"",
								"\u786e\u5b9a",
								"",
								msgBuilder.toString(),
								this, this);
			}

			else if (view == accountTypeLayout) {
				// Opens the account-type picker; its result comes back to onActivityResult with
				// code 250.
				Intent intent = new Intent();
				intent.putExtra("mt_transfer_login", true);
				intent.setClass(this, AccTypeSelectActiv.class);
				startActivityForResult(intent, 250);
			} else if (view == loginButton) {
				updateSecurityInfo();
			} else if (view == buyAddIcon) {
				increasePrice(buyPriceEdit);
			} else if (view == buyMinusIcon) {
				decreasePrice(buyPriceEdit);
			} else if (view == sellAddIcon) {
				increasePrice(sellPriceEdit);
			} else if (view == sellMinusIcon) {
				decreasePrice(sellPriceEdit);
			} else if (view == marketPriceBtn) {
				// Switching to market price needs a code on the active page; the price field is
				// then hidden and the entrust-type spinner shown. On the transfer page only the
				// tab state changes. sendOrder then re-queries with the new entrust type.
				if (buyRadio.isChecked()) {
					if ("".equals(buyCodeEdit.getText().toString())
							|| buyCodeEdit.getText().toString() == null) {
						DialogHelper.showToast(instance, "\u8bf7\u5148\u8f93\u5165\u8bc1\u5238\u4ee3\u7801");
						return;
					}
					buyPriceParent.setVisibility(View.GONE);
					buySpinnerLayout.setVisibility(View.VISIBLE);
					buySpinnerParent.setVisibility(View.VISIBLE);
					maxNumText.setText("\u53c2\u8003\u53ef\u4e70:");
				} else if (sellRadio.isChecked()) {
					if ("".equals(sellCodeEdit.getText().toString())
							|| sellCodeEdit.getText().toString() == null) {
						DialogHelper.showToast(instance, "\u8bf7\u5148\u8f93\u5165\u8bc1\u5238\u4ee3\u7801");
						return;
					}
					sellPriceParent.setVisibility(View.GONE);
					sellSpinnerLayout.setVisibility(View.VISIBLE);
					sellSpinnerParent.setVisibility(View.VISIBLE);
				}
				marketPriceBtn.setSelected(true);
				limitPriceBtn.setSelected(false);
				applySkinStyle(context, marketPriceBtn,
						"xct_lthj_color_font_red", "color", 1);
				applySkinStyle(context, limitPriceBtn,
						"xct_lthj_skin_color_font_bgtab_gray", "color", 1);
				sendOrder();
			} else if (view == limitPriceBtn) {
				// Inverse of the market branch; on the buy page sendOrder runs here and again
				// after the tab styling.
				if (buyRadio.isChecked()) {
					if ("".equals(buyCodeEdit.getText().toString())
							|| buyCodeEdit.getText().toString() == null) {
						DialogHelper.showToast(instance, "\u8bf7\u5148\u8f93\u5165\u8bc1\u5238\u4ee3\u7801");
						return;
					}
					buyPriceParent.setVisibility(View.VISIBLE);
					buySpinnerParent.setVisibility(View.GONE);
					buySpinnerLayout.setVisibility(View.GONE);
					maxNumText.setText("\u53ef\u4e70\u6570\u91cf:");
					sendOrder();
				} else if (sellRadio.isChecked()) {
					if ("".equals(sellCodeEdit.getText().toString())
							|| sellCodeEdit.getText().toString() == null) {
						DialogHelper.showToast(instance, "\u8bf7\u5148\u8f93\u5165\u8bc1\u5238\u4ee3\u7801");
						return;
					}
					sellPriceParent.setVisibility(View.VISIBLE);
					sellSpinnerParent.setVisibility(View.GONE);
					sellSpinnerLayout.setVisibility(View.GONE);
				}
				marketPriceBtn.setSelected(false);
				limitPriceBtn.setSelected(true);
				applySkinStyle(context, limitPriceBtn,
						"xct_lthj_color_font_red", "color", 1);
				applySkinStyle(context, marketPriceBtn,
						"xct_lthj_skin_color_font_bgtab_gray", "color", 1);
				sendOrder();
			} else if (view == refreshIcon) {
				submitRefresh();
			} else if (view == transferBuyButton) {
				if (transferSellButton.isSelected()) {
					if (transferAmountEdit.getText().toString() != null
							&& transferAmountEdit.getText().toString().trim()
									.length() > 0) {
						transferAmountEdit.setText("");
						transferCodeEdit.setText("");
						transferAvailableText.setText("");
					}
				}
				transferBuyButton.setSelected(true);
				transferSellButton.setSelected(false);
				applySkinStyle(context, transferBuyButton,
						"xct_lthj_color_font_red", "color", 1);
				applySkinStyle(context, transferSellButton,
						"xct_lthj_skin_color_font_bgtab_gray", "color", 1);
			} else if (view == transferSellButton) {
				if (transferBuyButton.isSelected()) {
					if (transferAmountEdit.getText().toString() != null
							&& transferAmountEdit.getText().toString().trim()
									.length() > 0) {
						transferAmountEdit.setText("");
						transferCodeEdit.setText("");
						transferAvailableText.setText("");
					}
				}
				transferBuyButton.setSelected(false);
				transferSellButton.setSelected(true);
				applySkinStyle(context, transferSellButton,
						"xct_lthj_color_font_red", "color", 1);
				applySkinStyle(context, transferBuyButton,
						"xct_lthj_skin_color_font_bgtab_gray", "color", 1);
			} else if (view == buyAllRadio) {
				fillPriceFromQuoteSimple(buyAmountValue, buyAmountEdit);
			} else if (view == buyHalfRadio) {
				showPriceFill(buyAmountValue, buyAmountEdit);
			} else if (view == sellAllRadio) {
				fillPriceFromQuoteSimple(sellAmountValue, sellAmountEdit);
			} else if (view == sellHalfRadio) {
				showPriceFill(sellAmountValue, sellAmountEdit);
			} else if (view.getId() == getResourceId(
					"xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell",
					"id")) {
				// Confirm path of the transfer dialog. The buy direction sends type "1" and the
				// sell direction "2", each with loginNumberCopy, the shown account and seat,
				// mtUserId and savedStockholderName as fundPassword. restoreDefaultAccount runs
				// before fillRequest, so the request is filled from the default account snapshot.
				this.dialogHelper.dismissDialogView();
				AppSettings.getInstance().currentStockCode = getCodeText(transferCodeEdit);
				AppSettings.getInstance().userId = transferAmountEdit
						.getText().toString();
				if (transferBuyButton.isSelected()) {
					Log.i("info", "\u666e\u901a\u8f6c\u4fe1\u7528");
					FundTransferRequest request = new FundTransferRequest(
							"1", transferAmountEdit.getText().toString(),
							loginNumberCopy, stockAccount, seatNo);
					request.loginAccount = mtUserId;
					request.fundPassword = savedStockholderName;
					restoreDefaultAccount();

					try {
						AppSettings.getInstance().fillRequest(request);
						RequestLauncher.startRequest(instance, request, instance,
								RetryMode.AT_START, true);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (transferSellButton.isSelected()) {
					FundTransferRequest request = new FundTransferRequest(
							"2", transferAmountEdit.getText().toString(),
							loginNumberCopy, stockAccount, seatNo);
					request.loginAccount = mtUserId;
					request.fundPassword = savedStockholderName;
					restoreDefaultAccount();
					try {
						AppSettings.getInstance().fillRequest(request);
						RequestLauncher.startRequest(instance, request, instance,
								RetryMode.AT_START, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Copies the whole available quantity into the amount field; empty or "0" text does nothing.
	 * The parse and popup steps match those in showPriceFill.
	 */
	private void fillPriceFromQuoteSimple(TextView tvBase, EditText etPrice) {
		String str = (String) tvBase.getText();
		if (str == null || "".equals(str.trim()) || "0".equals(str.trim())) {
			return;
		}

		etPrice.setText(tvBase.getText());
		etPrice.requestFocus();
		etPrice.setSelection(etPrice.getText().length());

		int[] location = new int[2];
		etPrice.getLocationOnScreen(location);
		new BigDecimal(etPrice.getText().toString());
		if (buyRadio.isChecked()) {
			showPricePopup(location, buyPriceEdit);
		} else if (sellRadio.isChecked()) {
			showPricePopup(location, sellPriceEdit);
		}
	}

	/**
	 * Shows the price field's value as a positioned toast, cut to two decimals only when it has
	 * more than three: "10.1234" shows "10.12" and "10.125" stays. Empty text shows nothing, and
	 * non-numeric text throws from BigDecimal.
	 */
	private static void showPricePopup(int[] location,
			EditText priceEdit) {
		String str = priceEdit.getText().toString();
		if (!"".equals(str.trim())) {
			BigDecimal price = new BigDecimal(str);

			String priceText = String.valueOf(price);
			if (priceText.contains(".")) {
				int i = priceText.substring(priceText.indexOf(".") + 1).length();

				if (i > 3) {
					priceText = priceText.substring(0, priceText.indexOf(".") + 3);
				}
			}
			DialogHelper.showToastAt(instance, priceText, location[0],
					location[1]);
		}
	}

	/**
	 * Shows the given price as a tip at the screen position, cut to two
	 * decimals when it has more than three.
	 */
	static void showPriceTip(int[] location, String value) {
		if (!"".equals(value.trim())) {
			String text = String.valueOf(new BigDecimal(value));
			if (text.contains(".")
					&& text.substring(text.indexOf(".") + 1).length() > 3) {
				text = text.substring(0, text.indexOf(".") + 3);
			}
			DialogHelper.showToastAt(instance, text, location[0], location[1]);
		}
	}

	/**
	 * Quote-row click handler. Child 1 of the row is taken as the price and copied into the active
	 * page's price field, skipping empty text and the "--" placeholder.
	 */
	public void itemClick(View v) {
		TextView price = (TextView) ((LinearLayout) v).getChildAt(1);

		if (!"".equals(price.getText().toString())
				&& price.getText().toString() != null
				&& !"--".equals(price.getText().toString())) {
			if (buyRadio.isChecked()) {
				buyPriceEdit.setText(price.getText().toString());
			} else if (sellRadio.isChecked()) {
				sellPriceEdit.setText(price.getText().toString());
			}
		}
	}

	/**
	 * Back closes the stock keypad when it is open and otherwise finishes the activity; Home is
	 * passed to the superclass. Returning true consumes every key, including keys not handled
	 * here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (popup.popupWindow.isShowing()) {
				popup.dismissKeyboard();
			} else {
				finish();
			}
		} else if (KeyEvent.KEYCODE_HOME == keyCode) {
			super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Re-sends the buy or sell quote only when the code text contains a space, as in "code name";
	 * a bare six-digit code sends nothing. On the transfer page it sends a PositionQuery for the
	 * code part.
	 */
	private void submitRefresh() {
		if (this.buyRadio.isChecked()) {
			if (buyCodeEdit.getText().toString() != null
					&& !"".equals(buyCodeEdit.getText().toString())) {
				String stockCode = buyCodeEdit.getText().toString();
				if (stockCode.contains(" ")) {
					String code = stockCode.substring(0, stockCode.indexOf(" "));
					if (stockCode != null && !"".equals(stockCode)) {
						updateAccountIndex(buyCodeEdit);
						sendQueryRequest(code);
					}
				}
			}
		} else if (this.sellRadio.isChecked()) {
			if (sellCodeEdit.getText().toString() != null
					&& !"".equals(sellCodeEdit.getText().toString())) {
				String stockCode = sellCodeEdit.getText().toString();
				if (stockCode.contains(" ")) {
					String code = stockCode.substring(0, stockCode.indexOf(" "));
					if (stockCode != null && !"".equals(stockCode)) {
						updateAccountIndex(sellCodeEdit);
						sendQueryRequest(code);
					}
				}
			}
		} else if (transferRadio.isChecked()) {
			try {
				PositionQuery request = new PositionQuery();
				String str = getCodeText(transferCodeEdit);

				if (str != null && str.trim().length() > 0) {
					request.setStkCode(str);
					// The buy direction queries under the account from the transfer login, and the
					// sell direction under the default account in AppSettings; with neither
					// selected, acnt and mktType stay unset.
					if (transferBuyButton.isSelected()) {
						request.acnt = loginNumber;
						request.mktType = shareholderAccount;
					} else if (transferSellButton.isSelected()) {
						request.acnt = AppSettings.getInstance().orderType;
						request.mktType = AppSettings.getInstance().clientType;
					}
					AppSettings.getInstance().fillRequest(request);
					RequestLauncher.startRequest(instance, request, instance,
							RetryMode.AT_START, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the collateral check for the code part; text without a space sends nothing.
	 */
	private void queryStockCode(String code) {
		if (code.contains(" ")) {
			String stockCode = code.substring(0, code.indexOf(" "));
			if (stockCode != null && !"".equals(stockCode)) {
				CollateralVerifyRequest request = new CollateralVerifyRequest(stockCode);
				try {
					AppSettings.getInstance().fillRequest(request);
					RequestLauncher.startRequest(this, request, this,
							RetryMode.AT_START, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Quote request for a code of at least six characters. StockQuote2 is used when
	 * AppSettings.marketList is non-empty and QuoteRequest otherwise; the two also differ in the
	 * last startRequest flag. defaultPath and currentStockCode both take the code, and the
	 * accountInfo from the last updateAccountIndex goes with the request.
	 */
	private void sendQueryRequest(String stockCode) {
		if (stockCode == null || stockCode.length() < 6)
			return;

		AppSettings.getInstance().defaultPath = stockCode;
		try {
			BaseQuote request;
			if (AppSettings.getInstance().marketList.size() > 0) {
				request = new StockQuote2();
				request.accountInfo = accountInfo;
				request.stockCode = stockCode;
				AppSettings.getInstance().currentStockCode = request.stockCode;
				AppSettings.getInstance().fillRequest(request, accountIndex);
				RequestLauncher.startRequest(instance, request, instance,
						RetryMode.AT_START, true);
			} else {
				request = new QuoteRequest();
				request.accountInfo = accountInfo;
				request.stockCode = stockCode;
				AppSettings.getInstance().currentStockCode = request.stockCode;
				AppSettings.getInstance().fillRequest(request, accountIndex);
				RequestLauncher.startRequest(instance, request, instance,
						RetryMode.AT_START, false);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Timer callback. It acts only on the buy page with the limit tab selected, clears the
	 * scheduled flag and re-sends the max-buy query.
	 */
	public final void autoRefreshOrder() {
		if (!buyRadio.isChecked() || !limitPriceBtn.isSelected()) {
			return;
		}
		tradeHelper.scheduled = false;
		sendOrder();
	}

	/**
	 * The account index follows the active page's code. The buy page hands retryCount to
	 * OrderHandler, and the sell page calls showMessage with "0", which becomes checkRisk.
	 */
	public final void refreshQuoteAndPrice() {
		updateAccountIndex(sellRadio.isChecked() ? sellCodeEdit : buyCodeEdit);
		if (buyRadio.isChecked()) {
			orderPanel.dispatchOrderType(AppSettings.getInstance().retryCount);
		} else if (sellRadio.isChecked()) {
			showMessage("0");
		}
	}

	@Override
	public final void onSessionExpired() {
	}

	@Override
	public final void onResult(BaseMessage baseMessage) {
		double dPriceEnd = 0, dPriceRef;
		// The timer is cancelled first; only a quote reply for an open market reschedules it.
		tradeHelper.cancel();

		if (baseMessage instanceof BaseQuote) {
			BaseQuote request = (BaseQuote) baseMessage;

			if (this.buyRadio.isChecked()) {
				buyRefPrice = request.lastPrice;
				String[] strdata = request.quoteData;

				Log.i("info", "yesPriceData" + buyRefPrice);
				for (String string : strdata) {
					Log.i("info", "strdata:" + string);
				}

				// A suspended stock (suspendFlag "T") replaces the data with 28 nulls, so all ten
				// rows get null text. The buy fields are cleared, and the current-price field gets
				// a fixed text.
				boolean hasStopFlag = "T".equalsIgnoreCase(request.suspendFlag);
				if (hasStopFlag) {
					strdata = new String[28];
					buyPriceEdit.setText("");
					buyPlace.setText("");
					buyAmountUnit.setText("");
					buyKnowPrice.setText("\u505c\u724c");
					buyRiseValue.setText("");
					buyFallValue.setText("");
					initBuySpinner();
				} else {
					buyRefPrice = request.lastPrice;
					// With priceAutoFill, the price comes from index 6, the first price of the
					// first group, when it is numeric and non-zero. Otherwise index 0 is used
					// under the same rule, and failing both the field is cleared. A failed parse
					// leaves 0, which falls through to the next choice.
					if (priceAutoFill) {
						Double priceValue = 0.0;
						try {
							priceValue = Double.parseDouble(request.quoteData[6]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						Double refValue = 0.0;
						try {
							refValue = Double.parseDouble(request.quoteData[0]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						if (!"".equals(request.quoteData[6]) && request.quoteData[6] != null
								&& priceValue.doubleValue() != 0.0) {
							if (request.quoteData[6].substring(0, 1).matches("\\d"))
								buyPriceEdit.setText(request.quoteData[6]);
							else
								buyPriceEdit.setText("");
						} else if (request.quoteData[0].substring(0, 1).matches("\\d")
								&& refValue.doubleValue() != 0.0) {
							buyPriceEdit.setText(request.quoteData[0]);
						} else {
							buyPriceEdit.setText("");
						}
					}

					// setExchangeType needs a non-null marketType; the accountInfo fields then
					// override the exchange label, the place text and the unit.
					setExchangeType(request.marketType);
					if (request.accountInfo != null && request.accountInfo.size() > 0) {
						exchangeType = (String) request.accountInfo.get("AccountType");
						buyPlace.setText((CharSequence) request.accountInfo.get("StockType"));
						buyAmountUnit.setText((CharSequence) request.accountInfo.get("Unit"));
					}
					if (request.quoteData[0] != null) {
						buyKnowPrice.setText(request.quoteData[0]);
					} else {
						buyKnowPrice.setText(buyRefPrice);
					}

					// Colours the current price (index 0) against the last price: last 10.00 and
					// current 10.20 gives red, a last price above the current gives green, and
					// equal gives the common colour. A value not starting with a digit counts as 0
					// on either side.
					if (buyRefPrice.substring(0, 1).matches("[0-9]")) {
						dPriceRef = Double.parseDouble(buyRefPrice);
					} else {
						dPriceRef = 0;
					}
					if (request.quoteData[0].substring(0, 1).matches("[0-9]")) {
						dPriceEnd = Double.parseDouble(request.quoteData[0]);
					}
					if (dPriceRef == dPriceEnd) {
						applySkinStyle(context, buyKnowPrice,
								"xct_lthj_skin_color_font_comm", "color", 1);
					} else if (dPriceRef > dPriceEnd) {
						applySkinStyle(context, buyKnowPrice,
								"xct_lthj_color_font_green", "color", 1);
					} else if (dPriceRef < dPriceEnd) {
						applySkinStyle(context, buyKnowPrice,
								"xct_lthj_color_font_red", "color", 1);
					}
					// Indices 5 and 4 feed the rise and fall fields, and index 27 goes to
					// OrderHandler, so the array needs 28 entries.
					buyRiseValue.setText(request.quoteData[5]);
					buyFallValue.setText(request.quoteData[4]);

					buyAmountEdit.setFocusable(true);
					buyAmountEdit.requestFocus();
					orderPanel.setOrderFlag(request.quoteData[27]);
				}
				// Also runs for suspended stocks, whose rows are then drawn from the null array.
				buildQuoteRows(buyQuoteList, strdata);
				fillBuyQuotes(buyQuoteList);
			} else if (this.sellRadio.isChecked()) {
				sellRefPriceText = request.lastPrice;
				String[] quoteData = request.quoteData;

				// The sell page prefers index 16, the first price of the second group, then index
				// 0. It resets the available count to "0" until the sellable query answers.
				Double dPrice = 0.0;
				try {
					dPrice = Double.parseDouble(request.quoteData[16]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				Double dNum = 0.0;
				try {
					dNum = Double.parseDouble(request.quoteData[0]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (priceAutoFill) {
					if (!"".equals(request.quoteData[16]) && request.quoteData[16] != null
							&& dPrice.doubleValue() != 0.0) {
						if (request.quoteData[16].substring(0, 1).matches("\\d"))
							sellPriceEdit.setText(request.quoteData[16]);
						else
							sellPriceEdit.setText("");
					} else if (request.quoteData[0].substring(0, 1).matches("\\d")
							&& dNum.doubleValue() != 0.0) {
						sellPriceEdit.setText(request.quoteData[0]);
					} else {
						sellPriceEdit.setText("");
					}
					sellAmountValue.setText("0");
				}
				buildQuoteRows(sellQuoteList, quoteData);
				fillSellQuotes(sellQuoteList);

				setExchangeType(request.marketType);
				if (request.accountInfo != null && request.accountInfo.size() > 0) {
					exchangeType = (String) request.accountInfo.get("AccountType");
					sellPlace.setText((CharSequence) request.accountInfo.get("StockType"));
					sellAmountUnit.setText((CharSequence) request.accountInfo.get("Unit"));
				}

				sellKnowPrice.setText(request.quoteData[0]);

				if (sellRefPriceText.substring(0, 1).matches("[0-9]")) {
					dPriceRef = Double.parseDouble(sellRefPriceText);
				} else {
					dPriceRef = 0;
				}
				if (request.quoteData[0].substring(0, 1).matches("[0-9]")) {
					dPriceEnd = Double.parseDouble(request.quoteData[0]);
				}
				if (dPriceRef == dPriceEnd) {
					applySkinStyle(context, sellKnowPrice,
							"xct_lthj_skin_color_font_comm", "color", 1);

				} else if (dPriceRef > dPriceEnd) {
					applySkinStyle(context, sellKnowPrice,
							"xct_lthj_color_font_green", "color", 1);
				} else if (dPriceRef < dPriceEnd) {
					applySkinStyle(context, sellKnowPrice,
							"xct_lthj_color_font_red", "color", 1);
				}
				sellRiseValue.setText(request.quoteData[5]);
				sellFallValue.setText(request.quoteData[4]);

				sellAmountEdit.setFocusable(true);
				sellAmountEdit.requestFocus();
			}
			// Chains the quantity query. A successful reply clears priceAutoFill, so later timer
			// refreshes do not overwrite a price the user typed.
			if (priceAutoFill) {
				sendOrder();
			}

			// marginRefreshInfo is stored as status, "**", label and time. onCreate splits on "**",
			// so the separator must stay.
			String resultMessage = request.mktStatus;
			// With a status, the stored form is status, "**", label and time, persisted as
			// MTtheLastRefreshInfo. The timer is activated and scheduled only if the status
			// contains the marker and the stock is not suspended. Without a status, only the bare
			// label is stored, which onCreate shows with an empty status.
			if (resultMessage != null) {
				AppSettings.getInstance().marginRefreshInfo = resultMessage
						+ "**\u6700\u540e\u5237\u65b0\u65f6\u95f4:" + request.quoteTime;
				Object[] paraValues = new Object[1];
				paraValues[0] = AppSettings.getInstance().marginRefreshInfo;
				this.prefStore.updateCommInfo("MTtheLastRefreshInfo",
						paraValues);
				boolean hasStop = "T".equalsIgnoreCase(request.suspendFlag);
				if (resultMessage.contains("\u5f00\u76d8\u4e2d")) {
					if (!hasStop) {
						tradeHelper.active = true;
						tradeHelper.schedule();
					} else {
						tradeHelper.active = false;
					}
					applySkinStyle(context, stateIcon,
							"xct_lthj_entrust_openprice", "drawable", 0);
				} else {
					tradeHelper.active = false;
					applySkinStyle(context, stateIcon,
							"xct_lthj_entrust_noopenprice", "drawable", 0);
				}
				refreshTimeText.setText("\u6700\u540e\u5237\u65b0\u65f6\u95f4:" + request.quoteTime);
				stateText.setText(request.mktStatus);
			} else {
				applySkinStyle(context, stateIcon,
						"xct_lthj_entrust_noopenprice", "drawable", 0);
				refreshTimeText.setText("\u6700\u540e\u5237\u65b0\u65f6\u95f4:");
				stateText.setText("");
				AppSettings.getInstance().marginRefreshInfo = "\u6700\u540e\u5237\u65b0\u65f6\u95f4:";
				Object[] paraValues = new Object[1];
				paraValues[0] = AppSettings.getInstance().marginRefreshInfo;
				this.prefStore.updateCommInfo("MTtheLastRefreshInfo",
						paraValues);
			}

		} else if (baseMessage instanceof MaxBuyQuery) {
			MaxBuyQuery request = (MaxBuyQuery) baseMessage;
			// A non-zero resCode shows 0 and routes errMsg to onKeyedResult, which also cancels
			// the timer; priceAutoFill stays set in that case.
			if (request.resCode != 0) {
				buyAmountValue.setText("0");
				onKeyedResult(request.errMsg, request);
			} else {
				String maxCount = request.amount;

				buyAmountValue.setText(maxCount);
				"".equals(buyAmountEdit.getText().toString().trim());

				if (priceAutoFill) {
					priceAutoFill = false;
				}
			}
			// The collateral check follows every max-buy reply, whether it succeeded or failed.
			queryStockCode(buyCodeEdit.getText().toString().trim());
		} else if (baseMessage instanceof SellableQtyQuery) {
			SellableQtyQuery request = (SellableQtyQuery) baseMessage;
			// Cleared before each reply is read, so after an error reply the sell confirmation has
			// no cost price.
			sellRefPrice = "";
			if (request.resCode != 0) {
				sellAmountValue.setText("0");
				onKeyedResult(request.errMsg, request);
			} else {
				String availableAmount = request.enAmount;
				sellRefPrice = request.costPrice;

				String sellingAmount = null;
				// Available quantity rules: null gives "0" with both radios disabled, and blank
				// gives "0" with the radios unchanged. Otherwise the value after
				// TextUtil.stripDecimal is parsed as an int; zero disables both radios and any
				// other value enables them.
				if (availableAmount == null) {
					sellingAmount = "0";
					sellAllRadio.setEnabled(false);
					sellHalfRadio.setEnabled(false);
				} else {

					availableAmount = availableAmount.trim();
					if (availableAmount.length() == 0) {
						sellingAmount = "0";
					} else {
						sellingAmount = TextUtil.stripDecimal(availableAmount);
						if (Integer.parseInt(sellingAmount) == 0) {
							sellAllRadio.setEnabled(false);
							sellHalfRadio.setEnabled(false);
						} else {
							sellAllRadio.setEnabled(true);
							sellHalfRadio.setEnabled(true);
						}
					}
				}
				sellAmountValue.setText(sellingAmount);

				if (priceAutoFill) {
					priceAutoFill = false;
				}
			}
			queryStockCode(sellCodeEdit.getText().toString().trim());
		} else if (baseMessage instanceof EntrustOrder) {
			EntrustOrder request = (EntrustOrder) baseMessage;
			// defaultPath is cleared, and the account index is recomputed from the buy code field,
			// whichever page is active, before OrderHandler sees the reply.
			AppSettings.getInstance().defaultPath = "";
			updateAccountIndex(buyCodeEdit);
			orderPanel.dispatchResponse(request, accountIndex);
			// On success the active page is emptied, and its quote rows are reset to placeholders
			// by clearing the list before refilling it.
			if (request.resCode == 0) {
				if (this.buyRadio.isChecked()) {
					buyCodeEdit.setText("");
					buyAmountEdit.setText("");
					buyAmountUnit.setText("");
					buyAmountValue.setText("");
					buyPriceEdit.setText("");
					buyFallValue.setText("");
					buyKnowPrice.setText("");
					buyPlace.setText("");
					buyRiseValue.setText("");
					if (buyQuoteList != null)
						buyQuoteList.clear();
					fillBuyQuotes(buyQuoteList);
				} else if (this.sellRadio.isChecked()) {
					sellCodeEdit.setText("");
					sellAmountEdit.setText("");
					sellAmountUnit.setText("");
					sellAmountValue.setText("");
					sellPriceEdit.setText("");
					sellFallValue.setText("");
					sellKnowPrice.setText("");
					sellPlace.setText("");
					sellRiseValue.setText("");
					if (sellQuoteList != null)
						sellQuoteList.clear();
					fillSellQuotes(sellQuoteList);
				}
			}

		} else if (baseMessage instanceof LoginAuthRequest) {
			LoginAuthRequest request = (LoginAuthRequest) baseMessage;
			// For either login command type, the reply's account, password, mode and rows are
			// stored whatever resCode says. Only resCode 0 sets transferLoggedIn; any other code
			// shows errMsg together with the code.
			if (baseMessage.commandType == 104 || baseMessage.commandType == 1101) {
				loginNumber = baseMessage.acnt;
				Log.i("info", "\u8d44\u91d1\u8d26\u53f7" + AppSettings.getInstance().orderType);
				// savedStockholderName holds the pswd of the login result; it is later sent as
				// fundPassword with transfers.
				savedStockholderName = baseMessage.pswd;
				savedLoginNumber = loginNumberEdit.getText().toString()
						.trim();
				shareholderAccount = request.marketType;
				AppSettings.getInstance().isLocked = true;
				AppSettings.getInstance().pageIndex = request.mode;
				savedTradeAccount = request.deptNo;
				accountList = request.billNoInfo;
				if (request.resCode == 0) {
					TradeConstants.transferLoggedIn = true;
				} else {
					Toast.makeText(this, request.errMsg + "---" + request.resCode,
							Toast.LENGTH_LONG).show();
				}
			}
			// Runs for every login reply, and the stored loginNumber may still be null when the
			// command type did not match.
			updateTransferPanel();
			this.prefStore.updateField("tradermessage",
					"mtExchLoginNumber", loginNumber);
		} else if (baseMessage instanceof PositionQuery) {
			PositionQuery request = (PositionQuery) baseMessage;
			List list = request.rows;
			Log.i("info", list.size() + "");
			Log.i("info", list.toString());
			// Takes the first row that has the code part among any of its values and uses its
			// CurAmt as both the available count and the transfer amount.
			Iterator it = list.iterator();
			while (it.hasNext()) {
				HashMap map = (HashMap) it.next();
				if (map.containsValue(getCodeText(transferCodeEdit))) {
					String dueInAmt = (String) map.get("CurAmt");
					Toast.makeText(this, "\u624b\u52a8\u5237\u65b0\u53d6\u56de\u6570\u91cf:" + dueInAmt,
							Toast.LENGTH_SHORT).show();
					AppSettings.getInstance().userId = dueInAmt;
					transferAvailableText.setText(dueInAmt);
					transferAmountEdit.setText(dueInAmt);
					break;
				}
			}
		} else if (baseMessage instanceof FundTransferRequest) {
			FundTransferRequest request = (FundTransferRequest) baseMessage;
			// Shows the serial number and clears the transfer fields.
			DialogHelper.showToast(instance, "\u59d4\u6258\u53f7" + request.serialNo);
			transferAmountEdit.setText("");
			transferAvailableText.setText("");
			transferCodeEdit.setText("");
		} else if (baseMessage instanceof CollateralVerifyRequest) {
			CollateralVerifyRequest request = (CollateralVerifyRequest) baseMessage;
			// Only a failed check produces output: a toast with the active page's code text.
			boolean singleStock = request.verified;
			if (singleStock == false) {
				if (buyRadio.isChecked()) {
					DialogHelper.showToast(this, buyCodeEdit.getText()
							.toString() + "\u975e\u62c5\u4fdd\u54c1\u6807\u7684\u8bc1\u5238\uff0c\u5efa\u8bae\u91cd\u65b0\u9009\u62e9");
				} else if (sellRadio.isChecked()) {
					DialogHelper.showToast(this, sellCodeEdit.getText()
							.toString() + "\u975e\u62c5\u4fdd\u54c1\u6807\u7684\u8bc1\u5238\uff0c\u5efa\u8bae\u91cd\u65b0\u9009\u62e9");
				} else if (transferRadio.isChecked()) {
					DialogHelper.showToast(this, transferCodeEdit.getText()
							.toString() + "\u975e\u62c5\u4fdd\u54c1\u6807\u7684\u8bc1\u5238\uff0c\u5efa\u8bae\u91cd\u65b0\u9009\u62e9");
				}
			}
		}
	}

	/**
	 * Keyed errors show the message and stop the refresh timer.
	 */
	@Override
	public final void onKeyedResult(String message,
			BaseMessage response) {
		DialogHelper.showToast(this, message);
		tradeHelper.cancel();
	}

	@Override
	public final Activity getActivity() {
		return this;
	}

	@Override
	public final void dismissProgress() {
	}

	@Override
	public final DialogHelper getDialogHelper() {
		return this.dialogHelper;
	}

	@Override
	public final AutoRefresher getDataSource() {
		return this.tradeHelper;
	}

	/**
	 * Stops auto refresh while the activity is not in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		tradeHelper.setEnabled(false);
		tradeHelper.cancel();
	}

	/**
	 * Publishes the launch intent to TradeConstants and re-enables the timer but cancels any
	 * pending run, so refreshing resumes only after the next quote reply schedules it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TradeConstants.launchIntent = getIntent();
		tradeHelper.setEnabled(true);
		tradeHelper.cancel();
	}

	/**
	 * Copies the transfer-login values into AppSettings: orderType gets loginNumber, clientType
	 * gets shareholderAccount, loginDeptNo gets savedTradeAccount, priceType gets savedLoginNumber
	 * and quantityUnit gets savedStockholderName. The values are null until a login reply has
	 * arrived.
	 */
	public static void restoreTradeAccount() {
		AppSettings.getInstance().orderType = loginNumber;
		AppSettings.getInstance().clientType = shareholderAccount;
		AppSettings.getInstance().loginDeptNo = savedTradeAccount;
		AppSettings.getInstance().priceType = savedLoginNumber;
		AppSettings.getInstance().quantityUnit = savedStockholderName;
	}

	/**
	 * Undoes restoreTradeAccount with the snapshot taken in onCreate; before any onCreate has run,
	 * these fields are null.
	 */
	public static void restoreDefaultAccount() {
		AppSettings.getInstance().orderType = savedFundAccount;
		AppSettings.getInstance().clientType = savedShareholderAccount;
		AppSettings.getInstance().loginDeptNo = savedSecAccount;
		AppSettings.getInstance().priceType = savedAccountField;
		AppSettings.getInstance().quantityUnit = savedAccountField2;
	}
}
