/*
 * Dialog button handler that dismisses the dialog whose button was pressed. It acts on the
 * DialogInterface argument and does the same thing whatever the which value is.
 */
package com.telrazo.stock.activity;

import android.content.DialogInterface;

/**
 * 
 * ClassName: DialogDismissListener <br/>
 * Function: 返回按钮点击
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
    private InfoMainSubscribeClick dialog;
    
    DialogDismissListener(InfoMainSubscribeClick infoMainSubscribeClick) {
        this.dialog = infoMainSubscribeClick;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
