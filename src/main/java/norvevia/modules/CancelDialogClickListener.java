/*
 * Dialog button listener that dismisses only the alert dialog of the object OrderHandler.getHost
 * returns for the stored handler, leaving any dialog view open.
 */
package norvevia.modules;

import android.content.DialogInterface;

import com.norvevia.account.OrderHandler;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener{

    private OrderHandler host;

    public CancelDialogClickListener(OrderHandler orderHandler) {
        this.host = orderHandler;
    }

    public final void onClick(DialogInterface dialogInterface , int i){

        OrderHandler.getHost(this.host).getDialogHelper().dismissAlertDialog();
    }
}
