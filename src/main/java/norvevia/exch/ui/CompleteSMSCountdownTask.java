/*
 * Each timer run lowers the activity's shared countdown by one and posts the new value as arg1 to
 * its handler, so the UI changes happen on the handler's thread; at zero the run does nothing.
 */
package norvevia.exch.ui;

import android.os.Message;

import java.util.TimerTask;

final class CompleteSMSCountdownTask extends TimerTask
{
    private CompleteSMSVerify activity;

    CompleteSMSCountdownTask( CompleteSMSVerify activ )
    {
        activity = activ;
    }

    @Override
    public void run()
    {
        if ( activity.countdown > 0 )
        {
            activity.countdown -= 1;
            Message msg = new Message();
            msg.arg1 = activity.countdown;
            activity.handler.sendMessage( msg );
        }
    }
}
