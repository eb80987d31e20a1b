/*
 * Touch listener that closes the entrust screen's suggestion popup as soon as a move gesture is
 * seen, if a popup exists.
 */
package norvevia.exch.ui;

import android.view.MotionEvent;
import android.view.View;

final class EntrustTouchListener implements View.OnTouchListener {
	EntrustTouchListener(MTStockAssociateColollEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			if(this.entrust.suggestPopup != null){
				this.entrust.suggestPopup.dismiss();
			}
		}
		// Returning false leaves the event unconsumed, so the touched view still receives and
		// handles it as usual.
		return false;
	}
	private MTStockAssociateColollEntrust entrust;
}
