/*
 * Entry screen for the trade module, driven by an incoming intent. onCreate records device, screen
 * and version data into the shared AppSettings and TradeConstants singletons and loads the native
 * library. Each onStart posts StartupRunnable, which calls initiate about 400 ms later, and
 * initiate hands the intent to processIntent. For a run command, processIntent validates the JSON
 * parameters, shows a splash with a progress bar and triggers PermissionHandler to send an auth
 * request. Replies come back through onResult and onKeyedResult and are routed to StartupRouter.
 * Fatal input errors show a toast and call scheduleExit, which exits the app three seconds later.
 */
package lthj.exchangestock;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvevia.account.AccountStore2;
import com.norvevia.account.AppSettings;
import com.norvevia.account.ResultCallback;
import com.norvevia.account.StartupRouter;
import com.norvevia.account.TradeConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import org.json.JSONObject;

import norvevia.BaseMessage;
import norvevia.exch.request.AuthInitRequest;
import norvevia.exch.request.LoginCheck;
import norvevia.exch.ui.FrameActiv;
import norvevia.exch.ui.TradeLoginActiv;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.tradeProxy;
import norvevia.util.AppManager;
import norvevia.util.DialogHelper;

public class FlashGridActv extends MainActivity implements ResultCallback {
	/**
	 * Set to true by a run command and copied into AppSettings.autoLogin.
	 */
	private static boolean loginFlag = false;
	/**
	 * Set in onCreate and used as the context for toasts, AccountStore2 and StartupRouter, and by
	 * ExitTimerTask, so it must be set before processIntent runs.
	 */
	public static FlashGridActv instance = null;
	private static boolean showQuoteFlag = false;
	private static String stockCode;
	private static int direction;
	public TextView promptView;
	public ProgressBar progressBar;
	/**
	 * Stage counter for ProgressHandler. Each handled message fills the bar up to max / 3 *
	 * progressStep and then increments this value.
	 */
	public int progressStep = 1;
	/**
	 * Last filled progress position, shared with ProgressHandler so that each stage continues from
	 * where the previous one stopped.
	 */
	int progressValue = 0;
	/**
	 * Created on the thread that builds the activity, so its messages are handled on that thread's
	 * looper.
	 */
	private Handler progressHandler = new ProgressHandler(this);
	/**
	 * PermissionHandler ignores the message content, so any message sent here starts
	 * authentication.
	 */
	private Handler permissionHandler = new PermissionHandler(this);

	private Handler mainHandler;
	private AccountStore2 tradeRequest;
	private StartupRouter tradeTask;
	private DialogHelper netHelper;
	private TelephonyManager telephonyManager;
	private SignalStrengthListener signalListener;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Starts as AppManager's activity count in onCreate and is decremented once for each initiate
	 * run whose intent has no action.
	 */
	int appType;
	private static Uri apnUri = Uri.parse("content://telephony/carriers/preferapn");
	String promptText;
	/**
	 * True only when the JSON parameter invokeType equals "1". It selects which splash setup
	 * branch runs.
	 */
	private boolean invokeFlag;

	/**
	 * Any exception from the proxy is caught and dropped, so startup continues without the trade
	 * resources.
	 */
	public static void initTradeResource() {
		try {
			tradeProxy proxy = new tradeProxy();
			proxy.initResource();
		} catch (Exception e) {
			String errorText = "---NineGridAc-initData-e=" + e;
		}

	}

	// Overridden to do nothing
	@Override
	public void finish() {
	}

	/**
	 * Prefers an absolute load from the app's lib directory when that file exists and otherwise
	 * loads by library name. A thrown Exception falls back to the by-name load.
	 */
	private void loadNativeLibrary() {
		File f1 = new File("/data/data/" + getPackageName()
				+ "/lib/libXCT220121204.so");
		try {
			if (f1.exists())
				System.load("/data/data/" + getPackageName()
						+ "/lib/libXCT220121204.so");
			else
				System.loadLibrary("XCT220121204");
		} catch (Exception e) {
			System.loadLibrary("XCT220121204");
		}
	}

