package norvevia.modules;

import android.content.DialogInterface;

import com.norvevia.account.AppSettings;
import com.norvevia.account.LoginCallback;

/**
 * Requests the auth types for traderId in the margin activity. The id is read at click time, so
 * later changes apply.
 */
public final class SetPanelBValueListener implements DialogInterface.OnClickListener{

    private LoginCallback holder;

    public SetPanelBValueListener(LoginCallback holder){
        this.holder = holder;
    }

    public final void onClick(DialogInterface dialog , int which){

        LoginCallback.getMarginActivity(this.holder).requestAuthType(AppSettings.getInstance().traderId);
    }
}
