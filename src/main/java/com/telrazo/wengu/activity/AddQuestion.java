/*
 * Hosts a screen where the user types up to 140 characters of extra question text and sees which
 * of four tags the current question in MyApp.userSession carries. Submitting and the account check
 * follow one pattern: check the network, show the progress dialog, then run a task on a new
 * thread. The login, register and change-password dialogs are rebuilt on each call and kept in
 * fields, so helpers such as hideLoginKeyboard can reach their views. A Timer created in onCreate
 * shows the keyboard after a delay, and onDestroy cancels it.
 */
package com.telrazo.wengu.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.R;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.base.BaseActivity;

import java.util.Timer;

public class AddQuestion extends BaseActivity {
	private Button tag1Button;
	private Button tag2Button;
	private Button tag3Button;
	private Button tag6Button;
	Handler addResultHandler = new QuestionAddedHandler(this);
	Handler loginResultHandler = new SaveAuthHandler(this);
	Handler codeResultHandler = new AddErrorHandler(this);
	Handler registerResultHandler = new SaveUsernameHandler(this);
	Handler passwordChangeHandler = new SaveUsernameLocalHandler(this);
	private TextView title;
	Dialog loginDialog;
	Dialog registerDialog;
	Dialog passwordDialog;
	EditText input;
	String mode = "reg";
	private Timer timer;

