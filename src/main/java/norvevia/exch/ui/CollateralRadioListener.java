/*
 * Reacts to the two collateral tabs being checked: it recolours both tab labels so the checked one
 * uses the selected colour, shows the list, and starts a PositionQuery whose results come back to
 * the entrust screen, which is passed as both context and callback. The first tab queries only
 * when the screen was opened from mt_transfer, using the screen's own account and market type
 * after restoreTradeAccount. The second tab queries every time it is checked, using orderType and
 * clientType from AppSettings after restoreDefaultAccount.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.app.task.RetryMode;
import com.norvevia.account.AppSettings;
import com.norvevia.account.RequestLauncher;

import norvevia.exch.request.PositionQuery;
import norvevia.skin.MainActivity;

/**
 * 信用交易radio按钮监听器，点击响应事件
 */
final class CollateralRadioListener implements OnCheckedChangeListener
{
    /**
     * Screen whose tab buttons, resources, list and account fields this listener reads and
     * changes; it is also the callback for the query.
     */
    private MTStockAssociateColollEntrust entrust;
    
    /**
     * MTStockAssociateColollEntrust实例
     * @param entrust
     */
    CollateralRadioListener(MTStockAssociateColollEntrust entrust)
    {
        this.entrust = entrust; 
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        
        // Unchecked events are ignored, so the setChecked(false) calls below, if they reach this
        // listener, start no second query and change no colours.
        if (isChecked == true)
        {
            // 根据被选中的按钮设置tab文字颜色
            if (button.getId() == MainActivity.getResourceId("xct_lthj_radio_button0", "id"))
            {
                entrust.creditTabButton.setTextColor(entrust.resources.getColor(MainActivity.getResourceId(
                        "xct_lthj_skin_color_font_tab", "color")));
                entrust.exchTabButton.setTextColor(entrust.resources.getColor(MainActivity.getResourceId(
                        "xct_lthj_skin_color_font_tabSelect", "color")));
                entrust.setListVisibility(View.VISIBLE);
                
                // 从mt_transfer进入时恢复账户并重新发起查询
                if (entrust.associateFrom != null && "mt_transfer".equals(entrust.associateFrom))
                {
                    MT_CollateralEntrust.restoreTradeAccount();
                    PositionQuery positionQueryRequest = new PositionQuery();
                    positionQueryRequest.acnt = entrust.acntForExch;
                    positionQueryRequest.mktType = entrust.mtkType;
                    AppSettings.getInstance().fillRequest(positionQueryRequest);
                    
                    try
                    {
                        // A failure to start is only printed; the tab stays selected and no query
                        // runs.
                        RequestLauncher.startRequest(entrust, positionQueryRequest, entrust, RetryMode.AT_START, true);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                
                entrust.creditTabButton.setChecked(false); // 取消另一个按钮的选中状态
            }
            else if (button.getId() == MainActivity.getResourceId("xct_lthj_radio_button1", "id"))
            {
                entrust.exchTabButton.setTextColor(entrust.resources.getColor(MainActivity.getResourceId(
                        "xct_lthj_skin_color_font_tab", "color")));
                entrust.creditTabButton.setTextColor(entrust.resources.getColor(MainActivity.getResourceId(
                        "xct_lthj_skin_color_font_tabSelect", "color")));
                entrust.exchTabButton.setChecked(false);
                entrust.setListVisibility(View.VISIBLE);
                // restoreDefaultAccount runs before the request is built, and the query then uses
                // orderType as the account and clientType as the market type from AppSettings.
                MT_CollateralEntrust.restoreDefaultAccount();
                
                // 恢复默认账户并重新发起查询
                PositionQuery positionQueryRequest = new PositionQuery();
                positionQueryRequest.acnt = AppSettings.getInstance().orderType;
                positionQueryRequest.mktType = AppSettings.getInstance().clientType;
                AppSettings.getInstance().fillRequest(positionQueryRequest);
                
                try
                {
                    RequestLauncher.startRequest(entrust, positionQueryRequest, entrust,
                            RetryMode.AT_START, true);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
            }
        }
    }

}
