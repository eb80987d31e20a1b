/*
 * Switches CapitalManageActiv between its three tabs: one-key allot, allot and transfer query.
 * Only the newly checked button does any work. It restyles the three tab texts, sets filter and
 * refresh visibility, snaps scrollLayout to screen 0, 1 or 2 and loads that page. It then unchecks
 * the other two buttons and closes any account picker. Each tab runs its requests only when its
 * pending flag is set.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.CompoundButton;

import norvevia.skin.MainActivity;

// 资金标签选项选择监听器
final class CapitalTabCheckListener implements CompoundButton.OnCheckedChangeListener
{
    private CapitalManageActiv activity;

    CapitalTabCheckListener(CapitalManageActiv activ)
    {
        activity = activ;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The setChecked(false) calls below can come back here with isChecked false, and this
        // return keeps those callbacks from redoing the tab work.
        if(!isChecked)
            return;

        // Buttons are matched by identity against the activity's three tab fields.
        if(buttonView == activity.radioAkey)//一键调拨
        {
            // Only the one-key tab reapplies the bottom bar background skin.
            MainActivity.applySkinStyle(activity.appContext, activity.bottomBar, "xct_lthj_skin_color_background", "color", 0);

            activity.aboutPriceText.setText("");
            activity.bottomTipText.setText("");

            // dateType is static, so this value is shared by every CapitalManageActiv instance.
            CapitalManageActiv.dateType = "MyDefinition";
            activity.filterButton.setVisibility(View.GONE);
            activity.refreshButton.setVisibility(View.VISIBLE);

            // The screen index matches the tab: 0 is one-key, 1 is allot and 2 is transfer query.
            activity.scrollLayout.snapToScreen(0);
            CapitalManageActiv.reloadAkeyView(activity, activity.akeyPage);//加载一键调拨页面

            MainActivity.applySkinStyle(activity.appContext, activity.radioAllot, "xct_lthj_skin_color_font_tab", "color", 1);
            MainActivity.applySkinStyle(activity.appContext, activity.radioTransferInfo, "xct_lthj_skin_color_font_tab", "color", 1);
            MainActivity.applySkinStyle(activity.appContext, activity.radioAkey, "xct_lthj_skin_color_font_tabSelect", "color", 1);

            activity.radioAllot.setChecked(false);
            activity.radioTransferInfo.setChecked(false);

            // Either picker can be null before it is first created, so each is checked before use.
            if(activity.subAccountPicker != null)
                activity.subAccountPicker.dismiss();

            if(activity.mainAccountPicker != null)
                activity.mainAccountPicker.dismissKeyboard();

            // firstLoadPending gates the status and info requests here. The allot branch uses
            // akeyLoadPending and the transfer query branch uses allotLoadPending.
            if(activity.firstLoadPending)
            {
                activity.requestTransferStatus();
                activity.requestTransferInfo();
            }

            //隐藏资金账户弹出框
            if(activity.subAccountPicker != null && activity.subAccountPicker.popupWindow.isShowing())
            {
                activity.subAccountPicker.dismiss();
            }
            else if(activity.mainAccountPicker != null && activity.mainAccountPicker.popupWindow.isShowing())
            {
                activity.mainAccountPicker.dismissKeyboard();
            }
        }
        else if(buttonView == activity.radioAllot)//调拨
        {
            // Sets the same static dateType value as the one-key branch.
            CapitalManageActiv.dateType = "MyDefinition";

            MainActivity.applySkinStyle(activity.appContext, activity.radioAkey, "xct_lthj_skin_color_font_tab", "color", 1);
            MainActivity.applySkinStyle(activity.appContext, activity.radioTransferInfo, "xct_lthj_skin_color_font_tab", "color", 1);
            MainActivity.applySkinStyle(activity.appContext, activity.radioAllot, "xct_lthj_skin_color_font_tabSelect", "color", 1);

            activity.filterButton.setVisibility(View.GONE);
            // Neither the filter button nor the refresh button is shown on the allot tab.
            activity.refreshButton.setVisibility(View.GONE);

            activity.scrollLayout.snapToScreen(1);
            CapitalManageActiv.reloadAllotView(activity, activity.allotPage);//加载调拨页面

            activity.radioAkey.setChecked(false);
            activity.radioTransferInfo.setChecked(false);

            if(activity.subAccountPicker != null)
                activity.subAccountPicker.dismiss();

            if(activity.mainAccountPicker != null)
                activity.mainAccountPicker.dismissKeyboard();

            if(activity.akeyLoadPending)
            {
                activity.requestTransferStatus();
                activity.requestTransferInfo();
            }
        }
        else if(buttonView == activity.radioTransferInfo)//转账查询
        {
            MainActivity.applySkinStyle(activity.appContext, activity.radioAkey, "xct_lthj_skin_color_font_tab", "color", 1);
            MainActivity.applySkinStyle(activity.appContext, activity.radioAllot, "xct_lthj_skin_color_font_tab", "color", 1);
            MainActivity.applySkinStyle(activity.appContext, activity.radioTransferInfo, "xct_lthj_skin_color_font_tabSelect", "color", 1);

            // Of the three tabs, only the transfer query tab shows the filter button.
            activity.filterButton.setVisibility(View.VISIBLE);
            activity.refreshButton.setVisibility(View.GONE);

            activity.scrollLayout.snapToScreen(2);
            activity.initTransferListView(activity.infoPage);//加载转账查询页面

            activity.radioAkey.setChecked(false);
            activity.radioAllot.setChecked(false);

            activity.bottomBar.setVisibility(View.VISIBLE);
            activity.aboutPriceText.setText(activity.summaryText);
            // Example: a totalAmount of 150 shows as "150元。".
            activity.bottomTipText.setText(activity.totalAmount + "元。");

            if(activity.subAccountPicker != null)
                activity.subAccountPicker.dismiss();

            if(activity.mainAccountPicker != null)
                activity.mainAccountPicker.dismissKeyboard();

            if(activity.allotLoadPending)//页面从隐藏到显示的刷新
            {
                (new RefreshThread(activity)).start();
                activity.requestTransferStatus();
            }

            if(activity.subAccountPicker != null && activity.subAccountPicker.popupWindow.isShowing())
            {
                activity.subAccountPicker.dismiss();
            }
            else if(activity.mainAccountPicker != null && activity.mainAccountPicker.popupWindow.isShowing())
            {
                activity.mainAccountPicker.dismissKeyboard();
            }
        }
    }
}
