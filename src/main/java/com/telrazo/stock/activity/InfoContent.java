/*
 * Shows a single article from the shared MyApp.config state and routes the back key to the screen
 * it came from. onCreate reads the header title and three return codes from the intent extras,
 * shows or hides the source row, then calls loadContent, which starts a background loader.
 * showContent fills the views from MyApp.config.lines[selectedLineIndex] and lineText. returnState
 * picks the screen reopened on back, while returnSubState shapes the source row and is passed on
 * to that screen.
 */
package com.telrazo.stock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.R;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.util.SystemUtils;

/**
 * Shows one article, taken from MyApp.config.lines at index lookedStockMain. returnState and
 * returnSubState decide which screen the back key reopens.
 */
public class InfoContent extends BaseActivity {
	
	/**
	 * Back-navigation selector read in onKeyDown: 21 reopens InfoMain, 22 InfoTitles and 17
	 * StockQuote. It stays 22 when the intent carries no returnstate extra.
	 */
	int returnState = 22;
	
	/**
	 * Passed to the reopened screen as its returnstate, or as substate when returnState is 17, and
	 * combined with returnState to decide whether the source row is shown.
	 */
	int returnSubState = 34;
	
	/**
	 * Forwarded as returnstate only when returnState is 17; the returnparentstate extra overrides
	 * it.
	 */
	private int defaultReturnState = 11;
	
	TextView contentView;
	
	private TextView headerTitle;
	
	private TextView titleView;
	
	private TextView sourceView;
	
	private TextView dateView;
	
	private Button actionButton;
	
	private RelativeLayout sourceLayout;
	
	Handler handler4 = new InfoContentHandler(this);
	
	/**
	 * Kept so the back key can interrupt a load that is still running; it stays null until
	 * loadContent starts one.
	 */
	private Thread loaderThread;

	public final void showContent() {
		// Precondition: MyApp.config.lines is non-null and selectedLineIndex lies within it, or
		// this line throws.
		titleView.setText(MyApp.config.lines[MyApp.config.selectedLineIndex].getName());
		// The source row is only touched for states 21 and 22 with substate 33, 36, 37 or 38, or
		// for state 17. In every other case the visibility chosen in onCreate stays.
		if (((returnState == 21 || returnState == 22) && 
				(returnSubState == 36 || returnSubState == 33 
				|| returnSubState == 37 || returnSubState == 38)) || 
				returnState == 17) {
			String prefs = "";
			if (MyApp.config.lineName != null && MyApp.config.lineName.length() > 0) {
				prefs = MyApp.config.lineName;
			}
			sourceView.setText("来源:" + prefs);
			// The row is hidden whenever no symbol is known, even though a source name may already
			// have been written, e.g. lineName set but lineSymbol empty.
			if (MyApp.config.lineSymbol == null || MyApp.config.lineSymbol.length() <= 0) {
				sourceLayout.setVisibility(View.GONE);
			} else {
				sourceLayout.setVisibility(View.VISIBLE);
			}
		}
		String result = SystemUtils.formatCompactTime(MyApp.config.lines[MyApp.config.selectedLineIndex].getOrder());
		dateView.setText(result);
		if (MyApp.config.lineText != null) {
			// Carriage returns are stripped and the result is written back into the shared config,
			// so later readers see the cleaned text.
			MyApp.config.lineText = MyApp.config.lineText.replace("\r", "");
			contentView.setText(MyApp.config.lineText);
		} else {
			// Null text clears the view instead of leaving the previous article's body on screen.
			contentView.setText("");
		}
	}

