/*
 * Dialog button listener that dismisses the alert dialog of the login activity
 * LoginCallback.getLoginActivity returns for the stored callback, the same as ClosePanelAListener.
 */
package norvevia.modules;

import android.content.DialogInterface;

import com.norvevia.account.LoginCallback;

public final class ClosePanelAFromHolderListener implements DialogInterface.OnClickListener{

    private LoginCallback holder;

    public ClosePanelAFromHolderListener(LoginCallback holder){
        this.holder = holder;
    }

    public final void onClick(DialogInterface dialog , int which){

        LoginCallback.getLoginActivity(this.holder).dialogHelper.dismissAlertDialog();
    }
}
