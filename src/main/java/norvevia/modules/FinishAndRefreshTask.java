/*
 * Timer task that finishes the given grid activity and has AppManager finish the other activities
 * and exit, but unlike FinishAndKillProcessTask leaves the process alive.
 */
package norvevia.modules;

import com.norvevia.account.StartupRouter;

import java.util.TimerTask;

import lthj.exchangestock.FlashGridActv;
import norvevia.util.AppManager;

public final class FinishAndRefreshTask extends TimerTask {

    private StartupRouter api;

    private FlashGridActv activity;


    public FinishAndRefreshTask(StartupRouter api,FlashGridActv gridActv){
        this.api = api;
        this.activity = gridActv;
    }

    @Override
    public final void run(){

        this.activity.finish();
        AppManager.finishOthers(null);
        AppManager.exitApp();
    }
}
