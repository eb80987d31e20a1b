/*
 * Exit-button handler for a DialogHelper dialog. It dismisses the dialog and calls openSettings.
 * Only when the dialog's context is FlashGridActv does it go on to relaunch or shut the app down.
 */
package norvevia.util;

import android.view.View;

import com.norvevia.account.TradeConstants;

import java.util.Timer;

import lthj.exchangestock.FlashGridActv;

final class ExitButtonListener
    implements android.view.View.OnClickListener
{

    ExitButtonListener(DialogHelper dialoghelper)
    {
        super();
        owner = dialoghelper;
    }

    public final void onClick(View view)
    {
        owner.dismissDialogView();
        owner.openSettings();
        // Identity check; from any other context the click only dismisses the dialog and opens
        // settings.
        if (owner.context == FlashGridActv.instance)
        {
            if (TradeConstants.restartOnExit)
            {
                (new Timer()).schedule(new ConditionalLaunchTask(this), 500L);
            } else
            {
                AppManager.getInstance();
                AppManager.exitApp();
                FlashGridActv.instance.finish();
                // Killing the process after exitApp ends it even when exitApp found no tracked
                // activities and skipped System.exit.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    private DialogHelper owner;
}
