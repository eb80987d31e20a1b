/*
 * Lets the user enter a stock code on a custom keypad or by voice, query it, and keep a list of
 * recently searched stocks. onCreate rebuilds that list, a Vector of StockDetail, from a
 * comma-separated preference string. addRecentSearch keeps it newest first with at most 20
 * entries, and saveRecentSearches writes it back. submitSearch checks the input and starts
 * FindStockQueryTask on a thread. The state, substate and returnstate extras received at launch
 * decide where forward and back navigation go, and addToWatchlist adds the displayed stock to the
 * saved watch list.
 */
package com.telrazo.stock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.stock.quote.StockDetail;
import com.telrazo.stock.quote.TechCache;
import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.R;
import com.telrazo.stock.base.ActionListAdapter;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.base.DropdownPopup;
import com.telrazo.stock.base.PreferenceStore;
import com.telrazo.stock.base.StockSearchListener;
import com.telrazo.stock.keyboard.CombineKeyBoard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Activity that allows getting to particular stock for users.
 */
public class FindStock extends BaseActivity {
	/** Program state before going into this search page */
	public int state = -1;
	/** Sub-state of the program */
	private int substate = -1;
	/** Program state to return to from search page */
	private int returnState = -1;
	/**
	 * Read from the isAddStock extra; it only chooses the prompt text in initInputView.
	 */
	public boolean isAddStock = false;

	/**
	 * Given to the custom keypad in onCreate.
	 */
	private final Handler handler3 = new FindStockInputHandler(this);
	/** List view of the stocks to display */
	public ListView stockList;

	/** Custom keypad for stock code input */
	private CombineKeyBoard keyboard;

	/** Search box that display on click on voice search */
	private DropdownPopup voiceInput;

