/*
 * Shows the saved trading accounts in a list that switches between a browse mode and an edit mode,
 * and lets the user log out, pick a broker or change the account. onCreate reads the "key" extra
 * to decide what the bottom button does, loads accounts from AccountStore and builds the list
 * through refreshList, whose status string (keyOff or keyOn) selects the mode and whether item
 * clicks are handled. onClick routes the edit toggle, the bottom button and the change-account
 * row. onResume refreshes the shown account number from AccountStore2, and onActivityResult passes
 * a successful broker selection back to the caller.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.norvevia.account.AccountLoginHelper;
import com.norvevia.account.AccountStore;
import com.norvevia.account.AccountStore2;
import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeConstants;
import norvevia.adapter.AccountAdapter;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

//帐户管理
public class AccManageActiv extends MainActivity implements View.OnClickListener{
	/**
	 * Replaced by initialize with whatever context it is given.
	 */
	private Context skinContext;
	private	Resources r;
	/**
	 * Loaded in onCreate and re-read when edit mode ends; refreshList hands this same list to each
	 * new adapter.
	 */
	List accountList;
	private ListView listView;
	private TextView accountNumberView;
	/**
	 * Assigned in onCreate and used as the Context for the store, dialogs, adapter and click
	 * listener, so it points at the most recently created instance.
	 */
	public static AccManageActiv activity;
	private AccountStore pst;
	private AccountLoginHelper manager;
	/**
	 * Resolved when the instance is constructed, before onCreate runs, and passed with keys to
	 * AccountAdapter as the target views inside each row.
	 */
	private int[] viewIds = { getResourceId("xct_lthj_user_traderName","id"),
							getResourceId("xct_lthj_user_departName","id"),
							getResourceId("xct_lthj_user_accText","id"),
							getResourceId("xct_lthj_traderSta","id"),
							getResourceId("xct_lthj_id_accmanager2_currentacc_iview_qsspash","id"),
							getResourceId("xct_lthj_user_authtype","id") };
	private String[] keys;
	/**
	 * Mode markers shared by the list and the bottom button: keyOff is browse mode with item
	 * clicks and a log-out button, keyOn is edit mode and the choose-broker button.
	 */
	private String  keyOff = "0";
	private String  keyOn  = "1";
	private Button toolButton,editButton,selectTraderButton;
	private LinearLayout changeaccountLayout;
	private LinearLayout selectTradeLayout,rootLayoutR ;
	public RelativeLayout defaultBg;
	private TextView defaultTipText;
	private MTTitleRLayout titleLayout;
	private String acckey;
	private DialogHelper util;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_userlogin_portrait","layout"));
		
		activity = AccManageActiv.this;
		// The caller must supply a "key" extra, since acckey.equals is called on it below without
		// a null check.
		acckey = (String) getIntent().getExtras().get("key");
		skinContext = SkinManager.getInstance().getSkinContext();
		r = SkinManager.getInstance().getSkinContext().getResources();
		pst = new AccountStore(activity);
		util=new DialogHelper(activity);
		manager = new AccountLoginHelper();
		accountNumberView =(TextView) this.findViewById(getResourceId("xct_lthj_complete_usermanager_tv_accountnumber","id"));
		changeaccountLayout =(LinearLayout) this.findViewById(getResourceId("xct_lthj_complete_usermanager_btn_changeaccount","id"));
		changeaccountLayout.setOnClickListener(this);
		// The session id is shown first; onResume may replace it with the stored account number.
		if(AppSettings.sessionId!=null){  
			accountNumberView.setText(AppSettings.sessionId);	
		}	
		rootLayoutR=(LinearLayout)this.findViewById(getResourceId("xct_lthj_id_accmanage_rootrlayout", "id"));
		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("账户管理");
		titleLayout.showRightButton();
		editButton = titleLayout.getRightButton();
		editButton.setText("编辑");
		editButton.setOnClickListener(activity);
		selectTradeLayout=(LinearLayout)this.findViewById(getResourceId("xct_lthj_id_accmanage_selecttrade_llayout","id"));
		defaultBg=(RelativeLayout) this.findViewById(getResourceId("xct_lthj_usermanager_default_bg","id"));
		defaultTipText =(TextView) this.findViewById(getResourceId("xct_lthj_usermanager_default_tip_text","id"));
		selectTraderButton = (Button) this.findViewById(getResourceId("xct_lthj_selectTrader","id"));
		selectTraderButton.setOnClickListener(this);
		// Only "changeAcc" and "historyUsers" configure the button; any other key leaves its
		// laid-out text and sets no tag.
		if(acckey.equals("changeAcc")){
			selectTraderButton.setText("注销此账号");
			selectTraderButton.setTag(keyOff);
			editButton.setVisibility(View.GONE);
		}else if(acckey.equals("historyUsers")){
			selectTraderButton.setText("选择券商");
			selectTraderButton.setTag(keyOn);
			editButton.setVisibility(View.VISIBLE);
		}
		listView = (ListView)this.findViewById(getResourceId("xct_lthj_list_view","id"));
		accountList = pst.listAccounts();
		// With no saved accounts no adapter is attached and the placeholder background is shown
		// instead.
		if (accountList.size() > 0){
			refreshList(keyOff);
			defaultBg.setVisibility(View.GONE);
		}else {
			defaultBg.setVisibility(View.VISIBLE);
		}	 
		// Runs last because initialize styles views that must already be looked up above.
		initialize(SkinManager.getInstance().getSkinContext());
	}
	@Override
	public final void initialize(Context context){
		skinContext=context;
		// Styles with whichever context is passed in, not the one captured earlier in onCreate.
		applySkinStyle(context, rootLayoutR,  "xct_lthj_skin_color_background", "color", 0); 	
		applySkinStyle(context, listView,  "xct_lthj_skin_color_background", "color", 0); 
		applySkinStyle(context, selectTradeLayout,  "xct_lthj_skin_color_selecttrade_layout_bg", "color", 0); 
		//titleLayout
		applySkinStyle(context, titleLayout,  "xct_lthj_skin_draw_title_back", "drawable", 0);
		applySkinStyle(context, editButton,  "xct_lthj_skin_draw_usermessage_button", "drawable", 0);
	}
	private void refreshList(String status){
		// Field names the adapter reads from each account entry, handed over together with
		// viewIds.
		keys = new String[] { "traderName",
				"departName",
				"accText",
				"tradeId",
				"qsspash",	     				//券商图标
				"loginType",                   //登录类型
				"authType",                   //二次验证
        	};
        // A new adapter is built on every call, so switching modes rebuilds all rows with the new
        // status.
        AccountAdapter adapter = new AccountAdapter(activity, status, accountList, 
        getResourceId("xct_lthj_userlogin_items","layout"), keys, viewIds); //数据适配器
        //设置外观模式
        Map backgrounds = new HashMap ();
        // The drawable and colour come from r, the skin resources captured in onCreate, not from a
        // context later passed to initialize.
        backgrounds.put(getResourceId("xct_lthj_userlogin_items_rootllayout","id"),r.getDrawable(getResourceIdForSkin("xct_lthj_skin_draw_allaccmanager_lview_itembg","drawable",false)));
        Map textcolors = new HashMap ();
        textcolors.put(getResourceId("xct_lthj_user_traderName","id"),     r.getColor(getResourceIdForSkin("xct_lthj_skin_color_font_white","color",false)));
        adapter.getBinder().setBackgroundColors(backgrounds);
        adapter.getBinder().setTextColors(textcolors);
        //设置适配器
        listView.setAdapter(adapter);
        //选中并点击操作
        if (keyOff.equals(status)){
        	listView.setFocusableInTouchMode(true);
        	listView.setOnItemClickListener(itemClickListener);
		}
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return super.onKeyDown(keyCode, event);
    }
	private AdapterView.OnItemClickListener itemClickListener = new AccManageItemClickListener(this);
	@Override
	public void onClick(View view) {
		if (view==toolButton){
		}else if(view == editButton){
			// The button's own text is the mode state: "编辑" enters edit mode and "完成" returns to
			// browse mode.
			if(editButton.getText().equals("编辑")){
				editButton.setText("完成");
				refreshList(keyOn);
			}else if(editButton.getText().equals("完成")){
				// Re-read so that leaving edit mode shows the accounts as they are stored now.
				accountList = pst.listAccounts();
				editButton.setText("编辑");
				refreshList(keyOff);
			}
		}else if(view == selectTraderButton){
			// The tag holds the very keyOff or keyOn String set in onCreate, and String.toString
			// returns the same object, so this identity test matches the mode chosen there.
			if(selectTraderButton.getTag().toString() == keyOff){  //注销当前账号
				DialogHelper.initiate();
				finish();
			}else if(selectTraderButton.getTag().toString()==keyOn){//选择券商 		
  	            Intent intent  =  new Intent();
			    intent.setClass(activity,TraderSelectActiv.class);
			    // Request code 100 is the one onActivityResult handles.
			    this.startActivityForResult(intent,100);
			}			
		}else if(view == changeaccountLayout){
			Intent intent  =  new Intent();
			intent.setClass(this, CompleteXCTUserLogin.class);
			// Started without asking for a result, so nothing comes back here from the login
			// screen.
			intent.putExtra("flag", "changeaccount");
			this.startActivity(intent);
		}	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as the current one each time it comes to the front.
		TradeConstants.currentActivity = this;
		AccountStore2 accountStore = new AccountStore2(this);
		try{
			Map data = accountStore.getXctAccount();
			// A null or empty map keeps the current text; a map lacking "xctAcc" sets null, which
			// leaves the view blank.
			if(data!=null&&data.size()>0){
				accountNumberView.setText((CharSequence)data.get("xctAcc"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     super.onActivityResult(requestCode, resultCode, data);
	     if(data==null){
	    	 return;
	     }else{

		         switch (requestCode) {
		         case 100:
		        	 Bundle extras = data.getExtras();
						  if(extras!=null){
							  String retFlag = extras.getString("State");
							  if(!TextUtils.isEmpty(retFlag)){
								  // Only a "Success" state is forwarded, with the same Intent and
								  // result code 100, before this screen closes; a null Intent,
								  // missing extras or any other state keep it open.
								  if("Success".equals(retFlag)){
									  setResult(100,data);
									  finish();
								  }
							  }
						  }
				     break;
		         default:
		            break;
		        }
	     }
	 }
}
