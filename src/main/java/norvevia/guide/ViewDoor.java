/*
 * Activity with no layout that reads the isAutoRegister extra and hands off to DelayedOpener,
 * skipping the guide pages.
 */
package norvevia.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import norvevia.util.AppManager;

public class ViewDoor extends Activity {
	Bundle extras;
	boolean autoRegister = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		Intent intent = this.getIntent();
		if (intent != null) {
			extras = intent.getExtras();
			autoRegister = extras != null && extras.getBoolean("isAutoRegister", false);
		}

		// Posting with zero delay runs the opener after onCreate returns, on this thread's looper.
		new Handler().postDelayed(new DelayedOpener(this), 0);
	}
}
