/*
 * Runs when a popup for a field of MT_CollateralEntrust closes. It re-enables and reschedules the
 * trade helper, then checks the field for whichever trade mode's radio is checked. For buy,
 * closing on the price field sends the order. Closing on the amount field normalises the amount
 * and shows a toast at the field's screen position if the amount is not a multiple of 100 or
 * exceeds the available amount; otherwise it shows the price tip. Sell does the same without the
 * 100 rule and ignores its price field. Transfer enables its button only when the amount parses
 * and is not above the available amount.
 */
package norvevia.exch.ui;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.math.BigDecimal;

import norvevia.util.DialogHelper;

final class CollateralDismissListener implements PopupWindow.OnDismissListener {
	
	public CollateralDismissListener(MT_CollateralEntrust entrust,EditText editText) {
		this.entrust = entrust;
		this.editText = editText;
	}
	
	@Override
	public final void onDismiss() {
		
		// The helper is restarted before any branch, so it runs even when the transfer branch
		// returns early.
		entrust.tradeHelper.setEnabled(true);
		entrust.tradeHelper.schedule();
		
		if(entrust.buyRadio.isChecked()) {
			if (editText == entrust.buyPriceEdit) {
		       entrust.sendOrder();
			} else {
				// A typed amount clears both the all and half shortcut radios.
				entrust.buyAllRadio.setChecked(false);
				entrust.buyHalfRadio.setChecked(false);
				String currentamountStr = entrust.buyAmountEdit.getText().toString();
				String availableamountStr = entrust.buyAmountValue.getText().toString();
				
				// Nothing is checked when the amount or the available amount is empty. A
				// non-numeric string makes BigDecimal throw, and the catch only prints the trace.
				if (null != currentamountStr && !"".equals(currentamountStr)) {
					try {
	
						if(null != availableamountStr && !"".equals(availableamountStr)) {
							BigDecimal maxBuyCount = new BigDecimal(availableamountStr);
							BigDecimal currentamount = new BigDecimal(currentamountStr);
						
							// BigDecimal.equals also compares scale. So "0" and "00" clear the
							// field, "0.0" is rewritten as "0.0", and "007" becomes "7".
							if(currentamount.equals(BigDecimal.ZERO)) {
								entrust.buyAmountEdit.getText().clear();
							} else {
								if(currentamountStr.startsWith("0")) {
									entrust.buyAmountEdit.setText(currentamount+"");
								}
							}
							
							int[] location = new int[2];
			  				   
			  				entrust.buyAmountEdit.getLocationOnScreen(location);
					
							// Dividing by 100 always terminates, so divide cannot throw here. 300
							// gives 3 and passes, 250 gives 2.5 and triggers the toast, and
							// "300.0" gives 3.0, which also contains a dot and warns.
							BigDecimal result = currentamount.divide( BigDecimal.valueOf(100));
							if(result.toString().contains(".")) {
								DialogHelper.showToastAt(MT_CollateralEntrust.instance, "请输入100的整数倍", location[0],location[1]);
							}else if(entrust.buyRadio.isChecked() && entrust.limitPriceBtn.isSelected() && currentamount.compareTo(maxBuyCount) > 0) {
								DialogHelper.showToastAt(MT_CollateralEntrust.instance, "超出最大可买数量", location[0],location[1]);
							} else {
								MT_CollateralEntrust.showPriceTip(location, entrust.buyPriceEdit.getText().toString());
							}
						}
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				} 
			}
		} else if(entrust.sellRadio.isChecked()) {
           
           // Closing on the sell price field does nothing beyond the helper restart above.
           if (editText != entrust.sellPriceEdit) {
        	   entrust.sellAllRadio.setChecked(false);
   			   entrust.sellHalfRadio.setChecked(false);
	           String currentamountStr = entrust.sellAmountEdit.getText().toString();
	
	           String availableamountStr = entrust.sellAmountValue.getText().toString();
	
	           if (null != currentamountStr && !"".equals(currentamountStr)) {
					try {
						if(null != availableamountStr && !"".equals(availableamountStr)) {
							BigDecimal maxSellCount = new BigDecimal(availableamountStr);
							BigDecimal currentamount = new BigDecimal(currentamountStr);
							if(currentamount.equals(BigDecimal.ZERO)) {
								entrust.sellAmountEdit.getText().clear();
							} else {
								if(currentamountStr.startsWith("0")) {
									entrust.sellAmountEdit.setText(currentamount+"");
								}
							}
							
							int[] location = new int[2];
			  				   
			  				entrust.sellAmountEdit.getLocationOnScreen(location);
			  				
							// Selling has no 100 rule and compares against the available amount
							// whatever the price mode.
							if (currentamount.compareTo(maxSellCount) > 0) {
								DialogHelper.showToastAt(MT_CollateralEntrust.instance, "超出最大可卖数量", location[0],location[1]);
							} else {
								   MT_CollateralEntrust.showPriceTip(location, entrust.sellPriceEdit.getText().toString());
							}
						 }
					} catch (Exception e) {
						
						e.printStackTrace();
					}
			    } 
           }
       } else if(entrust.transferRadio.isChecked()) {
    	   // Unlike buy and sell, empty text is not skipped here. An empty or non-numeric field
    	   // throws NumberFormatException and disables the transfer button.
    	   String currentAmount = entrust.transferAmountEdit.getText().toString();
           String available = entrust.transferAvailableText.getText().toString();
           
           BigDecimal availableBD = null;
           BigDecimal currentAmountBD = null;
           
           // An unparsable available amount disables the button silently. An unparsable typed
           // amount also shows the integer prompt.
           try {
               availableBD = new BigDecimal(available);
           } catch (NumberFormatException e) {
               e.printStackTrace();
               entrust.transferButton.setEnabled(false);
               return;
           }
           try {
               currentAmountBD = new BigDecimal(currentAmount);
           } catch (NumberFormatException e) {
               e.printStackTrace();
               Toast.makeText(entrust, "请输入整数", Toast.LENGTH_LONG).show();
               entrust.transferButton.setEnabled(false);
               return;
           }
           
		   // Equal amounts are allowed: 500 against 500 enables the button, while 501 disables it
		   // and shows the toast at the field.
		   if(currentAmountBD.compareTo(availableBD) > 0) {
				entrust.transferButton.setEnabled(false);
				 int[] location = new int[2];
  				 entrust.transferAmountEdit.getLocationOnScreen(location);
  				 DialogHelper.showToastAt(MT_CollateralEntrust.instance, "划转数量超过可用数量", location[0],location[1]);
		   } else {
			    entrust.transferButton.setEnabled(true);
		   }
       }
		
	}
	
	private MT_CollateralEntrust entrust;
	private EditText editText;
}
