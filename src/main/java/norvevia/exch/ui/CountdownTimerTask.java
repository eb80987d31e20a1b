/*
 * Each timer tick lowers the activity's remainingSeconds by one and posts the new value to its
 * handler. Once the value reaches 0, ticks do nothing, so the last message sent carries 0.
 */
package norvevia.exch.ui;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTimerTask extends TimerTask
{
    private CompleteXCTUserRegister activity;

    CountdownTimerTask(CompleteXCTUserRegister c) {
        this.activity = c;
    }

    @Override
    public final void run() {
        if (activity.remainingSeconds > 0) {
            activity.remainingSeconds -= 1;
            Message message = new Message();
            message.arg1 = activity.remainingSeconds;
            activity.handler.sendMessage(message);
        }
    }
}