	/**
	 * Overwrites the app's databases/st_rms.db with the bundled asset. An IOException, including
	 * one from a missing databases directory, is printed and the copy stops.
	 */
	private void copyDatabase() {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = getAssets().open("st_rms.db");
			fos = new FileOutputStream(
					"/data/data/" + getPackageName() + "/databases/st_rms.db");

			// Copies in 1024-byte chunks, writing only the count read each time. A 2500-byte asset
			// is written as 1024, 1024 and then 452 bytes.
			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing the output still lets the
			// input close.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Runs each time the activity starts, through StartupRunnable. A failure in settings
	 * initialisation is printed and startup continues.
	 */
	void initiate() {
		try {
			AppSettings.getInstance().initSettings();
		} catch (Exception e) {
			String errorText = "---initiate " + e;
			e.printStackTrace();
		}
		initTradeResource();
		Intent intent = getIntent();
		String action = intent.getAction();
		// An intent without an action is given the MAIN action so that marketName and the later
		// action checks get a non-null value.
		if (action == null) {
			action = "android.intent.action.MAIN";
			TradeConstants.pageIndex = "0";
			appType--;
			intent.setAction(action);
			System.out
					.println("***********************************************************");
		}

		AppSettings.getInstance().marketName = action;
		TradeConstants.pageIndex = "0";
		processIntent(intent);
	}

	/**
	 * Opens the trade login screen with the requested mode under the "LoginMode" extra and clears
	 * the first-launch flag first.
	 */
	public final void openLogin(int sentType) {
		if (AppSettings.getInstance().firstTimeLaunch) {
			AppSettings.getInstance().firstTimeLaunch = false;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("LoginMode", sentType);
		intent.putExtras(bundle);
		intent.setClass(this, TradeLoginActiv.class);
		startActivity(intent);
	}

	@Override
	public final void initialize(Context context) {
	}

	public final void processIntent(Intent intent) {
		// A null intent is ignored, and no exit is scheduled.
		if (intent == null) {
			return;
		}

		try {
			if (!intent.hasExtra("action_cmd")) {
				// Calls the superclass finish directly, because this class's own finish is empty.
				super.finish();
			} else {
				String command = intent.getStringExtra("action_cmd");
				// A non-string action_cmd extra gives null here. The resulting exception reaches
				// the outer catch, which schedules an exit.
				if (command.equals("cmd_run_trade")) {
					tradeRequest = new AccountStore2(instance);
					tradeTask = new StartupRouter(tradeRequest, instance);

					loginFlag = true;

					AppSettings.getInstance().autoLogin = loginFlag;

					Bundle bundle = intent.getExtras();
					// The standard parameter is a JSON string that must hold "Mdn" and may hold
					// "invokeType".
					String actionType = bundle
							.getString("action_param_standard");
					TradeConstants.pendingMessage = bundle.getString("action");
					TradeConstants.parcelExtra = intent.getParcelableExtra("plugBackParcelable");
					TradeConstants.serializableExtra = intent.getSerializableExtra("plugBackSerializable");

					try {
						// Malformed or missing JSON throws into the catch below. A null or empty
						// Mdn shows a toast and schedules an exit, and the splash is never shown.
						JSONObject je = new JSONObject(actionType);
						if (je.isNull("Mdn")) {
							DialogHelper.showToast(instance, "没有传入手机号码");
							this.scheduleExit();
							return;
						}
						actionType = je.getString("Mdn");
						if (TextUtils.isEmpty(actionType)) {
							DialogHelper.showToast(instance, "没有传入手机号码");
							this.scheduleExit();
							return;
						}
						TradeConstants.phoneNumber = actionType;
						this.invokeFlag = false;
						if (!je.isNull("invokeType")) {
							String invokeType = je.getString("invokeType");
							if (!TextUtils.isEmpty(invokeType) && "1".equals(invokeType)) {
								this.invokeFlag = true;
							}
						}
					} catch (Exception e) {
						DialogHelper.showToast(instance, "参数格式有误");
						e.printStackTrace();
						this.scheduleExit();
						return;
					}
					// collectDeviceInfo uses telephonyManager, which onCreate must already have
					// set.
					TradeConstants.deviceModel = Build.MODEL;
					this.collectDeviceInfo();
					// Unregisters any listener from an earlier run command, so repeated commands
					// leave only one signal listener active.
					if (this.signalListener != null) {
						this.telephonyManager.listen(this.signalListener, PhoneStateListener.LISTEN_NONE);
					}
					this.signalListener = new SignalStrengthListener(this);
					this.telephonyManager.listen(this.signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
					// The bundled database is copied only on first launch, so later launches keep
					// the existing file.
					if (AppSettings.getInstance().firstTimeLaunch) {
						this.copyDatabase();
					}
					if (bundle != null && bundle.containsKey("action_param_stockcode")) {
						showQuoteFlag = true;
						AppSettings.getInstance().showQuote = showQuoteFlag;
						String code = bundle.getString("action_param_stockcode");
						// An empty stock code shows a toast and returns without scheduling an exit
						// or showing the splash.
						if (TextUtils.isEmpty(code)) {
							DialogHelper.showToast(instance, "没有传入股票代码");
							return;
						}
						// Left-pad the stock code with zeros to six digits
						int i = code.length();
						// Codes shorter than six digits get one zero per missing digit, so "600"
						// becomes "000600". Longer codes are kept as they are, because the loop
						// count 6 - i is then negative.
						if (code.length() != 6) {
							for (int j = 0; j < 6 - i; ++j) {
								code = "0" + code;
							}
						}

						stockCode = code;
						AppSettings.getInstance().marketCode = stockCode;

						try {
							// Bundle.getInt returns 0 for a missing key instead of throwing, so an
							// absent direction is stored as 0.
							direction = bundle.getInt("action_param_direction");
							AppSettings.getInstance().loginCount = direction;
						} catch (Exception e) {
							DialogHelper.showToast(instance, "没有传入股票代码");
							return;
						}
					} else {
						// -1 in loginCount marks a launch without a stock code.
						AppSettings.getInstance().loginCount = -1;
					}
					// When locked, the splash and auth steps are skipped and the trade screen is
					// resumed. ExitTimerTask clears this flag.
					if (!AppSettings.getInstance().isLocked) {
						if (this.invokeFlag) {
							// Both branches use the same splash layout. This branch also resets
							// pageIndex, and the other one records the intent action as
							// marketName.
							this.setContentView(this.getResourceId("xct_lthj_splash_portrait", "layout"));
							this.progressBar = (ProgressBar) this.findViewById(this.getResourceId(
									"xct_lthj_seekbar", "id"));
							this.progressBar.setMax(100);
							this.promptView = (TextView) this.findViewById(this.getResourceId(
									"xct_lthj_splash_prompt", "id"));
							// This first showMessage call fills the bar to its first third.
							this.promptText = "测网络...";
							this.showMessage(this.promptText);
							TradeConstants.pageIndex = "0";
						} else {
							this.setContentView(this.getResourceId("xct_lthj_splash_portrait", "layout"));
							String action = intent.getAction();
							AppSettings.getInstance().marketName = action;
							this.progressBar = (ProgressBar) this.findViewById(this.getResourceId(
									"xct_lthj_seekbar", "id"));
							this.progressBar.setMax(100);
							this.promptView = (TextView) this.findViewById(this.getResourceId(
									"xct_lthj_splash_prompt", "id"));
							this.promptText = "测网络...";
							this.showMessage(this.promptText);
						}
						// Authentication starts 500 ms after the splash is set up.
						this.permissionHandler.sendEmptyMessageDelayed(0, 500L);
					} else {
						StartupRouter.resumeTradeScreen();
					}
				} else if (command.equals("cmd_stop_trade")) {
					// Releases the proxy resources and closes the frame screen if one is open. The
					// finish call that follows is this class's empty override.
					tradeProxy proxy = new tradeProxy();
					proxy.releaseResource();
					if (FrameActiv.instance != null) {
						FrameActiv.instance.closeFrame();
					}
					finish();
				}
			}
		} catch (Exception ex) {
			// Any other failure is printed and leads to an exit three seconds later.
			ex.printStackTrace();
			String errorText = "---NineGridAc--processIntent--e=" + ex;
			this.scheduleExit();
		}
	}
	/**
	 * Routes replies from auth and login requests. tradeTask is created only by a run command, so
	 * these branches depend on that command having run first.
	 */
	@Override
	public final void onResult(BaseMessage response) {
		// A null reply shows the stored login message and schedules an exit.
		if (response == null) {
			DialogHelper.showToast(instance,
					AppSettings.getInstance().loginMessage);
			scheduleExit();
		} else if (response instanceof LoginCheck) {
			LoginCheck loginReply = (LoginCheck) response;
			tradeTask.handleLoginResult(instance, loginReply, this);
		} else if (response instanceof AuthInitRequest) {
			AuthInitRequest authReply = (AuthInitRequest) response;
			// A nonzero resCode shows the server's error text. Zero passes the reply on to
			// StartupRouter's register step.
			if (response.resCode != 0) {
				DialogHelper.showToast(instance, response.errMsg);
				finish();
			} else {
				tradeTask.handleRegisterResult(this, authReply);
			}
		} else {
			// Reply types that are not handled above lead to an exit.
			scheduleExit();
		}
	}

	/**
	 * Fills TradeConstants with the OS version, resolution, network type, operator, roaming flag
	 * and model. The resolution is width X height, such as "720X1280".
	 */
	public final void collectDeviceInfo() {
		TradeConstants.osVersion = Build.VERSION.RELEASE;
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = this.getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		TradeConstants.screenResolution = "" + metrics.widthPixels + "X"
				+ metrics.heightPixels;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			TradeConstants.networkType = "无网络连接";
		} else {
			// An active network that is neither WIFI nor mobile, or no active network at all,
			// leaves networkType null.
			NetworkInfo nwinfo = connectivityManager.getActiveNetworkInfo();
			String strNet = null;
			if (nwinfo != null) {
				if (nwinfo.getTypeName().trim().equals("WIFI")) {
					strNet = "WIFI";
				}
				if (nwinfo.getTypeName().trim().equalsIgnoreCase("mobile")) {
					// For mobile data, the telephony subtype is mapped to a label. Subtypes not
					// listed fall to the default label.
					switch (telephonyManager.getNetworkType()) {
					case TelephonyManager.NETWORK_TYPE_CDMA:
						strNet = "CDMA(2G)";
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						strNet = "EDGE(2.7G)";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						strNet = "EVDO-O(3G)";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						strNet = "EVDO-A(3G)";
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						strNet = "GPRS(2.5G)";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						strNet = "HSDPA(3G)";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						strNet = "HSPA(3G)";
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						strNet = "HSUPA(3G)";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						strNet = "UMTS(3G)";
						break;
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						strNet = "unknown(未知)";
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						strNet = "iDen(2G)";
						break;
					default:
						strNet = "参数无效或未知网络类型";
					}
				}
			}

			TradeConstants.networkType = strNet;
		}
		TradeConstants.operatorName = telephonyManager
				.getNetworkOperatorName();

		// Roaming is stored as "y" or "n".
		if (telephonyManager.isNetworkRoaming()) {
			TradeConstants.roaming = "y";
		} else {
			TradeConstants.roaming = "n";
		}
		TradeConstants.signCode = Build.MODEL;

	}

	/**
	 * Called by DialogHelper.initiate after the trade state was cleared. The splash keeps no
	 * account data, so there is nothing to redraw.
	 */
	public final void refresh(Object accountData) {
	}

	/**
	 * Each call creates a new Timer, so several calls schedule several exits, each running
	 * ExitTimerTask after 3000 ms.
	 */
	public final void scheduleExit() {
		Timer shutdownTimer = new Timer();
		shutdownTimer.schedule(new ExitTimerTask(this), 3000);
	}

	/**
	 * Stores the text before posting an empty message. ProgressHandler reads promptText when it
	 * handles the message, so the latest text wins.
	 */
	public final void showMessage(String message) {
		promptText = message;
		Message messagePayload = new Message();
		progressHandler.sendMessage(messagePayload);
	}

	/**
	 * Handles error text from requests. A message containing "408" opens the network error dialog.
	 * Any other message shows a toast and calls the empty finish override.
	 */
	@Override
	public final void onKeyedResult(String message, BaseMessage response) {
		Log.i("info", "content:" + message);
		if (response instanceof AuthInitRequest) {
			if (message.contains("408")) {
				netHelper.showNetworkErrorDialog(message, null);
			} else {
				DialogHelper.showToast(instance, message);
				finish();
			}
		} else if (message.contains("NetErrorPrompt")) {
			// Removes the marker and the one character before it. "timeout 408|NetErrorPrompt" has
			// the marker at index 12, so substring(0, 11) gives "timeout 408".
			message = message.substring(0,
					message.indexOf("NetErrorPrompt") - 1);
			if (message.contains("408")) {
				netHelper.showNetworkErrorDialog(message, null);
			} else {
				DialogHelper.showToast(instance, message);
				finish();
			}
		} else {
			DialogHelper.showToast(instance, message);
			finish();
		}
	}

	/**
	 * Order matters here: the title feature is requested before processIntent sets the content
	 * view, and instance and telephonyManager are set before initiate can use them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TradeConstants.accountTypeValue = getPackageName();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SkinManager.getInstance().loadSavedSkin();

		mainHandler = new Handler();
		FlashGridActv.instance = this;
		AppManager.getInstance();
		// AppManager.getInstance is called just before the static count is read.
		appType = AppManager.getActivityCount();
		netHelper = new DialogHelper(this);
		try {
			Context context = this.getWindow().getContext();
			// The version string is optional for noticeText. If it cannot be loaded, the error is
			// dropped.
			int resId = this.getResourceId("xct_lthj_app_version", "string");

			TradeConstants.noticeText = context.getResources().getString(resId);
		} catch (Exception e) {
			String errorText = "--getAppProperty-=" + e;
		}

		this.getIntent();
		Window window = this.getWindow();
		WindowManager wm = window.getWindowManager();
		this.screenWidth = wm.getDefaultDisplay().getWidth();
		AppSettings.getInstance().screenWidth = this.screenWidth;
		this.screenHeight = wm.getDefaultDisplay().getHeight();
		AppSettings.getInstance().screenHeight = this.screenHeight;
		// Height buckets the screen: up to 480 gives "1", up to 960 gives "2", and anything larger
		// gives "3". A height of 800 gives "2" and a height of 1280 gives "3".
		if (this.screenHeight <= 480) {
			TradeConstants.screenSizeClass = "1";
		} else if (this.screenHeight <= 960) {
			TradeConstants.screenSizeClass = "2";
		} else {
			TradeConstants.screenSizeClass = "3";
		}

		// This repeats the version lookup outside any try, so a missing resource throws from
		// onCreate here.
		AppSettings.getInstance().loginTypeHint = window
				.getContext()
				.getResources()
				.getString(
						this.getResourceId("xct_lthj_app_version", "string"));

		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		TradeConstants.imei = telephonyManager.getDeviceId();
		TradeConstants.imsi = telephonyManager.getSubscriberId();
		// deviceImei is given the subscriber ID, and a fixed placeholder string is used when that
		// ID is null.
		AppSettings.getInstance().deviceImei = TradeConstants.imsi;
		if (AppSettings.getInstance().deviceImei == null) {
			AppSettings.getInstance().deviceImei = "DEVICEIDISNULL";
		}

		loadNativeLibrary();
	}

	// Consumes every key event
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that the next initiate call, run after the activity next
		// starts, reads this new intent.
		setIntent(intent);

		loadNativeLibrary();
		SkinManager.getInstance().loadSavedSkin();
	}

	@Override
	protected void onResume() {
		// Any open network dialog is dismissed both when the activity resumes and when it stops.
		netHelper.dismissDialogView();

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Handler startupHandler = new Handler();
		Runnable startupRunnable = new StartupRunnable(this);
		// initiate runs 400 ms after every start, so returning to this screen reprocesses the
		// current intent.
		startupHandler.postDelayed(startupRunnable, 400);
	}

	@Override
	protected void onStop() {
		netHelper.dismissDialogView();

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops signal updates so the listener does not keep writing TradeConstants after the
		// activity is destroyed.
		if (signalListener != null && telephonyManager != null) {
			telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
			signalListener = null;
		}
		super.onDestroy();
	}
}
