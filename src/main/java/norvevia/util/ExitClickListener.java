/*
 * Dismisses the DialogHelper dialog and, when its context is FlashGridActv, schedules
 * LaunchIntentTask to fire 500 ms later; unlike ExitButtonListener it does not call openSettings.
 */
package norvevia.util;

import android.view.View;

import java.util.Timer;

import lthj.exchangestock.FlashGridActv;

final class ExitClickListener
    implements android.view.View.OnClickListener
{

    ExitClickListener(DialogHelper dialoghelper)
    {
        super();
        owner = dialoghelper;
    }

    public final void onClick(View view)
    {
        owner.dismissDialogView();
        if (owner.context == FlashGridActv.instance)
            (new Timer()).schedule(new LaunchIntentTask(this), 500L);
    }

    private DialogHelper owner;
}
