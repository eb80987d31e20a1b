/*
 * Switches the login screen between normal and margin-trading login when a type radio is checked:
 * the checked button gets the selected colour and becomes the title, the other is recoloured and
 * unchecked, the tab host shows the matching tab, and loginType becomes "0" or "1". The margin
 * branch also applies login settings and refreshes MT_SecMarginTrading.instance, which must
 * already exist. The resulting loginType is then saved through the activity's helper.
 */
package norvevia.exch.ui;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.norvevia.account.AppSettings;

/**
 * 登录交易类型的checkedChanged事件
 */
public final class LoginTypeCheckListener implements OnCheckedChangeListener
{
    
    private TradeLoginActiv activity;
    
    /**
     * 初始化activity
     * @param activity TradeLoginActiv实例
     */
    public LoginTypeCheckListener(TradeLoginActiv activity)
    {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // Unchecked events are ignored, so unchecking the other radio below does not re-enter
        // either branch.
        if (isChecked)
        {
            activity.applySkinStyle(activity.appContext, button, "xct_lthj_skin_color_font_tabSelect", "color", 1);
            activity.titleText.setText(button.getText());
            if (button.getId() == TradeLoginActiv.getResourceId("xct_lthj_radio_button0", "id"))
            {
                // 切换到普通登录
                activity.applySkinStyle(activity.appContext, activity.marginRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                activity.tabHost.setCurrentTabByTag("commLogin");
                activity.marginRadio.setChecked(false);
                AppSettings.getInstance().loginType = "0";
            }
            else if (button.getId() == TradeLoginActiv.getResourceId("xct_lthj_radio_button1", "id"))
            {
                // 切换到融资融券登录
                activity.applySkinStyle(activity.appContext, activity.loginRadio, "xct_lthj_skin_color_font_tab", "color", 1);
                AppSettings.getInstance().loginType = "1";
                AppSettings.getInstance().applyLoginSettings();
                activity.tabHost.setCurrentTabByTag("secMarginTrading");
                activity.loginRadio.setChecked(false);
                MT_SecMarginTrading.instance.refreshAccountInfo();
                MT_SecMarginTrading.instance.fillInputs();
            }
            
            // Runs even if the id matches neither radio, saving loginType unchanged.
            activity.helper.updateCommInfo("loginType", new Object[] { AppSettings.getInstance().loginType });
        }
    }

}
