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
        // A negative what shows the empty hint's parent and hides the content. Zero or more does
        // the reverse.
        if (message.what < 0) {
            ((LinearLayout) this.activity.noDataTextView.getParent()).setVisibility(View.VISIBLE);
            this.activity.listView.setVisibility(View.GONE);
        } else {
            ((LinearLayout) this.activity.noDataTextView.getParent()).setVisibility(View.GONE);
            this.activity.listView.setVisibility(View.VISIBLE);
        }
    }
}
