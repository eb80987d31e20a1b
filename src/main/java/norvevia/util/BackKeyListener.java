/*
 * Key listener for a DialogHelper dialog that calls the static DialogHelper.initiate when the back
 * key is released.
 */
package norvevia.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    BackKeyListener(DialogHelper owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Checking ACTION_UP makes initiate run once per back press rather than also on the key-down
     * event.
     */
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Returning true consumes every key, so other keys do nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
            DialogHelper.initiate();
        return true;
    }

    private DialogHelper owner;
}
