package norvevia.modules;

import android.content.DialogInterface;

import com.norvevia.account.VersionChecker;

/**
 * Same action as ClosePanelAListener: closes the login activity's traderSelectActivity.
 */
public final class ClosePanelAFromHolderListener implements DialogInterface.OnClickListener{

    private VersionChecker holder;

    public ClosePanelAFromHolderListener(VersionChecker holder){
        this.holder = holder;
    }

    public final void onClick(DialogInterface dialog , int which){

        VersionChecker.getLoginActivity(this.holder).traderSelectActivity.close();
    }
}
