/*
 * Dialog button handler that closes the long-click listener's alert dialog and leaves the account
 * list unchanged.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

// 账户移除取消监听器
final class AccountRemoveCancelListener implements DialogInterface.OnClickListener
{
    /**
     * Gives access to the owning activity and its dialog helper.
     */
    private AccManage2ItemLongClickListener holder;

    AccountRemoveCancelListener(AccManage2ItemLongClickListener holder)
    {
        this.holder = holder;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        holder.activity.dialogHelper.dismissAlertDialog();
    }
}
