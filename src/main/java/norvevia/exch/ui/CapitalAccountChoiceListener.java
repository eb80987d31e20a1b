/*
 * Handles a pick in the roll-out account dialog of CapitalManageActiv and records the chosen name
 * and row in rollOutAccount and rollOutIndex. On first load it builds the currency names from that
 * account's entries and opens a currency chooser. Otherwise it fills the transferable amount, the
 * seq and the account label for the current currency. Any exception restores the previous account
 * and index and shows a read-failure toast.
 */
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

    public final void onClick(DialogInterface dialog, int which)
    {
        // The previous choice is saved so the catch block can roll it back if reading the account
        // data throws.
        String prevAccount = activity.rollOutAccount;
        int prevIndex = activity.rollOutIndex;
        try
        {
            // which is the dialog row; accountNamesWithMain and accountWrapperList are both
            // indexed by that same row.
            activity.rollOutAccount = activity.accountNamesWithMain[which];
            activity.rollOutIndex = which;

            if(activity.outAccountsFirstTime)//在第一次加载的时候
            {
                activity.currencyEntries = (List)activity.accountWrapperList.get(which);
                activity.currencyEntries.toString();
                int infoCount = activity.currencyEntries.size();
                activity.currencyNames = new String[infoCount];

                for(int i=0;i<infoCount;i++)
                {
                    // Each entry is a map, and its MoneyName value becomes one option in the
                    // currency chooser.
                    activity.currencyNames[i] = (String)((Map) activity.currencyEntries.get(i)).get("MoneyName");
                }

                activity.currencyText.setText(activity.rollOutAccount);
                // Passes 0 to CapitalAccountSelectListener, where CapitalOutAccountListener passes
                // 1.
                activity.dialogHelper.showListDialog(CapitalManageActiv.instance, "请选择币种",
                    activity.currencyNames, new CapitalAccountSelectListener(activity, 0));
            }
            else
            {
                // The entry equal to loginUrl takes its text and seq from AppSettings. Others read
                // accountList at rollOutIndex - 1, which would be -1 at row 0.
                if(activity.rollOutAccount.equals(AppSettings.getInstance().loginUrl))
                {
                    activity.rollOutMoneyText.setText(AppSettings.getInstance().transferableCap);
                    activity.transferSeqA = AppSettings.getInstance().loginDeptNo;
                }
                else
                {
                    CharSequence outText = (CharSequence)((Map)
                        ((List)activity.accountWrapperList.get(which)).get(activity.currencyIndex)).get(activity.accountNames[3]);
                    String seq = (String)((Map)activity.accountList.get(activity.rollOutIndex - 1)).get("DeptNo");
                    activity.rollOutMoneyText.setText(outText);
                    activity.transferSeqA = seq;
                }

                // Label example: account A with currencyName X is shown as A(X).
                String currencyInfo = activity.rollOutAccount + "(" + activity.currencyName + ")";
                activity.currencyText.setText(currencyInfo);

                // A match with the roll-in account only warns; the new roll-out choice is kept.
                if(activity.switchToAccount.equals(activity.rollOutAccount))
                {
                    DialogHelper.showToast(CapitalManageActiv.instance, "转入账户不能相同");
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            activity.rollOutAccount = prevAccount;
            activity.rollOutIndex = prevIndex;
            DialogHelper.showToast(CapitalManageActiv.instance, "账户信息读取失败");
        }
    }
}
