package norvevia.exch.ui;

import android.content.DialogInterface;

import com.norvevia.account.AppSettings;
import norvevia.util.DialogHelper;

import java.util.List;
import java.util.Map;

// 资金账户选择监听器
final class CapitalAccountChoiceListener implements DialogInterface.OnClickListener
{
    private CapitalManageActiv activity;

    CapitalAccountChoiceListener(CapitalManageActiv activ)
    {
        activity = activ;
    }

    /**
     * Row indexes match accountNamesWithMain, accountWrapperList and, on the non-main path,
     * accountList at one lower.
     */
    public final void onClick(DialogInterface dialog, int which)
    {
        String prevMessage = activity.pendingMessage;
        int prevCount = activity.pageCount;
        try
        {
            activity.pendingMessage = activity.accountNamesWithMain[which];
            activity.pageCount = which;

            // On first load, the chosen account's MoneyName entries are offered as currencies;
            // that pick is handled with mode 0.
            if(activity.outAccountsFirstTime)//在第一次加载的时候
            {
                activity.pendingList = (List)activity.accountWrapperList.get(which);
                activity.pendingList.toString();
                int infoCount = activity.pendingList.size();
                activity.selectableAccounts = new String[infoCount];

                for(int i=0;i<infoCount;i++)
                {
                    activity.selectableAccounts[i] = (String)((Map) activity.pendingList.get(i)).get("MoneyName");
                }

                activity.currencyText.setText(activity.pendingMessage);
                activity.dialogHelper.showListDialog(CapitalManageActiv.instance, "请选择币种",
                    activity.selectableAccounts, new CapitalAccountSelectListener(activity, 0));
            }
            else
            {
                // The entry equal to loginUrl takes its text and seq from AppSettings. Others read
                // accountList at pageCount - 1, which would be -1 at row 0.
                if(activity.pendingMessage.equals(AppSettings.getInstance().loginUrl))
                {
                    activity.rollOutMoneyText.setText(AppSettings.getInstance().cardNo);
                    activity.transferSeqA = AppSettings.getInstance().backupAddress;
                }
                else
                {
                    CharSequence outText = (CharSequence)((Map)
                        ((List)activity.accountWrapperList.get(which)).get(activity.pageSize)).get(activity.accountNames[3]);
                    String seq = (String)((Map)activity.accountList.get(activity.pageCount - 1)).get("DeptNo");
                    activity.rollOutMoneyText.setText(outText);
                    activity.transferSeqA = seq;
                }

                String currencyInfo = activity.pendingMessage + "(" + activity.pendingTarget + ")";
                activity.currencyText.setText(currencyInfo);

                // Matching the other side's account only raises a toast; the choice is kept.
                if(activity.pendingInfo.equals(activity.pendingMessage))
                {
                    DialogHelper.showToast(CapitalManageActiv.instance, "转入账户不能相同");
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            activity.pendingMessage = prevMessage;
            activity.pageCount = prevCount;
            DialogHelper.showToast(CapitalManageActiv.instance, "账户信息读取失败");
        }
    }
}
