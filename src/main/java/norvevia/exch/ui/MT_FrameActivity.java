/*
 * Hosts five bottom tabs and shows one child activity at a time inside a content container, using
 * a LocalActivityManager. A tab click marks the tab, swaps its background drawables and replaces
 * the container's content with the child window started under that tab's id. During creation the
 * frame stores itself in a static instance, registers with AppManager, opens the home tab, and
 * either signals its status handler or sends a login-position request, then starts a background
 * service that onDestroy stops again. Back presses are redirected to
 * TradeLauncher.launchTradeScreen, and every resume stores the launch Intent and sends a news
 * request.
 */
package norvevia.exch.ui;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AccountStore2;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.TradeConstants;
import com.norvevia.account.TradeLauncher;
import norvevia.BaseMessage;
import norvevia.exch.request.LoginRequest2;
import norvevia.exch.request.NewsRequest;
import norvevia.modules.AppStatusService;
import norvevia.skin.MainActivityGroup;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

public class MT_FrameActivity extends MainActivityGroup implements View.OnClickListener, ResultCallback {
	/**
	 * Static handle to the live frame, set in onCreate and cleared in onDestroy only while it
	 * still points at this object; it is also used as the Intent and dialog context below.
	 */
	public static MT_FrameActivity instance = null;
	private LocalActivityManager localActivityManager;
	private LinearLayout contentContainer;
	private LinearLayout moreTab;
	private LinearLayout openExchTab;
	private LinearLayout clearExchTab;
	private LinearLayout homeTab;
	private LinearLayout searchTab;
	/**
	 * Window of the child most recently started in onClick; its decor view is what the container
	 * shows.
	 */
	private Window currentWindow;
	
	AppStatusService statusService;
	private ServiceConnection serviceConnection = new FrameServiceConnection2(this);
	
	/**
	 * Created with this frame; onCreate sends it message 1 when agreeLocation is set.
	 */
	private Handler statusHandler = new FrameHandler(this);
	
	/**
	 * Resets the shared login state, then opens TradeLoginActiv with the current loginMode as
	 * "LoginMode" and finishes this frame. Any exception is only printed.
	 */
	public final void returnToLogin(){
		try {
			TradeConstants.activeIndex = 1;
			TradeConstants.isDebugMode = false;
			AppSettings.getInstance().stockAssocVersion = null;
			AppSettings.getInstance().stockCodes = null;
			AppSettings.getInstance().isLocked = false;
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("LoginMode", AppSettings.getInstance().loginMode);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	//这里是为了把调用的activity实例变为最上层，即using当前Activity
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setClass(MT_FrameActivity.instance, TradeLoginActiv.class);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			String ex = "---initiate " + e;
		}
    }
	private DialogInterface.OnClickListener dialogListener;
    private Handler uiHandler;
    
	{
		dialogListener = new FrameDialogListener(this);
		uiHandler = new SessionTimeoutHandler(this);
	}  
	
	  /**
	   * Gives exactly one tab its selected drawable and the other four their default drawables; a
	   * sender that is none of the five leaves all backgrounds unchanged.
	   */
	  private void updateTabIcons(View sender) {
			    if(sender == moreTab){
			    	homeTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_homeindex_default", "drawable"));
			    	moreTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_selected_more", "drawable"));
			    	searchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_search_default", "drawable"));
			    	clearExchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_payoff_default", "drawable"));
			    	openExchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_borrow_default", "drawable"));
			    }else if(sender == searchTab){
			    	homeTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_homeindex_default", "drawable"));
			    	moreTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_more_default", "drawable"));
			    	searchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_selected_search", "drawable"));
			    	clearExchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_payoff_default", "drawable"));
			    	openExchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_borrow_default", "drawable"));
			    }else if(sender == clearExchTab){
			    	homeTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_homeindex_default", "drawable"));
			    	moreTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_more_default", "drawable"));
			    	searchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_search_default", "drawable"));
			    	clearExchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_selected_payoff_store", "drawable"));
			    	openExchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_borrow_default", "drawable"));
			    }else if(sender == openExchTab){
			    	homeTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_homeindex_default", "drawable"));
			    	moreTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_more_default", "drawable"));
			    	searchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_search_default", "drawable"));
			    	clearExchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_payoff_default", "drawable"));
			    	openExchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_selected_borrowstore", "drawable"));
			    }else if(sender == homeTab){
			    	homeTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_selected_homeindex", "drawable"));
			    	moreTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_more_default", "drawable"));
			    	searchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_search_default", "drawable"));
			    	clearExchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_payoff_default", "drawable"));
			    	openExchTab.setBackgroundResource(getResourceId("xct_lthj_mt_icon_borrow_default", "drawable"));
			    }
			    
	  }
	
