/*
 * Shows one question with its supplements and answers, reading everything from the shared
 * MyApp.userSession (currentQuestion, questionDetail, answers). onCreate reads return-navigation
 * extras, then either shows a one-time guide image or fills the question header and starts loading
 * the detail. Each network action checks connectivity, shows the progress dialog and runs a task
 * on a new thread, and the four Handler fields are built with this activity. The static helpers
 * edit entries in the session's answer list in place and redraw through showAnswers. The back key
 * finishes the screen and opens the screen named by the "from" extra.
 */
package com.telrazo.wengu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.telrazo.protocol.QuestionItem2;
import com.telrazo.protocol.StockInfo;
import com.telrazo.protocol.OrderInfo;
import com.telrazo.stock.R;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.Quote;
import com.telrazo.stock.activity.Rank;
import com.telrazo.stock.activity.RankGroups;
import com.telrazo.stock.activity.StockIndex;
import com.telrazo.stock.activity.StockMain;
import com.telrazo.stock.activity.StockQuote;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.util.SystemUtils;
import com.telrazo.wengu.adapter.QuestionAdapter;

public class QuestionDetail extends BaseActivity{
	UMSocialService shareService;
	OrderInfo bestAnswerResult;
	StockInfo praiseResult;
	private QuestionAdapter adapter;
	/**
	 * Starts at 0 and is set from the "qid" extra. When a current question exists and the guide is
	 * not shown, it is overwritten with that question's id.
	 */
	int questionId = 0;
	private ListView answerList;
	private TextView titleView;
	private String fromActivity = "";
	/**
	 * Sent back only when returning to StockQuote. stateValue is never read from extras;
	 * returnSubState (35) and returnParentState (11) keep these defaults unless the
	 * "returnsubstate" and "returnparentstate" extras supply values.
	 */
	private int stateValue = 30;
	private int returnSubState = 35;
	private int returnParentState = 11;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.question_detail);
		readScreenMetrics();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("from")) {
				fromActivity = extras.getString("from");
			}
			if (extras.containsKey("qid")) {
				questionId = extras.getInt("qid");
			}
			if(extras.containsKey("returnsubstate")) {
				returnSubState = extras.getInt("returnsubstate");
			}
			if(extras.containsKey("returnparentstate")) {
				returnParentState = extras.getInt("returnparentstate");
			}
		}
		
		loadingMessage = getResources().getString(R.string.msg_progress_default);
		titleView = (TextView) findViewById(R.id.txtTitle);
		answerList = (ListView)findViewById(R.id.list_answers);

		titleView.setText("问题详情");

		Button btnInfo = (Button) findViewById(R.id.btn1);
		btnInfo.setBackgroundResource(R.drawable.btn_bottombar_normal);
		btnInfo.setOnClickListener(new MyStockClick2(this));
		
		Button btnFavorite = (Button) findViewById(R.id.btn2);
		btnFavorite.setBackgroundResource(R.drawable.btn_bottombar_sel);
        btnFavorite.setTextColor(getResources().getColorStateList(R.color.bottom_button_sel));
		btnFavorite.setOnClickListener(new QuestionDetailNoopClick(this));

		Button btnAction = (Button) findViewById(R.id.btn3);
		btnAction.setBackgroundResource(R.drawable.btn_bottombar_normal);
		btnAction.setOnClickListener(new RankClickListener(this));

		Button btnList = (Button) findViewById(R.id.btn4);
		btnList.setBackgroundResource(R.drawable.btn_bottombar_normal);
		btnList.setOnClickListener(new InfoClickListener(this));

		Button btnMore = (Button) findViewById(R.id.btn5);
		btnMore.setBackgroundResource(R.drawable.btn_bottombar_normal);
		btnMore.setOnClickListener(new MoreClickListener(this));
		
		View usrGuide = findViewById(R.id.img_start_user_guide);
		boolean guide_opened = MyApp.lookedUserGuide;
        // The guide is skipped if either flag is set. Otherwise the question-detail flag is set at
        // once and saved, so the guide appears only on a first visit. In that guide branch
        // onCreate neither fills the question nor calls loadDetail.
        if (guide_opened || MyApp.lookedQuestionDetail) {
        	usrGuide.setVisibility(View.GONE);
        	usrGuide.setFocusable(false);
        	usrGuide.setEnabled(false);
        	//初始化问题信息
            if (MyApp.userSession.currentQuestion != null){
            	// Integer.parseInt throws NumberFormatException if the session id is not a plain
            	// integer string.
            	questionId  = Integer.parseInt(MyApp.userSession.currentQuestion.id);
            	fillQuestionInfo();
            }
            //装载问题详情
            loadDetail();
        }
        else{
        	MyApp.lookedQuestionDetail = true;
        	usrGuide.setVisibility(View.VISIBLE);
        	usrGuide.setBackgroundResource(R.drawable.introduce_question_detail);
        	usrGuide.setFocusable(true);
        	usrGuide.setEnabled(true);
        	usrGuide.setOnClickListener(new HideButtonClick(this));
        	
        	// Any exception from saving the guide settings is swallowed, so a failed save does not
        	// stop the screen from being built.
        	try{
        	    MyApp.getInstance().saveUserGuideSettings();
        	}
        	catch(Exception ex){
            	
            }
        }
        
		Button back = (Button) findViewById(R.id.btLeft);
		back.setOnClickListener(new BackKeyClick2(this));
		
		ImageButton shareImg = (ImageButton) findViewById(R.id.btn_share);
		shareImg.setOnClickListener(new ShareClickListener(this));
		
		Button btnNewQuestion = (Button) findViewById(R.id.btn_new_question);
		// Runs before the click listener is attached, so the button's visibility and width are
		// settled from the session state while the layout is being built.
		updateOwnerButton();
		btnNewQuestion.setOnClickListener(new AddQuestionClick(this));
		findViewById(R.id.btn_similar).setOnClickListener(new SimilarQuestionClick(this));
		//--------------初始化社交分享相关代码------------------------
		shareService = UMServiceFactory.getUMSocialService(QuestionDetail.class.getName(), RequestType.SOCIAL);

		SocializeConfig config = shareService.getConfig();
		// Only these four platforms are offered, and SMS and mail sharing are turned off.
		// setPlatformOrder below then fixes the order in which they are listed.
		config.setPlatforms(SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		config.setShareSms(false) ;
		config.setShareMail(false) ;
		shareService.setGlobalConfig(config) ;

		//设置新浪SSO handler
		shareService.getConfig().setSsoHandler(new SinaSsoHandler());
		shareService.getConfig().setSsoHandler(new TencentWBSsoHandler());
		shareService.getConfig().supportWXPlatform(this, "YOUR_WX_APP_ID", "http://www.umeng.com/social");
		shareService.getConfig().supportWXCirclePlatform(this, "YOUR_WX_APP_ID" , "http://www.umeng.com/social");
		shareService.getConfig().setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
	}
	
	//根据条件重新确定我要提问按钮的功能
	final void updateOwnerButton(){
		//判断一下我要提问按钮是不是自己的问题
		Button btnNewQuestion = (Button) findViewById(R.id.btn_new_question);
		// Visible only when a current question exists, its uid equals the user id turned into a
		// string, and its status is not "1". A null status counts as not "1". For example, uid
		// "42" with userId 42 and status "0" shows the button.
		if (MyApp.userSession.currentQuestion != null
				&& MyApp.userSession.currentQuestion.uid.equals(MyApp.userSession.userId + "")
				&& !(MyApp.userSession.currentQuestion.status != null && MyApp.userSession.currentQuestion.status.equals("1")))
			btnNewQuestion.setVisibility(View.VISIBLE);
		else{
			// INVISIBLE alone would still reserve the button's space. Setting the width to 0 makes
			// it take no room in the layout. The cast assumes the button's parent is a
			// RelativeLayout.
			btnNewQuestion.setVisibility(View.INVISIBLE);
		    android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnNewQuestion.getLayoutParams();
		    params.width = 0;
		    btnNewQuestion.setLayoutParams(params);	
		}
	}
	//填写问题信息
	final void fillQuestionInfo(){
		// Requires MyApp.userSession.currentQuestion to be non-null; onCreate calls this only after that
		// check.
		TextView title = (TextView)findViewById(R.id.txt_title);
		TextView stockInfo = (TextView)findViewById(R.id.txt_stock_info);
		TextView timeInfo = (TextView)findViewById(R.id.txt_time);
		TextView supplement = (TextView)findViewById(R.id.txt_supplement);
		TextView content = (TextView)findViewById(R.id.txt_content);
		
		title.setText(MyApp.userSession.currentQuestion.title);
		if (!TextUtils.isEmpty(MyApp.userSession.currentQuestion.tag))
		    stockInfo.setText("标签：" + MyApp.userSession.currentQuestion.tag);
		else
			stockInfo.setText("");
		// The time is held as seconds in a string and is multiplied by 1000L to get milliseconds.
		// For example, "1700000000" becomes 1700000000000L. Long.parseLong throws if the string is
		// not numeric.
		timeInfo.setText(SystemUtils.formatDate(
	        		Long.parseLong(MyApp.userSession.currentQuestion.time) * 1000L, "yyyy-MM-dd HH:mm"));
		content.setText(MyApp.userSession.currentQuestion.content);
		//填写补充的问题
		if (MyApp.userSession.questionDetail != null){
			if ( MyApp.userSession.questionDetail.rows != null
			    && MyApp.userSession.questionDetail.rows.length > 0){
				supplement.setVisibility(View.VISIBLE);
				// Builds one HTML string: a heading, then for each row a line break, the row's
				// content, a comma and its time in smaller grey text. Two rows give the heading
				// followed by two lines. Html.fromHtml turns the string into styled text.
				String htmlText = "<font size=\"4\">补充问题：</font>";
				for(int index = 0; index < MyApp.userSession.questionDetail.rows.length; index++){
					String timeLabel = SystemUtils.formatDate(
						Long.parseLong(MyApp.userSession.questionDetail.rows[index].time) * 1000L, "yyyy-MM-dd HH:mm");
					htmlText += "<br/><font size=\"4\">" + MyApp.userSession.questionDetail.rows[index].content + "</font>";
					htmlText += "<font size=\"4\">，</font>";
					htmlText += "<font size=\"3\" color=\"#8c8c8c\">" + timeLabel + "</font>";
				}
				supplement.setText(Html.fromHtml(htmlText));
			}
			else
				supplement.setVisibility(View.GONE);
		}
		else
			supplement.setVisibility(View.GONE);
	}
	
	//更新指定回答的标记后刷新列表并重新装载问题
	static void updateAcceptFlag(QuestionDetail detail, String answerId, String flag){
		// Only the first answer with a matching id is changed; an unknown id changes nothing but
		// the list is still redrawn. questionList must be non-null and hold QuestionItem2 items.
		for (int index = 0; index < MyApp.userSession.answers.size(); index++) {
			if (answerId.equals(MyApp.userSession.answers.get(index).id)) {
				MyApp.userSession.answers.get(index).accepted = flag;
				break;
			}
		}
		// Redraws with the changed flag straight away, then loadDetail starts a new network load
		// of the question detail.
		detail.showAnswers();
		detail.loadDetail();
	}
	
	//更新指定回答的点赞状态与数量后刷新列表
	static void updatePraise(QuestionDetail detail, String answerId, String flag, String count){
		// Only the first answer with a matching id is changed. upCount receives the flag argument
		// and downCount receives count. No reload follows, only a redraw.
		for (int index = 0; index < MyApp.userSession.answers.size(); index++) {
			if (answerId.equals(MyApp.userSession.answers.get(index).id)) {
				MyApp.userSession.answers.get(index).upCount = flag;
				MyApp.userSession.answers.get(index).downCount = count;
				break;
			}
		}
		detail.showAnswers();
	}
	
	//已有回答列表时直接显示，否则从网络装载
	static void showOrLoadAnswers(QuestionDetail detail){
		// Answers already in the session are shown without a network call. Otherwise a load starts
		// only if the network check passes; if it fails, nothing is shown.
		if (MyApp.userSession.answers != null && MyApp.userSession.answers.size() > 0) {
			detail.showAnswers();
		} else if (checkNetwork(detail, true)) {
			//显示等待界面
			detail.showProgressDialog();
			new Thread(new LoadQuestionTask(detail)).start();
		}
	}
	
	/**
	 * Returns without showing the dialog when the network check fails. Otherwise the ReportTask
	 * runs on its own thread, off the UI thread.
	 */
	public final void loadDetail(){
		if (!checkNetwork(this, true)) return;
		//显示等待界面
    	showProgressDialog();
    	Runnable userThread = new ReportTask(this);
    	Thread progThread = new Thread(userThread);
    	progThread.start();
    }
    /**
     * The method parameters hide the questionId field, so the caller's values go to the task.
     */
    public final void setBestAnswer(int questionId, int answerId){
    	if (!checkNetwork(this, true)) return;
    	//显示等待界面
    	showProgressDialog();
        Runnable thread = new FetchAnswerTask(this, questionId, answerId);
    	Thread progThread = new Thread(thread);
    	progThread.start();
    }
    //显示问题列表
    public final void showAnswers(){
    	// The adapter is created once, bound to the current question and the answer list. Later
    	// calls only swap its items and notify the list. Because this touches views, it must run
    	// on the UI thread.
    	if (adapter == null) {
    		adapter = new QuestionAdapter(this,this,MyApp.userSession.currentQuestion,MyApp.userSession.answers);
    		answerList.setAdapter(adapter);
    		answerList.setSelector(R.drawable.listview_selector);
    	} else {
    		adapter.setItems(MyApp.userSession.answers);
    		adapter.notifyDataSetChanged();
    	}
    }
    public final void voteAnswer(int voteType, int answerId){
    	if (!checkNetwork(this, true)) return;
    	//显示等待界面
    	showProgressDialog();
        // Follows the same pattern as setBestAnswer: network check, dialog, then a worker thread
        // carrying voteType and answerId.
        Runnable thread = new FetchDetailTask(this, voteType, answerId);
    	Thread progThread = new Thread(thread);
    	progThread.start();
    }
    Handler handlerLoadDone = new DetailReloadHandler(this);
	Handler handlerAnswerDone = new DetailRefreshHandler(this);
	Handler handlerBestAnswerDone = new DetailLoadHandler(this);
	Handler handlerPraiseDone = new DetailDataHandler(this);
	//-----第三方登录回调函数-----------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// A repeat count of 0 makes a held back key act only once. The activity finishes first,
		// then the screen named in fromActivity is started. An empty or unrecognised name goes to
		// Wengu.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		   this.finish();
		   Intent mainTabIntent = new Intent();
		   if (fromActivity.equals("StockMain"))
			    mainTabIntent.setClass(this, StockMain.class);
		   else if (fromActivity.equals("StockIndex"))
			    mainTabIntent.setClass(this, StockIndex.class);
		   else if (fromActivity.equals("Quote"))
			    mainTabIntent.setClass(this, Quote.class);
		   else if (fromActivity.equals("Rank"))
			    mainTabIntent.setClass(this, Rank.class);
		   else if (fromActivity.equals("RankGroups"))
			   mainTabIntent.setClass(this, RankGroups.class);
		   else if(fromActivity.equals("StockQuote")) {
			   // Only the StockQuote return carries extras, passing the three state values back.
			   mainTabIntent.setClass(this, StockQuote.class);
			   Bundle bundle = new Bundle();
			   bundle.putInt("state", stateValue);	//传递状态
			   bundle.putInt("substate", returnSubState);	//传递子状态
			   bundle.putInt("returnstate", returnParentState);
			   mainTabIntent.putExtras(bundle);
		   }
		   else
			    mainTabIntent.setClass(this, Wengu.class);
		   startActivity(mainTabIntent);
		   overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
		}
        // Returns false for every key, including back.
        return false;
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    // The analytics pause here pairs with the resume call in onResume so that screen time is
	    // tracked.
	    MobclickAgent.onPause(this);
    }
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
}
