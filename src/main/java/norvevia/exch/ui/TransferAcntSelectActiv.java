/*
 * Shows either bank custody accounts or transfer-in accounts passed in the intent, chosen by the
 * "dir" extra, with single-choice radio rows. Accounts marked main inside their brackets are moved
 * to the top. A tap records the row's text, and Back returns it under "info" with result code 100.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import norvevia.myview.MTTitleRLayout;
import norvevia.skin.SkinManager;

public class TransferAcntSelectActiv extends norvevia.skin.MainActivity 
						implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private MTTitleRLayout	titleLayout;
	private ListView		listView;
	String selectedAccount;

	/**用于记录当前选中的Item位置*/
	public static int	selectedIndex = 0;
	private ArrayList<String> accountList;
	/**最近一次选中的项*/
	String latestSelect;
	
	//0表示银行存管，其他表示转入账户
	private int direction = 0;
	
	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(getResourceId("xct_lthj_transfer_select_bank_acnt_list", "layout"));
		
		titleLayout = (MTTitleRLayout)findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setVisibility(View.VISIBLE);
		
		listView = (ListView)findViewById(getResourceId("xct_lthj_transfer_select_bank_acnt_listview", "id"));
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		
		
		
		 // Zero reads the "bankdata" list; any other value reads "acntdata".
		 direction = getIntent().getIntExtra("dir", 0);
		 
		 latestSelect = getIntent().getStringExtra("latest");
		 Log.i("info", "latestSelect" + latestSelect);
		 if(direction == 0){
			 titleLayout.setMainTitleText("银行存管");
				 accountList = getIntent().getStringArrayListExtra("bankdata");
		}else{
				 accountList = getIntent().getStringArrayListExtra("acntdata");
				titleLayout.setMainTitleText("转入账户");
		}
		 
		ArrayList<String> mainAccountList = new ArrayList<String>();
		// 括号后标为“主”的账户排在前面
		for(String account:accountList){
			// Checks the character right after the first '('. Example: "Card(主)8899" has '(' at 4,
			// so substring(5,6) is "主" and the account goes first. Without a '(', indexOf gives -1
			// and the first character is checked.
			int iStart = account.indexOf("(");
			if("主".contains(account.substring(iStart+1,iStart+2))){
				mainAccountList.add(account);
			}
		}
		for(String account:accountList){
			int iStart = account.indexOf("(");
			if(!"主".contains(account.substring(iStart+1,iStart+2))){
				mainAccountList.add(account);
			}
		}
		accountList = mainAccountList;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
				getResourceId("xct_lthj_transfer_select_bank_acnt_list_item", "layout"), 
				getResourceId("xct_lthj_transfer_select_bank_acnt_list_item_text", "id"),accountList);
		
		//声明custom_adapter用于将自定义的单选按钮布局文件展现在List中
		TransferAcntAdapter custom_adapter = new TransferAcntAdapter(this,accountList);
		
		listView.setAdapter(custom_adapter);
		
		initialize(SkinManager.getInstance().getSkinContext());
	}

	
	@Override
	public final void initialize(Context hostContext){
		Context context = SkinManager.getInstance().getHostContext();
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
	}

	

	/**
	 * Walks only the rows currently on screen. Row i stands for position getFirstVisiblePosition()
	 * + i: the tapped row's radio is checked and its text saved, and every other radio is
	 * unchecked. Each row must be a LinearLayout whose first child is a RelativeLayout holding a
	 * TextView and then a RadioButton.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		selectedIndex = position;
		
		for(int i=0; i<parent.getChildCount();i++)
		{   
			if(i == selectedIndex - parent.getFirstVisiblePosition()){
					
				RelativeLayout layout=(RelativeLayout) ((LinearLayout)parent.getChildAt(i)).getChildAt(0);
					
				TextView textview = (TextView) layout.getChildAt(0);
				RadioButton radio = (RadioButton) layout.getChildAt(1);
					
				radio.setChecked(true);
					
				selectedAccount = textview.getText().toString();
			}else{
					
					RelativeLayout layout=(RelativeLayout) ((LinearLayout)parent.getChildAt(i)).getChildAt(0);
					
					RadioButton radio = (RadioButton) layout.getChildAt(1);
					
					radio.setChecked(false);
			}
		}
	}


	/**
	 * Back returns selectedAccount, which is null if nothing was tapped, then falls through to
	 * default. Every key returns true, so keys other than Home and Back are consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			super.onKeyDown(keyCode, event);
			break;

		case KeyEvent.KEYCODE_BACK:
			Intent resultIntent = new Intent();
			resultIntent.putExtra("info", selectedAccount);
			this.setResult(100,resultIntent);
			this.finish();
			
		default:
			break;
		}
		
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
