/*
 * Hosts the trading screens as child activities inside one frame. A row of five bottom tabs swaps
 * which child's window fills contentLayout, and selectTab repaints the tabs from skin resources.
 * onCreate binds the views and continues only when the app settings' isLocked and debugLog flags
 * are both set. In that case it routes the launch intent through handleIntent, may record or
 * request the last login time and place, and starts a background service; otherwise it hands off
 * to FlashGridActv and finishes. TradeConstants.versionType ("0" or "1") decides which tabs are
 * visible and which more-screen is used, and the static instance set in onCreate is the Context
 * for every child intent.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import com.app.task.RetryMode;
import com.norvevia.account.AccountStore2;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.TradeCipher;
import com.norvevia.account.TradeConstants;
import com.norvevia.account.TradeLauncher;
import com.norvevia.account.TraderMessageDao;

import lthj.exchangestock.FlashGridActv;

import norvevia.BaseMessage;
import norvevia.exch.request.LoginRequest2;
import norvevia.modules.AppStatusService;
import norvevia.skin.MainActivityGroup;
import norvevia.skin.SkinManager;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

public class FrameActiv extends MainActivityGroup implements View.OnClickListener,
		ResultCallback

{
	/**
	 * Preferences file holding the flag that shows the "new" badge on the more tab.
	 */
	private String prefsName = "newMore_pre";
	/**
	 * Receives the "code<TAB>tag" message that showEntrust sends half a second after starting the
	 * entrust child.
	 */
	private Handler pageTagHandler = new NoopHandler(this);
	/**
	 * Taken from getLocalActivityManager in onCreate; every tab switch starts its child through it
	 * under a fixed id.
	 */
	private LocalActivityManager localActivityManager;

	/**
	 * Set in onCreate when the "locationStr" extra is present but blank after trimming, e.g. "  ".
	 * On the first-login path it then posts FrameUpdateRunnable after one second instead of asking
	 * for location at once. A missing extra leaves it false.
	 */
	private boolean needsLocation = false;
	/**
	 * Skin resources and context, refreshed in onCreate and initialize; selectTab reads tab colors
	 * and the selected-tab drawable from them.
	 */
	private Resources resources;
	private Context context;

	private boolean firstRun = true;// 首次登陆标记位

	/**
	 * 点击"买入卖出"以后 初始化EntrustActiv需要动作的代码
	 */
	private boolean hasBuySellIntent = false;

	/**
	 * 用户的登录信息
	 */
	public String locationText = "";

	private boolean loggedIn = false;

	public RelativeLayout capitalButton;
	private RelativeLayout entrustButton; // 委托
	private RelativeLayout revokeButton; // 撤单
	private RelativeLayout queryButton; // 查询
	public RelativeLayout moreButton; // 更多
	private ImageView aboutImage;
	private TextView aboutPriceView;
	private TextView moreText;

	private LinearLayout contentLayout; // 主体界面Linearlayout

	private TextView capitalText; // 资金Text
	private TextView entrustText;
	private TextView revokeText;
	private TextView queryText;

	AppStatusService appStatusService;

	/**
	 * Receives messages 0 and 1 from the location-allowed first-login path, and message 3, whose
	 * obj is the login text ready to display.
	 */
	Handler locationHandler = new LoginInfoHandler(this);

	/**
	 * Set in onCreate; used as the Context for child intents, by returnToLogin, and by the
	 * back-key handling.
	 */
	public static FrameActiv instance = null;

	/**
	 * The child whose window is showing, read from that child's static instance right after it
	 * starts. handleIntent (version "1") branches on its type, and dispatchKeyEvent compares it
	 * with the entrust instance.
	 */
	private Activity currentActivity = null;

	// 登陆信息View
	public RelativeLayout locationLayout;

	public TextView myassetsLocationView; // 我的资产登录信息View

	// 退出提示框
	public DialogHelper stockHelper;

	public final void closeFrame() {
		this.finish();
	}

	/**
	 * Reapplies the skin backgrounds to the content and menu, then repaints the tabs around
	 * whichever one is already selected. It checks entrust, revoke, query, more and capital in
	 * that order. If none is selected, selectTab receives null and every tab is drawn unselected.
	 */
	@Override
	public final void initialize(Context skinContext) {
		resources = SkinManager.getInstance().getSkinContext().getResources();
		context = SkinManager.getInstance().getSkinContext();

		// 设置界面背景色
		applySkinStyle(skinContext, contentLayout,
				"xct_lthj_skin_color_background", "color", 0);
		applySkinStyle(skinContext, mainMenuLayout,
				"xct_lthj_skin_draw_tab_back", "drawable", 0);

		View selectedTab = null;
		if (entrustButton.isSelected())
			selectedTab = entrustButton;
		else if (revokeButton.isSelected())
			selectedTab = revokeButton;
		else if (queryButton.isSelected())
			selectedTab = queryButton;
		else if (moreButton.isSelected())
			selectedTab = moreButton;
		else if (capitalButton.isSelected()) // 资金
			selectedTab = capitalButton;
		selectTab((RelativeLayout) selectedTab, resources);
	}

	// 更多按钮上的新功能提示
	private TextView newPromptView;

	/**
	 * Used by onCreate (empty message 1, FrameUpdateRunnable after 1 s) and by onResult
	 * (SelectedTabUpdater after 1 s).
	 */
	private Handler delayHandler = new ServiceStartHandler(this);

	/**
	 * Gets empty message 0 ten seconds after a first-login launch.
	 */
	private Handler timeoutHandler = new BackgroundTaskHandler(this);

	private LinearLayout mainMenuLayout;

	private Handler syncHandler = new NoopHandler(this);

	/**
	 * Created only on the first-login, no-location path to insert the encrypted login record.
	 */
	private TraderMessageDao loginHelper;

	private Window currentWindow;
	private ServiceConnection serviceConnection = new FrameServiceConnection(
			this);

	/**
	 * Key in prefsName; stored as false once the more tab is tapped while the badge shows.
	 */
	private String newMorePromptKey = "isNewMorePrompt"; // 更多按钮上是否有未使用过的提示

	/**
	 * @param pageTag
	 *            页面标记
	 * @param stockCode
	 *            股票代码
	 */
	public final void setPendingEntrust(String pageTag, String stockCode) {
		this.pendingPageTag = pageTag;
		this.pendingStockCode = stockCode;
		// If an entrust child already exists, it is told to reset both its buy and sell forms.
		// fromBuySell records this so the entrust click branch does not undo the reset flags. The
		// same tag and code are also stored as pending state for later tab switches.
		if (EntrustActiv.instance != null) {// 表示EntrustActiv不为空时

			fromBuySell = true;
			EntrustActiv.instance.buyNeedReset = true;
			EntrustActiv.instance.sellNeedReset = true;
		}

		showEntrust(pageTag, stockCode);
	}

	/**
	 * Page tag ("newBuy" or "newSell") and stock code to restore when the entrust tab is chosen
	 * again. They are filled by setPendingEntrust and by syncPendingState before leaving the
	 * entrust screen.
	 */
	private String pendingPageTag = null;
	private String pendingStockCode = null;

	/**
	 * Sets tab visibility by version: "0" shows all five tabs, while "1" hides capital and query.
	 * If the intent carries non-empty "buySellFlag" and "code" extras, it opens the entrust screen
	 * with them and returns. Otherwise version "0" replays the click of the selected tab, or shows
	 * my assets when none of entrust, revoke, query or more is selected. Version "1" picks by the
	 * current child's type, opening a blank buy page when there is no child yet. Any other version
	 * string changes nothing.
	 */
	private void handleIntent(Intent intent) {
		if (TradeConstants.versionType.equals("0")) {
			capitalButton.setVisibility(View.VISIBLE);
			entrustButton.setVisibility(View.VISIBLE);
			revokeButton.setVisibility(View.VISIBLE);
			queryButton.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.VISIBLE);

			hasBuySellIntent = false;

			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String tag = bundle.getString("buySellFlag");
					String code = bundle.getString("code");

					if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(code)) {
						hasBuySellIntent = true;
						showEntrust(tag, code);

						return;
					}

				}
			}

			// Replaying onClick on a tab that is already selected does not restart its screen,
			// because each branch rebuilds only for an unselected tab. The replay only runs the
			// branch's side steps, such as syncPendingState, clearing fromBuySell, or hiding the
			// login bar.
			if (!hasBuySellIntent) {
				if (!entrustButton.isSelected() && !revokeButton.isSelected()
						&& !queryButton.isSelected()
						&& !moreButton.isSelected()) {
					showMyAssets();
				} else {
					if (entrustButton.isSelected()) {
						onClick(entrustButton);
					} else if (revokeButton.isSelected()) {
						onClick(revokeButton);
					} else if (queryButton.isSelected()) {
						onClick(queryButton);
					} else if (moreButton.isSelected()) {
						onClick(moreButton);
					}
					// 资金
					else if (capitalButton.isSelected()) {
						onClick(capitalButton);
					}
				}
			}
		} else if (TradeConstants.versionType.equals("1")) {
			capitalButton.setVisibility(View.GONE);
			entrustButton.setVisibility(View.VISIBLE);
			revokeButton.setVisibility(View.VISIBLE);
			queryButton.setVisibility(View.GONE);
			moreButton.setVisibility(View.VISIBLE);

			hasBuySellIntent = false;

			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String tag = bundle.getString("buySellFlag");
					String code = bundle.getString("code");

					if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(code)) {
						hasBuySellIntent = true;
						showEntrust(tag, code);

						return;
					}

				}
			}

			// No buy/sell extras here, so the screen is chosen from whichever child is showing; a
			// first launch has none and gets a new buy page with an empty code.
			if (!hasBuySellIntent) {
				if (currentActivity == null) {
					showEntrust("newBuy", "");
				} else if (currentActivity instanceof EntrustActiv) {
					onClick(entrustButton);
				} else if (currentActivity instanceof RevokeActiv) {
					onClick(revokeButton);
				} else if (currentActivity instanceof SimpleMoreManageActiv) {
					onClick(moreButton);
				}
			}
		}
	}

	/**
	 * 显示委托界面
	 */
	public final void showEntrust(String pageTag, String stockCode) {
		// Hides the login bar and clears the content area. removeAllActivities runs before
		// startActivity, so the "entrust" child is created anew with the tag and code as extras
		// rather than reused.
		locationLayout.setVisibility(View.GONE);

		contentLayout.removeAllViews();
		Intent intent = new Intent(instance, EntrustActiv.class);
		intent.putExtra("pageTag", pageTag);
		intent.putExtra("stockcode", stockCode);

		localActivityManager.removeAllActivities();

		currentWindow = localActivityManager.startActivity("entrust", intent);
		contentLayout.addView(currentWindow.getDecorView());

		// Skipped only for a null code; an empty code still sends. Example: code "123456" with tag
		// "newSell" gives obj "123456\tnewSell", delivered 500 ms later.
		if (stockCode != null) {
			Message msg = pageTagHandler.obtainMessage();

			msg.obj = stockCode + "\t" + pageTag;
			pageTagHandler.sendMessageDelayed(msg, 500);
		}

		// Relies on the entrust child having set its static instance during startActivity.
		currentActivity = EntrustActiv.instance;
		selectTab(entrustButton, resources);
	}

	/**
	 * 显示更多管理
	 */
	public final void showMoreManage() {
		// Switches a "1" version to "0" in the shared static, so from now on the full tab set and
		// MoreManageActiv are used everywhere.
		if (TradeConstants.versionType.equals("1")) {
			TradeConstants.versionType = "0";
		}
		locationLayout.setVisibility(View.GONE);

		contentLayout.removeAllViews();
		Intent intent = new Intent(instance, MoreManageActiv.class);
		currentWindow = localActivityManager.startActivity("moreManage", intent);
		contentLayout.addView(currentWindow.getDecorView(), 0);
		// The more screen is refreshed explicitly each time it is shown here.
		MoreManageActiv.instance.onResume();
		currentActivity = MoreManageActiv.instance;
		selectTab(moreButton, resources);

		// With the version now "0" and more selected, handleIntent shows all five tabs and replays
		// the more click. That replay only hides the login bar and updates the badge, unless the
		// intent still carries buy/sell extras, in which case entrust opens instead.
		handleIntent(getIntent());
	}

	/**
	 * 显示我的资产
	 */
	private void showMyAssets() {
		// Opens the my-assets child under id "myassets" and hides the about image and price text.
		contentLayout.removeAllViews();
		Intent intent = new Intent(instance, MyAssetsActivity.class);
		currentWindow = localActivityManager.startActivity("myassets", intent);
		contentLayout.addView(currentWindow.getDecorView(), 0);
		currentActivity = MyAssetsActivity.instance;
		aboutPriceView.setVisibility(View.GONE);
		aboutImage.setVisibility(View.GONE);

		if (AppSettings.getInstance().channelType.equals("0")) {
		} else if (AppSettings.getInstance().channelType.equals("1")) {
		}

		// Marks capital selected directly; initialize then reapplies the skin and repaints the
		// tabs from the selection state rather than from an argument.
		capitalButton.setSelected(true);
		initialize(SkinManager.getInstance().getSkinContext());
	}

	/**
	 * 请求用户登录信息
	 */
	private void requestLoginInfo(String loginPosition, String loginTime) {
		// The request carries the given place and time text; the reply arrives in onResult because
		// this frame is passed as the callback.
		LoginRequest2 request = new LoginRequest2();

		request.loginPosition = loginPosition;
		request.loginTime = loginTime;
		try {
			AccountStore2 accountStore2 = new AccountStore2(this);
			// The id comes from the stored account's "xctAcc" entry, falling back to
			// TradeConstants.phoneNumber only when no account map is returned. Any exception from
			// the store or the launch is only printed.
			Map<String, String> xctAcc = accountStore2.getXctAccount();
			if (xctAcc != null) {
				request.xctId = xctAcc.get("xctAcc");
			} else {
				request.xctId = TradeConstants.phoneNumber;
			}
			// Sent once with RetryMode.NEVER, so a failed request is not repeated.
			RequestLauncher.startRequest(this, request, this,
					RetryMode.NEVER, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the entrust child's current tag and the matching full stock code into the pending
	 * fields, so returning to entrust restores that page. For a tag other than "newBuy" or
	 * "newSell", the pending code keeps its previous value.
	 */
	private void syncPendingState() {
		if (EntrustActiv.instance != null) {
			pendingPageTag = EntrustActiv.instance.pageTag;
			if ("newBuy".equals(pendingPageTag)) {
				pendingStockCode = EntrustActiv.instance.buyStkCodeFull;
			} else if ("newSell".equals(pendingPageTag)) {
				pendingStockCode = EntrustActiv.instance.sellStkCodeFull;
			}
		}
	}

	/**
	 * Each tab branch rebuilds only when that tab is not already selected. It clears the content,
	 * starts the child under its id, adds the child's window, records currentActivity and repaints
	 * via selectTab. Every branch except entrust clears fromBuySell, so a reset requested by
	 * setPendingEntrust lasts only until another tab is opened.
	 */
	@Override
	public void onClick(View v) {
		if (v == capitalButton) {
			syncPendingState();
			if (!capitalButton.isSelected()) {
				if (hasBuySellIntent) {
					showMyAssets();
				}

				locationLayout.setVisibility(View.GONE);

				contentLayout.removeAllViews();
				Intent intent = new Intent(instance, MyAssetsActivity.class);
				currentWindow = localActivityManager.startActivity("myassets",
						intent);
				contentLayout.addView(currentWindow.getDecorView(), 0);

				currentActivity = MyAssetsActivity.instance;
				selectTab(capitalButton, resources);
			}
			fromBuySell = false;
		} else if (v == entrustButton) {
			if (!entrustButton.isSelected()) {
				locationLayout.setVisibility(View.GONE);

				contentLayout.removeAllViews();
				Intent intent = new Intent(instance, EntrustActiv.class);
				// An existing entrust child gets the pending tag and code written into its fields;
				// only a child that does not exist yet receives them as intent extras.
				if (EntrustActiv.instance != null) {
					EntrustActiv.instance.pageTag = pendingPageTag;

					if ("newBuy".equals(pendingPageTag)) {
						EntrustActiv.instance.buyStkCode = pendingStockCode;
					} else if ("newSell".equals(pendingPageTag)) {
						EntrustActiv.instance.sellStkCode = pendingStockCode;
					}

					EntrustActiv.instance.fromSearch = false;
					// Reset flags set by setPendingEntrust are kept only when entry came from
					// buy/sell; a plain tab switch clears them so the forms keep their contents.
					if (!fromBuySell) {
						EntrustActiv.instance.buyNeedReset = false;
						EntrustActiv.instance.sellNeedReset = false;
					}
				} else {
					intent.putExtra("pageTag", pendingPageTag);
					intent.putExtra("stockcode", pendingStockCode);
				}
				currentWindow = localActivityManager.startActivity("entrust",
						intent);
				contentLayout.addView(currentWindow.getDecorView());

				currentActivity = EntrustActiv.instance;

				selectTab(entrustButton, resources);
			}
		} else if (v == revokeButton) {
			syncPendingState();
			if (!revokeButton.isSelected()) {
				locationLayout.setVisibility(View.GONE);

				contentLayout.removeAllViews();
				Intent intent = new Intent(instance, RevokeActiv.class);
				currentWindow = localActivityManager.startActivity("revoke",
						intent);
				contentLayout.addView(currentWindow.getDecorView(), 0);
				// The revoke list is refreshed every time its tab is opened, not only on first
				// creation.
				currentActivity = RevokeActiv.currentInstance;
				RevokeActiv.currentInstance.refresh();

				selectTab(revokeButton, resources);
			}
			fromBuySell = false;
		} else if (v == queryButton) {
			syncPendingState();
			if (!queryButton.isSelected()) {
				locationLayout.setVisibility(View.GONE);

				contentLayout.removeAllViews();
				Intent intent = new Intent(instance, QueryActiv.class);
				currentWindow = localActivityManager.startActivity("query",
						intent);
				contentLayout.addView(currentWindow.getDecorView(), 0);
				currentActivity = QueryActiv.instance;
				// The query child is told to load its data each time its tab is opened.
				QueryActiv.instance.onDataLoaded();
				selectTab(queryButton, resources);
			}
			fromBuySell = false;
		} else if (v == moreButton) {
			syncPendingState();
			locationLayout.setVisibility(View.GONE);
			// Tapping more while the badge is visible stores false and hides it, and
			// updateNewPrompt keeps it hidden on later launches. This runs even when more is
			// already selected.
			if (newPromptView.getVisibility() == View.VISIBLE) {
				String key = newMorePromptKey;
				SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(key, false);
				editor.commit();

				updateNewPrompt(newMorePromptKey);
			}
			if (!moreButton.isSelected()) {
				locationLayout.setVisibility(View.GONE);

				contentLayout.removeAllViews();
				// Version "0" uses the full more screen under id "moreManage1", and "1" uses the
				// simple one under "moreManage". For any other value only a stack trace is
				// printed, leaving the content empty while the more tab is still painted as
				// selected.
				if ("0".equals(TradeConstants.versionType)) {
					Intent intent = new Intent(instance, MoreManageActiv.class);
					currentWindow = localActivityManager.startActivity(
							"moreManage1", intent);
					contentLayout.addView(currentWindow.getDecorView(), 0);
					currentActivity = MoreManageActiv.instance;
				} else if ("1".equals(TradeConstants.versionType)) {
					Intent intent = new Intent(instance,
							SimpleMoreManageActiv.class);
					currentWindow = localActivityManager.startActivity("moreManage",
							intent);
					contentLayout.addView(currentWindow.getDecorView(), 0);
					currentActivity = SimpleMoreManageActiv.instance;
				} else {
					try {
						Exception e2 = new Exception(
								"版本类型错误！版本类型为：" + TradeConstants.versionType
										+ " '0'是完整版，‘1’是简版");
						throw e2;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				selectTab(moreButton, resources);
			}
			fromBuySell = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("xct_lthj_frame_portrait", "layout"));

		// The extras bundle is reused below to read and then clear "loginFirst".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			locationText = bundle.getString("locationStr");
			if (locationText != null && "".equalsIgnoreCase(locationText.trim())) {
				// 表示需要刷新
				needsLocation = true;
			}
		}
		loggedIn = true;

		instance = this;
		resources = SkinManager.getInstance().getSkinContext().getResources();
		context = SkinManager.getInstance().getSkinContext();

		// Resets the shared session state on every creation of the frame.
		TradeConstants.sessionState = 0;

		// 管理activity

		AppManager.getInstance();
		AppManager.addActivity(instance);
		stockHelper = new DialogHelper(instance);

		// UI 初始化

		mainMenuLayout = (LinearLayout) findViewById(getResourceId(
				"xct_lthj_mainmenuLayout", "id"));

		locationLayout = (RelativeLayout) findViewById(getResourceId(
				"xct_lthj_location", "id"));

		myassetsLocationView = (TextView) findViewById(getResourceId(
				"xct_lthj_id_myassets_location_tview", "id"));

		aboutImage = (ImageView) findViewById(getResourceId("xct_lthj_about",
				"id"));

		aboutPriceView = (TextView) findViewById(getResourceId(
				"xct_lthj_location_aboutPrice", "id"));
		newPromptView = (TextView) findViewById(getResourceId(
				"xct_lthj_frame_more_newPrompt", "id"));

		capitalButton = (RelativeLayout) findViewById(getResourceId(
				"xct_lthj_capitalButton", "id"));
		capitalButton.setOnClickListener(this);

		entrustButton = (RelativeLayout) findViewById(getResourceId(
				"xct_lthj_entrustButton", "id"));
		entrustButton.setOnClickListener(this);

		revokeButton = (RelativeLayout) findViewById(getResourceId(
				"xct_lthj_revokeButton", "id"));
		revokeButton.setOnClickListener(this);

		queryButton = (RelativeLayout) findViewById(getResourceId(
				"xct_lthj_queryButton", "id"));
		queryButton.setOnClickListener(this);

		moreButton = (RelativeLayout) findViewById(getResourceId(
				"xct_lthj_moreButton", "id"));
		moreButton.setOnClickListener(this);

		capitalText = (TextView) findViewById(getResourceId(
				"xct_lthj_capitalText", "id"));

		entrustText = (TextView) findViewById(getResourceId(
				"xct_lthj_entrustText", "id"));

		revokeText = (TextView) findViewById(getResourceId(
				"xct_lthj_revokeText", "id"));

		queryText = (TextView) findViewById(getResourceId("xct_lthj_queryText",
				"id"));

		moreText = (TextView) findViewById(getResourceId("xct_lthj_moreText",
				"id"));

		contentLayout = (LinearLayout) findViewById(getResourceId(
				"xct_lthj_theWholeLinearLayout", "id"));
		// Starts from an empty content area; children are added only by the show methods and tab
		// clicks.
		contentLayout.removeAllViews();
		localActivityManager = getLocalActivityManager();
		// 检查
		if (AppSettings.getInstance().isLocked
				&& AppSettings.getInstance().debugLog) {
			handleIntent(getIntent());

			// First-login work runs only for a "loginFirst" launch where handleIntent left the
			// capital tab selected, which happens when version "0" shows my assets.
			if (bundle != null && bundle.getBoolean("loginFirst", false)) {
				if (capitalButton.isSelected()) {
					// With remoteLoginInfo, the previous login comes from the server. A blank
					// "locationStr" defers to FrameUpdateRunnable, permission to locate sends
					// message 1, and otherwise the request is sent at once with an unknown place
					// and the current time as "yyyy-MM-dd HH:mm:ss".
					if (TradeConstants.remoteLoginInfo) {
						if (needsLocation) {
							delayHandler.postDelayed(new FrameUpdateRunnable(
									this), 1000);
						} else {

							if (AppSettings.getInstance().agreeLocation) {
								// 用户允许定位时
								delayHandler.sendEmptyMessage(1);
							} else {
								// 登陆当前时间与地点
								Calendar calendar = Calendar.getInstance();
								Date now = calendar.getTime();
								SimpleDateFormat timeFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								requestLoginInfo("未知", timeFormat.format(now));
							}

						}
					} else {
						if (AppSettings.getInstance().agreeLocation) {
							// 用户允许定位时
							locationLayout.setVisibility(View.VISIBLE);
							// The "location" preferences hold the last login text keyed by the
							// encrypted login URL. Message 0 means there is no stored login and
							// message 1 means one exists.
							SharedPreferences sharedPreferences = getSharedPreferences(
									"location", Context.MODE_PRIVATE);

							TradeCipher ciphert = new TradeCipher();
							String oldDate = sharedPreferences
									.getString(ciphert
											.encrypt(AppSettings.getInstance().loginUrl),
											null);
							// 将用户的登录地点和登录时间显示出来
							if (oldDate == null || "".equals(oldDate)) {
								// 如果用户第一次开户交易去，上次登录的时间和登录的地点都为未知的
								locationHandler.sendEmptyMessage(0);
							} else {
								locationHandler.sendEmptyMessage(1);
							}
						} else {
							locationLayout.setVisibility(View.VISIBLE);
							SharedPreferences sharedPreferences = getSharedPreferences(
									"location", Context.MODE_PRIVATE);
							TradeCipher ciphert = new TradeCipher();
							// Read before it is overwritten below, so the text shown at the end is
							// the previous login, not this one.
							String oldDate = sharedPreferences
									.getString(ciphert
											.encrypt(AppSettings.getInstance().loginUrl),
											null);

							loginHelper = new TraderMessageDao(
									instance);
							Calendar calendar = Calendar.getInstance();
							Date now = calendar.getTime();
							SimpleDateFormat timeFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");

							// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; e.g.
							// a Wednesday gives 4, which appends the third weekday character to
							// the prefix.
							int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
							String weekDay = "星期";
							switch (weekday) {
							case 1:
								weekDay += "日";
								break;
							case 2:
								weekDay += "一";
								break;
							case 3:
								weekDay += "二";
								break;
							case 4:
								weekDay += "三";
								break;

							case 5:
								weekDay += "四";
								break;
							case 6:
								weekDay += "五";
								break;
							case 7:
								weekDay += "六";
								break;
							}

							String date = timeFormat.format(now);
							// Splitting on the single space yields strDate[0] as yyyy-MM-dd and
							// strDate[1] as HH:mm:ss. The record stores them separately, with the
							// weekday joined to the time.
							String[] strDate = date.split(" ");
							// 将每次登录的时间、地点保存到数据介绍(此处存储时，将时间拆分了，因为我的信息界面中我只需要显示时间与区域的就足够了。但查询时候我将其拼接了起来。)

							String[] loginInfos = date.split(" ");

							// A failed insert is only printed; the preference update and server
							// request below still run.
							try {
								loginHelper
										.insertLoginRecord(new Object[] {
												new TradeCipher()
														.encrypt(AppSettings.getInstance().loginUrl),
												new TradeCipher()
														.encrypt(strDate[0]),
												new TradeCipher()
														.encrypt(weekDay + " "
																+ strDate[1]),
												new TradeCipher().encrypt("未知") });
							} catch (Exception e) {
								e.printStackTrace();
							}

							// 只保存本次登陆的信息
							SharedPreferences.Editor editor = sharedPreferences.edit();

							TradeCipher c = new TradeCipher();
							String loginUrl = c.encrypt(AppSettings.getInstance().loginUrl);
							TradeCipher c2 = new TradeCipher();
							// Stores this login as "date    place" encrypted, replacing the
							// previous entry for the same login URL.
							editor.putString(loginUrl,
									c2.encrypt(date + "    " + "未知"));
							editor.commit();

							requestLoginInfo("未知", date);

							// 将用户的登录地点和登录时间显示出来

							TradeCipher ce = new TradeCipher();
							String lastLogin = ce.decrypt(oldDate);
							// No previous record produces the first-login text from today's date
							// and time; otherwise the decrypted previous text is shown. Both are
							// sent as message 3.
							if (lastLogin == null || "".equals(lastLogin)) {
								// 如果用户第一次开户交易去，上次登录的时间和登录的地点都为未知的

								android.os.Message msg = new android.os.Message();
								msg.what = 3;
								msg.obj = "您是首次登录: " + strDate[0] + " "
										+ strDate[1] + "    未知";
								locationHandler.sendMessage(msg);

							} else {

								android.os.Message msg = new android.os.Message();
								msg.what = 3;
								msg.obj = "上次登录时间: " + lastLogin;
								locationHandler.sendMessage(msg);
							}

						}
					}
				}
				// Clears the flag in the stored intent so the first-login steps are not repeated
				// when that intent is reused, for example when onResume forwards its extras.
				bundle.putBoolean("loginFirst", false);
				getIntent().putExtras(bundle);
				setIntent(getIntent());

				// 10秒后发送超时消息
				timeoutHandler.sendEmptyMessageDelayed(0, 10 * 1000);
			}

			// 更多按钮提示
			updateNewPrompt(newMorePromptKey);
			// 启动服务
			Intent batteryServiceIntent = new Intent(
					"com.lthjxct.android.appstock.stock.2nd.security");
			// Setting the package makes the service intent explicit to this app, which Android
			// requires for startService and which onDestroy matches when stopping it.
			batteryServiceIntent.setPackage(getPackageName());
			startService(batteryServiceIntent);
			initialize(SkinManager.getInstance().getSkinContext());
			
		} else {
			AppSettings.getInstance().isLocked = false;
			AppSettings.getInstance().debugLog = false;
			Intent intent = new Intent(this, FlashGridActv.class);
			startActivity(intent);
			this.finish();
		}
	}

	/**
	 * A missing key defaults to true, so the badge shows until the more tab is first tapped.
	 */
	private void updateNewPrompt(String key) {
		SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		if (prefs.getBoolean(key, true)) {
			newPromptView.setVisibility(View.VISIBLE);
		} else {
			newPromptView.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否由买入卖出进入委托
	 */
	private boolean fromBuySell = false;

	private Handler messageHandler = new NotificationCancelHandler(this);

	@Override
	protected void onDestroy() {
		
		// Removes this frame from AppManager's activity list, then stops the service started in
		// onCreate with the same action and package.
		AppManager.getInstance();
		AppManager.finishActivity(instance);
		super.onDestroy();
		// 关闭服务
		Intent batteryServiceIntent = new Intent("com.lthjxct.android.appstock.stock.2nd.security");
		batteryServiceIntent.setPackage(getPackageName());
		stopService(batteryServiceIntent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets later getIntent calls, such as the one in
		// showMoreManage, see the new extras before the frame re-routes and repaints.
		setIntent(intent);
		handleIntent(intent);
		initialize(SkinManager.getInstance().getSkinContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats onCreate's flag check on every resume; if the flags are no longer both set, the
		// current extras are forwarded to FlashGridActv and the frame finishes.
		if (AppSettings.getInstance().isLocked
				&& AppSettings.getInstance().debugLog) {
			loggedIn = false;
		} else {
			AppSettings.getInstance().isLocked = false;
			AppSettings.getInstance().debugLog = false;
			Intent intent = new Intent(this, FlashGridActv.class);
			intent.putExtras(getIntent().getExtras());
			startActivity(intent);
			this.finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On back press-down, normal dispatch happens only while the entrust screen is current;
		// any other screen opens the trade screen and consumes the key. If both currentActivity
		// and the entrust instance are null, they compare equal and the key dispatches normally.
		// Versions other than "0" and "1" always dispatch normally.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if (TradeConstants.versionType.equals("1")) {
				if (currentActivity == EntrustActiv.instance) {
					return super.dispatchKeyEvent(event);
				} else {
					TradeLauncher tlTradeLauncher = new TradeLauncher(this,
							stockHelper);
					tlTradeLauncher.launchTradeScreen();
					return true;
				}

			} else if (TradeConstants.versionType.equals("0")) {
				if (currentActivity == EntrustActiv.instance) {
					return super.dispatchKeyEvent(event);
				} else {
					TradeLauncher tlTradeLauncher = new TradeLauncher(this,
							stockHelper);
					tlTradeLauncher.launchTradeScreen();
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed because this returns true. Back opens the trade screen with a
		// fresh dialog helper, search does nothing, and home is passed to super with its result
		// ignored.
		if (KeyEvent.KEYCODE_BACK == keyCode) {// 点击返回按钮
			TradeLauncher tl = new TradeLauncher(instance, new DialogHelper(instance));
			tl.launchTradeScreen();

		} else if (KeyEvent.KEYCODE_SEARCH == keyCode) {// 点击搜索按钮

		} else if (KeyEvent.KEYCODE_HOME == keyCode) {// 点击HOME按钮

			super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void finish() {
		super.finish();
	}

	public final void returnToLogin() {
		// Clears the session, positions, orders, lock flag and retry count before starting the
		// login screen. The login screen receives the current login mode and CLEAR_TOP, then this
		// frame and the entrust screen are finished. The entrust static is nulled so
		// setPendingEntrust and syncPendingState see no stale child.
		TradeConstants.sessionState = 0;
		try {
			// 证券登录
			if (AppSettings.getInstance().securitiesLoggedIn) {
				AppSettings.getInstance().securitiesLoggedIn = false;
			}
			AppSettings.getInstance().clearSession();
			AppSettings.getInstance().positionList = new ArrayList<>();
			AppSettings.getInstance().positionCount = 0;
			AppSettings.getInstance().orderList = new ArrayList<>();
			AppSettings.getInstance().currentOrder = null;
			AppSettings.getInstance().isLocked = false;
			AppSettings.getInstance().loginRetryCount = 0;
			// 登陆
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();

			mBundle.putInt("LoginMode", AppSettings.getInstance().loginMode);

			intent.putExtras(mBundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setClass(instance, TradeLoginActiv.class);

			startActivity(intent);

			// 需要结束当前的activity
			if (instance != null) {
				instance.finish();
			}
			if (EntrustActiv.instance != null) {
				EntrustActiv.instance.finish();
				EntrustActiv.instance = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			String errorText = "---initiate " + e;

		}
	}

	@Override
	public final void onResult(BaseMessage result) {
		// Only login replies are handled. A blank position (after trimming) or an empty time means
		// a first login, so the text uses the requested time and place and sets isFlagged.
		// Otherwise it uses the server's last time and place and clears the flag.
		if (result instanceof LoginRequest2) {
			LoginRequest2 request = (LoginRequest2) result;

			if ("".equalsIgnoreCase(request.responseLoginPosition.trim())
					|| "".equalsIgnoreCase(request.responseLoginTime)) {
				// 首次登录
				locationText = "您是首次登录: " + request.loginTime + "    "
						+ request.loginPosition;
				// 首次登录弹出提示框
				TradeConstants.isFlagged = true;
			} else {
				locationText = "上次登录时间: " + request.responseLoginTime + "    "
						+ request.responseLoginPosition;
				TradeConstants.isFlagged = false;
			}

			// The display update runs one second later through delayHandler.
			delayHandler.postDelayed(new SelectedTabUpdater(this), 1000);
		}
	}

	/**
	 * Replies that carry an error message are ignored.
	 */
	@Override
	public final void onKeyedResult(String errorMessage, BaseMessage result) {
	}

	/**
	 * 选中底部标签，并设置各标签的背景和文字颜色
	 *
	 * @param btnView
	 *            要选中的标签
	 * @param res
	 *            皮肤资源
	 */
	private void selectTab(RelativeLayout btnView, Resources res) {

		// The button and label arrays share their order, so index i pairs each tab with its text.
		RelativeLayout[] btn = { capitalButton, entrustButton, revokeButton,
				queryButton, moreButton };

		TextView[] tx = { capitalText, entrustText, revokeText, queryText,
				moreText };

		// The more tab gets the host context's white background; every other tab gets the skin
		// background.
		if (btnView == moreButton) {
			applySkinStyle(SkinManager.getInstance().getHostContext(),
					contentLayout, "xct_lthj_color_whitebackground", "color", 0);
		} else {
			applySkinStyle(context, contentLayout,
					"xct_lthj_skin_color_background", "color", 0);
		}

		int colorWhite = res
				.getColor(getResourceId(
						"xct_lthj_skin_color_font_frame_bgtab_selected_white",
						"color"));
		int colorGray = res.getColor(getResourceId(
				"xct_lthj_skin_color_font_bgtab_gray", "color"));

		int length = btn.length;
		Drawable drawable = res.getDrawable(getResourceId(
				"xct_lthj_skin_draw_frame_bottom_but", "drawable"));
		// The selected tab gets the bottom drawable, selected state and white text; all others
		// lose their background, are unselected and turn gray. A null or unknown argument leaves
		// every tab unselected.
		for (int i = 0; i < length; i++) {
			if (btnView == btn[i]) {
				btn[i].setBackgroundDrawable(drawable);

				btn[i].setSelected(true);
				tx[i].setTextColor(colorWhite);
			} else {
				btn[i].setBackgroundDrawable(null);

				btn[i].setSelected(false);
				tx[i].setTextColor(colorGray);
			}
		}
	}
}
