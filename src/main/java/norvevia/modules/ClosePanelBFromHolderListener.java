package norvevia.modules;

import android.content.DialogInterface;

import com.norvevia.account.VersionChecker;

/**
 * Same action as ClosePanelBListener: closes the margin activity's traderSelectActivity.
 */
public final class ClosePanelBFromHolderListener implements DialogInterface.OnClickListener{

    private VersionChecker holder;

    public ClosePanelBFromHolderListener(VersionChecker holder){
        this.holder = holder;
    }

    public final void onClick(DialogInterface dialog , int which){

        VersionChecker.getMarginActivity(this.holder).traderSelectActivity.close();
    }
}
