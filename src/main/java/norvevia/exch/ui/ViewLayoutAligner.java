/*
 * Once a layout pass is done, sizes a button to match the user-message button and sets margins
 * from that button's screen position.
 */
package norvevia.exch.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

final class ViewLayoutAligner implements ViewTreeObserver.OnGlobalLayoutListener
{
    private TradeLoginActiv activity;
    private Button button;
    private RelativeLayout.LayoutParams topParams;
    private RelativeLayout.LayoutParams bottomParams;

    ViewLayoutAligner(TradeLoginActiv activ, Button btn, RelativeLayout.LayoutParams pTop, RelativeLayout.LayoutParams pBottom) {
        this.activity = activ;
        this.button = btn;
        this.topParams = pTop;
        this.bottomParams = pBottom;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, so the layout passes set off by the size changes
        // below do not run it again.
        activity.userMsgButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is taken as the status bar height.
        int statusBarHeight = rect.top;
        this.button.setPadding(activity.userMsgButton.getPaddingLeft(), activity.userMsgButton.getPaddingTop(), activity.userMsgButton.getPaddingRight(), activity.userMsgButton.getPaddingBottom());
        // The height and width are kept in the activity's loginMode and tradeType fields and
        // copied onto the button.
        activity.loginMode = activity.userMsgButton.getHeight();
        activity.tradeType = activity.userMsgButton.getWidth();
        this.button.setHeight(activity.loginMode);
        this.button.setWidth(activity.tradeType);
        this.button.setSingleLine(true);
        int[] location = new int[2];
        activity.userMsgButton.getLocationOnScreen(location);
        // With the button at y 300 and a 50-pixel status bar, the top margin is 350 and the bottom
        // params get 250. The bottom left margin is the button's x.
        this.topParams.topMargin = location[1] + statusBarHeight;
        this.bottomParams.topMargin = location[1] - statusBarHeight;
        this.bottomParams.leftMargin = location[0];
    }
}
