/*
 * Handler that first completes any pending scroll computation on the allot scroll view and
 * invalidates it. It then scrolls the view vertically by msg.what pixels, so positive values move
 * the content down and negative values move it up.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

// 资金滚动处理器
final class CapitalScrollHandler extends Handler
{
    private CapitalManageActiv activity;

    CapitalScrollHandler(CapitalManageActiv activ)
    {
        activity = activ;
    }

    public final void handleMessage(Message msg)
    {
        activity.allotScrollView.computeScroll();
        activity.allotScrollView.invalidate();
        activity.allotScrollView.scrollBy(0, msg.what);
    }
}
