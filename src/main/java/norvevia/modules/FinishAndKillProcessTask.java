/*
 * Timer task that shuts the app down: it finishes the given grid activity, has AppManager finish
 * the other activities and exit, then kills its own process by pid.
 */
package norvevia.modules;

import com.norvevia.account.StartupRouter;

import java.util.TimerTask;

import lthj.exchangestock.FlashGridActv;
import norvevia.util.AppManager;

public final class FinishAndKillProcessTask extends TimerTask {

    private StartupRouter api;

    private FlashGridActv activity;

    public FinishAndKillProcessTask(StartupRouter api,FlashGridActv gridActv){
        this.api = api;
        this.activity = gridActv;
    }

    @Override
    public final void run(){
        this.activity.finish();

        AppManager.finishOthers(null);
        AppManager.exitApp();

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
