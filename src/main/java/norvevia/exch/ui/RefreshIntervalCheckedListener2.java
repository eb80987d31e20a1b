/*
 * Stores the quote refresh rate chosen from four radio buttons. The checked button's id selects
 * which label's text becomes AppSettings.quoteRefreshRate, and the other three radios are
 * unchecked by hand. MoreManageActiv.instance.saveRefreshRate is called afterwards.
 */
package norvevia.exch.ui;

import android.widget.CompoundButton;

import com.norvevia.account.AppSettings;

import norvevia.skin.MainActivity;

/**
 *
 * 更改刷新速率监听
 */
final class RefreshIntervalCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
    private QuotRefreshActiv activity;

    RefreshIntervalCheckedListener2(QuotRefreshActiv activity) {
        this.activity = activity;

    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // 只处理被选中的按钮
        if (!isChecked) {
            // Unchecking the other radios can call back here with isChecked false if they share
            // this listener; returning early stops those calls from overwriting the rate.
            return;
        }
        // 根据id 选择刷新频率
        if (compoundButton.getId() == MainActivity.getResourceId("xct_lthj_noRefreshRa", "id")) {
            // The value stored is the visible label text of the matching option, not a number.
            AppSettings.getInstance().quoteRefreshRate = this.activity.noRefreshText
                    .getText().toString();
            activity.fifteenSecRadio.setChecked(false);
            activity.thirtySecRadio.setChecked(false);
            activity.sixtySecRadio.setChecked(false);
        } else if (compoundButton.getId() == MainActivity.getResourceId("xct_lthj_fifteenSecRa",
                "id")) {
            AppSettings.getInstance().quoteRefreshRate = this.activity.fifteenSecText
                    .getText().toString();
            activity.noRefreshRadio.setChecked(false);
            activity.thirtySecRadio.setChecked(false);
            activity.sixtySecRadio.setChecked(false);
        } else if (compoundButton.getId() == MainActivity.getResourceId("xct_lthj_thirtySecRa",
                "id")) {
            AppSettings.getInstance().quoteRefreshRate = this.activity.thirtySecText
                    .getText().toString();
            activity.noRefreshRadio.setChecked(false);
            activity.fifteenSecRadio.setChecked(false);
            activity.sixtySecRadio.setChecked(false);
        } else if (compoundButton.getId() == MainActivity.getResourceId("xct_lthj_sixtySecRa",
                "id")) {
            AppSettings.getInstance().quoteRefreshRate = this.activity.sixtySecText
                    .getText().toString();
            activity.noRefreshRadio.setChecked(false);
            activity.fifteenSecRadio.setChecked(false);
            activity.thirtySecRadio.setChecked(false);
        }
        // This is reached for any checked button, including one whose id matches none of the four
        // options; in that case quoteRefreshRate is left as it was.
        MoreManageActiv.instance.saveRefreshRate();
    }
}
