/*
 * Consumes every touch event, so any view this listener is attached to handles no touches itself.
 */
package norvevia.capital.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.norvevia.account.SecureKeyboard;

public final class TouchBlocker implements View.OnTouchListener {
    private SecureKeyboard owner;

    public TouchBlocker(SecureKeyboard owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
