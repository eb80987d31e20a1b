/*
 * A timer task that runs after the delay set in scheduleExit on the timer's own thread. It clears
 * the lock and debug flags, exits the app through AppManager, and then calls finish on the static
 * activity instance if one is set.
 */
package lthj.exchangestock;

import com.norvevia.account.AppSettings;

import java.util.TimerTask;

import norvevia.util.AppManager;

/**
 * The activity passed in is stored here, but run only reaches the activity through the static
 * FlashGridActv.instance.
 */
final class ExitTimerTask extends TimerTask {
	private FlashGridActv activity;

	ExitTimerTask(FlashGridActv actv) {
		activity = actv;
	}

	@Override
	public final void run() {
		AppSettings.getInstance().isLocked = false;
		AppSettings.getInstance().debugLog = false;
		AppManager.getInstance();
		AppManager.exitApp();
		if (FlashGridActv.instance != null) {
			FlashGridActv.instance.finish();
		}
	}
}
