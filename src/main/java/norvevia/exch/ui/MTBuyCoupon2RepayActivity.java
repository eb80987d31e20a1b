/*
 * Runs a buy-to-repay trading screen: the user picks a contract, the screen polls quotes, queries
 * the largest buyable amount, builds a confirmation dialog from the entered order, and showMessage
 * sends the buy as an EntrustOrder. Quote requests start in onResume and from the refresh icon.
 * Each quote result in onResult fills the price, the ten-level quote panel and the market status,
 * then reschedules AutoRefresher, whose completion re-enters through onComplete as an auto
 * request. A price or tab change calls requestMaxBuy, and its result sets the buy count. State is
 * shared through the static lastTypeIndex, AppSettings singleton fields such as marginRefreshInfo
 * and currentStockCode, and the skipPriceFill flag, which stops server results from overwriting a
 * price the user stepped by hand.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.AssetsSpinner;
import com.norvevia.account.OrderHandler;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.StockKeyboard2;
import com.norvevia.account.TextUtil;
import com.norvevia.account.TradeView;
import com.norvevia.account.TraderMessageDao;
import norvevia.BaseMessage;
import norvevia.RequestType2;
import norvevia.exch.request.BaseQuote;
import norvevia.exch.request.EntrustOrder;
import norvevia.exch.request.MaxBuyQuery;
import norvevia.exch.request.QuoteRequest;
import norvevia.exch.request.SignStatusQuery;
import norvevia.exch.request.SignRequest;
import norvevia.exch.request.StockQuote2;
import norvevia.refresh.AutoRefresher;
import norvevia.refresh.RefreshPopupListener;
import norvevia.util.DialogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.LthjArrayList;

public class MTBuyCoupon2RepayActivity extends MainActivity implements View.OnClickListener, TradeView {

    /**
     * Static, so it outlives this activity instance. It holds the entrust type code sent in count
     * mode: 1 to 5 for positions in limitPriceTitles and 6 to 7 for positions in
     * marketPriceTitles. showMessage sets it, and each quote resets it to 1 or 6.
     */
    private static int lastTypeIndex = -1;
    /**
     * Custom keyboard popup shared by the price and count fields; onKeyDown and every quote result
     * dismiss it.
     */
    StockKeyboard2 priceListView;
    /**
     * Holds the code, a tab, then the name; every reader splits on tabSeparator and keeps part 0.
     */
    EditText stockCodeEdit;
    EditText priceEdit;
    EditText buyCountEdit;
    DialogHelper dialogHelper;
    /**
     * Drives periodic quote refreshes. It is disabled while the keyboard or the confirm dialog is
     * up and in onPause, and it is rescheduled after each quote result.
     */
    AutoRefresher dataRefresher;
    TextView maxBuyValueView;
    /**
     * Entry found by AppSettings.findPrefixEntry for the current code; it is attached to quote
     * requests and read for "AccountNum". It keeps its old value when the code is invalid.
     */
    private Map accountInfo;
    /**
     * Persists marginRefreshInfo under the key "theLastRefreshInfo" after every quote result.
     */
    private TraderMessageDao lastRefreshStore;
    /**
     * Receives sign, order and order-flag results together with the current accountIndex.
     */
    private OrderHandler responseDispatcher;
    private Resources resources;
    private Context context;
    private MTTitleRLayout titleLayout;
    private RadioGroup tabGroup;
    private RadioButton priceTab;
    private RadioButton countTab;
    private final String tabSeparator = "\t";
    /**
     * Outstanding amount from the picked contract; onResult uses it to cap the auto-filled buy
     * count.
     */
    private TextView outstandAmtView;
    private TextView outstandUnitView;
    private TextView maxBuyUnitView;
    private ImageView priceCutIcon;
    private ImageView priceAddIcon;
    private Button submitButton;
    /**
     * Ten maps, five sell levels followed by five buy levels, rebuilt by buildQuoteList on each
     * quote.
     */
    private List quoteList;
    /**
     * lastPrice from the latest quote; the reference for coloring the level prices and the current
     * price.
     */
    private String lastPrice;
    private TextView currentPriceView;
    private TextView marketTypeView;
    private TextView limitUpView;
    private TextView limitDownView;
    private LinearLayout fiveQuoteLayout;
    private LinearLayout priceCutLayout;
    private LinearLayout priceAddLayout;
    private LinearLayout marketStateLayout;
    private ImageView marketStateIcon;
    private TextView marketStateValue;
    private TextView marketStateDate;
    private RelativeLayout stockPriceLayout;
    private LinearLayout entrustTypeLayout;
    private LinearLayout entrustTypeSpinnerLayout;
    /**
     * Count-tab entrust type spinner; its contents switch between the placeholder,
     * limitPriceTitles and marketPriceTitles.
     */
    private AssetsSpinner entrustTypeAdapter;
    /**
     * True while the spinner holds limitPriceTitles. It chooses which title array the dialog reads
     * and which offset, 1 or 6, showMessage adds to the position.
     */
    private boolean useLimitPrice;
    private String[] quoteKeys;
    private String[] limitPriceTitles = {"对手方的最优价格", "本方的最优的价格", "即时成交剩余撤销", "全额成交或者撤销", "五档即成剩余撤销"};
    private String[] marketPriceTitles = {"五档即时转成限价", "五档即成剩余撤销"};
    /**
     * Keys and display order of the price-mode confirm dialog; index 5 holds the computed amount.
     */
    private String[] limitEntrustKeys = {"股东账户:", "名称代码:", "委托类型:", "买入价格:", "买入数量:", "委托金额:"};
    /**
     * Keys of the count-mode confirm dialog, which has no price or amount row.
     */
    private String[] marketEntrustKeys = {"股东账户:", "名称代码:", "委托类型:", "买入数量:"};
    private String accountType;
    private String[] levelLabels;
    /**
     * True on the price tab. It decides between entrust type "0" and lastTypeIndex in
     * requestMaxBuy and showMessage, and which key array the dialog uses.
     */
    private boolean isPriceMode = true;
    /**
     * Single placeholder entry the spinner shows until a quote supplies a real list.
     */
    private String[] requestLevels = {"请您选择委托类型"};
    /**
     * Built in onCreate on the main thread; onKeyedResult posts error text to it.
     */
    private Handler refreshHandler;
    private Handler handler;

    /**
     * Set after the user steps the price with the +/- buttons or through skipPriceFill(). While it
     * is set, quote results keep the price field and max-buy results keep the buy count. Only
     * onActivityResult clears it.
     */
    private boolean skipPriceFill = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        dialogHelper = new DialogHelper(this);
        dataRefresher = new AutoRefresher(this);
        lastRefreshStore = new TraderMessageDao(this);
        responseDispatcher = new OrderHandler(this);
        priceListView = new StockKeyboard2(this);
        // Layouts and views are resolved by resource name through getResourceId, not by generated
        // ids.
        setContentView(getResourceId("xct_lthj_mt_layout_buycoupon2repay", "layout"));
        tabGroup = (RadioGroup) findViewById(getResourceId(
                "xct_lthj_page_query_mainframe_RadioGroup", "id"));
        priceTab = (RadioButton) findViewById(getResourceId(
                "xct_lthj_radio_button0", "id"));
        countTab = (RadioButton) findViewById(getResourceId(
                "xct_lthj_radio_button1", "id"));
        priceTab.setOnClickListener(this);
        countTab.setOnClickListener(this);
        // Colors are read from the skin context's Resources, so tab, price and level colors follow
        // the active skin.
        resources = SkinManager.getInstance().getSkinContext().getResources();
        context = SkinManager.getInstance().getSkinContext();
        titleLayout = (MTTitleRLayout) findViewById(getResourceId(
                "xct_lthj_mt_id_title_rlayout", "id"));
        titleLayout.setMainTitleText("买券还券");
        titleLayout.setRefreshVisibility(View.VISIBLE);
        titleLayout.setRefreshClickListener(this);
        stockCodeEdit = (EditText) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_stockcode", "id"));
        priceCutIcon = (ImageView) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_pricecut_iview", "id"));
        priceCutLayout = (LinearLayout) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_pricecut_llayout", "id"));
        priceEdit = (EditText) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_price_etext", "id"));
        priceAddIcon = (ImageView) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_priceadd_iview", "id"));
        priceAddLayout = (LinearLayout) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_priceadd_llayout", "id"));
        outstandAmtView = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_outstandamt_value", "id"));
        outstandUnitView = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_outstandamt_unit", "id"));
        maxBuyValueView = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_maxbuy_value", "id"));
        maxBuyUnitView = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_maxbuy_unit", "id"));
        buyCountEdit = (EditText) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_buycount_etext", "id"));
        submitButton = (Button) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_submit_btn", "id"));
        currentPriceView = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_currentprice_tview", "id"));
        marketTypeView = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_currentprice_markettype", "id"));
        limitUpView = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_limitup_value", "id"));
        limitDownView = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_limitdown_value", "id"));

        fiveQuoteLayout = (LinearLayout) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_fivequot_llayout", "id"));
        entrustTypeLayout = (LinearLayout) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_entrusttype_llayout", "id"));
        entrustTypeSpinnerLayout = (LinearLayout) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_entrusttype_llayout_spinner", "id"));
        stockPriceLayout = (RelativeLayout) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_stockprice", "id"));
        marketStateLayout = (LinearLayout) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_marketstate_llayout", "id"));
        marketStateIcon = (ImageView) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_marketstate_iview", "id"));
        marketStateValue = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_marketstate_value", "id"));
        marketStateDate = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_marketstate_date", "id"));
        // maxBuyKey is declared further down; switchTab relabels it for each tab.
        maxBuyKey = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_buycoupon2repay_maxbuy_key", "id"));

        priceCutLayout.setOnClickListener(this);
        priceAddLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        setupTouchListener(stockCodeEdit);
        setupTouchListener(priceEdit);
        setupTouchListener(buyCountEdit);

        // Map keys shared by buildQuoteList and fillFiveQuotes; both must use the same three.
        quoteKeys = new String[3];
        quoteKeys[0] = "name";
        quoteKeys[1] = "price";
        quoteKeys[2] = "amount";

        // Level suffixes for the row names, e.g. "卖" + levelLabels[4] labels the top sell row.
        levelLabels = new String[5];
        levelLabels[0] = "1";
        levelLabels[1] = "2";
        levelLabels[2] = "3";
        levelLabels[3] = "4";
        levelLabels[4] = "5";
        quoteList = new ArrayList();

        // Both handlers are created on the UI thread inside onCreate, so messages posted to them
        // are handled on that thread.
        refreshHandler = new MTBuyCoupon2RepayErrorHandler(this);
        handler = new MTBuyCoupon2RepayNotifyHandler(this);
        // The spinner starts with the placeholder only; the first quote loads a real list.
        setupEntrustTypeSpinner();

        // This must run after quoteList and quoteKeys exist, because with no contract it builds
        // the placeholder quote panel.
        applyIntentData(getIntent());

        Context mContext = SkinManager.getInstance().getSkinContext();
        // initialize applies skin backgrounds and calls switchTab; the following switchTab(true)
        // puts every new screen on the price tab.
        initialize(mContext);

        switchTab(true);

        // Restores the market status saved by an earlier quote. The stored text is either the bare
        // "最后刷新时间:" when no status was known, or status + "**" + "最后刷新时间:" + time, as onResult
        // writes it.
        if (AppSettings.getInstance().marginRefreshInfo != null && !"".equals(AppSettings.getInstance().marginRefreshInfo)) {
            marketStateLayout.setVisibility(View.VISIBLE);
            if ("最后刷新时间:".equals(AppSettings.getInstance().marginRefreshInfo)) {
                marketStateIcon.setImageResource(getResourceId(
                        "xct_lthj_entrust_noopenprice", "drawable"));
                marketStateDate.setText("最后刷新时间:");
                marketStateValue.setText("");
            } else {
                if (AppSettings.getInstance().marginRefreshInfo.contains("开盘中")) {
                    marketStateIcon.setImageResource(getResourceId(
                            "xct_lthj_entrust_openprice", "drawable"));
                } else {
                    marketStateIcon.setImageResource(getResourceId(
                            "xct_lthj_entrust_noopenprice", "drawable"));
                }
                // The text is split at "**". For example, "开盘中**最后刷新时间:X" shows "开盘中" as the value
                // and "最后刷新时间:X" as the date text.
                int separatorIndex = AppSettings.getInstance().marginRefreshInfo.indexOf("**");
                marketStateValue.setText(AppSettings.getInstance().marginRefreshInfo.substring(0,
                        separatorIndex));
                marketStateDate.setText(AppSettings.getInstance().marginRefreshInfo
                        .substring(separatorIndex + 2));
            }
        } else {
            marketStateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the custom keyboard popup and consumes the event; only when the popup
        // is closed does back reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && priceListView.popupWindow.isShowing()) {
            priceListView.dismissKeyboard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the contract picked in MTContractTradeActivity or passed with the launch intent, and
     * uses only a "cTrade" list of exactly one map. A non-empty code enables submit, fills the
     * field as code, tab, name, and copies the outstanding amount. Otherwise the quote panel is
     * reset to ten "--" rows and submit is disabled, while the code field keeps its old text.
     */
    private void applyIntentData(Intent intent) {
        boolean findFlag = false;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                LthjArrayList cTrade = (LthjArrayList) bundle
                        .getParcelable("cTrade");
                if (cTrade != null && cTrade.size() == 1) {
                    Map map = (Map) cTrade.get(0);
                    String stockCode = (String) map.get("0StkCode");
                    String stockName = (String) map.get("0StkName");
                    String buyCount = (String) map.get("2OutstandAmt");
                    if (!TextUtils.isEmpty(stockCode)) {
                        submitButton.setEnabled(true);
                        stockCodeEdit.setText(stockCode + tabSeparator
                                + stockName);
                        findFlag = true;
                    }
                    if (!TextUtils.isEmpty(buyCount)) {
                        outstandAmtView.setText(buyCount);
                    }
                }
                bundle.clear();
            }
        }
        if (!findFlag) {
            quoteList.clear();
            // A 28-slot array of nulls turns every level price and amount into "--".
            buildQuoteList(quoteList, new String[28]);
            fillFiveQuotes(quoteList);
            submitButton.setEnabled(false);
        }
        stockCodeEdit.requestFocus();
    }

    private void setupTouchListener(EditText editText) {
        editText.setOnTouchListener(new MTBuyCoupon2RepayTouchListener(this,
                editText));
    }

    // The stock code field opens the contract picker; the other fields use the custom keyboard.
    static void onInputTouched(MTBuyCoupon2RepayActivity activity, EditText editText) {
        if (activity.stockCodeEdit == editText) {
            // onActivityResult applies the picked contract only for request code 100; "cType" "1"
            // is passed to the picker.
            Intent intent = new Intent(activity, MTContractTradeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cType", "1");
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 100);
        } else {
            // Refreshing pauses while the keyboard is open, because every quote result dismisses
            // the keyboard.
            activity.dataRefresher.setEnabled(false);
            activity.priceListView.show(editText);
            activity.priceListView.showWindow(
                    new MTBuyCoupon2DismissListener(activity, editText));
        }
    }

    /**
     * Colors a level price against the reference nowPrice. A level below the reference turns
     * green, a level above turns red, and an equal level uses the skin white. For example,
     * reference 10.00 and level "10.05" gives red. Text not starting with a digit, such as "--",
     * counts as 0.0, so it shows green when the reference is positive. The text must not be empty;
     * buildQuoteList ensures this by writing "--".
     */
    private static void setPriceColor(Double nowPrice, Resources resources,
                                      TextView textView) {
        CharSequence text = textView.getText();
        String currentPrice = "";
        if (text != null) {
            currentPrice = text.toString();
        }
        Double min = 0.0;
        String firstChar = currentPrice.substring(0, 1);
        boolean isDigit = firstChar.matches("\\d");
        if (isDigit) {
            min = Double.parseDouble(currentPrice);
        }

        if (nowPrice > min) {
            textView.setTextColor(resources.getColor(getResourceId(
                    "xct_lthj_color_font_green", "color")));
        } else if (nowPrice < min) {
            textView.setTextColor(resources.getColor(getResourceId(
                    "xct_lthj_color_font_red", "color")));
        } else {
            textView.setTextColor(resources.getColor(getResourceId(
                    "xct_lthj_skin_color_font_listView_white", "color")));
        }
    }

    /**
     * Writes the ten maps into the panel. List entries 0 to 4 go top to bottom into child 0 of
     * fiveQuoteLayout, which holds the sell rows with the farthest level first. Entries 5 to 9 go
     * into child 2 at index % 5, which holds the buy rows with level 1 first. Each block needs at
     * least five row children. Sell rows get MTBuyCoupon2RepayCouponListener and buy rows get
     * MTBuyCoupon2RepayFillListener, each holding that row's price view.
     */
    private void fillFiveQuotes(List vecDataB) {
        if (vecDataB != null && vecDataB.size() > 0) {
            Double rate = 0.0;
            // An empty lastPrice, or one not starting with a digit, leaves the reference at 0.0.
            String firstChar = TextUtils.isEmpty(lastPrice) ? "" : lastPrice.substring(0, 1);
            boolean isDigit = firstChar.matches("\\d");
            if (isDigit) {
                rate = Double.parseDouble(lastPrice);
            }
            int listSize = vecDataB.size();
            for (int index = 0; index < listSize; index++) {
                Map element = (Map) vecDataB.get(index);
                if (index < 5) {// 卖
                    LinearLayout sellLayout = (LinearLayout) fiveQuoteLayout
                            .getChildAt(0);// 上层
                    int count = sellLayout.getChildCount();// 5中layout
                    LinearLayout row = (LinearLayout) sellLayout.getChildAt(index);// 中layout
                    TextView nameView = (TextView) row
                            .findViewById(getResourceId(
                                    "xct_lthj_mt_id_buycoupon2repay_fivequot_items_name", "id"));
                    TextView priceView = (TextView) row
                            .findViewById(getResourceId(
                                    "xct_lthj_mt_id_buycoupon2repay_fivequot_items_price", "id"));
                    TextView amountView = (TextView) row
                            .findViewById(getResourceId(
                                    "xct_lthj_mt_id_buycoupon2repay_fivequot_items_amount", "id"));
                    nameView.setText((CharSequence) element.get(quoteKeys[0]));
                    priceView.setText((CharSequence) element.get(quoteKeys[1]));
                    amountView.setText((CharSequence) element.get(quoteKeys[2]));
                    setPriceColor(rate, resources, priceView);

                    // A new listener replaces the row's previous one on every refresh.
                    row.setOnClickListener(new MTBuyCoupon2RepayCouponListener(
                            this, priceView));
                } else {// 买
                    LinearLayout buyLayout = (LinearLayout) fiveQuoteLayout
                            .getChildAt(2);
                    int count = buyLayout.getChildCount();// 5中layout
                    // For example, list index 7 (买3) lands in row 2 of the buy block.
                    LinearLayout row = (LinearLayout) buyLayout.getChildAt(index
                            % 5);// 中layout
                    TextView nameView = (TextView) row
                            .findViewById(getResourceId(
                                    "xct_lthj_mt_id_buycoupon2repay_fivequot_items_name", "id"));
                    TextView priceView = (TextView) row
                            .findViewById(getResourceId(
                                    "xct_lthj_mt_id_buycoupon2repay_fivequot_items_price", "id"));
                    TextView amountView = (TextView) row
                            .findViewById(getResourceId(
                                    "xct_lthj_mt_id_buycoupon2repay_fivequot_items_amount", "id"));
                    nameView.setText((CharSequence) element.get(quoteKeys[0]));
                    priceView.setText((CharSequence) element.get(quoteKeys[1]));
                    amountView.setText((CharSequence) element.get(quoteKeys[2]));
                    setPriceColor(rate, resources, priceView);

                    row.setOnClickListener(new MTBuyCoupon2RepayFillListener(
                            this, priceView));
                }
            }
        }
    }

    /**
     * Appends ten maps to list, so callers clear it first. Sell level n reads its price and amount
     * from indices 4+2n and 5+2n: sell 1 uses 6 and 7, sell 5 uses 14 and 15. Buy level n reads
     * from 14+2n and 15+2n: buy 1 uses 16 and 17, buy 5 uses 24 and 25. The array needs at least
     * 26 entries, and null or empty values become "--".
     */
    private void buildQuoteList(List list, String[] charArray) {
        Map map1 = new HashMap();
        map1.put(quoteKeys[0], "卖" + levelLabels[4]);
        map1.put(quoteKeys[1],
                TextUtils.isEmpty(charArray[14]) ? "--" : charArray[14]);
        map1.put(quoteKeys[2],
                TextUtils.isEmpty(charArray[15]) ? "--" : charArray[15]);

        Map map2 = new HashMap();
        map2.put(quoteKeys[0], "卖" + levelLabels[3]);
        map2.put(quoteKeys[1],
                TextUtils.isEmpty(charArray[12]) ? "--" : charArray[12]);
        map2.put(quoteKeys[2],
                TextUtils.isEmpty(charArray[13]) ? "--" : charArray[13]);

        Map map3 = new HashMap();
        map3.put(quoteKeys[0], "卖" + levelLabels[2]);
        map3.put(quoteKeys[1],
                TextUtils.isEmpty(charArray[10]) ? "--" : charArray[10]);
        map3.put(quoteKeys[2],
                TextUtils.isEmpty(charArray[11]) ? "--" : charArray[11]);

        Map map4 = new HashMap();
        map4.put(quoteKeys[0], "卖" + levelLabels[1]);
        map4.put(quoteKeys[1],
                TextUtils.isEmpty(charArray[8]) ? "--" : charArray[8]);
        map4.put(quoteKeys[2],
                TextUtils.isEmpty(charArray[9]) ? "--" : charArray[9]);

        Map map5 = new HashMap();
        map5.put(quoteKeys[0], "卖" + levelLabels[0]);
        map5.put(quoteKeys[1],
                TextUtils.isEmpty(charArray[6]) ? "--" : charArray[6]);
        map5.put(quoteKeys[2],
                TextUtils.isEmpty(charArray[7]) ? "--" : charArray[7]);

        Map map6 = new HashMap();
        map6.put(quoteKeys[0], "买" + levelLabels[0]);
        map6.put(quoteKeys[1],
                TextUtils.isEmpty(charArray[16]) ? "--" : charArray[16]);
        map6.put(quoteKeys[2],
                TextUtils.isEmpty(charArray[17]) ? "--" : charArray[17]);

        Map map7 = new HashMap();
        map7.put(quoteKeys[0], "买" + levelLabels[1]);
        map7.put(quoteKeys[1],
                TextUtils.isEmpty(charArray[18]) ? "--" : charArray[18]);
        map7.put(quoteKeys[2],
                TextUtils.isEmpty(charArray[19]) ? "--" : charArray[19]);

        Map map8 = new HashMap();
        map8.put(quoteKeys[0], "买" + levelLabels[2]);
        map8.put(quoteKeys[1],
                TextUtils.isEmpty(charArray[20]) ? "--" : charArray[20]);
        map8.put(quoteKeys[2],
                TextUtils.isEmpty(charArray[21]) ? "--" : charArray[21]);

        Map map9 = new HashMap();
        map9.put(quoteKeys[0], "买" + levelLabels[3]);
        map9.put(quoteKeys[1],
                TextUtils.isEmpty(charArray[22]) ? "--" : charArray[22]);
        map9.put(quoteKeys[2],
                TextUtils.isEmpty(charArray[23]) ? "--" : charArray[23]);

        Map map10 = new HashMap();
        map10.put(quoteKeys[0], "买" + levelLabels[4]);
        map10.put(quoteKeys[1],
                TextUtils.isEmpty(charArray[24]) ? "--" : charArray[24]);
        map10.put(quoteKeys[2],
                TextUtils.isEmpty(charArray[25]) ? "--" : charArray[25]);

        // Sell levels are added from 5 down to 1, matching the top-down order of the sell block.
        list.add(map1);
        list.add(map2);
        list.add(map3);
        list.add(map4);
        list.add(map5);

        list.add(map6);
        list.add(map7);
        list.add(map8);
        list.add(map9);
        list.add(map10);
    }

    /**
     * Sends a quote request, not an order. With a valid six-digit code it refreshes accountIndex
     * and accountInfo. It then sends StockQuote2 when AppSettings.marketList is non-empty and
     * QuoteRequest otherwise, tagged with requestType so onResult can tell auto refreshes apart.
     * An invalid code sends nothing. Exceptions are printed and dropped.
     */
    private void submitEntrust(RequestType2 requestType) {
        boolean validCode = isStockCodeValid();
        if (validCode) {
            refreshAccountIndex();
            try {
                if (AppSettings.getInstance().marketList.size() > 0) {
                    BaseQuote quote = new StockQuote2();
                    quote.accountInfo = accountInfo;
                    quote.stockCode = stockCodeEdit.getText().toString()
                            .split(tabSeparator)[0];
                    quote.requestType = requestType;
                    // The code is stored in AppSettings before fillRequest completes the request
                    // for the current accountIndex.
                    AppSettings.getInstance().currentStockCode = quote.stockCode;
                    AppSettings.getInstance().fillRequest(quote, accountIndex);
                    RequestLauncher.startRequest(this, quote, this,
                            RetryMode.AT_START, true);
                } else {
                    BaseQuote quote = new QuoteRequest();
                    quote.accountInfo = accountInfo;
                    quote.stockCode = stockCodeEdit.getText().toString()
                            .split(tabSeparator)[0];
                    quote.requestType = requestType;
                    AppSettings.getInstance().currentStockCode = quote.stockCode;
                    AppSettings.getInstance().fillRequest(quote, accountIndex);
                    RequestLauncher.startRequest(this, quote, this,
                            RetryMode.AT_START, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The price tab shows the price block and hides the entrust type row; the count tab does the
     * reverse and relabels the max amount "参考可买:". isPriceMode is updated last.
     */
    private void switchTab(boolean isPrice) {
        if (isPrice) {
            priceTab.setChecked(true);
            countTab.setChecked(false);
            entrustTypeLayout.setVisibility(View.GONE);
            stockPriceLayout.setVisibility(View.VISIBLE);
            priceTab.setTextColor(resources.getColor(getResourceId(
                    "xct_lthj_skin_color_font_tabSelect", "color")));
            countTab.setTextColor(resources.getColor(getResourceId(
                    "xct_lthj_skin_color_font_tab", "color")));
            maxBuyKey.setText("可买数量:");
        } else {
            countTab.setChecked(true);
            priceTab.setChecked(false);
            entrustTypeLayout.setVisibility(View.VISIBLE);
            stockPriceLayout.setVisibility(View.GONE);
            countTab.setTextColor(resources.getColor(getResourceId(
                    "xct_lthj_skin_color_font_tabSelect", "color")));
            priceTab.setTextColor(resources.getColor(getResourceId(
                    "xct_lthj_skin_color_font_tab", "color")));
            maxBuyKey.setText("参考可买:");
        }
        isPriceMode = isPrice;
    }

    /**
     * Creates a new AssetsSpinner inside entrustTypeSpinnerLayout on each call, binding each map's
     * "currency" value to the item text view, and loads the placeholder list. onCreate calls it,
     * and a quote reporting a halt calls it again.
     */
    private void setupEntrustTypeSpinner() {
        entrustTypeAdapter = new AssetsSpinner(this,
                entrustTypeSpinnerLayout,
                getResourceId("xct_lthj_mt_layout_liquidation_spinner_item", "layout"),
                getResourceId("xct_lthj_layout_myassets_spinner_dropdown", "layout"),
                getResourceId("xct_lthj_mt_layout_liquidation_spinner_dropdown_item", "layout"),
                new String[]{"currency"},
                new int[]{getResourceId("xct_lthj_id_myassets_spinner_itemdropdown_tview_currency", "id")});
        entrustTypeAdapter.setData(buildCurrencyList(requestLevels));
    }

    /**
     * Wraps each string in a map under "currency", the one key the spinner binds. Order is kept,
     * so a list position equals the index into the source array, which the dialog and showMessage
     * rely on.
     */
    private static ArrayList buildCurrencyList(String[] items) {
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < items.length; index++) {
            HashMap element = new HashMap();
            element.put("currency", items[index]);
            arrayList.add(element);
        }

        return arrayList;
    }

    /**
     * True only when the text before the first tab is exactly six digits: "123456", a tab and a
     * name passes, while "12345" or "12345A" fails. A null field, null text or empty text gives
     * false.
     */
    private boolean isStockCodeValid() {
        boolean isValid = false;
        if (stockCodeEdit != null) {
            Editable text = stockCodeEdit.getText();
            if (text != null) {
                String input = text.toString();
                if (!TextUtils.isEmpty(input)) {
                    String stockCode = input.split(tabSeparator)[0];
                    boolean isDigitsOnly = TextUtils.isDigitsOnly(stockCode);
                    if (isDigitsOnly) {
                        String testCode = stockCode;
                        int length = testCode.length();
                        if (length == 6) {
                            isValid = true;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Applies skin backgrounds through the context field set in onCreate rather than the
     * parameter, then re-runs switchTab so the tab text colors follow the skin.
     */
    @Override
    public final void initialize(Context context) {
        applySkinStyle(this.context, titleLayout,
                "xct_lthj_skin_draw_title_back", "drawable", 0);
        applySkinStyle(this.context, tabGroup,
                "xct_lthj_skin_tab_back", "drawable", 0);
        applySkinStyle(this.context, priceTab, "xct_lthj_skin_tab_items_back",
                "drawable", 0);
        applySkinStyle(this.context, countTab, "xct_lthj_skin_tab_items_back",
                "drawable", 0);
        switchTab(isPriceMode);
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public final AutoRefresher getDataSource() {
        return dataRefresher;
    }

    @Override
    public final DialogHelper getDialogHelper() {
        return dialogHelper;
    }

    /**
     * Recomputes accountIndex from the stock code. It looks up accountInfo by code prefix, takes
     * the first byte of its "AccountNum" (0 when no entry is found), and asks
     * AppSettings.findAccountIndex for that account's position in accountVector. An invalid code,
     * an empty accountVector or any exception leaves accountIndex at 0.
     */
    private void refreshAccountIndex() {
        try {
            accountIndex = 0;
            if (isStockCodeValid()) {
                String stockCode = stockCodeEdit.getText().toString()
                        .split(tabSeparator)[0];
                accountInfo = AppSettings.getInstance().findPrefixEntry(stockCode);
                byte accountNum = accountInfo != null ? ((String) accountInfo
                        .get("AccountNum")).getBytes()[0] : 0;
                if (AppSettings.getInstance().accountVector != null
                        && AppSettings.getInstance().accountVector.size() > 0
                        && accountIndex >= 0) {

                    accountIndex = AppSettings.getInstance().findAccountIndex(
                            AppSettings.getInstance().accountVector, accountNum);
                    // A position that is found is kept and -1 becomes 0, and either value is
                    // copied to selectedAccountIndex. For example, a find of 2 gives 2, and a find
                    // of -1 gives 0.
                    int indexValue = accountIndex != -1 ? accountIndex
                            : 0;
                    if (accountIndex == indexValue) {
                        AppSettings.getInstance().selectedAccountIndex = accountIndex;
                    } else if (indexValue >= 0) {
                        accountIndex = indexValue;
                        AppSettings.getInstance().selectedAccountIndex = accountIndex;
                    } else {
                        accountIndex = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void dismissProgress() {
    }

    @Override
    public final void onSessionExpired() {
        // Returns result code 100 with "Option" set to "AfterOrderSuccess" to the caller and
        // closes the screen.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("Option", "AfterOrderSuccess");
        intent.putExtras(bundle);
        setResult(100, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A new pick clears skipPriceFill so the next quote fills the price and buy count again. A
        // null intent makes applyIntentData reset the panel and disable submit.
        if (100 == requestCode) {
            skipPriceFill = false;
            applyIntentData(intent);
        }
    }

    @Override
    public void onClick(View clickedView) {
        if (clickedView == titleLayout.getRefreshIcon()) {
            // The refresh icon requests a fresh quote tagged as a click.
            submitEntrust(RequestType2.clickRequestType);
        } else if (clickedView == priceTab) {
            switchTab(true);
            // A tab change re-queries the max amount, because count mode sends lastTypeIndex
            // instead of "0".
            requestMaxBuy();
        } else if (clickedView == countTab) {
            switchTab(false);
            requestMaxBuy();
        } else if (clickedView == priceCutLayout) {
            // The step is one unit in the last decimal place of the text. "10.25" builds format
            // "0.00" and step text "0.0" + "1" = 0.01, giving "10.24". "10" keeps format "0" and
            // step text "1", giving "9". A zero price is never stepped down.
            String priceText = priceEdit.getText().toString();
            if (priceText.length() > 0) {
                float priceValue = Float.valueOf(priceText);
                if (priceValue != 0.0F) {
                    String formatText = "0";
                    if (priceText.contains(".")) {
                        String tail = priceText.substring(priceText.indexOf(".") + 1);
                        int tail_size = tail.length();
                        formatText = new StringBuilder().append("0").append(".").toString();

                        for (int i = 0; i < tail_size; i++) {
                            formatText = formatText + "0";
                        }
                    }

                    String formatPrice = new DecimalFormat(formatText)
                            .format(priceValue
                                    - Float.parseFloat(formatText.substring(0, formatText.length() - 1)
                                    + "1"));
                    priceEdit.setText(formatPrice);
                    priceEdit.setSelection(formatPrice.length());
                    // Marks the price as user-set so later quotes and max-buy results leave the
                    // price and count alone, then re-queries with the new price.
                    skipPriceFill = true;
                    requestMaxBuy();
                }
            }
        } else if (clickedView == priceAddLayout) {
            // Uses the same step rule as the minus button, e.g. "9.9" becomes "10.0", but has no
            // zero check.
            String priceText = priceEdit.getText().toString();
            if (priceText.length() > 0) {
                String formatText = "0";
                if (priceText.contains(".")) {
                    String tail = priceText.substring(priceText.indexOf(".") + 1);
                    int tail_size = tail.length();
                    formatText = new StringBuilder().append("0").append(".").toString();

                    for (int i = 0; i < tail_size; i++) {
                        formatText = formatText + "0";
                    }
                }

                DecimalFormat formatter = new DecimalFormat(formatText);
                float priceValue = Float.valueOf(priceText);
                String formatPrice = formatter
                        .format(priceValue
                                + Float.parseFloat(formatText.substring(0, formatText.length() - 1)
                                + "1"));
                priceEdit.setText(formatPrice);
                priceEdit.setSelection(formatPrice.length());
                skipPriceFill = true;
                requestMaxBuy();
            }
        } else if (clickedView == submitButton) {
            Map entrustInfoMap = null;
            String stockCode = stockCodeEdit.getText().toString();
            String price = priceEdit.getText().toString();
            String count = buyCountEdit.getText().toString();

            String errorMsg = "";
            // The checks run in the order code, price, count, and only the first failure is shown
            // and focused. The code check measures the whole field text, name included, and the
            // price check applies on both tabs.
            if (stockCode.length() < 6) {
                errorMsg = "您当前输入的股票代码不能为空,请填写完整";
                stockCodeEdit.requestFocusFromTouch();
                stockCodeEdit.requestFocus();
            } else if (price.equals("")) {
                errorMsg = "您当前输入的价格不能为空,请填写完整";
                priceEdit.requestFocusFromTouch();
                priceEdit.requestFocus();
            } else if (count.equals("")) {
                errorMsg = "您当前输入的委托数量不能为空,请填写完整";
                buyCountEdit.requestFocusFromTouch();
                buyCountEdit.requestFocus();
            }

            if (errorMsg != "") {
                DialogHelper.showToast(this, errorMsg);
            } else {
                refreshAccountIndex();
                entrustInfoMap = new HashMap();
                if (isPriceMode) {
                    // The amount is the integer part of count times price with three decimals:
                    // count "1000" and price "10.25" give "10250.000".
                    int intCount = (int) Double.parseDouble(count);
                    Float amount = intCount * Float.valueOf(Float.parseFloat(price));
                    DecimalFormat amountFormat = new DecimalFormat("0.000");
                    String amountText = amountFormat.format(amount);
                    // accountType comes from the last quote's accountInfo; it stays null until a
                    // quote supplies it.
                    entrustInfoMap.put(limitEntrustKeys[0], accountType + " " + AppSettings.getInstance().stockAccount);
                    entrustInfoMap.put(limitEntrustKeys[1], stockCodeEdit.getText().toString());
                    entrustInfoMap.put(limitEntrustKeys[2], "限价委托");
                    entrustInfoMap.put(limitEntrustKeys[3], price);
                    entrustInfoMap.put(limitEntrustKeys[4], count);
                    entrustInfoMap.put(limitEntrustKeys[5], amountText);
                } else {
                    entrustInfoMap.put(marketEntrustKeys[0], accountType + " " + AppSettings.getInstance().stockAccount);
                    entrustInfoMap.put(marketEntrustKeys[1], stockCodeEdit.getText().toString());
                    if (useLimitPrice) {
                        // AssetsSpinner.selectedPosition is a static field, and each quote resets
                        // it to 0.
                        entrustInfoMap.put(marketEntrustKeys[2], limitPriceTitles[AssetsSpinner.selectedPosition]);
                    } else {
                        entrustInfoMap.put(marketEntrustKeys[2], marketPriceTitles[AssetsSpinner.selectedPosition]);
                    }
                    entrustInfoMap.put(marketEntrustKeys[3], count);
                }
            }

            if (entrustInfoMap != null) {
                // Refreshing stops while the dialog shows. RefreshPopupListener is given the
                // refresher, and MTBuyCoupon2RepayConfirmListener is given this activity.
                dataRefresher.setEnabled(false);
                dialogHelper.showMapListDialog("取消", "确定", "买券还券信息确认", entrustInfoMap,
                        isPriceMode ? limitEntrustKeys : marketEntrustKeys,
                        new RefreshPopupListener(dataRefresher),
                        new MTBuyCoupon2RepayConfirmListener(this));
            }
        }
    }

    /**
     * Label in front of the max amount; switchTab changes its text.
     */
    private TextView maxBuyKey;

    @Override
    protected void onPause() {
        super.onPause();
        // Disables and clears pending refreshes so nothing polls while the screen is hidden.
        dataRefresher.setEnabled(false);
        dataRefresher.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables refreshing, drops anything pending, and starts one quote request; its result
        // reschedules the refresher and restarts the loop.
        dataRefresher.setEnabled(true);
        dataRefresher.cancel();

        submitEntrust(RequestType2.otherRequestType);
    }

    // 错误回调
    @Override
    public final void onKeyedResult(String errorMsg, BaseMessage baseMessage) {
        // Hands errorMsg to refreshHandler as the message object, and baseMessage is ignored.
        // onResult also calls this for a failed max-buy query.
        Message message = refreshHandler.obtainMessage();
        message.obj = errorMsg;
        refreshHandler.sendMessage(message);
    }

    /**
     * Position in AppSettings.accountVector computed by refreshAccountIndex and passed to
     * fillRequest and OrderHandler. requestMaxBuy and showMessage use it as last computed.
     */
    private int accountIndex = 0;

    // 回调
    @Override
    public final void onResult(BaseMessage baseMessage) {
        // Branch order matters: SignStatusQuery, SignRequest, MaxBuyQuery and EntrustOrder are
        // matched before the general BaseQuote branch. The whole body is wrapped so a failing
        // quote still reschedules polling.
        try {
            if (baseMessage instanceof SignStatusQuery) {
                refreshAccountIndex();
                responseDispatcher.handleResult(baseMessage, accountIndex);
            } else {
                if (baseMessage instanceof SignRequest) {
                    responseDispatcher.handleResponse(baseMessage);
                } else if (baseMessage instanceof MaxBuyQuery) {
                    MaxBuyQuery maxBuyQuery = (MaxBuyQuery) baseMessage;
                    // A failed query shows 0, clears the buy count and routes errMsg through
                    // onKeyedResult.
                    if (maxBuyQuery.resCode != 0) {
                        maxBuyValueView.setText("0");
                        buyCountEdit.setText("");
                        onKeyedResult(maxBuyQuery.errMsg, maxBuyQuery);
                    } else {
                        String amountStr = maxBuyQuery.amount;
                        String amount = "";
                        if (TextUtils.isEmpty(amountStr)) {
                            amount = "0";
                        } else {
                            amount = TextUtil.stripDecimal(amountStr);
                        }
                        maxBuyValueView.setText(amount);
                        // The auto-filled count is the smaller of the max amount and the
                        // outstanding amount. Max "5000" with outstanding "3000" gives "3000", and
                        // max "2000" gives "2000". Outstanding text that cannot be parsed, such as
                        // empty, clears the count.
                        if (!skipPriceFill) {
                            try {
                                double maxBuyCount = Double.parseDouble(amount);
                                String outstandText = outstandAmtView.getText().toString();
                                double outstandCount = Double.parseDouble(outstandText);
                                if (maxBuyCount >= outstandCount) {
                                    buyCountEdit.setText(outstandText);
                                } else {
                                    buyCountEdit.setText(amount);
                                }
                            } catch (Exception e) {
                                buyCountEdit.setText("");
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (baseMessage instanceof EntrustOrder) {
                    EntrustOrder entrustOrder = (EntrustOrder) baseMessage;
                    refreshAccountIndex();
                    responseDispatcher.dispatchResponse(entrustOrder, accountIndex);
                } else if (baseMessage instanceof BaseQuote) {
                    BaseQuote baseQuote = (BaseQuote) baseMessage;
                    // Stops the refresher and closes the keyboard before updating; the schedule
                    // call at the end restarts the refresher.
                    dataRefresher.cancel();
                    priceListView.dismissKeyboard();
                    lastPrice = baseQuote.lastPrice;
                    String[] levels = baseQuote.quoteData;
                    // A suspend flag of "T" in any case counts as halted. Fields are blanked, the
                    // current price reads "停牌", the spinner returns to the placeholder, and the
                    // panel is rebuilt from 28 nulls.
                    boolean isHalt = "T".equalsIgnoreCase(baseQuote.suspendFlag);
                    if (isHalt) {
                        levels = new String[28];
                        quoteList.clear();
                        priceEdit.setText("");
                        marketTypeView.setText("");
                        maxBuyUnitView.setText("");
                        currentPriceView.setText("停牌");
                        limitUpView.setText("");
                        limitDownView.setText("");
                        setupEntrustTypeSpinner();
                    } else {
                        if (!skipPriceFill) {
                            Double prevClose = TextUtils.isEmpty(baseQuote.quoteData[6]) || !baseQuote.quoteData[6].substring(0, 1).matches("\\d") ? 0.0 : Double.parseDouble(baseQuote.quoteData[6]);
                            Double currentPrice = Double.parseDouble(baseQuote.quoteData[0]);
                            // Default buy price: the first sell-level price (quotes[6]) when it is
                            // present and non-zero. Otherwise the current price (quotes[0]),
                            // unless that is zero. A sell price not starting with a digit counts
                            // as absent; such a current price clears the field.
                            if ("".equals(baseQuote.quoteData[6]) || baseQuote.quoteData[6] == null || prevClose == 0.0) {
                                // quoteData[0] must not be empty here, or substring throws and
                                // control passes to the catch below.
                                String firstChar = baseQuote.quoteData[0].substring(0, 1);
                                boolean isDigit = firstChar.matches("\\d");
                                if (isDigit) {
                                    if (currentPrice == 0.0) {
                                        priceEdit.setText("");
                                    } else {
                                        priceEdit.setText(baseQuote.quoteData[0]);
                                    }
                                } else {
                                    priceEdit.setText("");
                                }
                            } else {
                                priceEdit.setText(baseQuote.quoteData[6]);
                            }
                        }
                        new Message();
                        // Auto refreshes skip the max-buy query; quotes from onResume, the refresh
                        // icon and other request types re-query.
                        if (baseMessage.requestType != RequestType2.autoRequestType) {
                            requestMaxBuy();
                        }
                        if (quoteList != null) {
                            quoteList.clear();
                        }
                        // accountType, "StockType" and "Unit" keep their previous values when the
                        // quote carries no accountInfo.
                        if (baseQuote.accountInfo != null && baseQuote.accountInfo.size() > 0) {
                            accountType = (String) baseQuote.accountInfo
                                    .get("AccountType");
                            marketTypeView.setText((CharSequence) baseQuote.accountInfo
                                    .get("StockType"));
                            maxBuyUnitView
                                    .setText((CharSequence) baseQuote.accountInfo
                                            .get("Unit"));
                        }

                        double kPrice = 0.0;
                        // An empty lastPrice makes substring throw and sends control to the catch
                        // below.
                        String firstChar = lastPrice.substring(0, 1);
                        boolean isDigit = firstChar.matches("[0-9]");
                        if (isDigit) {
                            kPrice = Double.parseDouble(lastPrice);
                        }

                        double currentPrice = 0.0;
                        firstChar = baseQuote.quoteData[0].substring(0, 1);
                        isDigit = firstChar.matches("[0-9]");
                        if (isDigit) {
                            currentPrice = Double.parseDouble(baseQuote.quoteData[0]);
                        }
                        // The display shows quoteData[0] if it is non-zero, else lastPrice if it
                        // is non-zero, else "0.000".
                        if (currentPrice != 0.0) {
                            currentPriceView.setText(baseQuote.quoteData[0]);
                        } else if (kPrice != 0.0) {
                            currentPriceView.setText(lastPrice);
                        } else {
                            currentPriceView.setText("0.000");
                        }
                        // The color compares lastPrice with quoteData[0]. With lastPrice 10.00, a
                        // current 10.20 is red and 9.80 is green; equal values, or two unparsable
                        // ones, use the common color.
                        if (kPrice == currentPrice) {
                            currentPriceView.setTextColor(resources
                                    .getColor(getResourceId(
                                            "xct_lthj_skin_color_font_comm", "color")));
                        } else if (kPrice > currentPrice) {
                            currentPriceView.setTextColor(resources
                                    .getColor(getResourceId(
                                            "xct_lthj_color_font_green", "color")));
                        } else if (kPrice < currentPrice) {
                            currentPriceView.setTextColor(resources
                                    .getColor(getResourceId(
                                            "xct_lthj_color_font_red", "color")));
                        }
                        // quoteData[5] feeds the upper limit view and quoteData[4] the lower.
                        limitUpView.setText(baseQuote.quoteData[5]);
                        limitDownView.setText(baseQuote.quoteData[4]);
                        buyCountEdit.setFocusable(true);
                        marketStateLayout.setVisibility(View.VISIBLE);

                        // marketType "0" or "2" loads the five limitPriceTitles, and any other
                        // value loads the two marketPriceTitles. In both cases selectedPosition
                        // goes to 0 and lastTypeIndex to the code for position 0, 1 or 6, which is
                        // what showMessage would compute.
                        String marketState = baseQuote.marketType;
                        AssetsSpinner.selectedPosition = 0;
                        if ("0".equals(marketState) || "2".equals(marketState)) {
                            entrustTypeAdapter
                                    .setData(buildCurrencyList(limitPriceTitles));
                            useLimitPrice = true;
                            lastTypeIndex = 1;
                            entrustTypeAdapter.setClickEnabled(true);
                        } else {
                            entrustTypeAdapter
                                    .setData(buildCurrencyList(marketPriceTitles));
                            useLimitPrice = false;
                            lastTypeIndex = 6;
                            entrustTypeAdapter.setClickEnabled(true);
                        }
                    }

                    // levels is the quote's array, or the null array when halted.
                    buildQuoteList(quoteList, levels);
                    String quoteLog = "---行情----vecDataB=" + quoteList.toString();

                    fillFiveQuotes(quoteList);

                    // Saved as status + "**最后刷新时间:" + time, the form onCreate splits at "**", and
                    // persisted. Auto refresh stays active only while the status contains "开盘中"
                    // and the stock is not halted.
                    if (baseQuote.mktStatus != null) {
                        AppSettings.getInstance().marginRefreshInfo = baseQuote.mktStatus + "**最后刷新时间:"
                                + baseQuote.quoteTime;
                        Object[] paraAry = {AppSettings.getInstance().marginRefreshInfo};
                        lastRefreshStore.updateCommInfo("theLastRefreshInfo", paraAry);
                        if (baseQuote.mktStatus.contains("开盘中")) {
                            if (isHalt) {
                                dataRefresher.active = false;
                            } else {
                                dataRefresher.active = true;
                            }
                            marketStateIcon.setImageResource(getResourceId(
                                    "xct_lthj_entrust_openprice", "drawable"));
                        } else {
                            dataRefresher.active = false;
                            marketStateIcon.setImageResource(getResourceId(
                                    "xct_lthj_entrust_noopenprice", "drawable"));
                        }
                        marketStateDate.setText("最后刷新时间:" + baseQuote.quoteTime);
                        marketStateValue.setText(baseQuote.mktStatus);
                    } else {
                        // Without a status, the bare "最后刷新时间:" is stored; onCreate shows it with
                        // the closed icon and an empty value.
                        marketStateIcon.setImageResource(getResourceId(
                                "xct_lthj_entrust_noopenprice", "drawable"));
                        marketStateDate.setText("最后刷新时间:");
                        marketStateValue.setText("");
                        AppSettings.getInstance().marginRefreshInfo = "最后刷新时间:";
                        Object[] theInfo = {AppSettings.getInstance().marginRefreshInfo};
                        lastRefreshStore
                                .updateCommInfo("theLastRefreshInfo", theInfo);
                    }
                    // quoteData[27] goes to OrderHandler even when halted, so the quote array
                    // needs 28 entries.
                    responseDispatcher.setOrderFlag(baseQuote.quoteData[27]);
                    // onResult stops the refresher when a quote arrives. It is restarted once the
                    // quote has been handled, and its completion comes back through onComplete as
                    // an auto request.
                    dataRefresher.schedule();
                }
            }

        } catch (Exception e) {
            // Any failure is printed. For quotes the refresher is rescheduled so polling continues
            // after a malformed quote.
            String errorText = "---EntrustActiv-responseExchCallBack-e="
                    + e;
            e.printStackTrace();
            if (baseMessage instanceof BaseQuote) {
                dataRefresher.schedule();
            }
        }
    }

    public final boolean isPriceMode() {
        // Current tab mode as last set by switchTab.
        return isPriceMode;
    }

    public final void skipPriceFill() {
        // Sets the flag from outside the class; only onActivityResult clears it.
        skipPriceFill = true;
    }

    /**
     * Sends a MaxBuyQuery only when the code is valid and the price text matches [-+]?[0-9.]+:
     * "10.25" or "+3" qualifies, "--" or empty does not. Price mode sends entrust type "0" and
     * count mode sends lastTypeIndex, and the price text is sent in both. It uses accountIndex
     * without recomputing it. Exceptions are dropped, and the result arrives in onResult.
     */
    public final void requestMaxBuy() {
        try {
            boolean isValid = false;
            boolean isPrice = false;
            if (isStockCodeValid()) {
                if (priceEdit != null) {
                    Editable priceEditText = priceEdit.getText();
                    if (priceEditText != null) {
                        String priceText = priceEditText.toString();
                        if (!TextUtils.isEmpty(priceText)) {
                            if (priceText == null) {
                                isValid = false;
                            } else {
                                String regEx = "[-+]?[0-9.]+";
                                Pattern pattern = Pattern.compile(regEx);
                                Matcher matcher = pattern.matcher(priceText);
                                isValid = matcher.matches();
                            }

                            if (isValid) {
                                isPrice = true;
                            }
                        }
                    }
                }

                if (isPrice) {
                    MaxBuyQuery maxBuyQuery = new MaxBuyQuery();
                    maxBuyQuery.stkCode = stockCodeEdit.getText().toString()
                            .split(tabSeparator)[0];
                    AppSettings.getInstance().currentStockCode = maxBuyQuery.stkCode;
                    priceEdit.getText().toString();
                    if (isPriceMode) {
                        maxBuyQuery.price = priceEdit.getText().toString();
                        maxBuyQuery.entrustType = "0";
                    } else {
                        maxBuyQuery.price = priceEdit.getText().toString();
                        maxBuyQuery.entrustType = String.valueOf(lastTypeIndex);
                    }
                    AppSettings.getInstance().fillRequest(maxBuyQuery, accountIndex);
                    RequestLauncher.startRequest(this, maxBuyQuery, this,
                            RetryMode.AT_START, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshAccount() {
        // Recomputes accountIndex, then passes AppSettings.retryCount to
        // OrderHandler.dispatchOrderType.
        refreshAccountIndex();
        responseDispatcher.dispatchOrderType(AppSettings.getInstance().retryCount);
    }

    @Override
    public final void onComplete() {
        // Each completion requests another quote tagged auto, which onResult uses to skip the
        // max-buy query. Together with schedule in onResult, this forms the polling loop.
        submitEntrust(RequestType2.autoRequestType);
    }

    @Override
    public final void showMessage(String checkRisk) {
        // Builds and sends the buy order (direction "B") from the current price and count fields.
        // Price mode uses type "0". Count mode maps the spinner position to a type: limit list 0
        // to 4 becomes 1 to 5, and market list 0 to 1 becomes 6 to 7, so position 1 of
        // marketPriceTitles gives "7". The type is stored in static lastTypeIndex. checkRisk is
        // set only when non-empty, and exceptions are dropped.
        try {
            EntrustOrder entrustOrder = new EntrustOrder();
            entrustOrder.entDir = "B";
            if (isPriceMode) {
                entrustOrder.entType = "0";
            } else {
                if (useLimitPrice) {
                    lastTypeIndex = AssetsSpinner.selectedPosition + 1;
                } else {
                    lastTypeIndex = AssetsSpinner.selectedPosition + 6;
                }
                entrustOrder.entType = "" + lastTypeIndex;
            }
            // The price field is sent on both tabs, even though the count tab hides the price
            // block.
            entrustOrder.entPrice = priceEdit.getText().toString();
            entrustOrder.entAmt = buyCountEdit.getText().toString();
            // accountIndex is the value from the latest refreshAccountIndex, such as the one run
            // when the confirm dialog was built.
            AppSettings.getInstance().fillRequest(entrustOrder, accountIndex);
            if (!TextUtils.isEmpty(checkRisk)) {
                entrustOrder.checkRisk = checkRisk;
            }
            RequestLauncher.startRequest(this, entrustOrder, this,
                    RetryMode.AT_START, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
