package norvevia.modules;

import android.content.DialogInterface;

import com.norvevia.account.VersionChecker;

/**
 * Closes the login activity's traderSelectActivity, resolved through the holder at click time.
 */
public final class ClosePanelAListener implements DialogInterface.OnClickListener{

    private VersionChecker holder;

    public ClosePanelAListener(VersionChecker holder){
        this.holder = holder;
    }

    public final void onClick(DialogInterface dialog , int which){

        VersionChecker.getLoginActivity(this.holder).traderSelectActivity.close();
    }
}
