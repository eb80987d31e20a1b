/*
 * Handler that drives the underlying-security screen's empty state. what 0 sets a no-data message
 * that differs for marketType "0" and any other type. what 1 shows the no-data layout and hides
 * the refresh view, and what 2 does the reverse.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class UnderlSecStateHandler extends Handler {
    private MT_QueryUnderlSec sec;

    UnderlSecStateHandler(MT_QueryUnderlSec sec) {
        this.sec = sec;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what values change nothing.
        switch (msg.what) {
            case 0:
                // 根据业务类别显示不同的提示
                if ("0".equals(sec.marketType)) {
                    sec.noDataText.setText("该股票不属于融资标的证券");
                } else {
                    sec.noDataText.setText("该股票不属于融券标的证券");
                }
                break;
            case 1:
                sec.noDataLayout.setVisibility(View.VISIBLE);
                sec.refreshView.setVisibility(View.GONE);
                break;
            case 2:
                sec.noDataLayout.setVisibility(View.GONE);
                sec.refreshView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
