/*
 * Watches whether this app is in the foreground and shows or removes a status notification to
 * match. onStartCommand fills activityManager and packageName, then starts one
 * StatusMonitorThread. Each second that thread calls isAppInForeground: in the background it calls
 * showNotification, in the foreground cancelNotification, and it messages loginHandler when
 * pendingLogin is set and AppSettings reports the service running. onDestroy sets stopped, which
 * ends the loop, and onBind returns a ServiceBinder wrapping this instance.
 */
package norvevia.modules;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;

public class AppStatusService extends Service {
    private ActivityManager activityManager;
    private String packageName;
    private NotificationManager notificationManager;
    /**
     * Static and public, so it is read without a service reference; the monitor thread clears it
     * before messaging, so each time it is set gives at most one login launch.
     */
    public static boolean pendingLogin = false;
    /**
     * Built in onCreate on the main thread, so the empty message the monitor thread sends is
     * handled on the main thread's looper.
     */
    Handler loginHandler;

    private final IBinder binder = new ServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        loginHandler = new LoginLaunchHandler(this);
    }

    /**
     * Only a process whose name equals the package name counts, so other processes of the app are
     * ignored; a null process list gives false.
     */
    public final boolean isAppInForeground() {
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * notificationManager is assigned only by showNotification, so this does nothing until a
     * notification has been shown; id 0 matches the id posted there.
     */
    public final void cancelNotification() {
        if (notificationManager!=null)
            notificationManager.cancel(0);
    }

    /**
     * Called on every background tick; posting again under id 0 replaces the existing notification
     * rather than adding another.
     */
    public final void showNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        int icon = MainActivity.getResourceId("xct_lthj_ttt", "drawable");

        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon,"鑫财通交易", when);

        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        notification.defaults = Notification.DEFAULT_LIGHTS;

        notification.ledARGB = 0xff0000ff;

        notification.ledOnMS = 5000;

        Context context = SkinManager.getInstance().getHostContext();

        // The launcher action and category with the host context's own class make a tap reopen
        // that activity; FLAG_UPDATE_CURRENT keeps a single PendingIntent for request code 0.
        Intent notificationIntent = new Intent(context, context.getClass());
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, "鑫财通交易","点击打开鑫财通", contentIntent);

        notificationManager.notify(0, notification);
    }

    boolean stopped = false;
    /**
     * Stops repeated start commands from creating a second monitor thread; it is never reset, so a
     * loop that has ended is not restarted by later starts.
     */
    private boolean monitorStarted = false;
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        activityManager = (ActivityManager) getSystemService( Context.ACTIVITY_SERVICE );
        packageName = getPackageName();

        if (!monitorStarted) {
            monitorStarted = true;
            StatusMonitorThread monitorThread = new StatusMonitorThread(this);
            monitorThread.start();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
