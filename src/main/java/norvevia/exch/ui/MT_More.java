/*
 * Builds the trading "more" menu screen. onCreate inflates the layout, binds each row and the
 * logout button, and registers this activity as their click listener. It then calls initialize to
 * apply skin drawables and colors to the bound title bar and button. onClick compares the clicked
 * view by reference and either starts another activity or shows a logout confirmation through
 * DialogHelper. As a ResultCallback it receives query messages and only logs the position counts
 * they carry, and Back finishes the activity.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norvevia.account.ResultCallback;

import norvevia.BaseMessage;
import norvevia.exch.request.OpenAccountQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class MT_More extends MainActivity implements View.OnClickListener,ResultCallback{
	private Button confirmButton;
	private RelativeLayout assureRow,historyRow;
	private RelativeLayout optionRow;
	private RelativeLayout transferRow;
	private RelativeLayout enVReRow;
		private MTTitleRLayout titleBar;

		@Override
		public final void initialize(final Context host) {
			// Skin resources are looked up through SkinManager's host context, and titleBar and
			// confirmButton must already be bound, which is why onCreate calls this last.
			Context appContext = SkinManager.getInstance().getHostContext();			
			applySkinStyle(appContext, titleBar, "xct_lthj_skin_draw_title_back", "drawable",0);
			
			applySkinStyle(appContext, confirmButton, "xct_lthj_skin_draw_usermessage_button", "drawable",0);
			// The logout button receives two skin entries: a drawable background and a font color.
			applySkinStyle(appContext, confirmButton, "xct_lthj_color_font_button_white", "color",1);
			
		}
		
	 //弹出窗口对话框选择及监听过程 
		public DialogHelper dialogHelper;
      private DialogInterface.OnClickListener dialogListener = new MTMoreCancelListener(this);
      
 //ResultCallback 接口实现
	@Override
	public final void onResult(BaseMessage msg) {
		Log.i("info","---");
		// The cast assumes every message delivered here is an OpenAccountQuery, so any other
		// BaseMessage subtype throws ClassCastException. Command type 1706 carries the count of
		// open positions and 1707 the count of closed ones; other types log nothing beyond the
		// marker line.
		OpenAccountQuery message = (OpenAccountQuery)msg;
		if(message.commandType == 1706) {
			Log.i("info","未平仓条数"+message.counter);
		}else if(message.commandType == 1707) {
			Log.i("info","已平仓条数"+message.counter);
		}

	}
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage msg) {
		
	}
	
	
	@Override
	public void onClick(View v) {
		// Views are matched by reference against the fields bound in onCreate, so each branch
		// fires only for the exact view registered there.
		if(confirmButton == v){
			dialogHelper.showThreeButtonDialog(this, "注销", "确定注销当前账号","取消","确定", new MTMoreDialogListener(this), new MTMoreLogoutListener(this));
		}else if(v == assureRow){ // 担保品委托
			Intent intent = new Intent();
			intent.setClass(this, MT_CollateralEntrust.class);
            startActivity(intent);
		} else if(v==optionRow) { // 功能设置
			Intent intent = new Intent();
			intent.setClass(this, MT_MoreOptionActiv.class);
            startActivity(intent);
		} else if(v==transferRow) { // 转账
			Intent intent = new Intent();
			intent.setClass(this, TransfersActiv.class);
            startActivity(intent);
		}  else if(v==enVReRow){
			Intent intent = new Intent();
			intent.setClass(this, EnVReActiv.class);
            startActivity(intent);
		} else if(historyRow == v){
			Intent intent = new Intent();
			intent.setClass(this, AccManage2Activ.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("xct_lthj_mt_more", "layout"));
		dialogHelper = new DialogHelper(this);

		// 担保品委托
		assureRow = (RelativeLayout) findViewById(getResourceId("xct_lthj_mt_entrust_assure_rela", "id"));
		assureRow.setOnClickListener(this);
		
		// 功能设置
		optionRow=(RelativeLayout)findViewById(getResourceId("xct_lthj_mt_more_rela_option", "id"));
		optionRow.setOnClickListener(this);
		
		 //转账
		transferRow=(RelativeLayout)findViewById(getResourceId("xct_lthj_mt_more_rela_transfer", "id"));
		transferRow.setOnClickListener(this);
		
		 enVReRow=(RelativeLayout)findViewById(getResourceId("xct_lthj_EnVRe", "id"));
		 enVReRow.setOnClickListener(this);
		
		 // 历史账号
		historyRow = (RelativeLayout) findViewById(getResourceId("xct_lthj_historyUsers", "id"));
		historyRow.setOnClickListener(this);
		//标题
		titleBar = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleBar.setMainTitleText("更多");

		//注销按钮
		confirmButton=(Button)findViewById(getResourceId("xct_lthj_security_confirm", "id"));
		confirmButton.setOnClickListener(this);
		
		//动态设置皮肤 初始化界面显示
		Context appContext = SkinManager.getInstance().getSkinContext();
		
		initialize(appContext);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK: // 监听退键
			this.finish();
			break;
		case KeyEvent.KEYCODE_HOME:
			super.onKeyDown(keyCode, event);
			break;
		default:
			break;
		}
		// Every key returns true, including those in the default branch, so keys other than Home
		// never reach the default handling.
		return true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("info","RZRQ_More");
	}
}
