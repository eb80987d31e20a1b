/*
 * Deferred startup step that runs the activity's initiate on the posting handler's thread.
 */
package lthj.exchangestock;

final class StartupRunnable implements Runnable {
	private FlashGridActv activity;

	StartupRunnable(FlashGridActv actv) {
		activity = actv;
	}

	@Override
	public final void run() {
		activity.initiate();
	}
}
