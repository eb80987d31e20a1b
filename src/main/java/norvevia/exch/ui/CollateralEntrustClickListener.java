/*
 * Click handler that closes the collateral entrust dialog view, then refreshes its quote and
 * price.
 */
package norvevia.exch.ui;

import android.view.View;

// 担保品委托点击监听器
final class CollateralEntrustClickListener implements View.OnClickListener
{
    private MT_CollateralEntrust entrust;

    CollateralEntrustClickListener(MT_CollateralEntrust entr)
    {
        entrust = entr;
    }

    public final void onClick(View v)
    {
        entrust.dialogHelper.dismissDialogView();
        entrust.refreshQuoteAndPrice();
    }
}
