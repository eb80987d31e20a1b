/*
 * Pull-to-refresh listener that reloads the capital-flow list by passing the activity and its
 * capital-flow pull view to the static requestLoad.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class EnVReActivRefreshSecondListener implements OnRefreshListener {
    private EnVReActiv activity;

    EnVReActivRefreshSecondListener(EnVReActiv enVReActiv) {
        this.activity = enVReActiv;
    }

    @Override
    public final void onRefresh() {
        EnVReActiv enVReActiv = this.activity;
        EnVReActiv.requestLoad(enVReActiv, enVReActiv.capitalFlowPullView);
    }
}
