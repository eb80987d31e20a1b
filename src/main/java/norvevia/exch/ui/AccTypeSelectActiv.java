/*
 * Lists the account types allowed for the current trading login, records the user's choice, then
 * either moves on to choosing a verification method or finishes with a result for the caller.
 * onCreate parses AppSettings.tradeVersion into display rows and the parallel
 * AppSettings.acntInfoList, falling back to one default type when none qualify. selectType stores
 * the chosen entry, saves the login fields, logs an analytics event and picks the next step from
 * TradeStatusUtils.countAllowedOptions. Results from AuthTypeSelectActiv return through
 * onActivityResult, which forwards a successful outcome with result code 100.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.norvevia.account.AccountLoginHelper;
import com.norvevia.account.AppSettings;
import com.norvevia.account.TextUtil;
import com.norvevia.account.TradeConstants;
import com.norvevia.account.TradeStatusUtils;
import norvevia.adapter.StockListAdapter;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

//帐户类型
public class AccTypeSelectActiv extends MainActivity{
	private ListView listView;
	private List accTypeRows;
	private DialogHelper util;
	private AccountLoginHelper manager;
	private MTTitleRLayout titleLayout;
	@Override
	protected void onResume(){
		// Registers this screen in the shared settings each time it resumes.
		AppSettings.getInstance().mainActivity = this;
		super.onResume();
	}	
	@Override
	public final void initialize(Context context) {
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back",
				"drawable", 0);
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
								  // A "Success" state from the verification screen is passed on
								  // unchanged with code 100 and this screen closes; anything else
								  // keeps it open.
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

	private AdapterView.OnItemClickListener itemClickListener = new AccTypeItemClickListener(this);
	public final void selectType(int id) {
		// id is a position in acntInfoList and must be inside it; the whole stored entry, not just
		// the displayed name, becomes selectedAccType.
		AppSettings.getInstance().selectedAccType = (String) AppSettings.getInstance().acntInfoList.get(id);
	    manager.saveLoginFields(this, 1);
		String acctCode = AppSettings.getInstance().selectedAccType;
		// Checks run in this order and only the first matching label sends an event; a type
		// matching none sends no event.
		if(acctCode.contains("资金")){
			MobclickAgent.onEvent(this, "s_account", "s_account_zj");
		}else if(acctCode.contains("沪A")){
			MobclickAgent.onEvent(this, "s_account", "s_account_ha");
		}else if(acctCode.contains("沪B")){
			MobclickAgent.onEvent(this, "s_account", "s_account_hb");
		}else if(acctCode.contains("深A")){
			MobclickAgent.onEvent(this, "s_account", "s_account_sa");
		}else if(acctCode.contains("深B")){
			MobclickAgent.onEvent(this, "s_account", "s_account_sb");
		}
		new TradeStatusUtils();
		int accTypeNum = TradeStatusUtils.countAllowedOptions(AppSettings.getInstance().capitalMode);
		// When the count is above zero the verification choice follows, and its result arrives in
		// onActivityResult under request code 100.
		if(accTypeNum>0){//还有选择二次验证的步骤，路由到第二步的选择界面
			Intent intent =new Intent(this,AuthTypeSelectActiv.class);
			this.startActivityForResult(intent,100);
			return ;
		}else{//不需要多选，单选的时候直接登陆，通知前一个界面登陆结束
			// Transfer-login callers get result 250 carrying the chosen type instead of a State
			// bundle.
			boolean transferLogin = getIntent().getBooleanExtra("mt_transfer_login",false);
			if(transferLogin){
				Intent intent=new Intent();
				intent.putExtra("MT_AccTypeSelect", AppSettings.getInstance().selectedAccType);
				this.setResult(250, intent);
			}else{
			    Intent intent = new Intent();//创建Intent对象
			    Bundle bundle;
				boolean isFirst;
			    // TradeConstants.savedBundle is shared static state that is read once and cleared,
			    // so a later selection starts from a fresh bundle with isFirst false.
			    if(TradeConstants.savedBundle == null ){
					bundle = new Bundle(); 
					isFirst = false;
				}else{
					bundle = TradeConstants.savedBundle;
					isFirst = bundle.getBoolean("isFirst", false);
					TradeConstants.savedBundle = null; //信息交易后置空
				}
				
				// A first login also starts TradeLoginActiv with the Success bundle, besides
				// returning it to the caller.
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
		    // Reached on both the transfer and the normal path; the verification path returned
		    // above without finishing.
		    finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_acctype_portrait","layout"));
		util=new DialogHelper(this);
		manager = new AccountLoginHelper();
		titleLayout = (MTTitleRLayout) findViewById(getResourceId(
				"xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("选择账户类型");
		listView = (ListView)this.findViewById(getResourceId("xct_lthj_accType_list","id"));
		accTypeRows = new ArrayList();
		// Reset on each creation so indexes start at 0 and line up with the rows built below.
		AppSettings.getInstance().acntInfoList = new Vector();
		String accTypeList = AppSettings.getInstance().tradeVersion;
		String logText = "********accTypeList****" + accTypeList;
		Vector secList = TextUtil.splitByChar(accTypeList,',');
 		// Example: the entry "abc:d:12" has length 8, substring(6,7) gives "1", so "abc" is listed
 		// and "abc:d:12" stored; an entry shorter than two characters makes substring throw.
 		for(int i=0;i<secList.size();i++){
 			String secActEntry = (String) secList.elementAt(i);
 			secActEntry = secActEntry.trim();
 			
 			Vector secActList = TextUtil.splitByChar(secActEntry,':');
 		
 			// The first ':'-separated piece is the row label, while the untouched entry is what
 			// selectType later stores.
 			String secActName = (String) secActList.elementAt(0);
 			String secActType = secActEntry;
 			int typeLen = secActType.length();
 			// 倒数第二个字符为"1"的帐户类型才列出
 			String secActHasBs = secActType.substring(typeLen-2,typeLen-1);
 			if("1".equals(secActHasBs)){
				Map accTypeRow = new HashMap();
				accTypeRow.put("items", secActName);
				accTypeRows.add(accTypeRow);
				// acntInfoList and accTypeRows grow together, so a list position is also an
				// acntInfoList index.
				AppSettings.getInstance().acntInfoList.add(secActType);
 			}
 		}
 		// With nothing listable, the default entry becomes the only acntInfoList item and is
 		// selected at once, which finishes or opens the verification screen while onCreate still
 		// goes on to bind the empty list.
 		if(accTypeRows.size()<=0){
 			AppSettings.getInstance().selectedAccType = "资金帐户:资金:Z:1:2";
 			AppSettings.getInstance().acntInfoList.add(AppSettings.getInstance().selectedAccType);
 			selectType(0);
 		}
		
		int resource=getResourceId("xct_lthj_select_child","layout");
	    String [] from ={"items"}; 
	    int [] to = {getResourceId("xct_lthj_items","id")}; 
	   
	    // Each row map is bound by its "items" key to the item text view of the row layout.
	    StockListAdapter adapter = new StockListAdapter(this, accTypeRows, resource,from, to,null);
        listView.setAdapter(adapter);
	 
	    listView.setOnItemClickListener(itemClickListener);
	    initialize(SkinManager.getInstance().getSkinContext());
	}
}
