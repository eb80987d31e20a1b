/*
 * Handler that loads underlying securities according to the flag string in msg.obj. For "0" it
 * queries fresh data when AppSettings has no priceAlerts and otherwise appends a page from them.
 * For "1" it does the same with queryMarginList and alertList.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.norvevia.account.AppSettings;

final class UnderlSecDataHandler extends Handler {
    private MT_QueryUnderlSec sec;

    UnderlSecDataHandler(MT_QueryUnderlSec sec) {
        this.sec = sec;
    }

    @Override
    public void handleMessage(Message msg) {
        String flag = (String) msg.obj;
        // Any other flag, or null, does nothing; calling equalsIgnoreCase on the literal avoids a
        // null check.
        if ("0".equalsIgnoreCase(flag)) {
            if (AppSettings.getInstance().priceAlerts == null) {
                sec.queryUnderlSec();
            } else {
                sec.appendStockPage(AppSettings.getInstance().priceAlerts);
            }
        } else if ("1".equalsIgnoreCase(flag)) {
            // 查询融券标的证券
            if (AppSettings.getInstance().alertList == null) {
                sec.queryMarginList();// 查询融券标的证券
            } else {
                sec.appendSecPage(AppSettings.getInstance().alertList);
            }
        }
    }
}
