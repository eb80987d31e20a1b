/*
 * Registers an account in two steps. The first press of getCodeButton sends UserRegistration2 with
 * the phone number and password; its response clears isFirstStep, starts a one-second Timer
 * counting down from 60, shows the SMS layout and locks both fields. Later presses send
 * SmsCodeRequest2 to resend the code and start a countdown thread. The submit button sends
 * SmsCodeRequest with the code, and that response returns the phone number and password to the
 * caller as "xctAcc"/"xctPass" with result code 100, then finishes.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.task.RetryMode;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import norvevia.BaseMessage;
import norvevia.exch.request.SmsCodeRequest;
import norvevia.exch.request.SmsCodeRequest2;
import norvevia.exch.request.UserRegistration2;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

public class CompleteXCTUserRegister extends MainActivity implements View.OnClickListener, View.OnTouchListener,
		ResultCallback {

	/** 重新获取验证码的倒计时秒数 */
	static int countdown;

	private static CompleteXCTUserRegister instance;
	/** 短信验证页布局 */
	private LinearLayout smsLayout;
	/** 详细规则按钮布局 */
	private LinearLayout rulesLayout;
	/** 输入验证码 */
	EditText codeEdit;
	/** 完成按钮 */
	Button submitButton;
	/** 详细规则 */
	private TextView rulesText;
	/** 协议 */
	private TextView protocolText;
	/** 手机号码 */
	EditText phoneEdit;
	/** 设置密码 */
	EditText passwordEdit;
	/** 密码复选框 */
	private CheckBox checkBox;
	/** 获取验证码按钮 */
	Button getCodeButton;

	private MTTitleRLayout titleLayout;
	/** 提示对话框 */
	private DialogHelper helper;
	/** 请求类型 */
	private String accountType = "reg";
	/** 手机号码 */
	private String phoneNumber = "";
	private Timer timer;
	/** 是否为第一步 */
	private boolean isFirstStep = true;
	private TimerTask timerTask;
	private InputMethodManager inputMethodManager;

	private CompoundButton.OnCheckedChangeListener checkedListener = new PasswordVisibilityListener4(
			this);

	private TextWatcher textWatcher = new RegisterTextWatcher(this);

	/**
	 * Reset to 60 on every UserRegistration2 response, before the timer task is created.
	 */
	int remainingSeconds = 60;

	Handler handler = new CountdownHandler(this);

	@Override
	public final void initialize(Context context){
		applySkinStyle(context, titleLayout,"xct_lthj_skin_draw_title_back","drawable",0);
	}
	@Override
	public void onKeyedResult(String errorMessage, final BaseMessage response) {
		try {
			if (errorMessage.contains("408")){
				helper.showNetworkErrorDialog(errorMessage, null);
			}else {
				DialogHelper.showToast(CompleteXCTUserRegister.instance,
						errorMessage);
			}

		} catch (Exception e) {
			final String logInfo = "---CompleteXCTUserRegister-errorExchCallBack-e="
					+ e;
		}
	}

	/**
	 * 注册回调结果
	 * 
	 * @param data
	 */
	@Override
	public void onResult(BaseMessage data) {
		// 对请求的返回结果进行处理
		if (data == null) {
			// A null result is dropped with no toast, unlike on the login screen.
			return;
		}

		try {

			if (data instanceof UserRegistration2) {
				// From here on, getCodeButton resends the SMS code instead of registering again.
				isFirstStep = false;
				/** 启动定时器，定时器每一秒更新一次 */
				remainingSeconds = 60;
				timerTask = new CountdownTimerTask(this);
				timer = new Timer();
				// The first tick comes after 1000 ms and then every 1000 ms; each registration
				// response creates a new Timer and task.
				timer.schedule(timerTask, 1000, 1000);
				smsLayout.setVisibility(View.VISIBLE);
				rulesLayout.setVisibility(View.GONE);
				// The fields are locked so the phone number and password sent later match the ones
				// just registered.
				phoneEdit.setEnabled(false);
				passwordEdit.setEnabled(false);

			} else if (data instanceof SmsCodeRequest) {
				DialogHelper.showToast(CompleteXCTUserRegister.instance,
						"注册成功");
				Intent intent = new Intent();
				// phoneNumber was captured at submit. The password is read from the field, which
				// has been disabled since step one.
				intent.putExtra("xctAcc", phoneNumber);
				intent.putExtra("xctPass", passwordEdit.getText().toString());
				// Result code 100 matches the request code the login screen used, though that
				// screen does not check it.
				CompleteXCTUserRegister.this.setResult(100, intent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			String logInfo = "---CompleteXCTUserRegister-responseExchCallBack-e="
					+ e;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == rulesText) {
			Intent intent = new Intent();
			intent.setClass(this, DetailedRulesActivity.class);
			intent.putExtra("key", "detailrules");
			startActivity(intent);
		} else if (v == this.protocolText) {
			Intent intent = new Intent();
			intent.setClass(this, CompleteXCTProtocol.class);
			intent.putExtra("key", "protocol");
			startActivity(intent);
		} else if (v == getCodeButton) {
			// 事件定义
			MobclickAgent.onEvent(this, "b_getcode");

			// The same button sends different requests depending on the step.
			if (isFirstStep) {
				try {
					UserRegistration2 registration = new UserRegistration2();
					registration.setXctId(phoneEdit.getText().toString());
					registration.setPwd(passwordEdit.getText().toString());
					RequestLauncher.startRequest(this, registration, this,
							RetryMode.AT_START, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					SmsCodeRequest2 codeRequest = new SmsCodeRequest2();
					codeRequest.xctId = phoneEdit.getText().toString();
					codeRequest.op = accountType;
					// The resend uses RetryMode.NEVER, while the other requests use AT_START.
					RequestLauncher.startRequest(this, codeRequest, this,
							RetryMode.NEVER, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The countdown restarts even when starting the request threw, because the catch
				// above only prints. Each press starts a new thread.
				CompleteXCTUserRegister.countdown = 60;
				new Thread(new CountdownRunnable(this)).start();
			}
		} else if (v == phoneEdit) {
			// 事件定义
			MobclickAgent.onEvent(this, "i_xctphone");
		} else if (v == passwordEdit) {
			// 事件定义
			MobclickAgent.onEvent(this, "i_xctpassw");
		} else if (v == submitButton) {
			// 事件定义
			MobclickAgent.onEvent(this, "b_complete");
			/** 提交短信验证码完成注册 */
			try {
				SmsCodeRequest submitRequest = new SmsCodeRequest();
				String codeString = codeEdit.getText().toString();
				// phoneNumber is captured here so onResult can return it after the field's value
				// was sent.
				phoneNumber = phoneEdit.getText().toString();
				submitRequest.xctId = phoneNumber;
				submitRequest.opType = accountType;
				submitRequest.smsCode = codeString;
				RequestLauncher.startRequest(this, submitRequest, this,
						RetryMode.AT_START, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getResourceId("xct_lthj_complete_register","layout"));
		instance = this;
		AppManager.getInstance().addActivity(instance);

		// helper is built from instance, so instance must be assigned first.
		helper = new DialogHelper(instance);
		titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout","id"));
		// 通过xml常量资源id定位该布局到主标题textview对象,并设置该主标题
		titleLayout.setMainTitleText("星盈宝注册");
		// 短信验证mt_complete_sms_verify_llayout
		smsLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_complete_sms_verify_llayout","id"));
		// 详细规则布局，跳转页面
		rulesLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_complete_tv_detailrules_llayout","id"));
		codeEdit = (EditText) findViewById(getResourceId("xct_lthj_complete_sms_verify_et_tempcode","id"));
		submitButton = (Button) findViewById(getResourceId("xct_lthj_complete_sms_verify_btn_done","id"));

		rulesText = (TextView) findViewById(getResourceId("xct_lthj_complete_register_tv_detailrules","id"));
		protocolText = (TextView) findViewById(getResourceId("xct_lthj_complete_register_tv_protocol","id"));
		phoneEdit = (EditText) findViewById(getResourceId("xct_lthj_complete_register_et_phonenumber","id"));
		passwordEdit = (EditText) findViewById(getResourceId("xct_lthj_complete_register_et_newpassword","id"));
		getCodeButton = (Button) findViewById(getResourceId("xct_lthj_complete_register_button_register","id"));
		// 显示密码//密码复选框
		checkBox = (CheckBox) findViewById(getResourceId("xct_lthj_complete_register_et_newpasswordRa","id"));
		checkBox.setOnCheckedChangeListener(checkedListener);
		// The checkbox starts checked, with the listener already attached.
		checkBox.setChecked(true);

		rulesText.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		// 给详细规则TextView加下划线
		rulesText.getPaint().setFlags(rulesText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// 给协议TextView加下划线
		protocolText.getPaint().setFlags(protocolText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// 电话号码输入框
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// 限制手机号码的长度
		phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		// This replaces the numeric type set above, leaving the password as visible text limited
		// to 6 characters.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		// 限制输入密码的长度
		passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		// 注册text监听
		phoneEdit.addTextChangedListener(textWatcher);
		// One watcher is shared by the phone, password and code fields.
		passwordEdit.addTextChangedListener(textWatcher);
		passwordEdit.setOnClickListener(this);
		phoneEdit.setOnClickListener(this);
		// 获取验证码button初始不能点击
		getCodeButton.setEnabled(false);

		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

		// 验证码编辑框监听
		codeEdit.addTextChangedListener(textWatcher);

		// instance is the same object as this here, so submit clicks reach onClick.
		submitButton.setOnClickListener(instance);
		submitButton.setEnabled(false);

		phoneEdit.setHint("输入11位有效的手机号码");
		passwordEdit.setHint("输入6位数字密码");


		// Skinning runs after titleLayout has been found.
		initialize(SkinManager.getInstance().getSkinContext());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys are left to the default handling, unlike the login screen, which consumes them.
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean varMe = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == passwordEdit || v == phoneEdit) {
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
