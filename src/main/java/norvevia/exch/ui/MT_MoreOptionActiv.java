/*
 * Builds the settings and about screen. onCreate requests a title-less window, inflates the
 * layout, fills the home-page style and quote refresh labels from the AppSettings singleton,
 * registers the menu rows and shortcut buttons, and finally applies the title-bar skin. onClick
 * matches the clicked view by reference and either starts a detail activity or shows a two-choice
 * confirmation whose listener handles the call or site visit. onResume re-reads the refresh rate,
 * current skin name and home-page style so the labels are current each time the screen returns. It
 * also records the intent in TradeConstants.launchIntent.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeConstants;

import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinInfo;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

public class MT_MoreOptionActiv extends MainActivity implements View.OnClickListener{
    //程序皮肤标题栏
    private MTTitleRLayout titleBar;
    //第一个条目
    private RelativeLayout homeChangeRow;
    //第二个条目
    private RelativeLayout refreshTimesRow;
  //第三个条目
    private RelativeLayout themeChangeRow;
  //第四个条目
    private RelativeLayout helpRow;
  //第五个条目
    private RelativeLayout hotlineRow;
  //第六个条目
    private RelativeLayout qqRow;
  //第七个条目
    private RelativeLayout agreementRow;
  //第八个条目
    private RelativeLayout historyRow;


    //分割线
    private TextView lineText;
  
    //对应刷新时间
    private TextView  refreshTimesText;
    //当前主题
    private TextView themeChangeText,themeChangeLabel;
    //快捷按钮
    private Button blogButton,channelButton,websiteButton;
    private TextView replaceSkinText;
    //协议内容，历史版本
    private TextView reliefText,historyVersionText,officialSiteText,officialSiteLink;
    //行情刷新时间
    private TextView quotRefreshText;
    private TextView ogroupText,homepageText,homepageStyleText;
    //客服电话
    private TextView  userPhoneText;
    //支持与建议
    private TextView supportText;
    
//窗口监听，控制对话框显示
    private   DialogHelper dialogHelper; 
  //拨打电话过程；
    private DialogInterface.OnClickListener hotlineListener = new CallClickListener(this);
    //进入官网过程；
    private DialogInterface.OnClickListener websiteListener = new OpenWebsiteListener(this);
    
    //进入官博过程；
    private DialogInterface.OnClickListener weiboListener = new OpenWeiboListener(this);
    private List items = null; 
    @Override
    public final void initialize(Context host) {
        // The title-bar skin comes from SkinManager's host context, and the call needs titleBar
        // already bound, which is why onCreate calls this method last.
        Context hostCtx = SkinManager.getInstance().getHostContext();
        String themeDrawable = "drawable";
        
        //皮肤标题栏更换过程；
        applySkinStyle(hostCtx, titleBar, "xct_lthj_skin_draw_title_back", themeDrawable, 0);
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
    	if(v==hotlineRow){ // 客服电话
			// In each showThreeButtonDialog call here, the listener is passed in the same position
			// as the 确定 label and the other position gets null.
			dialogHelper.showThreeButtonDialog(this, "提示", "是否拨打客服电话", "取消","确定", null, hotlineListener);	
		}else if(v==homeChangeRow) { // 首页样式
        	Intent intent = new Intent();
			intent.setClass(this, MT_HomePageStyle.class);
            startActivity(intent);
		}else if(v==officialSiteText) { // [更多] [进入官方网站]，弹出确认对话框
			dialogHelper.showThreeButtonDialog(this, "提示", "是否进入官方网站", "确定","取消", websiteListener, null);
		}else if(v==ogroupText){
			// 不做处理
		}else if(v==officialSiteLink){
			dialogHelper.showThreeButtonDialog(this, "提示", "是否进入官方网站", "确定","取消", weiboListener, null);
		}else if(v==refreshTimesRow){
			Intent intent = new Intent();
			intent.setClass(this, MT_QuotRefreshActiv.class);
            startActivity(intent);
		}else if(v==themeChangeRow){
			Intent intent = new Intent();
			intent.setClass(this, ThemeChangeActiv.class);
            startActivity(intent);
		}else if(v==helpRow){
			Intent mIntent = new Intent(this,HelpActiv.class);
            startActivity(mIntent);
		}else if(v==agreementRow){
			// AboutReliefActiv is shared by two rows. The "key" extra chooses its content:
			// "Relief" here for the agreement row and "hisVesion" below for version history.
			Intent mIntent = new Intent(this,AboutReliefActiv.class);
            mIntent.putExtra("key", "Relief");
            startActivity(mIntent);
		}else if(v==historyRow){
			Intent mIntent = new Intent(this,AboutReliefActiv.class);
            mIntent.putExtra("key", "hisVesion");
            startActivity(mIntent);
		}else if(v==blogButton){
			dialogHelper.showThreeButtonDialog(this, "提示", "是否进入微博收听", "取消","确定", null, weiboListener);
		}else if(v==channelButton){
			Intent intent = new Intent();
			intent.setClass(this, MicroChannel.class);
            startActivity(intent);
		}else if(v==websiteButton){
			dialogHelper.showThreeButtonDialog(this, "提示", "是否进入官方网站", "取消","确定", null, websiteListener);
		}
		
		
       
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String param = ""+getIntent();
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHelper = new  DialogHelper(this);

        setContentView(getResourceId("xct_lthj_mt_myoption_portrait", "layout"));
        lineText=(TextView)findViewById(getResourceId("xct_lthj_line2", "id"));
        homepageText=(TextView)findViewById(getResourceId("xct_lthj_mt_more_tv_option_homepage", "id"));
        homepageStyleText=(TextView)findViewById(getResourceId("xct_lthj_mt_more_tv_option_homepagestyle", "id"));
        //首页默认显示样式
        if(AppSettings.getInstance().indexStyle!=null&&!"".equals(AppSettings.getInstance().indexStyle)){
        	
        	if("0".equals(AppSettings.getInstance().indexStyle))homepageStyleText.setText("账户");
			else if("1".equals(AppSettings.getInstance().indexStyle))homepageStyleText.setText("持仓");
			else if("2".equals(AppSettings.getInstance().indexStyle))homepageStyleText.setText("合约");
        }else{
        	homepageStyleText.setText("账户首页");
        }
        reliefText=(TextView)findViewById(getResourceId("xct_lthj_relief", "id"));
        historyVersionText=(TextView)findViewById(getResourceId("xct_lthj_hisVesion", "id"));
        userPhoneText=(TextView)findViewById(getResourceId("xct_lthj_userPhone", "id"));
        ogroupText=(TextView)findViewById(getResourceId("xct_lthj_OGroup", "id"));
        supportText=(TextView)findViewById(getResourceId("xct_lthj_more_supportAndAdvices", "id"));
        refreshTimesText=(TextView)findViewById(getResourceId("xct_lthj_more_hangqingRefreshTimes", "id"));
        quotRefreshText=(TextView)findViewById(getResourceId("xct_lthj_more_quotrefreshtext", "id"));
        // A stored rate that starts with '0' is shown without that first character, so "06秒"
        // displays as "6秒" while "12秒" is unchanged. A value of just "0" becomes an empty label,
        // and with no stored rate the label reads "12秒".
        if(AppSettings.getInstance().quoteRefreshRate!=null&&!"".equals(AppSettings.getInstance().quoteRefreshRate)){
        	if(AppSettings.getInstance().quoteRefreshRate.indexOf("0")==0){
        		quotRefreshText.setText(AppSettings.getInstance().quoteRefreshRate.substring(1,AppSettings.getInstance().quoteRefreshRate.length()));
        	}else{
        		quotRefreshText.setText(AppSettings.getInstance().quoteRefreshRate);
        	}
        }else{
        	quotRefreshText.setText("12秒");
        }
       
       
        themeChangeLabel=(TextView)findViewById(getResourceId("xct_lthj_more_theme_change", "id"));
        themeChangeText=(TextView)findViewById(getResourceId("xct_lthj_more_theme_changeText", "id"));
        
        // The three shortcut buttons are registered here, separately from the eight rows
        // registered below.
        channelButton=(Button)findViewById(getResourceId("xct_lthj_more_mChannel", "id"));
        blogButton=(Button)findViewById(getResourceId("xct_lthj_more_mBlog", "id"));
        websiteButton=(Button)findViewById(getResourceId("xct_lthj_more_oWebsite", "id"));
        channelButton.setOnClickListener(this);
        blogButton.setOnClickListener(this);
        websiteButton.setOnClickListener(this);

        replaceSkinText =(TextView)findViewById(getResourceId("xct_lthj_replaceskin", "id"));

        titleBar = (MTTitleRLayout) findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
        titleBar.setMainTitleText("关于");
       
        
        
        //第一个条目
         homeChangeRow=(RelativeLayout)findViewById(getResourceId("xct_lthj_id_more_optioni_rela_homechange", "id"));
        
        //第二个条目
         refreshTimesRow=(RelativeLayout)findViewById(getResourceId("xct_lthj_id_more_optioni_rela_refreshtimes", "id"));
         
         
         //第三个条目
         themeChangeRow=(RelativeLayout)findViewById(getResourceId("xct_lthj_id_more_optioni_rela_themechange", "id"));
         
         
         //第四个条目
         helpRow=(RelativeLayout)findViewById(getResourceId("xct_lthj_id_more_optioni_rela_help", "id"));
         
         
         //第五个条目
         hotlineRow=(RelativeLayout)findViewById(getResourceId("xct_lthj_id_more_optioni_rela_hotnumber", "id"));
         
         
         //第六个条目
         qqRow=(RelativeLayout)findViewById(getResourceId("xct_lthj_id_more_optioni_rela_qq", "id"));
         
         
         //第七个条目
         agreementRow=(RelativeLayout)findViewById(getResourceId("xct_lthj_id_more_optioni_rela_useragreement", "id"));
         
         
         //第八个条目
         historyRow=(RelativeLayout)findViewById(getResourceId("xct_lthj_id_more_optioni_rela_history", "id"));
         
         
         
         
         
        // Each row lookup must succeed before this point, since a null from findViewById makes its
        // setOnClickListener call throw NullPointerException.
        homeChangeRow.setOnClickListener(this);
        refreshTimesRow.setOnClickListener(this);
        themeChangeRow.setOnClickListener(this);
        helpRow.setOnClickListener(this);
        hotlineRow.setOnClickListener(this);
        qqRow.setOnClickListener(this);
        agreementRow.setOnClickListener(this);
        historyRow.setOnClickListener(this);
      //动态获取皮肤界面
        Context appContext = SkinManager.getInstance().getSkinContext();
      
      initialize(appContext);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the activity without passing the event to super.
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK: // 监听退键
			finish();
			break;
		case KeyEvent.KEYCODE_HOME:
			super.onKeyDown(keyCode, event);
			break;
		default:
			// Unlisted keys return whatever the default handling decides, unlike MT_More, which
			// consumes every key.
			return super.onKeyDown(keyCode, event);
		}

		// Back and Home are reported as handled; other keys go to the default handling.
		return true;
	}

    @Override
    protected void onResume() {
        super.onResume();
        // This repeats the onCreate formatting on each resume. With no stored rate it writes "06秒"
        // exactly as given, without the leading-zero strip.
        if(quotRefreshText!=null){
        	if(AppSettings.getInstance().quoteRefreshRate!=null&&!"".equals(AppSettings.getInstance().quoteRefreshRate)){
            	if(AppSettings.getInstance().quoteRefreshRate.indexOf("0")==0){
            		quotRefreshText.setText(AppSettings.getInstance().quoteRefreshRate.substring(1,AppSettings.getInstance().quoteRefreshRate.length()));
            	}else{
            		quotRefreshText.setText(AppSettings.getInstance().quoteRefreshRate);
            	}
            }else{
            	quotRefreshText.setText("06秒");
			}
        	
        }
        if(themeChangeText!=null){
			// The skin name is re-read from SkinManager on every resume rather than once in
			// onCreate.
			SkinInfo skinInfo = SkinManager.getInstance().getCurrentSkinInfo();
			themeChangeText.setText(skinInfo.getName());
        }
       
      //首页默认显示样式
			if("0".equals(AppSettings.getInstance().indexStyle))homepageStyleText.setText("账户");
			else if("1".equals(AppSettings.getInstance().indexStyle))homepageStyleText.setText("持仓");
			else if("2".equals(AppSettings.getInstance().indexStyle))homepageStyleText.setText("合约");
	        // Stores this screen's launching intent in the shared TradeConstants field on every
	        // resume, replacing whatever intent was stored before.
	        TradeConstants.launchIntent = getIntent();
    }
}
