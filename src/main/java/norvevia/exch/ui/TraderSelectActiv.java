/*
 * Lets the user pick a broker from an expandable list grouped by first letter, with a side letter
 * bar for jumping between groups. Entries come from the cache in AppSettings. When the cache is
 * empty a QsInfoQuery is sent, and its reply is handed to TraderLoadTask; otherwise
 * buildTraderList turns the cached entries into group and child maps and an adapter.
 * requestTraderInfo sends a JsonRequest for the broker in traderID. Its reply completes login and
 * then either opens branch selection or routes straight on. A floating overlay TextView is added
 * to the window in onCreate and must be removed in onDestroy.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AccountLoginHelper;
import com.norvevia.account.AppSettings;
import com.norvevia.account.GroupedListAdapter;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.TraderMessageDao;
import com.norvevia.account.TradeConstants;
import com.norvevia.account.TradeLauncher;
import com.norvevia.account.LoginCallback;
import norvevia.BaseMessage;
import norvevia.exch.request.JsonRequest;
import norvevia.exch.request.QsInfoQuery;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.MyLetterListView;
import norvevia.skin.SkinManager;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

/**
 * Serves as its own click, touch and ResultCallback target, so every network reply started here
 * comes back to onResult or onKeyedResult.
 */
public class TraderSelectActiv extends norvevia.skin.MainActivity implements
		View.OnClickListener, View.OnTouchListener, ResultCallback {
	private MTTitleRLayout	titlelayout;
	private ImageView	titleImage;

	LinearLayout								searchPanel;
	InputMethodManager							imManager;
	private TextView							noFindText;
	EditText									traderNameEdit;
	Button										cancelButton;
	private AccountLoginHelper					configHelper;
	HideViewRunnable							zoneHelper;
	private TextView							guideSkipText;
	private RelativeLayout						guideLayout;
	public DialogHelper							dialogHelper;
	public String								traderID;
	TraderMessageDao							messageHelper;
	ListView									listView;
	ExpandableListView							traderListView;
	TextView									overlayText;
	Handler										handler;

	/**
	 * Static handle set in onCreate and cleared in onDestroy only if it still points to this
	 * activity; onResult and onKeyDown pass it as the context for saving the session and routing.
	 */
	private static TraderSelectActiv	instance;

	private boolean								isFirst			= false;

	/**
	 * Set to false by onResult just before it clears a non-empty search box.
	 */
	boolean										onTextChanged	= true;

	private List								branchesList;
	private ArrayList							otherTraders;
	private MyLetterListView					letterListView;

	/**
	 * Raw cached entries, each either a plain name or of the form name:official:type.
	 */
	String[] traderStocks;
	List traderStocksFinal;

	/**
	 * Set to "1" when the broker list is queried and to "2" when one broker's details are
	 * requested.
	 */
	private String					requestType			= null;

	private Handler uiHandler = new TraderSelectHandler(this);
	
	private TextWatcher textWatcher = new TraderSearchWatcher(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new TraderGroupSelectListener(this);

	private DialogInterface.OnClickListener allowListener = new TraderLocationAllowedListener(this);
	private DialogInterface.OnClickListener denyListener = new TraderLocationDeniedListener(this);

	/**
	 * groupData holds one map per group under key "group"; childData is a parallel list whose
	 * entry at the same index is that group's list of maps under key "child".
	 */
	GroupedListAdapter traderAdapter;
	@SuppressWarnings("rawtypes")
	private List groupData;
	@SuppressWarnings("rawtypes")
	private List childData;
	String[] groupStrs;
	/**
	 * Maps each group label to its position in groupData, matching the order of groupStrs.
	 */
	HashMap groupIndex;

	/**
	 * Entries with ':' are split into three parts: type "1" goes into the list by name, type "0"
	 * is kept as name:official in otherTraders, and any other type is dropped. An entry with fewer
	 * than three parts throws, and the outer catch abandons the whole build. Names are then
	 * grouped in input order, so each letter's names, and all '#' names, must be contiguous; a
	 * repeated label adds its child to the group created last. Example: "Aalpha:x:1", "Bbeta:y:0",
	 * "9nine" gives group "A" with child "alpha", group "#" with child "9nine", and otherTraders
	 * ["Bbeta:y"].
	 */
	@SuppressWarnings("unchecked")
	final void buildTraderList() {

		int traderCount = traderStocks.length;
		if (traderStocks == null || traderCount <= 0)
			return;
		try {
			traderStocksFinal = new ArrayList<String>();
			otherTraders = new ArrayList<String>();
			// 条目格式为 名称:官方标识:类型，类型为1的进入列表，类型为0的另存
			for(int x = 0; x < traderCount ; x++){
				if(traderStocks[x].contains(":")){
					String[] strings = traderStocks[x].split(":");
					String traderName = strings[0];
					String type = strings[2];
					String official = strings[1];
					if (type.equals("1")){
						traderStocksFinal.add(traderName);
					}
					else if(type.equals("0") ){
						otherTraders.add(traderName+":"+official);
					}
				}else
					traderStocksFinal.add(traderStocks[x]);
			}
			groupData = new ArrayList();
			childData = new ArrayList();	
			List currentList = null;
			final int strLen = traderStocksFinal.size();
			for (int i = 0; i < strLen; i++) {
				String broker = (String) traderStocksFinal.get(i);
				// Uppercase-led names lose their first letter, because the group header shows it;
				// other names keep their full text under "#".
				char lastIndex = broker.charAt(0);
				// 以大写字母开头的按该字母分组，其余归入“#”组
				if (lastIndex >= 'A' && lastIndex <= 'Z') {
					if (groupData != null && groupData.size() > 0) {
						boolean contain = false;
						for (int j = 0; j < groupData.size(); j++) {
							if (((Map<String, String>) groupData.get(j)).get("group").equals(String.valueOf(lastIndex))) {
								contain = true;
								break;
							}
						}
						if (contain) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("child", broker.substring(1));
							currentList.add(map);
						}else{
							Map<String, String> groups = new HashMap<String, String>();
							groups.put("group", String.valueOf(lastIndex));
							groupData.add(groups);
							currentList = new ArrayList();
							Map<String, String> newMap = new HashMap<String, String>();
							newMap.put("child", broker.substring(1));
							currentList.add(newMap);
							childData.add(currentList);
						}
						
					} else{
						Map<String, String> groups = new HashMap<String, String>();
						groups.put("group", String.valueOf(lastIndex));
						groupData.add(groups);
						currentList = new ArrayList();
						Map<String, String> newMap = new HashMap<String, String>();
						newMap.put("child", broker.substring(1));
						currentList.add(newMap);
						childData.add(currentList);
					}

				} else {
					if (groupData != null && groupData.size() > 0) {
						boolean contain=false;
						for (int j = 0; j < groupData.size(); j++) {
							if (((Map<String, String>) groupData.get(j)).get("group").equals(String.valueOf('#'))) {
								contain = true;
								break;
							}
						}
						if (contain) {
							//子数据存储
							Map<String, String> map = new HashMap<String, String>();
							map.put("child", broker);
							currentList.add(map);
						}else{
							//父数据存储
							Map<String, String> groups = new HashMap<String, String>();
							groups.put("group", String.valueOf('#'));
							groupData.add(groups);
							currentList = new ArrayList();
							//子数据存储
							Map<String, String> newMap = new HashMap<String, String>();
							newMap.put("child", broker);
							currentList.add(newMap);
							childData.add(currentList);
						}
						
					} else {
						//父数据存储
						Map<String, String> groups = new HashMap<String, String>();
						groups.put("group", String.valueOf('#'));
						groupData.add(groups);
						currentList = new ArrayList();
						//子数据存储
						Map<String, String> newMap = new HashMap<String, String>();
						newMap.put("child", broker);
						currentList.add(newMap);
						childData.add(currentList);
					}

				}
			}
			
			groupIndex = new HashMap();
			int groupSize = groupData.size();
			groupStrs = new String[groupSize];
			for (int j = 0; j < groupSize; j++) {
				groupIndex.put(((Map<String, String>) groupData.get(j)).get("group"), j);
				groupStrs[j] = ((Map<String, String>) groupData.get(j)).get("group");
			}
			// The letter bar shows only the labels that actually have entries, in the same order
			// as the groups.
			letterListView.setLetters(groupStrs);

			// The same view id is bound for both group and child rows. The adapter is attached in
			// onCreate only when cached entries exist.
			traderAdapter =
				new GroupedListAdapter(this,
						groupData, childData, getResourceId("xct_lthj_select_child", "layout"),
						getResourceId("xct_lthj_select_group", "layout"),
						new int[] { getResourceId("xct_lthj_items", "id") }, 
						new int[] { getResourceId("xct_lthj_items", "id") } );
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears a non-empty search box first, so the full list shows again after any reply. A
	 * QsInfoQuery with a count of zero is ignored; otherwise its list is passed to TraderLoadTask
	 * in a map keyed by that count.
	 */
	@Override
	public final void onResult(BaseMessage response) {
		if(response != null){
			try {
				if (traderNameEdit != null && traderNameEdit.getText() != null && !"".equals(traderNameEdit.getText().toString())){
					onTextChanged = false;
					traderNameEdit.getText().clear();
				}
				if(response instanceof QsInfoQuery){
					QsInfoQuery message = (QsInfoQuery)response;
					if(message.qsCount != 0){
						branchesList = message.qsInfos;
						int branchcount = message.qsCount;
						List brancheslist = branchesList;
						Map branchMap = new HashMap();
						branchMap.put(branchcount, brancheslist);
						TraderLoadTask loadtrader = new TraderLoadTask(this);
						loadtrader.execute(branchMap);
					}
				}else if(response instanceof JsonRequest){
					// Resets the stored login URL, branch and auth type before finishing login, so
					// values from an earlier broker are not carried over.
					LoginCallback checker = new LoginCallback(this);
					AppSettings.getInstance().loginUrl = "";
					AppSettings.getInstance().departName = "";
					AppSettings.getInstance().departId = "";
					AppSettings.getInstance().selectedAuthType = "";
					AccountLoginHelper.completeLogin(checker);
					AccountLoginHelper.saveSession(instance);
					// Market type 1 needs a branch, so DepartSelectActiv opens under request code
					// 100, which onActivityResult handles. Any other type stores a fixed branch
					// name, leaves departId blank and routes on at once.
					if(AppSettings.getInstance().defaultMarketType == 1){
						Intent it = new Intent(TraderSelectActiv.this,DepartSelectActiv.class);
						startActivityForResult(it, 100);
					}else{
						AppSettings.getInstance().departName = "无需选择营业部";
						AppSettings.getInstance().departId = "";
						configHelper.saveLoginFields(instance, 0);
						configHelper.routeAfterLogin(instance);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Error text containing "408" opens the network error dialog; any other error is shown as a
	 * toast. error must be non-null.
	 */
	@Override
	public final void onKeyedResult(String error, BaseMessage response) {
		if (error.contains("408")) {
			dialogHelper.showNetworkErrorDialog(error, null);
		} else {
			DialogHelper.showToast(this, error);
		}
	}

	/**
	 * An empty cache triggers a server query; otherwise the list is built locally without a
	 * request.
	 */
	public final void loadTraders() {
		if (traderStocks.length <= 0)
			requestTraderList();
		else
			buildTraderList();
	}
	
	/**
	 * Called with false while the search panel is open, so taps do not reach the list or letter
	 * bar behind it.
	 */
	public final void setInputEnabled(boolean enable){
		noFindText.setEnabled(enable);
		traderListView.setEnabled(enable);
		letterListView.setEnabled(enable);
	}

	/**
	 * Views are looked up before listeners are attached, and traderStocks is loaded before
	 * loadTraders runs. On a first launch with isFirst set, the guide and a location prompt are
	 * shown instead, and the traders are not loaded here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_trader_portrait", "layout"));
		instance = this;

		AppManager.getInstance().addActivity(this);
		
		if(getIntent().getExtras() != null){
			isFirst = getIntent().getExtras().getBoolean("isFirst");
			String s = "" + isFirst;
			// The launch extras are kept in TradeConstants.savedBundle for later use.
			TradeConstants.savedBundle = getIntent().getExtras();
		}

		messageHelper = new TraderMessageDao(this);
		dialogHelper = new DialogHelper(this);
		configHelper = new AccountLoginHelper();
		
		searchPanel = (LinearLayout) findViewById(getResourceId("xct_lthj_guide_back", "id"));
		listView = (ListView) findViewById(getResourceId("xct_lthj_MyListViewL", "id"));
		traderNameEdit = (EditText) findViewById(getResourceId("xct_lthj_select_traderName", "id"));
		cancelButton = (Button) findViewById(getResourceId("xct_lthj_cancel", "id"));
		noFindText = (TextView) findViewById(getResourceId("xct_lthj_NoFindTrader", "id"));
		traderListView = (ExpandableListView) findViewById(getResourceId("xct_lthj_MyListView", "id"));
		letterListView = (MyLetterListView) findViewById(getResourceId("xct_lthj_navigation", "id"));
		guideLayout = (RelativeLayout)findViewById(getResourceId("xct_lthj_guide", "id"));
		
		titlelayout = (MTTitleRLayout)findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titlelayout.setMainTitleText("选择券商");
		titlelayout.setRefreshVisibility(View.VISIBLE);
		titleImage = titlelayout.getRefreshIcon();
		titleImage.setOnClickListener(this);
		
		searchPanel.setVisibility(View.GONE);
		traderNameEdit.setOnTouchListener(this);
		traderNameEdit.addTextChangedListener(textWatcher);
		cancelButton.setOnClickListener(this);
		noFindText.setOnClickListener(this);
		letterListView.setLetterListener(new GroupSelectListener(this));

		traderStocks = AppSettings.getInstance().loadStockArray(this);
		if(AppSettings.getInstance().firstTimeLaunch && isFirst){
			
			TradeConstants.isFlagged = true;
			
			AppSettings.getInstance().mainActivity = instance;
			String[] string = {String.valueOf(false)};
			messageHelper.insertCommInfo(string);
			guideLayout.setVisibility(View.VISIBLE);
			titlelayout.setVisibility(View.GONE);
			guideSkipText = (TextView) findViewById(getResourceId("xct_lthj_guideSkip", "id"));
			guideSkipText.setOnClickListener(this);
			dialogHelper.showThreeButtonDialog(this, "提示", "获取您的位置信息来帮助您快速定位", "不允许", "允许", denyListener, allowListener);
			
			
		}else{
			
			guideLayout.setVisibility(View.GONE);
			titlelayout.setVisibility(View.VISIBLE);
			loadTraders();
			TradeConstants.isFlagged = false;
		}
		// Attached only when cached entries exist, since only then has buildTraderList created
		// traderAdapter.
		if(traderStocks.length > 0)
			traderListView.setAdapter(traderAdapter);
		
		handler = new Handler();
		// The overlay is not focusable and not touchable, so touches pass through it. It starts
		// invisible and is added straight to the window manager rather than to the layout.
		overlayText = (TextView)LayoutInflater.from(this).inflate(getResourceId("xct_lthj_overlay", "layout"), null);
		overlayText.setVisibility(View.INVISIBLE);
		overlayText.setTextSize(35);
		WindowManager.LayoutParams wlp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		
		WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, wlp);
		
		zoneHelper = new HideViewRunnable(this);
		// Runs after the adapter is attached, so the groups can be expanded and the click
		// listeners installed.
		expandAllGroups();
		
		initialize(SkinManager.getInstance().getSkinContext());
	}

	/**
	 * Stops with an error dialog when no phone number is set. Otherwise the request is filled from
	 * AppSettings and sent with this activity as callback. A send failure is only printed.
	 */
	private void requestTraderList() {
		try{
			requestType = "1";
			if(TradeConstants.phoneNumber == null){
				dialogHelper.showNetworkErrorDialog("手机号为空，不能进行交易!", null);
				return ;
			}
			QsInfoQuery message=new QsInfoQuery();
			AppSettings.getInstance().fillRequest(message);
			
			RequestLauncher.startRequest(this, message, this, RetryMode.AT_START,false);
		}catch (Exception e) {
			e.printStackTrace();
			String s = "发送券商列表请求出错"+e;
		}
		
	}

	/**
	 * Sets requestType to "2". traderID is also stored in AppSettings.traderId.
	 */
	public final void requestTraderInfo() {//请求相应券商
		// Its reply arrives in onResult's JsonRequest branch, which finishes the login.
		try {
			requestType = "2";
			JsonRequest request = new JsonRequest();
			request.qsId = traderID;
			AppSettings.getInstance().traderId = traderID;
			AppSettings.getInstance().fillRequest(request);
			RequestLauncher.startRequest(this, request, this,
					RetryMode.AT_START, false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Expands every group so the list reads as flat sections under letter headers. The group and
	 * child click listeners are installed only here, and only when cached entries exist.
	 */
	public final void expandAllGroups() {
		try {
			if(traderStocks.length > 0){
				for (int x = 0; x < traderAdapter.getGroupCount(); x++) {
					traderListView.expandGroup(x);
				}
				traderAdapter.notifyDataSetChanged();
				traderListView.setOnGroupClickListener(new TraderGroupClickListener(this));
				traderListView.setOnChildClickListener(new TraderChildClickListener(this));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Applies the skin's title background and cancel button drawable.
	 */
	@Override
	public final void initialize(Context context){
		applySkinStyle(context, titlelayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
		
		applySkinStyle(context, cancelButton, "xct_lthj_skin_draw_usermessage_button", "drawable", 0);
		
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * Only request 100 whose extras carry State "Success" passes its data back as result 100 and
	 * closes this screen; any other result keeps it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle = null;
		if(data != null){
			switch (requestCode) {
			case 100:
				bundle = data.getExtras();
				if(bundle != null){
					String result = bundle.getString("State");
					if(!TextUtils.isEmpty(result) && "Success".equals(result)){
						setResult(100, data);
						finish();
					}
				}
				break;

			default:
				break;
			}
		}
			
	}
	
	/**
	 * Cancel resets the search UI to its closed state. The not-found text logs an analytics event
	 * and shows the feedback dialog. The title icon queries the list again. Guide skip opens
	 * TradeLoginActiv with the current trade mode and closes this screen.
	 */
	@Override
	public void onClick(View btn) {
		if (btn == cancelButton) {
			traderNameEdit.getText().clear();
			cancelButton.setVisibility(View.GONE);
			searchPanel.setVisibility(View.GONE);
			setInputEnabled(true);
			
			
			if (imManager != null) {
				imManager.hideSoftInputFromWindow(traderNameEdit
						.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}

		} else if (btn == noFindText) {
			MobclickAgent.onEvent(this,"b_notqs");
			dialogHelper.showSingleButtonDialog("我知道了", "反馈", "没找到相应的券商",
					TradeConstants.branchMergeTip, new TraderFeedbackClickListener(this));
			
		} else if(btn == titleImage){
			requestTraderList();
		}else if(btn == guideSkipText){
			Intent intent=new Intent();
			Bundle mBundle=new Bundle();
			mBundle.putInt("LoginMode", AppSettings.getInstance().tradeMode);
			intent.putExtras(mBundle);
			intent.setClass(TraderSelectActiv.this,TradeLoginActiv.class);
			
			startActivity(intent);
			finish();
		}
	}

	/**
	 * The overlay must be removed from the window manager here because it was added outside the
	 * activity's views.
	 */
	@Override
	protected void onDestroy( ) {
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		if (null != overlayText)
			wm.removeView(overlayText);
		AppManager.getInstance().finishActivity(this);
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	/**
	 * Back first closes an open search panel. On a first launch it hands off to TradeLauncher;
	 * otherwise it takes the default action.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (searchPanel.getVisibility() == View.VISIBLE) {
				searchPanel.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				traderNameEdit.getText().clear();
				setInputEnabled(true);
				return true;
			}else if(AppSettings.getInstance().firstTimeLaunch && isFirst){
				new TradeLauncher(instance, dialogHelper).launchTradeScreen();
				return true;
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		
		if (imManager != null) {

			imManager.hideSoftInputFromWindow(traderNameEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}

		super.onPause();
	}

	/**
	 * Registers this instance again as the main activity each time the screen returns.
	 */
	@Override
	protected void onResume() {
		AppSettings.getInstance().mainActivity = instance;
		super.onResume();
	}

	/**
	 * The first touch opens the search panel, hides listView and disables the list behind it. The
	 * keyboard is then toggled. Returns true, consuming the touch, only when the input method
	 * reports inactive afterwards.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		boolean isTouchTraderName = false;
		if(arg0 == traderNameEdit){
			if(searchPanel.getVisibility() == View.GONE){
				searchPanel.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				setInputEnabled(false);
			}
			if(imManager == null)
				imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 切换软键盘
			if(!imManager.isActive()){
				imManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
			}else if(imManager != null){
				imManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
			isTouchTraderName = !imManager.isActive();
		}
		return isTouchTraderName;
	}

}
