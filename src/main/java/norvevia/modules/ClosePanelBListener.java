package norvevia.modules;

import android.content.DialogInterface;

import com.norvevia.account.VersionChecker;

/**
 * Closes the margin activity's traderSelectActivity, resolved through the holder at click time.
 */
public final class ClosePanelBListener implements DialogInterface.OnClickListener{

    private VersionChecker holder;

    public ClosePanelBListener(VersionChecker holder){
        this.holder = holder;
    }

    public final void onClick(DialogInterface dialog , int which){

        VersionChecker.getMarginActivity(this.holder).traderSelectActivity.close();
    }
}
