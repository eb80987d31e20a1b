/*
 * Runs a two-step password recovery. First the user enters a phone number and a new password, and
 * the finish button sends a ChangePasswordRequest with fid "found"; its result reveals the SMS
 * code area and starts a countdown thread. After that, the finish button requests a new code with
 * SmsCodeRequest2, and the done button submits the code with SmsCodeRequest. That result closes
 * the screen with result code 100, passing the phone and new password as "xctAcc" and "xctPass".
 * The codeSent flag decides which request the finish button sends, and the static resendCountdown
 * is set to 60 before each countdown thread starts.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import com.app.task.RetryMode;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import norvevia.BaseMessage;
import norvevia.exch.request.ChangePasswordRequest;
import norvevia.exch.request.SmsCodeRequest;
import norvevia.exch.request.SmsCodeRequest2;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

// 找回密码界面：提交新密码后发送短信验证码，验证成功后返回账号和新密码
public class CompleteXCTUserFindPassword extends MainActivity implements
		View.OnClickListener, ResultCallback {
	private static CompleteXCTUserFindPassword instance = null;
	

	private DialogHelper alertHelper = null;

	private MTTitleRLayout titleLayout;
	/**
	 * Holds "found" and is sent as fid, op and opType in the three requests.
	 */
	private String action = "found"; // 默认
	private String phone = "";
	
	/**
	 * True until a ChangePasswordRequest result arrives. After that, finish resends the code
	 * instead of the password change, and nothing sets the flag back.
	 */
	private boolean codeSent = true;
	/** 取消 */
	private Button backButton;
	/** 完成 */
	Button finishButton;
	/** 拨打电话 */
	private Button callButton;
	/** 手机号输入框 */
	EditText phoneInput;
	/** 新密码 */
	EditText newPasswordInput;
	/** 短信验证码布局 */
	private LinearLayout waitLayout;
	private LinearLayout rulesLayout;
	private CheckBox showPasswordBox;
	private CompoundButton.OnCheckedChangeListener checkedListener = new PasswordVisibilityListener3(this);
	private android.content.DialogInterface.OnClickListener dialogListener = new FindPasswordCallClickListener(this);
	private TextWatcher textWatcher = new FindPasswordTextWatcher(this);
	private Timer timer = new java.util.Timer();
	private int resendSeconds = 60;

	/** 验证码 */
	EditText codeInput;
	/** 完成 */
	Button doneButton;
	/**
	 * Static, so it is shared by every instance and keeps its value after the screen closes; it is
	 * set to 60 each time a countdown thread starts.
	 */
	static int resendCountdown = 0;
	
	/**
	 * 初始化
	 */
	@Override
	public final void initialize(Context context) {
		this.applySkinStyle(context, this.titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
		
		this.applySkinStyle(context, this.backButton, "xct_lthj_skin_button","drawable", 0);
	}

	Handler mHandler = new PasswordCountdownHandler(this);

	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage response) {
		try {
			if (errorMessage.contains("408")) {
				alertHelper.showNetworkErrorDialog(errorMessage, null);
				return;
			} else {
				DialogHelper.showToast(CompleteXCTUserFindPassword.instance,
						errorMessage);
			}
		} catch (Exception e) {
			String contentString = "---CompleteXCTUserRegister-errorExchCallBack-e="
					+ e;
		}
	}

	@Override
	public final void onResult(BaseMessage response) {

		try {
			if (response == null) {
				return;
			}
			// Runs for each ChangePasswordRequest result: it locks the phone and password inputs,
			// swaps the rules panel for the code panel and starts the countdown.
			if (response instanceof ChangePasswordRequest) {
				codeSent = false;
				phoneInput.setEnabled(false);
				newPasswordInput.setEnabled(false);
				waitLayout.setVisibility(View.VISIBLE);
				rulesLayout.setVisibility(View.GONE);
				DialogHelper.showToast(CompleteXCTUserFindPassword.instance, "验证码已经发送 请查收");
				resendCountdown = 60;
				Thread countdownThread = new Thread(
						new PasswordCountdownTask(this));
				countdownThread.start();
			} else if (response instanceof SmsCodeRequest ) {
				DialogHelper.showToast(CompleteXCTUserFindPassword.instance, "修改密码成功");
				Intent intent = new Intent();
				// Both inputs were disabled after the first step, so they still hold the phone and
				// password that were submitted.
				intent.putExtra("xctAcc",phoneInput.getText().toString());
				intent.putExtra("xctPass",newPasswordInput.getText().toString());
				Log.i("info","新密码已修改");
				// The caller receives result code 100 and these two extras in its
				// onActivityResult.
				setResult(100,intent);
				finish();
			} 
		} catch (Exception e) {
			e.printStackTrace();
			String contentString = "---CompleteXCTUserRegister-responseExchCallBack-e="
					+ e;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == finishButton) {
			// finishButton starts disabled, so this branch runs only after the button has been
			// enabled again.
			if (codeSent) {
				try {
					ChangePasswordRequest req = new ChangePasswordRequest();
					String idString = phoneInput.getText().toString();
					// The old password is sent empty in this flow.
					String oldPassword = "";
					String newPassword = newPasswordInput.getText().toString();

					Map<String, String> pwdMap = new HashMap<String, String>();
					pwdMap.put("XCTid", idString);
					pwdMap.put("OldPwd", oldPassword);
					pwdMap.put("NewPwd", newPassword);
					pwdMap.put("fid", "found");

					req.xctId = idString;
					req.oldPassword = oldPassword;
					req.newPassword = newPassword;
					req.fid = action;

					RequestLauncher.startRequest(this, req, this, RetryMode.AT_START, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// The resend uses RetryMode.NEVER, and the countdown restarts at 60 right
					// after the launch attempt, even if launching threw.
					SmsCodeRequest2 req = new SmsCodeRequest2();
					req.xctId = phoneInput.getText().toString();
					req.op = action;
					RequestLauncher.startRequest(this, req, this, RetryMode.NEVER, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				resendCountdown = 60;
				Thread countdownThread = new Thread(
						new PasswordCountdownWorker(this));
				countdownThread.start();
			}
		} else if (v == callButton) {
			alertHelper.showThreeButtonDialog(this, "提示", "是否拨打客服电话", "取消", "确定", null,
					dialogListener);
		} else if (v == doneButton) {
			MobclickAgent.onEvent(this, "b_complete");
			try {
				SmsCodeRequest req = new SmsCodeRequest();
				String code = codeInput.getText().toString();
				phone = phoneInput.getText().toString();
				req.xctId = phone;
				req.opType = action;
				req.smsCode = code;
				
				RequestLauncher.startRequest(this, req, this, RetryMode.AT_START, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("xct_lthj_complete_find_password",
				"layout"));
		instance = this;
		AppManager.getInstance().addActivity(instance);
		alertHelper = new DialogHelper(instance);
		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("忘记密码");
		// The title's right button, labelled "取消", becomes backButton and closes the screen.
		titleLayout.showRightButton();
		titleLayout.setRightButtonText("取消");
		backButton = titleLayout.getRightButton();
		backButton.setOnClickListener(instance);

		waitLayout = (LinearLayout) this.findViewById(getResourceId(
				"xct_lthj_complete_sms_verify_llayout", "id"));
		rulesLayout = (LinearLayout) this.findViewById(getResourceId(
				"xct_lthj_complete_tv_detailrules_llayout", "id"));
		codeInput = (EditText) this.findViewById(getResourceId(
				"xct_lthj_complete_sms_verify_et_tempcode", "id"));
		doneButton = (Button) this
				.findViewById(getResourceId(
						"xct_lthj_complete_sms_verify_btn_done", "id"));
		phoneInput = (EditText) this.findViewById(getResourceId(
				"xct_lthj_complete_findpassword_et_phonenumber", "id"));
		newPasswordInput = (EditText) this.findViewById(getResourceId(
				"xct_lthj_complete_findpassword_et_newpassword", "id"));
		finishButton = (Button) this.findViewById(getResourceId(
				"xct_lthj_complete_findpassword_btn_finishchange", "id"));
		callButton = (Button) this.findViewById(getResourceId(
				"xct_lthj_complete_findpassword_btn_call", "id"));
		showPasswordBox = (CheckBox) this.findViewById(getResourceId(
				"xct_lthj_complete_findpassword_et_newpasswordRa", "id"));

		showPasswordBox.setOnCheckedChangeListener(checkedListener);
		// setChecked runs after the listener is attached, so a change to the checked state here
		// reaches the listener.
		showPasswordBox.setChecked(true);
		callButton.setOnClickListener(instance);
		finishButton.setOnClickListener(instance);
		finishButton.setEnabled(false);

		phoneInput.addTextChangedListener(textWatcher);
		newPasswordInput.addTextChangedListener(textWatcher);
		// The phone is limited to 11 characters and the new password to 6.
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		newPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		newPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// This second call replaces the numeric type set just above with
		// TYPE_TEXT_VARIATION_VISIBLE_PASSWORD.
		newPasswordInput
				.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// One watcher serves the phone, password and code inputs.
		codeInput.addTextChangedListener(textWatcher);

		doneButton.setOnClickListener(instance);
		doneButton.setEnabled(false);
		
		// Skin is applied after titleLayout and backButton are set, because initialize styles
		// both.
		this.initialize(SkinManager.getInstance().getSkinContext());
	}

	@Override
	protected void onDestroy() {
		// Cancelling the Timer ends its background thread when the screen is destroyed.
		timer.cancel();
		super.onDestroy();
	}
}
