/*
 * When the user agrees in the dialog, sets agreeExceptions in AppSettings, stores it through the
 * activity's helper under isAgreeExceptions, and only then calls doLogin.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import com.norvevia.account.AppSettings;

final class ExceptionsAgreeListener implements DialogInterface.OnClickListener
{
    private TradeLoginActiv activity;

    ExceptionsAgreeListener(TradeLoginActiv mainActivity)
    {
        this.activity = mainActivity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        AppSettings.getInstance().agreeExceptions = true;
        activity.helper.updateCommInfo("isAgreeExceptions", new Object[] { AppSettings.getInstance().agreeExceptions });
        activity.doLogin();
    }
}
