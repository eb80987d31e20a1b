/*
 * Switches the collateral order screen between its buy, sell and transfer pages when a tab radio
 * becomes checked. It recolours the tabs, snaps the scroll layout to the matching page, unchecks
 * the other two radios by hand and moves focus to that page's code field. Buy and sell also reset
 * the price tabs, trigger a refresh through the refresh icon and show the status row; transfer
 * hides that row.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import norvevia.skin.MainActivity;

/**
 * 切换功能选项卡的监听器
 */
final class CollateralTabCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private MT_CollateralEntrust entrust;

    CollateralTabCheckedListener(MT_CollateralEntrust activity) {
        this.entrust = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecked events are ignored, so the setChecked(false) calls below cause no further page
        // switch if they reach this listener.
        if (isChecked) {
            // The selected style goes on the checked button before the branch; each branch then
            // resets the other two buttons to the plain tab style.
            MainActivity.applySkinStyle(this.entrust.context, button, "xct_lthj_skin_color_font_tabSelect", "color", 1);
            // 买入选项卡被选中
            if (button == this.entrust.buyRadio) {
                // The screen indexes follow the page order: 0 is buy, 1 is sell and 2 is transfer.
                this.entrust.scrollLayout.snapToScreen(0);
                this.entrust.initPriceTabs(this.entrust.buyTypeLayout);
                this.entrust.buyRadio.setChecked(true);
                this.entrust.sellRadio.setChecked(false);
                this.entrust.transferRadio.setChecked(false);
                // 获取焦点到证券代码
                this.entrust.buyCodeEdit.requestFocus();
                MainActivity.applySkinStyle(this.entrust.context, this.entrust.sellRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                MainActivity.applySkinStyle(this.entrust.context, this.entrust.transferRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                // performClick runs the refresh icon's own click handler, as if the user had
                // tapped it.
                this.entrust.refreshIcon.performClick();
                // The cast requires the status icon's parent to be a LinearLayout; its visibility
                // controls the whole row around the icon.
                LinearLayout parent = (LinearLayout) this.entrust.stateIcon.getParent();
                parent.setVisibility(View.VISIBLE);
            }
            // 卖出选项卡被选中
            else if (button == this.entrust.sellRadio) {
                this.entrust.scrollLayout.snapToScreen(1);
                this.entrust.initPriceTabs(this.entrust.sellTypeLayout);
                this.entrust.sellRadio.setChecked(true);
                this.entrust.buyRadio.setChecked(false);
                this.entrust.transferRadio.setChecked(false);
                // 获取焦点到证券代码
                this.entrust.sellCodeEdit.requestFocus();
                MainActivity.applySkinStyle(this.entrust.context, this.entrust.buyRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                MainActivity.applySkinStyle(this.entrust.context, this.entrust.transferRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                this.entrust.refreshIcon.performClick();
                LinearLayout parent = (LinearLayout) this.entrust.stateIcon.getParent();
                parent.setVisibility(View.VISIBLE);
            }
            // 划转选项卡被选中
            else if (button == this.entrust.transferRadio) {
                // The transfer page neither resets price tabs nor clicks refresh.
                this.entrust.scrollLayout.snapToScreen(2);
                this.entrust.transferRadio.setChecked(true);
                this.entrust.buyRadio.setChecked(false);
                this.entrust.sellRadio.setChecked(false);
                // 获取焦点到划转输入框
                this.entrust.transferCodeEdit.requestFocus();
                MainActivity.applySkinStyle(this.entrust.context, this.entrust.buyRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                MainActivity.applySkinStyle(this.entrust.context, this.entrust.sellRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                LinearLayout parent = (LinearLayout) this.entrust.stateIcon.getParent();
                parent.setVisibility(View.GONE);
            }
        }
    }
}
