/*
 * Searches news by keyword and lists the results. loadNewsAsync checks the network, may show a
 * cancelable progress dialog and starts a thread running LoadNewsTask. searchNews builds the
 * search URL, parses results into the shared MyApp.config.recent and reads the paging values, and
 * showNews binds the maps from buildNewsItems to the list view. Because results live in
 * MyApp.config.recent, opening the screen again redisplays the last search at once. Voice results
 * arrive in onActivityResult and appear in a dropdown.
 */
package com.telrazo.stock.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.R;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.base.SearchTextSetter;
import com.telrazo.stock.base.StockDropdown;
import com.telrazo.stock.data.FeedParser;
import com.telrazo.stock.data.PageInfo;
import com.telrazo.stock.data.PageParser;
import com.telrazo.stock.data.SearchResult;
import com.telrazo.stock.data.SearchResultParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FindNews allows users to search for news items and view their details.
 */
public class FindNews extends BaseActivity {
	private List pageInfos;
	private String category = "news";
	/**
	 * Page number sent in the search URL; searchNews overwrites it and pageCount with the server's
	 * current and total values.
	 */
	private int page = 1;
	private int pageCount = 1;
	private int pageSize = 10;
	/** The list view that holds news items */
	public ListView newsList;
	/** The news items of current display page */
	private List newsItems;
	/** Keyword to search for */
	String keyword;
	/** The edit text that takes user input */
	EditText searchInput;
	/** The area that shows pop up search box */
	private StockDropdown voiceInput;

	Handler handler2 = new FindNewsHandler(this);

