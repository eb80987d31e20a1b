/*
 * Touch listener that, on finger down, focuses the given edit field and asks the activity to show
 * the keyboard for the touched view.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

// 资金编辑框触摸监听器
final class CapitalEditTouchListener implements View.OnTouchListener
{
    private CapitalManageActiv activity;
    private EditText text;

    CapitalEditTouchListener(CapitalManageActiv activ, EditText editText)
    {
        activity = activ;
        text = editText;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            text.requestFocus();
            CapitalManageActiv.showKeyboard(activity, (EditText)v);
        }

        // Returning true consumes every touch event, so the view's own default touch handling does
        // not run.
        return true;
    }
}
