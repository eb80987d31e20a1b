/*
 * Lets the user withdraw money from idle-fund holdings, either from one chosen fund or from all
 * funds at once. onCreate reads an optional stock code and name from the "stockInfo" bundle and
 * binds the views. It then seeds the product list with only the all-funds entry, copies the
 * account vector into accountList and sends message 300 to the handler. A holdings response
 * assigns holdingFunds, rebuilds stockItems and list2 through fillProductItems, refreshes the
 * amount field and may show a suspension toast. The handler and helper listeners are built with
 * this activity, and the static submit and query methods take it as a parameter.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import java.util.Vector;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.StockKeyboard2;
import norvevia.BaseMessage;
import norvevia.exch.request.EntrustRequest;
import norvevia.exch.request.HoldingsQueryRequest;
import norvevia.exch.request.StockAccountRequest;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class IdleGetoutActivity extends MainActivity implements View.OnClickListener,
		ResultCallback {

	DialogHelper dialogHelper; // 提示框
	/**
	 * Static reference set in onCreate. It supplies the context for toasts and dialogs and is the
	 * first argument queryHoldings passes to the launcher, so onCreate must run before any of
	 * these.
	 */
	static IdleGetoutActivity instance;

	private MTTitleRLayout titleLayout; // 标题栏

	private RelativeLayout productLayout;
	private TextView stockNameView, stockCodeView, canUseMoneyView;// 产品，可用余额
	EditText moneyEdit; // 金额
	Button getOutButton; // 支取按钮
	private ImageView titleButton;

	private Context context;

	/**
	 * Index into stockItems, where 0 is always the all-funds entry. Each refill resets it to 0,
	 * so it stays on the all-funds entry when stockCode matches no entry.
	 */
	int selectedPosition = 0;

	/**
	 * Set by getAccountBy to the account index found for a code's prefix, falling back to 0 when
	 * the lookup returns -1.
	 */
	private int selectedIndex; // 账号选择索引

	/**
	 * Each entry is a map with keys name, code and CanDrawMoney, and entry 0 is the all-funds
	 * entry built by fillProductItems.
	 */
	List stockItems; // 产品列表

	/**
	 * Filled in onCreate from AppSettings accountVector in the same order, so an index that
	 * findAccountIndex returns for accountVector selects the matching map here.
	 */
	private List accountList = new ArrayList();

	/**
	 * Serve both as the keys of the confirmation content map and as the ordered key list given to
	 * showMapListOptionsDialog.
	 */
	private String[] items2 = { "产品:", "金额:" };

	/**
	 * Names kept parallel to stockItems and shown by the product choice dialog, so a position in
	 * the dialog lines up with the same position in stockItems.
	 */
	private String[] list2;

	/**
	 * Starts as "--", which refreshMoneyEdit does not copy into the all-funds field because its
	 * first character is not a digit.
	 */
	String canUseMoney = "--";// 金额

	/**
	 * Both stay null when the activity opens without a stockInfo bundle. The header then shows the
	 * all-funds name, and a holdings response runs the suspension check over all holdings.
	 */
	String stockCode = null, stockName = null;

	private TextWatcher inputWatcher = new IdleGetoutInputWatcher(this);

	Handler handler = new GetoutMessageHandler(this);

	private DialogInterface.OnClickListener productListener = new IdleGetoutChoiceListener(
			this);

	// 点击确定

	private View.OnClickListener getOutListener = new GetoutClickListener(this);

	StockKeyboard2 popupWindow; // 自定义金额键盘

	/** 溢出产品 */
	private void fillProductItems(int count, String value) {
		// Rebuilds stockItems and list2 with count + 1 entries. Index 0 is the all-funds entry
		// carrying value, and index i is holdingFunds entry i - 1. For example, count 2 gives entries
		// 0..2, the last taken from holdingFunds.get(1). With count 0 holdingFunds is never read, which lets
		// onCreate call this before any holdings arrive.
		stockItems = new ArrayList();
		// Reset before the loop so that a position left over from a longer list cannot index past
		// the new one.
		selectedPosition = 0;

		Map map = new HashMap();
		list2 = new String[count + 1];
		// The map is empty here, and the loop's first pass overwrites this slot with the all-funds
		// name.
		list2[0] = (String) map.get("name");

		for (int i = 0; i < count + 1; i++) {

			Map map1 = new HashMap();

			if (i == 0) {
				map1.put("name", "全部资金");
				map1.put("code", "");
				// The all-funds entry carries the total passed in, which is "--" from onCreate or
				// drawMoneyAll from a holdings response.
				map1.put("CanDrawMoney", value);

			} else {
				map1.put("code",
						((Map) holdingFunds.get((i - 1))).get("StkCode"));
				map1.put("name",
						((Map) holdingFunds.get((i - 1))).get("StkName"));
				map1.put("CanDrawMoney",
						((Map) holdingFunds.get((i - 1)))
								.get("CanDrawMoney"));

			}

			stockItems.add(map1);
			list2[i] = (String) map1.get("name");

			// The last matching entry wins. Without a match selectedPosition stays 0.
			if (stockCode != null) {
				if ((stockCode).equals(map1.get("code"))) {
					selectedPosition = i;
				}
			}
		}
		// 可用余额
		canUseMoney = (String) ((Map) stockItems.get(selectedPosition))
				.get("CanDrawMoney");

	}

	/** 绑定自定义金额键盘 */
	static void attachKeyboard(IdleGetoutActivity activity, EditText text) {
		// The keyboard is bound to the field first, then its window is opened with a dismiss
		// listener built on this activity.
		activity.popupWindow.show(text);
		activity.popupWindow.showWindow(new IdleGetoutDismissListener(activity));
	}

	/** 暂停溢出基金弹窗 */
	final void buildSuspendedNotice() {
		// An account contributes its stockCodes[1] field plus a comma when, paired with a holding,
		// its stockCodes[0] field equals the holding's StkCode and its stockCodes[6] field is "0".
		// Every account is checked against every holding. Example: matches "A" and "B" build
		// "A,B," and the toast shows "A,B" after the trailing comma is cut. With no match nothing
		// is shown.
		String suspendedArr = "";
		int accountLen = AppSettings.getInstance().marketAccounts
				.size();
		int positionLen = holdingFunds.size();
		for (int i = 0; i < accountLen; i++) {
			Map accountItem = (Map) AppSettings
					.getInstance().marketAccounts.get(i);
			for (int j = 0; j < positionLen; j++) {
				Map positionItem = (Map) holdingFunds
						.get(j);
				suspendedArr += ((String) accountItem.get(
						AppSettings.getInstance().stockCodes[0]))
						.equals(positionItem.get("StkCode"))
						&& "0".equals(accountItem
								.get(AppSettings.getInstance().stockCodes[6])) ? (String) accountItem
						.get(AppSettings.getInstance().stockCodes[1]) + ","
						: "";
			}
		}
		if (!"".equals(suspendedArr)) {
			DialogHelper.showToast(instance, "根据基金公告,"
					+ suspendedArr.substring(0, suspendedArr.length() - 1)
					+ "今日暂停取出");
		}
	}

	/** 暂停溢出基金弹窗 */
	static void buildSuspendedNotice(String stockCode) {
		// Uses the same rule as the instance version, but compares only the given code against
		// each market account. The toast goes through the static instance.
		String suspendedArr = "";
		int accountLen = AppSettings.getInstance().marketAccounts
				.size();
		for (int i = 0; i < accountLen; i++) {
			Map accountItem = (Map) AppSettings
					.getInstance().marketAccounts.get(i);
			suspendedArr += stockCode.equals(accountItem
					.get(AppSettings.getInstance().stockCodes[0]))
					&& "0".equals(accountItem
							.get(AppSettings.getInstance().stockCodes[6])) ? (String) accountItem
					.get(AppSettings.getInstance().stockCodes[1]) + ","
					: "";
		}
		if (!"".equals(suspendedArr)) {
			DialogHelper.showToast(instance, "根据基金公告,"
					+ suspendedArr.substring(0, suspendedArr.length() - 1)
					+ "今日暂停取出");
		}
	}

	/** 获取账户信息 */
	final Map getAccountBy(String stockCode) {
		// Codes under six characters return null. The first byte of the prefix entry's AccountNum
		// (0 without a prefix entry) is searched in accountVector, and -1 falls back to index 0.
		// Both selectedIndex and AppSettings selectedAccountIndex end at the chosen index, and the
		// matching accountList map is returned. Any exception, such as a null code or an index
		// past accountList, yields null. Example: a lookup returning -1 selects the first account.
		Map candinate = new HashMap();
		try {
			this.selectedIndex = 0;
			if (stockCode.length() < 6)
				return null;
			Map prefix = AppSettings.getInstance()
					.findPrefixEntry(stockCode);
			byte accountNum = (null != prefix) ? (((String) prefix
					.get("AccountNum")).getBytes()[0]) : 0;
			if (null == AppSettings.getInstance().accountVector
					|| AppSettings.getInstance().accountVector
							.size() <= 0) {
				candinate = null;
			} else {
				this.selectedIndex = AppSettings.getInstance().findAccountIndex(
						AppSettings.getInstance().accountVector,
						accountNum);
				int accountIndex = (-1 != this.selectedIndex) ? this.selectedIndex
						: 0;
				if (this.selectedIndex == accountIndex)
					AppSettings.getInstance().selectedAccountIndex = this.selectedIndex;
				if (accountIndex < 0)
					this.selectedIndex = 0;
				// This assignment decides the final value whatever the two checks above did, so
				// both indexes always end equal to accountIndex.
				AppSettings.getInstance().selectedAccountIndex = (this.selectedIndex = accountIndex);
				candinate = (Map) this.accountList
						.get(this.selectedIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			candinate = null;
		}

		return candinate;
	}

	/** 产品头部信息 */
	final void refreshProductView() {
		// Needs stockItems to have at least one entry, which the fillProductItems call in onCreate
		// guarantees.
		if (null == this.stockCode || null == this.stockName) {
			stockNameView.setText((CharSequence) ((Map) this.stockItems
					.get(0)).get("name"));
			stockCodeView.setText("");
		} else {
			stockNameView.setText(this.stockName);
			stockCodeView.setText(this.stockCode);
		}
	}

	/** 金额 */
	final void refreshMoneyEdit() {
		// 更新可使用资金值
		canUseMoneyView.setText(this.canUseMoney);

		// 如果是全部资金显示为不可编辑
		if (0 == selectedPosition) {

			// 判断是不是有钱，有的话默认填出来
			if (canUseMoney.substring(0, 1).matches("\\d")) {
				// Only an amount starting with a digit is copied: "1200.50" is filled in, while
				// the initial "--" leaves the field unchanged.
				moneyEdit.setText(canUseMoney);
			}
			// The all-funds amount is read-only and drawn in the light red skin colour. A single
			// fund's amount stays editable, in the normal red.
			moneyEdit.setEnabled(false);
			applySkinStyle(context, moneyEdit, "xct_lthj_color_font_red_light", "color",
					1);
		} else {
			applySkinStyle(context, moneyEdit, "xct_lthj_color_font_red", "color",
					1);
			moneyEdit.setEnabled(true);
			// For a single fund the field is prefilled with that fund's withdrawable amount, and
			// the cursor is put at the end so the user can edit it.
			moneyEdit.setText(canUseMoney);
			moneyEdit.requestFocus();
			moneyEdit.setFocusable(true);
			moneyEdit.setSelection(moneyEdit.getText().length());

		}

	}

	/** 重置 */
	private void reSetMoneyAlert() {
		if (moneyEdit != null) {
			// Runs after each single-fund or all-funds result, so the next withdrawal starts from
			// an empty field.
			moneyEdit.getText().clear();
		}
	}

	/** 提交取出委托 */
	static void submitGetout(IdleGetoutActivity activity) {
		// Single-fund withdrawal for stockCode with the typed amount. Nothing is sent when
		// getAccountBy finds no account (a code under six characters or an empty account list).
		EntrustRequest request = new EntrustRequest();
		Map account = activity.getAccountBy(activity.stockCode);
		if (account == null) {
			return;
		}
		request.stkCode = activity.stockCode;
		request.entDir = "S";
		// The amount is sent exactly as typed.
		request.entAmt = activity.moneyEdit.getText().toString();
		request.stkType2 = account.get("AcntType").toString();
		request.stkAcnt2 = account.get("StkAcnt").toString();
		AppSettings.getInstance().fillRequest(request);
		RequestLauncher.startRequest(activity, request, activity,
				RetryMode.AT_START, true);
	}

	/** 按全部持仓构建请求并提交 */
	static void submitAllGetout(IdleGetoutActivity activity) {
		// Builds one account entry and one code entry per holding, in the same order, both tagged
		// with the account's AcntType. If any holding's account lookup fails, the method returns
		// before sending anything. Each getAccountBy call also moves selectedIndex, which ends at
		// the last holding's account.
		StockAccountRequest request = new StockAccountRequest();
		List accounts = new ArrayList();
		List codes = new ArrayList();
		int size = activity.holdingFunds.size();
		for (int i = 0; i < size; i++) {
			String code = (String) ((Map) activity.holdingFunds.get(i))
					.get("StkCode");
			Map account = activity.getAccountBy(code);
			if (account == null) {
				return;
			}
			Map accountItem = new HashMap();
			accountItem.put("StkType", account.get("AcntType").toString());
			accountItem.put("StkAcnt", account.get("StkAcnt").toString());
			accounts.add(accountItem);
			Map codeItem = new HashMap();
			codeItem.put("StkType", account.get("AcntType").toString());
			codeItem.put("StkCode", code);
			codes.add(codeItem);
		}
		request.accounts = accounts;
		request.stocks = codes;
		AppSettings.getInstance().fillRequest(request);
		RequestLauncher.startRequest(activity, request, activity,
				RetryMode.AT_START, true);
	}

	/** 查询持仓基金 */
	static void queryHoldings(IdleGetoutActivity activity) {
		// Collects the fundCode of every market account, in order, as the codes to query. The
		// static instance is passed as the launcher context and the given activity as the
		// callback.
		HoldingsQueryRequest request = new HoldingsQueryRequest();
		List fundCodes = new ArrayList();
		int size = AppSettings.getInstance().marketAccounts.size();
		for (int i = 0; i < size; i++) {
			fundCodes.add(((Map) AppSettings.getInstance().marketAccounts
					.get(i)).get("fundCode"));
		}
		request.stockCodes = fundCodes;
		AppSettings.getInstance().fillRequest(request);
		RequestLauncher.startRequest(instance, request, activity,
				RetryMode.AT_START, true);
	}

	@Override
	public final void initialize(Context context) {
		// Applies skin resources to the bound views, so onCreate calls it only after every
		// findViewById.
		applySkinStyle(context, titleLayout,
				"xct_lthj_skin_draw_title_back", "drawable", 0);
		applySkinStyle(context, getOutButton,
				"xct_lthj_skin_draw_myassets_assetsinfo_btnbg",
				"drawable", 0);

		applySkinStyle(context, productLayout, "xct_lthj_edittext", "drawable",
				0);
		applySkinStyle(context, moneyEdit, "xct_lthj_edittext_noenable",
				"drawable", 0);

		applySkinStyle(context, canUseMoneyView, "xct_lthj_color_font_red", "color",
				1);

	}

	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage response) {
		// Errors arrive as text in errorMessage. Text containing "408" opens the network dialog. Every
		// other text, including the server-busy [400] message, is shown as a toast. Exceptions
		// here are swallowed.
		try {
			// 网络异常
			if (errorMessage.contains("408")) {
				dialogHelper.showNetworkErrorDialog(errorMessage, null);
			} else if (errorMessage.contains("服务器正忙，请稍后尝试。[400]")) {
				DialogHelper.showToast(this, errorMessage);
				// 处理异常
			} else {
				DialogHelper.showToast(instance, errorMessage);
			}
		} catch (Exception e) {
			String str = "---IdleFrameActivity-errorExchCallBack-e=" + e;
		}
		return;

	}

	/**
	 * Set only from a holdings response's filteredPositions. Each entry is a map whose StkCode,
	 * StkName and CanDrawMoney are read here.
	 */
	List holdingFunds; // 持仓基金列表

	@Override
	public final void onResult(BaseMessage response) {
		try {

			// 提取
			if (response instanceof EntrustRequest) {
				EntrustRequest bean = (EntrustRequest) response;
				DialogHelper.showToast(instance, "委托号:" + bean.entNo);
				// 重置金额文本信息
				reSetMoneyAlert();

				// Message 300 is the same message sent on first entry and by the refresh icon.
				handler.sendEmptyMessage(300);

			} else if (response instanceof StockAccountRequest) {
				StockAccountRequest bean = (StockAccountRequest) response;
				DialogHelper.showToast(instance, bean.info);
				handler.sendEmptyMessage(300);
				reSetMoneyAlert(); // 清空金额
			} else if (response instanceof HoldingsQueryRequest) {
				// 更新可使用资金
				HoldingsQueryRequest bean = (HoldingsQueryRequest) response;
				// holdingFunds must be assigned before fillProductItems reads it. fillProductItems must
				// run before refreshMoneyEdit, which shows the canUseMoney and selectedPosition it
				// computes.
				holdingFunds = bean.filteredPositions;

				fillProductItems(holdingFunds.size(), bean.drawMoneyAll); // 构建产品信息
				refreshMoneyEdit(); // 更新可使用资金
				// 弹出暂停提示

				if ( (stockCode == null || "".equals(stockCode))) {
					// An absent or empty stockCode checks every holding, and any other code checks
					// only that code.
					buildSuspendedNotice();
				}else{
					buildSuspendedNotice(stockCode);
				}
			}

		} catch (Exception e) {
			// A failure leaves the views and lists as they were before the response.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// 刷新
		if (v == titleButton) {
			handler.sendEmptyMessage(300);

			// 支取
		} else if (v == getOutButton) {
			// The confirmation shows the product name as currently displayed and the amount as
			// typed, under the items2 labels.
			Map content = new HashMap();
			content.put(items2[0], stockNameView.getText()
					.toString());
			content.put(items2[1], moneyEdit.getText().toString());
			dialogHelper.showMapListOptionsDialog("取消", "确认",
					"取出信息确认", content, items2, false, true, true,
					getOutListener, null);
			// 选择产品
		} else if (v == productLayout) {
			// Offers list2 from the latest fillProductItems, which holds only the all-funds entry
			// until holdings arrive.
			dialogHelper.showListDialog(instance,
					"请选择取出基金", list2, productListener);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId(
				"xct_lthj_idle_getout_portrait", "layout"));
		instance = this;
		dialogHelper = new DialogHelper(instance);
		// 键盘
		popupWindow = new StockKeyboard2(instance);
		// Skin context used by refreshMoneyEdit for colours. It must be set before the first
		// refreshMoneyEdit below.
		context = SkinManager.getInstance().getSkinContext();

		Intent intent = getIntent();
		Bundle bd = intent.getBundleExtra("stockInfo");
		// 获取产品信息
		if (bd != null) {
			stockCode = bd.getString("stkCode");
			stockName = bd.getString("stkName");

		}
		// 设置标题
		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("取出");
		titleLayout.setRefreshVisibility(View.VISIBLE);
		titleButton = titleLayout.getRefreshIcon();
		titleButton.setOnClickListener(instance);

		// 获取子控件
		productLayout = (RelativeLayout) findViewById(getResourceId(
				"xct_lthj_idle_deposit_product_layout", "id"));
		stockNameView = (TextView) findViewById(getResourceId(
				"xct_lthj_idle_deposit_product_stockName", "id"));
		stockCodeView = (TextView) findViewById(getResourceId(
				"xct_lthj_idle_deposit_product_stockcode", "id"));
		canUseMoneyView = (TextView) findViewById(getResourceId(
				"xct_lthj_idle_deposit_canUseMoney", "id"));
		moneyEdit = (EditText) findViewById(getResourceId(
				"xct_lthj_idle_deposit_moneyEdit", "id"));
		getOutButton = (Button) findViewById(getResourceId(
				"xct_lthj_idle_frame_getOutBtn", "id"));

		// 各项点击监听
		productLayout.setOnClickListener(instance);

		// 默认不可点击
		getOutButton.setEnabled(false);

		getOutButton.setOnClickListener(instance);
		// 输入监听器
		moneyEdit.addTextChangedListener(inputWatcher);
		moneyEdit.setOnTouchListener(new EditTextTouchListener(this, moneyEdit));
		// 初始值
		fillProductItems(0, this.canUseMoney);
		refreshProductView();
		refreshMoneyEdit();
		// Accounts are copied in vector order so that indexes into accountVector also index
		// accountList in getAccountBy.
		Vector list = AppSettings.getInstance().accountVector;// 返回账户
		int length = list.size();
		String acc = "";
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				Map map = (Map) list.elementAt(i);
				accountList.add(map);
				acc = (String) (map.get("AcntType") + "---" + map
						.get("StkAcnt"));
			}
		}
		initialize(SkinManager.getInstance().getSkinContext());
		// Sent last, once the views, product list and accounts are ready.
		handler.sendEmptyMessage(300);// 首次进入自动提交
	}

	/** 返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {// 添加自定义键盘支持
			// Back first closes the custom keyboard when it is showing, and finishes the activity
			// only when it is not.
			if (null != popupWindow && popupWindow.popupWindow.isShowing()) {
				popupWindow.dismissKeyboard();
			} else {
				finish();
			}

		} else if (KeyEvent.KEYCODE_HOME == keyCode) {
			super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Back and home are reported as handled; other keys go to the default handling.
		return true;
	}
}
