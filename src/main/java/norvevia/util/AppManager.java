/*
 * Keeps a static list of open activities so the app can finish them together, and resets shared
 * trading state before shutting the process down. Activities join the list through addActivity and
 * leave through finishActivity or finishOthers. exitApp resets fields in AppSettings and
 * TradeConstants and finishes the two screens held in static instance fields. It then finishes
 * every tracked activity and calls System.exit. The list and the singleton live in static fields,
 * so all callers share one list for the life of the process. Every method except getInstance is
 * static.
 */
package norvevia.util;

import android.app.Activity;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TradeConstants;

import java.util.ArrayList;
import java.util.List;

import norvevia.exch.ui.EntrustActiv;
import norvevia.exch.ui.FrameActiv;

public final class AppManager
{
    /**
     * Created by getInstance on its first call and returned on every later call.
     */
    private static AppManager instance;
    /**
     * Raw list shared by all callers; addActivity re-creates it if it is null, and exitApp
     * replaces it with a new empty list.
     */
    private static List activities = new ArrayList();

    private AppManager()
    {
    }

    public static AppManager getInstance()
    {
        if (instance == null)
            instance = new AppManager();
        return instance;
    }

    /**
     * A null argument is ignored. An activity that was never added is still finished, and remove
     * then finds nothing to drop.
     */
    public static void finishActivity(Activity activity)
    {
        if (activity != null)
        {
            activity.finish();
            activities.remove(activity);
        }
    }

    /**
     * Finishes every tracked activity whose exact class differs from keptClass, so subclasses count
     * as different. It then drops those from the list, and matching ones stay tracked.
     */
    public static void finishOthers(Class keptClass)
    {
        try
        {
            if (activities != null)
            {
                // Finishing and removal happen in separate passes, so the first loop can index up
                // to this fixed count without the list shifting under it.
                int count = activities.size();
                String stackSizeText = (new StringBuilder("-----\u6808\u957F\u5EA6----->>")).append(count).toString();
                if (count > 0)
                {
                    for (int j = 0; j < count; j++)
                    {
                        Activity activity1 = (Activity)activities.get(j);
                        // This compares Class objects by identity, so a null keptClass matches
                        // nothing and every tracked activity is finished and removed.
                        if (keptClass != activity1.getClass())
                            activity1.finish();
                    }

                    // Size is re-read on each pass because removals shrink the list. With classes
                    // [A, B, A] and keptClass A, B at index 1 is removed, k steps back to 0 and
                    // then to 1, and the list ends as [A, A].
                    for (int k = 0; k < activities.size(); k++)
                    {
                        Activity activity = (Activity)activities.get(k);
                        if (keptClass != activity.getClass())
                        {
                            activities.remove(activity);
                            // the next element has moved into this index
                            k--;
                        }
                    }

                }
            }
        }
        catch (Exception exception)
        {
            // A failure such as a null entry is printed, and whatever finishing or removal already
            // happened stays done.
            exception.printStackTrace();
        }
    }

    /**
     * Runs two stages, each with its own catch, so a failure while resetting settings still lets
     * the activity shutdown run.
     */
    public static void exitApp()
    {
        // Reset first, outside the try, so it is cleared even if AppSettings access throws.
        TradeConstants.activeIndex = 0;
        try
        {
            // After this step firstTimeLaunch is false whatever it held before.
            if (AppSettings.getInstance().firstTimeLaunch)
                AppSettings.getInstance().firstTimeLaunch = false;
            AppSettings.getInstance().initSettings();
            AppSettings.getInstance().pendingOrders = new ArrayList();
            AppSettings.getInstance().pendingCount = 0;
            AppSettings.getInstance().marketAccounts = new ArrayList();
            AppSettings.getInstance().stockCodes = null;
            AppSettings.getInstance().isLocked = false;
            AppSettings.getInstance().selectedAccountIndex = 0;
            if (FrameActiv.instance != null)
                FrameActiv.instance.finish();
            // EntrustActiv's static reference is also nulled, so later null checks on it treat
            // that screen as gone.
            if (EntrustActiv.instance != null)
            {
                EntrustActiv.instance.finish();
                EntrustActiv.instance = null;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            String s = (new StringBuilder("---initiate ")).append(exception).toString();
        }
        try
        {
            if (activities != null)
            {
                int count = activities.size();
                String stackSizeText = (new StringBuilder("-----\u6808\u957F\u5EA6----->>")).append(count).toString();
                // System.exit is reached only when at least one activity is tracked; with an empty
                // list the method returns, and callers such as KillProcessTask end the process
                // themselves.
                if (count > 0)
                {
                    for (int j = 0; j < count; j++)
                    {
                        Activity activity2 = (Activity)activities.get(j);
                        activity2.finish();
                    }

                    activities = new ArrayList();
                    System.exit(0);
                }
            }
        }
        catch (Exception exception1)
        {
            exception1.printStackTrace();
        }
    }

    /**
     * There is no duplicate check. An activity added twice is tracked twice, and finishActivity
     * removes only the first occurrence.
     */
    public static void addActivity(Activity activity)
    {
        if (activities == null)
            activities = new ArrayList();
        activities.add(activity);
    }

    /**
     * Both branches yield the list size, since an empty list has size 0.
     */
    public static int getActivityCount()
    {
        return !activities.isEmpty() ? activities.size() : 0;
    }
}
