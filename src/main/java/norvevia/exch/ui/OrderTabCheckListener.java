/*
 * Keeps the history tab and the underlying-securities tab of MT_OrderSendSAActiv exclusive. When
 * one becomes checked, it takes the selected skin color, and the other is restyled and unchecked.
 * The search hint and the TabHost page then follow the chosen tab. An unchecked event does
 * nothing, so if the other button shares this listener, its setChecked(false) call ends after one
 * empty callback.
 */
package norvevia.exch.ui;

import android.widget.CompoundButton;

final class OrderTabCheckListener implements CompoundButton.OnCheckedChangeListener {

    private MT_OrderSendSAActiv activity;

    OrderTabCheckListener(MT_OrderSendSAActiv orderActiv)
    {
        this.activity = orderActiv;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        if (isChecked)
        {
            this.activity.applySkinStyle(this.activity.hostContext, button, "xct_lthj_skin_color_font_tabSelect", "color", 1);
            if (button == this.activity.historyTabButton) {
                this.activity.applySkinStyle(this.activity.hostContext, this.activity.underlSecTabButton, "xct_lthj_skin_color_font_tab", "color", 1);
                this.activity.underlSecTabButton.setChecked(false);
                this.activity.stockEditText.setHint("请输入代码、首字母搜全部证券");
                // The tags 'hisRecode' and 'underlSec' must match the tags used when the tabs were
                // added to tabHost, or the page will not switch.
                this.activity.tabHost.setCurrentTabByTag("hisRecode");
            }
            else if (button == this.activity.underlSecTabButton)
            {
                this.activity.applySkinStyle(this.activity.hostContext, this.activity.historyTabButton, "xct_lthj_skin_color_font_tab", "color", 1);
                this.activity.historyTabButton.setChecked(false);
                this.activity.stockEditText.setHint("请输入代码搜标的证券");
                this.activity.tabHost.setCurrentTabByTag("underlSec");
                // The target list of the key ("0" financing, "1" lending) loads only if an instance exists.
                // Otherwise only the tab switch happens.
                if (MT_QueryUnderlSec.instance != null) {
                    MT_QueryUnderlSec.instance.setMarketType(this.activity.key);
                }
            }
        }
    }

}
