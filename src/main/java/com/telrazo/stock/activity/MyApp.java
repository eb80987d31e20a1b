/*
 * Keeps the app's shared state in public static fields and fills it when the process starts:
 * onCreate registers the crash handler, then initAll resets defaults and lays any saved values
 * over them. initAll then builds the fixed head, side and watchlist pages and the code tables, and
 * onCreate last reads the user session from "userconfig". Settings are kept as comma- and
 * underscore-joined strings in four preference files: the settings file named by a resource,
 * "data", "notice" and "userguide". Each load method must parse exactly what its save partner
 * writes. All of them reuse and replace the one static prefs handle.
 */
package com.telrazo.stock.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.TelephonyManager;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.protocol.QaApiClient;
import com.telrazo.stock.base.PreferenceStore;
import com.telrazo.stock.crashhandler.CrashHandler;
import com.telrazo.stock.network.StockClient;
import com.telrazo.stock.util.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
	//--------------------静态变量--------------------
	public static int selectedIndex = -1;
	public static Thread uiThread;
	public static int statusBarHeight = 30;
	public static float density = 1.0f;
	/**
	 * initAll sets this to true before loading, so it ends up false only when the saved "isFirst"
	 * value reads "false".
	 */
	public static boolean firstRun = true;
	public static boolean quoteEnabled = false;
	/**
	 * quoteEnabled, quoteInterval, quoteCompact and quoteMode are saved together as the four
	 * comma-separated parts of "quoteParams".
	 */
	public static int quoteInterval = 15;
	public static boolean quoteCompact = false;
	public static int quoteMode = 1;
	/**
	 * These four code tables stay null until initAll fills them.
	 */
	public static byte[] allTypeCodes;
	public static byte[] mainTypeCodes;
	public static byte[] techCodes;
	public static byte[] sortTypeCodes;
	public static String[] menuNames;
	public static String[] tabNames;
	public static String[] sortNames;
	public static String[] quoteNames;
	public static String[] indexNames;
	public static Activity currentActivity;
	public static int screenHeight;
	public static int screenWidth;
	/**
	 * Read from both the settings file and the "notice" file; initAll loads "notice" second, so
	 * its value wins when both exist.
	 */
	private static boolean networkNotice = true;
	private static boolean playNotice = true;
	public static boolean messagePush = true;//提醒推送
	/**
	 * pushDelay, pushStartTime and pushEndTime are saved with messagePush as one four-part
	 * "messagePush" string in the "notice" file.
	 */
	public static int pushDelay = 10;
	public static int pushStartTime = 800;
	public static int pushEndTime = 1800;
	/**
	 * Fetched once when the class loads; every method here reads and writes settings through this
	 * shared instance.
	 */
	public static StockClient config = StockClient.getInstance();
	public static boolean sessionValid = true;
	public static QaApiClient userSession = QaApiClient.getInstance();
	/**
	 * Raw list whose entries finishAllActivities casts to Activity, so anything else stored here
	 * throws ClassCastException there.
	 */
	public static List activityStack = new ArrayList();
	//--------------------用户引导静态变量--------------------
	public static boolean lookedUserGuide = false;
	/**
	 * These starting values stay in effect when the "userguide" file is absent or a key in it is
	 * neither "true" nor "false".
	 */
	public static boolean lookedMyStock = true;
	public static boolean lookedTrend = false;
	public static boolean lookedTech = true;
	public static boolean lookedSearch = true;
	public static boolean lookedSort = true;
	public static boolean lookedStockMainFlag = false;
	public static boolean lookedWengu = false;
	public static boolean lookedQuestionDetail = false;

	//--------------------成员变量--------------------
	private boolean loaded = false;
	/**
	 * Replaced by every load and save method, so it only ever points at the file most recently
	 * opened.
	 */
	private static PreferenceStore prefs;

	/**
	 * Set at the start of onCreate; getInstance returns null before that.
	 */
	private static MyApp instance = null;
	//--------------------成员方法--------------------
	public static MyApp getInstance() {
		return instance;
	}


	// 剔除所有的Activity
	public static void finishAllActivities() {
		// Walks from the newest entry to the oldest and skips nulls. Finished activities are not
		// removed, so the list still holds them afterwards.
		int size = activityStack.size();
		for (int i = size - 1; i >= 0; i--) {
			if (activityStack.get(i) != null) {
				((Activity) activityStack.get(i)).finish();
			}
		}
	}

	/**
	 * Puts every setting back to its built-in value before loadSavedSettings lays saved values on
	 * top; it does not touch firstRun, which initAll resets itself.
	 */
	public final void initDefaults() {
		// A saved server name of "000" counts as no server chosen.
		if (config.serverName != null && config.serverName.equals("000")) {
			config.serverName = null;
		}
		//初始化可以选择的服务器
		config.names = getResources().getStringArray(R.array.servernames);
		config.codes = getResources().getStringArray(R.array.serverips);
		config.ids = getResources().getIntArray(R.array.serverports);
		config.serverIndex = 1;
		quoteEnabled = false;
		quoteInterval = 15;
		quoteCompact = false;
		quoteMode = 1;
		// keys and shorts are parallel, 21 entries each: row n of shorts holds up to four
		// parameters for the key at position n. Both loadSavedSettings and saveSettings rely on
		// this pairing when they index by position.
		StockClient.keys = new byte[]{
				0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
				11, 12, 13, 23, 16, 17, 18, 19, 20, 29
		};
		config.shorts = new short[][]//技术指标参数默认值
 {
						{5, 10, 20, 0}, {5, 10, 20, 0}, {5, 10, 20, 0}, {6, 12, 0, 0}, {12, 26, 9, 0}, {12, 6, 0, 0},
						{6, 6, 0, 0}, {6, 6, 0, 0},
						{6, 12, 0, 0}, {5, 5, 5, 0}, {0, 5, 2, 20},
						{10, 20, 0, 0}, {9, 3, 3, 1}, {12, 26, 0, 0}, {26, 0, 0, 0}, {5, 20, 0, 0}, {26, 6, 0, 0},
						{0, 0, 0, 0}, {0, 0, 0, 0},
						{20, 200, 200, 0}, {17, 50, 99, 0}};
		networkNotice = true;
		playNotice = true;
		messagePush = true;
		pushDelay = 10;
		pushStartTime = 800;
		pushEndTime = 1800;
	}

	/**
	 * Checks that the XML file exists before opening the store, so on first launch nothing is
	 * parsed and the defaults stay. Nothing in here catches exceptions: a missing or non-numeric
	 * value throws, initAll swallows it, and every field after the failing one keeps its default.
	 */
	public final void loadSavedSettings() {
		String filePath = getResources().getString(R.string.settingFile);
		File file = new File(getApplicationInfo().dataDir + "/shared_prefs/"
				+ filePath + ".xml");

		if (file.exists()) {
			prefs = new PreferenceStore(this, filePath);
			config.protocolVersion = Integer.parseInt(prefs.getString("userType"));
			config.serverName = prefs.getString("CID");
			config.userName = prefs.getString("V_CID");
			config.userNameResolved = prefs.getString("mobile");

			// Narrowed to byte because serverIndex is a byte; saveSettings writes it back as a
			// decimal int.
			config.serverIndex = (byte) Integer.parseInt(prefs.getString("serverIdx"));
			String nameList = prefs.getString("serverName");
			// Split on "," to match how saveSettings joins the names, so a server name that
			// contains a comma comes back as two entries.
			config.names = nameList.split(",");
			String codeList = prefs.getString("serverIP");
			config.codes = codeList.split(",");
			String idList = prefs.getString("serverPort");
			String[] ids = idList.split(",");
			config.ids = new int[ids.length];
			for (int i = 0; i < ids.length; i++) {
				config.ids[i] = Integer.parseInt(ids[i]);
			}
			String isFirstStr = prefs
					.getString("isFirst");
			// A null "isFirst" throws here and skips the rest of the load, leaving quote, tech and
			// watchlist settings at their defaults.
			if (isFirstStr.equals("true")) {
				firstRun = true;
			} else if (isFirstStr.equals("false")) {
				firstRun = false;
			}
			String info = prefs.getString("quoteParams");
			if (info != null) {
				String[] infos = info.split(",");
				// Only a string of exactly four parts is used; for example "true,15,false,1" gives
				// enabled true, interval 15, compact false and mode 1. Any other part count leaves
				// all four at their defaults.
				if (infos != null && infos.length == 4) {
					quoteEnabled = false;
					if (infos[0].equals("true")) {
						quoteEnabled = true;
					}
					quoteInterval = Integer.parseInt(infos[1]);
					quoteCompact = false;
					if (infos[2].equals("true")) {
						quoteCompact = true;
					}
					quoteMode = Integer.parseInt(infos[3]);
				}
			}

			// Reads each row by its key at the same position; for example key 23, at position 13,
			// fills shorts[13] from "TECH_23". Fewer than four values leave the remaining defaults
			// in place, while more than four run past the row and throw.
			for (int n = 0; n < config.keys.length; n++) {
				String savedValues = prefs.getString("TECH_"
						+ config.keys[n]);
				if (savedValues != null) {
					String[] values = savedValues.split(",");
					if (values != null) {
						for (int j = 0; j < values.length; j++) {
							config.shorts[n][j] = (short) Integer
									.parseInt(values[j]);
						}
					}
				}
			}

			// Format is entries joined by ",", each "stockType_name_text", for example
			// "16_000001_上证指数,32_399001_深证成指". Entries with fewer than 3 parts are skipped. Parts
			// after the third are dropped, so a name or text containing "_" or "," does not
			// round-trip.
			String savedStocks = prefs.getString("mystock");
			if (savedStocks != null && savedStocks.length() > 0) {
				String[] stockEntries = savedStocks.split(",");
				if (stockEntries != null && stockEntries.length > 0) {
					for (int i = 0; i < stockEntries.length; i++) {
						if (stockEntries[i] != null) {
							String[] fields = stockEntries[i].split("_");
							if (fields == null || fields.length < 3) {
								continue;
							}
							TechCache page = new TechCache();
							page.stockType = (byte) Integer.parseInt(fields[0]);
							page.name = fields[1];
							page.text = fields[2];
							config.addPage(page);
						}
					}
				}
			}
			// networknotice and playnotice are also stored in the "notice" file, and
			// loadNoticeSettings, which runs afterwards, can override what is set here.
			String _networkNotice = prefs.getString("networknotice");
			if (_networkNotice != null) {
				if (_networkNotice.equals("true")) {
					networkNotice = true;
				} else if (_networkNotice.equals("false")) {
					networkNotice = false;
				}
			}
			String _playNotice = prefs.getString("playnotice");
			if (_playNotice != null) {
				if (_playNotice.equals("true")) {
					playNotice = true;
				} else if (_playNotice.equals("false")) {
					playNotice = false;
				}
			}
		}
	}

	/**
	 * Returns fifteen zeros when the telephony lookup throws or returns null, so callers always
	 * get a non-null string.
	 */
	public final String getDeviceId2() {
		String deviceId = "000000000000000";
		try {
			TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			deviceId = manager.getDeviceId();
		} catch (Exception e) {
		}

		if (deviceId == null) {
			deviceId = "000000000000000";

		}
		return deviceId;
	}

	public final String getVersionName() {
		PackageManager manager = getPackageManager();
		// Used only if the package lookup throws NameNotFoundException.
		String versionName = "1.0";
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * Steps run in order: read the network type and device id, reset defaults, then load the
	 * settings, notice and user-guide files. Each load is wrapped in its own try, so a failure in
	 * one still lets the others and the fixed setup below run.
	 */
	public final void initAll() {
		config.selectedId = SystemUtils.getNetworkType(this);
		config.deviceId = getDeviceId2();
		firstRun = true;
		initDefaults();
		try {
			loadSavedSettings();
		} catch (Exception e) {
		}
		try {
			loadNoticeSettings();
		} catch (Exception e) {

		}

		try {
			String userGuidePath = "userguide";
			File f1 = new File(getApplicationInfo().dataDir + "/shared_prefs/"
					+ userGuidePath + ".xml");

			// Each flag changes only on an exact "true" or "false"; a missing key keeps the
			// field's starting value.
			if (f1.exists()) {
				prefs = new PreferenceStore(this, userGuidePath);
				String lookedUserGuideFlag = prefs
						.getString("looked_userguide");
				if (lookedUserGuideFlag != null) {
					if (lookedUserGuideFlag.equals("true")) {
						lookedUserGuide = true;
					} else if (lookedUserGuideFlag.equals("false")) {
						lookedUserGuide = false;
					}
				}

				String lookedMyStockFlag = prefs
						.getString("looked_mystock");
				if (lookedMyStockFlag != null) {
					if (lookedMyStockFlag.equals("true")) {
						lookedMyStock = true;
					} else if (lookedMyStockFlag.equals("false")) {
						lookedMyStock = false;
					}
				}

				String lookedTrendFlag = prefs.getString("looked_trend");
				if (lookedTrendFlag != null) {
					if (lookedTrendFlag.equals("true")) {
						lookedTrend = true;
					} else if (lookedTrendFlag.equals("false")) {
						lookedTrend = false;
					}
				}

				String lookedTechFlag = prefs.getString("looked_tech");
				if (lookedTechFlag != null) {
					if (lookedTechFlag.equals("true")) {
						lookedTech = true;
					} else if (lookedTechFlag.equals("false")) {
						lookedTech = false;
					}
				}

				String lookedSearchFlag = prefs.getString("looked_search");
				if (lookedSearchFlag != null) {
					if (lookedSearchFlag.equals("true")) {
						lookedSearch = true;
					} else if (lookedSearchFlag.equals("false")) {
						lookedSearch = false;
					}
				}

				String lookedSortFlag = prefs.getString("looked_sort");
				if (lookedSortFlag != null) {
					if (lookedSortFlag.equals("true")) {
						lookedSort = true;
					} else if (lookedSortFlag.equals("false")) {
						lookedSort = false;
					}
				}
				String lookedStockMainFlag1 = prefs.getString("looked_stockmain");
				if (lookedStockMainFlag1 != null) {
					if (lookedStockMainFlag1.equals("true")) {
						lookedStockMainFlag = true;
					} else if (lookedStockMainFlag1.equals("false")) {
						lookedStockMainFlag = false;
					}
				}

				String lookedWenguFlag = prefs.getString("looked_wengu");
				if (lookedWenguFlag != null) {
					if (lookedWenguFlag.equals("true")) {
						lookedWengu = true;
					} else if (lookedWenguFlag.equals("false")) {
						lookedWengu = false;
					}
				}

				String lookedQuestionDetailFlag = prefs.getString("looked_questiondetail");
				if (lookedQuestionDetailFlag != null) {
					if (lookedQuestionDetailFlag.equals("true")) {
						lookedQuestionDetail = true;
					} else if (lookedQuestionDetailFlag.equals("false")) {
						lookedQuestionDetail = false;
					}
				}
			}
		} catch (Exception e1) {
		}


		// headPages is created only here, so loadDataPrefs and saveDataPrefs, which index it as
		// HSZS_0 and HSZS_1, depend on initAll having run first.
		config.headPages = new TechCache[2];
		config.headPages[0] = new TechCache();
		config.headPages[0].stockType = 16;
		config.headPages[0].name = "000001";
		config.headPages[0].text = "沪";
		config.headPages[1] = new TechCache();
		config.headPages[1].stockType = 32;
		config.headPages[1].name = "399001";
		config.headPages[1].text = "深";
		String[] names = new String[]{"000016", "000010", "000001", "000002"
				, "000003", "000011", "000300", "399004", "399106", "399001"
				, "399002", "399003", "399005", "399006", "399305", "399355"
				, "399356", "399357"};

		// Needs at least as many entries as the 18 codes below; a shorter array throws, and the
		// rest of initAll is skipped because onCreate catches the exception.
		String[] stocknames = getResources().getStringArray(R.array.hotindexnames);

		config.sidePages = new TechCache[names.length];
		for (int i = 0; i < names.length; i++) {
			config.sidePages[i] = new TechCache();
			// The first seven codes share stockType 16 with "000001"; the rest share 32 with "399001".
			config.sidePages[i].stockType = i < 7 ? (byte) 16 : (byte) 32;
			config.sidePages[i].name = names[i];
			config.sidePages[i].text = stocknames[i];
		}
		// Runs only when "mystock" gave no entries. Saving right away writes the settings file, so
		// the next launch finds it and loads these two pages.
		if (config.pages == null || config.pages.length <= 0) {
			config.pages = new TechCache[2];//设置自选股的默认值
			config.pages[0] = new TechCache();
			config.pages[0].stockType = 16;
			config.pages[0].name = "000001";
			config.pages[0].text = "上证指数";
			config.pages[1] = new TechCache();
			config.pages[1].stockType = 32;
			config.pages[1].name = "399001";
			config.pages[1].text = "深证成指";
			saveSettings();
		}
		// The current page starts as the first watchlist entry; loadDataPrefs can later replace it
		// with the saved "CurrentStock".
		if (config.pages != null && config.pages.length > 0) {
			config.setCurrentPage(config.pages[0].stockType,
					config.pages[0].name, config.pages[0].text);
		}
		allTypeCodes = new byte[]{
				16,
				17, 18,
				19, 20,
				32,
				33, 34,
				35, 36,
				40,};

		mainTypeCodes = new byte[]{
				17, 18,
				19, 20,
				33, 34,
				35, 36,
				40,};

		techCodes = new byte[]{
				0, 1,
				4, 8,
				12, 14,
				15, 20,
				19, 50,
		};

		sortTypeCodes = new byte[]{1, 2,
				3, 4, 5, 6, 7, 8
				, 9};
		menuNames = getResources().getStringArray(R.array.menuitems);
		tabNames = getResources().getStringArray(R.array.mainMenuItems);
		sortNames = getResources().getStringArray(R.array.sortnames);
		quoteNames = getResources().getStringArray(R.array.quotenames);
		indexNames = getResources().getStringArray(R.array.indexnames);

		// Runs after loadSavedSettings, so any saved "userType" other than 17 is replaced and the
		// saved server and user names are dropped. This stays in memory until saveSettings next
		// runs.
		if (config.protocolVersion != 17) {
			config.protocolVersion = 17;
			config.serverName = null;
			config.userName = null;
		}
	}

	/**
	 * Writes every key that loadSavedSettings reads, in the same formats: lists are joined with
	 * "," and the watchlist uses "stockType_name_text".
	 */
	public final void saveSettings() {
		String filePath = getResources().getString(R.string.settingFile);

		prefs = new PreferenceStore(this, filePath);

		String value = "" + config.protocolVersion;
		prefs.putString("userType",
				value);
		value = config.serverName;
		prefs.putString("CID", value);

		value = config.userName;
		prefs.putString("V_CID", value);

		value = config.userNameResolved;
		prefs.putString("mobile", value);

		value = "" + (int) config.serverIndex;
		prefs.putString("serverIdx", value);

		value = "";
		for (int i = 0; i < config.names.length; i++) {
			value += (i == 0 ? "" : ",") + config.names[i];
		}
		prefs.putString("serverName", value);

		value = "";
		for (int i = 0; i < config.codes.length; i++) {
			value += (i == 0 ? "" : ",") + config.codes[i];
		}
		prefs.putString("serverIP", value);

		value = "";
		for (int i = 0; i < config.ids.length; i++) {
			value += (i == 0 ? "" : ",") + config.ids[i];
		}
		prefs.putString("serverPort", value);

		value = firstRun ? "true" : "false";
		prefs.putString("isFirst",
				value);
		value = "";
		// With the defaults this writes "false,15,false,1", the four-part layout loadSavedSettings
		// expects.
		value += quoteEnabled ? "true" : "false";
		value += "," + quoteInterval + ",";
		value += quoteCompact ? "true" : "false";
		value += "," + quoteMode;
		prefs.putString("quoteParams", value);

		// One entry per key, paired by position with its row; for example key 12 pairs with row
		// {9,3,3,1} and is written as "TECH_12" = "9,3,3,1".
		for (int i = 0; i < config.keys.length; i++) {
			value = "";
			for (int j = 0; j < config.shorts[i].length; j++) {
				value += (j == 0 ? "" : ",") + config.shorts[i][j];
			}
			prefs.putString("TECH_"
					+ config.keys[i], value);
		}

		value = "";
		// Reads config.pages without a null check; initAll makes sure it has at least one entry
		// before its first call here.
		for (int i = 0; i < config.pages.length; i++) {
			value += (i == 0 ? "" : ",") + config.pages[i].stockType + "_" + config.pages[i].name + "_" + config.pages[i].text;
		}
		prefs.putString("mystock", value);

		value = networkNotice ? "true" : "false";
		prefs.putString("networknotice",
				value);
		value = playNotice ? "true" : "false";
		prefs.putString("playnotice",
				value);
	}

	/**
	 * Reads the "data" file. There are no null or format checks, so a missing "StatusBarHeight" or
	 * "CurrentStock" throws to the caller.
	 */
	public final void loadDataPrefs() {
		String filePath = "data";
		File file = new File(getApplicationInfo().dataDir + "/shared_prefs/"
				+ filePath + ".xml");

		if (file.exists()) {
			prefs = new PreferenceStore(this, filePath);
			String value = prefs.getString("StatusBarHeight");
			statusBarHeight = Integer.parseInt(value);
			String currentStock = prefs.getString("CurrentStock");
			String[] fields = currentStock.split("_");
			if (fields != null && fields.length >= 3) {
				TechCache page = new TechCache();
				page.stockType = (byte) Integer.parseInt(fields[0]);
				page.name = fields[1];
				page.text = fields[2];
				config.setCurrentPage(page.stockType, page.name, page.text);
			}
			// The first number is countH and the rest fill ids; for example "3,10,20" gives countH
			// 3 and ids {10,20}. A lone "3" gives an empty ids array, and an empty string leaves
			// ids unchanged.
			String quoteValue = prefs.getString("CurrentStock_Quote");
			if (quoteValue != null && quoteValue.length() > 0) {
				String[] quoteParts = quoteValue.split(",");
				if (quoteParts != null && quoteParts.length > 0) {
					config.currentPage.countH = Integer.parseInt(quoteParts[0]);
					config.currentPage.ids = new int[quoteParts.length - 1];
					for (int i = 1; i < quoteParts.length; i++) {
						config.currentPage.ids[i - 1] = Integer.parseInt(quoteParts[i]);
					}
				}
			}
			// Unlike CurrentStock_Quote, these strings have no leading count: every part goes into
			// ids.
			for (int i = 0; i < config.headPages.length; i++) {
				quoteValue = prefs.getString("HSZS_" + i + "_Quote");
				if (quoteValue != null && quoteValue.length() > 0) {
					String[] quoteParts = quoteValue.split(",");
					if (quoteParts != null && quoteParts.length > 0) {
						config.headPages[i].ids = new int[quoteParts.length];
						for (int j = 0; j < quoteParts.length; j++) {
							config.headPages[i].ids[j] = Integer.parseInt(quoteParts[j]);
						}
					}
				}
			}
		}
	}

	/**
	 * Uses config.currentPage and config.headPages with no null checks, so it expects initAll to
	 * have set both.
	 */
	public final void saveDataPrefs() {
		String filePath = "data";

		prefs = new PreferenceStore(this, filePath);

		String value = "" + statusBarHeight;
		prefs.putString("StatusBarHeight", value);
		// Same "stockType_name_text" layout that loadDataPrefs splits on "_".
		value = "" + config.currentPage.stockType + "_" + config.currentPage.name + "_" + config.currentPage.text;
		prefs.putString("CurrentStock", value);

		value = "";
		if (config.currentPage.ids != null) {
			// countH comes first and is followed by a comma, so ids {10,20} with countH 3 become
			// "3,10,20". With an empty ids array it writes "3,", and the split in loadDataPrefs
			// drops the trailing empty part.
			value = "" + config.currentPage.countH + ",";
			for (int i = 0; i < config.currentPage.ids.length; i++) {
				value += (i == 0 ? "" : ",") + config.currentPage.ids[i];
			}
		}
		prefs.putString("CurrentStock_Quote", value);

		for (int k = 0; k < config.headPages.length; k++) {
			value = "";
			if (config.headPages[k].ids != null) {
				for (int i = 0; i < config.headPages[k].ids.length; i++) {
					value += (i == 0 ? "" : ",") + config.headPages[k].ids[i];
				}
			}
			prefs.putString("HSZS_" + k + "_Quote", value);
		}
	}

	/**
	 * The "messagePush" value is applied only when it has exactly four parts, for example
	 * "true,10,800,1800"; otherwise all four push fields keep their current values.
	 */
	public final void loadNoticeSettings() {
		String filePath = "notice";
		File file = new File(getApplicationInfo().dataDir + "/shared_prefs/"
				+ filePath + ".xml");

		if (file.exists()) {
			prefs = new PreferenceStore(this, filePath);
			String value = prefs.getString("networknotice");
			if (value != null) {
				if (value.equals("true")) {
					networkNotice = true;
				} else if (value.equals("false")) {
					networkNotice = false;
				}
			}
			value = prefs.getString("playnotice");
			if (value != null) {
				if (value.equals("true")) {
					playNotice = true;
				} else if (value.equals("false")) {
					playNotice = false;
				}
			}
			value = prefs.getString("messagePush");
			if (value != null) {
				String[] values = value.split(",");
				if (values != null && values.length == 4) {
					messagePush = false;
					if (values[0].equals("true")) {
						messagePush = true;
					}
					pushDelay = Integer.parseInt(values[1]);
					pushStartTime = Integer.parseInt(values[2]);
					pushEndTime = Integer.parseInt(values[3]);
				}
			}
		}
	}

	/**
	 * Writes the same keys and four-part "messagePush" layout that loadNoticeSettings reads.
	 */
	public final void saveNoticeSettings() {
		String filePath = "notice";
		prefs = new PreferenceStore(this, filePath);

		String value = networkNotice ? "true" : "false";
		prefs.putString("networknotice",
				value);
		value = playNotice ? "true" : "false";
		prefs.putString("playnotice",
				value);
		value = "";
		value += messagePush ? "true" : "false";
		value += "," + pushDelay;
		value += "," + pushStartTime;
		value += "," + pushEndTime;
		prefs.putString("messagePush", value);
	}

	/**
	 * Writes every flag under the key that initAll reads it back from.
	 */
	public final void saveUserGuideSettings() {
		String filePath = "userguide";
		prefs = new PreferenceStore(this, filePath);

		String value = lookedUserGuide ? "true" : "false";
		prefs.putString("looked_userguide", value);

		value = lookedMyStock ? "true" : "false";
		prefs.putString("looked_mystock", value);

		value = lookedTrend ? "true" : "false";
		prefs.putString("looked_trend", value);

		value = lookedTech ? "true" : "false";
		prefs.putString("looked_tech", value);

		value = lookedSearch ? "true" : "false";
		prefs.putString("looked_search", value);

		value = lookedSort ? "true" : "false";
		prefs.putString("looked_sort", value);

		value = lookedStockMainFlag ? "true" : "false";
		prefs.putString("looked_stockmain", value);

		value = lookedWengu ? "true" : "false";
		prefs.putString("looked_wengu", value);

		value = lookedQuestionDetail ? "true" : "false";
		prefs.putString("looked_questiondetail", value);
	}

	@Override
	public void onCreate() {
		// Assigned before anything else so getInstance returns this object while initialization
		// runs.
		instance = this;
		super.onCreate();
		// Crash配置
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		// Any exception from initAll is ignored, so statics it had not reached keep their field
		// defaults and the session read below still runs.
		try {
			initAll();
		} catch (Exception e) {

		}

		PreferenceStore userInfo = new PreferenceStore(this, "userconfig");
		userSession.userId = userInfo.getInt("userid");

		userSession.username = userInfo.getStringOrEmpty("username");

		userSession.authToken = userInfo.getStringOrEmpty("auth");

	}

	@Override
	public void onTerminate() {
		// Asks the activity manager to restart this package by name, then System.exit ends the
		// virtual machine.
		ActivityManager activitymgr = (ActivityManager) getSystemService(Application.ACTIVITY_SERVICE);
		activitymgr.restartPackage(this.getPackageName());
		System.exit(0);
		instance = null;
	}
}
