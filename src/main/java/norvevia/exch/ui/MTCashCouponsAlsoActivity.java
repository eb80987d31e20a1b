/*
 * Repays borrowed securities for one stock from a margin account. Stock name, code and outstanding
 * amount come either from the launching intent's "rqSingle" parcel or from an OpenContractQuery.
 * Either path then sends a PositionQuery, whose reply fills the available amount and prefills the
 * repay amount with the smaller of the two. Confirm asks through a dialog before repaying, and a
 * CreditRepayRequest reply shows the entry number. The buy-coupon button starts
 * MTBuyCoupon2RepayActivity with request code 100, and its result either closes this screen or
 * re-queries.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.StockKeyboard2;
import norvevia.BaseMessage;
import norvevia.exch.request.CreditRepayRequest;
import norvevia.exch.request.OpenContractQuery;
import norvevia.exch.request.PositionQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;
import norvevia.util.LthjArrayList;

/**
 * All server replies return through onResult or onKeyedResult on this activity.
 */
public class MTCashCouponsAlsoActivity extends MainActivity implements
		View.OnClickListener, ResultCallback {
	private MTTitleRLayout titleLayout;
	private TextView key1Label;
	private TextView stockNameView;
	TextView stockCodeView;
	private TextView key2Label;
	TextView outstandValueView;
	TextView availableView;
	EditText repayAmountInput;
	StockKeyboard2 keyboardHelper;
	private Button confirmButton;
	private Button buyCouponButton;
	public DialogHelper dialogHelper;

	/**
	 * Wires the views, then fills from the intent only when the parcel holds exactly one stock
	 * map, which also starts the availability query.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		dialogHelper = new DialogHelper(this);
		setContentView((getResourceId("xct_lthj_mt_layout_cashcouponsalso", "layout")));
		keyboardHelper = new StockKeyboard2(this);
		titleLayout = (MTTitleRLayout)findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("还券");
		titleLayout.setRefreshVisibility(View.VISIBLE);
		titleLayout.setRefreshClickListener(this);
		key1Label = (TextView)findViewById(getResourceId("xct_lthj_mt_id_cashcouponsalso_key1", "id"));
		stockNameView = (TextView)findViewById(getResourceId("xct_lthj_mt_id_cashcouponsalso_stockname", "id"));
		stockCodeView = (TextView)findViewById(getResourceId("xct_lthj_mt_id_cashcouponsalso_stockcode", "id"));
		key2Label = (TextView)findViewById(getResourceId("xct_lthj_mt_id_cashcouponsalso_key2", "id"));
		outstandValueView = (TextView)findViewById(getResourceId("xct_lthj_mt_id_cashcouponsalso_value2", "id"));
		availableView = (TextView)findViewById(getResourceId("xct_lthj_mt_id_cashcouponsalso_available", "id"));
		repayAmountInput = (EditText)findViewById(getResourceId("xct_lthj_mt_id_cashcouponsalso_repayamt", "id"));
		confirmButton = (Button)findViewById(getResourceId("xct_lthj_mt_id_cashcouponsalso_login", "id"));
		buyCouponButton = (Button)findViewById(getResourceId("xct_lthj_mt_id_cashcouponsalso_buycoupon2repay", "id"));
		repayAmountInput.setOnTouchListener(new MTCashCouponsTouchListener(this, repayAmountInput));
		buyCouponButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		Intent intent = getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				// The parcel must be a LthjArrayList; with zero or several entries, the fields
				// stay unfilled and nothing is queried.
				LthjArrayList stockInfoList = (LthjArrayList) bundle
						.getParcelable("rqSingle");
				if(stockInfoList != null && stockInfoList.size() == 1) {// 被唯一持仓股票对应的Map
					fillStockInfo((Map) stockInfoList.get(0));
					queryAvailable();// 查询可用数值
				}
				bundle.clear();// 清除已经用过的包裹集合
			}
		}
		initialize(SkinManager.getInstance().getSkinContext());
	}

	/**
	 * 根据股票代码请求相应股票
	 */
	private void queryStockInfo()
	{
		// Sends a contract query for the displayed code; a code that fails isStockCodeValid (such
		// as "--") sends nothing. Exceptions are swallowed.
		try{
			if (!isStockCodeValid()) {
				return;
			}
			
			OpenContractQuery contractQuery = new OpenContractQuery();
			contractQuery.setDealType("1");
			contractQuery.setSerialNo("");
			contractQuery.setStkCode(stockCodeView.getText().toString());
			AppSettings.getInstance().fillRequest(contractQuery);
			RequestLauncher.startRequest(this, contractQuery, this, RetryMode.AT_START, true);
		}
		catch (Exception e){
			String logStr = "---mtLiquidationActivity-requestPager1Data-e="+e;
		}
	}
	
	/**
	 * Keys carry the prefixes "0" and "2" as used by the parcel and the contract reply. A missing
	 * or empty value shows "--".
	 */
	private void fillStockInfo(Map stockInfo) {
		if( stockInfo != null ){
			String temp="";
	    	String value=""; 
			temp = (String)stockInfo.get("0StkName");	
			value=TextUtils.isEmpty(temp)?"--":temp;
			stockNameView.setText(value);
			temp = (String)stockInfo.get("0StkCode");
			value=TextUtils.isEmpty(temp)?"--":temp;
			stockCodeView.setText(value);
			temp = (String)stockInfo.get("2OutstandAmt");
			value=TextUtils.isEmpty(temp)?"--":temp;
			// The share unit is stripped, so "1,000股" becomes "1,000", which isNumeric later
			// accepts.
			value = value.replaceAll("股", "");
			outstandValueView.setText(value);
			
		}
	}

	/**
	 * 提交还券委托
	 */
	void requestRepay()
	{
		try{
			// Only checks that the field is non-empty, so non-numeric text is still sent as the
			// repay amount.
			if (isAmountEntered()) {
				CreditRepayRequest order = new CreditRepayRequest();
				order.setStkCode(stockCodeView.getText().toString());
				order.setRepayAmt(repayAmountInput.getText().toString());
				AppSettings.getInstance().fillRequest(order);
				RequestLauncher.startRequest(this, order, this, RetryMode.AT_START, true);
			}
		}
		catch (Exception e){
			String logStr = "---MTCashCouponsAlsoActivity-requestData-e="+e;
		}
	}

	/**
	 * Shows the custom keyboard for the field; the dismiss listener receives the same field.
	 */
	void showKeyboard(EditText input) {
		keyboardHelper.show(input);
		keyboardHelper.showWindow(new CashCouponsDismissListener(this, input));
	}
	
	/**
	 * Accepts only digits and commas with at least one character: "1,000" passes, while "--",
	 * "12.5" and "" fail.
	 */
	private static boolean isNumeric(String str) {
		if (str == null) {
			return false;
		}
		Pattern p = Pattern.compile("[0-9,]+");
		return p.matcher(str).matches();
	}

	/**
	 * Removes commas before parsing, so "1,000" gives 1000; Integer.parseInt throws
	 * NumberFormatException for values beyond int range.
	 */
	private static int parseAmount(String commaAmount) {
		String plainAmount = commaAmount.replaceAll(",", "");
		return Integer.parseInt(plainAmount);
	}

	private void queryAvailable()
	{
		// Asks for positions in mode "2" for the displayed code, skipped when the code is invalid;
		// the reply is handled in the PositionQuery branch of onResult.
		try{
			if (!isStockCodeValid()) {
				return;
			}
			
			PositionQuery positionQuery = new PositionQuery();
			positionQuery.setMode("2");
			positionQuery.setStkCode(stockCodeView.getText().toString());
			AppSettings.getInstance().fillRequest(positionQuery);
	    	RequestLauncher.startRequest(this, positionQuery, this, RetryMode.AT_START, true);
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True only for a non-empty, digits-only code, so the "--" placeholder is rejected.
	 */
	private boolean isStockCodeValid() {
		if (stockCodeView == null) {
			return false;
		}
		CharSequence code = stockCodeView.getText();
		if (code == null) {
			return false;
		}
		String codeText = code.toString();
		if (TextUtils.isEmpty(codeText) || !TextUtils.isDigitsOnly(codeText)) {
			return false;
		}
		
		return true;
	}
	
	final boolean isAmountEntered() {
		if (repayAmountInput == null) {
			return false;
		}
		Editable amount = repayAmountInput.getText();
		if (amount == null) {
			return false;
		}
		String amountText = amount.toString();
		if (TextUtils.isEmpty(amountText)) {
			return false;
		}
		return true;
	}
	
	/**
	 * The ctx argument is ignored; the host context is used for the title back drawable.
	 */
	@Override
	public final void initialize(Context ctx) {
		applySkinStyle(SkinManager.getInstance().getHostContext(), titleLayout,
				"xct_lthj_skin_draw_title_back", "drawable", 0);
	}

	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage msg) {
		// "408" in the message routes to the network-error dialog; any other text is shown as a
		// toast.
		if(errorMessage.contains("408")){
			dialogHelper.showNetworkErrorDialog(errorMessage, null);
		}else{
	    	DialogHelper.showToast(this, errorMessage);
		}
	}

	/**
	 * Dispatches on the reply type; each reply type is handled in its own branch.
	 */
	@Override
	public final void onResult(BaseMessage message) {
		if(message instanceof CreditRepayRequest){
			CreditRepayRequest order = (CreditRepayRequest) message;
	    	dialogHelper.showMessageDialog(this, "委托成功", "委托号："+order.getEntNo(), "关闭",
    			new MTCashCouponsExitListener(this));
		}else if (message instanceof OpenContractQuery) {
			// Each record maps a field key to an inner map, and only that map's "Value" is kept.
			// The result has the same key shape that fillStockInfo reads.
			OpenContractQuery contractResponse = (OpenContractQuery) message;
			List selections = new ArrayList();
			List openRecords = contractResponse.getOpenRecords();
			Map selection;
			int size;
			if(openRecords != null) {
				size = openRecords.size();
				for (int i = 0; i < size; i++) {
					Set entrySet = ((Map) openRecords.get(i)).entrySet();
					selection = new HashMap();
					for (Map.Entry entry : (Set<Map.Entry>) entrySet) {
						selection.put(entry.getKey(), ((Map) entry.getValue()).get("Value"));
					}
					selections.add(selection);
				}
			}
			// Only a single matching contract fills the screen; zero or several matches leave it
			// unchanged.
			if (selections.size() == 1) {
				Map stockInfoMap = (Map) selections.get(0);
				fillStockInfo(stockInfoMap);
				queryAvailable();
			}
		}else if (message instanceof PositionQuery){
			// A non-zero resCode is forwarded to onKeyedResult as an error.
			PositionQuery queryStockManage = (PositionQuery)message;
			if (queryStockManage.resCode != 0) {
				this.onKeyedResult(queryStockManage.errMsg, message);
				return;
			}
			// Available text is updated only when exactly one row has EnAmt; otherwise the
			// previous text stays and feeds the prefill below.
			if(queryStockManage.rows != null && queryStockManage.rows.size() != 0) {
				List list = queryStockManage.rows;
				if (list.size() == 1) {
					Map map = (HashMap) list.get(0);
					if(map.containsKey("EnAmt")){
						availableView.setText((CharSequence) map.get("EnAmt"));
					}
				}
			}
			// -1 marks a value that could not be parsed.
			int outstandValue;
			int available;
			if(outstandValueView.getText() != null && isNumeric(outstandValueView.getText().toString())){
				outstandValue = parseAmount(outstandValueView.getText().toString());
			}else{
				outstandValue = -1;
			}
			if(availableView.getText() != null && isNumeric(availableView.getText().toString())){
				available = parseAmount(availableView.getText().toString());
			}else{
				available = -1;
			}
			// Trace: outstanding 1,000 with available 600 gives "600"; available 1,500 gives
			// "1000". If either value is unparsable, the field is cleared.
			if((outstandValue != -1) && (available != -1)){
				if(available >= outstandValue){
					repayAmountInput.setText(""+outstandValue);
				}else{
					repayAmountInput.setText(""+available);
				}
			}else{
				repayAmountInput.setText("");
			}

		}
	}

	/**
	 * Request code 100 matches the buy-coupon launch in onClick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			if (100 == requestCode) {
				boolean processed = false;
				if(data != null){
					Bundle bundle = data.getExtras();
					if(bundle != null){
						String userOperation = bundle.getString("Option");
						// "AfterOrderSuccess" closes this screen; any other or missing result
						// refreshes the stock info instead.
						if(userOperation != null && "AfterOrderSuccess".equals(userOperation)){
							processed = true;
							finish();
						}
					}
				}
				if(!processed){
					queryStockInfo();
				}
			}
		}

	/**
	 * Handles the refresh icon, the confirm button and the buy-coupon button.
	 */
	@Override
	public void onClick(View view) {
		// The refresh icon re-queries the contract for the displayed code.
		if (titleLayout.getRefreshIcon() == view) {
			queryStockInfo();
		} else if (confirmButton == view) {
			// The confirm dialog shows the entered amount; MTCashCouponsSubmitListener receives
			// this activity to act on the choice.
			if (isAmountEntered()) {
				dialogHelper.showBasicDialog("取消", "确定", "提示", "是否确定还券"+repayAmountInput.getText().toString(),
						false, true, new MTCashCouponsSubmitListener(this), null);
			}
		} else if (buyCouponButton == view) {
			// Requires outstanding text, a digits-only code and a stock name before starting the
			// buy activity; the first failed check ends validation.
			boolean isValid = true;
			if(outstandValueView == null){
				isValid = false;
			}
			else if(outstandValueView.getText() == null){
				isValid = false;
			}
			else if(TextUtils.isEmpty(outstandValueView.getText().toString())){
				isValid = false;
			}
			else if(stockCodeView == null){
				isValid = false;
			}
			else if(stockCodeView.getText() == null){
				isValid = false;
			}
			else {
				String tempStockCode = stockCodeView.getText().toString();
				if(TextUtils.isEmpty(tempStockCode) || !TextUtils.isDigitsOnly(tempStockCode)){
					isValid = false;
				}
				else if(stockNameView == null){
					isValid = false;
				}
				else if(stockNameView.getText() == null){
					isValid = false;
				}
				else if(TextUtils.isEmpty(stockNameView.getText().toString())){
					isValid = false;
				}
			}
			if(isValid){
				// The "cTrade" parcel uses the same "0StkCode", "0StkName" and "2OutstandAmt" keys
				// that fillStockInfo reads.
				Intent intentCashCoupons = new Intent(this, MTBuyCoupon2RepayActivity.class);
				Map<String, String> rsMap = new HashMap<String, String>();
				rsMap.put("0StkCode", stockCodeView.getText().toString());
				rsMap.put("0StkName", stockNameView.getText().toString());
				rsMap.put("2OutstandAmt", outstandValueView.getText().toString().replaceAll("股", ""));
				LthjArrayList tradeList = new LthjArrayList((byte) 0);
				tradeList.add(rsMap);
				Bundle bundle = new Bundle();
				bundle.putParcelable("cTrade", tradeList);
				intentCashCoupons.putExtras(bundle);
				// The result returns through onActivityResult with request code 100.
				startActivityForResult(intentCashCoupons, 100);
			}
		}
	}

	/**
	 * Back first closes the custom keyboard popup when it is showing and consumes the key;
	 * otherwise it gets default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& keyboardHelper.popupWindow.isShowing()) {
			keyboardHelper.dismissKeyboard();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	};
}