	/** The thread that runs the current news search */
	private Thread messagesThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findnews);
		readScreenMetrics();
		loadingMessage = getResources().getString(R.string.loadingmessage);
		newsList = (ListView) findViewById(R.id.NewsList);
		initSearchInput();
		
		// Results left in MyApp.config.recent by an earlier search are shown before any new query
		// runs.
		if (MyApp.config.recent != null) {
			newsItems = new ArrayList();
			newsItems = buildNewsItems();
			showNews();
		}
		((Button) findViewById(R.id.SearchNewsBtn))
				.setOnClickListener(new SearchNewsListener(this));

		Button btnBack = (Button) findViewById(R.id.BackBtn);
		btnBack.setOnClickListener(new FindNewsBackKeyListener(this));
		
		Button voiceSearch = (Button)findViewById(R.id.SearchBySpeechBtn);
		voiceSearch.setOnClickListener(new VoiceSearchListener(this));
	}

	
	public static EditText getSearchInput(FindNews news){
		return news.searchInput;
	}
	
	/** Initialize the search bar at top */
	private void initSearchInput() {
		searchInput = (EditText) findViewById(R.id.NewsSearchText);
		InputMethodManager imm = (InputMethodManager) (searchInput.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		// toggleSoftInput flips the soft keyboard's current state rather than forcing it hidden,
		// so the outcome depends on whether it was showing.
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Build the items used to populate the list view from the latest search
	 * results.
	 * 
	 * @return A list of maps which represents the news items
	 */
	private static List buildNewsItems() {
		// Maps each SearchResult to title, teaser, publish time and an arrow icon, under keys that
		// must match idName in showNews. Returns an empty list when there are no results.
		List newsItems = new ArrayList();

		if (MyApp.config.recent != null && MyApp.config.recent.size() > 0) {
			for (int selector = 0; selector < MyApp.config.recent.size(); selector++) {
				Map item = new HashMap();
				item.put("title", ((SearchResult) MyApp.config.recent.get(selector))
						.getTitle());
				item.put("teasor", ((SearchResult) MyApp.config.recent
						.get(selector)).getTeaser());
				item.put("date", ((SearchResult) MyApp.config.recent.get(selector))
						.getPublishTime());
				item.put("item", R.drawable.arrow_small);
				newsItems.add(item);
			}
			return newsItems;
		}
		return newsItems;
	}

	/**
	 * Queries the server for the current search page and rebuilds the news
	 * items and the paging information from the response.
	 */
	public final void searchNews() {

		// With the defaults, the path appended to the SEARCHURL resource is news/psize/10/page/1/
		// followed by the URL-encoded keyword. buildUrl then combines it with the configured
		// server name.
		String newsURL = buildUrl(new StringBuilder(String
				.valueOf(getResources().getString(R.string.SEARCHURL)))
				.append(category).append("/psize/").append(pageSize).append(
						"/page/").append(page).append("/").append(
						URLEncoder.encode(keyword)).toString(),
				MyApp.config.serverName);
		Log.i("newsURL..............newsURL", newsURL);
		FeedParser parser = new SearchResultParser(newsURL);
		try {
			// On IOException the method returns before the assignment, so the previous results and
			// paging values stay.
			MyApp.config.recent = parser.parse();
		} catch (IOException e) {
			return;
		}
		if (MyApp.config.recent != null) {
			newsItems = new ArrayList();
			newsItems = buildNewsItems();
			FeedParser pageParser = new PageParser(newsURL);
			try {
				pageInfos = pageParser.parse();
			} catch (IOException e) {
				return;
			}
			if (pageInfos != null) {
				// Both values arrive as strings. A non-numeric value makes parseInt throw
				// NumberFormatException, and an empty list makes get(0) throw.
				page = Integer
						.parseInt(((PageInfo) pageInfos.get(0)).getCurrent());
				pageCount = Integer
						.parseInt(((PageInfo) pageInfos.get(0)).getTotal());
			}
		}
	}

	/**
	 * Load news items asynchronously. A progress dialog is shown while the
	 * window has focus.
	 */
	public final void loadNewsAsync() {
		if (!checkNetwork(this, true))
			return;
		if (this.hasWindowFocus()) {
			// The dialog is indeterminate and cancelable. It is shown only while the window has
			// focus, so a search started without focus runs with no dialog.
			progressDialog = ProgressDialog.show(this, "", loadingMessage,
					true, true);
			progressDialog.setOnCancelListener(new FindNewsCancelListener(this));
		}

		messagesThread = new Thread(new LoadNewsTask(this));
		messagesThread.start();
	}

	/**
	 * Show news items in the list view.
	 */
	public final void showNews() {
		// Keys and view ids pair by position: title goes to news_title and the icon resource in
		// item goes to news_item. Keep both arrays in the same order.
		String idName[] = { "title", "teasor", "date", "item" };
		int idLayout[] = { R.id.news_title, R.id.news_teasor, R.id.news_date,
				R.id.news_item };
		SimpleAdapter notes = new SimpleAdapter(this, newsItems,
				R.layout.findnewsitem, idName, idLayout);
		newsList.setVisibility(View.VISIBLE);
		newsList.setAdapter(notes);
		newsList.setSelector(R.drawable.list_selector);
		newsList.setOnItemClickListener(new NewsItemClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Only request code 1234 with RESULT_OK is handled. The recognizer's phrases replace the
		// items of an existing dropdown; otherwise one is built once with a SearchTextSetter
		// listener.
		if((requestCode == 1234) && (resultCode == RESULT_OK)){
			ArrayList<String> searchStr = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if(voiceInput != null){
				voiceInput.setItems(searchStr);
			}else{
				voiceInput = new StockDropdown(FindNews.this,searchStr);
				voiceInput.updateBackground();
				voiceInput.reset();
				voiceInput.setListener(new SearchTextSetter(FindNews.this));
			}
			// The width is set on every result, so the dropdown follows the screen width read
			// after rotation.
			voiceInput.setListWidth(MyApp.screenWidth);
			LinearLayout mainLayout = (LinearLayout)findViewById(R.id.StockNewsWhole);
			voiceInput.show(mainLayout);
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		readScreenMetrics();
		initSearchInput();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rev = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back interrupts the search thread, hides the keyboard, closes this screen and opens
			// InfoMain, consuming the press; other keys return false.
			if (messagesThread != null) {
				messagesThread.interrupt();
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			FindNews.this.finish();
			startActivityBackward(this, InfoMain.class);
			rev = true;
		}
		return rev;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so Umeng analytics sees each pause and resume of this
		// activity.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
