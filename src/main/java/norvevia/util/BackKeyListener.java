package norvevia.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    BackKeyListener(DialogHelper dialoghelper)
    {
        super();
        owner = dialoghelper;
    }

    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // Key code 4 is KEYCODE_BACK. Returning true consumes every key, so other keys do nothing.
        if (i == 4 && keyevent.getAction() == KeyEvent.ACTION_UP)
            DialogHelper.initiate();
        return true;
    }

    private DialogHelper owner;
}
