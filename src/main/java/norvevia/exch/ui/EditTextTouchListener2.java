/*
 * On a finger lift over an input of TransfersActiv, focuses the bound EditText and shows the
 * activity's keyboard for the touched view. Returning true for every event consumes the touch
 * here.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

// TransfersActiv 输入框触摸监听器
final class EditTextTouchListener2 implements View.OnTouchListener {

    private TransfersActiv activity;
    private EditText text;

    EditTextTouchListener2(TransfersActiv transfersActiv, EditText editText)
    {
        this.activity = transfersActiv;
        this.text = editText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            this.text.requestFocus();
            TransfersActiv.showKeyboardFor(this.activity, (EditText)view);
        }
        return true;
    }

}
