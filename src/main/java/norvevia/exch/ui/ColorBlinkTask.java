/*
 * Blinks the money prompt on the idle deposit screen by stepping the activity's selectedPosition
 * through a three-state cycle on each run.
 */
package norvevia.exch.ui;

import android.graphics.Color;

import norvevia.skin.MainActivity;

final class ColorBlinkTask implements Runnable
{
	private IdleDepositCountdownTask host;

	ColorBlinkTask(IdleDepositCountdownTask task)
	{
		this.host = task;
	}

	@Override
	public void run()
	{
		// State 0 hides the text and moves to 1. State 1 shows it in the font_red color and moves
		// to 2. Any other value shows it in the font_lgray color and resets to 0, so three runs
		// make one blink.
		if (this.host.activity.selectedPosition == 0) {
			this.host.activity.selectedPosition = 1;
			host.activity.moneyPromptText.setTextColor(Color.TRANSPARENT);
		} else if (this.host.activity.selectedPosition == 1) {
			this.host.activity.selectedPosition = 2;
			this.host.activity.moneyPromptText.setTextColor(this.host.activity.resources
					.getColor(MainActivity.getResourceId("xct_lthj_color_font_red", "color")));
		} else {
			this.host.activity.selectedPosition = 0;
			this.host.activity.moneyPromptText.setTextColor(this.host.activity.resources
					.getColor(MainActivity.getResourceId("xct_lthj_color_font_lgray", "color")));
		}
	}
}
