/*
 * Runs the trading login screen. It lays out two tabs, shows the broker, branch, account type and
 * verification type kept in the shared AppSettings singleton, and sends a login request built from
 * the entered fields. onCreate wires the views, queues local stock-data version checks as handler
 * messages, shows a pending notice or checks the broker list version, and then calls
 * applyLoginSettings, clearInputs and initialize in that order. The picker screens report back
 * through onActivityResult, which reapplies the settings. Replies from RequestLauncher reach
 * onResult or onKeyedResult, which branch on the request type; the static instance field and
 * AppSettings carry the state shared with other screens.
 */
package norvevia.exch.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import com.app.task.RetryMode;
import com.norvevia.account.AccountLoginHelper;
import com.norvevia.account.AccountStore;
import com.norvevia.account.AppSettings;
import com.norvevia.account.CaptchaGenerator;
import com.norvevia.account.PersistentInfo;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.SecureKeyboard;
import com.norvevia.account.StockDao;
import com.norvevia.account.StockDatabase;
import com.norvevia.account.TextUtil;
import com.norvevia.account.TradeConstants;
import com.norvevia.account.TradeStatusUtils;
import com.norvevia.account.TraderMessageDao;
import com.norvevia.account.LoginCallback;

import norvevia.BaseMessage;
import norvevia.exch.request.LoginAuthRequest;
import norvevia.exch.request.JsonRequest;
import norvevia.exch.request.QsInfoQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainTabActivity;
import norvevia.skin.SkinManager;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 
 */
public class TradeLoginActiv extends MainTabActivity implements View.OnClickListener, ResultCallback {
	private RadioGroup tabRadioGroup;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to the same object.
	 * Static helpers and dialogs use it as their Context, so it is null before the first onCreate
	 * and after the last onDestroy.
	 */
	public static TradeLoginActiv instance = null;
	private Intent secIntent;
	public TabHost tabHost;
	public TextView estateText;
	private ImageView qsSplash;// 券商柜台背景
	private ImageView securityCodeImage;// 券商登录安全码
	private AccountLoginHelper loginHelper;
	PersistentInfo prefStore;
	private AccountStore accountStore;
	TraderMessageDao helper;
	private boolean isFirstCreate = true;
	private Bundle extras;
	private LinearLayout tradeInfoLayout;// 交易账号信息hide板块
	private LinearLayout loginEdtLayout;
	private LinearLayout accountSetLayout;// 账户设置的layout
	private ImageView accNameArrow, accountSetArrow, departArrow, traderArrow;// 箭头图标
	private TextView departName;// 营业部名称
	private TextView accName;// 账户类型
	private TextView authTypeText;// 登录验证类型
	private TextView accountSetText;// 账户设置TextView
	private TextView accountAccSetText;// 账户设置后显示营业部后的TextView
	private TextView traderNameText;// 券商名称
	private MTTitleRLayout titleLayout;// 标题栏包含的布局
	private boolean isLoggedIn = false;// 交易登录的标志
	/**
	 * SharedPreferences file written by resetVersionPref and read by getVersion under versionKey.
	 */
	private String prefsName = "betaVersion_pre";// 版本号存储的文件名
	private String versionKey = "versions";
	public DialogHelper dialogHelper;// Dialog的工具类
	Context appContext;
	private boolean isInitialized = false;
	/**
	 * Receives the what=1 and what=2 stock-data version messages that onCreate posts.
	 */
	private Handler handler = new LoginMessageHandler(this);
	private DialogInterface.OnClickListener positiveListener = new ExceptionsAgreeListener(this);
	private DialogInterface.OnClickListener negativeListener = new EmptyDialogClickListener(this);
	private Resources resources;
	Button userMsgButton;// 用户信息按钮
	EditText accountInput;// 账号输入框
	EditText userPwdInput, commPwdInput, dynamicPwdInput, smsPwdInput, securityCodeInput;// 用户密码、通讯密码、动态令牌、短信密码、安全码
	RelativeLayout commPwdLayout, dynamicLayout, smsLayout;// 通讯密码框、动态令牌框、短信密码框的layout
	LinearLayout authTypeLinear;// 密码验证类型的layout
	RelativeLayout authTypeLayout;// 验证类型选择的layout
	Button confirmButton;// 确认登录按钮
	private TextView versionText;// 显示公告内容
	private TextView lineView;
	private TextView lineView2;
	private RelativeLayout departNameLayout;// 营业部的layout
	private RelativeLayout accNameLayout;// 账户类型的layout
	private RelativeLayout tradeNameLayout;// 券商的layout
	private TextView titleLine;// 标题栏的分割线
	TextView titleText;// 标题文字信息
	/**
	 * True while the account panel is collapsed, meaning the next click on accountSetLayout opens
	 * it. onCreate and applyLoginSettings both reset it to true.
	 */
	private boolean isAccountSetOpen;
	RadioButton loginRadio, marginRadio;// 单选按钮
	private AlertDialog.Builder noticeBuilder;
	private Dialog noticeDialog;
	/**
	 * Created on first use in showKeyboard and then reused. Each later call only changes which
	 * field it types into.
	 */
	SecureKeyboard secureKeyboard;

	/**
	 * 绑定密码输入框的键盘
	 * 
	 * @param psdEditText
	 *            密码输入框
	 */
	void bindKeyboard(EditText psdEditText) {
		// Attaches a KeyboardTouchListener to the field and passes it this activity. enableInputs
		// calls this for all six input fields.
		psdEditText.setOnTouchListener(new KeyboardTouchListener(this, psdEditText));
	}

	/**
	 * 弹出安全键盘并绑定到输入框
	 */
	static void showKeyboard(TradeLoginActiv activ, EditText text) {
		// Only one SecureKeyboard is built per activity; later calls retarget it to the touched
		// field. It is built with the static instance as its Context and a style looked up by
		// name.
		if (activ.secureKeyboard == null) {
			activ.secureKeyboard = new SecureKeyboard(instance, activ.getResourceId("xct_lthj_keyboard_dialog", "style"));
		}
		activ.secureKeyboard.setTargetEdit(text);
		activ.secureKeyboard.show();
	}

	public TradeLoginActiv() {
	}

	/**
	 * 显示异常对话框。
	 * 
	 * @param errorMsg
	 */
	private void showMessage(String errorMsg) {
		// Sends every message through the network-error dialog of dialogHelper, with no click
		// listener.
		this.dialogHelper.showNetworkErrorDialog(errorMsg, null);
	}

	/**
	 * 删除账户和营业部信息
	 */
	public static void resetLoginState() {
		// Resets the stored session, saves it through the current static instance and reloads the
		// account types. Any exception is printed and ignored, so a half-finished reset is not
		// reported to the caller.
		try {
			AccountLoginHelper.resetSession();
			AccountLoginHelper.saveSession(TradeLoginActiv.instance);
			AccountLoginHelper.refreshAccountTypes();
		} catch (Exception e) {
			String message = "--Exception-tester--e=" + e.toString();
			e.printStackTrace();
		}
	}

