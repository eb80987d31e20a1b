/*
 * Handler that scrolls the LinearLayout passed in msg.obj by msg.what pixels. It then grows the
 * assets screen's stocks layout and stock list by the same amount, keeping their stored heights on
 * the activity in step.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

final class AssetsScrollHandler extends Handler {
    private MyAssetsActivity activity;

    AssetsScrollHandler(MyAssetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        LinearLayout contentView = (LinearLayout) msg.obj;
        contentView.scrollBy(0, msg.what);
        activity.rowParams = (LinearLayout.LayoutParams) activity.stocksLayout.getLayoutParams();
        // mainHeight and listHeight are running totals on the activity, so a negative msg.what
        // such as -40 shrinks both by 40.
        activity.mainHeight = activity.mainHeight + msg.what;
        activity.rowParams.height = activity.mainHeight;
        activity.stocksLayout.setLayoutParams(activity.rowParams);

        activity.defaultParams = activity.stockList.getLayoutParams();
        activity.listHeight = activity.listHeight + msg.what;
        activity.defaultParams.height = activity.listHeight;
        activity.stockList.setLayoutParams(activity.defaultParams);
    }
}
