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

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Only the search key is consumed; all others pass through.
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    private DialogHelper owner;
}
