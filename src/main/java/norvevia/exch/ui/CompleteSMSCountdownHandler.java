/*
 * Draws each countdown tick on this handler's thread. A positive arg1 shows the seconds left and
 * disables resending; zero or less clears the counter and enables the resend area again.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class CompleteSMSCountdownHandler extends Handler
{
    private CompleteSMSVerify activity;

    CompleteSMSCountdownHandler( CompleteSMSVerify activ )
    {
        activity = activ;
    }

    @Override
    public void handleMessage( Message msg )
    {
        // Ticks that arrive while any of the three views is null are dropped.
        if ( activity.countdownText == null || activity.resendLayout == null || activity.tempSecondsTip == null )
            return;
        int countdownSecond = msg.arg1;
        if ( countdownSecond > 0 )
        {
            activity.countdownText.setText( String.valueOf( countdownSecond + "''" ) );
            activity.tempSecondsTip.setText( "倒计时：" );
            activity.resendLayout.setEnabled( false );
            return;
        }
        activity.resendLayout.setEnabled( true );
        activity.countdownText.setText( "" );
        activity.tempSecondsTip.setText( "重新获取" );
    }
}
