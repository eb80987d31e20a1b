/*
 * Search screen that lists the question results kept in MyApp.userSession, so results outlive this
 * activity and reappear when it is reopened. showSearchResults binds or refreshes the adapter from
 * that shared list, and updateLoadMoreVisibility shows the footer only while pages remain.
 * searchIfLoggedIn checks the network, shows progress and runs LoadQuestionsTask on a new thread,
 * with findHandler created alongside. Voice matches returned under request code 1234 fill a
 * reusable dropdown shown under the header, and back always finishes and opens StockMain or Wengu.
 */
package com.telrazo.wengu.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.R;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.activity.StockMain;
import com.telrazo.stock.base.BaseActivity;

import java.util.ArrayList;

/**
 * Search screen listing MyApp.userSession.searchResults, with a load-more footer and voice input.
 */
public class FindQuestion extends BaseActivity
{
	EditText searchEdit;
	public ListView listView;//问题状态列表
	private LinearLayout loadMoreLayout;//加载更多
	private RelativeLayout footerView;//列表底部
	private com.telrazo.stock.base.StockDropdown speechDialog;
	
	com.telrazo.wengu.adapter.QuestionStatusAdapter adapter;
	
	String queryText;
	
	boolean loadingFlag = false;
	
	private String fromPage = null;
	
	/**
	 * Static accessor for the search field; returns whichever view onConfigurationChanged last
	 * looked up.
	 */
	public static EditText getSearchEdit(FindQuestion question)
	{
		return question.searchEdit;
	}//end getSearchEdit
	
	/*
	 * 初始化查询框
	 */
	private void initSearchBox()
	{
		searchEdit = (EditText) findViewById(R.id.search_edit);
		InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
		// Toggles the keyboard. The second argument has the value of HIDE_NOT_ALWAYS.
		imm.toggleSoftInput(0, 2);
	}//end initSearchBox
	
	/*
	 * 构造列表
	 */
	public final void showSearchResults()
	{
		// The adapter is created once; later calls hand it the session's current list and notify,
		// so a replaced list object is still shown. The click listener is set again on each call,
		// replacing the previous one.
		if (adapter == null)
		{
			adapter = new com.telrazo.wengu.adapter.QuestionStatusAdapter(FindQuestion.this, MyApp.userSession.searchResults);//列表填充
			listView.setAdapter(adapter);
			listView.setSelector(R.drawable.listitembg);//选中背景
		}
		else
		{
			adapter.setItems(MyApp.userSession.searchResults);
			adapter.notifyDataSetChanged();
		}
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new QuestionItemClickListener2(FindQuestion.this));//监听问题点击事件
	}//end showSearchResults
	
	Handler findHandler = new FindQuestionHandler(FindQuestion.this);
	
	/**
	 * With no network nothing starts and no progress dialog appears; the dialog is shown before
	 * the worker starts.
	 */
	public final void searchIfLoggedIn()
	{
		if (checkNetwork(FindQuestion.this, true))
		{
			showProgressDialog();//显示进度对话框
			Thread thread = new Thread(new LoadQuestionsTask(this));
			thread.start();
		}
	}//end searchIfLoggedIn
	
	/*
	 * 更新加载更多的可见性
	 */
	public final void updateLoadMoreVisibility()
	{
		boolean showLoad = false;
		// Example: page 1 of 3 shows the footer, while page 3 of 3, or 0 of 0 when there are no
		// results, hides it.
		if (MyApp.userSession.searchPage < MyApp.userSession.searchTotalPages)
			showLoad =  true;
		if (showLoad)
			loadMoreLayout.setVisibility(View.VISIBLE);
		else
			loadMoreLayout.setVisibility(View.GONE);
	}//end updateLoadMoreVisibility
	
	@Override
	protected void onActivityResult(
			int requestCode,//识别是从哪个Activity返回的结果
			int resultCode,//处理结果
			Intent data)//携带返回数据
	{
		// Only recognizer results under request code 1234 are handled; super is called afterwards
		// for every result.
		if (requestCode == 1234 && resultCode == RESULT_OK)
		{
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);//语音匹配
			// The dropdown is built once with its listener and afterwards only gets new items.
			if (speechDialog != null)
				speechDialog.setItems(matches);
			else
			{
				speechDialog = new com.telrazo.stock.base.StockDropdown(FindQuestion.this, matches);
				speechDialog.updateBackground();
				speechDialog.reset();
				speechDialog.setListener(new com.telrazo.wengu.adapter.SearchCallback(this));
			}
			// Width is reset on every show from MyApp.screenWidth, which readScreenMetrics
			// refreshes after rotation.
			speechDialog.setListWidth(MyApp.screenWidth);//下拉框宽度
			LinearLayout toglleLayout = (LinearLayout) findViewById(R.id.findquestion_header);
			speechDialog.show(toglleLayout);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}//end onActivityResult
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Metrics are reread so the next dropdown width matches the new orientation.
		readScreenMetrics();
		searchEdit = (EditText) findViewById(R.id.search_edit);
	}//end onConfigurationChanged
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findquestion);
	    readScreenMetrics();
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if ((bundle != null) && bundle.containsKey("from"))
			fromPage = bundle.getString("from");
		loadingMessage = getResources().getString(R.string.loading);
		
		listView = (ListView) findViewById(R.id.findquestion);
		//加载更多
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		footerView = (RelativeLayout) layoutInflater.inflate(R.layout.loadmore, null);
		loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.loadmore_button);
		loadMoreLayout.setOnClickListener(new FindQuestionRetryListener(this));
		TextView showAll = (TextView) footerView.findViewById(R.id.show_all);
		showAll.setText("点击加载更多");
		// The footer is added before showSearchResults sets the adapter. Older platform versions
		// reject addFooterView after setAdapter.
		listView.addFooterView(footerView);
		
		initSearchBox();
		
		// Results left in the session from an earlier visit are shown straight away, without a new
		// search.
		if (MyApp.userSession.searchResults != null)
		{
			showSearchResults();
			updateLoadMoreVisibility();
		}
		
		Button findquestionButton = (Button) findViewById(R.id.findquestion_search);
        findquestionButton.setOnClickListener(new FindQuestionSearchListener(FindQuestion.this));
		
		//返回
		Button backQuestion = (Button) findViewById(R.id.back);
		backQuestion.setOnClickListener(new FindBackKeyListener(FindQuestion.this));
		
		Button voiceButton = (Button) findViewById(R.id.voice);
		voiceButton.setOnClickListener(new VoiceSearchClickListener(FindQuestion.this));
	}//end onCreate
		
	/*
	 * 回退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back press is consumed. The screen finishes and opens StockMain when from
		// is StockMain, and Wengu otherwise, including when no from extra was given. Other keys
		// return false.
		boolean handledExit = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			finish();//结束当前Activity
			handledExit = true;
			Intent intent = new Intent();
			if ((fromPage != null) && fromPage.equals("StockMain"))
				intent.setClass(FindQuestion.this, StockMain.class);
			else
				intent.setClass(FindQuestion.this, Wengu.class);
			startActivity(intent);//启动Activity
			overridePendingTransition(R.anim.hold, R.anim.sub_to_main_exit_anim);//动画
		}
		return handledExit;
	}//end onKeyDown
	
	/*
	 * 埋点
	 */
	@Override
	public void onPause()
	{
		// Paired with the resume call below so the analytics session for this screen opens and
		// closes with it.
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

}//end FindQuestion
