/*
 * Handles a pick in the roll-in account dialog of CapitalManageActiv, mirroring
 * CapitalAccountChoiceListener for the other side. On first load it shows the chosen name and, if
 * that account has currency entries, opens a currency chooser built from them. Otherwise it fills
 * the roll-in amount, seq and label for the current currency. It warns when both sides name the
 * same account.
 */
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
        // Same flow as the roll-out chooser, but it writes switchToAccount, switchToIndex, switchTo fields
        // and transferSeqB.
        activity.switchToAccount = activity.accountNamesWithMain[which];
        activity.switchToIndex = which;

        if(activity.inAccountsFirstTime)//在第一次加载的时候
        {
            activity.switchToAccountText.setText(activity.switchToAccount);

            activity.currencyEntries = (List)activity.accountWrapperList.get(which);
            // typeCount is 0 for a null entry list; the guard below then skips the chooser, so
            // only the label is set.
            int typeCount = activity.currencyEntries == null ? 0 : activity.currencyEntries.size();

            if(activity.currencyEntries != null && activity.currencyEntries.size() > 0)
            {
                activity.currencyNames = new String[typeCount];

                for(int i=0;i<typeCount;i++)
                {
                    activity.currencyNames[i] = (String)((Map) activity.currencyEntries.get(i)).get("MoneyName");
                }

                // Passes 1 to CapitalAccountSelectListener, where the roll-out chooser passes 0.
                activity.dialogHelper.showListDialog(CapitalManageActiv.instance, "请选择币种",
                    activity.currencyNames, new CapitalAccountSelectListener(activity, 1));
            }
        }
        else
        {
            // The entry equal to loginUrl takes its values from AppSettings. Any other reads
            // accountList at switchToIndex - 1, one below the dialog row.
            if(activity.switchToAccount.equals(AppSettings.getInstance().loginUrl))
            {
                activity.switchToMoneyText.setText(AppSettings.getInstance().transferableCap);
                activity.transferSeqB = AppSettings.getInstance().loginDeptNo;
            }
            else
            {
                activity.switchToMoneyText.setText((CharSequence)((Map)
                    ((List) activity.accountWrapperList.get(which)).get(activity.currencyIndex)).get(activity.accountNames[3]));
                // Example: dialog row 2 reads accountList entry 1.
                activity.transferSeqB = (String)((Map) activity.accountList.get(activity.switchToIndex - 1)).get("DeptNo");
            }

            // Label example: account B with currencyName X reads B(X).
            String switchToLabel = activity.switchToAccount + "(" + activity.currencyName + ")";
            activity.switchToAccountText.setText(switchToLabel);

            // A match with the roll-out account only warns; the selection stays.
            if(activity.switchToAccount.equals(activity.rollOutAccount))
            {
                DialogHelper.showToast(CapitalManageActiv.instance, "转出账户不能相同");
            }
        }
    }
}
