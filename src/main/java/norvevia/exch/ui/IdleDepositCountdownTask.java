/*
 * Each timer tick lowers the activity's lengthLimit by one and posts a ColorBlinkTask to the UI
 * thread; once lengthLimit is zero or below, the tick cancels the activity's timer instead.
 */
package norvevia.exch.ui;

import java.util.TimerTask;

final class IdleDepositCountdownTask extends TimerTask
{
    final IdleDepositActivity activity;

    IdleDepositCountdownTask( IdleDepositActivity idleDepositActivity )
    {
        this.activity = idleDepositActivity;
    }

    @Override
    public void run()
    {
        if ( this.activity.lengthLimit > 0 )
        {
            this.activity.lengthLimit -= 1;
            this.activity.runOnUiThread( new ColorBlinkTask( this ) );
        }
        else
        {
            this.activity.timer.cancel();
        }
    }
}
