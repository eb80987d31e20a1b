/*
 * Runs a sell-to-repay order screen. The user picks a holding, and the activity requests a quote
 * for its six-digit code. The quote reply fills the price, the limit prices, the market state and
 * ten depth rows. On confirmation the activity sends a sell order of limit or market type. Every
 * request goes out through RequestLauncher with this activity as the callback, and onResult routes
 * each reply by its message type to the order handler or to the quote display. Methods share
 * limitMode, priceEdited and accountIndex, plus the static entrustType and
 * AssetsSpinner.selectedPosition, which the confirm dialog and showMessage both read.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AssetsSpinner;
import com.norvevia.account.AppSettings;
import com.norvevia.account.OrderHandler;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.StockKeyboard2;
import com.norvevia.account.TextUtil;
import com.norvevia.account.TraderMessageDao;
import com.norvevia.account.TradeView;
import norvevia.BaseMessage;
import norvevia.RequestType2;
import norvevia.exch.request.BaseQuote;
import norvevia.exch.request.EntrustOrder;
import norvevia.exch.request.QuoteRequest;
import norvevia.exch.request.SignRequest;
import norvevia.exch.request.SignStatusQuery;
import norvevia.exch.request.StockQuote2;
import norvevia.myview.MTTitleRLayout;
import norvevia.refresh.AutoRefresher;
import norvevia.refresh.RefreshPopupListener;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;
import norvevia.util.LthjArrayList;

/**
 * Serves as the click listener for the tabs, the price step buttons, submit and the title bar, and
 * as the TradeView passed to every RequestLauncher call, so every reply comes back through
 * onResult or onKeyedResult.
 */
public class MTSellCoupon2RepayActivity extends MainActivity implements View.OnClickListener, TradeView
{
    /**
     * Static, so every instance shares it. A tradable quote reply resets it to 1 or 6, and
     * showMessage recomputes it from the spinner position before sending a market order.
     */
    private static int entrustType = -1;
    private MTTitleRLayout titleLayout;
    private LinearLayout priceCutLayout;
    private ImageView priceCutImage;
    private LinearLayout priceAddLayout;
    private ImageView priceAddImage;
    private LinearLayout entrustTypeLayout;
    private LinearLayout entrustTypeSpinnerLayout;
    private AssetsSpinner entrustTypeSpinner;
    /**
     * Package-visible fields like this one are reached by the static onEditTouched, which gets the
     * activity as a parameter.
     */
    DialogHelper dialogHelper;
    /**
     * Holds the stock code, a tab and the stock name. Every reader splits the text on the tab and
     * keeps element 0 as the code.
     */
    EditText stockCodeEdit;
    EditText priceEdit;
    EditText amountEdit;
    /**
     * Cancelled at the start of every onResult, disabled while the keyboard or the confirm dialog
     * is up and in onPause, and re-enabled in onResume.
     */
    AutoRefresher autoRefresher;
    StockKeyboard2 stockKeyboard;
    private TextView outstandAmtText;
    private TextView outstandAmtUnitText;
    /**
     * Shows EnAmt from the selected holding. The same value prefills the amount field unless the
     * price has been edited.
     */
    TextView maxSellText;
    private TextView unitText;
    private Button submitButton;
    
    private TextView currentPriceText;
    private TextView marketTypeText;
    private TextView limitUpText;
    private TextView limitDownText;
    private LinearLayout fiveQuoteLayout;
    private RelativeLayout stockPriceLayout;
    private LinearLayout marketStateLayout;
    private ImageView marketStateImage;
    private TextView marketStateText;
    private TextView refreshTimeText;
    
    private RadioGroup tabGroup;
    private RadioButton limitTab;
    private RadioButton marketTab;
    private TraderMessageDao messageDao;
    private Resources skinResources;
    private Context skinContext;
    /**
     * Joins the code and the name in stockCodeEdit. The readers split on a literal "\t", so the
     * two must stay the same.
     */
    private final String separator = "\t";
    /**
     * True when the last tradable quote had stkType "0" or "2". It chooses which list
     * AssetsSpinner.selectedPosition indexes in showMessage and in the confirm dialog.
     */
    private boolean useFiveTypes;
    /**
     * Market types for stkType "0" or "2". Positions 0 to 4 become entType "1" to "5" in
     * showMessage.
     */
    private String[] fiveEntrustTypes = { "对手方的最优价格", "本方的最优的价格", "即时成交剩余撤销", "全额成交或者撤销", "五档即成剩余撤销" };
    /**
     * Market types for any other stkType. Positions 0 and 1 become entType "6" and "7" in
     * showMessage.
     */
    private String[] twoEntrustTypes = { "五档即时转成限价", "五档即成剩余撤销" };
    /**
     * Entry found by code prefix in loadAccountIndex. Its AccountNum selects the account, and the
     * map is attached to each quote request.
     */
    private Map accountMap;
    /**
     * Row labels for the limit-order confirm dialog. The array is passed with the map, and it
     * fixes which rows appear and in what order.
     */
    private String[] limitConfirmKeys = { "股东账户:", "名称代码:", "委托类型:", "卖出价格:", "卖出数量:", "委托金额:" };
    /**
     * Market-order rows leave out price and amount value, because a market order is confirmed by
     * type and quantity only.
     */
    private String[] marketConfirmKeys = { "股东账户:", "名称代码:", "委托类型:", "卖出数量:" };
    /**
     * Index into AppSettings.accountVector. loadAccountIndex recomputes it before each quote, each
     * order and each order or sign reply.
     */
    private int accountIndex = 0;
    /**
     * Starts true and changes only in switchEntrustTab. When true, showMessage sends entType "0"
     * and the confirm dialog shows the price and value rows.
     */
    private boolean limitMode = true;
    /**
     * Single placeholder item shown by the spinner until a tradable quote replaces it, and again
     * after a suspended quote.
     */
    private String[] spinnerHint = { "请您选择委托类型" };
    private OrderHandler orderHandler;
    /**
     * Becomes true when the price is stepped or markPriceEdited is called. While it is true, quote
     * replies leave priceEdit alone and applyIntentStock leaves amountEdit alone. onActivityResult
     * clears it when a new holding is chosen.
     */
    private boolean priceEdited = false;
    private Handler notifyHandler = new NotificationCancelHandler2(this);
    /**
     * Level suffixes joined to the sell or buy prefix to label each depth row, e.g. index 4 gives
     * the fifth level.
     */
    private String[] levelNames = { "1", "2", "3", "4", "5" };
    /**
     * Holds ten maps in display order: sell level 5 down to sell level 1, then buy level 1 up to
     * buy level 5. Callers clear it before buildQuoteRows appends to it.
     */
    private List quoteRows = new ArrayList();
    /**
     * Taken from the quote's accountInfo. It goes in front of AppSettings.stockAccount in the
     * account row of the confirm dialog.
     */
    private String accountType;

