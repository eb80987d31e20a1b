/*
 * Focuses the given text field and opens the keyboard for it when the finger goes down.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class EditTextTouchListener implements View.OnTouchListener {
    private IdleGetoutActivity activity;
    private EditText text;

    EditTextTouchListener(IdleGetoutActivity activ, EditText editText) {
        this.activity = activ;
        this.text = editText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, so moves and ups are ignored. Every event returns true, so the
        // field's own touch handling never runs and focus comes only from this listener.
        if (motionEvent.getAction() != 0) {
            return true;
        }
        this.text.requestFocus();
        IdleGetoutActivity.attachKeyboard(this.activity, this.text);
        return true;
    }
}
