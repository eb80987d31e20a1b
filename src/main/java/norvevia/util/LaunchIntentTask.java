/*
 * Timer task scheduled by ExitClickListener. It starts an activity for the action in
 * TradeConstants.pendingMessage and finishes FlashGridActv.instance, without the null-or-empty
 * check that ConditionalLaunchTask makes.
 */
package norvevia.util;

import android.content.Intent;

import com.norvevia.account.TradeConstants;

import java.util.TimerTask;

import lthj.exchangestock.FlashGridActv;

final class LaunchIntentTask extends TimerTask
{

    LaunchIntentTask(ExitClickListener exitclicklistener)
    {
        super();
        owner = exitclicklistener;
    }

    public final void run()
    {
        Intent intent = new Intent(TradeConstants.pendingMessage);
        FlashGridActv.instance.startActivity(intent);
        FlashGridActv.instance.finish();
    }

    private ExitClickListener owner;
}
