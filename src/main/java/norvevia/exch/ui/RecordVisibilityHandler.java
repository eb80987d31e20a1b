package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

final class RecordVisibilityHandler extends Handler
{
    private NewFoundationExchRecord activity;

    RecordVisibilityHandler(NewFoundationExchRecord c) {
        this.activity = c;
    }

    @Override
    public final void handleMessage(Message message) {
        // A negative what (every row fits on the screen) shows the find-more row under the list
        // in place of the list's footer. Zero or more does the reverse.
        if (message.what < 0) {
            ((LinearLayout) this.activity.moreText.getParent()).setVisibility(View.VISIBLE);
            this.activity.footerView.setVisibility(View.GONE);
        } else {
            ((LinearLayout) this.activity.moreText.getParent()).setVisibility(View.GONE);
            this.activity.footerView.setVisibility(View.VISIBLE);
        }
    }
}
