/*
 * Runs the login screen for an 11-digit phone number and a 6-character password, and sends both in
 * an AuthInitRequest through RequestLauncher with this activity as the ResultCallback. On success,
 * onResult stores the account and merchant details through AccountStore2 and sets
 * AppSettings.sessionId. It then either finishes, when started with flag "changeaccount", or calls
 * navigateAfterLogin, which picks the next screen from AppSettings flags and starts it from
 * FlashGridActv.instance. The register and find-password screens are started for result, and
 * onActivityResult copies their returned "xctAcc"/"xctPass" extras back into the fields. The
 * static instance is set in onCreate and is used for toasts in the callbacks.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.app.task.RetryMode;
import com.norvevia.account.AccountStore2;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.TradeConstants;
import com.umeng.analytics.MobclickAgent;

import lthj.exchangestock.FlashGridActv;

import norvevia.BaseMessage;
import norvevia.exch.request.AuthInitRequest;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

public class CompleteXCTUserLogin extends MainActivity implements View.OnClickListener, View.OnTouchListener,
		ResultCallback {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this activity, so an
	 * older instance being destroyed cannot clear a newer one.
	 */
	private static CompleteXCTUserLogin instance;

	Button loginButton;

	private TextView registerText;

	private TextView findPasswordText;

	EditText passwordEdit;

	EditText accountEdit;

	private Button cancelButton;

	private CheckBox showPasswordCheckBox;

	private MTTitleRLayout titleLayout;
	/**
	 * Fetched lazily on the first touch of either edit field in onTouch.
	 */
	private InputMethodManager inputMethodManager;

	/** 提示对话框 */
	public DialogHelper helper = null;

	/** 是否为切换账号 */
	private boolean isChangeAccount = false;
	/**
	 * Attached to the show-password checkbox in onCreate.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener = new PasswordVisibilityListener2(
			this);

	/**
	 * One watcher instance is shared by both the account and the password fields.
	 */
	private TextWatcher textWatcher = new LoginTextWatcher(this);

	/**
	 * Receives message 200, which onActivityResult posts after a 5 second delay.
	 */
	private Handler handler = new CompleteLoginHandler(this);

	/**
	 * Does nothing unless autoLogin is set, and in that case always resets tradeMode to 0 first.
	 * With showQuote on, a locked state opens FrameActiv, a first launch opens TraderSelectActiv
	 * and any other case opens TradeLoginActiv. With showQuote off, a locked state starts nothing
	 * and the other cases open the same two screens, carrying only LoginMode. Returns true unless
	 * an exception is thrown, and every activity is started from FlashGridActv.instance.
	 */
	private static boolean navigateAfterLogin() {
		try {
			if (AppSettings.getInstance().autoLogin) {
				if (AppSettings.getInstance().showQuote) {
					AppSettings.getInstance().tradeMode = 0;
					if (AppSettings.getInstance().isLocked) {
						Intent intent = new Intent();
						final Bundle bundle = new Bundle();
						// A loginCount of 1 adds buySellFlag "newBuy" and 2 adds "newSell", and
						// both also carry marketCode as "code". Any other loginCount, for example
						// 3, leaves the bundle empty.
						if (AppSettings.getInstance().loginCount == 1
								|| AppSettings.getInstance().loginCount == 2) {

							if (AppSettings.getInstance().loginCount == 1) { // 买入
								bundle.putString("buySellFlag", "newBuy");

							} else if (AppSettings.getInstance().loginCount == 2) { // 卖出
								bundle.putString("buySellFlag", "newSell");
							}
							bundle.putString("code",
									AppSettings.getInstance().marketCode);
						}

						intent.putExtras(bundle);
						intent.setClass(FlashGridActv.instance,
								FrameActiv.class);
						FlashGridActv.instance.startActivity(intent);
						// Clearing both fields makes the next call with the same settings take the
						// showQuote-off branch.
						AppSettings.getInstance().showQuote = false;
						AppSettings.getInstance().marketCode = null;
					} else {
						Intent intent = new Intent();
						// Unlike the other two showQuote branches, this first-launch path leaves
						// showQuote and marketCode set after starting the activity.
						if (AppSettings.getInstance().firstTimeLaunch) {
							// 第一次启动，显示商户选择界面
							intent.putExtra("isFirst", true);
							Bundle bundle = new Bundle();
							bundle.putInt("LoginMode",
									AppSettings.getInstance().tradeMode);
							if (AppSettings.getInstance().loginCount == 1
									|| AppSettings.getInstance().loginCount == 2) {

								if (AppSettings.getInstance().loginCount == 1) { // 买入
									bundle.putString("buySellFlag", "newBuy");

								} else if (AppSettings.getInstance().loginCount == 2) { // 卖出
									bundle.putString("buySellFlag", "newSell");
								}
								bundle.putString("code",
										AppSettings.getInstance().marketCode);
							}

							intent.putExtras(bundle);
							intent.setClass(FlashGridActv.instance,
									TraderSelectActiv.class);
							FlashGridActv.instance.startActivity(intent);
						} else {
							Bundle bundle = new Bundle();
							bundle.putInt("LoginMode",
									AppSettings.getInstance().tradeMode);

							if (AppSettings.getInstance().loginCount == 1
									|| AppSettings.getInstance().loginCount == 2) {

								if (AppSettings.getInstance().loginCount == 1) { // 买入
									bundle.putString("buySellFlag", "newBuy");

								} else if (AppSettings.getInstance().loginCount == 2) { // 卖出
									bundle.putString("buySellFlag", "newSell");
								}
								bundle.putString("code",
										AppSettings.getInstance().marketCode);
							}
							intent.putExtras(bundle);
							intent.setClass(FlashGridActv.instance,
									TradeLoginActiv.class);
							FlashGridActv.instance.startActivity(intent);
							AppSettings.getInstance().showQuote = false;
							AppSettings.getInstance().marketCode = null;
						}
					}
				} else {
					AppSettings.getInstance().tradeMode = 0;
					if (!AppSettings.getInstance().isLocked) {
						if (AppSettings.getInstance().firstTimeLaunch) {
							Intent intent = new Intent();
							// 第一次启动，显示商户选择界面
							intent.putExtra("isFirst", true);
							Bundle bundle = new Bundle();
							bundle.putInt("LoginMode",
									AppSettings.getInstance().tradeMode);
							intent.putExtras(bundle);
							intent.setClass(FlashGridActv.instance,
									TraderSelectActiv.class);
							FlashGridActv.instance.startActivity(intent);
						} else {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putInt("LoginMode",
									AppSettings.getInstance().tradeMode);
							intent.putExtras(bundle);
							intent.setClass(FlashGridActv.instance,
									TradeLoginActiv.class);
							FlashGridActv.instance.startActivity(intent);
						}
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			String logInfo = "---NineGridAc--processIntent--e=" + e;
			// The exception is printed and false is returned instead of propagating.
			return false;
		}
	}

	/**
	 * 执行登陆操作
	 * 
	 * @param xctId
	 *            账号
	 * @param pwd
	 *            密码
	 */

	final void doLogin(String xctId, String pwd) {
		// The account goes into announcementText and the password into priceText. The activity is
		// passed as the ResultCallback, so the outcome comes back through onResult or
		// onKeyedResult.
		try {
			AuthInitRequest request = new AuthInitRequest();
			request.announcementText = xctId;
			request.priceText = pwd;
			RequestLauncher.startRequest(this, request, CompleteXCTUserLogin.this,
					RetryMode.AT_START, false);
		}catch (Exception e){
			e.printStackTrace();

		}
	}

	@Override
	public final void initialize(Context context){
			// Skin drawables are looked up by name in the context that onCreate passes in, which
			// is the skin context.
			applySkinStyle(context, titleLayout,"xct_lthj_skin_draw_title_back","drawable",0);
			applySkinStyle(context, cancelButton,"xct_lthj_skin_button","drawable",0);
	}
	@Override
	public void onKeyedResult(String errorMessage, final BaseMessage response) {
		Log.i("info", "Content" + errorMessage);
		try {
			if (errorMessage.contains("NetErrorPrompt")) {
				String errorText = errorMessage.substring(0, errorMessage.indexOf("NetErrorPrompt")-1);
				if (errorText.contains("408")){
					helper.showNetworkErrorDialog(errorText, null);
				}else {
					DialogHelper.showToast(CompleteXCTUserLogin.instance,
							"网络不佳，请重新尝试登陆");
				}
			} else {
				DialogHelper.showToast(CompleteXCTUserLogin.instance, errorMessage);
			}
		} catch (Exception e) {
			final String logInfo = "---CompleteXCTUserRegister-errorExchCallBack-e="
					+ e;
		}
	}

	/**
	 * 交易请求回调结果
	 * 
	 * @param data
	 */
	@Override
	public void onResult(BaseMessage data) {
		try {
			// A null result shows the stored AppSettings.loginMessage. Results of any type other
			// than AuthInitRequest are ignored.
			if (data == null) {
				DialogHelper.showToast(CompleteXCTUserLogin.instance,
						AppSettings.getInstance().loginMessage);
				return;
			}

			if (data instanceof AuthInitRequest) {
				// A non-zero resCode counts as a failed login and only its errMsg is shown.
				if (data.resCode != 0) {
					DialogHelper.showToast(CompleteXCTUserLogin.instance,
							data.errMsg);
				} else {
						AuthInitRequest response = (AuthInitRequest) data;
						AppSettings.getInstance().debugLog = true;
						// The phone number echoed in the response is stored globally and then
						// saved as the merchant phone.
						TradeConstants.phoneNumber = response.announcementText;

						AccountStore2 accountStore = new AccountStore2(this);
						// Storage failures are only printed, and the login carries on.
						try {
							accountStore.saveXctAccount(response.announcementText,
									response.priceText);
							accountStore.saveMerchant(TradeConstants.merchantId,
									TradeConstants.accountNo,
									TradeConstants.phoneNumber,
									TradeConstants.authCode,
									AppSettings.getInstance().deviceImei);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// sessionId comes from the account field, not the response. In
						// change-account mode it is overwritten with the untrimmed text, so
						// surrounding spaces survive on that path.
						AppSettings.sessionId = accountEdit.getText()
								.toString().trim();
						if (isChangeAccount) {
							AppSettings.sessionId = accountEdit.getText()
									.toString();
							finish();
						} else {
							// This activity stays open after navigating; only the change-account
							// path finishes it.
							navigateAfterLogin();

						}
					}
			}
		}catch (Exception e){
			e.printStackTrace();
			String logInfo = "---CompleteXCTUserRegister-responseExchCallBack-e="+e;
		}
	}

	/**
	 * 回调函数接收数值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Neither requestCode nor resultCode is checked, so returns from register (100) and
		// find-password (200) are handled alike. Null or empty values leave the current field text
		// in place.
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				String xctAcc = extras.getString("xctAcc");
				String xctPass = extras.getString("xctPass");
				if (xctAcc != null && !"".equals(xctAcc)) {
					accountEdit.setText(xctAcc);
				}
				if (xctPass != null && !"".equals(xctPass)) {
					passwordEdit.setText(xctPass);
				}
				if (xctAcc != null && !"".equals(xctAcc) && xctPass != null
						&& !"".equals(xctPass)) {
					// Posted only when both values are present. obj joins them with one space, for
					// example "13800000000 123456", and handler gets it after 5000 ms.
					Message msg = new Message();
					msg.what = 200;
					msg.obj = xctAcc + " " + xctPass;
					handler.sendMessageDelayed(msg, 5 * 1000);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == findPasswordText) {
			Intent intent = new Intent();
			intent.setClass(this, CompleteXCTUserFindPassword.class);
			// Request codes 200 here and 100 for register are not told apart on return.
			startActivityForResult(intent, 200);
		} else if (v == loginButton) {
			// The field texts are sent as they are, with no length check here; only the input
			// filters set in onCreate limit them.
			doLogin(accountEdit.getText().toString(), passwordEdit.getText()
					.toString());

		} else if (v == accountEdit || v == passwordEdit) {
		} else if (v == registerText) {
			// 事件定义
			MobclickAgent.onEvent(this, "t_reg");
			Intent intent = new Intent();
			intent.setClass(this, CompleteXCTUserRegister.class);
			startActivityForResult(intent, 100);
		} else if (v == cancelButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Layouts and view ids are resolved by name through getResourceId.
		setContentView(getResourceId("xct_lthj_complete_login","layout"));
		// instance must be set before DialogHelper is built from it and before the touch listeners
		// are attached.
		instance = this;
		AppManager.getInstance().addActivity(instance);
		helper = new DialogHelper(instance);

		titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout","id"));
		titleLayout.setMainTitleText("星盈宝登录");

		// The cancel button is the title bar's left button, shown only in change-account mode.
		cancelButton = titleLayout.getLeftButton();
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this);

		loginButton = (Button) findViewById(getResourceId("xct_lthj_complete_btn_login","id"));
		// 立即注册
		registerText = (TextView) findViewById(getResourceId("xct_lthj_complete_btn_register","id"));
		// 忘记密码
		findPasswordText = (TextView) findViewById(getResourceId("xct_lthj_complete_tv_findPassword","id"));
		// 密码
		passwordEdit = (EditText) findViewById(getResourceId("xct_lthj_complete_et_loginPassword","id"));
		// 帐号
		accountEdit = (EditText) findViewById(getResourceId("xct_lthj_complete_et_loginNumber","id"));
		// 显示密码复选框
		showPasswordCheckBox = (CheckBox) findViewById(getResourceId("xct_lthj_complete_et_loginPasswordRa","id"));
		showPasswordCheckBox.setOnCheckedChangeListener(checkedListener);
		showPasswordCheckBox.setChecked(false);

		passwordEdit.setOnTouchListener(instance);
		accountEdit.setOnTouchListener(instance);
		// 手机号码输入框设置为数字键盘
		accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// This input type is replaced by the next call, so the password field ends up as a masked
		// text field, not a numeric one.
		passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// 默认隐藏显示的密码
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// 限制输入的长度
		accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		// The 11 and 6 character limits match the hints set below.
		passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		accountEdit.addTextChangedListener(textWatcher);
		passwordEdit.addTextChangedListener(textWatcher);
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		findPasswordText.setOnClickListener(this);

		accountEdit.setHint("输入11位有效的手机号码");
		passwordEdit.setHint("输入6位数字密码");
		// 登陆的button初始设为为不可用
		loginButton.setEnabled(false);

		// The "changeaccount" flag shows the cancel button and makes a successful login finish
		// this screen instead of navigating.
		if ("changeaccount"
				.equals(getIntent().getStringExtra("flag"))) {
			cancelButton.setVisibility(View.VISIBLE);
			isChangeAccount = true;
		} else {
			cancelButton.setVisibility(View.GONE);
			isChangeAccount = false;
		}
		// Prefill comes from the "xctPhone"/"xctPwd" extras. It runs after the text watcher is
		// attached, so the watcher sees the prefilled text.
		String xctPhone = getIntent().getStringExtra(
				"xctPhone");
		String xctPwd = getIntent().getStringExtra(
				"xctPwd");

		if (xctPhone != null && !"".equals(xctPhone)) {
			accountEdit.setText(xctPhone);
		}
		if (xctPwd != null && !"".equals(xctPwd)) {
			passwordEdit.setText(xctPwd);
		}

		// Skinning runs last, after titleLayout and cancelButton have been found.
		initialize(SkinManager.getInstance().getSkinContext());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and search is swallowed. Because the method always returns
		// true, every key other than back and home is consumed without reaching super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			super.onKeyDown(keyCode, event);
		} else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
			// 屏蔽搜索键
		} else if (KeyEvent.KEYCODE_HOME == keyCode) {
			super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Clearing the static reference keeps a destroyed activity from being used for toasts.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean varMe = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == passwordEdit || v == accountEdit) {
				if (inputMethodManager == null) {
					inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				}
				if (!inputMethodManager.isActive()) {
					inputMethodManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					if (inputMethodManager != null) {
						inputMethodManager.toggleSoftInput(0,
								InputMethodManager.HIDE_IMPLICIT_ONLY);
					}

				}
				varMe = !inputMethodManager.isActive();
			}
		}
		return varMe;
	}

}
