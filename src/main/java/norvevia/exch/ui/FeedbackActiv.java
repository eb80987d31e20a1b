/*
 * Collects feedback. onCreate builds a form with a content box, a contact box and a submit button
 * in the title bar, and onClick stores both texts in the shared AppSettings and asks for
 * confirmation. onResult clears them, shows a thank-you toast and closes the page, onKeyedResult
 * shows the error text as a toast, and onTouch toggles the soft keyboard for either box. The
 * static current field holds the most recently created instance and is the context for the toasts.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

import com.norvevia.account.AppSettings;
import com.norvevia.account.ResultCallback;
import norvevia.BaseMessage;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class FeedbackActiv extends MainActivity implements View.OnClickListener,View.OnTouchListener,ResultCallback {
	private MTTitleRLayout titleLayout;
	private Button submitButton;
	EditText contentInput ;
	private EditText contactInput;
	InputMethodManager inputMethodManager;
	public static FeedbackActiv current = null;
	private DialogHelper dialogHelper;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("xct_lthj_feedback_portrait", "layout"));  //设置意见反馈界面布局
		current = FeedbackActiv.this;
		dialogHelper = new DialogHelper(current);
		titleLayout = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("意见反馈");    //设置标题名称
		titleLayout.showRightButton();              //设置右上角的按钮为显示
		submitButton = titleLayout.getRightButton(); //获得右上角按钮的引用
		submitButton.setText("提交");                 //设置按钮上的文字
		submitButton.setOnClickListener(this);      //设置可以点击监听事件

		contentInput=(EditText)findViewById(getResourceId("xct_lthj_texthint", "id"));  //设置列出意见反馈内容名称
		contentInput.setOnTouchListener(this);
        // The minimum line count is the screen height divided by 50, minus 6 when above 10, then
        // plus 2 when strictly between 6 and 10. So a height of 750 gives 15, then 9, then 11, and
        // 1920 gives 38, then 32.
        int  lines=AppSettings.getInstance().screenHeight/50;
        String linesLog="**************"+lines;
        if(lines>10){
            lines=lines-6;
        }
        if(lines<10&&lines>6){
            lines=lines+2;
        }
        contentInput.setMinLines(lines);
		contentInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(160) });
		contactInput=(EditText)findViewById(getResourceId("xct_lthj_contactway_hint", "id"));     //设置列出联系方式名称
		contactInput.setOnTouchListener(this);
		contactInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(150) });
		// The field starts null, so on creation the manager is always fetched and the keyboard
		// toggled; onTouch reuses the same manager.
		if(inputMethodManager==null){
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		}

		initialize(SkinManager.getInstance().getSkinContext());
	}
	
	@Override
	public final void initialize(Context skinContext)
	{
		// Login type "1" replaces the passed skin context with the host context for all three
		// styles below.
		if("1".equals(AppSettings.getInstance().loginType)){
			skinContext=SkinManager.getInstance().getHostContext();
		}
		applySkinStyle(skinContext,titleLayout,"xct_lthj_skin_draw_title_back","drawable",0);
		applySkinStyle(skinContext,submitButton,"xct_lthj_skin_color_font_button_comm","color",1);
		applySkinStyle(skinContext,submitButton,"xct_lthj_skin_button","drawable",0);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_SEARCH) {   //点击搜索键
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();                             //点击返回键
		} else if (KeyEvent.KEYCODE_HOME == keyCode) {
			super.onKeyDown(keyCode, event);     //点击home键
		}
		// Back finishes the page and home is forwarded, and in both cases the superclass also sees
		// the key here; search never reaches it.
		return super.onKeyDown(keyCode, event);
	}	
	
	@Override
	public final void onResult(BaseMessage msg) {
		AppSettings.getInstance().contactInfo = "";
		AppSettings.getInstance().feedbackContent = "";
		DialogHelper.showToast(current, "提交成功，感谢您的宝贵意见");    //提交意见反馈内容显示框显示的内容和时间
		// The task runs once after 1000 ms on the timer's thread. Meanwhile this thread sleeps
		// 1500 ms, then cancels the timer and finishes, so the task runs before the page closes.
		Timer timer = new Timer();
		TimerTask timerTask = new ScrollInputHideTask(this);
		timer.schedule(timerTask, 1000);
		try {
			Log.i("info","1-");
			Thread.sleep(1500);                      //延迟时间
			timer.cancel();
			finish();
			Log.i("info","-2-");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Built when the instance is constructed, before onCreate runs, and handed to the confirmation
	 * dialog in onClick.
	 */
	private DialogInterface.OnClickListener confirmListener = new FeedbackRetryClickListener(this);

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// Empty content does nothing, while the contact box may be left empty.
			if (contentInput.getText().toString().length() > 0) //提交意见反馈文本
			{
				// The texts stay in AppSettings until onResult resets them to empty.
				AppSettings.getInstance().contactInfo = contactInput.getText().toString();
				AppSettings.getInstance().feedbackContent = contentInput.getText().toString();
				dialogHelper.showThreeButtonDialog(this, "提示", "确定提交吗？", "确定", "取消", confirmListener, null);

			}
		}
	}

	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage msg) {
		// The error message itself is shown as the toast text.
		DialogHelper.showToast(current, errorMessage);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consume=false;
		if(v==contentInput||v==contactInput){
			if(inputMethodManager==null){
				inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			boolean isOpen = inputMethodManager.isActive();
			if(isOpen){
				inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
			else{
				inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// The touch is consumed only when the manager reports inactive after the toggle;
			// otherwise it goes on to the box's own handling.
			consume=!inputMethodManager.isActive();
		}
		
		return consume;
	}

	
}
