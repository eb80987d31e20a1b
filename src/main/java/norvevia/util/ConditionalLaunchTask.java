/*
 * Timer task, scheduled by ExitButtonListener, that launches an activity for the action in
 * TradeConstants.pendingMessage and then finishes FlashGridActv.instance.
 */
package norvevia.util;

import android.content.Intent;

import com.norvevia.account.TradeConstants;

import java.util.TimerTask;

import lthj.exchangestock.FlashGridActv;

final class ConditionalLaunchTask extends TimerTask
{

    ConditionalLaunchTask(ExitButtonListener exitbuttonlistener)
    {
        super();
        owner = exitbuttonlistener;
    }

    public final void run()
    {
        // When the message is null or empty, nothing is launched and FlashGridActv stays open.
        if (TradeConstants.pendingMessage != null && !"".equals(TradeConstants.pendingMessage))
        {
            Intent intent = new Intent(TradeConstants.pendingMessage);
            FlashGridActv.instance.startActivity(intent);
            FlashGridActv.instance.finish();
        }
    }

    private ExitButtonListener owner;
}
