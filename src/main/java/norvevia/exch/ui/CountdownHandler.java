/*
 * Shows the verification-code countdown on the get-code button, with arg1 holding the seconds
 * left.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler
{
    private CompleteXCTUserRegister activity;

    CountdownHandler(CompleteXCTUserRegister c) {
        this.activity = c;
    }

    @Override
    public final void handleMessage(Message message) {
        // The button may not exist yet or any more, and messages are then dropped.
        if (activity.getCodeButton == null) {
            return;
        }
        int countdown = message.arg1;
        // With 3 left, the button reads 重新获取(3'') and is disabled. At 0 or below it reads 重新获取
        // alone and is enabled again.
        if (countdown > 0) {
            activity.getCodeButton.setText("重新获取(" + (String.valueOf(countdown + "''")) + ")");
            activity.getCodeButton.setEnabled(false);
        } else {
            activity.getCodeButton.setText("重新获取");
            activity.getCodeButton.setEnabled(true);
        }
    }
}
