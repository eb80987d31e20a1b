package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 文本框获取焦点
 */
final class CollateralEntrustFocusListener implements View.OnTouchListener {
    /**
     * Gives a field focus on press and notifies the page.
     */
    private MT_CollateralEntrust entrust;
    private EditText text;

    CollateralEntrustFocusListener(MT_CollateralEntrust activity, EditText editText) {
        this.entrust = activity;
        this.text = editText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true on every action consumes the gesture, so the field's
        // own touch handling never runs.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下时获取焦点
            this.text.requestFocus();
            this.entrust.showKeyboard(this.text);
            return true;
        }
        return true;
    }
}
