/*
 * Keeps three radio buttons of MT_HomePageStyle mutually exclusive and stores the chosen one in
 * AppSettings' indexStyle as "0", "1" or "2".
 */
package norvevia.exch.ui;

import android.widget.CompoundButton;

import com.norvevia.account.AppSettings;

final class HomePageStyleListener implements CompoundButton.OnCheckedChangeListener {
	
	HomePageStyleListener(MT_HomePageStyle style){
		this.style = style;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean check) {
		// Only checks act. The setChecked(false) calls below re-enter this listener with check
		// false and are ignored, and setChecked(true) on the already checked button fires no
		// callback.
		if(check){
			if(button == style.accountRadio){
				
				AppSettings.getInstance().indexStyle = "0";
				
				style.accountRadio.setChecked(true);
				style.positionRadio.setChecked(false);
				style.transactionRadio.setChecked(false);
				
			}else if(button == style.positionRadio){
				
				AppSettings.getInstance().indexStyle = "1";
				
				style.accountRadio.setChecked(false);
				style.positionRadio.setChecked(true);
				style.transactionRadio.setChecked(false);
			}else if(button == style.transactionRadio){
				
				AppSettings.getInstance().indexStyle = "2";
				
				style.accountRadio.setChecked(false);
				style.positionRadio.setChecked(false);
				style.transactionRadio.setChecked(true);
			}
		}
	}
	
	private MT_HomePageStyle style;
	
}
