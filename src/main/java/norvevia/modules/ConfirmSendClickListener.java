/*
 * Dialog button listener that builds a SignRequest with the given text as its sign type. It has
 * AppSettings fill in the rest for the stored position, then starts the request through
 * RequestLauncher with the handler's host as both activity source and callback.
 */
package norvevia.modules;

import android.content.DialogInterface;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.OrderHandler;
import com.norvevia.account.RequestLauncher;

import norvevia.exch.request.SignRequest;

public final class ConfirmSendClickListener implements DialogInterface.OnClickListener{

    private OrderHandler host;

    private String text;

    private int position;

    public ConfirmSendClickListener(OrderHandler orderHandler,String text,int position) {
        this.host = orderHandler;

        this.text = text;

        this.position = position;
    }

    public final void onClick(DialogInterface dialogInterface , int i){

        SignRequest req = new SignRequest();
        req.signType = this.text;

        AppSettings.getInstance().fillRequest(req,this.position);

        try {
            RequestLauncher.startRequest(OrderHandler.getHost(this.host).getActivity(), req, OrderHandler.getHost(this.host), RetryMode.AT_START, true);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        // The dialog view is dismissed before the alert dialog, the same order
        // ClearInputClickListener uses.
        OrderHandler.getHost(this.host).getDialogHelper().dismissDialogView();

        OrderHandler.getHost(this.host).getDialogHelper().dismissAlertDialog();
    }
}
