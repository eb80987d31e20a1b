/*
 * Handles a pick in IdleGetoutActivity's stock dialog. Row 0 clears the stock and builds the
 * general suspended notice. Any other row stores that row's code and name and builds the notice
 * for that code. For every row the drawable amount is then read from the same row, and the product
 * view and money field are refreshed.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import java.util.Map;

// 闲置资金转出选择监听器
final class IdleGetoutChoiceListener implements DialogInterface.OnClickListener
{
    private IdleGetoutActivity activity;

    IdleGetoutChoiceListener(IdleGetoutActivity activ)
    {
        activity = activ;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.selectedPosition = which;

        if(which == 0)
        {
            activity.stockCode = null;
            activity.stockName = null;

            activity.buildSuspendedNotice();
        }
        else
        {
            activity.stockCode = (String)((Map)activity.stockItems.get(which)).get("code");
            activity.stockName = (String)((Map)activity.stockItems.get(which)).get("name");

            IdleGetoutActivity.buildSuspendedNotice(activity.stockCode);
        }

        // Row 0 needs a CanDrawMoney entry in stockItems too, because this read is shared by all
        // rows.
        activity.canUseMoney = (String)((Map)activity.stockItems.get(which)).get("CanDrawMoney");

        activity.refreshProductView();
        activity.refreshMoneyEdit();
    }
}