    /**
     * onKeyedResult posts its text through this handler instead of handling it inline.
     */
    private Handler resultHandler = new RepayResultHandler(this);
    /**
     * Map keys shared by buildQuoteRows and showFiveQuotes. Index 0 is the label, 1 the price and
     * 2 the amount.
     */
    private String[] quoteKeys = new String[] { "name", "price", "amount" };

    /**
     * Wraps each string in a map under "currency", the key setupEntrustTypeSpinner binds to the
     * dropdown text view. An empty array gives an empty list.
     */
    private static ArrayList buildSpinnerItems(String[] names)
    {
        ArrayList items = new ArrayList();
        
        for (int index = 0; index < names.length; ++index)
        {
            HashMap item = new HashMap();
            item.put("currency", names[index]);
            items.add(item);
        }
        
        return items;
    }

    /**
     * Fills the form from the "cTrade" list returned by the holdings screen or passed at launch.
     * Only a list of exactly one trade is used. When no code results, the depth rows are reset to
     * "--" and submit is disabled.
     */
    private void applyIntentStock(Intent intent)
    {
        String stockCode = "";
        String stockName = "";
        String outstandAmt = "";
        String enableAmt = "";
        boolean found = false;
        
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                LthjArrayList trades = (LthjArrayList)extras.getParcelable("cTrade");
                // A null list, an empty list or a list of two or more trades is skipped, so found
                // stays false and the reset below runs.
                if (trades != null && trades.size() == 1)
                {
                    Map trade = (Map)trades.get(0);
                    stockCode = (String)trade.get("StkCode");
                    stockName = (String)trade.get("StkName");
                    outstandAmt = (String)trade.get("OutstandAmt");
                    enableAmt = (String)trade.get("EnAmt");
                    if (!TextUtils.isEmpty(stockCode))
                    {
                        submitButton.setEnabled(true);
                        stockCodeEdit.setText(stockCode + separator + stockName);
                        found = true;
                    }
                    
                    if (!TextUtils.isEmpty(outstandAmt))
                    {
                        outstandAmtText.setText(outstandAmt);
                    }
                    
                    // EnAmt decides the final button state. A trade with a code but no EnAmt ends
                    // with submit disabled, even though it was enabled just above.
                    if (TextUtils.isEmpty(enableAmt))
                    {
                        submitButton.setEnabled(false);
                    }
                    else
                    {
                        // The stripped EnAmt fills both the max-sell field and, unless the price
                        // was edited, the amount field.
                        enableAmt = TextUtil.stripDecimal(enableAmt);
                        submitButton.setEnabled(true);
                        maxSellText.setText(enableAmt);
                        if (!priceEdited)
                        {
                            amountEdit.setText(enableAmt);
                        }
                    }
                }
                
                extras.clear();
            }
        }
        
        if (!found)
        {
            // Twenty-eight null entries cover every index the quote layout reads, up to 27. Each
            // null counts as empty, so buildQuoteRows writes "--" into every price and amount.
            String[] emptyQuote = new String[28];
            quoteRows.clear();
            this.buildQuoteRows(quoteRows, emptyQuote);
            showFiveQuotes(quoteRows);
            submitButton.setEnabled(false);
        }
        
        stockCodeEdit.requestFocus();
    }

    /**
     * Each edit field gets its own listener instance that holds the field, so one listener class
     * can tell the fields apart.
     */
    private void bindTouchListener(EditText editText)
    {
        editText.setOnTouchListener(new RepayEditTouchListener(this, editText));
    }

    /**
     * Writes each depth row into the fiveQuoteLayout grid. Indices 0 to 4, the sell side, go to
     * child 0 at the same position. Indices 5 to 9, the buy side, go to child 2 at index % 5. For
     * example, index 7 (buy level 3) lands in child 2, row 2. Child 1 is never touched. A null or
     * empty list leaves the views as they were.
     */
    private void showFiveQuotes(List rows)
    {
        LinearLayout rowLayout;
        if (rows != null && rows.size() > 0)
        {
            int size = rows.size();
            
            for (int index = 0; index < size; ++index)
            {
                Map row = (Map)rows.get(index);
                if (index < 5)
                {
                    rowLayout = (LinearLayout)fiveQuoteLayout.getChildAt(0);
                    rowLayout = (LinearLayout)rowLayout.getChildAt(index);
                    // Each row's click listener gets that row's price view, so a tap can read the
                    // price shown there.
                    TextView nameView = (TextView)rowLayout.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_name", "id"));
                    TextView priceView = (TextView)rowLayout.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_price", "id"));
                    TextView amountView = (TextView)rowLayout.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_amount", "id"));
                    nameView.setText((CharSequence)row.get(quoteKeys[0]));
                    priceView.setText((CharSequence)row.get(quoteKeys[1]));
                    amountView.setText((CharSequence)row.get(quoteKeys[2]));
                    rowLayout.setOnClickListener(new RepayAmountClickListener(this, priceView));
                }
                else
                {
                    rowLayout = (LinearLayout)fiveQuoteLayout.getChildAt(2);
                    rowLayout = (LinearLayout)rowLayout.getChildAt(index % 5);
                    TextView nameView = (TextView)rowLayout.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_name", "id"));
                    TextView priceView = (TextView)rowLayout.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_price", "id"));
                    TextView amountView = (TextView)rowLayout.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_amount", "id"));
                    nameView.setText((CharSequence)row.get(quoteKeys[0]));
                    priceView.setText((CharSequence)row.get(quoteKeys[1]));
                    amountView.setText((CharSequence)row.get(quoteKeys[2]));
                    rowLayout.setOnClickListener(new RepayTextClickListener(this, priceView));
                }
            }
        }
        
    }

    /**
     * Maps fixed slots of the quote array to rows: sell levels 5 to 1 use pairs 14/15, 12/13,
     * 10/11, 8/9 and 6/7, and buy levels 1 to 5 use 16/17 up to 24/25. The first slot of each pair
     * is the price and the second the amount. A null or empty slot shows "--". The array needs at
     * least 26 entries, and rows are appended without clearing.
     */
    private void buildQuoteRows(List rows, String[] quote)
    {
        HashMap sell5 = new HashMap();
        sell5.put(quoteKeys[0], "卖" + levelNames[4]);
        sell5.put(quoteKeys[1], TextUtils.isEmpty(quote[14])?"--":quote[14]);
        sell5.put(quoteKeys[2], TextUtils.isEmpty(quote[15])?"--":quote[15]);
        HashMap sell4 = new HashMap();
        sell4.put(quoteKeys[0], "卖" + levelNames[3]);
        sell4.put(quoteKeys[1], TextUtils.isEmpty(quote[12])?"--":quote[12]);
        sell4.put(quoteKeys[2], TextUtils.isEmpty(quote[13])?"--":quote[13]);
        HashMap sell3 = new HashMap();
        sell3.put(quoteKeys[0], "卖" + levelNames[2]);
        sell3.put(quoteKeys[1], TextUtils.isEmpty(quote[10])?"--":quote[10]);
        sell3.put(quoteKeys[2], TextUtils.isEmpty(quote[11])?"--":quote[11]);
        HashMap sell2 = new HashMap();
        sell2.put(quoteKeys[0], "卖" + levelNames[1]);
        sell2.put(quoteKeys[1], TextUtils.isEmpty(quote[8])?"--":quote[8]);
        sell2.put(quoteKeys[2], TextUtils.isEmpty(quote[9])?"--":quote[9]);
        HashMap sell1 = new HashMap();
        sell1.put(quoteKeys[0], "卖" + levelNames[0]);
        sell1.put(quoteKeys[1], TextUtils.isEmpty(quote[6])?"--":quote[6]);
        sell1.put(quoteKeys[2], TextUtils.isEmpty(quote[7])?"--":quote[7]);
        HashMap buy1 = new HashMap();
        buy1.put(quoteKeys[0], "买" + levelNames[0]);
        buy1.put(quoteKeys[1], TextUtils.isEmpty(quote[16])?"--":quote[16]);
        buy1.put(quoteKeys[2], TextUtils.isEmpty(quote[17])?"--":quote[17]);
        HashMap buy2 = new HashMap();
        buy2.put(quoteKeys[0], "买" + levelNames[1]);
        buy2.put(quoteKeys[1], TextUtils.isEmpty(quote[18])?"--":quote[18]);
        buy2.put(quoteKeys[2], TextUtils.isEmpty(quote[19])?"--":quote[19]);
        HashMap buy3 = new HashMap();
        buy3.put(quoteKeys[0], "买" + levelNames[2]);
        buy3.put(quoteKeys[1], TextUtils.isEmpty(quote[20])?"--":quote[20]);
        buy3.put(quoteKeys[2], TextUtils.isEmpty(quote[21])?"--":quote[21]);
        HashMap buy4 = new HashMap();
        buy4.put(quoteKeys[0], "买" + levelNames[3]);
        buy4.put(quoteKeys[1], TextUtils.isEmpty(quote[22])?"--":quote[22]);
        buy4.put(quoteKeys[2], TextUtils.isEmpty(quote[23])?"--":quote[23]);
        HashMap buy5 = new HashMap();
        buy5.put(quoteKeys[0], "买" + levelNames[4]);
        buy5.put(quoteKeys[1], TextUtils.isEmpty(quote[24])?"--":quote[24]);
        buy5.put(quoteKeys[2], TextUtils.isEmpty(quote[25])?"--":quote[25]);
        rows.add(sell5);
        rows.add(sell4);
        rows.add(sell3);
        rows.add(sell2);
        rows.add(sell1);
        rows.add(buy1);
        rows.add(buy2);
        rows.add(buy3);
        rows.add(buy4);
        rows.add(buy5);
    }

    /**
     * Despite its name, sends a quote request, not an order. Nothing is sent unless
     * isStockCodeValid passes. The request type tells the click, auto and other triggers apart.
     * Exceptions are only printed.
     */
    private void sendEntrust(RequestType2 requestType)
    {
        if (isStockCodeValid())
        {
            this.loadAccountIndex();
            try
            {
                // A non-empty marketList selects StockQuote2 with the last flag true. Otherwise a
                // QuoteRequest is sent with the flag false. Both set the same fields.
                if (AppSettings.getInstance().marketList.size() > 0)
                {
                    BaseQuote quote = new StockQuote2();
                    quote.accountInfo = accountMap;
                    quote.stockCode = stockCodeEdit.getText().toString().split("\t")[0];
                    quote.requestType = requestType;
                    // The code is stored in AppSettings.currentStockCode before fillRequest runs,
                    // so anything that reads it during the request sees this code.
                    AppSettings.getInstance().currentStockCode = quote.stockCode;
                    AppSettings.getInstance().fillRequest(quote, accountIndex);
                    RequestLauncher.startRequest(this, quote, this, RetryMode.AT_START, true);
                }
                else
                {
                    BaseQuote quote = new QuoteRequest();
                    quote.accountInfo = accountMap;
                    quote.stockCode = stockCodeEdit.getText().toString().split("\t")[0];
                    quote.requestType = requestType;
                    AppSettings.getInstance().currentStockCode = quote.stockCode;
                    AppSettings.getInstance().fillRequest(quote, accountIndex);
                    RequestLauncher.startRequest(this, quote, this, RetryMode.AT_START, false);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
    }

    // The stock code field opens the holdings list; other fields use the stock keyboard.
    static void onEditTouched(MTSellCoupon2RepayActivity activity, EditText editText)
    {
        // Request code 100 must match the check in onActivityResult, which applies the holding
        // chosen there.
        if (activity.stockCodeEdit == editText)
        {
            activity.startActivityForResult(new Intent(activity, MTMyHoldStocksActivity.class), 100);
        }
        else
        {
            // Auto refresh stays off while the keyboard is open. The dismiss listener receives the
            // edited field.
            activity.autoRefresher.setEnabled(false);
            activity.stockKeyboard.show(editText);
            activity.stockKeyboard.showWindow(new MTSellCouponDismissListener(activity, editText));
        }
    }

    /**
     * Limit mode hides the entrust-type row and shows the price row. Market mode does the reverse.
     * The checked tab gets the selected text colour, and limitMode is set last.
     */
    private void switchEntrustTab(boolean limit)
    {
        if (limit)
        {
            limitTab.setChecked(true);
            marketTab.setChecked(false);
            entrustTypeLayout.setVisibility(View.GONE);
            stockPriceLayout.setVisibility(View.VISIBLE);
            limitTab.setTextColor(skinResources.getColor(this.getResourceId("xct_lthj_skin_color_font_tabSelect", "color")));
            marketTab.setTextColor(skinResources.getColor(this.getResourceId("xct_lthj_skin_color_font_tab", "color")));
        }
        else
        {
            marketTab.setChecked(true);
            limitTab.setChecked(false);
            entrustTypeLayout.setVisibility(View.VISIBLE);
            stockPriceLayout.setVisibility(View.GONE);
            marketTab.setTextColor(skinResources.getColor(this.getResourceId("xct_lthj_skin_color_font_tabSelect", "color")));
            limitTab.setTextColor(skinResources.getColor(this.getResourceId("xct_lthj_skin_color_font_tab", "color")));
        }
        
        limitMode = limit;
    }

    /**
     * Builds a new spinner each time it runs, holding only the hint. Because of this, a suspended
     * quote also drops any market-type list until a tradable quote reloads it.
     */
    private void setupEntrustTypeSpinner()
    {
        this.entrustTypeSpinner = new AssetsSpinner(this, entrustTypeSpinnerLayout, this.getResourceId("xct_lthj_mt_layout_liquidation_spinner_item", "layout"), this.getResourceId("xct_lthj_layout_myassets_spinner_dropdown", "layout"), this.getResourceId("xct_lthj_mt_layout_liquidation_spinner_dropdown_item", "layout"), new String[]{"currency"}, new int[]{this.getResourceId("xct_lthj_id_myassets_spinner_itemdropdown_tview_currency", "id")});
        this.entrustTypeSpinner.setData(buildSpinnerItems(spinnerHint));
    }

    /**
     * Valid only when the part before the first tab is exactly six digits. For example,
     * "600000\tName" passes, while "60000" and "60000a" fail. Null or empty text fails.
     */
    private boolean isStockCodeValid()
    {
        boolean defaultValue = false;
        boolean valid = defaultValue;
        if (stockCodeEdit != null)
        {
            valid = defaultValue;
            if (stockCodeEdit.getText() != null)
            {
                String code = stockCodeEdit.getText().toString();
                valid = defaultValue;
                if (!TextUtils.isEmpty(code))
                {
                    code = code.split("\t")[0];
                    valid = defaultValue;
                    if (TextUtils.isDigitsOnly(code))
                    {
                        if (code.length() == 6)
                        {
                            valid = true;
                        }
                        else
                        {
                            valid = defaultValue;
                        }
                    }
                }
            }
        }
        
        return valid;
    }

    /**
     * Resets accountIndex to 0, then, for a valid code, finds the code's entry and its account
     * number and looks that number up in accountVector. For example, a lookup result of 3 sets
     * accountIndex and selectedAccountIndex to 3. A result of -1 sets both to 0 through the else
     * branch. Exceptions are printed and leave whatever index was reached.
     */
    private void loadAccountIndex()
    {
        try
        {
            accountIndex = 0;
            if (isStockCodeValid())
            {
                String codeText = stockCodeEdit.getText().toString();
                accountMap = AppSettings.getInstance().findPrefixEntry(codeText.split("\t")[0]);
                int accountNum = 0;
                if (accountMap != null)
                {
                    // getBytes()[0] takes the first byte of AccountNum's text, a character code.
                    // For the single character "1" in a default charset such as UTF-8 that is 49,
                    // not 1. A null accountMap leaves 0.
                    accountNum = ((String)accountMap.get("AccountNum")).getBytes()[0];
                }
                
                if (AppSettings.getInstance().accountVector != null && AppSettings.getInstance().accountVector.size() > 0 && accountIndex >= 0)
                {
                    accountIndex = AppSettings.getInstance().findAccountIndex(AppSettings.getInstance().accountVector, (byte)accountNum);
                    int foundIndex = 0;
                    if (accountIndex != -1)
                    {
                        foundIndex = accountIndex;
                    }
                    
                    if (accountIndex == foundIndex)
                    {
                        AppSettings.getInstance().selectedAccountIndex = accountIndex;
                    }
                    else if (foundIndex < 0)
                    {
                        accountIndex = 0;
                    }
                    else
                    {
                        accountIndex = foundIndex;
                        AppSettings.getInstance().selectedAccountIndex = accountIndex;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }

    @Override
    public final void initialize(Context context)
    {
        // Styles come from the skinContext field. The context parameter is not used.
        applySkinStyle(skinContext, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
        applySkinStyle(skinContext, tabGroup, "xct_lthj_skin_tab_back", "drawable", 0);
        applySkinStyle(skinContext, limitTab, "xct_lthj_skin_tab_items_back", "drawable", 0);
        applySkinStyle(skinContext, marketTab, "xct_lthj_skin_tab_items_back", "drawable", 0);
        // Re-applies the tab state so the colours from the current skin resources match limitMode.
        switchEntrustTab(limitMode);
    }

    @Override
    public final void showMessage(String checkRisk)
    {
        try
        {
            // Builds the sell order ("S") from the current form. Price and amount are always taken
            // from the fields, even for market orders.
            EntrustOrder order = new EntrustOrder();
            order.entDir = "S";
            if (limitMode)
            {
                order.entType = "0";
            }
            else
            {
                // Example: position 2 in the five-type list gives entType "3", and position 1 in
                // the two-type list gives "7".
                if (useFiveTypes)
                {
                    entrustType = AssetsSpinner.selectedPosition + 1;
                }
                else
                {
                    entrustType = AssetsSpinner.selectedPosition + 6;
                }
                
                order.entType = "" + entrustType;
            }
            
            order.entPrice = this.priceEdit.getText().toString();
            order.entAmt = this.amountEdit.getText().toString();
            AppSettings.getInstance().fillRequest(order, accountIndex);
            // checkRisk is copied only when non-empty, so an empty value leaves the order's
            // default.
            if (!TextUtils.isEmpty(checkRisk))
            {
                order.checkRisk = checkRisk;
            }
            
            RequestLauncher.startRequest(this, order, this, RetryMode.AT_START, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    @Override
    public final void onKeyedResult(String text, BaseMessage message)
    {
        // The message argument is dropped. Only the text reaches resultHandler.
        Message msg = resultHandler.obtainMessage();
        msg.obj = text;
        resultHandler.sendMessage(msg);
    }

    /**
     * Cancels any pending auto refresh first. Only the quote branch schedules the next one, at its
     * very end, or after an exception while the quote is applied.
     */
    @Override
    public final void onResult(BaseMessage message)
    {
        autoRefresher.cancel();
        try
        {
            // Sign and order replies go to orderHandler after loadAccountIndex, so the handler
            // uses the account of the current code.
            if (message instanceof SignStatusQuery)
            {
                loadAccountIndex();
                orderHandler.handleResult(message, accountIndex);
            }
            else if (message instanceof SignRequest)
            {
                orderHandler.handleResponse(message);
            }
            else
            {
                if (message instanceof EntrustOrder)
                {
                    EntrustOrder order = (EntrustOrder)message;
                    this.loadAccountIndex();
                    orderHandler.dispatchResponse(order, accountIndex);
                }
                else if (message instanceof BaseQuote)
                {
                    // A quote reply closes the keyboard and redraws the whole quote area.
                    BaseQuote quote = (BaseQuote)message;
                    stockKeyboard.dismissKeyboard();
                    String nowPrice = quote.lastPrice;
                    String[] quoteValues = quote.quoteData;
                    int suspended;
                    // The suspend flag counts as set only for "T", in any case. Any other value,
                    // including null, counts as trading.
                    if ("T".equalsIgnoreCase(quote.suspendFlag))
                    {
                        suspended = 1;
                    }
                    else
                    {
                        suspended = 0;
                    }
                    if (suspended != 0)
                    {
                         // For a suspended stock, the form and limits are blanked, the current
                         // price shows the suspension text, the depth rows are rebuilt from 28
                         // empty slots so they read "--", and the spinner goes back to its hint.
                         quoteValues = new String[28];
                         quoteRows.clear();
                         priceEdit.setText("");
                         marketTypeText.setText("");
                         unitText.setText("");
                         currentPriceText.setText("停牌");
                         limitUpText.setText("");
                         limitDownText.setText("");
                         setupEntrustTypeSpinner();
                    }
                    else
                    {
                        if (!priceEdited)
                        {
                            // The buy-level-1 price (slot 16) is used when it is non-empty, starts
                            // with a digit and is non-zero. Otherwise slot 0 is used when it
                            // starts with a digit and is non-zero, else the field is blanked.
                            // Example: slot 16 "0.000" and slot 0 "10.48" give "10.48".
                            if (!"".equals(quote.quoteData[16]) && quote.quoteData[16] != null && quote.quoteData[16].substring(0, 1).matches("\\d") && Double.parseDouble(quote.quoteData[16]) != 0.0)
                            {
                                priceEdit.setText(quote.quoteData[16]);
                            }
                            else if (quote.quoteData[0].substring(0, 1).matches("\\d") && Double.parseDouble(quote.quoteData[0]) != 0.0)
                            {
                                priceEdit.setText(quote.quoteData[0]);
                            }
                            else
                            {
                                priceEdit.setText("");
                            }
                            
                        }
                        
                        new Message();
                        if (this.quoteRows != null)
                        {
                            this.quoteRows.clear();
                        }
                        
                        // The reply's account info fills the market type and unit labels and the
                        // account type used in the confirm dialog.
                        if (quote.accountInfo != null && quote.accountInfo.size() > 0)
                        {
                            this.accountType = (String)quote.accountInfo.get("AccountType");
                            marketTypeText.setText((CharSequence)quote.accountInfo.get("StockType"));
                            unitText.setText((CharSequence)quote.accountInfo.get("Unit"));
                        }
                        
                        currentPriceText.setText(quote.quoteData[0]);
                        // A value whose first character is not a digit, such as "--", counts as 0
                        // in the comparison below.
                        double nowValue = 0;
                        if (nowPrice.substring(0, 1).matches("[0-9]"))
                        {
                            nowValue = Double.parseDouble(nowPrice);
                        }
                        double latestValue = 0;
                        if (quote.quoteData[0].substring(0, 1).matches("[0-9]"))
                        {
                            latestValue = Double.parseDouble(quote.quoteData[0]);
                        }
                        // Display order is slot 0 if non-zero, else lastPrice if non-zero, else
                        // "0.000". Example: lastPrice "10.20" with slot 0 "10.00" shows "10.00" in
                        // the green colour, because lastPrice is higher.
                        if (latestValue != 0)
                        {
                            currentPriceText.setText(quote.quoteData[0]);
                        }
                        else if (nowValue != 0)
                        {
                            currentPriceText.setText(nowPrice);
                        }
                        else
                        {
                            currentPriceText.setText("0.000");
                        }
                        
                        if (nowValue == latestValue)
                        {
                            currentPriceText.setTextColor(this.skinResources.getColor(this.getResourceId("xct_lthj_skin_color_font_comm", "color")));
                        }
                        else if (nowValue > latestValue)
                        {
                            currentPriceText.setTextColor(this.skinResources.getColor(this.getResourceId("xct_lthj_color_font_green", "color")));
                        }
                        else if (nowValue < latestValue) 
                        {
                            currentPriceText.setTextColor(this.skinResources.getColor(this.getResourceId("xct_lthj_color_font_red", "color")));
                        }
                        
                        // Slot 5 fills the upper limit and slot 4 the lower limit.
                        limitUpText.setText(quote.quoteData[5]);
                        limitDownText.setText(quote.quoteData[4]);
                        amountEdit.setFocusable(true);
                        marketStateLayout.setVisibility(View.VISIBLE);
                        String stkType = quote.stkType;
                        // Every tradable reply resets the spinner selection to position 0 and sets
                        // entrustType to the first code of the chosen list, 1 or 6.
                        AssetsSpinner.selectedPosition = 0;
                        if ("0".equals(stkType) || "2".equals(stkType))
                        {
                            entrustTypeSpinner.setData(buildSpinnerItems(fiveEntrustTypes));
                            useFiveTypes = true;
                            entrustType = 1;
                            entrustTypeSpinner.setClickEnabled(true);
                        }
                        else
                        {
                            entrustTypeSpinner.setData(buildSpinnerItems(twoEntrustTypes));
                            useFiveTypes = false;
                            entrustType = 6;
                            entrustTypeSpinner.setClickEnabled(true);
                        }
                        
                    }
                    
                    // Both branches have cleared quoteRows, so the rebuild holds exactly ten rows.
                    // In the suspended case quoteValues is the empty array.
                    this.buildQuoteRows(this.quoteRows, quoteValues);
                    String debugText = "---行情----vecDataB=" + this.quoteRows.toString();
                    showFiveQuotes(this.quoteRows);
                    // marginRefreshInfo is stored as info + "**最后刷新时间:" + time so that onCreate can
                    // split it at "**". The bare "最后刷新时间:" means no market info. Auto refresh is
                    // active only while the info contains "开盘中".
                    if (quote.mktStatus != null)
                    {
                        AppSettings.getInstance().marginRefreshInfo = quote.mktStatus + "**最后刷新时间:" + quote.quoteTime;
                        // Saves the combined info under "theLastRefreshInfo" through messageDao,
                        // alongside the copy in AppSettings.
                        messageDao.updateCommInfo("theLastRefreshInfo", new Object[]{AppSettings.getInstance().marginRefreshInfo});
                        if (quote.mktStatus.contains("开盘中"))
                        {
                            autoRefresher.active = true;
                            marketStateImage.setImageResource(this.getResourceId("xct_lthj_entrust_openprice", "drawable"));
                        }
                        else
                        {
                            autoRefresher.active = false;
                            marketStateImage.setImageResource(this.getResourceId("xct_lthj_entrust_noopenprice", "drawable"));
                        }
                        
                        refreshTimeText.setText("最后刷新时间:" + quote.quoteTime);
                        marketStateText.setText(quote.mktStatus);
                    }
                    else
                    {
                        // Without mktStatus, autoRefresher.active keeps its previous value. Only
                        // the display and the stored info are reset.
                        marketStateImage.setImageResource(this.getResourceId("xct_lthj_entrust_noopenprice", "drawable"));
                        refreshTimeText.setText("最后刷新时间:");
                        marketStateText.setText("");
                        AppSettings.getInstance().marginRefreshInfo = "最后刷新时间:";
                        messageDao.updateCommInfo("theLastRefreshInfo", new Object[]{AppSettings.getInstance().marginRefreshInfo});
                    }
                    
                    // Slot 27 is read from the reply's own data even for a suspended stock,
                    // because quoteValues was replaced but quote.quoteData was not.
                    orderHandler.setOrderFlag(quote.quoteData[27]);
                    // Rescheduled only after a quote reply is fully applied. Order and sign
                    // replies leave the refresher cancelled.
                    autoRefresher.schedule();
                }
            }
        }
        catch (Exception e)
        {
            String errorText = "---EntrustActiv-responseExchCallBack-e=" + e;
            e.printStackTrace();
            // Any exception while a quote is applied, such as a short price string reaching
            // substring, still schedules the next refresh. Failures on other reply types do not.
            if (message instanceof BaseQuote)
            {
                autoRefresher.schedule();
            }
        }
        
    }

    public final boolean isLimitOrder()
    {
        return limitMode;
    }

    public final void markPriceEdited()
    {
        priceEdited = true;
    }

    /**
     * Refreshes the account index, then passes the stored retryCount to orderHandler.
     */
    public final void queryEntrustStatus()
    {
        loadAccountIndex();
        orderHandler.dispatchOrderType(AppSettings.getInstance().retryCount);
    }

    @Override
    public final void onComplete()
    {
        // Sends the quote request with the auto type. It does nothing when the code is not valid.
        sendEntrust(RequestType2.autoRequestType);
    }

    @Override
    public final Activity getActivity()
    {
        return this;
    }

    @Override
    public final AutoRefresher getDataSource()
    {
        return autoRefresher;
    }

    @Override
    public final DialogHelper getDialogHelper()
    {
        return dialogHelper;
    }

    @Override
    public final void dismissProgress()
    {
    }

    @Override
    public final void onSessionExpired()
    {
        // Returns result code 100 with Option "AfterOrderSuccess" to the caller and closes the
        // screen.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("Option", "AfterOrderSuccess");
        intent.putExtras(bundle);
        this.setResult(100, intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 100 from onEditTouched, whatever the result code. Clearing
        // priceEdited lets the new holding's EnAmt fill the amount. A null intent counts as no
        // selection and resets the depth rows.
        if (100 == requestCode)
        {
            priceEdited = false;
            this.applyIntentStock(data);
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view == titleLayout.getLeftButton())
        {
            // The left button of the title bar sends a fresh quote request with the click type.
            this.sendEntrust(RequestType2.clickRequestType);
        }
        else
        {
            if (view == limitTab)
            {
                // Both tabs switch only when the code field is non-empty. They check only that it
                // is not empty, not that it holds six digits.
                if (!"".equals(stockCodeEdit.getText().toString()) && stockCodeEdit.getText().toString() != null)
                {
                    this.switchEntrustTab(true);
                }
                else
                {
                    DialogHelper.showToast(this, "请先输入证券代码");
                }
            }
            else if (view == marketTab)
            {
                if (!"".equals(stockCodeEdit.getText().toString()) && stockCodeEdit.getText().toString() != null)
                {
                    this.switchEntrustTab(false);
                }
                else
                {
                    DialogHelper.showToast(this, "请先输入证券代码");
                }
            }
            else if (view == priceCutLayout)
            {
                // The step is one unit in the last decimal place typed. For example, "10.25" gives
                // pattern "0.00" and step 0.01, so the result is "10.24". "10" gives step 1, so
                // the result is "9". A zero price is left unchanged.
                String priceText = priceEdit.getText().toString();
                if (priceText.length() > 0)
                {
                    float price = Float.valueOf(priceText);
                    if (price != 0)
                    {
                        String pattern = "0";
                        if (priceText.contains("."))
                        {
                            String fraction = priceText.substring(priceText.indexOf(".") + 1);
                            int digits = fraction.length();
                            pattern = "0" + ".";
                            
                            for (int index = 0; index < digits; ++index)
                            {
                                pattern = pattern + "0";
                            }
                        }
                        
                        DecimalFormat format = new DecimalFormat(pattern);
                        // The step string is the pattern with its last character replaced by "1",
                        // e.g. "0.00" becomes "0.01", and "0" becomes "1".
                        price -= Float.parseFloat(pattern.substring(0, pattern.length() - 1) + "1");
                        priceText = format.format(price);
                        priceEdit.setText(priceText);
                        priceEdit.setSelection(priceText.length());
                        priceEdited = true;
                    }
                }
            }
            else if (view == priceAddLayout)
            {
                // Uses the same step rule as the decrease button but has no zero check, so "0.00"
                // steps up to "0.01".
                String priceText = priceEdit.getText().toString();
                if (priceText.length() > 0)
                {
                    String pattern = "0";
                    if (priceText.contains("."))
                    {
                        String fraction = priceText.substring(priceText.indexOf(".") + 1);
                        int digits = fraction.length();
                        pattern = "0" + ".";
                        
                        for (int index = 0; index < digits; ++index)
                        {
                            pattern = pattern + "0";
                        }
                    }
                    
                    DecimalFormat format = new DecimalFormat(pattern);
                    float price = Float.valueOf(priceText);
                    String step = pattern.substring(0, pattern.length() - 1);
                    String result = format.format(Float.parseFloat(step + "1") + price);
                    priceEdit.setText(result);
                    priceEdit.setSelection(result.length());
                    priceEdited = true;
                }
            }
            else if (view == submitButton)
            {
                String warning = "";
                Map confirmMap = null;
                String codeText = stockCodeEdit.getText().toString();
                String priceText = priceEdit.getText().toString();
                String amountText = amountEdit.getText().toString();
                // The checks run in order and only the first failure is reported. Code text under
                // six characters, counting the tab and name, fails first, then an empty price,
                // then an empty amount. The price is needed even in market mode.
                if (codeText.length() < 6)
                {
                    warning = "您当前输入的股票代码不能为空,请填写完整";
                    stockCodeEdit.requestFocusFromTouch();
                    stockCodeEdit.requestFocus();
                }
                else if (priceText.equals(""))
                {
                    warning = "您当前输入的价格不能为空,请填写完整";
                    priceEdit.requestFocusFromTouch();
                    priceEdit.requestFocus();
                }
                else if (amountText.equals(""))
                {
                    warning = "您当前输入的委托数量不能为空,请填写完整";
                    amountEdit.requestFocusFromTouch();
                    amountEdit.requestFocus();
                }
                
                if (warning != "")
                {
                    DialogHelper.showToast(this, warning);
                }
                else
                {
                    this.loadAccountIndex();
                    confirmMap = new HashMap();
                    if (limitMode)
                    {
                        Float price = Float.valueOf(Float.parseFloat(priceText));
                        // The amount is truncated to an int before the multiply, and the product
                        // is formatted to three decimals. For example, "1500.7" at "10.25" gives
                        // 1500 × 10.25 = "15375.000".
                        String money = new DecimalFormat("0.000").format((int)Double.parseDouble(amountText) * price);
                        confirmMap.put(this.limitConfirmKeys[0], this.accountType + " " + AppSettings.getInstance().stockAccount);
                        confirmMap.put(this.limitConfirmKeys[1], stockCodeEdit.getText().toString());
                        confirmMap.put(this.limitConfirmKeys[2], "限价委托");
                        confirmMap.put(this.limitConfirmKeys[3], priceText);
                        confirmMap.put(this.limitConfirmKeys[4], amountText);
                        confirmMap.put(this.limitConfirmKeys[5], money);
                    }
                    else
                    {
                        confirmMap.put(this.marketConfirmKeys[0], this.accountType + " " + AppSettings.getInstance().stockAccount);
                        confirmMap.put(this.marketConfirmKeys[1], stockCodeEdit.getText().toString());
                        if (useFiveTypes)
                        {
                            // The dialog reads the same static spinner position as showMessage, so
                            // the confirmed type matches the entType that is sent.
                            confirmMap.put(this.marketConfirmKeys[2], this.fiveEntrustTypes[AssetsSpinner.selectedPosition]);
                        }
                        else
                        {
                            confirmMap.put(this.marketConfirmKeys[2], this.twoEntrustTypes[AssetsSpinner.selectedPosition]);
                        }
                        
                        confirmMap.put(this.marketConfirmKeys[3], amountText);
                    }
                    
                }
                
                // confirmMap stays null when a warning was shown, so no dialog opens.
                if (confirmMap != null)
                {
                    // Auto refresh is switched off before the dialog opens.
                    autoRefresher.setEnabled(false);
                    // The key array passed matches the mode that filled the map. The second
                    // listener receives the activity for the confirm button.
                    dialogHelper.showMapListDialog("取消", "确定", "卖券还款信息确认", confirmMap, this.limitMode?this.limitConfirmKeys:this.marketConfirmKeys, new RefreshPopupListener(autoRefresher), new MTSellCoupon2RepayClickListener(this));
                }
                
            }
            
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Helpers are created before setContentView because the listeners and applyIntentStock set
        // up below use them.
        this.dialogHelper = new DialogHelper(this);
        this.autoRefresher = new AutoRefresher(this);
        this.messageDao = new TraderMessageDao(this);
        this.orderHandler = new OrderHandler(this);
        this.stockKeyboard = new StockKeyboard2(this);
        // Skin colours and drawables come from the host context of SkinManager, not from this
        // activity's resources.
        this.skinResources = SkinManager.getInstance().getHostContext().getResources();
        this.skinContext = SkinManager.getInstance().getHostContext();
        this.setContentView(this.getResourceId("xct_lthj_mt_layout_sellcoupon2repay", "layout"));
        this.tabGroup = (RadioGroup)this.findViewById(this.getResourceId("xct_lthj_page_query_mainframe_RadioGroup", "id"));
        this.limitTab = (RadioButton)this.findViewById(this.getResourceId("xct_lthj_radio_button0", "id"));
        marketTab = (RadioButton)this.findViewById(this.getResourceId("xct_lthj_radio_button1", "id"));
        this.limitTab.setOnClickListener(this);
        marketTab.setOnClickListener(this);
        titleLayout = (MTTitleRLayout)this.findViewById(this.getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
        titleLayout.setMainTitleText("卖券还款");
        titleLayout.setRefreshVisibility(0);
        titleLayout.setRefreshClickListener(this);
        stockCodeEdit = (EditText)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_stockcode", "id"));
        priceCutImage = (ImageView)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_pricecut_iview", "id"));
        priceCutLayout = (LinearLayout)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_pricecut_llayout", "id"));
        this.priceEdit = (EditText)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_price_etext", "id"));
        priceAddImage = (ImageView)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_priceadd_iview", "id"));
        priceAddLayout = (LinearLayout)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_priceadd_llayout", "id"));
        outstandAmtText = (TextView)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_outstandamt_value", "id"));
        outstandAmtUnitText = (TextView)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_outstandamt_unit", "id"));
        maxSellText = (TextView)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_maxbuy_value", "id"));
        unitText = (TextView)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_maxbuy_unit", "id"));
        amountEdit = (EditText)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_buycount_etext", "id"));
        submitButton = (Button)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_submit_btn", "id"));
        currentPriceText = (TextView)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_currentprice_tview", "id"));
        marketTypeText = (TextView)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_currentprice_markettype", "id"));
        limitUpText = (TextView)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_limitup_value", "id"));
        limitDownText = (TextView)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_limitdown_value", "id"));
        fiveQuoteLayout = (LinearLayout)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_llayout", "id"));
        entrustTypeLayout = (LinearLayout)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_entrusttype_llayout", "id"));
        entrustTypeSpinnerLayout = (LinearLayout)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_entrusttype_llayout_spinner", "id"));
        stockPriceLayout = (RelativeLayout)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_stockprice", "id"));
        marketStateLayout = (LinearLayout)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_marketstate_llayout", "id"));
        marketStateImage = (ImageView)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_marketstate_iview", "id"));
        marketStateText = (TextView)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_marketstate_value", "id"));
        refreshTimeText = (TextView)this.findViewById(this.getResourceId("xct_lthj_mt_id_buycoupon2repay_marketstate_date", "id"));
        priceCutLayout.setOnClickListener(this);
        priceAddLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        bindTouchListener(stockCodeEdit);
        bindTouchListener(priceEdit);
        bindTouchListener(amountEdit);
        // The spinner must exist before any quote reply, because onResult calls setData on it.
        setupEntrustTypeSpinner();
        // Applies the launch intent's holding, if any. The first quote request is sent later, from
        // onResume.
        applyIntentStock(this.getIntent());
        this.initialize(SkinManager.getInstance().getSkinContext());
        // The screen always opens in limit mode, whatever limitMode held.
        switchEntrustTab(true);
        // Restores the last market state saved by onResult. A null or empty value hides the state
        // row.
        if (AppSettings.getInstance().marginRefreshInfo != null && !"".equals(AppSettings.getInstance().marginRefreshInfo))
        {
            marketStateLayout.setVisibility(View.VISIBLE);
            if (!"最后刷新时间:".equals(AppSettings.getInstance().marginRefreshInfo))
            {
                if (AppSettings.getInstance().marginRefreshInfo.contains("开盘中"))
                {
                    marketStateImage.setImageResource(this.getResourceId("xct_lthj_entrust_openprice", "drawable"));
                }
                else
                {
                    marketStateImage.setImageResource(this.getResourceId("xct_lthj_entrust_noopenprice", "drawable"));
                }
                
                // The status text is everything before "**". The refresh-time text is everything
                // after it, starting with the label.
                int separatorIndex = AppSettings.getInstance().marginRefreshInfo.indexOf("**");
                marketStateText.setText(AppSettings.getInstance().marginRefreshInfo.substring(0, separatorIndex));
                refreshTimeText.setText(AppSettings.getInstance().marginRefreshInfo.substring(separatorIndex + 2));
            }
            else
            {
                marketStateImage.setImageResource(this.getResourceId("xct_lthj_entrust_noopenprice", "drawable"));
                refreshTimeText.setText("最后刷新时间:");
                marketStateText.setText("");
            }
            
        }
        else
        {
            marketStateLayout.setVisibility(View.GONE);
        }
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean noHandled = false;
        boolean handled = noHandled;
        // Back first closes an open stock keyboard and consumes the key. Otherwise the key goes to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            handled = noHandled;
            if (this.stockKeyboard.popupWindow.isShowing())
            {
                this.stockKeyboard.dismissKeyboard();
                handled = true;
            }
        }
        
        if (!handled)
        {
            handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Disables and cancels auto refresh so no quote request is made while the screen is
        // hidden.
        autoRefresher.setEnabled(false);
        autoRefresher.cancel();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-enables auto refresh, drops any pending run and requests a fresh quote with the other
        // type. Nothing is sent while the code field is invalid.
        autoRefresher.setEnabled(true);
        autoRefresher.cancel();
        sendEntrust(RequestType2.otherRequestType);
    }
}
