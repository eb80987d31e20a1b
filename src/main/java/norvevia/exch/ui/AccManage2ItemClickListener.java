/*
 * Handles a tap on an account row. It reads the row's map from the adapter and builds a summary of
 * the broker, the account type and the account number. It then asks, through the activity's dialog
 * helper, whether to switch to that account, and passes the adapter view and position on to the
 * confirming listener.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import norvevia.util.DialogHelper;

import java.util.Map;

final class AccManage2ItemClickListener implements AdapterView.OnItemClickListener {
    final AccManage2Activ activity;

    AccManage2ItemClickListener(AccManage2Activ activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Map<String, Object> accountItem = (Map) adapterView.getAdapter().getItem(position);
        // Only loginType "1" gets the margin-account label; any other value, including null, gets
        // the ordinary-account label.
        String loginTypeText = "1".equals((String) accountItem.get("loginType")) ? "融资融券账户" : "普通交易账户";
        String dialogMessage = (String) accountItem.get("brokerName") + "\r\n账户类型:" + loginTypeText + "\r\n" + (String) accountItem.get("selectAccType") + ": " + (String) accountItem.get("accNumber");

        DialogHelper dialog = this.activity.dialogHelper;
        Context context = AccManage2Activ.instance;
        String title = "切换到以下账号";
        String message = dialogMessage;
        String cancelText = "取消";
        String confirmText = "确定";
        DialogInterface.OnClickListener onCancel = new TradeConfirmListener(this);
        DialogInterface.OnClickListener onConfirm = new AccManage2DeleteConfirmListener(this, adapterView, position);
        dialog.showThreeButtonDialog(context, title, message, cancelText, confirmText, onCancel, onConfirm);
    }
}
