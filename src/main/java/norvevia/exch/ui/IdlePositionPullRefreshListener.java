/*
 * Pull-to-refresh listener that hands the reload to the activity's handler as an empty message
 * with what 100, so the work runs from that handler's queue.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class IdlePositionPullRefreshListener implements OnRefreshListener {
    private IdlePositionActivity activity;

    IdlePositionPullRefreshListener(IdlePositionActivity idlePositionActivity) {
        this.activity = idlePositionActivity;
    }

    @Override
    public final void onRefresh() {
        activity.handler.sendEmptyMessage(100);
    }
}
