/*
 * Click handler for an account row's delete button. It removes the stored account whose number
 * follows the colon in the row's accText, and resets the login screen if the row matches the
 * trader saved for the current login type. It then removes the row, shows the empty background
 * once no rows remain, and refreshes the list.
 */
package norvevia.adapter;

import android.view.View;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TraderMessage;

import java.util.Map;

import norvevia.exch.ui.AccManageActiv;
import norvevia.exch.ui.TradeLoginActiv;

final class AccountDeleteListener implements View.OnClickListener {
    private int position;
    private AccountAdapter adapter;

    AccountDeleteListener(AccountAdapter adapter, int position) {
    	this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View arg0) {
    	
    	String accText = (String) ((Map<String, Object>) adapter.data.get(position)).get("accText");
    	// "Account:123" yields "123"; without a colon indexOf gives -1, so the whole text is used.
    	String accNumber = accText.substring(accText.indexOf(":") + 1);
        String logText = "********accNumber***" + accNumber;
        
        adapter.imageHelper.deleteAccount(accNumber);
        String tradeId = (String) ((Map<String, Object>) adapter.data.get(position)).get("tradeId");
        TraderMessage accountBean = adapter.accountHelper.loadRecordByLoginType(AppSettings.getInstance().loginType);
        // Matches the saved trader record for the current login type against this row's tradeId
        // before resetting login.
        if(accountBean != null && accountBean.getMerId().equals(tradeId)) {
        	if(TradeLoginActiv.instance != null) {
        		TradeLoginActiv.resetLoginState();
        	}
        }
        // Position was captured at bind time; notifyDataSetChanged rebinds rows so the remaining
        // listeners get updated positions.
        adapter.data.remove(position);
        
        if(adapter.data.size() <= 0) {
        	AccManageActiv.activity.defaultBg.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();

    }
}
