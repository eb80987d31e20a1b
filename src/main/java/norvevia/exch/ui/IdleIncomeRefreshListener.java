/*
 * Pull-to-refresh listener that reruns the idle-income request on its activity, passing that
 * activity's pullDownView as the argument.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnRefreshListener;

final class IdleIncomeRefreshListener implements OnRefreshListener {
    private IdleYestedayIncomeActivity activity;

    IdleIncomeRefreshListener(IdleYestedayIncomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestIncome(activity.pullDownView);
    }
}