	/**
	 * Hides the soft keyboard for both the username and password fields of the login dialog, and
	 * does nothing if no login dialog has been built yet. With HIDE_NOT_ALWAYS, a keyboard that
	 * was shown with SHOW_FORCED stays up.
	 */
	static void hideLoginKeyboard(AddQuestion question) {
		InputMethodManager imm = (InputMethodManager) question
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (question.loginDialog != null) {
			imm.hideSoftInputFromWindow(((EditText) question.loginDialog
					.findViewById(R.id.username)).getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(((EditText) question.loginDialog
					.findViewById(R.id.password)).getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Starts AccountCheckTask only if checkNetwork passes. The progress dialog is shown on the
	 * calling thread before the task's thread starts.
	 */
	static void startRequestTask(AddQuestion question) {
		if (checkNetwork(question, true)) {
			question.showProgressDialog();
			new Thread(new AccountCheckTask(question)).start();
		}
	}

	/**
	 * Uses the same network-check, progress-dialog and background-thread sequence as
	 * startRequestTask, but runs AddQuestionTask. Nothing starts when checkNetwork returns false.
	 */
	public void submitAddition() {
		if (checkNetwork(this, true)) {
			showProgressDialog();
			new Thread(new AddQuestionTask(this)).start();
		}
	}

	/**
	 * Each call builds a fresh dialog and replaces loginDialog; the username is prefilled from
	 * MyApp.userSession.
	 */
	public void showLoginDialog() {
		loginDialog = new Dialog(this, R.style.dim_dialog_normal);
		loginDialog.setContentView(R.layout.logindialog);
		TextView tv = (TextView) loginDialog
				.findViewById(R.id.dialog_title);
		tv.setText("提交前，请先登录");
		EditText et_account = (EditText) loginDialog
		.findViewById(R.id.username);
		et_account.setText(MyApp.userSession.username);
		TextView et_forgetPwd = (TextView) loginDialog
		.findViewById(R.id.tv_forget_password);
		// Paint.setFlags replaces the paint's whole flag set, so afterwards the paint carries only
		// the underline flag.
		et_forgetPwd.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		TextView et_register = (TextView) loginDialog
		.findViewById(R.id.reg_account);

		et_register.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		CheckBox cb_showpwd = (CheckBox) loginDialog
		.findViewById(R.id.checkBox);
		cb_showpwd.setButtonDrawable(R.drawable.cb_show_hide_pwd_selector);
		cb_showpwd.setOnCheckedChangeListener(new ToggleCheckBoxIconListener(this));
		et_forgetPwd.setOnClickListener(new DialogNegativeListener(this));
		et_register.setOnClickListener(new DialogPositiveListener(this));

		Button positive = (Button) loginDialog
				.findViewById(R.id.button_sure_login);
		positive.setOnClickListener(new LoginSubmitListener(this));
		Button negative = (Button) loginDialog
		.findViewById(R.id.button_cancel_login);
		negative.setSingleLine(true);
		negative.setOnClickListener(new LoginDialogCancelListener(this));

		loginDialog.show();
	}

	/**
	 * Builds a new dialog on each call and stores it in registerDialog, dropping the reference to
	 * any earlier one. The verify-code, confirm and cancel buttons each get a listener bound to
	 * this activity.
	 */
	public void showRegisterDialog() {
		registerDialog = new Dialog(this, R.style.dim_dialog_normal);
		registerDialog.setContentView(R.layout.userregistdialog);
		TextView tv = (TextView) registerDialog
				.findViewById(R.id.dialog_title);
		tv.setText("注册");
		
		Button et_regCode = (Button) registerDialog
		.findViewById(R.id.button_verify_code);
		et_regCode.setOnClickListener(new ResetPasswordCodeRequestListener(this));

		Button positive = (Button) registerDialog
				.findViewById(R.id.button_sure_login);
		positive.setOnClickListener(new ResetPasswordSubmitListener(this));
		Button negative = (Button) registerDialog
		.findViewById(R.id.button_cancel_login);
		negative.setSingleLine(true);
		negative.setOnClickListener(new ResetPasswordDialogCancelListener(this));

		registerDialog.show();
	}

	/**
	 * Follows the same steps as showRegisterDialog with the change-password layout, and fills the
	 * username field from MyApp.userSession before the dialog is shown.
	 */
	public void showChangePasswordDialog() {
		passwordDialog = new Dialog(this, R.style.dim_dialog_normal);
		passwordDialog.setContentView(R.layout.modifypassworddialog);

		TextView tv = (TextView) passwordDialog
		.findViewById(R.id.dialog_title);
		tv.setText("修改密码");
		EditText et_account = (EditText) passwordDialog
		.findViewById(R.id.username);
		et_account.setText(MyApp.userSession.username);
		Button et_regCode = (Button) passwordDialog
		.findViewById(R.id.button_verify_code);
		et_regCode.setOnClickListener(new RegisterCodeRequestListener(this));

		Button positive = (Button) passwordDialog
				.findViewById(R.id.button_sure_login);
		positive.setOnClickListener(new RegisterSubmitListener(this));
		Button negative = (Button) passwordDialog
		.findViewById(R.id.button_cancel_login);
		negative.setSingleLine(true);
		negative.setOnClickListener(new RegisterDialogCancelListener(this));

		passwordDialog.show();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// requestWindowFeature must run before setContentView, because Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_question);
		readScreenMetrics();
		loadingMessage = getResources().getString(R.string.loading);
		
		title = (TextView) findViewById(R.id.topic_title);
		title.setText("补充问题");
		
		input = (EditText) findViewById(R.id.edit_text);
		input.setHint("请输入您的问题，仅限140字");
		// LengthFilter caps the text at 140 characters, so typing stops at the limit and longer
		// pasted text is cut to its first 140 characters.
		InputFilter[] filters = { new InputFilter.LengthFilter(140) };
		input.setFilters(filters);
		input.setFocusable(true);
		input.setFocusableInTouchMode(true);
		input.requestFocus();
		
		tag1Button = (Button) findViewById(R.id.tag1);
		tag2Button = (Button) findViewById(R.id.tag2);
		tag3Button = (Button) findViewById(R.id.tag3);
		tag6Button = (Button) findViewById(R.id.tag6);
		// Each of the four tag buttons is blue when currentQuestion.tags contains its tag string
		// ("1", "2", "3" or "6") and gray otherwise. currentQuestion must be non-null here. No
		// click listeners are set on these buttons in this class, so they only show the question's
		// state.
		if(MyApp.userSession.currentQuestion.tags.contains("1")) {
			tag1Button.setBackgroundResource(R.drawable.blue_btn_selector);
		}else {
			tag1Button.setBackgroundResource(R.drawable.btn_selector_gray);
		}
		
		if(MyApp.userSession.currentQuestion.tags.contains("2")) {
			tag2Button.setBackgroundResource(R.drawable.blue_btn_selector);
		}else {
			tag2Button.setBackgroundResource(R.drawable.btn_selector_gray);
		}
		
		if(MyApp.userSession.currentQuestion.tags.contains("3")) {
			tag3Button.setBackgroundResource(R.drawable.blue_btn_selector);
		}else {
			tag3Button.setBackgroundResource(R.drawable.btn_selector_gray);
		}
		
		if(MyApp.userSession.currentQuestion.tags.contains("6")) {
			tag6Button.setBackgroundResource(R.drawable.blue_btn_selector);
		}else {
			tag6Button.setBackgroundResource(R.drawable.btn_selector_gray);
		}
		
		Button postButton = (Button) findViewById(R.id.btn_back);
		postButton.setOnClickListener(new AddBackKeyListener(this));
		
		Button replyButton = (Button) findViewById(R.id.btn_post_question);
		replyButton.setOnClickListener(new SubmitAddQuestionListener(this));
		
		Button mTags = (Button) findViewById(R.id.share);
		mTags.setOnClickListener(new NoOpClickListener(this));
		
		// The Timer runs AddShowKeyboardTask once, on the timer's own thread, 500 ms later.
		// Because onDestroy cancels the timer, a task still pending when the screen closes never
		// runs.
		timer = new Timer();
		timer.schedule(new AddShowKeyboardTask(this), 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		// toggleSoftInput flips the current keyboard state, and the following call then hides the
		// keyboard against the input field's window token.
		InputMethodManager imm = (InputMethodManager) input.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		/* 控制软键盘状态 */
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		/* 隐藏软键盘 */
		imm.hideSoftInputFromWindow(input.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Acts only on the first key-down of a back press; repeats from a held key have a repeat count
	 * above 0 and are ignored. It hides the keyboard, finishes the activity and sets a right-slide
	 * exit transition.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		// Returns false for every key, back included, so each event is reported as not handled.
		return false;
	}
	
	/**
	 * MobclickAgent.onPause here and onResume below are called in pairs, so the analytics library
	 * sees when this screen leaves and enters the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
