/*
 * Dialog button listener that dismisses only the alert dialog of the object OrderHandler.getHost
 * returns for the stored handler.
 */
package norvevia.modules;

import android.content.DialogInterface;

import com.norvevia.account.OrderHandler;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener{

    private OrderHandler host;

    public DismissDialogClickListener(OrderHandler owner) {
        this.host = owner;
    }

    public final void onClick(DialogInterface dialog , int which){

         OrderHandler.getHost(this.host).getDialogHelper().dismissAlertDialog();
    }
}