	/**
	 * 账户设置hide板块的显示状态
	 */
	private void applyLoginSettings() {
		try {
			// If either account-set text view is missing, the label refresh is skipped, but the
			// panel still collapses and the auth rows are still rebuilt below.
			if (this.accountSetText != null && this.accountAccSetText != null) {
				// An empty traderName clears every label, shows the default picture and disables
				// the branch and account-type rows. A disabled row does not deliver clicks, so
				// onClick cannot open their pickers.
				if (AppSettings.getInstance().traderName == null || "".equals(AppSettings.getInstance().traderName)) {
					traderNameText.setText("");
					accountSetText.setText("");
					departName.setText("");
					accountAccSetText.setText("");
					accName.setText("");
					qsSplash.setImageResource(this.getResourceId("xct_lthj_about", "drawable"));
					View rl = (View) departName.getParent();
					rl.setEnabled(false);

					View rlbus = (View) accName.getParent();
					rlbus.setEnabled(false);

				} else {

					traderNameText.setText(AppSettings.getInstance().traderName);
					accountSetText.setText(AppSettings.getInstance().traderName);
					// A stored branch name is shown as it is. The row stays clickable unless the
					// name is the "无需选择营业部" text.
					if (AppSettings.getInstance().departName != null && !"".equals(AppSettings.getInstance().departName)) {
						departName.setText(AppSettings.getInstance().departName);
						accountAccSetText.setText(AppSettings.getInstance().departName);
						View rl = (View) departName.getParent();
						if (AppSettings.getInstance().departName.equals("无需选择营业部")) {
							rl.setEnabled(false);
						} else {
							rl.setEnabled(true);
						}
					} else {
						View rl = (View) departName.getParent();
						// With no stored branch, defaultMarketType 1 asks the user to pick one and
						// enables the row. Any other value shows "无需选择营业部" and disables the row.
						if (AppSettings.getInstance().defaultMarketType == 1) {
							departName.setText("请选择营业部");
							accountAccSetText.setText("请选择营业部");
							rl.setEnabled(true);
						} else {
							departName.setText("无需选择营业部");
							accountAccSetText.setText("无需选择营业部");
							rl.setEnabled(false);
						}
					}

					// tradeVersion is a comma-separated list of account-type items. acntInfoList
					// is rebuilt from scratch on each call, keeping only the items whose flag
					// character is "1".
					if (AppSettings.getInstance().tradeVersion != null) {
						List buses = new ArrayList();
						AppSettings.getInstance().acntInfoList = new Vector();
						String accTypes = AppSettings.getInstance().tradeVersion;
						String accTypeLog = "********accTypeList****" + accTypes;
						Vector acctypevc = TextUtil.splitByChar(accTypes, ',');
						for (int i = 0; i < acctypevc.size(); i++) {
							String accitem = ((String) acctypevc.elementAt(i)).trim();
							String accname = (String) TextUtil.splitByChar(accitem, ':').elementAt(0);
							int index = accitem.length();
							String accflag = "1";
							// The flag is the one character just before the last one. For an item
							// of length n it is index n-2, so "A:B:12" yields "1". An item shorter
							// than two characters makes substring throw, and the outer catch then
							// skips the rest of the method.
							accflag = accitem.substring(index - 2, index - 1);
							if ("1".equals(accflag)) {
								Map item = new HashMap();
								item.put("items", accname);
								buses.add(item);
								AppSettings.getInstance().acntInfoList.add(accitem);
							}
						}
						// buses is only counted here. When no item passed the flag test, the
						// default entry becomes both selectedAccType and the single element of
						// acntInfoList.
						if (buses.size() <= 0)// 默认显示“资金”
						{
							AppSettings.getInstance().selectedAccType = "资金账户:资金:Z:1:2";
							AppSettings.getInstance().acntInfoList.add(AppSettings.getInstance().selectedAccType);
						}
					} else {
						// With no tradeVersion, the list is null. The branch below then falls back
						// to the fixed default account type.
						AppSettings.getInstance().acntInfoList = null;
					}

					// 多个账户类型时启用下拉选择
					if (AppSettings.getInstance().acntInfoList != null && AppSettings.getInstance().acntInfoList.size() > 1) {
						// With more than one account type the row stays clickable. An existing
						// selectedAccType is kept as it is, otherwise the first entry is chosen.
						View rl = (View) accName.getParent();
						if (AppSettings.getInstance().selectedAccType == null || "".equals(AppSettings.getInstance().selectedAccType)) {
							AppSettings.getInstance().selectedAccType = (String) AppSettings.getInstance().acntInfoList.get(0);
							rl.setEnabled(true);
						} else {
							rl.setEnabled(true);
						}
						// The label shows the first colon field, e.g. "资金账户:资金:Z:1:2" shows
						// "资金账户".
						accName.setText(AppSettings.getInstance().selectedAccType.split(":")[0]);
					} else {
						// With exactly one entry that entry is selected; with a null or empty list
						// the fixed default is used. In both cases the row is disabled because
						// there is nothing to choose.
						if (AppSettings.getInstance().acntInfoList != null && AppSettings.getInstance().acntInfoList.size() == 1) {
							AppSettings.getInstance().selectedAccType = (String) AppSettings.getInstance().acntInfoList.get(0);
						} else {
							AppSettings.getInstance().selectedAccType = "资金账户:资金:Z:1:2";
						}
						accName.setText(AppSettings.getInstance().selectedAccType.split(":")[0]);
						View rl = (View) accName.getParent();
						rl.setEnabled(false);
					}
					// quoteServer holds image bytes, one char per byte. ISO-8859-1 maps each char
					// back to the same byte value before decoding. If the bytes do not decode,
					// BitmapFactory returns null and the image view is cleared.
					if (AppSettings.getInstance().quoteServer != null && !"".equals(AppSettings.getInstance().quoteServer)) {
						byte[] data2 = AppSettings.getInstance().quoteServer.getBytes("ISO-8859-1");
						Bitmap bm = BitmapFactory.decodeByteArray(data2, 0, data2.length);
						qsSplash.setImageBitmap(bm);
					} else {
						qsSplash.setImageResource(this.getResourceId("xct_lthj_about", "drawable"));
					}
				}
			}

			// Each call ends with the account panel collapsed and the flag set to true, matching
			// the state onCreate sets up.
			accountSetHide.setVisibility(View.GONE);
			accountSetLayout.setSelected(false);
			this.isAccountSetOpen = true;
			this.accountSetArrow.setImageResource(this.isAccountSetOpen ? this.getResourceId("xct_lthj_arrows_below", "drawable")
					: this.getResourceId("xct_lthj_arrows_above", "drawable"));

			if (this.isAccountSetOpen) {
				accountSetHide.setVisibility(View.GONE);
				accountSetLayout.setSelected(false);
			} else {
				accountSetHide.setVisibility(View.VISIBLE);
				accountSetLayout.setSelected(true);
				if (AppSettings.getInstance().defaultMarketType == 2) {

					departArrow.setVisibility(View.GONE);
				} else {
					departArrow.setVisibility(View.VISIBLE);

				}
			}

			this.accountSetArrow.setImageResource(this.isAccountSetOpen ? this.getResourceId("xct_lthj_arrows_below", "drawable")
					: this.getResourceId("xct_lthj_arrows_above", "drawable"));
 
			// resetForm reads selectedAuthType, so the auth input rows are rebuilt from whatever selectedAuthType
			// currently holds.
			this.resetForm();
			// selectedAuthType has the form "code:name". The label shows the name part, and shows
			// the prompt when the value is empty or does not split into exactly two parts.
			if (TextUtils.isEmpty(AppSettings.getInstance().selectedAuthType)) {
				authTypeText.setText("请选择登录验证类型");
			} else {
				// Example: "2:短信验证" splits into two parts, so the label shows "短信验证".
				String[] auths = AppSettings.getInstance().selectedAuthType.split(":");
				if (auths.length == 2) {
					authTypeText.setText(auths[1]);
				} else {
					authTypeText.setText("请选择登录验证类型");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 清空输入框，并填入上次登录的账户
	 */
	private void clearInputs() {

		// 清除上次登录的数据
		if (userPwdInput != null)
			userPwdInput.setText("");
		// The password, token, SMS and captcha fields are always emptied, so a reload never keeps
		// secrets typed earlier.
		if (commPwdInput != null)
			commPwdInput.setText("");
		if (dynamicPwdInput != null)
			dynamicPwdInput.setText("");
		if (smsPwdInput != null)
			smsPwdInput.setText("");
		if (securityCodeInput != null)
			securityCodeInput.setText("");
		// When a last-used account is stored, it is filled in and focus moves to the password.
		// Otherwise the hint is built from selectedAccType, so applyLoginSettings must have set selectedAccType
		// first.
		if (this.accountInput != null) {
			// 有上次登录账户时自动填入
			if (AppSettings.getInstance().loginUrl != null && !"".equals(AppSettings.getInstance().loginUrl)) {
				accountInput.setText(AppSettings.getInstance().loginUrl);
				userPwdInput.setFocusable(true);
				userPwdInput.requestFocus();
			} else {
				accountInput.setText("");
				accountInput.setFocusable(true);
				accountInput.requestFocus();
				// Example: selectedAccType "资金账户:资金:Z:1:2" gives the hint "请输入资金账户". The hint is
				// only set when no last-used account is filled in.
				if (AppSettings.getInstance().selectedAccType != null && !"".equals(AppSettings.getInstance().selectedAccType)) {
					String tempText = "请输入" + AppSettings.getInstance().selectedAccType.split(":")[0];
					this.accountInput.setHint(tempText);
				}
			}
		}
	}

	/**
	 * 关闭引导页并启用输入框
	 */
	private void enableInputs() {
		// Hides the guide overlay and enables the fields. The confirm button gets its click
		// listener only here, so login cannot start while the guide is still shown.
		guideBack.setVisibility(View.GONE);
		accountSetLayout.setOnClickListener(instance);
		confirmButton.setOnClickListener(this);
		userMsgButton.setOnClickListener(this);
		accountInput.setEnabled(true);
		userPwdInput.setEnabled(true);
		commPwdInput.setEnabled(true);
		dynamicPwdInput.setEnabled(true);
		smsPwdInput.setEnabled(true);
		securityCodeInput.setEnabled(true);
		// Each field gets the secure-keyboard touch listener, the account field included.
		this.bindKeyboard(this.accountInput);
		this.bindKeyboard(this.userPwdInput);
		this.bindKeyboard(this.commPwdInput);
		this.bindKeyboard(this.dynamicPwdInput);
		this.bindKeyboard(this.smsPwdInput);
		this.bindKeyboard(this.securityCodeInput);
	}

	/**
	 * 按登录验证类型重置表单
	 */
	private void resetForm() {
		// Every optional auth row is hidden first. TabVisibilityCallback then shows the rows that
		// the current selectedAuthType needs.
		authTypeLinear.setVisibility(View.GONE);
		authTypeLayout.setVisibility(View.GONE);
		dynamicLayout.setVisibility(View.GONE);
		smsLayout.setVisibility(View.GONE);
		commPwdLayout.setVisibility(View.GONE);
		// TradeStatusUtils reads selectedAuthType and reports back through the callback. A fresh
		// instance is made on each call, so no result carries over between calls.
		TradeStatusUtils util = new TradeStatusUtils();
		util.requireAnyPermission(AppSettings.getInstance().selectedAuthType, new TabVisibilityCallback(this));
	}

	/**
	 * 检查券商列表版本号，版本不同时请求券商列表
	 */
	final void checkBrokerVersion() {
		// Requests the broker list only when the stored "brodersVer" value (default "1") differs
		// from lastSyncTime. The response is saved together with lastSyncTime in onResult.
		if (!prefStore.getBrokerVersion("brodersVer", "1").equals(AppSettings.getInstance().lastSyncTime)) {
			try {
				// Without a phone number no request is sent and only the error dialog appears.
				if (TradeConstants.phoneNumber == null) {
					showMessage("手机号为空，不能进行交易!");

				} else {
					QsInfoQuery brokerListRequest = new QsInfoQuery();
					AppSettings.getInstance().fillRequest(brokerListRequest);
					// The reply reaches onResult as a QsInfoQuery, where the broker list is saved
					// together with lastSyncTime.
					RequestLauncher.startRequest(TradeLoginActiv.this, brokerListRequest, TradeLoginActiv.this, RetryMode.AT_START, false);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				String message = "发送券商列表信息出错" + e;
			}
		}

	}

	public final void resetVersionPref() {
		// Mode 0 is MODE_PRIVATE. After this commit, getVersion returns "0" instead of its
		// resource default.
		SharedPreferences prefsInfo = getSharedPreferences(prefsName, 0);
		SharedPreferences.Editor prefsEditor = prefsInfo.edit();
		prefsEditor.putString(versionKey, "0");
		prefsEditor.commit();
	}

	/**
	 * 刷新皮肤
	 * @param skinContext
	 */
	@Override
	public final void initialize(Context skinContext) {
		// Refreshes the cached skin Resources and Context before restyling, because a skin switch
		// swaps the skin context.
		resources = SkinManager.getInstance().getSkinContext().getResources();
		appContext = SkinManager.getInstance().getSkinContext();
		// The checked tab gets the selected text color and the other tab the normal one. If
		// neither radio is checked, the text colors are left unchanged.
		if (this.loginRadio.isChecked()) {
			this.applySkinStyle(skinContext, this.loginRadio, "xct_lthj_skin_color_font_tabSelect", "color", 1);
			this.applySkinStyle(skinContext, this.marginRadio, "xct_lthj_skin_color_font_tab", "color", 1);
		} else if (this.marginRadio.isChecked()) {
			this.applySkinStyle(skinContext, this.marginRadio, "xct_lthj_skin_color_font_tabSelect", "color", 1);
			this.applySkinStyle(skinContext, this.loginRadio, "xct_lthj_skin_color_font_tab", "color", 1);
		}
		// Backgrounds and line colors are applied whichever tab is checked.
		this.applySkinStyle(skinContext, this.tabRadioGroup, "xct_lthj_skin_tab_back", "drawable", 0);

		this.applySkinStyle(skinContext, this.loginRadio, "xct_lthj_skin_tab_items_back", "drawable", 0);

		this.applySkinStyle(skinContext, this.marginRadio, "xct_lthj_skin_tab_items_back", "drawable", 0);

		this.applySkinStyle(skinContext, rootLayout, "xct_lthj_skin_color_background", "color", 0);
		this.applySkinStyle(skinContext, this.titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
		this.applySkinStyle(skinContext, this.userMsgButton, "xct_lthj_skin_draw_usermessage_button", "drawable", 0);

		this.applySkinStyle(skinContext, this.tradeInfoLayout, "xct_lthj_skin_draw_accountsethide_back", "drawable", 0);

		this.applySkinStyle(skinContext, this.accountSetLayout, "xct_lthj_skin_draw_login_bname_bg", "drawable", 0);
		this.applySkinStyle(skinContext, this.lineView, "xct_lthj_skin_color_lineColor", "color", 0);
		this.applySkinStyle(skinContext, this.lineView2, "xct_lthj_skin_color_lineColor2", "color", 0);
		this.applySkinStyle(skinContext, tradeNameLayout, "xct_lthj_skin_draw_accountsethide_items_back", "drawable", 0);

		this.applySkinStyle(skinContext, departNameLayout, "xct_lthj_skin_draw_accountsethide_items_back", "drawable", 0);
		this.applySkinStyle(skinContext, accNameLayout, "xct_lthj_skin_draw_accountsethide_items_back", "drawable", 0);
		this.applySkinStyle(skinContext, authTypeLayout, "xct_lthj_skin_draw_accountsethide_items_back", "drawable", 0);
		this.applySkinStyle(skinContext, accountSetText, "xct_lthj_skin_color_font_white", "color", 1);
		this.applySkinStyle(skinContext, confirmButton, "xct_lthj_skin_draw_myassets_assetsinfo_btnbg", "drawable", 0);
		this.applySkinStyle(skinContext, titleLine, "xct_lthj_skin_color_line_black", "color", 0);
	}

	/**
	 * 发送券商信息请求
	 * @param qsId
	 */

	public final void sendTraderRequest(String qsId) {
		try {
			// The reply is a JsonRequest, which onResult handles by finishing account setup and
			// running the version check.
			JsonRequest request = new JsonRequest();
			request.qsId = qsId;
			// traderId keeps the selected broker id. It is later used for analytics events, for
			// matching markets in doLogin and for the version check.
			AppSettings.getInstance().traderId = qsId;
			AppSettings.getInstance().fillRequest(request);
			RequestLauncher.startRequest(this, request, this, RetryMode.AT_START, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接口回调方法 发送失败，弹出提示框
	 */
	@Override
	public final void onKeyedResult(String msg, BaseMessage baseMessage) {
		try {
			// Any message containing "408" goes to the network-error dialog. A null msg throws,
			// and the exception is swallowed.
			if (msg.contains("408")) {
				showMessage(msg);
			} else if (msg.contains("服务器正忙，请稍后尝试。[400]")) {
				dialogHelper.showMessageDialog(this, "", msg, "确定", new SetFlagClickListener(this));
			} else {
				DialogHelper.showToast(instance, msg);
			}
		} catch (Exception ex) {
			String message = "---TradeLoginActv-errorExchCallBack-e=" + ex;
		}
		// hasLoaded is set on every path, including when the dialog code throws.
		TradeConstants.hasLoaded = true;
	}

	/**
	 * 处理登录、券商列表、券商信息请求的返回
	 * @param inResponse
	 */
	@Override
	public final void onResult(BaseMessage inResponse) {
		try {
			// A null reply is ignored. Replies of any type other than the three handled below are
			// also ignored.
			if (inResponse != null) {
				if (inResponse instanceof LoginAuthRequest) {
					LoginAuthRequest request = (LoginAuthRequest) inResponse;
					// Only command types 104 and 1101 are treated as login replies. Other
					// LoginAuthRequest replies fall through without effect.
					if (inResponse.commandType == 104 || inResponse.commandType == 1101) {
						// 登陆返回
						if (inResponse.resCode != 0) {// 登陆失败
							boolean accountTypeError = false;
							// For result code 9777 the header scan is skipped and the signing
							// dialog below is shown directly.
							if (inResponse.resCode != 9777) {
								for (int i = 0; i < TradeConstants.accountTypeHeaders.length; i++) {
									// If errMsg contains any account-type header, the failure is
									// treated as an account-type problem and the generic error
									// display is skipped.
									if (inResponse.errMsg.indexOf(TradeConstants.accountTypeHeaders[i]) != -1) {
										accountTypeError = true;
										break;
									}
								}
								if (!accountTypeError) {
									onKeyedResult(inResponse.errMsg, inResponse);
								}
							}
							if (accountTypeError || inResponse.resCode == 9777) {
								try {
									AppSettings.getInstance().queryCode = request.errMsg;
									// queryCode takes the error text. With showMarket set, a
									// dialog offers signing through TradeAgreementListener;
									// otherwise the error text is shown with one button.
									if (AppSettings.getInstance().showMarket)
										this.dialogHelper.showThreeButtonDialog(instance, "温馨提示", TradeConstants.unopenedAccountTip, "签约",
												"返回", new TradeAgreementListener(this), null);
									else
										this.dialogHelper.showMessageDialog(instance, "温馨提示", AppSettings.getInstance().queryCode, "确定",
												null);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Login fields are saved with mode 2 after every failure, whichever
							// dialog was shown.
							this.loginHelper.saveLoginFields(instance, 2);
						} else {// 登陆成功
							// 存储返回的数据
							AppSettings.getInstance().orderType = inResponse.acnt;
							AppSettings.getInstance().quantityUnit = inResponse.pswd;
							// priceType and branchCode come from this activity's account and
							// authType fields. doLogin fills these before it sends the request, so
							// the success path relies on that earlier call.
							AppSettings.getInstance().priceType = this.account;
							AppSettings.getInstance().branchCode = this.authType;
							AppSettings.getInstance().clientType = request.marketType;
							AppSettings.getInstance().isLocked = true;
							AppSettings.getInstance().pageIndex = request.mode;
							AppSettings.getInstance().loginDeptNo = request.deptNo;
							// bankInfos is copied only for command type 1101. A 104 reply leaves
							// notices as it was.
							if (request.commandType == 1101) {
								AppSettings.getInstance().notices = request.bankInfos;
							}
							AppSettings.getInstance().accountVector = request.billNoInfo;
							this.loginHelper.saveLoginFields(instance, 3);
							// 登陆成功后：对登陆按点记录并进入交易
							MobclickAgent.onEvent(TradeLoginActiv.this, "v_qsloginsucc", AppSettings.getInstance().traderId);
							AccountLoginHelper.saveAccountRecord(instance);
							this.isLoggedIn = true;
							// The account-management screen is closed so it is not left on the
							// stack under the trading screen.
							if (AccManageActiv.activity != null) {
								AccManageActiv.activity.finish();
							}
							// 根据交易模式跳到不同页面
							switch (AppSettings.getInstance().tradeMode) {
								// Mode 0 reuses the launch extras with loginFirst=true. The other
								// modes build a new bundle with buySellFlag.
								case 0:
									Intent mIntent = new Intent();
									this.extras.putBoolean("loginFirst", true);
									mIntent.putExtras(extras);
									mIntent.setClass(instance, FrameActiv.class);
									this.startActivity(mIntent);
									break;
								// Mode 1 passes buySellFlag 1 and an empty stock code.
								case 1:
									mIntent = new Intent();
									Bundle mBundle = new Bundle();
									mBundle.putInt("buySellFlag", 1);
									mBundle.putString("code", "");
									mIntent.putExtras(mBundle);
									mIntent.setClass(instance, FrameActiv.class);
									this.startActivity(mIntent);
									break;
								// Mode 2 passes buySellFlag 2 without a code.
								case 2:
									mIntent = new Intent();
									mBundle = new Bundle();
									mBundle.putInt("buySellFlag", 2);
									mIntent.putExtras(mBundle);
									mIntent.setClass(instance, FrameActiv.class);
									this.startActivity(mIntent);
									break;
								// Any other tradeMode starts nothing, but the finish() below still
								// closes this screen.
								default:
									break;
							}
							finish();
						}
					}
				} else if (inResponse instanceof QsInfoQuery) {
					// 券商列表返回
					QsInfoQuery brokerListResponse = (QsInfoQuery) inResponse;
					// A reply with qsCount 0 leaves the stored broker list unchanged.
					if (brokerListResponse.qsCount != 0) {
						List brokerList = brokerListResponse.qsInfos;
						String[] brokerName = null;
						// The names array only records whether the list has entries. Example:
						// three maps give a three-element array, and the list is then saved with
						// the current lastSyncTime.
						if ((brokerList != null) && (brokerList.size() > 0)) {
							int brokerListSize = brokerList.size();
							brokerName = new String[brokerListSize];
							for (int i = 0; i < brokerListSize; i++) {
								Map map = (Map) brokerList.get(i);
								brokerName[i] = (String) map.get("value");
							}
						}
						if (brokerName != null) {
							// 保存或更新券商列表
							AppSettings.getInstance().saveStockerList(instance, brokerList, AppSettings.getInstance().lastSyncTime);
						}
					}
				} else if (inResponse instanceof JsonRequest) {
					
					// Reply to sendTraderRequest. The auth type is cleared so the user must pick
					// it again for the new broker, and the session is saved after completeLogin.
					LoginCallback versionChecker = new LoginCallback(instance);
					AppSettings.getInstance().selectedAuthType = "";
					AccountLoginHelper.completeLogin(versionChecker);
					AccountLoginHelper.saveSession(instance);
					List accountList = this.accountStore.listAccounts();
					int accountCount2 = accountList.size();
					for(int i = 0; i < accountCount2; i++)
					{
						// accText has the form "prefix:account", and the part after the first
						// colon is compared with the last-used account. Example: "资金:123456" gives
						// "123456". Text with no colon is compared whole, since indexOf returns -1
						// and +1 gives 0. The record is saved once for each match.
						if(((String)((Map)accountList.get(i)).get("accText")).substring(((String)((Map)accountList.get(i)).get("accText")).indexOf(":")+1).equals(AppSettings.getInstance().loginUrl))
							{
								AccountLoginHelper.saveAccountRecord(instance);
							}
						
					}
					// Runs after the account records are saved, using the current accountList and
					// traderId.
					versionChecker.checkLoginVersion(AppSettings.getInstance().accountList, AppSettings.getInstance().traderId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取保存的版本号
	 * @return result
	 */
	public final String getVersion() {
		// Returns "" if reading the preference or the host resource throws.
		String result = "";
		try {
			SharedPreferences prefsInfo = getSharedPreferences(prefsName, 0);
			Resources r = SkinManager.getInstance().getHostContext().getResources();
			// The default comes from the host app's resources, not the skin's. It is used until
			// resetVersionPref writes "0".
			String defaultValue = r.getString(this.getResourceId("xct_lthj_app_version", "string"));
			result = prefsInfo.getString(versionKey, defaultValue);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 执行登录
	 */
	public final void doLogin() {
		// The analytics event is recorded on each attempt, before any check can stop it.
		MobclickAgent.onEvent(this, "b_qslogin", AppSettings.getInstance().traderId);
		// 如果需要验证码则校验验证码
		if (needSecurityCode) {
			// 校验验证码
			boolean valid = false;
			// The typed code must exactly match the current captcha, case included. A null field
			// or null text counts as a mismatch.
			if (securityCodeInput != null) {
				Editable code = securityCodeInput.getText();
				if (code != null) {
					String textCode = code.toString();
					if (textCode != null && textCode.equals(CaptchaGenerator.getInstance().getCode())) {
						valid = true;
					}

				}
			}
			// On a mismatch the button is disabled, a new captcha is drawn so the old code no
			// longer matches, and the request is not sent.
			if (!valid) {
				confirmButton.setEnabled(false);
				securityCodeImage.setImageBitmap(CaptchaGenerator.getInstance().createCaptchaImage());
				DialogHelper.showToast(this, "验证码错误");
				return;
			}
		}

		// authToken is a JSON array of server entries. Example: [{"ip":"h","port":8000}] sets
		// serverHosts[0]="h" and serverPorts[0]=8000.
		String ipinfos = AppSettings.getInstance().authToken;
		Log.i("info", "ipinfos" + ipinfos);
		if (ipinfos != null) {
			Log.i("info", "onresume ：" + ipinfos);
			try {
				JSONArray all = new JSONArray(ipinfos);
				// Both arrays are replaced before parsing. An entry that fails midway leaves the
				// later slots null. If the text itself is not a JSON array, the old arrays stay.
				TradeConstants.serverHosts = new String[all.length()];
				TradeConstants.serverPorts = new Integer[all.length()];
				for (int i = 0; i < all.length(); i++) {
					JSONObject node = (JSONObject) all.get(i);
					TradeConstants.serverHosts[i] = (String) node.get("ip");
					TradeConstants.serverPorts[i] = node.getInt("port");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// With no phone number the error dialog is shown and nothing further is checked or sent.
		if (TradeConstants.phoneNumber == null) {
			showMessage("手机号为空，不能进行交易!");

		} else {
			try {
				// If reading any field throws, fields not yet read keep their values from the
				// previous attempt.
				account = this.accountInput.getText().toString();// 账号
				userPwd = this.userPwdInput.getText().toString();// 用户密码
				commPwd = this.commPwdInput.getText().toString();// 通讯密码
				dynamicPwd = this.dynamicPwdInput.getText().toString();// 动态令牌
				smsPwd = this.smsPwdInput.getText().toString();// 短信密码
				securityCode = this.securityCodeInput.getText().toString();// 券商登录安全码
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty broker label stops the login with a toast.
			String traderNameStr = this.traderNameText.getText().toString();// 券商名称
			if (traderNameStr == null || "".equalsIgnoreCase(traderNameStr)) {
				DialogHelper.showToast(instance, "请选择券商");
			} else {
				// An empty branch label or the "请选择营业部" prompt stops the login. The "无需选择营业部" text
				// passes.
				traderNameStr = this.departName.getText().toString();
				if ((traderNameStr == null || "".equalsIgnoreCase(traderNameStr)) || "请选择营业部".equalsIgnoreCase(traderNameStr)) {
					DialogHelper.showToast(instance, "请选择营业部");
				} else {
					// 获取账户类型 如："资金"
					String acctypename = "";
					// 选择了下拉列表，通过选中的acntType获取
					if ((AppSettings.getInstance().acntInfoList != null) && (AppSettings.getInstance().acntInfoList.size() > 0)) {
						// Picks the last entry equal to selectedAccType, or index 0 when none match.
						// selectedAccType is then replaced with that entry.
						int selectedIndex = 0;
						for (int i = 0; i < AppSettings.getInstance().acntInfoList.size(); i++) {
							if (AppSettings.getInstance().selectedAccType.equals(AppSettings.getInstance().acntInfoList.get(i))) {
								selectedIndex = i;
							}
						}
						// Example: list ["A:a:Z:1:2","B:b:R:1:2"] with selectedAccType "B:b:R:1:2"
						// picks index 1. If no entry matches, index 0 is used and selectedAccType
						// is reset to it.
						String acctypenamestr = (String) AppSettings.getInstance().acntInfoList.elementAt(selectedIndex);
						AppSettings.getInstance().selectedAccType = acctypenamestr;
						// The market code is the third colon field, e.g. "Z" from "资金账户:资金:Z:1:2".
						// An entry with fewer than three fields throws, and nothing catches it in
						// this method.
						acctypename = (String) TextUtil.splitByChar(AppSettings.getInstance().selectedAccType, ':').elementAt(2);
					} else {
						// 不选择下拉列表，通过selectedAccType获取
						String accountAndCustkey = AppSettings.getInstance().selectedAccType;
						// With no list the code comes straight from selectedAccType; with that
						// also empty, authType stays "".
						if ((accountAndCustkey != null) && (!"".equals(accountAndCustkey)))
							acctypename = (String) TextUtil.splitByChar(accountAndCustkey, ':').elementAt(2);
					}

					// loginUrl keeps the entered account so that clearInputs can fill it in next
					// time.
					AppSettings.getInstance().loginUrl = this.account;
					AppSettings.getInstance().deviceToken = userPwdInput.getText().toString();
					this.authType = acctypename;
					// 获取市场列表
					AppSettings.getInstance().marketList = new Vector();
					// Each stockQuotes entry has the form "market$key1,key2". Scanning stops at
					// the first entry without '$'. The market is added once for every listed key
					// equal to traderId, e.g. "M$a,b" with traderId "b" adds "M".
					if (AppSettings.getInstance().stockQuotes != null && AppSettings.getInstance().stockQuotes.size() > 0) {
						// Example: ["M1$a,b", "M2$b", "X", "M3$b"] with traderId "b" gives
						// marketList [M1, M2]. Scanning stops at "X", so M3 is never reached.
						int tncount = AppSettings.getInstance().stockQuotes.size();
						for (int i = 0; i < tncount; i++) {
							if (((String) AppSettings.getInstance().stockQuotes.elementAt(i)).indexOf("$") == -1) {
								break;
							}
							String[] arr = ((String) AppSettings.getInstance().stockQuotes.elementAt(i)).split("\\$");
							if (arr.length >= 2) {
								String custkeys = arr[1];
								String[] custarr = custkeys.split("\\,");
								for (int k = 0; k < custarr.length; k++) {
									if (custarr[k].equals(AppSettings.getInstance().traderId))
										AppSettings.getInstance().marketList.addElement(arr[0]);
								}
							}
						}
					}

					try {
						// The request carries the account and password. The extra auth fields are
						// added below by FieldCopyCallback.
						LoginAuthRequest bizCallDataReq = new LoginAuthRequest();
						bizCallDataReq.acnt = this.account;
						bizCallDataReq.pswd = this.userPwd;
						TradeStatusUtils util = new TradeStatusUtils();
						// FieldCopyCallback copies the extra auth fields into the request
						// according to selectedAuthType. authWay is then read from the same util after
						// that call has run.
						util.requireAnyPermission(AppSettings.getInstance().selectedAuthType, new FieldCopyCallback(this, bizCallDataReq));

						bizCallDataReq.authWay = util.getLoginTypeCode();
						bizCallDataReq.mktType = this.authType;
						bizCallDataReq.rawData = new byte[10];
						// orderType, quantityUnit and branchCode are set before sending. A
						// successful reply then sets them again in onResult.
						AppSettings.getInstance().orderType = bizCallDataReq.acnt;
						AppSettings.getInstance().quantityUnit = bizCallDataReq.pswd;
						AppSettings.getInstance().branchCode = bizCallDataReq.mktType;
						// This is the only request in this class started with true as the last
						// argument. The other two requests pass false.
						RequestLauncher.startRequest(this, bizCallDataReq, this, RetryMode.AT_START, true);
					}
					catch (Exception e) {
						e.printStackTrace();
						String message = "---TradeLoginAc-ExchLogin_Request-e=" + e;
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A null intent is ignored, but super is still called at the end.
		if (null != intent) {
			switch (requestCode) {
				// Every picker started from this screen uses request code 100. The reply is told
				// apart only by result code 100 or 200, and both are handled the same way.
				case 100: {
					if (100 == resultCode) {
						Bundle bundle = intent.getExtras();
						if (bundle != null) {
							String restr = bundle.getString("State");
							// Only a "State" extra equal to "Success" triggers the refresh. Any
							// other result leaves the screen as it is.
							if (!TextUtils.isEmpty(restr) && "Success".equals(restr)) {
								// loginType "0" checks the normal tab and "1" the margin tab. Any
								// other value checks only the normal radio, without moving the
								// RadioGroup.
								if ("0".equalsIgnoreCase(AppSettings.getInstance().loginType)) {
									tabRadioGroup.check(getResourceId("xct_lthj_radio_button0", "id"));
									this.loginRadio.setChecked(true);
								} else if ("1".equalsIgnoreCase(AppSettings.getInstance().loginType)) {
									tabRadioGroup.check(getResourceId("xct_lthj_radio_button1", "id"));
									marginRadio.setChecked(true);
								} else {
									this.loginRadio.setChecked(true);
								}
								// Settings are applied before clearInputs because clearInputs
								// reads the selectedAccType that applyLoginSettings chooses.
								this.applyLoginSettings();
								this.clearInputs();
								DialogHelper.showToast(this, "添加券商成功");
							}
						}
					} else if (200 == resultCode) {
						// Result code 200 repeats the same refresh as result code 100.
						Bundle bundle = intent.getExtras();
						if (bundle != null) {
							String restr = bundle.getString("State");
							if (!TextUtils.isEmpty(restr) && "Success".equals(restr)) {
								if ("0".equalsIgnoreCase(AppSettings.getInstance().loginType)) {
									tabRadioGroup.check(getResourceId("xct_lthj_radio_button0", "id"));
									this.loginRadio.setChecked(true);
								} else if ("1".equalsIgnoreCase(AppSettings.getInstance().loginType)) {
									tabRadioGroup.check(getResourceId("xct_lthj_radio_button1", "id"));
									marginRadio.setChecked(true);
								} else {
									this.loginRadio.setChecked(true);
								}
								this.applyLoginSettings();
								this.clearInputs();
								DialogHelper.showToast(this, "添加券商成功");
							}
						}
						break;
					}
					break;
				}
				default:
					break;
			}
		}
		// super runs for every request and result code, handled or not.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 单击事件
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		try {
			// Tapping the captcha image draws a new code and keeps no trace of the old one.
			if (v == this.securityCodeImage) {
				// 刷新验证码
				this.securityCodeImage.setImageBitmap(CaptchaGenerator.getInstance().createCaptchaImage());
				return;
			}
			// Tapping the account-set label is consumed and does nothing.
			if (v == this.accountSetText) {
				// 登录账户设置
				return;
			}
			// The picker rows are matched through the parents of their labels. The branch and
			// account-type rows only reach here while applyLoginSettings keeps them enabled.
			if (v == (View) this.traderNameText.getParent()) {
				// 选择券商
				Intent intent = new Intent(this, TraderSelectActiv.class);
				startActivityForResult(intent, 100);
				return;
			}
			if (v == (View) this.departName.getParent()) {
				// 选择营业部
				Intent intent = new Intent(this, DepartSelectActiv.class);
				startActivityForResult(intent, 100);
				return;
			}
			if (v == (View) this.accName.getParent()) {
				// 选择账户类型
				Intent intent = new Intent(this, AccTypeSelectActiv.class);
				startActivityForResult(intent, 100);
				return;
			}
			if (v == this.authTypeLayout) {
				// 进入验证方式界面
				Intent intent = new Intent(this, AuthTypeSelectActiv.class);
				startActivityForResult(intent, 100);
				return;
			}
			// While the guide is visible, a tap anywhere on it removes the overlay and enables
			// input.
			if (v == this.guideBack) {// 点击引导页面的任意区域调用
				enableInputs();
				return;
			}
			// The flag holds the state from before the click: true shows the panel with the
			// "below" arrow, false hides it with the "above" arrow. The flag is flipped
			// afterwards.
			if (v == this.accountSetLayout) {
				if (!this.isAccountSetOpen) {
					this.accountSetHide.setVisibility(View.GONE);
					this.accountSetLayout.setSelected(false);
				} else {
					this.accountSetHide.setVisibility(View.VISIBLE);
					this.accountSetLayout.setSelected(true);
					// Market type 2 hides the branch arrow, matching the branch row disabled by
					// applyLoginSettings.
					if (AppSettings.getInstance().defaultMarketType == 2) 
						  departArrow.setVisibility(View.GONE);
					else
						  departArrow.setVisibility(View.VISIBLE);
				}
				this.accountSetArrow.setImageResource(this.isAccountSetOpen ? this.getResourceId("xct_lthj_arrows_below", "drawable")
						: this.getResourceId("xct_lthj_arrows_above", "drawable"));
				this.isAccountSetOpen = !this.isAccountSetOpen;
				return;
			}
			// While the guide is shown, this button only removes the overlay. Otherwise it opens
			// account management with key "historyUsers".
			if (v == this.userMsgButton) {// 用户信息的按钮，显示原来的账户信息
				if (guideBack.getVisibility() == View.VISIBLE) {
					enableInputs();
				} else {
					Intent mIntent = new Intent();
					mIntent.setClass(instance, AccManageActiv.class);
					mIntent.putExtra("key", "historyUsers");
					startActivityForResult(mIntent, 100);
				}
				return;
			}
			// The confirm button is matched by resource id, not by field reference.
			if (v.getId() == this.getResourceId("xct_lthj_confirmexch", "id")) {
				doLogin();
				return;
			}
			// TradeConstants.pendingMessage is used as the intent action for the quote screen.
			// This screen then finishes.
			if (v.getId() == this.getResourceId("xct_lthj_backQuotButton", "id")) {
				// 返回到行情

				Intent quoteIntent = new Intent(TradeConstants.pendingMessage);
				quoteIntent.putExtra("action_cmd", "cmd_run_stock");
				startActivity(quoteIntent);

				finish();
				return;
			}
		}

		catch (Exception ex) {
			String message = "---TradeLoginActv-onclick-e=" + ex;
			ex.printStackTrace();
		}
	}

	/**
	 * Activity初始化
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup order matters: the views must be found before resetForm and the listeners run, and
		// applyLoginSettings and clearInputs run last, once the AppSettings state and the radios
		// are set.
		super.onCreate(savedInstanceState);

		// 窗口
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(this.getResourceId("xct_lthj_mt_main_tab", "layout"));
		// The static instance is set before any helper or dialog that reads it is built.
		TradeLoginActiv.instance = this;
		resources = SkinManager.getInstance().getSkinContext().getResources();
		appContext = SkinManager.getInstance().getSkinContext();
		Intent intent = getIntent();
		// The launch intent must carry extras. A null bundle throws here, outside the try block.
		// The same bundle is passed to the margin tab and later to FrameActiv.
		extras = intent.getExtras();
		extras.getInt("LoginMode");

		// The second tab hosts the margin-trading activity in its own intent, with the same
		// extras.
		secIntent = new Intent(this, MT_SecMarginTrading.class);
		secIntent.putExtras(extras);

		tabRadioGroup = (RadioGroup) findViewById(this.getResourceId("xct_lthj_tab_radio", "id"));

		tabHost = getTabHost();
		// The login form is inflated into the tab content view, so the first tab can refer to it
		// by id.
		LayoutInflater.from(this).inflate(this.getResourceId("xct_lthj_tradelogin_portrait", "layout"), tabHost.getTabContentView(), true);
		tabHost.addTab(tabHost.newTabSpec("commLogin")
				.setIndicator(getString(this.getResourceId("xct_lthj_tabName_login", "string")),
						getResources().getDrawable(this.getResourceId("xct_lthj_skin_tab_items_back", "drawable")))
				.setContent(this.getResourceId("xct_lthj_linearLayoutTab1", "id")));

		tabHost.addTab(tabHost.newTabSpec("secMarginTrading")
				.setIndicator(getString(this.getResourceId("xct_lthj_tabName_secMarginTrading", "string")),
						getResources().getDrawable(this.getResourceId("xct_lthj_skin_tab_items_back", "drawable")))
				.setContent(secIntent));
		// Both radios share one listener class, each with its own instance. checkLoginVersion and
		// onResume rely on these being set.
		loginRadio = (RadioButton) findViewById(this.getResourceId("xct_lthj_radio_button0", "id"));
		loginRadio.setText(this.getResourceId("xct_lthj_tabName_login", "string"));
		loginRadio.setOnCheckedChangeListener(new LoginTypeCheckListener(this));
		marginRadio = (RadioButton) findViewById(this.getResourceId("xct_lthj_radio_button1", "id"));
		marginRadio.setText(this.getResourceId("xct_lthj_tabName_secMarginTrading", "string"));
		marginRadio.setOnCheckedChangeListener(new LoginTypeCheckListener(this));

		AppManager.getInstance();
		AppManager.addActivity(TradeLoginActiv.instance);
		AppSettings.getInstance().mainActivity = instance;

		this.dialogHelper = new DialogHelper(TradeLoginActiv.instance);
		this.loginHelper = new AccountLoginHelper();
		// Starts collapsed; the arrow below follows this value.
		this.isAccountSetOpen = true;
		try {
			// 标题栏按钮

			titleLayout = (MTTitleRLayout) findViewById(this.getResourceId("xct_lthj_mt_id_title_rlayout", "id"));// 栏View
			titleText = titleLayout.getMainTitle();
			titleText.setText(this.getResourceId("xct_lthj_tabName_login", "string"));
			titleLayout.showRightButton();
			userMsgButton = titleLayout.getRightButton();
			userMsgButton.setText("账户管理");
			userMsgButton.setOnClickListener(instance);

			titleLine = (TextView) findViewById(this.getResourceId("xct_lthj_line", "id"));

			accNameLayout = (RelativeLayout) findViewById(this.getResourceId("xct_lthj_id_tradelogin_tradeinfo_accname_llayout", "id"));
			departNameLayout = (RelativeLayout) findViewById(this.getResourceId("xct_lthj_id_tradelogin_tradeinfo_departname_llayout", "id"));
			tradeNameLayout = (RelativeLayout) findViewById(this.getResourceId("xct_lthj_id_tradelogin_tradeinfo_tradename_llayout", "id"));
			authTypeLayout = (RelativeLayout) findViewById(this.getResourceId("xct_lthj_id_tradelogin_tradeinfo_authtype_llayout", "id"));
			authTypeLayout.setOnClickListener(this);
			lineView = (TextView) findViewById(this.getResourceId("xct_lthj_line", "id"));
			securityCodeImage = (ImageView) findViewById(this.getResourceId("xct_lthj_id_securitycode", "id"));
			securityCodeImage.setOnClickListener(this);
			lineView2 = (TextView) findViewById(this.getResourceId("xct_lthj_line2", "id"));

			tradeInfoLayout = (LinearLayout) findViewById(this.getResourceId("xct_lthj_id_tradelogin_tradeinfo_llayout", "id"));

			rootLayout = (RelativeLayout) findViewById(this.getResourceId("xct_lthj_id_tradelogin_rootrlayout", "id")); // 登录界面的最顶层的layout

			loginEdtLayout = (LinearLayout) findViewById(this.getResourceId("xct_lthj_loginEdtLayout", "id"));
			loginEdtLayout.setVisibility(View.VISIBLE);

			accountSetText = (TextView) findViewById(this.getResourceId("xct_lthj_accountSet", "id"));
			accountAccSetText = (TextView) findViewById(this.getResourceId("xct_lthj_accountAccSet", "id"));
			this.estateText = (TextView) findViewById(this.getResourceId("xct_lthj_id_login_estate", "id"));

			qsSplash = (ImageView) findViewById(this.getResourceId("xct_lthj_qsSpash", "id"));
			// Same decoding as in applyLoginSettings. Here an empty or null value leaves the
			// layout's default image.
			if (!"".equals(AppSettings.getInstance().quoteServer) && AppSettings.getInstance().quoteServer != null) {
				byte[] data2 = AppSettings.getInstance().quoteServer.getBytes("ISO-8859-1");
				Bitmap bm = BitmapFactory.decodeByteArray(data2, 0, data2.length);
				qsSplash.setImageBitmap(bm);
			}
			// 账户设置的箭头
			this.accountSetArrow = (ImageView) findViewById(this.getResourceId("xct_lthj_accountSetArrows", "id"));
			this.accountSetArrow.setImageResource(this.isAccountSetOpen ? this.getResourceId("xct_lthj_arrows_below", "drawable")
					: this.getResourceId("xct_lthj_arrows_right", "drawable"));

			this.accountSetHide = (LinearLayout) findViewById(this.getResourceId("xct_lthj_accountSetHide", "id"));
			this.accountSetHide.setVisibility(View.GONE);
			this.accountSetLayout = (LinearLayout) findViewById(this.getResourceId("xct_lthj_accountSetLayout", "id"));

			traderNameText = (TextView) findViewById(this.getResourceId("xct_lthj_traderName", "id"));
			// The broker row is always clickable. The branch and account-type rows are enabled or
			// disabled later by applyLoginSettings.
			View rtraderRlyout = (View) traderNameText.getParent();
			rtraderRlyout.setOnClickListener(this);
			traderArrow = (ImageView) findViewById(this.getResourceId("xct_lthj_traderName_direction", "id"));
			traderArrow.setVisibility(View.VISIBLE);

			this.departName = (TextView) findViewById(this.getResourceId("xct_lthj_departName", "id"));
			View rl = (View) this.departName.getParent();
			rl.setOnClickListener(this);
			this.departArrow = (ImageView) findViewById(this.getResourceId("xct_lthj_departName_direction", "id"));
			this.departArrow.setOnClickListener(this);

			this.accName = (TextView) findViewById(this.getResourceId("xct_lthj_AccName", "id"));
			authTypeText = (TextView) findViewById(this.getResourceId("xct_lthj_id_tradelogin_tview_authtype", "id"));
			View rlbus = (View) this.accName.getParent();
			rlbus.setOnClickListener(this);
			this.accNameArrow = (ImageView) findViewById(this.getResourceId("xct_lthj_AccName_direction", "id"));
			this.accNameArrow.setOnClickListener(this);

			this.accountInput = (EditText) findViewById(this.getResourceId("xct_lthj_accEditText", "id"));
			// The account and user password are limited to 30 characters, the other secret fields
			// to 20.
			accountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
			// The visible-password variation shows the account as plain text in the field.
			accountInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

			this.userPwdInput = (EditText) findViewById(this.getResourceId("xct_lthj_userPwdET", "id"));
			this.userPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			userPwdInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });

			this.commPwdInput = (EditText) findViewById(this.getResourceId("xct_lthj_commPwdET", "id"));
			this.commPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			commPwdInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

			this.dynamicPwdInput = (EditText) findViewById(this.getResourceId("xct_lthj_dynamicPW", "id"));
			this.dynamicPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			dynamicPwdInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

			this.smsPwdInput = (EditText) findViewById(this.getResourceId("xct_lthj_id_tradelogin_smsPW", "id"));
			this.smsPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			smsPwdInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

			this.securityCodeInput = (EditText) findViewById(this.getResourceId("xct_lthj_id_tradelogin_securitycode", "id"));

			this.commPwdLayout = (RelativeLayout) findViewById(this.getResourceId("xct_lthj_commPwd", "id"));
			this.dynamicLayout = (RelativeLayout) findViewById(this.getResourceId("xct_lthj_dynamic", "id"));
			this.smsLayout = (RelativeLayout) findViewById(this.getResourceId("xct_lthj_id_tradelogin_sms", "id"));
			this.authTypeLinear = (LinearLayout) findViewById(this.getResourceId("xct_lthj_id_tradelogin_authTypeLLayout", "id"));

			// Called here so the auth rows are hidden before the first applyLoginSettings runs,
			// which calls it again.
			resetForm();

			this.confirmButton = (Button) findViewById(this.getResourceId("xct_lthj_confirmexch", "id"));

			// One shared watcher observes all six fields. The confirm button starts disabled, so
			// only later code can enable it.
			accountInput.addTextChangedListener(inputWatcher);
			userPwdInput.addTextChangedListener(inputWatcher);
			commPwdInput.addTextChangedListener(inputWatcher);
			dynamicPwdInput.addTextChangedListener(inputWatcher);
			smsPwdInput.addTextChangedListener(inputWatcher);
			securityCodeInput.addTextChangedListener(inputWatcher);

			confirmButton.setEnabled(false);

			this.versionText = (TextView) findViewById(this.getResourceId("xct_lthj_vensionText", "id"));
			// Line breaks are removed so the notice shows on a single line.
			String text = TradeConstants.noticeText.replace("\n", "");
			versionText.setText(text);

			this.accountStore = new AccountStore(this);
			this.helper = new TraderMessageDao(this);
			this.prefStore = new PersistentInfo(this);

			guideBack = (RelativeLayout) findViewById(this.getResourceId("xct_lthj_guide_back", "id"));
			// The guide is shown only when both flags are set. It disables every field and places
			// an extra button and an arrow image through ViewLayoutAligner once the title button
			// has been laid out.
			if (AppSettings.getInstance().firstTimeLaunch && AppSettings.getInstance().showNotice) {
				guideBack.setVisibility(View.VISIBLE);// 打开引导页面
				guideBack.setOnClickListener(instance);
				accountInput.setEnabled(false);
				userPwdInput.setEnabled(false);
				commPwdInput.setEnabled(false);
				dynamicPwdInput.setEnabled(false);
				smsPwdInput.setEnabled(false);
				securityCodeInput.setEnabled(false);
				ImageView arrowsImg = new ImageView(instance);
				arrowsImg.setImageResource(this.getResourceId("xct_lthj_guide_img", "drawable"));
				arrowsImg.setAdjustViewBounds(true);
				arrowsImg.setId(11);

				Button msb = new Button(instance);
				msb.setText("账户管理");
				msb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				msb.setGravity(Gravity.CENTER);
				msb.setTextColor(resources.getColor(this.getResourceId("xct_lthj_color_font_button_white", "color")));
				msb.setBackgroundResource(this.getResourceId("xct_lthj_skin_usermessage_button", "drawable"));
				msb.setId(this.getResourceId("xct_lthj_historyUsers", "id"));
				msb.setOnClickListener(instance);
				RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The listener receives both params objects, so it can position the guide views
				// after userMsgButton has its final place.
				this.userMsgButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewLayoutAligner(this, msb, imageParams, buttonParams));
				guideBack.addView(msb, buttonParams);

				buttonParams.addRule(RelativeLayout.BELOW, this.getResourceId("xct_lthj_historyUsers", "id"));
				imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

				guideBack.addView(arrowsImg, imageParams);
				// showNotice is cleared so later instances skip the guide and enable input at
				// once.
				AppSettings.getInstance().showNotice = false;
			} else if (!AppSettings.getInstance().firstTimeLaunch) {
				enableInputs();
			} else if (!AppSettings.getInstance().showNotice) {
				enableInputs();
			}

		} catch (Exception e) {
			String message = "----TradeLoginActv-exception=" + e;
			e.printStackTrace();
		}

		// Message 1 compares the local stock database date with stockAssocVersion, ignoring case
		// and surrounding spaces. Example: local " 20A " against "20a" counts as equal, so nothing
		// is sent.
		StockDatabase stockdb = new StockDatabase(instance);
		String versionDate = stockdb.readVersion();
		if (!TextUtils.isEmpty(AppSettings.getInstance().stockAssocVersion)) {
			Message msg = new Message();

			msg.obj = (versionDate == null ? "" : versionDate);

			msg.what = 1;

			// Message 1 is sent only when stockAssocVersion differs from the local version date. It
			// carries the local date, or "" when none is stored.
			if (versionDate == null || !versionDate.trim().equalsIgnoreCase(AppSettings.getInstance().stockAssocVersion)) {
				handler.sendMessage(msg);
			}
		}

		// prefixList is loaded before the version check. It is reloaded when the versions match
		// and left as loaded otherwise.
		StockDao stockDao = new StockDao(instance);
		AppSettings.getInstance().prefixList = stockDao.getAllStocks();
		String numVersionDate = stockDao.getVersion();// 本地存储的版本时间

		// Message 2 carries the local version, or "0". When marketCodeVersion is empty it is always
		// sent with "0".
		if (!TextUtils.isEmpty(AppSettings.getInstance().marketCodeVersion)) {
			if (numVersionDate == null || !numVersionDate.trim().equalsIgnoreCase(AppSettings.getInstance().marketCodeVersion)) {
				Message msg = new Message();

				msg.obj = (numVersionDate == null ? "0" : numVersionDate);

				msg.what = 2;

				handler.sendMessage(msg);
			} else {
				AppSettings.getInstance().prefixList = stockDao.getAllStocks();
			}
		} else {
			Message msg = new Message();

			msg.obj = "0";

			msg.what = 2;

			handler.sendMessage(msg);
		}

		// 有公告时显示最后一条公告，否则检查券商版本
		if (AppSettings.getInstance().tradeHistory == null || AppSettings.getInstance().tradeHistory.size() <= 0) {
			// The broker version is checked only when there is no notice to show and lastSyncTime is
			// set.
			if (AppSettings.getInstance().lastSyncTime != null) {

				// Runs only when lastSyncTime is set, so the comparison inside has a value to
				// compare against.
				checkBrokerVersion();// 检查券商版本

			}
		} else {
			// Only the last notice is shown. The list is then set to null so that later screens do
			// not show it again.
			String message = (String) AppSettings.getInstance().tradeHistory.elementAt(AppSettings.getInstance().tradeHistory.size() - 1);
			AppSettings.getInstance().tradeHistory = null;
			noticeBuilder = new AlertDialog.Builder(this).setTitle("公告");
			noticeBuilder.setMessage(message);
			noticeBuilder.setPositiveButton("关闭", new LogoutConfirmListener(this));
			noticeDialog = noticeBuilder.create();
			noticeDialog.show();
			// The key listener is attached after show(), so it applies to the visible dialog.
			noticeDialog.setOnKeyListener(new TradeLoginKeyListener(this));
		}
		// The condition reduces to loginType equal to "1", ignoring case, which checks the margin
		// tab. Any other value, null included, checks the normal tab.
		if (!"0".equalsIgnoreCase(AppSettings.getInstance().loginType) && "1".equalsIgnoreCase(AppSettings.getInstance().loginType)) {
			this.marginRadio.setChecked(true);
		} else {
			this.loginRadio.setChecked(true);
		}
		// applyLoginSettings sets selectedAccType before clearInputs reads it for the hint. The skin
		// refresh comes last so the tab colors match the checked radio button.
		applyLoginSettings();
		clearInputs();
		initialize(SkinManager.getInstance().getSkinContext());
		// Set only after all setup steps have run.
		isFirstCreate = false;
	}

	@Override
	protected void onDestroy() {
		// The activity is removed from AppManager before super.onDestroy.
		AppManager.getInstance();
		AppManager.finishActivity(instance);
		super.onDestroy();
		// Static references are cleared only if they still point to this object, so a newer
		// instance created before this one is destroyed keeps its references.
		if (AppSettings.getInstance().mainActivity == this) {
			AppSettings.getInstance().mainActivity = null;
		}
		if (TradeLoginActiv.instance == this) {
			TradeLoginActiv.instance = null;
		}
	}

	/**
	 * 监听后退键
	 * @param keyCode
	 * @param event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handed to backHandler as message 100 and consumed. Search is consumed with no
		// action. Other keys go to the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {// 后退键
			this.backHandler.sendEmptyMessage(100);
			return true;
		} else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			return true;
		} else if (KeyEvent.KEYCODE_HOME == keyCode) {
			super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 刷新验证码并检查登录版本
	 */
	@Override
	protected void onResume() {
		// Each resume checks the normal tab again, whichever tab was active before.
		loginRadio.setChecked(true);
		// A new captcha on every resume means a code seen before leaving the screen no longer
		// matches.
		this.securityCodeImage.setImageBitmap(CaptchaGenerator.getInstance().createCaptchaImage());
		TradeConstants.currentActivity = this;
		AppSettings.getInstance().mainActivity = instance;
		LoginCallback checker = new LoginCallback(instance);
		// The version check runs on each resume with the current account list and broker id.
		checker.checkLoginVersion(AppSettings.getInstance().accountList, AppSettings.getInstance().traderId);
		super.onResume();
	}

	/**
	 * Handles the back key through message 100 sent from onKeyDown.
	 */
	private Handler backHandler = new TradeLoginHandler(this);
	private Handler loginHandler = new NotificationHandler(this);
	/**
	 * Created when the object is constructed, so it already exists when onCreate attaches it to
	 * the six fields.
	 */
	private TextWatcher inputWatcher = new TradeLoginTextWatcher(this);
	private RelativeLayout guideBack;
	private RelativeLayout rootLayout;
	/**
	 * The collapsible panel toggled by accountSetLayout and collapsed by applyLoginSettings.
	 */
	private LinearLayout accountSetHide;// 显示用户名、用户密码、通信密码、交易密码
	int tradeType;
	int loginMode;

	/**
	 * Defaults to false, so doLogin skips the captcha check unless this is set to true.
	 */
	boolean needSecurityCode = false;
	String securityCode;
	String commPwd;
	/**
	 * Market code taken from the account type in doLogin. It is sent as mktType and copied to
	 * branchCode when login succeeds.
	 */
	private String authType;
	String dynamicPwd, smsPwd;
	/**
	 * Filled from the input fields on each doLogin call. account is also read when the login
	 * succeeds.
	 */
	private String account, userPwd;
}
