/*
 * Swallows the search key in the dialog: returning true marks it handled, so default handling does
 * not run. Every other key returns false and is handled normally.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {
    private MT_SecMarginTrading activity;

    SearchKeyListener(MT_SecMarginTrading secMarginTrading) {
        this.activity = secMarginTrading;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }
}
