package norvevia.exch.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.norvevia.account.BackKeyTouchListener;

final class ContractTradeTouchListener extends BackKeyTouchListener
{
	private MTContractTradeActivity activity;

	public ContractTradeTouchListener(MTContractTradeActivity paramMTContractTradeActivity, Activity paramActivity)
	{
		super(paramActivity);
		this.activity = paramMTContractTradeActivity;
	}

	/**
	 * Touches are handled as BackKeyTouchListener does, built on the activity passed in.
	 */
	@Override
	public final boolean onTouch(View arg0, MotionEvent arg1)
	{
		arg1.getAction();
		return super.onTouch(arg0, arg1);
	}
}
