/*
 * Dialog button that leaves the frame screen: it sends the user back to login and finishes
 * MT_FrameActivity.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

// 框架退出监听器
final class FrameExitListener implements DialogInterface.OnClickListener
{
    private SessionTimeoutHandler dialogOwner;

    FrameExitListener(SessionTimeoutHandler dlgOwner)
    {
        dialogOwner = dlgOwner;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        MT_FrameActivity.instance.returnToLogin();
        MT_FrameActivity.instance.finish();
        // Clearing the static instance after finish means code that reads it from here on gets
        // null.
        MT_FrameActivity.instance = null;
    }
}
