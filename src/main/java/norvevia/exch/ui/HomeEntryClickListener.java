/*
 * Routes a button in the home operation dialog by its text. The bank-securities transfer button
 * opens TransfersActiv with a tagFromMTHome flag and the drawable collateral amount. The
 * collateral transfer button opens MT_CollateralEntrust. The dialog is closed before either screen
 * starts.
 */
package norvevia.exch.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import norvevia.exch.request.AccountAsset;

// 首页入口点击监听器
final class HomeEntryClickListener implements View.OnClickListener
{
    private MT_HomeActivity activity;
    private AccountAsset operation;

    HomeEntryClickListener(MT_HomeActivity activ, AccountAsset asset)
    {
        activity = activ;
        operation = asset;
    }

    public final void onClick(View v)
    {
        activity.dialogHelper.dismissDialogView();

        String clickedItem = ((Button)v).getText().toString();

        Intent intent = new Intent();

        if("银证转账".equals(clickedItem))
        {
            intent.setClass(activity, TransfersActiv.class);

            // Example: a ratio of 300.0 or below sends "0", while 300.5 sends "1".
            if(activity.guaranteeRatio > 300.0)
            {
                intent.putExtra("tagFromMTHome", "1");
            }
            else
            {
                intent.putExtra("tagFromMTHome", "0");
            }

            // The amount comes from the AccountAsset this listener was built with.
            intent.putExtra("money", operation.getDrawColMoney());
        }
        else if("担保品划转".equals(clickedItem))
        {
            intent.setClass(activity, MT_CollateralEntrust.class);
            intent.putExtra("tagFromMTHome", "mt_transaction");
        }

        activity.startActivity(intent);
    }
}
