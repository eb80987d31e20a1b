/*
 * Handler that starts requests for the margin trading screen, always through
 * MT_SecMarginTrading.instance rather than the trading field. what 1 runs a StockListTask with
 * msg.obj as its parameter string. what 2 stores msg.obj as the local market-code version and runs
 * a MarketCodeUpdate for it. Both use RetryMode.NEVER and a null third argument.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;
import norvevia.exch.request.MarketCodeUpdate;
import norvevia.exch.request.StockListTask;

final class SecMarginTradingHandler extends Handler {
    private MT_SecMarginTrading trading;

    SecMarginTradingHandler(MT_SecMarginTrading trading) {
        this.trading = trading;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                StockListTask stockListTask = new StockListTask(MT_SecMarginTrading.instance);
                // Any exception here is printed and dropped; case 2 has no try, so an exception
                // there propagates out of handleMessage.
                try {
                    stockListTask.paramStr = (String) msg.obj;
                    RequestLauncher.startRequest(MT_SecMarginTrading.instance, stockListTask,
                            null, RetryMode.NEVER, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                MarketCodeUpdate codeUpdate = new MarketCodeUpdate(MT_SecMarginTrading.instance);
                // The same msg.obj string is stored as the local code version and as the update version.
                AppSettings.getInstance().localMarketCodeVersion = (String) msg.obj;
                codeUpdate.updateVer = (String) msg.obj;
                RequestLauncher.startRequest(MT_SecMarginTrading.instance, codeUpdate,
                        null, RetryMode.NEVER, false);
                break;
        }
    }
}
