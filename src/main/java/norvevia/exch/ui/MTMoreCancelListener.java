/*
 * Cancel button handler for the more screen's dialog; the click has no effect of its own.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

// 取消按钮
final class MTMoreCancelListener implements DialogInterface.OnClickListener
{
	private MT_More more;

	MTMoreCancelListener(MT_More morevalue)
	{
		this.more = morevalue;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
