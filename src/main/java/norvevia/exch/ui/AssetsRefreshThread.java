/*
 * Background thread that nudges a layout a set number of times by sending scroll messages to the
 * activity's scrollHandler and repainting it. On every 10000th loop pass it posts what=1 when
 * direction is -1 and what=-1 when direction is 1, each carrying the target layout. It then calls
 * postInvalidate, which may be called off the UI thread, and stops once remainingCount reaches
 * zero.
 */
package norvevia.exch.ui;

import android.os.Message;
import android.widget.LinearLayout;

// 资产刷新线程
final class AssetsRefreshThread extends Thread
{
    private MyAssetsActivity activity;
    private LinearLayout target;
    private int direction;
    private int remainingCount;

    public AssetsRefreshThread(MyAssetsActivity activ, LinearLayout frame, int timeout, int dir)
    {
        activity = activ;
        // Number of message rounds to send; 0 or less still sends one round, because the count is
        // checked only after the decrement.
        remainingCount = timeout;
        target = frame;
        direction = dir;
    }

    public final void run()
    {
        synchronized(this)
        {
            int j = 0;

            do
            {
                // The test uses j before it is incremented, so the first round goes out at once;
                // with a count of 3, rounds go out at j=0, 10000 and 20000.
                if(j++ % 10000 == 0)
                {
                    // Any other direction sends no message but still repaints and counts down.
                    if(direction == -1)
                    {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = target;
                        activity.scrollHandler.sendMessageDelayed(msg, 0L);
                    }
                    else if(direction == 1)
                    {
                        Message msg = new Message();
                        msg.what = -1;
                        msg.obj = target;
                        activity.scrollHandler.sendMessageDelayed(msg, 0L);
                    }
                    target.postInvalidate();

                    --remainingCount;

                    if(remainingCount <= 0)
                        break;
                }
            }
            while(true);
        }
    }
}
