/*
 * Lets the user pick a department from a list loaded from the server, stores the choice in
 * AppSettings and continues the login flow. onCreate wires the views and sends a StockCodeList
 * request through RequestLauncher; the answer comes back in onResult, and failures come back in
 * onKeyedResult. onResult turns the '|'-separated records into group and child lists for the
 * ExpandableListView. When AppSettings.timeoutSeconds is 1, areas are grouped under a letter
 * index, tapping an area switches to a ListView of its departments, and tapping a department calls
 * selectItem. Otherwise every department is a top-level row handled by selectGroup. Both paths
 * write departName and departId, then call saveLoginFields and routeAfterLogin.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.app.task.RetryMode;
import com.norvevia.account.AccountLoginHelper;
import com.norvevia.account.AppSettings;
import com.norvevia.account.GroupedListAdapter;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.TextUtil;
import com.norvevia.account.TradeConstants;
import com.norvevia.account.TraderMessageDao;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.StockCodeList;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.MyLetterListView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

public class DepartSelectActiv extends MainActivity implements
		View.OnClickListener, View.OnTouchListener,ResultCallback {
	public DialogHelper dialogHelper;
	/**
	 * Set in onCreate and passed to saveLoginFields. onDestroy clears it only while it still
	 * points to this instance, so a newer instance keeps its reference.
	 */
	private static DepartSelectActiv instance;
	private AccountLoginHelper requestSender;
	private TraderMessageDao exchSender;

	//左上角返回和头布置
	private MTTitleRLayout titleLayout ;

	//搜索界面(输入文字)组件
	LinearLayout guideLayout;
	Button clearButton;
	EditText departNameInput; 
	private TextView noResultHint;
	ListView searchList;

	//区域选择
	RelativeLayout areaLayout;
	ExpandableListView groupList;
	//右侧字母区
	private MyLetterListView letterIndex;

	//显示营业部列表
	private GroupedListAdapter groupAdapter;
	/**
	 * groupData holds one map per group ("group", plus "ID" in flat mode). childData holds, per
	 * group, a list of area maps with "child" and "ID". childItems holds, per area, the list of
	 * department maps with "items" and "ID".
	 */
	List groupData,childData,childItems;
	ListView childList;
	private StockListAdapter childAdapter;

	/**
	 * Index into childItems of the area that childList is showing; selectChild sets it and
	 * selectItem reads it.
	 */
	int selectedGroup;

	TextView overlayText;
	Handler handler;
	DepartSelectHideRunnable listenerHelper;

	String[] groupNames;
	/**
	 * Maps each group name to its position in groupData; it is built together with groupNames.
	 */
	HashMap groupIndex;

	private Vector departInfos; 
	private int departCount;

	InputMethodManager inputMethodManager;
	/**
	 * onResume lowers this flag before it clears the search text.
	 */
	boolean ready = true;

	private TextWatcher textWatcher =new DepartSearchWatcher(this);
	

	@Override
	public final void initialize(Context context ) {
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
		
		applySkinStyle(context, clearButton, "xct_lthj_skin_draw_usermessage_button", "drawable", 0);
		
	}

	@Override
	public final void onKeyedResult(String errorMessage,BaseMessage result){
		try{	
			// Matching is by substring. Any message containing 408 gets the network dialog, and
			// only this exact busy text with [400] gets a dialog with DepartConfirmListener.
			// Everything else is shown as a toast.
			if(errorMessage.contains("408")){
				dialogHelper.showNetworkErrorDialog(errorMessage, null);

			}else if(errorMessage.contains("服务器正忙，请稍后尝试。[400]")){
				dialogHelper.showMessageDialog(this, "", errorMessage, "确定", new DepartConfirmListener(this)); 
			}else {
				DialogHelper.showToast(this,errorMessage );
			}
		}catch(Exception e){
		}


		// This runs after the dialog or toast even when showing it threw, because the exception
		// above is swallowed.
		TradeConstants.hasLoaded = true;
	}
	@Override
	public final void onResult(BaseMessage result){
		try{
		// A null result shows AppSettings.loginMessage and leaves the lists untouched.
		if ( result == null) {
			DialogHelper.showToast((Context)this, AppSettings.getInstance().loginMessage);
			return;
		}
		if (result instanceof StockCodeList) {
			StockCodeList response =(StockCodeList)result;
			// A count of 0 leaves the screen as it was.
			if (response.count == 0){
			}else{
				departCount = response.count;
				departInfos =response.codes;
				String department,groupKey,Letter,childKey,departId;
				boolean hasAdd = false ;
				if(departInfos!=null){
					areaLayout.setVisibility(View.VISIBLE);
					childList.setVisibility(View.GONE);
					// The previous choice is cleared before the new list is built, so no earlier
					// departName or departId remains.
					AppSettings.getInstance().departName="";
					AppSettings.getInstance().departId="";	
					groupData = new ArrayList();
					childItems = new ArrayList();
					// A value of 1 selects the grouped, letter-indexed layout; any other value
					// gives the flat list in the else branch.
					if (AppSettings.getInstance().timeoutSeconds == 1) {
						childData = new ArrayList();
						// 当前营业部的条目列表
						List departItems = null;
						// 当前分组的子项列表
						List children = null;
						int childIndex = 0;
						for ( int i = 0 ; i < departCount; i++) {
							// Each record splits on '|' into id, department name and area key, at
							// positions 0, 1 and 2.
							Vector dInfo =TextUtil.splitByChar((String)departInfos.elementAt(i)	, '|');
							childKey =(String)dInfo.elementAt(2);
							department=(String) dInfo.elementAt(1);
							departId=(String) dInfo.elementAt(0);
							Map cItemMap = null;
							// A non-empty area key starts a new area with a fresh departItems
							// list, which is later appended to childItems. Records with an empty
							// key therefore join the most recent area's list, or are dropped if no
							// area exists yet.
							if(childKey.trim() != null&&!"".equals(childKey.trim())){
								departItems = new ArrayList();
								// The key's first character picks the group. A to Z gives a letter
								// group, and the child label drops that letter, so key "Xabc" goes
								// to group X as "abc". Any other first character puts the whole
								// key under the "无索引" group.
								Letter=childKey.charAt(0)+"";
								if(Letter.charAt(0) >= 'A' && Letter.charAt(0) <= 'Z' ){
									if ( groupData != null &&groupData.size() > 0) {
										hasAdd = false;
										// Linear search for an existing group. Groups keep the
										// order in which their letter first appears, not
										// alphabetical order.
										for( int k = 0; k < groupData.size(); k++){
											Map item =(Map) groupData.get(k);
											if(((String)item.get("group")).equals(Letter)){
												children = (List) childData.get(k);
												hasAdd = true;
												break;
											}
										}
										if ( hasAdd ) {
											cItemMap = new HashMap();
											cItemMap.put("child",childKey.substring(1)); 
											// The child's ID is the running count of areas, which
											// is this area's index in childItems; selectChild
											// parses it back.
											cItemMap.put("ID",childIndex+ "");
											children.add(cItemMap) ;
										}else {
											Map groupMap = new HashMap();
											groupMap.put("group",Letter);
											groupData.add(groupMap);
											children = new ArrayList();
											cItemMap = new HashMap();
											cItemMap.put("child",childKey.substring(1));
											cItemMap.put("ID",childIndex+ "");
											children.add(cItemMap) ;
											childData.add(children);
										}
									}else {
										Map groupMap = new HashMap();
										groupMap.put("group",Letter);
										groupData.add(groupMap);
										children = new ArrayList();
										cItemMap = new HashMap();
										cItemMap.put("child",childKey.substring(1));
										cItemMap.put("ID",childIndex+ "");
										children.add(cItemMap) ;
										childData.add(children);
									}
								}else {
									if ( groupData != null &&groupData.size() > 0) {
										hasAdd = false;
										for( int k = 0; k < groupData.size(); k++){
											Map item =(Map) groupData.get(k);
											if(((String)item.get("group")).equals("无索引")){
												children = (List) childData.get(k);
												hasAdd = true;
												break;
											}
										}
										if ( hasAdd ) {
											cItemMap = new HashMap();
											cItemMap.put("child",childKey.substring(0)); 
											cItemMap.put("ID",childIndex+ "");
											children.add(cItemMap) ;
										}else {
											Map groupMap = new HashMap();
											groupMap.put("group","无索引");
											groupData.add(groupMap);
											children = new ArrayList();
											cItemMap = new HashMap();
											cItemMap.put("child",childKey.substring(0));
											cItemMap.put("ID",childIndex+ "");
											children.add(cItemMap) ;
											childData.add(children);
										}
									}else {
										Map groupMap = new HashMap();
										groupMap.put("group","无索引");
										groupData.add(groupMap);
										children = new ArrayList();
										cItemMap = new HashMap();
										cItemMap.put("child",childKey.substring(0));
										cItemMap.put("ID",childIndex+ "");
										children.add(cItemMap) ;
										childData.add(children);
									}
								}
								childIndex++;
								childItems.add(departItems);
							}
							Map valueMap = new HashMap();
							valueMap.put("items",department); 
							valueMap.put("ID",departId);
							if (departItems != null) {
								departItems.add(valueMap);
							}
						}
						// groupNames follows groupData order and feeds the letter index. The index
						// is hidden when "无索引" is the only group.
						int groupSize = groupData.size() ;
						groupIndex = new HashMap();
						groupNames = new String[groupSize];
						for (int i = 0 ; i < groupSize; i++ ) {
							Map groupItem = (Map)groupData.get(i);
							groupIndex.put(groupItem.get("group"), i);
							groupNames[i] = (String)((Map)groupData.get(i)).get("group");
						}
						letterIndex.setLetters(groupNames);
						if(groupSize == 1 && groupNames[0].equals("无索引")){
							letterIndex.setVisibility(View.GONE);
						}else {
							letterIndex.setVisibility(View.VISIBLE);
						}
						groupAdapter = new GroupedListAdapter(this,groupData,
								childData, this.getResourceId("xct_lthj_select_child","layout"), 
								this.getResourceId("xct_lthj_select_group","layout"), 
								new int[]{this.getResourceId("xct_lthj_items", "id")}, 
								new int[]{this.getResourceId("xct_lthj_items", "id")} );
						bindGroups();
					}
					else {					
						// In flat mode, every record with a non-blank name becomes a top-level row
						// keyed by its id. childData is not rebuilt here and keeps its earlier
						// value.
						for ( int i = 0 ; i < departCount; i++) {
							Vector dInfo =TextUtil.splitByChar((String)departInfos.elementAt(i)	, '|');
							department=((String) dInfo.elementAt(1)).trim();
							groupKey=(String) dInfo.elementAt(0);
							if(department.trim() != null&&!"".equals(department.trim())){
								Map groupMap = new HashMap();
								groupMap.put("group",department);
								groupMap.put("ID",groupKey);
								groupData.add(groupMap);
							}		
						}
						groupAdapter = new GroupedListAdapter(this,groupData,
								childData, this.getResourceId("xct_lthj_select_group", "layout"), this.getResourceId("xct_lthj_select_child","layout"), new int[] {this.getResourceId("xct_lthj_items", "id") }, new int[] {this.getResourceId("xct_lthj_items", "id") }); 
						letterIndex.setVisibility(View.GONE);
						bindGroups();
					}
				}
			}
		}
		}catch(Exception e){
			// A failure before bindGroups leaves the new data unbound, and the user sees only this
			// toast.
			e.printStackTrace();
			DialogHelper.showToast((Context)this, "营业部列表加载失败");
		}
	}

	
	private Handler callbackHandler=new DepartSelectHandler(this);
	
	/**
	 * Attached to childList each time selectChild sets a new adapter.
	 */
	private AdapterView.OnItemClickListener itemClickListener =
		    new DepartItemClickListener2(this);
	
	/**
	 * Called from onCreate, where groupData is still null and nothing happens, and again after
	 * each successful parse.
	 */
	private void bindGroups(){
		if ( groupData != null ) {
			groupList.setAdapter(groupAdapter);
			// Every group is expanded whenever child data exists, so the areas show without any
			// tap.
			if ( childData != null) {
				for (int i = 0 ;i < groupAdapter.getGroupCount(); i++) {
					groupList.expandGroup(i);
				}
			}
			groupAdapter.notifyDataSetChanged();
			groupList.setOnGroupClickListener( new DepartGroupClickListener(this));
			groupList.setOnChildClickListener(new DepartChildClickListener(this));
		}
	}

	/**
	 * Selection in flat mode: groupId indexes groupData, whose map carries the department name and
	 * ID.
	 */
	public final void selectGroup(int groupId){
		AppSettings.getInstance().departName= (String)((Map)groupData.get(groupId)).get("group");
		AppSettings.getInstance().departId= (String)((Map)groupData.get(groupId)).get("ID");
		
		// The choice is saved through saveLoginFields before routeAfterLogin continues the flow.
		requestSender.saveLoginFields(instance,0);
		requestSender.routeAfterLogin(this);
	}
	
	public final void selectChild(int groupId, int childId) {
		   // Switches from the grouped area view to the department list; onKeyDown switches back
		   // on the back key.
		   areaLayout.setVisibility(View.GONE);
		   childList.setVisibility(View.VISIBLE);
		   // The child's ID string is its area's index in childItems, so "3" shows the fourth
		   // area's departments.
		   String groupIdText = (String)((Map)((List)childData.get(groupId)).get(childId)).get("ID");
		   selectedGroup = Integer.parseInt(groupIdText);
		   childAdapter = new StockListAdapter(this, (List)childItems.get(selectedGroup),
		        this.getResourceId("xct_lthj_select_child","layout"), new String[] { "items" }, 
		        new int[] { this.getResourceId("xct_lthj_items", "id") });
		   childList.setAdapter(childAdapter);
		   childList.setOnItemClickListener(itemClickListener);
		 }
	
	/**
	 * The lists and the no-result hint are disabled while the search input is active and
	 * re-enabled when the search closes.
	 */
	public final void setInputEnabled(boolean enabled){
		noResultHint.setEnabled(enabled);
		groupList.setEnabled(enabled);
		childList.setEnabled(enabled);
		letterIndex.setEnabled(enabled);
	}
	
	/**
	 * position indexes the department list of the area chosen in selectChild.
	 */
	public final void selectItem(int position){
		
		AppSettings.getInstance().departName=(String)((Map)((List)childItems.get(selectedGroup)).get(position)).get("items");
		AppSettings.getInstance().departId= (String)((Map)((List)childItems.get(selectedGroup)).get(position)).get("ID");
		
		requestSender.saveLoginFields(instance,0);
		requestSender.routeAfterLogin(this);
		
	}

	@Override
	public void finish(){
		super.finish();
	}
	
	  protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
				if (data != null) {
					// Only request code 100 is handled. Only a State extra of exactly "Success"
					// passes the data back with result 100 and closes this screen.
					switch (requestCode) {
					case 100:
						Bundle extras = data.getExtras();
						if (extras != null) {
							String result = extras.getString("State");
							if (!TextUtils.isEmpty(result) && "Success".equals(result)) {
								setResult(100,data);
								finish();
							} 
						}
					}
				}
		}
	  
		public void onClick(View v) {
			
			// Clearing the search returns the screen to its non-search state and hides the
			// keyboard when an input manager is available.
			if (v == clearButton) {
				departNameInput.getText().clear();
				clearButton.setVisibility(View.GONE);
				guideLayout.setVisibility(View.GONE);
				setInputEnabled(true);
				if (inputMethodManager != null) {
					inputMethodManager.hideSoftInputFromWindow(departNameInput.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else if (v == noResultHint) {
				// Tapping the no-result hint opens a dialog showing TradeConstants.branchHelpTip,
				// and DepartDialCallListener handles the user's choice.
				dialogHelper.showSingleButtonDialog("我再试试", "我要咨询", "没找到相应的营业部",
						TradeConstants.branchHelpTip, new DepartDialCallListener(this));
			}
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must come before setContentView, because Android requires window features to be
			// requested before content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(getResourceId("xct_lthj_department_portrait", "layout"));

			// Set before any selection path can pass it to saveLoginFields.
			instance = this;
			dialogHelper = new DialogHelper(this);
			requestSender=new AccountLoginHelper();
			inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

			titleLayout = (MTTitleRLayout)findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
			titleLayout.setMainTitleText( "选择营业部");

			guideLayout = (LinearLayout)findViewById(getResourceId("xct_lthj_guide_back", "id"));
			guideLayout.setVisibility(View.GONE);
			searchList = (ListView)findViewById(getResourceId("xct_lthj_MyListViewL", "id"));

			departNameInput = (EditText)findViewById(getResourceId("xct_lthj_select_departName", "id"));
			departNameInput.setOnTouchListener(this);
			departNameInput.addTextChangedListener(textWatcher);

			clearButton = (Button)findViewById(getResourceId("xct_lthj_cancel", "id"));
			clearButton.setOnClickListener(this);

			noResultHint = (TextView)findViewById(getResourceId("xct_lthj_NoFindDepart", "id"));
			noResultHint.setOnClickListener(this);

			groupList = (ExpandableListView)findViewById(getResourceId("xct_lthj_MyListView", "id"));
			childList = (ListView)findViewById(getResourceId("xct_lthj_departList", "id"));
			areaLayout =(RelativeLayout)findViewById(getResourceId("xct_lthj_AreaLayout", "id"));

			letterIndex = (MyLetterListView) findViewById(getResourceId("xct_lthj_navigation", "id"));
			letterIndex.setLetterListener(new DepartSearchListener(this));

			handler = new Handler(); 

			// This overlay text is added to the window manager rather than to the layout. It
			// starts invisible and is neither touchable nor focusable, so it never blocks the
			// lists.
			overlayText = (TextView) LayoutInflater.from(this).inflate(this.getResourceId("xct_lthj_overlay", "layout"),null);
			overlayText.setVisibility(View.INVISIBLE);
			overlayText.setTextSize(40);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(         
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,             
					WindowManager.LayoutParams.TYPE_APPLICATION,             
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE             
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,             
					PixelFormat.TRANSLUCENT);       

			WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);         
			// A view added this way stays until it is removed, which onDestroy does.
			windowManager.addView(overlayText, lp);       

			listenerHelper = new DepartSelectHideRunnable(this);
			exchSender=new TraderMessageDao(this);
			// The request is sent once per onCreate; its answer fills the lists through onResult
			// or onKeyedResult.
			try{
				
				StockCodeList messages=new StockCodeList();
				AppSettings.getInstance().fillRequest(messages);
				try{
					RequestLauncher.startRequest(this, messages, this, RetryMode.AT_START, true);
						
				}catch(Exception e){
					DialogHelper.showToast((Context)this, "营业部列表加载失败");
				}
			
			}
			catch(Exception e){
				e.printStackTrace();
			}
			  
			initialize(SkinManager.getInstance().getSkinContext());
			// No response has arrived yet, so groupData is null and this call binds nothing.
			bindGroups();
		}
		

		protected void onDestroy() {
			// Removes the overlay added in onCreate before the activity is destroyed.
			WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);  
			if ( overlayText != null) {
				windowManager.removeView(overlayText);
			}
			AppManager.getInstance();
			AppManager.finishActivity(this);
			if (instance == this) {
				instance = null;
			}
			super.onDestroy();
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean handled = false ;
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// In the department list, back first closes an open search and otherwise returns
				// to the area view. Either way the key is consumed.
				if( areaLayout.getVisibility()==View.GONE&&childList.getVisibility()==View.VISIBLE){
					if( guideLayout.getVisibility()==View.VISIBLE){
						guideLayout.setVisibility(View.GONE);
						clearButton.setVisibility(View.GONE);
						departNameInput.getText().clear();
						setInputEnabled(true);
					}else{
						areaLayout.setVisibility(View.VISIBLE);
						childList.setVisibility(View.GONE);
					}
					handled = true ;
				}else if( areaLayout.getVisibility()==View.VISIBLE&&childList.getVisibility()==View.GONE){
					if( guideLayout.getVisibility()==View.VISIBLE){
						guideLayout.setVisibility(View.GONE);
						clearButton.setVisibility(View.GONE);
						departNameInput.getText().clear();
						setInputEnabled(true);
					}
				}
			default:
				break;
			}
			if ( handled ) {
				return true; 
			}else{
				return super.onKeyDown(keyCode,event);
			}
		}
		protected void onResume() {
			// Registers this screen as AppSettings.mainActivity each time it returns to the
			// foreground.
			AppSettings.getInstance().mainActivity = this;
			if(departNameInput != null && departNameInput.getText() != null){
			if(!"".equals(departNameInput.getText().toString())){
				// ready is lowered before clear(), which notifies textWatcher, so the flag is
				// already false when the watcher runs.
				ready = false;
				departNameInput.getText().clear();
			} 
			} 
			super.onResume();
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean tag =false;
			if(v== departNameInput){
				// Touching the input enters search mode: the guide and clear button appear,
				// searchList is hidden and the lists are disabled.
				guideLayout.setVisibility(View.VISIBLE);
				clearButton.setVisibility(View.VISIBLE);
				searchList.setVisibility(View.GONE);	
				setInputEnabled(false);
				if (inputMethodManager == null) {
					inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
				}
				// Toggles the soft keyboard, choosing the flag by whether the input manager
				// reports itself active.
				if (!inputMethodManager.isActive()){
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}else {
					if (inputMethodManager != null) {
						inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
				}
				// The touch is consumed only if the input manager is inactive after the toggle;
				// otherwise the EditText handles it as well.
				tag=!inputMethodManager.isActive();
			}
			return tag;
		}
		

		
	}
