/*
 * Runnable that, only while TradeConstants.pageIndex is "0" and capitalButton is selected, shows
 * the location bar, sets its text to locationText and stores that text in
 * TradeConstants.selectedTitle; otherwise it does nothing.
 */
package norvevia.exch.ui;

import android.view.View;

import com.norvevia.account.TradeConstants;

/**
 * capitalButton选中时显示位置标题
 */
final class SelectedTabUpdater implements Runnable {
	private FrameActiv activity;

	/**
	 * FrameActiv实例
	 * @param activ 实例
	 */
	SelectedTabUpdater(FrameActiv activ)
	{
		this.activity = activ;
	}

	@Override
	public final void run()
	{
		if ("0".equalsIgnoreCase(TradeConstants.pageIndex) && activity.capitalButton.isSelected())
		{
			activity.locationLayout.setVisibility(View.VISIBLE);
			activity.myassetsLocationView.setText(activity.locationText);
			TradeConstants.selectedTitle = activity.locationText;
		}
	}

}
