package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.StockKeyboard2;
import com.norvevia.account.RequestLauncher;
import norvevia.BaseMessage;
import norvevia.exch.request.EntrustRequest;
import norvevia.exch.request.FundQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class IdleDepositActivity extends MainActivity implements View.OnClickListener,
		ResultCallback {

	private MTTitleRLayout	      titleLayout;					// 标题栏
	private RelativeLayout	      productLayout;				// 产品详情
	private TextView	      stockNameText;				// 产品名称
	private TextView	      stockCodeText;				// 代码
	private TextView	      canUseMoneyText;				// 可用金额
	private ImageView	      confirmImage;
	EditText	              moneyEdit;					// 金额
	TextView	              moneyPromptText;				// 金额输入提示
	Button	                  depositButton;				// 存入按钮
	StockKeyboard2	          keyboardPopup;			// 数字键盘
	DialogHelper	              messageDialog;				// 对话框
	String	                  stkCode;					// 股票代码
	private String	          stkName;						// 股票名称
	Resources	              resources;					// 资源文件
	private int	              selectedIndex;				// 账户下标
	String	                  availableCap	 = "--";			// 可用金额
	private String[]	      labels	     = { "\u4ea7\u54c1:", "\u91d1\u989d:" };
	private List	          positionList	 = new ArrayList();
	/** 金额输入内容监听 */
	private TextWatcher	      moneyWatcher	 = new IdleDepositTextWatcher(this);
	int	                      selectedPosition;
	int	                      lengthLimit	 = 6;
	Timer	                  timer;

	Handler	                  handler	     = new IdleDepositHandler(this);
	static IdleDepositActivity	instance;

	@Override
	public final void initialize(final Context cxt) {
		applySkinStyle(cxt, titleLayout, "xct_lthj_skin_draw_title_back",
				"drawable", 0);
		applySkinStyle(cxt, depositButton,
				"xct_lthj_draw_idle_deposit_btnbg", "drawable", 0);
		applySkinStyle(cxt, productLayout, "xct_lthj_edittext", "drawable", 0);
		applySkinStyle(cxt, moneyEdit, "xct_lthj_edittext", "drawable", 0);
		applySkinStyle(cxt, canUseMoneyText, "xct_lthj_color_font_red",
				"color", 1);
	}

	@Override
	public final void onKeyedResult(final String errorMessage, final BaseMessage message) {
		try {
			if (errorMessage.contains("408")) {
				messageDialog.showNetworkErrorDialog(errorMessage, null);
			} else {
				if (errorMessage.contains("\u670d\u52a1\u5668\u6b63\u5fd9\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\u3002[400]")) {
					DialogHelper.showToast(this, errorMessage);
				} else {
					DialogHelper.showToast(instance, errorMessage);
				}
			}
		} catch (Exception e) {
			String s = "---IdleFrameActivity-errorExchCallBack-e=" + e;
		}
	}

	/** 查询账户返回 */
	@Override
	public final void onResult(final BaseMessage message) {
		try {
			if (message instanceof EntrustRequest) {
				EntrustRequest entrust = (EntrustRequest) message;
				DialogHelper.showToast(instance, "\u59d4\u6258\u53f7:" + entrust.entNo);
				if (moneyEdit != null) {
					moneyEdit.getText().clear();
				}
				handler.sendEmptyMessage(200);
			} else if (message instanceof FundQuery) {
				FundQuery fund = (FundQuery) message;
				int size = fund.capRows.size();
				String cap = "";
				for (int i = 0; i < size; i++) {
					if ("0".equals(((Map) fund.capRows.get(i)).get("MoneyType"))) {
						cap = (String) ((Map) fund.capRows.get(i)).get("AvalibleCap");
					}
				}
				availableCap = ((cap == null || "".equals(cap)) ? "--" : cap);
				setCanUseMoney(availableCap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setCanUseMoney(final String money) {
		canUseMoneyText.setText(money);
	}

	/** 为输入框绑定数字键盘 */
	static void showKeyboard(final IdleDepositActivity activity, final EditText text) {
		activity.keyboardPopup.show(text);
		activity.keyboardPopup.showWindow(new IdleDepositDismissListener(activity));
	}

	/** 根据代码获取交易账号信息 */
	final Map getAccountMap(final String commNo) {
		String accountNum;
		Map map = new HashMap();
		try {
			selectedIndex = 0;
			if (commNo.length() < 6) {
				return null;
			}
			Map accountInfo = AppSettings.getInstance().findPrefixEntry(commNo);
			if (accountInfo != null) {
				accountNum = (String) accountInfo.get("AccountNum");
			} else {
				accountNum = "\u0000";
			}
			if ((AppSettings.getInstance().accountVector == null)
					|| (AppSettings.getInstance().accountVector.size() <= 0)) {
				return null;
			}
			int accountIndex = AppSettings.getInstance().findAccountIndex(
					AppSettings.getInstance().accountVector, accountNum.getBytes()[0]);
			selectedIndex = accountIndex;
			int index;
			if (accountIndex != -1) {
				index = selectedIndex;
			} else {
				index = 0;
			}

			if (selectedIndex == index) {
				AppSettings.getInstance().selectedAccountIndex = selectedIndex;
			}

			if (index < 0) {
				selectedIndex = 0;
			}
			selectedIndex = index;
			AppSettings.getInstance().selectedAccountIndex = selectedIndex;
			map = (Map) positionList.get(selectedIndex);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	
    /** 缓存账户列表 */
	void loadPositions() {
		Vector accounts = AppSettings.getInstance().accountVector;
		int num = accounts.size();
		if (num > 0) {
			for (int i = 0; i < num; i++) {
				Map map = (Map) accounts.elementAt(i);
				positionList.add(map);
			}
		}
	}

	/** 提交存入委托 */
	static void sendDeposit(final IdleDepositActivity activity) {
		EntrustRequest request = new EntrustRequest();
		Map map = activity.getAccountMap(activity.stkCode);
		if (map == null) {
			return;
		}
		request.stkCode = activity.stkCode;
		request.entDir = "B";
		request.entAmt = activity.moneyEdit.getText().toString();
		request.stkType2 = map.get("AcntType").toString();
		request.stkAcnt2 = map.get("StkAcnt").toString();
		AppSettings.getInstance().fillRequest(request);
		RequestLauncher.startRequest(activity, request, activity, RetryMode.AT_START, true);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("xct_lthj_idle_deposit_portrait", "layout"));
		instance = this;
		messageDialog = new DialogHelper(instance);
		keyboardPopup = new StockKeyboard2(instance);
		resources = SkinManager.getInstance().getSkinContext().getResources();
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("stockInfo");
		stkCode = bundle.getString("stkCode");
		stkName = bundle.getString("stkName");
		// 标题栏
		titleLayout = (MTTitleRLayout) this.findViewById(this
				.getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("\u5b58\u5165");
		titleLayout.setRefreshVisibility(View.VISIBLE);
		confirmImage = titleLayout.getRefreshIcon();
		confirmImage.setOnClickListener(instance);
		// 产品信息
		productLayout = (RelativeLayout) this.findViewById(this.getResourceId(
				"xct_lthj_idle_deposit_product_layout", "id"));
		stockNameText = (TextView) this.findViewById(this.getResourceId(
				"xct_lthj_idle_deposit_product_stockName", "id"));
		stockCodeText = (TextView) this.findViewById(this.getResourceId(
				"xct_lthj_idle_deposit_product_stockcode", "id"));
		canUseMoneyText = (TextView) this.findViewById(this.getResourceId(
				"xct_lthj_idle_deposit_canUseMoney", "id"));
		moneyEdit = (EditText) this.findViewById(this.getResourceId(
				"xct_lthj_idle_deposit_moneyEdit", "id"));
		moneyPromptText = (TextView) this.findViewById(this.getResourceId(
				"xct_lthj_idle_deposit_moneyEditPrompt", "id"));
		depositButton = (Button) this.findViewById(this.getResourceId(
				"xct_lthj_idle_frame_depositBtn", "id"));
		depositButton.setEnabled(false);
		depositButton.setOnClickListener(instance);
		moneyEdit.addTextChangedListener(moneyWatcher);
		moneyEdit.setOnTouchListener(new IdleDepositTouchListener(instance,moneyEdit));
		stockNameText.setText(stkName);
		stockCodeText.setText(stkCode);
		int size = AppSettings.getInstance().marketAccounts.size();
		for (int i = 0; i < size; i++) {
			Map map = (Map) AppSettings.getInstance().marketAccounts.get(i);
			String code = (String) map.get(AppSettings.getInstance().stockCodes[0]);
			if (stkCode.equals(code)
					&& "0".equals(map.get(AppSettings.getInstance().stockCodes[5]))) {
				DialogHelper.showToast(instance, "\u6839\u636e\u57fa\u91d1\u516c\u544a," + stkName + "\u4eca\u65e5\u6682\u505c\u5b58\u5165");
			}
		}
		setCanUseMoney(availableCap);
		initialize(SkinManager.getInstance().getSkinContext());
		loadPositions();
		Message message = new Message();
		message.what = 200;
		message.obj = stkCode;
		handler.sendMessage(message);
	}

	@Override
	public void onClick(final View view) {
		if (view == confirmImage) {
			handler.sendEmptyMessage(200);
		} else if (view == depositButton) {
			Map map = new HashMap();
			map.put(labels[0], stkName);
			map.put(labels[1], moneyEdit.getText().toString());
			messageDialog.showMapListOptionsDialog("\u53d6\u6d88", "\u786e\u8ba4", "\u5b58\u5165\u4fe1\u606f\u786e\u8ba4",
					map, labels, false, true, true, dialogClickListener,
					null);
		}
	}

	/** 确认委托 */
	private View.OnClickListener dialogClickListener = new IdleDepositClickListener(
			this);
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			boolean visibility = false;
			if (keyboardPopup != null) {
				visibility = keyboardPopup.popupWindow.isShowing();
			}
			if (keyboardPopup != null && visibility) {
				keyboardPopup.dismissKeyboard();
			} else {
				finish();
			}
		} else {
			if (KeyEvent.KEYCODE_HOME == keyCode) {
				super.onKeyDown(keyCode, keyEvent);
			} else {
				return super.onKeyDown(keyCode, keyEvent);
			}
		}
		return true;
	}
}
