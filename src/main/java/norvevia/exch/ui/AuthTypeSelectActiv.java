/*
 * Second step of the login choice: lists the verification methods for the current capital mode
 * and, once one is picked, stores it and returns to the caller. onCreate creates the empty
 * authTypes list, hands an AuthTypeSelectCallback to TradeStatusUtils.requireAnyPermission to fill
 * it, and binds the same list to the adapter. selectAuth records the choice as "id:obj", saves the
 * login fields and sets the result under the same transfer-login and saved-bundle rules as the
 * account-type screen.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.norvevia.account.AccountLoginHelper;
import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeConstants;
import com.norvevia.account.TradeStatusUtils;
import norvevia.adapter.StockListAdapter;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

// 登录验证方式选择
public class AuthTypeSelectActiv extends MainActivity {

	private ListView listView;
	List authTypes;
	private DialogHelper util;
	private AccountLoginHelper manager;
	private MTTitleRLayout titleLayout;
	private TextView remarkView;

	@Override
	protected void onResume() {
		AppSettings.getInstance().mainActivity = this;
		super.onResume();
	}

	@Override
	public final void initialize(Context context) {
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back",
				"drawable", 0);
	}

	/**
	 * 二次验证
	 * @param id
	 * @param obj
	 */
	public final void  selectAuth(String id,String obj) {
		if(id.equals("-1")){
			// Example: id "2" with obj "x" stores "2:x"; an id of "-1" is stored in exactly the
			// same form.
			AppSettings.getInstance().selectedAuthType = id+":"+obj;
		}else{
			AppSettings.getInstance().selectedAuthType = id+":"+obj;
		}
	    manager.saveLoginFields(this, 4);
		AppSettings.getInstance();
		// Transfer-login callers get result 250 carrying the account type chosen on the previous
		// screen, not the verification method.
		boolean transferLogin = getIntent().getBooleanExtra("mt_transfer_login",false);
		if(transferLogin){
			Intent intent=new Intent();
			intent.putExtra("MT_AccTypeSelect", AppSettings.getInstance().selectedAccType);
			this.setResult(250, intent);
		}else{
			Intent intent = new Intent();//创建Intent对象
		    Bundle bundle;
			boolean isFirst;
		    // Reads the shared saved bundle once and clears it; isFirst decides whether
		    // TradeLoginActiv is also started.
		    if(TradeConstants.savedBundle == null ){
				bundle = new Bundle(); 
				isFirst = false;
			}else{
				bundle = TradeConstants.savedBundle;
				isFirst = bundle.getBoolean("isFirst", false);
				TradeConstants.savedBundle = null; //信息交易后置空
			}
		     
			if(isFirst){
				bundle.putString("State", "Success");
				intent.putExtras(bundle);
				intent.setClass(this,TradeLoginActiv.class);
				this.startActivity(intent);
				this.setResult(100, intent);
			}else{
				bundle.putString("State", "Success");
				intent.putExtras(bundle);
				this.setResult(100,intent);
			}
		 }

		// Closes on every path, which lets AccTypeSelectActiv receive the result in its
		// onActivityResult when it started this screen.
		finish();
	}
	private AdapterView.OnItemClickListener itemClickListener = new AuthTypeItemClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_acctype_portrait","layout"));
		util=new DialogHelper(this);
		manager = new AccountLoginHelper();
		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		
		titleLayout.setMainTitleText("选择登录类型");
		
		listView = (ListView)this.findViewById(getResourceId("xct_lthj_accType_list","id"));
		remarkView = (TextView)this.findViewById(getResourceId("xct_lthj_accType_remark","id"));
		remarkView.setText("备注：请选择登录验证方式。");
		authTypes = new ArrayList();
		// 由回调填充可选的验证方式
		new TradeStatusUtils();
		// The callback receives this activity, and authTypes is the same list object the adapter
		// below shows.
		TradeStatusUtils.requireAnyPermission(AppSettings.getInstance().capitalMode, new AuthTypeSelectCallback(this));
		
		// Rows are bound by their "items" key to the item text view, as on the account-type
		// screen.
		StockListAdapter adapter = new StockListAdapter(this, authTypes, getResourceId("xct_lthj_select_child","layout"),new String [] {"items"}, new int [] {getResourceId("xct_lthj_items","id")}, null);
		listView.setAdapter(adapter);
	
		listView.setOnItemClickListener(itemClickListener);
		initialize(SkinManager.getInstance().getSkinContext());
	}
}
