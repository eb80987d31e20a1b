/*
 * Handler that turns message codes into StartupRouter.openXctAccount calls, always passing false
 * as the third argument.
 */
package norvevia.modules;

import android.os.Handler;
import android.os.Message;

import com.norvevia.account.StartupRouter;
import com.norvevia.account.TradeConstants;

import java.util.Map;

/**
 * what 1 opens with no account, 2 with credentials from obj, 3 with TradeConstants.phoneNumber. Other
 * values are ignored.
 */
public final class LoginMessageHandler extends Handler {

    private StartupRouter api;

    public LoginMessageHandler(StartupRouter loader){
        this.api = loader;
    }

    @Override
    public final void handleMessage(Message message){

        switch (message.what){
            case 1:
                this.api.openXctAccount(null, null, false);
                break;

            case 2:
                // For code 2, obj must be a Map of strings: a null or differently typed obj throws
                // here or on get, and a missing xctAcc or xctPass key passes null.
                final Map<String,String> dic = (Map<String,String>)message.obj;
                final String xct_acc = dic.get("xctAcc");
                final String xct_pass = dic.get("xctPass");
                this.api.openXctAccount(xct_acc,xct_pass,false);
                break;

            case 3:
                // The phone number is read when the message is handled, not when it was sent.
                this.api.openXctAccount(TradeConstants.phoneNumber,null,false);
                break;
        }

    }
}
