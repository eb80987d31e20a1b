/*
 * Pull-to-refresh listener that reloads the delivery-order list by passing the activity and its
 * delivery-order pull view to the static requestLoad.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class EnVReActivRefreshFirstListener implements OnRefreshListener {
    private EnVReActiv activity;

    EnVReActivRefreshFirstListener(EnVReActiv enVReActiv) {
        this.activity = enVReActiv;
    }

    @Override
    public final void onRefresh() {
        EnVReActiv enVReActiv = this.activity;
        EnVReActiv.requestLoad(enVReActiv, enVReActiv.deliveryOrderPullView);
    }
}
