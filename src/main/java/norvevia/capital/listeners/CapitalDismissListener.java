/*
 * When a popup closes, collapses a label on the capital screen to zero height and tells that
 * screen's UI handler how much height was removed.
 */
package norvevia.capital.listeners;

import android.os.Message;
import android.widget.PopupWindow;

import com.norvevia.account.StockKeyboard;

import norvevia.exch.ui.CapitalManageActiv;

public final class CapitalDismissListener implements PopupWindow.OnDismissListener {
    private StockKeyboard owner;

    public CapitalDismissListener(StockKeyboard owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        // A reference comparison: it acts only when the keyboard's context is the current
        // CapitalManageActiv instance.
        if (StockKeyboard.getContext(this.owner) == CapitalManageActiv.instance) {
            int height = CapitalManageActiv.instance.tab1Label.getMeasuredHeight();
            if (height > 0) {
                CapitalManageActiv.instance.tab1Label.setHeight(0);
                Message message = new Message();
                // Message.what carries the removed height as a negative number, e.g. a label
                // measured at 48 px sends -48.
                message.what = -height;
                CapitalManageActiv.instance.uiHandler.sendMessage(message);
            }
        }
    }
}
