/*
 * Touch listener for the contract trade screen that hands every touch to the back key touch
 * listener it extends. That superclass is built with the host activity.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.norvevia.account.BackKeyTouchListener;

final class ContractTradeTouchListener extends BackKeyTouchListener
{
	private MTContractTradeActivity activity;

	public ContractTradeTouchListener(MTContractTradeActivity contractActivity, Activity hostActivity)
	{
		super(hostActivity);
		this.activity = contractActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		event.getAction();
		return super.onTouch(v, event);
	}
}
