/*
 * Lets the user change the trading password through two fields typed on a secure in-app keyboard.
 * Touching a field opens the activity's single SecureKeyboard aimed at that field, one text
 * watcher listens to both fields, and the confirm button, disabled at start, validates input and
 * sends a ChangePasswordRequest2 through RequestLauncher with this activity as callback. onResult
 * reports success and onKeyedResult reports errors, each through DialogHelper dialogs whose
 * listeners decide what happens next.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.SecureKeyboard;
import norvevia.BaseMessage;
import norvevia.exch.request.ChangePasswordRequest2;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

// 交易密码修改
public class ChangePasswordActiv extends MainActivity implements View.OnClickListener,ResultCallback{
	/**
	 * Points at the latest created instance and serves as the Context for dialogs and view
	 * lookups.
	 */
	public static ChangePasswordActiv activity ;
	private MTTitleRLayout titleLayout;
	private	LinearLayout contentLayout;
	EditText oldPassword;//旧交易密码
	EditText newPassword;
	private CheckBox showPassCheck;
	Button confirmButton;//确认操作
	private TextView showPassText;//显示密码提示文字
	public DialogHelper util;
	/**
	 * One watcher instance is added to both password fields.
	 */
	private TextWatcher textWatcher = new ChangePasswordTextWatcher(this);
	SecureKeyboard keyboardDialog;
	Handler handler = new ChangePasswordMessageHandler(this);
	@Override
	public final void initialize(Context context){
		// Login type "0" styles with the given skin context; any other type swaps in the host
		// context, so the passed context is not used there.
		if("0".equals(AppSettings.getInstance().loginType)){
			applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable",0);
			applySkinStyle(context, contentLayout,  "xct_lthj_skin_color_background", "color", 0);
			applySkinStyle(context, showPassText,  "xct_lthj_skin_color_font_comm", "color", 1);			
		}else{

			context = SkinManager.getInstance().getHostContext();
			applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable",0);
            applySkinStyle(context, contentLayout,  "xct_lthj_skin_color_background", "color", 0);
            applySkinStyle(context, showPassText,  "xct_lthj_skin_color_font_comm", "color", 1);					
		}		
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_layout_changepass_portrait","layout"));
		activity = ChangePasswordActiv.this;
		util=new DialogHelper(activity);
		showPassText=(TextView) findViewById(getResourceId("xct_lthj_id_changepass_showpassText","id"));		
		contentLayout=(LinearLayout)activity.findViewById(getResourceId("xct_lthj_linearLayoutTab1","id"));
		titleLayout = (MTTitleRLayout)findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("修改交易密码");
		oldPassword=(EditText)findViewById(getResourceId("xct_lthj_id_changepass_oldpass","id"));
		newPassword=(EditText)findViewById(getResourceId("xct_lthj_id_changepass_newpass1","id"));
		showPassCheck=(CheckBox) this.findViewById(getResourceId("xct_lthj_id_changepass_showpass","id")); 
		showPassCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(activity));
		confirmButton=(Button)findViewById(getResourceId("xct_lthj_id_changepass_confirm","id"));//确认按钮的监听
		confirmButton.setOnClickListener(this);
		confirmButton.setEnabled(false);
	
		// Both fields open the secure keyboard from a touch listener.
		bindKeyboard(oldPassword); 
		bindKeyboard(newPassword);
		
		oldPassword.addTextChangedListener(textWatcher);
		newPassword.addTextChangedListener(textWatcher);
		
		confirmButton.setEnabled(false);
		initialize(SkinManager.getInstance().getSkinContext());
	}	

	@Override
	protected void onDestroy() {
		// Cleared only while it still refers to this instance, so a newer instance created before
		// this one is destroyed keeps its handle.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	/**
	 * 绑定触摸事件和弹出键盘对象
	 */	
	private void bindKeyboard(EditText pass){
		pass.setOnTouchListener(new ChangePasswordKeyboardTouchListener(this,pass));
	}

	// 弹出安全键盘并关联到输入框，键盘对话框只创建一次
	static void showKeyboard(ChangePasswordActiv activ, EditText pass){
		if(activ.keyboardDialog == null){
			activ.keyboardDialog = new SecureKeyboard(activ, getResourceId("xct_lthj_keyboard_dialog","style"));
		}
		// Retargeted on every touch, so the one dialog serves whichever field was touched last.
		activ.keyboardDialog.setTargetEdit(pass);
		activ.keyboardDialog.show();
	}
	 
	@Override
	public  void onClick(View button) {
			if (button == confirmButton) {
				// The old password is checked as typed, without trimming, while the new one below
				// is trimmed, so a new password of only spaces counts as empty.
				if(oldPassword.getText() == null || "".equals(oldPassword.getText().toString())){		
					
					util.showMessageDialog(activity, "提示", "旧密码不能为空", "取消", new ChangePasswordOkListener(this));
				}else{
					boolean newPasswordEmpty = newPassword.getText() == null || "".equals(newPassword.getText().toString().trim());
					if(!newPasswordEmpty){
						try{
							ChangePasswordRequest2 request=new ChangePasswordRequest2();
							request.oldPassword=oldPassword.getText().toString();							
							request.newPassword=newPassword.getText().toString();
							AppSettings.getInstance().fillRequest(request);
							// The outcome comes back through onResult or onKeyedResult on this
							// activity.
							RequestLauncher.startRequest(this,request,this,RetryMode.AT_START,true);
						}
						catch (Exception e){
							String error="---ChangePasswordActiv--requestChangePass-e="+e;
							util.showMessageDialog(this, "失败", "密码修改失败", "确定", new ChangePasswordFocusListener(this));
						}			
					}else{
						// Reached when the new password is empty or only whitespace.
						util.showMessageDialog(activity, "提示", "确认密码和新密码不一致", "取消", new ChangePasswordRetryListener(this));
					}
				}
			}			
	}


	@Override
	public final void onResult(BaseMessage msg) {
		// Null results and messages of other types are ignored; only a ChangePasswordRequest2
		// shows the success dialog.
		if(msg!=null){
			if(msg instanceof ChangePasswordRequest2) {
				 util.showMessageDialog(this, "成功", "密码修改成功", "确定",  new ChangePasswordExitListener(this));
			}

		} 
	}

	@Override
	public final void onKeyedResult(String error, BaseMessage result) {
		// error must be non-null because contains is called on it; text containing "408" gets the
		// network-error dialog, anything else is shown as given.
		if(error.contains("408")){
			util.showNetworkErrorDialog(error,null);
		} else{
			 util.showMessageDialog(this, "失败", error,"确定",new ChangePasswordFocusListener(this));
		}
	}
}
