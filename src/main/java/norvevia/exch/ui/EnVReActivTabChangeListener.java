/*
 * Switches the activity between its capital-flow and delivery-order tabs. Checking either radio
 * button restyles both buttons through the skin helper and snaps the scroll layout to that tab's
 * screen. It unchecks the other button, builds that tab's list and loads it on first use. It then
 * writes a footer showing the tab's date range and row count. The activity's dateBuilder is shared
 * scratch space here, and the outlay/income texts are filled only for the capital-flow tab.
 */
package norvevia.exch.ui;

import android.widget.CompoundButton;

import norvevia.skin.MainActivity;

final class EnVReActivTabChangeListener implements CompoundButton.OnCheckedChangeListener {
    private EnVReActiv activity;
    /**
     * One flag per tab, both true at start: requestLoad runs only the first time that tab is
     * selected, and later selections show what the list already holds.
     */
    private boolean firstTabPending;
    private boolean secondTabPending;

    EnVReActivTabChangeListener(EnVReActiv enVReActiv) {
        this.activity = enVReActiv;
        this.firstTabPending = true;
        this.secondTabPending = true;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Callbacks for a button being unchecked do nothing, including any that the
        // setChecked(false) calls below may cause.
        if (isChecked) {
            // The capital-flow tab lives on screen 0 of the scroll layout and the delivery-order
            // tab on screen 1.
            if (buttonView == activity.capitalFlowRadio) {
            	MainActivity.applySkinStyle(activity.skinContext, activity.deliveryOrderRadio,
                        "xct_lthj_skin_color_font_tab", "color", 1);
            	MainActivity.applySkinStyle(activity.skinContext, activity.capitalFlowRadio,
                        "xct_lthj_skin_color_font_tabSelect", "color", 1);
                activity.scrollLayout.snapToScreen(0);
                activity.deliveryOrderRadio.setChecked(false);
                EnVReActiv.initCapitalFlowList(activity);
                if (firstTabPending) {
                    EnVReActiv.requestLoad(activity, activity.capitalFlowPullView);
                    firstTabPending = false;
                }
                // Each date is cut into characters 4-5, a dash, then everything from index 6, so
                // an eight-character value "abcdefgh" shows as "ef-gh". A value shorter than six
                // characters makes substring throw.
                String start = activity.capitalStartDate;
                String end = activity.capitalEndDate;
                activity.dateBuilder.append(start.substring(4, 6)).append("-").append(start.substring(6, start.length()));
                String startFormatted = activity.dateBuilder.toString();
                // The builder is emptied after each use so the next date and the other tab start
                // from an empty buffer.
                activity.dateBuilder.delete(0, activity.dateBuilder.length());
                activity.dateBuilder.append(end.substring(4, 6)).append("-").append(end.substring(6, end.length()));
                String endFormatted = activity.dateBuilder.toString();
                activity.dateBuilder.delete(0, activity.dateBuilder.length());
                // A list that was never loaded (null) is reported as 0 rows rather than failing on
                // size().
                if (activity.capitalFlowData != null) {
                    String capitalInfo = startFormatted + "到" + endFormatted + "共" + activity.capitalFlowData.size() + "条数据, 支出";
                    activity.bottomStateText.setText(capitalInfo);
                } else {
                    String capitalInfo = startFormatted + "到" + endFormatted + "共0条数据, 支出";
                    activity.bottomStateText.setText(capitalInfo);
                }
                // The totals are static on EnVReActiv; if either one is missing, both amounts show
                // as 0 so income is never shown without outlay.
                if (EnVReActiv.totalOutlay == null || EnVReActiv.totalIncome == null) {
                    activity.outlayText.setText("0元");
                    activity.betweenText.setText("，收入");
                    activity.incomeText.setText("0元");
                    return;
                }
                activity.outlayText.setText(EnVReActiv.totalOutlay + "元");
                activity.betweenText.setText("，收入");
                activity.incomeText.setText(EnVReActiv.totalIncome + "元");
            } else if (buttonView == activity.deliveryOrderRadio) {
            	MainActivity.applySkinStyle(activity.skinContext, activity.capitalFlowRadio,
                        "xct_lthj_skin_color_font_tab", "color", 1);
            	MainActivity.applySkinStyle(activity.skinContext, activity.deliveryOrderRadio,
                        "xct_lthj_skin_color_font_tabSelect", "color", 1);
                activity.scrollLayout.snapToScreen(1);
                activity.capitalFlowRadio.setChecked(false);
                EnVReActiv.initDeliveryOrderList(activity);
                // Same one-time load rule as the capital-flow tab, using this tab's own flag.
                if (secondTabPending) {
                    EnVReActiv.requestLoad(activity, activity.deliveryOrderPullView);
                    secondTabPending = false;
                }
                String start2 = activity.deliveryStartDate;
                String end2 = activity.deliveryEndDate;
                activity.dateBuilder.append(start2.substring(4, 6)).append("-").append(start2.substring(6, start2.length()));
                String startFormatted2 = activity.dateBuilder.toString();
                activity.dateBuilder.delete(0, activity.dateBuilder.length());
                activity.dateBuilder.append(end2.substring(4, 6)).append("-").append(end2.substring(6, end2.length()));
                String endFormatted2 = activity.dateBuilder.toString();
                activity.dateBuilder.delete(0, activity.dateBuilder.length());
                if (activity.deliveryOrderData != null) {
                    String deliveryInfo = startFormatted2 + "到" + endFormatted2 + "共" + activity.deliveryOrderData.size() + "条数据";
                    activity.bottomStateText.setText(deliveryInfo);
                } else {
                    String deliveryInfo = startFormatted2 + "到" + endFormatted2 + "共0条数据";
                    activity.bottomStateText.setText(deliveryInfo);
                }
                // This tab has no outlay or income, so the three amount texts are blanked to clear
                // what the capital-flow tab wrote.
                activity.outlayText.setText("");
                activity.betweenText.setText("");
                activity.incomeText.setText("");
            }
        }
    }
}
