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
import com.norvevia.account.AssetsSpinner;
import com.norvevia.account.OrderHandler;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.StockKeyboard2;
import com.norvevia.account.TextUtil;
import com.norvevia.account.TradeView;
import norvevia.BaseMessage;
import norvevia.exch.request.BaseQuote;
import norvevia.exch.request.EntrustOrder;
import norvevia.exch.request.MaxBuyQuery;
import norvevia.exch.request.QuoteRequest;
import norvevia.exch.request.SellableQtyQuery;
import norvevia.exch.request.SignRequest;
import norvevia.exch.request.SignStatusQuery;
import norvevia.exch.request.StockQuote2;
import norvevia.myview.MTTitleRLayout;
import norvevia.refresh.AutoRefresher;
import norvevia.refresh.RefreshPopupListener;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class MyMarket extends MainActivity implements View.OnClickListener, TradeView
{
   /**
    * Set to the activity in onCreate and used as the Intent context, toast context and click
    * target, so it holds whichever MyMarket was created last.
    */
   public static MyMarket instance;

   // 买入页-是否使用完整的委托类型选项
   private static boolean useBuyOptions;

   // 卖出页-是否使用完整的委托类型选项
   private static boolean useSellOptions;

   // 买入页-买入委托参数
   private static int buyOrderType = -1;

   // 卖出页-卖出委托参数
   private static int sellOrderType = -1;

   // 顶部页签 买入/卖出
   public RadioButton buyTab, sellTab;

   /**
    * Only the code part of the picked "code name" text, cut at the first space in onActivityResult
    * (for example "600000 ABC" becomes "600000"). Quote requests are sent only when it has at
    * least 6 characters.
    */
   public String buyCode, sellCode;

   private LinearLayout backLeft, sellBackLeft;

   private LinearLayout codeEditBack, sellCodeEditBack;

   private RelativeLayout countEditBack, sellCountEditBack;

   private LinearLayout rightUpLayout, sellRightUpLayout;

   private LinearLayout rightDownLayout, sellRightDownLayout;

   private TextView itemsLabel, sellItemsLabel;

   Button confirmButton, sellConfirmButton;

   AssetsSpinner buySpinner, sellSpinner;

   LinearLayout buySpinnerLayout;

   LinearLayout sellSpinnerLayout;

   // 买入页面输入框
   EditText buyCodeEdit, sellCodeEdit;

   public EditText buyCountEdit;

   EditText sellCountEdit;

   // 买入页面控件
   TextView buyMaxLabel;

   private TextView buyMaxUnit;

   public TextView buyMaxText;

   private TextView buyPriceView;

   private TextView buyHardenText, buyFallStayText, stockPlaceText;

   // 卖出页面控件
   TextView sellMaxLabel, sellMaxText;

   private TextView sellMaxUnit, sellPriceView;

   private TextView sellHardenText, sellFallStayText, sellStockPlace;

   private TextView hardenLabel, fallStayLabel;

   private TextView sellHardenLabel, sellFallStayLabel;

   private RadioGroup shortcutGroup, tabGroup, sellShortcutGroup;

   RadioButton allStorehouseButton, halfStorehouseButton;

   // 卖出页面
   RadioButton sellAllButton, sellHalfButton;

   private MTTitleRLayout titleLayout;

   ViewPager pager;

   private RelativeLayout tabLayout;

   RelativeLayout refreshLayout;

   private ImageView titleRightButton;

   private ImageView stateIcon;

   private TextView stockStateText;

   private TextView refreshTimeText;

   View buyPage, sellPage;

   // 买入页-选中的股东账户索引
   int buyAccountIndex = 0;

   /**
    * Entry that AppSettings.findPrefixEntry returns for buyCode in updateAccountIndex; its
    * "AccountNum" picks the account index and it is attached to every buy quote request.
    */
   private Map accountInfo;

   /**
    * First set to the "AccountNum" code from the first quote, then replaced by applyAccount with a
    * market label such as "深A"; buildBuyParams shows it in the confirmation dialog.
    */
   private String accountNum;

   /**
    * Last price of the current buy quote; fillQuoteRow colours each ladder price against it, and
    * it falls back to "0.0" whenever the ladder is redrawn empty.
    */
   private String latestPrice;

   /**
    * Price text shown in buyPriceView after the latest quote; queryBuyMax sends it as the query
    * price only when it is not empty.
    */
   private String buyPriceText;

   // 买入-五档行情
   List buyQuotes = new ArrayList();

   /**
    * Keys of the confirmation map and the order in which the dialog lists them; index 3 carries
    * the order-type name.
    */
   private String[] buyFormLabels = { "股东账户:", "名称代码:", "买入数量:", "委托类型" };

   /**
    * True after a new code is picked; only the first successful max-buy result after that decides
    * whether the full/half buttons are enabled, later results just update the number.
    */
   private boolean buyFirstQuery = true;

   // 页签切入标识
   private boolean buyQuoteFirst = true;

   // 卖出页-选中的股东账户索引
   int sellAccountIndex = 0;

   // 卖出-五档行情
   List sellQuotes = new ArrayList();

   private String[] sellFormLabels = { "股东账户:", "名称代码:", "卖出数量:", "委托类型" };

   /**
    * Sell-side twin of buyFirstQuery, consumed by the first successful SellableQtyQuery result.
    */
   private boolean sellFirstQuery = true;

   // 页签切入标识
   private boolean sellQuoteFirst = true;

   /**
    * Sell-side twin of accountNum: the quote's "AccountNum" code, turned into a market label by
    * applyAccount.
    */
   private String sellAccountNum;

   /**
    * Last price of the current sell quote, used to colour the sell ladder; reset to "0.0" when
    * that ladder is redrawn empty.
    */
   private String sellLatestPrice;

   /**
    * Price text shown in sellPriceView after the latest sell quote.
    */
   private String sellPriceString;

   /**
    * Entry from findPrefixEntry for sellCode, attached to sell quote requests.
    */
   private Map sellAccountInfo;

   // 股东账户列表
   Vector accountList = new Vector();

   /**
    * Five order-type names offered for account codes "0" and "2"; showMessage maps position p to
    * entrust type p + 1, so position 0 sends "1" and position 4 sends "5".
    */
   private String[] orderTypeOptions = { "对手方的最优价格", "本方的最优的价格", "即时成交剩余撤销", "全额成交或者撤销", "五档即成剩余撤销" };

   /**
    * Two order-type names offered for every other account code; position p maps to entrust type p
    * + 6, so these send "6" or "7".
    */
   private String[] orderTypeOptionsLimit = { "五档即时转成限价", "五档即成剩余撤销" };

   // 委托类型提示
   private String[] orderTypeHint = { "请您选择委托类型" };

   // 买入卖出页-档位数
   private String[] shelfNumberArray = { "1", "2", "3", "4", "5" };

   /**
    * Map keys for a ladder row's label, price and amount; the builders and fillQuoteRow must use
    * the same three strings.
    */
   private String[] rowKeys = { "name", "prive", "num" };

   /**
    * "newBuy" selects the buy page in nearly every method and any other value selects the sell
    * page, while onActivityResult acts only on "newBuy" or "newSell". resetPager sets it back to
    * "newBuy".
    */
   String tradeMode = "newBuy";

   /**
    * Custom keyboard shown over the quantity fields; a quote result and the back key both dismiss
    * it.
    */
   StockKeyboard2 codeSearchHelper;

   /**
    * Receives sign-status, sign and order results, each with the account index of the active side.
    */
   private OrderHandler tradeDataHandler;

   DialogHelper dialogHelper;

   /**
    * Periodic quote refresher: cancelled at the start of every result, rescheduled after quantity
    * results and open-market quotes, and disabled while the keyboard or a dialog is up or the
    * activity is paused.
    */
   AutoRefresher loadingHelper;

   // 皮肤替换
   Resources resources;

   Context context;

   /**
    * Given to both spinners as their selection handler.
    */
   Handler spinnerHandler = new MyMarketCheckHandler(this);

   /**
    * Sent message 100 with a 100 ms delay at the end of onCreate.
    */
   private Handler initHandler = new MyMarketHandler(this);

   /**
    * Attached to both quantity fields in initBuyPage and initSellPage.
    */
   TextWatcher countWatcher = new MarketInputWatcher(this);

   /**
    * Attached to both tab buttons in onCreate.
    */
   private CompoundButton.OnCheckedChangeListener checkChangeListener = new MarketTabCheckedListener(this);

   /**
    * Receives message 100 (buy) or 200 (sell) from updateQuote on the first quote after a code is
    * picked.
    */
   private Handler maxQueryHandler = new MarketRefreshHandler(this);

   private Handler codeHandler = new MarketDataHandler(this);

   /**
    * Wraps each option in a one-entry map under "currency", the key the spinners bind to their
    * item text view; an empty array gives an empty list.
    */
   private static ArrayList toCurrencyList(String[] options)
   {
      int index = 0;
      ArrayList list = new ArrayList();
      int len = options.length;
      while(index < len)
      {
         HashMap map = new HashMap();
         map.put("currency", options[index++]);
         list.add(map);
      }
      return list;
   }

   /**
    * Both code and quantity fields of a page get this listener in initBuyPage and initSellPage.
    */
   void bindTouchListener(EditText text)
   {
      text.setOnTouchListener(new MyMarketTouchListener(this, text));
   }

   /**
    * Writes one ladder row into child index of bodyLayout and colours its price against the
    * reference price: green when the row is below it, red when above, white when equal. Example:
    * reference "10.00" and row "9.98" give 10.0 > 9.98, so the row price turns green. A tap on the
    * row passes its price view to MyMarketClickListener.
    */
   private void fillQuoteRow(LinearLayout bodyLayout, Map item, int index, String price)
   {
      LinearLayout row = (LinearLayout) bodyLayout.getChildAt(index);
      TextView shelfName = (TextView) row.findViewById(getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_name", "id"));
      TextView shelfPrice = (TextView) row.findViewById(getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_price", "id"));
      TextView shelfAmount = (TextView) row.findViewById(getResourceId("xct_lthj_mt_id_buycoupon2repay_fivequot_items_amount", "id"));
      shelfName.setText((CharSequence) item.get(rowKeys[0]));
      shelfPrice.setText((CharSequence) item.get(rowKeys[1]));
      shelfAmount.setText((CharSequence) item.get(rowKeys[2]));
      Double dd = 0.0;
      // Only text whose first character is a digit is parsed, so a placeholder such as "--" counts
      // as 0.0; the string must not be empty because substring(0, 1) needs a character.
      if(price.substring(0, 1).matches("\\d"))
      {
         dd = Double.parseDouble(price);
      }
      Double shelfDouble = 0.0;
      String shelfText = (String) item.get(rowKeys[1]);
      if(shelfText.substring(0, 1).matches("\\d"))
      {
         shelfDouble = Double.parseDouble(shelfText);
      }
      // With reference 0.0 (empty ladder) and row 0.0 ("--"), neither comparison holds and the row
      // gets the neutral white colour.
      if(dd > shelfDouble)
      {
         applySkinStyle(context, shelfPrice, "xct_lthj_color_font_green", "color", 1);
      }
      else if(dd < shelfDouble)
      {
         applySkinStyle(context, shelfPrice, "xct_lthj_color_font_red", "color", 1);
      }
      else
      {
         applySkinStyle(context, shelfPrice, "xct_lthj_skin_color_font_listView_white", "color", 1);
      }
      applySkinStyle(context, shelfName, "xct_lthj_skin_color_font_listView_white", "color", 1);
      applySkinStyle(context, shelfAmount, "xct_lthj_skin_color_font_listView_white", "color", 1);
      applySkinStyle(context, bodyLayout, "xct_lthj_skin_newtrader_itembg", "drawable", 0);
      row.setOnClickListener(new MyMarketClickListener(this, shelfPrice));
   }

   /**
    * An empty list first gets ten "--" rows (sell 5 to sell 1, then buy 1 to buy 5) and
    * latestPrice becomes "0.0". The first five entries go to child 0 of rightDownLayout and the
    * rest to child 2 at i % 5, so i = 7 (buy 3) lands in row 2 of child 2.
    */
   private void fillBuyLadder(List fiveArray)
   {
      if(fiveArray == null || fiveArray.size() <= 0)
      {
         // Resetting the reference price here makes every placeholder row compare as equal and
         // draw in the neutral colour.
         latestPrice = "0.0";
         for(int i = 4; i >= 0; --i)
         {
            Map map = new HashMap();
            map.put(this.rowKeys[0], "卖" + this.shelfNumberArray[i]);
            map.put(this.rowKeys[1], "--");
            map.put(this.rowKeys[2], "--");
            fiveArray.add(map);
         }
         for(int i = 0; i < 5; ++i)
         {
            Map map = new HashMap();
            map.put(this.rowKeys[0], "买" + this.shelfNumberArray[i]);
            map.put(this.rowKeys[1], "--");
            map.put(this.rowKeys[2], "--");
            fiveArray.add(map);
         }
      }
      int size = fiveArray.size();
      for(int i = 0; i < size; ++i)
      {
         final Map map = (Map) fiveArray.get(i);
         if(i < 5)
         {
            LinearLayout bodyLayout = (LinearLayout) rightDownLayout.getChildAt(0);
            fillQuoteRow(bodyLayout, map, i, latestPrice);
         }
         else
         {
            LinearLayout bodyLayout = (LinearLayout) rightDownLayout.getChildAt(2);
            fillQuoteRow(bodyLayout, map, i % 5, latestPrice);
         }
      }
   }

   /**
    * Rebuilds the ten ladder rows from the quote array: sell levels are price/amount pairs at
    * 6..15 with sell 1 at 6/7 and sell 5 at 14/15, buy levels at 16..25 with buy 1 at 16/17. Sell
    * 5 is added first so the list reads from the highest ask down. The array needs at least 26
    * entries.
    */
   private void fillQuoteEntries(List fiveArray, String fiveHand[])
   {
      fiveArray.clear();
      Map map = new HashMap();
      map.put(this.rowKeys[0], "卖" + this.shelfNumberArray[4]);
      map.put(this.rowKeys[1], fiveHand[14]);
      map.put(this.rowKeys[2], fiveHand[15]);
      fiveArray.add(map);
      map = new HashMap();
      map.put(this.rowKeys[0], "卖" + this.shelfNumberArray[3]);
      map.put(this.rowKeys[1], fiveHand[12]);
      map.put(this.rowKeys[2], fiveHand[13]);
      fiveArray.add(map);
      map = new HashMap();
      map.put(this.rowKeys[0], "卖" + this.shelfNumberArray[2]);
      map.put(this.rowKeys[1], fiveHand[10]);
      map.put(this.rowKeys[2], fiveHand[11]);
      fiveArray.add(map);
      map = new HashMap();
      map.put(this.rowKeys[0], "卖" + this.shelfNumberArray[1]);
      map.put(this.rowKeys[1], fiveHand[8]);
      map.put(this.rowKeys[2], fiveHand[9]);
      fiveArray.add(map);
      map = new HashMap();
      map.put(this.rowKeys[0], "卖" + this.shelfNumberArray[0]);
      map.put(this.rowKeys[1], fiveHand[6]);
      map.put(this.rowKeys[2], fiveHand[7]);
      fiveArray.add(map);
      map = new HashMap();
      map.put(this.rowKeys[0], "买" + this.shelfNumberArray[0]);
      map.put(this.rowKeys[1], fiveHand[16]);
      map.put(this.rowKeys[2], fiveHand[17]);
      fiveArray.add(map);
      map = new HashMap();
      map.put(this.rowKeys[0], "买" + this.shelfNumberArray[1]);
      map.put(this.rowKeys[1], fiveHand[18]);
      map.put(this.rowKeys[2], fiveHand[19]);
      fiveArray.add(map);
      map = new HashMap();
      map.put(this.rowKeys[0], "买" + this.shelfNumberArray[2]);
      map.put(this.rowKeys[1], fiveHand[20]);
      map.put(this.rowKeys[2], fiveHand[21]);
      fiveArray.add(map);
      map = new HashMap();
      map.put(this.rowKeys[0], "买" + this.shelfNumberArray[3]);
      map.put(this.rowKeys[1], fiveHand[22]);
      map.put(this.rowKeys[2], fiveHand[23]);
      fiveArray.add(map);
      map = new HashMap();
      map.put(this.rowKeys[0], "买" + this.shelfNumberArray[4]);
      map.put(this.rowKeys[1], fiveHand[24]);
      map.put(this.rowKeys[2], fiveHand[25]);
      fiveArray.add(map);
   }

   /**
    * This applies a quote to the tab that tradeMode names. The first quote after a code is picked
    * resets the whole form and sends 100 (buy) or 200 (sell) to maxQueryHandler. Later refreshes
    * clear only the price area, so a quantity the user has typed survives.
    */
   private void updateQuote(BaseQuote quote)
   {
      // Everything below writes to the page that tradeMode names, not necessarily the one on
      // screen.
      if("newBuy".equalsIgnoreCase(tradeMode))
      {
         if(buyQuoteFirst)
         {
            // The message is only queued, so its handler runs after this method has finished
            // filling the form.
            maxQueryHandler.sendEmptyMessage(100);
            resetBuyForm();
         }
         else
         {
            // Later refreshes leave the quantity field and maximum readout alone and only redraw
            // the price area and ladder.
            clearBuyQuote();
         }
         // A suspended stock ("T", any case) shows 停牌 with dashes for the two limit fields and no
         // ladder data, and the refresher is cancelled so no further polling starts from here.
         if((quote.suspendFlag != null) && !"".equals(quote.suspendFlag) && "T".equalsIgnoreCase(quote.suspendFlag))
         {
            buyPriceView.setText("停牌");
            applySkinStyle(context, buyPriceView, "xct_lthj_skin_color_font_comm", "color", 1);
            if((quote.accountInfo != null) && (quote.accountInfo.size() > 0))
            {
               stockPlaceText.setText((CharSequence) quote.accountInfo.get("AccountType"));
            }
            buyHardenText.setText("--");
            buyFallStayText.setText("--");

            // On the first quote of a suspended stock the account is not applied, so the spinner
            // keeps the placeholder list and stays unclickable.
            if(buyQuoteFirst)
            {
               buyQuoteFirst = false;
               if((quote.accountInfo != null) && (quote.accountInfo.size() > 0))
               {
                  buyMaxUnit.setText((CharSequence) quote.accountInfo.get("Unit"));
               }
               buyMaxText.setText("--");
            }
            loadingHelper.cancel();
         }
         else
         {
            latestPrice = quote.lastPrice;
            String[] fiveHand = quote.quoteData;
            if(buyQuotes != null)
            {
               buyQuotes.clear();
            }
            // fillQuoteEntries clears and refills the list, then fillBuyLadder draws it against
            // the new latestPrice.
            fillQuoteEntries(buyQuotes, fiveHand);
            fillBuyLadder(buyQuotes);
            double nowPrice = 0.0;
            // Parsed only when the first character is a digit; otherwise the value stays 0.0.
            if((latestPrice.substring(0, 1)).matches("[0-9]"))
            {
               nowPrice = Double.parseDouble(latestPrice);
            }
            double nowPriceBuy = 0.0;
            if((quote.quoteData[0].substring(0, 1)).matches("[0-9]"))
            {
               nowPriceBuy = Double.parseDouble(quote.quoteData[0]);
            }
            // quoteData[0] is shown when it parses to a non-zero number, otherwise the last price.
            // Example: last 10.00 and quoteData[0] "10.05" shows 10.05 in red; quoteData[0] "--"
            // shows 10.00 in the neutral colour.
            if((nowPriceBuy != 0.0) && !"".equals(quote.quoteData[0]))
            {
               buyPriceView.setText(quote.quoteData[0]);
            }
            else
            {
               buyPriceView.setText(latestPrice);
            }
            // Saved so queryBuyMax can send exactly the price on screen.
            buyPriceText = buyPriceView.getText().toString();

            if(nowPrice == nowPriceBuy)
            {
               applySkinStyle(context, buyPriceView, "xct_lthj_skin_color_font_comm", "color", 1);
            }
            else if(nowPrice > nowPriceBuy)
            {
               applySkinStyle(context, buyPriceView, "xct_lthj_color_font_green", "color", 1);
            }
            else if(nowPrice < nowPriceBuy)
            {
               applySkinStyle(context, buyPriceView, "xct_lthj_color_font_red", "color", 1);
            }
            // quoteData[5] fills the harden field and quoteData[4] the fall-stay field.
            buyHardenText.setText(quote.quoteData[5]);
            buyFallStayText.setText(quote.quoteData[4]);
            if((quote.accountInfo != null) && (quote.accountInfo.size() > 0))
            {
               stockPlaceText.setText((CharSequence) quote.accountInfo.get("AccountType"));
            }
            // Only the first quote after a code is picked applies the account: the "AccountNum"
            // code drives applyAccount, which loads the matching order-type list, and focus moves
            // to the quantity field.
            if(buyQuoteFirst)
            {
               buyQuoteFirst = false;
               if((quote.accountInfo != null) && (quote.accountInfo.size() > 0))
               {
                  accountNum = (String) quote.accountInfo.get("AccountNum");
                  buyMaxUnit.setText((CharSequence) quote.accountInfo.get("Unit"));
                  applyAccount(accountNum);
               }
               buyCountEdit.setFocusable(true);
               buyCountEdit.requestFocus();
            }
         }
      }
      else
      {
         // Sell branch mirrors the buy branch with the sell fields, message 200 and
         // sellQuoteFirst.
         if(sellQuoteFirst)
         {
            maxQueryHandler.sendEmptyMessage(200);
            resetSellForm();
         }
         else
         {
            clearSellQuote();
         }
         if((quote.suspendFlag != null) && !"".equals(quote.suspendFlag) && "T".equalsIgnoreCase(quote.suspendFlag))
         {
            sellPriceView.setText("停牌");
            applySkinStyle(context, sellPriceView, "xct_lthj_skin_color_font_comm", "color", 1);
            if((quote.accountInfo != null) && (quote.accountInfo.size() > 0))
            {
               sellStockPlace.setText((CharSequence) quote.accountInfo.get("AccountType"));
            }
            sellHardenText.setText("--");
            sellFallStayText.setText("--");

            if(sellQuoteFirst)
            {
               sellQuoteFirst = false;
               if((quote.accountInfo != null) && (quote.accountInfo.size() > 0))
               {
                  sellMaxUnit.setText((CharSequence) quote.accountInfo.get("Unit"));
               }
               sellMaxText.setText("--");
            }
            loadingHelper.cancel();
         }
         else
         {
            // sellLatestPrice must be set before fillSellLadder so the ladder colours use the new
            // price.
            sellLatestPrice = quote.lastPrice;
            String[] fiveHand = quote.quoteData;
            if(sellQuotes != null)
            {
               sellQuotes.clear();
            }
            fillQuoteEntries(sellQuotes, fiveHand);
            fillSellLadder(sellQuotes);
            double nowPriceValue = 0.0d;
            if((sellLatestPrice.substring(0, 1)).matches("[0-9]"))
            {
               nowPriceValue = Double.parseDouble(sellLatestPrice);
            }
            double latestSell = 0.0d;
            if((quote.quoteData[0].substring(0, 1)).matches("[0-9]"))
            {
               latestSell = Double.parseDouble(quote.quoteData[0]);
            }
            // Same choice as the buy side: quoteData[0] when non-zero, otherwise the last price.
            if((latestSell != 0.0d) && !"".equals(quote.quoteData[0]))
            {
               sellPriceView.setText(quote.quoteData[0]);
            }
            else
            {
               sellPriceView.setText(sellLatestPrice);
            }
            sellPriceString = sellPriceView.getText().toString();

            if(nowPriceValue == latestSell)
            {
               applySkinStyle(context, sellPriceView, "xct_lthj_skin_color_font_comm", "color", 1);
            }
            else if(nowPriceValue > latestSell)
            {
               applySkinStyle(context, sellPriceView, "xct_lthj_color_font_green", "color", 1);
            }
            else if(nowPriceValue < latestSell)
            {
               applySkinStyle(context, sellPriceView, "xct_lthj_color_font_red", "color", 1);
            }
            sellHardenText.setText(quote.quoteData[5]);
            sellFallStayText.setText(quote.quoteData[4]);
            if((quote.accountInfo != null) && (quote.accountInfo.size() > 0))
            {
               sellStockPlace.setText((CharSequence) quote.accountInfo.get("AccountType"));
            }
            // Applies the account and loads the order-type list for the sell spinner only on the
            // first sell quote.
            if(sellQuoteFirst)
            {
               sellQuoteFirst = false;
               if((quote.accountInfo != null) && (quote.accountInfo.size() > 0))
               {
                  sellAccountNum = (String) quote.accountInfo.get("AccountNum");
                  sellMaxUnit.setText((CharSequence) quote.accountInfo.get("Unit"));
                  applyAccount(sellAccountNum);
               }
               sellCountEdit.setFocusable(true);
               sellCountEdit.requestFocus();
            }
         }
      }
   }

   /**
    * Puts the buy page at position 0 and the sell page at 1, shows the buy page and sets tradeMode
    * to "newBuy" so the mode matches the visible page.
    */
   static void resetPager(MyMarket market)
   {
      ArrayList list = new ArrayList();
      list.add(market.buyPage);
      list.add(market.sellPage);
      MyMarketPagerAdapter adapter = new MyMarketPagerAdapter(market, list);
      market.pager.setAdapter(adapter);
      market.pager.setCurrentItem(0);
      market.tradeMode = "newBuy";
   }

   // 数量输入框使用自定义键盘，代码输入框跳转到股票搜索页
   static void openCodeInput(MyMarket market, EditText text)
   {
      if(text != market.buyCountEdit && text != market.sellCountEdit)
      {
         market.startActivityForResult(new Intent(instance, StockAssociateActiv.class), 100);
      }
      else
      {
         market.loadingHelper.setEnabled(false);
         market.codeSearchHelper.show(text);
         if("newBuy".equalsIgnoreCase(market.tradeMode))
         {
            market.codeSearchHelper.showWindow(new MyMarketPriceDismissListener(market));
         }
         else
         {
            market.codeSearchHelper.showWindow(new SellQuantityDismissListener(market));
         }
      }
   }

   /**
    * The pair of buttons is chosen by which tab is checked, not by tradeMode.
    */
   private void setStorehouseEnabled(boolean enabled)
   {
      if(buyTab.isChecked())
      {
         allStorehouseButton.setEnabled(enabled);
         halfStorehouseButton.setEnabled(enabled);
      }
      else
      {
         sellAllButton.setEnabled(enabled);
         sellHalfButton.setEnabled(enabled);
      }
   }

   /**
    * Maps the account code to a market label ("0" 深A, "1" 沪A, "2" 深B, "3" 沪B); any other code
    * leaves the label field unchanged. Codes "0" and "2" get the five-entry list with default type
    * 1, every other code the two-entry list with default type 6. Example: "1" gives "沪A", the
    * short list and type 6.
    */
   private void applyAccount(String acct)
   {
      if("newBuy".equalsIgnoreCase(tradeMode))
      {
         // selectedPosition is static and shared by both spinners; resetting it to 0 keeps it
         // inside the newly loaded list, which may have only two entries.
         AssetsSpinner.selectedPosition = 0;
         if(acct.equals("0"))
         {
            accountNum = "深A";
         }
         else if(acct.equals("1"))
         {
            accountNum = "沪A";
         }
         else if(acct.equals("2"))
         {
            accountNum = "深B";
         }
         else if(acct.equals("3"))
         {
            accountNum = "沪B";
         }
         // Reaching this test with "1", "3" or an unknown code selects the limited list.
         if(!"0".equals(acct) && !"2".equals(acct))
         {
            buySpinner.setData(toCurrencyList(orderTypeOptionsLimit));
            useBuyOptions = false;
            buyOrderType = 6;
            buySpinner.setClickEnabled(true);
         }
         else
         {
            buySpinner.setData(toCurrencyList(orderTypeOptions));
            useBuyOptions = true;
            buyOrderType = 1;
            buySpinner.setClickEnabled(true);
         }
      }
      else
      {
         AssetsSpinner.selectedPosition = 0;
         if(acct.equals("0"))
         {
            sellAccountNum = "深A";
         }
         else if(acct.equals("1"))
         {
            sellAccountNum = "沪A";
         }
         else if(acct.equals("2"))
         {
            sellAccountNum = "深B";
         }
         else if(acct.equals("3"))
         {
            sellAccountNum = "沪B";
         }
         if(!"0".equals(acct) && !"2".equals(acct))
         {
            sellSpinner.setData(toCurrencyList(orderTypeOptionsLimit));
            useSellOptions = false;
            sellOrderType = 6;
            sellSpinner.setClickEnabled(true);
         }
         else
         {
            sellSpinner.setData(toCurrencyList(orderTypeOptions));
            useSellOptions = true;
            sellOrderType = 1;
            sellSpinner.setClickEnabled(true);
         }
      }
   }

   /**
    * Sell-side twin of fillBuyLadder, drawing into sellRightDownLayout against sellLatestPrice; an
    * empty list gets the ten placeholder rows and resets sellLatestPrice to "0.0".
    */
   private void fillSellLadder(List fiveArray)
   {
      if(fiveArray == null || fiveArray.size() <= 0)
      {
         sellLatestPrice = "0.0";
         for(int i = 4; i >= 0; --i)
         {
            Map map = new HashMap();
            map.put(this.rowKeys[0], "卖" + this.shelfNumberArray[i]);
            map.put(this.rowKeys[1], "--");
            map.put(this.rowKeys[2], "--");
            fiveArray.add(map);
         }
         for(int i = 0; i < 5; ++i)
         {
            Map map = new HashMap();
            map.put(this.rowKeys[0], "买" + this.shelfNumberArray[i]);
            map.put(this.rowKeys[1], "--");
            map.put(this.rowKeys[2], "--");
            fiveArray.add(map);
         }
      }
      int size = fiveArray.size();
      for(int i = 0; i < size; ++i)
      {
         final Map map = (Map) fiveArray.get(i);
         if(i < 5)
         {
            LinearLayout bodyLayout = (LinearLayout) sellRightDownLayout.getChildAt(0);
            fillQuoteRow(bodyLayout, map, i, sellLatestPrice);
         }
         else
         {
            LinearLayout bodyLayout = (LinearLayout) sellRightDownLayout.getChildAt(2);
            fillQuoteRow(bodyLayout, map, i % 5, sellLatestPrice);
         }
      }
   }

   // 取股东账户列表的前一半
   static void loadAccountList(MyMarket market)
   {
      Vector accounts = AppSettings.getInstance().accountVector;
      if(accounts != null)
      {
         int size = accounts.size();
         market.accountList.removeAllElements();
         if(size > 0)
         {
            for(int i = 0; i < size / 2; i++)
            {
               Map map = (Map) accounts.elementAt(i);
               market.accountList.addElement(map.get("StkAcnt").toString());
            }
            if(AppSettings.getInstance().selectedAccountIndex >= 0)
            {
               market.buyAccountIndex = AppSettings.getInstance().selectedAccountIndex;
            }
            market.sellAccountIndex = AppSettings.getInstance().selectedAccountIndex;
         }
         else
         {
            market.accountList.addElement("      ");
         }
      }
   }

   /**
    * The spinner is created, styled and loaded with the hint entry only once; each call still
    * disables its clicks until applyAccount enables them, draws the placeholder ladder and wires
    * the page's listeners. The listeners point at instance, so onCreate must have set it first.
    */
   static void initBuyPage(MyMarket market)
   {
      if(market.buySpinner == null)
      {
         market.buySpinner = new AssetsSpinner(market, market.buySpinnerLayout, getResourceId("xct_lthj_layout_myassets_spinner_item", "layout"),
               getResourceId("xct_lthj_layout_myassets_spinner_dropdown", "layout"), new String[] { "currency" },
               new int[] { getResourceId("xct_lthj_id_myassets_spinner_itemdropdown_tview_currency", "id") });
         Map colors = new HashMap();
         colors.put(getResourceId("xct_lthj_id_myassets_spinner_itemdropdown_tview_currency", "id"),
               market.resources.getColor(getResourceId("xct_lthj_skin_color_font_myassetsvalue_white", "color")));
         colors.put(getResourceId("xct_lthj_id_myassets_spinner_item_tview_currency", "id"),
               market.resources.getColor(getResourceId("xct_lthj_skin_color_font_spinner_gray", "color")));
         market.buySpinner.getStyler().setTextColors(colors);
         Map backgrounds = new HashMap();
         backgrounds.put(getResourceId("xct_lthj_id_myassets_totalassets_llayout_llayout_spinner", "id"),
               market.resources.getDrawable(getResourceId("xct_lthj_skin_draw_myassets_spinner_bg", "drawable")));
         backgrounds.put(getResourceId("xct_lthj_id_myassets_spinner_dropdown_iview", "id"),
               market.resources.getDrawable(getResourceId("xct_lthj_skin_draw_myassets_spinner_bg", "drawable")));
         backgrounds.put(getResourceId("xct_lthj_id_myassets_spinner_dropdown_item", "id"),
               market.resources.getDrawable(getResourceId("xct_lthj_skin_draw_spinner_dropdown_itembg", "drawable")));
         market.buySpinner.getStyler().setBackgroundColors(backgrounds);
         market.buySpinner.refresh();
         market.buySpinner.setData(market.buildEntrustTypes());
      }
      // Stays unclickable until the first quote's account is applied.
      market.buySpinner.setClickEnabled(false);
      market.buySpinner.setSelectionHandler(market.spinnerHandler);
      market.fillBuyLadder(market.buyQuotes);
      market.confirmButton.setOnClickListener(instance);
      market.confirmButton.setText("下单");
      market.buyCodeEdit.setOnLongClickListener(new MyMarketLongClickListenerOne(market));
      market.buyCodeEdit.cancelLongPress();
      market.buyCountEdit.setHint("买入数量");
      market.buyCountEdit.setOnLongClickListener(new MyMarketLongClickListenerTwo(market));
      market.buyMaxLabel.setText("参考可买:");
      market.allStorehouseButton.setOnClickListener(instance);
      market.halfStorehouseButton.setOnClickListener(instance);
      market.buyCountEdit.addTextChangedListener(market.countWatcher);
      market.bindTouchListener(market.buyCodeEdit);
      market.bindTouchListener(market.buyCountEdit);
      // The order button starts disabled; this method never re-enables it.
      market.confirmButton.setEnabled(false);
      market.buyCodeEdit.setFocusable(true);
      market.buyCodeEdit.requestFocus();
   }

   /**
    * Same setup as initBuyPage for the sell page, with the sell shortcut buttons and the "可卖数量"
    * label.
    */
   static void initSellPage(MyMarket market)
   {
      market.sellAllButton.setOnClickListener(instance);
      market.sellMaxLabel.setText("可卖数量:");
      market.fillSellLadder(market.sellQuotes);
      market.sellConfirmButton.setOnClickListener(instance);
      market.sellConfirmButton.setText("下单");
      market.sellCodeEdit.setOnLongClickListener(new MyMarketLongClickListenerThree(market));
      market.sellCodeEdit.cancelLongPress();
      if(market.sellSpinner == null)
      {
         market.sellSpinner = new AssetsSpinner(market, market.sellSpinnerLayout, getResourceId("xct_lthj_layout_myassets_spinner_item", "layout"),
               getResourceId("xct_lthj_layout_myassets_spinner_dropdown", "layout"), new String[] { "currency" },
               new int[] { getResourceId("xct_lthj_id_myassets_spinner_itemdropdown_tview_currency", "id") });
         Map colors = new HashMap();
         colors.put(getResourceId("xct_lthj_id_myassets_spinner_itemdropdown_tview_currency", "id"),
               market.resources.getColor(getResourceId("xct_lthj_skin_color_font_myassetsvalue_white", "color")));
         colors.put(getResourceId("xct_lthj_id_myassets_spinner_item_tview_currency", "id"),
               market.resources.getColor(getResourceId("xct_lthj_skin_color_font_spinner_gray", "color")));
         market.sellSpinner.getStyler().setTextColors(colors);
         Map backgrounds = new HashMap();
         backgrounds.put(getResourceId("xct_lthj_id_myassets_totalassets_llayout_llayout_spinner", "id"),
               market.resources.getDrawable(getResourceId("xct_lthj_skin_draw_myassets_spinner_bg", "drawable")));
         backgrounds.put(getResourceId("xct_lthj_id_myassets_spinner_dropdown_iview", "id"),
               market.resources.getDrawable(getResourceId("xct_lthj_skin_draw_myassets_spinner_bg", "drawable")));
         backgrounds.put(getResourceId("xct_lthj_id_myassets_spinner_dropdown_item", "id"),
               market.resources.getDrawable(getResourceId("xct_lthj_skin_draw_spinner_dropdown_itembg", "drawable")));
         market.sellSpinner.getStyler().setBackgroundColors(backgrounds);
         market.sellSpinner.refresh();
         market.sellSpinner.setData(market.buildEntrustTypes());
      }
      // Stays unclickable until the first sell quote applies an account.
      market.sellSpinner.setClickEnabled(false);
      market.sellSpinner.setSelectionHandler(market.spinnerHandler);
      market.sellCountEdit.setHint("卖出数量");
      market.sellCountEdit.setOnLongClickListener(new MyMarketLongClickListenerFour(market));
      market.sellHalfButton.setOnClickListener(instance);
      market.sellCountEdit.addTextChangedListener(market.countWatcher);
      market.bindTouchListener(market.sellCodeEdit);
      market.bindTouchListener(market.sellCountEdit);
      market.sellConfirmButton.setEnabled(false);
      market.sellCodeEdit.setFocusable(true);
      market.sellCodeEdit.requestFocus();
   }

   // 委托类型下拉框的初始数据
   final ArrayList buildEntrustTypes()
   {
      ArrayList list = new ArrayList();
      int index = 0;
      while(index < this.orderTypeHint.length)
      {
         HashMap map = new HashMap();
         map.put("currency", this.orderTypeHint[index++]);
         list.add(map);
      }
      return list;
   }

   // 按股票代码更新股东账户索引
   private void updateAccountIndex()
   {
      try
      {
         int index = 0;
         if("newBuy".equalsIgnoreCase(tradeMode))
         {
            buyAccountIndex = 0;
            if(buyCode.length() >= 6)
            {
               Map map = AppSettings.getInstance().findPrefixEntry(buyCode);
               accountInfo = map;
               // getBytes()[0] is the first byte of the account code, which findAccountIndex
               // matches against the account vector.
               byte prefix = map != null ? ((String) map.get("AccountNum")).getBytes()[0] : (byte) 0;
               if((AppSettings.getInstance().accountVector != null) && (AppSettings.getInstance().accountVector.size() > 0) && (buyAccountIndex >= 0))
               {
                  // Found: index equals the new buyAccountIndex and the first branch below records
                  // it. Not found: buyAccountIndex is -1, index stays 0, and the last branch sets
                  // both indexes to 0.
                  if((buyAccountIndex = AppSettings.getInstance().findAccountIndex(AppSettings.getInstance().accountVector, prefix)) != -1)
                  {
                     index = buyAccountIndex;
                  }
                  if(buyAccountIndex == index)
                  {
                     AppSettings.getInstance().selectedAccountIndex = buyAccountIndex;
                  }
                  else if(index < 0)
                  {
                     buyAccountIndex = 0;
                  }
                  else
                  {
                     buyAccountIndex = index;
                     AppSettings.getInstance().selectedAccountIndex = buyAccountIndex;
                  }
               }
            }
         }
         else
         {
            sellAccountIndex = 0;
            if(sellCode.length() >= 6)
            {
               Map map = AppSettings.getInstance().findPrefixEntry(sellCode);
               sellAccountInfo = map;
               byte prefix = map != null ? ((String) map.get("AccountNum")).getBytes()[0] : (byte) 0;
               if((AppSettings.getInstance().accountVector != null) && (AppSettings.getInstance().accountVector.size() > 0) && (sellAccountIndex >= 0))
               {
                  int sellIndex;
                  // Same as the buy side: a miss leaves sellAccountIndex at -1 and sellIndex at 0,
                  // so the last branch sets both to 0.
                  if((sellAccountIndex = AppSettings.getInstance().findAccountIndex(AppSettings.getInstance().accountVector, prefix)) != -1)
                  {
                     sellIndex = sellAccountIndex;
                  }
                  else
                  {
                     sellIndex = 0;
                  }
                  if(sellAccountIndex == sellIndex)
                  {
                     AppSettings.getInstance().selectedAccountIndex = sellAccountIndex;
                  }
                  else if(sellIndex < 0)
                  {
                     sellAccountIndex = 0;
                  }
                  else
                  {
                     sellAccountIndex = sellIndex;
                     AppSettings.getInstance().selectedAccountIndex = sellAccountIndex;
                  }
               }
            }
         }
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
   }

   /**
    * The code check uses the whole field text, so "600000 ABC" passes; an empty quantity focuses
    * that field instead. On failure a toast is shown and null returned. On success the dialog map
    * holds the account label plus AppSettings.stockAccount, the field text, the quantity and the
    * order-type name taken from the list that useBuyOptions selects at the shared spinner
    * position.
    */
   private Map buildBuyParams()
   {
      Map map = null;
      String buyCode = buyCodeEdit.getText().toString(); // 股票代码
      String buyCount = buyCountEdit.getText().toString(); // 买入数量
      String errInfo = "";
      if(buyCode.length() < 6)
      {
         errInfo = "您当前输入的股票代码不能为空,请填写完整";
         buyCodeEdit.requestFocusFromTouch();
         buyCodeEdit.requestFocus();
      }
      else if("".equals(buyCount) || buyCount == null)
      {
         errInfo = "您当前输入的委托数量不能为空,请填写完整";
         buyCountEdit.requestFocusFromTouch();
         buyCountEdit.requestFocus();
      }

      if(errInfo != "")
      {
         DialogHelper.showToast(instance, errInfo);
         return null;
      }
      // 提交前更新股东账户索引
      updateAccountIndex();
      map = new HashMap();
      map.put(buyFormLabels[0], accountNum + " " + AppSettings.getInstance().stockAccount);
      map.put(buyFormLabels[1], buyCodeEdit.getText().toString());
      map.put(buyFormLabels[2], buyCount);

      if(useBuyOptions)
      {
         map.put(buyFormLabels[3], orderTypeOptions[AssetsSpinner.selectedPosition]);
      }
      else
      {
         map.put(buyFormLabels[3], orderTypeOptionsLimit[AssetsSpinner.selectedPosition]);
      }

      return map;
   }

   /**
    * Sell-side twin of buildBuyParams, reading the sell fields and sellAccountNum and choosing the
    * name list by useSellOptions.
    */
   private Map buildSellParams()
   {
      Map map = null;
      String sellCode = sellCodeEdit.getText().toString(); // 股票代码
      String sellCount = sellCountEdit.getText().toString(); // 卖出数量
      String errInfo = "";
      if(sellCode.length() < 6)
      {
         errInfo = "您当前输入的股票代码不能为空,请填写完整";
         sellCodeEdit.requestFocusFromTouch();
         sellCodeEdit.requestFocus();
      }
      else if("".equals(sellCount) || sellCount == null)
      {
         errInfo = "您当前输入的委托数量不能为空,请填写完整";
         sellCountEdit.requestFocusFromTouch();
         sellCountEdit.requestFocus();
      }

      if(errInfo != "")
      {
         DialogHelper.showToast(instance, errInfo);
         return null;
      }
      // 提交前更新股东账户索引
      updateAccountIndex();
      map = new HashMap();
      map.put(sellFormLabels[0], sellAccountNum + " " + AppSettings.getInstance().stockAccount);
      map.put(sellFormLabels[1], sellCodeEdit.getText().toString());
      map.put(sellFormLabels[2], sellCount);

      if(useSellOptions)
      {
         map.put(sellFormLabels[3], orderTypeOptions[AssetsSpinner.selectedPosition]);
      }
      else
      {
         map.put(sellFormLabels[3], orderTypeOptionsLimit[AssetsSpinner.selectedPosition]);
      }

      return map;
   }

   /**
    * 统一交易提交
    */
   private void confirmOrder()
   {
      // Refreshing stops first so a quote does not change the price while the user reads the
      // dialog.
      loadingHelper.setEnabled(false);
      if("newBuy".equalsIgnoreCase(tradeMode))
      {
         Map map = buildBuyParams();
         // The dialog lists the map in buyFormLabels order; RefreshPopupListener receives the
         // refresher and MyMarketCancelListener the activity.
         dialogHelper.showMapListDialog("取消", "确定", "买入信息确认", map, buyFormLabels,
               new RefreshPopupListener(loadingHelper), new MyMarketCancelListener(this));
      }
      else
      {
         Map map = buildSellParams();
         dialogHelper.showMapListDialog("取消", "确定", "卖出信息确认", map, sellFormLabels,
               new RefreshPopupListener(loadingHelper), new MyMarketCancelListener(this));
      }
   }

   /**
    * Clears everything the user or a quantity result filled on the buy page, redraws the empty
    * ladder and unchecks the full/half shortcuts.
    */
   private void resetBuyForm()
   {
      if(buyCountEdit != null)
         buyCountEdit.getText().clear();
      if(buyMaxText != null)
         buyMaxText.setText("");
      if(buyMaxUnit != null)
         buyMaxUnit.setText("");
      clearBuyQuote();
      shortcutGroup.clearCheck();
   }

   /**
    * Sell-side twin of resetBuyForm.
    */
   private void resetSellForm()
   {
      if(sellCountEdit != null)
         sellCountEdit.getText().clear();
      if(sellMaxText != null)
         sellMaxText.setText("");
      if(sellMaxUnit != null)
         sellMaxUnit.setText("");
      clearSellQuote();
      sellShortcutGroup.clearCheck();
   }

   /**
    * Empties the price, limit and market texts and the ladder list; fillBuyLadder then sees an
    * empty list, draws the placeholders and resets latestPrice to "0.0".
    */
   private void clearBuyQuote()
   {
      if(buyPriceView != null)
      {
         buyPriceView.setText("");
      }
      if(buyHardenText != null)
      {
         buyHardenText.setText("");
      }
      if(buyFallStayText != null)
      {
         buyFallStayText.setText("");
      }
      if(stockPlaceText != null)
      {
         stockPlaceText.setText("");
      }
      if(buyQuotes != null)
         buyQuotes.clear();
      fillBuyLadder(buyQuotes);
   }

   /**
    * Sell-side twin of clearBuyQuote, ending with the sell placeholder ladder and sellLatestPrice
    * "0.0".
    */
   private void clearSellQuote()
   {
      if(sellPriceView != null)
      {
         sellPriceView.setText("");
      }
      if(sellHardenText != null)
      {
         sellHardenText.setText("");
      }
      if(sellFallStayText != null)
      {
         sellFallStayText.setText("");
      }
      if(sellStockPlace != null)
      {
         sellStockPlace.setText("");
      }
      if(sellQuotes != null)
         sellQuotes.clear();
      fillSellLadder(sellQuotes);
   }

   public final void clearLoadingFlag()
   {
      // Clears the refresher's scheduled flag.
      loadingHelper.scheduled = false;
      "newBuy".equalsIgnoreCase(tradeMode);
   }

   /**
    * Applies skin colours and drawables from the given context to the shared header and both
    * pages. The checked tab gets the selected text colour and the other the plain one. onCreate
    * calls it after checking the buy tab, and any failure is only printed.
    */
   @Override
   public final void initialize(Context context)
   {
      try
      {
         this.context = context;
         resources = context.getResources();
         applySkinStyle(context, tabLayout, "xct_lthj_skin_color_background", "color", 0);
         applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
         applySkinStyle(context, tabGroup, "xct_lthj_skin_tab_back", "drawable", 0);
         applySkinStyle(context, buyTab, "xct_lthj_skin_tab_items_back", "drawable", 0);
         applySkinStyle(context, sellTab, "xct_lthj_skin_tab_items_back", "drawable", 0);
         if(buyTab.isChecked())
         {
            applySkinStyle(context, sellTab, "xct_lthj_skin_color_font_tab", "color", 1);
            applySkinStyle(context, buyTab, "xct_lthj_skin_color_font_tabSelect", "color", 1);
         }
         else if(sellTab.isChecked())
         {
            applySkinStyle(context, buyTab, "xct_lthj_skin_color_font_tab", "color", 1);
            applySkinStyle(context, sellTab, "xct_lthj_skin_color_font_tabSelect", "color", 1);
         }
         applySkinStyle(context, backLeft, "xct_lthj_skin_rightback", "drawable", 0);
         applySkinStyle(context, rightUpLayout, "xct_lthj_skin_rightback", "drawable", 0);
         applySkinStyle(context, buyMaxLabel, "xct_lthj_skin_color_font_comm", "color", 1);
         applySkinStyle(context, buyMaxText, "xct_lthj_color_font_red", "color", 1);
         applySkinStyle(context, buyMaxUnit, "xct_lthj_color_font_red", "color", 1);
         applySkinStyle(context, hardenLabel, "xct_lthj_skin_color_font_comm", "color", 1);
         applySkinStyle(context, fallStayLabel, "xct_lthj_skin_color_font_comm", "color", 1);
         applySkinStyle(context, allStorehouseButton, "xct_lthj_skin_color_font_comm", "color", 1);
         applySkinStyle(context, halfStorehouseButton, "xct_lthj_skin_color_font_comm", "color", 1);
         applySkinStyle(context, stockPlaceText, "xct_lthj_skin_color_font_comm", "color", 1);
         applySkinStyle(context, rightDownLayout, "xct_lthj_skin_rightback", "drawable", 0);
         applySkinStyle(context, itemsLabel, "xct_lthj_skin_color_lineColor", "color", 0);
         applySkinStyle(context, sellBackLeft, "xct_lthj_skin_rightback", "drawable", 0);
         applySkinStyle(context, sellRightUpLayout, "xct_lthj_skin_rightback", "drawable", 0);
         applySkinStyle(context, sellMaxLabel, "xct_lthj_skin_color_font_comm", "color", 1);
         applySkinStyle(context, sellMaxText, "xct_lthj_color_font_red", "color", 1);
         applySkinStyle(context, sellMaxUnit, "xct_lthj_color_font_red", "color", 1);
         applySkinStyle(context, sellHardenLabel, "xct_lthj_skin_color_font_comm", "color", 1);
         applySkinStyle(context, sellFallStayLabel, "xct_lthj_skin_color_font_comm", "color", 1);
         applySkinStyle(context, sellAllButton, "xct_lthj_skin_color_font_comm", "color", 1);
         applySkinStyle(context, sellHalfButton, "xct_lthj_skin_color_font_comm", "color", 1);
         applySkinStyle(context, sellStockPlace, "xct_lthj_skin_color_font_comm", "color", 1);
         applySkinStyle(context, sellRightDownLayout, "xct_lthj_skin_rightback", "drawable", 0);
         applySkinStyle(context, sellItemsLabel, "xct_lthj_skin_color_lineColor", "color", 0);
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Builds and sends the order for the side tradeMode names: direction "B" or "S", entrust type
    * from the shared spinner position, price from the page's price view, amount from its quantity
    * field. Example: five-entry list at position 2 sends "3", two-entry list at position 1 sends
    * "7". Failures are only printed.
    */
   @Override
   public final void showMessage(String checkRisk)
   {
      try
      {
         EntrustOrder order = new EntrustOrder();
         if("newBuy".equalsIgnoreCase(tradeMode))
         {
            order.entDir = "B";
            if(useBuyOptions)
            {
               buyOrderType = AssetsSpinner.selectedPosition + 1;
            }
            else
            {
               buyOrderType = AssetsSpinner.selectedPosition + 6;
            }
            order.entType = String.valueOf(buyOrderType);
            Log.i("info", "最终发送：" + buyOrderType);
            // currentStockCode is set to the code before fillRequest, which is the order every
            // request here follows.
            AppSettings.getInstance().currentStockCode = buyCode;
            // The price sent is whatever text the price view holds at this moment.
            order.entPrice = buyPriceView.getText().toString();
            order.entAmt = buyCountEdit.getText().toString();
            AppSettings.getInstance().fillRequest(order, buyAccountIndex);
         }
         else
         {
            order.entDir = "S";
            if(useSellOptions)
            {
               sellOrderType = AssetsSpinner.selectedPosition + 1;
            }
            else
            {
               sellOrderType = AssetsSpinner.selectedPosition + 6;
            }
            order.entType = String.valueOf(sellOrderType);
            Log.i("info", "最终发送：" + sellOrderType);
            AppSettings.getInstance().currentStockCode = sellCode;
            order.entPrice = sellPriceView.getText().toString();
            order.entAmt = sellCountEdit.getText().toString();
            AppSettings.getInstance().fillRequest(order, sellAccountIndex);
         }
         // checkRisk is set only when non-empty; onAccountRefresh passes "0".
         if(!TextUtils.isEmpty(checkRisk))
         {
            order.checkRisk = checkRisk;
         }
         RequestLauncher.startRequest(this, order, this, RetryMode.AT_START, true);
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Called by the request machinery and by onResult for failed quantity queries. Any message
    * containing "408" disables the refresher and shows the network dialog; others become toasts.
    * For requests other than the two quantity queries the refresher is cancelled first, and is
    * rescheduled after a toast unless the failed request was an order.
    */
   @Override
   public final void onKeyedResult(String errorMessage, BaseMessage request)
   {
      if((request instanceof MaxBuyQuery) || (request instanceof SellableQtyQuery))
      {
         if(errorMessage.contains("408"))
         {
            loadingHelper.setEnabled(false);
            dialogHelper.showNetworkErrorDialog(errorMessage, null);
         }
         else
         {
            DialogHelper.showToast(instance, errorMessage);
         }
      }
      else
      {
         loadingHelper.cancel();

         if(errorMessage.contains("408"))
         {
            loadingHelper.setEnabled(false);
            dialogHelper.showNetworkErrorDialog(errorMessage, null);
         }
         else
         {
            if(!(request instanceof EntrustOrder))
            {
               loadingHelper.schedule();
            }
            DialogHelper.showToast(instance, errorMessage);
         }
      }
   }

   /**
    * Every result first cancels the refresher, then is routed by its class; each branch decides
    * whether polling resumes. Exceptions are printed and swallowed, so a failed branch leaves the
    * refresher cancelled.
    */
   @Override
   public final void onResult(BaseMessage result)
   {

      try
      {
         loadingHelper.cancel();

         if(result instanceof SignStatusQuery)
         {
            // The index is recomputed from the current code before OrderHandler gets it.
            updateAccountIndex();
            tradeDataHandler.handleResult(result, buyAccountIndex);
         }
         else if(result instanceof SignRequest)
         {
            tradeDataHandler.handleResponse(result);
         }
         // 最大可买
         else if(result instanceof MaxBuyQuery)
         {
            buyQuoteFirst = false;
            MaxBuyQuery query = (MaxBuyQuery) result;
            // A non-zero result code shows "0", disables the shortcut buttons and passes the error
            // message to onKeyedResult.
            if(query.resCode != 0)
            {
               buyMaxText.setText("0");
               setStorehouseEnabled(false);
               onKeyedResult(query.errMsg, result);
            }
            else
            {
               String buyMax = query.amount;
               buyMaxText.setText(buyMax);
               // Only the first success after a code is picked decides the buttons: a blank
               // amount, or one that TextUtil.stripDecimal and parseInt turn into 0, disables
               // them; anything else enables them. A value parseInt rejects throws into the outer
               // catch and skips the rescheduling below.
               if(buyFirstQuery)
               {
                  buyFirstQuery = false;
                  if(buyMax != null)
                  {
                     buyMax = buyMax.trim();
                     if((buyMax.length() == 0) || (Integer.parseInt(TextUtil.stripDecimal(buyMax)) == 0))
                     {
                        setStorehouseEnabled(false);
                     }
                     else
                     {
                        setStorehouseEnabled(true);
                     }
                  }
                  else
                  {
                     setStorehouseEnabled(false);
                  }
               }
            }
            // Polling resumes after each max-buy result, success or failure.
            loadingHelper.schedule();
         }
         // 可卖数量
         else if(result instanceof SellableQtyQuery)
         {
            // Same handling as the max-buy branch, using enAmount and the sell readout.
            SellableQtyQuery query = (SellableQtyQuery) result;
            buyQuoteFirst = false;

            if(query.resCode != 0)
            {
               sellMaxText.setText("0");
               setStorehouseEnabled(false);
               onKeyedResult(query.errMsg, result);
            }
            else
            {
               String sellMax = query.enAmount;
               sellMaxText.setText(sellMax);
               if(sellFirstQuery)
               {
                  sellFirstQuery = false;
                  if(sellMax != null)
                  {
                     sellMax = sellMax.trim();
                     if((sellMax.length() == 0) || (Integer.parseInt(TextUtil.stripDecimal(sellMax)) == 0))
                     {
                        setStorehouseEnabled(false);
                     }
                     else
                     {
                        setStorehouseEnabled(true);
                     }
                  }
                  else
                  {
                     setStorehouseEnabled(false);
                  }
               }
            }
            loadingHelper.schedule();
         }
         else if(result instanceof EntrustOrder)
         {
            // OrderHandler receives the order result with the account index of the side tradeMode
            // names, recomputed first.
            EntrustOrder order = (EntrustOrder) result;
            updateAccountIndex();
            if("newBuy".equalsIgnoreCase(tradeMode))
            {
               tradeDataHandler.dispatchResponse(order, buyAccountIndex);
            }
            else
            {
               tradeDataHandler.dispatchResponse(order, sellAccountIndex);
            }
         }
         // 行情
         else if(result instanceof BaseQuote)
         {
            // Dismisses the keyboard and shows the refresh bar. A non-null market status is stored
            // with the quote time in AppSettings.signKey. A status containing "开盘中" shows the open
            // icon and, for a stock not suspended, enables and schedules polling; otherwise the
            // closed icon is shown. Both cases then run updateQuote. A null status clears the
            // labels and does not touch the form.
            BaseQuote quote = (BaseQuote) result;
            codeSearchHelper.dismissKeyboard();
            String signKey = quote.mktStatus;
            String time = quote.quoteTime;
            refreshLayout.setVisibility(RelativeLayout.VISIBLE);
            if(signKey != null)
            {
               AppSettings.getInstance().signKey = signKey + "**最后刷新时间:" + time;
               boolean isSuspended = "T".equalsIgnoreCase(quote.suspendFlag);
               if(signKey.contains("开盘中"))
               {
                  applySkinStyle(context, stateIcon, "xct_lthj_entrust_openprice", "drawable", 0);
                  if(!isSuspended)
                  {
                     loadingHelper.active = true;
                     loadingHelper.schedule();
                  }
                  updateQuote(quote);
               }
               else
               {
                  applySkinStyle(context, stateIcon, "xct_lthj_entrust_noopenprice", "drawable", 0);
                  updateQuote(quote);
               }
               refreshTimeText.setText("最后刷新时间:" + time);
               stockStateText.setText(signKey);
            }
            else
            {
               applySkinStyle(context, stateIcon, "xct_lthj_entrust_noopenprice", "drawable", 0);
               refreshTimeText.setText("最后刷新时间:");
               stockStateText.setText("");
               AppSettings.getInstance().signKey = "最后刷新时间:";
            }
            // The order flag comes from quoteData[27], so the quote array needs at least 28
            // entries.
            tradeDataHandler.setOrderFlag(quote.quoteData[27]);
         }
      }
      catch(Exception e)
      {
         String exs = "---EntrustActiv-responseExchCallBack-e=" + e;
         e.printStackTrace();
      }

   }

   /**
    * On the buy tab this refreshes the order flag and sends the order through the order type check
    * (as EntrustActiv.queryMarketData does). On the sell tab it builds and sends an order through
    * showMessage with checkRisk "0".
    */
   public final void onAccountRefresh()
   {
      updateAccountIndex();
      if("newBuy".equalsIgnoreCase(tradeMode))
      {
         tradeDataHandler.setOrderFlag(AppSettings.getInstance().orderFlag);
         tradeDataHandler.dispatchOrderType(1);
      }
      else if(sellTab.isChecked())
      {
         showMessage("0");
      }
   }

   /**
    * 买入行情查询
    */
   public final void requestBuyQuote()
   {
      if(buyCode != null && buyCode.length() >= 6)
      {
         updateAccountIndex();
         try
         {
            // StockQuote2 is used when marketList has entries, and QuoteRequest otherwise.
            if(AppSettings.getInstance().marketList.size() > 0)
            {
               BaseQuote quote = new StockQuote2();
               quote.accountInfo = accountInfo;
               quote.stockCode = buyCode;
               AppSettings.getInstance().currentStockCode = quote.stockCode;
               AppSettings.getInstance().fillRequest(quote, buyAccountIndex);
               RequestLauncher.startRequest(this, quote, this, RetryMode.AT_START, true);
            }
            else
            {
               BaseQuote quote = new QuoteRequest();
               quote.accountInfo = accountInfo;
               quote.stockCode = buyCode;
               AppSettings.getInstance().currentStockCode = quote.stockCode;
               AppSettings.getInstance().fillRequest(quote, buyAccountIndex);
               RequestLauncher.startRequest(instance, quote, instance, RetryMode.AT_START, false);
            }
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
         }
      }
   }

   /**
    * 卖出行情查询
    */
   public final void requestSellQuote()
   {
      if(sellCode != null && sellCode.length() >= 6)
      {
         try
         {
            updateAccountIndex();
            if(AppSettings.getInstance().marketList.size() > 0)
            {
               BaseQuote quote = new StockQuote2();
               quote.accountInfo = sellAccountInfo;
               quote.stockCode = sellCode;
               AppSettings.getInstance().currentStockCode = quote.stockCode;
               AppSettings.getInstance().fillRequest(quote, sellAccountIndex);
               RequestLauncher.startRequest(this, quote, this, RetryMode.AT_START, true);
            }
            else
            {
               BaseQuote quote = new QuoteRequest();
               quote.accountInfo = sellAccountInfo;
               quote.stockCode = sellCode;
               AppSettings.getInstance().currentStockCode = quote.stockCode;
               AppSettings.getInstance().fillRequest(quote, sellAccountIndex);
               RequestLauncher.startRequest(instance, quote, instance, RetryMode.AT_START, false);
            }
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
         }
      }
   }

   /**
    * 请求最大可买
    */
   public final void queryBuyMax()
   {
      try
      {
         if(buyCodeEdit.length() >= 6)
         {
            buyMaxText.setText("");
            MaxBuyQuery query = new MaxBuyQuery();
            query.stkCode = buyCode;
            if((buyPriceText != null) && !"".equals(buyPriceText))
            {
               query.price = buyPriceText;
            }
            query.entrustType = String.valueOf(buyOrderType);

            AppSettings.getInstance().currentStockCode = query.stkCode;
            AppSettings.getInstance().fillRequest(query, buyAccountIndex);
            RequestLauncher.startRequest(this, query, this, RetryMode.AT_START, true);
         }
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
   }

   /**
    * 请求最大可卖
    */
   public final void querySellMax()
   {
      try
      {
         if(sellCodeEdit.length() >= 6)
         {
            sellMaxText.setText("");
            SellableQtyQuery query = new SellableQtyQuery();
            AppSettings.getInstance().currentStockCode = sellCode;
            query.stkCode = sellCode;
            AppSettings.getInstance().fillRequest(query, sellAccountIndex);
            RequestLauncher.startRequest(this, query, this, RetryMode.AT_START, true);
         }
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
   }

   /**
    * Re-requests the quote for whichever side tradeMode names.
    */
   @Override
   public final void onComplete()
   {
      if("newBuy".equalsIgnoreCase(tradeMode))
      {
         requestBuyQuote();
      }
      else
      {
         requestSellQuote();
      }
   }

   @Override
   public final Activity getActivity()
   {
      return MyMarket.this;
   }

   @Override
   public final AutoRefresher getDataSource()
   {
      return loadingHelper;
   }

   /**
    * 初始化买入
    * 
    * @param view
    */
   public void initView(View view)
   {
      backLeft = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_backL", "id"));
      codeEditBack = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_stkCodeEditBack", "id"));
      countEditBack = (RelativeLayout) view.findViewById(getResourceId("xct_lthj_entrust_stkCountEditBack", "id"));
      rightUpLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_backR_up", "id"));
      hardenLabel = (TextView) view.findViewById(getResourceId("xct_lthj_stkHarden", "id"));
      fallStayLabel = (TextView) view.findViewById(getResourceId("xct_lthj_stkFallStay", "id"));
      buySpinnerLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_id_myassets_totalassets_llayout_llayout_spinner", "id"));
      rightDownLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_backR_down", "id"));
      itemsLabel = (TextView) view.findViewById(getResourceId("xct_lthj_items", "id"));
      confirmButton = (Button) view.findViewById(getResourceId("xct_lthj_confirm", "id"));

      buyCodeEdit = (EditText) view.findViewById(getResourceId("xct_lthj_stkCodeEditText", "id"));
      buyCountEdit = (EditText) view.findViewById(getResourceId("xct_lthj_stkCountEditText", "id"));
      buyMaxText = (TextView) view.findViewById(getResourceId("xct_lthj_stkMaxNumText", "id"));
      buyMaxUnit = (TextView) view.findViewById(getResourceId("xct_lthj_stkMaxNumUnit", "id"));
      buyMaxLabel = (TextView) view.findViewById(getResourceId("xct_lthj_stkMaxNum", "id"));
      buyPriceView = (TextView) view.findViewById(getResourceId("xct_lthj_stkNowPriceText", "id"));
      buyHardenText = (TextView) view.findViewById(getResourceId("xct_lthj_stkHardenText", "id"));
      buyFallStayText = (TextView) view.findViewById(getResourceId("xct_lthj_stkFallStayText", "id"));
      stockPlaceText = (TextView) view.findViewById(getResourceId("xct_lthj_stockPlace", "id"));
      shortcutGroup = (RadioGroup) view.findViewById(getResourceId("xct_lthj_shortcut_space", "id"));
      allStorehouseButton = (RadioButton) view.findViewById(getResourceId("xct_lthj_allStorehouse", "id"));
      halfStorehouseButton = (RadioButton) view.findViewById(getResourceId("xct_lthj_halfStorehouse", "id"));

      if("".equals(buyCodeEdit.getText().toString()))
      {
         allStorehouseButton.setEnabled(false);
         halfStorehouseButton.setEnabled(false);
      }
      else
      {
         allStorehouseButton.setEnabled(true);
         halfStorehouseButton.setEnabled(true);
      }
   }

   /**
    * 初始化卖出
    * 
    * @param view
    */
   public void initViewSell(View view)
   {
      sellBackLeft = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_backL_sell", "id"));
      sellCodeEditBack = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_stkCodeEditBack_sell", "id"));
      sellCountEditBack = (RelativeLayout) view.findViewById(getResourceId("xct_lthj_entrust_stkCountEditBack_sell", "id"));
      sellRightUpLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_backR_up_sell", "id"));
      sellHardenLabel = (TextView) view.findViewById(getResourceId("xct_lthj_stkHarden_sell", "id"));
      sellFallStayLabel = (TextView) view.findViewById(getResourceId("xct_lthj_stkFallStay_sell", "id"));
      sellSpinnerLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_id_myassets_totalassets_llayout_llayout_spinner", "id"));
      sellRightDownLayout = (LinearLayout) view.findViewById(getResourceId("xct_lthj_entrust_backR_down_sell", "id"));
      sellItemsLabel = (TextView) view.findViewById(getResourceId("xct_lthj_items", "id"));
      sellConfirmButton = (Button) view.findViewById(getResourceId("xct_lthj_confirm_sell", "id"));

      sellCodeEdit = (EditText) view.findViewById(getResourceId("xct_lthj_stkCodeEditText_sell", "id"));
      sellCountEdit = (EditText) view.findViewById(getResourceId("xct_lthj_stkCountEditText_sell", "id"));
      sellMaxText = (TextView) view.findViewById(getResourceId("xct_lthj_stkMaxNumText_sell", "id"));
      sellMaxUnit = (TextView) view.findViewById(getResourceId("xct_lthj_stkMaxNumUnit_sell", "id"));
      sellMaxLabel = (TextView) view.findViewById(getResourceId("xct_lthj_stkMaxNum_sell", "id"));
      sellPriceView = (TextView) view.findViewById(getResourceId("xct_lthj_stkNowPriceText_sell", "id"));
      sellHardenText = (TextView) view.findViewById(getResourceId("xct_lthj_stkHardenText_sell", "id"));
      sellFallStayText = (TextView) view.findViewById(getResourceId("xct_lthj_stkFallStayText_sell", "id"));
      sellStockPlace = (TextView) view.findViewById(getResourceId("xct_lthj_stockPlace_sell", "id"));
      sellShortcutGroup = (RadioGroup) view.findViewById(getResourceId("xct_lthj_shortcut_space_sell", "id"));
      sellAllButton = (RadioButton) view.findViewById(getResourceId("xct_lthj_allStorehouse_sell", "id"));
      sellHalfButton = (RadioButton) view.findViewById(getResourceId("xct_lthj_halfStorehouse_sell", "id"));

      if("".equals(sellCodeEdit.getText().toString()))
      {
         sellAllButton.setEnabled(false);
         sellHalfButton.setEnabled(false);
      }
      else
      {
         sellAllButton.setEnabled(true);
         sellHalfButton.setEnabled(true);
      }
   }

   @Override
   public final DialogHelper getDialogHelper()
   {
      return dialogHelper;
   }

   /**
    * Empties the active side's code field and code string, hides the refresh bar and resets the
    * form, so later quote requests are skipped until a new code is picked.
    */
   @Override
   public final void dismissProgress()
   {
      if(tradeMode.equalsIgnoreCase("newBuy"))
      {
         if(buyCodeEdit != null)
            buyCodeEdit.getText().clear();
         if(refreshLayout != null)
            refreshLayout.setVisibility(RelativeLayout.INVISIBLE);
         resetBuyForm();
         this.buyCode = "";
      }
      else
      {
         if(sellCodeEdit != null)
            sellCodeEdit.getText().clear();
         if(refreshLayout != null)
            refreshLayout.setVisibility(RelativeLayout.INVISIBLE);
         resetSellForm();
         this.sellCode = "";
      }
   }

   @Override
   public final void onSessionExpired()
   {

   }

   /**
    * The checked tab's first-quote flag is set before anything else, so the next quote rebuilds
    * that page even when no code comes back.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);
      if(buyTab.isChecked())
      {
         buyQuoteFirst = true;
      }
      else if(sellTab.isChecked())
      {
         sellQuoteFirst = true;
      }
      // Only results for request 100 with a non-empty "nameCode" change the code. The code is the
      // text before the first space ("600000 ABC" gives "600000"), the field shows the full text,
      // the first-query flag is reset and a quote is requested. The bundle is cleared afterwards.
      if(data != null && 100 == requestCode)
      {
         Bundle bundle = data.getExtras();
         if(bundle != null)
         {
            String nameCode = bundle.getString("nameCode");
            if(!TextUtils.isEmpty(nameCode))
            {
               if(buyCodeEdit != null && sellCodeEdit != null)
               {
                  if(tradeMode.equalsIgnoreCase("newBuy"))
                  {
                     buyQuoteFirst = true;
                     buyFirstQuery = true;
                     sellShortcutGroup.clearCheck();
                     buyCode = nameCode;
                     if(buyCode.contains(" "))
                     {
                        buyCode = nameCode.substring(0, nameCode.indexOf(" "));
                     }
                     buyCodeEdit.setText(nameCode);
                     buyCodeEdit.clearFocus();
                     requestBuyQuote();
                  }
                  else if(tradeMode.equalsIgnoreCase("newSell"))
                  {
                     sellQuoteFirst = true;
                     sellFirstQuery = true;
                     shortcutGroup.clearCheck();
                     sellCode = nameCode;
                     if(sellCode.contains(" "))
                     {
                        sellCode = nameCode.substring(0, nameCode.indexOf(" "));
                     }
                     sellCodeEdit.setText(nameCode);
                     sellCodeEdit.clearFocus();
                     requestSellQuote();
                  }
               }
            }
            bundle.clear();
         }
      }
   }

   /**
    * Both order buttons call confirmOrder, which reads tradeMode to pick the side. The full
    * buttons copy the maximum into the quantity field only when it is non-blank, not "0" and
    * starts with a digit; the half buttons apply the same test first.
    */
   @Override
   public void onClick(View v)
   {
      if(v == confirmButton)
      {
         confirmOrder();
      }
      else if(v == sellConfirmButton)
      {
         confirmOrder();
      }
      // 全仓
      else if(v == allStorehouseButton)
      {
         String buyCan = (String) buyMaxText.getText();
         if((buyCan == null) || "".equals(buyCan.trim()) || "0".equals(buyCan.trim()) || !buyCan.trim().substring(0, 1).matches("[0-9]"))
         {

         }
         else
         {
            buyCountEdit.setText(buyMaxText.getText());
            buyCountEdit.requestFocus();
            buyCountEdit.setSelection(buyCountEdit.getText().length());
         }
      }
      else if(v == sellAllButton)
      {
         String sellCan = (String) sellMaxText.getText();
         if((sellCan == null) || "".equals(sellCan.trim()) || "0".equals(sellCan.trim()) || !sellCan.trim().substring(0, 1).matches("[0-9]"))
         {

         }
         else
         {
            sellCountEdit.setText(sellMaxText.getText());
            sellCountEdit.requestFocus();
            sellCountEdit.setSelection(sellCountEdit.getText().length());
         }
      }
      // 半仓：取一半数量，按百股向下取整
      else if(v == halfStorehouseButton)
      {
         String buyCan = (String) buyMaxText.getText();
         if((buyCan == null) || "".equals(buyCan.trim()) || "0".equals(buyCan.trim()) || !buyCan.trim().substring(0, 1).matches("[0-9]"))
         {

         }
         else
         {
            BigDecimal buyMaxTextBigDecimal;
            String suffix = "";
            if(buyMaxText.getText().toString().contains("."))
            {
               String pre = buyMaxText.getText().toString().substring(0, buyMaxText.getText().toString().indexOf("."));
               buyMaxTextBigDecimal = new BigDecimal(pre);
               suffix = ".00";
            }
            else
            {
               buyMaxTextBigDecimal = new BigDecimal(buyMaxText.getText().toString());
            }
            if(buyMaxTextBigDecimal.compareTo(BigDecimal.valueOf(100)) <= 0)
            {
               buyCountEdit.setText(buyMaxText.getText());
            }
            else
            {
               // Dividing by 200 then multiplying by 100 gives half the maximum. Example: 1500
               // gives 7.5 and then "750.0", cut to "750"; 750 % 100 is 50 and lots is 7.5, so
               // lots becomes 7 and the field shows "700". With 2000 the half is 1000, the
               // remainder is 0 and "1000" stays.
               BigDecimal buyHalfBigDecimal = buyMaxTextBigDecimal.divide(BigDecimal.valueOf(200));
               if(buyHalfBigDecimal.compareTo(BigDecimal.valueOf(0)) == 0)
               {
                  buyHalfBigDecimal = BigDecimal.valueOf(1);
               }
               BigDecimal actualBuyNumBigDecimal = buyHalfBigDecimal.multiply(BigDecimal.valueOf(100));
               String pre = String.valueOf(actualBuyNumBigDecimal).subSequence(0, String.valueOf(actualBuyNumBigDecimal).indexOf(".") == -1 ? String
                     .valueOf(actualBuyNumBigDecimal).length() : String.valueOf(actualBuyNumBigDecimal).indexOf("."))
                     + suffix;
               buyCountEdit.setText(pre);
               try
               {
                  double lotRemainder = Double.parseDouble(pre) % 100;
                  double lots = (Double.parseDouble(pre)) / 100D;
                  if(lotRemainder != 0)
                  {
                     // A half below one lot is kept as is on the buy page, for example 150 gives
                     // "75".
                     if(lots < 1)
                     {
                        buyCountEdit.setText(pre);
                     }
                     else
                     {
                        DecimalFormat decimalFormat = new DecimalFormat();
                        decimalFormat.applyPattern("#");
                        if(String.valueOf(lots).contains("."))
                        {
                           lots = lots - lots % 1.0;
                        }
                        String roundedCount = decimalFormat.format(lots * 100D);
                        buyCountEdit.setText(roundedCount);
                     }

                  }
               }
               catch(NumberFormatException e)
               {
                  e.printStackTrace();
               }
            }
            buyCountEdit.requestFocus();
            buyCountEdit.setSelection(buyCountEdit.getText().length());
         }
      }
      else if(v == sellHalfButton)
      {
         String sellMax = (String) sellMaxText.getText();

         if((sellMax == null) || "".equals(sellMax.trim()) || "0".equals(sellMax.trim()) || !sellMax.trim().substring(0, 1).matches("[0-9]"))
         {

         }
         else
         {
            BigDecimal sellMaxTextBigDecimal;
            String suffix = "";
            if(sellMaxText.getText().toString().contains("."))
            {
               String pre = sellMaxText.getText().toString().substring(0, sellMaxText.getText().toString().indexOf("."));
               sellMaxTextBigDecimal = new BigDecimal(pre);
               suffix = ".00";
            }
            else
            {
               sellMaxTextBigDecimal = new BigDecimal(sellMaxText.getText().toString());
            }
            if(sellMaxTextBigDecimal.compareTo(BigDecimal.valueOf(100)) <= 0)
            {
               sellCountEdit.setText(sellMaxText.getText());
            }
            else
            {
               // Same halving as the buy side; for example a maximum of 1500 leaves "700" in the
               // sell quantity field.
               BigDecimal sellHalfBigDecimal = sellMaxTextBigDecimal.divide(BigDecimal.valueOf(200));
               if(sellHalfBigDecimal.compareTo(BigDecimal.valueOf(0)) == 0)
               {
                  sellHalfBigDecimal = BigDecimal.valueOf(1);
               }
               BigDecimal sellHalfNum = sellHalfBigDecimal.multiply(BigDecimal.valueOf(100));
               String pre = String.valueOf(sellHalfNum).subSequence(0, String.valueOf(sellHalfNum).indexOf(".") == -1 ? String.valueOf(sellHalfNum)
                     .length() : String.valueOf(sellHalfNum).indexOf(".")) + suffix;
               sellCountEdit.setText(pre);
               try
               {
                  double lotRemainder = Double.parseDouble(pre) % 100;
                  double lots = (Double.parseDouble(pre)) / 100D;
                  if(lotRemainder != 0)
                  {
                     // Unlike the buy side, a half below one lot is replaced by "100" here, so a
                     // maximum of 150 gives "100".
                     if(lots < 1)
                     {
                        sellCountEdit.setText(String.valueOf(100));
                     }
                     else
                     {
                        DecimalFormat decimalFormat = new DecimalFormat();
                        decimalFormat.applyPattern("#");
                        if(String.valueOf(lots).contains("."))
                        {
                           lots = lots - lots % 1.0;
                        }
                        String roundedCount = decimalFormat.format(lots * 100D);
                        sellCountEdit.setText(roundedCount);
                     }

                  }
               }
               catch(NumberFormatException e)
               {
                  e.printStackTrace();
               }
            }
            sellCountEdit.requestFocus();
            sellCountEdit.setSelection(sellCountEdit.getText().length());
         }
      }
      else if(v == titleRightButton)
      {
         // The refresh icon re-requests the quote for the active side; a blank code field clears
         // the stored code so requestBuyQuote or requestSellQuote sends nothing.
         if("newBuy".equalsIgnoreCase(tradeMode))
         {
            Editable nameCode = buyCodeEdit.getText();
            if((nameCode == null) || "".equals(nameCode.toString().trim()))
            {
               buyCode = null;
            }
            requestBuyQuote();
         }
         else
         {
            Editable nameCode = sellCodeEdit.getText();
            if((nameCode == null) || "".equals(nameCode.toString().trim()))
            {
               sellCode = null;
            }
            requestSellQuote();
         }
      }
   }

   /**
    * instance is set before the helpers that take it; the pages are inflated and bound, the buy
    * tab is checked, the skin applied, and message 100 is queued for initHandler after 100 ms. The
    * pages are attached to the pager only by resetPager.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(getResourceId("xct_lthj_marketframe_portrait", "layout"));
      instance = this;
      resources = SkinManager.getInstance().getSkinContext().getResources();
      context = SkinManager.getInstance().getSkinContext();
      // 弹出对话框助手
      dialogHelper = new DialogHelper(this);
      // 刷新助手
      loadingHelper = new AutoRefresher(this);
      // 键盘助手
      codeSearchHelper = new StockKeyboard2(instance);
      // 弹出对话框助手
      dialogHelper = new DialogHelper(instance);
      // 统一交易
      tradeDataHandler = new OrderHandler(instance);

      titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
      titleLayout.setMainTitleText("市价委托");
      titleLayout.setRefreshVisibility(View.VISIBLE);
      titleRightButton = titleLayout.getRefreshIcon();
      titleRightButton.setOnClickListener(this);

      // 标签
      tabGroup = (RadioGroup) findViewById(getResourceId("xct_lthj_tab_radio", "id"));
      // 买入
      buyTab = (RadioButton) findViewById(getResourceId("xct_lthj_radio_button0", "id"));
      buyTab.setOnCheckedChangeListener(this.checkChangeListener);
      buyTab.setText("市价买入");
      // 卖出
      sellTab = (RadioButton) findViewById(getResourceId("xct_lthj_radio_button1", "id"));
      sellTab.setOnCheckedChangeListener(this.checkChangeListener);
      sellTab.setText("市价卖出");
      tabLayout = (RelativeLayout) findViewById(getResourceId("xct_lthj_linearLayoutTab1", "id"));
      refreshLayout = (RelativeLayout) findViewById(getResourceId("xct_lthj_location", "id"));
      refreshTimeText = (TextView) findViewById(getResourceId("xct_lthj_market_latest_refresh_time", "id"));
      stateIcon = (ImageView) findViewById(getResourceId("xct_lthj_about", "id"));
      stockStateText = (TextView) findViewById(getResourceId("xct_lthj_market_stock_state", "id"));
      refreshLayout.setVisibility(RelativeLayout.INVISIBLE);

      pager = (ViewPager) findViewById(getResourceId("xct_lthj_id_guide_viewpager", "id"));
      pager.setOnPageChangeListener(new MarketPageChangeListener(this));
      LayoutInflater inflater = LayoutInflater.from(instance);
      buyPage = inflater.inflate(getResourceId("xct_lthj_market_portrait", "layout"), null);
      sellPage = inflater.inflate(getResourceId("xct_lthj_market_sell_portrait", "layout"), null);
      initView(buyPage);
      initViewSell(sellPage);

      // Checking the buy tab notifies checkChangeListener, and initialize runs afterwards so the
      // tab colours match this state.
      buyTab.setChecked(true);
      initialize(SkinManager.getInstance().getSkinContext());
      initHandler.sendEmptyMessageDelayed(100, 100L);
   }

   /**
    * Back first closes the custom keyboard if it is showing and otherwise finishes the activity;
    * both cases consume the key.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      // 返回键
      if(keyCode == KeyEvent.KEYCODE_BACK)
      {
         if(codeSearchHelper.popupWindow.isShowing())
         {
            codeSearchHelper.dismissKeyboard();
            return true;
         }
         else
         {
            super.finish();
            return true;
         }
      }
      // 3表示Home键
      else if(3 == keyCode)
      {
         return super.onKeyDown(keyCode, event);
      }
      return super.onKeyDown(keyCode, event);
   }

   /**
    * Stops polling while the screen is hidden.
    */
   @Override
   protected void onPause()
   {
      loadingHelper.setEnabled(false);
      loadingHelper.cancel();
      super.onPause();
   }

   /**
    * Also runs right after onCreate, so polling is enabled and scheduled from the start.
    */
   @Override
   protected void onResume()
   {
      super.onResume();
      loadingHelper.setEnabled(true);
      loadingHelper.schedule();
   }
}
