/*
 * Makes four separate check buttons act as one exclusive group for the quote refresh rate. The
 * checked button's label text goes into AppSettings.quoteRefreshRate, the other three are
 * unchecked, and the rate is saved through MoreManageActiv.instance.
 */
package norvevia.exch.ui;

import android.widget.CompoundButton;

import com.norvevia.account.AppSettings;

final class MoreCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	private MoreActiv activity;

	MoreCheckedChangeListener(MoreActiv activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecks do nothing. If the other buttons share this listener, the setChecked(false)
		// calls below re-enter with isChecked false and stop here, so there is no loop.
		if (isChecked) {
			if (buttonView == activity.option1Radio) {
				// The stored rate is the label's display text as shown, not a parsed number.
				AppSettings.getInstance().quoteRefreshRate = activity.option1Label.getText().toString();
				activity.option2Radio.setChecked(false);
				activity.option3Radio.setChecked(false);
				activity.option4Radio.setChecked(false);
			} else if (buttonView == activity.option2Radio) {
				AppSettings.getInstance().quoteRefreshRate = activity.option2Label.getText().toString();
				activity.option1Radio.setChecked(false);
				activity.option3Radio.setChecked(false);
				activity.option4Radio.setChecked(false);
			} else if (buttonView == activity.option3Radio) {
				AppSettings.getInstance().quoteRefreshRate = activity.option3Label.getText().toString();
				activity.option1Radio.setChecked(false);
				activity.option2Radio.setChecked(false);
				activity.option4Radio.setChecked(false);
			} else if (buttonView == activity.option4Radio) {
				AppSettings.getInstance().quoteRefreshRate = activity.option4Label.getText().toString();
				activity.option1Radio.setChecked(false);
				activity.option2Radio.setChecked(false);
				activity.option3Radio.setChecked(false);
			}

			// Saved for any checked button, even one that matches none of the four;
			// MoreManageActiv.instance must be non-null.
			MoreManageActiv.instance.saveRefreshRate();
		}

	}

}
