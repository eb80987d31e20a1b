/*
 * Unlock screen where the user types a password on a custom secure keyboard, and confirming
 * compares it with a value held in AppSettings. On a match, confirmPassword clears the
 * running-service flag, restarts a delayed message on DialogLoadTask.uiHandler, closes the
 * keyboard and finishes. A mismatch only shows a toast. The back key is sent to a handler instead
 * of the default handling.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvevia.account.AppSettings;
import com.norvevia.account.SecureKeyboard;
import com.norvevia.account.DialogLoadTask;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

/**
 * 安全解锁界面
 * 
 */
public  class SafetyLoginActivity extends MainActivity implements View.OnClickListener
{
	private EditText passwordEdit;
	Button confirmButton;
	private Context context;
	private MTTitleRLayout titleLayout;
	private Button titleButton;
	
	DialogHelper messageTip;
	SecureKeyboard keyboardDialog;

	/**
	 * Empty input shows a prompt and stops; otherwise the text is compared with AppSettings
	 * quantityUnit.
	 */
	final void confirmPassword()
	{
		String password = passwordEdit.getText().toString();
		if(TextUtils.isEmpty(password)) 
		{
			DialogHelper.showToast(this, "请输入密码");

			return;
		}

		if(password.equals(AppSettings.getInstance().quantityUnit)) 
		{
			AppSettings.getInstance().setServiceRunning(false);

			// Removing message 0 first leaves only one pending, scheduled 1,200,000 ms (20
			// minutes) ahead.
			DialogLoadTask.uiHandler.removeMessages(0);
			DialogLoadTask.uiHandler.sendEmptyMessageDelayed(0, 1200000L);
			
			// The keyboard dialog is closed before finish so it is not left attached to a finished
			// activity.
			if((keyboardDialog != null) && keyboardDialog.isShowing()) 
			{
				keyboardDialog.dismiss();
			}
			finish();
		}
		else 
		{
			new DialogHelper(this);
			DialogHelper.showToast(this, "您输入的密码不正确");
		}
	}

	// 显示自定义密码键盘，首次使用时创建
	static void showKeyboard(SafetyLoginActivity activity, EditText text)
	{
		// Created once per activity and pointed at the given field on every call.
		if(activity.keyboardDialog == null)
		{
			activity.keyboardDialog = new SecureKeyboard(activity, getResourceId("xct_lthj_keyboard_dialog", "style"));
		}
		activity.keyboardDialog.setTargetEdit(text);
		activity.keyboardDialog.show();
	}

	private Handler exitHandler = new SafetyLoginBackHandler(this);

	private TextWatcher passwordWatcher = new SafetyLoginTextWatcher(this);

	@Override
	public final void initialize(Context skinContext) {
		this.context = skinContext;
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
		applySkinStyle(context, titleButton, "xct_lthj_skin_button", "drawable", 0);
	}

	@Override
	public void onClick(View v)
	{
		if(v == confirmButton) confirmPassword();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		messageTip = new DialogHelper(this);

		setContentView(getResourceId("xct_lthj_layout_safetylogin", "layout"));
		
		titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("解锁");
		titleLayout.setLeftButtonText("返回");
		titleLayout.setLeftButtonTouchListener
			(new SafetyLoginTouchListener(this,this));
		titleButton = titleLayout.getLeftButton();
		this.passwordEdit = ((EditText)findViewById(getResourceId("xct_lthj_id_safetylogin_eview_password", "id")));
		this.confirmButton = ((Button)findViewById(getResourceId("xct_lthj_id_safetylogin_btn_confirm", "id")));
		this.confirmButton.setOnClickListener(this);

		// The text-password input type masks the typed characters.
		this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		this.passwordEdit.setTag("1");
		this.passwordEdit.addTextChangedListener(passwordWatcher);
		this.passwordEdit.setOnTouchListener(new SafetyLoginPasswordTouchListener(this,passwordEdit));
		// Skinning uses the host context; the confirm button starts disabled.
		initialize(SkinManager.getInstance().getHostContext());
		confirmButton.setEnabled(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed and sent as message 0 to exitHandler, so the default back handling
		// never runs on this screen.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			exitHandler.sendEmptyMessage(0);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);			
		}
	}

}
