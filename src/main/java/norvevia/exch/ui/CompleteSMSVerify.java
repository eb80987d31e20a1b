/*
 * Shows the phone number passed in the intent, lets the user type an SMS code and submits it with
 * the intent's key as the operation type, while a resend area asks for a new code. onCreate reads
 * phone and key, wires the views and starts a timer task that first runs after 500 ms and then
 * every second; onDestroy cancels that timer. Results come back through onResult and
 * onKeyedResult. A successful SmsCodeRequest result shows a toast chosen by key and opens the
 * login screen with the phone as account number. The static instance points at the live screen and
 * serves as the context for toasts, listeners and intents.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import com.app.task.RetryMode;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import norvevia.BaseMessage;
import norvevia.exch.request.SmsCodeRequest;
import norvevia.exch.request.SmsCodeRequest2;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

// 短信验证码校验界面：入参 phone、key，验证成功后跳转到登录界面
public class CompleteSMSVerify extends MainActivity implements View.OnClickListener,
		ResultCallback {
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this object, so
	 * destroying an older screen does not wipe a newer screen's reference.
	 */
	private static CompleteSMSVerify instance = null;
	
	private DialogHelper alertHelper = null;
	
	/** 新标题 */
	private MTTitleRLayout titleLayout;
	/**
	 * Starting value written into countdownText in onCreate; each click on the resend area sets it
	 * back to 60.
	 */
	int countdown = 60;
	Handler handler = new CompleteSMSCountdownHandler(this);
	/**
	 * Operation type from the intent's "key" extra. onResult compares it case-insensitively with
	 * "reg" and "found", and the requests send it as opType and op. The empty default is replaced
	 * in onCreate by getStringExtra, which gives null when the extra is absent.
	 */
	private String key = "";
	private Timer timer;
	private TimerTask task;
	/** 输入的phone */
	private String phone;
	private TextWatcher textWatcher = new CompleteSMSCodeWatcher(this);
	/** 手机号码显示 */
	private TextView phoneText;
	/** 临时秒数 */
	TextView tempSecondsTip;
	/** 完成 */
	Button doneButton;
	/** 倒计时文本 */
	TextView countdownText;
	/** 免费重发布局 */
	LinearLayout resendLayout;
	/** 验证码 */
	EditText codeInput;

	/**
	 * 初始化
	 */
	@Override
	public final void initialize(Context context) {
		this.applySkinStyle(context, this.titleLayout, "xct_lthj_skin_draw_title_back",
				"drawable", 0);

	}

	/**
	 * 请求出错回调
	 */
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage response) {
		try {
			// Error messages containing "408" get the network-error dialog; any other message is
			// shown as a toast exactly as received.
			if (errorMessage.contains("408")) {
				alertHelper.showNetworkErrorDialog(errorMessage, null);
				return;
			} else {
				DialogHelper.showToast(CompleteSMSVerify.instance,errorMessage);
			}
		} catch (Exception e) {
			String contentString = "---CompleteXCTUserRegister-errorExchCallBack-e=" + e;
		}
	}
	
	/**
	 * Responses that are not SmsCodeRequest are ignored. For an SmsCodeRequest, a key other than
	 * "reg" or "found" shows no toast but still navigates to the login screen. An exception is
	 * printed and leaves this screen open.
	 */
	@Override
	public final void onResult(BaseMessage response) {

		try {
			if (response == null){
				return;
			}
			if (response instanceof SmsCodeRequest ){
				if (key.equalsIgnoreCase("reg")){
					DialogHelper.showToast(CompleteSMSVerify.instance,"注册成功");
				} else if (key.equalsIgnoreCase("found")){
					DialogHelper.showToast(CompleteSMSVerify.instance,"密码修改成功");
				}

				Intent intent = new Intent();
				intent.putExtra("accountnumber", phone);
				intent.setClass(CompleteSMSVerify.instance, CompleteXCTUserLogin.class);
				startActivity(intent);
                // finish removes this screen, so pressing back on the login screen does not come
                // back here.
                finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			String contentString = "---CompleteXCTUserRegister-responseExchCallBack-e=" + e;
		}
	}

	@Override
	public void onClick(View v) {
		// doneButton is disabled in onCreate, so this branch runs only after the button has been
		// enabled again.
		if (v == doneButton) {
			MobclickAgent.onEvent(this, "b_complete");
			try {
				SmsCodeRequest req = new SmsCodeRequest();
				String code = codeInput.getText().toString();
				req.xctId = phone;
				req.opType = key;
				req.smsCode = code;

				// The verify request retries with RetryMode.AT_START, and this activity receives
				// the outcome as its ResultCallback.
				RequestLauncher.startRequest(this, req, this, RetryMode.AT_START, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v == resendLayout) {
			try {
				SmsCodeRequest2 req = new SmsCodeRequest2();
				req.xctId = phone;
				req.op = key;
				// The resend request uses RetryMode.NEVER, unlike the verify request.
				RequestLauncher.startRequest(this, req, this, RetryMode.NEVER, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The reset happens after the launch attempt, whether or not launching threw.
			countdown = 60;
		} else if (v == codeInput) {
			MobclickAgent.onEvent(this, "i_code");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("xct_lthj_complete_sms_verify", "layout"));

		// instance must be set first, because the DialogHelper and the click listeners below
		// receive it.
		instance = this;
		AppManager.getInstance().addActivity(CompleteSMSVerify.instance);
		alertHelper = new DialogHelper(instance);
		
		phone = this.getIntent().getStringExtra("phone");
		key = this.getIntent().getStringExtra("key");

		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("短信验证");

		phoneText = (TextView) this.findViewById(getResourceId(
				"xct_lthj_complete_sms_verify_tv_registerPhone", "id"));
		tempSecondsTip = (TextView) this.findViewById(getResourceId(
				"xct_lthj_complete_sms_verify_tv_tempsenconds_tip", "id"));
		resendLayout = (LinearLayout) this.findViewById(getResourceId(
				"xct_lthj_complete_sms_verify_ll_tempsenconds", "id"));
		doneButton = (Button) this.findViewById(getResourceId("xct_lthj_complete_sms_verify_btn_done", "id"));
		countdownText = (TextView) this.findViewById(getResourceId(
				"xct_lthj_complete_sms_verify_tv_tempsenconds", "id"));
		codeInput = (EditText) this.findViewById(getResourceId(
				"xct_lthj_complete_sms_verify_et_tempcode", "id"));
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.addTextChangedListener(textWatcher);
		codeInput.setOnClickListener(instance);

		countdownText.setText(String.valueOf(countdown));

		doneButton.setOnClickListener(instance);
		resendLayout.setOnClickListener(instance);

		// The phone is shown with a "+86 " prefix; for example, phone "12345" is displayed as "+86
		// 12345".
		String phoneString = "+86" + " " + phone;
		phoneText.setText(phoneString);
		
		doneButton.setEnabled(false);
		// 启动倒计时
		task = new CompleteSMSCountdownTask(this);
		timer = new java.util.Timer();
		// java.util.Timer runs the task on its own background thread, not the UI thread: first
		// after 500 ms, then every 1000 ms.
		timer.schedule(task, 500, 1000);
		// Skin is applied last, once titleLayout has been looked up, because initialize styles
		// that view.
		this.initialize(SkinManager.getInstance().getSkinContext());
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer thread, so the task no longer runs after the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
