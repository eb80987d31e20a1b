/*
 * Runs an Android order-entry screen with a buy page and a sell page, both held in one ViewPager
 * and served by the same request and response handlers. Picking or typing a stock code sends a
 * quote request. Its response fills in the price, the two limit values and a ten-level book, sets
 * a default price, and leads to a max-quantity query whose result feeds the all and half
 * shortcuts. The pageTag field, "newBuy" or else the sell side, decides which page's fields most
 * methods read and write. showMessage builds and sends the order, and results come back through
 * onResult and onKeyedResult.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import norvevia.exch.request.SellableQtyQuery;
import norvevia.exch.request.SignRequest;
import norvevia.exch.request.SignStatusQuery;
import norvevia.exch.request.StockQuote2;
import norvevia.exch.request.QuoteRequest;
import norvevia.myview.MTTitleRLayout;
import norvevia.refresh.AutoRefresher;
import norvevia.refresh.RefreshPopupListener;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class EntrustActiv extends MainActivity
		implements View.OnClickListener, TradeView {
	private TextView refreshTimeView;
	/**
	 * Set in onCreate. Static helpers and listener objects use it as the context and click target,
	 * so it always points at the most recently created screen.
	 */
	public static EntrustActiv instance;
	private ImageView titleRightButton;
	private TextView marketStateView;
	private ImageView stateIcon;
	LinearLayout timeLayout;
	private RadioGroup tabGroup;
	public RadioButton sellRadio;
	public RadioButton buyRadio;
	/**
	 * Set when the stock search is opened or returns. While it is true, onResume does not re-apply
	 * the stored code or re-query, so the code picked in the search is not overwritten.
	 */
	public boolean fromSearch = false;
	View buyView;
	View sellView;
	ViewPager pager;
	public EditText buyCodeEdit;
	public EditText buyPriceEdit;
	public EditText buyCountEdit;
	public TextView buyMaxNumText;
	private TextView maxNumUnitView;
	TextView maxNumLabel;
	private TextView stkNameText;
	private TextView nowPriceText;
	private TextView hardenText;
	private TextView hardenLabel;
	private TextView fallStayLabel;
	private TextView fallStayText;
	private TextView stockPlaceText;
	Button buyConfirmButton;
	LinearLayout buyPriceCutLayout;
	LinearLayout buyPriceAddLayout;
	RadioGroup buyShortcutGroup;
	RadioButton buyAllButton;
	RadioButton buyHalfButton;
	private LinearLayout buyBackLeftLayout;
	private LinearLayout stkCodeEditBackLayout;
	private RelativeLayout stkCountEditBackLayout;
	private LinearLayout buyBackRightUpLayout;
	private LinearLayout buyBackRightDownLayout;
	private LinearLayout stkPriceEditBackLayout;
	private LinearLayout sellPriceEditBackLayout;
	private LinearLayout sellBackLeftLayout;
	private LinearLayout sellStkCodeEditBackLayout;
	private RelativeLayout sellStkCountEditBackLayout;
	private LinearLayout sellBackRightUpLayout;
	private LinearLayout sellBackRightDownLayout;
	public EditText sellCodeEdit;
	public EditText sellPriceEdit;
	public EditText sellCountEdit;
	public TextView sellMaxNumText;
	private TextView sellMaxNumUnitView;
	TextView sellMaxNumLabel;
	private TextView sellStkNameText;
	private TextView sellNowPriceText;
	private TextView sellHardenText;
	private TextView sellHardenLabel;
	private TextView sellFallStayLabel;
	private TextView sellFallStayText;
	private TextView sellStockPlaceText;
	Button sellConfirmButton;
	LinearLayout sellPriceCutLayout;
	LinearLayout sellPriceAddLayout;
	RadioGroup sellShortcutGroup;
	RadioButton sellAllButton;
	RadioButton sellHalfButton;
	private TextView sellItemsText;
	private MTTitleRLayout titleLayout;
	AutoRefresher loadingHelper;
	DialogHelper dialogHelper;
	Context skinContext;
	private TextView buyItemsLineView;
	public String sellStkCode;
	public String sellStkCodeFull;
	public String buyStkCode;
	public String buyStkCodeFull;
	/**
	 * Index into the shared account vector passed to fillRequest for every buy-side request.
	 * updateAccountIndex recomputes it from the stock code before most requests.
	 */
	int buyAccountIndex = 0;
	private String accountType;
	private Map buyAccountMap;
	/**
	 * The previous price from the last quote. Book rows and the current price are coloured by
	 * comparing against it, and it goes back to "0.0" whenever the book is filled with
	 * placeholders.
	 */
	private String buyLastPrice = "0.0";
	/**
	 * Makes only the first max-quantity response after a new code decide whether the shortcut
	 * buttons are enabled. onActivityResult sets it to true again.
	 */
	private boolean buyFirstQuery = true;
	/**
	 * While true, the next quote response clears the buy form first and then fills in the unit,
	 * the default price and the count focus. It is cleared once that has been done.
	 */
	public boolean buyNeedReset = true;
	private String[] buyDialogLabels = {"股东账户:", "名称代码:", "买入价格:",
			"买入数量:", "委托金额:"};
	/**
	 * Book rows for the buy page: five ask rows, then five bid rows. Each row is a map keyed by
	 * quoteKeys.
	 */
	List quoteSellRows = new ArrayList();
	/**
	 * Keys for the label, price and volume of each book row. The spelling "prive" has to match
	 * wherever rows are built and read.
	 */
	private String[] quoteKeys = {"name", "prive", "num"};
	int sellAccountIndex = 0;
	private String sellAccountType;
	private Map sellAccountMap;
	private String sellLastPrice = "0.0";
	private boolean sellFirstQuery = true;
	public boolean sellNeedReset = true;
	/**
	 * Cost price from the last successful sellable-quantity response, or "" after a failed one.
	 * The sell confirmation uses it to work out profit or loss.
	 */
	private String sellOrderPrice;
	private String[] sellDialogLabels = {"股东账户:", "名称代码:", "持仓成本:",
			"卖出价格:", "卖出数量:", "交易盈亏:"};
	List quoteSellRowsSell = new ArrayList();
	/**
	 * Either "newBuy" or "newSell", read from the intent in setupPager and changed by the search
	 * and tab flows. Most comparisons ignore case, but handleQueryResult, onComplete and onResume
	 * compare it exactly.
	 */
	public String pageTag = null;
	/**
	 * onCreate sends message 100 to this handler with a 100 ms delay, after the views exist and
	 * the buy tab is checked.
	 */
	private Handler delayHandler = new EntrustInitHandler(this);
	/**
	 * One watcher instance is added to both pages' price and count fields in initBuyPage and
	 * initSellPage.
	 */
	TextWatcher priceCountWatcher = new EntrustTextWatcher(this);
	private CompoundButton.OnCheckedChangeListener tabCheckListener = new EntrustTabCheckListener(this);
	private Handler buyRefreshHandler = new EntrustRefreshHandler(this);
	private Handler messageHandler = new EntrustMessageHandler(this);
	private OrderHandler orderPresenter;
	public StockKeyboard2 keyboardHelper;
	/**
	 * Level numbers appended to the side prefix to build book row labels, so index 0 gives level
	 * 1.
	 */
	private String[] sideNames = {"1", "2", "3", "4", "5"};
	/**
	 * Account strings filled by loadStoreAccounts.
	 */
	Vector storeAccounts = new Vector();

	/**
	 * Sets up the whole screen. The buy and sell layouts are inflated and bound by initView and
	 * initViewSell before the buy tab is checked, because the tab listener and initialize both
	 * touch those page fields. The delayed message finishes setup after this method returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int layoutRes = getResourceId("xct_lthj_entrust_portrait", "layout");
		setContentView(layoutRes);
		instance = this;
		dialogHelper = new DialogHelper(this);
		loadingHelper = new AutoRefresher(this);
		skinContext = SkinManager.getInstance().getSkinContext();
		keyboardHelper = new StockKeyboard2(instance);
		orderPresenter = new OrderHandler(instance);
		titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout",
				"id"));
		titleLayout.setMainTitleText("委托");
		titleLayout.setRefreshVisibility(View.VISIBLE);
		titleRightButton = titleLayout.getRefreshIcon();
		titleRightButton.setOnClickListener(instance);
		marketStateView = (TextView) findViewById(getResourceId("xct_lthj_id_myassets_location_tview",
				"id"));
		stateIcon = (ImageView) findViewById(getResourceId("xct_lthj_about", "id"));
		refreshTimeView = (TextView) findViewById(getResourceId("xct_lthj_location_aboutPrice",
				"id"));
		timeLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_location", "id"));
		timeLayout.setVisibility(View.INVISIBLE);
		tabGroup = (RadioGroup) findViewById(getResourceId("xct_lthj_page_query_mainframe_RadioGroup",
				"id"));
		buyRadio = (RadioButton) findViewById(getResourceId("xct_lthj_radio_button0", "id"));
		buyRadio.setOnCheckedChangeListener(tabCheckListener);
		sellRadio = (RadioButton) findViewById(getResourceId("xct_lthj_radio_button1", "id"));
		sellRadio.setOnCheckedChangeListener(tabCheckListener);
		pager = (ViewPager) findViewById(getResourceId("xct_lthj_id_guide_viewpager", "id"));
		pager.setOnPageChangeListener(new EntrustPageChangeListener(this));
		LayoutInflater inflater = LayoutInflater.from(instance);
		buyView = inflater.inflate(getResourceId("xct_lthj_newtradebuy_portrait",
				"layout"), null);
		sellView = inflater.inflate(getResourceId("xct_lthj_newtradesell_portrait",
				"layout"), null);
		initView(buyView);
		initViewSell(sellView);
		buyRadio.setChecked(true);
		initialize(SkinManager.getInstance().getSkinContext());
		delayHandler.sendEmptyMessageDelayed(100, 100L);
	}

	/**
	 * Every code, price and count field gets its own touch listener bound to this activity.
	 * handleEditTouch decides what a touch on each field does.
	 */
	private void setupTouchListener(EditText field) {
		field.setOnTouchListener(new EntrustTouchListener2(this));
	}

	/**
	 * Fills one row of a five-row book block. rowIndex picks the child of backLayout, and the
	 * three cells are filled from rowData. The row is wired so that tapping it can copy its price
	 * into priceField.
	 */
	private void fillQuoteRow(LinearLayout backLayout, EditText priceField,
			Map rowData, int rowIndex, String refPrice) {
		LinearLayout rowLayout = (LinearLayout) backLayout.getChildAt(rowIndex);
		TextView sideLabel = (TextView) rowLayout.findViewById(getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_name",
				"id"));
		TextView priceLabel = (TextView) rowLayout.findViewById(getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_price",
				"id"));
		TextView volLabel = (TextView) rowLayout.findViewById(getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_amount",
				"id"));
		sideLabel.setText((CharSequence) rowData.get(quoteKeys[0]));
		priceLabel.setText((CharSequence) rowData.get(quoteKeys[1]));
		volLabel.setText((CharSequence) rowData.get(quoteKeys[2]));
		// A reference price that does not start with a digit counts as 0. For example, "--" gives
		// 0 and "12.30" gives 12.3.
		double rowPrice = 0.0;
		String rowPriceStr = refPrice.substring(0, 1);
		if (rowPriceStr.matches("\\d")) {
			rowPrice = Double.parseDouble(refPrice);
		}

		// Placeholder rows carry "--" as their price, so they parse as 0 here.
		double nowPrice = 0.0;
		String nowPriceStr = (String) rowData.get(quoteKeys[1]);
		String nowDigit = nowPriceStr.substring(0, 1);
		if (nowDigit.matches("\\d")) {
			nowPrice = Double.parseDouble(nowPriceStr);
		}

		// Colours the row price against the reference price. For example, with a reference of
		// 10.00, a row at 9.98 is green, a row at 10.02 is red, and a row at 10.00 takes the
		// neutral list colour.
		if (rowPrice > nowPrice) {
			applySkinStyle(skinContext, priceLabel, "xct_lthj_color_font_green",
					"color", 1);
		} else if (rowPrice < nowPrice) {
			applySkinStyle(skinContext, priceLabel, "xct_lthj_color_font_red",
					"color", 1);
		} else {
			applySkinStyle(skinContext, priceLabel,
					"xct_lthj_skin_color_font_listView_white", "color", 1);
		}

		applySkinStyle(skinContext, sideLabel,
				"xct_lthj_skin_color_font_listView_white", "color", 1);
		applySkinStyle(skinContext, volLabel,
				"xct_lthj_skin_color_font_listView_white", "color", 1);
		Context appCtx = SkinManager.getInstance().getSkinContext();
		applySkinStyle(appCtx, backLayout,
				"xct_lthj_skin_newtrader_itembg", "drawable", 0);
		// A new click listener replaces the old one on each refill, so a tap always targets the
		// row's current price cell.
		rowLayout.setOnClickListener(new EntrustQuickFillClickListener(
				this, priceLabel, priceField));
	}

	/**
	 * Draws the buy page book. An empty list is first filled in place with five ask placeholders
	 * (levels 5 down to 1) and five bid placeholders (levels 1 to 5), so the caller's list ends up
	 * holding them. The list must not be null.
	 */
	private void fillBuyQuotes(List rows) {
		int rowIdx;
		Map row;
		// The empty case also resets the reference price, so placeholder cells get neutral
		// colouring.
		if (rows == null || rows.size() <= 0) {
			buyLastPrice = "0.0";
			for (rowIdx = 4; rowIdx >= 0; rowIdx--) {
				row = new HashMap();
				row.put(quoteKeys[0], "卖" + sideNames[rowIdx]);
				row.put(quoteKeys[1], "--");
				row.put(quoteKeys[2], "--");
				rows.add(row);
			}

			for (rowIdx = 0; rowIdx < 5; rowIdx++) {
				row = new HashMap();
				row.put(quoteKeys[0], "买" + sideNames[rowIdx]);
				row.put(quoteKeys[1], "--");
				row.put(quoteKeys[2], "--");
				rows.add(row);
			}
		}

		int rowCount = rows.size();

		// Rows 0 to 4 go into the first child block (asks) and rows 5 to 9 into the third child
		// block (bids), with i % 5 choosing the slot. For example, row 7 goes into bid slot 2.
		for (rowIdx = 0; rowIdx < rowCount; rowIdx++) {
			Map rowData = (Map) rows.get(rowIdx);
			if (rowIdx < 5) {
				LinearLayout sellBackLayout = (LinearLayout) buyBackRightDownLayout.getChildAt(0);
				fillQuoteRow(sellBackLayout, buyPriceEdit, rowData, rowIdx,
						buyLastPrice);
			} else {
				LinearLayout buyBackLayout = (LinearLayout) buyBackRightDownLayout.getChildAt(2);
				fillQuoteRow(buyBackLayout, buyPriceEdit, rowData, rowIdx % 5,
						buyLastPrice);
			}
		}

	}

	/**
	 * Appends ten book rows built from quoteData: asks from level 5 down to level 1 (indices 14/15
	 * down to 6/7), then bids from level 1 to level 5 (indices 16/17 up to 24/25). Both pages use
	 * it. It only appends, so callers clear the list first. quoteData needs at least 26 entries.
	 */
	private void fillSellQuotes(List rows, String[] quoteData) {
		Map row5 = new HashMap();
		row5.put(quoteKeys[0], "卖" + sideNames[4]);
		row5.put(quoteKeys[1], quoteData[14]);
		row5.put(quoteKeys[2], quoteData[15]);
		rows.add(row5);
		Map row4 = new HashMap();
		row4.put(quoteKeys[0], "卖" + sideNames[3]);
		row4.put(quoteKeys[1], quoteData[12]);
		row4.put(quoteKeys[2], quoteData[13]);
		rows.add(row4);
		Map row3 = new HashMap();
		row3.put(quoteKeys[0], "卖" + sideNames[2]);
		row3.put(quoteKeys[1], quoteData[10]);
		row3.put(quoteKeys[2], quoteData[11]);
		rows.add(row3);
		Map row2 = new HashMap();
		row2.put(quoteKeys[0], "卖" + sideNames[1]);
		row2.put(quoteKeys[1], quoteData[8]);
		row2.put(quoteKeys[2], quoteData[9]);
		rows.add(row2);
		Map row1 = new HashMap();
		row1.put(quoteKeys[0], "卖" + sideNames[0]);
		row1.put(quoteKeys[1], quoteData[6]);
		row1.put(quoteKeys[2], quoteData[7]);
		rows.add(row1);
		Map buy1 = new HashMap();
		buy1.put(quoteKeys[0], "买" + sideNames[0]);
		buy1.put(quoteKeys[1], quoteData[16]);
		buy1.put(quoteKeys[2], quoteData[17]);
		rows.add(buy1);
		Map buy2 = new HashMap();
		buy2.put(quoteKeys[0], "买" + sideNames[1]);
		buy2.put(quoteKeys[1], quoteData[18]);
		buy2.put(quoteKeys[2], quoteData[19]);
		rows.add(buy2);
		Map row3Buy = new HashMap();
		row3Buy.put(quoteKeys[0], "买" + sideNames[2]);
		row3Buy.put(quoteKeys[1], quoteData[20]);
		row3Buy.put(quoteKeys[2], quoteData[21]);
		rows.add(row3Buy);
		Map buy4 = new HashMap();
		buy4.put(quoteKeys[0], "买" + sideNames[3]);
		buy4.put(quoteKeys[1], quoteData[22]);
		buy4.put(quoteKeys[2], quoteData[23]);
		rows.add(buy4);
		Map buy5 = new HashMap();
		buy5.put(quoteKeys[0], "买" + sideNames[4]);
		buy5.put(quoteKeys[1], quoteData[24]);
		buy5.put(quoteKeys[2], quoteData[25]);
		rows.add(buy5);
	}

	/**
	 * Applies a quote response to the page named by pageTag. The first response after a code
	 * change resets the form; later ones only clear the quote area. A suspended stock shows a
	 * marker and "--" values. Otherwise the price, limits, account type and book are filled. Only
	 * on the reset pass does it set the unit, the default price and count focus.
	 */
	private void handleQueryResult(BaseQuote quote) {
		double currentPrice;
		if ("newBuy".equals(pageTag)) {
			// Message 100 goes to the refresh handler before the form is cleared. The sell branch
			// below sends 200 to the same handler.
			if (buyNeedReset) {
				buyRefreshHandler.sendEmptyMessage(100);
				resetBuyForm();
			} else {
				clearBuyQuote();
			}

			// A suspendFlag of "T" (any case) marks a suspended stock. No book is drawn and the
			// refresher is cancelled.
			if (quote.suspendFlag != null && !"".equals(quote.suspendFlag)
					&& "T".equalsIgnoreCase(quote.suspendFlag)) {
				nowPriceText.setText("停牌");
				applySkinStyle(skinContext, nowPriceText,
						"xct_lthj_skin_color_font_comm", "color", 1);
				if (quote.accountInfo != null && quote.accountInfo.size() > 0) {
					accountType = (String) quote.accountInfo.get("AccountType");
					stockPlaceText.setText(accountType);
				}

				hardenText.setText("--");
				fallStayText.setText("--");
				if (buyNeedReset) {
					buyNeedReset = false;
					if (quote.accountInfo != null && quote.accountInfo.size() > 0) {
						maxNumUnitView.setText((CharSequence) quote.accountInfo.get("Unit"));
					}

					buyMaxNumText.setText("--");
				}

				loadingHelper.cancel();
			} else {
				// Colours the current price by comparing the previous price with quoteData[0]. For
				// example, previous 10.00 and current 10.20 gives red, and previous 10.00 and
				// current 9.80 gives green. Either value counts as 0 if it does not start with a
				// digit.
				buyLastPrice = quote.lastPrice;
				currentPrice = 0.0;
				String priceFirstChar = buyLastPrice.substring(0, 1);
				if (priceFirstChar.matches("[0-9]")) {
					currentPrice = Double.parseDouble(buyLastPrice);
				}

				double currentPriceCopy = 0.0;
				String currentPriceStr = quote.quoteData[0];
				String currentDigit = currentPriceStr.substring(0, 1);
				if (currentDigit.matches("[0-9]")) {
					currentPriceCopy = Double.parseDouble(currentPriceStr);
				}

				// A current price of zero or non-numeric falls back to showing the previous price.
				if (currentPriceCopy != 0.0
						&& !"".equals(currentPriceStr)) {
					nowPriceText.setText(quote.quoteData[0]);
				} else {
					nowPriceText.setText(buyLastPrice);
				}

				// These three branches cover every ordering of the two doubles, so exactly one
				// colour is applied.
				if (currentPrice == currentPriceCopy) {
					applySkinStyle(skinContext, nowPriceText,
							"xct_lthj_skin_color_font_comm", "color", 1);
				} else if (currentPrice > currentPriceCopy) {
					applySkinStyle(skinContext, nowPriceText,
							"xct_lthj_color_font_green", "color", 1);
				} else if (currentPrice < currentPriceCopy) {
					applySkinStyle(skinContext, nowPriceText,
							"xct_lthj_color_font_red", "color", 1);
				}

				hardenText.setText(quote.quoteData[5]);
				fallStayText.setText(quote.quoteData[4]);
				if (quote.accountInfo != null && quote.accountInfo.size() > 0) {
					accountType = (String) quote.accountInfo.get("AccountType");
					stockPlaceText.setText(accountType);
				}

				// The list is rebuilt from the new quote before drawing, so stale rows from a
				// previous stock never survive.
				String[] quoteArray = quote.quoteData;
				if (quoteSellRows != null) {
					quoteSellRows.clear();
				}
				fillSellQuotes(quoteSellRows, quoteArray);
				fillBuyQuotes(quoteSellRows);
				// Runs only once per code change. Later refreshes do not overwrite a price or
				// count the user has edited.
				if (buyNeedReset) {
					buyNeedReset = false;
					if (quote.accountInfo != null && quote.accountInfo.size() > 0) {
						maxNumUnitView.setText((CharSequence) quote.accountInfo.get("Unit"));
					}

					// default buy price is the best ask, falling back to the current price
					Double maxPriceVal = Double.valueOf(0.0D);
					String maxPriceStr = quote.quoteData[6];
					if (maxPriceStr != null && !"".equals(maxPriceStr)
							&& maxPriceStr.substring(0, 1).matches("\\d")) {
						maxPriceVal = Double.valueOf(Double.parseDouble(maxPriceStr));
					}

					if (maxPriceVal.doubleValue() != 0.0) {
						buyPriceEdit.setText(quote.quoteData[6]);
					} else {
						buyPriceEdit.setText(nowPriceText.getText());
					}

					buyCountEdit.setFocusable(true);
					buyCountEdit.requestFocus();
				}
			}
		} else {
			// Sell-side mirror of the buy branch, using the sell fields, the sell book list and
			// sellNeedReset.
			if (sellNeedReset) {
				buyRefreshHandler.sendEmptyMessage(200);
				resetSellForm();
			} else {
				clearSellQuote();
			}

			if (quote.suspendFlag != null && !"".equals(quote.suspendFlag)
					&& "T".equalsIgnoreCase(quote.suspendFlag)) {
				sellNowPriceText.setText("停牌");
				applySkinStyle(skinContext, sellNowPriceText,
						"xct_lthj_skin_color_font_comm", "color", 1);
				if (quote.accountInfo != null && quote.accountInfo.size() > 0) {
					sellAccountType = (String) quote.accountInfo.get("AccountType");
					sellStockPlaceText.setText(sellAccountType);
				}

				sellHardenText.setText("--");
				sellFallStayText.setText("--");
				if (sellNeedReset) {
					sellNeedReset = false;
					if (quote.accountInfo != null && quote.accountInfo.size() > 0) {
						sellMaxNumUnitView.setText((CharSequence) quote.accountInfo.get("Unit"));
					}

					sellMaxNumText.setText("--");
				}

				loadingHelper.cancel();
			} else {
				// Unlike the buy branch, the book here is drawn before the current price is
				// coloured. Both use the new sellLastPrice.
				sellLastPrice = quote.lastPrice;
				String[] quoteArray = quote.quoteData;
				if (quoteSellRowsSell != null) {
					quoteSellRowsSell.clear();
				}

				fillSellQuotes(quoteSellRowsSell, quoteArray);
				fillSellBook(quoteSellRowsSell);
				// Same colour rule as the buy branch: a previous price above the current price
				// gives green, below gives red, and equal gives neutral.
				currentPrice = 0.0;
				String priceFirstChar = sellLastPrice.substring(0, 1);
				if (priceFirstChar.matches("[0-9]")) {
					currentPrice = Double.parseDouble(sellLastPrice);
				}

				double currentPriceCopy = 0.0;
				String currentPriceStr = quote.quoteData[0];
				String currentDigit = currentPriceStr.substring(0, 1);
				if (currentDigit.matches("[0-9]")) {
					currentPriceCopy = Double.parseDouble(currentPriceStr);
				}

				if (currentPriceCopy != 0.0
						&& !"".equals(currentPriceStr)) {
					sellNowPriceText.setText(quote.quoteData[0]);
				} else {
					sellNowPriceText.setText(sellLastPrice);
				}

				if (currentPrice == currentPriceCopy) {
					applySkinStyle(skinContext, sellNowPriceText,
							"xct_lthj_skin_color_font_comm", "color", 1);
				} else if (currentPrice > currentPriceCopy) {
					applySkinStyle(skinContext, sellNowPriceText,
							"xct_lthj_color_font_green", "color", 1);
				} else if (currentPrice < currentPriceCopy) {
					applySkinStyle(skinContext, sellNowPriceText,
							"xct_lthj_color_font_red", "color", 1);
				}

				sellHardenText.setText(quote.quoteData[5]);
				sellFallStayText.setText(quote.quoteData[4]);
				if (quote.accountInfo != null && quote.accountInfo.size() > 0) {
					sellAccountType = (String) quote.accountInfo.get("AccountType");
					sellStockPlaceText.setText(sellAccountType);
				}
				if (sellNeedReset) {
					sellNeedReset = false;
					if (quote.accountInfo != null && quote.accountInfo.size() > 0) {
						sellMaxNumUnitView.setText((CharSequence) quote.accountInfo.get("Unit"));
					}

					// default sell price is the best bid, falling back to the current price
					Double sellPriceVal = Double.valueOf(0.0D);
					String sellPriceStr = quote.quoteData[16];
					if (sellPriceStr != null && !"".equals(sellPriceStr)
							&& sellPriceStr.substring(0, 1).matches("\\d")) {
						sellPriceVal = Double.valueOf(Double.parseDouble(sellPriceStr));
					}

					if (sellPriceVal.doubleValue() != 0.0) {
						sellPriceEdit.setText(quote.quoteData[16]);
					} else {
						sellPriceEdit.setText(sellNowPriceText.getText());
					}

					sellCountEdit.setFocusable(true);
					sellCountEdit.requestFocus();
				}
			}
		}

	}

	/**
	 * Puts the buy view at page 0 and the sell view at page 1, shows page 0, and takes pageTag
	 * from the "pageTag" intent extra, defaulting to "newBuy".
	 */
	static void setupPager(EntrustActiv activ) {
		ArrayList pages = new ArrayList();
		pages.add(activ.buyView);
		pages.add(activ.sellView);
		EntrustPagerAdapter adapter = new EntrustPagerAdapter(activ, pages);
		activ.pager.setAdapter(adapter);
		activ.pager.setCurrentItem(0);
		// A tag supplied by the caller is kept even if page 0 is showing. The tab listeners and
		// onResume then act on that tag.
		String tagExtra = activ.getIntent().getStringExtra("pageTag");
		if (tagExtra != null) {
			activ.pageTag = tagExtra;
		} else {
			activ.pageTag = "newBuy";
		}
	}

	/**
	 * Price and count fields open the in-app keyboard. Any other field (the code fields) opens the
	 * stock search with request code 100, which onActivityResult matches. Before the search opens,
	 * pageTag is set from whichever tab is checked.
	 */
	static void handleEditTouch(EntrustActiv activ, EditText field) {
		// code fields open the stock search, price and count fields use the in-app keyboard
		if (field != activ.buyCountEdit && field != activ.buyPriceEdit
				&& field != activ.sellCountEdit && field != activ.sellPriceEdit) {
			activ.startActivityForResult(new Intent(instance, StockAssociateActiv.class), 100);
			if (activ.buyRadio.isChecked()) {
				activ.pageTag = "newBuy";
			} else if (activ.sellRadio.isChecked()) {
				activ.pageTag = "newSell";
			}
			activ.fromSearch = true;
		} else {
			// Auto-refresh is paused while the keyboard is up. The back key in onKeyDown turns it
			// on again when it dismisses the keyboard.
			activ.keyboardHelper.show(field);
			activ.keyboardHelper.showWindow(new EntrustPriceDismissListener(activ, field));
			activ.loadingHelper.setEnabled(false);
			// Touching a count field clears the all/half choice, because the count will no longer
			// match that shortcut.
			if (field == activ.buyCountEdit) {
				activ.buyShortcutGroup.clearCheck();
			}
			if (field == activ.sellCountEdit) {
				activ.sellShortcutGroup.clearCheck();
			}
		}
	}

	/**
	 * Turns the all and half shortcut buttons of the current page on or off. The confirm buttons
	 * are not affected here.
	 */
	private void setSubmitEnabled(boolean enabled) {
		if ("newBuy".equalsIgnoreCase(pageTag)) {
			buyAllButton.setEnabled(enabled);
			buyHalfButton.setEnabled(enabled);
		} else {
			sellAllButton.setEnabled(enabled);
			sellHalfButton.setEnabled(enabled);
		}

	}

	/**
	 * Sell page counterpart of fillBuyQuotes. An empty list gets ten "--" placeholder rows and
	 * resets sellLastPrice. Rows 0 to 4 then go to the ask block and rows 5 to 9 to the bid block
	 * of the sell layout.
	 */
	final void fillSellBook(List book) {
		int i;
		Map row;
		if (book == null || book.size() <= 0) {
			sellLastPrice = "0.0";
			for (i = 4; i >= 0; i--) {
				row = new HashMap();
				row.put(quoteKeys[0], "卖" + sideNames[i]);
				row.put(quoteKeys[1], "--");
				row.put(quoteKeys[2], "--");
				book.add(row);
			}

			for (i = 0; i < 5; i++) {
				row = new HashMap();
				row.put(quoteKeys[0], "买" + sideNames[i]);
				row.put(quoteKeys[1], "--");
				row.put(quoteKeys[2], "--");
				book.add(row);
			}
		}

		int size = book.size();

		for (i = 0; i < size; i++) {
			Map quote = (Map) book.get(i);
			if (i < 5) {
				LinearLayout sellBackLayout = (LinearLayout) sellBackRightDownLayout.getChildAt(0);
				fillQuoteRow(sellBackLayout, sellPriceEdit, quote, i,
						sellLastPrice);
			} else {
				LinearLayout buyBackLayout = (LinearLayout) sellBackRightDownLayout.getChildAt(2);
				fillQuoteRow(buyBackLayout, sellPriceEdit, quote, i % 5,
						sellLastPrice);
			}
		}

	}

	/**
	 * Copies account strings from the shared settings into storeAccounts and starts both account
	 * indices from the saved selection. Nothing changes if the settings vector is null.
	 */
	static void loadStoreAccounts(EntrustActiv activ) {
		Vector accounts = AppSettings.getInstance().accountVector;
		if (accounts != null) {
			int size = accounts.size();
			activ.storeAccounts.removeAllElements();
			if (size > 0) {
				// Only the first half of the vector is read. For example, with 6 entries, indices
				// 0 to 2 are copied, and with 5 entries, indices 0 and 1.
				for (int i = 0; i < size / 2; i++) {
					Map account = (Map) accounts.elementAt(i);
					activ.storeAccounts.addElement(account.get("StkAcnt").toString());
				}
				// The buy index takes the saved selection only when it is not negative. The sell
				// index takes it in every case, negative values included.
				if (AppSettings.getInstance().selectedAccountIndex >= 0) {
					activ.buyAccountIndex = AppSettings.getInstance().selectedAccountIndex;
				}
				activ.sellAccountIndex = AppSettings.getInstance().selectedAccountIndex;
			} else {
				activ.storeAccounts.addElement("      ");
			}
		}
	}

	/**
	 * Wires the buy page. Clicks go to onClick, the price and count fields share the watcher, and
	 * the three fields get touch listeners. Confirm starts disabled, and an initial book is drawn,
	 * which is all placeholders while quoteSellRows is empty.
	 */
	static void initBuyPage(EntrustActiv activ) {
		activ.buyConfirmButton.setText("下单");
		activ.buyConfirmButton.setOnClickListener(instance);
		activ.buyCodeEdit.setLongClickable(false);
		activ.buyCodeEdit.setOnLongClickListener(new EntrustLongPressGuard(activ));
		activ.buyPriceEdit.setOnLongClickListener(new EntrustLongPressListener(activ));
		activ.buyCountEdit.setOnLongClickListener(new EntrustLongPressListenerB(activ));
		activ.buyPriceCutLayout.setOnClickListener(instance);
		activ.buyPriceAddLayout.setOnClickListener(instance);
		activ.buyAllButton.setOnClickListener(instance);
		activ.buyHalfButton.setOnClickListener(instance);
		// Both fields report to the same watcher. The watcher has to tell them apart through the
		// public field references.
		activ.buyCountEdit.addTextChangedListener(activ.priceCountWatcher);
		activ.buyPriceEdit.addTextChangedListener(activ.priceCountWatcher);
		activ.setupTouchListener(activ.buyCodeEdit);
		activ.setupTouchListener(activ.buyCountEdit);
		activ.setupTouchListener(activ.buyPriceEdit);
		activ.buyConfirmButton.setEnabled(false);
		activ.buyPriceEdit.setHint("买入价格");
		activ.buyCountEdit.setHint("买入数量");
		activ.maxNumLabel.setText("可买数量:");
		activ.fillBuyQuotes(activ.quoteSellRows);
	}

	/**
	 * Sell-page counterpart of initBuyPage. It uses different long-press listener classes, and
	 * sets the confirm text after disabling the button.
	 */
	static void initSellPage(EntrustActiv activ) {
		activ.sellConfirmButton.setOnClickListener(instance);
		activ.sellCodeEdit.cancelLongPress();
		activ.sellCodeEdit.setOnLongClickListener(new EntrustLongPressListenerC(activ));
		activ.sellPriceEdit.setOnLongClickListener(new EntrustLongPressListenerD(activ));
		activ.sellCountEdit.setOnLongClickListener(new EntrustLongPressSink(activ));
		activ.sellPriceCutLayout.setOnClickListener(instance);
		activ.sellPriceAddLayout.setOnClickListener(instance);
		activ.sellAllButton.setOnClickListener(instance);
		activ.sellHalfButton.setOnClickListener(instance);
		activ.sellCountEdit.addTextChangedListener(activ.priceCountWatcher);
		activ.sellPriceEdit.addTextChangedListener(activ.priceCountWatcher);
		activ.setupTouchListener(activ.sellCodeEdit);
		activ.setupTouchListener(activ.sellCountEdit);
		activ.setupTouchListener(activ.sellPriceEdit);
		activ.sellConfirmButton.setEnabled(false);
		activ.sellConfirmButton.setText("下单");
		activ.sellPriceEdit.setHint("卖出价格");
		activ.sellCountEdit.setHint("卖出数量");
		activ.sellMaxNumLabel.setText("可卖数量:");
		activ.fillSellBook(activ.quoteSellRowsSell);
	}

	/**
	 * Picks the account index for the current page from its stock code. Codes shorter than 6
	 * characters leave the index at 0. Otherwise the entry matched by findPrefixEntry is stored as
	 * the page's account map, and its "AccountNum" first byte is looked up in the account vector.
	 * The result also becomes the shared selected index. Any exception is printed, and the index
	 * keeps whatever value it had reached.
	 */
	private void updateAccountIndex() {
		try {
			if ("newBuy".equalsIgnoreCase(pageTag)) {
				buyAccountIndex = 0;
				if (buyStkCode.length() >= 6) {
					Map accountEntry = AppSettings.getInstance().findPrefixEntry(buyStkCode);
					buyAccountMap = accountEntry;
					byte accountNum = 0;
					if (accountEntry != null) {
						// Only the first byte of "AccountNum" is used as the lookup key. With no
						// matching entry the key stays 0.
						String accountNumStr = (String) accountEntry.get("AccountNum");
						accountNum = accountNumStr.getBytes()[0];
					}

					// With no accounts loaded the method stops, so the index stays 0 and the
					// shared selection is untouched.
					if (AppSettings.getInstance().accountVector == null
							|| AppSettings.getInstance().accountVector.size() == 0) {
						return;
					}

					if (buyAccountIndex < 0) {
						return;
					}

					// Trace: a lookup result of 2 makes refIdx 2, which matches the index, so 2 is
					// stored as the selection. A result of -1 makes refIdx 0, which does not
					// match, so the index becomes 0 and the selection 0.
					buyAccountIndex = AppSettings.getInstance().findAccountIndex(AppSettings.getInstance().accountVector,
							accountNum);
					int refIdx = -1;
					if (buyAccountIndex == refIdx) {
						refIdx = 0;
					} else {
						refIdx = buyAccountIndex;
					}

					if (buyAccountIndex == refIdx) {
						AppSettings.getInstance().selectedAccountIndex = buyAccountIndex;
					} else if (refIdx < 0) {
						buyAccountIndex = 0;
					} else {
						buyAccountIndex = refIdx;
						AppSettings.getInstance().selectedAccountIndex = buyAccountIndex;
					}
				}
			} else {
				sellAccountIndex = 0;
				if (sellStkCode.length() >= 6) {
					Map accountEntry = AppSettings.getInstance().findPrefixEntry(sellStkCode);
					sellAccountMap = accountEntry;
					byte accountNum = 0;
					if (accountEntry != null) {
						String accountNumStr = (String) accountEntry.get("AccountNum");
						accountNum = accountNumStr.getBytes()[0];
					}

					if (AppSettings.getInstance().accountVector == null
							|| AppSettings.getInstance().accountVector.size() == 0) {
						return;
					}

					if (sellAccountIndex < 0) {
						return;
					}

					sellAccountIndex = AppSettings.getInstance().findAccountIndex(AppSettings.getInstance().accountVector,
							accountNum);
					int refIdx = -1;
					if (sellAccountIndex == refIdx) {
						refIdx = 0;
					} else {
						refIdx = sellAccountIndex;
					}

					if (sellAccountIndex == refIdx) {
						AppSettings.getInstance().selectedAccountIndex = sellAccountIndex;
					} else if (refIdx < 0) {
						sellAccountIndex = 0;
					} else {
						sellAccountIndex = refIdx;
						AppSettings.getInstance().selectedAccountIndex = sellAccountIndex;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Empties the buy page's price, count, max quantity, name and unit, then clears the quote area
	 * and the all/half choice. The null checks allow it to run before the views are bound.
	 */
	private void resetBuyForm() {
		if (buyPriceEdit != null) {
			buyPriceEdit.getText().clear();
		}

		if (buyCountEdit != null) {
			buyCountEdit.getText().clear();
		}

		if (buyMaxNumText != null) {
			buyMaxNumText.setText("");
		}

		if (stkNameText != null) {
			stkNameText.setText("");
		}

		if (maxNumUnitView != null) {
			maxNumUnitView.setText("");
		}

		clearBuyQuote();
		clearStorehouseChecks();
	}

	/**
	 * Sell-page counterpart of resetBuyForm.
	 */
	private void resetSellForm() {
		if (sellPriceEdit != null) {
			sellPriceEdit.getText().clear();
		}

		if (sellCountEdit != null) {
			sellCountEdit.getText().clear();
		}

		if (sellMaxNumText != null) {
			sellMaxNumText.setText("");
		}

		if (sellStkNameText != null) {
			sellStkNameText.setText("");
		}

		if (sellMaxNumUnitView != null) {
			sellMaxNumUnitView.setText("");
		}

		clearSellQuote();
		clearStorehouseChecks();
	}

	/**
	 * Blanks the buy quote texts and redraws the book as placeholders. Clearing the list first is
	 * what makes fillBuyQuotes insert the "--" rows.
	 */
	private void clearBuyQuote() {
		if (nowPriceText != null) {
			nowPriceText.setText("");
		}

		if (hardenText != null) {
			hardenText.setText("");
		}

		if (fallStayText != null) {
			fallStayText.setText("");
		}

		if (stockPlaceText != null) {
			stockPlaceText.setText("");
		}

		// The book is only redrawn once the book layout has been found, because fillBuyQuotes
		// reads its children.
		if (buyBackRightDownLayout != null) {
			if (quoteSellRows != null) {
				quoteSellRows.clear();
			}

			fillBuyQuotes(quoteSellRows);
		}

	}

	/**
	 * Sell-page counterpart of clearBuyQuote, using the sell book list and fillSellBook.
	 */
	private void clearSellQuote() {
		if (sellNowPriceText != null) {
			sellNowPriceText.setText("");
		}

		if (sellHardenText != null) {
			sellHardenText.setText("");
		}

		if (sellFallStayText != null) {
			sellFallStayText.setText("");
		}

		if (sellStockPlaceText != null) {
			sellStockPlaceText.setText("");
		}

		if (sellBackRightDownLayout != null) {
			if (quoteSellRowsSell != null) {
				quoteSellRowsSell.clear();
			}

			fillSellBook(quoteSellRowsSell);
		}

	}

	/**
	 * Called for an auto-refresh tick. It clears the scheduled flag, then re-queries the max buy
	 * quantity only on the buy page. On the sell page no request is sent.
	 */
	public final void onRefreshRequest() {
		loadingHelper.scheduled = false;
		if ("newBuy".equalsIgnoreCase(pageTag)) {
			queryBuyMaxCount();
		}

	}

	/**
	 * Applies the current skin to the title, tabs and both pages. The selected tab gets the
	 * highlight text colour according to pageTag. Any failure is printed and the rest of the
	 * styling is skipped.
	 */
	@Override
	public final void initialize(Context context) {
		skinContext = SkinManager.getInstance().getSkinContext();

		try {
			applySkinStyle(context, titleLayout,
					"xct_lthj_skin_draw_title_back", "drawable", 0);
			applySkinStyle(context, tabGroup, "xct_lthj_skin_tab_back",
					"drawable", 0);
			applySkinStyle(context, buyRadio,
					"xct_lthj_skin_tab_items_back", "drawable", 0);
			applySkinStyle(context, sellRadio,
					"xct_lthj_skin_tab_items_back", "drawable", 0);
			if ("newBuy".equalsIgnoreCase(pageTag)) {
				applySkinStyle(context, sellRadio,
						"xct_lthj_skin_color_font_tab", "color", 1);
				applySkinStyle(context, buyRadio,
						"xct_lthj_skin_color_font_tabSelect", "color", 1);
			} else if ("newSell".equalsIgnoreCase(pageTag)) {
				applySkinStyle(context, buyRadio,
						"xct_lthj_skin_color_font_tab", "color", 1);
				applySkinStyle(context, sellRadio,
						"xct_lthj_skin_color_font_tabSelect", "color", 1);
			}

			// Both books are redrawn, so their cells pick up the skin colours applied inside
			// fillQuoteRow.
			fillBuyQuotes(quoteSellRows);
			fillSellBook(quoteSellRowsSell);
			applySkinStyle(context, buyBackLeftLayout,
					"xct_lthj_skin_rightback", "drawable", 0);
			applySkinStyle(context, buyBackRightUpLayout,
					"xct_lthj_skin_rightback", "drawable", 0);
			applySkinStyle(context, buyConfirmButton,
					"xct_lthj_color_font_button_white", "color", 1);
			applySkinStyle(context, maxNumLabel,
					"xct_lthj_skin_color_font_comm", "color", 1);
			applySkinStyle(context, hardenLabel,
					"xct_lthj_skin_color_font_comm", "color", 1);
			applySkinStyle(context, buyAllButton,
					"xct_lthj_skin_color_font_comm", "color", 1);
			applySkinStyle(context, buyHalfButton,
					"xct_lthj_skin_color_font_comm", "color", 1);
			applySkinStyle(context, stockPlaceText,
					"xct_lthj_skin_color_font_comm", "color", 1);
			applySkinStyle(context, fallStayLabel,
					"xct_lthj_skin_color_font_comm", "color", 1);
			applySkinStyle(context, buyMaxNumText,
					"xct_lthj_color_font_red", "color", 1);
			applySkinStyle(context, maxNumUnitView,
					"xct_lthj_color_font_red", "color", 1);
			applySkinStyle(context, buyBackRightDownLayout,
					"xct_lthj_skin_rightback", "drawable", 0);
			applySkinStyle(context, buyItemsLineView,
					"xct_lthj_skin_color_lineColor", "color", 0);
			applySkinStyle(context, sellBackLeftLayout,
					"xct_lthj_skin_rightback", "drawable", 0);
			applySkinStyle(context, sellBackRightUpLayout,
					"xct_lthj_skin_rightback", "drawable", 0);
			applySkinStyle(context, sellMaxNumText,
					"xct_lthj_color_font_red", "color", 1);
			applySkinStyle(context, sellMaxNumUnitView,
					"xct_lthj_color_font_red", "color", 1);
			applySkinStyle(context, sellMaxNumLabel,
					"xct_lthj_skin_color_font_comm", "color", 1);
			applySkinStyle(context, sellHardenLabel,
					"xct_lthj_skin_color_font_comm", "color", 1);
			applySkinStyle(context, sellFallStayLabel,
					"xct_lthj_skin_color_font_comm", "color", 1);
			applySkinStyle(context, sellAllButton,
					"xct_lthj_skin_color_font_comm", "color", 1);
			applySkinStyle(context, sellHalfButton,
					"xct_lthj_skin_color_font_comm", "color", 1);
			applySkinStyle(context, sellStockPlaceText,
					"xct_lthj_skin_color_font_comm", "color", 1);
			applySkinStyle(context, sellConfirmButton,
					"xct_lthj_color_font_button_white", "color", 1);
			applySkinStyle(context, sellBackRightDownLayout,
					"xct_lthj_skin_rightback", "drawable", 0);
			applySkinStyle(context, sellItemsText,
					"xct_lthj_skin_color_lineColor", "color", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds and sends the order for the current page: type "0", direction "B" or "S", and price
	 * and amount taken as typed. Account fields come from fillRequest with that page's account
	 * index. The request runs with RetryMode.AT_START and the flag set to true.
	 */
	@Override
	public final void showMessage(String message) {
		try {
			EntrustOrder order = new EntrustOrder();
			order.entType = "0";
			if ("newBuy".equalsIgnoreCase(pageTag)) {
				AppSettings.getInstance().currentStockCode = buyStkCode;
				order.entDir = "B";
				order.entPrice = buyPriceEdit.getText().toString();
				order.entAmt = buyCountEdit.getText().toString();
				AppSettings.getInstance().fillRequest(order, buyAccountIndex);
			} else {
				AppSettings.getInstance().currentStockCode = sellStkCode;
				order.entDir = "S";
				order.entPrice = sellPriceEdit.getText().toString();
				order.entAmt = sellCountEdit.getText().toString();
				AppSettings.getInstance().fillRequest(order, sellAccountIndex);
			}

			// A non-empty message becomes the order's checkRisk value. queryMarketData passes "0"
			// here for sell orders.
			if (!TextUtils.isEmpty(message)) {
				order.checkRisk = message;
			}

			RequestLauncher.startRequest(this, order, this,
					RetryMode.AT_START, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles a keyed failure message. A message containing "408" turns off auto-refresh and shows
	 * the network error dialog; otherwise a toast is shown. For requests other than the two
	 * max-quantity queries, the refresher is also cancelled. On a toast path it is rescheduled
	 * unless the request was an order.
	 */
	@Override
	public final void onKeyedResult(String message,
			BaseMessage originalMsg) {
		// The max-quantity queries skip cancelling here, because onResult already cancelled and
		// rescheduled the refresher around them.
		if (!(originalMsg instanceof MaxBuyQuery) && !(originalMsg instanceof SellableQtyQuery)) {
			loadingHelper.cancel();
			if (message.contains("408")) {
				loadingHelper.setEnabled(false);
				dialogHelper.showNetworkErrorDialog(message, null);
			} else {
				if (!(originalMsg instanceof EntrustOrder)) {
					loadingHelper.schedule();
				}

				DialogHelper.showToast(instance, message);
			}
		} else if (message.contains("408")) {
			loadingHelper.setEnabled(false);
			dialogHelper.showNetworkErrorDialog(message, null);
		} else {
			DialogHelper.showToast(instance, message);
		}

	}

	/**
	 * Sends each response type to its handling: sign status and sign requests go to the order
	 * handler, max-quantity results update the count text and shortcuts, order results go to the
	 * order handler and clear the full codes, and quotes update market state and the page. The
	 * refresher is cancelled first. Exceptions are printed and not rethrown.
	 */
	@Override
	public final void onResult(BaseMessage msg) {
		try {
			loadingHelper.cancel();
			// The account index is recomputed before the result is handed on, and the buy index is
			// always the one passed.
			if (msg instanceof SignStatusQuery) {
				updateAccountIndex();
				orderPresenter.handleResult(msg, buyAccountIndex);
			} else if (msg instanceof SignRequest) {
				orderPresenter.handleResponse(msg);
			} else if (msg instanceof MaxBuyQuery) {
				// A non-zero resCode shows 0, turns off the shortcuts and routes errMsg through
				// onKeyedResult. A success shows the returned amount.
				MaxBuyQuery buyQuery = (MaxBuyQuery) msg;
				if (buyQuery.resCode != 0) {
					buyMaxNumText.setText("0");
					setSubmitEnabled(false);
					onKeyedResult(buyQuery.errMsg, msg);
				} else {
					String maxNum = buyQuery.amount;
					buyMaxNumText.setText(maxNum);
					// Only the first success after a code change sets the shortcuts. An empty or
					// zero amount disables them. For example, "0.00" strips to 0 and disables
					// them, while "1500" enables them.
					if (buyFirstQuery) {
						buyFirstQuery = false;
						if (maxNum != null) {
							String checkNum = maxNum.trim();
							if (checkNum.length() == 0) {
								setSubmitEnabled(false);
							} else if (Integer.parseInt(TextUtil.stripDecimal(checkNum)) == 0) {
								setSubmitEnabled(false);
							} else {
								setSubmitEnabled(true);
							}
						} else {
							setSubmitEnabled(false);
						}
					}
				}

				loadingHelper.schedule();
			} else if (msg instanceof SellableQtyQuery) {
				SellableQtyQuery sellQuery = (SellableQtyQuery) msg;
				sellOrderPrice = "";
				if (sellQuery.resCode != 0) {
					sellMaxNumText.setText("0");
					setSubmitEnabled(false);
					onKeyedResult(sellQuery.errMsg, msg);
				} else {
					String maxSellNum = sellQuery.enAmount;
					sellOrderPrice = sellQuery.costPrice;
					sellMaxNumText.setText(maxSellNum);
					if (sellFirstQuery) {
						sellFirstQuery = false;
						if (maxSellNum != null) {
							String checkNum = maxSellNum.trim();
							if (checkNum.length() == 0) {
								setSubmitEnabled(false);
							} else if (Integer.parseInt(TextUtil.stripDecimal(checkNum)) == 0) {
								setSubmitEnabled(false);
							} else {
								setSubmitEnabled(true);
							}
						} else {
							setSubmitEnabled(false);
						}
					}
				}

				loadingHelper.schedule();
			} else if (msg instanceof EntrustOrder) {
				EntrustOrder orderMsg = (EntrustOrder) msg;
				updateAccountIndex();
				if ("newBuy".equalsIgnoreCase(pageTag)) {
					orderPresenter.dispatchResponse(orderMsg, buyAccountIndex);
				} else {
					orderPresenter.dispatchResponse(orderMsg, sellAccountIndex);
				}

				buyStkCodeFull = "";
				sellStkCodeFull = "";
			} else if (msg instanceof BaseQuote) {
				BaseQuote baseQuote = (BaseQuote) msg;
				keyboardHelper.dismissKeyboard();
				String marketStatus = baseQuote.mktStatus;
				timeLayout.setVisibility(View.VISIBLE);
				if (marketStatus != null) {
					// Stores "status**label time" in the shared settings. A quote without status
					// stores just the label.
					AppSettings.getInstance().lastRefreshInfo = baseQuote.mktStatus + "**"
							+ "最后刷新时间:" + baseQuote.quoteTime;
					boolean isStop = "T".equalsIgnoreCase(baseQuote.suspendFlag);
					if (marketStatus.contains("开盘中")) {
						applySkinStyle(skinContext, stateIcon,
								"xct_lthj_entrust_openprice", "drawable", 0);
						if (!isStop) {
							loadingHelper.active = true;
							loadingHelper.schedule();
						}

						handleQueryResult(baseQuote);
					} else {
						applySkinStyle(skinContext, stateIcon,
								"xct_lthj_entrust_noopenprice", "drawable", 0);
						handleQueryResult(baseQuote);
					}

					refreshTimeView.setText("最后刷新时间:" + baseQuote.quoteTime);
					marketStateView.setText(baseQuote.mktStatus);
				} else {
					applySkinStyle(skinContext, stateIcon,
							"xct_lthj_entrust_noopenprice", "drawable", 0);
					refreshTimeView.setText("最后刷新时间:");
					marketStateView.setText("");
					AppSettings.getInstance().lastRefreshInfo = "最后刷新时间:";
				}

				// quoteData[27] is passed on in every case, including the no-status branch, so a
				// quote needs at least 28 entries.
				orderPresenter.setOrderFlag(baseQuote.quoteData[27]);
			}
		} catch (Exception e) {
			String errorText = "---EntrustActiv-responseExchCallBack-e=" + e;
			e.printStackTrace();
		}

	}

	/**
	 * Starts the order flow for the current page after refreshing the account index. The buy side
	 * goes through the order handler with type 1, and the sell side sends the order straight away
	 * with "0" as its risk value.
	 */
	public final void queryMarketData() {
		updateAccountIndex();
		if ("newBuy".equalsIgnoreCase(pageTag)) {
			orderPresenter.dispatchOrderType(1);
		} else {
			showMessage("0");
		}

	}

	/**
	 * Requests a quote for the buy code. The guard checks the stored code, which onActivityResult
	 * sets and the title refresh clears, not the field. The field text is then re-read and cut at
	 * the first space, so "600000 NAME" becomes "600000".
	 */
	public final void queryBuyStock() {
		if (buyStkCode != null && buyStkCode.length() >= 6) {
			buyStkCode = buyCodeEdit.getText().toString();
			buyStkCodeFull = buyCodeEdit.getText().toString();
			int spacePos = buyStkCode.indexOf(" ");
			if (spacePos != -1) {
				spacePos = buyStkCode.indexOf(" ");
			}else {
				spacePos = buyStkCode.length();
			}
			buyStkCode = buyStkCode.substring(0, spacePos);

			try {
				updateAccountIndex();
				boolean forceNew = false;
				BaseQuote baseQuote;
				// With a non-empty market list a StockQuote2 is sent with the flag set to true.
				// Otherwise a QuoteRequest is sent with false. Both carry the account map and the
				// parsed code, and both set the shared current code.
				if (AppSettings.getInstance().marketList.size() > 0) {
					forceNew = true;
					baseQuote = new StockQuote2();
					baseQuote.accountInfo = buyAccountMap;
					baseQuote.stockCode = buyStkCode;
					AppSettings.getInstance().currentStockCode = baseQuote.stockCode;
					AppSettings.getInstance().fillRequest(baseQuote, buyAccountIndex);
					RequestLauncher.startRequest(this, baseQuote, this, RetryMode.AT_START, forceNew);
				} else {
					baseQuote = new QuoteRequest();
					baseQuote.accountInfo = buyAccountMap;
					baseQuote.stockCode = buyStkCode;
					AppSettings.getInstance().currentStockCode = baseQuote.stockCode;
					AppSettings.getInstance().fillRequest(baseQuote, buyAccountIndex);
					RequestLauncher.startRequest(instance, baseQuote, instance,
							RetryMode.AT_START, forceNew);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sell counterpart of queryBuyStock, using the sell field, sellAccountMap and
	 * sellAccountIndex.
	 */
	public final void querySellStock() {
		if (sellStkCode != null && sellStkCode.length() >= 6) {
			sellStkCode = sellCodeEdit.getText().toString();
			sellStkCodeFull = sellCodeEdit.getText().toString();
			int spacePos = sellStkCode.indexOf(" ");
			if (spacePos != -1) {
				spacePos = sellStkCode.indexOf(" ");
			}else {
				spacePos = sellStkCode.length();
			}
			sellStkCode = sellStkCode.substring(0, spacePos);

			try {
				updateAccountIndex();
				boolean forceNew = false;
				BaseQuote baseQuote;
				if (AppSettings.getInstance().marketList.size() > 0) {
					forceNew = true;
					baseQuote = new StockQuote2();
					baseQuote.accountInfo = sellAccountMap;
					baseQuote.stockCode = sellStkCode;
					AppSettings.getInstance().currentStockCode = baseQuote.stockCode;
					AppSettings.getInstance().fillRequest(baseQuote, sellAccountIndex);
					RequestLauncher.startRequest(this, baseQuote, this, RetryMode.AT_START, forceNew);
				} else {
					baseQuote = new QuoteRequest();
					baseQuote.accountInfo = sellAccountMap;
					baseQuote.stockCode = sellStkCode;
					AppSettings.getInstance().currentStockCode = baseQuote.stockCode;
					AppSettings.getInstance().fillRequest(baseQuote, sellAccountIndex);
					RequestLauncher.startRequest(instance, baseQuote, instance,
							RetryMode.AT_START, forceNew);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Asks for the maximum buy quantity once the code field has at least 6 characters and a price
	 * is entered. It clears the shown maximum first, so an old value is not mistaken for the new
	 * one. It sends the parsed buyStkCode, the typed price and entrust type "0".
	 */
	public final void queryBuyMaxCount() {
		try {
			if (buyCodeEdit.length() >= 6
					&& !buyPriceEdit.getText().toString().equals("")) {
				buyMaxNumText.setText("");
				MaxBuyQuery buyQuery = new MaxBuyQuery();
				buyQuery.stkCode = buyStkCode;
				AppSettings.getInstance().currentStockCode = buyQuery.stkCode;
				String priceStr = buyPriceEdit.getText().toString();
				if (priceStr == null || "".equals(priceStr)) {
					priceStr = nowPriceText.getText().toString();
				}

				buyQuery.price = priceStr;
				buyQuery.entrustType = "0";
				AppSettings.getInstance().fillRequest(buyQuery, buyAccountIndex);
				RequestLauncher.startRequest(this, buyQuery, this, RetryMode.AT_START,
						true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for the sellable quantity under the same field guards as the buy query. No price is
	 * sent, only the code and the account fields from fillRequest.
	 */
	public final void querySellMaxCount() {
		try {
			if (sellCodeEdit.length() >= 6
					&& !sellPriceEdit.getText().toString().equals("")) {
				sellMaxNumText.setText("");
				SellableQtyQuery sellQuery = new SellableQtyQuery();
				AppSettings.getInstance().currentStockCode = sellStkCode;
				sellQuery.stkCode = sellStkCode;
				AppSettings.getInstance().fillRequest(sellQuery, sellAccountIndex);
				RequestLauncher.startRequest(this, sellQuery, this, RetryMode.AT_START,
						true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback that re-runs the quote request for the current page, using an exact match on
	 * "newBuy".
	 */
	@Override
	public final void onComplete() {
		if ("newBuy".equals(pageTag)) {
			queryBuyStock();
		} else {
			querySellStock();
		}

	}

	@Override
	public final Activity getActivity() {
		return this;
	}

	@Override
	public final AutoRefresher getDataSource() {
		return loadingHelper;
	}

	/**
	 * Takes the result of the stock search opened by handleEditTouch with request code 100. A
	 * non-empty "nameCode" resets the page named by pageTag, marks the next quote and max-quantity
	 * responses as first ones, puts the code in the field, and queries the quote.
	 */
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (intent != null && 100 == requestCode) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String stockCode = bundle.getString("nameCode");
				if (!TextUtils.isEmpty(stockCode)) {
					fromSearch = true;
					// prevTag is read from pageTag and written back after the branch, so pageTag
					// is left unchanged by this method.
					String prevTag = pageTag;
					if (prevTag != null && !"".equalsIgnoreCase(prevTag)) {
						if (prevTag.equalsIgnoreCase("newBuy")) {
							resetBuyForm();
							clearStorehouseChecks();
							buyNeedReset = true;
							buyFirstQuery = true;
							buyStkCode = stockCode;
							buyCodeEdit.setText(stockCode);
							buyCodeEdit.clearFocus();
							if (pageTag.equalsIgnoreCase("newBuy")) {
								queryBuyStock();
							} else {
								buyRadio.setChecked(true);
								sellRadio.setChecked(false);
							}

							pageTag = prevTag;
						} else if (prevTag.equalsIgnoreCase("newSell")) {
							resetSellForm();
							clearStorehouseChecks();
							sellNeedReset = true;
							sellFirstQuery = true;
							sellStkCode = stockCode;
							sellCodeEdit.setText(stockCode);
							sellCodeEdit.clearFocus();
							if (pageTag.equalsIgnoreCase("newSell")) {
								querySellStock();
							} else {
								sellRadio.setChecked(true);
								buyRadio.setChecked(false);
							}

							pageTag = prevTag;
						}
					}
				}

				// The extras are cleared after reading, so the same result bundle is not applied
				// twice.
				bundle.clear();
			}
		}

	}

	/**
	 * The single click handler for both pages. The branches cover the confirm buttons, price
	 * minus, all and half shortcuts and the title refresh; the final else handles price plus.
	 * Price and shortcut actions act on the page named by pageTag.
	 */
	@Override
	public void onClick(View view) {
		if (view == buyConfirmButton) {
			loadingHelper.setEnabled(false);
			String stkCode = buyCodeEdit.getText().toString();
			String priceStr = buyPriceEdit.getText().toString();
			String countStr = buyCountEdit.getText().toString();
			String errorMsg = "";
			// Checks run in order: a code shorter than 6 characters, then an empty price, then an
			// empty count. The first failure sets the message and moves focus to that field.
			if (stkCode.length() < 6) {
				errorMsg = "您当前输入的股票代码不能为空,请填写完整";
				buyCodeEdit.requestFocusFromTouch();
				buyCodeEdit.requestFocus();
			} else if ("".equals(priceStr) || priceStr == null) {
				errorMsg = "您当前输入的价格不能为空,请填写完整";
				buyPriceEdit.requestFocusFromTouch();
				buyPriceEdit.requestFocus();
			} else if ("".equals(countStr) || countStr == null) {
				errorMsg = "您当前输入的委托数量不能为空,请填写完整";
				buyCountEdit.requestFocusFromTouch();
				buyCountEdit.requestFocus();
			}

			Map dataMap = null;
			String totalStr;
			if (errorMsg != "") {
				DialogHelper.showToast(instance, errorMsg);
				loadingHelper.setEnabled(true);
			} else {
				// The account index is refreshed before the dialog shows the account type and
				// number.
				updateAccountIndex();
				BigDecimal countBD = new BigDecimal(countStr);
				BigDecimal priceBD = new BigDecimal(priceStr);
				// The amount is price times count shown with three decimals. For example, 10.5 ×
				// 200 gives "2100.000". BigDecimal keeps the product exact before formatting.
				BigDecimal totalBD = priceBD.multiply(countBD);
				DecimalFormat fmt = new DecimalFormat("0.000");
				totalStr = fmt.format(totalBD);
				dataMap = new HashMap();
				dataMap.put(buyDialogLabels[0], accountType + " "
						+ AppSettings.getInstance().stockAccount);
				dataMap.put(buyDialogLabels[1], buyCodeEdit.getText().toString());
				dataMap.put(buyDialogLabels[2], priceStr);
				dataMap.put(buyDialogLabels[3], countStr);
				dataMap.put(buyDialogLabels[4], totalStr + "(" + "不含手续费"
						+ ")");
				dialogHelper.showMapListDialog("取消", "确定", "买入信息确认", dataMap,
						buyDialogLabels, new RefreshPopupListener(
						loadingHelper), new EntrustRevokeClickListener(this));
			}
		} else if (view == sellConfirmButton) {
			loadingHelper.setEnabled(false);
			String stkCode = sellCodeEdit.getText().toString();
			String priceStr = sellPriceEdit.getText().toString();
			String countStr = sellCountEdit.getText().toString();
			String errorMsg = "";
			if (stkCode.length() < 6) {
				errorMsg = "您当前输入的股票代码不能为空,请填写完整";
				sellCodeEdit.requestFocusFromTouch();
				sellCodeEdit.requestFocus();
			} else if ("".equals(priceStr) || priceStr == null) {
				errorMsg = "您当前输入的价格不能为空,请填写完整";
				sellPriceEdit.requestFocusFromTouch();
				sellPriceEdit.requestFocus();
			} else if ("".equals(countStr) || countStr == null) {
				errorMsg = "您当前输入的委托数量不能为空,请填写完整";
				sellCountEdit.requestFocusFromTouch();
				sellCountEdit.requestFocus();
			}

			Map dataMap = null;
			String totalStr;
			if (errorMsg != "") {
				DialogHelper.showToast(instance, errorMsg);
				loadingHelper.setEnabled(true);
			} else {
				// Sell confirmation. The cost line is only added when a cost price came back from
				// the sellable-quantity query; otherwise cost counts as 0.
				updateAccountIndex();
				BigDecimal countBD = new BigDecimal(countStr);
				BigDecimal priceBD = new BigDecimal(priceStr);
				DecimalFormat fmt = new DecimalFormat("0.000");
				dataMap = new HashMap();
				dataMap.put(sellDialogLabels[0], sellAccountType + " "
						+ AppSettings.getInstance().stockAccount);
				dataMap.put(sellDialogLabels[1], sellCodeEdit.getText().toString());
				BigDecimal costPrice = new BigDecimal(0.0D);
				if (sellOrderPrice != null && !"".equals(sellOrderPrice)) {
					costPrice = new BigDecimal(sellOrderPrice);
					dataMap.put(sellDialogLabels[2], sellOrderPrice);
				}

				dataMap.put(sellDialogLabels[3], priceStr);
				dataMap.put(sellDialogLabels[4], countStr);
				// Profit or loss is (price − cost) × count. For example, a price of 11, a cost of
				// 10.2 and 300 shares gives "240.000"; with no cost it equals the full proceeds.
				totalStr = fmt.format(priceBD.subtract(costPrice).multiply(countBD));
				dataMap.put(sellDialogLabels[5], totalStr + "(" + "不含手续费"
						+ ")");
				dialogHelper.showMapListDialog("取消", "确定", "卖出信息确认", dataMap,
						sellDialogLabels, new RefreshPopupListener(
						loadingHelper), new EntrustRevokeClickListener(this));
			}
		} else if (view != buyPriceAddLayout && view != sellPriceAddLayout) {
			if (view == buyPriceCutLayout || view == sellPriceCutLayout) {
				String priceStr;
				if ("newBuy".equalsIgnoreCase(pageTag)) {
					priceStr = buyPriceEdit.getText().toString();
				} else {
					priceStr = sellPriceEdit.getText().toString();
				}

				// Price minus is skipped for an empty field and for a price of 0.
				if (priceStr.length() > 0) {
					float priceFloat = Float.valueOf(priceStr);
					if (priceFloat != 0.0F) {
						String decFormat = "0";
						String priceStep = "";
						String stepVal;
						int step;
						// The step follows the decimals the user typed. "10.25" gives format
						// "0.00" and step 0.01, so the result is "10.24". "10" gives format "0"
						// and step 1, so the result is "9".
						if (priceStr.contains(".")) {
							stepVal = priceStr.substring(priceStr.indexOf(".") + 1);
							step = stepVal.length();
							decFormat = "0" + ".";

							for (int i = 0; i < step; i++) {
								decFormat = decFormat + "0";
							}
						}

						DecimalFormat fmt = new DecimalFormat(decFormat);
						// one unit of the last decimal place shown
						step = decFormat.length();
						priceStep = decFormat.substring(0, step - 1) + "1";
						if (TextUtils.isEmpty(priceStep)) {
							priceStep = "0";
						}

						float sub = Float.parseFloat(priceStep);
						// The subtraction is done in float, and the format rounds it back to the
						// typed number of decimals.
						String result = fmt.format(priceFloat - sub);
						if ("newBuy".equalsIgnoreCase(pageTag)) {
							buyPriceEdit.setText(result);
							buyPriceEdit.setSelection(result.length());
							// Only the buy page schedules message 100 one second later after a
							// price change.
							buyRefreshHandler.sendEmptyMessageDelayed(100, 1000L);
						} else {
							sellPriceEdit.setText(result);
							sellPriceEdit.setSelection(result.length());
						}
					}
				}
			} else if (view != buyAllButton && view != sellAllButton) {
				if (view == buyHalfButton || view == sellHalfButton) {
					String buyOrSell = "";
					BigDecimal maxVal;
					int[] position;
					if ("newBuy".equalsIgnoreCase(pageTag)) {
						buyOrSell = (String) buyMaxNumText.getText();
					} else {
						buyOrSell = (String) sellMaxNumText.getText();
					}

					if (buyOrSell != null && !"".equals(buyOrSell.trim())
							&& !"0".equals(buyOrSell.trim())) {
						// The half shortcut needs a max-quantity text that is non-empty, not "0"
						// and starts with a digit.
						if (buyOrSell.trim().substring(0, 1).matches("[0-9]")) {
							String countStr = "";
							if ("newBuy".equalsIgnoreCase(pageTag)) {
								// A decimal maximum is cut to its whole part, and ".00" is
								// appended to the count that is filled in.
								if (buyMaxNumText.getText().toString().contains(".")) {
									maxVal = new BigDecimal(buyMaxNumText.getText()
											.toString().substring(0,
													buyMaxNumText.getText().toString()
													.indexOf(".")));
									countStr = ".00";
								} else {
									maxVal = new BigDecimal(buyMaxNumText.getText().toString());
									countStr = "";
								}

								// A maximum of 100 or less is copied into the count as it is, with
								// no halving.
								if (maxVal.compareTo(BigDecimal.valueOf(100L)) <= 0) {
									buyCountEdit.setText(buyMaxNumText.getText());
								} else {
									// half of the maximum, as whole lots of 100
									BigDecimal half = maxVal.divide(BigDecimal.valueOf(200L));
									// Trace: a maximum of 1000 gives half 5, count 500. A maximum
									// of 1500 gives 7.5, count "750". Dividing by 200 always
									// terminates, so BigDecimal.divide needs no rounding mode.
									BigDecimal lots = half.compareTo(BigDecimal.valueOf(0L)) == 0 ? BigDecimal.valueOf(1L) : half;
									BigDecimal halfCount = lots.multiply(BigDecimal.valueOf(100L));
									int index = String.valueOf(halfCount).indexOf(".") == -1 ? String.valueOf(halfCount).length() : String.valueOf(halfCount).indexOf(".");
									CharSequence maxNum = String.valueOf(halfCount).subSequence(0, index);
									maxNum = maxNum + countStr;
									buyCountEdit.setText(String.valueOf(maxNum));

									try {
										// A count that is not a multiple of 100 is rounded down to
										// one. For example, 750 becomes 700. On the buy page a
										// count under 100 is left as it is; for example, 101 gives
										// 50.
										double remainder = Double.parseDouble(String.valueOf(maxNum)) % 100.0D;
										double divide = Double.parseDouble(String.valueOf(maxNum)) / 100.0D;
										if (remainder != 0.0D) {
											if (divide < 1.0D) {
												buyCountEdit.setText(String.valueOf(maxNum));
											} else {
												if (String.valueOf(divide).contains(".")) {
													divide -= divide % 1.0D;
												}

												DecimalFormat df = new DecimalFormat();
												df.applyPattern("#");
												String resultString = df.format(divide * 100.0D);
												buyCountEdit.setText(resultString);
											}
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}

								buyCountEdit.requestFocus();
								buyCountEdit.setSelection(buyCountEdit.getText().length());
								// Shows the order amount (price × count) as a toast at the count
								// field. An empty price counts as 0.
								if ("newBuy".equalsIgnoreCase(pageTag)) {
									position = new int[2];
									buyCountEdit.getLocationOnScreen(position);
									String strMaxVal = buyCountEdit.getText().toString();
									if (strMaxVal.contains(".")) {
										strMaxVal = strMaxVal.substring(0, strMaxVal.indexOf("."));
									}

									BigDecimal count = new BigDecimal(strMaxVal);
									String price = buyPriceEdit.getText().toString();
									if (TextUtils.isEmpty(price)) {
										price = "0";
									}

									BigDecimal priceBD = new BigDecimal(price);
									BigDecimal amountBD = priceBD.multiply(count);
									String maxStr = String.valueOf(amountBD);
									if (maxStr.contains(".")) {
										int index = maxStr.indexOf(".");
										String decimals = maxStr.substring(maxStr.indexOf(".") + 1, maxStr.length());
										// An amount with more than three decimals keeps only two.
										// For example, "12.34567" becomes "12.34", while "12.345"
										// is kept whole.
										if (decimals.length() > 3) {
											maxStr = maxStr.substring(0, index + 3);
										}
									}

									DialogHelper.showToastAt(instance, maxStr, position[0],
											position[1]);
								}
							} else {
								// Sell half follows the same math as buy. The difference is that a
								// rounded count under 100 is replaced with 100; for example, a
								// maximum of 150 gives 75, which becomes 100. No amount toast is
								// shown.
								if (sellMaxNumText.getText().toString().contains(".")) {
									maxVal = new BigDecimal(sellMaxNumText.getText()
											.toString().substring(0,
													sellMaxNumText.getText().toString()
													.indexOf(".")));
									countStr = ".00";
								} else {
									maxVal = new BigDecimal(sellMaxNumText.getText().toString());
								}

								if (maxVal.compareTo(BigDecimal.valueOf(100L)) <= 0) {
									sellCountEdit.setText(sellMaxNumText.getText());
								} else {
									BigDecimal half = maxVal.divide(BigDecimal.valueOf(200L));
									BigDecimal lots = half.compareTo(BigDecimal.valueOf(0L)) == 0 ? BigDecimal.valueOf(1L) : half;
									BigDecimal halfCount = lots.multiply(BigDecimal.valueOf(100L));
									int index = String.valueOf(halfCount).indexOf(".") == -1 ? String.valueOf(halfCount).length() : String.valueOf(halfCount).indexOf(".");
									CharSequence maxNum = String.valueOf(halfCount).subSequence(0, index);
									maxNum = maxNum + countStr;
									sellCountEdit.setText(String.valueOf(maxNum));

									try {
										double remainder = Double.parseDouble(String.valueOf(maxNum)) % 100.0D;
										double quotient = Double.parseDouble(String.valueOf(maxNum)) / 100.0D;
										if (remainder != 0.0D) {
											if (quotient < 1.0D) {
												sellCountEdit.setText(String.valueOf(100));
											} else {
												if (String.valueOf(quotient).contains(".")) {
													quotient -= quotient % 1.0D;
												}

												DecimalFormat df = new DecimalFormat();
												df.applyPattern("#");
												String resultString = df.format(quotient * 100.0D);
												sellCountEdit.setText(resultString);
											}
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}

								sellCountEdit.requestFocus();
								sellCountEdit.setSelection(sellCountEdit.getText().length());
							}
						}
					}
				} else if (view == titleRightButton) {
					// Title refresh. A null tag falls to the buy page. A blank code field clears
					// the stored code, so the quote query's guard stops and no request is sent.
					if (pageTag == null) {
						pageTag = "newbuy";
					}

					if (pageTag.equalsIgnoreCase("newbuy")) {
						Editable codeText = buyCodeEdit.getText();
						if (codeText == null || "".equals(codeText.toString().trim())) {
							buyStkCode = null;
						}

						queryBuyStock();
					} else {
						Editable codeText = sellCodeEdit.getText();
						if (codeText == null || "".equals(codeText.toString().trim())) {
							sellStkCode = null;
						}

						querySellStock();
					}
				}
			} else {
				// The all shortcut copies the full maximum into the count, under the same checks
				// as the half shortcut.
				String buyOrSell = "";
				if ("newBuy".equalsIgnoreCase(pageTag)) {
					buyOrSell = (String) buyMaxNumText.getText();
				} else {
					buyOrSell = (String) sellMaxNumText.getText();
				}

				if (buyOrSell != null && !"".equals(buyOrSell.trim())
						&& !"0".equals(buyOrSell.trim())) {
					// On the buy page the filled count is cut to a whole number and multiplied by
					// the price for the amount toast, with the same decimal cut as the half
					// shortcut.
					if (buyOrSell.trim().substring(0, 1).matches("[0-9]")) {
						if ("newBuy".equalsIgnoreCase(pageTag)) {
							buyCountEdit.setText(buyMaxNumText.getText());
							buyCountEdit.requestFocus();
							buyCountEdit.setSelection(buyCountEdit.getText().length());
							int[] countLocation = new int[2];
							buyCountEdit.getLocationOnScreen(countLocation);
							String str_maxBuy_num = buyCountEdit.getText().toString();
							if (str_maxBuy_num.contains(".")) {
								str_maxBuy_num = str_maxBuy_num.substring(0,
										str_maxBuy_num.indexOf("."));
							}

							BigDecimal count = new BigDecimal(str_maxBuy_num);
							String buyPrice = instance.buyPriceEdit.getText().toString();
							if (TextUtils.isEmpty(buyPrice)) {
								buyPrice = "0";
							}

							BigDecimal buyPriceDecimal = new BigDecimal(buyPrice);
							BigDecimal amountBD = buyPriceDecimal.multiply(count);
							String str_amount = String.valueOf(amountBD);
							if (str_amount.contains(".")) {
								int index = str_amount.indexOf(".");
								String decimals = str_amount.substring(str_amount.indexOf(".") + 1,
										str_amount.length());
								if (decimals.length() > 3) {
									str_amount = str_amount.substring(0, index + 3);
								}
							}

							DialogHelper.showToastAt(instance, str_amount,
									countLocation[0], countLocation[1]);
						} else {
							sellCountEdit.setText(sellMaxNumText.getText());
							sellCountEdit.requestFocus();
							sellCountEdit.setSelection(sellCountEdit.getText().length());
						}
					}
				}
			}
		} else {
			// Price plus uses the same step rule as price minus, but it also runs for a price of
			// 0. For example, "0.99" gives "1.00", and on the buy page message 100 is sent one
			// second later.
			String priceStr;
			if ("newBuy".equalsIgnoreCase(pageTag)) {
				priceStr = buyPriceEdit.getText().toString();
			} else {
				priceStr = sellPriceEdit.getText().toString();
			}

			if (priceStr.length() > 0) {
				String defFormat = "0";
				String pricePatern = "";
				if (priceStr.contains(".")) {
					pricePatern = priceStr.substring(priceStr.indexOf(".") + 1);
					int length = pricePatern.length();
					defFormat = "0" + ".";

					for (int i = 0; i < length; i++) {
						defFormat = defFormat + "0";
					}
				}

				// The price is parsed as float, so a field that is not a number throws here.
				DecimalFormat fmt = new DecimalFormat(defFormat);
				float priceFloat = Float.valueOf(priceStr);
				// one unit of the last decimal place shown
				int len = defFormat.length();
				pricePatern = defFormat.substring(0, len - 1) + "1";
				if (TextUtils.isEmpty(pricePatern)) {
					pricePatern = "0";
				}

				// "0.0" gives format "0.0", step 0.1, and result "0.1".
				float add = Float.parseFloat(pricePatern);
				String fastConfirmAsk = fmt.format(add + priceFloat);
				if ("newBuy".equalsIgnoreCase(pageTag)) {
					buyPriceEdit.setText(fastConfirmAsk);
					buyPriceEdit.setSelection(fastConfirmAsk.length());
					buyRefreshHandler.sendEmptyMessageDelayed(100, 1000L);
				} else {
					sellPriceEdit.setText(fastConfirmAsk);
					sellPriceEdit.setSelection(fastConfirmAsk.length());
				}
			}
		}

	}

	/**
	 * Left with an empty body, so a session-expired callback does nothing on this screen.
	 */
	@Override
	public final void onSessionExpired() {
	}

	/**
	 * Clears the all/half choice of the current page only.
	 */
	private void clearStorehouseChecks() {
		if ("newBuy".equalsIgnoreCase(pageTag)) {
			buyShortcutGroup.clearCheck();
		} else {
			sellShortcutGroup.clearCheck();
		}

	}

	/**
	 * Back dismisses the stock keyboard if it is showing and turns auto-refresh on again.
	 * Otherwise it opens the trade screen through TradeLauncher. Home is passed on to the
	 * superclass. Returning true marks every key as handled, including ones the method ignores.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyboardHelper.popupWindow.isShowing()) {
				loadingHelper.setEnabled(true);
				keyboardHelper.dismissKeyboard();
			} else {
				TradeLauncher launcher = new TradeLauncher(this, dialogHelper);
				launcher.launchTradeScreen();
			}
		} else if (KeyEvent.KEYCODE_HOME == keyCode) {
			super.onKeyDown(keyCode, event);
		}

		// Returning true stops the default back handling, so this screen never simply finishes on
		// back.
		return true;
	}

	/**
	 * Binds every buy-page view from the inflated buy layout. It must run before anything touches
	 * the buy fields. The shortcuts start enabled only if the code field already holds text.
	 */
	public void initView(View view) {
		stkPriceEditBackLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_stkPriceEditBack",
				"id"));
		buyBackLeftLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_backL",
				"id"));
		stkCodeEditBackLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_stkCodeEditBack",
				"id"));
		stkCountEditBackLayout = (RelativeLayout) view.findViewById(getResourceId("xct_lthj_entrust_stkCountEditBack",
				"id"));
		buyBackRightUpLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_backR_up",
				"id"));
		hardenLabel = (TextView) view.findViewById(getResourceId("xct_lthj_stkHarden",
				"id"));
		fallStayLabel = (TextView) view.findViewById(getResourceId("xct_lthj_stkFallStay",
				"id"));
		buyConfirmButton = (Button) view.findViewById(getResourceId("xct_lthj_confirm",
				"id"));
		buyCodeEdit = (EditText) view.findViewById(getResourceId("xct_lthj_stkCodeEditText",
				"id"));
		buyPriceEdit = (EditText) view.findViewById(getResourceId("xct_lthj_stkPriceEditText",
				"id"));
		buyCountEdit = (EditText) view.findViewById(getResourceId("xct_lthj_stkCountEditText",
				"id"));
		buyMaxNumText = (TextView) view.findViewById(getResourceId("xct_lthj_stkMaxNumText",
				"id"));
		maxNumUnitView = (TextView) view.findViewById(getResourceId("xct_lthj_stkMaxNumUnit",
				"id"));
		maxNumLabel = (TextView) view.findViewById(getResourceId("xct_lthj_stkMaxNum",
				"id"));
		stkNameText = (TextView) view.findViewById(getResourceId("xct_lthj_stkNameText",
				"id"));
		nowPriceText = (TextView) view.findViewById(getResourceId("xct_lthj_stkNowPriceText",
				"id"));
		hardenText = (TextView) view.findViewById(getResourceId("xct_lthj_stkHardenText",
				"id"));
		fallStayText = (TextView) view.findViewById(getResourceId("xct_lthj_stkFallStayText",
				"id"));
		stockPlaceText = (TextView) view.findViewById(getResourceId("xct_lthj_stockPlace",
				"id"));
		buyPriceCutLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_pricecut",
				"id"));
		buyPriceAddLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_priceadd",
				"id"));
		buyShortcutGroup = (RadioGroup) view.findViewById(getResourceId("xct_lthj_shortcut_space",
				"id"));
		buyAllButton = (RadioButton) view.findViewById(getResourceId("xct_lthj_allStorehouse",
				"id"));
		buyHalfButton = (RadioButton) view.findViewById(getResourceId("xct_lthj_halfStorehouse",
				"id"));
		buyBackRightDownLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_backR_down",
				"id"));
		buyItemsLineView = (TextView) view.findViewById(getResourceId("xct_lthj_items",
				"id"));
		if ("".equals(buyCodeEdit.getText().toString())) {
			buyAllButton.setEnabled(false);
			buyHalfButton.setEnabled(false);
		} else {
			buyAllButton.setEnabled(true);
			buyHalfButton.setEnabled(true);
		}

	}

	/**
	 * Binds the sell-page views from the sell layout. Most ids carry a "_sell" suffix, while the
	 * divider uses the same id as the buy page, looked up inside this view.
	 */
	public void initViewSell(View view) {
		sellPriceEditBackLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_stkPriceEditBack_sell",
				"id"));
		sellBackLeftLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_backL_sell",
				"id"));
		sellStkCodeEditBackLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_stkCodeEditBack_sell",
				"id"));
		sellStkCountEditBackLayout = (RelativeLayout) view.findViewById(getResourceId("xct_lthj_entrust_stkCountEditBack_sell",
				"id"));
		sellBackRightUpLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_backR_up_sell",
				"id"));
		sellHardenLabel = (TextView) view.findViewById(getResourceId("xct_lthj_stkHarden_sell",
				"id"));
		sellFallStayLabel = (TextView) view.findViewById(getResourceId("xct_lthj_stkFallStay_sell",
				"id"));
		sellConfirmButton = (Button) view.findViewById(getResourceId("xct_lthj_confirm_sell",
				"id"));
		sellCodeEdit = (EditText) view.findViewById(getResourceId("xct_lthj_stkCodeEditText_sell",
				"id"));
		sellPriceEdit = (EditText) view.findViewById(getResourceId("xct_lthj_stkPriceEditText_sell",
				"id"));
		sellCountEdit = (EditText) view.findViewById(getResourceId("xct_lthj_stkCountEditText_sell",
				"id"));
		sellMaxNumText = (TextView) view.findViewById(getResourceId("xct_lthj_stkMaxNumText_sell",
				"id"));
		sellMaxNumUnitView = (TextView) view.findViewById(getResourceId("xct_lthj_stkMaxNumUnit_sell",
				"id"));
		sellMaxNumLabel = (TextView) view.findViewById(getResourceId("xct_lthj_stkMaxNum_sell",
				"id"));
		sellStkNameText = (TextView) view.findViewById(getResourceId("xct_lthj_stkNameText_sell",
				"id"));
		sellNowPriceText = (TextView) view.findViewById(getResourceId("xct_lthj_stkNowPriceText_sell",
				"id"));
		sellHardenText = (TextView) view.findViewById(getResourceId("xct_lthj_stkHardenText_sell",
				"id"));
		sellFallStayText = (TextView) view.findViewById(getResourceId("xct_lthj_stkFallStayText_sell",
				"id"));
		sellStockPlaceText = (TextView) view.findViewById(getResourceId("xct_lthj_stockPlace_sell",
				"id"));
		sellPriceCutLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_pricecut_sell",
				"id"));
		sellPriceAddLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_priceadd_sell",
				"id"));
		sellShortcutGroup = (RadioGroup) view.findViewById(getResourceId("xct_lthj_shortcut_space_sell",
				"id"));
		sellAllButton = (RadioButton) view.findViewById(getResourceId("xct_lthj_allStorehouse_sell",
				"id"));
		sellHalfButton = (RadioButton) view.findViewById(getResourceId("xct_lthj_halfStorehouse_sell",
				"id"));
		sellBackRightDownLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_backR_down_sell",
				"id"));
		sellItemsText = (TextView) view.findViewById(getResourceId("xct_lthj_items",
				"id"));
		if ("".equals(sellCodeEdit.getText().toString())) {
			sellAllButton.setEnabled(false);
			sellHalfButton.setEnabled(false);
		} else {
			sellAllButton.setEnabled(true);
			sellHalfButton.setEnabled(true);
		}

	}

	@Override
	public final DialogHelper getDialogHelper() {
		return dialogHelper;
	}

	/**
	 * Clears the current page: the code field is emptied, the refresh time row hidden, the form
	 * reset, and the stored code set to "".
	 */
	@Override
	public final void dismissProgress() {
		if (pageTag.equalsIgnoreCase("newBuy")) {
			if (buyCodeEdit != null) {
				buyCodeEdit.getText().clear();
			}

			if (timeLayout != null) {
				timeLayout.setVisibility(View.INVISIBLE);
			}

			resetBuyForm();
			buyStkCode = "";
		} else {
			if (sellCodeEdit != null) {
				sellCodeEdit.getText().clear();
			}

			if (timeLayout != null) {
				timeLayout.setVisibility(View.INVISIBLE);
			}

			resetSellForm();
			sellStkCode = "";
		}

	}

	/**
	 * Auto-refresh is turned off and any pending refresh cancelled before the screen leaves the
	 * foreground.
	 */
	@Override
	protected void onPause() {
		loadingHelper.setEnabled(false);
		loadingHelper.cancel();
		super.onPause();
	}

	/**
	 * Except when returning from the stock search, re-applies the stored code to the current page,
	 * clicks its tab and queries the quote again. In every case auto-refresh is then turned on and
	 * scheduled.
	 */
	@Override
	protected void onResume() {
		// Neither branch runs for a pageTag other than exact "newBuy" or "newSell".
		if (!fromSearch) {
			if ("newBuy".equals(pageTag)) {
				buyCodeEdit.setText(buyStkCode);
				buyRadio.performClick();
				queryBuyStock();
			} else if ("newSell".equals(pageTag)) {
				sellCodeEdit.setText(sellStkCode);
				sellRadio.performClick();
				querySellStock();
			}
		}

		loadingHelper.setEnabled(true);
		loadingHelper.schedule();
		super.onResume();
	}
}
