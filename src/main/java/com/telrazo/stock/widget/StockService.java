/*
 * Background service that drives a stock-quote home-screen widget by cycling through
 * MyApp.config.pages in groups of five. Each onStart draws the current group, moves pageOffset to
 * the next group and decides whether to launch a QuoteRefreshTask. It then re-arms a 5-second RTC
 * alarm that restarts this service with the same intent, and that loop is what keeps the widget
 * cycling. A refresh starts only when a network is available and config.connecting is false; the
 * task sets that flag while it runs and calls updateWidgetPage when it ends. Receivers for
 * per-stock actions and for screen on/off are re-registered on each start.
 */
package com.telrazo.stock.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.base.TextUtil;

import java.util.Date;

/**
 * 后台更新服务(行情)
 */

public class StockService extends Service {
	private MyApp app = null;
	private PendingIntent alarmIntent;
	private static AlarmManager alarmManager;
	// 控制标识
	protected static boolean refreshEnabled = true;
	protected static boolean marketOpen = true;
	/**
	 * These receivers are static, so every instance shares them; onStart unregisters them before
	 * it registers them again.
	 */
	private static BroadcastReceiver widgetReceiver = new StockAppWidgetProvider();
	private static BroadcastReceiver screenReceiver = new ScreenStateReceiver();

	/**
	 * pageOffset is the index in config.pages of the first entry shown. It advances by 5 and
	 * resets to 0 when the next step would reach the end.
	 */
	private int pageOffset;
	/**
	 * remainingPages starts as the number of five-entry groups, which is ceil(pages.length / 5),
	 * and onStart decrements it once per run.
	 */
	private int remainingPages;
	private boolean receiversRegistered = false;

	/**
	 * Returns true only once config.connected is set. Until then it sends request type 1 and
	 * returns false, so the caller skips this round.
	 */
	public static boolean isDataLoaded() {
		boolean rs = false;
		if (MyApp.config.connected) {
			rs = true;
		} else {
			MyApp.config.requestPage((byte) 1, null, null, -1, -1, -1, -1);
		}
		return rs;
	}

