/*
 * Swallows the search key in a TradeLoginActiv dialog by returning true for KEYCODE_SEARCH. Every
 * other key returns false and keeps the dialog's default handling.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class TradeLoginKeyListener implements DialogInterface.OnKeyListener {

    private TradeLoginActiv activity;

    TradeLoginKeyListener(TradeLoginActiv tradeLoginActiv) {
        this.activity = tradeLoginActiv;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) { // KEYCODE_SEARCH
            return true;
        }
        return false;
    }
}
