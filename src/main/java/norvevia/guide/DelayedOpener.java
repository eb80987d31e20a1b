/*
 * Runnable posted by ViewDoor that records the guide as shown in private shared preferences. It
 * then opens the auto-register screen when door.autoRegister is set and the login screen
 * otherwise, passing on door.extras, and finishes ViewDoor.
 */
package norvevia.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

final class DelayedOpener implements Runnable {
	private ViewDoor door;

	DelayedOpener(ViewDoor door) {
		this.door = door;
	}

	public final void run() {
		SharedPreferences.Editor editor = this.door.getSharedPreferences(
				com.norvevia.account.StartupRouter.guidePrefsName,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(
				com.norvevia.account.StartupRouter.guidePrefsName, true);
		// commit writes synchronously, so the flag is stored before the next screen starts.
		editor.commit();
		if (door.autoRegister) {
			Intent intent = new Intent(door,
					norvevia.exch.ui.CompleteXCTUserAutoRegister.class);
			if (door.extras != null)
				intent.putExtras(door.extras);
			door.startActivity(intent);
		} else {
			Intent intent = new Intent(door,
					norvevia.exch.ui.CompleteXCTUserLogin.class);
			if (door.extras != null)
				intent.putExtras(door.extras);
			door.startActivity(intent);
		}
		door.finish();

	}
}