	/**
	 * 判断网络后刷新数据
	 */
	private void startRefreshIfOnline() {
		// The device counts as online only when an active network exists and reports itself
		// available. A new refresh thread starts only when no refresh is already marked as
		// connecting.
		boolean online = false;
		ConnectivityManager cManager = (ConnectivityManager) app
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cManager != null) {
			NetworkInfo ni = cManager.getActiveNetworkInfo();
			if (ni != null && ni.isAvailable()) {
				online = true;
			}
		}
		if (online) {
			if (!MyApp.config.connecting) {
				new Thread(new QuoteRefreshTask(this)).start();
			}
		}
	}

	/**
	 * 更新显示
	 */
	public final void updateWidgetPage() {
		int showUnitCount = 5;
		int showCount = 0;
		int i = 0;
		// With 12 pages, offset 5 shows 5 entries and offset 10 shows 12 - 10 = 2. When offset + 5
		// equals the length, the else branch still yields 5.
		if (pageOffset + showUnitCount < MyApp.config.pages.length) {
			showCount = showUnitCount;
		} else {
			showCount = MyApp.config.pages.length - pageOffset;
		}
		// The total number of groups is a ceiling division: 12 pages gives 12 / 5 + 1 = 3, and 10
		// pages gives 2.
		int pageCount = MyApp.config.pages.length % showUnitCount == 0 ? MyApp.config.pages.length/ showUnitCount : MyApp.config.pages.length/ showUnitCount + 1;
		TechCache[] stockWidget = new TechCache[showCount];
		for (i = 0; i < showCount; i++) {
			try {
				if (pageOffset + i < MyApp.config.pages.length) {
					stockWidget[i] = MyApp.config.pages[pageOffset + i];
				}
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
		}
		// After the loop i equals showCount, so this is ceil((pageOffset + showCount) / 5). Offset
		// 10 with 2 shown gives 12, which is page 3. Offset 5 with 5 shown gives 10, which is page
		// 2.
		int currentPage = (pageOffset + i) % showUnitCount == 0 ? (pageOffset + i)/ showUnitCount : (pageOffset + i)/ showUnitCount + 1;
		StockAppWidgetProvider.buildQuoteViews(this, stockWidget, TextUtil.formatTime(MyApp.config.pageCount), currentPage, pageCount);
		StockAppWidgetProvider.updateIndexViews(this, MyApp.config.headPages);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		// Failures in initAll are ignored, so the code below relies on config.pages already being
		// set.
		app = (MyApp) this.getApplicationContext();
		try {
			app.initAll();
		} catch (Exception e) {
		}

		pageOffset = 0;
		int showUnitCount = 5;
		int showCount = MyApp.config.pages.length;
		if (showCount % showUnitCount != 0) {
			remainingPages = showCount / showUnitCount + 1;
		} else {
			remainingPages = showCount / showUnitCount;
		}
		// A first refresh is attempted at creation, before alarmManager is fetched.
		startRefreshIfOnline();
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// cancel the alarm and finish
		this.unregisterReceiver(widgetReceiver);
		this.unregisterReceiver(screenReceiver);
		// Cancelling the pending alarm stops the 5-second self-restart loop.
		alarmManager.cancel(alarmIntent);
		super.onDestroy();
	}

	@SuppressWarnings({ "deprecation" })
	@Override
	public void onStart(Intent intent, int startId) {
		try {
			super.onStart(intent, startId);
			long nowMillis = System.currentTimeMillis();
			// Bind our updates to trigger events
			StockAppWidgetProvider.bindEnterAppClick(this);
			StockAppWidgetProvider.bindSwitchButton(this);
			// The pending intent targets this service with the same start intent, so firing it
			// runs onStart again.
			alarmIntent = PendingIntent.getService(this, 0, intent, 0);
			// 更新显示
			if (refreshEnabled && marketOpen) {
				// 更新页面内容
				updateWidgetPage();
				remainingPages--;
				// 自动刷新数据区间内
				if (remainingPages <= 1 || remainingPages % (MyApp.quoteInterval / 5) == 0) {
					Date dt = new Date();
					// The current time is encoded as HHMM, so 9:25 becomes 925. Anything strictly
					// between 920 and 930 refreshes unconditionally.
					int currentTime = dt.getHours() * 100 + dt.getMinutes();
					if (currentTime > 920 && currentTime < 930) {
						startRefreshIfOnline();
					} else {
						// Otherwise it refreshes when pageCount is below 240 but not 120, when
						// pageCount is later than now as HHMM, or when the first index quote
						// has no ids.
						if (MyApp.config.pageCount < 240 && MyApp.config.pageCount != 120) {
							startRefreshIfOnline();
						} else if (MyApp.config.pageCount > currentTime) {
							startRefreshIfOnline();
						} else if (MyApp.config.headPages[0].ids == null) {
							startRefreshIfOnline();
						}
					}
				}
			} else {
				updateWidgetPage();
			}
			int showUnitCount = 5;
			// With 12 pages the offsets run 0, 5, 10. At 10, 10 + 5 >= 12, so the offset resets to
			// 0 and remainingPages returns to 3.
			if (pageOffset + showUnitCount >= MyApp.config.pages.length) {
				pageOffset = 0;
				int showCount = MyApp.config.pages.length;
				if (showCount % showUnitCount != 0) {
					remainingPages = showCount / showUnitCount + 1;
				} else {
					remainingPages = showCount / showUnitCount;
				}
			} else {
				pageOffset = pageOffset + showUnitCount;
			}
			// The alarm is measured from nowMillis, which was captured on entry, not from the end
			// of this method.
			alarmManager.set(AlarmManager.RTC, nowMillis + 5 * 1000, alarmIntent);
			IntentFilter filter = new IntentFilter();
			for (int i = 0; i < MyApp.config.pages.length; i++) {
				// One broadcast action per widget stock: the prefix, then stockType as an int, then
				// the stock name.
				filter.addAction("com.telrazo.stock.activity.action.RUN_STOCKQUOTE_" + (int) MyApp.config.pages[i].stockType + MyApp.config.pages[i].name);
			}
			// The filter can change as pages change, so the previous registrations are dropped
			// before registering again.
			if (receiversRegistered) {
				this.unregisterReceiver(widgetReceiver);
				this.unregisterReceiver(screenReceiver);
				receiversRegistered = false;
			}
			this.registerReceiver(widgetReceiver, filter);
			// 注册屏幕广播
			IntentFilter screenFilter = new IntentFilter();
			screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
			screenFilter.addAction(Intent.ACTION_SCREEN_ON);
			this.registerReceiver(screenReceiver, screenFilter);
			receiversRegistered = true;
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the alarm is still re-armed so the cycle continues. The pending
			// intent is built here if the failure came before it was built, and alarmManager can
			// be null if onCreate had not set it yet.
			if (alarmIntent == null && intent != null) {
				alarmIntent = PendingIntent.getService(this, 0, intent, 0);
			}
			if (alarmManager != null && alarmIntent != null) {
				alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 5 * 1000, alarmIntent);
			}
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {

		return super.onUnbind(intent);
	}


}
