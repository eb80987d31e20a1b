/*
 * Loads more records when the list asks for them.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.OnLoadListener;

final class RecordRefreshListener implements OnLoadListener {
    private NewFoundationExchRecord activity;

    RecordRefreshListener(NewFoundationExchRecord c) {
        this.activity = c;
    }

    @Override
    public final void onLoad() {
        // With a custom range, the saved fund codes, dates and balance type are reused. Otherwise
        // the default fund codes, the current month's start and end, and balance type "0" are
        // used.
        if (this.activity.customRange) {
            this.activity.upDateRecords(this.activity.fundCodes, this.activity.startDate, this.activity.endDate, this.activity.balanceType, true);
        } else {
            this.activity.upDateRecords(NewFoundationExchRecord.buildFundCodes(), this.activity.currentMonthRange()[0], this.activity.currentMonthRange()[1], "0", true);
        }
    }
}
