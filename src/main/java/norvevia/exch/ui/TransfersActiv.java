/*
 * Runs the bank–securities transfer screen. onCreate wires the layout and starts a BankAccountInfo
 * request, and onResult turns the reply into account labels for two directions: bank to securities
 * on the securityRadio tab and securities to bank on the bankRadio tab, with a third tab beside
 * them. Account pickers run in TransferAcntSelectActiv under request codes 100 and 200, and
 * onActivityResult maps the picked label back to a CurrencyInfo through accountListResponse, then
 * refreshes the bank balance with a TransferInRequest or the transferable amount with a FundQuery.
 * The confirm buttons show a summary dialog, and requestTransfer builds the BankTransferRequest
 * whose reply clears the inputs and refreshes those figures. Each request here passes this
 * activity as its callback, and selectedAccount, accountListResponse and the AppSettings password
 * cache, keyed by the from-label text, are shared by all these paths.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.StockKeyboard;
import com.norvevia.account.StockKeyboard2;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.BankAccountInfo;
import norvevia.exch.request.BankTransferRequest;
import norvevia.exch.request.CurrencyInfo;
import norvevia.exch.request.FundQuery;
import norvevia.exch.request.TransferInRequest;
import norvevia.exch.request.TransferRecordQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.PopupBuilder;
import norvevia.myview.ScrollLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class TransfersActiv extends MainActivity implements View.OnClickListener,
                                                             View.OnTouchListener,
                                                             ResultCallback {
    public Context context;
    /**
     * Static handle set in onCreate, used as the context for toasts, the list adapter and
     * DialogHelper; it points at the most recently created instance.
     */
    public static TransfersActiv instance;

    private ListView listView;
    /**
     * Holds the same list object as AppSettings.notices once loadAccountList runs; each element is
     * read as a map with BankName, MoneyType and Other keys.
     */
    List bankAccountList;// 银行账户列表
    /**
     * One ArrayList of currency names per entry of bankAccountList, at the same index as
     * bankNames, filled by loadAccountList.
     */
    public List bankLists;
    /**
     * Indexed by selectedBankIndex when the confirm dialogs fill their bank row, and shown as the
     * choices of the bank list dialog; stays null until loadAccountList runs.
     */
    public String[] bankNames;// 只有银行名称
    public String frameCallback;
    public String[] accountKeys;

    /* UI fields: controls from layout */
    private LinearLayout tabContentLayout;
    private LinearLayout securityTabLayout;
    private LinearLayout bankTabLayout;
    private TextView switchCapitalText;
    private TextView bankCapitalText;
    private TextView securityPromptText;
    private TextView bankPromptText;
    private RadioGroup tabRadioGroup;
    public RadioButton securityRadio;
    public RadioButton bankRadio;
    public RadioButton thirdTabRadio;
    private LinearLayout securityToggleLayout;
    private LinearLayout bankToggleLayout;
    EditText securityAccountEdit;
    EditText bankAccountEdit;
    TextView securityCapitalText;
    TextView bankCapitalTextView;
    EditText securityMoneyEdit;
    EditText bankMoneyEdit;
    EditText securityBankPwdEdit;
    private EditText bankPasswordEdit;
    Button securityConfirmButton;
    Button bankConfirmButton;
    ImageView titleRightButton;
    MTTitleRLayout titleLayout;
    Button recordsButton;
    ScrollLayout scrollLayout;

    /* Additional UI state fields */
    private Handler uiHandler = new MessageHandler(this);
    private TextWatcher securityWatcher = new TransferAmountTextWatcher(this);
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new TradeTypeCheckListener(this);
    private View.OnFocusChangeListener focusChangeListener = new AmountFocusChangeListener(this);
    private DialogInterface.OnClickListener bankDialogListener = new CurrencyDialogClickListener(this);
    public DialogInterface.OnClickListener bankSelectListener = new MoneyTypeDialogClickListener(this);
    public DialogHelper dialogUtil;
    private InputMethodManager inputMethodManager;
    /**
     * Set to true when either password field of the balance password dialog is clicked.
     */
    public boolean passwordFieldFocused = false;
    private TextWatcher passwordWatcher = new FieldTextWatcher(this);

    /* UI fields: bank-to-security controls */
    private TextView securityFromAccText;
    TextView securityToAccText;
    /**
     * Labels of the form "shortName last4(currency)", with 主 or 辅 marks, handed to the picker
     * launched with request code 100; rebuilt on every BankAccountInfo reply.
     */
    private ArrayList securityAccountItems;
    /**
     * Labels built from account.descr with a 主, 辅 or currency suffix, handed to the picker
     * launched with request code 200.
     */
    private ArrayList bankAccountItems;
    private RelativeLayout bankFromSelectLayout;
    private RelativeLayout bankToSelectLayout;
    private ImageView securityFromArrow;
    private ImageView securityToArrow;
    private ImageView bankFromArrow;
    private ImageView bankToArrow;
    EditText securityPasswordEdit;
    TextView securityRefreshText;
    /**
     * Two keyboards are kept; showKeyboardFor and onTouch decide which one a field gets and
     * dismiss the other so that only one is open.
     */
    StockKeyboard2 keyboardPopup;
    StockKeyboard moneyKeyboardPopup;

    /* UI fields: security-to-bank controls */
    TextView bankFromAccText;
    private TextView bankToAccText;
    TextView bankRefreshText;
    private RelativeLayout securityFromSelectLayout;
    private RelativeLayout securityToSelectLayout;
    private LinearLayout stockToBankFromPasswordParent;
    private LinearLayout stockToBankToPasswordParent;
    private LinearLayout bankToStockFromPasswordParent;
    private LinearLayout bankToStockToPasswordParent;
    private RelativeLayout leftMoneyLayout;
    /**
     * Read only on Back from the third tab: true returns to the securityRadio tab, false to the
     * bankRadio tab.
     */
    private boolean returnToBankTab;
    /**
     * Ends up holding the Other value of the last notice entry, because loadAccountList overwrites
     * it on each pass; it is sent as acntList with every transfer.
     */
    private String lastOtherInfo = "";
    /**
     * Latest BankAccountInfo reply; onActivityResult looks picked labels up in it, so it must be
     * set before a picker result arrives.
     */
    BankAccountInfo accountListResponse;
    /**
     * Account the balance query, the fund query, the password dialog and the transfer all act on;
     * replaced whenever a new account list arrives or a label is picked.
     */
    CurrencyInfo selectedAccount;
    EditText fastSellPasswordEdit;
    EditText fastBuyPasswordEdit;
    /**
     * Created when securityCapitalText is clicked and set back to null by either of its buttons,
     * so it only exists while the dialog is open.
     */
    private PopupBuilder passwordDialog;
    private HashMap extraInfoMap;
    private List rowDataList;
    private String[] columnKeys;
    /**
     * Twelve view ids for one transfer-record row: the first eight take values and the last four
     * are key labels. The TransferRecordQuery branch colours them by index and passes the array,
     * in this order, to StockListAdapter with the reply's column keys.
     */
    private int[] viewIds = { MainActivity.getResourceId("xct_lthj_transfer_direction", "id"),
                              MainActivity.getResourceId("xct_lthj_transfer_state", "id"),
                              MainActivity.getResourceId("xct_lthj_bankName", "id"),
                              MainActivity.getResourceId("xct_lthj_moneytype", "id"),
                              MainActivity.getResourceId("xct_lthj_transfer_money", "id"),
                              MainActivity.getResourceId("xct_lthj_transfer_time", "id"),
                              MainActivity.getResourceId("xct_lthj_transfer_explain", "id"),
                              MainActivity.getResourceId("xct_lthj_serial_number", "id"),
                              MainActivity.getResourceId("xct_lthj_transfer_money_key", "id"),
                              MainActivity.getResourceId("xct_lthj_transfer_time_key", "id"),
                              MainActivity.getResourceId("xct_lthj_transfer_explain_key", "id"),
                              MainActivity.getResourceId("xct_lthj_serial_number_key", "id") };
    /**
     * Set from the moneyType of the last balance reply and only written to the log when a transfer
     * starts.
     */
    private String currencyType;
    private Resources resources;

    /**
     * MoneyType of the first notice entry, as found by loadAccountList.
     */
    public String moneyType;// 记录币种类型
    public String selectedBankName;

    /**
     * Index into bankNames used by both confirm dialogs; starts at 0.
     */
    int selectedBankIndex;// 选中的银行下标

    private static String currencyCodeOf(TextView acctTextView) {
        // Maps a label to a currency code by substring test in a fixed order, so a label naming
        // both 人民币 and 美元 gets "0". Example: "XYZ 1234(主,美元)" contains 美元 and yields "1". Every
        // branch returns a literal, so the result is never null, and empty or unmatched text gives
        // "0".
        String acctText = acctTextView.getText().toString();

        if (acctText == null || acctText.length() <= 0) {
            return "0";
        }
        else if (acctText.contains("人民币")) {
            return "0";
        }
        else if (acctText.contains("美元")) {
            return "1";
        }
        else if (acctText.contains("港币")) {
            return "2";
        }
        return "0";
    }

    private void bindTouchKeyboard(EditText view) {
        // Touch handling of the field is handed to an EditTextTouchListener2 built with this
        // activity and that field.
        view.setOnTouchListener(new EditTextTouchListener2(this, view));
    }

    // Amount and password fields get keyboardPopup, all other fields get moneyKeyboardPopup
    static void showKeyboardFor(TransfersActiv activ, EditText text) {
        // The four fields listed here take keyboardPopup; anything else takes moneyKeyboardPopup.
        // The other keyboard is closed first so that two popups never overlap, and keyboardPopup
        // is given a TransfersPopupDismissListener tied to the field it is shown for.
        if (text != activ.securityBankPwdEdit
                && text != activ.securityMoneyEdit
                && text != activ.bankMoneyEdit
                && text != activ.securityPasswordEdit) {
            if (activ.keyboardPopup != null) {
                activ.keyboardPopup.dismissKeyboard();
            }
            activ.moneyKeyboardPopup.bindEditText(text);
            activ.moneyKeyboardPopup.show();
        }
        else {
            if (activ.moneyKeyboardPopup != null) {
                activ.moneyKeyboardPopup.dismiss();
            }
            activ.keyboardPopup.show(text);
            activ.keyboardPopup.showWindow(new TransfersPopupDismissListener(activ, text));
        }
    }

    private static String currencyNameOf(TextView acctTextView) {
        // Goes through currencyCodeOf, so the name always matches the code the transfer request
        // would send for the same label. Example: a label with 港币 gives code "2" and then the name
        // 港币; empty text gives "0" and 人民币.
        String currencyType = currencyCodeOf(acctTextView);
        if ("0".equals(currencyType)) {
            return "人民币";
        }
        else if ("1".equals(currencyType)) {
            return "美元";
        }
        else if ("2".equals(currencyType)) {
            return "港币";
        }
        return null;
    }

    private void clearInputFields() {
        // Only the checked tab's amount and password fields are cleared; with the third tab
        // checked nothing changes. Each field is null-checked because this can run from onResult.
        if (securityRadio.isChecked()) {
            if (securityMoneyEdit != null) {
                securityMoneyEdit.getText().clear();
            }
            if (securityBankPwdEdit != null) {
                securityBankPwdEdit.getText().clear();
            }
        }
        else if (bankRadio.isChecked()) {
            if (bankMoneyEdit != null) {
                bankMoneyEdit.getText().clear();
            }
            if (bankPasswordEdit != null) {
                bankPasswordEdit.getText().clear();
            }
        }
    }

    private void requestFundQuery(CurrencyInfo account) {
        // transferableCap is cleared before each query, and the FundQuery reply sets it to DrawCap or "--".
        // A reply with no rows leaves it empty.
        AppSettings.getInstance().transferableCap = "";
        try {
            FundQuery query = new FundQuery();
            query.deptNo = AppSettings.getInstance().loginDeptNo;
            query.acnt3 = account.descr;
            // The currency always comes from bankToAccText, the to-label of the securities-to-bank
            // tab, whichever tab is checked.
            String currencyType = currencyCodeOf(bankToAccText);
            if (currencyType != null) {
                query.moneyType = currencyType;
            }
            else {
                query.moneyType = "0";
            }
            AppSettings.getInstance().fillRequest(query);
            RequestLauncher.startRequest(this, query, this, RetryMode.AT_START,
                                         true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadAccountList() {
        // Rebuilds bankNames and bankLists from AppSettings.notices on each call, one pair per
        // entry. A MoneyType of "0", "1" or "2" gives a single currency name; any other value,
        // null included, offers all three. Example: entries with MoneyType "1" and "9" give [[美元],
        // [人民币, 美元, 港元]]. With no entries the bankNames[0] read throws, the catch swallows it, and
        // neither account field is filled.
        try {

            bankLists = new ArrayList();
            int size = AppSettings.getInstance().notices.size();
            bankAccountList = AppSettings.getInstance().notices;

            String logLine = "----e=" + bankAccountList.toString();

            bankNames = new String[bankAccountList.size()];
            for (int i = 0; i < size; i++) {

                ArrayList temp = new ArrayList();
                Map<String, String> objs = (Map<String, String>) bankAccountList.get(i);
                String bankName = objs.get("BankName");
                bankNames[i] = bankName;
                String mon = objs.get("MoneyType");
                // Overwritten on each pass, so after the loop it holds the last entry's Other
                // value.
                lastOtherInfo = objs.get("Other");
                if ("0".equals(mon)) {
                    temp.add("人民币");
                }
                else if ("1".equals(mon)) {
                    temp.add("美元");
                }
                else if ("2".equals(mon)) {
                    temp.add("港元");
                }
                else {
                    temp.add("人民币");
                    temp.add("美元");
                    temp.add("港元");
                }
                bankLists.add(temp);
                // Entry 0 seeds moneyType and selectedBankName; selectedBankName receives the
                // first currency name of that entry.
                if (i == 0) {
                    moneyType = mon;
                    selectedBankName = (String) ((ArrayList) bankLists.get(0)).get(0);
                }
            }
            // Only the checked tab's bank field is filled, with text like "BankName(人民币)" built
            // from entry 0, and focus moves to that tab's amount field.
            if (securityRadio.isChecked()) {
                securityAccountEdit.setText(bankNames[0]
                        + "("
                        + ((ArrayList) bankLists.get(0)).get(0)
                        + ")");
                securityMoneyEdit.requestFocus();
                securityMoneyEdit.setFocusable(true);
            }
            if (bankRadio.isChecked()) {
                bankAccountEdit.setText(bankNames[0]
                        + "("
                        + ((ArrayList) bankLists.get(0)).get(0)
                        + ")");
                bankMoneyEdit.requestFocus();
                bankMoneyEdit.setFocusable(true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            String logLine = "---TradeTransferAC-initView-e=" + e;
        }
    }

    /* Apply skin resources to the views */

    @Override
    public final void initialize(Context skinContext) {
        // Picks the host context when loginType is "1", in which case the skinContext argument is
        // replaced as well; otherwise the skin context is used. resources is taken from the chosen
        // context, so the list colours read later in onResult follow the same choice.
        if ("1".equals(AppSettings.getInstance().loginType)) {
            skinContext = SkinManager.getInstance().getHostContext();
            this.context = SkinManager.getInstance().getHostContext();
            resources = context.getResources();
        }
        else {
            this.context = SkinManager.getInstance().getSkinContext();
            resources = context.getResources();
        }
        // Throughout this method the last argument is 1 on the text-colour entries and 0 on the
        // background and drawable entries.
        applySkinStyle(skinContext,
                       securityConfirmButton,
                       "xct_lthj_color_font_button_white",
                       "color",
                       1);
        applySkinStyle(skinContext,
                       bankConfirmButton,
                       "xct_lthj_color_font_button_white",
                       "color",
                       1);
        applySkinStyle(skinContext,
                       tabContentLayout,
                       "xct_lthj_skin_color_background",
                       "color",
                       0);

        applySkinStyle(skinContext,
                       titleLayout,
                       "xct_lthj_skin_draw_title_back",
                       "drawable",
                       0);
        applySkinStyle(skinContext,
                       tabRadioGroup,
                       "xct_lthj_skin_tab_back",
                       "drawable",
                       0);
        applySkinStyle(skinContext,
                       securityRadio,
                       "xct_lthj_skin_tab_items_back",
                       "drawable",
                       0);
        applySkinStyle(skinContext,
                       bankRadio,
                       "xct_lthj_skin_tab_items_back",
                       "drawable",
                       0);
        applySkinStyle(skinContext,
                       thirdTabRadio,
                       "xct_lthj_skin_tab_items_back",
                       "drawable",
                       0);
        // The checked tab gets the tabSelect text colour and the other two the plain tab colour;
        // when no tab is checked none of the three text colours is applied.
        if (securityRadio.isChecked()) {
            applySkinStyle(skinContext,
                           securityRadio,
                           "xct_lthj_skin_color_font_tabSelect",
                           "color",
                           1);
            applySkinStyle(skinContext,
                           bankRadio,
                           "xct_lthj_skin_color_font_tab",
                           "color",
                           1);
            applySkinStyle(skinContext,
                           thirdTabRadio,
                           "xct_lthj_skin_color_font_tab",
                           "color",
                           1);
        }
        else if (bankRadio.isChecked()) {
            applySkinStyle(skinContext,
                           securityRadio,
                           "xct_lthj_skin_color_font_tab",
                           "color",
                           1);
            applySkinStyle(skinContext,
                           bankRadio,
                           "xct_lthj_skin_color_font_tabSelect",
                           "color",
                           1);
            applySkinStyle(skinContext,
                           thirdTabRadio,
                           "xct_lthj_skin_color_font_tab",
                           "color",
                           1);
        }
        else if (thirdTabRadio.isChecked()) {
            applySkinStyle(skinContext,
                           securityRadio,
                           "xct_lthj_skin_color_font_tab",
                           "color",
                           1);
            applySkinStyle(skinContext,
                           bankRadio,
                           "xct_lthj_skin_color_font_tab",
                           "color",
                           1);
            applySkinStyle(skinContext,
                           thirdTabRadio,
                           "xct_lthj_skin_color_font_tabSelect",
                           "color",
                           1);
        }
        applySkinStyle(skinContext,
                       securityAccountEdit,
                       "xct_lthj_skin_rightback",
                       "drawable",
                       0);
        applySkinStyle(skinContext,
                       bankAccountEdit,
                       "xct_lthj_skin_rightback",
                       "drawable",
                       0);
        applySkinStyle(skinContext,
                       securityAccountEdit,
                       "xct_lthj_skin_color_font_comm",
                       "color",
                       1);
        applySkinStyle(skinContext,
                       bankAccountEdit,
                       "xct_lthj_skin_color_font_comm",
                       "color",
                       1);
        applySkinStyle(skinContext,
                       securityPromptText,
                       "xct_lthj_skin_color_font_prompt",
                       "color",
                       1);
        applySkinStyle(skinContext,
                       bankPromptText,
                       "xct_lthj_skin_color_font_prompt",
                       "color",
                       1);
    }

    @Override
    public final void onKeyedResult(String errorMessage, BaseMessage response) {
        if (response instanceof TransferInRequest) {
            securityRadio.isChecked();
        }
        if (thirdTabRadio.isChecked()) {
            if (errorMessage.contains("408")) {
                FrameActiv.instance.stockHelper.showNetworkErrorDialog(errorMessage, null);
            }
        }
        else {
            if (moneyKeyboardPopup != null) {
                moneyKeyboardPopup.dismiss();
            }
            if (keyboardPopup != null) {
                keyboardPopup.dismissKeyboard();
            }
            if (errorMessage.contains("408")) {
                dialogUtil.showNetworkErrorDialog(errorMessage, null);
            }
            else {
                DialogHelper.showToast(instance, errorMessage);
            }
        }
    }

    @Override
    public final void onResult(BaseMessage response) {
        if (response == null) {
            return;
        }
        try {
            if (moneyKeyboardPopup != null) {
                moneyKeyboardPopup.dismiss();
            }
            if (keyboardPopup != null) {
                keyboardPopup.dismissKeyboard();
            }
            if (response instanceof BankAccountInfo) {
                // The reply is kept for later label lookups in onActivityResult, and both label
                // lists are rebuilt from scratch, so labels from an earlier reply never remain.
                accountListResponse = (BankAccountInfo) response;
                securityAccountItems = new ArrayList();
                bankAccountItems = new ArrayList();
                ArrayList allAccounts = accountListResponse.bankAccounts;
                for (int i = 0; i < allAccounts.size(); ++i) {
                    CurrencyInfo account = (CurrencyInfo) allAccounts.get(i);
                    String acctName = account.stockType;
                    // Keeps the last four characters. Example: stockType "6222001234" gives
                    // "1234". A stockType shorter than four characters makes substring throw,
                    // which ends the handling of this reply.
                    acctName = acctName.substring(acctName.length() - 4,
                                                  acctName.length());
                    // hasDecimals accounts get the 主 mark. With several currencies, one security
                    // label is added per currency, marked 主 only when getCurrency is 人民币; the bank
                    // list gets descr(主) once per currency in that case, so it can hold repeats.
                    // Example: shortName "XYZ", last four "1234", currency 美元 gives "XYZ 1234(美元)"
                    // and "descr(美元)".
                    if (account.hasDecimals) {
                        if (account.currencies.size() > 1) {
                            Iterator iterator = account.currencies.keySet()
                                    .iterator();
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                String curerCode = (String) account.currencies.get(key);
                                if ("人民币".equals(account.getCurrency())) {
                                    String acct = account.shortName
                                            + " "
                                            + acctName
                                            + "(主,"
                                            + curerCode
                                            + ")";
                                    securityAccountItems.add(acct);
                                    bankAccountItems.add(account.descr + "(主)");
                                }
                                else {
                                    String acct = account.shortName
                                            + " "
                                            + acctName
                                            + "("
                                            + curerCode
                                            + ")";
                                    securityAccountItems.add(acct);
                                    bankAccountItems.add(account.descr
                                            + "("
                                            + curerCode
                                            + ")");
                                }
                            }
                        }
                        else {
                            if ("人民币".equals(account.getCurrency())) {
                                String acctFull = account.shortName
                                        + " "
                                        + acctName
                                        + "(主,"
                                        + account.getCurrency()
                                        + ")";
                                securityAccountItems.add(acctFull);
                                bankAccountItems.add(account.descr + "(主)");
                            }
                            else {
                                String acct = account.shortName
                                        + " "
                                        + acctName
                                        + "("
                                        + account.getCurrency()
                                        + ")";
                                securityAccountItems.add(acct);
                                bankAccountItems.add(account.descr
                                        + "("
                                        + account.getCurrency()
                                        + ")");
                            }

                        }
                    }
                    else {
                        // Accounts without hasDecimals add one security label per currency when
                        // there are several, and a single "(辅,currency)" label otherwise; either
                        // way exactly one descr(辅) is added to the bank list for the account.
                        if (account.currencies.size() > 1) {
                            Iterator iterator = account.currencies.keySet()
                                    .iterator();
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                String curerCode = (String) account.currencies.get(key);
                                String acct = account.shortName
                                        + " "
                                        + acctName
                                        + "("
                                        + curerCode
                                        + ")";
                                securityAccountItems.add(acct);
                            }
                        }
                        else {
                            String acct = account.shortName
                                    + " "
                                    + acctName
                                    + "(辅,"
                                    + account.getCurrency()
                                    + ")";
                            securityAccountItems.add(acct);
                        }
                        bankAccountItems.add(account.descr + "(辅)");
                    }
                }
                // The main account becomes the initial selection. With several accounts its labels
                // carry the 主 mark, with exactly one they carry only the currency, and with none
                // both labels stay empty.
                CurrencyInfo fundAccount = accountListResponse.getMainAccount();// 主帐号
                selectedAccount = fundAccount;
                String largeNow = "";
                String bankNow = "";
                if (accountListResponse.bankAccounts.size() > 1) {
                    largeNow = fundAccount.shortName
                            + " "
                            + fundAccount.stockType.substring(fundAccount.stockType.length() - 4,
                                                              fundAccount.stockType.length())
                            + "(主,"
                            + fundAccount.getCurrency()
                            + ")";
                    bankNow = fundAccount.descr + "(主)";
                }
                else {
                    if (accountListResponse.bankAccounts.size() == 1) {
                        largeNow = fundAccount.shortName
                                + " "
                                + fundAccount.stockType.substring(fundAccount.stockType.length() - 4,
                                                                  fundAccount.stockType.length())
                                + "("
                                + fundAccount.getCurrency()
                                + ")";
                        bankNow = fundAccount.descr;
                    }
                }
                // 判断需要是否显示箭头
                boolean multipleBanks = accountListResponse.hasMultipleBanks(); // true 多个
                boolean multipleAccounts = false; // true 多个
                if (accountListResponse.accountNumbers != null
                        && accountListResponse.accountNumbers.size() > 1) {
                    multipleAccounts = true;
                }
                // The same two labels fill both tabs in opposite roles: the bank-to-securities tab
                // shows largeNow as source and bankNow as target, and the securities-to-bank tab
                // the reverse.
                securityFromAccText.setText(largeNow);
                securityToAccText.setText(bankNow);
                bankFromAccText.setText(bankNow);
                bankToAccText.setText(largeNow);
                if (!multipleBanks) {
                    securityFromSelectLayout.setClickable(false);
                    securityFromArrow.setVisibility(View.INVISIBLE);
                    bankToSelectLayout.setClickable(false);
                    bankToArrow.setVisibility(View.INVISIBLE);
                }
                else {
                    securityFromSelectLayout.setClickable(true);
                    securityFromArrow.setVisibility(View.VISIBLE);
                    bankToSelectLayout.setClickable(true);
                    bankToArrow.setVisibility(View.VISIBLE);
                }
                if (!multipleAccounts) {
                    securityToSelectLayout.setClickable(false);
                    bankFromSelectLayout.setClickable(false);
                    securityToArrow.setVisibility(View.INVISIBLE);
                    bankFromArrow.setVisibility(View.INVISIBLE);
                }
                else {
                    securityToSelectLayout.setClickable(true);
                    bankFromSelectLayout.setClickable(true);
                    securityToArrow.setVisibility(View.VISIBLE);
                    bankFromArrow.setVisibility(View.VISIBLE);
                }
                // For tradable accounts the balance row is shown. If isActive is false the balance
                // is requested at once. Otherwise passwords cached under the from-label text are
                // reused for the query; without a cache entry the tap prompt is shown and the
                // capital text is left clickable, so a tap opens the password dialog.
                if (fundAccount.tradable) {
                    leftMoneyLayout.setVisibility(View.VISIBLE);
                    if (!fundAccount.isActive()) {
                        securityCapitalText.setClickable(false);
                        requestBankBalance(fundAccount);
                        securityRefreshText.setVisibility(View.VISIBLE);
                        bankRefreshText.setVisibility(View.VISIBLE);
                    }
                    else {
                        if (!AppSettings.getInstance().cache.containsKey(securityFromAccText.getText()
                                                                                       .toString())) {
                            securityCapitalText.setClickable(true);
                            securityCapitalText.setText("点击获取银行卡余额");
                            securityRefreshText.setVisibility(View.INVISIBLE);
                            bankRefreshText.setVisibility(View.INVISIBLE);
                        }
                        else {
                            String[] info = (String[]) AppSettings.getInstance().cache.get(securityFromAccText.getText()
                                                                                                         .toString());
                            selectedAccount.extra = info[0];
                            selectedAccount.currencyName = info[1];
                            requestBankBalance(selectedAccount);
                        }
                    }
                }
                else {
                    leftMoneyLayout.setVisibility(View.GONE);
                }
                updateLayoutVisibility(fundAccount);
            }
            if (response instanceof BankTransferRequest) {
                // The toast shows the serial number of the accepted transfer. On the
                // bank-to-securities tab the balance is queried again only when it was already on
                // screen, meaning the text is not the tap prompt, and the account is tradable; on
                // the securities-to-bank tab the fund query is repeated.
                String msg = "流水号：";
                msg += ((BankTransferRequest) response).serialNo;
                DialogHelper.showToast(instance, msg);
                needsReload = true;
                if (securityRadio.isChecked()) {
                    securityBankPwdEdit.setText("");
                    bankPasswordEdit.setText("");
                    securityPasswordEdit.setText("");
                    clearInputFields();
                    if (!"点击获取银行卡余额".equals(securityCapitalText.getText()
                                                       .toString())
                            && selectedAccount.tradable) {
                        requestBankBalance(selectedAccount);
                    }
                }
                else {
                    if (bankRadio.isChecked()) {
                        securityMoneyEdit.setText("");
                        bankMoneyEdit.setText("");
                        clearInputFields();
                        requestFundQuery(selectedAccount);
                    }
                }
            }
            if (response instanceof TransferInRequest) {
                // Balance reply: restCap is shown only while the securityRadio tab is checked, and
                // the capital text stops being clickable so the dialog cannot be reopened until
                // the account changes.
                TransferInRequest req = (TransferInRequest) response;
                boolean isBank = securityRadio.isChecked();
                if (isBank) {
                    securityRefreshText.setVisibility(View.VISIBLE);
                    securityCapitalText.setClickable(false);
                    securityCapitalText.setText(req.restCap);
                    currencyType = req.moneyType;
                }
            }
            if (response instanceof FundQuery) {
                FundQuery query = (FundQuery) response;
                // The reply's currency map is kept in extraInfoMap next to the DrawCap handling
                // below.
                extraInfoMap = query.currencyMap;
                List resultList = query.capRows;

                // Only the first row is read. The value is kept in AppSettings.transferableCap, which
                // onCreate shows again on the next start; a missing or empty DrawCap becomes "--".
                if (resultList != null && resultList.size() > 0) {
                    Map<String, Object> lastMap = (Map<String, Object>) resultList.get(0);
                    if (lastMap.get("DrawCap") != null
                            && !"".equals(lastMap.get("DrawCap"))) {
                        AppSettings.getInstance().transferableCap = (String) lastMap.get("DrawCap");
                    }
                    else {
                        AppSettings.getInstance().transferableCap = "--";
                    }
                    if (bankRadio.isChecked()) {
                        bankCapitalTextView.setText(AppSettings.getInstance().transferableCap);
                    }
                }
            }
            if (response instanceof TransferRecordQuery) {
                // Builds the transfer-record list. The first eight view ids get the white list
                // colour and the last four the gray one, then the view at index 1 is switched to
                // green. viewStyle sets the header, row background and line colours, all read from
                // resources, so they follow the context chosen by loginType.
                TransferRecordQuery result = (TransferRecordQuery) response;
                rowDataList = result.rows;
                columnKeys = result.columns;
                HashMap<Integer, String> columnsMap = new HashMap<Integer, String>();
                HashMap viewStyle = new HashMap();
                for (int i = 0; i < viewIds.length; i++) {
                    if (i < 4) {
                        columnsMap.put(viewIds[i],
                                       resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_font_listView_white",
                                                                                      "color")));
                    }
                    else if (i < 8) {
                        columnsMap.put(viewIds[i],
                                       resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_font_listView_white",
                                                                                      "color")));
                    }
                    else {
                        columnsMap.put(viewIds[i],
                                       resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_font_listView_gray",
                                                                                      "color")));
                    }
                }
                columnsMap.put(viewIds[1],
                               resources.getString(MainActivity.getResourceId("xct_lthj_color_font_green",
                                                                              "color")));
                viewStyle.put(MainActivity.getResourceId("xct_lthj_listView_topBack", "id"),
                              resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_lview_item_title_black",
                                                                             "color")));
                viewStyle.put(MainActivity.getResourceId("xct_lthj_listView_item_back", "id"),
                              resources.getDrawable(MainActivity.getResourceId("xct_lthj_skin_draw_lview_bg",
                                                                             "drawable")));
                viewStyle.put(MainActivity.getResourceId("xct_lthj_page_query_mainframe_line_up", "id"),
                              resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_lineColor2",
                                                                             "color")));
                viewStyle.put(MainActivity.getResourceId("xct_lthj_page_query_mainframe_line_down", "id"),
                              resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_linewhite",
                                                                             "color")));
                viewStyle.put(MainActivity.getResourceId("xct_lthj_line", "id"),
                              resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_lineColor2",
                                                                             "color")));
                viewStyle.put(MainActivity.getResourceId("xct_lthj_line2", "id"),
                              resources.getString(MainActivity.getResourceId("xct_lthj_skin_color_linewhite",
                                                                             "color")));
                StockListAdapter listAdapter = new StockListAdapter(instance,
                                                                    rowDataList,
                                                                    MainActivity.getResourceId("xct_lthj_transferinfo_items",
                                                                                               "layout"),
                                                                    columnKeys,
                                                                    viewIds);
                listAdapter.getBinder().setTextColors(columnsMap);
                listAdapter.getBinder().setBackgroundColors(viewStyle);
                listView.setAdapter(listAdapter);
                // Cleared once the record list is on screen; a successful transfer sets it back to
                // true.
                needsReload = false;
            }
        }
        catch (Exception e) {
            String logLine = "---ToSecurityActiv-responseExchCallBack-e=" + e;
        }
    }

    // 银证转账请求
    public final void requestTransfer(CurrencyInfo account) {
        // The securityRadio tab sends transType "0" with the bank password field and the currency
        // from securityFromAccText; the bankRadio tab sends transType "1" with the fund password
        // field and the currency from bankToAccText. In both branches bankCode is first given
        // account.descr and later account.exchange, so the request carries exchange.
        try {
            if (securityRadio.isChecked()) {
                BankTransferRequest request = new BankTransferRequest();
                request.transType = "0";// 银证转入
                request.bankCode = account.descr;
                request.bankPswd = securityPasswordEdit.getText().toString();
                request.transCap = securityMoneyEdit.getText().toString();
                Log.i("info", "当前币种" + currencyType);
                String acctText = securityFromAccText.getText().toString();
                // For this tab the request is sent only inside this branch; when no currency name
                // matches, moneyType keeps the value BankTransferRequest starts with.
                if (acctText != null) {
                    if (acctText.contains("人民币")) {
                        request.moneyType = "0";
                    }
                    else if (acctText.contains("美元")) {
                        request.moneyType = "1";
                    }
                    else if (acctText.contains("港币")) {
                        request.moneyType = "2";
                    }
                    request.bankCode = account.exchange;
                    request.bankAcnt = account.stockType;
                    request.acntList = lastOtherInfo;
                    AppSettings.getInstance().fillRequest(request);
                    RequestLauncher.startRequest(this,
                                                 request,
                                                 this,
                                                 RetryMode.AT_START,
                                                 true);
                }
                else {
                    request.moneyType = "0";
                }
            }
            else if (bankRadio.isChecked()) {
                BankTransferRequest request = new BankTransferRequest();
                request.transType = "1";
                request.bankCode = account.descr;
                request.fundPswd = bankPasswordEdit.getText().toString();
                request.transCap = bankMoneyEdit.getText().toString();
                String acctText = bankToAccText.getText().toString();
                // Empty label text gives "0"; non-empty text without a known currency name keeps
                // the request's starting moneyType.
                if (acctText != null && acctText.length() > 0) {
                    if (acctText.contains("人民币")) {
                        request.moneyType = "0";
                    }
                    else if (acctText.contains("美元")) {
                        request.moneyType = "1";
                    }
                    else if (acctText.contains("港币")) {
                        request.moneyType = "2";
                    }
                }
                else {
                    request.moneyType = "0";
                }
                Log.i("info", "当前币种" + request.moneyType);
                request.bankCode = account.exchange;
                request.bankAcnt = account.stockType;
                request.acntList = lastOtherInfo;
                AppSettings.getInstance().fillRequest(request);
                RequestLauncher.startRequest(this,
                                             request,
                                             this,
                                             RetryMode.AT_START,
                                             true);
            }
        }
        catch (Exception e) {
            String logLine = "---TradeTransferAc--requestTransferInOutData-e="
                    + e;
        }
    }

    // 余额查询请求
    public final void requestBankBalance(CurrencyInfo account) {
        // Non-tradable accounts are never queried. bankPswd takes currencyName and fundPswd takes
        // extra, which onClick fill from the second and first password fields of the dialog, or
        // from the cache; status "0" sends an empty fundPswd whatever extra holds. The currency
        // code comes from securityFromAccText, so the query follows the label shown on the
        // bank-to-securities tab.
        if (!account.tradable) {
            return;
        }
        try {

            TransferInRequest query = new TransferInRequest();
            query.bankPswd = account.currencyName;
            if ("0".equalsIgnoreCase(account.status)) {
                query.fundPswd = "";
            }
            else {
                query.fundPswd = account.extra;
            }
            String acctText = currencyCodeOf(securityFromAccText);
            if (acctText != null && acctText.length() > 0) {
                query.moneyType = acctText;
            }
            else {
                query.moneyType = "0";
            }
            query.bankCode = account.exchange;
            query.bankAcnt = account.stockType;
            query.acnt2 = account.descr;
            query.other = account.code;

            AppSettings.getInstance().fillRequest(query);
            RequestLauncher.startRequest(this,
                                         query,
                                         this,
                                         RetryMode.AT_START,
                                         true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据账户设置显示密码输入框
    public final void updateLayoutVisibility(CurrencyInfo account) {
        // market first sets all four password rows, then unit overrides only the two stock-to-bank
        // rows. Example: market "1" shows bank-to-stock-to and stock-to-bank-from; unit "2" then
        // hides stock-to-bank-from and shows stock-to-bank-to. A value outside "0" to "3" leaves
        // the rows as they were.
        String market = account.market;
        String active = account.unit;
        // 界面1
        if ("0".equals(market)) {
            bankToStockFromPasswordParent.setVisibility(View.GONE);
            bankToStockToPasswordParent.setVisibility(View.GONE);
            stockToBankFromPasswordParent.setVisibility(View.GONE);
            stockToBankToPasswordParent.setVisibility(View.GONE);
        }
        else if ("1".equals(market)) {
            bankToStockFromPasswordParent.setVisibility(View.GONE);
            bankToStockToPasswordParent.setVisibility(View.VISIBLE);
            stockToBankFromPasswordParent.setVisibility(View.VISIBLE);
            stockToBankToPasswordParent.setVisibility(View.GONE);
        }
        else if ("2".equals(market)) {
            bankToStockFromPasswordParent.setVisibility(View.VISIBLE);
            bankToStockToPasswordParent.setVisibility(View.GONE);
            stockToBankFromPasswordParent.setVisibility(View.GONE);
            stockToBankToPasswordParent.setVisibility(View.VISIBLE);
        }
        else if ("3".equals(market)) {
            bankToStockFromPasswordParent.setVisibility(View.VISIBLE);
            bankToStockToPasswordParent.setVisibility(View.VISIBLE);
            stockToBankFromPasswordParent.setVisibility(View.VISIBLE);
            stockToBankToPasswordParent.setVisibility(View.VISIBLE);
        }
        // 界面2
        if ("0".equals(active)) {
            stockToBankFromPasswordParent.setVisibility(View.GONE);
            stockToBankToPasswordParent.setVisibility(View.GONE);
        }
        else if ("1".equals(active)) {
            stockToBankFromPasswordParent.setVisibility(View.VISIBLE);
            stockToBankToPasswordParent.setVisibility(View.GONE);
        }
        else if ("2".equals(active)) {
            stockToBankFromPasswordParent.setVisibility(View.GONE);
            stockToBankToPasswordParent.setVisibility(View.VISIBLE);
        }
        else if ("3".equals(active)) {
            stockToBankFromPasswordParent.setVisibility(View.VISIBLE);
            stockToBankToPasswordParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.i("info", "sendCode" + requestCode);
        Log.i("info", "resultCode" + resultCode);
        // info holds the label picked in TransferAcntSelectActiv. Picking a label different from
        // the one shown in the label the result lands in wipes the amount and password fields, so
        // typed passwords are not carried over to another account.
        String data = intent == null ? null : intent.getStringExtra("info");
        if (data == null) {
            return;
        }
        if (securityRadio.isChecked()) {
            // For code 200 the picked label is compared with the to-label on this tab and the
            // from-label on the other tab, matching where the bank-side label sits in each
            // direction.
            if (!(requestCode == 200 ? securityToAccText : securityFromAccText).getText().toString().equals(data)) {
                securityMoneyEdit.setText("");
                securityPasswordEdit.setText("");
                securityBankPwdEdit.setText("");
            }
        }
        else {
            if (bankRadio.isChecked()) {
                if (!(requestCode == 200 ? bankFromAccText : bankToAccText).getText().toString().equals(data)) {
                    bankMoneyEdit.setText("");
                    bankPasswordEdit.setText("");
                    securityBankPwdEdit.setText("");
                }
            }
        }
        if (requestCode == 200) {
            // The text before the first "(" is the lookup key. Example: "ABC Bank(主)" gives "ABC
            // Bank". A label with no "(" makes indexOf return -1 and substring throw out of this
            // method.
            String selected = data.substring(0, data.indexOf("("));
            CurrencyInfo fundAccount = accountListResponse.findPreferredAccount(selected);
            selectedAccount = fundAccount;
            String dscr = "";
            // Rebuilds the security-side label for the found account: "(主," when hasDecimals and
            // the pick carries 主, "(辅," when not hasDecimals and it carries 辅, and plain
            // "(currency)" otherwise.
            if (fundAccount.hasDecimals) {
                if (data.contains("主")) {
                    dscr = fundAccount.shortName
                            + " "
                            + fundAccount.stockType.substring(fundAccount.stockType.length() - 4,
                                                              fundAccount.stockType.length())
                            + "(主,"
                            + fundAccount.getCurrency()
                            + ")";
                }
                else {
                    dscr = fundAccount.shortName
                            + " "
                            + fundAccount.stockType.substring(fundAccount.stockType.length() - 4,
                                                              fundAccount.stockType.length())
                            + "("
                            + fundAccount.getCurrency()
                            + ")";
                }
            }
            else {
                if (data.contains("辅")) {
                    dscr = fundAccount.shortName
                            + " "
                            + fundAccount.stockType.substring(fundAccount.stockType.length() - 4,
                                                              fundAccount.stockType.length())
                            + "(辅,"
                            + fundAccount.getCurrency()
                            + ")";
                }
                else {
                    dscr = fundAccount.shortName
                            + " "
                            + fundAccount.stockType.substring(fundAccount.stockType.length() - 4,
                                                              fundAccount.stockType.length())
                            + "("
                            + fundAccount.getCurrency()
                            + ")";
                }
            }
            // The balance handling repeats the one in onResult: immediate query when isActive is
            // false, cached passwords when present, tap prompt otherwise. On the
            // securities-to-bank tab the fund query is refreshed instead.
            if (securityRadio.isChecked()) {
                securityToAccText.setText(data);
                securityFromAccText.setText(dscr);
                if (fundAccount.tradable) {
                    leftMoneyLayout.setVisibility(View.VISIBLE);
                    if (!fundAccount.isActive()) {
                        requestBankBalance(fundAccount);
                        securityRefreshText.setVisibility(View.VISIBLE);
                    }
                    else {
                        if (!AppSettings.getInstance().cache.containsKey(securityFromAccText.getText()
                                                                                       .toString())) {
                            securityCapitalText.setClickable(true);
                            securityCapitalText.setText("点击获取银行卡余额");
                            securityRefreshText.setVisibility(View.INVISIBLE);
                        }
                        else {
                            String[] info = (String[]) AppSettings.getInstance().cache.get(securityFromAccText.getText()
                                                                                                         .toString());
                            fundAccount.extra = info[0];
                            fundAccount.currencyName = info[1];
                            requestBankBalance(fundAccount);
                        }
                    }
                }
                else {
                    leftMoneyLayout.setVisibility(View.GONE);
                }
            }
            else if (bankRadio.isChecked()) {
                bankFromAccText.setText(data);
                bankToAccText.setText(dscr);
                requestFundQuery(fundAccount);
                Log.i("info", "acncnancnnca");
            }
            updateLayoutVisibility(fundAccount);
        }
        else {
            if (requestCode == 100) {
                String zhuname = "";
                String oppositeLabel = "";
                CurrencyInfo fundAccount;
                // Security labels with a 主 or 辅 mark are looked up by the text between the first
                // space and the first "(". Example: "XYZ 1234(主,人民币)" gives "1234" for
                // findByAccountSuffix. The opposite label is descr(主) for hasDecimals accounts and
                // descr(辅) otherwise.
                if (data.contains("主") || data.contains("辅")) {
                    zhuname = data.substring(data.indexOf(" ") + 1,
                                             data.indexOf("("));
                    zhuname = zhuname.trim();
                    fundAccount = accountListResponse.findByAccountSuffix(zhuname);
                    selectedAccount = fundAccount;
                    if (fundAccount.hasDecimals) {
                        oppositeLabel = fundAccount.descr + "(主)";
                    }
                    else {
                        oppositeLabel = fundAccount.descr + "(辅)";
                    }
                }
                else {
                    fundAccount = accountListResponse.findByAccountAndMoneyType(data);
                    // Each pass overwrites oppositeLabel, so only the last entry the iteration yields
                    // survives. For a multi-currency account the opposite label therefore shows
                    // one currency, chosen by the map's iteration order.
                    Iterator iterator = fundAccount.currencies.entrySet()
                            .iterator();
                    while (iterator.hasNext()) {
                        Entry entry = (Entry) iterator.next();
                        String key = (String) entry.getKey();
                        String strCurrency = (String) entry.getValue();
                        oppositeLabel = fundAccount.descr + "(" + strCurrency + ")";
                    }
                    selectedAccount = fundAccount;
                }
                // On the bank-to-securities tab the pick becomes the from-label; on the other tab
                // it becomes the to-label and the fund query is refreshed.
                if (securityRadio.isChecked()) {
                    securityFromAccText.setText(data);
                    securityToAccText.setText(oppositeLabel);
                    if (fundAccount.tradable) {
                        leftMoneyLayout.setVisibility(View.VISIBLE);
                        if (!fundAccount.isActive()) {
                            securityCapitalText.setClickable(false);
                            requestBankBalance(fundAccount);
                            securityRefreshText.setVisibility(View.VISIBLE);
                        }
                        else {
                            if (!AppSettings.getInstance().cache.containsKey(securityFromAccText.getText()
                                                                                           .toString())) {
                                securityCapitalText.setClickable(true);
                                securityCapitalText.setText("点击获取银行卡余额");
                                securityRefreshText.setVisibility(View.INVISIBLE);
                            }
                            else {
                                String[] info = (String[]) AppSettings.getInstance().cache.get(securityFromAccText.getText()
                                                                                                             .toString());
                                fundAccount.extra = info[0];
                                fundAccount.currencyName = info[1];
                                requestBankBalance(fundAccount);
                            }
                        }
                    }
                    else {
                        leftMoneyLayout.setVisibility(View.GONE);
                    }
                }
                else if (bankRadio.isChecked()) {
                    bankToAccText.setText(data);
                    bankFromAccText.setText(oppositeLabel);
                    requestFundQuery(fundAccount);
                    Log.i("info", "acncnancnnca");
                }
                updateLayoutVisibility(fundAccount);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == securityConfirmButton) {
                String money = securityMoneyEdit.getText().toString();

                String pane1 = "";
                // An empty amount stops here with a toast saying the transfer amount cannot be
                // empty; the dialog is not shown.
                if (money == null || money.compareTo("") == 0) {
                    pane1 = "转账金额";
                }

                // Comparing by reference works here because pane1 is either the same "" literal or
                // the amount literal.
                if (pane1 != "") {
                    DialogHelper.showToast(instance, pane1 + "不能为空,请重新输入!");
                    return;
                }

                String dialogCapt = "资金转入";
                String bottom1 = "取消";
                String title1 = "银行转证券";
                String realCol = "转账银行";
                String nmcol = "转账币种";
                String priceol = "转账金额";

                String[] carr = { realCol, nmcol, priceol };
                HashMap<String, String> curr = new HashMap<String, String>();
                // The bank row reads bankNames, which only loadAccountList fills; while it is null
                // this line throws and the catch at the end of the method ends the click.
                curr.put(realCol, bankNames[selectedBankIndex]);
                curr.put(nmcol, currencyNameOf(securityFromAccText));
                curr.put(priceol, money);
                // The confirm dialog lists bank, currency and amount in the order of carr and
                // takes a TransfersSubmitListener built with this activity.
                dialogUtil.showMapListOptionsDialog(bottom1,
                                                    dialogCapt,
                                                    title1,
                                                    curr,
                                                    carr,
                                                    false,
                                                    true,
                                                    true,
                                                    new TransfersSubmitListener(this),
                                                    null);
            }
            else if (v == bankConfirmButton) {
                String money = bankMoneyEdit.getText().toString();
                bankPasswordEdit.getText().toString();
                String pane1 = "";
                if (money == null || money.compareTo("") == 0) {
                    pane1 = "转账金额";
                }
                if (pane1 != "") {
                    DialogHelper.showToast(instance, pane1 + "不能为空,请重新输入!");
                    return;
                }

                String dialogCapt = "资金转出";
                String bottom1 = "取消";
                String title1 = "证券转银行";
                String realCol = "转账银行";
                String nmcol = "转账币种";
                String priceol = "转账金额";

                String[] detail = { realCol, nmcol, priceol };
                HashMap<String, String> dialogDetail = new HashMap<String, String>();
                dialogDetail.put(realCol, bankNames[selectedBankIndex]);
                // The currency row comes from bankToAccText, the same label requestTransfer reads
                // for this direction, so the dialog and the request agree on currency.
                dialogDetail.put(nmcol, currencyNameOf(bankToAccText));
                dialogDetail.put(priceol, money);
                dialogUtil.showMapListOptionsDialog(bottom1,
                                                    dialogCapt,
                                                    title1,
                                                    dialogDetail,
                                                    detail,
                                                    false,
                                                    true,
                                                    true,
                                                    new TransfersSubmitListener(this),
                                                    null);
            }
            else if (v == bankAccountEdit || v == securityAccountEdit) {
                // Both bank fields open the same list of bankNames, whose choice goes to
                // bankDialogListener.
                dialogUtil.showListDialog(instance,
                                          "请选择银行",
                                          bankNames,
                                          bankDialogListener);
            }
            else if (v == titleRightButton) {

            }
            else if (v.getId() == MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell",
                                                              "id")) {
                // Confirm button of the balance password dialog. The first field's text becomes
                // extra and the second's currencyName, the balance is queried, and the pair is
                // cached under the current from-label so later selections of that label can query
                // without asking again.
                View rtView = passwordDialog.getRootView();
                EditText platformPassw = (EditText) rtView.findViewById(MainActivity.getResourceId("xct_lthj_transfer_dialog_et_input_password",
                                                                                                   "id"));
                EditText searchPassw = (EditText) rtView.findViewById(MainActivity.getResourceId("xct_lthj_transfer_dialog_et_input_password2",
                                                                                                 "id"));

                String frontPw = platformPassw.getText().toString();
                String searchPw = searchPassw.getText().toString();
                if (frontPw == null) {
                    frontPw = "";
                }
                if (searchPw == null) {
                    searchPw = "";
                }
                selectedAccount.currencyName = searchPw;
                passwordDialog.dismiss();
                if (frontPw != null) {
                    selectedAccount.extra = frontPw;
                }
                else {
                    selectedAccount.extra = "";
                }
                requestBankBalance(selectedAccount);

                // Passwords are cached per from-label. An existing entry is overwritten, so the
                // latest pair entered is the one reused later.
                AppSettings.getInstance().cache.put(securityFromAccText.getText()
                                                                  .toString(),
                                                          new String[] {
                                                                        frontPw,
                                                                        searchPw });

                // Input type is reset on both dialog fields and focus cleared before the dialog
                // reference is dropped.
                if (fastSellPasswordEdit != null) {
                    fastSellPasswordEdit.setInputType(InputType.TYPE_NULL);
                }
                if (searchPassw != null) {
                    searchPassw.setInputType(InputType.TYPE_NULL);
                }
                fastSellPasswordEdit.clearFocus();
                searchPassw.clearFocus();

                passwordDialog = null;
            }
            else if (v.getId() == MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy",
                                                              "id")) {
                // Second dialog button: closes the dialog without storing anything or querying the
                // balance.
                if (fastSellPasswordEdit != null) {
                    fastSellPasswordEdit.setInputType(InputType.TYPE_NULL);
                }
                if (fastBuyPasswordEdit != null) {
                    fastBuyPasswordEdit.setInputType(InputType.TYPE_NULL);
                }
                fastSellPasswordEdit.clearFocus();
                fastBuyPasswordEdit.clearFocus();
                passwordDialog.dismiss();
                passwordDialog = null;
            }
            else if (v == securityFromSelectLayout) {// 银行名称选择
                // Security-side pickers start TransferAcntSelectActiv with dir 0, the security
                // labels under "bankdata" and the current label as "latest", under request code
                // 100. Nothing opens until the account list reply has filled the list.
                if (securityAccountItems != null
                        && securityAccountItems.size() > 0) {

                    Intent acntIntent = new Intent(this,
                                                   TransferAcntSelectActiv.class);
                    acntIntent.putExtra("dir", 0);
                    acntIntent.putExtra("latest",
                                        securityFromAccText.getText()
                                                .toString());
                    acntIntent.putStringArrayListExtra("bankdata",
                                                       securityAccountItems);
                    startActivityForResult(acntIntent, 100);
                }
            }
            else if (v == securityToSelectLayout) {
                // Bank-side pickers use dir 1 and "acntdata" under request code 200; both tabs
                // open the same list, differing only in which label is sent as "latest".
                if (bankAccountItems != null && bankAccountItems.size() > 0) {
                    Intent acntIntent = new Intent(this,
                                                   TransferAcntSelectActiv.class);
                    acntIntent.putExtra("dir", 1);
                    acntIntent.putExtra("latest",
                                        securityToAccText.getText().toString());
                    acntIntent.putStringArrayListExtra("acntdata",
                                                       bankAccountItems);
                    startActivityForResult(acntIntent, 200);
                }
            }
            else if (v == bankFromSelectLayout) {// 证券账号
                if (bankAccountItems != null && bankAccountItems.size() > 0) {
                    Intent acntIntent = new Intent(this,
                                                   TransferAcntSelectActiv.class);
                    acntIntent.putExtra("dir", 1);
                    acntIntent.putExtra("latest",
                                        bankFromAccText.getText().toString());
                    acntIntent.putStringArrayListExtra("acntdata",
                                                       bankAccountItems);
                    startActivityForResult(acntIntent, 200);
                }
            }
            else if (v == bankToSelectLayout) {
                if (securityAccountItems != null
                        && securityAccountItems.size() > 0) {
                    Intent acntIntent = new Intent(this,
                                                   TransferAcntSelectActiv.class);
                    acntIntent.putExtra("dir", 0);
                    acntIntent.putExtra("latest",
                                        bankToAccText.getText().toString());
                    acntIntent.putStringArrayListExtra("bankdata",
                                                       securityAccountItems);
                    startActivityForResult(acntIntent, 100);
                }
            }
            else if (v == securityCapitalText) {
                // Both keyboards are closed so they do not cover the password dialog.
                if (moneyKeyboardPopup != null) // 隐藏价格键盘
                {
                    moneyKeyboardPopup.dismiss();
                }
                if (keyboardPopup != null) // 隐藏菜单键盘
                {
                    keyboardPopup.dismissKeyboard();
                }
                String bankMsg = "请输入银行卡密码"; // 默认
                // The prompt and visible fields depend on status: "1" asks for the fund password
                // and shows only the second field, "3" shows both, "2" shows only the first, and
                // any other status keeps the default prompt and layout visibility. The first field
                // feeds extra and the second currencyName.
                if ("1".equals(selectedAccount.status)) {
                    bankMsg = "请输入资金密码";
                }
                else if ("3".equals(selectedAccount.status)) {
                    bankMsg = "请输入密码";
                }
                int tview = MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_title_tview",
                                                       "id");
                passwordDialog = new PopupBuilder(this,
                                                  MainActivity.getResourceId("xct_lthj_layout_input_dialog",
                                                                             "layout"),
                                                  new String[] { bankMsg },
                                                  new int[] { tview });
                if ("1".equals(selectedAccount.status)) {
                    passwordDialog.orientation = 1;
                }
                else if ("3".equals(selectedAccount.status)) {
                    passwordDialog.orientation = 2;
                }
                passwordDialog.hasLoaded = true;
                passwordDialog.showAdaptive();
                fastSellPasswordEdit = (EditText) passwordDialog.findView(MainActivity.getResourceId("xct_lthj_transfer_dialog_et_input_password",
                                                                                                     "id"));
                fastBuyPasswordEdit = (EditText) passwordDialog.findView(MainActivity.getResourceId("xct_lthj_transfer_dialog_et_input_password2",
                                                                                                    "id"));
                fastBuyPasswordEdit.setOnClickListener(this);
                fastSellPasswordEdit.setOnClickListener(this);
                if ("1".equals(selectedAccount.status)) {
                    fastBuyPasswordEdit.setVisibility(View.VISIBLE);
                    fastSellPasswordEdit.setVisibility(View.GONE);
                }
                else if ("3".equals(selectedAccount.status)) {
                    fastBuyPasswordEdit.setVisibility(View.VISIBLE);
                    fastSellPasswordEdit.setVisibility(View.VISIBLE);
                }
                else if ("2".equals(selectedAccount.status)) {
                    fastBuyPasswordEdit.setVisibility(View.GONE);
                    fastSellPasswordEdit.setVisibility(View.VISIBLE);
                }
                fastBuyPasswordEdit.addTextChangedListener(passwordWatcher);
                fastSellPasswordEdit.addTextChangedListener(passwordWatcher);
                fastBuyPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                fastSellPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The dialog's two buttons are looked up from its root view and wired to this
                // listener after showPopup.
                passwordDialog.setAnimationStyle(MainActivity.getResourceId("xct_lthj_style_myassets_PeiDialogAnim",
                                                                            "style"));
                passwordDialog.showPopup();
                Button sellButton = (Button) passwordDialog.getRootView()
                        .findViewById(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell",
                                                                 "id"));
                Button buyButton = (Button) passwordDialog.getRootView()
                        .findViewById(MainActivity.getResourceId("xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy",
                                                                 "id"));
                sellButton.setOnClickListener(this);
                buyButton.setOnClickListener(this);
            }
            else if (v == recordsButton) {
                // Opens the transfer record screen.
                Intent recordsIntent = new Intent(this, TransferOrderListActiv.class);
                startActivity(recordsIntent);
            }
            else if (v == securityRefreshText) {
                // Each refresh button repeats the query for its direction on the current
                // selection: a balance query on the bank-to-securities tab, a fund query on the
                // other.
                if (selectedAccount != null) {
                    requestBankBalance(selectedAccount);
                }
            }
            else if (v == bankRefreshText) {
                if (selectedAccount != null) {
                    requestFundQuery(selectedAccount);
                }
            }
            else if (v == fastBuyPasswordEdit) {
                passwordFieldFocused = true;
            }
            else if (v == fastSellPasswordEdit) {
                passwordFieldFocused = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen in a fixed order: layout first, then instance, which DialogHelper and
        // both keyboards are constructed with, then the views, tab choice and listeners. The
        // account list request and the skin pass come last, because initialize styles views found
        // above.
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题
        setContentView(MainActivity.getResourceId("xct_lthj_transfers_portrait", "layout"));
        instance = this;
        dialogUtil = new DialogHelper(instance);
        keyboardPopup = new StockKeyboard2(instance);
        moneyKeyboardPopup = new StockKeyboard(instance);
        if ("1".equals(AppSettings.getInstance().loginType)) {
            this.context = SkinManager.getInstance().getHostContext();
            resources = context.getResources();
        }
        else {
            this.context = SkinManager.getInstance().getSkinContext();
            resources = context.getResources();
        }

        titleLayout = (MTTitleRLayout) findViewById(MainActivity.getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
        titleLayout.setMainTitleText("银证转账");
        titleLayout.setRefreshVisibility(View.GONE);
        titleRightButton = titleLayout.getRefreshIcon();
        recordsButton = titleLayout.getRightButton();
        recordsButton.setVisibility(View.VISIBLE);
        recordsButton.setText("转账记录");
        recordsButton.setOnClickListener(this);
        titleRightButton.setOnClickListener(instance);

        tabContentLayout = (LinearLayout) findViewById(MainActivity.getResourceId("xct_lthj_linearLayoutTab1", "id"));
        securityTabLayout = (LinearLayout) findViewById(MainActivity.getResourceId("xct_lthj_transfer_Security_linearLayout", "id"));
        bankTabLayout = (LinearLayout) findViewById(MainActivity.getResourceId("xct_lthj_transfer_Bank_linearLayout", "id"));
        switchCapitalText = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_switch_capital", "id"));
        bankCapitalText = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_bank_capital", "id"));
        securityPromptText = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_transfer_security_prompt", "id"));
        bankPromptText = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_transfer_bank_prompt", "id"));
        tabRadioGroup = (RadioGroup) findViewById(MainActivity.getResourceId("xct_lthj_tab_radio", "id"));
        securityRadio = (RadioButton) findViewById(MainActivity.getResourceId("xct_lthj_radio_button0", "id"));
        securityRadio.setOnCheckedChangeListener(checkChangeListener);
        bankRadio = (RadioButton) findViewById(MainActivity.getResourceId("xct_lthj_radio_button1", "id"));
        bankRadio.setOnCheckedChangeListener(checkChangeListener);
        thirdTabRadio = (RadioButton) findViewById(MainActivity.getResourceId("xct_lthj_radio_button2", "id"));
        thirdTabRadio.setOnCheckedChangeListener(checkChangeListener);
        scrollLayout = (ScrollLayout) findViewById(MainActivity.getResourceId("xct_lthj_MyScroll", "id"));
        securityToggleLayout = (LinearLayout) findViewById(MainActivity.getResourceId("xct_lthj_transferToSecurity", "id"));
        securityToggleLayout.setTag("toSecurity");
        bankToggleLayout = (LinearLayout) findViewById(MainActivity.getResourceId("xct_lthj_transferToBank", "id"));
        bankToggleLayout.setTag("tobank");
        securityAccountEdit = (EditText) findViewById(MainActivity.getResourceId("xct_lthj_security_bank_selected", "id"));
        securityAccountEdit.setOnClickListener(this);
        securityAccountEdit.setInputType(InputType.TYPE_NULL);
        bankAccountEdit = (EditText) findViewById(MainActivity.getResourceId("xct_lthj_bank_bank_selected", "id"));
        bankAccountEdit.setOnClickListener(this);
        bankAccountEdit.setInputType(InputType.TYPE_NULL);
        securityCapitalText = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_security_switch_capitalText", "id"));
        bankCapitalTextView = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_bank_switch_capitalText", "id"));
        // transferableCap keeps the last DrawCap from a FundQuery reply; when nothing is stored, "--" is
        // shown.
        if (AppSettings.getInstance().transferableCap != null
                && !"".equals(AppSettings.getInstance().transferableCap)) {
            bankCapitalTextView.setText(AppSettings.getInstance().transferableCap);
        }
        else {
            bankCapitalTextView.setText("--");
        }
        securityMoneyEdit = (EditText) findViewById(MainActivity.getResourceId("xct_lthj_security_switch_money", "id"));
        bankMoneyEdit = (EditText) findViewById(MainActivity.getResourceId("xct_lthj_bank_switch_money", "id"));
        securityBankPwdEdit = (EditText) findViewById(MainActivity.getResourceId("xct_lthj_security_switch_bankPwd", "id"));
        securityBankPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        bankPasswordEdit = (EditText) findViewById(MainActivity.getResourceId("xct_lthj_bank_switch_bankPwd", "id"));
        bankPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        securityConfirmButton = (Button) findViewById(MainActivity.getResourceId("xct_lthj_security_confirm", "id"));
        securityConfirmButton.setOnClickListener(this);
        bankConfirmButton = (Button) findViewById(MainActivity.getResourceId("xct_lthj_bank_confirm", "id"));
        bankConfirmButton.setOnClickListener(this);
        bindTouchKeyboard(bankPasswordEdit);
        bindTouchKeyboard(securityBankPwdEdit);
        bindTouchKeyboard(securityMoneyEdit);
        bindTouchKeyboard(bankMoneyEdit);

        // tagFromMTHome "1" selects the securities-to-bank tab and any other non-empty value the
        // bank-to-securities tab.
        String tag = this.getIntent().getStringExtra("tagFromMTHome");
        if (tag != null && tag.length() > 0) {
            if ("1".equals(tag)) {
                bankRadio.setChecked(true);
            }
            else {

                securityRadio.setChecked(true);
            }

        }
        // Without a money extra securityRadio is checked afterwards anyway. Example: tag "1" and
        // no money checks bankRadio and then securityRadio, so the screen opens on the
        // bank-to-securities tab.
        String money = this.getIntent().getStringExtra("money");
        if (money != null && money.length() > 0) {
            bankCapitalTextView.setText(money);
        }
        else {
            securityRadio.setChecked(true);
        }

        securityCapitalText.setOnClickListener(this);

        // One watcher instance listens to all four amount and password fields.
        securityMoneyEdit.addTextChangedListener(securityWatcher);
        securityBankPwdEdit.addTextChangedListener(securityWatcher);

        bankMoneyEdit.addTextChangedListener(securityWatcher);
        bankPasswordEdit.addTextChangedListener(securityWatcher);

        // Both confirm buttons start disabled.
        bankConfirmButton.setEnabled(false);
        securityConfirmButton.setEnabled(false);

        securityFromAccText = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_transfer_bank2stock_from_acc", "id"));
        securityPasswordEdit = (EditText) findViewById(MainActivity.getResourceId("xct_lthj_transfer_bank2stock_from_password", "id"));
        securityRefreshText = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_transfer_bank2stock_refresh", "id"));
        securityToAccText = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_transfer_bank2stock_to_acc", "id"));
        securityFromSelectLayout = (RelativeLayout) findViewById(MainActivity.getResourceId("xct_lthj_transfer_bank2stock_from_select_layout", "id"));
        securityToSelectLayout = (RelativeLayout) findViewById(MainActivity.getResourceId("xct_lthj_transfer_bank2stock_to_select_layout", "id"));
        securityFromArrow = (ImageView) findViewById(MainActivity.getResourceId("xct_lthj_transfer_bank2stock_from_imageview_tag", "id"));
        securityToArrow = (ImageView) findViewById(MainActivity.getResourceId("xct_lthj_transfer_bank2stock_to_imageview_tag", "id"));
        leftMoneyLayout = (RelativeLayout) findViewById(MainActivity.getResourceId("xct_lthj_transfer_bank2stock_leftMoney_parent", "id"));
        stockToBankFromPasswordParent = (LinearLayout) findViewById(MainActivity.getResourceId("xct_lthj_transfer_stock2bank_from_password_parent", "id"));
        stockToBankToPasswordParent = (LinearLayout) findViewById(MainActivity.getResourceId("xct_lthj_transfer_stock2bank_to_password_parent", "id"));
        bankFromAccText = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_transfer_stock2bank_from_acc", "id"));
        bankRefreshText = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_transfer_stock2bank_refresh", "id"));
        bankToAccText = (TextView) findViewById(MainActivity.getResourceId("xct_lthj_transfer_stock2bank_to_acc", "id"));
        bankFromSelectLayout = (RelativeLayout) findViewById(MainActivity.getResourceId("xct_lthj_transfer_stock2bank_from_select_layout", "id"));
        bankToSelectLayout = (RelativeLayout) findViewById(MainActivity.getResourceId("xct_lthj_transfer_stock2bank_to_select_layout", "id"));
        bankFromArrow = (ImageView) findViewById(MainActivity.getResourceId("xct_lthj_transfer_stock2bank_from_imageview_tag", "id"));
        bankToArrow = (ImageView) findViewById(MainActivity.getResourceId("xct_lthj_transfer_stock2bank_to_imageview_tag", "id"));
        bankToStockFromPasswordParent = (LinearLayout) findViewById(MainActivity.getResourceId("xct_lthj_transfer_bank2stock_from_password_parent", "id"));
        bankToStockToPasswordParent = (LinearLayout) findViewById(MainActivity.getResourceId("xct_lthj_transfer_bank2stock_to_password_parent", "id"));

        securityRefreshText.setOnClickListener(this);
        bankRefreshText.setOnClickListener(this);
        securityFromSelectLayout.setOnClickListener(this);
        securityToSelectLayout.setOnClickListener(this);
        bankFromSelectLayout.setOnClickListener(this);
        bankToSelectLayout.setOnClickListener(this);

        securityPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        bindTouchKeyboard(securityPasswordEdit);

        // This request fills the account labels through onResult; until its reply arrives the
        // pickers stay closed because both label lists are null.
        BankAccountInfo pages = new BankAccountInfo();
        AppSettings.getInstance().fillRequest(pages);
        RequestLauncher.startRequest(this,
                                     pages,
                                     this,
                                     RetryMode.AT_START,
                                     true);

        initialize(SkinManager.getInstance().getSkinContext());

        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    /**
     * Set true after a successful transfer and false once the record list is built.
     */
    private boolean needsReload = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open keyboard first, the price keyboard before the other. With no
        // keyboard open, the third tab returns to a transfer tab chosen by returnToBankTab, and
        // any other tab resets TransferAcntSelectActiv.selectedIndex to 0 and closes the screen.
        // The method returns true for every key, so only Home also reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (moneyKeyboardPopup != null
                    && moneyKeyboardPopup.popupWindow.isShowing()) {
                moneyKeyboardPopup.dismiss();
            }
            else if (keyboardPopup != null
                    && keyboardPopup.popupWindow.isShowing()) {
                keyboardPopup.dismissKeyboard();
            }
            else {
                if (thirdTabRadio.isChecked()) {
                    if (returnToBankTab) {
                        securityRadio.setChecked(true);
                    }
                    else {
                        bankRadio.setChecked(true);
                    }
                }
                else {
                    TransferAcntSelectActiv.selectedIndex = 0;
                    finish();
                }

            }
        }
        else {
            if (KeyEvent.KEYCODE_HOME == keyCode) {
                super.onKeyDown(keyCode, event);
            }
        }

        return true; // 不执行键的默认操作
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touching an amount field focuses it, closes the price keyboard and opens keyboardPopup
        // for it with no dismiss listener. Returning false leaves the touch to the view's normal
        // handling.
        if (view == securityMoneyEdit || view == bankMoneyEdit) {
            view.setFocusable(true);
            view.requestFocus();
            if (moneyKeyboardPopup != null) {
                moneyKeyboardPopup.dismiss();
            }
            keyboardPopup.show((EditText) view);
            keyboardPopup.showWindow((PopupWindow.OnDismissListener) null);
        }
        return false;
    }

}
