/*
 * A lending order screen built as a support-library Fragment. It shows a ten-row lend/borrow quote
 * table and the lendable capital, lets the user step or type an amount and an annual rate, and
 * derives the expected income and fee from them. It submits a fund query and an entrust order.
 * Replies arrive through onResult, which rebuilds the rows in the shared RRCBBuyModel and posts
 * delayed messages to uiHandler, while error texts are forwarded to messageHandler. The automatic
 * quote refresh is a RefreshTask posted on delayHandler, and the flags resumed, refreshScheduled,
 * marketOpen and submitted together decide whether one may be posted.
 */
package norvevia.exch.ui.viewpager;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.StockKeyboard2;
import com.norvevia.account.TraderMessageDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import norvevia.BaseMessage;
import norvevia.exch.request.EntrustOrder;
import norvevia.exch.request.FundQuery;
import norvevia.exch.request.StockQuoteRequest2;
import norvevia.exch.ui.RRCBBuyActivity;
import norvevia.model.RRCBBuyModel;
import norvevia.myview.PopupBuilder;
import norvevia.myview.RRCBTitleRLayout;
import norvevia.share.sina.weibo.SendActivity;
import norvevia.share.sina.weibo.WeiboAuthCallback;
import norvevia.share.sina.weibo.WeiboManager;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

/**
 * 出借 (Buy) fragment: quote table, lend amount and rate input, order submission.
 */
public final class RRCBBuyFragment extends Fragment implements View.OnClickListener, ResultCallback {

    /**
     * What codes are sent to uiHandler: MSG_REFRESH_DATA goes 500 ms after each fund-query reply,
     * MSG_UI_UPDATE goes 500 ms after each quote reply, and MSG_PRICE_UPDATE goes 200 ms after a
     * step button changes the amount.
     */
    private static final int MSG_REFRESH_DATA = 1;
    private static final int MSG_UI_UPDATE = 2;
    static final int MSG_PRICE_UPDATE = 3;

    private View rootView;
    /**
     * Shows activity.getStockType(), which the fund-query branch of onResult sets to the rounded
     * available capital or to "--". The step buttons treat it as the upper bound and refuse to
     * work while it is empty or "--".
     */
    public TextView canLendValue;
    private TextView canLendUnit;
    /**
     * Amount entered by the user. For SH it is counted in 万, so computeIncome and computeFee
     * multiply it by 10000 before use.
     */
    public EditText amountEdit;
    private TextView amountUnit;
    private LinearLayout priceCutLayout;
    private LinearLayout priceAddLayout;
    /**
     * Annual rate in percent. computeIncome divides it by 100, and submitOrder sends its text
     * unchanged as the order price.
     */
    EditText rateEdit;
    private TextView capitalReturns;
    /**
     * Its displayed text is read back into the confirmation dialog on submit, so it must be
     * refreshed whenever the amount or rate changes.
     */
    TextView incomeValue;
    TextView incomeFee;
    private TextView availableKey;
    private TextView availableValue;
    private TextView turnoutKey;
    private TextView turnoutValue;
    private TextView occupancyKey;
    private TextView occupancyValue;
    private TextView occupancyUnit;
    private LinearLayout fiveQuotLayout;
    private Button submitButton;
    private ImageView marketStateImage;
    private TextView marketStateValue;
    private TextView marketStateDate;
    private LinearLayout marketStateLayout;
    public DialogHelper dialog;
    private TraderMessageDao helper;
    /**
     * Keys of every quote row map, shared by buildQuoteRows and fillFiveQuotes. updateView reads
     * the key "price" literally, so index 1 must keep that text.
     */
    private String[] fieldNames;
    private int accountIndex;
    /**
     * Rank suffixes appended to the 出借 and 借入 row labels; index 0 is rank 1.
     */
    private String[] rankLabels;
    /**
     * Entry found by AppSettings.findPrefixEntry for the current code. Its AccountNum supplies the
     * market byte in selectAccount.
     */
    private Map accountInfo;

    /**
     * Taken from activity.getDialog() in onCreateView, so it is null before the view exists.
     * showKeyboard needs it.
     */
    StockKeyboard2 inputManager;
    private InputWatcher amountWatcher;
    private InputWatcher rateWatcher;
    /**
     * Holds the last posted RefreshTask so that cancelRefresh and scheduleRefresh can remove it
     * from delayHandler.
     */
    private Thread refreshThread;
    /**
     * Receives the message strings passed to onKeyedResult, including error texts that onResult
     * routes there.
     */
    private Handler messageHandler;
    /**
     * A plain Handler on the thread that builds the fragment, used only to post the delayed
     * RefreshTask.
     */
    private Handler delayHandler;

    /**
     * Set when a RefreshTask is posted and cleared only by cancelRefresh. While it is true,
     * scheduleRefresh removes the pending task but posts no new one.
     */
    boolean refreshScheduled;
    /**
     * True from the end of onResume until onPause. showKeyboard also clears it, so no refresh is
     * scheduled while the keyboard is up.
     */
    boolean resumed;
    /**
     * Updated from the market-state label of each quote reply. While it is false, scheduleRefresh
     * posts nothing.
     */
    private boolean marketOpen;
    /**
     * Set when the confirmation dialog opens and when an order succeeds. While it stays true,
     * scheduleRefresh posts nothing.
     */
    boolean submitted;

    RRCBBuyModel buyModel;
    RRCBBuyActivity activity;
    private RRCBTitleRLayout titleLayout;
    Handler uiHandler;
    Handler authHandler;

    /**
     * Only an 8-character input is changed: the first two characters are dropped and dashes are
     * placed after each following pair, so "abcdefgh" becomes "cd-ef-gh". Any other length is
     * returned as it is, and a null input throws from the StringBuffer constructor.
     */
    private static String formatDate(String dateStr) {
        StringBuffer sb = new StringBuffer(dateStr);
        if (sb.length() == 8) {
            sb = sb.delete(0, 2);
            sb.insert(2, "-");
            sb.insert(5, "-");
        }
        return sb.toString();
    }

