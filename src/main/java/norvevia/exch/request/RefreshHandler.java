package norvevia.exch.request;

import android.os.Handler;
import android.os.Message;
import norvevia.util.DialogHelper;

/**
 * Shows owner.errMsg whenever any message arrives. The message content is ignored.
 */
final class RefreshHandler
extends Handler
{
    private StockListTask owner;
    
    RefreshHandler(StockListTask Owner)
    {
        owner=Owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
            new DialogHelper(owner.context);
            DialogHelper.showToast(owner.context, owner.errMsg);
    }
}
