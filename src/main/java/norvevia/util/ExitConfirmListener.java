/*
 * Dialog button handler that clears the lock, debug and account-selection settings and closes the
 * main frame. It then schedules KillProcessTask to run exitApp and kill the process one second
 * later.
 */
package norvevia.util;

import android.content.DialogInterface;

import com.norvevia.account.AppSettings;

import java.util.Timer;

import norvevia.exch.ui.FrameActiv;

final class ExitConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    ExitConfirmListener(DialogHelper dialoghelper)
    {
        super();
        owner = dialoghelper;
    }

    /**
     * The which argument is ignored, so any button wired to this listener exits. If closeFrame
     * throws, for example with FrameActiv.instance null, the catch skips the timer, and the
     * process is not killed.
     */
    public final void onClick(DialogInterface dialog, int which)
    {
        try
        {
            AppSettings.getInstance().isLocked = false;
            AppSettings.getInstance().debugLog = false;
            AppSettings.getInstance().selectedAccountIndex = 0;
            FrameActiv.instance.closeFrame();
            // the comparison result is not used
            AppSettings.getInstance().marketName.equals("android.intent.action.MAIN");
            (new Timer()).schedule(new KillProcessTask(owner), 1000L);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private DialogHelper owner;
}
