/*
 * Drives a three-tab fund management screen: the first page collects all sub-account funds into
 * the main account in one step, the second moves a typed amount between two chosen accounts, and
 * the third lists transfer history with sort and date filters. Every request goes out through
 * RequestLauncher with this activity as the ResultCallback, and onResult branches on the response
 * class. A FundQuery answer triggers a CapitalAccountQuery, and that answer fills accountList, the
 * name arrays, extraData and accountWrapperList, which the dialogs and the one-step transfer then
 * read. onCreate has to run first, because it sets instance, the two pickers and dialogHelper and
 * inflates all three pages before initialize applies the skin to their views.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.StockKeyboard;
import com.norvevia.account.StockKeyboard2;
import com.norvevia.account.TextUtil;
import com.norvevia.account.TradeConstants;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.CapitalAccountQuery;
import norvevia.exch.request.FundQuery;
import norvevia.exch.request.FundTransferRequest2;
import norvevia.exch.request.TransRecordRequest;
import norvevia.exch.request.TransferQuery;
import norvevia.exch.request.TransferRequest;
import norvevia.myview.MTTitleRLayout;
import norvevia.myview.ScrollLayout;
import norvevia.myview.pullrefresh.PullDownView;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;
import norvevia.util.LthjArrayList;

/**
 * Serves as its own click, touch and request-result listener, and the static instance field lets
 * the helper listener classes and adapters reach it.
 */
public class CapitalManageActiv extends MainActivity implements View.OnClickListener, View.OnTouchListener, ResultCallback{
	/**
	 * Assigned true here and again in onCreate.
	 */
	private static boolean initialized = true;
	private RadioGroup tabRadioGroup;
	private RelativeLayout mainBgLayout;
	private LinearLayout oneBgLayout, oneDetailLayout;
	private TextView mainNumberText,currentLeftMoneyText,avaliableMoneyText;
	private LinearLayout accountNumberLayout;
	private TextView avaliableOneText;
	private TextView avaliableTwoText;
	private TextView tipText;
	private LinearLayout secondTabLayout;
	private MTTitleRLayout titleLayout;
	public RadioButton radioAkey, radioAllot, radioTransferInfo;
	private TextView mainAccountText,nowMoneyText;
	TextView canUseMoneyText;
	private TextView subAccountPromptText,accountNumberTipText,avaliableTipText,avaliableText;
	TextView aboutPriceText;
	public TextView tab1Label;
	private ListView accountListView;
	RelativeLayout bottomBar;
	ScrollLayout scrollLayout;
	ImageView refreshButton;
	private Button akeyConfirmButton;
	Button confirmExchButton;
	TextView bottomTipText;
	/**
	 * Rows of the latest TransferQuery or TransRecordRequest answer; the TransferQuery branch also
	 * writes a TransDir entry into each styled row.
	 */
	private List transferHistoryList;
	/**
	 * Column keys from the CapitalAccountQuery answer; the one-step list adapter maps them onto
	 * akeyItemIds in the same order.
	 */
	private String[] subAccountNames;
	/**
	 * "1" and "2" are the only two values the filter screen offers: "1" pairs with newest-first or
	 * largest-first, "2" with the reverse.
	 */
	private String sortOrder = "1";   //默认降序
	/**
	 * Either TransDate or OccurMoney, as offered by the filter screen; onActivityResult overwrites
	 * it together with sortOrder.
	 */
	private String sortField = "TransDate";
	/**
	 * View ids of one row in the one-step list, in the order the adapter fills them from
	 * subAccountNames.
	 */
	private int[] akeyItemIds = {getResourceId("xct_lthj_capitalakeyc_subAccount", "id"),getResourceId("xct_lthj_capitalakeyc_subAccount_bank", "id"),getResourceId("xct_lthj_capitalakeyc_subAccount_switchMoney", "id")};
	/**
	 * Nine view ids of one history row. The history branches give indexes 0 and 1 (date, time)
	 * gray and 3 to 8 white, and leave index 2 (money) out so that its per-row red or green is not
	 * overridden.
	 */
	private int[] transferItemIds = {getResourceId("xct_lthj_capitaltrasfer_date", "id"),getResourceId("xct_lthj_capitaltrasfer_time", "id"),getResourceId("xct_lthj_capitaltrasfer_money", "id"),getResourceId("xct_lthj_capitaltrasfer_mainAccount", "id"),getResourceId("xct_lthj_capitaltrasfer_subAccount", "id"),getResourceId("xct_lthj_capitaltrasfer_mainAccount_bank", "id"),getResourceId("xct_lthj_capitaltrasfer_subAccount_bank", "id"),
			                         getResourceId("xct_lthj_capitaltrasfer_transfer_dir", "id"),getResourceId("xct_lthj_capitaltrasfer_transfer_dirArrow", "id")};
	/**
	 * Set in onCreate; the init methods pass it as the click listener, so it must be assigned
	 * before initAkeyView runs.
	 */
	public static CapitalManageActiv instance ;
	/**付出账户*/
	TextView rollOutMoneyText;
	/**转入账户*/
	TextView switchToMoneyText;
	// chosen roll-out account, roll-in account and currency positions of the account dialogs
	int rollOutIndex, switchToIndex, currencyIndex;
	/**
	 * Points at the same array as subAccountNames after each CapitalAccountQuery answer.
	 */
	String[] accountNames;
	
	/**
	 * Sub-account rows of the latest CapitalAccountQuery; buildAccountNamesWithMain reads SecAcnt
	 * from each, and initAkeyView shows the confirm button only when this is non-empty.
	 */
	List accountList;
	private RelativeLayout rollOutAccountLayout;
	TextView currencyText;
	/**转入账户*/
	private RelativeLayout switchToAccountLayout;
	/**
	 * submitTransfer sends the part of this label before the first "(" as the roll-in account.
	 */
	TextView switchToAccountText;
	/**转账金额*/
	EditText switchMoneyEdit;
	/**转账密码*/
	EditText switchMoneyPwdEdit;
	ScrollView allotScrollView;

	PullDownView pullDownView;
	private ListView transferListView;
	
	/**
	 * Used both as the keys of the confirmation map and as the order in which the dialog lists
	 * them.
	 */
	private String[] dialogLabels = {"转出账户:","转入账户:","转账金额:"};
	
	String switchToAccount;
	String currencyName;
	String rollOutAccount;
	/**
	 * Sent as moneyType of the allot TransferRequest.
	 */
	String fundAccountId;
	
	List currencyEntries;
	/**
	 * Pickers read this list; its layout is described where onCreate creates it.
	 */
	List accountWrapperList;
	/**
	 * These three flags are cleared only through the static disable helpers below.
	 */
	boolean firstLoadPending = true;
	boolean akeyLoadPending = true;
	boolean allotLoadPending =true;
	DialogHelper dialogHelper;
	/**
	 * Bound to the password field by showKeyboard.
	 */
	StockKeyboard subAccountPicker;
	/**
	 * Shown for the amount field by showKeyboard.
	 */
	StockKeyboard2 mainAccountPicker;
	/**
	 * startDate and endDate hold the filter range without dashes, as TransRecordRequest takes
	 * them.
	 */
	private String startDate;
	private String endDate;
	String[] accountNamesBackup;
	/**
	 * Login account at index 0, then one SecAcnt per sub-account, rebuilt after each
	 * CapitalAccountQuery answer.
	 */
	String[] accountNamesWithMain;
	String[] currencyNames;
	/**
	 * Dash-separated range shown in the history summary; a TransRecordRequest answer fills both
	 * from the first row's TransDate when either is still null.
	 */
	String queryStartDate,queryEndDate;
	/**
	 * While true, the matching dialog lists accountNamesWithMain; once cleared, it lists
	 * accountNamesBackup.
	 */
	boolean outAccountsFirstTime = true;
	boolean inAccountsFirstTime = true;
	Handler refreshHandler = new CapitalManageHandler(this);
	View akeyPage,allotPage,infoPage;
	
