/*
 * On a finger press over an input of MT_OrderSendSAActiv, focuses the bound EditText and binds the
 * activity's keyboard to the touched view. Every event returns true, so the touch is consumed
 * here.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

// MT_OrderSendSAActiv 输入框触摸监听器
final class OrderEditTextTouchListener implements View.OnTouchListener {

    private MT_OrderSendSAActiv activity;

    private EditText text;

    OrderEditTextTouchListener(MT_OrderSendSAActiv orderActiv, EditText editText)
    {
        this.activity = orderActiv;
        this.text = editText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // Acts on ACTION_DOWN, whereas the transfer page's EditTextTouchListener2 waits for
        // ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            this.text.requestFocus();
            MT_OrderSendSAActiv.bindKeyboard(this.activity, (EditText)view);
        }

        return true;
    }

}
