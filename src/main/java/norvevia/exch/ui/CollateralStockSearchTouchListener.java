/*
 * On lift, focuses the view and starts MTStockAssociateColollEntrust for a result, without any
 * extras.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 信用融资融券委托的买入、卖出，证券选择时的监听器
 */
final class CollateralStockSearchTouchListener implements View.OnTouchListener {
    private MT_CollateralEntrust entrust;

    CollateralStockSearchTouchListener(MT_CollateralEntrust activity) {
        this.entrust = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Acting on ACTION_UP, search opens once per tap, not on press.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // 抬起时获取焦点
            view.requestFocus();
            // 建立证券搜索联想Activity
            Intent intent = new Intent(MT_CollateralEntrust.instance, MTStockAssociateColollEntrust.class);
            // 打开证券选择页面
            entrust.startActivityForResult(intent, 100);
        }
        // The event is left unconsumed, so the view's own touch handling still runs after the
        // search screen is launched.
        return false;
    }
}
