/*
 * Starts background requests for the login activity from messages: what 1 runs a StockListTask
 * with msg.obj as its parameter string, and what 2 runs a MarketCodeUpdate; other values are
 * ignored. Both are started through RequestLauncher with RetryMode.NEVER and no callback, and
 * msg.obj must be a String.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;

import norvevia.exch.request.MarketCodeUpdate;
import norvevia.exch.request.StockListTask;

final class LoginMessageHandler extends Handler {
    private TradeLoginActiv activity;
    
    /**
     * 初始化activity
     * @param activity 
     */
    LoginMessageHandler(TradeLoginActiv activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                StockListTask listTask = new StockListTask(activity);
                try
                {
                    // paramStr is set inside the try, so a non-String obj lands in the same catch
                    // as a failed start and is only printed.
                    listTask.paramStr = ((String) msg.obj);
                    RequestLauncher.startRequest(TradeLoginActiv.instance, listTask, null,
                            RetryMode.NEVER, false);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 2:
                // what 2: the same String becomes both localMarketCodeVersion and updateVer. Start
                // errors are not caught here.
                MarketCodeUpdate codeUpdate = new MarketCodeUpdate(TradeLoginActiv.instance);
                AppSettings.getInstance().localMarketCodeVersion = (String) msg.obj;
                codeUpdate.updateVer = ((String) msg.obj);
                RequestLauncher.startRequest(TradeLoginActiv.instance, codeUpdate, null,
                        RetryMode.NEVER, false);
            default:
                break;
        }
    }

}
