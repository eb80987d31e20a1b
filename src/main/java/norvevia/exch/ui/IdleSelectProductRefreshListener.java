/*
 * Turns a pull to refresh into message 100 on the activity's handler. The quote request then
 * starts from the handler's message loop rather than inside this callback.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class IdleSelectProductRefreshListener implements OnRefreshListener
{
	private IdleSelectProductActivity activity;

	IdleSelectProductRefreshListener(IdleSelectProductActivity activityvalue)
	{
		this.activity = activityvalue;
	}

	@Override
	public final void onRefresh()
	{
		this.activity.handler.sendEmptyMessage(100);
	}
}
