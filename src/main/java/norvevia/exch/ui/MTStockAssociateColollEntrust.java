/*
 * Lets the user pick a stock for an entrust form and returns the chosen code, and optionally an
 * amount, to the caller through setResult. onCreate reads the intent extras and chooses between
 * two modes. When "MTStockAssociate" is "mt_transfer", the search box is hidden and only account
 * holdings are shown, titled according to "transactionDir". Otherwise the screen shows search
 * history and a search field. Server replies arrive in onResult: PositionQuery replies are cut
 * down to three-column rows for the holdings list, and any other reply goes to messageHandler. The
 * view fields are set in onCreate and read by the static helpers and listener classes, so onCreate
 * must run before any of them.
 */
package norvevia.exch.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.DensityConverter;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.StockDatabase;
import com.norvevia.account.StockKeyboard;
import norvevia.BaseMessage;
import norvevia.adapter.StockListAdapter;
import norvevia.exch.request.PositionQuery;
import norvevia.exch.request.QuoteRequest2;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;

/**
 * The activity is its own click, touch and result listener, so it passes itself as the
 * ResultCallback to RequestLauncher, and all replies come back to onResult or onKeyedResult.
 */
public class MTStockAssociateColollEntrust extends MainActivity implements View.OnClickListener, View.OnTouchListener,
		ResultCallback {
	ListView historyListView;
	ListView searchListView;
	StockKeyboard suggestPopup;
	MTStockAssociateColollEntrust activity;
	StockDatabase historyStore;
	/**
	 * Filled by showHistory with the rows stored for the current AppSettings loginUrl. The same
	 * list backs both the history adapter and its item click listener.
	 */
	List historyRecords;
	private Intent launchIntent;
	private TextView titleText;
	Button searchButton;
	private Button cancelButton;
	TextView noDataText;
	ImageView noDataImage1;
	ImageView noDataImage2;
	EditText searchEdit;

	private DialogHelper dataHelper;
	HoldingPositionController pendingTask;
	
	/**
	 * Set in onResult to "StkName", "StkCode" and "CurAmt". These keys are paired by position with
	 * searchFieldIds when holding rows are bound.
	 */
	private String[] holdingKeys;
	private List holdingList;
	private ListView holdingListView;
	private List holdingRows;
	public RadioButton exchTabButton;
	public RadioButton creditTabButton;
	private String logKey;
	private static int screenHeight;
	private static int screenWidth;
	LinearLayout noDataLayout;
	LinearLayout searchTabLayout;
	LinearLayout holdingTabLayout;
	private LinearLayout titleLayout;
	private LinearLayout searchBoxLayout;
	private RelativeLayout listLayout;
	private ImageView searchImage;
	private TextView dividerLine1;
	private TextView dividerLine2;
	private RadioGroup tabRadioGroup;
	private ProgressDialog progressDialog;
	/**
	 * These are read from intent extras in onCreate. associateFrom equal to "mt_transfer" switches
	 * the screen to holdings-only mode.
	 */
	String associateFrom = null;
	String mtkType = null;
	String acntForExch = null;
	Resources resources;
	private String acntForCredit = null;
	
	/**
	 * Keys read from each history record. They bind in order to searchFieldIds: stockNumber to the
	 * first view ID, stockName to the second and pinyin to the third.
	 */
	String[] searchFields = new String[] { "stockNumber",
			"stockName", "pinyin" };
	/**
	 * Resolved by field initialization during construction, so getResourceId runs before onCreate.
	 */
	int[] searchFieldIds = new int[] { 
			getResourceId("xct_lthj_id_loginrecord_lview_item_date","id"),
			getResourceId("xct_lthj_id_loginrecord_lview_item_weektime","id"),
			getResourceId("xct_lthj_id_loginrecord_lview_item_place","id") };

	/**
	 * The header and footer are added only when at least one record exists, so an empty history
	 * shows an empty adapter with no prompt and no clear button. Both are added before setAdapter,
	 * which older ListView versions require. The footer's listener receives both buttons so it can
	 * act on the header and the footer together.
	 */
	final void showHistory() {

		historyRecords = historyStore
				.queryByBillno(AppSettings.getInstance().loginUrl);
		if (historyRecords.size() > 0) {
			Button historyHead = new Button(this);
			historyHead.setText("以下为历史搜索记录");
			historyHead.setBackgroundDrawable(null);
			
			applySkinStyle(activity, historyHead, "xct_lthj_skin_color_font_bgtab_gray", "color", 1);

			historyHead.setGravity(Gravity.CENTER_VERTICAL);
			historyHead.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
			DensityConverter dc = new DensityConverter(this);
			int padding = dc.dipToPx(5.0F);
			int paddingTop = dc.dipToPx(2.0F);
			// setPadding takes left, top, right, bottom, so the padding here is 5dp left, 2dp top,
			// 2dp right and 5dp bottom.
			historyHead.setPadding(padding, paddingTop, paddingTop, padding);

			historyListView.addHeaderView(historyHead);// listview按顺序加入
			historyListView.setHeaderDividersEnabled(true);

			Button historyFoot = new Button(this);
			historyFoot.setText("清除所有历史记录");
			historyFoot.setBackgroundDrawable(null);
			historyFoot.setGravity(Gravity.CENTER);
			// The 25 here is raw pixels and is not converted by DensityConverter, unlike the
			// header padding.
			historyFoot.setPadding(0, 25, 0, 0);
			
			applySkinStyle(activity, historyFoot, "xct_lthj_skin_color_font_bgtab_gray", "color", 1);
			historyFoot.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
			historyFoot.setOnClickListener(new FooterRemoveClickListener(this,
					historyFoot, historyHead));
			historyListView.addFooterView(historyFoot);
			historyListView.setFooterDividersEnabled(true);
		}

		StockListAdapter adapter = new StockListAdapter(activity,
				historyRecords, 
				getResourceId("xct_lthj_layout_more_accmanager2_loginrecord_item_content", "layout"), 
				searchFields,
				searchFieldIds);
		historyListView.setAdapter(adapter);
		historyListView.setOnItemClickListener(new StockAssociateItemClickListener2(this, historyRecords));
	}

	@SuppressWarnings("unchecked")
	private void showEmptyMessage(String message) {
		List list = new ArrayList();
		Map map = new HashMap();
		map.put("content", message);
		list.add(map);
		StockListAdapter adapter = new StockListAdapter(activity,
				list, 
				getResourceId("xct_lthj_layout_pulldown_nodata", "layout"), 
				new String[] { "content" },
				new int[] {  
				getResourceId("xct_lthj_id_pulldown_nodata_prompt", "id")});
		searchListView.setAdapter(adapter);
		searchListView.setOnItemClickListener(null);
	}

	// Shows the suggestion keyboard only for the search field
	static void showSuggestPopup(MTStockAssociateColollEntrust entrust, EditText text) {
		if (text == entrust.searchEdit) {
			entrust.suggestPopup.bindEditText(text);
			entrust.suggestPopup.show();
		}
	}

	// Returns the chosen code (and amount, if given) to the caller and closes the screen
	static void returnSelection(MTStockAssociateColollEntrust entrust, String[] values) {
		// values[0] is always taken as the code, so an empty array throws here. Only an array of
		// exactly two elements also carries an amount.
		String code = values[0];
		entrust.searchEdit.clearFocus();
		// resetSearch dismisses the suggestion popup and restores the search tab before the screen
		// closes.
		entrust.resetSearch();
		Intent intent = new Intent();
		intent.putExtra("code", code);
		if (values.length == 2) {
			intent.putExtra("amount", values[1]);
		}
		// The caller receives result code 100 together with the "code" extra and, when present,
		// the "amount" extra.
		entrust.setResult(100, intent);
		try {
			entrust.finish();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// Re-runs the credit-account holdings query, as the credit tab does when it is checked
	final void refreshHoldings() {
		MT_CollateralEntrust.restoreDefaultAccount();
		// The account and market type come from AppSettings orderType and clientType after
		// restoreDefaultAccount runs. The reply arrives in onResult on this activity. An exception
		// from starting the request is printed and swallowed, so the list stays as it was.
		PositionQuery query = new PositionQuery();
		query.acnt = AppSettings.getInstance().orderType;
		query.mktType = AppSettings.getInstance().clientType;
		AppSettings.getInstance().fillRequest(query);
		try {
			RequestLauncher.startRequest(this, query, this, RetryMode.AT_START, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void resetSearch() {
		// The tag goes back to the string "true", the same value onCreate sets.
		searchEdit.setTag("true");
		if (suggestPopup != null) {
			suggestPopup.dismiss();
		}
		setListVisibility(View.VISIBLE);
	}

	/**
	 * Both objects are built during construction with this activity. The watcher is attached to
	 * searchEdit in onCreate.
	 */
	private TextWatcher textWatcher = new StockSearchTextWatcher(this);
	Handler refreshHandler = new SearchResultHandler(this);

	/**
	 * Only VISIBLE and GONE are handled. VISIBLE shows the search tab and hides the holdings tab,
	 * GONE does the reverse, and INVISIBLE or any other value changes nothing.
	 */
	public final void setListVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			searchTabLayout.setVisibility(visibility);
			holdingTabLayout.setVisibility(View.GONE);
		} else if (visibility == View.GONE) {
			searchTabLayout.setVisibility(visibility);
			holdingTabLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature to be called before content is set, so it runs
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(
				getResourceId("xct_lthj_layout_entrustbs_stockassociate_portrait", 
				"layout"));
		launchIntent = getIntent();
		this.activity = this;
		dataHelper = new DialogHelper(this);
		// Resources come from the SkinManager host context rather than from this activity, and
		// initialize reloads them the same way.
		Context context = SkinManager.getInstance().getHostContext();
		resources = context.getResources();
		historyStore = new StockDatabase(activity);
		cancelButton = (Button) findViewById(getResourceId("xct_lthj_cancel","id"));
		cancelButton.setOnClickListener(this);

		// 根据切换做显示查找或搜索
		searchTabLayout = (LinearLayout) findViewById(getResourceId(
						"xct_lthj_linearLayoutTab1", "id"));
		holdingTabLayout = (LinearLayout) findViewById(getResourceId(
						"xct_lthj_linearLayoutTab2", "id"));
		holdingTabLayout.setVisibility(View.GONE);
		searchEdit = (EditText) findViewById(getResourceId("xct_lthj_stock_associate", "id"));
		searchEdit.setTag("true");
		searchEdit.addTextChangedListener(textWatcher);
		
		tabRadioGroup = (RadioGroup) findViewById(getResourceId("xct_lthj_tab_radio", "id"));
		exchTabButton = (RadioButton) findViewById(
				getResourceId("xct_lthj_radio_button0","id"));
		exchTabButton.setOnCheckedChangeListener(tabCheckListener);
		creditTabButton = (RadioButton) findViewById(
				getResourceId("xct_lthj_radio_button1","id"));
		creditTabButton.setOnCheckedChangeListener(tabCheckListener);
		titleText = (TextView) findViewById(getResourceId("xct_lthj_mt_entrust_transfer_associate_title_text", "id"));
		titleLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_linearLayout_title", "id"));
		searchBoxLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_stock_associate_linearLayout", "id"));
		listLayout = (RelativeLayout) findViewById(getResourceId("xct_lthj_linearLayout_list", "id"));
		searchImage = (ImageView) findViewById(getResourceId("xct_lthj_search_img", "id"));
		dividerLine1 = (TextView) findViewById(getResourceId("xct_lthj_line", "id"));
		dividerLine2 = (TextView) findViewById(getResourceId("xct_lthj_line2","id"));
		searchListView = (ListView) findViewById(getResourceId("xct_lthj_MyListViewL", "id"));
		holdingListView = (ListView)findViewById(getResourceId("xct_lthj_MyListViewL", "id"));// 在查询数据成功后onResult()方法会刷新该ListView；
		holdingListView.setOnTouchListener(new EntrustTouchListener(this));
		searchListView.setOnTouchListener(new EntrustTouchListener(this));
		searchButton = (Button) findViewById(getResourceId("xct_lthj_search", "id"));
		searchButton.setOnClickListener(this);
		noDataLayout = (LinearLayout) findViewById(getResourceId("xct_lthj_id_stock_associate_nodata", "id"));
		noDataImage1 = (ImageView) noDataLayout.findViewById(getResourceId("xct_lthj_id_stock_associate_image1", "id"));
		noDataImage2 = (ImageView) noDataLayout.findViewById(getResourceId("xct_lthj_id_stock_associate_image2", "id"));
		noDataText = (TextView) noDataLayout.findViewById(getResourceId("xct_lthj_id_stock_associate_tview", "id"));
		historyListView = (ListView) findViewById(getResourceId("xct_lthj_MyListView", "id"));
		historyListView.setOnTouchListener(new EntrustTouchListener(this));

		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		Log.i("info", "key" + logKey);
		associateFrom = getIntent().getStringExtra("MTStockAssociate");
		acntForExch = getIntent().getStringExtra("acntForExch");
		mtkType = getIntent().getStringExtra("mtkType");
		acntForCredit = getIntent().getStringExtra("acntForCredit");
		Log.i("info", "acnt" + acntForExch + "-" + "mtkType" + mtkType + "-" + acntForCredit);
		// In transfer mode, "dir_showExch" checks the ordinary tab and "dir_showCredit" checks the
		// credit tab. Any other value checks neither tab and leaves the title text as it is.
		// Because tabCheckListener was registered above, setChecked notifies it whenever the
		// checked state changes, even though both buttons are then hidden.
		if (associateFrom != null && "mt_transfer".equals(associateFrom)) {
			exchTabButton.setText("普通账户持仓");
			creditTabButton.setText("信用账户持仓");
			searchImage.setVisibility(View.GONE);
			searchEdit.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			String transactionDir = getIntent().getStringExtra(
					"transactionDir");
			if ("dir_showExch".equals(transactionDir)) {
				titleText.setText("普通账户持仓");
				exchTabButton.setChecked(true);

			} else if ("dir_showCredit".equals(transactionDir)) {
				titleText.setText("信用账户持仓");
				creditTabButton.setChecked(true);
			}
			exchTabButton.setVisibility(View.GONE);
			creditTabButton.setVisibility(View.GONE);
		} else {
			searchImage.setVisibility(View.VISIBLE);
			searchEdit.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.GONE);
			// Checking the ordinary tab here also notifies tabCheckListener, because the listener
			// was attached earlier in onCreate.
			exchTabButton.setChecked(true);
			showHistory();
			searchEdit
					.setOnTouchListener(new StockEditTouchListener(
							this,
							searchEdit));
			searchEdit.setFocusable(true);
			searchEdit.requestFocus();
			// delayHandler is declared later in the class, but it is a field built during
			// construction, so it already exists here. The message has what = 100 and is delivered
			// after 500 ms.
			delayHandler.sendEmptyMessageDelayed(100, 500L);
			exchTabButton.setVisibility(View.VISIBLE);
			creditTabButton.setVisibility(View.VISIBLE);
		}
		initialize(SkinManager.getInstance().getSkinContext());
	}

	/**
	 * Built during construction, before onCreate attaches it to both radio buttons.
	 */
	private CompoundButton.OnCheckedChangeListener tabCheckListener = new CollateralRadioListener(this);

	@Override
	public final void initialize(Context context) {
		Context hostContext = SkinManager.getInstance().getHostContext();
		resources = hostContext.getResources();
		applySkinStyle(hostContext, titleLayout, 
				"xct_lthj_skin_draw_title_back", "drawable", 0);
		if (associateFrom == null || !"mt_transfer".equals(associateFrom)) {
			applySkinStyle(hostContext, searchBoxLayout, 
					"xct_lthj_draw_stocksearching_edittext_bg", "drawable", 0);
		}
		applySkinStyle(hostContext, dividerLine1, 
				"xct_lthj_skin_color_lineColor", "color", 0);
		applySkinStyle(hostContext, dividerLine2, 
				"xct_lthj_skin_color_lineColor2", "color", 0);
		applySkinStyle(hostContext, tabRadioGroup, 
				"xct_lthj_skin_tab_back", "drawable", 0);
		applySkinStyle(hostContext, exchTabButton, 
				"xct_lthj_skin_tab_items_back", "drawable", 0);
		applySkinStyle(hostContext, creditTabButton, 
				"xct_lthj_skin_tab_items_back", "drawable", 0);
		applySkinStyle(hostContext, cancelButton, "xct_lthj_skin_button", "drawable", 0);
		applySkinStyle(hostContext, cancelButton, "xct_lthj_skin_color_font_button_comm", "color", 1);
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		Log.i("info", "onKeyDown  key" + logKey);

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (key) {
			case KeyEvent.KEYCODE_BACK:
				if (null != suggestPopup
						&& suggestPopup.popupWindow.isShowing()) {
					suggestPopup.dismiss();
				} else {
					try {
						finish();
						finalize();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}

		if (3 == key) {
			super.onKeyDown(key, event);
		}
		return true;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == searchEdit) {
			v.setFocusable(true);
			v.requestFocus();
			suggestPopup.bindEditText(((EditText) v));
			suggestPopup.show();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			QuoteRequest2 quoteRequest = new QuoteRequest2();
			quoteRequest.stockCodes = searchEdit.getText().toString();
			RequestLauncher.startRequest(MTStockAssociateColollEntrust.this,
					quoteRequest, MTStockAssociateColollEntrust.this,
					RetryMode.AT_START, false);
		} else if (v == cancelButton) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage response) {
		setListVisibility(View.GONE);
		showEmptyMessage("加载信息失败,请刷新重试");
	}
	private Handler delayHandler = new LoaderStartHandler(this);


	private Handler messageHandler = new CollateralResultHandler(this);

	@Override
	public final void onResult(BaseMessage response) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (response instanceof PositionQuery) {
			PositionQuery positions = (PositionQuery) response;
			searchTabLayout.setVisibility(View.GONE);
			holdingTabLayout.setVisibility(View.VISIBLE);
			if (0 != positions.resCode) {
				onKeyedResult(positions.errMsg, positions);
			} else {
				try {
					holdingList = positions.rows;

					if (null != holdingList && holdingList.size() > 0) {
						holdingRows = new ArrayList();
						holdingKeys = 
								new String[] { "StkName", "StkCode", "CurAmt" };
						for (int i = 0; i < holdingList.size(); i++) {
							HashMap item = new HashMap();
							item.put(holdingKeys[0], ((HashMap) holdingList.get(i))
									.get(holdingKeys[0]));
							item.put(holdingKeys[1], ((HashMap) holdingList.get(i))
									.get(holdingKeys[1]));
							item.put(holdingKeys[2], ((HashMap) holdingList.get(i))
									.get(holdingKeys[2]));
							holdingRows.add(item);
						}

						if (null == holdingRows || holdingRows.size() <= 0) {
							showEmptyMessage("持仓信息为空");
						} else {
							// This reuses the history item layout and its view IDs, so StkName
							// fills the first view, StkCode the second and CurAmt the third. The
							// click listener gets the same holdingRows list the adapter shows.
							StockListAdapter adapter = new StockListAdapter(
									activity, holdingRows, getResourceId("xct_lthj_layout_more_accmanager2_loginrecord_item_content", "layout"),
											holdingKeys,
											searchFieldIds);
							holdingListView.setAdapter(adapter);
							holdingListView
									.setOnItemClickListener(new StockAssociateItemClickListener2(
											this,
											holdingRows));
						}
					} else {
						showEmptyMessage("持仓信息为空");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Non-position replies, such as the QuoteRequest2 reply from the search button, are
			// wrapped with obj set to the response and what left at 0. They are then posted to
			// messageHandler.
			Message m = new Message();
			m.obj = response;
			messageHandler.sendMessage(m);
		}

	}

}