	public final void loadContent() {
		// connecting is raised before the thread starts, so while it stays set a second call does
		// nothing and no second load starts on top of this one.
		if (checkNetwork(this, true) && !MyApp.config.connecting) {
			MyApp.config.connecting = true;
			showProgress();
			Thread thread = new Thread(new InfoContentLoadRunnable(this));
			loaderThread = thread;
			thread.start();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infocontent);
		readScreenMetrics();
		loadingMessage = getResources().getString(R.string.loading);
		headerTitle = (TextView) findViewById(R.id.header_title);
		titleView = (TextView) findViewById(R.id.info_txt_name);
		sourceView = (TextView) findViewById(R.id.info_txt_gen);
		dateView = (TextView) findViewById(R.id.info_txt_date);
		contentView = (TextView) findViewById(R.id.info_txt_content);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("title")) {
				headerTitle.setText(extras.getString("title"));
			}
			if (extras.containsKey("returnstate")) {
				returnState = extras.getInt("returnstate");
			}
			if (extras.containsKey("returnsubstate")) {
				returnSubState = extras.getInt("returnsubstate");
			}
			if (extras.containsKey("returnparentstate")) {
				defaultReturnState = extras.getInt("returnparentstate");
			}
		}
		sourceLayout = (RelativeLayout) findViewById(R.id.info_txt_gen_layout);
		actionButton = (Button) findViewById(R.id.info_link_button);
		actionButton.setOnClickListener(new OpenLinkListener(this));
		// Substates 31, 32, 34 and 35 hide the source row. showContent checks a disjoint set of
		// substates, so it never shows the row again for these.
		if ((returnState == 21 || returnState == 22) && 
				(returnSubState == 34 || 
						returnSubState == 35 || 
						returnSubState == 31 || returnSubState == 32)) {
			sourceView.setVisibility(View.GONE);
			sourceLayout.setVisibility(View.GONE);
		} else {
			sourceView.setVisibility(View.VISIBLE);
			sourceLayout.setVisibility(View.VISIBLE);
		}
		loadContent();
		((Button) findViewById(R.id.info_btn_bigfont)).setOnClickListener(new IncreaseTextSizeListener(this));
		((Button) findViewById(R.id.info_btn_smallfont)).setOnClickListener(new DecreaseTextSizeListener(this));
		((Button) findViewById(R.id.header_back_button)).setOnClickListener(new InfoContentBackKeyListener(this));
		((RelativeLayout) findViewById(R.id.info_prev_article)).setOnClickListener(
				new InfoContentPrevClickListener(this));
		((Button) findViewById(R.id.info_prev_article_icon)).setOnClickListener(
				new InfoContentPrevButtonListener(this));
		((RelativeLayout) findViewById(R.id.info_next_article)).setOnClickListener(
				new InfoContentNextClickListener(this));
		((Button) findViewById(R.id.info_next_article_icon)).setOnClickListener(
				new InfoContentNextButtonListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Interrupts the loader thread started by loadContent, if any.
			if (loaderThread != null) {
				loaderThread.interrupt();
			}
			finish();
			// For states 21 and 22, returnSubState becomes the next screen's returnstate. State 17
			// reopens StockQuote with state 30 and the caller's returnparentstate (11 by default). Any other state falls back to
			// default handling without the slide transition.
			if (returnState == 21) {
				Intent intent = new Intent();
				intent.setClass(this, InfoMain.class);
				Bundle bundle = new Bundle();
				bundle.putInt("returnstate", returnSubState);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (returnState == 22) {
				Intent intent = new Intent();
				intent.setClass(this, InfoTitles.class);
				Bundle bundle = new Bundle();
				bundle.putInt("returnstate", returnSubState);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (returnState == 17) {
				Intent intent = new Intent();
				intent.setClass(this, StockQuote.class);
				Bundle bundle = new Bundle();
				bundle.putInt("state", 30);
				bundle.putInt("substate", returnSubState);
				bundle.putInt("returnstate", defaultReturnState);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				return super.onKeyDown(keyCode, event);
			}
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		// false is returned both after a handled back press and for every non-back key, so those
		// keys never reach the superclass here.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the onResume call so the analytics library records this screen's visible
		// period.
		MobclickAgent.onPause(this);
	}



	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
