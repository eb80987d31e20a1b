/*
 * Click handler that reruns the query matching sec.marketType, queryUnderlSec for "0" and
 * queryMarginList for any other value, then clears the no-data text and sends what 1 to
 * stateHandler.
 */
package norvevia.exch.ui;

import android.view.View;

final class UnderlSecQueryClickListener implements View.OnClickListener {
    private MT_QueryUnderlSec sec;

    UnderlSecQueryClickListener(MT_QueryUnderlSec sec) {
        this.sec = sec;
    }

    @Override
    public void onClick(View v) {
        if ("0".equals(sec.marketType)) {
            sec.queryUnderlSec();// 查询融资标的证券
        } else {
            sec.queryMarginList();// 查询融券标的证券
        }
        sec.noDataText.setText("");
        sec.stateHandler.sendEmptyMessage(1);
    }
}