    /**
     * The model also goes into the arguments, and onCreate and onCreateView take the activity,
     * model and title again from there and from the host, so an instance the system makes again
     * with the no-arg constructor (after rotation or a process restore) gets them too.
     */
    public static RRCBBuyFragment newInstance(RRCBBuyActivity act, RRCBTitleRLayout title, RRCBBuyModel model) {
        RRCBBuyFragment fragment = new RRCBBuyFragment();
        fragment.activity = act;
        fragment.buyModel = model;
        fragment.titleLayout = title;
        Bundle args = new Bundle();
        args.putParcelable("buyModel", model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * marketOpen starts true so a refresh can be scheduled before the first quote reply reports
     * the market state. activity, buyModel and titleLayout are set by newInstance and again in
     * onCreate and onCreateView.
     */
    public RRCBBuyFragment() {
        dialog = null;
        fieldNames = new String[]{"name", "price", "amount"};
        accountIndex = 0;
        rankLabels = new String[]{"1", "2", "3", "4", "5"};
        messageHandler = new ResultHandler(this);
        delayHandler = new Handler();
        refreshScheduled = false;
        resumed = false;
        marketOpen = true;
        submitted = false;
        authHandler = new AuthHandler(this);
    }

    /**
     * Replaces any earlier touch listener on the field. onResume calls it on every resume, so each
     * resume installs a fresh EditTouchListener.
     */
    private void bindTouchListener(EditText edit) {
        edit.setOnTouchListener(new EditTouchListener(this, edit));
    }

    /**
     * Rows 0–4 fill the cells of child 1 of fiveQuotLayout and rows 5–9 fill the cells of child 3,
     * at i % 5. An eleventh row would write over the first cell of child 3 again. Each cell click
     * hands its price TextView to a TextSelectListener.
     */
    private void fillFiveQuotes(List quoteList) {
        activity.getResources();
        int size = quoteList.size();

        for (int i = 0; i < size; i++) {
            Map data = (Map) quoteList.get(i);
            LinearLayout item;
            TextView nameText;
            TextView priceText;
            TextView amountText;

            if (i < 5) {
                LinearLayout row0 = (LinearLayout) fiveQuotLayout.getChildAt(1);
                row0.getChildCount();
                item = (LinearLayout) row0.getChildAt(i);
                nameText = (TextView) item.findViewById(MainActivity.getResourceId("xct_lthj_rrcb_buy_fivequot_items_name", "id"));
                priceText = (TextView) item.findViewById(MainActivity.getResourceId("xct_lthj_rrcb_buy_fivequot_items_price", "id"));
                amountText = (TextView) item.findViewById(MainActivity.getResourceId("xct_lthj_rrcb_buy_fivequot_items_amount", "id"));
                nameText.setText((CharSequence) data.get(fieldNames[0]));
                priceText.setText((CharSequence) data.get(fieldNames[1]));
                amountText.setText((CharSequence) data.get(fieldNames[2]));
                item.setOnClickListener(new TextSelectListener(this, priceText));
            } else {
                LinearLayout row1 = (LinearLayout) fiveQuotLayout.getChildAt(3);
                row1.getChildCount();
                item = (LinearLayout) row1.getChildAt(i % 5);
                nameText = (TextView) item.findViewById(MainActivity.getResourceId("xct_lthj_rrcb_buy_fivequot_items_name", "id"));
                priceText = (TextView) item.findViewById(MainActivity.getResourceId("xct_lthj_rrcb_buy_fivequot_items_price", "id"));
                amountText = (TextView) item.findViewById(MainActivity.getResourceId("xct_lthj_rrcb_buy_fivequot_items_amount", "id"));
                nameText.setText((CharSequence) data.get(fieldNames[0]));
                priceText.setText((CharSequence) data.get(fieldNames[1]));
                amountText.setText((CharSequence) data.get(fieldNames[2]));
                item.setOnClickListener(new TextSelectListener(this, priceText));
            }
        }
    }

    /**
     * Shared helper: builds 10 quote HashMap entries from quote data Vector
     */
    private void buildQuoteRows(List target, Vector quoteVec) {
        // Expects at least 20 elements: 0–4 are lend prices of ranks 1–5 and 5–9 their amounts,
        // then 10–14 are borrow prices of ranks 1–5 and 15–19 their amounts. Lend rows are added
        // from rank 5 down to rank 1 and borrow rows from rank 1 up, so the two rank-1 rows sit at
        // indexes 4 and 5 of the list.
        Map row0 = new HashMap();
        row0.put(fieldNames[0], "出借" + rankLabels[4]);
        row0.put(fieldNames[1], quoteVec.get(4));
        row0.put(fieldNames[2], quoteVec.get(9));
        target.add(row0);

        Map row1 = new HashMap();
        row1.put(fieldNames[0], "出借" + rankLabels[3]);
        row1.put(fieldNames[1], quoteVec.get(3));
        row1.put(fieldNames[2], quoteVec.get(8));
        target.add(row1);

        Map row2 = new HashMap();
        row2.put(fieldNames[0], "出借" + rankLabels[2]);
        row2.put(fieldNames[1], quoteVec.get(2));
        row2.put(fieldNames[2], quoteVec.get(7));
        target.add(row2);

        Map row3 = new HashMap();
        row3.put(fieldNames[0], "出借" + rankLabels[1]);
        row3.put(fieldNames[1], quoteVec.get(1));
        row3.put(fieldNames[2], quoteVec.get(6));
        target.add(row3);

        Map row4 = new HashMap();
        row4.put(fieldNames[0], "出借" + rankLabels[0]);
        row4.put(fieldNames[1], quoteVec.get(0));
        row4.put(fieldNames[2], quoteVec.get(5));
        target.add(row4);

        // Index 5 of the list is this 借入1 row, which updateView reads as the default rate.
        Map row5 = new HashMap();
        row5.put(fieldNames[0], "借入" + rankLabels[0]);
        row5.put(fieldNames[1], quoteVec.get(10));
        row5.put(fieldNames[2], quoteVec.get(15));
        target.add(row5);

        Map row6 = new HashMap();
        row6.put(fieldNames[0], "借入" + rankLabels[1]);
        row6.put(fieldNames[1], quoteVec.get(11));
        row6.put(fieldNames[2], quoteVec.get(16));
        target.add(row6);

        Map row7 = new HashMap();
        row7.put(fieldNames[0], "借入" + rankLabels[2]);
        row7.put(fieldNames[1], quoteVec.get(12));
        row7.put(fieldNames[2], quoteVec.get(17));
        target.add(row7);

        Map row8 = new HashMap();
        row8.put(fieldNames[0], "借入" + rankLabels[3]);
        row8.put(fieldNames[1], quoteVec.get(13));
        row8.put(fieldNames[2], quoteVec.get(18));
        target.add(row8);

        Map row9 = new HashMap();
        row9.put(fieldNames[0], "借入" + rankLabels[4]);
        row9.put(fieldNames[1], quoteVec.get(14));
        row9.put(fieldNames[2], quoteVec.get(19));
        target.add(row9);
    }

    // Stops the auto refresh and attaches the input keyboard to the given edit field.
    static void showKeyboard(RRCBBuyFragment fragment, EditText edit) {
        // Clearing resumed keeps scheduleRefresh from posting until onResume sets it again.
        // cancelRefresh removes any task already waiting.
        fragment.resumed = false;
        fragment.cancelRefresh();
        if (fragment.amountEdit == edit) {
            fragment.inputManager.show(edit, false);
        } else {
            fragment.inputManager.show(edit);
        }
        fragment.inputManager.showWindow(new KeyboardListener(fragment, edit));
    }

    /**
     * Loan days come from the loan text with 出借 and 天 stripped, so "出借7天" gives 7. The income is
     * amount × rate/100 × days / 360 for SH, or / 365 otherwise. For SH, 10 (万) at 3.6 for 7 days
     * gives 100000 × 0.036 × 7 / 360 = 70, stored as "￥70.000". An empty or "0" amount, an empty
     * or "--" rate, a zero result or a parse failure store "0.000" without the ￥.
     */
    private void computeIncome(RRCBBuyModel model) {
        String loanDaysStr = model.getLoanText().replaceAll("出借", "").replaceAll("天", "");
        boolean isSH = activity.isShStock();

        String amountStr = amountEdit.getText().toString();
        if (TextUtils.isEmpty(amountStr) || "0".equals(amountStr)) {
            model.setTotalAmount("0.000");
            return;
        }

        String rateStr = rateEdit.getText().toString();
        if (TextUtils.isEmpty(rateStr) || "--".equals(rateStr)) {
            model.setTotalAmount("0.000");
            return;
        }

        try {
            float amount = Float.parseFloat(amountStr);
            if (isSH) {
                amount *= 10000.0f;
            }

            int loanDays = Integer.parseInt(loanDaysStr);
            float rate = Float.parseFloat(rateStr) / 100.0f;
            int daysInYear = isSH ? 360 : 365;
            // Float arithmetic, so large amounts or long terms can drift in the last printed
            // decimal.
            float income = amount * rate * loanDays / daysInYear;

            DecimalFormat fmt = new DecimalFormat("0.000");
            if (0.0f == income) {
                model.setTotalAmount("0.000");
            } else {
                model.setTotalAmount("￥" + fmt.format(income));
            }
        } catch (NumberFormatException nfe) {
            model.setTotalAmount("0.000");
        }
    }

    /**
     * The fee depends only on the amount and the loan days, never on the rate: per 1000 of amount
     * it is 0.01, 0.02, 0.03, 0.04 for 1–4 days, 0.05 for 7, 0.1 for 14, 0.2 for 28 and 0.3 above
     * 28. Other day counts, such as 5 or 10, cost nothing. For example, 100000 for 7 days gives
     * 100000 × 0.05 / 1000 = 5, stored as "5.00" in the model's monthly payment field.
     */
    final void computeFee(RRCBBuyModel model) {
        String loanDaysStr = model.getLoanText().replaceAll("出借", "").replaceAll("天", "");
        boolean isSH = activity.isShStock();

        String amountStr = amountEdit.getText().toString();
        if (TextUtils.isEmpty(amountStr) || "0".equals(amountStr)) {
            model.setMonthlyPayment("0.00");
            return;
        }

        try {
            float amount = Float.parseFloat(amountStr);
            if (isSH) {
                amount *= 10000.0f;
            }

            float fee;
            int loanDays = Integer.parseInt(loanDaysStr);
            if (1 == loanDays) {
                fee = amount * 0.01f / 1000.0f;
            } else if (2 == loanDays) {
                fee = amount * 0.02f / 1000.0f;
            } else if (3 == loanDays) {
                fee = amount * 0.03f / 1000.0f;
            } else if (4 == loanDays) {
                fee = amount * 0.04f / 1000.0f;
            } else if (7 == loanDays) {
                fee = amount * 0.05f / 1000.0f;
            } else if (14 == loanDays) {
                fee = amount * 0.1f / 1000.0f;
            } else if (28 == loanDays) {
                fee = amount * 0.2f / 1000.0f;
            } else if (loanDays > 28) {
                fee = amount * 0.3f / 1000.0f;
            } else {
                fee = amount * 0.0f / 1000.0f;
            }

            DecimalFormat fmt = new DecimalFormat("0.00");
            if (0.0f == fee) {
                model.setMonthlyPayment("0.00");
            } else {
                String formatted = fmt.format(fee);
                model.setMonthlyPayment(String.valueOf(formatted));
            }
        } catch (NumberFormatException nfe) {
            model.setMonthlyPayment("0.00");
        }
    }

    /**
     * Picks the trading account for the code shown in the title. The first byte of the matched
     * entry's AccountNum, or 0 with no match, is the market byte passed to findAccountIndex. A
     * result of -1 becomes 0, and the chosen index is also written to
     * AppSettings.selectedAccountIndex. If accountVector is empty, accountIndex stays 0 and the
     * global index is left alone. Exceptions are printed and swallowed.
     */
    private void selectAccount() {
        try {
            accountIndex = 0;
            String code = titleLayout.getSubTitle().getText().toString();

            if (code != null || code.length() >= 6) {
                accountInfo = AppSettings.getInstance().findPrefixEntry(code);
                byte marketByte = 0;
                if (accountInfo != null) {
                    String accountNum = (String) accountInfo.get("AccountNum");
                    marketByte = accountNum.getBytes()[0];
                }

                if (AppSettings.getInstance().accountVector != null && AppSettings.getInstance().accountVector.size() > 0) {
                    if (accountIndex >= 0) {
                        accountIndex = AppSettings.getInstance().findAccountIndex(AppSettings.getInstance().accountVector, marketByte);
                        int defaultIdx = (accountIndex != -1) ? accountIndex : 0;

                        if (accountIndex == defaultIdx) {
                            AppSettings.getInstance().selectedAccountIndex = accountIndex;
                        } else if (defaultIdx < 0) {
                            accountIndex = 0;
                        } else {
                            accountIndex = defaultIdx;
                            AppSettings.getInstance().selectedAccountIndex = accountIndex;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws every field from buyModel. With no rows yet, twenty "--" values build placeholder
     * rows so that fillFiveQuotes and the index-5 read below always find ten rows. Unless the
     * model is marked selected, the rate defaults to the 借入1 price, then to the note, then to
     * "0.000".
     */
    final void updateView() {
        if (activity.isShStock()) {
            canLendUnit.setText("万元");
            amountUnit.setText("万");
        } else {
            canLendUnit.setText("元");
            amountUnit.setText("");
        }

        if (buyModel.getItems() == null || buyModel.getItems().size() <= 0) {
            Vector emptyQuotes = new Vector();
            for (int i = 0; i < 20; i++) {
                emptyQuotes.insertElementAt("--", i);
            }
            if (buyModel.getItems() == null) {
                buyModel.setItems(new ArrayList());
            }
            buildQuoteRows(buyModel.getItems(), emptyQuotes);
        }

        if (!buyModel.isSelected()) {
            // Index 5 is the 借入1 row. A price of "--" or "0.000" counts as having no quote.
            Map row4 = (Map) buyModel.getItems().get(5);
            String price = (String) row4.get("price");
            if (TextUtils.isEmpty(price) || "--".equals(price) || "0.000".equals(price)) {
                if (TextUtils.isEmpty(buyModel.getNote())) {
                    buyModel.setInterestTotal("0.000");
                } else {
                    buyModel.setInterestTotal(buyModel.getNote());
                }
            } else {
                buyModel.setInterestTotal(price);
            }
        }

        fillFiveQuotes(buyModel.getItems());
        canLendValue.setText(activity.getStockType());
        // The edit texts must be set before computeIncome and computeFee, because both read the
        // amount and rate from the fields, not from the model.
        amountEdit.setText(buyModel.getDiscount());
        rateEdit.setText(buyModel.getInterestTotal());
        computeIncome(buyModel);
        incomeValue.setText(buyModel.getTotalAmount());
        computeFee(buyModel);
        incomeFee.setText(buyModel.getMonthlyPayment() + "元手续费");
        // Both labels pair a model text with a date run through formatDate, so 8-character dates
        // show in the dashed short form.
        availableKey.setText(buyModel.getLoanDays() + "(" + formatDate(buyModel.getTerm()) + ")");
        turnoutKey.setText(buyModel.getRepayType() + "(" + formatDate(buyModel.getBankName()) + ")");
        occupancyValue.setText(buyModel.getProductId());

        marketStateLayout.setVisibility(View.VISIBLE);
        if (buyModel.getLabel() != null) {
            // The open-market icon is used only when the label contains 开盘中. A null label shows
            // the closed icon and an empty time.
            if (buyModel.getLabel().contains("开盘中")) {
                marketStateImage.setImageResource(MainActivity.getResourceId("xct_lthj_entrust_openprice", "drawable"));
                marketStateDate.setText("最后刷新时间:" + buyModel.getRatio());
                marketStateValue.setText(buyModel.getLabel());
            } else {
                marketStateImage.setImageResource(MainActivity.getResourceId("xct_lthj_entrust_noopenprice", "drawable"));
                marketStateDate.setText("最后刷新时间:" + buyModel.getRatio());
                marketStateValue.setText(buyModel.getLabel());
            }
        } else {
            marketStateImage.setImageResource(MainActivity.getResourceId("xct_lthj_entrust_noopenprice", "drawable"));
            marketStateDate.setText("最后刷新时间:");
            marketStateValue.setText("");
        }
    }

    /**
     * Always removes a pending task first. It posts a new one only when nothing is submitted, the
     * market is open, the fragment is resumed and no task is flagged. The refresh-rate setting
     * needs two leading digits, so "30…" gives a 30-second delay of 30000 ms. Callers clear the
     * flag through cancelRefresh first, as the quote branch of onResult does.
     */
    final void scheduleRefresh() {
        delayHandler.removeCallbacks(refreshThread);
        if (!submitted && marketOpen && AppSettings.getInstance().quoteRefreshRate.substring(0, 1).matches("\\d")) {
            int seconds = Integer.parseInt(AppSettings.getInstance().quoteRefreshRate.substring(0, 2));
            if (resumed && !refreshScheduled) {
                refreshScheduled = true;
                refreshThread = new RefreshTask(this);
                delayHandler.postDelayed(refreshThread, seconds * 1000);
            }
        }
    }

    // Opens the weibo share page when a session is valid, otherwise starts authorization.
    static void shareToWeibo(RRCBBuyFragment fragment) {
        WeiboManager manager = WeiboManager.getInstance();
        if (manager.getAccessToken().isSessionValid()) {
            Intent intent = new Intent(fragment.getActivity(), SendActivity.class);
            // getTotalAmount holds computeIncome's text, so the shared sentence carries either
            // "0.000" or a value starting with ￥.
            intent.putExtra("content",
                    "我通过智投宝成功放贷，年收益率"
                    + fragment.buyModel.getYearRate() + "% ，" + fragment.buyModel.getLoanDays() + "天后可获得利息"
                    + fragment.buyModel.getTotalAmount()
                    + "元。1000元即可参与，多种期限可选。你的闲钱还放在银行卡吗？不如尝试一下这个吧!");
            fragment.startActivity(intent);
        } else {
            manager.getSsoHandler().authorize(new WeiboAuthCallback(fragment.getActivity(), fragment.authHandler, fragment.dialog), null);
        }
    }

    /**
     * The stock code is the title's subtitle text. The reply comes back to onResult through this
     * callback, and a launch failure is only printed.
     */
    public final void queryQuotes() {
        StockQuoteRequest2 quoteRequest = new StockQuoteRequest2();
        quoteRequest.stockCode = titleLayout.getSubTitle().getText().toString();
        try {
            RequestLauncher.startRequest(activity, quoteRequest, this, RetryMode.AT_START, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onKeyedResult(String msg, BaseMessage request) {
        // Hands the text to messageHandler so it is handled on that handler's thread. onResult
        // also calls this for non-zero result codes.
        Message msgObj = messageHandler.obtainMessage();
        msgObj.obj = msg;
        messageHandler.sendMessage(msgObj);
    }

    @Override
    public final void onResult(BaseMessage result) {
        try {
            if (result instanceof FundQuery) {
                switch (((FundQuery) result).resCode) {
                    case 0:
                        // Only the first capital row is used; an empty list throws here.
                        Map acctInfo = (Map) ((FundQuery) result).capRows.get(0);
                        String avalibleCap = null;
                        if (acctInfo.get("AvalibleCap") != null && !"".equals(acctInfo.get("AvalibleCap"))) {
                            avalibleCap = (String) acctInfo.get("AvalibleCap");
                        }

                        if (avalibleCap != null) {
                            activity.setInitialLoad(false);
                            String result1 = "--";

                            // The capital is rounded down to whole steps. For SH, 1250000 minus
                            // (1250000 % 100000 = 50000) leaves 1200000, and / 10000 gives
                            // "120.0", shown as 120 万. Otherwise 123456 minus 456 leaves 123000.
                            // If parsing fails, the text stays "--".
                            try {
                                float capValue = Float.parseFloat(avalibleCap);
                                if (activity.isShStock()) {
                                    float remainder = capValue % 100000.0f;
                                    capValue -= remainder;
                                    result1 = String.valueOf(capValue / 10000.0f);
                                } else {
                                    float remainder = capValue % 1000.0f;
                                    capValue -= remainder;
                                    result1 = String.valueOf((long) capValue);
                                }
                            } catch (Exception ignored) {
                            }

                            // Drops the fraction that String.valueOf leaves on the SH result; a
                            // leading dot becomes "0".
                            int dotPos = result1.indexOf(".");
                            if (dotPos == 0) {
                                result1 = "0";
                            } else if (dotPos != -1) {
                                result1 = result1.substring(0, dotPos);
                            }

                            activity.setStockType(result1);
                        } else {
                            activity.setInitialLoad(true);
                            activity.setStockType("--");
                        }
                        break;
                    default:
                        activity.setInitialLoad(true);
                        onKeyedResult(((FundQuery) result).errMsg, result);
                }

                // Sent after both success and error codes, so the follow-up UI step runs either
                // way.
                uiHandler.sendEmptyMessageDelayed(MSG_REFRESH_DATA, 500L);

            } else if (result instanceof EntrustOrder) {
                EntrustOrder res = (EntrustOrder) result;
                // Runs the account lookup again for the reply; any exception inside it is
                // swallowed there.
                selectAccount();
                switch (res.resCode) {
                    case 0:
                        StringBuffer sb = new StringBuffer();
                        sb.append("已经委托成功，预计")
                          .append(buyModel.getLoanDays())
                          .append("到期，收益")
                          .append(buyModel.getTotalAmount())
                          .append("。");
                        // Marking the order submitted and cancelling the refresh keeps the quote
                        // from changing under the success dialog, which closes through
                        // CancelDialogListener.
                        submitted = true;
                        cancelRefresh();
                        dialog.showMessageDialog(activity, "提示", sb.toString(), "确认", new CancelDialogListener(this));
                        break;
                    default:
                        onKeyedResult(res.errMsg, res);
                        break;
                }

            } else if (result instanceof StockQuoteRequest2) {
                // Clears refreshScheduled so that the scheduleRefresh call at the end of this
                // branch can post the next task.
                cancelRefresh();
                SkinManager.getInstance().getSkinContext().getResources();
                Vector data = ((StockQuoteRequest2) result).quotes;
                new Message();

                // The row list is cleared in place, so views or listeners holding the same list
                // see the new rows.
                if (buyModel.getItems() != null) {
                    buyModel.getItems().clear();
                } else {
                    buyModel.setItems(new ArrayList());
                }

                String str = "---行情----vecDataB=" + buyModel.getItems().toString();

                buildQuoteRows(buyModel.getItems(), data);

                // Elements 20–23 follow the twenty price and amount values. The ratio is shown as
                // the last refresh time, the label as the market state, and the note as the
                // fallback rate in updateView. The vector therefore needs at least 24 elements.
                buyModel.setQuota((String) data.get(20));
                buyModel.setRatio((String) data.get(21));
                buyModel.setLabel((String) data.get(22));

                if (buyModel.getLabel() != null) {
                    // Only a label containing 开盘中 keeps auto refresh running. A null label stops
                    // it as well.
                    marketOpen = buyModel.getLabel().contains("开盘中");
                } else {
                    marketOpen = false;
                }

                buyModel.setNote((String) data.get(23));
                buyModel.setItems(buyModel.getItems());

                uiHandler.sendEmptyMessageDelayed(MSG_UI_UPDATE, 500L);
                scheduleRefresh();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sends a FundQuery, not an order, for the department number and order type of the login.
     * fillRequest completes it for the account chosen by selectAccount just before. The reply
     * fills the lendable amount through the fund-query branch of onResult.
     */
    public final void submitBorrow() {
        try {
            selectAccount();
            FundQuery fundQuery = new FundQuery();
            fundQuery.deptNo = AppSettings.getInstance().loginDeptNo;
            fundQuery.acnt3 = AppSettings.getInstance().orderType;

            AppSettings.getInstance().fillRequest(fundQuery, accountIndex);
            RequestLauncher.startRequest(activity, fundQuery, this, RetryMode.AT_START, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void submitOrder() {
        try {
            selectAccount();
            EntrustOrder ftscOrder = new EntrustOrder();
            ftscOrder.entType = "0";
            // The global current stock code is overwritten with the title's code before the order
            // is sent.
            AppSettings.getInstance().currentStockCode = titleLayout.getSubTitle().getText().toString();
            ftscOrder.entDir = "S";
            ftscOrder.checkRisk = "0";
            // The rate field text is sent as the price with no check or formatting.
            ftscOrder.entPrice = rateEdit.getText().toString();

            // Any fraction of the amount is dropped; an empty field throws and the order isn't
            // sent. It is truncated to whole steps and then scaled. For SH, 25 (万) gives 25
            // / 10 × 1000 = 2000. Otherwise 123456 gives 123456 / 1000 × 10 = 1230.
            long amount = (long) Double.parseDouble(amountEdit.getText().toString());
            if (activity.isShStock()) {
                ftscOrder.entAmt = String.valueOf(amount / 10L * 1000L);
            } else {
                ftscOrder.entAmt = String.valueOf(amount / 1000L * 10L);
            }

            // fillRequest runs after the order fields are set, using the accountIndex just chosen
            // by selectAccount.
            AppSettings.getInstance().fillRequest(ftscOrder, accountIndex);
            RequestLauncher.startRequest(activity, ftscOrder, this, RetryMode.AT_START, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the pending task and clears the flag, after which scheduleRefresh may post again.
     */
    public final void cancelRefresh() {
        delayHandler.removeCallbacks(refreshThread);
        if (refreshScheduled) {
            refreshScheduled = false;
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == titleLayout.getRefreshIcon()) {
            queryQuotes();

        } else if (v == priceCutLayout) {
            String deal = amountEdit.getText().toString();
            String lend = canLendValue.getText().toString();
            if (!TextUtils.isEmpty(lend) && !"--".equals(lend)) {
                if (deal.length() <= 0) {
                    amountEdit.setText("0");
                    return;
                }
                float dealFloat = Float.valueOf(deal).floatValue();
                if (dealFloat != 0.0f) {
                    String format = "0";
                    if (deal.contains(".")) {
                        int len = deal.substring(deal.indexOf(".") + 1).length();
                        format = format + ".";
                        for (int i = 0; i < len; i++) {
                            format = format + "0";
                        }
                    }

                    DecimalFormat fmt = new DecimalFormat(format);
                    float result1 = activity.isShStock() ? dealFloat - 10.0f : dealFloat - 1000.0f;
                    if (result1 < 0.0f) {
                        result1 = 0.0f;
                    }

                    String formatted = fmt.format(result1);
                    amountEdit.setText(formatted);
                    uiHandler.sendEmptyMessageDelayed(MSG_PRICE_UPDATE, 200L);
                }
            } else {
                int[] loc = new int[2];
                amountEdit.getLocationOnScreen(loc);
                DialogHelper.showToastAt(activity, "您的最大出借为空", loc[0], loc[1]);
                amountEdit.setText("0");
            }

        } else if (v == priceAddLayout) {
            String deal = amountEdit.getText().toString();
            String lend = canLendValue.getText().toString();
            if (!TextUtils.isEmpty(lend) && !"--".equals(lend)) {
                if (deal.length() <= 0) {
                    amountEdit.setText("0");
                } else {
                    String format = "0";
                    if (deal.contains(".")) {
                        int len = deal.substring(deal.indexOf(".") + 1).length();
                        format = format + ".";
                        for (int i = 0; i < len; i++) {
                            format = format + "0";
                        }
                    }

                    DecimalFormat fmt = new DecimalFormat(format);
                    float dealFloat = Float.valueOf(deal).floatValue();
                    float lendFloat = -1.0f;
                    try {
                        lendFloat = Float.parseFloat(lend);
                    } catch (NumberFormatException ignored) {
                    }

                    if (lendFloat == -1.0f || !(dealFloat >= lendFloat)) {
                        float result1 = activity.isShStock() ? dealFloat + 10.0f : dealFloat + 1000.0f;
                        if (result1 < 0.0f) {
                            result1 = 0.0f;
                        }

                        String formatted = fmt.format(result1);
                        amountEdit.setText(formatted);
                        uiHandler.sendEmptyMessageDelayed(MSG_PRICE_UPDATE, 200L);
                    }
                }
            } else {
                int[] loc = new int[2];
                amountEdit.getLocationOnScreen(loc);
                DialogHelper.showToastAt(activity, "您的最大出借为空", loc[0], loc[1]);
                amountEdit.setText("0");
            }

        } else if (v == this.submitButton) {
            // Empty parts fall back to "0" or "0.00" so that the confirmation sentence and the
            // span searches below always find their pieces.
            String loanDays = buyModel.getLoanText().replaceAll("出借", "").replaceAll("天", "");
            String amountStr = amountEdit.getText().toString();
            String rateStr = rateEdit.getText().toString();
            String incomeStr = incomeValue.getText().toString();

            if (TextUtils.isEmpty(loanDays)) loanDays = "0";
            if (TextUtils.isEmpty(amountStr)) amountStr = "0";
            if (TextUtils.isEmpty(rateStr)) rateStr = "0.00";
            if (TextUtils.isEmpty(incomeStr)) incomeStr = "0";

            String suffix = "";
            if (activity.isShStock()) {
                suffix = "万";
            }

            String dialogMsg = "出借" + loanDays + "天，出借金额" + amountStr + suffix +
                              "，年收益率" + rateStr + "%。预期收益" + incomeStr + "。";

            dialogMsg.indexOf("出借" + loanDays + "天");
            // Each search includes the following punctuation to anchor the match, and + 4 skips
            // the four-character label. With loan days "7", amount "10" and suffix 万, "出借金额"
            // starts at 5, so the red span runs from 9 to 12 and covers "10万".
            int indexAmount = dialogMsg.indexOf("出借金额" + amountStr + suffix + "，") + 4;
            int indexRate = dialogMsg.indexOf("年收益率" + rateStr + "%。") + 4;
            int indexIncome = dialogMsg.indexOf("预期收益" + incomeStr + "。") + 4;

            Resources r = SkinManager.getInstance().getSkinContext().getResources();
            String[] titles = new String[]{"出借信息确认"};
            int[] titleIds = new int[]{MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_tview", "id")};
            int layoutId = MainActivity.getResourceId("xct_lthj_rrcb_layout_buy_confirm", "layout");
            PopupBuilder popupDialog = new PopupBuilder(activity, layoutId, titles, titleIds);

            View dialogRoot = popupDialog.getRootView();
            TextView messageText = (TextView) dialogRoot.findViewById(MainActivity.getResourceId("xct_lthj_rrcb_id_buy_confirm_tview", "id"));
            SpannableString ss = new SpannableString(dialogMsg);

            // The amount span covers the unit suffix, and the rate span includes the % sign.
            ss.setSpan(new ForegroundColorSpan(Color.RED), indexAmount, indexAmount + amountStr.length() + suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), indexAmount, indexAmount + amountStr.length() + suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.RED), indexRate, indexRate + rateStr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The income text is colored whole, including any leading ￥ that computeIncome added.
            ss.setSpan(new ForegroundColorSpan(Color.RED), indexIncome, indexIncome + incomeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            messageText.setTextColor(r.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_comm", "color")));
            messageText.setText(ss);
            messageText.setGravity(Gravity.CENTER_HORIZONTAL);

            // Two maps keyed by resource id are handed to the dialog's helper: one with text
            // colors, one with backgrounds. The background map mixes drawables with color strings
            // read through getString.
            Map textColors = new HashMap();
            Map bgDrawables = new HashMap();
            Resources skinRes = SkinManager.getInstance().getSkinContext().getResources();

            int colorFontComm = skinRes.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_comm", "color"));
            int resId1 = MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_tview", "id");
            textColors.put(resId1, colorFontComm);

            Object content_bg = skinRes.getDrawable(MainActivity.getResourceId("xct_lthj_skin_draw_myassets_dialog", "drawable"));
            int resId2 = MainActivity.getResourceId("xct_lthj_page_dialog_bg", "id");
            bgDrawables.put(resId2, content_bg);

            Object top_bg = skinRes.getDrawable(MainActivity.getResourceId("xct_lthj_skin_draw_myassets_holdstocks_detailinfo_topbg", "drawable"));
            int resId3 = MainActivity.getResourceId("xct_lthj_draw_myassets_holdstocks_detailinfo_toplayout", "drawable");
            bgDrawables.put(resId3, top_bg);

            Object close_btn = skinRes.getDrawable(MainActivity.getResourceId("xct_lthj_btn_close", "drawable"));
            int resId4 = MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_btn", "id");
            bgDrawables.put(resId4, close_btn);

            Object top_line2 = skinRes.getString(MainActivity.getResourceId("xct_lthj_skin_color_lineColor2", "color"));
            int resId5 = MainActivity.getResourceId("xct_lthj_dialog_line_bottom_two", "id");
            bgDrawables.put(resId5, top_line2);

            Object top_line1 = skinRes.getString(MainActivity.getResourceId("xct_lthj_skin_color_linewhite", "color"));
            int resId6 = MainActivity.getResourceId("xct_lthj_dialog_line_bottom_one", "id");
            bgDrawables.put(resId6, top_line1);

            Object bottom_line2 = skinRes.getString(MainActivity.getResourceId("xct_lthj_skin_color_lineColor2", "color"));
            int resId7 = MainActivity.getResourceId("xct_lthj_page_dialog_line_up", "id");
            bgDrawables.put(resId7, bottom_line2);

            Object bottom_line1 = skinRes.getString(MainActivity.getResourceId("xct_lthj_skin_color_linewhite", "color"));
            int resId8 = MainActivity.getResourceId("xct_lthj_page_dialog_line_down", "id");
            bgDrawables.put(resId8, bottom_line1);

            Object bg_drawable = skinRes.getDrawable(MainActivity.getResourceId("xct_lthj_skin_draw_myassets_dialog", "drawable"));
            int resId9 = MainActivity.getResourceId("xct_lthj_page_dialog_content_bg", "id");
            bgDrawables.put(resId9, bg_drawable);

            popupDialog.getHelper().setTextColors(textColors);
            popupDialog.getHelper().setBackgroundColors(bgDrawables);

            int resId10 = MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_btn", "id");
            Button closeBtn = (Button) dialogRoot.findViewById(resId10);
            // The title close button is hidden. The two buttons below are relabeled, the "fastbuy"
            // one as 取消 and the "fastsell" one as 确定, and they get listeners tagged "1" and "2".
            closeBtn.setVisibility(View.GONE);

            int resId11 = MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy", "id");
            Button cancelBtn = (Button) dialogRoot.findViewById(resId11);
            cancelBtn.setText("取消");
            cancelBtn.setTextColor(r.getColor(MainActivity.getResourceId("xct_lthj_skin_color_font_black", "color")));
            cancelBtn.setBackgroundDrawable(r.getDrawable(MainActivity.getResourceId("xct_lthj_skin_gray_but", "drawable")));

            int resId12 = MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell", "id");
            Button confirmBtn = (Button) dialogRoot.findViewById(resId12);
            confirmBtn.setText("确定");
            confirmBtn.setTextColor(r.getColor(MainActivity.getResourceId("xct_lthj_color_font_Text_white", "color")));
            confirmBtn.setBackgroundDrawable(r.getDrawable(MainActivity.getResourceId("xct_lthj_skin_draw_myassets_assetsinfo_btnbg", "drawable")));

            ArrayList itemMaps = new ArrayList();
            Map itemMap = new HashMap();

            View.OnClickListener listener = new DialogButtonListener(this, popupDialog);
            int resId13 = MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_btn", "id");
            itemMap.put(resId13, listener);

            listener = new DialogButtonListener(this, popupDialog, "1");
            int resId14 = MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy", "id");
            itemMap.put(resId14, listener);

            listener = new DialogButtonListener(this, popupDialog, "2");
            int resId15 = MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell", "id");
            itemMap.put(resId15, listener);

            itemMaps.add(itemMap);
            popupDialog.setItemMaps(itemMaps);
            popupDialog.showAdaptive();

            int resId16 = MainActivity.getResourceId("xct_lthj_style_myassets_PeiDialogAnim", "style");
            popupDialog.setAnimationStyle(resId16);
            popupDialog.setOnDismissListener(new DialogDismissListener(this, popupDialog));

            // Marking the form submitted before showing the dialog stops scheduleRefresh from
            // posting while the dialog is open. DialogDismissListener gets the fragment and the
            // dialog.
            submitted = true;
            cancelRefresh();
            popupDialog.showWithBackground();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an RRCBBuyActivity, or this cast throws. uiHandler is created here, so
        // onResult depends on onCreate having run.
        activity = (RRCBBuyActivity) getActivity();
        buyModel = (RRCBBuyModel) getArguments().getParcelable("buyModel");
        dialog = new DialogHelper(activity);
        helper = new TraderMessageDao(activity);
        uiHandler = new LoginCallback(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = MainActivity.getResourceId("xct_lthj_rrcb_layout_buy", "layout");
        // Inflated with a null parent, so the layout's root layout_* attributes have no parent to
        // resolve against.
        rootView = inflater.inflate(layoutId, null);

        int resId1 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_canlend_value", "id");
        canLendValue = (TextView) rootView.findViewById(resId1);

        int resId2 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_canlend_t_unit", "id");
        canLendUnit = (TextView) rootView.findViewById(resId2);

        int resId3 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_canlend_pricecut_llayout", "id");
        priceCutLayout = (LinearLayout) rootView.findViewById(resId3);

        int resId4 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_canlend_priceadd_llayout", "id");
        priceAddLayout = (LinearLayout) rootView.findViewById(resId4);

        int resId5 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_canlend_etext", "id");
        amountEdit = (EditText) rootView.findViewById(resId5);

        int resId6 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_canlend_e_unit", "id");
        amountUnit = (TextView) rootView.findViewById(resId6);

        int resId7 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_yrate_etext", "id");
        rateEdit = (EditText) rootView.findViewById(resId7);

        int resId8 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_capitalreturns", "id");
        capitalReturns = (TextView) rootView.findViewById(resId8);

        int resId9 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_income_value", "id");
        incomeValue = (TextView) rootView.findViewById(resId9);

        int resId10 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_income_fee", "id");
        incomeFee = (TextView) rootView.findViewById(resId10);

        int resId11 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_available_key", "id");
        availableKey = (TextView) rootView.findViewById(resId11);

        int resId12 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_available_value", "id");
        availableValue = (TextView) rootView.findViewById(resId12);

        int resId13 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_turnout_key", "id");
        turnoutKey = (TextView) rootView.findViewById(resId13);

        int resId14 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_turnout_value", "id");
        turnoutValue = (TextView) rootView.findViewById(resId14);

        int resId15 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_occupancy_key", "id");
        occupancyKey = (TextView) rootView.findViewById(resId15);

        int resId16 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_occupancy_value", "id");
        occupancyValue = (TextView) rootView.findViewById(resId16);

        int resId17 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_occupancy_unit", "id");
        occupancyUnit = (TextView) rootView.findViewById(resId17);

        int resId18 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_fivequot_llayout", "id");
        fiveQuotLayout = (LinearLayout) rootView.findViewById(resId18);

        int resId19 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_submit_btn", "id");
        submitButton = (Button) rootView.findViewById(resId19);

        int resId20 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_marketstate_iview", "id");
        marketStateImage = (ImageView) rootView.findViewById(resId20);

        int resId21 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_marketstate_value", "id");
        marketStateValue = (TextView) rootView.findViewById(resId21);

        int resId22 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_marketstate_date", "id");
        marketStateDate = (TextView) rootView.findViewById(resId22);

        int resId23 = MainActivity.getResourceId("xct_lthj_rrcb_id_buy_marketstate_llayout", "id");
        marketStateLayout = (LinearLayout) rootView.findViewById(resId23);

        // A fragment restored with its host is created while the host's onCreate is still running,
        // before the host has made its keyboard and title; by the view's creation both exist.
        inputManager = activity.getDialog();
        titleLayout = (RRCBTitleRLayout) activity.findViewById(MainActivity.getResourceId("xct_lthj_rrcb_id_title_rlayout", "id"));
        // updateView runs last, because it needs the views found above and activity.isShStock().
        titleLayout.setRefreshClickListener(this);
        updateView();
        return rootView;
    }

    @Override
    public final void onPause() {
        // Stops the refresh and detaches both watchers, so that onResume can attach new ones
        // without stacking duplicates.
        super.onPause();
        resumed = false;
        cancelRefresh();
        amountEdit.removeTextChangedListener(amountWatcher);
        rateEdit.removeTextChangedListener(rateWatcher);
    }

    @Override
    public final void onResume() {
        // Listeners and watchers are attached on every resume and resumed is set last. No refresh
        // is posted here; the quote branch of onResult calls scheduleRefresh.
        super.onResume();
        priceCutLayout.setOnClickListener(this);
        priceAddLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        bindTouchListener(amountEdit);
        bindTouchListener(rateEdit);

        amountWatcher = new InputWatcher(this, amountEdit);
        amountEdit.addTextChangedListener(amountWatcher);
        rateWatcher = new InputWatcher(this, rateEdit);
        rateEdit.addTextChangedListener(rateWatcher);
        resumed = true;
    }
}
