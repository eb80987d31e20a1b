/*
 * Dialog button listener that dismisses the host's dialog view, resets the handler's order flag to
 * "0", then dismisses the host's alert dialog.
 */
package norvevia.modules;

import android.content.DialogInterface;

import com.norvevia.account.OrderHandler;

public final class ClearInputClickListener implements DialogInterface.OnClickListener{

    private OrderHandler host;

    public ClearInputClickListener(OrderHandler owner) {
        this.host = owner;
    }

    public final void onClick(DialogInterface dialog , int which){


          OrderHandler.getHost(this.host).getDialogHelper().dismissDialogView();


          this.host.setOrderFlag("0");


          OrderHandler.getHost(this.host).getDialogHelper().dismissAlertDialog();

    }
}
