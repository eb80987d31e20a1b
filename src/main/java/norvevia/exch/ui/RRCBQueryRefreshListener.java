/*
 * On refresh, first shows the expired totals, then calls the static refreshExpired with the
 * pull-down request type and expiredPullView.
 */
package norvevia.exch.ui;

import norvevia.RequestType2;
import norvevia.myview.pullrefresh.OnRefreshListener;

final class RRCBQueryRefreshListener implements OnRefreshListener
{
    private RRCBQueryActivity activity;

    RRCBQueryRefreshListener( RRCBQueryActivity rrcbQueryActivity )
    {
        activity = rrcbQueryActivity;
    }

    @Override
    public void onRefresh()
    {
        activity.showExpiredTotals();
        RRCBQueryActivity.refreshExpired( activity, RequestType2.pullDownRequesType, activity.expiredPullView );
    }
}
