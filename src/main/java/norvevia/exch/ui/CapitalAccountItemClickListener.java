/*
 * Handles a tap on a row of the capital account list by checking the allot tab and pre-filling a
 * transfer from that row's account into the login account. The amount, label, currency type and
 * seq come from accountList and accountWrapperList at the same position. The currency values use
 * the row's first currency entry.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norvevia.account.AppSettings;

import java.util.List;
import java.util.Map;

// 资金账户项点击监听器
final class CapitalAccountItemClickListener implements AdapterView.OnItemClickListener
{
    private CapitalManageActiv activity;

    CapitalAccountItemClickListener(CapitalManageActiv activ)
    {
        activity = activ;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.radioAllot.setChecked(true);
        activity.rollOutMoneyText.setText((CharSequence)((Map) activity.accountList.get(position)).get(activity.accountNames[3]));

        activity.currencyText.setText((String)((Map) activity.accountList.get(position)).get("SecAcnt") + "("
            + (String)((Map)((List) activity.accountWrapperList.get(position)).get(0)).get("MoneyName") + ")");

        activity.switchToAccountText.setText(AppSettings.getInstance().loginUrl + ("(" +
            (String)((Map)((List) activity.accountWrapperList.get(position)).get(0)).get("MoneyName") + ")"));
        activity.switchToMoneyText.setText(AppSettings.getInstance().transferableCap);

        // fundAccountId takes the MoneyType of that first entry, the same currency whose name
        // appears in both labels.
        activity.fundAccountId = (String)((Map)((List) activity.accountWrapperList.get(position)).get(0)).get("MoneyType");

        activity.transferSeqA = (String)((Map)activity.accountList.get(position)).get("DeptNo");
        // In this handler the roll-in side is the login account, so its seq comes from
        // AppSettings.
        activity.transferSeqB = AppSettings.getInstance().loginDeptNo;
    }
}
