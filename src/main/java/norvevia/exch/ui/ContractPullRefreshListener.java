/*
 * A pull-to-refresh gesture asks the contract screen to reload its contracts, handing it the
 * pull-down view being refreshed.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class ContractPullRefreshListener implements OnRefreshListener {
    private MTContractTradeActivity activity;

    ContractPullRefreshListener(MTContractTradeActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onRefresh() {
        this.activity.requestContracts(this.activity.pullDownView);
    }
}