	@Override
	public final void initialize(Context hostContext) {
	}

	/**
	 * For a Back key-down while TradeConstants.pageIndex is "1" or "0", the event is consumed and
	 * the trade screen launched, unless the order-send tab is selected; any other event, including
	 * Back key-up, goes through the normal dispatch.
	 */
	@Override
	 public boolean dispatchKeyEvent(KeyEvent event) {
		 boolean result = false;
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()&& event.getAction() == KeyEvent.ACTION_DOWN) {
        	if(TradeConstants.pageIndex.equals("1")){
        		if(openExchTab.isSelected()){
        			result = super.dispatchKeyEvent(event);
        		}else{
        			TradeLauncher launcher = new TradeLauncher(this, new DialogHelper(MT_FrameActivity.instance));
    				launcher.launchTradeScreen();	
    				
    				result = true;
        		}
        	}else if(TradeConstants.pageIndex.equals("0")){
        		if(openExchTab.isSelected()){
        			result = super.dispatchKeyEvent(event);
        		}else{
        			TradeLauncher launcher = new TradeLauncher(this, new DialogHelper(MT_FrameActivity.instance));
    				launcher.launchTradeScreen();	
    				
    				result = true;
        		}
        	}else{
        		result = super.dispatchKeyEvent(event);
        	}
        	
        }
        else{
        	result = super.dispatchKeyEvent(event);
        }
        return result;
    }

	
	@Override
	public void onClick(View v) {
		// dispatchKeyEvent reads only openExchTab's selected flag, so it is cleared before the
		// clicked view is marked.
		openExchTab.setSelected(false);
		v.setSelected(true);
		if(v == this.moreTab){
			updateTabIcons(v);
	        contentContainer.removeAllViews();
		    Intent intent = new Intent();
			intent.setClass(this, MT_More.class);
	        // LocalActivityManager starts or reuses the child under the given id; the container is
	        // emptied first so it holds only that child's decor view.
	        currentWindow = localActivityManager.startActivity("mt_more", intent);
	        contentContainer.addView(currentWindow.getDecorView());
		}else if(v == this.searchTab){
			updateTabIcons(v);
			contentContainer.removeAllViews();
			Intent intent = new Intent(MT_FrameActivity.instance, MT_QueryActiv.class);
			currentWindow = localActivityManager.startActivity("query", intent);
			contentContainer.addView(currentWindow.getDecorView());
			// The child's static instance is read right after it is started, so this line depends
			// on the query screen having assigned it by then.
			MT_QueryActiv.instance.refreshCurrentTab();
		}else if(v == this.clearExchTab){
			updateTabIcons(v);
			contentContainer.removeAllViews();
			Intent intent = new Intent();
			intent.setClass(this, MTLiquidationActivity.class);
	        currentWindow = localActivityManager.startActivity("mt_clear", intent);
	        contentContainer.addView(currentWindow.getDecorView());
		}else if(v == this.openExchTab){
			updateTabIcons(v);
			contentContainer.removeAllViews();
			Intent intent = new Intent(MT_FrameActivity.instance, MT_OrderSendActiv.class);
			currentWindow = localActivityManager.startActivity("orderSend", intent);
			contentContainer.addView(currentWindow.getDecorView());
			// Same dependency: the order-send screen's static instance must be assigned when it is
			// started, before its quote is requeried.
			MT_OrderSendActiv.instance.requeryQuote();
		}else if(v == this.homeTab){
			updateTabIcons(v);
			contentContainer.removeAllViews();
			Intent intent = new Intent(MT_FrameActivity.instance, MT_HomeActivity.class);
			currentWindow = localActivityManager.startActivity("mt_home", intent);
			contentContainer.addView(currentWindow.getDecorView());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        
	        super.onCreate(savedInstanceState);
	        setContentView(getResourceId("xct_lthj_mt_layout_frameactivity", "layout"));
	        TradeConstants.activeIndex = 1;
	        // Set before the listeners and performClick below, because onClick uses this static
	        // reference as the Intent context.
	        MT_FrameActivity.instance = this;
	        AppManager.getInstance().addActivity(MT_FrameActivity.instance);
	        localActivityManager = getLocalActivityManager();
	        contentContainer = (LinearLayout)findViewById(getResourceId("xct_lthj_mt_frame_linearlayout_content", "id"));
	        moreTab = (LinearLayout)findViewById(getResourceId("xct_lthj_mt_frame_linearlayout_more", "id"));
	        openExchTab = (LinearLayout)findViewById(getResourceId("xct_lthj_mt_frame_linearlayout_openexch", "id"));
	        clearExchTab = (LinearLayout)findViewById(getResourceId("xct_lthj_mt_frame_linearlayout_clearexch", "id"));
	        homeTab = (LinearLayout)findViewById(getResourceId("xct_lthj_mt_frame_linearlayout_homepage", "id"));
	        searchTab = (LinearLayout)findViewById(getResourceId("xct_lthj_mt_frame_linearlayout_search", "id"));
	        
	        //设置监听
	        moreTab.setOnClickListener(this);
	        searchTab.setOnClickListener(this);
	        clearExchTab.setOnClickListener(this);
	        openExchTab.setOnClickListener(this);
	        homeTab.setOnClickListener(this);
	        
	        // Runs onClick for the home tab, so the home child is the first content shown.
	        homeTab.performClick();
	        
	        if(AppSettings.getInstance().agreeLocation){
	        	statusHandler.sendEmptyMessage(1);
	        }else{
	        //登录向后台上传位置信息
				Date currentDate = Calendar.getInstance().getTime();
				// The current device time, formatted as "yyyy-MM-dd HH:mm:ss", becomes the
				// request's login time and part of selectedTitle.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String tradeTime = dateFormat.format(currentDate);
				
				LoginRequest2 locationRequest = new LoginRequest2();
				locationRequest.loginPosition = "未知";
				locationRequest.loginTime = tradeTime;
				
				// Stores the position label, one space and the timestamp as the shared selected
				// title.
				TradeConstants.selectedTitle = locationRequest.loginPosition + ' ' + tradeTime;
				try {
					// The account id comes from the "xctAcc" entry of the stored account map; any
					// exception here or while sending is only printed.
					AccountStore2 store = new AccountStore2(this);
					Map infoMap = store.getXctAccount();
					String xctAccount = (String) infoMap.get("xctAcc");
					locationRequest.xctId = xctAccount;
    				// RetryMode.NEVER with this frame as callback; onResult and onKeyedResult are
    				// empty, so the response is not used here.
    				RequestLauncher.startRequest(this, locationRequest, this, RetryMode.NEVER, false);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
	        }
			
			//启动后台服务
			Intent serviceIntent = new Intent("com.lthjxct.android.appstock.stock.2nd.security");
			startService(serviceIntent);
	        
	    }
	    
	@Override
	protected void onDestroy() {	
		// Removes the frame from AppManager's tracking before the static reference is cleared.
		AppManager.getInstance().finishActivity(MT_FrameActivity.instance);
		if (MT_FrameActivity.instance == this) {
			MT_FrameActivity.instance = null;
		}
		super.onDestroy();

		//停止到后台服务
		Intent serviceIntent = new Intent("com.lthjxct.android.appstock.stock.2nd.security");
		stopService(serviceIntent);
	}

	/**
	 * Returns true for every key, so none reaches the default handling except the Home branch,
	 * whose super result is discarded; the search key is swallowed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 处理返回按钮事件
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		TradeLauncher launcher = new TradeLauncher(MT_FrameActivity.instance, new DialogHelper(MT_FrameActivity.instance));
			launcher.launchTradeScreen();
    	} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
    		// 搜索键不处理
    	} else if (keyCode == KeyEvent.KEYCODE_HOME) {
    			super.onKeyDown(keyCode, event);
    	}

    	return true;

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
			Toast.makeText(MT_FrameActivity.this, "home", Toast.LENGTH_LONG).show();
			// Reference comparison against the Intent stored in onResume: since setIntent is not
			// called, getIntent() is still the original launch Intent, so a different stored
			// Intent is started again.
			if(TradeConstants.launchIntent != getIntent()){
					startActivity(TradeConstants.launchIntent);
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
    	TradeConstants.currentActivity = this;
		
    	// Stored each time the frame resumes, so onNewIntent can compare it with getIntent().
    	TradeConstants.launchIntent = getIntent();
		
    	NewsRequest request = new NewsRequest(this);
		try {
			// Sent with a null callback, so no result is delivered to this frame; a failure to
			// send is only printed.
			RequestLauncher.startRequest(this, request, null, RetryMode.NEVER, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Empty and final; responses to the login-position request are ignored.
	 */
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage responseMsg) {
	}

	@Override
	public final void onResult(BaseMessage responseMsg) {
	}
}
