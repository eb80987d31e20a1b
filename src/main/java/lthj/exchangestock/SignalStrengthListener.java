/*
 * Writes each reported signal strength, as an ASU number, into TradeConstants.signalStrength while
 * the listener is registered.
 */
package lthj.exchangestock;

import android.telephony.PhoneStateListener;

import com.norvevia.account.TradeConstants;

final class SignalStrengthListener extends PhoneStateListener {
	private FlashGridActv activity;

	SignalStrengthListener(FlashGridActv actv) {
		activity = actv;
	}

	@Override
	public final void onSignalStrengthChanged(int asu) {
		super.onSignalStrengthChanged(asu);
		TradeConstants.signalStrength = String.valueOf(asu);
	}
}
