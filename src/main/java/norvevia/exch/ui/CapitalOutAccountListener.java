package norvevia.exch.ui;

import android.content.DialogInterface;

import com.norvevia.account.AppSettings;
import norvevia.util.DialogHelper;

import java.util.List;
import java.util.Map;

// 资金账户转出监听器
final class CapitalOutAccountListener implements DialogInterface.OnClickListener
{
    private CapitalManageActiv activity;

    CapitalOutAccountListener(CapitalManageActiv activ)
    {
        activity = activ;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // Same flow as the roll-out chooser, but it writes pendingInfo, pageIndex, switchTo fields
        // and transferSeqB.
        activity.pendingInfo = activity.accountNamesWithMain[which];
        activity.pageIndex = which;

        if(activity.inAccountsFirstTime)//在第一次加载的时候
        {
            activity.switchToAccountText.setText(activity.pendingInfo);

            activity.pendingList = (List)activity.accountWrapperList.get(which);
            int typeCount = activity.pendingList == null ? 0 : activity.pendingList.size();

            // The currency dialog opens only when the account has at least one entry; an empty
            // list leaves nothing shown.
            if(activity.pendingList != null && activity.pendingList.size() > 0)
            {
                activity.selectableAccounts = new String[typeCount];

                for(int i=0;i<typeCount;i++)
                {
                    activity.selectableAccounts[i] = (String)((Map) activity.pendingList.get(i)).get("MoneyName");
                }

                activity.dialogHelper.showListDialog(CapitalManageActiv.instance, "请选择币种",
                    activity.selectableAccounts, new CapitalAccountSelectListener(activity, 1));
            }
        }
        else
        {
            // The entry equal to loginUrl takes its values from AppSettings. Any other reads
            // accountList at pageIndex - 1, one below the dialog row.
            if(activity.pendingInfo.equals(AppSettings.getInstance().loginUrl))
            {
                activity.switchToMoneyText.setText(AppSettings.getInstance().cardNo);
                activity.transferSeqB = AppSettings.getInstance().backupAddress;
            }
            else
            {
                activity.switchToMoneyText.setText((CharSequence)((Map)
                    ((List) activity.accountWrapperList.get(which)).get(activity.pageSize)).get(activity.accountNames[3]));
                activity.transferSeqB = (String)((Map) activity.accountList.get(activity.pageIndex - 1)).get("DeptNo");
            }

            String pendingInfo = activity.pendingInfo + "(" + activity.pendingTarget + ")";
            activity.switchToAccountText.setText(pendingInfo);

            // Matching the other side only raises a toast; nothing is reset and there is no catch
            // here.
            if(activity.pendingInfo.equals(activity.pendingMessage))
            {
                DialogHelper.showToast(CapitalManageActiv.instance, "转出账户不能相同");
            }
        }
    }
}
