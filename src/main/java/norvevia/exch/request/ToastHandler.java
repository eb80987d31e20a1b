/*
 * Shows the String carried in each message's obj as a long toast in the owner's context; a
 * non-String obj makes the cast throw.
 */
package norvevia.exch.request;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler
extends Handler
{
    private MarketCodeUpdate owner;
    
    ToastHandler(MarketCodeUpdate Owner)
    {
        owner = Owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
    	Toast.makeText(owner.context, 
                (String)msg.obj, 
                Toast.LENGTH_LONG).show();
    }
}
