package norvevia.modules;

import android.content.DialogInterface;

import com.norvevia.account.AppSettings;
import com.norvevia.account.VersionChecker;

/**
 * Opens helpPage in the login activity. The page is read at click time, so later changes apply.
 */
public final class SetPanelAValueListener implements DialogInterface.OnClickListener{

    private VersionChecker holder;

    public SetPanelAValueListener(VersionChecker holder){
        this.holder = holder;
    }

    public final void onClick(DialogInterface dialog , int which){

        VersionChecker.getLoginActivity(this.holder).openPage(AppSettings.getInstance().helpPage);
    }
}
