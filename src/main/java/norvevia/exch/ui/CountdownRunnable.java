/*
 * Runs on a worker thread. It lowers the shared static countdown once a second and posts each new
 * value to the activity's handler, which updates the button.
 */
package norvevia.exch.ui;

import android.os.Message;

final class CountdownRunnable implements Runnable
{
    private CompleteXCTUserRegister activity;

    CountdownRunnable(CompleteXCTUserRegister c) {
        this.activity = c;
    }

    @Override
    public final void run() {
        // Starting at 3, the messages carry 2, 1 and 0, then the loop ends, and the 0 message
        // re-enables the button. An interrupt is printed and the loop goes on.
        while (CompleteXCTUserRegister.countdown != 0) {
            CompleteXCTUserRegister.countdown = CompleteXCTUserRegister.countdown - 1;
            Message message = new Message();
            message.arg1 = CompleteXCTUserRegister.countdown;
            this.activity.handler.sendMessage(message);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
