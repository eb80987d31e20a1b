/*
 * Turns a tap on an order row of RevokeActiv into a cancel confirmation. Four labelled fields are
 * built from the record, and the order number and stock code are stored on the activity, with the
 * stock code also stored in AppSettings. A dialog titled 委托撤单确认 then opens, with buttons 取消
 * (cancel) and 撤单 (withdraw order) and RevokeClickListener attached.
 */
package norvevia.exch.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norvevia.account.AppSettings;

import java.util.HashMap;

final class RevokeItemClickListener2 implements AdapterView.OnItemClickListener {

    private RevokeActiv activity;

    RevokeItemClickListener2(RevokeActiv subject) {
        this.activity = subject;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view,
        int index, long data) {
        // Same pull guard as the query list: at an offset of 10 or more the tap is treated as part
        // of pulling and no dialog opens.
        if (this.activity.pullDownView.getPullOffset() >= 10) {
          return;
        }
        String[] contractNames = { "名称代码:", "委托方向:", "委托价格:", "委托数量:" };
        HashMap<String, String> record = (HashMap<String, String>)this.activity.entrustRecords.get(index);
        HashMap<String, String> contractInfo = new HashMap<String, String>();
        // Example: StkName 'ABC' and StkCode '600000' give 'ABC  600000', joined by two spaces.
        contractInfo.put(contractNames[0], (String)record.get("StkName") + "  " + (String)record.get("StkCode"));
        contractInfo.put(contractNames[1], record.get("EntDir"));
        contractInfo.put(contractNames[2], record.get("EntPrice"));
        contractInfo.put(contractNames[3], record.get("EntAmt"));
        this.activity.orderId = ((String)record.get("EntNo"));
    	this.activity.accountNo = ((String)record.get("StkCode"));
    	AppSettings.getInstance().currentStockCode = this.activity.accountNo;
        FrameActiv.instance.stockHelper.showMapListOptionsDialog("取消", "撤单", "委托撤单确认", contractInfo, contractNames, false, true, true, new RevokeClickListener(this.activity), null);
    }
}
