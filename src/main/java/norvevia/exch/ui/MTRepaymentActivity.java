/*
 * Shows one contract and lets the user repay it in cash or open a coupon-sale screen for it.
 * Contract fields come from the launching intent or from an OpenContractQuery reply, and
 * fillContractInfo writes them into text views. Each fill is followed by an AccountAsset query,
 * and its reply pre-fills the repayment amount with the smaller of the outstanding and available
 * sums. Refresh, repay and the request builders read their inputs back from those views, so the
 * date-range text must keep the open date before its first space. Replies arrive in onResult, and
 * failed asset queries go on to onKeyedResult.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.StockKeyboard2;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import norvevia.BaseMessage;
import norvevia.exch.request.AccountAsset;
import norvevia.exch.request.CashRepayRequest;
import norvevia.exch.request.OpenContractQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;
import norvevia.util.LthjArrayList;

public class MTRepaymentActivity extends MainActivity implements View.OnClickListener,
        ResultCallback {

    /**
     * Built in onCreate and used for the repay confirmation, the success message and the
     * network-error dialog.
     */
    public DialogHelper alertHelper;

    /* 标题栏行 */
    private MTTitleRLayout titleLayout;

    private TextView key1Label;

    private TextView stockNameView;

    private TextView stockCodeView;

    private TextView key2Label;

    TextView outstandMoneyView;

    private TextView key4Label;

    TextView serialNoView;

    private TextView key5Label;

    TextView dateRangeView;

    TextView availableView;

    EditText repayAmountEdit;

    private Button loginButton;

    private Button buyCouponButton;

    /**
     * Custom keyboard popup for the amount field. onCreate creates it before the touch listener
     * that uses it is attached. onKeyDown checks its popupWindow to decide whether Back closes the
     * keyboard or the screen.
     */
    StockKeyboard2 popupHelper;

    /**
     * Re-queries the contract on screen, keyed by the code, serial number and open date now in the
     * views. It sends only when the code is all digits and the range contains a space. The "--"
     * placeholder that fillContractInfo writes for a missing code fails the digit test, so nothing
     * is sent for an empty contract.
     */
    private void requestRepayData() {
        try {
            boolean isInputValid = false;
            if (stockCodeView != null) {
                CharSequence stockCode = stockCodeView.getText();
                if (stockCode != null) {
                    String code = stockCode.toString();
                    if (!TextUtils.isEmpty(code) && TextUtils.isDigitsOnly(code)) {
                        if (dateRangeView != null) {
                            CharSequence dateRange = dateRangeView.getText();
                            if (dateRange != null) {
                                String _dateRange = dateRange.toString();
                                if (!TextUtils.isEmpty(_dateRange) && _dateRange.indexOf(" ") != -1) {
                                    isInputValid = true;
                                }
                            }
                        }
                    }
                }
            }

            if (isInputValid) {
                OpenContractQuery request = new OpenContractQuery();
                request.setDealType("0");
                // fillContractInfo writes the range as "open 至 end" with spaces, so element 0 of
                // the split is the open date: "A 至 B" gives "A".
                request.setOpenDate(dateRangeView.getText().toString().split(" ")[0]);
                request.setSerialNo(serialNoView.getText().toString());
                request.setStkCode(stockCodeView.getText().toString());

                // Session fields are filled in before launch. The reply comes back to onResult as
                // an OpenContractQuery.
                AppSettings.getInstance().fillRequest(request);
                RequestLauncher.startRequest(this, request, this, RetryMode.AT_START, true);
            }
        } catch (Exception e) {
            String errMsg = "---mtLiquidationActivity-requestPager1Data-e=" + e;
        }
    }

    /**
     * Writes one flattened contract record into the views and puts "--" in place of each missing
     * or empty field. A null map leaves every view as it was. The open and end dates are joined
     * with a space on each side of the separator, and the request builders and isRepayInputValid
     * depend on that space.
     */
    private void fillContractInfo(Map<String, Object> contractResult) {
        if (contractResult != null) {
            //  合约名称
            String stockName = (String) contractResult.get("0StkName");
            if (TextUtils.isEmpty(stockName)) {
                stockName = "--";
            }
            stockNameView.setText(stockName);

            //合约代码
            String stockCode = (String) contractResult.get("0StkCode");
            if (TextUtils.isEmpty(stockCode)) {
                stockCode = "--";
            }
            stockCodeView.setText(stockCode);

            //未还款金额
            String outstandMoney = (String) contractResult.get("1OutstandMoney");
            if (TextUtils.isEmpty(outstandMoney)) {
                outstandMoney = "--";
            }
            outstandMoneyView.setText(outstandMoney);

            //合约编号
            String serialNo = (String) contractResult.get("0SerialNo");
            if (TextUtils.isEmpty(serialNo)) {
                serialNo = "--";
            }
            serialNoView.setText(serialNo);

            //合约期间
            String openDate = (String) contractResult.get("0OpenDate");
            if (TextUtils.isEmpty(openDate)) {
                openDate = "--";
            }
            String endDate = (String) contractResult.get("0EndDate");
            if (TextUtils.isEmpty(endDate)) {
                endDate = "--";
            }
            dateRangeView.setText(openDate + " 至 " + endDate);
        }
    }

    /**
     * Sends a cash repayment for the typed amount against the serial number and open date shown.
     * It works only through the activity passed in and does nothing when isRepayInputValid fails.
     * The reply reaches onResult as a CashRepayRequest.
     */
    static void submitRepayRequest(MTRepaymentActivity activity) {
        try {
            if (activity.isRepayInputValid()) {
                CashRepayRequest request = new CashRepayRequest();
                request.setRepayMoney(activity.repayAmountEdit.getText().toString());
                request.setEntNo(activity.serialNoView.getText().toString());
                // The repay type is the fixed code "1"; the open date is taken from the range text
                // as in requestRepayData.
                request.setRepayType("1");
                request.setOpenDate(activity.dateRangeView.getText().toString().split(" ")[0]);

                AppSettings.getInstance().fillRequest(request);
                RequestLauncher.startRequest(activity, request, activity, RetryMode.AT_START, true);
            }
        } catch (Exception e) {
            String errMsg = "---MTCashCouponsAlsoActivity-requestData-e=" + e;
        }
    }

    /* 将输入框绑定到自定义键盘 */
    static void showKeyboard(MTRepaymentActivity activity, EditText editText) {
        // The field is bound first, then the window opens; the dismiss listener receives both the
        // activity and the same field.
        activity.popupHelper.show(editText);
        activity.popupHelper.showWindow(new RepaymentAmountDismissListener(activity, editText));
    }

    /**
     * Matches only text made wholly of digits, dots and commas. Null, empty text, "--" and
     * anything holding the currency sign or a minus sign are rejected, so callers strip the sign
     * first.
     */
    private static boolean isAmountText(String amountSource) {
        if (amountSource == null)
            return false;
        Pattern p = Pattern.compile("[0-9.,]+");
        return p.matcher(amountSource).matches();
    }

    /**
     * Drops comma separators before parsing, so "1,200.50" becomes 1200.5. Callers pass only text
     * that isAmountText accepted.
     */
    private static double parseAmount(String amountSource) {
        return Double.valueOf(Double.parseDouble(amountSource.replaceAll(",", "")));
    }

    /**
     * Queries account assets. The reply in onResult fills the available-funds view and pre-fills
     * the amount. This runs after each contract fill, so the amount is recomputed whenever the
     * contract changes.
     */
    private void requestAvailableData() {
        try {
            AccountAsset request = new AccountAsset();

            AppSettings.getInstance().fillRequest(request);

            RequestLauncher.startRequest(this, request, this, RetryMode.AT_START, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * True when the amount box is non-empty and the range text contains a space. The amount is
     * checked only for being non-empty, not for being numeric or within any bound.
     */
    final boolean isRepayInputValid() {
        boolean isInputValid = false;
        if (repayAmountEdit != null) {
            Editable repayAmount = repayAmountEdit.getText();
            if (repayAmount != null && !TextUtils.isEmpty(repayAmount.toString())) {
                if (dateRangeView != null) {
                    CharSequence dateRange = dateRangeView.getText();
                    if (dateRange != null) {
                        String _dateRange = dateRange.toString();
                        if (!TextUtils.isEmpty(_dateRange) && _dateRange.indexOf(" ") != -1) {
                            isInputValid = true;
                        }
                    }
                }
            }
        }
        return isInputValid;
    }

    /*
     * ================================================================= Life
     * =====
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        alertHelper = new DialogHelper(this);

        // The layout must be set before the findViewById lookups below, or they return null.
        setContentView(getResourceId("xct_lthj_mt_layout_repayment", "layout"));

        popupHelper = new StockKeyboard2(this);

        titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout",
                "id"));
        titleLayout.setMainTitleText("还款");
        titleLayout.setRefreshVisibility(View.VISIBLE);
        titleLayout.setRefreshClickListener(this);

        key1Label = (TextView) findViewById(getResourceId("xct_lthj_mt_id_cashcouponsalso_key1",
                "id"));
        stockNameView = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_cashcouponsalso_stockname", "id"));

        stockCodeView = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_cashcouponsalso_stockcode", "id"));

        key2Label = (TextView) findViewById(getResourceId("xct_lthj_mt_id_cashcouponsalso_key2",
                "id"));
        outstandMoneyView = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_cashcouponsalso_value2", "id"));

        key4Label = (TextView) findViewById(getResourceId("xct_lthj_mt_id_cashcouponsalso_key4",
                "id"));
        serialNoView = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_cashcouponsalso_value4", "id"));

        key5Label = (TextView) findViewById(getResourceId("xct_lthj_mt_id_cashcouponsalso_key5",
                "id"));
        dateRangeView = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_cashcouponsalso_value5", "id"));

        availableView = (TextView) findViewById(getResourceId(
                "xct_lthj_mt_id_cashcouponsalso_available", "id"));

        repayAmountEdit = (EditText) findViewById(getResourceId(
                "xct_lthj_mt_id_cashcouponsalso_repayamt", "id"));
        // The touch listener gets the activity and the field, and the popupHelper it reaches
        // through the activity was created above.
        repayAmountEdit.setOnTouchListener(new MTRepaymentTouchListener(this, repayAmountEdit));

        loginButton = (Button) findViewById(getResourceId("xct_lthj_mt_id_cashcouponsalso_login",
                "id"));

        buyCouponButton = (Button) findViewById(getResourceId(
                "xct_lthj_mt_id_cashcouponsalso_buycoupon2repay", "id"));
        buyCouponButton.setOnClickListener(this);

        loginButton.setOnClickListener(this);

        // The caller hands the contract over in the "rzSingle" list. Only a list holding exactly
        // one record fills the screen and triggers the asset query; otherwise the layout's own
        // text stays until a refresh.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                LthjArrayList ret = extras.getParcelable("rzSingle");
                if (ret != null) {
                    if (ret.size() == 1) {
                        fillContractInfo((Map<String, Object>) ret.get(0));
                        requestAvailableData();
                    }
                }
                // Extras are cleared after reading, whether or not a record was used.
                extras.clear();
            }
        }

        // Runs last because initialize styles titleLayout, which must already be assigned.
        initialize(SkinManager.getInstance().getSkinContext());
    }

    /**
     * Applies the back-arrow drawable to the title bar. It takes the skin manager's host context,
     * not the argument.
     */
    @Override
    public final void initialize(Context hostContext) {
        /* ===返回按钮=== */
        applySkinStyle(SkinManager.getInstance().getHostContext(), titleLayout,
                "xct_lthj_skin_draw_title_back", "drawable", 0);
    }

    /**
     * Back closes the custom keyboard when it is showing and consumes the event. Otherwise default
     * handling applies, which may close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupHelper.popupWindow.isShowing()) {
                popupHelper.dismissKeyboard();
                ret = true;
            }
        }

        return !ret ? super.onKeyDown(keyCode, event) : true;
    }

    /*
     * ================================================ Overrides =========
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code that onClick uses to start the coupon screen. An "Option" extra
        // equal to "AfterOrderSuccess" finishes this screen. Any other outcome, including no data
        // or cancel, re-queries the contract so the amounts reflect the sale.
        if (100 == requestCode) {
            boolean isOrderSuccess = false;
            if (data != null) {
                Bundle ret = data.getExtras();
                if (ret != null) {
                    String option = ret.getString("Option");
                    if (option != null) {
                        if ("AfterOrderSuccess".equals(option)) {
                            isOrderSuccess = true;
                            finish();
                        }
                    }
                }
            }

            if (!isOrderSuccess) {
                requestRepayData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The refresh icon reloads the contract, the repay button asks for confirmation before
        // submitting, and the coupon button opens the sale screen.
        if (titleLayout.getRefreshIcon() == v) {
            requestRepayData();
        } else if (loginButton == v) {
            if (isRepayInputValid()) {
                // The dialog shows the typed amount. Its confirm listener gets this activity, so
                // the submit path can use its views.
                alertHelper.showBasicDialog("取消", "确定", "提示", "是否确定还款" + repayAmountEdit.getText().toString(), false,
                        true, new MTRepaymentSubmitClickListener(this), null);
            }
        } else if (buyCouponButton == v) {
            // The coupon screen opens only when the outstanding text and the name are non-empty
            // and the code is all digits. A missing contract shows "--" as its code and so blocks
            // navigation.
            boolean isInputValid = false;

            if (outstandMoneyView != null) {
                CharSequence outstandMoney = outstandMoneyView.getText();
                if (outstandMoney != null) {
                    String money = outstandMoney.toString();
                    if (!TextUtils.isEmpty(money)) {
                        if (stockCodeView != null) {
                            CharSequence stockCode = stockCodeView.getText();
                            if (stockCode != null) {
                                String code = stockCode.toString();
                                if (!TextUtils.isEmpty(code) && TextUtils.isDigitsOnly(code)) {
                                    if (stockNameView != null) {
                                        CharSequence stockName = stockNameView.getText();
                                        if (stockName != null) {
                                            String name = stockName.toString();
                                            if (!TextUtils.isEmpty(name)) {
                                                isInputValid = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (isInputValid) {
                Intent intent = new Intent(this, MTSellCoupon2RepayActivity.class);

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("OutstandAmt",
                        outstandMoneyView.getText().toString().replaceAll("\uffe5", ""));

                LthjArrayList cTrade = new LthjArrayList((byte) 0);
                cTrade.add(map);
                Bundle bundle = new Bundle();
                bundle.putParcelable("cTrade", cTrade);
                intent.putExtras(bundle);

                // The same request code 100 is checked in onActivityResult.
                startActivityForResult(intent, 100);
            }
        }

    }

    @Override
    public final void onResult(BaseMessage message) {
        // On a repay reply, shows the returned entrustment number; MTRepaymentDialogListener
        // handles the close button.
        if (message instanceof CashRepayRequest) {
            CashRepayRequest repayResponse = (CashRepayRequest) message;
            alertHelper.showMessageDialog(this, "委托成功", "委托号："
                    + repayResponse.getResponseEntNo(), "关闭",
                    new MTRepaymentDialogListener(this));

        } else if (message instanceof OpenContractQuery) {
            OpenContractQuery contractResponse = (OpenContractQuery) message;

            Object[] records = null;
            List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
            List<Object> openRecords = contractResponse.getOpenRecords();
            if (openRecords != null) {
                records = openRecords.toArray();
                int recordCount = records.length;
                for (int i = 0; i < recordCount; i++) {
                    Map<String, Object> recordMap = (Map<String, Object>) records[i];
                    Set<Map.Entry<String, Object>> entrys = recordMap.entrySet();

                    Map<String, Object> rMap = new HashMap<String, Object>();
                    for (Map.Entry<String, Object> entryItem : entrys) {
                        if ("1OutstandMoney".equals(entryItem.getKey())||"0Income".equals(entryItem.getKey())) {
                            rMap.put(
                                    entryItem.getKey(),
                                    "\uffe5"
                                            + (String) ((Map<String, Object>) entryItem.getValue()).get("Value"));
                        } else {
                            rMap.put(entryItem.getKey(),
                                    ((Map<String, Object>) entryItem.getValue()).get("Value"));
                        }
                    }
                    resultList.add(rMap);
                }
            }

            // Only exactly one record refreshes the screen. Zero or several records print a
            // ProtocolException stack trace, and the views keep their previous contents.
            if (resultList.size() == 1) {
                fillContractInfo(resultList.get(0));
                requestAvailableData();
            } else {
                try {
                    throw new ProtocolException("单条融资合约协议错误");
                } catch (ProtocolException e) {
                    e.printStackTrace();
                }
            }
        } else if (message instanceof AccountAsset) {
            /*================= 资金查询  ====================*/
            AccountAsset assetResponse = (AccountAsset) message;
            // A non-zero result code sends the server's error text to onKeyedResult, and the views
            // stay unchanged.
            if (assetResponse.resCode != 0) {
                onKeyedResult(assetResponse.errMsg, assetResponse);
            } else {

                if (assetResponse.getCash() != null) {
                    // The available sum is shown with the prefix, then read back from this view
                    // below to compute the pre-fill.
                    availableView.setText("\uffe5" + assetResponse.getCash());
                } else {
                    availableView.setText("--");
                }
                // -1 marks "not parsed". isAmountText rejects a minus sign, so a parsed value can
                // never equal -1.
                double moneyToPay_double = -1;
                String moneyToPay = null;

                double availableMoney_double = -1;
                String availableMoney = null;
                if (outstandMoneyView.getText() != null) {
                    moneyToPay = outstandMoneyView.getText().toString()
                            .replaceAll("\uffe5", "");

                    if (isAmountText(moneyToPay)) {
                        moneyToPay_double = parseAmount(moneyToPay);
                    }

                }
                //流动资金（可用资金）
                if (availableView.getText() != null) {
                    availableMoney = availableView.getText().toString()
                            .replaceAll("\uffe5", "");

                    if (isAmountText(availableMoney)) {
                        availableMoney_double = parseAmount(availableMoney);
                    }

                }

                if (moneyToPay_double != -1 && availableMoney_double != -1) {

                    if (availableMoney_double >= moneyToPay_double) {
                        repayAmountEdit.setText(moneyToPay);
                    } else {
                        repayAmountEdit.setText(availableMoney);
                    }
                } else {
                    repayAmountEdit.setText("");
                }

            }

        }
    }

    @Override
    public final void onKeyedResult(String errorMessage, BaseMessage originalMessage) {
        // Messages containing "408" open the network-error dialog and all others show as a toast.
        // errorMessage must not be null, since contains is called on it.
        if (errorMessage.contains("408")) {
            alertHelper.showNetworkErrorDialog(errorMessage, null);
        } else {
            DialogHelper.showToast(this, errorMessage);
        }
    }
}
