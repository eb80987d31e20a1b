/*
 * Opens a confirm dialog for revoking the tapped loan entrust.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

import com.norvevia.account.AppSettings;

final class RevokeItemClickListener implements AdapterView.OnItemClickListener
{
    private LoanRevokeActiv activity;

    RevokeItemClickListener(LoanRevokeActiv c) {
        this.activity =c;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        // As in the other pull-down lists, an offset of 10 or more is a drag, not a tap.
        if (this.activity.pullDownView.getPullOffset() < 10) {
            // labels and fieldKeys are paired by index, so each label shows the field at the same
            // position. Both arrays must keep the same length and order.
            String[] labels = {"天数", "名称", "本金", "利率", "时间"};
            String[] fieldKeys = {"StkDays", "StkName", "Capital", "IntRate", "EntTime"};
            HashMap record = (HashMap) this.activity.entrustList.get(position);
            HashMap details = new HashMap();
            details.put(labels[0], record.get(fieldKeys[0]));
            details.put(labels[1], record.get(fieldKeys[1]));
            details.put(labels[2], record.get(fieldKeys[2]));
            details.put(labels[3], record.get(fieldKeys[3]));
            details.put(labels[4], record.get(fieldKeys[4]));
            // The row's stock code is also stored in the shared settings as the current stock.
            AppSettings.getInstance().currentStockCode = (String) ((HashMap) this.activity.entrustList.get(position)).get("StkCode");
            // The dialog's buttons read 取消 (cancel) and 撤单 (revoke), and its title asks to confirm
            // the revoke details. The click listener is built with the row's StkCode and EntNo.
            LoanFrameActvity.instance.errorHandler.showMapListOptionsDialog("取消", "撤单", "撤单信息确认", details, labels, false, true, true, new LoanRevokeClickListener(this.activity,(String) ((Map) this.activity.entrustList.get(position)).get("StkCode"),(String) ((Map) this.activity.entrustList.get(position)).get("EntNo")),null);
        }
    }
}
