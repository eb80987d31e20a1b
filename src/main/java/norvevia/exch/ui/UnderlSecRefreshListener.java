/*
 * Pull-to-refresh callback that appends a page built from sec.dataList, using appendStockPage when
 * marketType is "0" and appendSecPage for any other value.
 */
package norvevia.exch.ui;

import norvevia.myview.pullrefresh.RefreshCallback;

final class UnderlSecRefreshListener implements RefreshCallback {
    private MT_QueryUnderlSec sec;

    UnderlSecRefreshListener(MT_QueryUnderlSec sec) {
        this.sec = sec;
    }

    @Override
    public void onRefresh() {
        if ("0".equals(sec.marketType)) {
            sec.appendStockPage(sec.dataList);
        } else {
            sec.appendSecPage(sec.dataList);
        }
    }
}
