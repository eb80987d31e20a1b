/*
 * On finger lift, focuses the touched view and opens the security search activity for a result,
 * with no extras attached.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 信用融资融券委托的买入、卖出，证券选择时的监听器
 */
final class CollateralStockLookupTouchListener implements View.OnTouchListener {
    private MT_CollateralEntrust entrust;

    CollateralStockLookupTouchListener(MT_CollateralEntrust activity) {
        this.entrust = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The result returns with request code 100.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.requestFocus();
            // 建立证券搜索联想Activity
            Intent intent = new Intent(MT_CollateralEntrust.instance, MTStockAssociateColollEntrust.class);
            // 打开证券选择页面
            entrust.startActivityForResult(intent, 100);
        }
        // Returning false lets the view continue its own handling of every touch event, including
        // the lift.
        return false;
    }
}