	/**筛选按钮*/
	Button filterButton;
	
	/**
	 * Rebuilt from the styled record count after every history answer and shown in aboutPriceText.
	 */
	String summaryText = "今日共有0笔转账记录，共发生金额";
	/**
	 * transferSeqA and transferSeqB are sent as outDeptNo and inDeptNo of the allot request.
	 */
	String transferSeqA = "";
	String transferSeqB = "";
	/**
	 * capRows of the latest successful FundQuery; only the first row is read, for AvalibleCap and
	 * RestCap.
	 */
	private List transferRecords;
	
	/** 保存服务器返回的信息 ***/
	private JSONArray extraData;
	/**
	 * Kept as the answer's counter string; buildAccountNamesWithMain parses it only when it starts
	 * with a digit.
	 */
	String accountCount;//辅资金账户数量
	/**
	 * totalCanTrans of the latest CapitalAccountQuery, shown on the one-step page and in its
	 * confirmation text.
	 */
	private Double avaliableMoney;
	Context appContext = null;//皮肤引擎的上下文
	/**
	 * Total sent back with the latest history answer, shown with a "元。" suffix in bottomTipText.
	 */
	String totalAmount = "0";
	
	/**
	 * Handles the filter screen started with request code 100: it takes the sort choice and date
	 * range, then reloads the history list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(data != null && requestCode == 100)
		{
			Bundle bundle = data.getExtras();
			if(bundle != null)
			{
				// Only the first map of the returned list is read; when the list is missing or
				// empty, the current sort is kept.
				LthjArrayList list = (LthjArrayList)bundle.getParcelable("sortType");
				
				if(list != null && list.size() > 0)
				{
					Map map = (Map)list.get(0);
					sortField = (String) map.get("sortSign");
					sortOrder = (String) map.get("sort");
				}

				String sDateType = bundle.getString("sDateType");
				if(!TextUtils.isEmpty(sDateType))
				{
					dateType = sDateType;
				}
				
				String startd = bundle.getString("mdStartDate");
				String endd = bundle.getString("mdEndDate");
				// Empty returned dates leave the previous static values in place, so a range
				// chosen earlier carries over.
				if(!TextUtils.isEmpty(startd)) mdStartDate = startd;
				if(!TextUtils.isEmpty(endd)) mdEndDate = endd;
				queryStartDate = mdStartDate;
				queryEndDate = mdEndDate;
				Calendar cal = Calendar.getInstance();
				// Builds today in yyyy-MM-dd form for comparison with the returned range;
				// Calendar.MONTH starts at zero, hence the +1.
				String today = TextUtil.padNumber(2, cal.get(Calendar.YEAR))+"-"+TextUtil.padNumber(2,(cal.get(Calendar.MONTH)+1))+"-"
				+TextUtil.padNumber(2, cal.get(Calendar.DAY_OF_MONTH));
				
				// A range of exactly today uses the same-day TransferQuery; any other range uses
				// TransRecordRequest with dashes stripped, so yyyy-MM-dd becomes yyyyMMdd.
				if(queryStartDate.equals(today)&&queryEndDate.equals(today))
				{
					requestTransferHistory(pullDownView);
				}
				else
				{
					startDate = queryStartDate.replaceAll("-", "");
					endDate = queryEndDate.replaceAll("-", "");
					requestTransferRecords(pullDownView);
				}
			}
		}
	}
	
	/**
	 * Static, so the filter choice outlives this activity instance; "MyDefinition" is the only
	 * value for which onClick passes the custom dates to the filter screen.
	 */
	static String dateType = "MyDefinition";
	private static String mdStartDate = null;
	private static String mdEndDate = null;
	
	/**
	 * Shared by the three tab radio buttons, which onCreate registers with it.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CapitalTabCheckListener(this);
	
	/**
	 * Clears inAccountsFirstTime so later roll-in dialogs list accountNamesBackup; always returns
	 * false.
	 */
	static boolean disableInAccountsFirstTime(CapitalManageActiv activ) {
		activ.inAccountsFirstTime = false;
		return false;
	}
	
	/**
	 * Clears outAccountsFirstTime so later roll-out dialogs list accountNamesBackup; always
	 * returns false.
	 */
	static boolean disableOutAccountsFirstTime(CapitalManageActiv activ) {
		activ.outAccountsFirstTime = false;
		return false;
	}
	
	/**
	 * Lets the helper listener classes re-run the private page setup.
	 */
	static void reloadAkeyView(CapitalManageActiv activ, View view) {
		activ.initAkeyView(view);
	}
	
	static void reloadAllotView(CapitalManageActiv activ, View view) {
		activ.initAllotView(view);
	}
	
	/**
	 * The three helpers below each clear one pending-load flag and always return false.
	 */
	static boolean disableFirstLoadPending(CapitalManageActiv activ) {
		activ.firstLoadPending = false;
		return false;
	}
	
	static boolean disableAkeyLoadPending(CapitalManageActiv activ) {
		activ.akeyLoadPending = false;
		return false;
	}
	
	static boolean disableAllotLoadPending(CapitalManageActiv activ) {
		activ.allotLoadPending = false;
		return false;
	}
	
	/** 弹出输入框对应的键盘，键盘遮住输入框时通知界面滚动 */
	static void showKeyboard(CapitalManageActiv activ, EditText text) {
		// The password field gets subAccountPicker and the amount field gets mainAccountPicker;
		// each branch first closes the other picker so only one is open.
		if(text == activ.switchMoneyPwdEdit)
		{
			if(activ.mainAccountPicker != null)
			{
				activ.mainAccountPicker.dismissKeyboard();
			}
			// If the picker is already open, returns before binding again, so the scroll
			// adjustment below is not repeated.
			if(activ.subAccountPicker.popupWindow.isShowing())
			{
				return;
			}
			activ.subAccountPicker.bindEditText(text);
			activ.subAccountPicker.show();
		}
		else
		{
			if(activ.subAccountPicker != null)
			{
				activ.subAccountPicker.dismiss();
			}
			if(activ.mainAccountPicker.popupWindow.isShowing())
			{
				return;
			}
			activ.mainAccountPicker.show(text);
			activ.mainAccountPicker.showWindow(new CapitalPopupDismissListener(activ));
		}
		// Measures whichever picker popup is open to see whether it covers the focused field.
		int keyboardHeight = 0;
		if(activ.subAccountPicker.popupWindow.isShowing())
		{
			keyboardHeight = activ.subAccountPicker.popupWindow.getHeight();
		}
		else if(activ.mainAccountPicker.popupWindow.isShowing())
		{
			keyboardHeight = activ.mainAccountPicker.popupWindow.getHeight();
		}
		int[] location = new int[2];
		text.getLocationInWindow(location);
		int height = text.getHeight();
		// Free space below the field is the screen height minus the field's bottom edge; for
		// example a 1280 screen with the field at 900 and 80 high leaves 300.
		int spaceBelow = AppSettings.getInstance().screenHeight - (location[1] + height);
		int overlap = keyboardHeight - spaceBelow;
		// If a 400-high keyboard faces 300 free, the overlap of 100 goes to uiHandler as
		// message.what, and tab1Label is sized to the free space.
		if(keyboardHeight > spaceBelow)
		{
			activ.tab1Label.setHeight(spaceBelow);
			Message message = new Message();
			message.what = overlap;
			activ.uiHandler.sendMessage(message);
		}
	}
	
