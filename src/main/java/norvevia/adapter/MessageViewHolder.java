/*
 * Holds the state icon, title, summary, more, time and badge views of one message row, plus the
 * MapListAdapter it was created for.
 */
package norvevia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class MessageViewHolder {

	/****** 状态 *****/
	public ImageView stateView;
	/***** 标题 ******/
	public TextView titleView;

	/***** 内容摘要 ******/
	public TextView summaryView;
	/***** 更多 *******/
	public TextView moreView;
	/****** 时间 ******/
	public TextView timeView;

	public TextView badgeView;

	private MapListAdapter adapter;

	public MessageViewHolder(MapListAdapter adapter) {
		this.adapter = adapter;
	}
}
