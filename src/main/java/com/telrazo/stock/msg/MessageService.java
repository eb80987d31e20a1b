package com.telrazo.stock.msg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import com.telrazo.stock.R;
import com.telrazo.stock.activity.InfoMain;
import com.telrazo.stock.activity.MyApp;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.data.Choice;
import com.telrazo.stock.data.Option;
import com.telrazo.stock.network.StockClient;

/**
 * News push: every MyApp.pushDelay minutes inside the push window, fetches the newest title of each
 * subscribed column and posts a notification for each new one that opens InfoMain on that column.
 */
public class MessageService extends Service {

	private Thread worker;
	private volatile boolean running;
	/** Column id -> id of the newest title already notified. */
	private final Map<Integer, Integer> lastNotified = new HashMap<Integer, Integer>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (worker == null) {
			running = true;
			worker = new Thread(new Runnable() {
				public void run() {
					while (running) {
						try {
							Thread.sleep(MyApp.pushDelay * 60000L);
							checkNews();
						} catch (InterruptedException e) {
							return;
						} catch (Exception e) {
						}
					}
				}
			});
			worker.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		if (worker != null) {
			worker.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * One poll. The shared client's news selection (selectedLine, lines, lineFlag) is restored
	 * afterwards. Returns true when a notification was posted.
	 */
	final boolean checkNews() {
		StockClient client = MyApp.config;
		Calendar now = Calendar.getInstance();
		int hhmm = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
		if (!MyApp.messagePush || hhmm < MyApp.pushStartTime || hhmm > MyApp.pushEndTime || client.connecting) {
			return false;
		}
		if (!BaseActivity.ensureDataLoaded() && !client.connected) {
			return false;
		}
		if (client.nameSet) {
			try {
				MyApp.getInstance().saveSettings();
			} catch (Exception e) {
			}
		}
		synchronized (client) {
			int savedLine = client.selectedLine;
			int savedIndex = client.selectedLineIndex;
			Choice[] savedLines = client.lines;
			boolean savedFlag = client.lineFlag;
			boolean posted = false;
			try {
				if (client.items == null) {
					client.requestPage((byte) 16, null, null, 0, 0, -1, -1);
				}
				Option[] items = client.items;
				for (int i = 0; items != null && i < items.length; i++) {
					client.selectedLine = i;
					if (client.requestPage((byte) 16, null, null, 1, 0, -1, -1) && client.lines != null && client.lines.length > 0) {
						posted |= notifyNewest(items[i], client.lines[0]);
					}
				}
			} finally {
				client.selectedLine = savedLine;
				client.selectedLineIndex = savedIndex;
				client.lines = savedLines;
				client.lineFlag = savedFlag;
			}
			return posted;
		}
	}

	/** Posts one notification per column for its newest title, unless that title was notified already. */
	private boolean notifyNewest(Option column, Choice newest) {
		Integer last = lastNotified.get(column.getOrder());
		if (last != null && last == newest.getId()) {
			return false;
		}
		lastNotified.put(column.getOrder(), newest.getId());
		// Tabs 31 and 32 are the special columns 15570 and 16837; group 1 lives on tab 34, group 2 on 35.
		int state = column.getOrder() == 15570 ? 31 : column.getOrder() == 16837 ? 32 : column.getId() == 2 ? 35 : 34;
		Intent intent = new Intent(this, InfoMain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("returnstate", state);
		intent.putExtra("info_columnid", column.getOrder());
		PendingIntent pending = PendingIntent.getActivity(this, column.getOrder(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.logo)
				.setContentTitle(column.getName()).setContentText(newest.getName())
				.setContentIntent(pending).setAutoCancel(true).build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(column.getOrder(), notification);
		return true;
	}
}
