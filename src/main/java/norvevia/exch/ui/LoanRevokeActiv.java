/*
 * Lists the account's revocable orders in a pull-to-refresh list and submits cancellations for
 * them. requestData sends a RevocableOrderQuery, and onResult turns its records into row maps that
 * StockListAdapter binds with per-view colors. cancelEntrust picks the account whose first byte
 * matches and sends an EntKeyDefQuery; a successful reply shows a toast and reloads the list.
 * Failures arrive through onKeyedResult. The static instance is set in onCreate and used as the
 * context for adapters, toasts and the no-data view, so every callback relies on onCreate having
 * run first.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.EntKeyDefQuery;
import norvevia.exch.request.RevocableOrderQuery;
import norvevia.myview.RRCBTitleRLayout;
import norvevia.myview.ScrollLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class LoanRevokeActiv extends MainActivity implements View.OnClickListener,ResultCallback{
	private ScrollLayout scrollLayout;
	private Resources resources;
	private Map accountInfo;
	/**
	 * View ids in the order onResult's upKey binds them: upKey[i] fills itemIds[i]. So StkDays
	 * lands in the view listed first, and the label keys title1 to title4 land at indices 3, 5, 7
	 * and 9. Those are also the indices the color loop turns grey.
	 */
	private int[] itemIds = new int[]{
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockname", "id"),
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockcode", "id"),//1
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_state","id"),//2
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney_key", "id"),//3
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney", "id"),//4
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount_key", "id"),//5
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount", "id"),//6
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdownmoney_key", "id"),//7
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdownmoney", "id"),//8
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdowncount_key", "id"),//9
			getResourceId("xct_lthj_id_queryentrust_ordercancel_lview_item_tview_knockdowncount","id")};//10
	private ListView listView;
	/**
	 * Reset to 0 by cancelEntrust before every lookup, then overwritten with the found account
	 * index.
	 */
	private int selectedIndex = 0;//默认选择第0个账户，
	public List entrustList =null;
    
    private RRCBTitleRLayout titleLayout;
    private ImageView backView;
    /**
     * The handler and the dialog listener both receive this activity when the field is
     * initialized.
     */
    private Handler handler = new LoanRevokeHandler(this);
    private DialogInterface.OnClickListener dialogListener = new LoanRevokeDialogListener(this);
    PullDownView pullDownView;
    public static LoanRevokeActiv instance = null;
  
    /**
     * Sends the revocable-order query; its reply comes back through onResult or onKeyedResult.
     * With a pull view, startRequestWithView ties the request to that view; with null, a plain
     * request is sent. Exceptions are printed and swallowed, so a failed send leaves the list
     * unchanged.
     */
    void requestData(PullDownView pdv)
    {
    	try{
    		// keepAlive is cleared on the shared settings before every query is sent.
    		AppSettings.getInstance().keepAlive = false;
    		RevocableOrderQuery rbq = new RevocableOrderQuery();
    		AppSettings.getInstance().fillRequest(rbq);
    		if(pdv == null){
    			RequestLauncher.startRequest(this, rbq, this, RetryMode.AT_START, true);
    		}else{
    			RequestLauncher.startRequestWithView(this, rbq, this, RetryMode.AT_START, true, pdv);
    		}
    	}catch(Exception e) {
    		e.printStackTrace();
    		String logStr = "e="+e.toString();
    	}
    }
    
    public final void refresh(){
    	requestData(pullDownView);
    }
	/**
	 * Only the title bar's back drawable is skinned; the context comes from SkinManager's skin
	 * context in onCreate.
	 */
	@Override
	public final void initialize(Context context) {
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable",0);
	}
    
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage message)
	{
		// An empty SimpleAdapter replaces whatever rows were shown, so earlier orders vanish on
		// any error.
		List list = new ArrayList();
	    if(listView!=null){
	    	SimpleAdapter simpleAdapter = new SimpleAdapter(LoanRevokeActiv.instance, list,getResourceId("xct_lthj_entrust_items","layout"),new String[]{},new int[]{});	
	    	listView.setAdapter(simpleAdapter);
	    }
		// A null or blank message only clears the list and shows nothing.
		if(errorMessage==null||"".equalsIgnoreCase(errorMessage.trim()))
		{
		    return;
		}
        
		// The error text becomes the pull view's no-data message as well as a dialog or toast.
		if(pullDownView!=null){
			pullDownView.showNoData(LoanRevokeActiv.instance,errorMessage);
		}
		// A message containing "408" goes to LoanFrameActvity's network-error dialog, which requires
		// LoanFrameActvity.instance to be set. Any other message is shown as a toast.
		if(errorMessage.contains("408")){
			LoanFrameActvity.instance.errorHandler.showNetworkErrorDialog(errorMessage,null);
		}
		else{
		    DialogHelper.showToast(LoanRevokeActiv.instance,errorMessage);
		}	  
	}
	/**
	 * Dispatches on the reply type: a query result rebuilds the list, and a cancel result reloads
	 * it. A non-zero resCode stops processing after showing errMsg, leaving the current rows in
	 * place.
	 */
	@Override
	public final void onResult(BaseMessage message)
	{
		if(message.resCode!=0){
			//此处显示刷新失败
			if(pullDownView!=null){
				pullDownView.showNoData(LoanRevokeActiv.instance,message.errMsg);			
			}
			return;
		}
		try{
			if(message instanceof RevocableOrderQuery){
				RevocableOrderQuery rbq = (RevocableOrderQuery)message;
				// Null records change nothing; an empty list installs an adapter with no rows.
				if(rbq.records!=null){
					entrustList = rbq.records;
					// These two lists stay empty, so the binder receives no background or text
					// styles.
					ArrayList drawerIdList = new ArrayList();
					ArrayList titleIdList = new ArrayList();
					List itemUpKey = new ArrayList();
					
					Map temp = null;
					Iterator iterator = entrustList.iterator();
					Map map = null;
					while(iterator.hasNext()){			
						temp = (Map)iterator.next();
						map = new HashMap();
						map.put("title", temp.get("StkDays"));
						map.put("StkCode", temp.get("StkCode"));
						map.put("EntStat",temp.get("EntStat"));
						map.put("title1", "名称:");
						map.put("StkName",temp.get("StkName"));
						map.put("title2", "本金:");
						map.put("Capital",temp.get("Capital"));
						map.put("title3", "时间:");
						map.put("EntTime",temp.get("EntTime"));
						map.put("title4", "利率:");
						map.put("IntRate",temp.get("IntRate"));
						itemUpKey.add(map);
					}
					// The order must match itemIds; swapping entries here moves the data into
					// other views.
					String[] upKey = new String[]{"title","StkCode","EntStat","title1","StkName","title2","Capital","title3","EntTime","title4","IntRate"};	
					
					StockListAdapter slapt = new StockListAdapter(LoanRevokeActiv.instance,itemUpKey,getResourceId("xct_lthj_reverse_repo_revoke_item", "layout"),upKey,itemIds, null);					
					Map columnColorMap = new HashMap();
					Map itemColorMap = new HashMap();
					// For the 11 ids, i = 3, 5, 7 and 9 pass the test (i ≥ 3 and odd) and get
					// #666666; indices 0, 1, 2, 4, 6, 8 and 10 get black.
					for(int i=0;i<itemIds.length;i++){
						if(i>=3&&i%2==1){
							columnColorMap.put(itemIds[i],Color.parseColor("#666666"));
						}else{
							columnColorMap.put(itemIds[i], Color.parseColor("#FF000000"));
						}
					}
					// Colors and the row background are read from the host resources captured in
					// onCreate, keyed by view id.
					itemColorMap.put(getResourceId("xct_lthj_page_query_mainframe_sub_entrust_item_stocktitle", "id"), resources.getString(getResourceId("xct_lthj_skin_color_lview_item_title_black", "color")));
					itemColorMap.put(getResourceId("xct_lthj_page_query_mainframe_sub_entrust_item_bg", "id"), resources.getDrawable(getResourceId("xct_lthj_skin_draw_lview_bg", "drawable")));
					itemColorMap.put(getResourceId("xct_lthj_page_query_mainframe_line_up", "id"), resources.getString(getResourceId("xct_lthj_skin_color_lineColor2", "color")));
					itemColorMap.put(getResourceId("xct_lthj_page_query_mainframe_line_down", "id"), resources.getString(getResourceId("xct_lthj_skin_color_linewhite", "color")));
					itemColorMap.put(getResourceId("xct_lthj_page_query_mainframe_line_up2", "id"), resources.getString(getResourceId("xct_lthj_skin_color_lineColor2", "color")));
					itemColorMap.put(getResourceId("xct_lthj_page_query_mainframe_line_down2", "id"), resources.getString(getResourceId("xct_lthj_skin_color_linewhite", "color")));
					slapt.getBinder().setBackgroundStyles(drawerIdList);
					slapt.getBinder().setTextStyles(titleIdList);
					slapt.getBinder().setBackgroundColors(itemColorMap);
					slapt.getBinder().setTextColors(columnColorMap);
				    // The item click listener is attached only after a successful load, so rows
				    // are clickable only once data exists.
				    listView.setAdapter(slapt);
				    listView.setOnItemClickListener(new RevokeItemClickListener(this));				    
				}				
			}else if (message instanceof EntKeyDefQuery){
				// Both branches report success and reload the list. When the reply carries an
				// entry number, it is shown after keyAlias.
				EntKeyDefQuery rslt = (EntKeyDefQuery)message;	
				if (rslt.responseEntNo == null || "".equals(rslt.responseEntNo)) {
					DialogHelper.showToast(LoanRevokeActiv.instance, "撤单成功！");
					requestData(pullDownView);
				}else{
					DialogHelper.showToast(LoanRevokeActiv.instance, "撤单成功," + rslt.keyAlias + ":" + rslt.responseEntNo);
					requestData(pullDownView);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
			String logStr = "---TodayEntrustNew--resCallBack-e="+e;
		}
	}
	
	/**
	 * Chooses the trading account from the account string, then sends a cancel for entNo. A null
	 * account or one shorter than 6 characters keeps the current selection but still sends the
	 * request. Errors in account selection are caught separately, so the request still goes out.
	 */
	protected final void cancelEntrust(String accouts,String entNo) {
		try{
			EntKeyDefQuery rbq = new EntKeyDefQuery();
			rbq.requestEntNo = entNo;
			try{
				  if(accouts!=null){
					  selectedIndex = 0;
					  // findPrefixEntry looks the account up by prefix; with no match, value stays
					  // 0 for findAccountIndex.
					  if (accouts.length()>=6) {
						  accountInfo  = AppSettings.getInstance().findPrefixEntry(accouts);
						  int value = 0;
						  if(accountInfo!=null){
							  // Only the first byte of AccountNum is compared against the account
							  // vector.
							  String ent_account = (String)accountInfo.get("AccountNum");
							  //默认比较第一个字节
							  value = ent_account.getBytes()[0];
						  }
						  int _selectedIndex = 0;
						  if(AppSettings.getInstance().accountVector!=null&&AppSettings.getInstance().accountVector.size()>0){
							  if(selectedIndex>=0){
								  // Trace: a return of 2 takes the first branch and stores 2. A
								  // return of -1 becomes 0 and takes the last branch, storing 0 in
								  // both places.
								  selectedIndex = AppSettings.getInstance().findAccountIndex(AppSettings.getInstance().accountVector,(byte)value);	
								  // an index of -1 (not found) falls back to the first account
								  _selectedIndex = selectedIndex != -1 ? selectedIndex : 0;
								  if(_selectedIndex == selectedIndex){
									  AppSettings.getInstance().selectedAccountIndex = _selectedIndex;
								  }else if(_selectedIndex<0){
									  _selectedIndex = 0;
									  selectedIndex = 0;
								  }else{
									  selectedIndex = _selectedIndex;
									  AppSettings.getInstance().selectedAccountIndex = selectedIndex;
								  }
							  }
						  }
					  }
				  }
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
	      // Common request fields are filled after the account choice, so they reflect the
	      // selectedAccountIndex just set.
	      AppSettings.getInstance().fillRequest(rbq);
		  RequestLauncher.startRequest(this, rbq, this, RetryMode.AT_START, true);
		}catch(Exception e) {
			e.printStackTrace();
			String logStr = "e="+e.toString();
		}
	}
	/**
	 * Both the confirm view and the title's refresh icon (held in backView) reload the order list.
	 */
	@Override
	public void onClick(View v) {
		if(getResourceId("xct_lthj_confirm","id")== v.getId()){		
			requestData(pullDownView);
		}else if(v==backView){
			requestData(pullDownView);
		}
	}
	
	/**
	 * Builds the title, inserts the inflated pull-to-refresh list as screen 0 of the scroll
	 * layout, and applies skin styles.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any view work, because the listeners and later callbacks read instance.
		instance = this;
		// Android requires requestWindowFeature before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_reverse_repo_revoke","layout"));
		// Host resources are used for the colors and drawables looked up in onResult.
		resources = SkinManager.getInstance().getHostContext().getResources();
		scrollLayout = (ScrollLayout)findViewById(getResourceId("xct_lthj_theWholeLinearLayout", "id"));
		titleLayout = (RRCBTitleRLayout)findViewById(getResourceId("xct_lthj_rrcb_id_title_rlayout", "id"));
		titleLayout.setMainTitle("撤单");
		titleLayout.setRefreshVisibility(View.VISIBLE);
		// The refresh icon is kept as backView; onClick compares against it.
		backView = titleLayout.getRefreshIcon();
		backView.setClickable(true);
		backView.setOnClickListener(instance);
        View view = LayoutInflater.from(this)
				.inflate(
						getResourceId("xct_lthj_listview_portrait",
								"layout"), null);
	    // The list view is inflated and added at index 0, then shown with setToScreen(0).
	    scrollLayout.addView(view, 0);
        pullDownView = (PullDownView) view.findViewById(getResourceId("xct_lthj_MyListView", "id"));
		pullDownView.setRefreshListener(new LoanRevokeRefreshListener(this));
		listView = pullDownView.getListView();
		scrollLayout.setToScreen(0);
		
		// 皮肤相关的动态设置初始化
		initialize(SkinManager.getInstance().getSkinContext());

	}
}
