/*
 * Entry screen: onCreate puts a mainView into the weiposhow container, adds a home-screen shortcut
 * if launcher favorites lack one, and starts a MainSplashRunnable thread. handleIntent, which
 * onNewIntent calls, routes by the "action_cmd" extra. Without it, the user goes to MZTK on a
 * first run and to StockMain otherwise. Known commands open StockMain, myStock or StockQuote and
 * forward the "from" extra, while an unknown command shows a toast and restarts the app. The back
 * key opens the exit dialog.
 */
package com.telrazo.stock.activity;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.view.mainView;

public class Main extends BaseActivity {
	LinearLayout container;
	mainView mainPanel;
	
	private String fromSource = null;
	
	Handler messageHandler = new MainHandler(this);
	
	/**
	 * Returns whether the caller should run the opening animation; it is false only for an unknown
	 * action_cmd, where the app is restarted instead.
	 */
	public final boolean handleIntent(Intent intent) 
	{
		boolean needRunAnim = true;
		
		//没有action_cmd参数，直接进入
		if (!intent.hasExtra("action_cmd"))
		{
			if (MyApp.firstRun)
			{			
				Intent newIntent = new Intent();
				newIntent.setClass(this, MZTK.class);
				startActivity(newIntent);
			}
			else
			{
				Intent newIntent = new Intent();
				newIntent.setClass(this, StockMain.class);
				startActivity(newIntent);
			}
			
			// Only this no-command branch applies a transition here.
			this.overridePendingTransition(0, R.anim.activity_forward_in);
		}
        else
        {
        	fromSource = intent.getStringExtra("from");
        	
        	String action_cmd = intent.getStringExtra("action_cmd");       
        	if (action_cmd.equals("cmd_run_stock"))
        	{
        		Intent newIntent = new Intent();
        		
        		Bundle bundle = new Bundle();
        		bundle.putString("from", fromSource);
        		newIntent.putExtras(bundle);
        		
        		newIntent.setClass(this, StockMain.class);
        		startActivity(newIntent);
        	}
        	else if (action_cmd.equals("cmd_run_mystock"))
        	{
        		Intent newIntent = new Intent();
        		
        		Bundle bundle = new Bundle();
        		bundle.putString("from", fromSource);
        		newIntent.putExtras(bundle);
        		
        		newIntent.setClass(this, myStock.class);
        		startActivity(newIntent);
        	}
        	else if (action_cmd.equals("cmd_run_stockquote"))
        	{
        		
        		String param1 = null;
        		String param2 = null;
        		String param3 = null;
        		
        		Bundle bundle = intent.getExtras();  
            	// Each action_param is checked in turn; the first missing key shows the toast and
            	// falls through to opening StockMain.
            	if (bundle != null && bundle.containsKey("action_param1"))
            	{
            		param1 = bundle.getString("action_param1");
            	
            		
            		if (bundle.containsKey("action_param2"))
            		{
            			param2 = bundle.getString("action_param2");
            		
            			if (bundle.containsKey("action_param3"))
            			{
            				param3 = bundle.getString("action_param3");
            				
            				int marketType = 0;
            				try
            				{
            					// A non-numeric param1 leaves marketType at 0, which then fails
            					// the range check.
            					marketType = Integer.parseInt(param1);
            				}
            				catch(Exception e)
            				{
            					
            				}
            				
            				// The cast keeps only the low eight bits before comparing against 16
            				// to 40 inclusive; for example, "17" passes, "41" and "0" fail, and
            				// "272" becomes 16 and passes.
            				if ((byte) marketType >= 0x10 && (byte) marketType <= 0x28)
            				{
            					// param2 must be exactly six characters; for example, "600000"
            					// passes and "60000" fails.
            					if (param2 != null && param2.length() == 6)
            					{                				
                					if (param3 != null)
                					{
                						Intent newIntent = new Intent();
                						Bundle newBundle = new Bundle();
                		        		newBundle.putString("action_param1", param1);
                		        		newBundle.putString("action_param2", param2);
                		        		newBundle.putString("action_param3", param3);
                		        		newBundle.putString("from", fromSource);
                		        		newIntent.putExtras(newBundle);
                		        		newIntent.setClass(this, StockQuote.class);
                				        startActivity(newIntent);
                				        
                				        // Returning here skips the StockMain fallback below, which
                				        // happens only when all three params are valid.
                				        return needRunAnim;
                					}
                					else
                					{
                						Toast.makeText(Main.this, "参数错误", Toast.LENGTH_SHORT).show();
                					}
                				}
                				else
                				{
                					Toast.makeText(Main.this, "参数错误", Toast.LENGTH_SHORT).show();
                				}
            				}
            				else
            				{
            					Toast.makeText(Main.this, "参数错误", Toast.LENGTH_SHORT).show();
            				}
            			}
            			else
            			{
            				Toast.makeText(Main.this, "参数错误", Toast.LENGTH_SHORT).show();
            			}
            		}
            		else
            		{
            			Toast.makeText(Main.this, "参数错误", Toast.LENGTH_SHORT).show();
            		}
            	}
            	else
            	{
            		Toast.makeText(Main.this, "参数错误", Toast.LENGTH_SHORT).show();
            	}
            	
            	// Reached after every stock-quote parameter failure, so the user lands on
            	// StockMain after the toast.
            	startActivityForward(this, StockMain.class);
        	}
        	else
        	{
        		Toast.makeText(Main.this, "参数错误，无法启动示例资讯！", Toast.LENGTH_SHORT).show();
				restartApp();			
				
				needRunAnim = false;
        	}
        }

        return needRunAnim;
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		handleIntent(intent);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    { 
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.main);
		
		//获得屏幕的实际分辩率
		readScreenMetrics();
		
		try
		{
			container = (LinearLayout)findViewById(R.id.weiposhow);
			
			// Clears any children so only the newly built mainView is shown; any failure while
			// building it is printed and onCreate continues.
			container.removeAllViews();
	        
			mainPanel = new mainView(this, null);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
			mainPanel.setLayoutParams(params);
			 		
			container.addView(mainPanel);
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
		
		//创建快捷方式
		boolean isInstallShortcut = false;//桌面已经安装了快捷方式
		final ContentResolver cr = getContentResolver();	
		
		String AUTHORITY = "com.android.launcher2.settings";
		final String FavoritesUri = "content://" + AUTHORITY + "/favorites?notify=true";
		// Looks for a favorites row titled with the short app title, first under the launcher2
		// authority, then under the older launcher authority if the first query returns null or no
		// rows.
		Cursor cursor = cr.query(Uri.parse(FavoritesUri), new String[] { "title", "iconResource" }, "title=?",
				new String[] { getString(R.string.app_title_short) }, null); 
		if (cursor != null && cursor.getCount() > 0) {
			isInstallShortcut = true;
		}	
		else {
			// The first cursor is closed before the variable is reassigned; the close after the
			// if/else handles whichever cursor remains.
			if (cursor != null) {
				cursor.close();
			}
			AUTHORITY = "com.android.launcher.settings";
	        final String FavoritesUri2 = "content://" + AUTHORITY + "/favorites?notify=true";  
			cursor = cr.query(Uri.parse(FavoritesUri2), new String[] { "title", "iconResource" }, "title=?",
					new String[] { getString(R.string.app_title_short) }, null); 
			if (cursor != null && cursor.getCount() > 0) {
				isInstallShortcut = true;
			}		
		}
		
		if (cursor != null) {
			cursor.close();
		}
		
		if (!isInstallShortcut) {
    	    try {  
    	    	Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  	
    	    	
    	    	// 快捷方式的名称  
    	    	shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_title_short));  

    	    	// 不允许重复创建  
    	    	shortcutIntent.putExtra("duplicate", false);  
    	    	
    	    	// 快捷方式的图标   		    	
    	    	ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(
    	    			this, R.drawable.icon_short); 
    	    	shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);  
    	    	
    	    	Intent myshortcutIntent = new Intent(Intent.ACTION_MAIN);
    	    	// The shortcut's launch target is the class named by the package name plus
    	    	// ".Main", in the launcher category.
    	    	myshortcutIntent.setComponent(new ComponentName(this.getPackageName(), this.getPackageName()+".Main"));
				myshortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myshortcutIntent);
				
				// Any failure while building or sending the broadcast is swallowed, leaving the
				// app running without a shortcut.
				sendBroadcast(shortcutIntent);
    	    } catch (Exception e) {
    	    	
    	    }
		}
		
		Thread splashThread = new Thread(new MainSplashRunnable(this));
		splashThread.start();
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	this.showExitDialog(this);
        }
        // Returns false for every key without calling the superclass handler.
        return false;
    }
}