	/** 生成转出/转入账户数组，第一个为主账户 */
	static void buildAccountNamesWithMain(CapitalManageActiv activ) {
		try{
			int count;
			// A counter of "3" yields 4 slots, main plus three sub-accounts; a null, empty or
			// non-digit-leading counter yields only the main slot.
			if(activ.accountCount != null && !"".equals(activ.accountCount) && activ.accountCount.substring(0, 1).matches("\\d"))
			{
				count = Integer.parseInt(activ.accountCount) + 1;
			}
			else
			{
				count = 1;
			}
			// Allocated before the loop, so if an exception stops the loop the array keeps the
			// entries filled up to that point.
			activ.accountNamesWithMain = new String[count];
			for(int i = 0; i < count; i++)
			{
				if(i == 0)
				{
					activ.accountNamesWithMain[0] = AppSettings.getInstance().loginUrl;
				}
				else
				{
					// Slot i takes the SecAcnt of sub-account row i-1, because slot 0 is the main
					// account.
					activ.accountNamesWithMain[i] = (String)((Map)activ.accountList.get(i - 1)).get("SecAcnt");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			String msg = "---TradeTransferAC-initView-e=" + e;
		}
	}
	
	/**
	 * Finds the one-step page's views and fills the main-account label; onCreate calls it once,
	 * and reloadAkeyView can call it again.
	 */
	private void initAkeyView(View view)
	{	
		applySkinStyle(appContext, bottomBar, "xct_lthj_skin_color_background", "color", 0);
		aboutPriceText.setText("");
		bottomTipText.setText("");
		lineUpText = (TextView)view.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_onetab_item_lineup", "id"));
		lineDownText = (TextView)view.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_onetab_item_linedown", "id"));
		mainAccountText = (TextView)view.findViewById(getResourceId("xct_lthj_capitalakeyc_mainAccount", "id"));
		nowMoneyText = (TextView)view.findViewById(getResourceId("xct_lthj_capitalakeyc_nowMoney", "id"));
		canUseMoneyText = (TextView)view.findViewById(getResourceId("xct_lthj_capitalakeyc_CanUseMoney", "id"));
		subAccountPromptText = (TextView)view.findViewById(getResourceId("xct_lthj_capitalakeyc_subAccountPrompt", "id"));
		accountNumberTipText = (TextView)view.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_onetab_acountnumberTip", "id"));
		avaliableTipText = (TextView)view.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_onetab_avaliableTip", "id"));
		avaliableText = (TextView)view.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_onetab_avaliableText", "id"));
		accountListView = (ListView)view.findViewById(getResourceId("xct_lthj_MyListView", "id"));
		akeyConfirmButton = (Button)view.findViewById(getResourceId("xct_lthj_confirmexch", "id"));
		akeyConfirmButton.setOnClickListener(instance);
		// The confirm button appears only once a CapitalAccountQuery has supplied at least one
		// sub-account.
		if(accountList != null && accountList.size() > 0){
			akeyConfirmButton.setVisibility(View.VISIBLE);
		}else
		{
			akeyConfirmButton.setVisibility(View.GONE);
		}
		// Scans the notice rows; if several have MoneyType "0", the last one's BankName wins, and
		// with none the label ends in "()".
		List list = AppSettings.getInstance().notices;
		String bankProperty="";
    	if(list !=null){
    		for(int i=0,j=list.size(); i<j; i++){
    			Map map = (Map)list.get(i);
    			String bankName = (String)map.get("BankName");
				String moneyType = (String)map.get("MoneyType");
				// MoneyType 为 0 的银行作为主账户银行
				if("0".equals(moneyType))
				{
					bankProperty = bankName;
				}
  		    }

    	}
    	// Main account label reads "login(bank)", which is the format submitTransfer later cuts at
    	// "(".
    	String loginAccount =  AppSettings.getInstance().loginUrl+"("+bankProperty+")";
		mainAccountText.setText(loginAccount);
		// These lookups use the akeyPage field instead of view, so akeyPage must be inflated
		// before this runs.
		oneBgLayout = (LinearLayout)akeyPage.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_one_bg", "id"));
		oneDetailLayout = (LinearLayout)akeyPage.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_one_detail", "id"));
		mainNumberText = (TextView)akeyPage.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_one_mainnumber", "id"));
		currentLeftMoneyText = (TextView)akeyPage.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_one_currentleftMoney", "id"));
		avaliableMoneyText = (TextView) akeyPage.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_one_avaliableMoney", "id"));
		accountNumberLayout = (LinearLayout)akeyPage.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_one_accountNumber", "id"));
	}
	
	/**
	 * Asks for the sub-account list; the answer lands in the CapitalAccountQuery branch of
	 * onResult. It runs after each successful FundQuery.
	 */
	void requestTransferInfo(){
		try{
			CapitalAccountQuery request = new CapitalAccountQuery();
			AppSettings.getInstance().fillRequest(request);
			RequestLauncher.startRequest(this, request, this, RetryMode.AT_START,true);
		}catch(Exception e){
			String msg = "---TradeTransferInfoActivity--requestData-e=" + e;
		}
	}
	
	/**
	 * Gives each input field a touch listener that holds both this activity and the field.
	 */
	private void bindAmountTouch(EditText edit) {
		edit.setOnTouchListener(new CapitalEditTouchListener(this, edit));
	}
	
	/**
	 * Finds the allot page's views and wires its listeners; like initAkeyView, it can run again
	 * through reloadAllotView.
	 */
	private void initAllotView(View view)
	{
		applySkinStyle(appContext, bottomBar, "xct_lthj_color_lightback", "color", 0);
		bottomTipText.setText("");
		bottomBar.setVisibility(View.VISIBLE);
		aboutPriceText.setText(TradeConstants.transferTimeTip);
		// These two come from the activity's content view, not from the page passed in.
		allotScrollView = (ScrollView)findViewById(getResourceId("xct_lthj_linearLayoutTab1", "id"));
		tab1Label = (TextView)findViewById(getResourceId("xct_lthj_tab1", "id"));
		rollOutMoneyText = (TextView)view.findViewById(getResourceId("xct_lthj_capitalallot_rollOut_money", "id"));
		rollOutAccountLayout = (RelativeLayout)view.findViewById(getResourceId("xct_lthj_capitalallot_rollOut_Account", "id"));
		rollOutAccountLayout.setOnClickListener(instance);
		
		currencyText = (TextView)view.findViewById(getResourceId("xct_lthj_capitalallot_CurrencyText", "id"));
		switchToMoneyText= (TextView)view.findViewById(getResourceId("xct_lthj_capitalallot_switchTo_money", "id"));
		switchToAccountLayout= (RelativeLayout)view.findViewById(getResourceId("xct_lthj_capitalallot_switchTo_Account", "id"));
		switchToAccountLayout.setOnClickListener(instance);
		switchToAccountText= (TextView)view.findViewById(getResourceId("xct_lthj_capitalallot_switchTo_AccountText", "id"));
		switchMoneyEdit= (EditText)view.findViewById(getResourceId("xct_lthj_capitalallot_switchMoneyEdit", "id"));
		// amountTextWatcher is a field initializer, so it already exists here, since every field
		// initializer runs at construction before onCreate.
		switchMoneyEdit.addTextChangedListener(amountTextWatcher);
		switchMoneyPwdEdit= (EditText)view.findViewById(getResourceId("xct_lthj_capitalallot_switchMoneyPwd", "id"));
		confirmExchButton = (Button)view.findViewById(getResourceId("xct_lthj_confirmexch", "id"));
		confirmExchButton.setOnClickListener(instance);
		bindAmountTouch(switchMoneyEdit);
		bindAmountTouch(switchMoneyPwdEdit);
		// The confirm button starts enabled only when the amount field already holds text.
		if (switchMoneyEdit.getText().toString()==null || "".equals(switchMoneyEdit.getText().toString())){
			confirmExchButton.setEnabled(false);
		}else
		{
			confirmExchButton.setEnabled(true);
		}
		
		// These lookups use the allotPage field, so allotPage must be inflated first.
		avaliableOneText = (TextView)allotPage.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_capitalmanage_avaliableOne", "id"));
		avaliableTwoText = (TextView)allotPage.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_capitalmanage_avaliableTwo", "id"));
		tipText = (TextView)allotPage.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_capitalmanage_tip", "id"));
		secondTabLayout = (LinearLayout)allotPage.findViewById(getResourceId("xct_lthj_page_capitalManager_sub_secondtab_bg", "id"));
	}
	private final TextWatcher amountTextWatcher = new CapitalAmountWatcher(this);
	
	/**为listview中的item加点击事件*/
	private final AdapterView.OnItemClickListener itemClickListener = new CapitalAccountItemClickListener(this);
	
	/**
	 * True only when the map's key1 value equals sortField and its key2 value equals sortOrder;
	 * for OccurMoney and "2", only the fourth filter option matches.
	 */
	private static boolean isSameSort(String key1, String key2, Map map, String sortField, String sortOrder)
	{
		return sortField.equals(map.get(key1)) && sortOrder.equals(map.get(key2));
	}
	
	/**
	 * Sets up the pull-to-refresh history page; its inner ListView receives both history adapters.
	 */
	final void initTransferListView(View view) {
		applySkinStyle(appContext, bottomBar, "xct_lthj_color_lightback", "color", 0);
		pullDownView = (PullDownView)view.findViewById(getResourceId("xct_lthj_MyListView", "id"));
		pullDownView.setRefreshListener(new CapitalPullRefreshListener(this));
		pullDownView.setResources(SkinManager.getInstance().getSkinContext().getResources());
		transferListView = pullDownView.getListView();
	}
	
	/**
	 * Requests today's transfers sorted by sortField and sortOrder; with a PullDownView,
	 * startRequestWithView is used instead of the plain call.
	 */
	public final void requestTransferHistory(PullDownView pullDownView) {
		try{
			TransferQuery request = new TransferQuery();
			// Cleared first, then set on the next line to the current sort field.
			request.sortId = "";
			request.sortId = sortField;
			request.sortDir = sortOrder;
			AppSettings.getInstance().fillRequest(request);
			if(pullDownView == null)
			{
				RequestLauncher.startRequest(this, request, this,RetryMode.AT_START, true);
			}
			else
			{
				RequestLauncher.startRequestWithView(this, request, this,RetryMode.AT_START, true, pullDownView);
			}
			}catch(Exception e){
			String msg = "---TradeTransferInfoActivity--requestData-e=" + e;
		}
	}
	/**
	 * 提交转账请求
	 */
	public final void submitTransfer() {
		if(radioAkey.isChecked())
		{
			try{
				FundTransferRequest2 request = new FundTransferRequest2();
				request.moneyType = "0";
				request.fundAccount = AppSettings.getInstance().loginUrl;//登录帐号
				request.fundPassword = AppSettings.getInstance().deviceToken;//登录凭证
				// The sub-account JSON from the last CapitalAccountQuery answer; before that
				// answer arrives it is still null.
				request.secAccounts=extraData;
				AppSettings.getInstance().fillRequest(request);
				RequestLauncher.startRequest(this, request, this,
						RetryMode.AT_START, true);
			}catch(Exception e){
				String msg = "---TradeTransferInfoActivity--requestData-e=" + e;
			}				
		}else if(radioAllot.isChecked())
		{
			try{
				TransferRequest request = new TransferRequest();
					//辅助转账
				request.outDeptNo = transferSeqA;
				request.inDeptNo = transferSeqB;
				try{
					// Each account is the label text before its first "(", so "12345(bank)"
					// becomes "12345"; an unchosen label such as "选择转出账户" has no "(" and throws,
					// which shows the toast instead of sending.
					request.outAcnt = currencyText.getText().toString().substring(0, currencyText.getText().toString().indexOf("("));
					request.inAcnt = switchToAccountText.getText().toString().substring(0, switchToAccountText.getText().toString().indexOf("("));
				}catch(Exception e)
				{
					DialogHelper.showToast(this, "转入或者转出账号有误 ");
					return;
				}
				request.moneyType = fundAccountId;
				request.occurMoney = switchMoneyEdit.getText().toString();
				request.outPswd = switchMoneyPwdEdit.getText().toString();
				AppSettings.getInstance().fillRequest(request);
				RequestLauncher.startRequest(this, request, this,
						RetryMode.AT_START, true);
							
			}catch(Exception e){
				String msg = "-----requestData-e=" + e;
				e.printStackTrace();
			}
		}
	
	}
	
	/**
	 * 查询资金信息
	 */
	public final void requestTransferStatus() {
		requestIdle = true;
		try{
			
			FundQuery request = new FundQuery();
			request.deptNo = AppSettings.getInstance().loginDeptNo;
			request.acnt3 = AppSettings.getInstance().orderType;
			AppSettings.getInstance().fillRequest(request);
			RequestLauncher.startRequest(this, request, this,
					RetryMode.AT_START, true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/***
	 *初始化皮肤
	 */
	@Override
	public final void initialize(Context context) {
		//标题
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
		//tab
		applySkinStyle(context, tabRadioGroup, "xct_lthj_skin_tab_back", "drawable", 0);
		applySkinStyle(context, radioAkey, "xct_lthj_skin_tab_items_back", "drawable", 0);
		applySkinStyle(context, radioAllot, "xct_lthj_skin_tab_items_back", "drawable", 0);
		applySkinStyle(context, radioTransferInfo, "xct_lthj_skin_tab_items_back", "drawable", 0);
		//查询条元素
		applySkinStyle(context, filterButton, "xct_lthj_skin_button", "drawable", 0);
		
		
		//一键归集
		applySkinStyle(context, lineDownText, "xct_lthj_color_commline_white", "color", 0);
		applySkinStyle(context, lineUpText, "xct_lthj_color_lineColor_comm", "color", 0);
		applySkinStyle(context, oneDetailLayout, "xct_lthj_skin_color_usermanager_listview_bg", "color", 0);
		applySkinStyle(context, currentLeftMoneyText, "xct_lthj_skin_color_font_gray", "color", 1);
		applySkinStyle(context, avaliableMoneyText, "xct_lthj_skin_color_font_gray", "color", 1);
		applySkinStyle(context, aboutPriceText, "xct_lthj_skin_color_font_white", "color", 1);
		applySkinStyle(context, subAccountPromptText, "xct_lthj_color_font_red", "color", 1);
		applySkinStyle(context, avaliableText, "xct_lthj_color_font_red", "color", 1);
		applySkinStyle(context, canUseMoneyText, "xct_lthj_color_font_red", "color", 1);
		
		// 字符色
		applySkinStyle(context, accountNumberTipText, "xct_lthj_skin_color_font_listView_gray", "color", 1);
		applySkinStyle(context, avaliableTipText, "xct_lthj_skin_color_font_listView_gray", "color", 1);
		applySkinStyle(context, avaliableOneText, "xct_lthj_skin_color_font_comm", "color", 1);
		applySkinStyle(context, avaliableTwoText, "xct_lthj_skin_color_font_comm", "color", 1);
		applySkinStyle(context, tipText, "xct_lthj_skin_color_font_comm", "color", 1);
		applySkinStyle(context, currencyText, "xct_lthj_skin_color_font_comm", "color", 1);
		applySkinStyle(context, switchToAccountText, "xct_lthj_skin_color_font_comm", "color", 1);
		
		//背景色
		applySkinStyle(context, secondTabLayout, "xct_lthj_skin_color_background", "color", 0);
		applySkinStyle(context, oneBgLayout, "xct_lthj_skin_color_background", "color", 0);
		applySkinStyle(context, accountNumberLayout, "xct_lthj_skin_color_background", "color", 0);
		applySkinStyle(context, mainBgLayout, "xct_lthj_skin_color_background", "color", 0);
		applySkinStyle(context, switchToAccountLayout, "xct_lthj_skin_rightback", "drawable", 0);
		applySkinStyle(context, rollOutAccountLayout, "xct_lthj_skin_rightback", "drawable", 0);
		
		//按钮背景
		applySkinStyle(context, akeyConfirmButton, "xct_lthj_skin_draw_myassets_assetsinfo_btnbg", "drawable", 0);
		applySkinStyle(context, confirmExchButton, "xct_lthj_skin_draw_myassets_assetsinfo_btnbg", "drawable", 0);
		
		applySkinStyle(context, rollOutMoneyText, "xct_lthj_color_font_red", "color", 1);
		applySkinStyle(context, switchToMoneyText, "xct_lthj_color_font_red", "color", 1);

		// The red bottom total belongs only to the history tab; on the other tabs the text is
		// cleared.
		if(radioTransferInfo.isChecked())
		{
			applySkinStyle(context, bottomTipText, "xct_lthj_color_font_red", "color", 1);
		}
		else
		{
			bottomTipText.setText("");
		}
		
	}
	
	// 返回键的代码
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(subAccountPicker != null && subAccountPicker.popupWindow.isShowing())
			{
				subAccountPicker.dismiss();
			}
			else if(mainAccountPicker != null && mainAccountPicker.popupWindow.isShowing())
			{
				try{
					// Before closing the amount picker, warns when the typed amount is above the
					// roll-out balance, e.g. 500 against 300; a non-numeric value is skipped
					// silently, and the picker closes in every case.
					Double inputValue = Double.parseDouble(switchMoneyEdit.getText().toString());
					if(!"".equals(rollOutMoneyText.getText().toString()))
					{
						Double maxValue = Double.parseDouble(rollOutMoneyText.getText().toString());
						if(inputValue > maxValue)
						{
							DialogHelper.showToast(this, "超出可转金额");
						}
					}
				}catch(Exception e){
				}
				mainAccountPicker.dismissKeyboard();
			}
			else
			{
				this.finish();
			}
			// Back is always consumed here, even when it only closes a picker.
			return true;
		} else if (3 == keyCode) {
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	

	/**
	 * Receives the overlap message from showKeyboard.
	 */
	public Handler uiHandler = new CapitalScrollHandler(this);
	int scrollOffset;
	int scrollStep;
	int scrollCount;
	
	/** 异步响应处理 */
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage response) {
		requestIdle = false;
		if(!radioTransferInfo.isChecked())
		{
			if(errorMessage.contains("408"))
			{
				dialogHelper.showNetworkErrorDialog(errorMessage, null);
			}
			else
			{
				DialogHelper.showToast(instance, errorMessage);
			}
		}
		else
		{
			if(errorMessage.contains("408"))
			{
				dialogHelper.showNetworkErrorDialog(errorMessage, null);
			}
			else
			{
				pullDownView.showNoData(instance, errorMessage);
			}
		}
	}
	
	/**
	 * True while a status refresh is outstanding; see requestTransferStatus.
	 */
	private boolean requestIdle = true;
	/** 请求响应处理 */
	@Override
	public final void onResult(BaseMessage response) {
		if(response != null)
		{
			try {
				if(subAccountPicker != null)
				{
					subAccountPicker.dismiss();
				}
				if(mainAccountPicker != null)
				{
					mainAccountPicker.dismissKeyboard();
				}

				// A finished allot transfer resets the form to its placeholder labels and disables
				// confirm until a new amount is typed.
				if (response instanceof TransferRequest )
				{
					TransferRequest request = (TransferRequest) response;
					String tip = request.info;
					DialogHelper.showToast(instance, tip);
					rollOutMoneyText.setText("");
					currencyText.setText("选择转出账户");
					switchToMoneyText.setText("");
					switchToAccountText.setText("选择转入账户");
					switchMoneyEdit.getText().clear();
					switchMoneyPwdEdit.getText().clear();
					confirmExchButton.setEnabled(false);
				}

				else if (response instanceof FundTransferRequest2)
				{
					FundTransferRequest2 request = (FundTransferRequest2) response;
					String tip = request.info;
					DialogHelper.showToast(instance, tip);
					// After a one-step collection, balances are reloaded through the FundQuery
					// chain.
					requestTransferStatus();
				}
				else if (response instanceof FundQuery )
				{
					try{
					FundQuery request = (FundQuery) response;
					// A non-zero resCode is routed through onKeyedResult with the server's
					// message.
					if(request.resCode != 0)
					{
						onKeyedResult(request.errMsg, request);
					}
					else
					{
						transferRecords = request.capRows;
						// These main-account rows become slot 0 of accountWrapperList when the
						// CapitalAccountQuery answer rebuilds it.
						AppSettings.getInstance().stockCodeList = request.moneyRows;
						Map firstMap = (Map)transferRecords.get(0);
						// Missing or empty values show as "--", and the available amount is also
						// stored in AppSettings.
						if (firstMap.get("AvalibleCap")!= null && !"".equals(firstMap.get("AvalibleCap")))
						{
							canUseMoneyText.setText((CharSequence) firstMap.get("AvalibleCap"));
							AppSettings.getInstance().transferableCap = (String) firstMap.get("AvalibleCap");
						}
						else
						{
							AppSettings.getInstance().transferableCap ="--";
							canUseMoneyText.setText("--");
						}
						if (firstMap.get("RestCap")!= null && !"".equals(firstMap.get("RestCap")))
						{
							nowMoneyText.setText((CharSequence) firstMap.get("RestCap"));
						}
						else
						{
							AppSettings.getInstance().tradeUrl ="--";
							nowMoneyText.setText("--");
						}
						
						// Only a successful status answer goes on to request the sub-account list.
						requestTransferInfo();
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
				else if (response instanceof TransferQuery)
				{
					TransferQuery request = (TransferQuery) response;
					String records = request.counter;
					transferHistoryList = request.transRecords;
					String[] columns = request.showItemKeys;
					//FIXME: 为什么要多减1？
					int realSize = 0;
					// A counter of "5" gives 4 styled rows and a summary of 4; a counter of "0"
					// gives none.
					if(Integer.parseInt(records) != 0)
					{
						realSize = Integer.parseInt(records) - 1;
					}
					List listcolor = new ArrayList();
					List listimage = new ArrayList();
					for (int i = 0; i < realSize; i++) {
						Map image = new HashMap();
						Map color = new HashMap();
						// DirType "0" marks money leaving: label 转出, sell arrow and green amount;
						// any other value gets 转入, buy arrow and red.
						String dirType = (String)((Map)transferHistoryList.get(i)).get("DirType");
						if(dirType.equals("0"))
						{
							((Map)transferHistoryList.get(i)).put("TransDir", "转出");
							image.put(getResourceId("xct_lthj_capitaltrasfer_transfer_dirArrow", "id"), getResourceId("xct_lthj_knockdown_his_sell_arrow", "drawable"));
							color.put(getResourceId("xct_lthj_capitaltrasfer_money", "id"), getResources().getString(getResourceId("xct_lthj_color_font_green", "color")));
						}
						else
						{
							((Map)transferHistoryList.get(i)).put("TransDir", "转入");
							image.put(getResourceId("xct_lthj_capitaltrasfer_transfer_dirArrow", "id"), getResourceId("xct_lthj_knockdown_his_buy_arrow", "drawable"));
							color.put(getResourceId("xct_lthj_capitaltrasfer_money", "id"), getResources().getString(getResourceId("xct_lthj_color_font_red", "color")));
						}
						// The per-row style lists are filled in row order, so entry i styles row
						// i; rows past realSize get no entry.
						listcolor.add(color);
						listimage.add(image);
					}  

					// A fresh adapter replaces the old one on every answer instead of updating the
					// old one.
					StockListAdapter adapter = new StockListAdapter(instance,transferHistoryList,
							getResourceId("xct_lthj_capitaltransfer_items", "layout"), columns, transferItemIds, null);
					Map colorMap = new HashMap();
					Map backgroundMap = new HashMap();
			        Resources resource = SkinManager.getInstance().getSkinContext().getResources();	
					for(int i = 0; i<transferItemIds.length;i++)
					{
						// Date and time columns gray, money column skipped so its per-row color
						// stays, all other columns white.
						if(i < 2)
						{
							colorMap.put(transferItemIds[i], resource.getString(getResourceId("xct_lthj_color_font_listView_gray", "color")));
						}
						else if(i != 2)
						{
							colorMap.put(transferItemIds[i], resource.getString(getResourceId("xct_lthj_color_font_listView_white", "color")));
						}
					}
					
					colorMap.put(getResourceId("xct_lthj_page_capitalManager_sub_transferHis_item_btn", "id"), resource.getString(getResourceId("xct_lthj_color_font_white", "color")));
					colorMap.put(getResourceId("xct_lthj_page_capitalManager_sub_transferHis_item_btn2", "id"), resource.getString(getResourceId("xct_lthj_color_font_white", "color")));
					backgroundMap.put(getResourceId("xct_lthj_page_query_mainframe_line_up2", "id"), resource.getString(getResourceId("xct_lthj_color_lineColor2", "color")));
					backgroundMap.put(getResourceId("xct_lthj_page_query_mainframe_line_down2", "id"), resource.getString(getResourceId("xct_lthj_color_linewhite", "color")));
					backgroundMap.put(getResourceId("xct_lthj_page_query_mainframe_line_up", "id"), resource.getString(getResourceId("xct_lthj_color_lineColor2", "color")));
					backgroundMap.put(getResourceId("xct_lthj_page_query_mainframe_line_down", "id"), resource.getString(getResourceId("xct_lthj_color_linewhite", "color")));
					backgroundMap.put(getResourceId("xct_lthj_page_query_mainframe_sub_entrust_item_stocktitle", "id"), resource.getString(getResourceId("xct_lthj_color_lview_item_title_black", "color")));
					backgroundMap.put(getResourceId("xct_lthj_page_query_mainframe_sub_entrust_item_bg", "id"), resource.getDrawable(getResourceId("xct_lthj_draw_lview_bg", "drawable")));
					backgroundMap.put(getResourceId("xct_lthj_page_capitalManager_sub_transferHis_item_btn", "id"), resource.getDrawable(getResourceId("xct_lthj_capital_history_item_button", "drawable")));
					backgroundMap.put(getResourceId("xct_lthj_page_capitalManager_sub_transferHis_item_btn2", "id"), resource.getDrawable(getResourceId("xct_lthj_capital_history_item_button", "drawable")));
					adapter.getBinder().setBackgroundStyles(listimage);
					adapter.getBinder().setTextStyles(listcolor);
					adapter.getBinder().setTextColors(colorMap);
          adapter.getBinder().setBackgroundColors(backgroundMap);
					transferListView.setAdapter(adapter);
					summaryText = "" + "今日共有" + realSize + "笔转账记录，共发生金额";
					totalAmount = request.moneyTotal;
												
					bottomTipText.setText(totalAmount + "元。");
					aboutPriceText.setText(summaryText);
				}
				else if (response instanceof TransRecordRequest)
				{
					// Dated history: the same row styling as the TransferQuery branch, but no
					// TransDir is written, and the summary names the date range.
					TransRecordRequest request = (TransRecordRequest) response;
					String recordNum = request.counter;
					transferHistoryList = request.transRecords;
					String[] columns = request.fieldNames;
					//FIXME: 为什么要多减1？
					int realSize = 0;
					if(Integer.parseInt(recordNum) != 0)
					{
						realSize = Integer.parseInt(recordNum) - 1;
					}
					List listimage = new ArrayList();
					List listcolor = new ArrayList();
					for (int i = 0; i < realSize; i++) {
						Map image = new HashMap();
						Map record = (Map) transferHistoryList.get(i);
						Map color = new HashMap();
						if(((String)record.get("DirType")).equals("0"))
						{
			                image.put(getResourceId("xct_lthj_capitaltrasfer_transfer_dirArrow", "id"), getResourceId("xct_lthj_knockdown_his_sell_arrow", "drawable"));
			                color.put(getResourceId("xct_lthj_capitaltrasfer_money", "id"), getResources().getString(getResourceId("xct_lthj_color_font_green", "color")));
						}
						else
						{
							image.put(getResourceId("xct_lthj_capitaltrasfer_transfer_dirArrow", "id"), getResourceId("xct_lthj_knockdown_his_buy_arrow", "drawable"));
							color.put(getResourceId("xct_lthj_capitaltrasfer_money", "id"), getResources().getString(getResourceId("xct_lthj_color_font_red", "color")));
						}
						listcolor.add(color);
		                listimage.add(image);
					}  

					StockListAdapter adapter = new StockListAdapter(instance,transferHistoryList,
							getResourceId("xct_lthj_capitaltransfer_items", "layout"), columns, transferItemIds, null);
					Map colorMap = new HashMap();
			        Map backgroundMap = new HashMap();
			        Resources resource = SkinManager.getInstance().getSkinContext().getResources();	
			        for(int i = 0; i<transferItemIds.length;i++)
					{
						if(i < 2)
						{
							colorMap.put(transferItemIds[i], resource.getString(getResourceId("xct_lthj_color_font_listView_gray", "color")));
						}
						else if(i != 2)
						{
							colorMap.put(transferItemIds[i], resource.getString(getResourceId("xct_lthj_color_font_listView_white", "color")));
						}
					}
					colorMap.put(getResourceId("xct_lthj_page_capitalManager_sub_transferHis_item_btn", "id"), resource.getString(getResourceId("xct_lthj_color_font_white", "color")));
					colorMap.put(getResourceId("xct_lthj_page_capitalManager_sub_transferHis_item_btn2", "id"), resource.getString(getResourceId("xct_lthj_color_font_white", "color")));
					backgroundMap.put(getResourceId("xct_lthj_page_query_mainframe_line_up2", "id"), resource.getString(getResourceId("xct_lthj_color_lineColor2", "color")));
					backgroundMap.put(getResourceId("xct_lthj_page_query_mainframe_line_down2", "id"), resource.getString(getResourceId("xct_lthj_color_linewhite", "color")));
					backgroundMap.put(getResourceId("xct_lthj_page_query_mainframe_line_up", "id"), resource.getString(getResourceId("xct_lthj_color_lineColor2", "color")));
					backgroundMap.put(getResourceId("xct_lthj_page_query_mainframe_line_down", "id"), resource.getString(getResourceId("xct_lthj_color_linewhite", "color")));
					backgroundMap.put(getResourceId("xct_lthj_page_query_mainframe_sub_entrust_item_stocktitle", "id"), resource.getString(getResourceId("xct_lthj_color_lview_item_title_black", "color")));
					backgroundMap.put(getResourceId("xct_lthj_page_query_mainframe_sub_entrust_item_bg", "id"), resource.getDrawable(getResourceId("xct_lthj_draw_lview_bg", "drawable")));
					backgroundMap.put(getResourceId("xct_lthj_page_capitalManager_sub_transferHis_item_btn", "id"), resource.getDrawable(getResourceId("xct_lthj_capital_history_item_button", "drawable")));
					backgroundMap.put(getResourceId("xct_lthj_page_capitalManager_sub_transferHis_item_btn2", "id"), resource.getDrawable(getResourceId("xct_lthj_capital_history_item_button", "drawable")));
					adapter.getBinder().setBackgroundStyles(listimage);
					adapter.getBinder().setTextStyles(listcolor);
					adapter.getBinder().setTextColors(colorMap);
					adapter.getBinder().setBackgroundColors(backgroundMap);
					transferListView.setAdapter(adapter);
					// With no range chosen, both ends take the first row's TransDate; with a null
					// row list the summary keeps its previous text.
					if(queryStartDate == null||queryEndDate == null)
					{
					
						if(transferHistoryList != null)
						{
							queryStartDate = (String)((Map)transferHistoryList.get(0)).get("TransDate");
							queryEndDate = (String)((Map)transferHistoryList.get(0)).get("TransDate");
							summaryText = queryStartDate+"到"+queryEndDate + "日共有" + realSize + "笔转账记录，共发生金额";
							

						}
					}
					else
					{
						summaryText = queryStartDate+"到"+queryEndDate + "日共有" + realSize + "笔转账记录，共发生金额";
					}
					// The total comes from flaggedMoney here, not moneyTotal as in the same-day
					// branch.
					totalAmount = request.flaggedMoney;
					aboutPriceText.setText(summaryText);
					bottomTipText.setText(totalAmount + "元。");
				}
				else if(response instanceof CapitalAccountQuery)
				{
					// Clears requestIdle, which re-enables the refresh button.
					requestIdle = false;
					CapitalAccountQuery accountQuery = ((CapitalAccountQuery) response);
					JSONArray accountJson = accountQuery.accountJson;
					accountList = accountQuery.accounts;
					subAccountNames = accountQuery.fieldNames;
					accountNames = subAccountNames;
					String count = accountQuery.counter;
					Double canTransMoney = accountQuery.totalCanTrans;
					accountCount = count;
					extraData = accountJson;
					avaliableMoney = canTransMoney;
					// Rebuilt from the new accountCount and accountList that were stored just
					// above.
					buildAccountNamesWithMain(this);
					// The pickers read the main rows and the sub-accounts of this answer.
					accountWrapperList.clear();
					accountWrapperList.add(AppSettings.getInstance().stockCodeList);
					// A counter of "0" hides the one-step button and shows the no-sub-account
					// prompt instead of a list.
					if(count.equals("0"))
					{
						akeyConfirmButton.setVisibility(View.GONE);
						subAccountPromptText.setText("当前无辅资金账户，无法进行一键归集");
						accountNumberTipText.setText("");
						avaliableTipText.setText("");
						avaliableText.setText("");
					}
					else
					{
						
						// Each sub-account is wrapped in its own one-element list and appended
						// after the main-account entry.
						for(int i=0,j=accountList.size(); i<j; i++){
							List wrapper = new ArrayList();
							wrapper.add(accountList.get(i));
							accountWrapperList.add(wrapper);
						}
						
						akeyConfirmButton.setVisibility(View.VISIBLE);
						accountNumberTipText.setText("当前共有");
						subAccountPromptText.setText(accountCount + "个辅资金账户");
						avaliableTipText.setText("，可用金额共");
						avaliableText.setText(avaliableMoney + "元");
						// Rows show account, bank and amount through akeyItemIds; tapping a row
						// goes to itemClickListener.
						StockListAdapter listAdapter = new StockListAdapter(instance, accountList, 
								getResourceId("xct_lthj_capitalakeyc_items", "layout"),subAccountNames, akeyItemIds);
						Map textColorMap = new HashMap();
						Map bgMap = new HashMap();
					  Resources resources = SkinManager.getInstance().getSkinContext().getResources();
						textColorMap.put(getResourceId("xct_lthj_capitalakeyc_subAccount", "id"), resources.getColor(getResourceId("xct_lthj_color_font_listView_white", "color")));
						textColorMap.put(getResourceId("xct_lthj_capitalakeyc_subAccount_bank", "id"), resources.getColor(getResourceId("xct_lthj_color_font_listView_gray", "color")));
						textColorMap.put(getResourceId("xct_lthj_page_capitalManager_sub_onetab_item_textid", "id"), resources.getColor(getResourceId("xct_lthj_color_font_gray", "color")));
						textColorMap.put(getResourceId("xct_lthj_capitalakeyc_subAccount_switchMoney", "id"), resources.getColor(getResourceId("xct_lthj_color_red", "color")));
						bgMap.put(getResourceId("xct_lthj_page_capitalManager_sub_onetab_item_bg", "id"), resources.getDrawable(getResourceId("xct_lthj_draw_select_child_bg", "drawable")));
						bgMap.put(getResourceId("xct_lthj_page_capitalManager_sub_onetab_item_lineup_for_capitalmanager_firsttab_lineup", "id"), resources.getString(getResourceId("xct_lthj_color_lineColor", "color")));
						bgMap.put(getResourceId("xct_lthj_page_capitalManager_sub_onetab_item_linedown_for_capitalmanager_firsttab_linedown", "id"), resources.getString(getResourceId("xct_lthj_color_linewhite", "color")));
						bgMap.put(getResourceId("xct_lthj_myImage", "id"), resources.getDrawable(getResourceId("xct_lthj_arrows_right", "drawable")));
						listAdapter.getBinder().setTextColors(textColorMap);
						listAdapter.getBinder().setBackgroundColors(bgMap);
						accountListView.setAdapter(listAdapter);
						listAdapter.notifyDataSetChanged();
						accountListView.setOnItemClickListener(itemClickListener);
					}

				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests history between startDate and endDate, which onActivityResult fills, sorted like
	 * the same-day query; an empty moneyType is sent.
	 */
	public final void requestTransferRecords(PullDownView pullDownView)
	{
		try{
			TransRecordRequest request = new TransRecordRequest();
			request.moneyType = "";
			request.sortId = sortField;
			request.sortDir = sortOrder;
			request.beginDate = startDate;
			request.endDate = endDate;
			AppSettings.getInstance().fillRequest(request);
			String msg = "startDate  endDate :" + startDate + "-" + endDate;
			if(pullDownView == null)
			{
				RequestLauncher.startRequest(this, request, this,RetryMode.AT_START, true);
			}
			else
			{
				RequestLauncher.startRequestWithView(this, request, this,RetryMode.AT_START, true, pullDownView);
			}
		}catch(Exception e){
			String msg = "---TradeTransferInfoActivity--requestData-e=" + e;
		}
	}

	@Override
	public void onClick(View view) {
		try{
			if(view == filterButton)
			{
				Intent intent = new Intent(instance, ScreenActiv.class);
				Bundle bundle = new Bundle();
				intent.putExtra("sDateType", dateType);
				// Custom dates are passed to the filter screen only for the custom date type with
				// both ends set.
				if("MyDefinition".equals(dateType)&&mdStartDate!=null&&mdEndDate!=null)
				{
					intent.putExtra("mdStartDate", mdStartDate);
					intent.putExtra("mdEndDate", mdEndDate);
				}
				bundle.putString("sortTitle", "排序");
				// Builds the four sort options; the one matching the current sortField and
				// sortOrder gets arrowResId, the rest emptyResId.
				LthjArrayList sortTypes = new LthjArrayList((byte) 0);
				
				//=========排序===========
				Map map1 = new HashMap();
				map1.put(ScreenActiv.mapKeys[0], "时间由近到远");
				map1.put("sortSign", "TransDate");
				map1.put("sort", "1");
				if(isSameSort("sortSign", "sort", map1, sortField, sortOrder))
				{
					map1.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
				}else
				{
					map1.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
				}
				sortTypes.add(map1);
				
				Map map2 = new HashMap();
				map2.put(ScreenActiv.mapKeys[0], "时间由远到近");
				map2.put("sortSign", "TransDate");
				map2.put("sort", "2");
				if(isSameSort("sortSign", "sort", map2, sortField, sortOrder))
				{
					map2.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
				}else
				{
					map2.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
				}
				sortTypes.add(map2);
				
				Map map3 = new HashMap();
				map3.put(ScreenActiv.mapKeys[0], "发生金额由高到低");
				map3.put("sortSign", "OccurMoney");
				map3.put("sort", "1");
				if(isSameSort("sortSign", "sort", map3, sortField, sortOrder))
				{
					map3.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
				}else
				{
					map3.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
				}
				sortTypes.add(map3);
				
				Map map4 = new HashMap();
				map4.put(ScreenActiv.mapKeys[0], "发生金额由低到高");
				map4.put("sortSign", "OccurMoney");
				map4.put("sort", "2");
				if(isSameSort("sortSign", "sort", map4, sortField, sortOrder))
				{
					map4.put(ScreenActiv.mapKeys[1], ScreenActiv.arrowResId);
				}else
				{
					map4.put(ScreenActiv.mapKeys[1], ScreenActiv.emptyResId);
				}
				sortTypes.add(map4);
				bundle.putParcelable("sortType", sortTypes);
				intent.putExtras(bundle);
				// Request code 100 is the one onActivityResult accepts.
				startActivityForResult(intent, 100);				
			}
			if(view == rollOutAccountLayout){
					// Until the first-time flag is cleared, the dialog lists the main account plus
					// sub-accounts from buildAccountNamesWithMain.
					if(outAccountsFirstTime)
					{
						dialogHelper.showListDialog(instance, "请选择转出账号", accountNamesWithMain, outAccountDialogListener);
					}
					else
					{
						dialogHelper.showListDialog(instance, "请选择转出账号", accountNamesBackup, outAccountDialogListener);
					}
				} 
			
			if(view == switchToAccountLayout){
				if(inAccountsFirstTime){
						dialogHelper.showListDialog(instance, "请选择转入账号", accountNamesWithMain, inAccountDialogListener);

				} else
				{
					dialogHelper.showListDialog(instance, "请选择转入账号", accountNamesBackup, inAccountDialogListener);
				}
				
			}
			
			if(view == confirmExchButton){
				Map map = new HashMap();
				map.put(dialogLabels[0], currencyText.getText().toString());
				map.put(dialogLabels[1], switchToAccountText.getText().toString());
				map.put(dialogLabels[2], switchMoneyEdit.getText().toString());
				// Shows the roll-out label, roll-in label and amount for the user to confirm; the
				// choice goes to a CapitalManageClickListener.
				dialogHelper.showMapListOptionsDialog("取消", "确定", "确认转账", map, dialogLabels,false, true, true, new CapitalManageClickListener(this), null);
			}
			
			if(view == akeyConfirmButton){//一键归集弹框确认
				// The prompt shows the total from the last CapitalAccountQuery and the main
				// account label built by initAkeyView.
				String AvalibleCapMoseyString="您确认要将"+avaliableMoney+"金额转入到<"+mainAccountText.getText().toString()+">账户下吗?";
				dialogHelper.showBasicDialog("取消", "确认", "归集确认", AvalibleCapMoseyString, false, true, new CapitalManageClickListener(this), null);
			}
		
			// Refresh starts the status chain only when requestIdle is false.
			if(view == refreshButton && !requestIdle)
			{
				requestTransferStatus();
			}

		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(getResourceId("xct_lthj_capitalmanage_portrait", "layout"));
		instance = this; // 初始化
		// Both pickers exist before initAllotView attaches touch listeners to the input fields.
		subAccountPicker = new StockKeyboard(instance);
		mainAccountPicker = new StockKeyboard2(instance);
		appContext = SkinManager.getInstance().getSkinContext();
		initialized = true;
		//标题
		titleLayout = (MTTitleRLayout) this.findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
		titleLayout.setMainTitleText("资金管理");
		titleLayout.showRightButton();
		titleLayout.setRefreshVisibility(View.VISIBLE);
		filterButton = titleLayout.getRightButton();
		filterButton.setText("筛选");
		filterButton.setOnClickListener(instance);
		refreshButton = titleLayout.getRefreshIcon();
		refreshButton.setOnClickListener(this);
		
		//tab区域
		tabRadioGroup = (RadioGroup) this.findViewById(getResourceId("xct_lthj_page_capitalManager_mainframe_alltabbg", "id"));
		mainBgLayout = (RelativeLayout) this.findViewById(getResourceId("xct_lthj_page_capitalManager_mainframe_bg", "id"));
		
		//把主账户数据放入数组1
		accountWrapperList = new ArrayList();
		// Slot 0 holds the main account rows. Each CapitalAccountQuery response refills it and
		// appends one single-row list per sub-account after it.
		accountWrapperList.add(AppSettings.getInstance().stockCodeList);
		dialogHelper = new DialogHelper(instance);
    
		radioAkey = (RadioButton) this
		.findViewById(getResourceId("xct_lthj_radio_button0", "id"));
		radioAkey.setOnCheckedChangeListener(checkedChangeListener);
		radioAllot = (RadioButton) this
		.findViewById(getResourceId("xct_lthj_radio_button1", "id"));
		radioAllot.setOnCheckedChangeListener(checkedChangeListener);
		radioTransferInfo = (RadioButton) this
		.findViewById(getResourceId("xct_lthj_radio_button2", "id"));
		radioTransferInfo.setOnCheckedChangeListener(checkedChangeListener);
		
		bottomBar = (RelativeLayout) this
		.findViewById(getResourceId("xct_lthj_location", "id"));
		aboutPriceText = (TextView) this
		.findViewById(getResourceId("xct_lthj_location_aboutPrice", "id"));
		
		bottomTipText = (TextView)findViewById(getResourceId("xct_lthj_page_capitalManager_mainframe_bottom_tip", "id"));
		bottomTipText.setText("");
		applySkinStyle(appContext, bottomBar, "xct_lthj_skin_color_background", "color", 0);
		applySkinStyle(appContext, bottomTipText, "xct_lthj_color_font_red", "color", 1);
		
		scrollLayout = (ScrollLayout) findViewById(getResourceId("xct_lthj_MyScroll", "id"));
		LayoutInflater inflater = LayoutInflater.from(this);
		
		akeyPage = inflater.inflate(getResourceId("xct_lthj_capitalakeyc_portrait", "layout"), null);
		akeyPage.setTag("AkeyC");
		initAkeyView(akeyPage);
		
		allotPage = inflater.inflate(getResourceId("xct_lthj_capitalallot_portrait", "layout"), null);
		allotPage.setTag("allot");
		initAllotView(allotPage);
		
		infoPage = inflater.inflate(getResourceId("xct_lthj_listview_portrait", "layout"), null);
		infoPage.setTag("CapTransferInfo");
		initTransferListView(infoPage);
		
		// Page indexes 0, 1 and 2 match the three tab radio buttons registered above.
		scrollLayout.addView(akeyPage, 0);
		scrollLayout.addView(allotPage, 1);
		scrollLayout.addView(infoPage, 2);
		// Checked only after the listeners are registered and the pages are added, because
		// checking a radio button fires its listener whenever the state changes.
		radioAkey.setChecked(true);
		initialize(SkinManager.getInstance().getSkinContext());
	}
	/**
	 * Handles picks from the roll-out account dialog.
	 */
	private final DialogInterface.OnClickListener outAccountDialogListener = new CapitalAccountChoiceListener(this);
	/**
	 * Handles picks from the roll-in account dialog.
	 */
	private final DialogInterface.OnClickListener inAccountDialogListener = new CapitalOutAccountListener(this);
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * lineUpText and lineDownText are found in initAkeyView and colored in initialize.
	 */
	private TextView lineUpText;
	private TextView lineDownText;
	
}
