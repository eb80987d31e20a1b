package norvevia.modules;

import android.content.DialogInterface;

import com.norvevia.account.AppSettings;
import com.norvevia.account.LoginCallback;

/**
 * Sends the broker request for traderId in the login activity. The id is read at click time, so
 * later changes apply.
 */
public final class SetPanelAValueListener implements DialogInterface.OnClickListener{

    private LoginCallback holder;

    public SetPanelAValueListener(LoginCallback holder){
        this.holder = holder;
    }

    public final void onClick(DialogInterface dialog , int which){

        LoginCallback.getLoginActivity(this.holder).sendTraderRequest(AppSettings.getInstance().traderId);
    }
}
