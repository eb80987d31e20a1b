/*
 * Dismiss listener for the capital screen's popup that collapses tab1Label and tells the
 * activity's uiHandler how far to shrink.
 */
package norvevia.exch.ui;

import android.os.Message;
import android.widget.PopupWindow;

final class CapitalPopupDismissListener implements PopupWindow.OnDismissListener {
    private CapitalManageActiv activity;

    CapitalPopupDismissListener(CapitalManageActiv activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // 弹出框关闭时将标签高度归零并通知界面回缩
        int buttonHeight = activity.tab1Label.getMeasuredHeight();
        if (buttonHeight > 0) {
            activity.tab1Label.setHeight(0);
            Message msg = new Message();
            // A measured height of 48 gives what = -48, while a height of 0 skips both the
            // collapse and the message.
            msg.what = -buttonHeight;
            activity.uiHandler.sendMessage(msg);
        }
    }
}
