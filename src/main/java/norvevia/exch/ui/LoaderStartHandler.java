/*
 * On any message, creates a new StockKeyboard for the entrust screen, binds it to the search field
 * and shows it, replacing the screen's suggestPopup reference.
 */
package norvevia.exch.ui;

import android.os.Handler;
import android.os.Message;

import com.norvevia.account.StockKeyboard;

final class LoaderStartHandler extends Handler 
{
    private MTStockAssociateColollEntrust entrust;

    LoaderStartHandler(MTStockAssociateColollEntrust csae)
    {
        this.entrust = csae;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        entrust.suggestPopup = new StockKeyboard(entrust.activity);
        entrust.suggestPopup.bindEditText(entrust.searchEdit);
        entrust.suggestPopup.show();
    }

}
