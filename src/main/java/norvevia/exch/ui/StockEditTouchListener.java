/*
 * On ACTION_DOWN, focuses the search field and opens the entrust screen's suggestion popup for the
 * touched EditText. Every event returns true, so the field's own touch handling never runs.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;

/**
 * MTStockAssociateColollEntrust 股票搜索框监听事件的动作
 */
final class StockEditTouchListener implements OnTouchListener
{

    private MTStockAssociateColollEntrust entrust;
    private EditText text;

    /**
     * 初始化
     * @param csae MTStockAssociateColollEntrust实例
     * @param e edit控件
     */
    StockEditTouchListener(MTStockAssociateColollEntrust csae, EditText e)
    {
        this.entrust = csae;
        this.text = e;
    }

    public final boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            text.requestFocus();
            MTStockAssociateColollEntrust.showSuggestPopup(entrust, (EditText) v);
        }
        return true;
    }

}
