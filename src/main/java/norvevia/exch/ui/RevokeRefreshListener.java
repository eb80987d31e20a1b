/*
 * On pull-down, reloads the revoke list through RevokeActiv.refreshList, passing the stored
 * activity and its pull-down view.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

/**
 *
 * 下拉刷新的监听事件
 */
final class RevokeRefreshListener implements OnRefreshListener {
    private RevokeActiv revokeActivity;

    RevokeRefreshListener(RevokeActiv revokeActiv) {
        this.revokeActivity = revokeActiv;
    }

    @Override
    public final void onRefresh() {
        RevokeActiv.refreshList(revokeActivity, revokeActivity.pullDownView);
    }
}
