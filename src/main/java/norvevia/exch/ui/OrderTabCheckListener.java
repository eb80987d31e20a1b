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
        // The two radios act as exclusive tabs by hand. Unchecking the other one re-enters here
        // with isChecked false, which is ignored.
        if (isChecked)
        {
            this.activity.applySkinStyle(this.activity.context, button, "xct_lthj_skin_color_font_tabSelect", "color", 1);
            if (button == this.activity.hisRecordRadio) {
                this.activity.applySkinStyle(this.activity.context, this.activity.underlSecRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                this.activity.underlSecRadio.setChecked(false);
                this.activity.searchInput.setHint("请输入代码、首字母搜全部证券");
                this.activity.tabHost.setCurrentTabByTag("hisRecode");
            }
            else if (button == this.activity.underlSecRadio)
            {
                this.activity.applySkinStyle(this.activity.context, this.activity.hisRecordRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                this.activity.hisRecordRadio.setChecked(false);
                this.activity.searchInput.setHint("请输入代码搜标的证券");
                this.activity.tabHost.setCurrentTabByTag("underlSec");
                // The page is refreshed with the current search key only if an instance exists.
                // Otherwise only the tab switch happens.
                if (MT_QueryUnderlSec.current != null) {
                    MT_QueryUnderlSec.current.appendStockPage(this.activity.searchKey);
                }
            }
        }
    }

}
