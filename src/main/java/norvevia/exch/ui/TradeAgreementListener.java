/*
 * Dialog button that opens a three-button dialog titled 电子签约协议, using AppSettings accountStatus as
 * its text. 同意 is wired to TradeLoginConfirmListener and 拒绝 gets null.
 */
package norvevia.exch.ui;

import android.content.DialogInterface;

import com.norvevia.account.AppSettings;

// 交易协议监听器
public final class TradeAgreementListener implements DialogInterface.OnClickListener
{
    private TradeLoginActiv activity;

    public TradeAgreementListener(TradeLoginActiv activ)
    {
        activity = activ;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        activity.dialogHelper.showThreeButtonDialog(TradeLoginActiv.instance, "电子签约协议",
            AppSettings.getInstance().accountStatus, "同意", "拒绝", new TradeLoginConfirmListener(activity), null);
    }
}
