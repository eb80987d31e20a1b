package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnLoadListener;

final class RecordRefreshListener implements OnLoadListener {
    private NewFoundationExchRecord activity;

    RecordRefreshListener(NewFoundationExchRecord c) {
        this.activity = c;
    }

    @Override
    public final void onLoad() {
        // Loading more reuses the custom query when one is set. Otherwise it uses the default
        // type, the default date range and flag "0".
        if (this.activity.hasCustomQuery) {
            NewFoundationExchRecord.access$700(this.activity, this.activity.queryType, this.activity.startDate, this.activity.endDate, this.activity.queryFlag, true);
        } else {
            NewFoundationExchRecord.access$700(this.activity, NewFoundationExchRecord.defaultQueryType(), this.activity.defaultDateRange()[0], this.activity.defaultDateRange()[1], "0", true);
        }
    }
}
