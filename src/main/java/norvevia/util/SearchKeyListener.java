package norvevia.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    SearchKeyListener(DialogHelper dialoghelper)
    {
        super();
        owner = dialoghelper;
    }

    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // Key code 84 is KEYCODE_SEARCH. Only that key is consumed; all others pass through.
        return i == 84;
    }

    private DialogHelper owner;
}
