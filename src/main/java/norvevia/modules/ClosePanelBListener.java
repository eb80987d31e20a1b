/*
 * Dialog button listener that dismisses the alert dialog of the margin activity
 * LoginCallback.getMarginActivity returns for the stored callback.
 */
package norvevia.modules;

import android.content.DialogInterface;

import com.norvevia.account.LoginCallback;

public final class ClosePanelBListener implements DialogInterface.OnClickListener{

    private LoginCallback holder;

    public ClosePanelBListener(LoginCallback holder){
        this.holder = holder;
    }

    public final void onClick(DialogInterface dialog , int which){

        LoginCallback.getMarginActivity(this.holder).dialogHelper.dismissAlertDialog();
    }
}
