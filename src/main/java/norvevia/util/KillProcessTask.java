/*
 * Timer task, scheduled by ExitConfirmListener, that runs exitApp and then kills the current
 * process, ending it even with no tracked activities.
 */
package norvevia.util;

import java.util.TimerTask;

final class KillProcessTask extends TimerTask
{

    KillProcessTask(DialogHelper dialoghelper)
    {
        super();
        owner = dialoghelper;
    }

    public final void run()
    {
        AppManager.getInstance();
        AppManager.exitApp();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private DialogHelper owner;
}
