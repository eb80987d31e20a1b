/*
 * A pull-down on the unexpired list calls the activity's static refreshUnexpired with the
 * pull-down request type and unexpiredPullView.
 */
package norvevia.exch.ui;

import norvevia.RequestType2;
import norvevia.myview.pullrefresh.OnRefreshListener;

final class RRCBQueryPullDownListener implements OnRefreshListener
{
    private RRCBQueryActivity activity;

    RRCBQueryPullDownListener( RRCBQueryActivity rrcbQueryActivity )
    {
        activity = rrcbQueryActivity;
    }

    @Override
    public void onRefresh()
    {
        RRCBQueryActivity.refreshUnexpired( activity, RequestType2.pullDownRequesType, activity.unexpiredPullView );
    }
}
