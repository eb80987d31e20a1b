/*
 * Loops on its own thread, requesting page type 50 from MyApp.config about every 6 seconds for as
 * long as MyApp.sessionValid stays true. A request is made only when checkNetwork passes, no
 * connection is in progress and ensureDataLoaded returns true.
 */
package com.telrazo.stock.base;

import android.os.Looper;

import com.telrazo.stock.activity.MyApp;

final class BackgroundRefreshTask
    implements Runnable
{

    BackgroundRefreshTask(BaseActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        // Looper.prepare throws if this thread already has a Looper, so run must be called only
        // once per thread.
        Looper.prepare();
        do
        {
            try
            {
                if (BaseActivity.checkNetwork(activity, false) && !MyApp.config.connecting)
                {
                    if (BaseActivity.ensureDataLoaded())
                    {
                        MyApp.config.requestPage((byte)50, null, null, 2, -1, -1, -1);
                    }
                }
            }
            catch (Exception exception)
            {
                // Any exception in the checks or the request clears the shared sessionValid flag,
                // which ends this loop and is seen by every other reader of that flag.
                MyApp.sessionValid = false;
            }
            // wait once between refreshes; an interrupt ends the loop
            if (MyApp.sessionValid)
            {
                try
                {
                    Thread.sleep(6000L);
                }
                catch (InterruptedException interruptedexception)
                {
                    MyApp.sessionValid = false;
                }
            }
        } while (MyApp.sessionValid);
    }

    private BaseActivity activity;
}
