/*
 * Dialog button handler that deletes the chosen account from the activity's account store. It then
 * reloads the summaries, drops the entry that findCurrentAccount returns, and shows the list
 * again.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import java.util.List;
import java.util.Map;

// 账户移除确认监听器
final class AccountRemoveConfirmListener implements DialogInterface.OnClickListener
{
    private AccManage2ItemLongClickListener holder;
    /**
     * Row data of the long-pressed item; its accNumber value names the account to delete.
     */
    private Map accountInfo;

    AccountRemoveConfirmListener(AccManage2ItemLongClickListener holder, Map map)
    {
        this.holder = holder;
        this.accountInfo = map;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        holder.activity.accountStore.deleteAccount((String)accountInfo.get("accNumber"));
        List<Map> accountList = holder.activity.accountStore.listAccountSummaries();

        accountList.remove(AccManage2Activ.findCurrentAccount(accountList));//删除账户

        holder.activity.showAccountList(accountList);
    }
}