	/** The input field for user to key in stock code */
	EditText codeInput;
	/** Hold stock code typed in by user */
	String inputCode;
	/** The stock detail from searching */
	StockDetail[] stockArray;
	Handler searchHandler = new FindStockResultHandler(this);
	/** The thread that runs the current stock query */
	Thread messageThread;
	/** Recently searched stocks, newest first. */
	Vector recentSearches = new Vector();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findstock);
		readScreenMetrics();
		loadingMessage = getResources().getString(R.string.loadingmessage);
		Bundle bundle = getIntent().getExtras();
		// Each extra is read only when present, so a missing key leaves the -1 or false default.
		if (bundle != null) {
			if (bundle.containsKey("state"))
				state = bundle.getInt("state");
			if (bundle.containsKey("substate"))
				substate = bundle.getInt("substate");
			if (bundle.containsKey("isAddStock"))
				isAddStock = bundle.getBoolean("isAddStock");
			if (bundle.containsKey("returnstate"))
				returnState = bundle.getInt("returnstate");
		}
		stockList = (ListView) findViewById(R.id.StockList);
		initInputView();
		keyboard = (CombineKeyBoard) findViewById(R.id.Keyboard);
		// The keypad writes into codeInput and reports through handler3. It starts visible, so the
		// first back press only hides it.
		keyboard.setEditText(codeInput);
		keyboard.resetKeys();
		keyboard.setHandler(handler3);
		keyboard.showKeyboard();
		PreferenceStore store = new PreferenceStore(this,getResources().getString(R.string.PREF_STORE));
		String recentStr = store.getString("recentSearchs");
		if(recentSearches  == null)
			recentSearches = new Vector();
		else
			recentSearches.clear();
		if(recentStr != null && recentStr.length() > 0){
			// Each comma-separated entry is type_code_name, so "3_ABC_Foo" becomes a StockDetail
			// with stockType 3, code ABC and name Foo. The type is narrowed to a byte, entries
			// with fewer than three parts are skipped, and a non-numeric type makes parseInt
			// throw.
			String[] recentStock = recentStr.split(",");
			if(recentStock != null && recentStock.length > 0){
				for(int i = 0; i < recentStock.length; ++i){
					if(recentStock[i] != null){
						String[] parts = recentStock[i].split("_");
						if(parts != null && parts.length >= 3){
							StockDetail detail = new StockDetail();
							detail.stockType = (byte)Integer.parseInt(parts[0]);
							detail.code = parts[1];
							detail.name = parts[2];
							recentSearches.addElement(detail);
						}
					}
				}
			}
		}
		showRecentSearches();

		((Button) findViewById(R.id.SearchBtn))
				.setOnClickListener(new FindStockSearchClickListener(this));

		Button btnBack = (Button) findViewById(R.id.BackBtn);
		btnBack.setOnClickListener(new FindStockBackClickListener(this));

		Button voiceSearch = (Button) findViewById(R.id.SearchBySpeechBtn);
		voiceSearch.setOnClickListener(new VoiceSearchClickListener(this));
	}

	public static EditText getCodeInput(FindStock input) {
		return input.codeInput;
	}

	/**
	 * Moves the stock to the front of the recent searches, dropping an older
	 * entry for the same stock and keeping at most 20 entries.
	 */
	static void addRecentSearch(FindStock stock, StockDetail detail) {
		// A null detail leaves the list untouched.
		if (detail != null) {
			if (stock.recentSearches == null)
				stock.recentSearches = new Vector();
			if (stock.recentSearches.size() > 0) {
				// Walking backwards keeps indices valid while elements are removed. Matching uses
				// stockType and name, not code.
				for (int i = stock.recentSearches.size() - 1; i >= 0; i--) {
					StockDetail old = (StockDetail) stock.recentSearches
							.elementAt(i);
					// An entry is removed when both stockType and code match, so the same code
					// under another type stays. For example, adding (1,X) to [(2,Y),(1,X)] gives
					// [(1,X),(2,Y)].
					if (old.stockType == detail.stockType && old.code.equals(detail.code))
						stock.recentSearches.removeElementAt(i);
				}
			}
			stock.recentSearches.insertElementAt(detail, 0);
			// Oldest entries at the end are dropped until 20 remain.
			while (stock.recentSearches.size() > 20)
				stock.recentSearches.removeElementAt(stock.recentSearches.size() - 1);
		}
	}

	/** Initialize the view of input box at the top of page. */
	private void initInputView() {
		codeInput = (EditText) findViewById(R.id.StockInputText);
		// The message that guide user to key in stock code
		TextView InputMessage = (TextView) findViewById(R.id.StockInputMessage);
		if (isAddStock)
			InputMessage.setText(getResources().getString(R.string.addstockinput));
		else
			InputMessage
					.setText(getResources().getString(R.string.stockinput));
	}

	/**
	 * Presents the list of recently searched stocks to the user.
	 */
	private void showRecentSearches() {
		// The empty-list notice is hidden first and shown again only when there are no recent
		// searches.
		stockList.setVisibility(View.VISIBLE);
		
		RelativeLayout vl =(RelativeLayout) findViewById(R.id.NoRecentSearchsLayOut);
		vl.setVisibility(View.GONE);
		String idName[] = { "0", "1" };
		int idLayout[] = { R.id.Action_stockname, R.id.Action_item };
		// stockItems
		List stockItems = new ArrayList();
		if (recentSearches != null) {
			if (recentSearches.size() == 0)
				vl.setVisibility(View.VISIBLE);
			for (int selector = 0; selector < recentSearches.size(); selector++) {
				Map item = new HashMap();
				StockDetail sdl = (StockDetail) recentSearches
						.elementAt(selector);
				// Labels read "name ( code )", for example "Foo ( ABC )".
				item.put(idName[0], sdl.name + " ( " + sdl.code + " )");
				TechCache sdCache = new TechCache();
				sdCache.stockType = sdl.stockType;
				// The code goes into name and the display name into text, the same mapping
				// addToWatchlist copies from currentPage, so indexOfPage can find watch-list
				// entries. Found stocks get the delete star; others get the add star.
				sdCache.name = sdl.code;
				sdCache.text = sdl.name;
				if (MyApp.config.indexOfPage(sdCache) < 0)
					item.put(idName[1], R.drawable.icon_add_star);
				else
					item.put(idName[1], R.drawable.icon_del_star);
				stockItems.add(item);
			}
			// The adapter receives the Vector and the row maps in the same order, so row i stands
			// for element i of recentSearches.
			ActionListAdapter notes = new ActionListAdapter(this, recentSearches,
					stockItems, idName, idLayout);
			stockList.setAdapter(notes);
			stockList.setSelector(R.drawable.list_selector);
			stockList
					.setOnItemClickListener(new FindStockVectorClickListener(this));
		}
	}

	/** Stores the recent searches as "type_name_code" entries separated by commas. */
	static void saveRecentSearches(FindStock stock) {
		// Entries are written as type_code_name in list order, for example "3_ABC_Foo,1_XYZ_Bar".
		// This is the form onCreate parses back, so the newest stays first. Entries with a null
		// code are skipped, and an empty list writes an empty string that onCreate reads as no
		// entries.
		PreferenceStore store = new PreferenceStore(stock, stock.getResources().getString(R.string.PREF_STORE));
		String recentStr = "";
		if (stock.recentSearches != null) {
			for (int i = 0; i < stock.recentSearches.size(); i++) {
				StockDetail detail = (StockDetail) stock.recentSearches
						.elementAt(i);
				if (detail != null && detail.code != null)
					recentStr = recentStr + (i != 0 ? "," : "") + detail.stockType
							+ "_" + detail.code + "_" + detail.name;
			}
			store.putString("recentSearchs", recentStr);
		}
	}

	/**
	 * Starts the stock query on a background thread.
	 */
	public final void searchStocks() {
		// Returns silently when offline or while MyApp.config.connecting is set, so a search
		// requested during another one is dropped.
		if (!checkNetwork(this, true))
			return;
		if (MyApp.config.connecting)
			return;

		// The progress indicator goes up before the query thread starts.
		showProgress();

		messageThread = new Thread(new FindStockQueryTask(this));
		messageThread.start();
	}

	@Override
	public final void startActivityForward(Context context, Class c) {
		Intent intent = new Intent();
		if (substate >= 31 && substate <= 35)
			intent.setClass(this, StockQuote.class);
		else {
			intent.setClass(this, StockQuote.class);
		}
		Bundle bundle = new Bundle();
		// From states 11, 18, 19, 20, 23 or 24 the quote opens with state 15 and returnstate set
		// to the old state; for example, state 18 gives state 15 with returnstate 18. Other states
		// pass through with the received returnstate. With no state, only state 15 is sent.
		if (state != -1) {
			if (state == 11 || state == 18 || state == 19 || state == 20
					|| state == 23 || state == 24) {
				bundle.putInt("state", 15);
				bundle.putInt("returnstate", state);
			} else {
				bundle.putInt("state", state);
				bundle.putInt("returnstate", returnState);
			}
		} else
			bundle.putInt("state", 15);
		// The substate is forwarded in every case, including its -1 default.
		bundle.putInt("substate", substate);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.translate_in_left,
				R.anim.translate_out_right);
	}

	/**
	 * Adds the current stock to the user's watch list.
	 */
	public final void addToWatchlist() {
		// The watch-list key is built from the currently displayed page's type, name and text, not
		// from the search input.
		TechCache sdcache = new TechCache();
		sdcache.stockType = MyApp.config.currentPage.stockType;
		sdcache.name = MyApp.config.currentPage.name;
		sdcache.text = MyApp.config.currentPage.text;
		// There are three outcomes: already listed, full at 100 or more entries, or added and
		// saved. Each is reported by a toast.
		if (MyApp.config.indexOfPage(sdcache) >= 0)
			Toast.makeText(this,
					"\u80a1\u7968 [" + sdcache.name + " " + sdcache.text + "] \u5df2\u5b58\u5728\u4e8e\u81ea\u9009\u80a1\u4e2d!",
					Toast.LENGTH_SHORT).show();
		else if (MyApp.config.pages != null && MyApp.config.pages.length >= 100)
			Toast.makeText(this,
					"\u5df2\u6709100\u4e2a\u81ea\u9009\u80a1, \u65e0\u6cd5\u589e\u52a0\u65b0\u81ea\u9009\u80a1!",
					Toast.LENGTH_SHORT).show();
		else {
			MyApp.config.addPage(sdcache);
			// If the save fails, the stock stays added in memory and the user is warned.
			try {
				MyApp.getInstance().saveSettings();
				Toast.makeText(this,
						"\u5df2\u6dfb\u52a0\u4e3a\u81ea\u9009\u80a1",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(this,
						"\u5df2\u6dfb\u52a0\u4e3a\u81ea\u9009\u80a1, \u4f46\u4fdd\u5b58\u5931\u8d25, \u91cd\u542f\u540e\u5c06\u4e22\u5931",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public final void submitSearch() {
		// An empty entry shows an error toast and starts no query.
		inputCode = codeInput.getText().toString();
		if (inputCode == null || inputCode.length() <= 0) {
			Toast.makeText(this, "\u60a8\u8f93\u5165\u7684\u4ee3\u7801\u9519\u8bef",
					Toast.LENGTH_SHORT).show();
		} else {
			// stockArray takes MyApp.config.readPages before the query thread starts.
			stockArray = MyApp.config.readPages;
			searchStocks();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1234 with RESULT_OK is handled. It fills a reusable DropdownPopup,
		// whose listener is a StockSearchListener, sized to the current screen width.
		if ((requestCode == 1234) && (resultCode == RESULT_OK)) {
			ArrayList<String> searchStr = data.getStringArrayListExtra(

					RecognizerIntent.EXTRA_RESULTS);
			if (voiceInput != null)
				voiceInput.setItems(searchStr);
			else {
				voiceInput = new DropdownPopup(FindStock.this, searchStr);
				voiceInput.updateBackground();
				voiceInput.reset();
				voiceInput.setListener(new StockSearchListener(FindStock.this));
			}
			voiceInput.setListWidth(MyApp.screenWidth);
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.SearchStockWhole);
			voiceInput.show(mainLayout);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		readScreenMetrics();
		// initInputView looks up codeInput again and reapplies the prompt for isAddStock.
		initInputView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// While the keypad is visible, back only hides it and consumes the press.
			if (keyboard.isShown()) {
				keyboard.hideKeyboard();
				return true;
			}
			FindStock.this.finish();

			Intent intent = new Intent();
			// States 11, 18, 19, 20, 23 and 24 return to myStock, Rank, Quote, StockIndex,
			// StockGroups and RankGroups respectively. Any other state opens StockQuote with
			// returnstate, adding substate only for 31 to 35. With no state but a returnState,
			// StockQuote gets that returnstate; with neither, myStock opens.
			if (state != -1) {
				if (state == 11)
					intent.setClass(this, myStock.class);
				else if (state == 18)
					intent.setClass(this, Rank.class);
				else if (state == 19)
					intent.setClass(this, Quote.class);
				else if (state == 20)
					intent.setClass(this, StockIndex.class);
				else if (state == 23)
					intent.setClass(this, StockGroups.class);
				else if (state == 24)
					intent.setClass(this, RankGroups.class);
				else {
					Bundle bundle = new Bundle();
					bundle.putInt("returnstate", returnState);
					if (substate >= 31 && substate <= 35) {
						bundle.putInt("substate", substate);
						intent.setClass(this, StockQuote.class);
					} else
						intent.setClass(this, StockQuote.class);
					intent.putExtras(bundle);
				}
			} else if (returnState != -1) {
				Bundle bundle = new Bundle();
				bundle.putInt("returnstate", returnState);
				intent.putExtras(bundle);
				intent.setClass(this, StockQuote.class);
			} else
				intent.setClass(this, myStock.class);
			startActivity(intent);
			overridePendingTransition(R.anim.translate_in_left,
					R.anim.translate_out_right);

			// Every back press is consumed; other keys return false.
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports pause and resume to Umeng analytics in pairs with onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
