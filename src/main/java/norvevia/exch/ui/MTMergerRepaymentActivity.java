/*
 * Shows a financing contract's outstanding amount and the account's available cash, and lets the
 * user submit a cash repayment of it. onCreate reads a one-element list from the "merger" extra,
 * shows its FinMoney and queries account assets; the asset result prefills the repayment field
 * with the smaller of the two amounts. Every request goes out through RequestLauncher with this
 * activity as callback, and onResult routes each reply by its message type. The refresh icon and a
 * return from the sell-coupon screen re-query the contract. The confirm button opens a
 * confirmation dialog whose listener receives this activity.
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

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.StockKeyboard2;
import norvevia.BaseMessage;
import norvevia.exch.request.AccountAsset;
import norvevia.exch.request.CashRepayRequest;
import norvevia.exch.request.OpenContractQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;
import norvevia.util.LthjArrayList;

public class MTMergerRepaymentActivity extends MainActivity implements
		View.OnClickListener, ResultCallback {

	// 标题栏
	private MTTitleRLayout titleLayout;

	/**
	 * Shows the repayment confirmation, the order result dialog and network-error dialogs.
	 */
	public DialogHelper messageHelper;

	// 资金键
	private TextView keyLabel;
	// 资金值
	TextView finMoneyView;
	/**
	 * Holds the cash with a "￥" prefix; onResult reads this text back to choose the prefilled
	 * amount.
	 */
	TextView availableView;

	// 还款金额
	EditText repayAmountEdit;

	// 确定按钮
	private Button confirmButton;
	private Button buyCouponButton;

	// 软键盘
	StockKeyboard2 keyboardPopup;


	// 查询转入资金合约
	private void requestFundData() {
		try {
			// Deal type "0" with an empty serial number and stock code; the reply arrives in the
			// OpenContractQuery branch of onResult.
			OpenContractQuery contractQuery = new OpenContractQuery();
			contractQuery.setDealType("0");
			contractQuery.setSerialNo("");
			contractQuery.setStkCode("");
			// fillRequest must run before startRequest so that the query carries the session's
			// account fields.
			AppSettings.getInstance().fillRequest( contractQuery);
			RequestLauncher.startRequest(this, contractQuery,
					this, RetryMode.AT_START, true);
		} catch (Exception e) {
			String errorText = "---mtLiquidationActivity-requestPager1Data-e="
					+ e;
		}
		return;
	}

	
	
	

	private void showFinMoney(Map fundContract) {
		// A null map leaves the view unchanged. A missing or empty FinMoney shows "--", which
		// later fails isNumeric and so clears the prefilled amount.
		if (fundContract != null) {
			String finMoney = (String)fundContract.get("FinMoney");
			if (TextUtils.isEmpty(finMoney)) {
				finMoney = "--";
			}
			finMoneyView.setText(finMoney);
			
		}
	}

	// 提交还款委托
	static void requestRepay(MTMergerRepaymentActivity activity) {
		try {
			// Only emptiness is checked. The field text is sent as typed, commas included, with
			// repay type "1" and an empty entrust number.
			if (activity.hasRepayAmount()) {
				CashRepayRequest repayRequest = new CashRepayRequest();
				repayRequest.setRepayMoney(activity.repayAmountEdit.getText().toString());
				repayRequest.setEntNo("");
				repayRequest.setRepayType("1");
				AppSettings.getInstance().fillRequest(repayRequest);
				RequestLauncher.startRequest(activity, repayRequest,
						activity, RetryMode.AT_START, true);
			}
		} catch (Exception e) {
			String errorText = "---MTCashCouponsAlsoActivity-requestData-e="
					+ e;
		}
	}

	// 为输入框绑定软键盘
	static void showKeyboard(MTMergerRepaymentActivity activity, EditText editText) {
		// The keyboard is first bound to the field and then its window is shown; the dismiss
		// listener gets both the activity and the field.
		activity.keyboardPopup.show(editText);
		activity.keyboardPopup.showWindow(new MergerRepaymentDismissListener(activity, editText));
	}

	// 判断是否为数值
	private static boolean isNumeric(String str) {
		if (str == null) {
			return false;
		}
		// Accepts only digits, dots and commas with at least one character. For example "1,234.50"
		// matches, while "￥12", "--" and "" do not.
		final Pattern p = Pattern
				.compile("[0-9.,]+");
		return p.matcher(str).matches();
	}

	// 字符串金额转为双精度
	private static double parseAmount(String amount) {
		// Commas are removed before parsing, so "1,234.50" becomes 1234.5.
		amount = amount.replaceAll(",", "");
		return Double.parseDouble(amount);
	}

	// 是否有还款金额
	final boolean hasRepayAmount() {
		// True when the field holds any non-empty text; the value is not checked as a number.
		boolean ret = false;
		if (repayAmountEdit != null) {
			Editable editable = repayAmountEdit.getText();
			if (editable != null) {
				String amount = editable.toString();
				ret = !TextUtils.isEmpty(amount);
			}
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code used when starting MTSellCoupon2RepayActivity in onClick.
		if (100 == requestCode) {
			boolean done = false;
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (null != bundle) {
					String flag = bundle.getString("Option");
					if (flag != null && "AfterOrderSuccess".equals(flag)) {
						done = true;
						finish();
					}
				}
			}

			// This runs on any other return, including cancellation or missing extras, and it
			// re-queries the contract so the amount stays current.
			if (!done) {
				requestFundData();
			}
		}
	}


	@Override
	public void onClick(View v) {
		if (titleLayout.getRefreshIcon() == v) {
			requestFundData();
		} else if (confirmButton == v) {
			if (hasRepayAmount()) {
				// The dialog shows the entered amount. Its positive choice is handled by
				// RepaymentClickListener, which receives this activity.
				messageHelper.showBasicDialog("取消", "确定", "提示","是否确定还款"+ repayAmountEdit.getText().toString(), false,
						true, new RepaymentClickListener(this)
						, null);
			}
		} else if (buyCouponButton == v) {
			// The check passes for any non-empty text, including the "--" placeholder.
			boolean valid = true;
			if (finMoneyView == null) {
				valid = false;
			} else {
				CharSequence amount = finMoneyView.getText();
				if (amount == null) {
					valid = false;
				} else {
					String strAmount = amount.toString();
					if (TextUtils.isEmpty(strAmount)) {
						valid = false;
					}
				}
			}
			if (valid) {
				Intent intent = new Intent();
				intent.setClass(this, MTSellCoupon2RepayActivity.class);

				// A single pseudo-contract with an empty code and name is built. Its OutstandAmt
				// is the displayed text, "￥" prefix included.
				Map contractParams = new HashMap();
				contractParams.put("StkCode", "");
				contractParams.put("StkName", "");
				contractParams.put("OutstandAmt", finMoneyView.getText()
						.toString());
				LthjArrayList listArray = new LthjArrayList((byte) 0);
				listArray.add(contractParams);

				Bundle bundle = new Bundle();
				bundle.putParcelable("cTrade", listArray);
				intent.putExtras(bundle);

				// Request code 100 sends the result back to the branch in onActivityResult.
				startActivityForResult(intent, 100);
			}
		}
	}


	

	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		messageHelper = new DialogHelper(this);

		setContentView(getResourceId("xct_lthj_mt_layout_mergerrepayment",
				"layout"));

		keyboardPopup = new StockKeyboard2(
				this);

		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("还款");
		titleLayout.setRefreshVisibility(View.VISIBLE);
		titleLayout.setRefreshClickListener(this);

		keyLabel = (TextView) findViewById(getResourceId(
				"xct_lthj_mt_id_cashcouponsalso_key2", "id"));

		finMoneyView = (TextView) findViewById(getResourceId(
				"xct_lthj_mt_id_cashcouponsalso_value2", "id"));

		availableView = (TextView) findViewById(getResourceId(
				"xct_lthj_mt_id_cashcouponsalso_available", "id"));

		repayAmountEdit = (EditText) findViewById(getResourceId(
				"xct_lthj_mt_id_cashcouponsalso_repayamt", "id"));

		confirmButton = (Button) findViewById(getResourceId(
				"xct_lthj_mt_id_cashcouponsalso_login", "id"));
		buyCouponButton = (Button) findViewById(getResourceId(
				"xct_lthj_mt_id_cashcouponsalso_buycoupon2repay", "id"));

		// The repayment field uses a touch listener in place of a click listener, so touches on it
		// are handled there.
		repayAmountEdit.setOnTouchListener(new RepaymentTouchListener(this, repayAmountEdit));
		buyCouponButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		// 合约的可转资金
		Intent intentTransfer = this.getIntent();
		if (intentTransfer != null) {
			Bundle bundleTransfer = intentTransfer.getExtras();
			if (bundleTransfer != null) {
				LthjArrayList transfers = (LthjArrayList)
						bundleTransfer.getParcelable("merger");
				// The asset query runs only when exactly one contract was passed in; otherwise the
				// amount and cash views keep their layout defaults.
				if (transfers != null && transfers.size() == 1) {
					showFinMoney((Map)transfers.get(0));
					try {
						AccountAsset accountAsset = new AccountAsset();
						AppSettings.getInstance().fillRequest(accountAsset);
						RequestLauncher.startRequest(this, accountAsset, this, RetryMode.AT_START, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The extras are cleared once they have been read, so the list is not taken again
				// from this bundle.
				bundleTransfer.clear();
			}
		}


		// The skin is applied only after every view has been looked up, because initialize uses
		// titleLayout.
		initialize(SkinManager.getInstance().getSkinContext());
	}

	

	@Override
	public final void initialize(Context hc) {
		applySkinStyle(SkinManager.getInstance().getHostContext(),
				titleLayout, "xct_lthj_skin_draw_title_back", "drawable",0);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// A Back press is consumed while the popup shows; otherwise normal back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyboardPopup.popupWindow.isShowing()) {
			keyboardPopup.dismissKeyboard();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	

	@Override
	public final void onResult(final BaseMessage message) {
		if (message instanceof CashRepayRequest) {
			CashRepayRequest processedRequest = (CashRepayRequest) message;
			String orderNo = processedRequest.getResponseEntNo();

			messageHelper.showMessageDialog(this, "委托成功",
					"委托号：" + orderNo,
					"关闭", new RepaymentExitListener(this));
		} else if (message instanceof OpenContractQuery) {
			OpenContractQuery result = (OpenContractQuery) message;
			if (result.resCode == 0) {
				Map retMap = new HashMap();
				// The "￥" prefix is added here and stripped again before parsing in the
				// AccountAsset branch.
				retMap.put("FinMoney", "￥"+result.getFinMoney());//融资合约金额
				retMap.put("FinIncome", "￥"+result.getFinIncome());//暂余息
				showFinMoney(retMap);
			}
			else {
				onKeyedResult(result.errMsg, message);
			}
		} else if (message instanceof AccountAsset) {
			AccountAsset result = (AccountAsset) message;

			if (result.resCode == 0) {
				if (result.getCash() != null)
					availableView.setText("￥"+result.getCash());
				else
					availableView.setText("--");
				// -1 marks an amount that could not be parsed. An actual value of -1 would be read
				// the same way.
				double finMoney = -1;
				double cash = -1;

				String FinMoneyStr= null;
				String CashStr=null;
				if (finMoneyView.getText() != null) {
					 FinMoneyStr=finMoneyView.getText().toString();
					FinMoneyStr=FinMoneyStr.replaceAll("￥", "");
					if (isNumeric(FinMoneyStr)) {
						finMoney = parseAmount(FinMoneyStr);
					}
				}
				if (availableView.getText() != null) {
					 CashStr=availableView.getText().toString();
					CashStr=CashStr.replaceAll("￥", "");
					if (isNumeric(CashStr)) {
						cash = parseAmount(CashStr);
					}
				}
				// Example: if the debt is "￥5,000.00" and the cash is "￥3,200.00", then 3200 <
				// 5000, so the field gets "3,200.00". If the cash is at least the debt, the debt
				// string is used instead. If either value is unparsable, the field is cleared.
				if(finMoney == -1 || cash == -1){
					repayAmountEdit.setText("");
				}
				else if(cash >= finMoney){
					repayAmountEdit.setText(FinMoneyStr);
				}
				else{
					repayAmountEdit.setText(CashStr);
				}
			} else {
				onKeyedResult(result.errMsg, message);
			}

		}
	}

	@Override
	public final void onKeyedResult(String message, BaseMessage adjunct) {
		// Messages containing "408" get the network-error dialog; any other message is shown as a
		// toast.
		if (message.contains("408")) {
			messageHelper.showNetworkErrorDialog(message, null);
		} else {
			DialogHelper.showToast(
					MTMergerRepaymentActivity.this,
					message);
		}
	}

	
}
