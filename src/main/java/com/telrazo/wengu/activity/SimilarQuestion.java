/*
 * Lists the questions in MyApp.userSession.similarQuestions. Paging state comes from similarPage
 * and similarTotalPages in the same session. onCreate adds the load-more footer, wires the
 * buttons, and then either shows the cached list or starts a load through UpdateCountTask on a
 * worker thread. The back key returns to QuestionDetail.
 */
package com.telrazo.wengu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.R;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.wengu.adapter.QuestionStatusAdapter;

/**
 * Lists questions from MyApp.userSession.similarQuestions, with a footer that loads more when tapped.
 */
public class SimilarQuestion extends BaseActivity{

	/**
	 * Not read or written by the code in this class.
	 */
	boolean loading = false;	//是否正在装载数据
	private RelativeLayout footerView;
	private LinearLayout loadMoreLayout;	//装载更多的按钮
	QuestionStatusAdapter adapter;
	private ListView listView;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.similar_questions);
		readScreenMetrics();

		loadingMessage = getResources().getString(R.string.msg_progress_default);
		titleView = (TextView) findViewById(R.id.txtTitle);
		listView = (ListView)findViewById(R.id.list_questions);
		//添加尾部分页按钮
		footerView = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.footer, null);
		// Only this inner layout is hidden or shown. The footer row itself stays attached to the
		// list.
		loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.llLoadMore);
		loadMoreLayout.setOnClickListener(new SimilarQuestionRetryListener(this));
		TextView loadding = (TextView)footerView.findViewById(R.id.txtLoadMore);
		loadding.setText("点击加载更多");	//显示提示文字
		// On older Android versions a footer must be added before setAdapter, which first happens
		// in showSimilarQuestions.
		listView.addFooterView(footerView);	//添加分页按钮

		titleView.setText("相关问题");

		Button btnInfo = (Button) findViewById(R.id.btn1);
		btnInfo.setBackgroundResource(R.drawable.btn_bottombar_normal);
		btnInfo.setOnClickListener(new OpenStockMainListener(this));

		Button btnFavorite = (Button) findViewById(R.id.btn2);
		btnFavorite.setBackgroundResource(R.drawable.btn_bottombar_sel);
        btnFavorite.setTextColor(getResources().getColorStateList(R.color.bottom_button_sel));
		btnFavorite.setOnClickListener(new OpenWenguListener(this));

		Button btnAction = (Button) findViewById(R.id.btn3);
		btnAction.setBackgroundResource(R.drawable.btn_bottombar_normal);
		btnAction.setOnClickListener(new OpenRankClickListener(this));

		Button btnList = (Button) findViewById(R.id.btn4);
		btnList.setBackgroundResource(R.drawable.btn_bottombar_normal);
		btnList.setOnClickListener(new SimilarQuestionInfoClick(this));

		Button btnMore = (Button) findViewById(R.id.btn5);
		btnMore.setBackgroundResource(R.drawable.btn_bottombar_normal);
		btnMore.setOnClickListener(new FinishAndOpenMoreClick(this));
		
		//是否显示装载更多按钮
		updateLoadMoreVisibility();
		
		// A null or empty cached list triggers a network load instead of being shown.
		if (MyApp.userSession.similarQuestions != null && MyApp.userSession.similarQuestions.size() > 0){
			//初始化问题列表
        	showSimilarQuestions();
        	//初始化加载更多的按钮的显示
        	updateLoadMoreVisibility();
        }
        else
		    this.loadQuestions();
        
		Button back = (Button) findViewById(R.id.btLeft);
		back.setOnClickListener(new SimilarBackKeyListener(this));

		//点击发起搜索
		ImageButton search = (ImageButton) findViewById(R.id.image_find);
		search.setOnClickListener(new OpenFindStockListener(this));
	    //点击刷新重置按钮
        ImageButton imgReset = (ImageButton) findViewById(R.id.img_reset);
        imgReset.setOnClickListener(new SimilarQuestionResetListener(this));
	}
    public final void loadQuestions(){
    	if (!checkNetwork(this, true)) return;
    	//显示等待界面
    	showProgressDialog();
        // Returns early without a dialog if the network check fails, as the other loaders do.
        Runnable thread = new UpdateCountTask(this);
    	Thread progThread = new Thread(thread);
    	progThread.start();
    }

    Handler similarLoadHandler = new SimilarQuestionHandler(this);
	/**
	 * 装载推荐问题信息。</br>
	 */
    public final void showSimilarQuestions(){
    	// The adapter is created once. Later calls swap in the session list and notify, which
    	// keeps the footer added in onCreate. The item click listener is set again on every call.
    	if (adapter == null) {
    		adapter = new QuestionStatusAdapter(this, MyApp.userSession.similarQuestions);
	    	listView.setAdapter(adapter);
	    	listView.setSelector(R.drawable.listview_selector);	   
        } else {
        	adapter.setItems(MyApp.userSession.similarQuestions);
	    	adapter.notifyDataSetChanged();
        }
    	//设置 List Item 的 Event Listener
    	listView.setOnItemClickListener(new SimilarItemClick(this));
    }
    //根据已加载数量和总数决定是否显示加载更多按钮
 	public final void updateLoadMoreVisibility(){
 		// Shown while pages remain. For example, page 1 of 3 shows the button, while page 3 of 3
 		// hides it. If both values are 0, it is hidden.
 		boolean visible = (MyApp.userSession.similarPage < MyApp.userSession.similarTotalPages) ? true:false;
 		if (visible)
 		    loadMoreLayout.setVisibility(View.VISIBLE);
 		else
 	        loadMoreLayout.setVisibility(View.GONE);	//隐藏更多按钮
 	}
 	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Starts QuestionDetail with no extras, so that screen's fromActivity stays empty and its
		// own back key goes to Wengu.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		   this.finish();
		   Intent mainTabIntent = new Intent();
		   mainTabIntent.setClass(this, QuestionDetail.class);
		   startActivity(mainTabIntent);
		   overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
		}
        return false;
	}
 	@Override
    public void onPause() {
	    super.onPause();
	    // Pairs with MobclickAgent.onResume in onResume so that analytics can track time spent on
	    // this screen.
	    MobclickAgent.onPause(this);
    }
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
}
