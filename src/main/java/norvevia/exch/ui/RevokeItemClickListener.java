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
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // A scroll distance of 10 or more counts as a drag, so no dialog opens.
        if (this.activity.pullDownView.getPullOffset() < 10) {
            // The two arrays are parallel: the label at index k is filled from the entrust field
            // at the same index.
            String[] strArr = {"天数", "名称", "本金", "利率", "时间"};
            String[] strArr2 = {"StkDays", "StkName", "Capital", "IntRate", "EntTime"};
            HashMap hashMap = (HashMap) this.activity.entrustList.get(i);
            HashMap hashMap2 = new HashMap();
            hashMap2.put(strArr[0], hashMap.get(strArr2[0]));
            hashMap2.put(strArr[1], hashMap.get(strArr2[1]));
            hashMap2.put(strArr[2], hashMap.get(strArr2[2]));
            hashMap2.put(strArr[3], hashMap.get(strArr2[3]));
            hashMap2.put(strArr[4], hashMap.get(strArr2[4]));
            // The row's StkCode goes into the shared settings field before the dialog. The confirm
            // listener receives both StkCode and EntNo.
            AppSettings.getInstance().serverAddress = (String) ((HashMap) this.activity.entrustList.get(i)).get("StkCode");
            LoanFrameActvity.instance.errorHandler.showMapListOptionsDialog("取消", "撤单", "撤单信息确认", hashMap2, strArr, false, true, true, new LoanRevokeClickListener(this.activity,(String) ((Map) this.activity.entrustList.get(i)).get("StkCode"),(String) ((Map) this.activity.entrustList.get(i)).get("EntNo")),null);
        }
    }
}
