/*
 * Text watcher that recomputes which trade buttons are enabled from the current contents of the
 * buy and sell code and count fields after every edit. It reads all four fields on each call.
 * Because of that, one instance can be attached to any of those fields and still produce a
 * consistent button state for both sides.
 */
package norvevia.exch.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class MarketInputWatcher implements TextWatcher {
	MarketInputWatcher(MyMarket market) {
		this.market = market;
	}


	/**
	 * The confirm buttons need both the code and the count to be non-empty; the all and half
	 * buttons need only the code. Example: with a buy code entered and an empty buy count,
	 * confirmButton is disabled while allStorehouseButton and halfStorehouseButton are enabled.
	 * Text is not trimmed, so a field that holds only spaces counts as filled.
	 */
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if("".equals(this.market.buyCodeEdit.getText().toString()) || "".equals(this.market.buyCountEdit.getText().toString())){
        	this.market.confirmButton.setEnabled(false);
        }else{
        	this.market.confirmButton.setEnabled(true);
        }
        if("".equals(this.market.sellCodeEdit.getText().toString()) || "".equals(this.market.sellCountEdit.getText().toString())){
        	this.market.sellConfirmButton.setEnabled(false);
        }else{
        
        	this.market.sellConfirmButton.setEnabled(true);
        }
        if("".equals(this.market.buyCodeEdit.getText().toString())){
        	this.market.allStorehouseButton.setEnabled(false);
        	this.market.halfStorehouseButton.setEnabled(false);
        }else{
        	this.market.allStorehouseButton.setEnabled(true);
        	this.market.halfStorehouseButton.setEnabled(true);
        }
        if("".equals(this.market.sellCodeEdit.getText().toString())){
        	this.market.sellAllButton.setEnabled(false);
        	this.market.sellHalfButton.setEnabled(false);
        }else{
        	this.market.sellAllButton.setEnabled(true);
        	this.market.sellHalfButton.setEnabled(true);
        }
	}

	/**
	 * Only onTextChanged does any work. The other two callbacks are intentionally empty.
	 */
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public final void afterTextChanged(Editable s) {}
	private MyMarket market;
}
