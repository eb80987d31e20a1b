/*
 * A pull-to-refresh gesture makes the activity request its held stocks again, with its own
 * pullDownView passed along.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class MTMyHoldStocksRefreshListener implements OnRefreshListener
{
    private MTMyHoldStocksActivity activity;

    MTMyHoldStocksRefreshListener( MTMyHoldStocksActivity activ )
    {
        activity = activ;
    }

    @Override
    public void onRefresh()
    {
        activity.requestHoldStocks( activity.pullDownView );
    }
}
